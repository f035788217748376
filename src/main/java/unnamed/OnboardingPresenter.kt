/*
 * Runs the onboarding flow for a device that is set up over Bluetooth and then joined to Wi-Fi.
 * The steps are: BLE scan, pairing, setup-token exchange, access-point scan and reachability
 * check, joining Wi-Fi, confirming the connection, cloud registration, time zone and name updates,
 * and follow-up metadata and OTA work. Each request method subscribes to a use-case Observable on
 * the io scheduler and delivers on the main thread. A matching observer turns NetworkResponse
 * Loading, Success and Error values into SingleLiveEvent updates, isLoading changes and analytics
 * events. Navigation methods store the user's choices, and later steps read them.
 */
package unnamed

import android.os.ParcelUuid
import android.util.Log

import com.mitenia.aylasdk.AylaAPIRequest
import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.MiteNia
import com.mitenia.aylasdk.AylaTimeZone
import com.mitenia.aylasdk.error.AylaError
import com.mitenia.aylasdk.setup.AylaBLEWiFiSetup
import com.mitenia.aylasdk.setup.AylaBLEWiFiSetupDevice
import com.mitenia.aylasdk.setup.AylaWifiScanResults
import com.mitenia.aylasdk.setup.ble.AylaConnectStatusCharacteristic
import com.mitenia.aylasdk.setup.ble.AylaSetupTokenGattCharacteristic
import com.mitenia.hybridft.AppConstant
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.core.base.BasePresenter
import com.mitenia.hybridft.core.extension.getTAG
import com.mitenia.hybridft.core.ftconfig.data.FTConfigDataSource
import com.mitenia.hybridft.core.ftconfig.ftconfigparser.FTConfigParser
import com.mitenia.hybridft.core.util.SingleLiveEvent
import com.mitenia.hybridft.presentation.onboarding.utils.Utils
import com.mitenia.hybridft.utils.LightStripDeviceParameters
import com.mitenia.usecaselib_android.features.common.Constants
import com.mitenia.usecaselib_android.features.common.EventMetrics
import com.mitenia.usecaselib_android.features.common.EventUtils
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import com.mitenia.usecaselib_android.features.device.domain.usecase.DeviceUseCaseInterface
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripProperties
import com.mitenia.usecaselib_android.features.onboarding.data.entities.AylaDeviceSetupError
import com.mitenia.usecaselib_android.features.onboarding.data.entities.NameUpdateResult
import com.mitenia.usecaselib_android.features.onboarding.domain.usecase.OnBoardingDeviceUsecaseInterface
import com.mitenia.usecaselib_android.features.otaupdate.domain.models.OTADevice
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripType

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Screens observe the SingleLiveEvent fields below and call the request methods in onboarding
 * order. Device, cloud and OTA work goes through onboardingUseCase, while device rename, light bar
 * data points and IC count updates go through ftDeviceUsecase. Screen changes go through router.
 */
