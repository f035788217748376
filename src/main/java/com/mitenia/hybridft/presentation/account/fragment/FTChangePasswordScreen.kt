package com.mitenia.hybridft.presentation.account.fragment

/**
 * This is file-private, so other files can declare their own TAG.
 */
private const val TAG = "FTChangePasswordScreen"
