/*
 * Wraps a SeekBar with a title label and a percentage label in a vertical layout, set up from XML
 * attributes and adjusted later through setters. Construction inflates the binding first; then,
 * only when attributes are given, applyAttributes styles the labels, sets the starting progress
 * and installs an internal change listener. That internal listener keeps the percentage label in
 * step with the bar and forwards events to the optional external listener. Because the external
 * listener is read on each callback, it can be attached at any time.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.customview.seekbar

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import com.mitenia.hybridft.R
import com.mitenia.hybridft.databinding.CustomSeekbarLayoutBinding

class CustomSeekBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Null means events go no further than this view.
     */
    var listener: CustomOnRangeChangedListener? = null

    val binding = CustomSeekbarLayoutBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    init {
        orientation = VERTICAL
        // Without an AttributeSet no internal listener is installed, so the percentage label does
        // not follow user drags and nothing is forwarded.
        attrs?.let { applyAttributes(it) }
    }

    private fun applyAttributes(attrs: AttributeSet) {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.CustomSeekBar)

        val title = typedArray.getString(R.styleable.CustomSeekBar_seekBarTitle) ?: "SeekBar"
        val titleColor = typedArray.getColor(
            R.styleable.CustomSeekBar_seekBarTitleColor,
            resources.getColor(R.color.red)
        )
        val titleSize =
            typedArray.getDimension(
                R.styleable.CustomSeekBar_seekBarTitleSize,
                resources.getDimension(R.dimen.default_5dp)
            )
        // Defaults apply when the attribute is absent: the title becomes "SeekBar" and the
        // progress becomes 20.
        val progress = typedArray.getInt(R.styleable.CustomSeekBar_seekBarProgress, 20)
        val width = typedArray.getInt(R.styleable.CustomSeekBar_seekBarWidth, 100)
        val background = typedArray.getDrawable(R.styleable.CustomSeekBar_seekBarBackground)
            ?: ContextCompat.getDrawable(context, R.drawable.brightness_progress)

        binding.tvSeekbarTitle.text = title
        binding.tvSeekbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize)
        // Red acts as the "not set" marker, so only a colour other than red replaces the layout's
        // own text colour; an explicit red attribute has the same effect as none.
        if (titleColor != resources.getColor(R.color.red)) {
            binding.tvSeekbarTitle.setTextColor(titleColor)
        }
        // Shows the raw progress with a percent sign, for example 20 becomes "20%", whatever the
        // bar's max is.
        binding.tvSeekbarPercentage.text = "$progress%"
        binding.tvSeekbarPercentage.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize)
        if (titleColor != resources.getColor(R.color.red)) {
            binding.tvSeekbarPercentage.setTextColor(titleColor)
        }

        // The progress is set before the listener is attached, so this change never reaches the
        // skip logic below.
        binding.seekBar.progress = progress

        binding.seekBar.thumb = resources.getDrawable(R.drawable.seekbar_thumb)

        typedArray.recycle()

        // Captured by the anonymous listener, so the flag lives as long as that listener.
        var isInitialProgressSet = false
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Ignore the first progress change after the listener is attached
                if (!isInitialProgressSet) {
                    // The flag flips only once, so every later change updates the label and is
                    // forwarded.
                    isInitialProgressSet = true
                    return
                }
                // The label is refreshed before forwarding, so the external listener sees the
                // updated text.
                binding.tvSeekbarPercentage.text = "$progress%"
                listener?.onProgressChanged(seekBar, progress, fromUser)

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                listener?.onStartTrackingTouch(seekBar)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                listener?.onStopTrackingTouch(seekBar)
            }
        })
    }

    fun setCustomOnChangedListener(listener: CustomOnRangeChangedListener) {
        this.listener = listener
    }

    fun setSeekbarBackground(res: Int) {
        // A single drawable instance backs both the bar's progress track and the emptyView image.
        val background = ContextCompat.getDrawable(context, res)
        binding.seekBar.progressDrawable = background
        binding.emptyView.setImageDrawable(background)
    }

    fun setIncrementedBy(number: Int) {
        // This shifts the current progress by the amount rather than setting a step size; for
        // example, 20 with 5 becomes 25, clamped to the bar's range.
        binding.seekBar.incrementProgressBy(number)
    }

    fun setSeekBarTitle(title: String) {
        binding.tvSeekbarTitle.text = title
    }

    fun setSeekBarProgress(progress: Int) {
        binding.seekBar.progress = progress
        // The label is set directly because the internal listener may swallow this change if it is
        // the first one since it was attached.
        binding.tvSeekbarPercentage.text = "$progress%"
    }

    fun setSeekBarBackground(drawable: Drawable) {
        // Unlike setSeekbarBackground, only the track changes and emptyView keeps its current
        // image.
        binding.seekBar.progressDrawable = drawable
    }
}
