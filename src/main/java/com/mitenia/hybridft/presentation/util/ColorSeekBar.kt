/*
 * Draws the palette as a rounded gradient band with a ring-shaped selector, and maps positions to
 * colours and colours back to positions. A touch sets selectorX, interpolates the colour at that
 * fraction of the band width and notifies the listener. moveCircle goes the other way, searching
 * the palette for the point nearest a given colour. Both paths share selectorX and selectedColor,
 * and both depend on the band width, which is known only after onSizeChanged; a colour set earlier
 * is placed again there. onDraw only reads this state.
 */
package com.mitenia.hybridft.presentation.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.mitenia.hybridft.utils.Utils
import com.mitenia.hybridft.whitelabel.ColorsConstants.Colors
import com.mitenia.hybridft.whitelabel.DimensionConstants.BorderWidthStyle
import com.mitenia.hybridft.whitelabel.DimensionConstants.Radius

/**
 * A horizontal band of the multi-colour palette with a selector ring. Touching or dragging along
 * the band picks the colour under the finger and reports it to the listener; while dragging, the
 * report can be held back until the finger lifts (setNeedDragUpdate(false)).
 */
class ColorSeekBar(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private val colorPickerRect = RectF()
    private val colorPalettePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val selectorInnerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val selectorStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var listener: OnColorSelectedListener? = null
    private var needDragUpdate = true
    /**
     * Both radii are in dp. pickerCircleRadius sets the outer ring and the measured height, and
     * innerPickerCircleRadius sets the filled dot and the band's thickness.
     */
    private val pickerCircleRadius = 12f
    private val innerPickerCircleRadius = 5f
    /**
     * The outer ring's diameter in px, computed once from the dp radius and used only for
     * measuring.
     */
    private val pickerCircleDiameterInPx: Int

    /** The palette, spread evenly from the left edge (0) to the right edge (1). */
    private val colorArray: IntArray = Colors.multiColorArray
    /**
     * Stop i sits at i/(size − 1), so five colours give stops 0, 0.25, 0.5, 0.75 and 1. The drawn
     * gradient, colorAt and positionOf all use these same stops, so a picked colour matches the
     * colour drawn under the finger.
     */
    private val colorPositions = FloatArray(colorArray.size) { it / (colorArray.size - 1f) }

    /**
     * The selector centre in px from the band's left edge. selectedColor is the last colour picked
     * or passed to moveCircle, and it can lie between palette stops.
     */
    var selectorX: Float = 0f
    var selectedColor: Int = colorArray[0]

    init {
        selectorInnerPaint.style = Paint.Style.FILL
        selectorInnerPaint.color = Colors.primary().rgbColor
        selectorStrokePaint.style = Paint.Style.STROKE
        selectorStrokePaint.color = Colors.primary().rgbColor
        selectorStrokePaint.strokeWidth = Utils.dpToPx(context, BorderWidthStyle.small()).toFloat()
        pickerCircleDiameterInPx = Utils.dpToPx(context, pickerCircleRadius) * 2
    }

    fun setOnColorSelectedListener(listener: OnColorSelectedListener) {
        this.listener = listener
    }

    fun setNeedDragUpdate(needDragUpdate: Boolean) {
        this.needDragUpdate = needDragUpdate
    }

    fun getFirstColorFromColorArray(): Int = colorArray[0]

    /**
     * Always one of the stop colours, never a blend between them.
     */
    val randomColor: Int
        get() = colorArray[colorArray.indices.random()]

    /** Width and height stay 0 until layout; positioning before then puts the selector at 0. */
    val isViewRendered: Boolean
        get() = width > 0 && height > 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = resolveSizeAndState(MeasureSpec.getSize(widthMeasureSpec), widthMeasureSpec, 0)
        // Width takes whatever size the parent offers. Height asks for the ring diameter plus 4
        // px, within the parent's limits.
        val height = resolveSizeAndState(pickerCircleDiameterInPx + 4, heightMeasureSpec, 0)
        setMeasuredDimension(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        colorPickerRect.set(0f, 0f, w.toFloat(), h.toFloat())
        // Runs from the left edge to the right edge at any height. CLAMP extends the end colours
        // past either side.
        colorPalettePaint.shader = LinearGradient(0f, 0f, w.toFloat(), 0f, colorArray, colorPositions, Shader.TileMode.CLAMP)
        // A selection made before layout is placed now that the band has a width.
        moveCircle(selectedColor)
    }

    override fun onDraw(canvas: Canvas) {
        // The band is centred vertically and reaches twice innerPickerCircleRadius above and below
        // the middle, with medium-radius corners. A new Path is built on every draw.
        val mid = height / 2f
        val bandHalf = innerPickerCircleRadius * 2f
        val path = Path()
        path.addRoundRect(RectF(0f, mid - bandHalf, width.toFloat(), mid + bandHalf), Radius.medium(), Radius.medium(), Path.Direction.CW)
        canvas.drawPath(path, colorPalettePaint)
        // The dot and the ring share the centre (selectorX, mid). The ring is only stroked, so the
        // band shows through it.
        canvas.drawCircle(selectorX, mid, Utils.dpToPx(context, innerPickerCircleRadius).toFloat(), selectorInnerPaint)
        canvas.drawCircle(selectorX, mid, Utils.dpToPx(context, pickerCircleRadius).toFloat(), selectorStrokePaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Before layout the width is 0, and the division below would give NaN, so the
                // event is passed on unhandled.
                if (colorPickerRect.width() <= 0f) return super.onTouchEvent(event)
                // The coercion makes a finger past either end pick the end colour. With width 400,
                // x = 460 gives selectorX 400 and fraction 1.
                selectorX = event.x.coerceIn(0f, colorPickerRect.width())
                selectedColor = colorAt(selectorX / colorPickerRect.width())
                // Moves are reported only when drag updates are wanted; the lift always is.
                val isDrag = event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE
                if (!isDrag || needDragUpdate) listener?.onColorSelected(selectedColor)
                invalidate()
                // While the finger is down, ancestors such as scroll containers cannot take over
                // the gesture; after up or cancel they can again.
                parent?.requestDisallowInterceptTouchEvent(isDrag)
                // Consuming ACTION_DOWN is what lets the view receive the moves that follow.
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    fun moveCircleToSelectedColor() {
        moveCircle(selectedColor)
    }

    /**
     * Selects [color] and puts the selector where the palette comes closest to it.
     */
    fun moveCircle(color: Int) {
        selectedColor = color
        // Before layout the width is 0, so selectorX stays 0 until onSizeChanged calls this again.
        selectorX = positionOf(color) * colorPickerRect.width()
        invalidate()
    }

    /** The palette colour at [fraction] (0..1) of the band, interpolated between the stops. */
    private fun colorAt(fraction: Float): Int {
        val f = fraction.coerceIn(0f, 1f)
        // i is the last stop at or before f, capped so that i + 1 exists; at f = 1 the last
        // segment is used with t = 1. With five stops and f = 0.6, i = 2 and t = (0.6 − 0.5) /
        // 0.25 = 0.4, which is 40% of the way from colour 2 to colour 3.
        val i = colorPositions.indexOfLast { it <= f }.coerceAtMost(colorArray.size - 2)
        val t = (f - colorPositions[i]) / (colorPositions[i + 1] - colorPositions[i])
        val a = colorArray[i]
        val b = colorArray[i + 1]
        // Each channel is blended linearly and truncated toward zero. Alpha is not carried over,
        // so the result is always opaque.
        return Color.rgb(
            (Color.red(a) + (Color.red(b) - Color.red(a)) * t).toInt(),
            (Color.green(a) + (Color.green(b) - Color.green(a)) * t).toInt(),
            (Color.blue(a) + (Color.blue(b) - Color.blue(a)) * t).toInt()
        )
    }

    /** The band fraction (0..1) whose colour is nearest to [color] in RGB. */
    private fun positionOf(color: Int): Float {
        // Treats each pair of neighbouring stops as a straight segment in RGB space, projects the
        // colour onto it and keeps the segment with the smallest squared distance. On a tie the
        // earlier segment stays.
        var best = 0f
        var bestDistance = Float.MAX_VALUE
        for (i in 0 until colorArray.size - 1) {
            val a = colorArray[i]
            val b = colorArray[i + 1]
            val dr = (Color.red(b) - Color.red(a)).toFloat()
            val dg = (Color.green(b) - Color.green(a)).toFloat()
            val db = (Color.blue(b) - Color.blue(a)).toFloat()
            val cr = (Color.red(color) - Color.red(a)).toFloat()
            val cg = (Color.green(color) - Color.green(a)).toFloat()
            val cb = (Color.blue(color) - Color.blue(a)).toFloat()
            val length = dr * dr + dg * dg + db * db
            // The point of segment a..b nearest the colour, as t in 0..1.
            val t = if (length == 0f) 0f else ((cr * dr + cg * dg + cb * db) / length).coerceIn(0f, 1f)
            val er = cr - dr * t
            val eg = cg - dg * t
            val eb = cb - db * t
            val distance = er * er + eg * eg + eb * eb
            if (distance < bestDistance) {
                bestDistance = distance
                // Maps t back onto the band: segment 1 of five stops with t = 0.5 gives 0.25 +
                // 0.25 × 0.5 = 0.375.
                best = colorPositions[i] + (colorPositions[i + 1] - colorPositions[i]) * t
            }
        }
        return best
    }

    /**
     * Called from onTouchEvent on the UI thread with the colour under the finger.
     */
    interface OnColorSelectedListener {
        fun onColorSelected(color: Int)
    }
}
