package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

import android.view.View
import com.mitenia.aylasdk.AylaLog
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
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripType
import com.mitenia.usecaselib_android.wrapper.lightstrips.PicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.RGBColor

/**
 * Detail screen for one light strip: it shows the mode, effect and colour controls for the current
 * state and reacts to mode, effect, colour and white-colour picks.
 */
class FTLightStripDeviceDetailFragment :
    BaseFragment(),
    OnModeClickListener<ModeItem>,
    OnEffectClickListener<EffectItem>,
    OnColorClickListener<ColorItem>,
    ColorPickerView.OnColorSelectedListener,
    WhiteColorPickerView.OnWhiteColorSelectedListener {

    /**
     * Nullable so every view update can be skipped with ?. when no view is bound.
     */
    private var binding: FragmentLightStripDeviceDetailBinding? = null
    internal var powerValue: Boolean = false
    private var isSceneChangedFromCloud = false
    internal lateinit var lightStripDeviceDetailPresenter: LightStripsPresenter
    internal lateinit var lightstripWithState: LightStripWithState
    private lateinit var ftDevicePresenter: DevicePresenter
    /**
     * Ids below this are zero-padded to two digits before they are used to build effect ids and
     * image paths.
     */
    private val NUMBER_10 = 10
    /**
     * Method to set the per IC mode UI
     */
    private fun setPerICModeUI() {
        // Effects are loaded first; the rest of this method reads the stored per-IC state.
        getAllEffects()

        val effectState = lightstripWithState.lightstripState?.effectModeState

        val lastSelectedEffectId = effectState?.perIcEffect?.lastSelectedEffectId
        // setSelectedSceneEffect is always called, with -1 when no last-selected id is stored.
        lastSelectedEffectId?.let { setSelectedSceneEffect(it) } ?: setSelectedSceneEffect(-1)
        binding?.lightPropertyView2?.root?.visibility = View.GONE
        // Stays null when nothing matches, and is still passed to getPerIcEffectViewItemList
        // below.
        var selectedEffect: PicEffect? = null

        // The id is padded before matching, e.g. 7 becomes "07" and 12 stays "12".
        effectState?.let { state ->
            lastSelectedEffectId?.let { lastEffect ->
                val lastEffectFormat = if (lastEffect < NUMBER_10) {
                    "0$lastEffect"
                } else {
                    "$lastEffect"
                }
                // Reached only when lastSelectedEffectId was read from a non-null perIcEffect.
                // lastOrNull means the last effect wins if several share an id.
                selectedEffect = state.perIcEffect!!.effects.lastOrNull {
                    it.getId() == getPerICPath(lastEffectFormat)
                }
                selectedEffect?.let { lightSCene ->
                    lightStripDeviceDetailPresenter.selectedPicEffect.onNext(lightSCene)
                    val imageName = getPerICImageCustomPath(lightSCene)

                    // A name longer than 20 characters uses the path pair from
                    // getPerICImageCustomPath. Shorter names rebuild the image from the padded id.
                    // In this branch the per-type images ignore reset, and only the default strip
                    // image checks it.
                    if (imageName.first.length > 20) {
                        if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_bar) {
                            setLightBarImageEffect(imageName.first, imageName.second, R.drawable.lightbar_mask3)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_duo) {
                            setLightBarImageEffect(imageName.first, imageName.second, R.drawable.ic_duo_three)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent ||
                            lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent_non_extendable) {
                            setLightBarImageEffect(imageName.first, imageName.second, R.drawable.accent_lights_icon)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.ground_accent_light) {
                            setLightBarImageEffect(imageName.first, imageName.second, R.drawable.ground_accent_light_icon)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.path_light) {
                            setLightBarImageEffect(imageName.first, imageName.second, R.drawable.path_light_icon)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.classic_path_light) {
                            setLightBarImageEffect(imageName.first, imageName.second, R.drawable.classic_pathlights_icon)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.string_light) {
                            setLightBarImageEffect(imageName.first, imageName.second, R.drawable.string_lights_icon)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.string_light_premium) {
                            setLightBarImageEffect(imageName.first, imageName.second, R.drawable.string_lights_premium_icon)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.spot_light) {
                            setLightBarImageEffect(imageName.first, imageName.second, R.drawable.spotlights_icon)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.sconce_light) {
                            setLightBarImageEffect(imageName.first, imageName.second, R.drawable.sconcelights_icon)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.prism_light) {
                            setLightBarImageEffect(imageName.first, imageName.second, R.drawable.prismlight_icon)
                        } else {
                            if (lightSCene.reset == false) {
                                setLightStripImageEffect(imageName.first, imageName.second)
                            }
                        }
                    } else {
                        // When reset is not false, no image is set for a short name.
                        if (lightSCene.reset == false) {
                            if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_bar) {
                                // Built from the padded id, with an empty second part because no
                                // custom pair applies here.
                                setLightBarImageEffect(getJpegStEffectPath(lastEffectFormat), "", R.drawable.lightbar_mask3)
                            } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_duo) {
                                setLightBarImageEffect(getJpegStEffectPath(lastEffectFormat), "", R.drawable.ic_duo_three)
                            } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent ||
                                    lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent_non_extendable) {
                                setLightBarImageEffect(getJpegStEffectPath(lastEffectFormat), "", R.drawable.accent_lights_icon)
                            } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.ground_accent_light) {
                                setLightBarImageEffect(getJpegStEffectPath(lastEffectFormat), "", R.drawable.ground_accent_light_icon)
                            } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.path_light) {
                                setLightBarImageEffect(getJpegStEffectPath(lastEffectFormat), "", R.drawable.path_light_icon)
                            } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.classic_path_light) {
                                setLightBarImageEffect(getJpegStEffectPath(lastEffectFormat), "", R.drawable.classic_pathlights_icon)
                            } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.string_light) {
                                setLightBarImageEffect(getJpegStEffectPath(lastEffectFormat), "", R.drawable.string_lights_icon)
                            } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.string_light_premium) {
                                setLightBarImageEffect(getJpegStEffectPath(lastEffectFormat), "", R.drawable.string_lights_premium_icon)
                            } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.spot_light) {
                                setLightBarImageEffect(getJpegStEffectPath(lastEffectFormat), "", R.drawable.spotlights_icon)
                            } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.sconce_light) {
                                setLightBarImageEffect(getJpegStEffectPath(lastEffectFormat), "", R.drawable.sconcelights_icon)
                            } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.prism_light) {
                                setLightBarImageEffect(getJpegStEffectPath(lastEffectFormat), "", R.drawable.prismlight_icon)
                            } else {
                                val path = getPerICPath(lastEffectFormat)
                                setLightStripImageEffect(path)
                            }
                        }
                    }
                    // The scene's own brightness is shown with RGBColor(0) and false, whatever
                    // colour was shown before.
                    setBrightness(lightSCene.brightness, RGBColor(0), false)
                    // In draft mode the scene brightness is also recorded as an edited action
                    // property.
                    if (ftDevicePresenter.isDraftMode()){
                        getUpdatedActionProperties(LightstripEditableProperties.brightness, lightSCene.brightness)
                    }
                    // Group control hides the customize icon. In draft mode, outside group
                    // control, it is left unchanged here.
                    if (lightStripDeviceDetailPresenter.isInGroupControlMode()){
                        setCustomizeIcon(false)
                    }else if(!ftDevicePresenter.isDraftMode()){
                        setCustomizeIcon(true)
                    }
                }
            }
        }
        val perIcEffectViewItem = getPerIcEffectViewItemList(selectedEffect)
        // all on an empty list is true, so an empty list counts as "only the add button".
        var isOnlyAddButtonPresent: Boolean = perIcEffectViewItem.all { it.effectName == "custom_scene_add"}
            upTo5CustomText(isOnlyAddButtonPresent)
            // Runs after the scene-specific setCustomizeIcon calls above and overrides them.
            setCustomizeIcon(!isOnlyAddButtonPresent)

        // A null binding also compares unequal to false, so nothing is changed then. The flag is
        // set before isChecked, so anything reacting to the check change already sees it set.
        if (binding?.includeScene?.rbPerIcEffect?.isChecked == false) {
            AylaLog.e("FTLightStripDeviceDetailFragment", "setPerIcModeUI call  rbPerIcEffect clicked : ")
            isSceneChangedFromCloud = true
            binding?.includeScene?.rbPerIcEffect?.isChecked = true
        }
        // Scrolling uses the list built for the selected effect, which may be null.
        setInitialScrollPosition(perIcEffectViewItem)
        // The per-IC view always ends with the play/pause icon in its non-playing state.
        setPlayPauseIcon(false,playPause = false)
    }

    /**
     * Shows the custom scene limit text only when the add button is the only item present
     */
    fun upTo5CustomText(isOnlyAddButtonPresent: Boolean){
        binding?.includeScene?.tvCustomSceneLimit?.visibility = if (isOnlyAddButtonPresent) View.VISIBLE else View.GONE
    }
    /************************************************************************************************
     *                           METHODS TO SET Music View
     ***********************************************************************************************/

    /**
     * Method to show the music mode UI
     */
    private fun showMusicModeView() {
        // Nothing is updated while no view is bound.
        binding?.let {
            it.lightColorPickerContainer.visibility = View.GONE
            it.multiColorPickerContainer.visibility = View.GONE
            it.includeScene.root.visibility = View.VISIBLE
            it.lightPropertyView1.root.visibility = View.GONE
            it.lightPropertyView2.root.visibility = View.GONE
            it.lightPropertyMusicView.root.visibility = View.VISIBLE
            // The scene radio group is hidden, so music mode shows only the mic-sensitivity
            // control inside the scene area.
            it.includeScene.rgSceneEffects.visibility = View.GONE
            it.lightPropertyMusicView.ivPropertyIcon.setImageResource(R.drawable.ic_brightness)
            it.lightPropertyMusicView.tvPropertyVal.text = getString(R.string.label_mic_sensitivity)
            // hdmiEnableView is called only while the strip is online; offline, its previous state
            // is kept.
            if (lightstripWithState.lightstripState.isOnline) {
                hdmiEnableView(false)
            }
        }
    }

    /**
     * Method to show the HDMI mode UI
     */
    private fun showHDMIModeView(){
        binding?.let {
            it.lightColorPickerContainer.visibility = View.GONE
            it.multiColorPickerContainer.visibility = View.GONE
            it.includeScene.root.visibility = View.VISIBLE
            it.lightPropertyView1.root.visibility = View.VISIBLE
            it.lightPropertyMusicView.root.visibility = View.GONE
            it.includeScene.rgSceneEffects.visibility = View.VISIBLE
            it.lightPropertyView1.tvPropertyVal.text = getString(R.string.label_brightness)
            it.lightPropertyView2.tvPropertyVal.text = getString(R.string.label_speed)

            it.lightPropertyView1.ivPropertyIcon.setImageResource(R.drawable.ic_brightness)
            it.lightPropertyView2.ivPropertyIcon.setImageResource(R.drawable.ic_speedometer)
            // The overlay is shown in HDMI mode, and enabling follows powerValue, so the controls
            // stay disabled while the power value is off.
            it.overlayView.visibility = View.VISIBLE
            hdmiEnableView(powerValue)
        }
    }
}
