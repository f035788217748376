/*
 * Rebuilds the gradient shader each time the bounds change and draws one circle with it, so the
 * shader always matches the current bounds. Alpha and colour filter go to the same paint and
 * trigger a redraw.
 */
package com.mitenia.hybridft.utils

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RadialGradient
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable

/**
 * A circle filled with a radial gradient: [colors] at the relative radii [stops] (0 = centre, 1 =
 * edge; both arrays the same length). The circle is centred in the bounds with a radius of half
 * their shorter side.
 */
class RadialGradientDrawable(private val colors: IntArray, private val stops: FloatArray) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // Bounds of 120 × 80 give a radius of 40, so stop 1 lands exactly on the circle's rim.
        val radius = minOf(bounds.width(), bounds.height()) / 2f
        // RadialGradient needs a positive radius; an empty bounds draws nothing.
        paint.shader = if (radius > 0f) {
            RadialGradient(bounds.exactCenterX(), bounds.exactCenterY(), radius, colors, stops, Shader.TileMode.CLAMP)
        } else null
    }

    override fun draw(canvas: Canvas) {
        if (paint.shader == null) return
        val b = bounds
        // Uses the same centre and radius as the shader, so the last stop colour fills out to the
        // rim.
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), minOf(b.width(), b.height()) / 2f, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    /**
     * Always reported as translucent, because the corners outside the circle are left empty.
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
