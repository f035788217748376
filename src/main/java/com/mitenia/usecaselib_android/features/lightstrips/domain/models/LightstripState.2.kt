package com.mitenia.usecaselib_android.features.lightstrips.domain.models

/**
 * File-private, so other files in this package can declare their own TAG without a clash.
 */
private const val TAG: String = "LightstripState"
