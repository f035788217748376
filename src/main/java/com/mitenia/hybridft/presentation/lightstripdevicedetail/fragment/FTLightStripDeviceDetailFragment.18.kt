package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

import android.view.View
import androidx.core.content.ContextCompat
import com.mitenia.hybridft.R
import com.mitenia.hybridft.databinding.FragmentLightStripDeviceDetailBinding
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
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties
import com.mitenia.usecaselib_android.wrapper.lightstrips.DIYEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.DynamicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripType
import com.mitenia.usecaselib_android.wrapper.lightstrips.RGBColor

/**
 * Detail screen for a light strip; the DYN and DIY setup methods rebuild the scene tab from the
 * device state held in lightstripWithState.
 */
class FTLightStripDeviceDetailFragment : BaseFragment(), OnModeClickListener<ModeItem>,
    OnEffectClickListener<EffectItem>, OnColorClickListener<ColorItem>,
    ColorPickerView.OnColorSelectedListener,
    WhiteColorPickerView.OnWhiteColorSelectedListener {

    /**
     * Nullable so the view can be released; every access here goes through ?. or let, so updates
     * do nothing while no view is bound.
     */
    private var binding: FragmentLightStripDeviceDetailBinding? = null
    internal lateinit var lightStripDeviceDetailPresenter: LightStripsPresenter
    private lateinit var ftDevicePresenter: DevicePresenter
    /**
     * Ids below this get a leading zero so effect ids are always at least two digits, e.g. 7
     * becomes "07" and 12 stays "12".
     */
    private val NUMBER_10: Int = 10
    internal lateinit var lightstripWithState: LightStripWithState
    /**
     * Set just before a scene radio button is checked from state, so code reacting to that check
     * can tell it apart from a user tap.
     */
    private var isSceneChangedFromCloud: Boolean = false
    private lateinit var selectedLightStripMode: LightstripMode

    /**
     * Shows the DYN scene: highlights the last chosen effect, loads its image, brightness and
     * speed, selects the DYN tab and locks the customize button.
     */
    private fun setDynamicModeUI() {
        getAllEffects()

        val lightstripState = lightstripWithState.lightstripState
        val effectMode = lightstripState?.effectModeState
        var lastSelectedEffectID: Int? = null
        var currentDynamicEffect: DynamicEffect? = null

        // In hdmi mode the stored id is ignored and effect 0 ("00") is always shown.
        lastSelectedEffectID = if (selectedLightStripMode == LightstripMode.hdmi) {
            0
        } else {
            effectMode?.dynamicEffect?.lastSelectedEffectId
        }

        // Highlight the last selected effect in the scene tab
        setSelectedSceneEffect(lastSelectedEffectID ?: -1)

        // The first highlight above uses the raw id, or -1 when none is known, so a stale
        // highlight is replaced even if no effect matches below.
        binding?.lightPropertyView2?.root?.visibility = View.VISIBLE

        // Setting the Dynamic Mode UI & EFFECT here
        if (effectMode != null && lastSelectedEffectID != null) {
            val id = if (lastSelectedEffectID < NUMBER_10)
                "0$lastSelectedEffectID"
            else "$lastSelectedEffectID"
            // Assumes dynamicEffect is non-null whenever effectModeState exists and an id is
            // known; the `!!` throws otherwise. If several effects share the path the last one
            // wins; if none does, the image, brightness and speed are left unchanged.
            currentDynamicEffect =
                effectMode.dynamicEffect!!.effects.filter { it.id == getDYNPath(id) }
                    .lastOrNull()

            // Updating the Image Effect on the Screen as per the selected effect and as per the type of the LightStrip selected
            currentDynamicEffect?.let { sEffect ->
                val type = lightstripWithState.lightstrip.lightStripType
                // Listed types use the bar-style view with a type-specific mask drawable and no
                // second path; any other type uses the plain strip view.
                when (type) {
                    LightstripType.light_bar -> {
                        setLightBarImageEffect(
                            getGifDYNPath(id),
                            "",
                            R.drawable.lightbar_mask3
                        )
                    }

                    LightstripType.light_duo -> {
                        setLightBarImageEffect(
                            getGifDYNPath(id),
                            "",
                            R.drawable.ic_duo_three
                        )
                    }

                    // Both accent variants share one icon.
                    LightstripType.light_accent_non_extendable, LightstripType.light_accent -> {

                        setLightBarImageEffect(
                            getGifDYNPath(id),
                            "",
                            R.drawable.accent_lights_icon
                        )
                    }

                    LightstripType.ground_accent_light -> {
                        setLightBarImageEffect(
                            getGifDYNPath(id),
                            "",
                            R.drawable.ground_accent_light_icon
                        )
                    }

                    LightstripType.path_light -> {
                        setLightBarImageEffect(
                            getGifDYNPath(id),
                            "",
                            R.drawable.path_light_icon
                        )
                    }

                    LightstripType.string_light -> {
                        setLightBarImageEffect(
                            getGifDYNPath(id),
                            "",
                            R.drawable.string_lights_icon
                        )
                    }

                    LightstripType.string_light_premium -> {
                        setLightBarImageEffect(
                            getGifDYNPath(id),
                            "",
                            R.drawable.string_lights_premium_icon
                        )
                    }

                    LightstripType.classic_path_light -> {
                        setLightBarImageEffect(
                            getGifDYNPath(id),
                            "",
                            R.drawable.classic_pathlights_icon
                        )
                    }

                    LightstripType.spot_light -> {
                        setLightBarImageEffect(
                            getGifDYNPath(id),
                            "",
                            R.drawable.spotlights_icon
                        )
                    }
                    LightstripType.sconce_light -> {
                        setLightBarImageEffect(
                            getGifDYNPath(id),
                            "",
                            R.drawable.sconcelights_icon
                        )
                    }
                    LightstripType.prism_light -> {
                        setLightBarImageEffect(
                            getGifDYNPath(id),
                            "",
                            R.drawable.prismlight_icon
                        )
                    }
                    else -> {
                        setLightStripImageEffect(getGifDYNPath(id))
                    }
                }

                // The effect's speed drives the saturation control; no colour applies to an
                // effect, so RGBColor(0) is passed.
                setBrightness(sEffect.brightness, RGBColor(0), false)
                setsaturation(sEffect.speed, false)
                // Only in draft mode are these values written back as editable properties, with
                // speed stored under color_saturation.
                if (ftDevicePresenter.isDraftMode) {
                    getUpdatedActionProperties(LightstripEditableProperties.brightness, sEffect.brightness)
                    getUpdatedActionProperties(LightstripEditableProperties.color_saturation, sEffect.speed)
                }
                // Re-highlights by the matched effect's index, which replaces the id-based
                // highlight set earlier.
                setSelectedSceneEffect(sEffect.index)
            }
        }

        // Built even when no effect matched; the list then has no current effect.
        val dynamicEffectViewItemList = getDynamicEffectViewItemList(currentDynamicEffect)

        binding?.includeScene?.ivCustomizeIcon?.isEnabled = false
        binding?.let { currentBinding ->
            currentBinding.includeScene.ivCustomizeIcon.isEnabled = false
            currentBinding.includeScene.ivCustomizeIcon.background = ContextCompat.getDrawable(
                requireContext(), R.drawable.bg_rounded_grey
            )
            currentBinding.includeScene.ivCustomizeIcon.alpha =
                ColorsConstants.Colors.actionDisabled().alpha
            // Only toggled when not already checked, so the flag is raised only for a real change.
            if (!currentBinding.includeScene.rbDynamicEffect.isChecked) {
                isSceneChangedFromCloud = true
                get_binding().includeScene.rbDynamicEffect.isChecked = true
            }
        }

        // Runs after the list is built so the scroll can target the current effect.
        setInitialScrollPosition(dynamicEffectViewItemList)

        // Requires lightstripState to be non-null here, although the lines above tolerate null.
        setPlayPauseIcon(true, lightstripWithState.lightstripState!!.pause)
        setCustomizeIcon(false)
        upTo5CustomText(false)
    }

    /**
     * Shows the DIY scene: highlights the last chosen effect, loads its custom or stock image,
     * brightness and speed, and selects the DIY tab.
     */
    private fun setDIYModeUI() {
        getAllEffects()

        val lightstripState = lightstripWithState.lightstripState
        val effectMode = lightstripState?.effectModeState
        var currentDiyEffect: DIYEffect? = null
        // Unlike the DYN path there is no hdmi override; the stored id is always used.
        val lastSelectedEffectID = effectMode?.diyEffect?.lastSelectedEffectId

        binding?.lightPropertyView2?.root?.visibility = View.VISIBLE

        // Setting the DIY Mode UI & EFFECT here
        setSelectedSceneEffect(lastSelectedEffectID ?: -1)
        if (effectMode != null && lastSelectedEffectID != null) {
            val id = if (lastSelectedEffectID < NUMBER_10)
                "0$lastSelectedEffectID"
            else "$lastSelectedEffectID"

            // Assumes diyEffect is non-null whenever effectModeState exists and an id is known. No
            // match leaves the image, brightness, speed and customize button unchanged.
            currentDiyEffect = effectMode.diyEffect!!.effects.filter { it.id == getDIYPath(id) }
                .lastOrNull()

            // Updating the Image Effect on the Screen as per the selected effect and as per the type of the LightStrip selected
            currentDiyEffect?.let { sEffect ->
                val imageEffects = getDIYImageCustomPath(sEffect)
                val type = lightstripWithState.lightstrip.lightStripType

                // A first path longer than 20 characters is used with its companion path; 20
                // characters or fewer falls back to the stock DIY gif for the padded id.
                if (imageEffects.first.length > 20) {
                    when (type) {
                        LightstripType.light_bar -> {
                            setLightBarImageEffect(
                                imageEffects.first,
                                imageEffects.second,
                                R.drawable.lightbar_mask3
                            )
                        }

                        LightstripType.light_duo -> {
                            setLightBarImageEffect(
                                imageEffects.first,
                                imageEffects.second,
                                R.drawable.ic_duo_three
                            )
                        }

                        LightstripType.light_accent_non_extendable, LightstripType.light_accent -> {
                            setLightBarImageEffect(
                                imageEffects.first,
                                imageEffects.second,
                                R.drawable.accent_lights_icon
                            )
                        }

                        LightstripType.ground_accent_light -> {
                            setLightBarImageEffect(
                                imageEffects.first,
                                imageEffects.second,
                                R.drawable.ground_accent_light_icon
                            )
                        }

                        LightstripType.path_light -> {
                            setLightBarImageEffect(
                                imageEffects.first,
                                imageEffects.second,
                                R.drawable.path_light_icon
                            )
                        }

                        LightstripType.classic_path_light -> {
                            setLightBarImageEffect(
                                imageEffects.first,
                                imageEffects.second,
                                R.drawable.classic_pathlights_icon
                            )
                        }

                        LightstripType.string_light -> {
                            setLightBarImageEffect(
                                imageEffects.first,
                                imageEffects.second,
                                R.drawable.string_lights_icon
                            )
                        }

                        LightstripType.string_light_premium -> {
                            setLightBarImageEffect(
                                imageEffects.first,
                                imageEffects.second,
                                R.drawable.string_lights_premium_icon
                            )
                        }

                        LightstripType.spot_light -> {
                            setLightBarImageEffect(
                                imageEffects.first,
                                imageEffects.second,
                                R.drawable.spotlights_icon
                            )
                        }
                        LightstripType.sconce_light -> {
                            setLightBarImageEffect(
                                imageEffects.first,
                                imageEffects.second,
                                R.drawable.sconcelights_icon
                            )
                        }
                        LightstripType.prism_light -> {
                            setLightBarImageEffect(
                                imageEffects.first,
                                imageEffects.second,
                                R.drawable.prismlight_icon
                            )
                        }

                        else -> {
                            // Unlike the bar-style branch, both custom paths go to the strip view.
                            setLightStripImageEffect(
                                imageEffects.first,
                                imageEffects.second
                            )
                        }
                    }
                } else {
                    // Fallback mirrors the DYN image logic, using the DIY gif path.
                    when (type) {
                        LightstripType.light_bar -> {
                            setLightBarImageEffect(
                                getGifDIYPath(id),
                                "",
                                R.drawable.lightbar_mask3
                            )
                        }

                        LightstripType.light_duo -> {
                            setLightBarImageEffect(
                                getGifDIYPath(id),
                                "",
                                R.drawable.ic_duo_three
                            )
                        }

                        LightstripType.light_accent_non_extendable, LightstripType.light_accent -> {

                            setLightBarImageEffect(
                                getGifDIYPath(id),
                                "",
                                R.drawable.accent_lights_icon
                            )

                        }

                        LightstripType.ground_accent_light -> {
                            setLightBarImageEffect(
                                getGifDIYPath(id),
                                "",
                                R.drawable.ground_accent_light_icon
                            )
                        }

                        LightstripType.path_light -> {
                            setLightBarImageEffect(
                                getGifDIYPath(id),
                                "",
                                R.drawable.path_light_icon
                            )
                        }

                        LightstripType.classic_path_light -> {
                            setLightBarImageEffect(
                                getGifDIYPath(id),
                                "",
                                R.drawable.classic_pathlights_icon
                            )
                        }

                        LightstripType.string_light -> {
                            setLightBarImageEffect(
                                getGifDIYPath(id),
                                "",
                                R.drawable.string_lights_icon
                            )
                        }

                        LightstripType.string_light_premium -> {
                            setLightBarImageEffect(
                                getGifDIYPath(id),
                                "",
                                R.drawable.string_lights_premium_icon
                            )
                        }

                        LightstripType.spot_light -> {
                            setLightBarImageEffect(
                                getGifDIYPath(id),
                                "",
                                R.drawable.spotlights_icon
                            )
                        }
                        LightstripType.sconce_light -> {
                            setLightBarImageEffect(
                                getGifDIYPath(id),
                                "",
                                R.drawable.sconcelights_icon
                            )
                        }
                        LightstripType.prism_light -> {
                            setLightBarImageEffect(
                                getGifDIYPath(id),
                                "",
                                R.drawable.prismlight_icon
                            )
                        }
                        else -> {
                            setLightStripImageEffect(getGifDIYPath(id))
                        }
                    }
                }
                // Unlike the DYN path, these values are not written back as properties in draft
                // mode.
                setBrightness(sEffect.brightness, RGBColor(0), false)
                setsaturation(sEffect.speed, false)

                // Group control always disables customizing; otherwise it is enabled outside draft
                // mode and left as is in draft mode.
                if (lightStripDeviceDetailPresenter.isInGroupControlMode) {
                    setCustomizeIcon(false)
                } else if (!ftDevicePresenter.isDraftMode) {
                    setCustomizeIcon(true)
                }
            }
        }

        val diyList = getDiyEffectViewItemList(currentDiyEffect)

        binding?.let { currentBinding ->
            if (!currentBinding.includeScene.rbDiyEffect.isChecked) {
                isSceneChangedFromCloud = true
                // The flag is raised before the check so the change is seen as coming from state.
                currentBinding.includeScene.rbDiyEffect.isChecked = true
            }
        }

        setInitialScrollPosition(diyList)

        setPlayPauseIcon(true, lightstripWithState.lightstripState!!.pause)
        upTo5CustomText(false)
    }
}
