package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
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
import com.mitenia.hybridft.whitelabel.ColorsConstants.Colors
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.wrapper.lightstrips.DIYEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.DynamicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripType
import com.mitenia.usecaselib_android.wrapper.lightstrips.MusicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.PicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.RGBColor
import com.mitenia.usecaselib_android.wrapper.lightstrips.StaticEffect

class FTLightStripDeviceDetailFragment : BaseFragment(),
    OnModeClickListener<ModeItem>,
    OnEffectClickListener<EffectItem>,
    OnColorClickListener<ColorItem>,
    ColorPickerView.OnColorSelectedListener,
    WhiteColorPickerView.OnWhiteColorSelectedListener {

    // variable initialization
    private val NUMBER_10 = 10

    /**
     * Must be assigned before setMusicModeUI or getAllEffects is called, or the lateinit read
     * throws.
     */
    lateinit var lightstripWithState: LightStripWithState
    /**
     * Must be assigned before hdmiEnableView runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var screenContext: Context

    // Effects list
    private var staticEffectsList: List<StaticEffect>? = null
    private var dynamicEffectsList: List<DynamicEffect>? = null
    private var diyEffectsList: List<DIYEffect>? = null
    private var picEffectsList: List<PicEffect>? = null
    private var musEffectsList: List<MusicEffect>? = null


    // bindings
    private var binding: FragmentLightStripDeviceDetailBinding? = null

    /**
     * this method is used to show hdmi enable view
     */
    private fun hdmiEnableView(isEnable: Boolean) {
        // Does nothing while binding is null, so a call with no view attached is silently ignored.
        binding?.let {
            // Enabling HDMI greys out the timer and schedule controls and disables their layouts;
            // disabling HDMI restores them. The two branches must stay exact inverses.
            if (isEnable) {
                it.hdmiDevices.setImageDrawable(
                    screenContext.getDrawable(R.drawable.hdmi_active)
                )
                it.ivTimerHdmi.setColorFilter(
                    Colors.actionDisabledIconColor().rgbColor,
                    android.graphics.PorterDuff.Mode.SRC_IN
                )
                it.ivSchedule.setColorFilter(
                    Colors.actionDisabledIconColor().rgbColor,
                    android.graphics.PorterDuff.Mode.SRC_IN
                )
                it.hdmiDeviceText.setTextColor(screenContext.getColor(R.color.white))
                it.tvBottomTimerHdmi.setTextColor(Colors.actionDisabledIconColor().rgbColor)
                it.tvBottomSchedule.setTextColor(Colors.actionDisabledIconColor().rgbColor)
                it.hdmiTimerLayout.isEnabled = false
                it.scheduleLayout.isEnabled = false
            } else {
                it.hdmiDevices.setImageDrawable(
                    screenContext.getDrawable(R.drawable.hdmi_normal)
                )
                it.ivTimerHdmi.setColorFilter(
                    screenContext.getColor(R.color.white),
                    android.graphics.PorterDuff.Mode.SRC_IN
                )
                it.ivSchedule.setColorFilter(
                    screenContext.getColor(R.color.white),
                    android.graphics.PorterDuff.Mode.SRC_IN
                )
                it.hdmiDeviceText.setTextColor(Colors.actionDisabledIconColor().rgbColor)
                it.tvBottomTimerHdmi.setTextColor(screenContext.getColor(R.color.white))
                it.tvBottomSchedule.setTextColor(screenContext.getColor(R.color.white))
                it.hdmiTimerLayout.isEnabled = true
                it.scheduleLayout.isEnabled = true
            }
        }
    }

    /**
     * Method to set UI for Music mode
     */
    private fun setMusicModeUI() {
        // Refreshes the cached effect lists from the current state before the music effect is
        // resolved.
        getAllEffects()
        val musicModeState = lightstripWithState.lightstripState?.musicModeState
        val lastSelectedEffectId = musicModeState?.lastSelectedEffectId
        // -1 is passed when there is no last selected effect.
        setSelectedSceneEffect(lastSelectedEffectId ?: -1)
        var effect: MusicEffect? = null
        if (musicModeState != null && lastSelectedEffectId != null) {
            // Ids below 10 are zero-padded to two digits before the path is built, e.g. 7 becomes
            // "07" and 12 stays "12".
            val effectId =
                if (lastSelectedEffectId < NUMBER_10) "0$lastSelectedEffectId" else lastSelectedEffectId.toString()
            // If several effects match the same path, the last one wins. If none match, effect
            // stays null and no preview or brightness is applied.
            effect = musicModeState.effects.filter {
                (it.id == getMUSPath(effectId))
            }.lastOrNull()
            effect?.let {
                // Each fixture type gets its own mask drawable. Any type not listed falls through
                // to the plain strip preview.
                if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_bar) {
                    setLightBarImageEffect(
                        getGifMUSPath(effectId),
                        "",
                        R.drawable.lightbar_mask3
                    )
                } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_duo) {
                    setLightBarImageEffect(
                        getGifMUSPath(effectId),
                        "",
                        R.drawable.ic_duo_three
                    )
                } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent ||
                    lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent_non_extendable
                ) {
                    setLightBarImageEffect(
                        getGifMUSPath(effectId),
                        "",
                        R.drawable.accent_lights_icon
                    )
                } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.ground_accent_light) {
                    setLightBarImageEffect(
                        getGifMUSPath(effectId),
                        "",
                        R.drawable.ground_accent_light_icon
                    )
                } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.path_light) {
                    setLightBarImageEffect(
                        getGifMUSPath(effectId),
                        "",
                        R.drawable.path_light_icon
                    )
                } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.classic_path_light) {
                    setLightBarImageEffect(
                        getGifMUSPath(effectId),
                        "",
                        R.drawable.classic_pathlights_icon
                    )
                }
                else if (lightstripWithState.lightstrip.lightStripType == LightstripType.string_light) {
                    setLightBarImageEffect(
                        getGifMUSPath(effectId),
                        "",
                        R.drawable.string_lights_icon
                    )
                }
                else if (lightstripWithState.lightstrip.lightStripType == LightstripType.string_light_premium) {
                    setLightBarImageEffect(
                        getGifMUSPath(effectId),
                        "",
                        R.drawable.string_lights_premium_icon
                    )
                }
                else if (lightstripWithState.lightstrip.lightStripType == LightstripType.spot_light) {
                    setLightBarImageEffect(
                        getGifMUSPath(effectId),
                        "",
                        R.drawable.spotlights_icon
                    )
                }
                else if (lightstripWithState.lightstrip.lightStripType == LightstripType.sconce_light) {
                    setLightBarImageEffect(
                        getGifMUSPath(effectId),
                        "",
                        R.drawable.sconcelights_icon
                    )
                }
                else if (lightstripWithState.lightstrip.lightStripType == LightstripType.prism_light) {
                    setLightBarImageEffect(
                        getGifMUSPath(effectId),
                        "",
                        R.drawable.prismlight_icon
                    )
                } else {
                    setLightStripImageEffect(
                        getGifMUSPath(effectId)
                    )
                }
                // In music mode the brightness control is fed the effect's micSensitivity, with a
                // zero RGBColor and false for the remaining arguments.
                setBrightness(it.micSensitivity, RGBColor(0), false)
            }
        }
        // effect may still be null here, so the list is built even when no last selection was
        // resolved.
        val musicEffectViewItemList = getMusicEffectViewItemList(effect)
        // Always false in this path.
        var isModeChanged = false
        upTo5CustomText(isModeChanged)
        getAdapterEffects().setRepeatEnable(true)
        setInitialScrollPosition(musicEffectViewItemList)
        // Requires lightstripState and its pause flag to be non-null; otherwise the !! throws
        // NullPointerException.
        setPlayPauseIcon(
            true,
            lightstripWithState.lightstripState?.pause!!
        )
        setCustomizeIcon(false)

    }

    /**
     * Method to load all effect lists from the light strip state
     */
    private fun getAllEffects() {
        // Each list is replaced only when its source is non-null; otherwise the previously cached
        // list is kept. The prefix filter keeps only ids that belong to that effect family.
        lightstripWithState.lightstripState?.effectModeState?.staticEffect?.effects?.let {
            staticEffectsList = it.filter { staticEffect ->
                staticEffect.id.startsWith("st")
            }
        }
        lightstripWithState.lightstripState?.effectModeState?.dynamicEffect?.effects?.let {
            dynamicEffectsList = it.filter { dynamicEffect ->
                dynamicEffect.id.startsWith("dyn")
            }
        }
        lightstripWithState.lightstripState?.effectModeState?.diyEffect?.effects?.let {
            diyEffectsList = it.filter { diyEffect ->
                diyEffect.id.startsWith("diy")
            }
        }
        lightstripWithState.lightstripState?.effectModeState?.perIcEffect?.effects?.let {
            // Pic effects flagged as reset are also dropped.
            picEffectsList = it.filter { picEffect ->
                picEffect.id.startsWith("pic")
            }.filter { picEffect -> !picEffect.reset }
        }
        lightstripWithState.lightstripState?.musicModeState?.effects?.let {
            musEffectsList = it.filter { musicEffect ->
                musicEffect.id.startsWith("mus")
            }
        }
    }

    /**
     * Method to set Base List for Mode
     */
    private fun setUpModeList() {
        // Modes are laid out in a four-column grid.
        get_binding().rvModes.layoutManager =
            GridLayoutManager(requireContext(), 4)
        // Tells the RecyclerView its size does not depend on adapter content changes.
        get_binding().rvModes.setHasFixedSize(true)
        getAdapterNV().setList(getModeList())
        get_binding().rvModes.adapter = getAdapterNV()
    }

}