class OnboardingPresenter(
    var router: OnboardingRouter,
    var onboardingUseCase: OnBoardingDeviceUsecaseInterface,
    var ftDeviceUsecase: DeviceUseCaseInterface
) : BasePresenter() {
    companion object {
        const val GATT_IS_NULL = "gatt is null"
        const val CONNECTION_TIMEOUT = "Connect request time out"
        const val SSID_NOT_FOUND = "SSIDNOTFOUND"
        const val WIFI_CONNECTION_TIMED_OUT = "ConnectionTimedOut"
        const val SERVER_ERROR_404 = "Server error: 404"
    }

    internal var deviceOEM: String? = null
    /**
     * Set by getOnboardingDeviceSubType from the BLE name prefix. It is null when that prefix has
     * no entry in Constants.LightStripTypeMap, and the DSN-based analytics calls in this class
     * then send an empty string instead.
     */
    var onboardingDeviceSubType : String? = null
    /**
     * Set by getOnboardingLightStripParameters. While it is null, segmentCanBeModified returns
     * false and maxNoOfRGBIcsProperty returns its argument unchanged.
     */
    var onboardingLightStripParameters : LightStripDeviceParameters? =null

    /**
     * Set by modifyBLEname and matched by saveLightStripType. While it is null, no light type
     * metadata is written after registration.
     */
    var bleName : String? = null

    override fun getDefaultLaunchScreen(): String = ""

    /**
     * Chosen in openWifiBleSetupScreen. connectToAP reads its DSN for analytics, and
     * updateLightBarProperty checks its name, so it must be set before either step.
     */
    var selectedDevice: AylaBLEWiFiSetupDevice? = null
    /**
     * Stored by openWifiSavePasswordScreen together with token, before the password screen opens.
     */
    var selectedWifi: AylaWifiScanResults.Result? = null
    /**
     * Assigned only when registration succeeds. maxNoOfRGBIcsProperty, updateLightBarProperty and
     * updateLightStripNoOfIcs all read it, and the last one sends an empty DSN while it is still
     * null.
     */
    var registeredDevice: AylaDevice? = null

    /**
     * Stored by openSetupProgresscreen right before the progress screen opens, so that screen can
     * read the password.
     */
    var passwordWifi: String? = ""
    /**
     * Stored by openPersonalizeScreen(deviceName) before the name check runs.
     */
    var devName: String? = ""
    /**
     * Setup token kept by openWifiSavePasswordScreen for the later connection and registration
     * screens.
     */
    var token = ""
    /**
     * Receives the BLE scan result after filtering by service UUID and name prefix. It is an empty
     * list when the scan returned no data.
     */
    val responseDeviceFound = SingleLiveEvent<List<AylaBLEWiFiSetupDevice>>()
    val responseDeviceConnect = SingleLiveEvent<Boolean>()
    /**
     * Fed in connectDeviceObserver.onError with the throwable cast to AylaDeviceSetupError.
     */
    val responseDeviceConnectError = SingleLiveEvent<AylaDeviceSetupError>()
    /**
     * Carries the string form of the whole Success response rather than a field taken out of it.
     */
    var responseToken = SingleLiveEvent<String>()
    var responseTokenError = SingleLiveEvent<String>()
    val requestErrorConfirmConnection = SingleLiveEvent<String>()

    val responseWifiList = SingleLiveEvent<AylaWifiScanResults>()
    val responseSelectedWifi = SingleLiveEvent<AylaWifiScanResults.Result>()
    val responseWifiCheckError = SingleLiveEvent<String>()
    val successDeviceConnected = SingleLiveEvent<String>()
    val errorDeviceConnected = SingleLiveEvent<String>()
    val confirmResponseSuccess = SingleLiveEvent<String>()
    val responseRegister = SingleLiveEvent<AylaDevice>()
    val requestErrorRegister = SingleLiveEvent<String>()
    /**
     * Registration reports its progress here instead of through the shared isLoading. Screens that
     * show the registration spinner must observe this one.
     */
    var isRegisteringLoading = SingleLiveEvent<Boolean>()
    val requestErrorfetchTime = SingleLiveEvent<String>()
    var fetchTimeZoneSuccess = SingleLiveEvent<AylaTimeZone>()
    var responseSuccessTimeZone = SingleLiveEvent<String>()
    var responseSuccessProductName = SingleLiveEvent<String>()
    /**
     * Fallback timeout for checkIfSelectedNetworkIsReachable when there is no config entry for
     * deviceID.
     */
    val defaultRequestTimeout = 5
    var isSuccess = SingleLiveEvent<Boolean>()

    /**
     * Passed as the onboarding type argument to the DSN-based analytics events posted in this
     * class.
     */
    val deviceOnboardType = "ble"
    var setupScreen = "SETUP_SCREEN"
    /**
     * Set by openSetupInstructionScreen(deviceId). The config lookups call toString() on it, so
     * while it is still null the text "null" is used as the lookup key.
     */
    internal var deviceID: String? = null


    /**
     * Private event that receives the pair from a PairResult in updateDeviceNameAndProceed.
     * Screens get it only through updateNameEvent.
     */
    private val updateDeviceName = SingleLiveEvent<Pair<String, String>>()
    fun updateNameEvent(): SingleLiveEvent<Pair<String, String>> {
        return updateDeviceName
    }

    /**
     * Receives the Boolean from a BooleanResult in updateDeviceNameAndProceed.
     */
    private val navigateSetupScreen = SingleLiveEvent<Boolean>()
    fun navigateSetUpScreen(): SingleLiveEvent<Boolean> {
        return navigateSetupScreen
    }

    /**
     * Set from the Boolean emitted by isNameUpdated in openPersonalizeScreen(deviceName).
     */
    private val navigatePersonalizeScreen = SingleLiveEvent<Boolean>()
    fun navigatePersonalizeScreen(): SingleLiveEvent<Boolean> {
        return navigatePersonalizeScreen
    }

    /**
     * Returns the use-case Observable as is, with no scheduler applied. The caller decides the
     * threads.
     */
    fun getDeviceName(): Observable<String> =
        onboardingUseCase.getDevName()
    /*
    *  Initial ble Setup Method
    * */
    fun initSetup() = onboardingUseCase.initSetup()

    // Property forms of the three getters below, which the screens use as well.
    @get:JvmName("deviceInfoValue") val deviceInfo get() = getDeviceInfo()
    /**
     * Each read runs its getter again and nothing is cached. devices builds a new
     * FTConfigDataSource on every access, and deviceName calls getDevName again.
     */
    @get:JvmName("devicesValue") val devices get() = getDevices()
    @get:JvmName("deviceInstructionsValue") val deviceInstructions get() = getDeviceInstructions()
    @get:JvmName("deviceNameValue") val deviceName get() = getDeviceName()
    @get:JvmName("setupTokenValue") val setupToken get() = getSetupToken()

    /**
     * Returns the config entries for the device chosen in openSetupInstructionScreen.
     * checkIfSelectedNetworkIsReachable takes its timeout from the first entry.
     */
    fun getDeviceInfo(): ArrayList<FTConfigParser.Device> {
        return FTConfigDataSource().getDevices(deviceID.toString())
    }

    /**
     * Lists every configured device, with no deviceID filter.
     */
    fun getDevices() = FTConfigDataSource().getDevices()

    /**
     * Setup instructions for deviceID, looked up the same way as getDeviceInfo.
     */
    fun getDeviceInstructions() : ArrayList<FTConfigParser.Setup> {
        return FTConfigDataSource().getDeviceInstructions(deviceID.toString())
    }
/*
        *
        * Exit Setup Method
        * */
    fun exitSetup(successListener: (Any?) -> Unit, errorListener: (error: AylaError) -> Unit) = onboardingUseCase.exitSetup(successListener, errorListener)

    /*
    *
    * Fetch Access Point Method
    * */
    fun fetchAccessPoints(setup: AylaBLEWiFiSetup, timeout: Int) = onboardingUseCase.fetchAccessPoints(timeout)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(fetchWifiListObserver(setup))


    /*
        * Connect To AP Method
        *
        * */
    fun connectToAP(
        setup: AylaBLEWiFiSetup, result: AylaWifiScanResults.Result,
        ssid: String,
        wifiPassword: String,
        timeOut: Int
    ) {
        // The analytics DSN comes from selectedDevice, not from the setup argument. If
        // openWifiBleSetupScreen has not run, the event carries an empty DSN.
        EventUtils.postConnectDeviceDsnEvent(selectedDevice?.dsn ?: "", onboardingDeviceSubType?:"",deviceOnboardType?:"",EventMetrics.deviceConnectToApRequest)
        // Only the scan result, SSID, password and timeout reach the use case. Progress and
        // success arrive in connectToApObserver, which posts to successDeviceConnected.
        onboardingUseCase.connectToDevice(result, ssid, wifiPassword,timeOut)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(connectToApObserver())
    }



    /*
    * Confirm connection to device method
    *
    * */
    fun confirmConnnectionFromDevice(
        setup: AylaBLEWiFiSetup,
        device: AylaBLEWiFiSetupDevice,
        setUpToken: String,
        timeOut: Int
    ) {
        // The use case receives the device, token and timeout. Success lands in
        // confirmResponseSuccess, and failure arrives only through the observer's onError.
        onboardingUseCase.confirmConnnectionFromDevice(
            device,
            setUpToken, timeOut
        ).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(confirmConnnectionFromDeviceObserver())
    }

    /*
    * Checks whether the selected SSID is reachable from the device
    * */
    fun checkIfSelectedNetworkIsReachable(ssid : String?, setup: AylaBLEWiFiSetup, rssiThreshold : Int) {
        // Starts at defaultRequestTimeout and keeps it when there is no config entry for deviceID.
        var timeout = defaultRequestTimeout
        if (getDeviceInfo().isNotEmpty()) {
            // Uses the first entry's fetchWifiAccessPointsTimeout. A null setupParams on that
            // entry throws here, before any request is made.
            timeout = getDeviceInfo()[0].setup.setupParams!!.fetchWifiAccessPointsTimeout
        }
        // rssiThreshold is passed straight to the use case. A Success carries the matching scan
        // result into responseSelectedWifi, and an Error carries its message into
        // responseWifiCheckError.
        onboardingUseCase.checkIfSelectedNetworkIsReachable(ssid, timeout, rssiThreshold).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<NetworkResponse<AylaWifiScanResults.Result>> {
              override fun onSubscribe(d: Disposable) {
              }

              override fun onNext(value: NetworkResponse<AylaWifiScanResults.Result>) {
                  when (value) {
                      is NetworkResponse.Loading -> {
                          isLoading().value = true
                      }

                      is NetworkResponse.Success -> {
                          isLoading().value = false
                          responseSelectedWifi.value = value.data as AylaWifiScanResults.Result
                      }

                      is NetworkResponse.Error -> {
                          isLoading().value = false
                          responseWifiCheckError.value = value.message
                      }
                  }
              }

              // Stream errors are only logged here. Neither result event nor isLoading is updated
              // on this path.
              override fun onError(e: Throwable) {
                  Log.d("OnbaordingFetch---", "Fetch onError : " + e.message)
              }

              override fun onComplete() {
                  Log.d("OnbaordingFetch--", "Fetch Complete : ")
              }

          })


}

