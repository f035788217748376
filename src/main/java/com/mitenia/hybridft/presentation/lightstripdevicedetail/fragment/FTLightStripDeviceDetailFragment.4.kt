package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

import android.content.Context
import android.util.Log
import android.widget.Toast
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
import com.mitenia.usecaselib_android.features.common.DeviceDetailScreenButtonId
import com.mitenia.usecaselib_android.features.common.EventUtils
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties
import com.mitenia.usecaselib_android.wrapper.lightstrips.DIYEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode
import com.mitenia.usecaselib_android.wrapper.lightstrips.PicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.StaticEffect

/**
 * Detail screen for one light strip. It handles scene, power, timer, schedule and HDMI clicks and
 * sends each change through the presenters. The lateinit state fields must be set before any
 * listener reads them, and only the power, timer and schedule handlers check lightstripWithState
 * first.
 */
class FTLightStripDeviceDetailFragment :
BaseFragment(),
OnModeClickListener<ModeItem>,
OnEffectClickListener<EffectItem>,
OnColorClickListener<ColorItem>,
ColorPickerView.OnColorSelectedListener,
WhiteColorPickerView.OnWhiteColorSelectedListener {

  private var binding: FragmentLightStripDeviceDetailBinding? = null

  internal lateinit var lightStripDeviceDetailPresenter: LightStripsPresenter
  private lateinit var ftDevicePresenter: DevicePresenter

  private lateinit var screenContext: Context

  internal lateinit var lightstripWithState: LightStripWithState
  private lateinit var selectedLightStripMode: LightstripMode
  private lateinit var selectedSceneMode: LightstripMode

  private lateinit var staticEffectsList: List<StaticEffect>
  private lateinit var diyEffectsList: List<DIYEffect>
  private lateinit var picEffectsList: List<PicEffect>

  internal var powerValue: Boolean = false

  internal var isPlay: Boolean = false


  private var isFirstUILoad: Boolean = false
  private var selectedEffectId: Int = 0
  private var selectedIndex: Int = 0

  private var isSceneChangedFromCloud: Boolean = false

  private fun setUpClickListeners() {
    //scene
    binding?.run {

      includeScene.ivPlayPauseIcon.setOnClickListener {
        // isPlay is flipped inside the block, so the value sent is always the new, toggled state.
        this@FTLightStripDeviceDetailFragment.setStateWithTimer(0) {
          isPlay = !isPlay
          lightStripDeviceDetailPresenter.setLightstripState(lightstripWithState, isPlay, LightstripEditableProperties.play)
        }
      }

      includeScene.ivCustomizeIcon.setOnClickListener {
        EventUtils.buttonClickRequestEvent(
            DeviceDetailScreenButtonId.SCENE_CUSTOMIZE_BUTTON_CLICK_EVENT.id
        )

        // The static branch has no emptiness check, so an empty static list falls through to the
        // "invalid" toast. For DIY and per-IC, an empty list makes the tap do nothing at all.
        when (selectedLightStripMode) {
          LightstripMode.static_ -> {
            val effectItem =
                staticEffectsList.firstOrNull { modeItem -> modeItem.index == selectedEffectId }
            // Effects that report isFromLocal() are rejected here the same way as a missing one,
            // so only non-local effects open the editor.
            if (effectItem == null || effectItem.isFromLocal()) {
              Toast.makeText(screenContext, getString(R.string.scene_data_is_invalid), Toast.LENGTH_SHORT).show()
            } else
              lightStripDeviceDetailPresenter.gotoLightStripEditDeviceDetailFragment()
          }

          LightstripMode.DIY -> {
            if (diyEffectsList.isNotEmpty()) {
              val effectItem =
                  diyEffectsList.firstOrNull { modeItem -> modeItem.index == selectedEffectId }
              if (effectItem == null || effectItem.isFromLocal()) {
                Toast.makeText(screenContext, getString(R.string.scene_data_is_invalid), Toast.LENGTH_SHORT).show()
              } else
                lightStripDeviceDetailPresenter.gotoLightStripEditDeviceDetailFragment()
            }
          }
          LightstripMode.per_ic -> {
            if (picEffectsList.isNotEmpty()) {
              val effectItem =
                  picEffectsList.firstOrNull { modeItem -> modeItem.index == selectedEffectId }
              if (effectItem == null || effectItem.isFromLocal()) {
                Toast.makeText(screenContext, getString(R.string.scene_data_is_invalid), Toast.LENGTH_SHORT).show()
              } else
                lightStripDeviceDetailPresenter.gotoLightStripEditPicFragment()
            }
          }

          else -> {}
        }
      }

      includeScene.rbStaticEffect.setOnClickListener {
        // Repeat is enabled for static, dynamic and DIY but disabled for per-IC.
        getAdapterEffects().setRepeatEnable(true)
        AylaLog.e("FTLightStripDeviceDetailFragment","Static Effert : ")
        AylaLog.e("FTLightStripDeviceDetailFragment","flickering setUpClickListeners rbStaticEffect checked : ")
        isFirstUILoad = false
        // Every mode change clears play and the selected index (-1 = none), so no stale effect
        // stays highlighted in the new mode.
        isPlay = false

        setStateWithTimer(0) {
          lightStripDeviceDetailPresenter.setLightstripState(lightstripWithState, LightstripMode.static_, LightstripEditableProperties.mode)
        }

        selectedIndex = -1

        // Draft mode updates only the local light strip mode. Group control also updates the scene
        // mode. Outside both, neither local field changes here; the mode write above is the only
        // effect.
        if (ftDevicePresenter.isDraftMode()) {
          selectedLightStripMode = LightstripMode.static_
        } else if (lightStripDeviceDetailPresenter.isInGroupControlMode()) {
          selectedLightStripMode =  LightstripMode.static_
          selectedSceneMode = LightstripMode.static_
        }
        setStaticModeUI()
      }

      includeScene.rbDynamicEffect.setOnClickListener {
        getAdapterEffects().setRepeatEnable(true)
        AylaLog.e("FTLightStripDeviceDetailFragment","Dynamic Effert : ")
        AylaLog.e("FTLightStripDeviceDetailFragment","flickering setUpClickListeners rbDynamicEffect checked : ")
        isFirstUILoad = false
        isPlay = false

        setStateWithTimer(0) {
          lightStripDeviceDetailPresenter.setLightstripState(lightstripWithState, LightstripMode.dynamic, LightstripEditableProperties.mode)
        }

        // Dynamic, DIY and HDMI clear isSceneChangedFromCloud, but static and per-IC leave it as
        // it was.
        isSceneChangedFromCloud = false
        selectedIndex = -1

        if (ftDevicePresenter.isDraftMode()) {
          selectedLightStripMode = LightstripMode.dynamic
          showSceneModeView()
        } else if (lightStripDeviceDetailPresenter.isInGroupControlMode()) {
          selectedSceneMode = LightstripMode.dynamic
          selectedLightStripMode = LightstripMode.dynamic
          showSceneModeView()
        }
        setDynamicModeUI()
      }

      includeScene.rbDiyEffect.setOnClickListener {
        getAdapterEffects().setRepeatEnable(true)
        AylaLog.e("FTLightStripDeviceDetailFragment","DIY Effert : ")
        AylaLog.e("FTLightStripDeviceDetailFragment","flickering setUpClickListeners rbDiyEffect checked : ")
        isFirstUILoad = false
        isPlay = false
        setStateWithTimer(0) {
          lightStripDeviceDetailPresenter.setLightstripState(lightstripWithState, LightstripMode.DIY, LightstripEditableProperties.mode)
        }
        isSceneChangedFromCloud = false
        selectedIndex = -1

        if (ftDevicePresenter.isDraftMode()) {
          selectedLightStripMode = LightstripMode.DIY
          showSceneModeView()
        } else if (lightStripDeviceDetailPresenter.isInGroupControlMode()) {
          selectedLightStripMode =  LightstripMode.DIY
          selectedSceneMode = LightstripMode.DIY
          showSceneModeView()
        }
        setDIYModeUI()
      }

      includeScene.rbPerIcEffect.setOnClickListener {
        getAdapterEffects().setRepeatEnable(false)
        AylaLog.e("FTLightStripDeviceDetailFragment","Custom Effert : ")
        AylaLog.e("FTLightStripDeviceDetailFragment","flickering setUpClickListeners rbCustomEffect checked : ")
        isFirstUILoad = false
        isPlay = false
        setStateWithTimer(0) {
          lightStripDeviceDetailPresenter.setLightstripState(lightstripWithState, LightstripMode.per_ic, LightstripEditableProperties.mode)
        }
        selectedIndex = -1

        if (ftDevicePresenter.isDraftMode()) {
          selectedLightStripMode = LightstripMode.per_ic
        } else if (lightStripDeviceDetailPresenter.isInGroupControlMode()) {
          selectedLightStripMode =  LightstripMode.per_ic
          selectedSceneMode = LightstripMode.per_ic
        }
        setPerICModeUI()
      }

      //power
      ivPowerButton.setOnClickListener {
        if (this@FTLightStripDeviceDetailFragment::lightstripWithState.isInitialized) {
          // In draft mode, power is toggled locally and recorded as an action property, with no
          // device write and no online check.
          if (ftDevicePresenter.isDraftMode()) {
            powerValue = !powerValue
            getUpdatedActionProperties(LightstripEditableProperties.power,powerValue)
            updateViewsForOnOffState(powerValue,lightstripWithState.lightstripState.isOnline())
          }else{
            // Outside draft mode, an offline device keeps its power value and only a toast is
            // shown.
            if (lightstripWithState.lightstripState.isOnline()){
              powerValue = !powerValue
              setStateWithTimer(0) {
                lightStripDeviceDetailPresenter.setLightstripState(lightstripWithState, powerValue, LightstripEditableProperties.power)
              }
              updateViewsForOnOffState(powerValue,lightstripWithState.lightstripState.isOnline())
            } else{
              Toast.makeText(screenContext, getString(R.string.this_device_is_offline), Toast.LENGTH_SHORT).show()
            }
          }
        }
      }

      //timer
      timerLayout.setOnClickListener {
        if (this@FTLightStripDeviceDetailFragment::lightstripWithState.isInitialized) {
          // In draft mode, the timer and schedule taps silently do nothing. The offline toast
          // appears only outside draft mode.
          if (lightstripWithState.lightstripState.isOnline() && !ftDevicePresenter.isDraftMode()){
            lightStripDeviceDetailPresenter.gotoTimerScreen()
          }else{
            if(!ftDevicePresenter.isDraftMode())
              Toast.makeText(screenContext, getString(R.string.this_device_is_offline), Toast.LENGTH_SHORT).show()
          }
        }
      }

      hdmiTimerLayout.setOnClickListener {
        // This delegates to timerLayout, so both controls share the same online and draft checks.
        timerLayout.performClick() // same action as the timer layout
      }

      //schedule
      scheduleLayout.setOnClickListener {
        if (this@FTLightStripDeviceDetailFragment::lightstripWithState.isInitialized) {
          if (lightstripWithState.lightstripState.isOnline() && !ftDevicePresenter.isDraftMode()){
            lightStripDeviceDetailPresenter.gotoScheduleScreen()
          }else{
            if(!ftDevicePresenter.isDraftMode())
              Toast.makeText(screenContext, getString(R.string.this_device_is_offline), Toast.LENGTH_SHORT).show()
          }
        }
      }

      hdmiDeviceLayout.setOnClickListener {
        Log.i("FTLightStripDeviceDetailFragment","HDMI Mode : ${selectedLightStripMode}" )
        AylaLog.e("FTLightStripDeviceDetailFragment","flickering setUpClickListeners rbDynamicEffect checked : ")
        // The HDMI tap reads lightstripWithState without the isInitialized check the other
        // handlers use.
        if (lightstripWithState.lightstripState.isOnline() && !ftDevicePresenter.isDraftMode()) {
          // With power off, the tap is ignored and no toast is shown.
          if (binding != null && powerValue) {
            // A second tap on the HDMI control toggles it off. The strip goes back to dynamic mode
            // rather than to whichever mode was active before HDMI.
            if (selectedLightStripMode != LightstripMode.hdmi) {
              isPlay = false
              setStateWithTimer(0) {
                lightStripDeviceDetailPresenter.setLightstripState(lightstripWithState, LightstripMode.hdmi, LightstripEditableProperties.mode)
              }
              selectedLightStripMode = LightstripMode.hdmi
              isSceneChangedFromCloud = false
              selectedIndex = -1
              showHDMIModeView()
              setDynamicModeUI()
            } else {
              isPlay = false
              setStateWithTimer(0) {
                lightStripDeviceDetailPresenter.setLightstripState(lightstripWithState, LightstripMode.dynamic, LightstripEditableProperties.mode)
              }
              isSceneChangedFromCloud = false
              selectedIndex = -1
              showSceneModeView()
              // When leaving HDMI, the dynamic pattern is reset to 0 as well. Unlike the mode
              // write above, this call is not wrapped in setStateWithTimer.
              lightStripDeviceDetailPresenter.setLightstripState(lightstripWithState,0,LightstripEditableProperties.dyn_pat)
            }
          }
        } else {
          if(!ftDevicePresenter.isDraftMode()){
            Toast.makeText(screenContext, getString(R.string.this_device_is_offline), Toast.LENGTH_SHORT).show()
          }
        }
      }
    }
  }

}
