package com.mitenia.hybridft.presentation.lightstripdevicedetail.shadowview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout
import com.mitenia.hybridft.R
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.roundToInt

/**
 * A RelativeLayout that draws its own background: a rectangle (with per-corner radii) or an oval,
 * filled with a colour or a gradient, with an optional soft shadow on one side, a pressed colour,
 * and an optional scale animation on click. Attributes: R.styleable.ComplexView.
 */
class ComplexView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val fillColor: Int
    private val onclickColor: Int?
    private val gradientColors: IntArray?
    private val gradientType: Int
    private val gradientAngle: Int
    private val shape: Int
    private val radii: FloatArray
    private val shadow: Boolean
    private val shadowColor: Int
    private val shadowSpread: Float
    private val shadowPosition: Int
    private val animate: Boolean
    private val animationDuration: Long
    private val fromXScale: Float
    private val fromYScale: Float
    private val toXScale: Float
    private val toYScale: Float
    private val pivotXFraction: Float
    private val pivotYFraction: Float
    private val interpolate: Boolean
    private val amplitude: Float
    private val frequency: Float
    private val clickAfterAnimation: Boolean
    private val clickTransferable: Boolean
    private val selfClickable: Boolean

    private val shapeDrawable = GradientDrawable()
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val shadowPath = Path()
    private val contentRect = RectF()
    private var pressedLook = false

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.ComplexView, defStyleAttr, 0)
        try {
            fillColor = a.getColor(R.styleable.ComplexView_color, Color.WHITE)
            onclickColor = if (a.hasValue(R.styleable.ComplexView_onclickColor)) a.getColor(R.styleable.ComplexView_onclickColor, 0) else null
            val start = R.styleable.ComplexView_gradientStartColor
            val end = R.styleable.ComplexView_gradientEndColor
            val center = R.styleable.ComplexView_gradientCenterColor
            gradientColors = if (a.hasValue(start) && a.hasValue(end)) {
                if (a.hasValue(center)) intArrayOf(a.getColor(start, 0), a.getColor(center, 0), a.getColor(end, 0))
                else intArrayOf(a.getColor(start, 0), a.getColor(end, 0))
            } else null
            gradientType = a.getInt(R.styleable.ComplexView_gradientType, GradientDrawable.LINEAR_GRADIENT)
            gradientAngle = a.getInt(R.styleable.ComplexView_gradientAngle, 0)
            shape = a.getInt(R.styleable.ComplexView_shape, GradientDrawable.RECTANGLE)
            val radius = a.getDimension(R.styleable.ComplexView_radius, 0f)
            val topLeft = a.getDimension(R.styleable.ComplexView_topLeftRadius, radius)
            val topRight = a.getDimension(R.styleable.ComplexView_topRightRadius, radius)
            val bottomRight = a.getDimension(R.styleable.ComplexView_bottomRightRadius, radius)
            val bottomLeft = a.getDimension(R.styleable.ComplexView_bottomLeftRadius, radius)
            radii = floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)
            shadow = a.getBoolean(R.styleable.ComplexView_shadow, false)
            val alpha = a.getFloat(R.styleable.ComplexView_shadowAlpha, 0.3f).coerceIn(0f, 1f)
            val baseShadow = a.getColor(R.styleable.ComplexView_shadowColor, Color.BLACK)
            shadowColor = Color.argb((alpha * 255).roundToInt(), Color.red(baseShadow), Color.green(baseShadow), Color.blue(baseShadow))
            shadowSpread = a.getFloat(R.styleable.ComplexView_shadowSpread, 1f) * resources.displayMetrics.density * SHADOW_UNIT_DP
            shadowPosition = a.getInt(R.styleable.ComplexView_shadowPosition, SHADOW_CENTER)
            animate = a.getBoolean(R.styleable.ComplexView_animate, false)
            animationDuration = a.getInt(R.styleable.ComplexView_animationDuration, 200).toLong()
            fromXScale = a.getFloat(R.styleable.ComplexView_fromXScale, 1f)
            fromYScale = a.getFloat(R.styleable.ComplexView_fromYScale, 1f)
            toXScale = a.getFloat(R.styleable.ComplexView_toXScale, 0.95f)
            toYScale = a.getFloat(R.styleable.ComplexView_toYScale, 0.95f)
            pivotXFraction = a.getFloat(R.styleable.ComplexView_pX, 0.5f)
            pivotYFraction = a.getFloat(R.styleable.ComplexView_pY, 0.5f)
            interpolate = a.getBoolean(R.styleable.ComplexView_interpolate, false)
            amplitude = a.getFloat(R.styleable.ComplexView_amplitude, 0.2f)
            frequency = a.getFloat(R.styleable.ComplexView_frequency, 20f)
            clickAfterAnimation = a.getBoolean(R.styleable.ComplexView_clickAfterAnimation, false)
            clickTransferable = a.getBoolean(R.styleable.ComplexView_clickTransferable, true)
            selfClickable = a.getBoolean(R.styleable.ComplexView_selfClickable, false)
        } finally {
            a.recycle()
        }
        setWillNotDraw(false)
        // A blurred shadow layer needs software drawing.
        if (shadow) setLayerType(LAYER_TYPE_SOFTWARE, null)
        if (selfClickable) isClickable = true
        setupBackground(pressed = false)
    }

    private fun setupBackground(pressed: Boolean) {
        shapeDrawable.shape = if (shape == GradientDrawable.OVAL) GradientDrawable.OVAL else GradientDrawable.RECTANGLE
        if (shapeDrawable.shape == GradientDrawable.RECTANGLE) shapeDrawable.cornerRadii = radii
        val pressColor = onclickColor
        if (pressed && pressColor != null) {
            shapeDrawable.colors = null
            shapeDrawable.setColor(pressColor)
        } else if (gradientColors != null) {
            shapeDrawable.gradientType = gradientType
            shapeDrawable.orientation = orientationOf(gradientAngle)
            if (gradientType != GradientDrawable.LINEAR_GRADIENT) shapeDrawable.gradientRadius = maxOf(width, height) / 2f
            shapeDrawable.colors = gradientColors
        } else {
            shapeDrawable.colors = null
            shapeDrawable.setColor(fillColor)
        }
        invalidate()
    }

    private fun orientationOf(angle: Int): GradientDrawable.Orientation = when (((angle % 360) + 360) % 360 / 45) {
        1 -> GradientDrawable.Orientation.BL_TR
        2 -> GradientDrawable.Orientation.BOTTOM_TOP
        3 -> GradientDrawable.Orientation.BR_TL
        4 -> GradientDrawable.Orientation.RIGHT_LEFT
        5 -> GradientDrawable.Orientation.TR_BL
        6 -> GradientDrawable.Orientation.TOP_BOTTOM
        7 -> GradientDrawable.Orientation.TL_BR
        else -> GradientDrawable.Orientation.LEFT_RIGHT
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The shape leaves room for the shadow on the side it falls to (all sides when centred).
        val s = if (shadow) shadowSpread else 0f
        contentRect.set(
            if (shadowPosition == SHADOW_LEFT || shadowPosition == SHADOW_CENTER) s else 0f,
            if (shadowPosition == SHADOW_TOP || shadowPosition == SHADOW_CENTER) s else 0f,
            w - if (shadowPosition == SHADOW_RIGHT || shadowPosition == SHADOW_CENTER) s else 0f,
            h - if (shadowPosition == SHADOW_BOTTOM || shadowPosition == SHADOW_CENTER) s else 0f
        )
        shapeDrawable.setBounds(contentRect.left.toInt(), contentRect.top.toInt(), contentRect.right.toInt(), contentRect.bottom.toInt())
        setupBackground(pressedLook)
    }

    override fun onDraw(canvas: Canvas) {
        if (shadow && contentRect.width() > 0f) {
            val d = shadowSpread / 2f
            val dx = when (shadowPosition) { SHADOW_LEFT -> -d; SHADOW_RIGHT -> d; else -> 0f }
            val dy = when (shadowPosition) { SHADOW_TOP -> -d; SHADOW_BOTTOM -> d; else -> 0f }
            shadowPaint.setShadowLayer(shadowSpread / 2f, dx, dy, shadowColor)
            shadowPaint.color = shadowColor
            shadowPath.reset()
            if (shape == GradientDrawable.OVAL) shadowPath.addOval(contentRect, Path.Direction.CW)
            else shadowPath.addRoundRect(contentRect, radii, Path.Direction.CW)
            canvas.drawPath(shadowPath, shadowPaint)
        }
        shapeDrawable.draw(canvas)
        super.onDraw(canvas)
    }

    /** Children get the touch first unless clicks are not transferable. */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = !clickTransferable || super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || !(isClickable || selfClickable)) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> setPressedLook(true)
            MotionEvent.ACTION_CANCEL -> setPressedLook(false)
            MotionEvent.ACTION_UP -> {
                setPressedLook(false)
                val inside = event.x in 0f..width.toFloat() && event.y in 0f..height.toFloat()
                if (inside) {
                    if (animate) runClickAnimation(clickAfterAnimation) else performClick()
                    return true
                }
            }
        }
        return event.actionMasked == MotionEvent.ACTION_DOWN || event.actionMasked == MotionEvent.ACTION_MOVE
    }

    override fun performClick(): Boolean = super.performClick()

    private fun setPressedLook(isPressed: Boolean) {
        if (pressedLook == isPressed) return
        pressedLook = isPressed
        if (onclickColor != null) setupBackground(isPressed)
    }

    private fun runClickAnimation(clickAtEnd: Boolean) {
        pivotX = width * pivotXFraction
        pivotY = height * pivotYFraction
        val set = AnimatorSet()
        set.playTogether(
            ObjectAnimator.ofFloat(this, "scaleX", fromXScale, toXScale, fromXScale),
            ObjectAnimator.ofFloat(this, "scaleY", fromYScale, toYScale, fromYScale)
        )
        set.duration = animationDuration
        if (interpolate) set.interpolator = BounceInterpolator(amplitude, frequency)
        if (clickAtEnd) {
            set.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    performClick()
                }
            })
        } else {
            performClick()
        }
        set.start()
    }

    /** A damped oscillation that settles at 1: 1 - e^(-t/amplitude) * cos(frequency * t). */
    private class BounceInterpolator(private val amplitude: Float, private val frequency: Float) : TimeInterpolator {
        override fun getInterpolation(input: Float): Float =
            (1.0 - exp(-input / amplitude.toDouble().coerceAtLeast(0.0001)) * cos(frequency * input.toDouble())).toFloat()
    }

    companion object {
        private const val SHADOW_BOTTOM = 0
        private const val SHADOW_TOP = 1
        private const val SHADOW_LEFT = 2
        private const val SHADOW_RIGHT = 3
        private const val SHADOW_CENTER = 4
        /** One unit of shadowSpread in dp. */
        private const val SHADOW_UNIT_DP = 4f
    }
}
