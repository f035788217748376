package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

import android.graphics.Color
import androidx.recyclerview.widget.GridLayoutManager
import com.mitenia.aylasdk.AylaLog
import com.mitenia.hybridft.R
import com.mitenia.hybridft.databinding.FragmentLightStripDeviceDetailBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.common.adapter.ViewType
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
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode

class FTLightStripDeviceDetailFragment : BaseFragment(), OnModeClickListener<ModeItem?>,
    OnEffectClickListener<EffectItem?>, OnColorClickListener<ColorItem?>, ColorPickerView.OnColorSelectedListener, WhiteColorPickerView.OnWhiteColorSelectedListener {

    private var binding: FragmentLightStripDeviceDetailBinding? = null
    private var isV2DataFromCloud = false
    private var isVersion2_2andAbove = false
    lateinit var lightStripDeviceDetailPresenter: LightStripsPresenter
    lateinit var lightstripWithState: LightStripWithState

    private val LIST_RED: Int
    private val LIST_ORANGE: Int
    private val LIST_YELLOW: Int
    private val LIST_GREEN: Int
    private val LIST_DARK_GREEN: Int
    private val LIST_CYAN: Int
    private val LIST_BLUE: Int
    private val LIST_PERPLE: Int
    private val LIST_PINK: Int

    private val whiteColorList = ArrayList<ColorItemViewType>()
    private val multiColorList = ArrayList<ColorItemViewType>()

    private val updateDelay: Long

    /**
     * The three bars control brightness, music-mode brightness and saturation. Each bar updates
     * its percentage label on every change.
     */
    private fun setUpVerticalSeekbars() {
        binding?.lightPropertyView1?.verticalSeekbar?.let { verticalSeekBar ->
            verticalSeekBar.setDefaultProgress(1)
            with(verticalSeekBar) {
                onProgressChangeListener = { progress ->
                    binding?.lightPropertyView1?.tvProgressVal?.text =
                        getString(R.string.percentage_val, progress.toString())
                    var isCloudConnectivity = true
                    if (::lightstripWithState.isInitialized) {
                        // Until lightstripWithState is set, only the label changes and nothing is
                        // sent. The connectivity flag is false only while the LAN link is active.
                        if (lightstripWithState.lightstripState.isLANActivie) {
                            isCloudConnectivity = false
                        }
                        setStateWithTimer(updateDelay) {
                            lightStripDeviceDetailPresenter.setBrightness(progress, isCloudConnectivity)
                        }
                        if (lightstripWithState.toLightstrip().lightstripState.mode == LightstripMode.music) {
                            binding?.ivStripImage0?.alpha = 1F
                        } else {
                            // Preview opacity follows brightness, so a progress of 40 gives an
                            // alpha of 0.4. In music mode the image stays fully opaque.
                            binding?.ivStripImage0?.alpha = progress / 100F
                        }
                    }
                }
                onPressListener = { }
                // On release the final value is always sent with the cloud flag set to true,
                // whatever the LAN state.
                onReleaseListener = { progress ->
                    setStateWithTimer(updateDelay) {
                        lightStripDeviceDetailPresenter.setBrightness(progress, true)
                    }
                }
            }
        }

        binding?.lightPropertyMusicView?.verticalSeekbar?.let { verticalSeekBar ->
            verticalSeekBar.setDefaultProgress(0)
            with(verticalSeekBar) {
                onProgressChangeListener = { progress ->
                    binding?.lightPropertyMusicView?.tvProgressVal?.text =
                        getString(R.string.percentage_val, progress.toString())
                    var isCloudConnectivity = true
                    if (::lightstripWithState.isInitialized) {
                        // Same LAN and cloud rule as the brightness bar above.
                        if (lightstripWithState.lightstripState.isLANActivie) {
                            isCloudConnectivity = false
                        }
                        setStateWithTimer(updateDelay) {
                            lightStripDeviceDetailPresenter.setBrightness(progress, isCloudConnectivity)
                        }
                        if (lightstripWithState.toLightstrip().lightstripState.mode == LightstripMode.music) {
                            binding?.ivStripImage0?.alpha = 1F
                        } else {
                            binding?.ivStripImage0?.alpha = progress / 100F
                        }
                    }
                }
                onPressListener = { }
                onReleaseListener = { progress ->
                    setStateWithTimer(updateDelay) {
                        lightStripDeviceDetailPresenter.setBrightness(progress, true)
                    }
                }
            }
        }

        binding?.lightPropertyView2?.verticalSeekbar?.let { verticalSeekBar ->
            verticalSeekBar.setDefaultProgress(1)
            with(verticalSeekBar) {
                // Every progress event ends by clearing isV2DataFromCloud, which marks the current
                // value as set by the user.
                onProgressChangeListener = { progress ->
                    AylaLog.e("FTLightStripDeviceDetailFragment", "lightPropertyView2 Flickering setOnProgressChangeListener :")
                    binding?.lightPropertyView2?.tvProgressVal?.text =
                        getString(R.string.percentage_val, progress.toString())
                    var isCloudConnectivity = true
                    if (::lightstripWithState.isInitialized) {
                        if (lightstripWithState.lightstripState.isLANActivie) {
                            isCloudConnectivity = false
                        }
                        setStateWithTimer(updateDelay) {
                            lightStripDeviceDetailPresenter.setSaturation(progress, isCloudConnectivity)
                        }
                        // In group control mode the strip image is recolored only when the strip
                        // is in color mode.
                        if (lightStripDeviceDetailPresenter.isInGroupControlMode()) {
                            if(lightstripWithState.toLightstrip().lightstripState.mode == LightstripMode.color){
                                updateLightBarImageColor()
                            }
                        }
                    }
                    isV2DataFromCloud = false
                }
                onPressListener = { }
                // Release commits the saturation through updateColorSaturation with true, then
                // repeats the group-mode image refresh.
                onReleaseListener = { progress ->
                    updateColorSaturation(progress, true)
                    if (lightStripDeviceDetailPresenter.isInGroupControlMode()) {
                        if(lightstripWithState.toLightstrip().lightstripState.mode == LightstripMode.color){
                            updateLightBarImageColor()
                        }
                    }
                }
            }
        }
    }


    private fun setUpWhiteColorsAdapter() {
        binding?.rvLightColorPalette?.let { rvWhiteColorList ->
            rvWhiteColorList.setHasFixedSize(true)
            val list = getWhiteColorList()
            with(rvWhiteColorList) {
                // The span count equals the entry count, so all swatches sit in a single row.
                layoutManager = GridLayoutManager(requireContext(), list.size)
                adapter = adapterWhiteColors
                adapterWhiteColors.setList(list)
            }
        }
    }

    private fun setUpMultiColorsAdapter() {
        binding?.rvMultiColorPalette?.let { rvMultiColorList ->
            val list = getMultiColorList()
            with(rvMultiColorList) {
                // One row holding all nine colors.
                layoutManager = GridLayoutManager(requireContext(), list.size)
                adapter = adapterMultiColors
                adapterMultiColors.setList(list)
            }
        }
    }

    private fun getWhiteColorList(): List<ViewType<*>> {
        with(whiteColorList) {
            // Clearing first stops repeated setup calls from adding a second set of entries, which
            // would also shrink the temperature step.
            clear()
            add(ColorItemViewType(ColorItem(Color.rgb(255, 215, 131))))
            add(ColorItemViewType(ColorItem(Color.rgb(255, 244, 225))))
            add(ColorItemViewType(ColorItem(Color.rgb(255, 255, 254))))
            add(ColorItemViewType(ColorItem(Color.rgb(230, 245, 251))))
            add(ColorItemViewType(ColorItem(Color.rgb(213, 240, 253))))
            var initK: Int
            val range: Int
            // Firmware 2.2 and above takes temperatures from 0 to 100, older firmware from 20 to
            // 80. With five whites the step is 100 / 4 = 25, giving 0, 25, 50, 75, 100, or 60 / 4
            // = 15, giving 20, 35, 50, 65, 80.
            if (isVersion2_2andAbove) {
                initK = 0
                range = 100
            } else {
                initK = 20
                range = 60
            }
            // Spread the temperatures evenly over the palette entries
            val step = range / (whiteColorList.size - 1)
            // Temperatures are assigned in list order, so the first swatch gets the lowest value
            // and the last gets the highest.
            whiteColorList.forEach {
                it.data().temperature = initK
                initK += step
            }
        }
        return whiteColorList
    }

    private fun getMultiColorList(): List<ViewType<*>> {
        with(multiColorList) {
            clear()
            add(ColorItemViewType(ColorItem(LIST_RED)))
            add(ColorItemViewType(ColorItem(LIST_ORANGE)))
            add(ColorItemViewType(ColorItem(LIST_YELLOW)))
            add(ColorItemViewType(ColorItem(LIST_GREEN)))
            add(ColorItemViewType(ColorItem(LIST_DARK_GREEN)))
            add(ColorItemViewType(ColorItem(LIST_CYAN)))
            add(ColorItemViewType(ColorItem(LIST_BLUE)))
            add(ColorItemViewType(ColorItem(LIST_PERPLE)))
            add(ColorItemViewType(ColorItem(LIST_PINK)))
        }
        return multiColorList
    }
}
