package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.mitenia.aylasdk.AylaLog
import com.mitenia.hybridft.databinding.FragmentLightStripDeviceDetailBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.devicelist.presenter.DevicePresenter
import com.mitenia.hybridft.presentation.group.presenter.GroupPresenter
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnColorClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnEffectClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnModeClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.ColorItem
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.EffectItem
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.ModeItem
import com.mitenia.hybridft.presentation.lightstripdevicedetail.presenter.LightStripsPresenter
import com.mitenia.hybridft.presentation.util.ColorPickerView
import com.mitenia.hybridft.presentation.util.WhiteColorPickerView
import com.mitenia.hybridft.utils.Utils
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants
import com.mitenia.usecaselib_android.features.group.model.GroupWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripType

class FTLightStripDeviceDetailFragment : BaseFragment(),
    OnModeClickListener<ModeItem>, OnEffectClickListener<EffectItem>,
    OnColorClickListener<ColorItem>, ColorPickerView.OnColorSelectedListener,
    WhiteColorPickerView.OnWhiteColorSelectedListener {

    private lateinit var groupPresenter: GroupPresenter

    private lateinit var ftDevicePresenter: DevicePresenter

    lateinit var lightStripDeviceDetailPresenter: LightStripsPresenter

    private var binding: FragmentLightStripDeviceDetailBinding? = null

    lateinit var lightstripWithState: LightStripWithState
    private lateinit var groupWithState: GroupWithState
    private var isFirstUILoad: Boolean = false

    private lateinit var screenContext: Context

    private fun setUpView() {
        /*Setup Brand Color*/
        val bodyFont = FontConstants.Fonts.body()
        // Value labels use the body font, and progress labels use the sub-heading font below.
        setTextViewStyle(
            _binding.lightPropertyView1.tvPropertyVal,
            bodyFont.fontName, bodyFont.fontSize, bodyFont.getColor()
        )
        setTextViewStyle(
            _binding.includeScene.tvCustomSceneLimit,
            bodyFont.fontName, bodyFont.fontSize, bodyFont.getColor()
        )
        setTextViewStyle(
            _binding.lightPropertyMusicView.tvPropertyVal,
            bodyFont.fontName, bodyFont.fontSize, bodyFont.getColor()
        )
        setTextViewStyle(
            _binding.lightPropertyView2.tvPropertyVal,
            bodyFont.fontName, bodyFont.fontSize, bodyFont.getColor()
        )
        setTextViewStyle(
            _binding.includeScene.tvPlayPause,
            bodyFont.fontName, bodyFont.fontSize, bodyFont.getColor()
        )
        setTextViewStyle(
            _binding.includeScene.tvCustomize,
            bodyFont.fontName, bodyFont.fontSize, bodyFont.getColor()
        )

        val subHeadingFont = FontConstants.Fonts.subHeading()
        setTextViewStyle(
            _binding.lightPropertyView1.tvProgressVal,
            subHeadingFont.fontName, subHeadingFont.fontSize, subHeadingFont.getColor()
        )
        setTextViewStyle(
            _binding.lightPropertyMusicView.tvProgressVal,
            subHeadingFont.fontName, subHeadingFont.fontSize, subHeadingFont.getColor()
        )
        setTextViewStyle(
            _binding.lightPropertyView2.tvProgressVal,
            subHeadingFont.fontName, subHeadingFont.fontSize, subHeadingFont.getColor()
        )

        // These four colours are passed to setRadioButtonStyle for every scene-effect tab: the
        // highlighted heading colour twice, then the heading colour twice.
        val colorList = intArrayOf(
            FontConstants.Fonts.headingHighlighted().getColor(),
            FontConstants.Fonts.headingHighlighted().getColor(),
            FontConstants.Fonts.heading().getColor(),
            FontConstants.Fonts.heading().getColor()
        )
        setRadioButtonStyle(
            _binding.includeScene.rbStaticEffect, colorList,
            FontConstants.Fonts.headingHighlighted().fontName,
            Utils.sdpToDp(screenContext, com.intuit.sdp.R.dimen._16sdp),
            FontConstants.Fonts.heading().fontName,
            Utils.sdpToDp(screenContext, com.intuit.sdp.R.dimen._16sdp)
        )
        setRadioButtonStyle(
            _binding.includeScene.rbDynamicEffect, colorList,
            FontConstants.Fonts.headingHighlighted().fontName,
            Utils.sdpToDp(screenContext, com.intuit.sdp.R.dimen._16sdp),
            FontConstants.Fonts.heading().fontName,
            Utils.sdpToDp(screenContext, com.intuit.sdp.R.dimen._16sdp)
        )
        setRadioButtonStyle(
            _binding.includeScene.rbDiyEffect, colorList,
            FontConstants.Fonts.headingHighlighted().fontName,
            Utils.sdpToDp(screenContext, com.intuit.sdp.R.dimen._16sdp),
            FontConstants.Fonts.heading().fontName,
            Utils.sdpToDp(screenContext, com.intuit.sdp.R.dimen._16sdp)
        )
        setRadioButtonStyle(
            _binding.includeScene.rbPerIcEffect, colorList,
            FontConstants.Fonts.headingHighlighted().fontName,
            Utils.sdpToDp(screenContext, com.intuit.sdp.R.dimen._16sdp),
            FontConstants.Fonts.heading().fontName,
            Utils.sdpToDp(screenContext, com.intuit.sdp.R.dimen._16sdp)
        )


        val bodyHighlightedFont = FontConstants.Fonts.bodyHighlighted()
        setTextViewStyle(
            _binding.tvBottomTimer,
            bodyHighlightedFont.fontName, bodyHighlightedFont.fontSize,
            bodyHighlightedFont.getColor()
        )
        setTextViewStyle(
            _binding.tvBottomTimerHdmi,
            bodyHighlightedFont.fontName, bodyHighlightedFont.fontSize,
            bodyHighlightedFont.getColor()
        )
        setTextViewStyle(
            _binding.tvBottomSchedule,
            bodyHighlightedFont.fontName, bodyHighlightedFont.fontSize,
            bodyHighlightedFont.getColor()
        )

        setTextViewStyle(
            _binding.hdmiDeviceText,
            bodyHighlightedFont.fontName, bodyHighlightedFont.fontSize,
            bodyHighlightedFont.getColor()
        )

        // The offline overlay takes its colour and its alpha as two separate settings. The alpha
        // is applied to the view, not to the background colour.
        _binding.overlayView.setBackgroundColor(
            ColorsConstants.Colors.offlineOverlayColor().rgbColor
        )

        _binding.overlayView.alpha = ColorsConstants.Colors.offlineOverlayColor().alpha

        _binding.multiColorPickerView.configureColorPicker(
            ColorsConstants.Colors.colorsWithPositions(ColorsConstants.Colors.multiColorArray)
        )
        _binding.whiteColorPickerView.configureColorPicker(
            ColorsConstants.Colors.colorsWithPositions(ColorsConstants.Colors.whiteColorArray)
        )
        // Only the white picker registers this fragment as a listener here.
        _binding.whiteColorPickerView.setOnWhiteColorSelectedListener(this)

        _binding.groupDeviceLayout.setOnClickListener {
            groupPresenter.openSetupGroupScreen()
        }

        // In group control mode the HDMI row is hidden and the customize icon is turned off,
        // whatever light type the device is.
        if (lightStripDeviceDetailPresenter.isInGroupControlMode()) {
            _binding.scheduleLayout.visibility = View.VISIBLE
            _binding.groupDeviceLayout.visibility = View.GONE
            _binding.hdmiDeviceLayout.visibility = View.GONE
            setCustomizeIcon(false)
        } else {
            _binding.scheduleLayout.visibility = View.VISIBLE
            _binding.groupDeviceLayout.visibility = View.GONE
        }

        // This is set only after the visibility setup above, so code that reads it sees a fully
        // configured view.
        isFirstUILoad = true

        when (ftDevicePresenter.getDeviceLightType()) {
            // HDMI sync lights swap the normal timer row for the HDMI timer and device rows. Group
            // control and draft mode fall back to the plain timer.
            LightstripType.hdmi_sync_light -> {
                binding?.apply {
                    if (lightStripDeviceDetailPresenter.isInGroupControlMode() || ftDevicePresenter.isDraftMode()) {
                        hdmiDeviceLayout.visibility = View.GONE
                        hdmiTimerLayout.visibility = View.GONE
                        timerLayout.visibility = View.VISIBLE
                    } else {
                        hdmiDeviceLayout.visibility = View.VISIBLE
                        hdmiTimerLayout.visibility = View.VISIBLE
                        timerLayout.visibility = View.GONE
                    }
                }
            }

            else -> {}
        }

        // The per-IC tab is shown only when the device supports it and this is neither group
        // control nor draft mode.
        if (ftDevicePresenter.isPerICControlSupported()) {
            if (lightStripDeviceDetailPresenter.isInGroupControlMode() || ftDevicePresenter.isDraftMode()) {
                _binding.includeScene.rbPerIcEffect.visibility = View.GONE
                // weightSum matches the number of visible radio buttons, so the remaining three
                // tabs share the row evenly. It becomes four when per-IC is shown.
                _binding.includeScene.rgSceneEffects.weightSum = 3f
            } else {
                _binding.includeScene.rbPerIcEffect.visibility = View.VISIBLE
                _binding.includeScene.rgSceneEffects.weightSum = 4f
            }
        } else {
            _binding.includeScene.rbPerIcEffect.visibility = View.GONE
            _binding.includeScene.rgSceneEffects.weightSum = 3f
        }
    }

    /**
     * Grabs the whole window, including the status area, through the view drawing cache.
     */
    private fun captureFullScreen(): Bitmap {
        val rootView = requireActivity().window.decorView.rootView
        rootView.isDrawingCacheEnabled = true
        // The cache is copied into a new bitmap before the cache is disabled, because disabling it
        // frees the cache bitmap that drawingCache returned.
        val bitmap = Bitmap.createBitmap(rootView.drawingCache)
        rootView.isDrawingCacheEnabled = false
        return bitmap
    }

    /**
     * Returns the on-screen area of the given view cut from a full-screen capture, or null when
     * the region is empty or Bitmap.createBitmap throws. Callers must handle null.
     */
    private fun cropBitmapToImageView(fullBitmap: Bitmap, imageView: ConstraintLayout): Bitmap? {
        try {
            val location = IntArray(2)
            imageView.getLocationOnScreen(location)

            val x = location[0]
            val y = location[1]
            val width = imageView.width
            val height = imageView.height

            AylaLog.d("cropBitmapToImageView", "ImageView x: $x, y: $y, width: $width, height: $height")
            AylaLog.d("cropBitmapToImageView", "FullBitmap width: ${fullBitmap.width}, height: ${fullBitmap.height}")

            // Adjust width and height if they exceed the full bitmap dimensions
            val adjustedX = if (x < 0) 0 else x
            // A negative screen position, such as a view scrolled partly off the top, is clamped
            // to the bitmap edge. The width and height are not changed here.
            val adjustedY = if (y < 0) 0 else y
            // The crop is shrunk to fit inside the capture. For example, a 1080x2400 capture and a
            // view at y=2200 with height 400 give adjustedHeight 2400-2200=200.
            val adjustedWidth = if (adjustedX + width > fullBitmap.width) fullBitmap.width - adjustedX else width
            val adjustedHeight = if (adjustedY + height > fullBitmap.height) fullBitmap.height - adjustedY else height

            // After clamping, a view that lies wholly outside the capture leaves a zero or
            // negative size. Returning null here keeps createBitmap from being called with a bad
            // region.
            if (adjustedWidth <= 0 || adjustedHeight <= 0 || adjustedX + adjustedWidth > fullBitmap.width || adjustedY + adjustedHeight > fullBitmap.height) {
                AylaLog.e("cropBitmapToImageView", "Invalid crop region or imageView dimensions after adjustment")
                return null
            }

            return Bitmap.createBitmap(fullBitmap, adjustedX, adjustedY, adjustedWidth, adjustedHeight)
        } catch (e: Exception) {
            AylaLog.d("cropBitmapToImageView", "Error ${e.message}")
            return null
        }
    }

    override fun onResume() {
        super.onResume()

        if (lightStripDeviceDetailPresenter.isInGroupControlMode()) {
            // The title falls back to an empty string when the group or light strip state has not
            // been assigned yet. Reading an unset lateinit would throw.
            setTitle(if (this::groupWithState.isInitialized) groupWithState.name else "")
        } else {
            setTitle(
                if (this::lightstripWithState.isInitialized)
                    lightstripWithState.toLightstrip().lightstripState.name
                else ""
            )
        }
    }
}
