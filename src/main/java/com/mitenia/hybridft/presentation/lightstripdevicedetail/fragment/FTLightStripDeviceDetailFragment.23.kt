package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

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
import com.mitenia.usecaselib_android.features.common.EventUtils
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties
import com.mitenia.usecaselib_android.wrapper.lightstrips.DIYEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.DynamicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripType
import com.mitenia.usecaselib_android.wrapper.lightstrips.MusicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.PicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.RGBColor
import com.mitenia.usecaselib_android.wrapper.lightstrips.StaticEffect

class FTLightStripDeviceDetailFragment : BaseFragment(), OnModeClickListener<ModeItem>,
    OnEffectClickListener<EffectItem>, OnColorClickListener<ColorItem>, ColorPickerView.OnColorSelectedListener,
    WhiteColorPickerView.OnWhiteColorSelectedListener {

    private var isEffectItemClicked: Boolean = false
    internal lateinit var lightstripWithState: LightStripWithState
    private var editableLightStripWithState : LightStripWithState? = null
    private val NUMBER_10 = 10

    private var effectsLayoutManager: LinearLayoutManager? = null

    private var effectsSmoothScroller: RecyclerView.SmoothScroller? = null

    private val effectList = ArrayList<EffectItem>()
    internal lateinit var lightStripDeviceDetailPresenter: LightStripsPresenter
    private lateinit var ftDevicePresenter: DevicePresenter

    internal var isPlay: Boolean = false
    private lateinit var staticEffectsList: List<StaticEffect>
    private lateinit var musEffectsList: List<MusicEffect>
    private lateinit var dynamicEffectsList: List<DynamicEffect>
    private lateinit var diyEffectsList: List<DIYEffect>
    private lateinit var picEffectsList: List<PicEffect>

    override fun onEffectItemClicked(position: Int, item: EffectItem, adapterPosition: Int) {

        // Marks exactly one item as selected, the one at the clicked position, and clears every
        // other flag. The mapped result is discarded, so this runs only for its side effect.
        effectList.mapIndexed { index, effectItem ->
            effectItem.isSelected = position == index
        }
        isEffectItemClicked = true
        setEffectItemClickTimer()
        // The mode chosen here decides which effect list the position indexes and which property
        // gets written.
        var previousMode : LightstripMode = lightstripWithState.toLightstrip().lightstripState.mode
        // In draft mode the mode comes from the editable copy, which must be non-null at this
        // point.
        if(ftDevicePresenter.isDraftMode()){
            previousMode = editableLightStripWithState?.toLightstrip()?.lightstripState?.mode!!
        }
        try {
            var index: Int
            // This default is always overwritten by a mode branch. Any other mode returns before
            // any state is set or sent.
            var property = LightstripEditableProperties.st_pat
            when (previousMode) {
                LightstripMode.static_ -> {
                    EventUtils.sceneItemClickEvent(LightstripMode.static_, item.effect.id)
                    isPlay = true
                    // The position must follow the order of this mode's effect list. An
                    // out-of-range position throws, and the catch below only logs it.
                    index = staticEffectsList.get(position).index
                    property = LightstripEditableProperties.st_pat
                    setStaticEffectUI(index)

                }
                // This branch leaves isPlay as it was, so the play state passed on later is
                // whatever an earlier click or caller set.
                LightstripMode.per_ic -> {
                    EventUtils.sceneItemClickEvent(LightstripMode.per_ic, item.effect.id)
                    index = picEffectsList.get(position).index
                    property = LightstripEditableProperties.per_ic_pat
                    setPicEffectUI(index)
                }
                LightstripMode.dynamic -> {
                    EventUtils.sceneItemClickEvent(LightstripMode.dynamic, item.effect.id)
                    isPlay = false
                    index = dynamicEffectsList.get(position).index
                    property = LightstripEditableProperties.dyn_pat
                    setDynamicEffectUI(index)
                }
                LightstripMode.DIY -> {
                    EventUtils.sceneItemClickEvent(LightstripMode.DIY, item.effect.id)
                    isPlay = true
                    index = diyEffectsList.get(position).index
                    property = LightstripEditableProperties.diy_pat
                    setDIYEffectUI(index)
                }
                LightstripMode.music -> {
                    EventUtils.sceneItemClickEvent(LightstripMode.music, item.effect.id)
                    isPlay = true
                    index = musEffectsList.get(position).index
                    property = LightstripEditableProperties.mus_pat
                    setMusEffectUI(index)
                }

                else -> {
                    return
                }
            }
            // In group control mode the selection is applied right away, and applied again inside
            // the callback below.
            if (lightStripDeviceDetailPresenter.isInGroupControlMode()) {
                setSelectedSceneEffect(index)
            }
            AylaLog.e("FTLightStripDeviceDetailFragment","onEffectItemClicked position : $position index : $index")

            // In draft mode the change is only recorded locally through
            // getUpdatedActionProperties. Otherwise it goes to the presenter with the live
            // lightstripWithState.
            setStateWithTimer(0, {
                if(ftDevicePresenter.isDraftMode()){
                    setSelectedSceneEffect(index)
                    getUpdatedActionProperties(property, index) //update the value locally.
                }
                else {
                    setSelectedSceneEffect(index)
                    lightStripDeviceDetailPresenter.setLightstripState(
                        lightstripWithState,
                        index,
                        property
                    )
                }
                // Static mode never changes play/pause here, so the isPlay set in the static
                // branch has no effect inside this callback.
                if (previousMode != LightstripMode.static_) {
                    changePlayPause(isPlay)
                }

            })
        } catch (e: Exception) {
            AylaLog.e("FTLightStripDeviceDetailFragment"," catch "+e)
        }
    }

    /**
     * Scrolls only for a real adapter position. It does nothing if the scroller or layout manager
     * is null.
     */
    private fun moveToSelectedEffect(adapterPosition: Int) {
        if (adapterPosition != RecyclerView.NO_POSITION) {
            try {
                effectsSmoothScroller?.apply {
                    targetPosition = adapterPosition
                    effectsLayoutManager?.startSmoothScroll(this)
                }
            } catch (e: Exception) {
                AylaLog.e("FTLightStripDeviceDetailFragment", "SceneList Caught exception: " + e.message)
            }
        }
    }


    private fun setStaticEffectUI(index: Int) {
        // This reads the live state even in draft mode. Only the scroll list below depends on
        // draft mode.
        val lightStripState = lightstripWithState.lightstripState
        val staticEffectModeState = lightStripState?.effectModeState
        var staticEffect: StaticEffect? = null

        var currentIndex: String? = null

        // Pads the index to two digits before building the effect id, for example 7 gives "07" and
        // 12 gives "12".
        if (index < NUMBER_10)
            currentIndex = "0" + index
        else
            currentIndex = index.toString()

        if (staticEffectModeState != null && currentIndex != null) {
            // If several effects share the id, the last one wins. If none matches, staticEffect
            // stays null, and the image and brightness are left untouched.
            staticEffect = staticEffectModeState.staticEffect.effects.filter { staticEffect ->
                staticEffect.id == getStPath(currentIndex)
            }.lastOrNull()

            staticEffect?.let {
                val imageIdAndHashCode = getStaticImageCustomPath(it)

                // A first value longer than 20 characters is treated as a custom image id and
                // passed with its hash. Anything shorter uses the predefined JPEG path built from
                // currentIndex, with an empty hash.
                if (imageIdAndHashCode.first.length > 20) { //case to handle custom image
                    // Each light type that isn't a plain strip gets its own mask or icon drawable.
                    // Both accent variants share the same icon. Any type not listed here falls
                    // through to setLightStripImageEffect.
                    if (lightstripWithState.lightstrip.getLightStripType() == LightstripType.light_bar) {
                        setLightBarImageEffect(imageIdAndHashCode.first,
                            imageIdAndHashCode.second,
                            R.drawable.lightbar_mask3)
                    } else if (lightstripWithState.lightstrip.getLightStripType() == LightstripType.light_duo) {
                        setLightBarImageEffect(imageIdAndHashCode.first,
                            imageIdAndHashCode.second,
                            R.drawable.ic_duo_three)
                    } else if (lightstripWithState.lightstrip.getLightStripType() == LightstripType.light_accent
                        || lightstripWithState.lightstrip.getLightStripType() == LightstripType.light_accent_non_extendable
                    ) {
                        setLightBarImageEffect(imageIdAndHashCode.first,
                            imageIdAndHashCode.second,
                            R.drawable.accent_lights_icon)
                    }
                    else if (lightstripWithState.lightstrip.getLightStripType() == LightstripType.ground_accent_light ) {
                        setLightBarImageEffect(imageIdAndHashCode.first,
                            imageIdAndHashCode.second,
                            R.drawable.ground_accent_light_icon)
                    }
                    else if (lightstripWithState.lightstrip.getLightStripType() == LightstripType.path_light ) {
                        setLightBarImageEffect(imageIdAndHashCode.first,
                            imageIdAndHashCode.second,
                            R.drawable.path_light_icon)
                    }
                    else if (lightstripWithState.lightstrip.getLightStripType() == LightstripType.classic_path_light ) {
                        setLightBarImageEffect(imageIdAndHashCode.first,
                            imageIdAndHashCode.second,
                            R.drawable.classic_pathlights_icon)
                    }
                    else if (lightstripWithState.lightstrip.getLightStripType() == LightstripType.string_light ) {
                        setLightBarImageEffect(imageIdAndHashCode.first,
                            imageIdAndHashCode.second,
                            R.drawable.string_lights_icon)
                    }
                    else if (lightstripWithState.lightstrip.getLightStripType() == LightstripType.string_light_premium ) {
                        setLightBarImageEffect(imageIdAndHashCode.first,
                            imageIdAndHashCode.second,
                            R.drawable.string_lights_premium_icon)
                    }
                    else if (lightstripWithState.lightstrip.getLightStripType() == LightstripType.spot_light ) {
                        setLightBarImageEffect(imageIdAndHashCode.first,
                            imageIdAndHashCode.second,
                            R.drawable.spotlights_icon)
                    }
                    else if (lightstripWithState.lightstrip.getLightStripType() == LightstripType.sconce_light ) {
                        setLightBarImageEffect(imageIdAndHashCode.first,
                            imageIdAndHashCode.second,
                            R.drawable.sconcelights_icon)
                    }
                    else if (lightstripWithState.lightstrip.getLightStripType() == LightstripType.prism_light ) {
                        setLightBarImageEffect(imageIdAndHashCode.first,
                            imageIdAndHashCode.second,
                            R.drawable.prismlight_icon)
                    }
                    else {
                        setLightStripImageEffect(imageIdAndHashCode.first, imageIdAndHashCode.second)
                    }
                } else { //case to handle predefined jpeg
                    // This chain must stay in step with the custom-image chain above, so a new
                    // light type needs a branch in both.
                    if (lightstripWithState.lightstrip.getLightStripType() == LightstripType.light_bar) {
                        setLightBarImageEffect(getJpegStEffectPath(currentIndex), "",
                            R.drawable.lightbar_mask3)
                    } else if (lightstripWithState.lightstrip.getLightStripType() == LightstripType.light_duo) {
                        setLightBarImageEffect(getJpegStEffectPath(currentIndex), "",
                            R.drawable.ic_duo_three)
                    } else if (lightstripWithState.lightstrip.getLightStripType() == LightstripType.light_accent
                        || lightstripWithState.lightstrip.getLightStripType() == LightstripType.light_accent_non_extendable) {
                        setLightBarImageEffect(getJpegStEffectPath(currentIndex), "",
                            R.drawable.accent_lights_icon)
                    }
                    else if (lightstripWithState.lightstrip.getLightStripType() == LightstripType.ground_accent_light ) {
                        setLightBarImageEffect(getJpegStEffectPath(currentIndex), "",
                            R.drawable.ground_accent_light_icon)
                    }
                    else if (lightstripWithState.lightstrip.getLightStripType() == LightstripType.path_light ) {
                        setLightBarImageEffect(getJpegStEffectPath(currentIndex), "",
                            R.drawable.path_light_icon)
                    }
                    else if (lightstripWithState.lightstrip.getLightStripType() == LightstripType.classic_path_light ) {
                        setLightBarImageEffect(getJpegStEffectPath(currentIndex), "",
                            R.drawable.classic_pathlights_icon)
                    }
                    else if (lightstripWithState.lightstrip.getLightStripType() == LightstripType.string_light ) {
                        setLightBarImageEffect(getJpegStEffectPath(currentIndex), "",
                            R.drawable.string_lights_icon)
                    }
                    else if (lightstripWithState.lightstrip.getLightStripType() == LightstripType.string_light_premium ) {
                        setLightBarImageEffect(getJpegStEffectPath(currentIndex), "",
                            R.drawable.string_lights_premium_icon)
                    }
                    else if (lightstripWithState.lightstrip.getLightStripType() == LightstripType.spot_light ) {
                        setLightBarImageEffect(getJpegStEffectPath(currentIndex), "",
                            R.drawable.spotlights_icon)
                    }
                    else if (lightstripWithState.lightstrip.getLightStripType() == LightstripType.sconce_light ) {
                        setLightBarImageEffect(getJpegStEffectPath(currentIndex), "",
                            R.drawable.sconcelights_icon)
                    }
                    else if (lightstripWithState.lightstrip.getLightStripType() == LightstripType.prism_light ) {
                        setLightBarImageEffect(getJpegStEffectPath(currentIndex), "",
                            R.drawable.prismlight_icon)
                    }
                    else {
                        setLightStripImageEffect(getJpegStEffectPath(currentIndex))
                    }
                }

                // Only reached when a matching static effect was found, so its brightness is
                // applied alongside the image.
                setBrightness(it.brightness, RGBColor(0), false)
            }
        }

        // Draft mode scrolls using the list that is already shown. Otherwise the list is rebuilt
        // from the matched effect, which may be null.
        if (ftDevicePresenter.isDraftMode()) {
            setInitialScrollPosition(effectList)
        } else
            setInitialScrollPosition(getStaticEffectViewItemList(staticEffect))
        // Static effects always reset the play/pause icon here, whether or not a match was found.
        setPlayPauseIcon(false, false)
    }}
