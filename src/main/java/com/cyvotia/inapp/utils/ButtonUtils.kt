/*
 * Styles message buttons from their CTA's display colours and size. It falls back to fixed colours
 * when a colour is missing or unreadable.
 */
package com.cyvotia.inapp.utils

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.util.TypedValue
import android.widget.Button
import com.cyvotia.inapp.ButtonIamCta
import com.cyvotia.inapp.utils.extensions.dpToPx
import com.cyvotia.inapp.utils.extensions.touchIndication

object ButtonUtils {
    private const val DEFAULT_BACKGROUND = "#FF2196F3"
    private const val DEFAULT_TEXT = "#FFFFFFFF"

    /**
     * Styles a message button as its CTA asks: rounded background of its colour with a touch
     * ripple, its text colour, and {@code textSize} dp unless the CTA gives a size.
     */
    @JvmStatic
    fun setBackgroundRipple(button: Button, cta: ButtonIamCta, textSize: Float) {
        val display = cta.displayButton
        // The same parsed colour fills the shape and, darkened by touchIndication, becomes the
        // ripple colour. Corners are 4 dp, which is 8 px at density 2.
        val backgroundColor = parse(display.backgroundColor, DEFAULT_BACKGROUND)
        val shape = GradientDrawable().apply {
            cornerRadius = 4f.dpToPx()
            setColor(backgroundColor)
        }
        button.background = RippleDrawable(ColorStateList.valueOf(backgroundColor.touchIndication()), shape, null)
        button.setTextColor(parse(display.textColor, DEFAULT_TEXT))
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, display.textSize ?: textSize)
    }

    /**
     * A null colour, or one Color.parseColor rejects such as "#12", yields the fallback. The
     * fallbacks are valid colours, so the second parse does not throw.
     */
    private fun parse(color: String?, fallback: String): Int =
        try {
            Color.parseColor(color ?: fallback)
        } catch (e: IllegalArgumentException) {
            Color.parseColor(fallback)
        }
}
