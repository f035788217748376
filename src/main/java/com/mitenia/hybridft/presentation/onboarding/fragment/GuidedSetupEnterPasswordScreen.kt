/*
 * Shows the network chosen earlier in device onboarding, lets the user enter its password and
 * starts provisioning with it. onCreateView inflates the layout and sets up the toolbar and menus.
 * onViewCreated gets the presenter from the application's onboarding module, fills in the SSID and
 * any stored password, hides the password controls for open networks and wires up the buttons. The
 * connect button logs events and calls proceedSetup, which stores or blanks the saved password and
 * then passes the password to the presenter's setup progress screen. Everything reads the views
 * through _binding, so it must run after onCreateView assigns binding.
 */
package com.mitenia.hybridft.presentation.onboarding.fragment

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.mitenia.aylasdk.setup.AylaBLEWiFiSetup
import com.mitenia.aylasdk.setup.AylaSetup
import com.mitenia.aylasdk.setup.AylaWifiScanResults
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.container.OnboardingModule
import com.mitenia.hybridft.databinding.GuidedSetupEnterPasswordScreenBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.onboarding.utils.SharedPreference
import com.mitenia.hybridft.presentation.onboarding.utils.Utils
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants
import com.mitenia.hybridft.whitelabel.OnboardingConstants
import com.mitenia.usecaselib_android.features.common.EventMetrics
import com.mitenia.usecaselib_android.features.common.EventUtils
import com.mitenia.usecaselib_android.features.common.ScreenIds

import unnamed.OnboardingPresenter

/**
 * Render view for enter Wifi password
 */
class GuidedSetupEnterPasswordScreen : BaseFragment() {

    private var binding: GuidedSetupEnterPasswordScreenBinding? = null
    /**
     * Non-null view of binding; it throws NullPointerException if read before onCreateView assigns
     * it.
     */
    private val _binding get() = binding!!
    /**
     * Assigned from Utils.setup in onViewCreated; the toolbar navigation listener reads it only
     * when tapped, which comes after that assignment.
     */
    private var _setup: AylaBLEWiFiSetup? = null
    lateinit var onboardingModule: OnboardingModule
    /**
     * Created in onViewCreated; the password prefill and proceedSetup both dereference it with !!.
     */
    private var saveAPPwd: SharedPreference? = null
    private lateinit var onboardPresenter: OnboardingPresenter

    @SuppressLint("ResourceAsColor")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = GuidedSetupEnterPasswordScreenBinding.inflate(inflater, container, false)

        AppContainer.currentScreenId= ScreenIds.ENTER_THE_WIFI_PASSWORD_SCREEN.id
        handleActionMenu(true, true)
        handleBottomMenu(false)
        // Without this, onCreateOptionsMenu is not called and the close item never appears.
        setHasOptionsMenu(true)
        setTitle(resources.getString(R.string.enter_wifi_pass_layout))

