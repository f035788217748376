/*
 * Drives the progress screen for onboarding a device over BLE: it connects the device to the
 * chosen Wi-Fi network, confirms the device reached the cloud, registers it, then opens the
 * personalize screen. onViewCreated gets the presenter from the application module and attaches a
 * connection-status listener to the shared Utils.setup. It then registers LiveData observers and,
 * if the device is connected locally, starts the network reachability check. Each stage's outcome
 * comes back through a presenter LiveData or the listener and starts the next stage: reachable
 * network, connect to AP, connected, confirm, confirmed, register, registered, personalize.
 * Failures at each stage go to Utils.onConnectDeviceToServiceError tagged with a State.
 * Invalid-password messages are first caught by invalidPwd, which shows its own dialog.
 */
package com.mitenia.hybridft.presentation.onboarding.fragment

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.lifecycle.lifecycleScope

import com.mitenia.aylasdk.setup.AylaBLEWiFiSetup
import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.setup.AylaWifiStatus
import com.mitenia.aylasdk.setup.ble.AylaConnectStatusCharacteristic
import com.mitenia.aylasdk.setup.ble.listeners.OnConnectStatusChangedListener
import com.mitenia.hybridft.AppConstant
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.container.OnboardingModule
import com.mitenia.hybridft.core.extension.getTAG
import com.mitenia.hybridft.databinding.SetupProgressScreenBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.onboarding.utils.Utils
import com.mitenia.hybridft.presentation.onboarding.utils.Utils.State
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants
import com.mitenia.usecaselib_android.features.common.EventUtils
import com.mitenia.usecaselib_android.features.common.ScreenIds

import io.reactivex.rxjava3.plugins.RxJavaPlugins

import kotlinx.coroutines.delay

import unnamed.OnboardingPresenter

class SetupProgressScreen : BaseFragment() {

    /**
     * Set in onCreateView. The non-null accessor below unwraps it with !!, so any view access
     * before inflation throws.
     */
    private var binding: SetupProgressScreenBinding? = null
    private val _binding: SetupProgressScreenBinding
        get() = binding!!

    /**
     * Both are assigned in onViewCreated before the listener or observers are registered; reading
     * them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var onboardingModule: OnboardingModule
    lateinit var onboardPresenter: OnboardingPresenter

    /**
     * Copied from Utils.setup in onViewCreated and again in checkIfSelectedNetworkIsReachable. The
     * listener, connectToAp and confirmConnnectionFromDevice unwrap it with !!, so they need a
     * non-null setup.
     */
    private var _setup: AylaBLEWiFiSetup? = null

    /**
     * Captured in onAttach and read only by invalidPwd, which returns false when it is null.
     */
    private var screenContext: Context? = null

    /**
     * Holds the most recently started frame animation so the registration observer can stop it
     * before swapping the background.
     */
    var animationDrawable: AnimationDrawable? = null
    /**
     * Milliseconds between marking registration complete and opening the personalize screen.
     */
    val DURATION_TO_OPEN_PERSONALIZE_SCREEN: Long = 3000
    /**
     * Extra milliseconds to wait after a registration response before the UI shows completion. It
     * is raised to 15000 only for one device and firmware combination in the responseRegister
     * observer.
     */
    var DELAY_AFTER_DEVICE_REGISTRATION: Long = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = SetupProgressScreenBinding.inflate(inflater, container, false)

        handleActionMenu(true, false, true)
        handleBottomMenu(false)

        // Needed for onCreateOptionsMenu below to be called and add the close item.
        setHasOptionsMenu(true)

        AppContainer.setCurrentScreenId(ScreenIds.PROVISIONING_STATUS_SCREEN.id)
        return _binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        screenContext = context
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerForBackPressEvent(view)
        // The cast throws ClassCastException if the application or its onboard module is of
        // another type.
        val hybridFTApplication = requireActivity().application as HybridFTApplication
        onboardingModule = hybridFTApplication.appModule.onboardModule as OnboardingModule
        onboardPresenter = onboardingModule.onBoardingPresenter

        // Screen-view event; a missing DSN or subtype is sent as an empty string.
        EventUtils.screenViewRequestEvent(
            ScreenIds.PROVISIONING_STATUS_SCREEN.id,
            Utils.setup?.setupDevice?.dsn ?: "",
            onboardPresenter.onboardingDeviceSubType ?: "",
            onboardPresenter.deviceOnboardType
        )

