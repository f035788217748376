/*
 * Pixel, colour and ripple helpers shared by the in-app renderers. They work with the system
 * display density and Android colour ints.
 */
package com.cyvotia.inapp.utils.extensions

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.RippleDrawable
import android.view.View
import com.cyvotia.inapp.renderers.NpsIamRenderer
import kotlin.math.roundToInt

/**
 * Read from system resources on each use, so no Context is needed.
 */
private val density: Float get() = Resources.getSystem().displayMetrics.density

/**
 * Rounds to the nearest pixel: 3 dp at density 2.625 is 7.875, giving 8.
 */
fun dpToPx(dp: Int): Int = (dp * density).roundToInt()

@JvmName("intDpToPx")
fun Int.dpToPx(): Int = dpToPx(this)

fun Float.dpToPx(): Float = this * density

/** This colour with its alpha set to {@code alpha} (0..1). */
fun Int.withAlpha(alpha: Float): Int =
    Color.argb((alpha.coerceIn(0f, 1f) * 255).roundToInt(), Color.red(this), Color.green(this), Color.blue(this))

/** The "#RRGGBB" colour as "#AARRGGBB" with alpha {@code alpha} (0..1). */
fun String.withAlpha(alpha: Float): String = String.format("#%08X", Color.parseColor(this).withAlpha(alpha))

/** Black on a light "#RRGGBB" colour, white on a dark one. */
fun String.calculateContrastingColor(): Int {
    val color = Color.parseColor(this)
    // Weighted brightness on a 0..255 scale; for example, "#FFFF00" scores about 226, which is
    // then compared with the renderer's threshold.
    val luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)
    return if (luminance > NpsIamRenderer.LUMINANCE_THRESHOLD_FOR_COLOR_CHANGE) Color.BLACK else Color.WHITE
}

/** The colour a pressed element of this colour shows: a little darker. */
fun Int.touchIndication(): Int {
    val hsv = FloatArray(3)
    Color.colorToHSV(this, hsv)
    // Only the value is scaled, by 0.8, keeping hue, saturation and alpha, so full brightness 1.0
    // becomes 0.8.
    hsv[2] *= 0.8f
    return Color.HSVToColor(Color.alpha(this), hsv)
}

/** Lays a touch ripple over the view's background. */
fun View.addRipple() {
    background = RippleDrawable(ColorStateList.valueOf(Color.argb(60, 0, 0, 0)), background, null)
}
