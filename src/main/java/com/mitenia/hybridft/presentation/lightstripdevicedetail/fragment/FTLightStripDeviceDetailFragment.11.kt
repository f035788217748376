package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.BitmapDrawable
import android.view.ViewTreeObserver
import com.mitenia.aylasdk.AylaLog
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.devicelist.presenter.DevicePresenter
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
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.EffectImageMetaData
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripType
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import kotlin.math.ceil

class FTLightStripDeviceDetailFragment : BaseFragment(), OnModeClickListener<ModeItem>,
    OnEffectClickListener<EffectItem>, OnColorClickListener<ColorItem>,
    ColorPickerView.OnColorSelectedListener,
    WhiteColorPickerView.OnWhiteColorSelectedListener {

    companion object {
        const val TAG = "FTLightStripDeviceDetailFragment"
    }

    private var selectedIndex = 0

    lateinit var lightStripDeviceDetailPresenter: LightStripsPresenter
    private lateinit var ftDevicePresenter: DevicePresenter
    lateinit var lightstripWithState: LightStripWithState

    private lateinit var selectedLightStripMode: LightstripMode
    private var cropImageBitmap: Bitmap? = null
    private var bgMask: Bitmap? = null
    private var effectImageMetaData: List<EffectImageMetaData>? = null

    private fun setLightBarOrDuoMasking() {
        try {
            // Masking runs once; after bgMask is set, later calls do nothing. An unlisted type
            // gives a null mask, so the !! below throws, is logged, and leaves bgMask null for
            // another try.
            if (bgMask == null && cropImageBitmap != null) {
                val maskBitmap = when (lightstripWithState.toLightstrip().lightStripType) {
                    LightstripType.light_bar -> {
                        Utils.getImageMask(resources)
                    }

                    LightstripType.light_duo -> {
                        Utils.getDuoImageMask(resources)
                    }

                    LightstripType.light_accent,
                    LightstripType.light_accent_non_extendable -> {
                        Utils.getAccentLightImageMask(resources)

                    }

                    LightstripType.classic_path_light -> {

                        Utils.getCalssicPathLightImageMask(resources)

                    }

                    LightstripType.spot_light -> {
                        Utils.getSpotLightImageMask(resources)

                    }

                    LightstripType.path_light -> {
                        Utils.getPathLightImageMask(resources)

                    }

                    LightstripType.string_light_premium -> {
                        Utils.getStringPremiumLightImageMask(resources)

                    }

                    LightstripType.string_light -> {
                        Utils.getStringLightImageMask(resources)

                    }

                    LightstripType.ground_accent_light -> {
                        Utils.getGroundAccentLightImageMask(resources)

                    }

                    LightstripType.sconce_light -> {
                        Utils.getSconceLightImageMask(resources)

                    }

                    LightstripType.prism_light -> {
                        Utils.getPrismLightImageMask(resources)

                    }

                    else -> {
                        null
                    }
                }
                // The mask is drawn into cropImageBitmap itself, so bgMask ends up as the same
                // bitmap object rather than a separate copy.
                val canvas = Canvas(cropImageBitmap!!)
                val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                // DST_IN keeps the captured pixels only where the mask is opaque, cutting the
                // background to the device's outline.
                paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.DST_IN))
                canvas.drawBitmap(maskBitmap!!, 0f, 0f, paint)
                paint.setXfermode(null) // reset xfermode
                bgMask = cropImageBitmap
            }
        } catch (e: Exception) {
            AylaLog.e(TAG, "setLightBarOrDuoMasking ${e.message}")
        }
    }

    private fun captureImageBackground() {
        try {
            // The capture waits for a layout pass so clBarImage has a real size before it is
            // cropped to.
            _binding.clBarImage.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // When the fragment is not resumed, the listener stays registered and tries
                    // again on the next layout pass.
                    if (isResumed) {
                        // The listener is removed first so the screen is captured only once.
                        _binding.clBarImage.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        // Capture the full screen
                        val fullScreenBitmap = captureFullScreen()

                        //crop Bitmap to the size of the ImageView
                        val croppedBitmap = cropBitmapToImageView(fullScreenBitmap, _binding.clBarImage)
                        if (croppedBitmap != null) {
                            cropImageBitmap =
                                BitmapDrawable(resources, croppedBitmap).bitmap
                                    ?.let { Utils.resizeBitmap(it, 500, 500) }
                            // lightstripWithState is lateinit and reading it before assignment
                            // throws, so masking is skipped until it is set.
                            if (this@FTLightStripDeviceDetailFragment::lightstripWithState.isInitialized) {
                                setLightBarOrDuoMasking()
                            }
                        }
                        // The on/off views are refreshed whether or not a crop was produced, and
                        // also after a failure.
                        updateViewsForOnOffState(false, false)
                    }
                }
            })
        } catch (e: Exception) {
            AylaLog.e(TAG, "captureImageBackground ${e.message}")
            updateViewsForOnOffState(false, false)
        }
    }

    private fun observeEffectImages() {
        val img =
            Observable.just(ftDevicePresenter.selectedDeviceDSN).filter { it.isNotEmpty() }

        lightStripDeviceDetailPresenter.currentDeviceEffectImageMetaData(img)
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                AylaLog.e(TAG, "Image observed Details: ${it.size}")
                effectImageMetaData = it.toMutableList()

                // selectedLightStripMode is lateinit and must be assigned before the first
                // emission. Modes not listed keep the metadata but leave the UI unchanged.
                when (selectedLightStripMode) {
                    LightstripMode.static_ -> {
                        getAdapterEffects().apply {
                            setRepeatEnable(true)
                        }
                        selectedIndex = -1
                        showSceneModeView()
                        setStaticModeUI(true)
                    }

                    LightstripMode.per_ic -> {
                        // In draft mode, per_ic uses the static layout with repeat enabled instead
                        // of the per_ic layout.
                        if (ftDevicePresenter.isDraftMode) {
                            getAdapterEffects().apply {
                                setRepeatEnable(true)
                            }
                            selectedIndex = -1
                            showSceneModeView()
                            setStaticModeUI(true)
                        } else {
                            getAdapterEffects().apply {
                                setRepeatEnable(false)
                            }
                            selectedIndex = -1
                            showSceneModeView()
                            setPerICModeUI()
                        }
                    }

                    LightstripMode.DIY -> {
                        getAdapterEffects().apply {
                            setRepeatEnable(true)
                        }
                        selectedIndex = -1
                        showSceneModeView()
                        setDIYModeUI()
                    }

                    else -> {}
                }

            }, {
                AylaLog.e(TAG, "observeEffectImages ${it.message}")
            })
    }

    private fun getColorForTemp(temperature: Int): Int? {
        var temperatureCopy = temperature
        // Temperatures are clamped to 20..80 so the offset from 20 stays within the 60-wide span
        // split across the white colour list.
        if (temperatureCopy < 20)
            temperatureCopy = 20
        if (temperatureCopy > 80)
            temperatureCopy = 80
        val colorsList = getWhiteColorList()
        // Integer division: with 6 white colours the step is 10, so a temperature of 45 gives (45
        // - 20) / 10 = 2, and index 2 is used.
        val colorStep = 60 / colorsList.size
        val index = ceil(((temperatureCopy - 20) / colorStep).toDouble()).toInt()
        // At the top of the range the index can reach the list size. With 6 colours, 80 gives 60 /
        // 10 = 6, which fails this check and returns null.
        if (index < colorsList.size) {
            val colorItem = colorsList[index] as ColorItemViewType
            return colorItem.data().rgbColor
        }
        return null
    }

}
