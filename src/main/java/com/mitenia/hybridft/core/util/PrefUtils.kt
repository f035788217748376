package com.mitenia.hybridft.core.util

/**
 * File-private, so this tag is visible only within this file.
 */
private const val TAG = "PrefUtils"
