/*
 * Draws a horizontal gradient strip from configured colour stops and lets the user drag a circular
 * selector along it to pick a colour interpolated between stops. configureColorPicker must run
 * first: it fills the parallel colorArray and colorPositions arrays and sets isConfigured, which
 * gates the rect and shader setup in onSizeChanged, drawing, and touch handling. A touch x becomes
 * a percentage of the strip width, then a position scaled to the last stop, then the bracketing
 * pair of stops, and each RGB channel is interpolated linearly between them. The result is stored
 * as selectedColor, the temperature is recomputed from selectorX, and the listener receives the
 * colour with the motion action; moveCircle places the selector from a temperature by the inverse
 * mapping.
 */
package com.mitenia.hybridft.presentation.util

import android.annotation.SuppressLint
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
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.DimensionConstants
import kotlin.math.roundToInt

/**
 * configureColorPicker should be called before the view is sized, since onSizeChanged builds the
 * rect and gradient only when isConfigured is already true.
 */
class WhiteColorPickerView : View {
    private val TAG = WhiteColorPickerView::class.java.simpleName
    /**
     * Parallel to colorPositions: index i of both arrays describes the same stop. Reading either
     * before configureColorPicker throws, so every read here sits behind an isConfigured check.
     */
    private lateinit var colorArray: IntArray
    private lateinit var colorPositions: FloatArray
    private var selectedColor: Int = 0
    /**
     * Stays 0 in the shown code; it serves as the colour-patch radius and as the bottom-edge
     * offset of the default path, so that path's bottom corners are square.
     */
    private var RADIUS_ZERO: Float = 0f
    /**
     * Switches layout, drawing, measuring and vertical selector behaviour between the
     * picture-control look and the default strip.
     */
    private var customizeForPicControl = false

    /**
     * Converts between fractions and percentages in findXPercentage and
     * findClickedColorPositionPercentage.
     */
    private val MULTIPLIER_HUNDRED = 100F
    private val MULTIPLIER_ONE = 1F
    private val MULTIPLIER_TWO = 2
    private val SELECTOR_CIRCLE_RADIUS = 12F
    private val SELECTOR_STROKE_WIDTH = 3F
    private val DEGREE_NINETY = 90F
    private val DEGREE_ONE_HUNDRED_EIGHTY = 180F

