/*
 * Receives a RangeSeekBar's value changes and the start and end of each drag.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.rangeseekbar

/**
 * Callbacks of [RangeSeekBar]. isFromUser is true only for changes made by dragging a thumb;
 * isLeft tells which thumb (the only one in single mode) the touch is on.
 */
interface OnRangeChangedListener {
    /**
     * Sent on every drag move and every setProgress call, with the current values of both thumbs.
     */
    fun onRangeChanged(view: RangeSeekBar, leftValue: Float, rightValue: Float, isFromUser: Boolean)

    fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean)

    fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean)
}
