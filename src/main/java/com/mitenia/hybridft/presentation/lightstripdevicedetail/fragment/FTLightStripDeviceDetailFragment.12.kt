package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.graphics.drawable.shapes.Shape
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.mitenia.aylasdk.AylaLog
import com.mitenia.hybridft.R
import com.mitenia.hybridft.databinding.FragmentLightStripDeviceDetailBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnColorClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnEffectClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnModeClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.ColorItem
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.EffectItem
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.ModeItem
import com.mitenia.hybridft.presentation.util.ColorPickerView
import com.mitenia.hybridft.presentation.util.WhiteColorPickerView
import com.mitenia.hybridft.presentation.util.toSingleDigitString
import com.mitenia.hybridft.utils.RadialGradientDrawable
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode
import com.mitenia.usecaselib_android.wrapper.lightstrips.RGBColor
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val TAG = "FTLightStripDeviceDetailFragment"

class FTLightStripDeviceDetailFragment : BaseFragment(), OnModeClickListener<ModeItem>,
    OnEffectClickListener<EffectItem>, OnColorClickListener<ColorItem>,
    ColorPickerView.OnColorSelectedListener, WhiteColorPickerView.OnWhiteColorSelectedListener {

    private var binding: FragmentLightStripDeviceDetailBinding? = null

    private var isV1DataFromCloud: Boolean = false
    private var isV2DataFromCloud: Boolean = false
    private var ORIGIN_X = 0
    private var ORIGIN_Y = 0
    private var selectedEffectId: Int = 0
    private lateinit var selectedLightStripMode: LightstripMode
    lateinit var lightstripWithState: LightStripWithState
    private var stripBitmapHashCode: String? = null

    private lateinit var screenContext: Context
    private val MAX_ALFA = 0xFF

    private fun setBrightness(
        brightness: Int,
        rgbColor: RGBColor?,
        callProgressChangeListener: Boolean
    ) {
        AylaLog.e(TAG, "setBrightness : brightness $brightness")
        // Update brightness text
        binding?.let { binder ->
            if (::lightstripWithState.isInitialized) {
                // In music mode the first control is the music view, labelled as mic sensitivity.
                // The strip images stay at full alpha because this value is not a brightness.
                if (selectedLightStripMode == LightstripMode.music) {
                    val binding = binder.lightPropertyMusicView
                    isV1DataFromCloud = true
                    binding.tvProgressVal.text =
                        getString(R.string.percentage_val, toSingleDigitString(brightness))
                    // The flag is set before progress is assigned so that the assignment below
                    // runs under it.
                    binding.verticalSeekbar.setCallProgressChangeListener(
                        callProgressChangeListener
                    )
                    binding.verticalSeekbar.progress = brightness
                    val brightnessBarGradientColor: Int =
                        ColorsConstants.Colors.secondary().rgbColor
                    binding.verticalSeekbar.setBarProgressStartColor(brightnessBarGradientColor)
                    binding.verticalSeekbar.setBarProgressEndColor(brightnessBarGradientColor)
                    binding.tvPropertyVal.text = getString(R.string.label_mic_sensitivity)
                    binding.ivPropertyIcon.setImageResource(R.drawable.ic_mic_sensitivity)
                    this.binding?.ivStripImage0?.alpha = 1.0f
                    if (this.binding?.ivBarCustomizeImage?.visibility == View.VISIBLE) {
                        this.binding?.ivBarCustomizeImage?.alpha = 1.0f
                    }
                } else {
                    val binding = binder.lightPropertyView1
                    isV1DataFromCloud = true
                    binding.tvProgressVal.text =
                        getString(R.string.percentage_val, toSingleDigitString(brightness))
                    binding.verticalSeekbar.setCallProgressChangeListener(
                        callProgressChangeListener
                    )
                    binding.verticalSeekbar.progress = brightness
                    val brightnessBarGradientColor: Int =
                        ColorsConstants.Colors.secondary().rgbColor
                    binding.verticalSeekbar.setBarProgressStartColor(brightnessBarGradientColor)
                    binding.verticalSeekbar.setBarProgressEndColor(brightnessBarGradientColor)
                    binding.tvPropertyVal.text = getString(R.string.label_brightness)
                    binding.ivPropertyIcon.setImageResource(R.drawable.ic_brightness)
                    // Brightness is taken as a 0 to 100 percentage. For example, 40 sets the strip
                    // image alpha to 0.4.
                    val imageProgressAlpha = (brightness).toFloat()
                    AylaLog.e(TAG, "Image brightness progress value: $imageProgressAlpha")
                    this.binding?.ivStripImage0?.alpha = imageProgressAlpha / 100.0f
                    // The customise image follows the brightness only while it is visible.
                    if (this.binding?.ivBarCustomizeImage?.visibility == View.VISIBLE) {
                        this.binding?.ivBarCustomizeImage?.alpha = imageProgressAlpha / 100.0f
                    }
                }
            }
        }
    }

    /**
     * The second control shows saturation in color mode and speed in every other mode. Its label
     * is left unchanged while lightstripWithState is not initialized.
     */
    private fun setsaturation(saturation: Int, callProgressChangeListener: Boolean) {
        // Update saturation text
        binding?.let { binder ->
            val binding = binder.lightPropertyView2
            isV2DataFromCloud = true
            binding.tvProgressVal.text =
                getString(R.string.percentage_val, toSingleDigitString(saturation))
            binding.verticalSeekbar.setCallProgressChangeListener(callProgressChangeListener)
            binding.verticalSeekbar.progress = saturation
            val view2BarGradientColor: Int = ColorsConstants.Colors.secondary().rgbColor
            binding.verticalSeekbar.setBarProgressStartColor(view2BarGradientColor)
            binding.verticalSeekbar.setBarProgressEndColor(view2BarGradientColor)

            if (::lightstripWithState.isInitialized) {
                if (selectedLightStripMode == LightstripMode.color) {
                    binding.tvPropertyVal.text = getString(R.string.label_saturation)
                    binding.ivPropertyIcon.setImageResource(R.drawable.ic_color_saturation)
                } else {
                    binding.tvPropertyVal.text = getString(R.string.label_speed)
                    binding.ivPropertyIcon.setImageResource(R.drawable.ic_speedometer)
                }
            }
            // The picker circle moves only for updates made with the listener flag set. It is
            // placed from the state's current color and this saturation.
            if (callProgressChangeListener) {
                // Move the ui pointer in color picker view
                val sample = lightstripWithState.toLightstrip()
                sample.lightstripState.colorModeState?.color?.let { colorHex ->
                    binder.multiColorPickerView.moveCircle(
                        colorHex.intValue,
                        saturation
                    )
                }

            }
        }
    }

    private fun setLightStripImageColor(rgbColor: RGBColor) {
        binding?.let { binder ->
            try {
                binder.ivStripImage0.visibility = View.VISIBLE
                binder.ivStripSaturtnMask.visibility = View.VISIBLE
                binder.ivStripImage1.visibility = View.VISIBLE
                binder.ivStripImage2.visibility = View.VISIBLE
                val mDrawable0 = binder.ivStripImage0.drawable
                val color = Color.rgb(rgbColor.red, rgbColor.green, rgbColor.blue)
                val shapeDrawable = ShapeDrawable(OvalShape())
                shapeDrawable.paint.setColor(color)
                shapeDrawable.setBounds(mDrawable0.bounds)

                val gradientImageOne =
                    getRadialGradient(ORIGIN_X, ORIGIN_Y)
                gradientImageOne.setBounds(0, 0, binder.ivStripImage1.width,binder.ivStripImage1.height)
                val saturationGradient = getSaturationRadialGradient(OvalShape())
                saturationGradient.setBounds(0, 0, binder.ivStripImage1.width,
                    binder.ivStripImage1.height)
                // Both lookups need screenContext to be initialized. If it is not, the catch below
                // logs and the images keep their old drawables.
                val imageTwo = screenContext.resources.getDrawable(R.drawable.circle_gradient, null)
                val mask = screenContext.resources.getDrawable(R.drawable.lightstrip_mask, null)
                // These calls override the earlier width/height bounds. All layers end up matching
                // the current drawable of ivStripImage0.
                gradientImageOne.setBounds(mDrawable0.bounds)
                mask.setBounds(mDrawable0.bounds)
                saturationGradient.setBounds(mDrawable0.bounds)
                // The solid color oval sits under circle_gradient. The saturation layer reuses the
                // same circle_gradient on top of a white overlay whose alpha follows saturation.
                val ld0 = LayerDrawable(arrayOf(shapeDrawable, imageTwo))
                val ld1 = LayerDrawable(arrayOf(gradientImageOne))
                val satdrawable = LayerDrawable(
                    arrayOf(
                        saturationGradient,
                        imageTwo
                    )
                )
                binder.ivStripSaturtnMask.visibility = View.VISIBLE
                binder.ivStripImage0.setImageDrawable(ld0)
                binder.ivStripImage1.setImageDrawable(ld1)
                binder.ivStripSaturtnMask.setImageDrawable(satdrawable)
                binder.ivStripImage2.setImageDrawable(mask)
                // Clearing the hash makes the next effect image load even if its hash matches the
                // one shown before.
                this.stripBitmapHashCode = null
            } catch (e: Exception) {
                AylaLog.e(TAG, "setLightStripImageColor : ${e.message}")
            }
        }
    }

    fun getRadialGradient(viewWidth: Int, viewHeight: Int): RadialGradientDrawable {
        val nightModeFlags =
            resources.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)
        // Only the ring color changes with night mode: black in night mode and (231, 235, 243)
        // otherwise. Alpha is the same in both.
        return if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            val colors = intArrayOf(
                Color.argb(255, 0, 0, 0),
                Color.argb(255, 0, 0, 0),
                Color.argb(0, 231, 0, 0),
                Color.argb(0, 231, 0, 0),
                Color.argb(0, 231, 0, 0),
                Color.argb(128, 0, 0, 0),
                Color.argb(255, 0, 0, 0)
            )
            // There must be one stop per color, seven each. The gradient is opaque from the centre
            // to 0.32, fully transparent from 0.37 to 0.75, half alpha at 0.8, and opaque again at
            // the edge.
            val stops = floatArrayOf(0f, 0.32f, 0.37f, 0.74f, 0.75f, 0.8f, 1.0f)
            RadialGradientDrawable(colors, stops)
        } else {
            val colors = intArrayOf(
                Color.argb(255, 231, 235, 243),
                Color.argb(255, 231, 235, 243),
                Color.argb(0, 231, 235, 243),
                Color.argb(0, 231, 235, 243),
                Color.argb(0, 231, 235, 243),
                Color.argb(128, 231, 235, 243),
                Color.argb(255, 231, 235, 243)
            )
            val stops = floatArrayOf(0f, 0.32f, 0.37f, 0.74f, 0.75f, 0.8f, 1.0f)
            RadialGradientDrawable(colors, stops)
        }

    }

    private fun setLightStripImageEffect(imageName: String, imageHashCode: String? = "") {
        AylaLog.e(TAG, "setLightStripImageEffect imageName : ${imageName}")
        binding?.let { binder ->
            try {
                binder.ivStripImage0.visibility = View.VISIBLE
                binder.ivStripSaturtnMask.visibility = View.VISIBLE
                binder.ivStripImage1.visibility = View.VISIBLE
                binder.ivStripImage2.visibility = View.VISIBLE
                val mask = resources.getDrawable(R.drawable.lightstrip_mask, null)
                val gradientImageOne =
                    getRadialGradient(0, 0)
                gradientImageOne.setBounds(0, 0, binder.ivStripImage1.width,
                    binder.ivStripImage1.height)
                // This call replaces the width/height bounds set just above with the mask
                // drawable's bounds.
                gradientImageOne.setBounds(mask.bounds)
                val ld1 = LayerDrawable(arrayOf(gradientImageOne))
                // Names longer than 20 characters are decoded as image data. Shorter ones are
                // looked up as drawable resource names.
                if (imageName.length > 20) {
                    // The same non-null hash as the last decoded image returns early and skips the
                    // reload. This also skips the layer updates after the if/else, so the ring and
                    // mask keep their current drawables.
                    if (this.stripBitmapHashCode != null && this.stripBitmapHashCode == imageHashCode) {
                        AylaLog.e(
                            TAG, "setLightStripImageEffect IsImageBitmap " +
                                    "Same: ${this.stripBitmapHashCode == imageHashCode}"
                        )
                        return
                    } else {
                        this.stripBitmapHashCode = imageHashCode
                        AylaLog.e(
                            TAG, "setLightStripImageEffect IsImageHashCode " +
                                    "Updated: ${this.stripBitmapHashCode == imageHashCode}"
                        )
                        // The decode runs on the IO dispatcher, and Glide is called back on
                        // lifecycleScope's main dispatcher. The job is cancelled with the
                        // fragment's lifecycle.
                        lifecycleScope.launch {
                            // Call the suspending function within the coroutine scope
                            val decodedBitmap = withContext(Dispatchers.IO) {
                                decodedBitmap(imageName)
                            }
                            Glide.with(screenContext)
                                .load(decodedBitmap)
                                .circleCrop()
                                .into(binder.ivStripImage0)
                        }
                    }
                } else {
                    // getIdentifier returns 0 when no drawable with this name exists.
                    val resId = resources.getIdentifier(
                        imageName, "drawable",
                        requireContext().packageName
                    )
                    setGifImage(resId, binder.ivStripImage0, true)
                    // The hash is cleared so that a later encoded image with any hash is decoded
                    // again.
                    this.stripBitmapHashCode = null
                }
                // The saturation overlay applies only to color mode and is hidden for effects.
                binder.ivStripSaturtnMask.visibility = View.GONE
                binder.ivStripImage1.setImageDrawable(ld1)
                binder.ivStripImage2.setImageDrawable(mask)
            } catch (e: Exception) {
                AylaLog.e(TAG, "setLightStripImageEffect : ${e.message}")
            }
        }
    }

    fun getSaturationRadialGradient(shape: Shape): Drawable {
        // Reading this lateinit before it is set throws. In setLightStripImageColor the
        // surrounding catch only logs that.
        val state = lightstripWithState.lightstripState
        if (state != null && state.mode == LightstripMode.color) {
            val hsv = state.colorModeState?.saturation
            hsv?.let { st ->
                val mAlpha = MAX_ALFA
                val shapeDrawable = ShapeDrawable(shape)
                // Overlay alpha drops as the saturation rises
                shapeDrawable.paint.color =
                    Color.argb(mAlpha - mAlpha / 100 * st, mAlpha, mAlpha, mAlpha)
                return shapeDrawable
            }
        }
        // This is the fallback when the mode is not color or the saturation is null. It returns a
        // fully transparent white oval and uses OvalShape regardless of the shape passed in.
        val mAlpha = MAX_ALFA
        val shapeDrawable = ShapeDrawable(OvalShape())
        shapeDrawable.paint.color = Color.argb(0, mAlpha, mAlpha, mAlpha)
        return shapeDrawable
    }

    /**
     * Stores the index only. Nothing is redrawn here.
     */
    private fun setSelectedSceneEffect(index: Int) {
        selectedEffectId = index
    }


}