    /**
     * Set in onSizeChanged; its width is the denominator for touch percentages, temperatureVal and
     * getXPosition, and it stays empty until a configured view is sized.
     */
    private val colorPickerRect = RectF()
    /**
     * Its shader is the horizontal gradient assigned in onSizeChanged; both path draws in onDraw
     * use it.
     */
    private val colorPalettePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val selectedColorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val selectorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL_AND_STROKE
        color = Color.TRANSPARENT
    }
    private val selectorStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = Utils.dpToPx(context, SELECTOR_STROKE_WIDTH).toFloat()
    }
    private val selectorInnerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var colorsWithPosition: List<ColorsConstants.ColorWithPosition> = emptyList()
    private var selectorYAxisFeature: Float = Utils.dpToPx(context, SELECTOR_CIRCLE_RADIUS).toFloat() + Utils.dpToPx(context, SELECTOR_STROKE_WIDTH)
    /**
     * Written by touches, onSizeChanged and moveCircle; temperatureVal reads it to derive the
     * temperature.
     */
    var selectorX: Float = 0f

    /**
     * In the default mode it stays 0 until a touch sets it to the finger's y.
     */
    var selectorY: Float = 0f
    private var listener: OnWhiteColorSelectedListener? = null
    /**
     * Every handled touch turns this back on, so a circle hidden with showCircle reappears on the
     * next touch.
     */
    private var shouldShowCircle = true
    /**
     * Example: x 75 on a 300-wide strip gives 25.
     */
    private fun findXPercentage(x: Float, width: Float): Float {
        return (x / width) * MULTIPLIER_HUNDRED
    }


    /**
     * Example: 25 percent with a last stop at 1.0 gives 0.25; with a last stop at 0.8 it gives
     * 0.2, so positions are read as fractions like LinearGradient stop positions.
     */
    private fun findClickedColorPositionPercentage(
        xPercentage: Float,
        maxColorRange: Float = MULTIPLIER_ONE,
    ): Float {
        return (xPercentage * maxColorRange) / MULTIPLIER_HUNDRED
    }

    /**
     * Returns the first adjacent pair whose positions enclose colorPosPercent, so the scan assumes
     * ascending positions. A value equal to an inner stop matches the lower pair: with positions
     * [0, 0.5, 1], 0.5 gives 0 to 1. Fewer than two stops, or a value outside the min..max span,
     * gives null.
     */
    private fun findColorPositionRangeIndices(colorPosPercent: Float): Pair<Int, Int>? {
        // check if between or not
        val minPosition = colorPositions.minOrNull() ?: Float.NEGATIVE_INFINITY
        val maxPosition = colorPositions.maxOrNull() ?: Float.POSITIVE_INFINITY
        if (colorPosPercent < minPosition || colorPosPercent > maxPosition) return null

        for (i in 0 until colorPositions.size - 1) {
            if (colorPositions[i] <= colorPosPercent && colorPosPercent <= colorPositions[i + 1]) {
                return i to i + 1
            }
        }

        return null
    }

    /**
     * A null range or an unconfigured view gives transparent. Otherwise red, green and blue are
     * each interpolated by getFinalVal, and Color.rgb makes the result fully opaque, so stop alpha
     * is not carried over.
     */
    private fun findColor(ranges: Pair<Int, Int>?, clickedColorPosition: Float): Int {
        if (ranges == null ||
            isConfigured.not()
        ) return Color.TRANSPARENT

        val startPosition = colorPositions[ranges.first]
        val endPosition = colorPositions[ranges.second]
        val startColor = colorArray[ranges.first]
        val endColor = colorArray[ranges.second]

        val startRed = Color.red(startColor)
        val startGreen = Color.green(startColor)
        val startBlue = Color.blue(startColor)

        val endRed = Color.red(endColor)
        val endGreen = Color.green(endColor)
        val endBlue = Color.blue(endColor)

        val newRed =
            getFinalVal(
                startFreq = startPosition,
                endFreq = endPosition,
                startColorVal = startRed,
                endColorVal = endRed,
                clickedColorPosition = clickedColorPosition,
                lowerRange = startPosition,
            )
        val newGreen =
            getFinalVal(
                startFreq = startPosition,
                endFreq = endPosition,
                startColorVal = startGreen,
                endColorVal = endGreen,
                clickedColorPosition = clickedColorPosition,
                lowerRange = startPosition,
            )
        val newBlue =
            getFinalVal(
                startFreq = startPosition,
                endFreq = endPosition,
                startColorVal = startBlue,
                endColorVal = endBlue,
                clickedColorPosition = clickedColorPosition,
                lowerRange = startPosition,
            )
        return Color.rgb(newRed, newGreen, newBlue)
    }

    /**
     * Linear interpolation from the lower stop, truncated toward zero by toInt. Example: start
     * 200, end 100, stops at 0 and 0.5, clicked 0.25: diff 100, 0.25 * (100 / 0.5) = 50, result
     * 150. Equal channel values return the start value without dividing.
     */
    private fun getFinalVal(
        startFreq: Float,
        endFreq: Float,
        startColorVal: Int,
        endColorVal: Int,
        clickedColorPosition: Float,
        lowerRange: Float,
    ): Int {
        val diff = startColorVal - endColorVal
        val pos = clickedColorPosition - lowerRange
        return when {
            diff == 0 -> startColorVal
            startColorVal < endColorVal -> startColorVal + (pos * ((endColorVal - startColorVal) / (endFreq - startFreq))).toInt()
            else -> startColorVal - (pos * ((diff) / (endFreq - startFreq))).toInt()
        }
    }

    /**
     * Radius in dp; its pixel form pickerCircleRadiusInPx bounds selectorX during touches so the
     * ring stays inside the view.
     */
    private val pickerCircleRadius: Float = 12f
    private var innerPickerCircleRadius: Float = 5f
    private var pickerCircleRadiusInPx = Utils.dpToPx(context, pickerCircleRadius)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    init {
        selectorPaint.apply {
            style = Paint.Style.FILL_AND_STROKE
            color = Color.TRANSPARENT
        }
        selectorStrokePaint.apply {
            style = Paint.Style.STROKE
            color = Color.WHITE
            strokeWidth = Utils.dpToPx(context, SELECTOR_STROKE_WIDTH).toFloat()
        }
        selectorYAxisFeature =
            Utils.dpToPx(context, SELECTOR_CIRCLE_RADIUS)
                .toFloat() + Utils.dpToPx(context, SELECTOR_STROKE_WIDTH)
        pickerCircleRadiusInPx = Utils.dpToPx(context, pickerCircleRadius)
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    fun setOnWhiteColorSelectedListener(listener: OnWhiteColorSelectedListener) {
        this.listener = listener
    }

    /**
     * Set only by configureColorPicker; until then sizing, drawing and touches do nothing of their
     * own.
     */
    private var isConfigured = false
    /**
     * Read once at construction as borderPaint's stroke width in dp; touch clamping also subtracts
     * twice this raw value from pixel bounds.
     */
    var borderWidth = 1f
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#33000000")
        style = Paint.Style.STROKE
        strokeWidth = Utils.dpToPx(context, this@WhiteColorPickerView.borderWidth).toFloat()
    }

    /**
     * Bounds of the temperature scale used by temperatureVal and getXPosition; keep min and max
     * different, since getXPosition divides by their difference.
     */
    private var MIN_WHITE_COLOR_TEMP : Int = 20
    private var MAX_WHITE_COLOR_TEMP : Int = 80
    private var needDragUpdate = true

    /** false holds back reports while dragging; the colour is reported when the finger lifts. */
    fun setNeedDragUpdate(needDragUpdate: Boolean) {
        this.needDragUpdate = needDragUpdate
    }

    /** Set before layout: the picture-control look is applied in onSizeChanged. */
    fun setCustomizeForPicControl(customize: Boolean) {
        customizeForPicControl = customize
        // Triggers a new measure pass so onMeasure can apply the 50dp desired height.
        requestLayout()
    }

    fun getSelectedColor(): Int = selectedColor
    /**
     * Neither setter moves the selector or redraws; the new bounds take effect on the next touch
     * or moveCircle.
     */
    fun setMinTemperature(minTemp : Int) {
        MIN_WHITE_COLOR_TEMP = minTemp
    }

    fun setMaxTemperature(maxTemp : Int) {
        MAX_WHITE_COLOR_TEMP = maxTemp
    }

    /**
     * Updated only on touches, from temperatureVal; moveCircle moves the selector without changing
     * it.
     */
    var temperature = 0

    val temperatureValue: Int
        get() = temperature


    private val temperatureVal: Int
        get() {
            // Inverse of getXPosition. Example: min 20, max 80, width 300, selectorX 150 gives 50.
            // A zero-width rect gives the minimum.
            val temperatureValue: Float = MIN_WHITE_COLOR_TEMP + (if (colorPickerRect.width() > 0f) selectorX / colorPickerRect.width() else 0f) * (MAX_WHITE_COLOR_TEMP - MIN_WHITE_COLOR_TEMP)
            // roundToInt rounds a tie upward, so 50.5 becomes 51.
            return temperatureValue.roundToInt()
        }


    /**
     * Both arrays come from the same list, so their lengths always match, as LinearGradient
     * requires. invalidate redraws, but the gradient and rect are only rebuilt in onSizeChanged.
     */
    fun configureColorPicker(colorsWithPosition: List<ColorsConstants.ColorWithPosition>) {
        this.colorsWithPosition = colorsWithPosition
        colorArray = colorsWithPosition.map { it.color }.toIntArray()
        colorPositions = colorsWithPosition.map { it.position }.toFloatArray()
        isConfigured = true
        invalidate()
    }

    /**
     * action is the MotionEvent action constant of the touch that produced the colour.
     */
    interface OnWhiteColorSelectedListener {
        fun onWhiteColorSelected(
            color: Int,
            action: Int,
        )
    }

    /**
     * Both branches span the full width and run the gradient horizontally along the rect's top
     * edge; CLAMP repeats the end colours beyond the first and last stops.
     */
    override fun onSizeChanged(
        w: Int,
        h: Int,
        oldw: Int,
        oldh: Int,
    ) {
        if (isConfigured) {
            // rect setup
            if (customizeForPicControl) {
                // Insets the strip 16dp from the top and bottom. Example: a 50dp-high view gives a
                // rect from 16dp to 34dp and a selectorY of 25dp.
                val padding = Utils.dpToPx(context, 16f).toFloat()
                val left = 0f
                val top = padding
                val right = w.toFloat()
                val bottom = (h - padding).toFloat()
                colorPickerRect.set(left, top, right, bottom)

                selectorY = (top + bottom) / 2f
                selectorX = x.coerceIn(colorPickerRect.left + padding, colorPickerRect.right + padding)

                // shader setup
                val gradient = LinearGradient(
                    left,
                    top,
                    right,
                    top,
                    colorArray,
                    colorPositions,
                    Shader.TileMode.CLAMP,
                )

                colorPalettePaint.shader = gradient
            } else {
                // paletteLength equals w and paletteHeight equals h, so left and top work out to 0
                // and the rect fills the view.
                val paletteLength = w * MULTIPLIER_ONE
                val paletteHeight = h.toFloat()

                val left = (w - paletteLength) / MULTIPLIER_TWO
                val top = (h - paletteHeight) / MULTIPLIER_TWO
                val right = left + paletteLength
                val bottom = top + paletteHeight
                colorPickerRect.set(left, top, right, bottom)

                // Starts the selector at the horizontal middle of the strip.
                selectorX = paletteLength / MULTIPLIER_TWO + left

                // shader setup
                val gradient =
                    LinearGradient(
                        left,
                        top,
                        right,
                        top,
                        colorArray,
                        colorPositions,
                        Shader.TileMode.CLAMP,
                    )

                colorPalettePaint.shader = gradient
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (isConfigured) {
            // One corner radius serves both modes, taken from the shared medium radius in dp.
            val corner = Utils.dpToPx(context, DimensionConstants.Radius.medium()).toFloat()
            val path = Path().apply {
                // Picture-control mode rounds all four corners.
                if (customizeForPicControl) {
                    // ---- Background palette (rounded rect)

                    addRoundRect(
                        colorPickerRect,
                        floatArrayOf(
                            corner, corner, // top-left
                            corner, corner, // top-right
                            corner, corner, // bottom-right
                            corner, corner, // bottom-left
                        ),
                        Path.Direction.CW,
                    )
                } else {
                    // The default path rounds only the top corners; the bottom edge is straight
                    // because the offset is 0.
                    val arcCornerToLineDifference = RADIUS_ZERO
                    // Top line
                    moveTo(colorPickerRect.left + corner, colorPickerRect.top)
                    lineTo(colorPickerRect.right - corner, colorPickerRect.top)

                    // Top-right arc
                    val topRightArcRect =
                        RectF(
                            colorPickerRect.right - MULTIPLIER_TWO * corner,
                            colorPickerRect.top,
                            colorPickerRect.right,
                            colorPickerRect.top + MULTIPLIER_TWO * corner,
                        )
                    // Sweeping 90 degrees from -90 runs from the top of the arc oval to its right
                    // side, forming the top-right corner.
                    arcTo(topRightArcRect, -DEGREE_NINETY, DEGREE_NINETY)

                    // Right line
                    lineTo(
                        colorPickerRect.right,
                        colorPickerRect.bottom - arcCornerToLineDifference,
                    )

                    // Bottom line
                    lineTo(
                        colorPickerRect.left,
                        colorPickerRect.bottom - arcCornerToLineDifference,
                    )

                    // Left line
                    lineTo(colorPickerRect.left, colorPickerRect.top + corner)

                    // Top-left arc
                    val topLeftArcRect =
                        RectF(
                            colorPickerRect.left,
                            colorPickerRect.top,
                            colorPickerRect.left + MULTIPLIER_TWO * corner,
                            colorPickerRect.top + MULTIPLIER_TWO * corner,
                        )
                    // Sweeping 90 degrees from -180 runs from the left side to the top, closing
                    // the top-left corner.
                    arcTo(topLeftArcRect, -DEGREE_ONE_HUNDRED_EIGHTY, DEGREE_NINETY)

                    // Path closing
                    close()
                }
            }
            // Fills the strip with the gradient paint set up in onSizeChanged.
            canvas.drawPath(path, colorPalettePaint)

            if (shouldShowCircle) {
                if (customizeForPicControl) {
                    // Repaints the selector paints on every draw, so after this branch runs
                    // selectorStrokePaint keeps the 1dp stroke and colour set here.
                    selectorInnerPaint.apply {
                        style = Paint.Style.FILL
                        color = Color.parseColor("#CF0D28")
                    }
                    selectorStrokePaint.apply {
                        style = Paint.Style.STROKE
                        color = Color.parseColor("#CF0D28")
                        strokeWidth = Utils.dpToPx(context, 1f).toFloat()
                    }
                    path.apply {
                        val drawingRect =
                            RectF(
                                0f,
                                0f + innerPickerCircleRadius * 2 + midOfView,
                                width.toFloat(),
                                10 - (innerPickerCircleRadius * 2 + midOfView),
                            )
                        addRoundRect(
                            drawingRect,
                            corner,
                            corner,
                            Path.Direction.CW,
                        )
                    }
                    canvas.drawPath(path, colorPalettePaint)
                    // A filled 5dp dot inside a 12dp ring, both centred on the selector.
                    canvas.drawCircle(
                        selectorX,
                        selectorY,
                        Utils.dpToPx(context, innerPickerCircleRadius).toFloat(),
                        selectorInnerPaint,
                    )
                    canvas.drawCircle(
                        selectorX,
                        selectorY,
                        Utils.dpToPx(context, pickerCircleRadius).toFloat(),
                        selectorStrokePaint,
                    )
                } else {
                    // white color patch
                    canvas.drawCircle(
                        selectorX,
                        selectorY,
                        RADIUS_ZERO,
                        selectedColorPaint,
                    )

                    // white color selector
                    canvas.drawCircle(
                        selectorX,
                        selectorY,
                        Utils.dpToPx(context, SELECTOR_CIRCLE_RADIUS).toFloat(),
                        selectorStrokePaint,
                    )
                }
            }
        }
    }
    private var midOfView = 0

    /**
     * Handles only down, move, up and cancel, and only once configured; other actions and
     * unconfigured touches go to the default View handling.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        val x = event.x
        val y = event.y
        when (action) {
            // Lift and cancel always notify the listener, whatever needDragUpdate says.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isConfigured) {
                    // Keeps the circle inside the view. Example: at density 3,
                    // pickerCircleRadiusInPx is 36, so with borderWidth 1 selectorX stays within
                    // 34 and width minus 38.
                    selectorX = x.coerceIn(pickerCircleRadiusInPx.toFloat() - 2 * borderWidth, width.toFloat() - pickerCircleRadiusInPx - 2 * borderWidth)
                    // Picture-control mode keeps the selector vertically centred; the default mode
                    // follows the finger.
                    selectorY = if (customizeForPicControl) selectorY else y
                    shouldShowCircle = true
                    // The raw x is used rather than the clamped selectorX, so the colour follows
                    // the finger even where the circle stops.
                    val clickedXPercentage = findXPercentage(x, colorPickerRect.width())
                    // Clamping into the first..last stop range keeps the range lookup non-null for
                    // touches at or beyond the edges, so an edge touch picks the end colour.
                    val widthPercentage = findClickedColorPositionPercentage(
                        xPercentage = clickedXPercentage,
                        maxColorRange = colorPositions.last(),
                    ).coerceIn(colorPositions.first(), colorPositions.last())
                    val colorArrayRange = findColorPositionRangeIndices(widthPercentage)
                    val selectedColor = findColor(colorArrayRange, widthPercentage)
                    selectedColorPaint.color = selectedColor
                    selectedColor.let {
                        this.selectedColor = it
                        temperature = temperatureVal
                        listener?.onWhiteColorSelected(it, action)
                    }
                    invalidate()
                    // Keeps scrolling parents from taking over the gesture while the selector is
                    // dragged.
                    parent?.requestDisallowInterceptTouchEvent(true)
                    return true
                }
            }
            // Unlike the lift branch, the position is not clamped to the stop range, so a point
            // beyond the first or last stop gives a null range and a transparent colour.
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_MOVE,
            -> {
                if (isConfigured) {
                    selectorX = x.coerceIn(pickerCircleRadiusInPx.toFloat() - 2 * borderWidth, width.toFloat() - pickerCircleRadiusInPx - 2 * borderWidth)
                    selectorY = if (customizeForPicControl) selectorY else y
                    shouldShowCircle = true

                    val clickedXPercentage = findXPercentage(x, colorPickerRect.width())
                    val widthPercentage = findClickedColorPositionPercentage(
                        xPercentage = clickedXPercentage,
                        maxColorRange = colorPositions.last(),
                    )
                    val colorArrayRange = findColorPositionRangeIndices(widthPercentage)
                    val selectedColor = findColor(colorArrayRange, widthPercentage)
                    selectedColorPaint.color = selectedColor
                    selectedColor.let {
                        this.selectedColor = it
                        temperature = temperatureVal
                        // Drag reports are sent only when needDragUpdate is true.
                        if (needDragUpdate)
                        listener?.onWhiteColorSelected(it, action)
                    }
                    invalidate()
                    parent?.requestDisallowInterceptTouchEvent(true)

                    // Consuming the down event makes the view receive the following move and up
                    // events.
                    return true
                }
            }
            else -> return super.onTouchEvent(event)
        }
        return super.onTouchEvent(event)
    }

    /**
     * Inverse of temperatureVal, measured from x = 0. Example: min 20, max 80, width 300,
     * temperature 50 gives 150. Out-of-range temperatures are not clamped, so 90 gives 350.
     */
    private fun getXPosition(temperature : Int) : Float {
        return (((temperature-MIN_WHITE_COLOR_TEMP)*colorPickerRect.width())/(MAX_WHITE_COLOR_TEMP- MIN_WHITE_COLOR_TEMP))
    }

    /**
     * Only moves and redraws the selector; selectedColor, temperature and the listener are left
     * untouched.
     */
    fun moveCircle(temperature : Int) {
        if (isConfigured) {
            selectorX = getXPosition(temperature)
            invalidate()
        }
    }

    /**
     * Returns the first adjacent pair of stops whose red, green and blue ranges each contain the
     * colour's channel; a channel that is the same at both stops must match exactly. Returns 0 to
     * 0 when no pair matches or the view is not configured.
     */
    private fun getColorFallenRange(color: Int): Pair<Int, Int> {
        if (isConfigured) {
            val red = (color shr 16) and 0xFF
            val green = (color shr 8) and 0xFF
            val blue = color and 0xFF

            for (i in 0 until colorArray.size - 1) {
                val startColor = colorArray[i]
                val endColor = colorArray[i + 1]

                val startRed = (startColor shr 16) and 0xFF
                val endRed = (endColor shr 16) and 0xFF

                val startGreen = (startColor shr 8) and 0xFF
                val endGreen = (endColor shr 8) and 0xFF

                val startBlue = startColor and 0xFF
                val endBlue = endColor and 0xFF

                // Check if the color falls within any consecutive pair of colors
                val isRedFallen = if (startRed > endRed) startRed >= red && red >= endRed else if (startRed < endRed) startRed <= red && red <= endRed else red == startRed
                val isGreenFallen = if (startGreen > endGreen) startGreen >= green && green >= endGreen else if (startGreen < endGreen) startGreen <= green && green <= endGreen else green == startGreen
                val isBlueFallen = if (startBlue > endBlue) startBlue >= blue && blue >= endBlue else if (startBlue < endBlue) startBlue <= blue && blue <= endBlue else blue == startBlue

                if (isRedFallen && isGreenFallen && isBlueFallen) {
                    return Pair(i, i + 1)
                }
            }
        }
        return 0 to 0
    }


    /**
     * Toggles the selector circles without changing the selected colour.
     */
    fun showCircle(showCircle : Boolean) {
        shouldShowCircle = showCircle
        invalidate()
    }

    /**
     * Only picture-control mode changes the measured size: a desired 50dp height is resolved
     * against the spec, so an AT_MOST 40dp limit gives 40dp and an unspecified height gives 50dp.
     */
    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (customizeForPicControl) {
            val desiredHeight = Utils.dpToPx(context, 50f)
            setMeasuredDimension(
                MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec),
            ) // keep the given width, resolve the height against the desired one
        }
    }
}
