package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

import android.util.Log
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
import com.mitenia.hybridft.presentation.util.ColorPickerView
import com.mitenia.hybridft.presentation.util.WhiteColorPickerView
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.group.model.GroupWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripType
import kotlinx.coroutines.delay

class FTLightStripDeviceDetailFragment : BaseFragment(),
    OnModeClickListener<ModeItem>, OnEffectClickListener<EffectItem>, OnColorClickListener<ColorItem>,
    ColorPickerView.OnColorSelectedListener,
    WhiteColorPickerView.OnWhiteColorSelectedListener {

    lateinit var lightstripWithState: LightStripWithState

    private val LC = "FTLightStripDeviceDetailFragment"
    internal var powerValue = false
    private var isVersion2_2andAbove: Boolean = false

    /**
     * Persists across calls so a repeated update in the same scene mode can be told apart from a
     * mode change.
     */
    private var selectedSceneMode: LightstripMode? = null
    private var selectedLightStripMode: LightstripMode? = null
    /**
     * Holds -1 right after a scene-mode change.
     */
    private var selectedIndex = 0
    private var isEffectItemClicked = false

    private lateinit var groupWithState: GroupWithState
    internal lateinit var lightStripDeviceDetailPresenter: LightStripsPresenter
    private lateinit var ftDevicePresenter: DevicePresenter


    private fun setLightStripDetailsView(lightstripwithState: LightStripWithState) {
        AylaLog.e(LC, "setLightStripDetailsView  ")

        Log.d(LC, "setLightStripDetailsView onNext: onSubscribe")
        // The new state is stored first, so every later read in this method sees it.
        lightstripWithState = lightstripwithState
        ftDevicePresenter.isLoading().value = false
        // Any exception while setting the title or version is only logged, so the rest of the
        // update still runs.
        try {
            // When the fragment is not visible, the title is left alone and isVersion2_2andAbove
            // keeps its earlier value.
            if (isVisible) {
                if (lightStripDeviceDetailPresenter.isInGroupControlMode) {
                    setTitle(groupWithState.name)
                    // In group mode the version comes from the group's device, and the cast to
                    // LightStripWithState must hold or the catch below takes over.
                    isVersion2_2andAbove =
                        (groupWithState.deviceWithState as LightStripWithState).toLightstrip().lightstripState.isVersion2_2andAbove
                    AylaLog.e(
                        LC,
                        "isUpdatedFWVersion Group: " + isVersion2_2andAbove + " : v"
                    )
                } else {
                    setTitle(lightstripWithState.toLightstrip().lightstripState.name)
                    isVersion2_2andAbove = lightstripWithState.lightstripState.isVersion2_2andAbove
                    AylaLog.e(
                        LC,
                        "isUpdatedFWVersion : " + lightstripWithState.lightstripState
                            .isVersion2_2andAbove + " : v" + lightstripWithState.toLightstrip().swVersion
                    )
                }
                setWhiteTemperatureRagnge(isVersion2_2andAbove)
            }
        } catch (ex: Exception) {
            AylaLog.e(LC, ex.message)
        }

        val lightStripType = lightstripWithState.lightstrip.lightStripType

        // Only these strip types get the light bar or duo masking; other types keep the view
        // unmasked.
        if (listOf(
                LightstripType.light_bar,
                LightstripType.light_duo,
                LightstripType.light_accent,
                LightstripType.light_accent_non_extendable,
                LightstripType.ground_accent_light,
                LightstripType.string_light,
                LightstripType.string_light_premium,
                LightstripType.spot_light,
                LightstripType.path_light,
                LightstripType.sconce_light,
                LightstripType.prism_light,
                LightstripType.classic_path_light
            ).contains(lightStripType)
        ) {
            setLightBarOrDuoMasking()
        }

        lightStripDeviceDetailPresenter.getCustomEffectImageData(lightstripWithState.id)

        // Only a DeviceWithState value from the presenter is passed on in draft mode; null or any
        // other type skips this step.
        if(ftDevicePresenter.isDraftMode){
            (ftDevicePresenter.deviceWithState.value as? DeviceWithState)?.let { dev->
                setLocalLightStrip(dev as LightStripWithState)
            }
        }


        val lightstrip = lightstripWithState.toLightstrip()
        val lightstripState = lightstrip.lightstripState
        val lightstripMode = lightstripState.mode
        selectedLightStripMode = lightstripMode
        updateViewsForOnOffState(lightstripState.isOn, lightstripState.isOnline)

        // Mirrors the reported isOn of the latest state.
        powerValue = lightstripState.isOn

        setActionProperties(lightstripState)
        adapterNV.setList(modeList)

        AylaLog.e(LC, "flickering setLightStripDetailsView mode : $lightstripMode")


        when (lightstripMode) {
            LightstripMode.white -> {
                val delayTime = 100L
                showWhiteModeView()
                // This waits until the fragment is resumed, then 100 ms more, before applying the
                // white UI; the job is dropped if the lifecycle is destroyed first.
                lifecycleScope.launchWhenResumed {
                    delay(delayTime)
                    setWhiteModeUI()
                }

            }
            LightstripMode.color -> {

                showColorModeView()
                setColorModeUI()


            }
            LightstripMode.DIY -> {
                adapterEffects.setRepeatEnable(true)

                // selectedIndex goes back to -1 only when the scene mode changes, so a repeated
                // update in the same mode keeps the current selection.
                if (selectedSceneMode != LightstripMode.DIY) {
                    selectedIndex = -1
                    selectedSceneMode = LightstripMode.DIY
                }

                showSceneModeView()

                // selectedSceneMode is DIY by this point, so setDIYModeUI runs only while
                // isEffectItemClicked is false.
                if (selectedSceneMode != LightstripMode.DIY)
                    setDIYModeUI()
                else if(isEffectItemClicked==false) {
                    setDIYModeUI()
                }
            }
            LightstripMode.static_ -> {
                adapterEffects.setRepeatEnable(true)

                if (selectedSceneMode != LightstripMode.static_) {
                    selectedIndex = -1
                    selectedSceneMode = LightstripMode.static_
                }

                showSceneModeView()

                // In group control mode the static UI is always rebuilt, whatever
                // isEffectItemClicked holds.
                if (lightStripDeviceDetailPresenter.isInGroupControlMode)
                    setStaticModeUI()
                else if (selectedSceneMode != LightstripMode.static_)
                    setStaticModeUI()
                else if(isEffectItemClicked==false) {
                    setStaticModeUI()
                }
            }
            LightstripMode.dynamic -> {
                adapterEffects.setRepeatEnable(true)
                if (selectedSceneMode != LightstripMode.dynamic) {
                    selectedIndex = -1
                    selectedSceneMode = LightstripMode.dynamic
                }
                showSceneModeView()

                if (selectedSceneMode != LightstripMode.dynamic)
                    setDynamicModeUI()
                else if(isEffectItemClicked==false) {
                    setDynamicModeUI()
                }
            }
            LightstripMode.per_ic -> {
                // In draft mode the per-IC state is shown as a static scene
                if (ftDevicePresenter.isDraftMode) {
                    adapterEffects.setRepeatEnable(true)
                    // Draft per-IC is tracked as static_, so moving between draft per-IC and
                    // static keeps the selection.
                    if (selectedSceneMode != LightstripMode.static_) {
                        selectedIndex = -1
                        selectedSceneMode = LightstripMode.static_
                    }
                    showSceneModeView()

                    if (lightStripDeviceDetailPresenter.isInGroupControlMode)
                        setStaticModeUI()
                    else if (selectedSceneMode != LightstripMode.static_)
                        setStaticModeUI()
                    else if(isEffectItemClicked==false) {
                        setStaticModeUI()
                    }
                } else {
                    // Repeat stays off for per-IC outside draft mode; every other scene mode turns
                    // it on.
                    adapterEffects.setRepeatEnable(false)

                    if (selectedSceneMode != LightstripMode.per_ic) {
                        selectedIndex = -1
                        selectedSceneMode = LightstripMode.per_ic
                    }
                    showSceneModeView()
                    if (lightStripDeviceDetailPresenter.isInGroupControlMode)
                        setPerICModeUI()
                    else if (selectedSceneMode != LightstripMode.per_ic)
                        setPerICModeUI()
                    else if(isEffectItemClicked==false) {
                        setPerICModeUI()
                    }
                }
            }
            LightstripMode.hdmi -> {

                // HDMI in draft mode shows the scene view, but both cases apply the dynamic-mode
                // UI.
                if(ftDevicePresenter.isDraftMode)
                    showSceneModeView()
                else
                    showHDMIModeView()

                setDynamicModeUI()
            }
            LightstripMode.music -> {
                showMusicModeView()
                setMusicModeUI()

            }
            LightstripMode.chroma -> {
                // This call does not return early, so the listener step below still runs
                // afterwards.
                ftDevicePresenter.popBackStack()
            }
            else -> {

            }
        }

        // The colour listener is attached only while resumed; updates that arrive earlier leave it
        // as it was.
        if (isResumed) {
            _binding.multiColorPickerView.setOnColorSelectedListener(this)
        }
    }


}
