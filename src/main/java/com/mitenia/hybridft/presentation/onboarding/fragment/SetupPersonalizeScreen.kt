/*
 * Runs the onboarding step where the user names a newly registered device and picks its time zone
 * before setup finishes. On view creation it takes the onboarding and light-strip presenters from
 * the application module graph and asks for the device's stored time zone. It also fills an
 * autocomplete list with every Java time zone ID. Presenter LiveData and Rx streams then drive the
 * UI: a fetched zone preselects its list entry, success events open the success screen, and errors
 * show a setup error dialog. The personalize button sends the entered name and chosen zone to the
 * presenter, and back press is swallowed.
 */
package com.mitenia.hybridft.presentation.onboarding.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.lifecycle.Observer

import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.AylaTimeZone
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.container.DeviceModule
import com.mitenia.hybridft.container.OnboardingModule
import com.mitenia.hybridft.core.extension.getTAG
import com.mitenia.hybridft.databinding.SetupPersonalizeScreenBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.lightstripdevicedetail.container.FTLightStripModule
import com.mitenia.hybridft.presentation.lightstripdevicedetail.presenter.LightStripsPresenter
import com.mitenia.hybridft.presentation.onboarding.adapters.TimezoneAdapter
import com.mitenia.hybridft.presentation.onboarding.utils.Utils
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants
import com.mitenia.hybridft.whitelabel.OnboardingConstants
import com.mitenia.usecaselib_android.features.common.EventUtils
import com.mitenia.usecaselib_android.features.common.ScreenIds
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.plugins.RxJavaPlugins

import java.util.TimeZone

import unnamed.OnboardingPresenter

class SetupPersonalizeScreen : BaseFragment() {
   private var binding: SetupPersonalizeScreenBinding? = null
   internal lateinit var onboardPresenter: OnboardingPresenter
   private var timezoneAdapter: TimezoneAdapter? = null
   lateinit var onboardingModule: OnboardingModule

   /**
    * Text of the zone last clicked or preselected; it stays null until one of those happens, is
    * passed to updateDeviceNameAndProceed and marks the adapter's highlighted entry.
    */
   private var itemName: String? = null

   /**
    * Dropdown position of the current zone, reused to scroll the list back to it when the field or
    * end icon is tapped.
    */
   private var itemNumber:Int = 0

   /**
    * Zone ID from the presenter's fetch; it stays empty until fetchTimeZoneSuccess fires and is
    * sent as is on button press.
    */
   private var tzId = ""

   private var needUpdate = false

   /**
    * Kept from onAttach so the error observer can read string resources without requiring an
    * attached fragment.
    */
   private var screenContext: Context? = null

   /**
    * Assigned before its subscriber can run, so the subscriber can dispose of it from inside its
    * own callback.
    */
   private lateinit var lightStripEffectImageDisposable: Disposable

   private lateinit var lightStripPresenter: LightStripsPresenter