/*
* Connect to the selected BLE device
* */
fun connectToDevice(setup: AylaBLEWiFiSetup, bleDevice: AylaBLEWiFiSetupDevice) {
    // The sub type is derived from the BLE name first, so the pairing-requested event below
    // already carries it.
    getOnboardingDeviceSubType(bleDevice.deviceName)
    EventUtils.deviceBleEventWithDSN(
        bleDevice.deviceName,
        bleDevice.dsn ?: "",
        onboardingDeviceSubType?:"",
        deviceOnboardType,
        EventMetrics.devicePairingRequested
    )
// Pairing results arrive in connectDeviceObserver. Success sets responseDeviceConnect to true, and
// failure fills responseDeviceConnectError.
onboardingUseCase.connect(bleDevice)
.observeOn(AndroidSchedulers.mainThread())
.subscribeOn(Schedulers.io())
.subscribe(connectDeviceObserver(bleDevice))
}

/*
* Scan Device request
* */
fun scanDevices(setup: AylaBLEWiFiSetup, timeOut

:
Int
) {
    // The onboarding type is passed as a literal here rather than through deviceOnboardType.
    EventUtils.deviceScanRequestEvent("ble")
    // The raw scan list is filtered in scanDeviceObserver before it reaches responseDeviceFound.
    onboardingUseCase.scanDevices(timeOut)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(scanDeviceObserver())
}



/*
* Send Setup Token
* */
fun sendSetUpToken(setup: AylaBLEWiFiSetup, setupToken: String
) {
    // The DSN comes from the setup's device, and a null DSN is sent as an empty string.
    EventUtils.postConnectDeviceDsnEvent(
        setup.setupDevice.dsn ?: "",
        onboardingDeviceSubType?:"",
        deviceOnboardType ?: "",
        EventMetrics.setupTokenRequest
    )
// setup is handed to the observer only so its success and failure events can carry the DSN.
onboardingUseCase.sendSetUpToken(setupToken)
.observeOn(AndroidSchedulers.mainThread())
.subscribeOn(Schedulers.io())
.subscribe(sendSetupTokenObserver(setup))
}

/**
 * Sends the chosen time zone for the device. Success posts the response's string form to
 * responseSuccessTimeZone, and stream errors go to requestError.
 */
fun updateTimeZone(
    device: AylaDevice,
    selectedTimezone: String
) {
    onboardingUseCase.updateTimeZone(device, selectedTimezone).observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io()).subscribe(updateTimeZoneObserver())
}

/**
 * Renames the product. Success posts the data's string form to responseSuccessProductName, and
 * Error values go to requestError.
 */
fun updateProductName(device: AylaDevice, newName: String) {
    onboardingUseCase.updateProductName(device, newName).observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io()).subscribe(updateProductNameObserver())
}

/**
 * The request event uses this device's DSN. The success and failure events in
 * fetchTimeZoneObserver instead read Utils.setup.
 */
fun fetchTimeZone(device: AylaDevice) {
    EventUtils.postConnectDeviceDsnEvent(
        device.dsn,
        onboardingDeviceSubType?:"",
        deviceOnboardType ?: "",
        EventMetrics.timeZoneRequest
    )
    AylaLog.e(getTAG(), "device :: $device")
onboardingUseCase.fetchTimeZone(device).observeOn(AndroidSchedulers.mainThread())
.subscribeOn(Schedulers.io()).subscribe(fetchTimeZoneObserver())
}

