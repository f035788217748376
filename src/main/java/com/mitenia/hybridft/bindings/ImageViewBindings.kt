/*
 * Data binding adapters for image views: "image" sets a resource unless it is -1, and
 * "changeIconColor" tints with a parsed colour string.
 */
package com.mitenia.hybridft.bindings

import android.graphics.Color

import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.BindingAdapter

import kotlin.jvm.JvmStatic

object ImageViewBindings {

    @JvmStatic
    @BindingAdapter("image")
    fun AppCompatImageView.image(icon: Int) {
        if (icon != -1) setImageResource(icon)
    }

    @JvmStatic
    @BindingAdapter("changeIconColor")
    fun AppCompatImageView.changeIconColor(colorCode: String) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        setColorFilter(Color.parseColor(colorCode))
    }
}
