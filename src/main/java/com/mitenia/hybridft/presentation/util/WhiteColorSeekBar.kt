/*
 * Draws a horizontal gradient band of white tones with a circular selector, and maps the
 * selector's x position to a palette color and to a temperature between a minimum and a maximum
 * (20 and 80 by default). onMeasure fixes the height from the selector ring size, onSizeChanged
 * sets the band rectangle and builds the gradient shader, and onDraw paints the band and selector
 * from that state. Touches move selectorX, interpolate the color between the two enclosing palette
 * stops, derive the temperature and report both to the listener. moveCircle and
 * moveCircleToSelectedtemperature work the other way, placing the selector from a color or a
 * temperature, and they scale by the band width, so the view must have been sized first.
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
import kotlin.math.roundToInt

/**
 * Only the (Context, AttributeSet) constructor exists, so creating the view in code also needs an
 * AttributeSet.
 */
class WhiteColorSeekBar(context: Context,attrs: AttributeSet) :
    View(context,attrs) {
    /**
     * Covers the whole view once onSizeChanged runs; until then it is empty, so touches are
     * ignored and width-based positions come out as 0.
     */
    private var colorPickerRect = RectF()   // specifies color band
    private val colorPalettePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val selectedColorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val selectorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val selectorInnerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val selectorStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var listener: OnWhiteColorSelectedListener? = null
    /**
     * Radius of the selector ring in dp; doubled in pixels, it sets the requested view height.
     */
    private val pickerCircleRadius = 12f

    /**
     * Used as dp for the filled selector dot but as raw pixels for the band edges in onDraw.
     */
    private var innerPickerCircleRadius:Float = 5f
    /**
     * Extra pixels added on top of the ring diameter when the height is requested.
     */
    private val pickerInnerCircleDiameterOffset = 4
    var selectorX: Float = 0.toFloat()
    var selectorY: Float = 0.toFloat()
    /**
     * Temperature range ends; calculateTemperatureVal and getXPosition map linearly between them
     * across the band width, and the setters below change them without moving the selector.
     */
    private var MIN_WHITE_COLOR_TEMP = 20
    private var MAX_WHITE_COLOR_TEMP = 80
    /**
     * Stops for both the gradient and the interpolation. They must stay ascending and have as many
     * entries as colorArray, because LinearGradient rejects mismatched lengths and the lookups use
     * the same index in both arrays. The shader is built only in onSizeChanged, so replacing
     * either array later does not recolor the band until the size changes.
     */
    var colorPositions : FloatArray = floatArrayOf(0.0f, 0.25f, 0.5f, 0.75f, 1.0f)
    var colorArray:IntArray =  intArrayOf(
        Color.rgb(255,215,131),
        Color.rgb(255,244,225),
        Color.rgb(255,255,254),
        Color.rgb(230,245,251),
        Color.rgb(213,240,253))
    /**
     * Null until a touch or moveCircle sets it; while it is null, moveCircleToSelectedColor falls
     * back to a random palette color.
     */
    var selectedColor:Int? = null
    var temperature: Int = 0
    private var midOfView: Int = 0
    /**
     * Pixel size of the ring radius, computed once here; onDraw still converts pickerCircleRadius
     * itself.
     */
    private var pickerCircleRadiusInPx: Int = 0
    private var pickerCircleDiameterInPx: Int = 0 // Store this to avoid re-calculating this value, everytime

    init {

        selectorPaint.style = Paint.Style.FILL_AND_STROKE
        selectorPaint.color = Color.TRANSPARENT

        selectorInnerPaint.style = Paint.Style.FILL
        selectorInnerPaint.color = Colors.primary().rgbColor

        selectorStrokePaint.style = Paint.Style.STROKE
        selectorStrokePaint.color = Colors.primary().rgbColor
        // dp values go through Utils.dpToPx, so the stroke width and ring size follow the screen
        // density.
        selectorStrokePaint.strokeWidth = Utils.dpToPx(context,BorderWidthStyle.small()).toFloat()

        pickerCircleRadiusInPx = Utils.dpToPx(context,pickerCircleRadius)
        pickerCircleDiameterInPx = pickerCircleRadiusInPx * 2
    }

    fun setOnWhiteColorSelectedListener(listener: OnWhiteColorSelectedListener) {
        this.listener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = resolveSizeAndState(MeasureSpec.getSize(widthMeasureSpec), widthMeasureSpec, 0)
        // Width takes whatever the parent offers. Height asks for the ring diameter plus the
        // offset; for example, if 12 dp converts to 24 px, it requests 48 + 4 = 52 px when the
        // parent allows it.
        val height = resolveSizeAndState(pickerCircleDiameterInPx + pickerInnerCircleDiameterOffset, heightMeasureSpec, 0)
        // Cached for onDraw, which places the band edges relative to this middle.
        midOfView = (height / 2).toInt()
        setMeasuredDimension(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        val colorPickerWidth = (w * 1f)
        val colorPickerHeight = (h * 1f)
        val colorPickerX = (w - colorPickerWidth) / 2f
        val colorPickerY = (h - colorPickerHeight) / 2f

        // The multipliers of 1 make the band exactly the view, so colorPickerX and colorPickerY
        // are 0 and a touch x needs no offset before becoming a fraction of the width.
        colorPickerRect.set(colorPickerX, colorPickerY, colorPickerX + colorPickerWidth, colorPickerY + colorPickerHeight)
        // The selector always sits on the vertical center; afterwards only selectorX changes.
        selectorY = colorPickerY + colorPickerHeight/2
        // The gradient runs from the left edge to the right edge; CLAMP repeats the edge colors
        // beyond the ends.
        val colorPickerShader = LinearGradient(colorPickerX, colorPickerY, colorPickerX + colorPickerWidth, colorPickerY, colorArray, colorPositions, Shader.TileMode.CLAMP)
        colorPalettePaint.setShader(colorPickerShader)
    }

    override fun onDraw(canvas: Canvas) {
        val path = Path()
        // Both band edges are offset from midOfView by twice innerPickerCircleRadius, read here as
        // raw pixels; the corners use Radius.medium() for both x and y.
        path.addRoundRect(RectF(0.0f, midOfView.toFloat() + innerPickerCircleRadius*2f +0f, width.toFloat(), height.toFloat() - (midOfView.toFloat()  + innerPickerCircleRadius*2f)),
            Radius.medium(), Radius.medium(), Path.Direction.CW)

        canvas.drawPath(path,colorPalettePaint)
        // Draws a filled dot of innerPickerCircleRadius dp, then a primary-colored ring of
        // pickerCircleRadius dp, both centered on the selector and over the band.
        canvas.drawCircle(selectorX, selectorY, Utils.dpToPx(context, innerPickerCircleRadius).toFloat(), selectorInnerPaint)
        canvas.drawCircle(selectorX, selectorY, Utils.dpToPx(context,pickerCircleRadius).toFloat(), selectorStrokePaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        val x = event.x
        val y = event.y
        when (action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Only touches inside the band move the selector; any other touch falls through to
                // the default handling at the end.
                if (colorPickerRect.contains(x, y)) {
                    selectorX = x.toFloat()
                    // Touch x becomes a stop position. For example, x = 100 on a 400 px band gives
                    // 25 percent, which the last stop of 1.0 scales to 0.25; that lies in the
                    // first segment (0, 1).
                    val xPositionPercent = findXPercentage(x.toFloat(), colorPickerRect.width())
                    val maxColorRange = colorPositions[colorPositions.size-1]
                    val clickedCompanyColorPosition = findClickedColorPositionPercentage(xPositionPercent, maxColorRange)
                    var colorPositionPair = findColorPositionRangeIndices(clickedCompanyColorPosition)
                    // For that 0.25, the interpolation returns rgb(255, 244, 225), the second
                    // palette color, and calculateTemperatureVal gives 20 + 100 / 400 * 60 = 35.
                    val interpolatedColorFinal: Int = findColor(colorPositionPair,clickedCompanyColorPosition,colorPickerRect.left)
                    selectedColorPaint.color = interpolatedColorFinal
                    selectedColor = selectedColorPaint.color
                    temperature = calculateTemperatureVal()
                    // Only touch updates notify the listener; moveCircle and
                    // moveCircleToSelectedtemperature change state silently.
                    selectedColor?.let { listener?.onWhiteColorSelected(it,temperature) }
                    invalidate()
                    if (parent != null) {
                        // Keeps scrolling parents from intercepting the later moves of this drag.
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                    // Returning true for DOWN keeps the following MOVE events coming to this view.
                    return true
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (parent != null) {
                    // Up and cancel are consumed as well, and they also keep the parent from
                    // intercepting.
                    parent.requestDisallowInterceptTouchEvent(true)
                }
                return true
            }
            else -> return super.onTouchEvent(event)
        }

        return super.onTouchEvent(event)
    }

    /**
     * Maps selectorX linearly back onto the temperature range and rounds to the nearest whole
     * number; a zero width yields the minimum instead of dividing by zero.
     */
    private fun calculateTemperatureVal():Int{
        val totalRange = (MAX_WHITE_COLOR_TEMP - MIN_WHITE_COLOR_TEMP)
        val currentPos = selectorX
        val widthRange = colorPickerRect.width()
        return (MIN_WHITE_COLOR_TEMP + (if (widthRange > 0f) currentPos / widthRange else 0f) *totalRange).roundToInt()
    }

    /**
     * Returns the first adjacent stop pair whose closed interval holds the position, so a value
     * exactly on a stop picks the lower segment (0.25 gives (0, 1), not (1, 2)); positions outside
     * the stops give null.
     */
    private fun findColorPositionRangeIndices(colorPosPercent : Float) : Pair<Int,Int>? {
        var minColorPositionVal = colorPositions.minOrNull() ?: Float.NEGATIVE_INFINITY
        var maxColorPositionVal = colorPositions.maxOrNull() ?: Float.POSITIVE_INFINITY
        // Don't look for a color outside the range of the palette positions.
        if(colorPosPercent < minColorPositionVal ||
            colorPosPercent > maxColorPositionVal)
        {
            return null
        }
        else {
            for (colors in 0 until colorPositions.size - 1) {
                if (colorPositions[colors] <= colorPosPercent && colorPosPercent <= colorPositions[colors + 1]) {
                    return Pair(colors, colors + 1)
                }
            }
        }
        return null
    }

    /*
        Calculate the final color values for red,green and Blue components
        and return the color of the given position.
     */
    private fun findColor(colorPositionPair: Pair<Int, Int>?,clickedColorPosition: Float,startPosition:Float): Int {

        // A null pair yields 0; otherwise each channel is interpolated separately between the
        // segment's two colors.
        if(colorPositionPair != null) {
            val startFreq = colorPositions[colorPositionPair.first]
            val endFreq = colorPositions[colorPositionPair.second]
            val startingColor = colorArray[colorPositionPair.first]
            val endColor = colorArray[colorPositionPair.second]

            // Extract startColor RGB values
            val startRed = Color.red(startingColor)
            val startGreen = Color.green(startingColor)
            val startBlue = Color.blue(startingColor)

            // Extract endColor RGB values
            val endRed = Color.red(endColor)
            val endGreen = Color.green(endColor)
            val endBlue = Color.blue(endColor)

            // Interpolation starts at the position of the range's first color
            val finalRed = getFinalVal(startRed,endRed,startFreq,endFreq,clickedColorPosition,startFreq)
            val finalGreen = getFinalVal(startGreen,endGreen,startFreq,endFreq,clickedColorPosition,startFreq)
            val finalBlue = getFinalVal(startBlue,endBlue,startFreq,endFreq,clickedColorPosition,startFreq)

            return Color.rgb(finalRed, finalGreen, finalBlue)
        }
        return 0
    }

    /**
     * Inverse of calculateTemperatureVal: with min 20, max 80 and a 400 px band, temperature 35
     * gives (15 * 400) / 60 = 100.
     */
    fun moveCircleToSelectedtemperature(){
        selectorX = getXPosition(temperature)
        invalidate()
    }

    fun moveCircleToSelectedColor(){
        // Prefers the last chosen color; with none, a random palette color is used, and a palette
        // color maps exactly onto its stop.
        selectedColor?.let { moveCircle(it) } ?: run {
            moveCircle(randomColor)
        }
    }

    /**
     * Finds the segment that encloses the color, picks the first of red, green and blue that
     * changes across it, and inverts the linear interpolation on that channel to get a stop
     * position, which is then scaled to pixels. For example, rgb(243, 250, 252) falls in (2, 3);
     * red falls from 255 to 230 over 0.25, a step of 100 per unit, so the position is 0.5 + 12 /
     * 100 = 0.62 and selectorX is 248 on a 400 px band.
     */
    fun moveCircle(color:Int){
        val fallenRange = getColorFallenRange(color)
        val r = (color shr 16) and 0xFF   // extract red  component
        val g = (color shr 8) and 0xFF    // extract green component
        val b = (color shr 0) and 0xFF    // extract blue component
        val startPos = colorPositions[fallenRange.first]
        val endPos = colorPositions[fallenRange.second]

        // Extract startColor RGB values
        val startRed = Color.red(colorArray[fallenRange.first])
        val startGreen = Color.green(colorArray[fallenRange.first])
        val startBlue = Color.blue(colorArray[fallenRange.first])

        // Extract endColor RGB values
        val endRed = Color.red(colorArray[fallenRange.second])
        val endGreen = Color.green(colorArray[fallenRange.second])
        val endBlue = Color.blue(colorArray[fallenRange.second])

        val isRSame = startRed == endRed
        val isGSame = startGreen == endGreen
        val isBSame = startBlue == endBlue

        var colorPositionVal = 0.0f

        val startProgress: Int
        val endProgress: Int
        val colorProgress: Int

        // Use the first channel that changes across the range
        if(!isRSame){
            startProgress = startRed
            endProgress = endRed
            colorProgress = r
        }else if(!isGSame){
            startProgress = startGreen
            endProgress = endGreen
            colorProgress = g
        }else if(!isBSame){
            startProgress = startBlue
            endProgress = endBlue
            colorProgress = b
        }else{
            startProgress = 0
            endProgress = 0
            colorProgress = 0
        }

       if(startProgress > endProgress){
           val step = (startProgress - endProgress) / (endPos - startPos)
           colorPositionVal = startPos + (startProgress - colorProgress)/step
       }else if(startProgress == endProgress){
           // When no channel changes, including the (0, 0) fallback for a color outside every
           // segment, the selector goes to the left edge.
           colorPositionVal = 0f
       }
       else{
           val step = (endProgress - startProgress)/(endPos - startPos)
           colorPositionVal = startPos + (colorProgress - startProgress)/step.toFloat()
       }

        val colorPercent = colorPositionVal * 100
        selectorX = (colorPercent * (colorPickerRect.width()))/100
        // Stores the given color itself rather than the color interpolated at the new position,
        // and updates the temperature without notifying the listener.
        selectedColor = color
        temperature = calculateTemperatureVal()
        invalidate()
    }

    /**
     * Given a color, find the pair of adjacent palette indices whose colors enclose it on
     * the red, green and blue channels. Returns (0, 0) when no such pair exists.
     */
    private fun getColorFallenRange(clickedPosition: Int) : Pair<Int,Int> {
        // Decompose the clicked color into red, green and blue components
        val clickedColorRed = (clickedPosition shr 16) and 0xFF   // extract red  component
        val clickedColorGreen = (clickedPosition shr 8) and 0xFF    // extract green component
        val clickedColorBlue = (clickedPosition shr 0) and 0xFF    // extract blue component

        // iterate through all colors to find the range that we are looking for
        for (colors in 0 until colorArray.size-1)
        {
            // Each channel must lie between the segment's endpoint values, inclusive and in either
            // direction, or equal them when they are the same. The first segment that passes all
            // three channels wins; rgb(243, 250, 252) fails the first two segments on red 255 and
            // matches (2, 3).
            val startingColor = colorArray[colors]
            val endColor = colorArray[colors+1]

            val startRed = (startingColor shr 16) and 0xFF
            val endRed = (endColor shr 16) and 0xFF
            val startGreen = (startingColor shr 8) and 0xFF
            val endGreen = (endColor shr 8) and 0xFF
            val startBlue = (startingColor shr 0) and 0xFF
            val endBlue = (endColor shr 0) and 0xFF

            val rFallsInRange:Boolean = when {
                startRed > endRed -> startRed >= clickedColorRed && clickedColorRed >= endRed
                startRed < endRed -> startRed <= clickedColorRed && clickedColorRed <= endRed
                else -> clickedColorRed == startRed
            }
            val gFallsInRange:Boolean = when {
                startGreen > endGreen -> startGreen >= clickedColorGreen && clickedColorGreen >= endGreen
                startGreen < endGreen -> startGreen <= clickedColorGreen && clickedColorGreen <= endGreen
                else -> clickedColorGreen == startGreen
            }
            val bFallsInRange:Boolean = when {
                startBlue > endBlue -> startBlue >= clickedColorBlue && clickedColorBlue >= endBlue
                startBlue < endBlue -> startBlue <= clickedColorBlue && clickedColorBlue <= endBlue
                else -> clickedColorBlue == startBlue
            }

            if(rFallsInRange &&
                gFallsInRange &&
                bFallsInRange)
            {

                return Pair(colors,colors+1)
            }
        }

        // Colors outside every segment fall back to (0, 0), which moveCircle turns into position
        // 0.
        return Pair(0,0)
    }

    val isViewRendered : Boolean get() {
        // Callers can check this before moveCircle or moveCircleToSelectedtemperature, which
        // compute 0 until the band has a width.
        return width > 0 && height > 0
    }

    val randomColor : Int get() {
        // Each read picks a new entry at random.
        return colorArray[colorArray.indices.random()]
    }
    fun getColorFromTemperature(temperature:Int):Int{
        val indexStart = MIN_WHITE_COLOR_TEMP
        // Integer step, (80 - 20) / 5 = 12 by default. The quotient below is also Int division, so
        // it is truncated toward zero before Math.ceil sees it. Temperature 35 gives 15 / 12 = 1
        // and colorArray[1]; temperature 80 gives 5, which is clamped to the last color.
        val stepIncrement = (MAX_WHITE_COLOR_TEMP-indexStart)/colorArray.size
        var getIndexVal = Math.ceil(((temperature-indexStart)/(stepIncrement)).toDouble()).toInt()
        return if(getIndexVal >= colorArray.size){
            colorArray[colorArray.size-1]
        }else{
            colorArray[getIndexVal]
        }
    }

    private fun getXPosition(temperature:Int):Float{
        // The product with the width is a Float, so the division by the Int range happens in
        // floating point.
        return ((temperature- MIN_WHITE_COLOR_TEMP) * colorPickerRect.width())/((MAX_WHITE_COLOR_TEMP- MIN_WHITE_COLOR_TEMP))
    }

    interface OnWhiteColorSelectedListener {
        /**
         * Receives the interpolated color and the rounded temperature after each touch that moves
         * the selector.
         */
        fun onWhiteColorSelected(color: Int,temperature: Int)
    }

    fun setMinTemperature(minTemp:Int){
        // Changes the range for later calculations only; the stored temperature and the selector
        // stay where they are.
        MIN_WHITE_COLOR_TEMP = minTemp
    }

    fun setMaxTemperature(maxTemp:Int)
    {
        MAX_WHITE_COLOR_TEMP = maxTemp
    }

    private fun findClickedColorPositionPercentage(xPercentage: Float, maxColorRange: Float = 1.0f): Float {
        // Scales a 0 to 100 percentage onto 0 to maxColorRange, the last stop.
        return xPercentage * maxColorRange / 100
    }

    private fun findXPercentage(x: Float, width: Float): Float {
        // Relies on the band starting at x = 0, which onSizeChanged sets up.
        return (x)/ width * 100
    }


    private fun getFinalVal(
        startColorVal: Int,
        endColorVal: Int,
        startFreq: Float,
        endFreq: Float,
        clickedColorPosition: Float,
        startPosition: Float
    ): Int {
        // Interpolates one channel linearly between the segment ends and truncates with toInt. For
        // example, red from 255 to 230 over stops 0.5 to 0.75 gives, at 0.625, 255 - (0.125 * 100)
        // = 255 - 12 = 243.
        val startEndDiff = startColorVal - endColorVal
        // Colors have same values
        if (startEndDiff == 0) {
            return startColorVal
        }

        // Value rises along the range: y = y1 + (x - x1) * m
        //  m = (y2-y1)/(x2-x1)  ->  m = (endColorVal-startColorVal)/(endFreq-startFreq)
        if (startColorVal < endColorVal) {
            // The Int difference divided by a Float width gives a Float slope, so fractional
            // slopes are kept until the final toInt.
            return startColorVal + ((clickedColorPosition - startPosition)*((endColorVal - startColorVal) / (endFreq - startFreq))).toInt()
        }

        // Value falls along the range: y = y1 - (x - x1) * |m|
        //  |m| = (y1-y2)/(x2-x1)  ->  startEndDiff/(endFreq-startFreq)
        else {

            return  startColorVal - ((clickedColorPosition - startPosition)*(startEndDiff / (endFreq - startFreq))).toInt()
        }
    }
}
