@file:JvmName("ChromaHomeScreenKt")

package com.mitenia.hybridft.presentation.apptoapp.fragment

/**
 * Log tag for ChromaHomeScreen.
 **/
private const val TAG = "ChromaHomeScreen"