    //=================================================================
    // Lifecycle methods
    //=================================================================
   override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
   ): View? {

      binding = SetupPersonalizeScreenBinding.inflate(inflater, container, false)

      handleActionMenu(true, true, true)

      // Global screen marker set before the screen-view event is sent in onViewCreated.
      AppContainer.currentScreenId = ScreenIds.DEVICE_PERSONALIZE_SCREEN.id

      return binding?.root
   }

   override fun onAttach(context: Context) {
      super.onAttach(context)
      screenContext = context
   }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)
      registerForBackPressEvent(view)
      onboardingModule = (requireActivity().application as HybridFTApplication).appModule.onboardModule as OnboardingModule
      onboardPresenter = onboardingModule.onBoardingPresenter

      EventUtils.screenViewRequestEvent(
         ScreenIds.DEVICE_PERSONALIZE_SCREEN.id,
         Utils.setup?.setupDevice?.dsn ?: "",
         onboardPresenter.onboardingDeviceSubType ?: "",
         onboardPresenter.deviceOnboardType,
      )
      val deviceModule = (requireActivity().application as HybridFTApplication).appModule.deviceModule as DeviceModule
      deviceModule.devicePresenter
      val lightStripModule = (requireActivity().application as HybridFTApplication).appModule.lightStripModule as FTLightStripModule
      lightStripPresenter = lightStripModule.lightStripPresenter

      setTitle(resources.getString(R.string.device_personalization_layout))

      // Without a registered device no fetch is made, so no zone is preselected and tzId stays
      // empty.
      onboardPresenter.registeredDevice?.let {
         onboardPresenter.fetchTimeZone(it)
      }

      // Each name the presenter emits replaces whatever is in the name field.
      onboardPresenter.deviceName.subscribe {
         binding?.deviceName?.setText(it)
      }

      // Toolbar navigation does nothing on this screen
      MainActivity._sharedInstance?.binding?.toolbar?.setNavigationOnClickListener {
      }

      // LiveData delivers values only once the view lifecycle is started, after onViewCreated
      // returns, so fillTimeZone has already set the adapter that setTimeZone reads.
      registerObserver()
      fillTimeZone()

      // One-shot subscription. On the first emission, every metadata entry whose id equals the
      // registered device's DSN has each of its effect images deleted through
      // LightstripEditableProperties.valueOf(it.id). The subscription then disposes itself whether
      // or not anything matched, and errors are ignored.
      lightStripEffectImageDisposable = lightStripPresenter.effectImageMetaData
         .observeOn(AndroidSchedulers.mainThread())
         .subscribe({ it ->
            if (it.isNotEmpty()) {
               it.map { metaData ->
                  onboardPresenter.registeredDevice?.dsn?.let { dsn ->
                     if (metaData.id == dsn) {
                        metaData.effectImageMetaData.map {
                           lightStripPresenter.deleteDeviceMetadata(
                              metaData.id,
                              LightstripEditableProperties.valueOf(it.id),
                           )
                        }
                     }
                  }
                  AylaLog.d(getTAG(), "lightStripEffectImageDisposable" + metaData)
               }
            }
            lightStripEffectImageDisposable.dispose()
         }, {})

      // The query is issued only after the subscription above exists.
      onboardPresenter.registeredDevice?.dsn?.let { lightStripPresenter.queryCustomEffectImages(it) }

      binding?.personalizeButton?.setOnClickListener {
         // Only a completely empty name is rejected; a name of spaces passes this check.
         if (binding?.deviceName?.text.toString().isNotEmpty()) {
            // Sends the shown zone text and tzId side by side; if the user picked a zone by hand,
            // tzId still holds the fetched ID.
            onboardPresenter.updateDeviceNameAndProceed(
               binding?.deviceName?.text.toString(),
               binding?.timeZone?.text.toString(),
               tzId,
               onboardPresenter.registeredDevice,
               itemName,
            )
         } else {
            Toast.makeText(
               requireContext(),
               R.string.enter_value_text,
               Toast.LENGTH_SHORT
            ).show()
        }
      }

      val updateNameEvent = onboardPresenter.updateNameEvent();
      // Each emitted pair is forwarded to updateDeviceName, and personalization is marked finished
      // only in its completion callback.
      updateNameEvent.observe(viewLifecycleOwner, Observer{
            pair ->
         onboardPresenter.updateDeviceName(pair.first, pair.second) {
            onboardPresenter.finishedDevicePersonalization()
         }
      })

      val completeEvent = onboardPresenter.navigateSetUpScreen();
      // Only a true value finishes personalization; false is ignored.
      completeEvent.observe(viewLifecycleOwner, Observer{
            completed ->
         if (completed) {
            onboardPresenter.finishedDevicePersonalization()
         }
      })

      onboardPresenter.isLoading.observe(viewLifecycleOwner, Observer {
         // The cast requires this fragment to be hosted by MainActivity.
         if(it) (requireActivity() as MainActivity).startLoading() else {
            (requireActivity() as MainActivity).stopLoading()
         }
      })
      setupView()

   }

   private fun registerObserver() {
      // Replaces the process-wide RxJava error handler every time the view is created, so
      // undeliverable Rx errors are only logged.
      RxJavaPlugins.setErrorHandler {
         Log.d("SetupPersonalizeScreen", "RxJavaPluginsERROR " + it.message)
      }

      onboardPresenter.fetchTimeZoneSuccess.observe(viewLifecycleOwner) {
         Log.e("validation---", it.tzId)
         // Stored before setTimeZone so the ID is ready even if the list lookup falls back.
         tzId = it.tzId
         setTimeZone(it)
      }

      onboardPresenter.responseSuccessTimeZone.observe(viewLifecycleOwner) {
         Log.e("responseSuccessTimeZone", it.toString())
         // Both a zone response and a name response call openSetupSuccessScreen, so each emission
         // triggers it.
         onboardPresenter.openSetupSuccessScreen()

      }
      onboardPresenter.responseSuccessProductName.observe(viewLifecycleOwner) {
         Log.e("responseSuccessProductName", it.toString())
         onboardPresenter.openSetupSuccessScreen()
      }

      onboardPresenter.requestError.observe(viewLifecycleOwner) {
         Log.e("responseSuccessProductName", it.toString())
         val title = screenContext?.resources?.getString(R.string.setup_error)
         // The SSID is formatted into connect_device, and that result and the error go into
         // setup_error_message; with no selected Wi-Fi, the text "null" is inserted, because
         // toString on null yields it.
         val message = screenContext?.resources?.getString(R.string.setup_error_message,
            screenContext?.resources?.getString(R.string.connect_device,onboardPresenter.selectedWifi?.ssid.toString()),it
         )
         // No dialog is shown unless a context was attached.
         screenContext?.let { context ->
            Utils.onConnectDeviceToServiceError(
               it.toString(),
               context, title,
               message,
               Utils.State.PERSONALIZE_DEVICE
            )
         }
      }
      // A failed fetch is only logged; nothing is preselected and tzId remains empty.
      onboardPresenter.requestErrorfetchTime.observe(viewLifecycleOwner) {
         Log.e("validation---", it.toString())

      }
   }

   private fun fillTimeZone() {
      val ids = TimeZone.getAvailableIDs()
      // Keeps the platform order so positions match the scan in setTimeZone.
      val listSource = listOf(*ids)
      val timeZoneAdapter = TimezoneAdapter(requireActivity(), android.R.layout.simple_list_item_1, listSource)
      timezoneAdapter = timeZoneAdapter
      binding?.timeZone?.setAdapter(timezoneAdapter)

      // Records the clicked position and the resulting field text, and highlights that entry in
      // the adapter.
      binding?.timeZone?.setOnItemClickListener { _, _, index, _ ->
         itemNumber = index
         itemName = binding?.timeZone?.text.toString()
         itemName?.let { timezoneAdapter?.setSelectedText(it) }
      }

      binding?.timeZone?.setOnClickListener {
         val timeZoneVal = binding?.timeZone?.text.toString()
         // Scrolls back to the remembered position only when the field holds an exact zone ID, not
         // partial filter text.
         if (listSource.contains(timeZoneVal)) {
            binding?.timeZone?.setListSelection(itemNumber)
         }
      }

      // The end icon opens the full list and then scrolls to the remembered entry under the same
      // exact-ID rule.
      binding?.timezoneDropdown?.setEndIconOnClickListener {
         binding?.timeZone?.showDropDown()
         val timeZoneVal = binding?.timeZone?.text.toString()
         if (listSource.contains(timeZoneVal)) {
            binding?.timeZone?.setListSelection(itemNumber)
         }
      }

   }


   /**
    * Finds the zone's position with a linear scan. For example, if tzId equals ids[3], the loop
    * stops with index 3. If no ID matches, the loop runs out with index at ids.size - 1, so the
    * last zone is selected.
    */
   private fun setTimeZone(timeZone: AylaTimeZone) {
      val ids = TimeZone.getAvailableIDs()
      // Set selection to current timezone
      var index = -1
      for (id in ids){
         index++
         if (id == timeZone.tzId) {
            break
         }
      }
      binding?.timeZone?.setListSelection(index)
      itemNumber = index
      // Reads the entry back from the adapter at the found position, so the text shown is the
      // adapter's item, not tzId itself.
      itemName = binding?.timeZone?.adapter?.getItem(index).toString()
      itemName?.let { timezoneAdapter?.setSelectedText(it) }
      // Passing false sets the text without filtering, so the dropdown does not pop open.
      binding?.timeZone?.setText(itemName, false)
   }

   private fun setupView() {
      OnboardingConstants.Font()

      binding?.apply {
         setTextViewStyle(
            personalizeDeviceTip,
            fontName = FontConstants.Fonts.heading().fontName,
            fontSize = FontConstants.Fonts.heading().fontSize,
            textColor = FontConstants.Fonts.heading().color
         )
         setTextViewStyle(
            tvDeviceNameTitle,
            fontName = FontConstants.Fonts.subHeading().fontName,
            fontSize = FontConstants.Fonts.subHeading().fontSize,
            textColor= FontConstants.Fonts.subHeading().color
         )
         setTextViewStyle(
            timezoneHeader,
            fontName = FontConstants.Fonts.subHeading().fontName,
            fontSize = FontConstants.Fonts.subHeading().fontSize,
            textColor = FontConstants.Fonts.subHeading().color
         )

         // Four-entry background and text colour arrays for the button; the two middle background
         // entries use the highlighted action colour.
         setButtonStyle(
            view = personalizeButton,
            backgroundColors = intArrayOf(
               FontConstants.Fonts.action().color,
               FontConstants.Fonts.actionHighlighted().color,
               FontConstants.Fonts.actionHighlighted().color,
               FontConstants.Fonts.action().color
            ),
            textColor = intArrayOf(
               ColorsConstants.Button().enabled().rgbColor,
               ColorsConstants.Button().tint(),
               ColorsConstants.Button().tint(),
               ColorsConstants.Button().tint()
            ),
            fontName = FontConstants.Fonts.action().fontName,
            fontSize = FontConstants.Fonts.action().fontSize
         )

         setTextInputLayoutHighlighted(personalizeDevicePassLayout)
         setTextInputLayout(timezoneDropdown)
      }
   }

    /**
     * Disables back press on the device personalization screen.
     *
     * @return boolean which is used by parent classes and controls back press behaviour.
     */
    override fun onBackPressed(): Boolean {
        return true
    }

}
