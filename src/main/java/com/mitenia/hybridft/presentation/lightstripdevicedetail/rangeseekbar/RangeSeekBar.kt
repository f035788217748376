/*
 * Turns touches into one or two float values and draws them. Attributes are read once in init.
 * After that, leftValue and rightValue are the shared state: setProgress and the touch handlers
 * change them and notify the listener, and onDraw maps them to pixels with xOf. A drag runs
 * through three actions: ACTION_DOWN picks a thumb and jumps it to the finger, ACTION_MOVE
 * follows, and ACTION_UP snaps to a step and ends. touchedThumb marks the dragged thumb between
 * these calls.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.rangeseekbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.mitenia.hybridft.R
import java.text.DecimalFormat
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Horizontal seek bar with one thumb (mode single) or two thumbs (mode range) between
 * [getMinProgress] and [getMaxProgress]. It draws the bar, the part between the thumbs (or from the
 * start to the thumb) as progress, optional step marks and tick texts, and an indicator bubble with
 * the thumb's value above the thumb. Attributes: R.styleable.RangeSeekBar.
 */
class RangeSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** The value of one thumb and the text its indicator shows. */
    class SeekBarState {
        var value: Float = 0f
        var indicatorText: String = ""
        /**
         * True only when the value equals the bound exactly (float ==). Clamping puts a thumb
         * pushed to an end exactly on the bound, so it reports true.
         */
        var isMin = false
        var isMax = false

        override fun toString(): String = "SeekBarState(value=$value, indicatorText=$indicatorText)"
    }

    private var listener: OnRangeChangedListener? = null

    private var minValue = 0f
    /**
     * Kept strictly greater than minValue (init raises it when it isn't), because xOf and valueAt
     * divide by maxValue - minValue.
     */
    private var maxValue = 100f
    /**
     * Smallest gap kept between the thumbs in range mode; ignored in single mode.
     */
    private var minInterval = 0f
    private val isRangeMode: Boolean
    private val gravity: Int
    /**
     * The only thumb in single mode and the lower one in range mode. It always lies within
     * minValue..maxValue.
     */
    private var leftValue = 0f
    private var rightValue = 100f

    private val progressColor: Int
    private val progressDefaultColor: Int
    private val progressHeight: Float
    /**
     * Negative (the default -1) means half of progressHeight, which gives fully rounded ends.
     */
    private val progressRadius: Float
    /**
     * When set, it replaces the progressColor fill of the active part; progressDrawableDefault
     * does the same for the background bar.
     */
    private val progressDrawable: Drawable?
    private val progressDrawableDefault: Drawable?

    private val steps: Int
    /**
     * Snaps the released thumb to the nearest of the steps divisions. It has no effect while
     * dragging, or when steps is 0.
     */
    private val stepAutoBonding: Boolean
    private val stepColor: Int
    private val stepWidth: Float
    private val stepHeight: Float
    private val stepRadius: Float
    private val stepDrawable: Drawable?

    private val thumbDrawable: Drawable?
    private val thumbInactivatedDrawable: Drawable?
    private val thumbWidth: Float
    /**
     * The unscaled height places the bar, ticks and indicator. Only the touched thumb is drawn
     * scaled by thumbScaleRatio, and onMeasure reserves the scaled height.
     */
    private val thumbHeight: Float
    private val thumbScaleRatio: Float

    private val indicatorShowMode: Int
    private val indicatorBackgroundColor: Int
    private val indicatorDrawable: Drawable?
    private val indicatorWidth: Float
    /**
     * Like indicatorWidth, zero or below (the default, or a layout keyword) sizes the box from the
     * text and padding instead.
     */
    private val indicatorHeight: Float
    private val indicatorMargin: Float
    private val indicatorRadius: Float
    private val indicatorArrowSize: Float
    private val indicatorPaddingLeft: Float
    private val indicatorPaddingTop: Float
    private val indicatorPaddingRight: Float
    private val indicatorPaddingBottom: Float
    private var indicatorTextColor: Int

    private val tickMarkTexts: Array<CharSequence>?
    private var tickMarkTextColor: Int
    private var tickMarkInRangeTextColor: Int
    private val tickMarkTextMargin: Float
    private val tickMarkGravity: Int
    private val tickMarkLayoutGravity: Int

    private var decimalFormat: DecimalFormat? = null
    private var stringFormat: String? = null

    /**
     * The three paints, rect and arrowPath are reused by every draw call, so each draw method sets
     * the state it needs first. They are declared above init because init sets the text sizes, and
     * Kotlin runs initializers in declaration order.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val tickPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private val arrowPath = Path()

    /** The thumb being dragged: 0 none, 1 left, 2 right. */
    private var touchedThumb = 0
    /**
     * Set on the first ACTION_DOWN and never reset, so ALWAYS_SHOW_AFTER_TOUCH keeps the indicator
     * visible from then on.
     */
    private var hasBeenTouched = false

    init {
        // recycle runs in finally, so the TypedArray is returned even if reading an attribute
        // throws.
        val a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar, defStyleAttr, 0)
        try {
            isRangeMode = a.getInt(R.styleable.RangeSeekBar_rsb_mode, MODE_SINGLE) == MODE_RANGE
            gravity = a.getInt(R.styleable.RangeSeekBar_rsb_gravity, GRAVITY_CENTER)
            minValue = a.getFloat(R.styleable.RangeSeekBar_rsb_min, 0f)
            maxValue = a.getFloat(R.styleable.RangeSeekBar_rsb_max, 100f)
            minInterval = a.getFloat(R.styleable.RangeSeekBar_rsb_min_interval, 0f)
            progressColor = a.getColor(
                R.styleable.RangeSeekBar_rsb_progress_color,
                ContextCompat.getColor(context, R.color.colorSeekBarActive)
            )
            progressDefaultColor = a.getColor(
                R.styleable.RangeSeekBar_rsb_progress_default_color,
                ContextCompat.getColor(context, R.color.colorSeekBarInactive)
            )
            progressHeight = a.getDimension(R.styleable.RangeSeekBar_rsb_progress_height, dp(2f))
            progressRadius = a.getDimension(R.styleable.RangeSeekBar_rsb_progress_radius, -1f)
            progressDrawable = a.getDrawable(R.styleable.RangeSeekBar_rsb_progress_drawable)
            progressDrawableDefault = a.getDrawable(R.styleable.RangeSeekBar_rsb_progress_drawable_default)

            steps = a.getInt(R.styleable.RangeSeekBar_rsb_steps, 0)
            stepAutoBonding = a.getBoolean(R.styleable.RangeSeekBar_rsb_step_auto_bonding, true)
            stepColor = a.getColor(R.styleable.RangeSeekBar_rsb_step_color, progressDefaultColor)
            stepWidth = a.getDimension(R.styleable.RangeSeekBar_rsb_step_width, 0f)
            stepHeight = a.getDimension(R.styleable.RangeSeekBar_rsb_step_height, 0f)
            stepRadius = a.getDimension(R.styleable.RangeSeekBar_rsb_step_radius, 0f)
            stepDrawable = a.getDrawable(R.styleable.RangeSeekBar_rsb_step_drawable)

            thumbDrawable = a.getDrawable(R.styleable.RangeSeekBar_rsb_thumb_drawable)
            thumbInactivatedDrawable = a.getDrawable(R.styleable.RangeSeekBar_rsb_thumb_inactivated_drawable)
            thumbWidth = a.getDimension(R.styleable.RangeSeekBar_rsb_thumb_width, dp(26f))
            thumbHeight = a.getDimension(R.styleable.RangeSeekBar_rsb_thumb_height, dp(26f))
            thumbScaleRatio = a.getFloat(R.styleable.RangeSeekBar_rsb_thumb_scale_ratio, 1f)

            indicatorShowMode = a.getInt(R.styleable.RangeSeekBar_rsb_indicator_show_mode, SHOW_WHEN_TOUCH)
            indicatorBackgroundColor = a.getColor(
                R.styleable.RangeSeekBar_rsb_indicator_background_color, progressColor
            )
            indicatorDrawable = a.getDrawable(R.styleable.RangeSeekBar_rsb_indicator_drawable)
            indicatorWidth = a.getLayoutDimension(R.styleable.RangeSeekBar_rsb_indicator_width, WRAP_CONTENT).toFloat()
            indicatorHeight = a.getLayoutDimension(R.styleable.RangeSeekBar_rsb_indicator_height, WRAP_CONTENT).toFloat()
            indicatorMargin = a.getDimension(R.styleable.RangeSeekBar_rsb_indicator_margin, 0f)
            indicatorRadius = a.getDimension(R.styleable.RangeSeekBar_rsb_indicator_radius, 0f)
            indicatorArrowSize = a.getDimension(R.styleable.RangeSeekBar_rsb_indicator_arrow_size, 0f)
            indicatorPaddingLeft = a.getDimension(R.styleable.RangeSeekBar_rsb_indicator_padding_left, 0f)
            indicatorPaddingTop = a.getDimension(R.styleable.RangeSeekBar_rsb_indicator_padding_top, 0f)
            indicatorPaddingRight = a.getDimension(R.styleable.RangeSeekBar_rsb_indicator_padding_right, 0f)
            indicatorPaddingBottom = a.getDimension(R.styleable.RangeSeekBar_rsb_indicator_padding_bottom, 0f)
            indicatorTextColor = a.getColor(R.styleable.RangeSeekBar_rsb_indicator_text_color, 0xFFFFFFFF.toInt())
            textPaint.textSize = a.getDimension(R.styleable.RangeSeekBar_rsb_indicator_text_size, sp(14f))

            tickMarkTexts = a.getTextArray(R.styleable.RangeSeekBar_rsb_tick_mark_text_array)
            tickMarkTextColor = a.getColor(R.styleable.RangeSeekBar_rsb_tick_mark_text_color, progressDefaultColor)
            tickMarkInRangeTextColor = a.getColor(
                R.styleable.RangeSeekBar_rsb_tick_mark_in_range_text_color, progressColor
            )
            tickPaint.textSize = a.getDimension(R.styleable.RangeSeekBar_rsb_tick_mark_text_size, sp(12f))
            tickMarkTextMargin = a.getDimension(R.styleable.RangeSeekBar_rsb_tick_mark_text_margin, dp(7f))
            tickMarkGravity = a.getInt(R.styleable.RangeSeekBar_rsb_tick_mark_gravity, 1)
            tickMarkLayoutGravity = a.getInt(R.styleable.RangeSeekBar_rsb_tick_mark_layout_gravity, 1)
        } finally {
            a.recycle()
        }
        // Guarantees a non-empty range: a min of 10 and a max of 10 becomes a max of 11, which
        // keeps the divisions in xOf, valueAt and snapToStep finite.
        if (maxValue <= minValue) maxValue = minValue + 1f
        leftValue = minValue
        rightValue = maxValue
    }

    fun setOnRangeChangedListener(listener: OnRangeChangedListener) {
        this.listener = listener
    }

    fun getMinProgress(): Float = minValue

    fun getMaxProgress(): Float = maxValue

    /** Sets the (left) thumb; in range mode the right thumb goes to the maximum. */
    fun setProgress(value: Float) {
        setProgress(value, maxValue)
    }

    fun setProgress(leftValue: Float, rightValue: Float) {
        val left = leftValue.coerceIn(minValue, maxValue)
        this.leftValue = left
        // The lower bound is capped at maxValue so that coerceIn never gets an empty range, which
        // would throw. Example with 0..100 and minInterval 10: setProgress(30, 35) gives a right
        // value of 40, and setProgress(95, 50) gives left 95, right 100.
        this.rightValue = if (isRangeMode) rightValue.coerceIn((left + minInterval).coerceAtMost(maxValue), maxValue) else maxValue
        invalidate()
        // Reported as not from the user, and sent even when nothing changed.
        listener?.onRangeChanged(this, this.leftValue, this.rightValue, false)
    }

    /** The left and the right thumb's state (in single mode the right one stands at the maximum). */
    val rangeSeekBarState: Array<SeekBarState>
        get() = arrayOf(stateOf(leftValue), stateOf(rightValue))

    /** Pattern for the indicator number, e.g. "0" shows no decimals. */
    fun setIndicatorTextDecimalFormat(formatPattern: String) {
        decimalFormat = DecimalFormat(formatPattern)
        invalidate()
    }

    /** Format that the number text is put in, e.g. "%s%%" turns "42" into "42%". */
    fun setIndicatorTextStringFormat(format: String) {
        // The format receives the number text as a String, so it must use %s; a %d or %f would
        // throw when formatValue runs.
        stringFormat = format
        invalidate()
    }

    /** Typeface from assets/fonts; an unknown file keeps the default typeface. */
    fun setFont(fontName: String) {
        val typeface = try {
            Typeface.createFromAsset(context.assets, "fonts/$fontName")
        } catch (e: RuntimeException) {
            Typeface.DEFAULT
        }
        textPaint.typeface = typeface
        tickPaint.typeface = typeface
        requestLayout()
        invalidate()
    }

    /** Text size of the indicator and tick texts, in sp. */
    fun setTextSize(size: Int) {
        textPaint.textSize = sp(size.toFloat())
        tickPaint.textSize = sp(size.toFloat())
        requestLayout()
        invalidate()
    }

    /**
     * Gives in-range and out-of-range tick texts the same color, so the ticks stop marking the
     * selected range.
     */
    fun setTextColor(color: Int) {
        indicatorTextColor = color
        tickMarkTextColor = color
        tickMarkInRangeTextColor = color
        invalidate()
    }

    private fun stateOf(value: Float) = SeekBarState().also {
        it.value = value
        it.indicatorText = formatValue(value)
        it.isMin = value == minValue
        it.isMax = value == maxValue
    }

    private fun formatValue(value: Float): String {
        // Example: 42f with the pattern "0" gives "42", and the format "%s%%" then gives "42%".
        // With neither set, the result is "42.0".
        val text = decimalFormat?.format(value.toDouble()) ?: value.toString()
        return stringFormat?.let { String.format(it, text) } ?: text
    }

    // ---- layout

    private fun indicatorBoxHeight(): Float =
        if (indicatorHeight > 0) indicatorHeight
        else textPaint.fontMetrics.let { it.descent - it.ascent } + indicatorPaddingTop + indicatorPaddingBottom

    /**
     * Reserved unless the mode is ALWAYS_HIDE, even while the bubble is hidden between touches, so
     * showing it never changes the view's height.
     */
    private fun indicatorSpace(): Float =
        if (indicatorShowMode == ALWAYS_HIDE) 0f else indicatorBoxHeight() + indicatorArrowSize + indicatorMargin

    /**
     * Tick texts take one line height plus the margin, reserved once whether they sit above or
     * below the bar.
     */
    private fun tickSpace(): Float =
        if (tickMarkTexts.isNullOrEmpty()) 0f
        else tickPaint.fontMetrics.let { it.descent - it.ascent } + tickMarkTextMargin

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Example: no padding, indicator space 30, a thumb of 26 scaled by 1.2 to 31.2, a bar of 2
        // and no ticks give 61.2, rounded to 61. resolveSize then applies an exact or at-most
        // height from the parent.
        val wanted = paddingTop + paddingBottom + indicatorSpace() + maxOf(thumbHeight * thumbScaleRatio, progressHeight) + tickSpace()
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(wanted.roundToInt(), heightMeasureSpec)
        )
    }

    /**
     * Inset by half a thumb on each side, so a thumb centered on either end still fits inside the
     * padding.
     */
    private val barLeft: Float get() = paddingLeft + thumbWidth / 2f
    /**
     * Uses the current width; before layout it can fall below barLeft, which valueAt guards
     * against.
     */
    private val barRight: Float get() = width - paddingRight - thumbWidth / 2f

    private val barCenterY: Float
        get() {
            // Tick space counts toward the top only when the ticks sit above the bar
            // (tickMarkLayoutGravity 0), and toward the bottom otherwise.
            val tickAbove = if (tickMarkLayoutGravity == 0) tickSpace() else 0f
            val tickBelow = if (tickMarkLayoutGravity == 0) 0f else tickSpace()
            return when (gravity) {
                GRAVITY_TOP -> paddingTop + indicatorSpace() + tickAbove + thumbHeight / 2f
                GRAVITY_BOTTOM -> height - paddingBottom - tickBelow - thumbHeight / 2f
                else -> (paddingTop + indicatorSpace() + tickAbove + height - paddingBottom - tickBelow) / 2f
            }
        }

    /**
     * A linear map from value to pixels. Example: 0..100 with barLeft 13 and barRight 313 puts 25
     * at 13 + 0.25 * 300 = 88.
     */
    private fun xOf(value: Float): Float = barLeft + (value - minValue) / (maxValue - minValue) * (barRight - barLeft)

    private fun valueAt(x: Float): Float {
        val width = barRight - barLeft
        if (width <= 0f) return minValue
        // The inverse of xOf, clamped so touches past either end give minValue or maxValue; in the
        // example above, x 88 gives 25.
        return minValue + ((x - barLeft) / width).coerceIn(0f, 1f) * (maxValue - minValue)
    }

    private fun snapToStep(value: Float): Float {
        if (steps <= 0 || !stepAutoBonding) return value
        val stepSize = (maxValue - minValue) / steps
        // Rounds to the nearest step. Example: 0..100 with 4 steps has a step size of 25, so 37 is
        // 1.48 steps and snaps to 25, while 38 is 1.52 steps and snaps to 50.
        return minValue + ((value - minValue) / stepSize).roundToInt() * stepSize
    }

    // ---- drawing

    override fun onDraw(canvas: Canvas) {
        // The draw order sets the layering: background bar, active part, step marks, tick texts,
        // thumbs, and the indicators on top. The shared rect is set again before each drawBar
        // call.
        super.onDraw(canvas)
        val cy = barCenterY
        val top = cy - progressHeight / 2f
        val bottom = cy + progressHeight / 2f
        val radius = if (progressRadius >= 0f) progressRadius else progressHeight / 2f
        rect.set(barLeft, top, barRight, bottom)
        drawBar(canvas, progressDrawableDefault, progressDefaultColor, radius)
        // The active part runs between the two thumbs in range mode, and from the bar's start to
        // the thumb in single mode.
        rect.set(if (isRangeMode) xOf(leftValue) else barLeft, top, if (isRangeMode) xOf(rightValue) else xOf(leftValue), bottom)
        drawBar(canvas, progressDrawable, progressColor, radius)
        drawSteps(canvas, cy)
        drawTickMarks(canvas, cy)
        drawThumb(canvas, xOf(leftValue), cy, touchedThumb == 1)
        if (isRangeMode) drawThumb(canvas, xOf(rightValue), cy, touchedThumb == 2)
        if (showIndicator()) {
            drawIndicator(canvas, xOf(leftValue), cy, formatValue(leftValue))
            if (isRangeMode) drawIndicator(canvas, xOf(rightValue), cy, formatValue(rightValue))
        }
    }

    private fun drawBar(canvas: Canvas, drawable: Drawable?, color: Int, radius: Float) {
        // Skips an empty part, e.g. both thumbs on one value, or the single thumb at the minimum.
        if (rect.width() <= 0f) return
        if (drawable != null) {
            drawable.setBounds(rect.left.toInt(), rect.top.toInt(), rect.right.toInt(), rect.bottom.toInt())
            drawable.draw(canvas)
        } else {
            paint.style = Paint.Style.FILL
            paint.color = color
            canvas.drawRoundRect(rect, radius, radius, paint)
        }
    }

    private fun drawSteps(canvas: Canvas, cy: Float) {
        if (steps <= 0 || stepWidth <= 0f) return
        val h = if (stepHeight > 0f) stepHeight else progressHeight
        // Draws steps + 1 marks with both ends included: 4 steps give marks at 0, 25, 50, 75 and
        // 100 percent of the bar.
        for (i in 0..steps) {
            val x = barLeft + i * (barRight - barLeft) / steps
            rect.set(x - stepWidth / 2f, cy - h / 2f, x + stepWidth / 2f, cy + h / 2f)
            if (stepDrawable != null) {
                stepDrawable.setBounds(rect.left.toInt(), rect.top.toInt(), rect.right.toInt(), rect.bottom.toInt())
                stepDrawable.draw(canvas)
            } else {
                // Only the color is set here; the style is the FILL left by drawBar or restored by
                // drawThumb.
                paint.color = stepColor
                canvas.drawRoundRect(rect, stepRadius, stepRadius, paint)
            }
        }
    }

    private fun drawTickMarks(canvas: Canvas, cy: Float) {
        val texts = tickMarkTexts ?: return
        if (texts.isEmpty()) return
        tickPaint.textAlign = when (tickMarkGravity) {
            0 -> Paint.Align.LEFT
            2 -> Paint.Align.RIGHT
            else -> Paint.Align.CENTER
        }
        val fm = tickPaint.fontMetrics
        val halfThumb = thumbHeight / 2f
        // Above the bar, the text's descent ends tickMarkTextMargin over the thumb's top edge.
        // Below it, the text's ascent starts that margin under the thumb's bottom edge; ascent is
        // negative, hence the minus.
        val baseline = if (tickMarkLayoutGravity == 0) cy - halfThumb - tickMarkTextMargin - fm.descent
        else cy + halfThumb + tickMarkTextMargin - fm.ascent
        texts.forEachIndexed { i, text ->
            val fraction = if (texts.size == 1) 0f else i.toFloat() / (texts.size - 1)
            val value = minValue + fraction * (maxValue - minValue)
            // Inclusive in range mode. In single mode, every tick up to the thumb counts as
            // selected.
            val inRange = if (isRangeMode) value in leftValue..rightValue else value <= leftValue
            tickPaint.color = if (inRange) tickMarkInRangeTextColor else tickMarkTextColor
            canvas.drawText(text.toString(), barLeft + fraction * (barRight - barLeft), baseline, tickPaint)
        }
    }

    private fun drawThumb(canvas: Canvas, cx: Float, cy: Float, touched: Boolean) {
        val scale = if (touched) thumbScaleRatio else 1f
        val halfW = thumbWidth * scale / 2f
        val halfH = thumbHeight * scale / 2f
        // A disabled view uses the inactivated drawable when one is set, and the normal drawable
        // otherwise.
        val drawable = if (!isEnabled && thumbInactivatedDrawable != null) thumbInactivatedDrawable else thumbDrawable
        if (drawable != null) {
            drawable.setBounds((cx - halfW).toInt(), (cy - halfH).toInt(), (cx + halfW).toInt(), (cy + halfH).toInt())
            drawable.draw(canvas)
            return
        }
        paint.style = Paint.Style.FILL
        paint.color = 0xFFFFFFFF.toInt()
        canvas.drawOval(cx - halfW, cy - halfH, cx + halfW, cy + halfH, paint)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = dp(1f)
        paint.color = progressDefaultColor
        canvas.drawOval(cx - halfW, cy - halfH, cx + halfW, cy + halfH, paint)
        // Restores FILL, because drawSteps sets only the color and drawBar sets no style when both
        // bar drawables exist.
        paint.style = Paint.Style.FILL
    }

    private fun showIndicator(): Boolean = when (indicatorShowMode) {
        ALWAYS_HIDE -> false
        ALWAYS_SHOW -> true
        ALWAYS_SHOW_AFTER_TOUCH -> hasBeenTouched
        else -> touchedThumb != 0
    }

    private fun drawIndicator(canvas: Canvas, cx: Float, cy: Float, text: String) {
        val fm = textPaint.fontMetrics
        val textWidth = textPaint.measureText(text)
        val boxWidth = if (indicatorWidth > 0) indicatorWidth else textWidth + indicatorPaddingLeft + indicatorPaddingRight
        val boxHeight = indicatorBoxHeight()
        // The box sits above the thumb's unscaled top, separated from it by the margin and the
        // arrow.
        val boxBottom = cy - thumbHeight / 2f - indicatorMargin - indicatorArrowSize
        rect.set(cx - boxWidth / 2f, boxBottom - boxHeight, cx + boxWidth / 2f, boxBottom)
        if (indicatorDrawable != null) {
            indicatorDrawable.setBounds(rect.left.toInt(), rect.top.toInt(), rect.right.toInt(), rect.bottom.toInt())
            indicatorDrawable.draw(canvas)
        } else {
            paint.style = Paint.Style.FILL
            paint.color = indicatorBackgroundColor
            canvas.drawRoundRect(rect, indicatorRadius, indicatorRadius, paint)
            if (indicatorArrowSize > 0f) {
                arrowPath.reset()
                arrowPath.moveTo(cx - indicatorArrowSize, boxBottom)
                arrowPath.lineTo(cx + indicatorArrowSize, boxBottom)
                arrowPath.lineTo(cx, boxBottom + indicatorArrowSize)
                arrowPath.close()
                canvas.drawPath(arrowPath, paint)
            }
        }
        textPaint.color = indicatorTextColor
        textPaint.textAlign = Paint.Align.CENTER
        val textCenterY = rect.top + indicatorPaddingTop + (boxHeight - indicatorPaddingTop - indicatorPaddingBottom) / 2f
        // The baseline is the box's inner center minus the midpoint of ascent and descent.
        // Example: with ascent -13, descent 4 and a center of 50, the baseline is 54.5.
        canvas.drawText(text, cx, textCenterY - (fm.ascent + fm.descent) / 2f, textPaint)
    }

    // ---- touch

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Range mode takes the thumb nearer the finger, and the left one on a tie. When
                // both thumbs share one value, it takes the right thumb if that can still rise and
                // either the left thumb is at the minimum or the finger is on or right of them. So
                // both at 50 with a touch to the right picks the right thumb, and both at 100
                // picks the left.
                touchedThumb = if (isRangeMode && (abs(event.x - xOf(rightValue)) < abs(event.x - xOf(leftValue)) ||
                        (rightValue == leftValue && rightValue < maxValue && (leftValue <= minValue || event.x >= xOf(rightValue))))) 2 else 1
                hasBeenTouched = true
                // Keeps scrolling parents from taking over the gesture until the drag ends.
                parent?.requestDisallowInterceptTouchEvent(true)
                listener?.onStartTrackingTouch(this, touchedThumb == 1)
                // The thumb jumps to the finger on touch-down, so a tap on the bar moves it.
                moveTouchedThumb(event.x)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (touchedThumb == 0) return false
                moveTouchedThumb(event.x)
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (touchedThumb == 0) return false
                if (event.actionMasked == MotionEvent.ACTION_UP) {
                    // Only a real ACTION_UP snaps and counts as a click. ACTION_CANCEL leaves the
                    // thumb where the last move put it.
                    moveTouchedThumb(event.x, snap = true)
                    // Lets click listeners and accessibility services observe the tap, as View
                    // expects from views that handle touches themselves.
                    performClick()
                }
                val isLeft = touchedThumb == 1
                // Cleared before onStopTrackingTouch, so the listener sees the drag as over. The
                // invalidate below redraws the thumb unscaled and hides a SHOW_WHEN_TOUCH bubble.
                touchedThumb = 0
                parent?.requestDisallowInterceptTouchEvent(false)
                listener?.onStopTrackingTouch(this, isLeft)
                invalidate()
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean = super.performClick()

    private fun moveTouchedThumb(x: Float, snap: Boolean = false) {
        var value = valueAt(x)
        if (snap) value = snapToStep(value)
        if (touchedThumb == 2) {
            // The right thumb stays at least minInterval above the left one, with the bound capped
            // at maxValue so that coerceIn gets a valid range.
            rightValue = value.coerceIn((leftValue + minInterval).coerceAtMost(maxValue), maxValue)
        } else {
            // Example: with minInterval 10 and the right thumb at 40, dragging the left thumb to
            // 35 gives 30. Single mode needs no clamp, since valueAt and snapToStep stay within
            // the range.
            leftValue = if (isRangeMode) value.coerceIn(minValue, (rightValue - minInterval).coerceAtLeast(minValue)) else value
        }
        invalidate()
        // Sent on every move event, even when the value did not change.
        listener?.onRangeChanged(this, leftValue, rightValue, true)
    }

    private fun dp(value: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

    private fun sp(value: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, resources.displayMetrics)

    companion object {
        const val MODE_SINGLE = 1
        const val MODE_RANGE = 2
        private const val GRAVITY_TOP = 0
        private const val GRAVITY_BOTTOM = 1
        private const val GRAVITY_CENTER = 2
        private const val SHOW_WHEN_TOUCH = 0
        private const val ALWAYS_HIDE = 1
        private const val ALWAYS_SHOW_AFTER_TOUCH = 2
        private const val ALWAYS_SHOW = 3
        // The default passed to getLayoutDimension for the indicator size; being negative, it
        // selects sizing from the text.
        private const val WRAP_CONTENT = -1
    }
}
