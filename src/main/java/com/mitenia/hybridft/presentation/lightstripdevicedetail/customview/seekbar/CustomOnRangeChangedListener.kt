/*
 * Adds nothing to SeekBar.OnSeekBarChangeListener; CustomSeekBar forwards its bar events to this
 * type.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.customview.seekbar

import android.widget.SeekBar

interface CustomOnRangeChangedListener: SeekBar.OnSeekBarChangeListener {
}
