/*
 * Shared helpers for the device onboarding flow: data-binding adapters, resource lookup by name,
 * progress and alert dialogs, and the retry and exit handling for each setup step. Most dialogs go
 * through createDialog so their buttons get the same styling. Button handlers steer navigation
 * through the shared onboardPresenter, which the object takes from the application's onboarding
 * module the first time it is used. The BLE Wi-Fi setup instance lives in the `setup` field, is
 * created once by initSetup, and is later read by the exit and retry handlers, which skip setup
 * calls while it is null.
 */
package com.mitenia.hybridft.presentation.onboarding.utils

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter

import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.MiteNia
import com.mitenia.aylasdk.error.AylaError
import com.mitenia.aylasdk.error.PreconditionError
import com.mitenia.aylasdk.setup.AylaBLEWiFiSetup
import com.mitenia.hybridft.AppConstant
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.R
import com.mitenia.hybridft.container.OnboardingModule
import com.mitenia.hybridft.core.extension.getTAG
import com.mitenia.hybridft.presentation.onboarding.fragment.GuidedSetupEnterPasswordScreen
import com.mitenia.usecaselib_android.features.common.EventMetrics
import com.mitenia.usecaselib_android.features.common.EventUtils
import com.mitenia.usecaselib_android.features.common.ScreenIds

import unnamed.OnboardingPresenter

object Utils {

    private lateinit var onboardingModule : OnboardingModule
    internal lateinit var onboardPresenter : OnboardingPresenter

    var setup: AylaBLEWiFiSetup? = null

    var wifiConnectErrorDialog: AlertDialog? = null


    /**
     * Runs on first access to Utils, so the application must already be a HybridFTApplication with
     * its onboarding module built, or the casts throw.
     */
    init {
        onboardingModule = (AppContainer.application as HybridFTApplication).appModule.onboardModule as OnboardingModule
        onboardPresenter = onboardingModule.onBoardingPresenter
    }


    @JvmStatic
    @BindingAdapter("setBackgroundColor")
    fun ConstraintLayout.setBgColor(id: Int){
        // The `id` argument is a color resource id that is resolved against the view's own
        // context, not a raw color value.
        this.apply {  setBackgroundColor(ContextCompat.getColor(context, id)) }

    }

    @JvmStatic
    @BindingAdapter("setSetupImage")
    fun ImageView.setSetupImage(resource: String) {
        // The string is a drawable resource name such as "wifi_good", resolved at runtime rather
        // than a compile-time id.
        setImageResource(resIdByName(resource, context))
    }

    @JvmStatic
    @BindingAdapter("setText")
    fun TextView.setText(resource: String) {
        text = getStringResource(resource, context)
    }


    @SuppressLint("DiscouragedApi")
    fun resIdByName(string: String, context: Context): Int {
        // getIdentifier returns 0 when no drawable has that name, so callers receive 0 rather than
        // an exception.
        return(context.resources.getIdentifier(string, "drawable", context.packageName))
    }

    fun getStringResource(resIdName: String?, context: Context): String {
        // A null name is looked up as an empty name, which finds no resource and gives id 0.
        val resId = context.resources.getIdentifier(resIdName ?: "", "string", context.packageName)
        return try {
            // getString throws Resources.NotFoundException for an unknown id such as 0, so a
            // missing or null name yields an empty string.
            context.getString(resId)
        } catch (e: Resources.NotFoundException) {
            ""
        }
    }

    /**
     * Holds the single progress dialog currently on screen so a later call with show = false can
     * dismiss it.
     */
    private var pgDialog: ProgressDialog? = null

    /**
     * Shows or hides one shared progress dialog: showing first dismisses any previous one so two
     * never stack, and hiding dismisses it and clears the reference.
     */
    fun ProgressShow(
        context: Context,
        title: String? = null,
        message: String? = null,
        show: Boolean
    ) {
        if (show) {
            pgDialog?.dismiss()
            // This local val shadows the field; the next line stores it into the field.
            val pgDialog = ProgressDialog(context)
            this.pgDialog = pgDialog
            pgDialog.setTitle(title)
            pgDialog.setMessage(message)
            pgDialog.show()
        } else {
            pgDialog?.dismiss()
            pgDialog = null
        }
    }


