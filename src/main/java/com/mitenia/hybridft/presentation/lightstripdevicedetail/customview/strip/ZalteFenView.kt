package com.mitenia.hybridft.presentation.lightstripdevicedetail.customview.strip

/**
 * Tag used to label log output from this file.
 */
private const val TAG = "D72StripView"
