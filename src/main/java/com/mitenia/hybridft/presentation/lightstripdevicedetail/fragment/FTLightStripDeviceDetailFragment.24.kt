package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

import android.util.Log
import com.mitenia.aylasdk.AylaLog
import com.mitenia.hybridft.R
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.devicelist.presenter.DevicePresenter
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnColorClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnEffectClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnModeClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.ColorItem
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.EffectItem
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.ModeItem
import com.mitenia.hybridft.presentation.lightstripdevicedetail.presenter.LightStripsPresenter
import com.mitenia.hybridft.presentation.util.ColorPickerView
import com.mitenia.hybridft.presentation.util.WhiteColorPickerView
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.wrapper.lightstrips.DynamicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripType
import com.mitenia.usecaselib_android.wrapper.lightstrips.PicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.RGBColor

/**
 * Detail screen for one light strip. It receives mode, effect and color taps plus selections from
 * the color and white pickers, and shows the effect chosen for the current device.
 */
class FTLightStripDeviceDetailFragment : BaseFragment(),
    OnModeClickListener<ModeItem>,
    OnEffectClickListener<EffectItem>,
    OnColorClickListener<ColorItem>,
    ColorPickerView.OnColorSelectedListener,
    WhiteColorPickerView.OnWhiteColorSelectedListener {

    // Device presenter
    private lateinit var ftDevicePresenter: DevicePresenter

    // LightStrip device detail presenter
    internal lateinit var lightStripDeviceDetailPresenter: LightStripsPresenter

    // Current lightstrip and its state
    internal lateinit var lightstripWithState: LightStripWithState

    /**
     * Stored effect items. In draft mode they are shown in place of the list built from the device
     * state.
     */
    private val effectList: ArrayList<EffectItem> = ArrayList()

    /**
     * Indexes below this value get a leading zero so effect ids always carry at least two digits.
     */
    private val NUMBER_10 = 10

    /**
     * Opens the picture-effect editor with the first per-IC effect whose id starts with "pic" and
     * whose reset flag is set. Nothing happens when the state is missing or no such effect exists.
     */
    override fun onAddItemClick() {
        val picEffectsList = lightstripWithState.lightstripState?.effectModeState?.perIcEffect?.effects
            ?.filter { it.id.startsWith("pic") }
        Log.e("FTLightStripDeviceDetailFragment", "onAddItemClick: picEffectsList size => ${picEffectsList?.size}")
        picEffectsList?.filter { it.reset }
            ?.also {
                // The return leaves onAddItemClick itself, because also is inline, so the editor
                // is never opened.
                if (it.isEmpty()) {
                    AylaLog.e(
                        FTLightStripDeviceDetailFragment::class.java.simpleName,
                        "onAddItemClick: filtered isFromLocal list size => ${it.size}"
                    )
                    return
                }
                val first = it.first()
                // The presenter must hold the selected effect before navigating so the edit screen
                // has it to work on.
                lightStripDeviceDetailPresenter.selectedPicEffect.onNext(it.first())
                lightStripDeviceDetailPresenter.gotoLightStripEditPicFragment()
            }
    }

    /**
     * Update the UI for the PerIcEffect at the given index
     * @param index PerIcEffect Index
     */
    private fun setPicEffectUI(index: Int) {
        // Get the current lightstrip effects
        var picEffect: PicEffect? = null
        // With no lightstrip or effect-mode state, picEffect stays null. The effect list below is
        // then built from null unless draft mode is on.
        lightstripWithState.lightstripState?.effectModeState?.also { state ->
            val indexStr = if (index < NUMBER_10) "0$index" else "$index"
            // Get the effect by id
            picEffect = state.perIcEffect.effects.filter { it.id == getPerICPath(indexStr) }.lastOrNull()

            picEffect?.let { effect ->
                // Update the selected pic effect
                lightStripDeviceDetailPresenter.selectedPicEffect.onNext(effect)

                getPerICImageCustomPath(effect).also {
                    // A custom image is used only when the first path from getPerICImageCustomPath
                    // is longer than 20 characters. Otherwise the stock JPEG for this index is
                    // shown, and only for effects that are not reset.
                    if (it.first.length > 20) {
                        // Bar-style types draw the image through a type-specific mask drawable.
                        // Every other type uses the plain strip preview. For the listed types, the
                        // reset flag is not checked on the custom-image path.
                        if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_bar) {
                            setLightBarImageEffect(it.first, it.second, R.drawable.lightbar_mask3)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_duo) {
                            setLightBarImageEffect(it.first, it.second, R.drawable.ic_duo_three)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent ||
                            lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent_non_extendable
                        ) {
                            setLightBarImageEffect(it.first, it.second, R.drawable.accent_lights_icon)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.ground_accent_light) {
                            setLightBarImageEffect(it.first, it.second, R.drawable.ground_accent_light_icon)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.path_light) {
                            setLightBarImageEffect(it.first, it.second, R.drawable.path_light_icon)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.classic_path_light) {
                            setLightBarImageEffect(it.first, it.second, R.drawable.classic_pathlights_icon)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.string_light) {
                            setLightBarImageEffect(it.first, it.second, R.drawable.string_lights_icon)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.string_light_premium) {
                            setLightBarImageEffect(it.first, it.second, R.drawable.string_lights_premium_icon)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.spot_light) {
                            setLightBarImageEffect(it.first, it.second, R.drawable.spotlights_icon)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.sconce_light) {
                            setLightBarImageEffect(it.first, it.second, R.drawable.sconcelights_icon)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.prism_light) {
                            setLightBarImageEffect(it.first, it.second, R.drawable.prismlight_icon)
                        } else if(!effect.reset){
                            // Update the UI
                            setLightStripImageEffect(it.first, it.second)
                        }
                    } else if (!effect.reset) {
                        // Each type here uses the same mask drawable as in the custom-image branch
                        // above.
                        if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_bar) {
                            setLightBarImageEffect(getJpegStEffectPath(indexStr), "", R.drawable.lightbar_mask3)
                         } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_duo) {
                            setLightBarImageEffect(getJpegStEffectPath(indexStr), "", R.drawable.ic_duo_three)
                        }  else if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent ||
                            lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent_non_extendable
                        ) {
                            setLightBarImageEffect(getJpegStEffectPath(indexStr), "", R.drawable.accent_lights_icon)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.ground_accent_light) {
                            setLightBarImageEffect(getJpegStEffectPath(indexStr), "", R.drawable.ground_accent_light_icon)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.path_light) {
                            setLightBarImageEffect(getJpegStEffectPath(indexStr), "", R.drawable.path_light_icon)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.classic_path_light) {
                            setLightBarImageEffect(getJpegStEffectPath(indexStr), "", R.drawable.classic_pathlights_icon)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.string_light) {
                            setLightBarImageEffect(getJpegStEffectPath(indexStr), "", R.drawable.string_lights_icon)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.string_light_premium) {
                            setLightBarImageEffect(getJpegStEffectPath(indexStr), "", R.drawable.string_lights_premium_icon)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.spot_light) {
                            setLightBarImageEffect(getJpegStEffectPath(indexStr), "", R.drawable.spotlights_icon)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.sconce_light) {
                            setLightBarImageEffect(getJpegStEffectPath(indexStr), "", R.drawable.sconcelights_icon)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.prism_light) {
                            setLightBarImageEffect(getJpegStEffectPath(indexStr), "", R.drawable.prismlight_icon)
                        } else {
                            // Update the UI
                            setLightStripImageEffect(getPerICPath(indexStr))
                        }
                    }
                }

                // Only the effect's brightness applies. The color argument is a fixed RGBColor(0),
                // and the last argument is passed as false.
                setBrightness(effect.brightness, RGBColor(0), false)

            }
        }

        // Draft mode shows the stored effect list
        var viewItemList = if (ftDevicePresenter.isDraftMode()) {
            effectList
        } else {
            getPerIcEffectViewItemList(picEffect)
        }
        setInitialScrollPosition(viewItemList)
        // Per-IC effects are static images, so the play/pause control is disabled.
        setPlayPauseIcon(enable = false, playPause = false)
    }

    /**
     * This function is used to set display UI of Dynamic Effects based on selected item
     * @param index Dynamic Effect Index
     */
    private fun setDynamicEffectUI(index: Int) {
        // get the current lightstrip effects
        var dynamicEffect: DynamicEffect? = null
        // This follows the same lookup as setPicEffectUI, but reads dynamic effects by their DYN
        // id and previews them as GIFs.
        lightstripWithState.lightstripState?.effectModeState?.also { state ->
            val indexStr = if (index < NUMBER_10) "0$index" else "$index"
            // The last effect matching the padded id is used. If none match, dynamicEffect stays
            // null and no preview or slider update happens.
            dynamicEffect = state.dynamicEffect.effects.filter { it.id == getDYNPath(indexStr) }.lastOrNull()

            dynamicEffect?.let {
                // Update the UI
                if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_bar) {
                    // Bar-style types use the same mask drawables as the per-IC effects.
                    setLightBarImageEffect(getGifDYNPath(indexStr), "", R.drawable.lightbar_mask3)
                } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_duo) {
                    setLightBarImageEffect(getGifDYNPath(indexStr), "", R.drawable.ic_duo_three)
                } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent ||
                    lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent_non_extendable
                ) {
                    setLightBarImageEffect(getGifDYNPath(indexStr), "", R.drawable.accent_lights_icon)
                } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.ground_accent_light) {
                    setLightBarImageEffect(getGifDYNPath(indexStr), "", R.drawable.ground_accent_light_icon)
                } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.path_light) {
                    setLightBarImageEffect(getGifDYNPath(indexStr), "", R.drawable.path_light_icon)
                } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.classic_path_light) {
                    setLightBarImageEffect(getGifDYNPath(indexStr), "", R.drawable.classic_pathlights_icon)
                } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.string_light) {
                    setLightBarImageEffect(getGifDYNPath(indexStr), "", R.drawable.string_lights_icon)
                } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.string_light_premium) {
                    setLightBarImageEffect(getGifDYNPath(indexStr), "", R.drawable.string_lights_premium_icon)
                } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.spot_light) {
                    setLightBarImageEffect(getGifDYNPath(indexStr), "", R.drawable.spotlights_icon)
                } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.sconce_light) {
                    setLightBarImageEffect(getGifDYNPath(indexStr), "", R.drawable.sconcelights_icon)
                } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.prism_light) {
                    setLightBarImageEffect(getGifDYNPath(indexStr), "", R.drawable.prismlight_icon)
                } else {
                    setLightStripImageEffect(getGifDYNPath(indexStr))
                }

                setBrightness(it.brightness, RGBColor(0), false)
                // The effect's speed value is passed to setsaturation.
                setsaturation(it.speed, false)
            }
        }

        // Draft mode shows the stored effect list
        var viewItemList = if (ftDevicePresenter.isDraftMode()) {
            // In draft mode the stored effectList is shown instead of the list built from
            // dynamicEffect.
            effectList
        } else {
            getDynamicEffectViewItemList(dynamicEffect)
        }
        setInitialScrollPosition(viewItemList)
        // Dynamic effects enable the play/pause control, unlike per-IC effects.
        setPlayPauseIcon(true, false)
    }
}
