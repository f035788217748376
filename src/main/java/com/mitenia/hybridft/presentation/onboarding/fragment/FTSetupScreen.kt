/*
 * Runs the device pairing flow as one fragment. It shows a confirm step from the device's setup
 * config, with an optional help dialog. Next comes a permission dialog, then a connecting step, a
 * BLE scan and connection through the onboarding presenter, and a delayed setup-token write. When
 * the presenter reports a token response, it opens the Wi-Fi setup screen with the first
 * discovered device. listSetupDevice is reused as the pager's content for each step and refilled
 * from dataDevices entries whose id matches the presenter's deviceID. The required order is
 * permissions, then checkPermissionAndSetup (initSetup, observers, scan), then found, connect and
 * token, because scanning and connecting read _setup.
 */
package com.mitenia.hybridft.presentation.onboarding.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.setup.AylaBLEWiFiSetup
import com.mitenia.aylasdk.setup.AylaBLEWiFiSetupDevice
import com.mitenia.aylasdk.util.PermissionUtils
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.container.OnboardingModule
import com.mitenia.hybridft.core.ftconfig.ftconfigparser.FTConfigParser
import com.mitenia.hybridft.databinding.FtSetupScreenBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.onboarding.adapters.PermissionsAdapter
import com.mitenia.hybridft.presentation.onboarding.adapters.SetupScreenAdapter
import com.mitenia.hybridft.presentation.onboarding.utils.Utils
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants
import com.mitenia.hybridft.whitelabel.OnboardingConstants
import com.mitenia.usecaselib_android.features.common.EventMetrics
import com.mitenia.usecaselib_android.features.common.EventUtils
import com.mitenia.usecaselib_android.features.common.OnboardingScreensButtonIds
import com.mitenia.usecaselib_android.features.common.ScreenIds
import com.google.android.material.tabs.TabLayoutMediator
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import java.util.Timer
import java.util.TimerTask
import unnamed.OnboardingPresenter

class FTSetupScreen : BaseFragment() {
    /**
     * Non-null only from onCreateView onward; the binding getter below throws a
     * NullPointerException whenever this is null.
     */
    private var _binding: FtSetupScreenBinding? = null
    private val binding get() = _binding!!
    lateinit var onboardingModule: OnboardingModule
    /**
     * Captured in onAttach so the exit dialogs have a context even where the nullable fragment
     * context is not checked.
     */
    private lateinit var screenContext: Context
    private lateinit var onboardPresenter: OnboardingPresenter
    /**
     * Shared page list for the setup pager; cleared and refilled for the confirm, help and
     * connecting steps, so its contents always describe whichever step was built last.
     */
    private val listSetupDevice = mutableListOf<FTConfigParser.SetupInstruction>()
    /**
     * Instruction sets taken from the presenter; only their setup_confirm titles are read, to set
     * the toolbar title.
     */
    private var setupInstruction: ArrayList<FTConfigParser.Setup>? = null
    /**
     * Device configs copied from the presenter's deviceInfo; every later lookup filters this list
     * by the presenter's deviceID.
     */
    private val dataDevices = mutableListOf<FTConfigParser.Device>()

    /**
     * Reused for two different strings: the help message key shown in help1 and, later, the
     * connecting-screen title.
     */
    private var title = ""
    /**
     * Stays -1 until the pager reports its first selected page; the per-page title update is
     * skipped while it is -1.
     */
    private var positionPager = -1
    /**
     * Set once the help text is tapped; from then on, reaching the last pager page only relabels
     * the next button and skips the rest of the page handling.
     */
    private var isTapClick = false
    /**
     * Latches true the first time the last page is selected and is never reset here, so going back
     * to an earlier page keeps the next button styled as enabled.
     */
    private var allInstRead = false
    /**
     * Once true, page changes no longer update the toolbar title from the per-step instructions.
     */
    private var isConfirmClicked = false
    companion object {
        var X: Boolean = false
    }

    /**
     * Filled with PERMISSIONS1 or PERMISSIONS2 depending on API level before any permission check;
     * checkPermissionAndSetup dereferences it with !!, so it must be set first.
     */
    private var checkPermissionList: Array<String>? = null

    /**
     * Set when a permission request is denied, so onStart re-runs the permission check when the
     * user comes back; cleared after a successful setup.
     */
    private var isFromSettings = false
    /**
     * Delay in milliseconds between a reported BLE connection and the setup-token write.
     */
    private val BLE_WRITE_DELAY_AFTER_CONNECT: Long = 2000

    /**
     * Setup session created by checkPermissionAndSetup; scanForDevices and connectToBleDevice use
     * !! on it, so both need that call to have succeeded first.
     */
    private var _setup: AylaBLEWiFiSetup? = null

    /**
     * List of devices from our discovery
     */
    private var _discoveredDevices: List<AylaBLEWiFiSetupDevice>? = null

