package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.view.MotionEvent
import android.view.View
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
import com.mitenia.hybridft.presentation.lightstripdevicedetail.presenter.LightStripsPresenter
import com.mitenia.hybridft.presentation.lightstripdevicedetail.viewtype.ColorItemViewType
import com.mitenia.hybridft.presentation.util.ColorPickerView
import com.mitenia.hybridft.presentation.util.WhiteColorPickerView
import com.mitenia.hybridft.utils.Utils
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripType
import com.mitenia.usecaselib_android.wrapper.lightstrips.RGBColor

/**
 * Detail screen for a single light strip, handling mode, effect, color and white-temperature
 * selection and mirroring the chosen color on the device image.
 */
class FTLightStripDeviceDetailFragment : BaseFragment(),
    OnModeClickListener<ModeItem>,
    OnEffectClickListener<EffectItem>,
    OnColorClickListener<ColorItem>, ColorPickerView.OnColorSelectedListener,
    WhiteColorPickerView.OnWhiteColorSelectedListener {

    private var binding: FragmentLightStripDeviceDetailBinding? = null
    private var stripBitmapHashCode: String? = null
    private var bgMask: Bitmap? = null
    private var isWhiteColorItemClicked: Boolean = false
    private val whiteColorList =
        ArrayList<ColorItemViewType>()
    private val updateDelay: Long
    lateinit var lightStripDeviceDetailPresenter: LightStripsPresenter
    lateinit var lightstripWithState: LightStripWithState

    private fun updateLightBarImageColor() {
        // This can run before the device state is assigned; it does nothing until then, and also
        // when the current state has no color.
        if (::lightstripWithState.isInitialized) {
            lightstripWithState.lightstripState?.colorModeState?.color?.let { color ->
                when (lightstripWithState.lightstrip.lightStripType) {
                    LightstripType.light_bar -> {
                        setLightBarImageColor(color, R.drawable.lightbar_mask3)

                    }
                    LightstripType.light_duo -> {
                        setLightBarImageColor(color, R.drawable.ic_duo_three)

                    }
                    LightstripType.light_accent -> {
                        setLightBarImageColor(color, R.drawable.accent_lights_icon)

                    }
                    LightstripType.light_accent_non_extendable -> {
                        setLightBarImageColor(color, R.drawable.accent_lights_icon)

                    }
                    LightstripType.spot_light -> {
                        setLightBarImageColor(color, R.drawable.spotlights_icon)

                    }
                    LightstripType.sconce_light -> {
                        setLightBarImageColor(color, R.drawable.sconcelights_icon)

                    }
                    LightstripType.prism_light -> {
                        setLightBarImageColor(color, R.drawable.prismlight_icon)
                    }
                    LightstripType.path_light -> {
                        setLightBarImageColor(color, R.drawable.path_light_icon)
                    }
                    LightstripType.classic_path_light -> {
                        setLightBarImageColor(color, R.drawable.classic_pathlights_icon)
                    }
                    LightstripType.string_light -> {
                        setLightBarImageColor(color, R.drawable.string_lights_icon)
                    }
                    LightstripType.string_light_premium -> {
                        setLightBarImageColor(color, R.drawable.string_lights_premium_icon)
                    }
                    LightstripType.ground_accent_light -> {
                        setLightBarImageColor(color, R.drawable.ground_accent_light_icon)
                    }
                    else -> {
                        // Types without a dedicated icon are drawn as a strip instead of a bar.
                        setLightStripImageColor(color)
                    }
                }
            }
        }
    }

    /**
     * Builds a resource name from a prefix and the effect id, e.g. "5" gives "jpeg_st5"; a null id
     * gives "jpeg_stnull", since Kotlin string templates print null as text.
     */
    private fun getJpegStEffectPath(effectId: String?): String {
        return "jpeg_st$effectId"
    }

    private fun getStPath(effectId: String?): String {
        return "st$effectId"
    }

    private fun getPerICPath(effectId: String?): String {
        return "pic$effectId"
    }

    private fun getDIYPath(effectId: String?): String {
        return "diy$effectId"
    }

    private fun getGifDIYPath(effectId: String?) = "gif_diy$effectId"

    private fun getDYNPath(effectId: String?): String {
        return "dyn$effectId"
    }

    private fun getGifDYNPath(effectId: String?): String {
        return "gif_dyn$effectId"
    }

    private fun getMUSPath(effectId: String?): String {
        return "mus$effectId"
    }

    private fun getCircleMUSPath(effectId: String?): String {
        return "circle_mus$effectId"
    }

    private fun getGifMUSPath(effectId: String?): String {
        return "gif_mus$effectId"
    }

    override fun onWhiteColorSelected(value: Int, action: Int) {
        // Any touch on the picker counts as a free choice rather than a swatch click, so the flag
        // is reset first.
        isWhiteColorItemClicked = false
        val color = RGBColor(value)

        // Each type maps to the same icon as in updateLightBarImageColor; types with no icon here
        // fall back to the strip rendering.
        when (lightstripWithState.lightstrip.lightStripType) {
            LightstripType.light_bar -> setLightBarImageColor(
                color,
                R.drawable.lightbar_mask3
            )
            LightstripType.light_duo -> setLightBarImageColor(
                color,
                R.drawable.ic_duo_three
            )
            LightstripType.light_accent -> setLightBarImageColor(
                color,
                R.drawable.accent_lights_icon
            )
            LightstripType.light_accent_non_extendable -> setLightBarImageColor(
                color,
                R.drawable.accent_lights_icon
            )
            LightstripType.ground_accent_light -> setLightBarImageColor(
                color,
                R.drawable.ground_accent_light_icon
            )
            LightstripType.path_light -> setLightBarImageColor(
                color,
                R.drawable.path_light_icon
            )
            LightstripType.classic_path_light -> setLightBarImageColor(
                color,
                R.drawable.classic_pathlights_icon
            )
            LightstripType.string_light -> setLightBarImageColor(
                color,
                R.drawable.string_lights_icon
            )
            LightstripType.string_light_premium -> setLightBarImageColor(
                color,
                R.drawable.string_lights_premium_icon
            )
            LightstripType.spot_light -> setLightBarImageColor(
                color,
                R.drawable.spotlights_icon
            )
            LightstripType.sconce_light -> setLightBarImageColor(
                color,
                R.drawable.sconcelights_icon
            )
            LightstripType.prism_light -> {
                setLightBarImageColor(color, R.drawable.prismlight_icon)
            }
            else -> {
                setLightStripImageColor(color)
            }
        }

        // Picking a value on the picker clears the highlighted preset swatch; only the first
        // selected item is cleared, and only its row is redrawn.
        whiteColorList.firstOrNull {
            it.data().isSelected
        }?.let {
            it.data().isSelected = false
            val index = whiteColorList.indexOf(it)
            whiteColorList[index] = it
            adapterWhiteColors.notifyItemChanged(index)
        }

        // The temperature is read from the picker view at event time and captured by the delayed
        // update along with the color.
        val temperature = _binding.whiteColorPickerView.temperatureValue
        var echoControl = true
        // While the LAN connection is active, drag and press events are sent with echo control
        // off; a release, or any event without LAN, keeps it on.
        if (lightstripWithState.lightstripState.isLANActivie() && (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_DOWN)) {
            echoControl = false
        }
        lightStripDeviceDetailPresenter.also {
            if (it.isInGroupControlMode()) {
                // In group control mode only the finger-up event sends an update, so a drag across
                // the picker does not send one command per move event to every member.
                if (action == MotionEvent.ACTION_UP) {
                    setStateWithTimer(updateDelay) {
                        updateColor(color, temperature, echoControl)
                    }
                }
            } else {
                // Outside group mode every touch action, including moves, schedules an update
                // after updateDelay.
                setStateWithTimer(updateDelay) {
                    updateColor(color, temperature, echoControl)
                }
            }
        }
    }

    private fun setLightBarImageColor(
        rgbColor: RGBColor,
        lightMaskImage: Int
    ) {
        // Returns quietly once the view binding is gone, so callbacks after the view is destroyed
        // draw nothing.
        val binding = this.binding ?: return
        try {
            // The strip image is hidden and the bar container shown, so only one rendering is
            // visible.
            binding.ivStripImage0.visibility = View.INVISIBLE
            binding.clBarImage.visibility = View.VISIBLE
            val colorInt = Color.rgb(rgbColor.red, rgbColor.green, rgbColor.blue)
            val rectShape = RectShape()
            val solidDrawable = ShapeDrawable(rectShape)
            solidDrawable.paint.color = colorInt
            // The saturation gradient is layered over the solid color, and the result is turned
            // into a single bitmap for the image view.
            val saturationIndicator = getSaturationRadialGradient(RectShape())
            // Set the color and its mask in correct order
            val progressLayer = LayerDrawable(
                arrayOf(
                    solidDrawable,
                    saturationIndicator
                )
            )
            val bitmap1 = Utils.layerDrawableToBitmap(progressLayer)
            binding.ivBarCustomizeImage.setImageBitmap(bitmap1)
            // The mask and label images sit over the colored bitmap to shape it to the device
            // outline.
            binding.ivBarMaskImage.setImageBitmap(bgMask)
            binding.ivBarLabelImage.setImageResource(lightMaskImage)
            // Drawing the bar clears the stored strip bitmap hash.
            stripBitmapHashCode = null
        } catch (e: Exception) {
            // Drawing failures are only logged, leaving the previous image on screen.
            AylaLog.e("FTLightStripDeviceDetailFragment", "setLightStripImageColor : ${e.message}")
        }
    }
}