        // Every instruction overwrites the same title, subtitle and image, so only the last entry
        // stays visible. With two instructions, the second one's texts are shown. The descriptive
        // image must resolve to an animation drawable, or the cast below throws.
        for (instruction in onboardPresenter.deviceInstructions) {
            setTitle(Utils.getStringResource(instruction.setup_progress!!.title, context!!))
            _binding.subTitle.text = Utils.getStringResource(
                instruction.setup_progress!!.instruction_message,
                context!!
            )
            _binding.imagesetup.setBackgroundResource(
                Utils.resIdByName(
                    instruction.setup_progress!!.descriptive_image, context!!
                )
            )
            animationDrawable = _binding.imagesetup.background as AnimationDrawable
            animationDrawable?.start()
        }

        // A BLE name containing "MLED" replaces the instruction subtitle with the light-strip
        // message.
        if (onboardPresenter.bleName != null) {
            if (onboardPresenter.bleName!!.contains("MLED")) {
                _binding.subTitle.setText(R.string.lightstrip_connect_msg1)
            }
        }

        _setup = Utils.setup
        // Attached before the reachability check so that status changes from the connection it
        // leads to reach this screen.
        _setup?.setOnConnectStatusChangedListener(_deviceConnectionChangedListener)

        registerObserver()

        setupView()

