/*
 * Mutable entry pairing an Effect with its display name and drawable, a selection flag, a custom
 * image path and its colors.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.model

import android.graphics.drawable.Drawable

import com.mitenia.hybridft.presentation.lightstripdevicedetail.viewtype.SceneColorItemViewType
import com.mitenia.usecaselib_android.wrapper.lightstrips.Effect

data class EffectItem(
    var effectName: String,
    var effectImage: Drawable,
    var isSelected: Boolean = false,
    var effect: Effect,
    var customImagePath: String = "",
    var colorItems: MutableList<SceneColorItemViewType> = mutableListOf()
)