    /**
     * Keeps the attaching context for the dialogs that take screenContext.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        screenContext = context
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must exist before anything reads binding, including the view setup in
        // onViewCreated.
        _binding = FtSetupScreenBinding.inflate(inflater, container, false)
        // Records the discovery screen as current and logs a view event for it every time the view
        // is created.
        AppContainer.currentScreenId = ScreenIds.DISCOVERY_SCREEN.id
        EventUtils.screenViewRequestEvent(ScreenIds.DISCOVERY_SCREEN.id)
        handleActionMenu(true, true)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reports the current Bluetooth and Wi-Fi on/off states before any setup starts.
        sendStatusEvents()
        registerForBackPressEvent(view)

        // Throws a ClassCastException if the application's onboard module is not an
        // OnboardingModule.
        onboardingModule = (requireActivity().application as HybridFTApplication).appModule.onboardModule as OnboardingModule
        onboardPresenter = onboardingModule.onBoardingPresenter
        // A missing presenter device ID becomes an empty string, which then matches only a device
        // whose id is also empty.
        val deviceId: String = onboardPresenter.deviceID ?: ""
        // Kept for the toolbar title updates in the confirm path and the next button handler.
        setupInstruction = onboardPresenter.deviceInstructions

        // Needs the activity's static shared instance to be set; the toolbar back arrow reopens
        // the setup screen through the presenter and raises the companion flag.
        MainActivity.__sharedInstance!!.binding.toolbar.setNavigationOnClickListener {
            onboardPresenter.openSetupScreen()
            X = true
        }

        // Clears any earlier pairing state in the presenter before this screen builds its steps.
        onboardPresenter.resetPairingState()
        // Each loop pass redoes the whole confirm-step setup, so with several devices the last
        // pass decides the final list, title and help text. With no devices the loop never runs,
        // isClickedConfirm stays false, and the first next button tap builds the confirm step
        // instead.
        for (device in onboardPresenter.deviceInfo) {
            try {
                // Any failure, such as a null or empty instruction list, is swallowed and leaves
                // the previous title; a matching device overwrites the title below anyway.
                title = device.setup.setupInstructions?.get(0)!!.title
            } catch (e: Exception) {
            }

            dataDevices.add(device)

            isConfirmClicked = true

            // Sets the toolbar title once per instruction set, so the last entry's confirm title
            // is the one that remains; a missing setup_confirm throws here.
            setupInstruction?.forEach { data ->
                setTitle(Utils.getStringResource(data.setup_confirm!!.title, context!!))
            }

            // Cleared before refilling so repeated loop passes do not add the confirm page twice.
            listSetupDevice.clear()
            // Only the device whose id equals the presenter's device ID adds a page, so the list
            // ends with zero or one entry per matching device.
            dataDevices.forEach { data ->
                if (data.id == deviceId) {
                    // Requires setup_confirm for the matching device; a null value throws a
                    // NullPointerException and stops view setup.
                    with(data.setup.setup_confirm!!) {
                        listSetupDevice.add(
                            FTConfigParser.SetupInstruction(
                                "",
                                descriptive_image,
                                instruction_message,
                                title,
                                ""
                            )
                        )
                        // help_message is read as a resource key and resolved through
                        // Utils.getStringResource on the next line.
                        this@FTSetupScreen.title = help_message.toString()
                        binding.help1.text = Utils.getStringResource(this@FTSetupScreen.title, context!!)
                    }
                }

                // A single page needs no page indicator, so the tab bar is hidden.
                if (listSetupDevice.size == 1) {
                    binding.tabLayout.visibility = View.GONE
                }
            }
            // Turns help2 into the link that opens the help dialog.
            binding.help2.text = resources.getString(R.string.click_here)
            _binding?.nextButton?.text = resources.getString(R.string.setup_confirm)
            _binding?.nextButton?.isEnabled = true
            // Marks the confirm step as shown, so the next button tap goes to the permission
            // dialog instead of rebuilding this step.
            isClickedConfirm = true
            handleActionMenu(true, false, true)
            handleBottomMenu(false)
            setHasOptionsMenu(true)
        }
        // Puts the confirm page, or an empty list when no device matched, into the pager.
        showSetupInstructions(listSetupDevice)
        if (listSetupDevice.size == 1) {
            binding.tabLayout.visibility = View.GONE
        }

        // Sets the next button label, style and enabled state from the selected page, and updates
        // the toolbar title while the confirm step is not shown.
        binding.setupStepsPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                positionPager = position
                // For example, with three pages, selecting index 2 sets the latch; with one page,
                // index 0 sets it at once.
                if (positionPager == listSetupDevice.size - 1) {
                    allInstRead = true
                }
                if (position == listSetupDevice.size - 1) {
                    // After the help tap, the last page only switches the label to the got-it text
                    // and returns before any styling or title change.
                    if (isTapClick) {
                        binding.nextButton.text =
                            resources.getString(R.string.got_it_text_button)
                        return
                    } else {
                        // The last page keeps the button clickable; only its styling follows
                        // allInstRead.
                        binding.nextButton.isEnabled = true
                        if (!allInstRead) {
                            disableBn()
                        } else {
                            enableBn()
                        }
                    }
                } else {
                    // Earlier pages are only clickable once the last page has been seen.
                    binding.nextButton.text = resources.getString(R.string.setup_next)
                    if (!allInstRead) {
                        disableBn()
                    } else {
                        enableBn()
                    }
                    binding.nextButton.isEnabled = allInstRead
                }

                // Only runs before the confirm step is shown; index errors from instruction lists
                // shorter than the pager are swallowed.
                if (!isConfirmClicked) {
                    if (positionPager != -1) {
                        onboardPresenter.deviceInstructions.forEach { data ->
                            try {
                                setTitle(
                                    Utils.getStringResource(
                                        data.setupInstructions?.get(position)?.title,
                                        context!!
                                    )
                                )
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
            }
        })


        // The first tap builds the confirm step if it is not showing yet; any later tap opens the
        // permission dialog.
        binding.nextButton.setOnClickListener {
            EventUtils.buttonClickRequestEvent(OnboardingScreensButtonIds.DISCOVERY_YES_ITS_BLINKING_BUTTON.id)
            // Set before the title loop so later page changes stop overwriting the confirm title.
            isConfirmClicked = true
            setupInstruction?.forEach { data ->
                setTitle(Utils.getStringResource(data.setup_confirm!!.title, context!!))
            }
            // Reached only when onViewCreated found no devices, because otherwise the loop there
            // already set isClickedConfirm.
            if (!isClickedConfirm) {
                // Same confirm-page rebuild as in onViewCreated, repeated here for the case where
                // it did not run.
                listSetupDevice.clear()
                dataDevices.forEach { data ->
                    if (data.id == deviceId) {
                        with(data.setup.setup_confirm!!) {
                            listSetupDevice.add(
                                FTConfigParser.SetupInstruction(
                                    "",
                                    descriptive_image,
                                    instruction_message,
                                    title,
                                    ""
                                )
                            )
                            this@FTSetupScreen.title = help_message.toString()
                            binding.help1.text = Utils.getStringResource(this@FTSetupScreen.title, context!!)
                        }
                    }

                    if (listSetupDevice.size == 1) {
                        binding.tabLayout.visibility = View.GONE
                    }
                }
                // Replaces the pager adapter so the rebuilt list is what gets shown.
                showSetupInstructions(listSetupDevice)
                binding.help2.text = resources.getString(R.string.click_here)
                _binding?.nextButton?.text = resources.getString(R.string.setup_confirm)
                _binding?.nextButton?.isEnabled = true
                isClickedConfirm = true
                handleActionMenu(true, false, true)
                handleBottomMenu(false)
                setHasOptionsMenu(true)
            } else {
                // Leaves the confirm step for the permission flow; connecting starts only after
                // permissions are held.
                showPermissionScreen()
            }
        }

        // Find the TextView by its ID and set an OnClickListener
        binding.help2.setOnClickListener {
            // Handle the click event here
            EventUtils.buttonClickRequestEvent(OnboardingScreensButtonIds.DISCOVERY_TAP_HERE_BUTTON.id)
            // From now on, reaching the last pager page shows the got-it label.
            isTapClick = true

            // listSetupDevice is refilled with the help page here; the pager adapter is not
            // replaced, and the dialog reads the list directly.
            listSetupDevice.clear()
            var helpCode: String? = null
            dataDevices.forEach { data ->
                if (data.id == deviceId) {
                    // Requires setup_device_help on the matching device; helpCode stays null when
                    // no device matches, and the !! below then throws.
                    with(data.setup.setup_device_help!!) {
                        listSetupDevice.add(
                            FTConfigParser.SetupInstruction(
                                "",
                                descriptive_image,
                                instruction_message,
                                title,
                                ""
                            )
                        )
                        helpCode = title
                    }
                }
            }

            // Create the dialog
            val dialog = Dialog(requireContext(), R.style.DialogTheme)

            // Makes the status bar transparent so the full-screen dialog's background shows behind
            // it.
            dialog.window!!.statusBarColor = resources.getColor(R.color.transparent)
            // The dialog can only be closed through its own buttons, so the screen-id reset in
            // their listeners always runs.
            dialog.setCancelable(false)

            // Inflate the dialog layout and set content views
            dialog.setContentView(R.layout.device_confirm_setup_view)
            // The help dialog counts as its own screen for events; both dismiss paths switch the
            // id back to the discovery screen.
            AppContainer.currentScreenId = ScreenIds.PAIRING_HELP_SCREEN.id
            EventUtils.screenViewRequestEvent(ScreenIds.PAIRING_HELP_SCREEN.id)
            // Masks out the night-mode bits of uiMode so the background gradient follows dark or
            // light mode.
            val currentNightMode =
                resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            when (currentNightMode) {
                Configuration.UI_MODE_NIGHT_YES -> {
                    dialog.window?.setBackgroundDrawableResource(R.drawable.gradient_black_background)
                }

                else -> {
                    dialog.window?.setBackgroundDrawableResource(R.drawable.gradient_white_background)
                }
            }

            // These ids come from the device_confirm_setup_view layout; findViewById returns null
            // for a missing id, and the first use of that view then throws.
            val textView = dialog.findViewById<TextView>(R.id.txt_title_row)
            val imageView = dialog.findViewById<ImageView>(R.id.img_logo_item)
            val buttonVerify = dialog.findViewById<Button>(R.id.next_button)
            val shareScreenTitle = dialog.findViewById<TextView>(R.id.toolbarTitle)
            val closeButton = dialog.findViewById<ImageView>(R.id.close_ico)
            // Close is hidden, so the verify button is the only visible way out.
            closeButton.visibility = View.GONE
            setAutoSizeTextViewStyle(
                shareScreenTitle,
                FontConstants.Fonts.title().fontName,
                FontConstants.Fonts.title().fontSize,
                FontConstants.Fonts.title().color
            )
            closeButton.setColorFilter(OnboardingConstants.Colors().secondary.rgbColor)

            // helpCode is the help instruction's title, looked up as a string resource key.
            shareScreenTitle.text = Utils.getStringResource(helpCode!!, context!!)
            setTextViewStyle(
                textView, FontConstants.Fonts.heading().fontName,
                FontConstants.Fonts.heading().fontSize,
                FontConstants.Fonts.heading().color
            )
            // Reads the first page of the refilled list, so a missing matching device throws an
            // IndexOutOfBoundsException here.
            textView.text =
                Utils.getStringResource(listSetupDevice[0].instruction_message, context!!)
            // The image is looked up by the resource name in descriptive_image.
            imageView.setBackgroundResource(
                Utils.resIdByName(
                    listSetupDevice[0].descriptive_image,
                    context!!
                )
            )
            // The resolved drawable must be an animation list, or this cast throws
            // ClassCastException.
            val frameAnimation = imageView.background as AnimationDrawable
            frameAnimation.start()
            // Tapping "got it" dismisses the dialog, which also stops the animation, and logs the
            // discovery screen again.
            buttonVerify.setOnClickListener {
                EventUtils.buttonClickRequestEvent(OnboardingScreensButtonIds.PAIRING_HELP_GOT_IT_BUTTON.id)
                dialog.dismiss()
                AppContainer.currentScreenId = ScreenIds.DISCOVERY_SCREEN.id
                EventUtils.screenViewRequestEvent(ScreenIds.DISCOVERY_SCREEN.id)
            }

            // Same cleanup as the verify button; this listener never fires while the button stays
            // hidden.
            closeButton.setOnClickListener {
                dialog.dismiss()
                AppContainer.currentScreenId = ScreenIds.DISCOVERY_SCREEN.id
                EventUtils.screenViewRequestEvent(ScreenIds.DISCOVERY_SCREEN.id)
            }
            OnboardingConstants.Colors()
            // Passes four text colors and four background colors to setButtonStyle in matching
            // order, with the enabled color first in the background set.
            setButtonStyle(
                buttonVerify, intArrayOf(
                    FontConstants.Fonts.action().color,
                    FontConstants.Fonts.actionHighlighted().color,
                    FontConstants.Fonts.actionHighlighted().color,
                    FontConstants.Fonts.action().color
                ),
                intArrayOf(
                    ColorsConstants.Button().enabled().rgbColor,
                    ColorsConstants.Button().tint(),
                    ColorsConstants.Button().tint(),
                    ColorsConstants.Button().tint()
                ),
                FontConstants.Fonts.action().fontName, FontConstants.Fonts.action().fontSize
            )

            // Show the dialog
            dialog.show()

            // Stop the animation when the dialog is dismissed
            dialog.setOnDismissListener { frameAnimation.stop() }
        }

        /*
        * Calling the common setup view
        */
        setupView()
    }

    /**
     * Sends one status event each for Bluetooth and Wi-Fi; each value is the string form of the
     * enabled flag.
     */
    private fun sendStatusEvents() {
        // Throws if the fragment has no activity, because a null from the safe call cannot be cast
        // to WifiManager.
        val bluetoothManager = activity?.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // Despite its name, this holds the BluetoothManager, and its adapter supplies the
        // Bluetooth flag.
        val wifi = this.activity?.getSystemService(BluetoothManager::class.java)
        val bluetoothAdapter = wifi?.adapter
        // With no Bluetooth manager or adapter, the safe call chain yields null and the event gets
        // the string "null".
        EventUtils.bluetoothStatusEvent(
            bluetoothAdapter?.isEnabled.toString(),
            EventMetrics.bluetoothStatus
        )
        // Sends the Wi-Fi enabled flag as "true" or "false".
        EventUtils.wifiStatusEvent(
            bluetoothManager.isWifiEnabled.toString(),
            EventMetrics.wifiStatus
        )
    }

    /**
     * Registered as a property initializer, as AndroidX requires for result launchers before the
     * fragment is started. It logs location and Bluetooth outcomes separately, then continues or
     * shows the error dialog based on whether every requested permission was granted.
     */
    private val permReqLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
            val granted = results.all { it.value }
            // Location is counted as granted if either fine or coarse was granted; for example,
            // coarse true and fine false logs a granted event.
            if (results.containsKey(Manifest.permission.ACCESS_FINE_LOCATION) || results.containsKey(
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            ) {
                if ((results[Manifest.permission.ACCESS_FINE_LOCATION] == true || results[Manifest.permission.ACCESS_COARSE_LOCATION] == true)) {
                    EventUtils.eventByUsingOnlyTimeStamp(EventMetrics.wifiLocationPermissionGranted)
                } else {
                    EventUtils.eventByUsingOnlyTimeStamp(EventMetrics.wifiLocationPermissionDenied)
                }
            }
            // Bluetooth is counted as denied only when neither scan nor connect was granted;
            // either one being granted logs the granted event.
            if (results.containsKey(Manifest.permission.BLUETOOTH_SCAN) || results.containsKey(Manifest.permission.BLUETOOTH_CONNECT)
            ) {
                if (results[Manifest.permission.BLUETOOTH_SCAN] != true && results[Manifest.permission.BLUETOOTH_CONNECT] != true ) {
                    EventUtils.permissionRequestDeniedEvent("Bluetooth")
                } else {
                    EventUtils.permissionRequestGrantedEvent("Bluetooth")
                }
            }
            // Kotlin's all returns true on an empty map, so an empty result is handled as granted.
            if (granted) {
                /**
                 * Permission granted
                 */
                dismissPermissionDialog?.invoke()
                // Goes straight to the connecting step, which checks the permissions again before
                // setup.
                showConnectingUI()
            } else {
                /**
                 * Permission denied
                 */
                Utils.showPermissionErrorDialog(context!!, false)
                // Makes onStart re-check permissions when the user returns, for example from the
                // settings the error dialog may lead to.
                isFromSettings = true
            }
        }
    /**
     * Set by checkPermissionRequired on API levels above R and never cleared; it skips the GPS
     * check there.
     */
    private var isAbove12 = false
    /**
     * Builds the full-screen permission dialog from the matching device's permission config. Its
     * okay button either moves straight to connecting or starts the runtime permission request.
     * The dismiss callback is stored so the permission result handler can close this dialog.
     */
    private fun showPermissionScreen() {
        // Create the dialog
        val dialog = Dialog(requireContext(), R.style.DialogTheme)

        dialog.window!!.statusBarColor = resources.getColor(R.color.transparent)
        // Non-cancelable, so the close icon's exit confirmation and the okay button are the only
        // ways out.
        dialog.setCancelable(false)

        // Inflate the dialog layout and set content views
        dialog.setContentView(R.layout.device_setup_permissions_screen)
        AppContainer.currentScreenId = ScreenIds.PAIRING_PERMISSION_SCREEN.id
        EventUtils.screenViewRequestEvent(ScreenIds.PAIRING_PERMISSION_SCREEN.id)
        // Same night-mode check as the help dialog, picking the dark or light gradient.
        val currentNightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        when (currentNightMode) {
            Configuration.UI_MODE_NIGHT_YES -> {
                dialog.window?.setBackgroundDrawableResource(R.drawable.gradient_black_background)
            }

            else -> {
                dialog.window?.setBackgroundDrawableResource(R.drawable.gradient_white_background)
            }
        }
        val titleTv: TextView = dialog.findViewById(R.id.tv_permission_title)
        val closeImgv = dialog.findViewById<ImageView>(R.id.iv_close_permission)
        val subHeadingTv: TextView = dialog.findViewById(R.id.tv_subheading)
        val permissionsRecyclerView: RecyclerView = dialog.findViewById(R.id.rv_permissions)
        val okayButton = dialog.findViewById<Button>(R.id.btn_okay)
        // Styling comes from the white-label font and color constants, the same way as for the
        // main screen.
        val titlefont = FontConstants.Fonts.title()
        setAutoSizeTextViewStyle(
            titleTv,
            titlefont.fontName,
            titlefont.fontSize,
            titlefont.color
        )
        val headingFont = FontConstants.Fonts.heading()
        val actionFont = FontConstants.Fonts.action()
        val highlightedActionFont = FontConstants.Fonts.actionHighlighted()
        setTextViewStyle(
            subHeadingTv, headingFont.fontName,
            headingFont.fontSize,
            headingFont.color
        )
        setButtonStyle(
            okayButton, intArrayOf(
                actionFont.color,
                highlightedActionFont.color,
                highlightedActionFont.color,
                actionFont.color
            ),
            intArrayOf(
                ColorsConstants.Button().enabled().rgbColor,
                ColorsConstants.Button().tint(),
                ColorsConstants.Button().tint(),
                ColorsConstants.Button().tint()
            ),
            actionFont.fontName, actionFont.fontSize
        )
        closeImgv.setColorFilter(OnboardingConstants.Colors().secondary.rgbColor)
        // If several devices match, the last one's permission config wins; if none match, it stays
        // null.
        var permissionScreenData: FTConfigParser.PermissionScreen? = null
        dataDevices.forEach { data ->
            if (data.id == onboardPresenter.deviceID) {
                permissionScreenData = data.setup.permission
            }
        }
        // When no device matches, toString turns the null title into the string "null", which is
        // then passed on as the key.
        titleTv.text = Utils.getStringResource(permissionScreenData?.title.toString(), context!!)
        subHeadingTv.text = Utils.getStringResource(permissionScreenData?.subheading, context!!)

        // The close icon asks for confirmation before leaving setup instead of just closing.
        closeImgv.setOnClickListener {
            showExitDialog(screenContext, dialog)
        }

        // Chooses the permission list by API level, then either proceeds or requests what is
        // missing.
        okayButton.setOnClickListener {
            try {
                val context = context
                // SDK_INT up to R (API 30) uses the pre-Android-12 list and refreshes gpsStatus;
                // newer levels use the Android 12 list.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    locationEnabled()
                    checkPermissionList = PERMISSIONS2

                } else {
                    checkPermissionList = PERMISSIONS1
                }
                // The local context shadows the fragment property so its null check covers the
                // call below.
                if (context != null && checkPermissionList != null) {
                    // Everything already held: close the dialog and start connecting without a
                    // request.
                    if (hasPermissions(context, checkPermissionList!!)) {
                        dialog.dismiss()
                        showConnectingUI()
                        EventUtils.buttonClickRequestEvent(OnboardingScreensButtonIds.PAIRING_PERMISSION_OKAY_BUTTON.id)
                    } else {
                        // Starts the runtime request; its callback dismisses this dialog through
                        // dismissPermissionDialog if everything is granted.
                        checkPermissionRequired()
                    }
                } else {
                    AylaLog.e("FTSetupScreen", "Context or permissions list is null")
                }
            } catch (e: Exception) {
                // A permission-related exception message also triggers the request; every
                // exception is logged.
                if (e.message?.contains("needs permission", ignoreCase = true) == true) {
                    checkPermissionRequired()
                }
                AylaLog.e("FTSetupScreen", "Error: ${e.message}")
            }
        }

        // Lets permReqLauncher close this particular dialog after a full grant.
        dismissPermissionDialog = { dialog.dismiss() }


        // Lists the permissions from the device config; a null list is passed on as is.
        val adapter = PermissionsAdapter(context, this, permissionScreenData?.permissions)
        permissionsRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        permissionsRecyclerView.adapter = adapter
        dialog.show()
    }

    /**
     * Asks the user to confirm leaving setup. Yes logs the abandonment, ends an active
     * setup-device session through exitSetup when there is one, returns the presenter to the root
     * in every branch and closes the permission dialog. No only closes the alert.
     */
    private fun showExitDialog(context: Context, permissionDialog: Dialog) {
        // The abandonment popup event is logged as soon as the alert is built, before the user
        // answers.
        EventUtils.onBoardingAbandonedScreenEvent(ScreenIds.ONBOARDING_ABANDONED_POPUP_SCREEN.id, context.getString(R.string.exit_setup_dialog_body))
        val builder: AlertDialog.Builder =
            AlertDialog.Builder(context, R.style.AlertDialogCustom)
        builder.setTitle(R.string.exit_setup_dialog_title)
        builder.setMessage(R.string.exit_setup_dialog_body)

        builder.setPositiveButton(R.string.Yes) { di, i ->
            onboardPresenter.popBackStackRoot()
            EventUtils.deviceEvent("", EventMetrics.deviceProvisioningAbandoned)
            // Both exitSetup callbacks, success and failure alike, return to the root.
            if (Utils.setup?.setupDevice != null) {
                Utils.setup?.exitSetup({
                    onboardPresenter.popBackStackRoot()
                }, {
                    onboardPresenter.popBackStackRoot()
                })
            } else {
                onboardPresenter.popBackStackRoot()
            }
            // Closes the permission dialog only after navigation has been requested.
            permissionDialog.dismiss()
        }
        builder.setNegativeButton(R.string.No, null)

        // Utils.createDialog may return null, in which case nothing is shown.
        Utils.createDialog(builder, context)?.show()
    }

    /**
     * Changes only the styling of the next button, using the disabled font color for all four text
     * colors and the disabled background; callers set isEnabled.
     */
    private fun disableBn() {
        setButtonStyle(
            binding.nextButton, intArrayOf(
                OnboardingConstants.Font().actionDisabled.color,
                OnboardingConstants.Font().actionDisabled.color,
                OnboardingConstants.Font().actionDisabled.color,
                OnboardingConstants.Font().actionDisabled.color

            ),
            intArrayOf(
                ColorsConstants.Button().disabled().rgbColor,
                ColorsConstants.Button().tint(),
                ColorsConstants.Button().tint(),
                ColorsConstants.Button().tint()
            ),
            OnboardingConstants.Font().actionDisabled.fontName,
            OnboardingConstants.Font().actionDisabled.fontSize
        )
    }

    /**
     * Restores the normal action styling of the next button, with highlighted colors in the middle
     * two entries; like disableBn, it does not change isEnabled.
     */
    fun enableBn() {
        setButtonStyle(
            binding.nextButton, intArrayOf(
                OnboardingConstants.Font().action.color,
                OnboardingConstants.Font().actionHighlighted.color,
                OnboardingConstants.Font().actionHighlighted.color,
                OnboardingConstants.Font().action.color
            ),
            intArrayOf(
                ColorsConstants.Button().enabled().rgbColor,
                ColorsConstants.Button().tint(),
                ColorsConstants.Button().tint(),
                ColorsConstants.Button().tint()
            ),
            OnboardingConstants.Font().action.fontName,
            OnboardingConstants.Font().action.fontSize
        )
    }
    /**
     * Styles the help texts and the connection progress views; called last in onViewCreated, after
     * every listener is set.
     */
    private fun setupView() {
        val font = OnboardingConstants.Font()
        val colors = OnboardingConstants.Colors()
        setTextViewStyle(
            binding.help2, FontConstants.Fonts.actionHighlighted().fontName,
            FontConstants.Fonts.actionHighlighted().fontSize,
            FontConstants.Fonts.actionHighlighted().color
        )
        setTextViewStyle(
            binding.help1, FontConstants.Fonts.subHeading().fontName,
            FontConstants.Fonts.subHeading().fontSize,
            FontConstants.Fonts.subHeading().color
        )
        // Throws if the binding is already gone; the spinner and please-wait text both use the
        // primary color.
        _binding?.connectionProgress!!.indeterminateTintList = ColorStateList.valueOf(colors.primary.rgbColor)
        _binding?.pleaseWait!!.setTextColor(ColorStateList.valueOf(colors.primary.rgbColor))
        setTextViewStyle(
            _binding?.pleaseWait!!, font.body.fontName,
            font.body.fontSize,
            colors.primary.rgbColor
        )
    }

    //Show Connecting View
    private fun showConnectingUI() {
        // Switches the screen to the connecting step and starts setup. Called from the okay button
        // and from a full permission grant.
        handleActionMenu(true, false, true)
        handleBottomMenu(false)
        setHasOptionsMenu(true)
        // The connecting title is a fixed string resource key, not one taken from the device
        // config.
        title = Utils.getStringResource("setup_screen_connect_device_screen_title", context!!)
        setTitle(title)
        // Clearing help2 removes the visible help link; its click listener stays attached.
        binding.help2.text = ""
        binding.help1.text = ""
        // The next button is hidden for the rest of the flow, so page changes in the pager no
        // longer matter.
        binding.nextButton.visibility = View.GONE
        // Requires setup_device_connecting on the matching device; a null value throws.
        listSetupDevice.clear()
        dataDevices.forEach { data ->
            if (data.id == onboardPresenter.deviceID) {
                with(data.setup.setup_device_connecting!!) {
                    listSetupDevice.add(
                        FTConfigParser.SetupInstruction(
                            "", descriptive_image,
                            instruction_message, title, ""
                        )
                    )
                }
            }
        }
        showSetupInstructions(listSetupDevice)
        // Logs the pairing screen as the current one before the setup session starts.
        AppContainer.currentScreenId = ScreenIds.PAIRING_SCREEN.id
        EventUtils.screenViewRequestEvent(ScreenIds.PAIRING_SCREEN.id)
        // Checks permissions again and, if all are held, creates the session, registers observers
        // and starts scanning.
        checkPermissionAndSetup()
    }

    /**
     * Builds a new adapter for each step, and attaches a new mediator so the tab bar has one
     * indicator per page; the empty lambda sets no tab text or icon.
     */
    private fun showSetupInstructions(listSetupDevice: List<FTConfigParser.SetupInstruction>) {
        val adapter = SetupScreenAdapter(this, listSetupDevice)
        binding.setupStepsPager.adapter = adapter

        TabLayoutMediator(binding.tabLayout, binding.setupStepsPager) { _, _ -> }.attach()
    }

    /**
     * Returns true for every back press and does nothing else here.
     */
    override fun onBackPressed(): Boolean {
        return true
    }

    /**
     * Starts a BLE scan with the matching device's configured timeout; needs _setup from
     * checkPermissionAndSetup.
     */
    private fun scanForDevices() {
        // Stays 0 if no device matches, and that 0 is what gets passed to Utils.setTimoutTime.
        var timeout = 0
        // Requires setupParams on the matching device; a null value throws.
        onboardPresenter.deviceInfo.forEach {
            if (it.id == onboardPresenter.deviceID) {
                timeout = it.setup.setupParams!!.scanForDeviceTimeout
            }

        }
        // The scan outcome comes back through responseDeviceFound or requestError, observed in
        // registerObserver.
        onboardPresenter.scanDevices(_setup!!, Utils.setTimoutTime(timeout))
    }

    /**
     * Connects to the first discovered device and ignores the rest; does nothing when the list is
     * null or empty.
     */
    private fun connectToBleDevice() {
        // We'll only make one connection
        _discoveredDevices?.firstOrNull()?.let {
            // Logs the device as found over BLE with its DSN and signal strength.
            EventUtils.deviceFoundEvent(it.dsn, it.rssi, "ble", null)
            // Gives the presenter the advertised name, and fetches light-strip parameters for it,
            // before connecting.
            onboardPresenter.modifyBLEname(it.deviceName)
            onboardPresenter.getOnboardingLightStripParameters(it.deviceName)
            // The result comes back through responseDeviceConnect or responseDeviceConnectError.
            onboardPresenter.connectToDevice(_setup!!, it)
        }
    }

    /**
     * Wires presenter LiveData to the scan, connect and token steps; observers are tied to
     * viewLifecycleOwner, so they stop when the view is destroyed. It has to run before scanning
     * so the first results are seen.
     */
    private fun registerObserver() {
        // Installs a global RxJava error handler that drops every undeliverable error instead of
        // passing it to the thread's default handler.
        RxJavaPlugins.setErrorHandler { }

        // Only shows the progress view here; the error and empty-scan paths hide it.
        onboardPresenter.isLoading.observe(viewLifecycleOwner, { isLoading ->
            if (isLoading) {
                _binding?.progress?.visibility = View.VISIBLE
            }
        })

        onboardPresenter.responseTokenError.observe(viewLifecycleOwner, {
            val errorTitle = context?.resources?.getString(R.string.setup_error)
            resources.getString(R.string.setup_token_error)
            Utils.onSetupTokenError(
                requireContext(),
                errorTitle,
                it
            )
        })

        // Shows the scan error; its retry turns Bluetooth on first if it is off, otherwise it
        // scans again.
        onboardPresenter.requestError.observe(viewLifecycleOwner, {
            // Reads context with !!, so this throws if the fragment has been detached.
            Utils.onScanForDevicesError(it, context!!) {
                if (!isBluetoothEnabled()) enableBluetooth() else scanForDevices()
            }
            _binding?.progress?.visibility = View.GONE
        })
        onboardPresenter.responseDeviceFound.observe(viewLifecycleOwner, { deviceItems ->
            if (deviceItems.isNotEmpty()) {
                // Stores the results first because connectToBleDevice and the token observer both
                // read the stored list.
                set_discoveredDevices(deviceItems)
                connectToBleDevice()
            } else {
                // An empty scan hides progress and offers a retry scan, or cancel, which returns
                // to the root.
                _binding?.progress?.visibility = View.GONE
                val title = resources.getString(R.string.device_not_found)
                val message = resources.getString(R.string.make_sure_device_in_pairing_mode)

                AlertDialog.Builder(requireContext()).apply {
                    setTitle(title)
                    setMessage(message)
                    setCancelable(false)
                    setPositiveButton(R.string.retry) { _, _ ->
                        scanForDevices()
                    }
                    setNegativeButton(R.string.cancel) { dialog, _ ->
                        dialog.dismiss()
                        onboardPresenter.popBackStackRoot()
                    }
                }.show()
            }
        })

        // On a successful connection, the token write waits BLE_WRITE_DELAY_AFTER_CONNECT, 2000
        // ms.
        onboardPresenter.responseDeviceConnect?.observe(viewLifecycleOwner) { success ->
            if (success) {
                // TimerTask runs on the Timer's own background thread, not the main thread, so
                // sendSetupToken runs there.
                Timer().schedule(object : TimerTask() {
                    override fun run() {
                        sendSetupToken()
                    }
                }, BLE_WRITE_DELAY_AFTER_CONNECT)
            }
        }

        // A null error message is shown as an empty string.
        onboardPresenter.responseDeviceConnectError.observe(viewLifecycleOwner, {
            Utils.onScanForDevicesError(it.message ?: "", context!!)
            _binding?.progress?.visibility = View.GONE
        })

        onboardPresenter.isInternetAvailable?.observe(viewLifecycleOwner, { internetConnected ->
            if (!internetConnected) {
                Toast.makeText(
                    requireContext(),
                    R.string.internet_unavailable_msg,
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
        // Hands the first discovered device to the Wi-Fi setup screen; the list must be non-null
        // and non-empty, or this throws. It then clears the page list.
        onboardPresenter.responseToken.observe(viewLifecycleOwner, {
            onboardPresenter.openWifiBleSetupScreen(get_discoveredDevices()!![0])
            listSetupDevice.clear()
        })
    }

    /**
     * Picks the permission list by API level, then either checks GPS, when all permissions are
     * held, or launches the request for the whole list.
     */
    private fun checkPermissionRequired() {
        // Up to API 30 the older list applies and GPS status is refreshed; above that, the GPS
        // check is skipped through isAbove12.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            Log.d("PERMISSIONS2", "PERMISSIONS2")
            checkPermissionList = PERMISSIONS2
            locationEnabled()
        } else {
            isAbove12 = true
            checkPermissionList = PERMISSIONS1
            Log.d("PERMISSIONS2", "PERMISSIONS2")
        }
        // Skipped completely when the fragment has no activity.
        if (activity != null) {
            if (hasPermissions(activity!!, checkPermissionList!!)) {
                // Even with permissions held, a GPS provider that is off on API 30 or lower brings
                // up the error dialog in its location mode.
                if (!gpsStatus && !isAbove12) {
                    Log.d("PERMISSIONS2", "PERMISSIONS3")
                    Utils.showPermissionErrorDialog(context!!, true)
                }
            } else {
                // Logs a request event for each permission group in the list before asking.
                checkPermissionList?.apply {
                    if (contains(Manifest.permission.ACCESS_COARSE_LOCATION) ||
                        contains(Manifest.permission.ACCESS_FINE_LOCATION )) {
                        EventUtils.eventByUsingOnlyTimeStamp(EventMetrics.wifiLocationPermissionRequested)
                    }

                    if (contains(Manifest.permission.BLUETOOTH_SCAN) ||
                        contains(
                            Manifest.permission.BLUETOOTH_CONNECT
                        )) {
                        EventUtils.permissionRequestEvent("Bluetooth")
                    }
                }
                // The whole list is requested, including ones already granted; the results go to
                // permReqLauncher.
                permReqLauncher.launch(checkPermissionList)
            }
        }
    }


    /**
     * Returns the last scan result stored by set_discoveredDevices, or null before any scan found
     * devices.
     */
    fun get_discoveredDevices(): List<AylaBLEWiFiSetupDevice>? {
        return _discoveredDevices
    }

    /**
     * Replaces the stored list; the responseDeviceFound observer calls it with a non-empty list.
     */
    fun set_discoveredDevices(deviceItems: List<AylaBLEWiFiSetupDevice>?) {
        this._discoveredDevices = deviceItems
    }

    /**
     * Permission list used above API 30, taken from PermissionUtils.
     */
    var PERMISSIONS1: Array<String>? = PermissionUtils.BLUETOOTH_PERMISSIONS_ANDROID_12
    /**
     * Permission list used on API 30 and below, taken from PermissionUtils.
     */
    var PERMISSIONS2: Array<String>? = PermissionUtils.BLUETOOTH_PERMISSIONS_PRE_ANDROID_12


    /**
     * False until the confirm step is shown; it decides whether the next button builds that step
     * or opens the permission dialog.
     */
    private var isClickedConfirm = false
    /**
     * Set by showPermissionScreen and called by permReqLauncher after a full grant.
     */
    private var dismissPermissionDialog: (() -> Unit)? = null
    /**
     * Only refreshed by locationEnabled on API 30 and lower; on newer levels it stays false but is
     * not read.
     */
    private var gpsStatus = false

    /**
     * Creates the setup session and starts scanning only when every permission in
     * checkPermissionList is held, which must be set before this is called.
     */
    private fun checkPermissionAndSetup(isRetry: Boolean = false) {
        if (hasPermissions(context!!, checkPermissionList!!)) {

            // Stored in Utils.setup as well, because showExitDialog reads it there to end the
            // session.
            Utils.setup = onboardPresenter.initSetup()
            _setup = Utils.setup
            // Observers are registered before the scan starts so the first scan result is seen.
            this.registerObserver()
            // Look for devices
            scanForDevices()
            // Clears the flag so later onStart calls do not start setup a second time.
            isFromSettings = false
        } else {
            // show permission error dialog
            Utils.showPermissionErrorDialog(context!!, false)
        }
    }

    /**
     * Scans after the system enable-Bluetooth prompt returns, whether the user turned Bluetooth on
     * or not.
     */
    val enableBtLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            scanForDevices()
        }

    /**
     * Enables the Bluetooth adapter
     */
    @SuppressLint("MissingPermission")
    internal fun enableBluetooth() {
        // Asks the system to show its prompt for turning Bluetooth on.
        val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        enableBtLauncher.launch(enableBtIntent)
    }

    /**
     * Checks whether the Bluetooth adapter is enabled.
     * @return true if it is, false if not
     */
    @SuppressLint("MissingPermission")
    internal fun isBluetoothEnabled(): Boolean {
        // Reads the adapter from the system Bluetooth service; used by the scan-error retry to
        // decide between enabling Bluetooth and scanning again.
        val bluetoothManager =
            requireContext().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        return bluetoothManager.adapter.isEnabled
    }

    /**
     * Opens the system Bluetooth settings screen.
     */
    @SuppressLint("MissingPermission")
    private fun navigateToSystemBluetoothList() {
        val intent = Intent()
        intent.action = Settings.ACTION_BLUETOOTH_SETTINGS
        startActivity(intent)
    }

    /**
     * Updates gpsStatus from the GPS provider only; other location providers are not checked.
     */
    private fun locationEnabled() {

        val locationManager = context!!.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        gpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    /**
     * Returns false on the first permission that is not granted; an empty array returns true.
     */
    private fun hasPermissions(context: Context, permissions: Array<String>): Boolean {
        for (permission in permissions) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    /**
     * Re-runs the permission check when the fragment starts again after a denial, so setup can
     * continue if the user granted permissions in the meantime.
     */
    override fun onStart() {
        super.onStart()
        if (isFromSettings) {
            checkPermissionAndSetup(isRetry = true)
        }
    }

    /**
     * Generates a token through the presenter and writes it over the current setup session; does
     * nothing when _setup is null. The outcome arrives through responseToken or
     * responseTokenError.
     */
    internal fun sendSetupToken() {
        val setup = _setup
       if (setup != null){
        setup.let {
            val token = onboardPresenter.generateSetupToken()
            onboardPresenter.sendSetUpToken(it, token)
        }
       }
    }

    /**
     * Replaces any existing items with a single close item whose icon is tinted with the secondary
     * color and shown in the app bar when there is room.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first stops repeated menu creation from adding more than one close item.
        menu.clear()
        menu.add(resources.getString(R.string.close))
        menu.getItem(0).setIcon(R.drawable.ic_menu_close)
        menu.getItem(0).iconTintList = ColorStateList.valueOf(ColorsConstants.Colors.secondary().rgbColor)
        menu.getItem(0).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        // Tints the icon of each menu item through a color filter, on top of the tint list set
        // above.
        for (i in 0 until menu.size()) {
            val m = menu.getItem(i)
            val drawable: Drawable? = menu.getItem(m.getItemId()).icon
            drawable?.setColorFilter(ColorsConstants.Colors.secondary().rgbColor, PorterDuff.Mode.SRC_ATOP)
        }
    }

    /**
     * Recognises the close item by its title text, not by an item id, and shows the shared exit
     * dialog for it.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.title!! == resources.getString(R.string.close)) {
            Utils.showExitDialog(screenContext)
        }
        // Always returns the superclass result, even after handling close.
        return super.onOptionsItemSelected(item)
    }
}
