package com.mitenia.usecaselib_android.wrapper.lightstrips

/**
 * Where the selected segment sits in its effect.
 */
data class SegmentPosition(val index: Int, val count: Int)