    fun hideSoftKeyboard(view: View, context: Context) {
        val inputMethodManager: InputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The window token of any view in the window is enough to close the keyboard; flag 0
        // requests no special hide behaviour.
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private var _isBackPressYes = false

    /**
     * Confirms leaving setup and logs an abandoned-screen event before the dialog appears. "Yes"
     * returns the presenter to its root, ends any device setup in progress, then runs the caller's
     * positive listener; "No" only runs the negative listener.
     */
    fun showExitDialog(context: Context,positiveBtnListener: DialogInterface.OnClickListener? = null,negativeBtnListener: DialogInterface.OnClickListener? = null) {
        EventUtils.onBoardingAbandonedScreenEvent(ScreenIds.ONBOARDING_ABANDONED_POPUP_SCREEN.id, context.getString(R.string.exit_setup_dialog_body))
        val builder = AlertDialog.Builder(context, R.style.AlertDialogCustom)
        builder.setTitle(R.string.exit_setup_dialog_title)
        builder.setMessage(R.string.exit_setup_dialog_body)
        builder.setPositiveButton(R.string.Yes) { dialog, whichButton ->
            onboardPresenter.popBackStackRoot()
            EventUtils.deviceEvent("", EventMetrics.deviceProvisioningAbandoned)
            // exitSetup is only called when the setup instance has a device selected, and both of
            // its callbacks navigate to the root.
            if ( setup?.setupDevice != null) {
                setup?.exitSetup({
                    onboardPresenter.popBackStackRoot()
                }, {
                    onboardPresenter.popBackStackRoot()
                })
            } else {
                onboardPresenter.popBackStackRoot()
            }
            positiveBtnListener?.onClick(dialog,whichButton)
        }
        builder.setNegativeButton(R.string.No,negativeBtnListener)

        val dialog = createDialog(builder, context)
        dialog?.show()
    }

    private fun onExitSetupError(error: AylaError) {
        onboardPresenter.popBackStackRoot()
    }

      /**
       * Creates the dialog and attaches a show listener that turns the positive, negative and
       * neutral buttons black. The buttons only exist once the dialog is shown, and any exception
       * from styling is swallowed so the dialog still appears. The dialog returned is never null.
       */
      fun createDialog(builder: AlertDialog.Builder, context: Context): AlertDialog? {
        val dialog = builder.create()
        try {
            dialog.setOnShowListener { }
            dialog.setOnShowListener {
                try {
                    if (dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                            context.resources.getColor(
                                R.color.black
                            )
                        )
                    }
                    if (dialog.getButton(DialogInterface.BUTTON_NEGATIVE) != null) {
                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
                            context.resources.getColor(
                                R.color.black
                            )
                        )
                    }
                    if (dialog.getButton(DialogInterface.BUTTON_NEUTRAL) != null) {
                        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(
                            context.resources.getColor(
                                R.color.black
                            )
                        )
                    }
                } catch (e: java.lang.Exception) {
                }
            }
        } catch (e: java.lang.Exception) {
        }
        return dialog
    }

    fun showError(errorMsg: String, context: Context) {
        Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show()
    }

    /**
     * Maps a BLE scan error to a dialog by checking whether the error text contains one of several
     * localized strings; the first matching branch wins. Only the Bluetooth-off case passes the
     * caller's callback, so in every other case OK goes back to the root.
     */
    fun onScanForDevicesError(error: String, context: Context,positiveButtonCallBack: (()->Unit)?=null) {
        when {
            error.contains(context.getString(R.string.ble_not_avail)) -> {
                showErrorDialog(
                    context.getString(R.string.bluetooth_is_off),
                    context.getString(R.string.bluetooth_disabled_error),
                    context,positiveButtonCallBack
                )
            }

            // Any of the three BLE error strings leads to the same ble_error_8_message dialog.
            error.contains(context.getString(R.string.ble_error_8)) || error.contains(
                context
                    .getString(
                        R.string.ble_error_0
                    )
            ) || error.contains(
                context
                    .getString(R.string.ble_error_22)
            ) -> {
                showErrorDialog(
                    null,
                    context.getString(R.string.ble_error_8_message),
                    context,
                    null
                )
            }

            error.contains(context.getString(R.string.ble_error_device_null)) -> {
                showErrorDialog(null, context.getString(R.string.device_name_null), context,null)
            }

            error.contains(context.getString(R.string.bluetooth_pairing_failed_description)) -> {
                showErrorDialog(
                    context.getString(R.string.bluetooth_pairing_failed_title),
                    context.getString(R.string.bluetooth_pairing_failed_description), context,null
                )
            }

            else -> {
                // Unknown errors are shown with their raw text as the message.
                showErrorDialog(null, error, context,null)

            }

        }
    }



    /**
     * Non-cancellable error dialog; it can only be left through OK.
     */
    fun showErrorDialog(
        title: String? = null, message: String?, context: Context,positiveButtonCallBack: (()->Unit)?=null
    ) {
        val builder = AlertDialog.Builder(context, R.style.AlertDialogCustom)

        builder.setMessage(message)
        if (title != null) {
            builder.setTitle(title)
        }
        builder.setMessage(message)
        // invoke() returns Unit, which is non-null, so the elvis branch runs only when no callback
        // was supplied, and then OK pops to the root.
        builder.setPositiveButton(R.string.ok) { dialog: DialogInterface?, _: Int ->
            positiveButtonCallBack?.invoke() ?: onboardPresenter.popBackStackRoot()
        }
        builder.setCancelable(false)
        val dialog = createDialog(builder, context)
        dialog?.show()
    }

    /**
     * Cancellable information dialog whose only button just dismisses it.
     */
    fun showDialog(message: String?, positiveBnTxt: String?, context: Context) {
        val builder = AlertDialog.Builder(context, R.style.AlertDialogCustom)
        builder.setMessage(message)
        builder.setPositiveButton(positiveBnTxt) { dialog: DialogInterface, _: Int ->
            dialog.dismiss()
        }
        builder.setCancelable(true)
        val dialog = createDialog(builder, context)
        dialog?.show()
    }

    /**
     * The caller's listener decides what happens after the button, and back cannot dismiss the
     * dialog.
     */
    fun showDialogWithListener(
        message: String?,
        positiveBnTxt: String?,
        context: Context,
        continueListener: DialogInterface.OnClickListener?
    ) {
        val builder = AlertDialog.Builder(context, R.style.AlertDialogCustom)
        builder.setMessage(message)
        builder.setPositiveButton(positiveBnTxt, continueListener)
        builder.setCancelable(false)
        val dialog = createDialog(builder, context)
        dialog?.show()
    }

    /**
     * Retry reopens the Wi-Fi password screen for the presenter's selectedWifi, which must be
     * non-null when tapped because of the !!. Exit setup dismisses the dialog and pops to the
     * root.
     */
    fun showWrongPasswordDialog(context: Context, title: String?, message: String?) {
        val builder = AlertDialog.Builder(context, R.style.AlertDialogCustom)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton(context.resources.getString(R.string.retry)) { dialog: DialogInterface?, _: Int ->
            onboardPresenter.openWifiSavePasswordScreen(
                onboardPresenter.selectedWifi!!,
                onboardPresenter.token)
        }
        builder.setNegativeButton(context.resources.getString(R.string.exit_setup)) { dialog: DialogInterface, _: Int ->
            dialog.dismiss()
            onboardPresenter.popBackStackRoot()
        }
        builder.setCancelable(true)
        val dialog = createDialog(builder, context)
        dialog?.show()
    }

     /**
      * Dismisses only when a dialog is tracked and currently showing.
      */
     fun dismissWifiConnectErrorDialog() {
        if (wifiConnectErrorDialog != null && wifiConnectErrorDialog?.isShowing == true) {
            wifiConnectErrorDialog?.dismiss()
        }
    }

    /**
     * Keeps at most one Wi-Fi connect error dialog: any earlier one is dismissed and the new one
     * replaces it in wifiConnectErrorDialog for later dismissal.
     */
    fun showWifiConnectErrorDialog(
        title: String?,
        message: String?,
        context: Context,
        positiveButtonText: String?,
        negativeButtonText: String?,
        continueListener: DialogInterface.OnClickListener?,
        cancelListener: DialogInterface.OnClickListener?
    ) {
         dismissWifiConnectErrorDialog()
        val builder = AlertDialog.Builder(context, R.style.AlertDialogCustom)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton(positiveButtonText, continueListener)
        builder.setNegativeButton(negativeButtonText, cancelListener)
        builder.setCancelable(false)
        wifiConnectErrorDialog = createDialog(builder, context)
        wifiConnectErrorDialog?.show()
    }

    /**
     * Shows when user tries to proceed after required permissions denied
     */
    fun showPermissionErrorDialog(context: Context, isLocation: Boolean) {
        val builder = AlertDialog.Builder(context, R.style.AlertDialogCustom)
        builder.setTitle(R.string.required_permissions_missing_title)
        builder.setMessage(R.string.permissions_required)
        builder.setCancelable(false)
        // For app permissions the button opens this app's details page, built from a "package:"
        // URI of the package name; for location it opens the system location settings instead.
        builder.setPositiveButton(R.string.settings) { dialog: DialogInterface, whichButton: Int ->
            if (!isLocation) {
                val intent = Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.packageName, null)
                )
                // NEW_TASK allows the settings activity to be started even when the context is not
                // an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } else {
                openLocationEnable(context)
            }
        }
        builder.setNegativeButton(R.string.cancel) { dialog: DialogInterface, whichButton: Int ->
            dialog.dismiss()
            // fromHtml is used so markup in the short message string is rendered in the toast.
            Toast
                .makeText(
                    context,
                    Html
                        .fromHtml(
                            context
                                .resources
                                .getString(R.string.permissions_required_short_msg)
                        ),
                    Toast.LENGTH_LONG
                )
                .show()
            // Cancelling goes back a single screen, unlike the error dialogs that pop to the root.
            onboardPresenter.popBackStack()
        }
        val dialog = createDialog(builder, context)
        dialog?.show()
    }

     fun openLocationEnable(context: Context) {
        val gpsOptionsIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        context.startActivity(gpsOptionsIntent)
    }



    /**
     * Builds the BLE Wi-Fi setup only when none exists, bound to the session manager named by the
     * app module. Later calls keep the first instance and ignore the new context.
     */
    @Throws(PreconditionError::class)
    fun initSetup(context: Context) {
        if (setup == null) {
            AylaBLEWiFiSetup.SETUP_REQUIRED_PERMISSIONS
            setup = AylaBLEWiFiSetup(context, MiteNia.sharedInstance()
                .getSessionManager(((AppContainer.application as HybridFTApplication).appModule.sessionName)))
        }
    }



     /**
      * Picks a Wi-Fi strength icon for a bar count, usually taken from convertSignalToBar: 3 shows
      * wifi_good and 4 or 5 show wifi_excellent. Values outside 0 to 5 leave the image unchanged.
      */
     fun setWifiIntensityDrawable(wifiIntensity: ImageView, bars: Int, context: Context) {
        when (bars) {
            0,
            1 ->
                wifiIntensity.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.wifi_weak))

            2 -> {

                    wifiIntensity.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.wifi_fair))
                    wifiIntensity.setImageDrawable(
                        ContextCompat.getDrawable(

                            context,

                            R.drawable.wifi_weak))

            }

            3 ->
                wifiIntensity.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.wifi_good))

            4, 5 ->

                    wifiIntensity.setImageDrawable(
                        ContextCompat.getDrawable(

                            context,

                            R.drawable.wifi_excellent))

        }
    }




     /**
      * An invalid-key error, compared without regard to case, shows the wrong-password dialog; a
      * null error never matches. Any other error shows a retry dialog whose Retry re-runs the
      * failed `step`. If the user declines to exit, the cancel callback calls this method again,
      * so the same dialog reappears.
      */
     fun onConnectDeviceToServiceError(
        error: String?, context: Context, title: String?, message: String?,step: State,
    ) {
        if (error.equals(GuidedSetupEnterPasswordScreen.INVALID_KEY_ERROR, ignoreCase = true)) {
            showWrongPasswordDialog(context, title, message)
        } else {
            showRetryDialog(title, message, context,
                positiveCallBack = { dialog, _ ->
                Log.d("stepstep",step.toString())

                when (step) {
                    // Each step restarts from the presenter's stored choices; when the needed
                    // value is null the Retry press does nothing.
                    State.SCAN_FOR_DEVICES -> {
                        onboardPresenter.deviceOEM?.run { onboardPresenter.openSetupInstructionScreen(this) }
                    }

                    State.SCAN_DEVICE_APS -> {
                        onboardPresenter.selectedDevice?.let { onboardPresenter.openWifiBleSetupScreen(it) }
                    }

                    State.CONNECT_DEVICE_TO_SERVICE -> {
                        onboardPresenter.selectedWifi?.let { onboardPresenter.openWifiSavePasswordScreen(it,onboardPresenter.token) }
                    }

                    State.CONFIRM_DEVICE_CONNECTION -> {
                        // The timeout ends up as the last instruction's
                        // confirmDeviceConnectedToCloudTimeout because each pass overwrites it. It
                        // stays 0 when there are no instructions, and a null setupParams throws.
                        var confirmDeviceConnectedToCloudTimeout = 0
                        onboardPresenter.deviceInstructions.forEach { sr ->
                            confirmDeviceConnectedToCloudTimeout = sr.setupParams!!.confirmDeviceConnectedToCloudTimeout
                        }
                        // Confirmation needs both the shared setup instance and a selected device;
                        // if either is missing, nothing runs.
                        setup?.run {
                            onboardPresenter.selectedDevice?.let {
                                onboardPresenter.confirmConnnectionFromDevice(setup = this, device = it, setUpToken = onboardPresenter.setupToken, timeOut = confirmDeviceConnectedToCloudTimeout)
                            }
                        }
                    }

                    State.REGISTER_DEVICE -> {
                        onboardPresenter.selectedDevice?.let {
                            // Registration is retried with empty latitude and longitude strings.
                            onboardPresenter.registerDevice(device = it, setupToken = onboardPresenter.setupToken, latitude = "", longitude = "")
                        }
                    }

                    State.PERSONALIZE_DEVICE -> {
                        // Each value emitted by deviceName opens the personalize screen with that
                        // name.
                        onboardPresenter.deviceName.subscribe {
                            onboardPresenter.openPersonalizeScreen(it)
                        }
                    }

                    else ->
                        onboardPresenter.popBackStack()
                }
            },{dialog, _ ->
                   onConnectDeviceToServiceError(error, context, title, message,step)
            }
            )
        }
    }

     /**
      * Retry resends the presenter's setup token through the shared setup instance. Exit setup
      * followed by "No" re-enters this method, so the retry dialog comes back.
      */
     fun onSetupTokenError(context: Context, title: String?, message: String?) {
        showRetryDialog(title, message, context
            , { dialog, which ->
                setup?.run {
                    // Generate a new token only when none exists yet
                    if (!TextUtils.isEmpty(
                            onboardPresenter
                                .setupToken
                        )
                    ) onboardPresenter.setupToken else onboardPresenter.generateSetupToken()
                    onboardPresenter.sendSetUpToken(
                        this,
                        onboardPresenter.setupToken
                    )
                }
            }, { dialog, which ->
                onSetupTokenError(context, title, message)
            })
    }

    /**
     * Retry runs positiveCallBack. Exit setup opens the exit confirmation with no extra positive
     * listener and with cancelCallBack as its "No" action, so the caller controls what happens
     * when exiting is declined.
     */
    private fun showRetryDialog(
        title: String?,
        message: String?,
        context: Context,
        positiveCallBack: (DialogInterface?,i:Int)->Unit,
        cancelCallBack: ((DialogInterface?,i:Int)->Unit)?=null
    ) {
        val builder = AlertDialog.Builder(context, R.style.AlertDialogCustom)
        builder.setTitle(title)

        // A message equal to the connect_failed text is set from the resource id, which gives the
        // same text; any other message is used as given.
        if (message == context.getString(R.string.connect_failed)) builder.setMessage(R.string.connect_failed) else builder.setMessage(
            message
        )
        builder.setPositiveButton(R.string.retry)  { dialog: DialogInterface, which: Int ->
            positiveCallBack.invoke(dialog,which)
        }
        builder.setNegativeButton(R.string.exit_setup) { dialog: DialogInterface?, which: Int ->
            showExitDialog(context, null) { dialog, which ->
                cancelCallBack?.invoke(dialog,which)
            }

        }
        val dialog = createDialog(builder, context)
        dialog?.show()
    }


    /**
     * Names the onboarding steps. onConnectDeviceToServiceError handles SCAN_FOR_DEVICES,
     * SCAN_DEVICE_APS, CONNECT_DEVICE_TO_SERVICE, CONFIRM_DEVICE_CONNECTION, REGISTER_DEVICE and
     * PERSONALIZE_DEVICE, and any other value just pops back.
     */
    enum class State {
        CHECK_REQUIRED_PERMISSIONS,
        SCAN_FOR_DEVICES,
        SELECT_TARGET_DEVICE,
        CONNECT_TO_TARGET_DEVICE,
        SCAN_DEVICE_APS,
        SELECT_DEVICE_AP,
        SEND_SETUP_TOKEN,
        CONNECT_DEVICE_TO_SERVICE,
        CONFIRM_DEVICE_CONNECTION,
        REGISTER_DEVICE,
        PERSONALIZE_DEVICE,
        EXIT_SETUP
    }


    /**
     * From Android 12 (API 31) it returns the fused provider's last fix directly, even when that
     * is null. Earlier versions try GPS first and fall back to the network provider. Exceptions
     * such as a missing-permission SecurityException are logged, and the method returns whatever
     * location was found so far, usually null.
     */
    fun getLastKnownLocation(context: Context): Location? {
        var location: Location? = null
        try {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                return locationManager?.getLastKnownLocation(LocationManager.FUSED_PROVIDER)
            } else {
                location = locationManager?.getLastKnownLocation(LocationManager.GPS_PROVIDER) // In case of device provide build < 12
            }
            if (location != null) return location
            if (locationManager != null) return locationManager.getLastKnownLocation(
                LocationManager.NETWORK_PROVIDER // In case of device provide build < 12
            )
        } catch (e: Exception) {
            AylaLog.e(getTAG(), "Exception in getting location: ${e.message ?: ""}")
        }
        return location
    }

    /**
     * True when any entry of AppConstant.lightStripVersionsBelow_2X appears as a substring of the
     * version string. An empty list gives false.
     */
    fun isLightStripVersionBelow2X(deviceVersion: String) = AppConstant.lightStripVersionsBelow_2X.any {
        deviceVersion.contains(
            it
        )
    }

    /**
     * Converts a signal level in dBm to 1 to 5 bars, using bands that are open at the top and
     * closed at the bottom. For example, -65 falls in (-70, -60] and gives 3, -70 gives 2, -250
     * gives 1, and anything above -50, such as -40, gives 5.
     */
    fun convertSignalToBar(signal: Int): Int {
        return when {
            signal <= -200 -> 1
            signal <= -70 && signal > -200 -> 2
            signal <= -60 && signal > -70 -> 3
            signal <= -50 && signal > -60 -> 4
            else -> 5
        }
    }


    /**
     * Multiplies by 1000, so 30 becomes 30000. Because this is Int arithmetic, inputs above
     * 2147483 wrap around.
     */
    fun setTimoutTime(time: Int) = time * 1000
}
