/*
 * Data binding adapters for text views: a left compound icon, a background tint and a text colour
 * picked by selection state, with colours given as strings, plus a text size read as sp.
 */
package com.mitenia.hybridft.bindings

import android.content.res.ColorStateList
import android.graphics.Color
import android.util.TypedValue
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.BindingAdapter

import kotlin.jvm.JvmStatic

@Suppress("unused")
object TextViewBindings {

    @JvmStatic
    @BindingAdapter("leftIcon")
    fun AppCompatTextView.leftIcon(icon: Int) {
        // The zeros clear the top, right and bottom drawables.
        setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
    }

    @JvmStatic
    @BindingAdapter("tintBackColor")
    fun AppCompatTextView.tintBackColor(colorCode: String) {
        backgroundTintList =
            ColorStateList.valueOf(Color.parseColor(colorCode))
    }

    /**
     * requireAll means the adapter runs only when all three attributes are set in the layout.
     */
    @JvmStatic
    @BindingAdapter("isSelectedText", "selectedTextColor", "unselectedTextColor", requireAll = true)
    fun TextView.changeTextSelectionColor(
        isSelectedText: Boolean,
        selectedTextColor: String,
        unselectedTextColor: String
    ) {
        setTextColor(
            if (isSelectedText) Color.parseColor(selectedTextColor) else Color.parseColor(
                unselectedTextColor
            )
        )
    }

    @JvmStatic
    @BindingAdapter("android:textSize")
    fun TextView.bindTextSize(size: Int) = setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())
}
