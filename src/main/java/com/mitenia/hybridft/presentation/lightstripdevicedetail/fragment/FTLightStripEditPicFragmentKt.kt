/*
 * Declares a log tag constant that is visible only within this file.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

private const val TAG: String = "FTLightStripEditPicFrag"