        // A locally connected device marks the first step done and moves on to the network check.
        // Otherwise the user is sent back to the instruction screen.
        if (checkDeviceConnected()) {
            _binding.connecttxt.text = context?.resources?.getString(R.string.connected_to_device_step)
            _binding.connectDevimage.visibility = View.VISIBLE
            _binding.connectDevimage.setImageResource(R.drawable.successful)
            _binding.connectDevimage.setColorFilter(ColorsConstants.Colors.primary().rgbColor)
            checkIfSelectedNetworkIsReachable()
        } else {
            onboardPresenter.openSetupInstructionScreen()
        }

    }

    /**
     * Receives Wi-Fi connection progress for the device from the BLE setup object and updates the
     * network step row.
     */
    private val _deviceConnectionChangedListener: OnConnectStatusChangedListener =
        object : OnConnectStatusChangedListener {
            override fun onConnectionStateChanged(state: AylaConnectStatusCharacteristic.State) {
                 // The state is matched by name: any state whose text includes "CLOUD" hides the
                 // spinner, and every other state shows it with the connecting text.
                 if(!state.toString().contains("CLOUD")){
                    _binding.connectAPprog.visibility = View.VISIBLE
                    _binding.connectAPtxt.text = context?.resources?.getString(R.string.connecting_to_network_step)
                }
                else{
                    _binding.connectAPprog.visibility =View.GONE
                }
            }

            override fun onConnected(ssid: String) {
                // Unregistered first so that later status callbacks from the same setup object no
                // longer touch this screen. The cloud confirmation is then requested.
                _setup!!.setOnConnectStatusChangedListener(null)
                confirmConnnectionFromDevice()
                _binding.connectAPtxt.text = context?.resources?.getString(R.string.connected_to_network_step)
                _binding.connectAPimage.setImageResource(R.drawable.successful)
                _binding.connectAPimage.setColorFilter(ColorsConstants.Colors.primary().rgbColor)
                _binding.connectAPimage.visibility = View.VISIBLE
                _binding.connectAPprog.visibility = View.GONE
            }

            override fun onConnectionError(ssid: String, errorType: AylaWifiStatus.HistoryItem.Error) {
                // Also unregisters, so one failure ends status updates for this attempt.
                _setup!!.setOnConnectStatusChangedListener(null)
                _binding.connectAPimage.setImageResource(R.drawable.un_successful)
                _binding.connectAPimage.setColorFilter(ColorsConstants.Colors.primary().rgbColor)
                _binding.connectAPimage.visibility = View.VISIBLE

                // invalidPwd shows its own password dialog and returns true for invalid-key
                // errors. Only other errors build the dialog text below.
                if (!invalidPwd(errorType.toString())) {
                    var errorTitle: String?
                    val errorMessage: String?

                    errorTitle = context?.resources?.getString(R.string.setup_error)
                    // IncorrectKey replaces both the title and the message. SSIDNotFound keeps the
                    // generic setup_error title. Any other error formats setup_error_message with
                    // the connect_device text for the SSID and the error name.
                    errorMessage = when (errorType) {
                        AylaWifiStatus.HistoryItem.Error.IncorrectKey -> {
                            errorTitle = context?.resources?.getString(R.string.incorrect_password_title)
                                context?.getString(R.string.incorrect_wifi_password_message)
                        }
                        AylaWifiStatus.HistoryItem.Error.SSIDNotFound -> {
                            context?.getString(R.string.ssid_not_found)
                        }
                        else ->
                            context?.resources
                                ?.getString(
                                    R.string.setup_error_message,
                                    context?.resources!!.getString(R.string.connect_device, ssid),
                                    errorType
                                )
                    }

                    // The message is null only when the fragment has no context, and then nothing
                    // is reported.
                    if (errorMessage != null) {
                        onboardPresenter.deviceConnectErrorEvent(errorMessage)
                        Utils.onConnectDeviceToServiceError(
                            errorType.toString(),
                            context!!,
                            errorTitle,
                            errorMessage,
                            State.CONNECT_DEVICE_TO_SERVICE
                        )
                    }
                }
            }
        }

    /**
     * Shows the network-step spinner and asks the presenter to check the selected SSID against
     * WIFI_SIGNAL_STRENGTH_THRESHOLD. The result arrives later through responseSelectedWifi or
     * responseWifiCheckError. No check starts when Utils.setup is null.
     */
    private fun checkIfSelectedNetworkIsReachable() {
        _binding.connectAPprog.visibility = View.VISIBLE
        _binding.connectAPtxt.text = context?.resources?.getString(R.string.connecting_to_network_step)
        _setup = Utils.setup
        if (_setup != null) {
            onboardPresenter.checkIfSelectedNetworkIsReachable(
                onboardPresenter.selectedWifi?.ssid,
                _setup!!, AppConstant.WIFI_SIGNAL_STRENGTH_THRESHOLD
            )
        }
    }

    private fun registerObserver() {
        // RxJavaPlugins is global, so this handler applies to the whole process, not only to this
        // screen. Errors it receives are only logged.
        RxJavaPlugins.setErrorHandler { e ->
            Log.d("SetupProgressScreen", "RxJavaPluginsERROR " + e.message)
        }

        // A reachable network closes any open weak-signal or lost-signal dialog before the device
        // is told to join it.
        onboardPresenter.responseSelectedWifi
            .observe(viewLifecycleOwner) {
                Utils.dismissWifiConnectErrorDialog()
                connectToAp()
            }
        // An exact "WIFI LOW RSSI" message gives a weak-signal dialog whose Retry connects anyway.
        // Any other message gives a lost-signal dialog whose Retry repeats the reachability check.
        // Back in both cases returns to Wi-Fi selection.
        onboardPresenter.responseWifiCheckError
            .observe(viewLifecycleOwner) { errormessage ->
                if (errormessage == "WIFI LOW RSSI") {
                    val title = getString(R.string.weak_wifi_signal)
                    val body =
                        String.format(
                            getString(R.string.weak_wifi_signal_message),
                            onboardPresenter.selectedWifi?.ssid
                        )
                    val retryText = getString(R.string.retry)
                    val backText = getString(R.string.back)
                    Utils.showWifiConnectErrorDialog(
                        title,
                        body,
                        context!!,
                        retryText,
                        backText,
                        { _, _ ->
                            Utils.dismissWifiConnectErrorDialog()
                            connectToAp()
                        },
                        { _, _ ->
                            onboardPresenter.navigateToSetupWifiSelectionScreen()
                        }
                    )
                } else {
                    val title = getString(R.string.wifi_signal_lost)
                    val body =
                        String.format(getString(R.string.wifi_signal_lost_message))
                    val retryText = getString(R.string.retry)
                    val backText = getString(R.string.back)
                    Utils.showWifiConnectErrorDialog(
                        title,
                        body,
                        context!!,
                        retryText,
                        backText,
                        { _, _ ->
                            checkIfSelectedNetworkIsReachable()
                        },
                        { _, _ ->
                           onboardPresenter.navigateToSetupWifiSelectionScreen()
                        }
                    )
                }
            }
        // A registration failure marks the registration row unsuccessful. A message containing
        // "Server error: 404" gets the registration_failed text. Others are wrapped in
        // setup_error_message with the SSID and the raw error.
        onboardPresenter.requestErrorRegister
            .observe(viewLifecycleOwner) { error ->
                Log.d("requestErrorregister", error)
                _binding.connectRegimage.setImageResource(R.drawable.un_successful)
                _binding.connectRegimage.visibility = View.VISIBLE
                val title: String?
                val body: String?
                title = context?.resources?.getString(R.string.action_register)
                body = if (error.contains("Server error: 404")) {
                    context?.getString(R.string.registration_failed)
                } else {
                    context?.resources?.getString(
                        R.string.setup_error_message,
                        context?.resources?.getString(
                            R.string.connect_device,
                            onboardPresenter.selectedWifi?.ssid.toString()
                        ),
                        error
                    )
                }
                if (context != null) {
                    Utils.onConnectDeviceToServiceError(
                        error,
                        context!!,
                        title,
                        body,
                        State.REGISTER_DEVICE
                    )
                }
            }
        // The raw error text serves as both the error key and the dialog body for a failed cloud
        // confirmation.
        onboardPresenter.requestErrorConfirmConnection
            .observe(viewLifecycleOwner) { error ->
                if (!invalidPwd(error.toString())) {
                    val title = context?.resources?.getString(R.string.setup_error)
                    onboardPresenter.deviceConnectErrorEvent(error)
                    Utils.onConnectDeviceToServiceError(
                        error,
                        context!!,
                        title,
                        error,
                        State.CONFIRM_DEVICE_CONNECTION
                    )

                }
            }

        // The substrings are tested in order and the first match wins. For example, "Connect
        // request time out" gives connect_failed, "gatt is null" switches to the connection-lost
        // header, and an unmatched error gives the distance message. body!! throws if the context
        // is gone.
        onboardPresenter.errorDeviceConnected
            .observe(viewLifecycleOwner) { error ->
                if (!invalidPwd(error.toString())) {
                    var title: String?
                    val body: String?
                    title = context?.resources?.getString(R.string.setup_error_caps)

                    when {
                        error.contains("Connect request time out") -> {
                            body = context?.getString(R.string.connect_failed)
                        }
                        error.contains("ConnectionTimedOut") -> {
                            body = context?.getString(R.string.wifi_connect_failed)
                        }
                        error.contains("SSIDNOTFOUND") -> {
                            body = context?.getString(R.string.ssid_not_found)

                        }
                        error.contains("gatt is null") -> {
                            title = context?.getString(R.string.connection_lost_header)
                            body = context?.getString(R.string.connection_lost_message)

                        }
                        else -> {
                            title = context?.resources?.getString(R.string.connection_lost_heading)
                            body = context?.getString(R.string.wifi_distance_error_message)
                        }
                    }
                    onboardPresenter.deviceConnectErrorEvent(body!!)
                    Utils.onConnectDeviceToServiceError(
                        error,
                        context!!,
                        title,
                        body,
                        State.CONNECT_DEVICE_TO_SERVICE
                    )
                }
            }

        // A confirmed cloud connection is the trigger for registration.
        onboardPresenter.confirmResponseSuccess
            .observe(viewLifecycleOwner) {
                registerDevice()
            }

        onboardPresenter.successDeviceConnected.observe(viewLifecycleOwner, {
            // Compares against the localized already-registered text, so the toast wording depends
            // on the current locale.
            if (it.contains(resources?.getString(R.string.device_already_registered)!!)) {
                Toast.makeText(context, "$it ALREADY ", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(context, "$it CONTINUE SETUP ", Toast.LENGTH_SHORT).show()
            }
        })
        // On success, picks the post-registration artwork, waits DELAY_AFTER_DEVICE_REGISTRATION,
        // marks the step complete, then waits DURATION_TO_OPEN_PERSONALIZE_SCREEN before leaving
        // the screen.
        onboardPresenter.responseRegister
            .observe(viewLifecycleOwner) { response ->

                if (onboardPresenter.bleName != null) {
                    // bleName "MLB9-01" with swVersion "2.0.13" sets the delay to 15000, so
                    // personalize opens after 15000 + 3000 = 18000 ms instead of 3000 ms.
                    // "12.0.13" would also match, since the test is a substring test.
                    if (onboardPresenter.bleName!!.contains("MLB9")) {
                        if (response.swVersion.contains("2.0.13")) {
                            DELAY_AFTER_DEVICE_REGISTRATION = 15000
                        }
                    }
                }
                // launchWhenResumed suspends while the fragment is not resumed, so the delays
                // pause while the screen is in the background.
                lifecycleScope.launchWhenResumed {
                    animationDrawable?.stop()
                    // Below-2.x light strips get the white blinking background without starting an
                    // animation. Others get the colour animation, which becomes the new
                    // animationDrawable.
                    if (Utils.isLightStripVersionBelow2X(response.swVersion)) {
                        //led strip
                        _binding.imagesetup.setBackgroundResource(R.drawable.led_strip_blinking_white)
                        _binding.subTitle.setText(R.string.lightstrip_connect_white_msg)
                    } else {
                        _binding.subTitle.setText(R.string.modal_progress_screen_header)
                        _binding.imagesetup.setBackgroundResource(R.drawable.get_ready_to_pair_color)
                        animationDrawable = _binding.imagesetup.background as AnimationDrawable
                        animationDrawable?.start()
                    }
                    delay(DELAY_AFTER_DEVICE_REGISTRATION)
                    registerUI()


                    // Runs only after registerUI. The presenter opens personalize with the device
                    // name before checking whether an OTA update is needed for the same response.
                    lifecycleScope.launchWhenResumed {
                        delay(DURATION_TO_OPEN_PERSONALIZE_SCREEN)
                        onboardPresenter.openPersonalizeScreen(response.deviceName)
                        onboardPresenter.checkIsOTAUpdateNeeded(response)
                    }
                }
            }

        onboardPresenter.isInternetAvailable().observe(viewLifecycleOwner, {
            if (!it)
                Toast.makeText(requireContext(), R.string.internet_unavailable_msg, Toast.LENGTH_SHORT)
                    .show()
        })

        // Only true is handled here. registerUI later hides the spinner and shows the success
        // image.
        onboardPresenter.isRegisteringLoading.observe(viewLifecycleOwner, {
            if (it) {
                _binding.connectRegtxt.text = context?.resources?.getString(R.string.completing_registration_step)
                _binding.connectRegimage.visibility = View.GONE
                _binding.connectRegprog.visibility = View.VISIBLE
            }
        })

        // A second route to personalize that calls the presenter without a device name.
        onboardPresenter.navigatePersonalizeScreen().observe(viewLifecycleOwner) { isOpenPersonalize ->
            if (isOpenPersonalize) {
                onboardPresenter.openPersonalizeScreen()
            }
        }
    }

    /**
     * Marks the registration step as done with the success icon tinted in the primary colour.
     */
    fun registerUI() {
        _binding.connectRegtxt.text = context?.resources?.getString(R.string.completed_registration_step)
        _binding.connectRegimage.setImageResource(R.drawable.successful)
        _binding.connectRegimage.setColorFilter(ColorsConstants.Colors.primary().rgbColor)
        _binding.connectRegimage.visibility = View.VISIBLE
        _binding.connectRegprog.visibility = View.GONE
    }

    /**
     * The timeout comes from the last instruction entry's setupParams and stays 0 if there are
     * none. exitSetup is called before the confirmation, whose result returns through
     * confirmResponseSuccess or requestErrorConfirmConnection.
     */
    private fun confirmConnnectionFromDevice() {
        var timeoutConfirmDeviceConnected = 0
        for (info in onboardPresenter.deviceInstructions) {
            timeoutConfirmDeviceConnected =
                info.setupParams!!.confirmDeviceConnectedToCloudTimeout
        }
        onboardPresenter.exitSetup(
            { AylaLog.d(this.getTAG(), "success") },
            { AylaLog.d(this.getTAG(), "error") })
        onboardPresenter.confirmConnnectionFromDevice(_setup!!, onboardPresenter.selectedDevice!!,onboardPresenter.setupToken,timeoutConfirmDeviceConnected)

    }

    private fun registerDevice() {
        // The result arrives through isRegisteringLoading, responseRegister or
        // requestErrorRegister.
        onboardPresenter.registerDevice(onboardPresenter.selectedDevice!!,onboardPresenter.setupToken,"","")
    }

    fun checkDeviceConnected(): Boolean {
        // False when no device is selected. Otherwise it reflects the selected device's local
        // connection flag.
        return onboardPresenter.selectedDevice != null && onboardPresenter.selectedDevice!!.isConnectedLocal
    }

    /**
     * The timeout comes from the last deviceInfo entry, or 0 for an empty list. selectedWifi and
     * _setup must be non-null, or the !! throws.
     */
    fun connectToAp() {
        val wifiAccessPoint = onboardPresenter.selectedWifi
        var connectDeviceTimeout = 0
        for (info in onboardPresenter.deviceInfo) {
            connectDeviceTimeout = info.setup.setupParams!!.connectDeviceToServiceTimeout

        }
        onboardPresenter.connectToAP(_setup!!, wifiAccessPoint!!, wifiAccessPoint.ssid,
            onboardPresenter.passwordWifi.toString(),
            connectDeviceTimeout)
    }

    /**
     * Applies the white-label heading font to the subtitle and the body font to the three step
     * labels.
     */
    private fun setupView() {
        _binding.subTitle.setTextViewStyle(
            FontConstants.Fonts.heading().fontName,
            FontConstants.Fonts.heading().fontSize,
            FontConstants.Fonts.heading().color
        )

        _binding.connectAPtxt.setTextViewStyle(
            FontConstants.Fonts.body().fontName,
            FontConstants.Fonts.body().fontSize,
            FontConstants.Fonts.body().color
        )

        _binding.connecttxt.setTextViewStyle(
            FontConstants.Fonts.body().fontName,
            FontConstants.Fonts.body().fontSize,
            FontConstants.Fonts.body().color
        )
        _binding.connectRegtxt.setTextViewStyle(
            FontConstants.Fonts.body().fontName,
            FontConstants.Fonts.body().fontSize,
            FontConstants.Fonts.body().color
        )
    }

    /**
     * Returns true in every case.
     */
    override fun onBackPressed(): Boolean {
        return true
    }

    /**
     * Replaces any existing items with a single close action and tints its icon with the secondary
     * colour.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menu.clear()
        menu.add(resources.getString(R.string.close))
        menu.getItem(0).setIcon(R.drawable.ic_menu_close)
        menu.getItem(0).setIconTintList(
            ColorStateList.valueOf(
                ColorsConstants.Colors.secondary().rgbColor
            )
        )
        // 1 is the value of MenuItem.SHOW_AS_ACTION_IF_ROOM.
        menu.getItem(0).setShowAsAction(1)
        var i = 0
        val count = menu.size()
        // Applies the secondary-colour filter to each item's icon.
        while (i < count) {
            val drawable: Drawable? = menu.getItem(menu.getItem(i).itemId).icon
            drawable?.setColorFilter(
                ColorsConstants.Colors.secondary().rgbColor,
                PorterDuff.Mode.SRC_ATOP
            )
            i++
        }
    }



    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The item is matched by its localized title. A match opens the exit dialog on the shared
        // MainActivity before the call is passed on to the superclass.
        val itemName: CharSequence = item.title!!
        if (itemName == resources.getString(R.string.close)) {
            Utils.showExitDialog(MainActivity.get__sharedInstance()!!)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Returns true only when the message contains the localized invalidPassKey text. In that case
     * it shows the Wi-Fi selection error naming the SSID. With no captured context, the check is
     * skipped and false is returned, so callers go on to their generic error handling.
     */
    private fun invalidPwd(errorMsg: String): Boolean {
        screenContext?.resources?.getString(R.string.invalidPassKey)
            ?.let {
                if (errorMsg.contains(it)) {
                    val currentContext = screenContext
                    if (currentContext != null) {
                        val title = GuidedSetupEnterPasswordScreen.INVALID_KEY_ERROR
                        val heading =
                            currentContext.resources.getString(R.string.guided_setup_wifi_selection_title)
                        val message = currentContext.resources.getString(
                            R.string.guided_setup_wifi_selection_desc,
                            onboardPresenter.selectedWifi?.ssid.toString()
                        )
                        Utils.onConnectDeviceToServiceError(
                            title,
                            currentContext,
                            heading,
                            message,
                            State.CONNECT_DEVICE_TO_SERVICE
                        )
                    }
                    return true
                }
            }
        return false
    }

}
