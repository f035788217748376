package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import androidx.lifecycle.lifecycleScope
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
import com.mitenia.hybridft.presentation.lightstripdevicedetail.viewtype.ModeItemViewType
import com.mitenia.hybridft.presentation.util.ColorPickerView
import com.mitenia.hybridft.presentation.util.WhiteColorPickerView
import com.mitenia.usecaselib_android.features.common.DeviceDetailScreenButtonId
import com.mitenia.usecaselib_android.features.common.EventUtils
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties
import com.mitenia.usecaselib_android.wrapper.lightstrips.DIYEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode
import kotlinx.coroutines.delay

class FTLightStripDeviceDetailFragment : BaseFragment(),
    OnModeClickListener<ModeItem>,
    OnEffectClickListener<EffectItem>,
    OnColorClickListener<ColorItem>,
    ColorPickerView.OnColorSelectedListener,
    WhiteColorPickerView.OnWhiteColorSelectedListener {

    /**
     * Holds the mode rows; positions in this list are the positions handled by onModeItemClicked.
     */
    private val modesList: ArrayList<ModeItemViewType> = ArrayList()
    private val effectList: ArrayList<EffectItem> = ArrayList()

    private lateinit var diyEffectsList: List<DIYEffect>

    private var selectedIndex = 0

    private var selectedLightStripMode: LightstripMode = LightstripMode.white
    private var selectedSceneMode: LightstripMode = LightstripMode.static_

    private lateinit var screenContext: Context
    private lateinit var ftDevicePresenter: DevicePresenter

    internal lateinit var lightStripDeviceDetailPresenter: LightStripsPresenter
    internal lateinit var lightstripWithState: LightStripWithState

    private fun getDiyEffectViewItemList(
        selectedEffectItem: DIYEffect? = null
    ): List<EffectItem> {
        // The same list instance is cleared and refilled on every call and then returned, so a
        // caller holding an earlier result sees it rebuilt.
        effectList.clear()
        // If diyEffectsList was never assigned, the result is an empty list.
        if (::diyEffectsList.isInitialized) {
            diyEffectsList.forEach { effectData: DIYEffect ->
                val imagePath = getDIYImageCustomPath(effectData)
                // Paths longer than 20 characters are decoded as an image file; shorter ones fall
                // back to the bundled drawable named "rectangle_" plus the effect id, which must
                // exist in this package.
                val imageDrawable = if ((imagePath.first).length > 20) {
                    val diyBitmap = BitmapFactory.decodeFile((imagePath.first))
                    BitmapDrawable(screenContext.resources, diyBitmap)
                } else {
                    val resourceId = screenContext.resources.getIdentifier(
                        "rectangle_" + effectData.id,
                        "drawable",
                        screenContext.packageName
                    )
                    screenContext.resources.getDrawable(resourceId)
                }
                val isSelected =
                    selectedEffectItem?.let { effectData.id == it.id } ?: false
                effectList.add(
                    EffectItem(
                        effectData.name,
                        imageDrawable,
                        isSelected,
                        effectData,
                        imagePath.first
                    )
                )
            }
        }
        return effectList
    }

    /**
     * On click of mode item name
     */
    override fun onModeItemClicked(position: Int, item: ModeItem) {
        AylaLog.e("FTLightStripDeviceDetailFragment", "onModeItemClicked position : $position")

        /* marking the clicked mode item as selected and resetting all other mode items */
        modesList.mapIndexed { index, modeItem -> modeItem.data().setSelected((position == index)) }

        // Outside group control mode the list is refreshed only in draft mode; in group control
        // mode it is always refreshed.
        if (!lightStripDeviceDetailPresenter.isInGroupControlMode()) {

            /* resetting only mode image (setting selected false to only mode ) */if (ftDevicePresenter.isDraftMode()) {
                getAdapterNV().notifyDataSetChanged()
            }
        } else {
            getAdapterNV().notifyDataSetChanged()
        }

        /*navigating to each mode by position of mode type*/
        when (position) {
            0 -> {
                EventUtils.buttonClickRequestEvent(DeviceDetailScreenButtonId.WHITE_MODE_CLICK_EVENT.id)
                setStateWithTimer(0L) {
                    // In draft mode the mode only updates the action properties; otherwise it is
                    // sent to the strip through the presenter.
                    if (ftDevicePresenter.isDraftMode()) {
                        getUpdatedActionProperties(
                            LightstripEditableProperties.mode,
                            LightstripMode.white
                        )
                    } else {
                        lightStripDeviceDetailPresenter.setLightstripState(
                            lightstripWithState,
                            LightstripMode.white,
                            LightstripEditableProperties.mode
                        )
                    }
                }
                selectedLightStripMode = LightstripMode.white
                showWhiteModeView()
                // Runs only while the fragment is resumed and suspends while it is paused.
                lifecycleScope.launchWhenResumed {
                    // short pause before applying the white mode UI
                    delay(100)
                    setWhiteModeUI()
                }
            }
            1 -> {
                EventUtils.buttonClickRequestEvent(DeviceDetailScreenButtonId.COLOR_MODE_CLICK_EVENT.id)
                setStateWithTimer(0L) {
                    if (ftDevicePresenter.isDraftMode()) {
                        getUpdatedActionProperties(
                            LightstripEditableProperties.mode,
                            LightstripMode.color
                        )
                    } else {
                        lightStripDeviceDetailPresenter.setLightstripState(
                            lightstripWithState,
                            LightstripMode.color,
                            LightstripEditableProperties.mode
                        )
                    }
                }
                selectedLightStripMode = LightstripMode.color
                setColorModeUI()
                showColorModeView()
            }
            2 -> {
                EventUtils.buttonClickRequestEvent(DeviceDetailScreenButtonId.SCENE_MODE_CLICK_EVENT.id)

                setStateWithTimer(0L) {
                    if (ftDevicePresenter.isDraftMode()) {
                        getUpdatedActionProperties(
                            LightstripEditableProperties.mode,
                            selectedSceneMode
                        )
                        // Unlike the other branches, scene mode assigns selectedLightStripMode
                        // inside the timer block rather than right after it.
                        selectedLightStripMode = selectedSceneMode
                    } else {
                        selectedLightStripMode = selectedSceneMode
                        lightStripDeviceDetailPresenter.setLightstripState(
                            lightstripWithState,
                            selectedSceneMode,
                            LightstripEditableProperties.mode
                        )
                    }
                }
                showSceneModeView()
                // -1 means no effect entry is selected.
                selectedIndex = -1

                // Scene mode reopens the last scene sub-mode, which is static_ until changed.
                when (selectedSceneMode) {
                    LightstripMode.static_ -> {
                        getAdapterEffects().setRepeatEnable(true)
                        setStaticModeUI()
                    }
                    LightstripMode.per_ic -> {
                        // Repeat is turned off only for per-IC; every other scene sub-mode enables
                        // it.
                        getAdapterEffects().setRepeatEnable(false)

                        // Effects flagged reset are excluded. A null result, from missing state at
                        // any level, skips the fallback and shows the per-IC view.
                        val perIcEffectList = lightstripWithState.lightstripState?.effectModeState?.perIcEffect?.effects?.filter { !it.reset }
                        // no active per-IC effects left: fall back to static mode
                        if (perIcEffectList != null && perIcEffectList.isEmpty()) {
                            // This request goes straight to the presenter in both draft and live
                            // mode, and selectedSceneMode keeps per_ic.
                            lightStripDeviceDetailPresenter.setLightstripState(
                                lightstripWithState,
                                LightstripMode.static_,
                                LightstripEditableProperties.mode
                            )
                            setStaticModeUI()
                            // Returning here skips setPerICModeUI, so only the static view is
                            // applied.
                            return
                        }
                        setPerICModeUI()
                    }
                    LightstripMode.dynamic -> {
                        getAdapterEffects().setRepeatEnable(true)
                        setDynamicModeUI()
                    }
                    LightstripMode.DIY -> {
                        getAdapterEffects().setRepeatEnable(true)
                        setDIYModeUI()
                    }
                    else -> {}
                }
            }
            3 -> {
                EventUtils.buttonClickRequestEvent(DeviceDetailScreenButtonId.MUSIC_MODE_CLICK_EVENT.id)

                setStateWithTimer(0L) {
                    if (ftDevicePresenter.isDraftMode()) {
                        getUpdatedActionProperties(
                            LightstripEditableProperties.mode,
                            LightstripMode.music
                        )
                    } else {
                        lightStripDeviceDetailPresenter.setLightstripState(
                            lightstripWithState,
                            LightstripMode.music,
                            LightstripEditableProperties.mode
                        )
                    }
                }
                selectedLightStripMode = LightstripMode.music
                selectedIndex = -1
                // Only in group control mode is play/pause reset to false before the music view is
                // shown.
                if (lightStripDeviceDetailPresenter.isInGroupControlMode()) {
                    changePlayPause(false)
                }
                showMusicModeView()
                setMusicModeUI()
            }
        }
    }
}
