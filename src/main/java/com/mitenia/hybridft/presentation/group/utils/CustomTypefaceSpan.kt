/*
 * Provides a text span that applies a given typeface both when measuring and when drawing, so that
 * measured width matches drawn text.
 */
package com.mitenia.hybridft.presentation.group.utils

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class CustomTypefaceSpan(private val typeface: Typeface) : MetricAffectingSpan() {

    override fun updateMeasureState(paint: TextPaint) {
        applyCustomTypeface(paint)
    }

    override fun updateDrawState(ds: TextPaint) {
        applyCustomTypeface(ds)
    }

    private fun applyCustomTypeface(paint: Paint) {
        val oldStyle: Int
        val currentTypeface: Typeface? = paint.typeface
        // Keeps whatever style the paint already has, such as bold or italic. A paint without a
        // typeface counts as style 0, which is normal.
        oldStyle = currentTypeface?.style ?: 0
        paint.typeface = Typeface.create(typeface, oldStyle)
    }
}
