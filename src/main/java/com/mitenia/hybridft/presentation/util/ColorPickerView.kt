/*
 * Draws a touchable color palette: a horizontal multi-stop hue gradient with a vertical
 * white-to-transparent fade over it, and a ring that marks the current selection.
 * configureColorPicker supplies the stops, onSizeChanged builds both shaders from them, and onDraw
 * paints them inside a path with rounded top corners. A touch inside the palette moves the ring
 * and interpolates the opaque RGB color between the two stops that bracket the touch's x. That
 * color goes to the listener together with the touch action, and the saturation getter turns the
 * ring's y into a percentage. moveCircle works the other way, placing the ring from a color and a
 * saturation.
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
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.DimensionConstants
import kotlin.math.roundToInt

/**
 * Until configureColorPicker has run, isConfigured is false and onSizeChanged, onDraw and
 * moveCircle do nothing, while onTouchEvent hands every event to View.
 */
class ColorPickerView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private val TAG = "ColorPickerView"
    private val MULTIPLIER_HUNDRED = 100f
    private val MULTIPLIER_ONE = 1f
    private val MULTIPLIER_TWO = 2
    private val MIN_SATURATION_VAL = 1
    private val SELECTOR_CIRCLE_RADIUS = 12f
    private val SELECTOR_STROKE_WIDTH = 3f
    private val DEGREE_NINETY = 90f
    private val DEGREE_ONE_HUNDRED_EIGHTY = 180f
    /**
     * Used as the fill radius of the selected-color circle and as the inset of the bottom corners,
     * which keeps those corners square.
     */
    private var RADIUS_ZERO = 0f

    private val colorPickerRect = RectF()
    private val colorPalettePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val saturationPalettePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val selectedColorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val selectorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val selectorStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * colorArray and colorPositions are parallel arrays built from this list, so index i of one
     * matches index i of the other. Both are lateinit and are only read after configureColorPicker
     * has set them.
     */
    private var colorsWithPosition: List<ColorsConstants.ColorWithPosition> = emptyList()
    private lateinit var colorArray: IntArray
    private lateinit var colorPositions: FloatArray
    private var shouldShowCircle: Boolean = true
    /**
     * Selector radius plus stroke width in pixels. It is kept free at the bottom so that full
     * saturation still leaves the whole ring inside the palette.
     */
    private var circleHeight: Float = 0f

    private var isConfigured: Boolean = false

    private var listener: OnColorSelectedListener? = null
    /**
     * Center of the selector ring in view pixels. Touches and moveCircle write it; onDraw and the
     * saturation getter read it.
     */
    var selectorX: Float = 0.0f
    var selectorY: Float = 0.0f

    /**
     * Last color picked by touch: opaque RGB from findColor, or Color.TRANSPARENT when no stop
     * pair brackets the touch.
     */
    var selectedColor: Int = 0

    // Saturation derived from the selector's vertical position, rounded to the nearest ten
    val saturation: Int
        get() {
            // Example: a height of 300 px and a circleHeight of 45 px give maxY 255, so a selector
            // at y 128 gives 128 / 255 * 100 = 50.2, which rounds to 50.
            val maxY = colorPickerRect.height() - circleHeight
            val y = if (selectorY > maxY) maxY else selectorY
            // Adding 5 before the integer division by 10 rounds to the nearest ten, half up. For
            // example 78 becomes 83 / 10 * 10 = 80, and 74 becomes 70.
            val value = ((y / maxY * MULTIPLIER_HUNDRED).roundToInt() + 5) / 10 * 10
            // The top row gives 0, which is raised to 1, so the result ranges from 1 to 100 and
            // never reads 0.
            return if (value <= MIN_SATURATION_VAL) MIN_SATURATION_VAL else value
        }

    /**
     * Sets up the white selector ring's stroke and computes circleHeight once from dp values; both
     * depend only on the context.
     */
    init {
        this.apply {
            selectorPaint.style = Paint.Style.FILL_AND_STROKE
            selectorPaint.color = Color.TRANSPARENT

            selectorStrokePaint.style = Paint.Style.STROKE
            selectorStrokePaint.color = Color.WHITE
            selectorStrokePaint.strokeWidth = Utils.dpToPx(context, SELECTOR_STROKE_WIDTH).toFloat()
            circleHeight =
                Utils.dpToPx(context, SELECTOR_CIRCLE_RADIUS).toFloat() + Utils.dpToPx(context, SELECTOR_STROKE_WIDTH)
        }
    }

    // This has to be called after init
    fun configureColorPicker(colorsWithPosition: List<ColorsConstants.ColorWithPosition>) {
        // The colors and positions come from the same list, so the arrays passed to LinearGradient
        // always have equal lengths.
        this.colorsWithPosition = colorsWithPosition
        this.colorArray = colorsWithPosition.map { it.color }.toIntArray()
        this.colorPositions = this.colorsWithPosition.map { it.position }.toFloatArray()
        this.isConfigured = true
        // The shaders are built in onSizeChanged, and only once isConfigured is true, so the stops
        // must be set before the view gets its size for the palette to be shaded.
        invalidate()
    }

    fun setOnColorSelectedListener(listener: OnColorSelectedListener) {
        this.listener = listener
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (this.isConfigured) {
            // MULTIPLIER_ONE is 1, so both paddings are 0 and the rect covers the whole view. For
            // example, w 400 and h 300 give (0, 0, 400, 300).
            val paddingX = (w - w * MULTIPLIER_ONE) / MULTIPLIER_TWO
            val paddingY = (h.toFloat() - h) / MULTIPLIER_TWO
            colorPickerRect.set(paddingX, paddingY, paddingX + w * MULTIPLIER_ONE, h + paddingY)

            // Hue runs left to right across the full width at the configured stop positions; CLAMP
            // repeats the edge colors outside the stops.
            val gradientShader = LinearGradient(
                paddingX,
                paddingY,
                paddingX + w * MULTIPLIER_ONE,
                paddingY,
                colorArray,
                colorPositions,
                Shader.TileMode.CLAMP
            )
            colorPalettePaint.shader = gradientShader

            // White at the top fading to transparent at the bottom, so the top looks washed out
            // and the bottom shows the full hue. The saturation getter matches this, giving low
            // values near the top.
            val saturationShader = LinearGradient(
                paddingX,
                paddingY,
                paddingX,
                h + paddingY,
                Color.WHITE,
                Color.TRANSPARENT,
                Shader.TileMode.CLAMP
            )
            saturationPalettePaint.shader = saturationShader
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (this.isConfigured) {
            // The corner radius comes from the shared medium dimension, converted to pixels on
            // every draw.
            val radius = Utils.dpToPx(this.context, DimensionConstants.Radius.medium()).toFloat()

            // Rounded top corners, square bottom corners
            val colorPickerBgPath = Path().apply {
                moveTo(colorPickerRect.left + radius, colorPickerRect.top)
                lineTo(colorPickerRect.right - radius, colorPickerRect.top)
                // A sweep of 90 degrees starting at -90 draws the top-right corner from the top
                // edge down to the right edge.
                arcTo(
                    RectF(
                        colorPickerRect.right - MULTIPLIER_TWO * radius,
                        colorPickerRect.top,
                        colorPickerRect.right,
                        colorPickerRect.top + MULTIPLIER_TWO * radius
                    ), -DEGREE_NINETY, DEGREE_NINETY
                )
                lineTo(colorPickerRect.right, colorPickerRect.bottom - RADIUS_ZERO)
                lineTo(colorPickerRect.left, colorPickerRect.bottom - RADIUS_ZERO)
                lineTo(colorPickerRect.left, colorPickerRect.top + radius)
                // A sweep of 90 degrees starting at -180 draws the top-left corner from the left
                // edge up to the top edge, and close() then joins the start point.
                arcTo(
                    RectF(
                        colorPickerRect.left,
                        colorPickerRect.top,
                        colorPickerRect.left + MULTIPLIER_TWO * radius,
                        colorPickerRect.top + MULTIPLIER_TWO * radius
                    ), -DEGREE_ONE_HUNDRED_EIGHTY, DEGREE_NINETY
                )
                close()
            }

            // The hue layer must be drawn before the fade; drawn in the other order, an opaque hue
            // would cover the white fade.
            canvas.drawPath(colorPickerBgPath, colorPalettePaint)
            canvas.drawPath(colorPickerBgPath, saturationPalettePaint)

            if (shouldShowCircle) {
                // Fills the selection with the picked color at radius RADIUS_ZERO, then draws the
                // white ring of SELECTOR_CIRCLE_RADIUS dp around the same center.
                canvas.drawCircle(selectorX, selectorY, RADIUS_ZERO, selectedColorPaint)
                canvas.drawCircle(
                    selectorX,
                    selectorY,
                    Utils.dpToPx(context, SELECTOR_CIRCLE_RADIUS)
                        .toFloat(),
                    selectorStrokePaint
                )
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        val x = event.x
        val y = event.y

        // Only down, up and move events handled while configured and inside the palette are
        // consumed. A move that leaves the rect goes to View and leaves the ring at its last
        // position.
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_MOVE ||
            !isConfigured || !colorPickerRect.contains(x, y)
        ) {
            return super.onTouchEvent(event)
        }

        selectorX = x
        selectorY = y

        // Any touch shows the ring again, even after showCircle(false).
        shouldShowCircle = true

        // Example: width 400 and x 100 give 25 percent, which scales to 0.25 when the last stop is
        // at 1.0.
        val xPercentage = findXPercentage(x, colorPickerRect.width())
        val clickedColorPosition =
            findClickedColorPositionPercentage(xPercentage, colorPositions[colorPositions.size - 1])
        val colorPositionRangeIndices = findColorPositionRangeIndices(clickedColorPosition)

        val color = findColor(colorPositionRangeIndices, clickedColorPosition)
        selectedColorPaint.color = color
        selectedColor = selectedColorPaint.color

        // The raw action is passed on, so the listener can tell a drag from the final lift.
        listener?.onColorSelected(selectedColor, action)

        invalidate()

        return true
    }

    private fun findXPercentage(x: Float, width: Float): Float {
        return x / width * MULTIPLIER_HUNDRED
    }

    private fun findClickedColorPositionPercentage(xPercentage: Float, maxColorRange: Float = 1.0F): Float {
        // Maps the x percentage onto the range from 0 to the last stop's position; the default of
        // 1.0 is not used here because the caller always passes the last position.
        return maxColorRange * xPercentage / MULTIPLIER_HUNDRED
    }

    /**
     * Stops are scanned in order and the first pair that brackets the position wins, so a position
     * exactly on a shared stop goes to the lower pair. With ascending positions, any value between
     * the smallest and largest stop is found.
     */
    private fun findColorPositionRangeIndices(colorPosPercent: Float): Pair<Int, Int>? {
        val startIndex = 0
        val endIndex = this.colorPositions.size - 1

        val minVal = this.colorPositions.minOrNull() ?: Float.NEGATIVE_INFINITY
        val maxVal = this.colorPositions.maxOrNull() ?: Float.POSITIVE_INFINITY

        // Outside the stop range, for example left of a first stop at 0.1, null is returned and
        // findColor gives Color.TRANSPARENT.
        if (colorPosPercent < minVal || colorPosPercent > maxVal) {
            return null
        }

        for (i in startIndex until endIndex) {
            if (this.colorPositions[i] <= colorPosPercent && colorPosPercent <= this.colorPositions[i + 1]) {
                return Pair(i, i + 1)
            }
        }

        return null
    }

    /**
     * Interpolates each channel linearly between the bracketing stops, and alpha is dropped
     * because Color.rgb is opaque. Example: red (255,0,0) at 0 and yellow (255,255,0) at 0.5,
     * clicked at 0.25, give (255,127,0).
     */
    private fun findColor(colorPositionRangeIndices: Pair<Int, Int>?, clickedColorPosition: Float): Int {
        if (colorPositionRangeIndices != null && this.isConfigured) {
            val colorPosA = this.colorPositions[colorPositionRangeIndices.first]
            val colorPosB = this.colorPositions[colorPositionRangeIndices.second]
            val colorA = this.colorArray[colorPositionRangeIndices.first]
            val colorB = this.colorArray[colorPositionRangeIndices.second]

            val colorARed = Color.red(colorA)
            val colorAGreen = Color.green(colorA)
            val colorABlue = Color.blue(colorA)
            val colorBRed = Color.red(colorB)
            val colorBGreen = Color.green(colorB)
            val colorBBlue = Color.blue(colorB)

            return Color.rgb(
                getFinalVal(colorARed, colorBRed, colorPosA, colorPosB, clickedColorPosition, colorPosA),
                getFinalVal(colorAGreen, colorBGreen, colorPosA, colorPosB, clickedColorPosition, colorPosA),
                getFinalVal(colorABlue, colorBBlue, colorPosA, colorPosB, clickedColorPosition, colorPosA)
            )
        }
        return Color.TRANSPARENT
    }

    fun moveCircle(color: Int, saturation: Int) {
        if (isConfigured) {
            val outerColor = color
            // Gives the first adjacent stop pair whose channels enclose the color, or (0,0) when
            // none do. For (0,0) both ends are the same color, so y becomes 0 below.
            val idxRange = getColorFallenRange(outerColor)
            val startIdx = idxRange.first
            val endIdx = idxRange.second
            val colorPosA = colorPositions[startIdx]
            val colorPosB = colorPositions[endIdx]
            val colorA = colorArray[startIdx]
            val colorB = colorArray[endIdx]

            // Shifting and masking with 0xff reads each 8-bit channel and ignores alpha.
            val colorARed = colorA shr 16 and 0xff
            val colorBRed = colorB shr 16 and 0xff
            val colorAGreen = colorA shr 8 and 0xff
            val colorBGreen = colorB shr 8 and 0xff
            val colorABlue = colorA and 0xff
            val colorBBlue = colorB and 0xff

            val redSame = colorARed == colorBRed
            val greenSame = colorAGreen == colorBGreen
            val blueSame = colorABlue == colorBBlue
            val freq: Float?
            val value: Float
            val startVal: Float
            val endVal: Float
            val rgbVal: Int

            // Only the first channel that differs between the two stops (red, then green, then
            // blue) is used to invert the interpolation, because a constant channel carries no
            // position.
            if (!redSame) {
                rgbVal = outerColor shr 16 and 0xff
                startVal = colorARed.toFloat()
                endVal = colorBRed.toFloat()
            } else if (!greenSame) {
                rgbVal = outerColor shr 8 and 0xff
                startVal = colorAGreen.toFloat()
                endVal = colorBGreen.toFloat()
            } else if (!blueSame) {
                rgbVal = outerColor and 0xff
                startVal = colorABlue.toFloat()
                endVal = colorBBlue.toFloat()
            } else {
                rgbVal = 0
                startVal = 0f
                endVal = 0f
            }

            val y: Float
            // Solves the linear ramp for the position. Example: green going from 0 at 0 to 255 at
            // 0.5 gives freq 510, so a green of 127 gives y = 127 / 510 ≈ 0.249.
            if (startVal > endVal) {
                freq = (startVal - endVal) / (colorPosB - colorPosA)
                value = startVal - rgbVal
                y = value / freq + colorPosA
            } else if (startVal < endVal) {
                freq = (endVal - startVal) / (colorPosB - colorPosA)
                value = rgbVal - startVal
                y = value / freq + colorPosA
            } else {
                y = 0.0f
            }

            val percentage = y * MULTIPLIER_HUNDRED
            // Multiplying by 100 and dividing by 100 cancel, so xVal is width * y, for example 400
            // * 0.249 ≈ 99.6 px.
            var xVal = colorPickerRect.width() * percentage / MULTIPLIER_HUNDRED
            val lastArrayVals = colorPositions.takeLast(2)
            val topArrayVals = colorPositions.take(2)

            // When y lands exactly on one of the first two or last two stop positions, the ring
            // only moves right. For example, a y of 0 on a first stop at 0 keeps the current
            // selectorX.
            if (lastArrayVals.contains(y)) {
                if (xVal > selectorX) {
                    selectorX = xVal
                }
            } else if (topArrayVals.contains(y)) {
                if (xVal > selectorX) {
                    selectorX = xVal
                }
            } else {
                selectorX = xVal
            }

            // Handling saturation 0 to 100 percentage
            if (saturation == MIN_SATURATION_VAL) {
                // show circle at top. We are drawing circle from center of the circle so to keep the
                // circle in the range.
                selectorY = colorPickerRect.top + (colorPickerRect.height() - circleHeight) / MULTIPLIER_HUNDRED
            } else {
                // The ring is placed at top + saturation percent of (height - circleHeight). For
                // example, height 300, circleHeight 45 and saturation 50 give 127.5, which the
                // saturation getter reads back as 50.
                selectorY = colorPickerRect.top +
                        (saturation * ((colorPickerRect.height() - circleHeight) / MULTIPLIER_HUNDRED))
            }
            // Only the ring moves; selectedColor and the listener are not updated here.
            invalidate()
        }
    }

    /**
     * A pair matches when each channel of the color lies in the closed range between the two
     * stops' channels, and a channel that is equal at both stops must match exactly. Example:
     * (255,127,0) lies between red and yellow.
     */
    private fun getColorFallenRange(color: Int): Pair<Int, Int> {
        if (isConfigured) {
            val red = color shr 16 and 0xff
            val green = color shr 8 and 0xff
            val blue = color and 0xff
            for (i in 0 until colorArray.size - 1) {
                val colorA = colorArray[i]
                val colorB = colorArray[i + 1]
                val colorARed = colorA shr 16 and 0xff
                val colorBRed = colorB shr 16 and 0xff
                val colorAGreen = colorA shr 8 and 0xff
                val colorBGreen = colorB shr 8 and 0xff
                val colorABlue = colorA and 0xff
                val colorBBlue = colorB and 0xff
                // The nested branches pick the direction of each channel's comparison, so both
                // rising and falling channels are tested against the same closed range.
                when (colorARed > colorBRed) {
                    true -> {
                        val redRange = colorARed >= red && red >= colorBRed
                        when (colorAGreen > colorBGreen) {
                            true -> {
                                val greenRange = colorAGreen >= green && green >= colorBGreen
                                when (colorABlue > colorBBlue) {
                                    true -> {
                                        val blueRange = colorABlue >= blue && blue >= colorBBlue
                                        if (redRange && greenRange && blueRange) {
                                            return Pair(i, i + 1)
                                        }
                                    }

                                    false -> {
                                        val blueRange = colorABlue <= blue && blue <= colorBBlue
                                        if (redRange && greenRange && blueRange) {
                                            return Pair(i, i + 1)
                                        }
                                    }
                                }
                            }

                            false -> {
                                val greenRange = colorAGreen <= green && green <= colorBGreen
                                when (colorABlue > colorBBlue) {
                                    true -> {
                                        val blueRange = colorABlue >= blue && blue >= colorBBlue
                                        if (redRange && greenRange && blueRange) {
                                            return Pair(i, i + 1)
                                        }
                                    }

                                    false -> {
                                        val blueRange = colorABlue <= blue && blue <= colorBBlue
                                        if (redRange && greenRange && blueRange) {
                                            return Pair(i, i + 1)
                                        }
                                    }
                                }

                            }
                        }
                    }

                    false -> {
                        // Equal red at both stops falls into this branch, where red must equal
                        // that value exactly.
                        val redRange = if (colorARed < colorBRed) colorARed <= red && red <= colorBRed
                        else red == colorARed

                        when (colorAGreen > colorBGreen) {
                            true -> {
                                val greenRange = colorAGreen >= green && green >= colorBGreen
                                when (colorABlue > colorBBlue) {
                                    true -> {
                                        val blueRange = colorABlue >= blue && blue >= colorBBlue
                                        if (redRange && greenRange && blueRange) {
                                            return Pair(i, i + 1)
                                        }
                                    }

                                    false -> {
                                        val blueRange = if (colorABlue < colorBBlue)
                                            colorABlue <= blue && blue <= colorBBlue
                                        else blue == colorABlue
                                        if (redRange && greenRange && blueRange) {
                                            return Pair(i, i + 1)
                                        }
                                    }
                                }
                            }

                            false -> {
                                val greenRange = if (colorAGreen < colorBGreen)
                                    colorAGreen <= green && green <= colorBGreen
                                else green == colorAGreen

                                when (colorABlue > colorBBlue) {
                                    true -> {
                                        val blueRange = colorABlue >= blue && blue >= colorBBlue
                                        if (redRange && greenRange && blueRange) {
                                            return Pair(i, i + 1)
                                        }
                                    }

                                    false -> {
                                        val blueRange = if (colorABlue < colorBBlue)
                                            colorABlue <= blue && blue <= colorBBlue
                                        else blue == colorABlue
                                        if (redRange && greenRange && blueRange) {
                                            return Pair(i, i + 1)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Also returned when nothing matches, which places the computation on the first stop.
        return Pair(0, 0)
    }

    fun showCircle(showCircle: Boolean) {
        // Hides or shows the ring around the selection without changing the selected color.
        shouldShowCircle = showCircle
        invalidate()
    }

    /**
     * Linear interpolation of one channel between two stops, truncated toward zero by toInt().
     * colorPosStart is always colorPosA at the call sites.
     */
    private fun getFinalVal(
        colorARGB: Int,
        colorBRGB: Int,
        colorPosA: Float,
        colorPosB: Float,
        colorPosClicked: Float,
        colorPosStart: Float
    ): Int {
        val diff = colorARGB - colorBRGB
        // Equal channels return at once, which also covers stops that share a position.
        if (diff == 0) return colorARGB

        val freq: Float?
        if (colorARGB < colorBRGB) {
            // Rises from A: with 0 to 255 over 0.5, freq is 510, and a clicked position 0.25 past
            // the start adds 127.
            freq = (colorBRGB - colorARGB) / (colorPosB - colorPosA)
            return colorARGB + ((colorPosClicked - colorPosStart) * freq).toInt()
        } else {
            // Falls from A: diff is positive, so the scaled distance is subtracted from A's
            // channel.
            freq = diff / (colorPosB - colorPosA)
            return colorARGB - ((colorPosClicked - colorPosStart) * freq).toInt()
        }
    }

    // Interface to listen when a color is selected on the ColorPickerView
    interface OnColorSelectedListener {
        /**
         * Receives the picked opaque color, or Color.TRANSPARENT, together with the MotionEvent
         * action that produced it.
         */
        fun onColorSelected(color: Int, action: Int)
    }
}
