package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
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
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripType
import com.mitenia.usecaselib_android.wrapper.lightstrips.RGBColor
import com.mitenia.usecaselib_android.wrapper.lightstrips.StaticEffect

class FTLightStripDeviceDetailFragment : BaseFragment(),
    OnModeClickListener<ModeItem>,
    OnEffectClickListener<EffectItem>,
    OnColorClickListener<ColorItem>,
    ColorPickerView.OnColorSelectedListener, WhiteColorPickerView.OnWhiteColorSelectedListener{

    /**
     * Nullable so calls made after the view is gone are skipped through ?. instead of failing.
     */
    private var binding: FragmentLightStripDeviceDetailBinding? = null
    private lateinit var ftDevicePresenter: DevicePresenter
    internal lateinit var lightStripDeviceDetailPresenter : LightStripsPresenter
    internal lateinit var lightstripWithState: LightStripWithState

    private lateinit var selectedLightStripMode : LightstripMode
    private var previousMode : LightstripMode? = null

    private val NUMBER_10 = 10

    private val DEFAULT_SCENE_ITEM_WIDTH = 0

    //FirstTimeUi Load
    private var isFirstUILoad=false

    //Scene Item width
    private var effectListItemWidth = DEFAULT_SCENE_ITEM_WIDTH
    private var effectsLayoutManager: LinearLayoutManager? = null

    private var selectedIndex = 0
    private var isSceneChangedFromCloud = false

    /**
     * Shows the static-effect scene: the selected effect's image, brightness and icons, then the
     * effect list scrolled to it.
     */
    private fun setStaticModeUI(isEffectImageChanged: Boolean = false) {
        getAllEffects()
        var selectedEffect: StaticEffect? = null
        val id = lightstripWithState.lightstripState?.effectModeState?.staticEffect?.lastSelectedEffectId
        // A missing id is passed as -1.
        setSelectedSceneEffect(id?:-1)
        binding?.lightPropertyView2?.root?.visibility = View.GONE

        lightstripWithState.lightstripState?.effectModeState?.let { effectModeState ->
            id?.let {
                var selectedEffectID = ""
                // Ids below 10 get a leading zero so they match the two-digit form used in effect
                // paths: 7 becomes "07", 12 stays "12".
                if (id < NUMBER_10){
                    selectedEffectID = "0$id"
                }else{
                    selectedEffectID = "$id"
                }
                selectedEffect =
                    effectModeState.staticEffect.effects.filter {
                        // If several effects match, the last one wins. If none match, the image,
                        // brightness and icon updates below are all skipped.
                        it.id == getStPath(selectedEffectID)
                    }.lastOrNull()

                selectedEffect?.let { staticEffect ->
                    val (imageUrl,imageMD5CheckSum) = getStaticImageCustomPath(staticEffect)
                    // URLs of 20 characters or fewer are not used. The image then comes from
                    // getJpegStEffectPath with an empty checksum.
                    if(imageUrl.length > 20 ){

                        // Each listed type draws the image through its own mask drawable. Any
                        // other type uses setLightStripImageEffect with no mask.
                        when(lightstripWithState.lightstrip.lightStripType){

                            LightstripType.light_bar ->{
                                setLightBarImageEffect(imageUrl, imageMD5CheckSum, R.drawable.lightbar_mask3)
                            }

                            LightstripType.light_duo ->{
                                setLightBarImageEffect(imageUrl, imageMD5CheckSum, R.drawable.ic_duo_three)
                            }

                            LightstripType.light_accent,
                            LightstripType.light_accent_non_extendable ->{
                                setLightBarImageEffect(imageUrl, imageMD5CheckSum, R.drawable.accent_lights_icon)
                            }

                            LightstripType.ground_accent_light -> {
                                setLightBarImageEffect(imageUrl, imageMD5CheckSum, R.drawable.ground_accent_light_icon)
                            }

                            LightstripType.path_light -> {
                                setLightBarImageEffect(imageUrl, imageMD5CheckSum, R.drawable.path_light_icon)
                            }
                            LightstripType.classic_path_light -> {
                                setLightBarImageEffect(imageUrl, imageMD5CheckSum, R.drawable.classic_pathlights_icon)
                            }
                            LightstripType.string_light -> {
                                setLightBarImageEffect(imageUrl, imageMD5CheckSum, R.drawable.string_lights_icon)
                            }
                            LightstripType.string_light_premium -> {
                                setLightBarImageEffect(imageUrl, imageMD5CheckSum, R.drawable.string_lights_premium_icon)
                            }
                            LightstripType.spot_light -> {
                                setLightBarImageEffect(imageUrl, imageMD5CheckSum, R.drawable.spotlights_icon)
                            }

                            LightstripType.sconce_light -> {
                                setLightBarImageEffect(imageUrl, imageMD5CheckSum, R.drawable.sconcelights_icon)
                            }

                            LightstripType.prism_light -> {
                                setLightBarImageEffect(imageUrl, imageMD5CheckSum, R.drawable.prismlight_icon)
                            }

                            else -> {
                                setLightStripImageEffect(imageUrl,imageMD5CheckSum)
                            }
                        }
                    }else{

                        when(lightstripWithState.lightstrip.lightStripType){

                            LightstripType.light_bar ->{
                                setLightBarImageEffect(getJpegStEffectPath(selectedEffectID), "", R.drawable.lightbar_mask3)
                            }

                            LightstripType.light_duo ->{
                                setLightBarImageEffect(getJpegStEffectPath(selectedEffectID), "", R.drawable.ic_duo_three)
                            }

                            LightstripType.light_accent,
                            LightstripType.light_accent_non_extendable ->{
                                setLightBarImageEffect(getJpegStEffectPath(selectedEffectID), "", R.drawable.accent_lights_icon)
                            }

                            LightstripType.ground_accent_light -> {
                                setLightBarImageEffect(getJpegStEffectPath(selectedEffectID), "", R.drawable.ground_accent_light_icon)
                            }

                            LightstripType.path_light -> {
                                setLightBarImageEffect(getJpegStEffectPath(selectedEffectID), "", R.drawable.path_light_icon)
                            }

                            LightstripType.classic_path_light -> {
                                setLightBarImageEffect(getJpegStEffectPath(selectedEffectID), "", R.drawable.classic_pathlights_icon)
                            }

                            LightstripType.string_light -> {
                                setLightBarImageEffect(getJpegStEffectPath(selectedEffectID), "", R.drawable.string_lights_icon)
                            }

                            LightstripType.string_light_premium -> {
                                setLightBarImageEffect(getJpegStEffectPath(selectedEffectID), "", R.drawable.string_lights_premium_icon)
                            }
                            LightstripType.spot_light -> {
                                setLightBarImageEffect(getJpegStEffectPath(selectedEffectID), "", R.drawable.spotlights_icon)
                            }

                            LightstripType.sconce_light -> {
                                setLightBarImageEffect(getJpegStEffectPath(selectedEffectID), "", R.drawable.sconcelights_icon)
                            }
                            LightstripType.prism_light -> {
                                setLightBarImageEffect(getJpegStEffectPath(selectedEffectID), "", R.drawable.prismlight_icon)
                            }

                            else -> {
                                setLightStripImageEffect(getJpegStEffectPath(selectedEffectID))
                            }
                        }
                    }


                //Set brightness
                    setBrightness(staticEffect.brightness, RGBColor(0),false)
                    // In draft mode the brightness is also recorded as an edited action property.
                    if(ftDevicePresenter.isDraftMode){
                        getUpdatedActionProperties(LightstripEditableProperties.brightness,staticEffect.brightness)
                    }
                    // The customize icon is hidden in group control mode. Outside group mode it is
                    // shown only when not in draft mode, and otherwise left as it is.
                    if (lightStripDeviceDetailPresenter.isInGroupControlMode) {
                        setCustomizeIcon(false)
                    } else {
                        if (!ftDevicePresenter.isDraftMode) {
                            setCustomizeIcon(true)
                        }
                    }
                }
            }
        }
        // The list is built even when no effect matched, with selectedEffect left null.
        val sceneList =  getStaticEffectViewItemList(selectedEffect)
        binding?.let { currentBinding ->
            if(!currentBinding.includeScene.rbStaticEffect.isChecked){
                AylaLog.e("FTLightStripDeviceDetailFragment","setStaticModeUI call  rbStaticEffect clicked : ")
                // The flag is set before isChecked changes, so it is already true when any
                // checked-change handling runs.
                isSceneChangedFromCloud = true
                currentBinding.includeScene.rbStaticEffect.isChecked = true
            }
        }
        // Runs after the radio button update, so scrolling uses the current mode state.
        setInitialScrollPosition(sceneList,isEffectImageChanged)

        setPlayPauseIcon(false,false)
        upTo5CustomText(false)
    }

    /**
     * Pushes the effect list to the adapter and scrolls so the selected effect sits in the centre
     * of rvEffects. Scrolling only happens when the selection index changed.
     */
    private fun setInitialScrollPosition(list: List<EffectItem>, isEffectImageChanged: Boolean = false) {
        var index: Int
        try {
            // indexOfFirst returns -1 when nothing is selected, the same value as
            // RecyclerView.NO_POSITION, so the checks below compare against it.
            index = list.indexOfFirst { it.isSelected }
            AylaLog.e("FTLightStripDeviceDetailFragment", "setInitialScrollPosition SceneList index: " +index +" selectedIndex : " +selectedIndex)
            if (getAdapterEffects().getRepeatEnable()) {
                // With repeat on and nothing selected, index becomes list.size instead of -1,
                // which keeps the value usable when mapping to an adapter position.
                index = if (index == RecyclerView.NO_POSITION) list.size else index
            }else{
                if (index == RecyclerView.NO_POSITION) index = 0
                // With no repeat, index 0 resets selectedIndex to NO_POSITION, so the
                // selectedIndex != index check below always re-centres the list on item 0, even
                // when item 0 was selected before.
                if (index == 0) selectedIndex = RecyclerView.NO_POSITION
            }

            // previousMode starts as null, so the first call always builds the adapter. After
            // that, the adapter is rebuilt only when the mode changes.
            if(previousMode != selectedLightStripMode){
                setUpEffectsAdapter()
                previousMode = selectedLightStripMode
                getAdapterEffects().setList(list)
                getAdapterEffects().notifyListChanged()
            }else{
                getAdapterEffects().setList(list)
                // In the same mode the list is swapped without a full refresh, except on first UI
                // load after selectedIndex was reset.
                if(selectedIndex == RecyclerView.NO_POSITION && isFirstUILoad){
                    getAdapterEffects().notifyDataSetChanged()

                }
            }

            AylaLog.e(
                "FTLightStripDeviceDetailFragment",
                "setInitialScrollPosition selectedPosition: ${getAdapterEffects().selectedPosition} list size ${list.size} + selectedIndex :: $selectedIndex" + " index $index"
            )
            if (selectedIndex != index) {

                selectedIndex = index
                // For a repeating list this jumps near the middle of a very large range, at a
                // multiple of list.size, so the position maps back to item 0. With size 10:
                // 1073741823 - 1073741823 % 10 = 1073741820. An empty list divides by zero here,
                // and the catch below logs it.
                effectsLayoutManager?.scrollToPosition(Int.MAX_VALUE / 2 - Int.MAX_VALUE / 2 % list.size)
                val targetPosition: Int = getAdapterEffects().getSelectedPosition(index)
                getAdapterEffects().setSelectedItem(targetPosition)
                // The item width is cached only once a nonzero child width is available. Until
                // then it stays 0 and is retried on the next call.
                if (effectListItemWidth == DEFAULT_SCENE_ITEM_WIDTH) effectListItemWidth =
                    if (getAdapterEffects().getChildWidth() != 0) getAdapterEffects().getChildWidth()
                    else DEFAULT_SCENE_ITEM_WIDTH

                AylaLog.e( "FTLightStripDeviceDetailFragment", "setInitialScrollPosition targetPosition: $targetPosition ")

                // Center the selected effect in the list
                binding?.includeScene?.rvEffects?.let { rvEffects ->
                    val layoutManager = rvEffects.layoutManager as LinearLayoutManager
                    // This offset centres the item. For example, a 1080 px list with a 200 px item
                    // gives (1080 - 200) / 2 = 440. While the width is still 0, the item's left
                    // edge sits at the centre.
                    val width = (rvEffects.width - effectListItemWidth) / 2
                    layoutManager.scrollToPositionWithOffset(targetPosition, width)
                }
            }

            if(isEffectImageChanged) getAdapterEffects().notifyEffectImageChanged()
        } catch (e: Exception) {
            AylaLog.e("FTLightStripDeviceDetailFragment", "SceneList error: ${e.message}")
        }
    }

}