        return _binding.root
    }

    @SuppressLint(
        "RestrictedApi",
        "ClickableViewAccessibility",
        "UseCompatLoadingForDrawables",
        "ResourceAsColor"
    )
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerForBackPressEvent(view)
        // requireActivity() throws if the fragment is detached, and the cast fails if the
        // application's onboard module is not an OnboardingModule.
        onboardingModule = (requireActivity().application as HybridFTApplication).appModule.onboardModule as OnboardingModule
        onboardPresenter = onboardingModule.onBoardingPresenter

        // The device serial and subtype fall back to an empty string when the setup, its device or
        // the subtype is null.
        EventUtils.screenViewRequestEvent(
            ScreenIds.ENTER_THE_WIFI_PASSWORD_SCREEN.id,
            Utils.setup?.setupDevice?.dsn?:"",
            onboardPresenter.onboardingDeviceSubType?:"",onboardPresenter.deviceOnboardType
        )

        // Replaces the toolbar's navigation handler so the back arrow hides the keyboard and
        // reopens the BLE Wi-Fi setup screen for the device being provisioned.
        MainActivity._sharedInstance!!.binding.toolbar.setNavigationOnClickListener(View.OnClickListener {
            Utils.hideSoftKeyboard(view,context!!)
            val getProvisionDevice=_setup!!.setupDevice
           onboardPresenter.openWifiBleSetupScreen(getProvisionDevice)
        })

        _setup= Utils.setup

        val selectedWifi = onboardPresenter.selectedWifi
        // With no selected network, selectedWifi?.ssid.toString() sets the literal text "null".
        _binding.wifiName.setText(selectedWifi?.ssid.toString())

        OnboardingConstants.Font().heading.also { setTextViewStyle(_binding.wifiName, it.fontName, it.fontSize, it.color) }

        saveAPPwd = SharedPreference(context!!)
        if(selectedWifi != null){
            // Only a non-null stored value fills the field, so an empty string saved earlier by
            // proceedSetup still leaves the field empty.
            val wifiConnectedPassword = saveAPPwd!!.getSSIDPassword(selectedWifi.ssid)
            if (wifiConnectedPassword != null) {
                _binding.wifiPassword.setText(wifiConnectedPassword.toString())
            }
        }
        //Tint the wifi icon with the secondary color
        _binding.wifiLogo.setColorFilter(ColorsConstants.Colors.secondary().rgbColor, PorterDuff.Mode.SRC_ATOP)

        //Setting wifi drawable
        if(selectedWifi != null){
            // A bar count of zero falls back to computing the level from the raw signal value; any
            // other count is used as it is.
            if (selectedWifi.bars == 0) {
                val signalToBar = Utils.convertSignalToBar(selectedWifi.signal)
                Utils.setWifiIntensityDrawable(_binding.wifiLogo, signalToBar, context!!)
            } else
                Utils.setWifiIntensityDrawable(_binding.wifiLogo, selectedWifi.bars, context!!)
        }

        _binding.savePassHelp.setOnClickListener {
            Utils.showDialog(resources.getString(R.string.help_dialog_message), resources.getString(R.string.help_dialog_button), context!!)
        }

        // The tooltip icon is tinted with the primary colour using MULTIPLY, while the Wi-Fi logo
        // above uses the secondary colour with SRC_ATOP.
        val drawable: Drawable = context?.resources!!.getDrawable(R.drawable.tool_tip)
        drawable.setColorFilter(
            PorterDuffColorFilter(
                OnboardingConstants.Colors().primary.rgbColor,
                PorterDuff.Mode.MULTIPLY
            )
        )
        _binding.savePassHelp.setImageDrawable(drawable)

        // With no selected network, this becomes the string "null", so the network is not treated
        // as open.
        val securityType=selectedWifi?.security.toString()
        var isOpenNetwork=false

        // A case-insensitive match on the NONE security type hides the password field, the save
        // toggle, its label and its help icon.
        if(securityType.equals(AylaSetup.WifiSecurityType.NONE.toString(),ignoreCase = true)) {
            isOpenNetwork = true
            _binding.wifiPasswordLayout.visibility = View.GONE
            _binding.savePasswordText.visibility = View.GONE
            _binding.toggleSaveWifi.visibility = View.GONE
            _binding.savePassHelp.visibility = View.GONE

        }

        _binding.connectWifiPassword.setOnClickListener {
            EventUtils.wifiEnterPasswordEvent(
                selectedWifi?.signal.toString(),
                Utils.setup?.setupDevice?.dsn?:"",
                onboardPresenter.onboardingDeviceSubType?:"",
                onboardPresenter.deviceOnboardType
            )

            val password = _binding.wifiPassword.text.toString()
            // Sent as a "Yes"/"No" event parameter, not as a boolean.
            val savePWD = if(_binding.toggleSaveWifi.isChecked) "Yes" else "No"

            // Example: a secured network with "abc" takes the first branch, an open network with
            // any text takes the second, and a secured network with an empty field shows the
            // toast. The open-network event leaves out the subtype and onboarding type parameters.
            if (password.isNotEmpty() && !isOpenNetwork) {
                EventUtils.eventByUsingTimeStampAndParams(EventMetrics.deviceProvisioningRequested,
                    Utils.setup?.setupDevice?.dsn ?: "",mapOf("save_password_enabled" to savePWD,"device_Subtype" to (onboardPresenter.onboardingDeviceSubType?:""),"onboarding_type" to onboardPresenter.deviceOnboardType))
                // The !! throws if no network was selected.
                proceedSetup(selectedWifi!!, password)
            } else if(isOpenNetwork) {
                EventUtils.eventByUsingTimeStampAndParams(EventMetrics.deviceProvisioningRequested,
                    Utils.setup?.setupDevice?.dsn ?: "",mapOf("save_password_enabled" to savePWD))
                proceedSetup(selectedWifi!!, password)
            }
            else
                Toast.makeText(context,resources.getString(R.string.introduce_password), Toast.LENGTH_SHORT).show()         }

        _binding.toggleSaveWifi.setOnCheckedChangeListener { buttonView, isChecked ->

        }
        // Runs last, so its subHeading style replaces the heading style applied to wifiName above.
        setupView()
    }

    private fun setupView(){
        FontConstants.Fonts.body().also { setTextViewStyle(_binding.savePasswordText, it.fontName, it.fontSize, it.color) }
        FontConstants.Fonts.subHeading().also { setTextViewStyle(_binding.wifiName, it.fontName, it.fontSize, it.color) }
        // Two arrays of four colours each are passed together with the action font to
        // setButtonStyle for the connect button.
        val actionColors = intArrayOf(
            FontConstants.Fonts.action().color,
            FontConstants.Fonts.actionHighlighted().color,
            FontConstants.Fonts.actionHighlighted().color,
            FontConstants.Fonts.action().color)
        val tools= intArrayOf(
            ColorsConstants.Button().enabled().rgbColor,
            ColorsConstants.Button().tint(),
            ColorsConstants.Button().tint(),
            ColorsConstants.Button().tint()
        )
        FontConstants.Fonts.action().also { setButtonStyle(_binding.connectWifiPassword, actionColors, tools, it.fontName, it.fontSize) }
        setTextInputLayout(_binding.wifiPasswordLayout)
    }

    /**
     * Saves (or clears) the password for [wifiData]'s SSID and opens the setup progress screen
     */
    private fun proceedSetup(wifiData: AylaWifiScanResults.Result, password: String) {
        // Hides the keyboard before navigating away; view!! throws if the fragment's view is gone.
        Utils.hideSoftKeyboard(view!!,context!!)
        if(_binding.toggleSaveWifi.isChecked) {
            saveAPPwd!!.saveSSIDPassword(wifiData.ssid, password)
        }
        else{
                // With the toggle off, the entry is overwritten with an empty string rather than
                // removed, so the next visit fills in an empty field.
                saveAPPwd!!.saveSSIDPassword(wifiData.ssid, "")
            }
        onboardPresenter.openSetupProgresscreen(password)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first drops any items already in the menu, so the close item added next is
        // always at index 0.
        menu.clear()
        menu.add("close")
        menu.getItem(0).setIcon(R.drawable.close)
        menu.getItem(0).iconTintList = ColorStateList.valueOf(ColorsConstants.Colors.secondary().rgbColor)
        menu.getItem(0).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)

        // Applies the secondary colour with SRC_ATOP to every menu icon that is not null.
        for (i in 0 until menu.size()) {
            val drawable: Drawable? = menu.getItem(menu.getItem(i).itemId).icon
            if (drawable != null) {
                drawable.setColorFilter(ColorsConstants.Colors.secondary().rgbColor, PorterDuff.Mode.SRC_ATOP)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The close item is recognised by its title string, which must match the text passed to
        // menu.add.
        if(item.title!! == "close") {
            Utils.hideSoftKeyboard(view!!,context!!)
            // Shows the exit-onboarding dialog on the main activity, after hiding the keyboard.
            Utils.showExitDialog(MainActivity._sharedInstance!!)
        }
        // Returns the superclass result for every item, including close.
        return super.onOptionsItemSelected(item)
    }

    companion object{
        val INVALID_KEY_ERROR="invalid key(3)"
    }
    /**
     * Returns true to BaseFragment's back-press handling in every state.
     */
    override fun onBackPressed(): Boolean {
        return true
    }


}
