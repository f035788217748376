package com.mitenia.hybridft.presentation.account.fragment

/**
 * File-private, so other files can declare their own TAG without a name clash.
 */
private const val TAG = "FTUserProfileScreen"
