package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

import com.mitenia.hybridft.R
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.devicelist.presenter.DevicePresenter
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnColorClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnEffectClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnModeClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.ColorItem
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.EffectItem
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.ModeItem
import com.mitenia.hybridft.presentation.util.ColorPickerView
import com.mitenia.hybridft.presentation.util.WhiteColorPickerView
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.wrapper.lightstrips.DIYEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripType
import com.mitenia.usecaselib_android.wrapper.lightstrips.MusicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.RGBColor

/**
 * Light strip device detail screen. Sets up the DIY and music effect views:
 * picks the selected effect, chooses the image to show for the light type,
 * and updates brightness, speed and the scroll position.
 */
class FTLightStripDeviceDetailFragment : BaseFragment(),
    OnModeClickListener<ModeItem>, OnEffectClickListener<EffectItem>,
    OnColorClickListener<ColorItem>, ColorPickerView.OnColorSelectedListener,
    WhiteColorPickerView.OnWhiteColorSelectedListener {
    /**
     * This must be assigned before setDIYEffectUI or setMusEffectUI runs. Reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var lightstripWithState: LightStripWithState
    /**
     * Both effect setups call isDraftMode on this, so it must be set before either runs.
     */
    private lateinit var ftDevicePresenter: DevicePresenter
    /**
     * Only used to zero-pad counters below ten, so 5 becomes "05" and 12 stays "12". A negative
     * value also gets the prefix, so -1 becomes "0-1".
     */
    private val NUMBER_10 = 10
    /**
     * Used as the scroll list in draft mode instead of the list built from the current effect.
     */
    private val effectList = ArrayList<EffectItem>()

    /**
     * The index i is turned into a two-digit counter. That counter picks both the DIY effect id
     * and the fallback GIF path, so both must follow the same numbering.
     */
    private fun setDIYEffectUI(i: Int) {
        val lightstripState = lightstripWithState.lightstripState
        val effectModeState = lightstripState?.effectModeState

        // Ensure loop counter as 00, 01, 02, ....09, 10, 11, etc
        val counter = if (i < NUMBER_10) "0$i" else "" + i

        // Get the matching DIYEffect
        val effect: DIYEffect? = effectModeState?.diyEffect?.effects?.filter {
                // When several effects share the id, lastOrNull keeps the last match. A null state
                // or no match gives null, which skips the image, brightness and speed updates
                // below.
                it.id == getDIYPath(counter)
            }?.lastOrNull()
        /****
         * Update the view with the effect's image, brightness
         * and speed attributes
         */
        if (effect != null) {
            // The pair's first part is used as the image only when it is longer than 20
            // characters. Otherwise the GIF path built from the counter is shown with an empty
            // second argument.
            val imageCustomPath = getDIYImageCustomPath(effect)
            // Image custom path
            if (imageCustomPath.first.length > 20) {
                // Each light-bar-style type maps to its own mask drawable, and both accent types
                // share one. Any type not listed, including a plain strip, falls through to
                // setLightStripImageEffect. The types never overlap, so branch order does not
                // change the result.
                if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_bar) {
                    setLightBarImageEffect(
                        imageCustomPath.first,
                        imageCustomPath.second,
                        R.drawable.lightbar_mask3
                    )
                }else if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_duo) {
                    setLightBarImageEffect(
                        imageCustomPath.first,
                        imageCustomPath.second,
                        R.drawable.ic_duo_three
                    )
                }
                else if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent || lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent_non_extendable) {
                    setLightBarImageEffect(
                        imageCustomPath.first,
                        imageCustomPath.second,
                        R.drawable.accent_lights_icon
                    )
                }
                else if (lightstripWithState.lightstrip.lightStripType == LightstripType.ground_accent_light) {
                    setLightBarImageEffect(
                        imageCustomPath.first,
                        imageCustomPath.second,
                        R.drawable.ground_accent_light_icon
                    )
                }
                else if (lightstripWithState.lightstrip.lightStripType == LightstripType.path_light) {
                    setLightBarImageEffect(
                        imageCustomPath.first,
                        imageCustomPath.second,
                        R.drawable.path_light_icon
                    )
                }
                else if (lightstripWithState.lightstrip.lightStripType == LightstripType.classic_path_light) {
                    setLightBarImageEffect(
                        imageCustomPath.first,
                        imageCustomPath.second,
                        R.drawable.classic_pathlights_icon
                    )
                }
                else if (lightstripWithState.lightstrip.lightStripType == LightstripType.string_light) {
                    setLightBarImageEffect(
                        imageCustomPath.first,
                        imageCustomPath.second,
                        R.drawable.string_lights_icon
                    )
                }
                else if (lightstripWithState.lightstrip.lightStripType == LightstripType.string_light_premium) {
                    setLightBarImageEffect(
                        imageCustomPath.first,
                        imageCustomPath.second,
                        R.drawable.string_lights_premium_icon
                    )
                }else if (lightstripWithState.lightstrip.lightStripType == LightstripType.spot_light) {
                    setLightBarImageEffect(
                        imageCustomPath.first,
                        imageCustomPath.second,
                        R.drawable.spotlights_icon
                    )
                }else if (lightstripWithState.lightstrip.lightStripType == LightstripType.sconce_light) {
                    setLightBarImageEffect(
                        imageCustomPath.first,
                        imageCustomPath.second,
                        R.drawable.sconcelights_icon
                    )
                }
                else if (lightstripWithState.lightstrip.lightStripType == LightstripType.prism_light) {
                    setLightBarImageEffect(
                        imageCustomPath.first,
                        imageCustomPath.second,
                        R.drawable.prismlight_icon
                    )
                }
                else {
                    setLightStripImageEffect(imageCustomPath.first, imageCustomPath.second)
                }
            } else {
                // This keeps the same type-to-drawable mapping as the custom-path branch, so a new
                // type has to be added in both places and in setMusEffectUI.
                if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_bar) {
                    setLightBarImageEffect(
                        getGifDIYPath(counter),
                        "",
                        R.drawable.lightbar_mask3
                    )
                } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_duo) {
                    setLightBarImageEffect(
                        getGifDIYPath(counter),
                        "",
                        R.drawable.ic_duo_three
                    )
                }
                else if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent || lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent_non_extendable) {
                    setLightBarImageEffect(
                        getGifDIYPath(counter),
                        "",
                        R.drawable.accent_lights_icon
                    )
                }
                else if (lightstripWithState.lightstrip.lightStripType == LightstripType.ground_accent_light) {
                    setLightBarImageEffect(
                        getGifDIYPath(counter),
                        "",
                        R.drawable.ground_accent_light_icon
                    )
                }
                else if (lightstripWithState.lightstrip.lightStripType == LightstripType.path_light) {
                    setLightBarImageEffect(
                        getGifDIYPath(counter),
                        "",
                        R.drawable.path_light_icon
                    )
                }
                else if (lightstripWithState.lightstrip.lightStripType == LightstripType.string_light) {
                    setLightBarImageEffect(
                        getGifDIYPath(counter),
                        "",
                        R.drawable.string_lights_icon
                    )
                }
                else if (lightstripWithState.lightstrip.lightStripType == LightstripType.classic_path_light) {
                    setLightBarImageEffect(
                        getGifDIYPath(counter),
                        "",
                        R.drawable.classic_pathlights_icon
                    )
                }
                else if (lightstripWithState.lightstrip.lightStripType == LightstripType.string_light_premium) {
                    setLightBarImageEffect(
                        getGifDIYPath(counter),
                        "",
                        R.drawable.string_lights_premium_icon
                    )
                }else if (lightstripWithState.lightstrip.lightStripType == LightstripType.spot_light) {
                    setLightBarImageEffect(
                        getGifDIYPath(counter),
                        "",
                        R.drawable.spotlights_icon
                    )
                }
                else if (lightstripWithState.lightstrip.lightStripType == LightstripType.sconce_light) {
                    setLightBarImageEffect(
                        getGifDIYPath(counter),
                        "",
                        R.drawable.sconcelights_icon
                    )
                }
                else if (lightstripWithState.lightstrip.lightStripType == LightstripType.prism_light) {
                    setLightBarImageEffect(
                        getGifDIYPath(counter),
                        "",
                        R.drawable.prismlight_icon
                    )
                }
                else {
                    setLightStripImageEffect(getGifDIYPath(counter))
                }
            }
            // Brightness is passed with RGBColor(0), and speed goes through setsaturation. Both
            // are set only when a matching effect was found, so otherwise the previous values stay
            // on screen.
            setBrightness(effect.brightness, RGBColor(0), false)
            setsaturation(effect.speed, false)
        }
        // In draft mode the scroll list comes from effectList rather than from the device state.
        // This runs even when no effect matched, in which case getDiyEffectViewItemList receives
        // null.
        if(ftDevicePresenter.isDraftMode()){
            setInitialScrollPosition(effectList)
        }else{
            setInitialScrollPosition(getDiyEffectViewItemList(effect))
        }
        // The play/pause icon is set whether or not an effect matched.
        setPlayPauseIcon(true, false)
    }

    /**
     * Music effects have no custom image path and always show the GIF built from the counter,
     * using the same per-type drawables as the DIY effects.
     */
    private fun setMusEffectUI(i: Int) {
        val lightstripState = lightstripWithState.lightstripState
        val musicModeState = lightstripState?.musicModeState

        // Ensure loop counter as 00, 01, 02, ....09, 10, 11, etc
        val counter = if (i < NUMBER_10) "0$i" else "" + i

        // Get the matching MusicEffect
        val effect: MusicEffect? = musicModeState?.effects?.filter {
            // As with DIY effects, the last effect with a matching id wins, and a null state or no
            // match gives null.
            it.id == getMUSPath(counter)
        }?.lastOrNull()
        /****
         * Update the view with the effect's image and
         * mic sensitivity attributes
         */
        if(effect != null) {

            if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_bar) {
                setLightBarImageEffect(
                    getGifMUSPath(counter),
                    "",
                    R.drawable.lightbar_mask3
                )
            } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_duo) {
                setLightBarImageEffect(
                    getGifMUSPath(counter),
                    "",
                    R.drawable.ic_duo_three
                )
            }
            else if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent || lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent_non_extendable) {
                setLightBarImageEffect(
                    getGifMUSPath(counter),
                    "",
                    R.drawable.accent_lights_icon
                )
            }
            else if (lightstripWithState.lightstrip.lightStripType == LightstripType.ground_accent_light) {
                setLightBarImageEffect(
                    getGifMUSPath(counter),
                    "",
                    R.drawable.ground_accent_light_icon
                )
            }
            else if (lightstripWithState.lightstrip.lightStripType == LightstripType.path_light) {
                setLightBarImageEffect(
                    getGifMUSPath(counter),
                    "",
                    R.drawable.path_light_icon
                )
            }
            else if (lightstripWithState.lightstrip.lightStripType == LightstripType.classic_path_light) {
                setLightBarImageEffect(
                    getGifMUSPath(counter),
                    "",
                    R.drawable.classic_pathlights_icon
                )
            }
            else if (lightstripWithState.lightstrip.lightStripType == LightstripType.string_light) {
                setLightBarImageEffect(
                    getGifMUSPath(counter),
                    "",
                    R.drawable.string_lights_icon
                )
            }
            else if (lightstripWithState.lightstrip.lightStripType == LightstripType.string_light_premium) {
                setLightBarImageEffect(
                    getGifMUSPath(counter),
                    "",
                    R.drawable.string_lights_premium_icon
                )
            }else if (lightstripWithState.lightstrip.lightStripType == LightstripType.spot_light) {
                setLightBarImageEffect(
                    getGifMUSPath(counter),
                    "",
                    R.drawable.spotlights_icon
                )
            }else if (lightstripWithState.lightstrip.lightStripType == LightstripType.sconce_light) {
                setLightBarImageEffect(
                    getGifMUSPath(counter),
                    "",
                    R.drawable.sconcelights_icon
                )
            }
            else if (lightstripWithState.lightstrip.lightStripType == LightstripType.prism_light) {
                setLightBarImageEffect(
                    getGifMUSPath(counter),
                    "",
                    R.drawable.prismlight_icon
                )
            }
            else {
                setLightStripImageEffect(getGifMUSPath(counter))
            }
            // Mic sensitivity is shown through the brightness control. It is updated only when an
            // effect matched.
            setBrightness(effect.micSensitivity, RGBColor(0), false)
        }
        // In draft mode the list comes from effectList. Otherwise it is built from the matched
        // effect, which may be null.
        if(ftDevicePresenter.isDraftMode()) {
            setInitialScrollPosition(effectList)
        }
        else {
            setInitialScrollPosition(getMusicEffectViewItemList(effect))
        }
        setPlayPauseIcon(true, false)
    }

    /**
     * The temperature is passed straight to moveCircle with no range check here.
     */
    private fun setWhiteColorCircle(temperature:Int){
        _binding.whiteColorPickerView.moveCircle(temperature)
    }
}
