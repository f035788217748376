@file:JvmName("DesktopAppScreenKt")

package com.mitenia.hybridft.presentation.apptoapp.fragment

/**
 * Log tag for DesktopAppScreen.
 **/
private const val TAG = "DesktopAppScreen"
