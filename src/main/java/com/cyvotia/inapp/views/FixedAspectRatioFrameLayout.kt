/*
 * Wraps the simple message image. ImageLoadCallback calls setRatio after loading, which stores the
 * image's ratio and requests a new layout; onMeasure then applies that ratio.
 */
package com.cyvotia.inapp.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * Keeps the height at the width times the ratio of the picture it holds, once setRatio() read it
 * from the loaded image.
 */
class FixedAspectRatioFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Zero means no ratio yet, in which case onMeasure measures as a plain FrameLayout.
     */
    private var ratio = 0f

    fun setRatio() {
        val drawable = (0 until childCount).map { getChildAt(it) }.filterIsInstance<ImageView>()
            .firstNotNullOfOrNull { it.drawable } ?: return
        // A drawable with no intrinsic size reports -1; such sizes, or zero, leave the ratio
        // unchanged.
        if (drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0) {
            ratio = drawable.intrinsicHeight.toFloat() / drawable.intrinsicWidth
            requestLayout()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (ratio > 0f) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            // Width 1080 with a 1600x900 image gives ratio 0.5625 and a height of 607, truncated
            // from 607.5.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((width * ratio).toInt(), MeasureSpec.EXACTLY))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