// Register Device
fun registerDevice(
device: AylaBLEWiFiSetupDevice,
setupToken: String,
latitude: String?, longitude: String?

) {

// Both coordinates are force-unwrapped, so a null latitude or longitude throws
// NullPointerException before any request is sent. Building the observer posts the
// registration-requested event before subscribe runs.
onboardingUseCase.register(device, setupToken, latitude!!, longitude!!)
.observeOn(AndroidSchedulers.mainThread())
.subscribeOn(Schedulers.io())
.subscribe(registerDeviceObserver(device))
}
/*
* Request Observers Methods
* */

    private fun fetchTimeZoneObserver(): Observer<NetworkResponse<AylaTimeZone>> {
        // The result goes to fetchTimeZoneSuccess and errors go to requestErrorfetchTime. Both
        // analytics events take the DSN from Utils.setup rather than from the fetched device.
        return object : Observer<NetworkResponse<AylaTimeZone>> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(value: NetworkResponse<AylaTimeZone>) {
                Log.d(getTAG() + " fetchTimeZoneObserver---", "validation  : " + value)
                when (value) {
                    is NetworkResponse.Loading -> {
                        isLoading().value = true
                    }

                    is NetworkResponse.Success -> {
                        isLoading().value = false
                        fetchTimeZoneSuccess.value = value.data as AylaTimeZone
                        EventUtils.postConnectDeviceDsnEvent(
                            Utils.setup?.setupDevice?.dsn ?: "",
                            onboardingDeviceSubType?:"",
                            deviceOnboardType ?: "",
                            EventMetrics.timeZoneReceivedSuccess
                        )
                    }

                    is NetworkResponse.Error -> {
                        AylaLog.e(getTAG() + " fetchTimeZoneObserver--- fail :: ", "validation  : " + value)
                        requestErrorfetchTime.value = value.message.toString()
                        isLoading().value = false
                        EventUtils.postConnectDeviceDsnEvent(
                            Utils.setup?.setupDevice?.dsn ?: "",
                            onboardingDeviceSubType?:"",
                            deviceOnboardType ?: "",
                            EventMetrics.timeZoneReceivedFailed
                        )
                    }
                }
            }

            override fun onError(e: Throwable) {
                AylaLog.e(getTAG() + " fetchTimeZoneObserver---", "validation onError : " + e.localizedMessage)
            }

            override fun onComplete() {
            }
        }
    }

    /**
     * Failure is reported only through onError, which sets requestErrorConfirmConnection and
     * clears isLoading.
     */
    private fun confirmConnnectionFromDeviceObserver(): Observer<NetworkResponse<AylaBLEWiFiSetupDevice>> {
        return object : Observer<NetworkResponse<AylaBLEWiFiSetupDevice>> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(value: NetworkResponse<AylaBLEWiFiSetupDevice>) {
                when (value) {
                    is NetworkResponse.Loading -> {
                        isLoading().value = true
                    }

                    is NetworkResponse.Success -> {
                        // Posts the string form of the returned setup device, not a flag.
                        confirmResponseSuccess.value = value.data.toString()
                        isLoading().value = false
                    }

                    is NetworkResponse.Error -> {

                    }
                }
            }

            override fun onError(e: Throwable) {
                requestErrorConfirmConnection.value = e.message.toString()
                isLoading().value = false
                AylaLog.e("OnbaordingconfirmConnnection---", "validation onError : " + e.message)
            }

            override fun onComplete() {
                AylaLog.e("OnbaordingconfirmConnnection---", "onbaording onComplete")
            }

        }
    }

    /**
     * The registration-requested event is posted here, when the observer is built, so it fires
     * once per registerDevice call even if the stream never emits.
     */
    private fun registerDeviceObserver(result: AylaBLEWiFiSetupDevice):Observer<NetworkResponse<AylaDevice>>
{
    EventUtils.deviceBleEventWithDSN(
        result.deviceName ?: "",
        result.dsn ?: "",
        onboardingDeviceSubType?:"",
        deviceOnboardType,
        EventMetrics.deviceRegistrationRequested
    )
return object : Observer<NetworkResponse<AylaDevice>>
{
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(value: NetworkResponse<AylaDevice>) {
        AylaLog.d("registerDeviceObserver---", "validation onNext : value : " + value)
        when (value) {
            is NetworkResponse.Loading -> {
                // A Loading value only turns on isRegisteringLoading. The shared isLoading is left
                // alone.
                isRegisteringLoading.value = true

            }

            is NetworkResponse.Success -> {
                // OTA consent jobs are requested before registeredDevice is assigned.
                fetchUserconsentOtaJobs()
                // registeredDevice must be assigned before saveLightStripType and the events
                // below, because they read its DSN and software version. saveLightStripType also
                // needs bleName from modifyBLEname.
                registeredDevice = value.data as AylaDevice
                saveLightStripType(registeredDevice)
                EventUtils.deviceEvent(
                    registeredDevice?.dsn?:"",
                    onboardingDeviceSubType?:"",
                    deviceOnboardType,
                    EventMetrics.deviceAssignedToUser
                )
                EventUtils.postConnectDeviceDsnEvent(
                    registeredDevice?.dsn?:"",
                    onboardingDeviceSubType?:"",
                    deviceOnboardType,
                    EventMetrics.deviceProvisioningSuccessful
                )
                EventUtils.deviceRegisteredFirmwareEvent(
                    registeredDevice?.dsn?:"",
                    onboardingDeviceSubType?:"",
                    deviceOnboardType,
                    registeredDevice?.swVersion?:"",
                    EventMetrics.deviceRegisteredFirmware
                )
                // These two properties are read from the newly registered cloud device. An event is
                // posted only for a property whose value is non-empty.
                for ((property,metrics) in listOf(LightstripProperties.factoryName.getProperty() to EventMetrics.postOnboardFactoryName,
                    LightstripProperties.purchaseOrder.getProperty() to EventMetrics.postOnboardPurchaseOrder)) {
                    // Reads the property from the registered device as text, or uses an empty
                    // string when the property or its value is missing.
                    val propertyValue =  registeredDevice?.getProperty(property)?.value?.toString()?: ""
                    if (propertyValue.isNotEmpty())
                        EventUtils.postOnboardDeviceEvent( registeredDevice?.dsn ?: "", metrics,mapOf(metrics.name to propertyValue))
                }
                // responseRegister is set only after all success events are posted, and the
                // registration spinner is cleared last.
                responseRegister.value = value.data as AylaDevice
                isRegisteringLoading.value = false
            }

            is NetworkResponse.Error -> {
                // An Error value is only logged, so isRegisteringLoading keeps its current value
                // on this path.
                AylaLog.e(getTAG(), value.message)
            }

        }
    }

    // The failure event uses the BLE device name, because no cloud DSN exists yet. The message
    // also goes to requestErrorRegister.
    override fun onError(e: Throwable) {
        EventUtils.deviceRegistrationFailedEvent(
            result.deviceName ?: "",
            e.message.toString(),
            EventMetrics.deviceAssignmentToUserFailed
        )
        requestErrorRegister.value = e.message.toString()
        isRegisteringLoading.value = false
        AylaLog.e("registerDeviceObserver---", "validation onError : " + e.message)
    }

    override fun onComplete() {
        AylaLog.d("registerDeviceObserver---", "onbaording onComplete")
    }
}
 }

// Number of segments derived from the registered device's max RGB ICs, or value when unavailable
fun maxNoOfRGBIcsProperty(value: Int): Int {
    // Divides the registered device's max_no_of_rgbics value by iCsPerSegment using integer
    // division. For example, 155 with 10 ICs per segment gives 15. It falls back to value when
    // parameters are null, the property is absent, or its value is not an Int. With parameters
    // set, a null registeredDevice makes the cast throw, and an iCsPerSegment of 0 makes the
    // division throw ArithmeticException.
    val icsPerSegment = onboardingLightStripParameters?.let {
        ((registeredDevice as AylaDevice).properties.filterNotNull().find { property ->
            property.name == LightstripProperties.max_no_of_rgbics.getProperty()
        }?.value as? Int)?.let { safeValue ->
            safeValue / it.iCsPerSegment
        }
    } ?: value

    Log.d(getTAG(),"maxNoOfRGBIcsProperty: value ~~$icsPerSegment value $value")
    return icsPerSegment
}

    /*
    * Observer for updateTimeZone
   * */
    private fun updateTimeZoneObserver(): Observer<NetworkResponse<AylaTimeZone>> {
        // Success posts the string form of the whole response. Stream errors go to the shared
        // requestError and clear isLoading.
        return object : Observer<NetworkResponse<AylaTimeZone>> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(value: NetworkResponse<AylaTimeZone>) {
                AylaLog.d("sendTimeZoneObserver---", "validation onNext : value : " + value)
                when (value) {
                    is NetworkResponse.Loading -> {
                        isLoading().value = true

                    }

                    is NetworkResponse.Success -> {
                        responseSuccessTimeZone.value = value.toString()
                    }

                    is NetworkResponse.Error -> {

                    }
                }
            }

            override fun onError(e: Throwable) {
                requestError.value = e.message.toString()
                isLoading().value = false
                AylaLog.e("sendTimeZoneObserver---", "validation onError : " + e.message)
            }

            override fun onComplete() {
                AylaLog.d("sendTimeZoneObserver---", "onbaording onComplete")
            }
        }
    }

    /*
     * Observer for updateProductName
    * */
    private fun updateProductNameObserver(): Observer<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
        // Error values set requestError and clear isLoading. Stream errors reach onError, which
        // only logs them.
        return object : Observer<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(value: NetworkResponse<AylaAPIRequest.EmptyResponse>) {
                AylaLog.d("updateProductNameObserver---", "validation onNext : value : " + value)
                when (value) {
                    is NetworkResponse.Loading -> {
                        isLoading().value = true

                    }

                    is NetworkResponse.Success -> {
                        responseSuccessProductName.value = value.data.toString()
                    }

                    is NetworkResponse.Error -> {
                        requestError.value = value.message.toString()
                        isLoading().value = false
                    }
                }
            }

            override fun onError(e: Throwable) {
                AylaLog.e("updateProductNameObserver---", "validation onError : " + e.message)
            }

            override fun onComplete() {
            }
        }
    }


    /**
     * Token results go to responseToken, and both Error values and stream errors go to
     * responseTokenError. Each path also posts a success or failure event with the setup device's
     * DSN.
     */
    private fun sendSetupTokenObserver(setup: AylaBLEWiFiSetup): Observer<NetworkResponse<AylaSetupTokenGattCharacteristic>> {
        return object : Observer<NetworkResponse<AylaSetupTokenGattCharacteristic>> {
            override fun onSubscribe(d: Disposable) {
                AylaLog.e("OnbaordingToken---", " validation onSubscribe : " + d.isDisposed)
            }

            override fun onNext(value: NetworkResponse<AylaSetupTokenGattCharacteristic>) {
                AylaLog.d("OnbaordingToken---", "validation onNext : value : " + value)

                when (value) {
                    is NetworkResponse.Loading -> {
                        isLoading().value = true
                    }

                    is NetworkResponse.Success -> {
                        AylaLog.e("SUCCESSS", "TOKENN")
                        // Posts the string form of the whole response. isLoading is not cleared on
                        // this branch.
                        responseToken.value = value.toString()

                        EventUtils.postConnectDeviceDsnEvent(
                            setup.setupDevice?.dsn?:"",
                            onboardingDeviceSubType?:"",
                            deviceOnboardType ?: "",
                            EventMetrics.setupTokenSuccess
                        )
                    }

                    is NetworkResponse.Error -> {
                        AylaLog.e(getTAG(), "Error :: ")
                        // The Error value's message is stored as text, so a null message becomes
                        // the string "null".
                        responseTokenError.value = value.message.toString()
                        isLoading().value = false

                        EventUtils.postConnectDeviceDsnEvent(
                            setup.setupDevice.dsn?:"",
                            onboardingDeviceSubType?:"",
                            deviceOnboardType ?: "",
                            EventMetrics.setupTokenFailure
                        )
                    }
                }
            }

            override fun onError(e: Throwable) {
                AylaLog.e("OnbaordingToken---", "validation onError : " + e.message)
                responseTokenError.value = e.message.toString()
                isLoading().value = false

                EventUtils.postConnectDeviceDsnEvent(
                    setup.setupDevice.dsn?:"",
                    onboardingDeviceSubType?:"",
                    deviceOnboardType ?: "",
                    EventMetrics.setupTokenFailure
                )
            }

            override fun onComplete() {
                AylaLog.d("OnbaordingToken---", "onbaording onComplete")
            }

        }
    }

    /*
    * Connect To AP observer
    * */
    private fun connectToApObserver(): Observer<NetworkResponse<AylaConnectStatusCharacteristic>> {
        // Success posts the response's string form to successDeviceConnected. Stream errors fill
        // errorDeviceConnected. The connect-failed analytics event is not posted here;
        // deviceConnectErrorEvent does that.
        return object : Observer<NetworkResponse<AylaConnectStatusCharacteristic>> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(value: NetworkResponse<AylaConnectStatusCharacteristic>) {
                AylaLog.d("responseDeviceConnectAp---", " validation onNext : " + value)
                when (value) {
                    is NetworkResponse.Loading -> {
                        isLoading().value = true
                    }

                    is NetworkResponse.Success -> {
                        successDeviceConnected.value = value.toString()
                        EventUtils.eventByUsingOnlyTimeStamp(EventMetrics.deviceConnectToApSuccess)
                    }

                    is NetworkResponse.Error -> {

                    }
                }
            }

            override fun onError(e: Throwable) {
                errorDeviceConnected.value = e.message.toString()
                isLoading().value = false
                AylaLog.e("responseDeviceConnectAp---", "validation onError : " + e.message)
            }

            override fun onComplete() {
                AylaLog.d("responseDeviceConnectAp---", "onbaording onComplete")
            }
        }
    }
    /**
     * Posts the connect-to-AP failure event with the given message. connectToApObserver does not
     * post this event itself.
     */
    fun deviceConnectErrorEvent(errorMessage : String) {
        EventUtils.deviceConnectToApFailed(EventMetrics.deviceConnectToApFailed, errorMessage)
    }
    /*
    * Scan Device Observer
    * */

    private fun scanDeviceObserver(): Observer<NetworkResponse<List<AylaBLEWiFiSetupDevice>>> {
        // Sends an RSSI event for every scanned device. It then splits the list into partner
        // devices, which advertise the fixed service UUID, and supported devices, which do not
        // advertise it and whose local name starts with an entry of
        // AppConstant.supportedBLEDeviceList.
        return object : Observer<NetworkResponse<List<AylaBLEWiFiSetupDevice>>> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(value: NetworkResponse<List<AylaBLEWiFiSetupDevice>>) {
                AylaLog.d("Onbaording---", "validation onNext : value : " + value.data)
                when (value) {
                    is NetworkResponse.Loading -> {
                        isLoading().value = true
                    }

                    is NetworkResponse.Success -> {
                        val alldevices = value.data
                        // collect RSSI Values
                        alldevices?.forEach {
                            // Runs on the unfiltered list, so devices that are filtered out below
                            // are still reported.
                            EventUtils.bleDevicesRssiEvent(it.dsn, it.rssi)
                        }
                        // Filter by Advertisement Service UUID. Get All "services" and filter by uuid.
                        val onboardingDevicesFilterUUID = alldevices?.filter {
                            // Partner devices are counted only for analytics and are never put
                            // into responseDeviceFound.
                            it.advertisementData.serviceUuids.contains(
                                ParcelUuid.fromString(
                                    "0000a201-0000-1000-8000-00805f9b34fb"
                                )
                            )
                        }

                        // Devices without that service UUID, reduced to those with a supported name prefix
                        val allSupportedDevices = alldevices?.filter {
                            !it.advertisementData.serviceUuids.contains(
                                ParcelUuid.fromString(
                                    "0000a201-0000-1000-8000-00805f9b34fb"
                                )
                            )
                        }?.filter {
                            // A device passes when its local name starts with any listed prefix.
                            // If the list held "MLED", a name such as "MLED-01" would pass.
                            AppConstant.supportedBLEDeviceList.any{deviceName ->
                                it.advertisementData.localName.startsWith(deviceName)
                            }
                        }

                        // When no supported device remains, a not-found event is posted. The
                        // partner event is added only when at least one UUID-matched device was
                        // seen, and it carries their count.
                        if (allSupportedDevices != null && allSupportedDevices.size == 0) {
                            EventUtils.deviceNotFoundEvent()
                            if (onboardingDevicesFilterUUID != null && onboardingDevicesFilterUUID.isNotEmpty()) {
                                EventUtils.partnerBLEDeviceFound("ty", onboardingDevicesFilterUUID.size)
                            }
                        }

                        // Supported devices get a second RSSI event through bleRssiEvent, separate
                        // from the raw-list event above.
                        if (allSupportedDevices != null && allSupportedDevices.isNotEmpty()) {
                            allSupportedDevices.forEach {
                                EventUtils.bleRssiEvent(it.dsn, it.rssi)
                            }
                        }

                        // A null scan list yields an empty list, so observers always receive a
                        // non-null list on success.
                        responseDeviceFound.value = allSupportedDevices ?: emptyList()
                    }

                    is NetworkResponse.Error -> {
                        // A failed scan posts both the not-found and the scan-failed events before
                        // reporting the message to requestError.
                        EventUtils.deviceNotFoundEvent()
                        EventUtils.deviceBleScanFailedEvent(EventMetrics.bleScanFailed, value.message.toString())
                        requestError.value = value.message.toString()
                        isLoading().value = false
                    }
                }
            }

            /**
             * Stream errors are only logged here, and isLoading is left unchanged.
             */
            override fun onError(e: Throwable) {
                AylaLog.e("Onbaording---", "validation onError : " + e.message)
            }

            override fun onComplete() {
                AylaLog.d("Onbaording---", "onbaording onComplete")
            }
        }
    }

    /*
    * Connect Device Observer
    * */

    private fun connectDeviceObserver(bleDevice :AylaBLEWiFiSetupDevice): Observer<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
        // Success posts the pairing-successful event, sets responseDeviceConnect to true and
        // clears isLoading. Failures arrive only through onError.
        return object : Observer<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(value: NetworkResponse<AylaAPIRequest.EmptyResponse>) {
                AylaLog.e("OnbaordingConnect---", "validation onNext : value : " + value)
                when (value) {
                    is NetworkResponse.Loading -> {
                        isLoading().value = true
                    }

                    is NetworkResponse.Success -> {
                        EventUtils.deviceBleEventWithDSN(
                            bleDevice.deviceName,
                            bleDevice.dsn ?: "",
                            onboardingDeviceSubType?:"",
                            deviceOnboardType,
                            EventMetrics.devicePairingSuccessful
                        )
                        responseDeviceConnect.value = true
                        isLoading().value = false
                    }

                    is NetworkResponse.Error -> {
                    }
                }
            }

            override fun onError(e: Throwable) {
                EventUtils.deviceBlePairingFailedEvent(
                    bleDevice.deviceName,
                    EventMetrics.devicePairingFailed,
                    e.message.toString()
                )
                // Only an AylaDeviceSetupError fits this cast. Any other throwable makes onError
                // itself throw ClassCastException.
                responseDeviceConnectError.value = e as AylaDeviceSetupError
                isLoading().value = false
                AylaLog.e("OnbaordingConnect---", "validation onError : " + e.message)
            }

            override fun onComplete() {
                AylaLog.d("OnbaordingConnect---", "onbaording onComplete")
            }
        }
    }

    /*
    * Fetch WifiList List Observer
    * */
    private fun fetchWifiListObserver(bleWifiSetup: AylaBLEWiFiSetup): Observer<NetworkResponse<AylaWifiScanResults>> {
        // The scan-requested event is posted while the observer is being built, before the
        // use-case stream is subscribed.
        EventUtils.deviceBleEventWithDSN(
            bleWifiSetup.setupDevice.deviceName ?: "",
            bleWifiSetup.setupDevice.dsn ?: "",
            onboardingDeviceSubType?:"",
            deviceOnboardType,
            EventMetrics.deviceScanForApRequested
        )
        return object : Observer<NetworkResponse<AylaWifiScanResults>> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(value: NetworkResponse<AylaWifiScanResults>) {
                AylaLog.d("OnbaordingFetch---", "Fetch onError : " + value.data)
                when (value) {
                    is NetworkResponse.Loading -> {
                        isLoading().value = true
                    }

                    is NetworkResponse.Success -> {
                        EventUtils.postConnectDeviceDsnEvent(bleWifiSetup.setupDevice.dsn?:"",
                            onboardingDeviceSubType?:"",
                            deviceOnboardType?:"",EventMetrics.deviceScanForApSuccessful)
                        // The scan results reach responseWifiList only after the success event has
                        // been posted with the setup device's DSN.
                        responseWifiList.value = value.data as AylaWifiScanResults
                        isLoading().value = false
                    }

                    is NetworkResponse.Error -> {

                    }
                }
            }

            // A stream error posts a timestamp-only failure event, reports the message through
            // requestError and clears isLoading.
            override fun onError(e: Throwable) {
                EventUtils.eventByUsingOnlyTimeStamp(EventMetrics.deviceScanForApFailed)
                requestError.value = e.message.toString()
                isLoading().value = false
                AylaLog.e("OnbaordingFetch---", "Fetch onError : " + e.message)
            }

            override fun onComplete() {
                AylaLog.d("OnbaordingFetch--", "Fetch Complete : ")
            }
        }
    }


    /*
    *
    * Router Methods
    * */
    fun popBackStack() =
        router.popBackstack()

    /**
     * Returns to the router's root screen, as opposed to popBackStack, which leaves a single
     * screen.
     */
    fun popBackStackRoot() =
        router.popBackstackToRoot()

    /**
     * Stores the device ID before navigating, so the introduction screen's config lookups use it.
     */
    fun openSetupInstructionScreen(deviceId: String) {
        deviceID = deviceId
        router.navigateToIntroductionScreen()
    }

    /**
     * This overload navigates without touching deviceID, so the lookups keep the ID stored
     * earlier.
     */
    fun openSetupInstructionScreen() =
        router.navigateToIntroductionScreen()

    fun openRouterHelpScreen() =
        router.navigateToRouterHelpScreen()

    /**
     * The chosen BLE device must be stored before navigation, because connectToAP and
     * updateLightBarProperty read it later.
     */
    fun openWifiBleSetupScreen(getDevice: AylaBLEWiFiSetupDevice) {
        selectedDevice = getDevice
        router.navigateToSetupWifiSelectionScreen()
    }

    fun navigateToSetupWifiSelectionScreen() =
        router.navigateToSetupWifiSelectionScreen()

    /**
     * Keeps the token and the chosen network for the password and progress screens.
     */
    fun openWifiSavePasswordScreen(selected: AylaWifiScanResults.Result, setupToken: String) {
        token = setupToken
        selectedWifi = selected
        router.navigateToSaveWifiPassword()
    }

    /**
     * The password is stored before the progress screen opens, so that screen can read
     * passwordWifi.
     */
    fun openSetupProgresscreen(wifiPassword: String) {
        passwordWifi = wifiPassword
        router.navigateToSetupProgressScreen()
    }

    fun openSetupScreen() =
        router.navigateToSetupScreen()

    fun openSetupSuccessScreen() =
        router.navigateToSetupSuccessScreen()
    fun openSegmentEditScreen() =
        router.navigateToSetupSegmentEditScreen()

    /**
     * Opens segment editing only when the lightstrip parameters allow it. Otherwise, including
     * when no parameters were found, the success screen opens.
     */
    fun finishedDevicePersonalization() =
        if (segmentCanBeModified()) openSegmentEditScreen() else openSetupSuccessScreen()

    fun isOTAUpdateRequired() = onboardingUseCase.isOTAUpdateRequired()

    /**
     * Order matters: the OTA device is set first, then the access token of the app's session, and
     * only then is checkAndDoOTAUpdate called.
     */
    fun checkIsOTAUpdateNeeded(device: AylaDevice) {
        AylaLog.d(
            getTAG(),
            "checkIsOTAUpdateNeeded: device.swVersion : " + device.swVersion + "  DSN : " + device.dsn + " Key : " + device.key
        )
        // The device key is passed as text, so a null key becomes the string "null".
        val otaDevice = OTADevice(device.swVersion, device.dsn, device.key.toString())

        onboardingUseCase.setDeviceForOTAUpdate(otaDevice)
        // The token is read from the session named by the application's appModule. This requires
        // AppContainer.application to be a HybridFTApplication, or the cast throws.
        onboardingUseCase.setAccessTokenInOTAUsecase(
            MiteNia.sharedInstance()
                .getSessionManager((AppContainer.application as HybridFTApplication).appModule.sessionName)
                .getAccessToken()
        )
        onboardingUseCase.checkAndDoOTAUpdate()
    }

    /**
     * The deviceID parameter shadows the field of the same name, and a null ID is sent as an empty
     * string. completion receives the emitted Boolean, or false on error, and isLoading is cleared
     * on both paths.
     */
    fun updateDeviceName(name: String, deviceID: String?, completion: (Boolean) -> Unit) {
        isLoading().value = true
        ftDeviceUsecase.updateDeviceName(name, deviceID ?: "").subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: Boolean) {
                    isLoading().value = false
                    completion.invoke(t)
                    EventUtils.postConnectDeviceDsnEvent(
                        deviceID ?: "",
                        onboardingDeviceSubType?:"",
                        deviceOnboardType?:"",
                        EventMetrics.deviceNameUpdateSuccessful
                    )
                }

                override fun onError(e: Throwable) {
                    isLoading().value = false
                    completion.invoke(false)
                    EventUtils.postConnectDeviceDsnEvent(
                        deviceID ?: "",
                        onboardingDeviceSubType?:"",
                        deviceOnboardType?:"",
                        EventMetrics.deviceNameUpdateFailed
                    )
                }

                override fun onComplete() {
                }

            })
    }

    fun openPersonalizeScreen(deviceName: String) {
        devName = deviceName
        // Subscribed without schedulers or an error handler. Each emitted Boolean is copied into
        // navigatePersonalizeScreen.
        onboardingUseCase.isNameUpdated(deviceName,"MLED").subscribe {
            navigatePersonalizeScreen.value = it
        }
    }

    fun updateDeviceNameAndProceed(
        deviceName: String,
        timezone: String,
        tzId:String,
        _setup: AylaDevice?,
        itemName: String?
    ) {
        // The request event takes its DSN from Utils.setup, not from the _setup device passed in.
        EventUtils.postConnectDeviceDsnEvent(
            Utils.setup?.setupDevice?.dsn ?: "",
            onboardingDeviceSubType?:"",
            deviceOnboardType?: "",
            EventMetrics.deviceNameUpdateRequest
        )
        // Only a Consumer is supplied. A PairResult feeds updateDeviceName, a BooleanResult feeds
        // navigateSetupScreen, and other result types are ignored.
        onboardingUseCase.updateDeviceNameAndProceed(
            deviceName,
            timezone,
            tzId,
            _setup,
            itemName
        ).subscribe(object : Consumer<NameUpdateResult> {
            override fun accept(t: NameUpdateResult) {
                if (t is NameUpdateResult.PairResult) {
                    updateDeviceName.value = t.pair
                    AylaLog.e(this@OnboardingPresenter.getTAG(), "deviceName pass " + t.pair?.toString())
                } else if (t is NameUpdateResult.BooleanResult) {
                    AylaLog.e(this@OnboardingPresenter.getTAG(), "deviceName fail ::" + t.value)
                    navigateSetupScreen.value = t.value
                }
            }
        })
        // Write the update property outside of lightstrip type.
        updateLightBarProperty()

    }

    /**
     * Navigates directly, with no name check, unlike the overload that takes a name.
     */
    fun openPersonalizeScreen() =
        router.navigateToPersonalizeScreen()

    /**
     * The name is kept here for saveLightStripType and also passed to the use case.
     */
    fun modifyBLEname(deviceName: String) {
        this.bleName = deviceName
        onboardingUseCase.setConnectedBLEName(deviceName)
    }

    /**
     * Writes the light type as "lighttype" metadata on the registered device. It needs both the
     * device and bleName, which is set through modifyBLEname; if either is null, nothing is
     * written. The when branches are tried in order and the first match wins, so the
     * "MLB17"/"MLED17do" and "MLB9"/"MLED9lb" checks must stay above the plain "MLED" check,
     * because "MLED17do" and "MLED9lb" also contain "MLED".
     */
    fun saveLightStripType(device: AylaDevice?) {
        device?.let { registered ->
            bleName?.let {
                when {
                    it.contains("MLB17")  || it.contains("MLED17do") ->{
                        Log.d(getTAG(),"saveLightStripTypeDUO: "+LightstripType.light_duo.name)
                        onboardingUseCase.writeMetaData(registered.dsn, LightstripType.light_duo.name,"lighttype")
                            .subscribe()
                    }
                    it.contains("MLB9") || it.contains("MLED9lb") -> {
                        onboardingUseCase.writeMetaData(registered.dsn, LightstripType.light_bar.name,"lighttype")
                            .subscribe()
                    }
                    it.contains("MLED") ->{
                        onboardingUseCase.writeMetaData(registered.dsn, LightstripType.light_strip.name,"lighttype")
                            .subscribe()
                    }
                    else -> {
                        AylaLog.e(getTAG(), "Did not change the name as no matching found ")
                    }

                }
            }
        }
    }

    fun resetPairingState() {
        onboardingUseCase.resetPairingState()
    }

    /**
     * Acts only when both registeredDevice and selectedDevice are set. The selected name must
     * contain "MLB9" and the software version must contain "2.0.13". It then writes "dynamic" to
     * mode and 3 to dyn_pat.
     */
    fun updateLightBarProperty() {
        registeredDevice?.let{ device ->
            selectedDevice?.let {
                if (it.deviceName?.contains("MLB9") == true) {
                    if(device.swVersion.contains("2.0.13")) {
                        ftDeviceUsecase.updateLightBarDataPoint(device.dsn, "dynamic", LightstripProperties.mode.name, true)
                        ftDeviceUsecase.updateLightBarDataPoint(device.dsn, 3, LightstripProperties.dyn_pat.name, true)
                    }
                }
            }
        }
    }

    fun fetchUserconsentOtaJobs() {
        onboardingUseCase.fetchUserconsentOtaJobs()
    }

    fun generateSetupToken() : String {
        return onboardingUseCase.generateSetupToken()
    }

    fun getSetupToken() : String {
        return onboardingUseCase.getSetupToken()
    }

    /**
     * Uses the text before the first hyphen as the key into Constants.LightStripTypeMap. For
     * example, "MLED-AB12" looks up "MLED". With no hyphen, stripName stays empty. The field is
     * overwritten on every call and becomes null when the key has no entry.
     */
    fun getOnboardingDeviceSubType(bleName: String){
        var stripName =""
        val delimiterIndex = bleName.indexOf("-")
        if(delimiterIndex !=-1)
        {
            stripName = bleName.substring(0,delimiterIndex)
        }
        onboardingDeviceSubType =(Constants.LightStripTypeMap[stripName] as LightstripType?)?.name
    }

    /**
     * Looks up AppConstant.lightStripParametersMap by the text before the first hyphen. For
     * example, "MLB9-01" uses "MLB9". With no hyphen nothing is assigned, so earlier parameters
     * are kept, whereas getOnboardingDeviceSubType always overwrites.
     */
    fun getOnboardingLightStripParameters(bleName: String){
        val delimiterIndex = bleName.indexOf("-")
        if(delimiterIndex !=-1)
        {
            val stripName =  bleName.substring(0,delimiterIndex)
            onboardingLightStripParameters = AppConstant.lightStripParametersMap[stripName]
        }
    }

    /**
     * False until getOnboardingLightStripParameters has found parameters.
     * finishedDevicePersonalization branches on this value.
     */
    fun segmentCanBeModified():Boolean{
        onboardingLightStripParameters?.let {
            return  it.segmentsCanBeModified
        }
        return false
    }
    /**
     * Sends the IC count for the registered device, with an empty DSN when registration has not
     * happened.
     */
    fun updateLightStripNoOfIcs(noOFIcs:Int)
    {
        ftDeviceUsecase.updateDeviceIcsCount(noOFIcs, registeredDevice?.dsn?:"")
    }

    override fun menuLaunchScreen() {
    }

}
