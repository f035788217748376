/*
 * Runs the BLE Wi-Fi onboarding flow on top of the onboarding repository: scanning for and
 * connecting to a device, sending the setup token, confirming its Wi-Fi connection, registering
 * it, and then personalizing name and time zone, adding it to the current home and writing
 * metadata. Most calls pass straight to the repository, while connect and sendSetUpToken add
 * delayed retries. Their retry counters live in fields and survive across calls; they are cleared
 * only when retries run out, on a non-retryable connect error, or by resetPairingState. Flow state
 * sits in BehaviorSubjects that replay their latest value to new subscribers. Several methods read
 * the registered device with blockingFirst, so they block until the repository's subject has a
 * value.
 */
package com.mitenia.usecaselib_android.features.onboarding.domain.usecase

import android.util.Log

import androidx.datastore.preferences.protobuf.Empty

import com.mitenia.aylasdk.AylaAPIRequest
import com.mitenia.aylasdk.AylaDatum
import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.AylaTimeZone
import com.mitenia.aylasdk.error.AylaError
import com.mitenia.aylasdk.error.BLEError
import com.mitenia.aylasdk.error.GattErrorCode
import com.mitenia.aylasdk.setup.AylaBLEWiFiSetup
import com.mitenia.aylasdk.setup.AylaBLEWiFiSetupDevice
import com.mitenia.aylasdk.setup.AylaWifiScanResults
import com.mitenia.aylasdk.setup.ble.AylaConnectStatusCharacteristic
import com.mitenia.aylasdk.setup.ble.AylaSetupTokenGattCharacteristic
import com.mitenia.aylasdk.setup.ble.listeners.OnConnectStatusChangedListener
import com.mitenia.usecaselib_android.common.ValidationsUtility
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.BLEMeshProvisionableDevice
import com.mitenia.usecaselib_android.features.common.Constants
import com.mitenia.usecaselib_android.features.common.EventUtils
import com.mitenia.usecaselib_android.features.common.FormValidationResult
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import com.mitenia.usecaselib_android.features.common.OnboardingScreensButtonIds
import com.mitenia.usecaselib_android.features.common.getTAG
import com.mitenia.usecaselib_android.features.device.domain.usecase.DeviceUseCaseImpl
import com.mitenia.usecaselib_android.features.homes.usecase.HomesUpdateUsecaseInterface
import com.mitenia.usecaselib_android.features.homes.usecase.HomesUseCaseInterface
import com.mitenia.usecaselib_android.features.onboarding.data.entities.AylaDeviceSetupError
import com.mitenia.usecaselib_android.features.onboarding.data.entities.BluetoothInfo
import com.mitenia.usecaselib_android.features.onboarding.data.entities.NameUpdateResult
import com.mitenia.usecaselib_android.features.onboarding.domain.repository.OnBoardingDeviceRepositoryInterface
import com.mitenia.usecaselib_android.features.otaupdate.OnboardConstants
import com.mitenia.usecaselib_android.features.otaupdate.domain.models.OTADevice
import com.mitenia.usecaselib_android.features.otaupdate.domain.usecase.OTAUsecaseInterface
import com.mitenia.usecaselib_android.wrapper.Optional
import com.google.gson.Gson

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import kotlin.Pair

class OnBoardingDeviceUsecase(
    private val deviceOnboardRepository: OnBoardingDeviceRepositoryInterface,
    val otaUsecaseInterface: OTAUsecaseInterface,
    val homesUsecase: HomesUseCaseInterface,
    val homesUpdateUsecase: HomesUpdateUsecaseInterface,
    val deviceUsecase: DeviceUseCaseImpl
) : OnBoardingDeviceUsecaseInterface {

    override fun queryBleDevice() {}
    val BLE_DEVICE_NAME_REGEX = "volt"
    /**
     * Wait in milliseconds before each sendSetUpToken retry.
     */
    val BLE_WRITE_DELAY: Long = 2000
    /**
     * Wait in milliseconds before each connect retry, after the device has been unpaired.
     */
    val BLE_RECONNECT_DELAY: Long = 1000
    /**
     * Replays the last device passed to registerSelectedDevice to every new subscriber. It has no
     * value until the first call.
     */
    private val selectedDeviceToOnboardSubject = BehaviorSubject.create<AylaDevice>()
    /**
     * Plain field with no stream behind it; readers only see it through getDeviceToBeRegistered.
     */
    private var deviceToBeRegistered: AylaDevice? = null
    /**
     * Starts at false so subscribers get a value at once.
     */
    private val isOTAUpdateNeededSubject = BehaviorSubject.createDefault(false)
    /**
     * Starts at NONE, so subscribers always receive a status.
     */
    private val onboardingStatusPublisher =
        BehaviorSubject.createDefault(OnboardConstants.OnboardingStatus.NONE)

    override fun getSelectedDeviceToOnboardSubject(): BehaviorSubject<AylaDevice> =
        selectedDeviceToOnboardSubject

    override fun getSelectedDeviceToOnboard(): Observable<AylaDevice> =
        getSelectedDeviceToOnboardSubject()

    override fun isOTAUpdateNeeded(): Observable<Boolean> = isOTAUpdateNeededSubject()

    override fun isOTAUpdateNeededSubject(): BehaviorSubject<Boolean> = isOTAUpdateNeededSubject

    override fun getOnboardingStatusPublisher(): BehaviorSubject<OnboardConstants.OnboardingStatus> =
        onboardingStatusPublisher

    override fun getOnboardingStatus(): Observable<OnboardConstants.OnboardingStatus> =
        getOnboardingStatusPublisher()

    override fun getDeviceToBeRegistered(): AylaDevice? = deviceToBeRegistered
    override fun setDeviceToBeRegistered(deviceToBeRegistered: AylaDevice?) {
        this.deviceToBeRegistered = deviceToBeRegistered
    }


    /**
     * isNameUpdated resets this to false. When it is true, updateDeviceNameAndProceed treats the
     * name as needing an update even if it matches devNameSubject.
     */
    internal val updateNameSubject = BehaviorSubject.createDefault(false)
    /**
     * Name that updateDeviceNameAndProceed compares, ignoring case, with the name the user
     * entered.
     */
    internal val devNameSubject = BehaviorSubject.createDefault("")
    /**
     * Set by setConnectedBLEName. isNameUpdated reads its current value to derive a default name.
     */
    private val connectedBLENameSubject = BehaviorSubject.createDefault("")
    /**
     * The three getters return these Observable-typed references, so their callers are not handed
     * the subjects' onNext.
     */
    private val updateName: Observable<Boolean> = updateNameSubject
    private val devName: Observable<String> = devNameSubject
    private val connectedBLEName: Observable<String> = connectedBLENameSubject

    /**
     * Has no replay: UpdateDeviceNameObserver pushes the registered device after a successful
     * rename, and only subscribers present at that moment see it.
     */
    val deviceNameUpdatedSubject: PublishSubject<AylaDevice> = PublishSubject.create()

    /**
     * Starts with an Optional around a default BLEMeshProvisionableDevice, so
     * writeMacAddressMetaData finds a value even before setBleMeshDevice runs.
     */
    val selectedBLEMeshDeviceSubject: BehaviorSubject<Optional<BLEMeshProvisionableDevice>> =
        BehaviorSubject.createDefault<Optional<BLEMeshProvisionableDevice>>(
            Optional(BLEMeshProvisionableDevice())
        )
    /**
     * Starts at 0 and is set back to 0 by resetPairingState.
     */
    private val unPairExecutedSubject = BehaviorSubject.createDefault(0)

    private val PAIRING_RETRY_COUNT = 2


    override fun getUpdateName(): Observable<Boolean> {
        return updateName
    }

    override fun getDevName(): Observable<String> {
        return devName
    }

    override fun getConnectedBLEName(): Observable<String> {
        return connectedBLEName
    }

    override fun setRegisteredDevice(value: BehaviorSubject<Optional<AylaDevice>>) {
    }

    /**
     * Shared by reference. AddDeviceToHomeObserver, UpdateDeviceNameObserver and removeDevice all
     * read this same subject with blockingFirst.
     */
    override fun getRegisteredDevice(): BehaviorSubject<Optional<AylaDevice>> {
        return deviceOnboardRepository.getRegisteredDevice()
    }


    override fun initSetup(): AylaBLEWiFiSetup {
        return deviceOnboardRepository.initSetup()
    }

    override fun registerDeviceConnectionChangedListener(onDeviceConnectionChangedListener: OnConnectStatusChangedListener?) {
        deviceOnboardRepository.registerDeviceConnectionChangedListener(onDeviceConnectionChangedListener)
    }

    override fun unregisterDeviceConnectionChangedListener() {
        deviceOnboardRepository.unregisterDeviceConnectionChangedListener()
    }

    override fun scanDevices(timeOut: Int): Observable<NetworkResponse<List<AylaBLEWiFiSetupDevice>>> {
        return deviceOnboardRepository.scanDevices(timeOut)
    }

    /**
     * On failure this may swap the stream for a delayed retry through ConnectRetryFunction;
     * otherwise it fails with an AylaDeviceSetupError tagged connectingToDevice.
     */
    override fun connect(bleDevice: AylaBLEWiFiSetupDevice): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
        return deviceOnboardRepository.connect(bleDevice)
            .onErrorResumeNext(Function { error: Throwable ->
                AylaLog.e(
                    "OnBoardingUsecase",
                    "Connect device failed ${error.message}"
                )
                // The counter is kept across calls and is not cleared on success. With a fresh
                // counter, the first and second failures (1, 2) retry, and the third failure (3)
                // fails and resets the counter to 0.
                connectRetryCount += 1
                val result = AylaDeviceSetupError(AylaDeviceSetupError.SetupError.connectingToDevice, error)
                if (connectRetryCount < 3L) {
                    when {
                        // The BLEError branch is checked first, so a BLEError with a non-listed
                        // code fails even if its text contains "failed to connect".
                        error is BLEError -> {
                            // Only these five GATT codes lead to a retry; any other code fails at
                            // once.
                            val shouldRetryOnBleError =
                                error.getBLEErrorCode() == GattErrorCode.GATT_SUCCESS.errorCode() ||
                                        error.getBLEErrorCode() == GattErrorCode.GATT_CONN_TIMEOUT.errorCode() ||
                                        error.getBLEErrorCode() == GattErrorCode.GATT_CONN_TERMINATED_BY_HOST.errorCode() ||
                                        error.getBLEErrorCode() == GattErrorCode.GATT_ERROR.errorCode() ||
                                        error.getBLEErrorCode() == GattErrorCode.GATT_ILLEGAL_PARAMETER.errorCode()
                            if (shouldRetryOnBleError) {
                                // unPair runs first and its result is not used. The let block only
                                // builds the delayed retry.
                                return@Function bleDevice.unPair().let {
                                    Observable.timer(BLE_RECONNECT_DELAY, TimeUnit.MILLISECONDS)
                                        .flatMap(ConnectRetryFunction(bleDevice, this))
                                }
                            } else {
                                AylaLog.e(
                                    "OnBoardingUsecase",
                                    "Throwing error from shouldRetryOnBleError else block, error is ${
                                        result.error?.localizedMessage ?: ""
                                    }"
                                )
                                // The counter is cleared so the next connect call starts from
                                // zero.
                                connectRetryCount = 0
                                return@Function Observable.error(result)
                            }
                        }

                        // Check if the error message contains "failed to connect"
                        error.toString().contains("failed to connect") -> {
                            // The match runs on toString, which includes the class name and
                            // message, and it is case-sensitive.
                            AylaLog.e("OnBoardingUsecase", "Error contains failed to connect")

                            return@Function bleDevice.unPair().let {
                                Observable.timer(BLE_RECONNECT_DELAY, TimeUnit.MILLISECONDS)
                                    .flatMap(ConnectRetryFunction(bleDevice, this))
                            }
                        }

                        else -> {
                            AylaLog.e(
                                "OnBoardingUsecase",
                                "Throwing error from shouldRetryOnBleError else block, error is ${
                                    result.error?.localizedMessage ?: ""
                                }"
                            )
                            connectRetryCount = 0
                            return@Function Observable.error(result)
                        }

                    }
                } else {
                    AylaLog.e(
                        "OnBoardingUsecase",
                        "Throwing error from retry count exceeded else block, error is ${
                            result.error?.localizedMessage ?: ""
                        }"
                    )
                    connectRetryCount = 0
                    return@Function Observable.error(result)
                }

            })
    }

    override fun fetchAccessPoints(timeout: Int): Observable<NetworkResponse<AylaWifiScanResults>> {
        return deviceOnboardRepository.fetchAccessPoints(timeout)
    }

    override fun checkIfSelectedNetworkIsReachable(
        ssid: String?,
        timeout: Int,
        rssiThreshold: Int
    ): Observable<NetworkResponse<AylaWifiScanResults.Result>> {
        // The fetch starts anew for each subscriber. All emissions to the caller come from
        // ReachabilityObserver, which gets the SSID and RSSI threshold.
        return Observable.create { emitter ->
            AylaLog.e(
                this@OnBoardingDeviceUsecase.getTAG(),
                "OnboardingDeviceUsecase: checkIfSelectedNetworkIsReachable: calling fetchAccessPoints()"
            )
            fetchAccessPoints(timeout).observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(ReachabilityObserver(ssid, emitter, rssiThreshold))
        }
    }

    override fun connectToDevice(
        result: AylaWifiScanResults.Result,
        ssid: String,
        wifiPassword: String,
        timeOut: Int
    ): Observable<NetworkResponse<AylaConnectStatusCharacteristic>> {
        return deviceOnboardRepository.connectToDevice(result, ssid, wifiPassword, timeOut)
    }

    override fun connectDevice(
        network: AylaWifiScanResults,
        credentials: String,
        timeout: Int
    ): Observable<Void> {
        TODO("Not yet implemented")
    }

    /**
     * Shared retry counter for sendSetUpToken. It persists across calls until it reaches 3 or
     * resetPairingState runs.
     */
    var retryCount = 0
    /**
     * Each failure bumps retryCount. If the count is below 3, the retry starts after
     * BLE_WRITE_DELAY through SendSetUpTokenRetryFunction. The third failure instead resets the
     * count and fails with sendSetupTokenFailed wrapping the cause.
     */
    override fun sendSetUpToken(setupToken: String): Observable<NetworkResponse<AylaSetupTokenGattCharacteristic>> {
        Log.d("OnBoardingUsecase", "sending SetUpToken to device")
        return deviceOnboardRepository.sendSetUpToken(setupToken)
            .onErrorResumeNext(Function { throwable: Throwable ->
                Log.d("OnBoardingUsecase", "sendSetUpToken failed ${throwable.message}")
                retryCount++
                return@Function if (retryCount < 3L) {
                    Log.d("OnBoardingUsecase", "sendSetUpToken failed: start again ")
                    Observable.timer(BLE_WRITE_DELAY, TimeUnit.MILLISECONDS)
                        .flatMap(SendSetUpTokenRetryFunction(this, setupToken))
                } else {
                    retryCount = 0
                    Observable.error(
                        AylaDeviceSetupError(
                            AylaDeviceSetupError.SetupError.sendSetupTokenFailed,
                            throwable
                        )
                    )
                }
            })
    }

    override fun confirmConnnectionFromDevice(
        device: AylaBLEWiFiSetupDevice,
        setUpToken: String,
        timeOut: Int
    ): Observable<NetworkResponse<AylaBLEWiFiSetupDevice>> {
        // Errors are handed to ConfirmConnectionErrorHandler, which supplies the stream that
        // replaces them.
        return deviceOnboardRepository.confirmConnectionFromDevice(device, setUpToken, timeOut)
            .onErrorResumeNext(ConfirmConnectionErrorHandler)
    }

    override fun register(
        device: AylaBLEWiFiSetupDevice,
        setUpToken: String,
        latitude: String,
        longitude: String
    ): Observable<NetworkResponse<AylaDevice>> {
        // Errors are handed to RegisterErrorHandler, which supplies the stream that replaces them.
        return deviceOnboardRepository.register(device, setUpToken, latitude, longitude)
            .onErrorResumeNext(RegisterErrorHandler)
    }

    override fun updateProductName(
        device: AylaDevice,
        newName: String
    ): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
        return deviceOnboardRepository.updateProductName(device, newName)
    }

    override fun fetchTimeZone(device: AylaDevice): Observable<NetworkResponse<AylaTimeZone>> {
        return deviceOnboardRepository.fetchTimeZone(device)
    }

    override fun updateTimeZone(
        device: AylaDevice,
        selectedTimeZone: String
    ): Observable<NetworkResponse<AylaTimeZone>> {
        return deviceOnboardRepository.updateTimeZone(device, selectedTimeZone)
    }

    override fun registerSelectedDevice(device: AylaDevice) {
        // The BehaviorSubject replays this device to later subscribers of
        // getSelectedDeviceToOnboard.
        getSelectedDeviceToOnboardSubject().onNext(device)
    }

    /**
     * This and the next OTA methods only delegate to otaUsecaseInterface, which holds the OTA
     * state.
     */
    override fun setDeviceForOTAUpdate(otaDevice: OTADevice) {
        otaUsecaseInterface.setOTADeviceTobeUpdated(otaDevice)
    }

    override fun setAccessTokenInOTAUsecase(accessToken: String) {
        otaUsecaseInterface.setAccessToken(accessToken)
    }

    override fun checkAndDoOTAUpdate() {
        otaUsecaseInterface.checkAndTriggerOtaUpdate()
    }


    override fun isOTAUpdateRequired(): Boolean {
        return otaUsecaseInterface.isOTAUpdateRequired()
    }

    override fun setConnectedBLEName(deviceName: String) {
        connectedBLENameSubject.onNext(deviceName)
    }

    override fun isNameUpdated(deviceName: String, prefix: String): Observable<Boolean> {
        // The reset happens when this method is called, not when the result is subscribed to.
        updateNameSubject.onNext(false)
        return Observable.create { emitter ->
            connectedBLENameSubject.value?.let {
                // The BLE name acts as the receiver: its prefix before "-" can select a default
                // name, and otherwise deviceName is used. NameUpdatedConsumer receives that name
                // and drives the returned emitter.
                it.generateNewName(deviceName, prefix + "(\\d+)").subscribe(
                    NameUpdatedConsumer(this@OnBoardingDeviceUsecase, deviceName, emitter)
                )
            }
        }
    }

    override fun updateDeviceNameAndProceed(
        deviceName: String,
        timezone: String,
        tzId: String,
        _setup: AylaDevice?,
        itemName: String?
    ): Observable<NameUpdateResult> {
        // Can emit a PairResult of name and DSN when a rename is needed, or a BooleanResult(true)
        // when nothing changes, and it always completes. Example: devName "Lamp", input "lamp",
        // updateName false and equal time zones give only BooleanResult(true).
        return Observable.create { emitter ->
            var needUpdate = false
            val isNameMatch = devNameSubject.value.equals(deviceName, true)
            val isTimeMatch = timezone.equals(tzId, true)
            Log.d("TAG", "PERSONALIZE updateDeviceNameAndProceed: devNameSubject.value = ${devNameSubject.value}, deviceName = $deviceName, isNameMatch = $isNameMatch")
            Log.d("TAG", "PERSONALIZE updateDeviceNameAndProceed: timezone = $timezone, tzId = $tzId, isTimeMatch = $isTimeMatch")

            // A non-empty name needs an update if it differs from devNameSubject or
            // updateNameSubject is true. Without a DSN no PairResult is emitted, yet needUpdate
            // still becomes true, so only onComplete follows.
            if ((!isNameMatch || updateNameSubject.value == true) && deviceName.isNotEmpty()) {
                _setup?.dsn?.let { dsn ->
                    emitter.onNext(
                        NameUpdateResult.PairResult(
                            Pair(
                                deviceName,
                                dsn
                            )
                        )
                    )
                }
                Log.d("TAG", "PERSONALIZE updateDeviceNameAndProceed: inside first if dsn = ${_setup?.dsn}, isNameMatch = $isNameMatch, updateNameSubject.value = ${updateNameSubject.value}, deviceName= $deviceName, needUpdate = ${true}")
                needUpdate = true
            }
            if (!isTimeMatch && tzId.isNotEmpty()) {
                if (_setup != null && itemName != null) {
                    Log.d("TAG", "PERSONALIZE updateDeviceNameAndProceed: inside second if calling updateTimeZone...")
                    // Fire-and-forget: itemName is sent as the selected time zone, the
                    // subscription is not kept, and failures are only logged. The emitter does not
                    // wait for this call.
                    updateTimeZone(_setup, itemName)
                        .subscribeOn(Schedulers.io())
                        .subscribe({}, { error -> Log.e("TAG", "PERSONALIZE updateDeviceNameAndProceed: updateTimeZone failed ${error.message}") })
                }

                Log.d("TAG", "PERSONALIZE updateDeviceNameAndProceed: inside second if dsn = ${_setup?.dsn}, isTimeMatch = $isTimeMatch, tzId = $tzId, deviceName= $deviceName, needUpdate = ${true}")
                needUpdate = true
            }
            // The analytics labels depend only on the two match checks: a match reports "Default"
            // and a mismatch reports "Custom".
            val deviceNameEventType =
                if (isNameMatch) {
                    "Default"
                } else {
                    "Custom"
                }

            val deviceTimezoneEventType =
                if (isTimeMatch) {
                    "Default"
                } else {
                    "Custom"
                }
            EventUtils.buttonClickRequestEventWithParams(
                OnboardingScreensButtonIds.DEVICE_PERSONALIZE_NEXT_BUTTON.id,
                mapOf(
                    "dsn" to (_setup?.dsn ?: ""),
                    "device_name" to deviceNameEventType,
                    "device_timezone" to deviceTimezoneEventType,
                )
            )

            if (needUpdate.not()) {
                Log.d("TAG", "PERSONALIZE updateDeviceNameAndProceed: inside last if needUpdate = $needUpdate")
                emitter.onNext(NameUpdateResult.BooleanResult(true))
            }
            emitter.onComplete()

        }
    }

    override fun exitSetup(
        successListener: (Any) -> Unit,
        errorListener: (AylaError) -> Unit
    ) {
        deviceOnboardRepository.exitSetup(successListener, errorListener)
    }

    override fun fetchUserconsentOtaJobs() {
        otaUsecaseInterface.fetchUserconsentOtaJobs()
    }

    override fun validateDeviceName(name: String): FormValidationResult<Empty>? {
        val result = deviceOnboardRepository.validateDeviceName(name)
        // Each failure maps to an Error whose errorString is the constant's name, for example
        // "FAIL_EMPTY_TEXT". Any constant not listed here returns null.
        return when(result){
            ValidationsUtility.ValidationConstants.SUCCESS -> {
                FormValidationResult.Success(
                    result = true
                )
            }
            ValidationsUtility.ValidationConstants.FAIL_EMPTY_TEXT -> {
                FormValidationResult.Error(
                    result = false,
                    errorString = ValidationsUtility.ValidationConstants.FAIL_EMPTY_TEXT.name
                )
            }
            ValidationsUtility.ValidationConstants.FAIL_FIELD_LENGTH_MAX -> {
                FormValidationResult.Error(
                    result = false,
                    errorString = ValidationsUtility.ValidationConstants.FAIL_FIELD_LENGTH_MAX.name
                )
            }
            ValidationsUtility.ValidationConstants.FAIL_FIELD_LENGTH_MIN -> {
                FormValidationResult.Error(
                    result = false,
                    errorString = ValidationsUtility.ValidationConstants.FAIL_FIELD_LENGTH_MIN.name
                )
            }
            else -> null
        }
    }

    override fun addDeviceToHome(): Completable {
        // take(1) means only the first current-home value is used. AddDeviceToHomeObserver
        // completes or fails the emitter.
        return Completable.create { emitter ->
            homesUsecase.getCurrentHome().take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(AddDeviceToHomeObserver(this, emitter))
        }
    }


    override fun removeDevice(): Observable<Boolean> {
        // The device is read when this method is called, not when the result is subscribed to, and
        // blockingFirst blocks the caller until a value exists.
        val device = getRegisteredDevice().blockingFirst().value as AylaDevice
        val observable: Observable<Boolean>? = device.dsn?.let { dsn ->
            deviceUsecase.deleteDevice(dsn)
        }
        // A null DSN gives an error Observable instead of calling deleteDevice.
        return observable ?: Observable.error(Throwable("Device not available"))
    }


    override fun writeMetaData(deviceID:String, value: String, key: String) : Completable {
        return deviceOnboardRepository.writeMetaData(deviceID = deviceID, value = value, key = key)
    }

    // Maps the BLE name prefix (before "-") to a default light strip name, else keeps the cloud name.
    fun String.generateNewName(
        cloudName: String,
        filter: String,
    ): Observable<String> {
        return Observable.create { emitter ->
            var fetchedDeviceName = cloudName
            // Example: for "ABC-12" the key looked up is "ABC". A name with no "-", or a key
            // missing from the map, keeps cloudName. Exactly one name is emitted, then the stream
            // completes.
            val index = this@generateNewName.indexOf("-")
            if (index != -1) {
                val deviceName = this@generateNewName.substring(0, index)
                Constants.lightStripDefaultNameMap[deviceName]?.let { defaultName ->
                    fetchedDeviceName = defaultName
                }
            }
            emitter.onNext(fetchedDeviceName)
            emitter.onComplete()
        }
    }

    /**
     * Clears both retry counters so a new pairing attempt gets its full retries.
     */
    override fun resetPairingState() {
        retryCount = 0
        connectRetryCount = 0
        unPairExecutedSubject.onNext(0)
    }

    override fun generateSetupToken(): String {
        return deviceOnboardRepository.generateSetupToken()
    }

    override fun getSetupToken(): String {
        return deviceOnboardRepository.getSetupToken()
    }

    override fun setBleMeshDevice(aylaBLEWiFiSetupDevice: AylaBLEWiFiSetupDevice) {
        // Marks the device as unassociated and replaces the value read by writeMacAddressMetaData.
        val device = BLEMeshProvisionableDevice(
            mac_address = aylaBLEWiFiSetupDevice.bluetoothDevice.address,
            device = aylaBLEWiFiSetupDevice.bluetoothDevice,
            name = aylaBLEWiFiSetupDevice.deviceName,
            isUnassociated = true,
            advertisementData = aylaBLEWiFiSetupDevice.advertisementData
        )
        selectedBLEMeshDeviceSubject.onNext(Optional(device))
    }

    override fun updateDeviceName(name: String, deviceID: String?): Observable<Boolean> {
        // A null deviceID is sent as an empty string. UpdateDeviceNameObserver forwards the result
        // and publishes the renamed device.
        return Observable.create { emitter ->
            deviceUsecase.updateDeviceName(name, deviceID ?: "")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(UpdateDeviceNameObserver(this, emitter))
        }
    }

    override fun fetchDeviceTimeZone(deviceID: String): Observable<String> {
        return deviceUsecase.fetchDeviceTimeZone(deviceID)
    }

    override fun fetchCurrentHomeTimeZone(): Observable<String> {
        // Only the first current home is used. CurrentHomeTimeZoneObserver drives the emitter.
        return Observable.create { emitter ->
            homesUsecase.getCurrentHome()
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(CurrentHomeTimeZoneObserver(emitter))
        }
    }

    override fun setDeviceTimeZone(name: String, deviceId: String) {
        deviceUsecase.setDeviceTimeZone(name, deviceId)
    }

    override fun setDeviceMetaData(
        key: String,
        deviceID: String,
        value: String
    ): Completable {
        return deviceOnboardRepository.setDeviceMetaData(key, deviceID, value)
    }

    override fun fetchMacAddressMetaData(deviceId: String): Observable<AylaDatum> {
        // Reads the same "BLEMacAddress" key that writeMacAddressMetaData writes.
        return deviceOnboardRepository.fetchMacAddressMetaData("BLEMacAddress", deviceId)
    }

    override fun writeMacAddressMetaData(deviceId: String): Completable {
        val bleMeshDevice = selectedBLEMeshDeviceSubject.value

        if (bleMeshDevice != null) {
            // A missing address or name becomes "", and the middle field is always "". The JSON of
            // this object is stored as the metadata value.
            val bluetoothInfo = BluetoothInfo(
                bleMeshDevice.value?.device?.address ?: "",
                "",
                bleMeshDevice.value?.name ?: ""
            )
            val stringBluetoothInfo = Gson().toJson(bluetoothInfo)
            return setDeviceMetaData("BLEMacAddress", deviceId , stringBluetoothInfo)

        }

        // Reached only when the subject holds no value; nothing is written then.
        return Completable.complete()
    }

    override fun scanDeviceForMacAddress(macAddress: BluetoothInfo?, timoutTime: Int): Observable<NetworkResponse<AylaBLEWiFiSetupDevice>> {
        return Observable.create { observableEmitter: ObservableEmitter<NetworkResponse<AylaBLEWiFiSetupDevice>> ->
            scanDeviceDisposable?.let { if (!it.isDisposed) it.dispose() }
            scanDevices(timoutTime)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(scanDevicesObserver(macAddress, observableEmitter) )
        }
    }

    private fun scanDevicesObserver(macAddress: BluetoothInfo?, observableEmitter: ObservableEmitter<NetworkResponse<AylaBLEWiFiSetupDevice>>): Observer<NetworkResponse<List<AylaBLEWiFiSetupDevice>>> {
        return object: Observer<NetworkResponse<List<AylaBLEWiFiSetupDevice>>> {
            override fun onSubscribe(d: Disposable) {
                // Kept so the next scanDeviceForMacAddress call can cancel this scan.
                scanDeviceDisposable = d
            }

            override fun onNext(previousBleScanResults: NetworkResponse<List<AylaBLEWiFiSetupDevice>>) {
                // Loading is ignored. Only onNext forwards anything, so scanner errors and
                // completion do not reach the returned stream.
                when(previousBleScanResults) {
                    is NetworkResponse.Loading -> {

                    }
                    is NetworkResponse.Success -> {
                        if (previousBleScanResults.data == null || previousBleScanResults.data.isEmpty()) {
                            observableEmitter.onNext(NetworkResponse.Error(previousBleScanResults, "No match device found. Please make the device to pairing mode"))
                        } else {
                            val device = previousBleScanResults.data.firstOrNull {
                                // Returns the first result, in list order, whose MAC or name
                                // matches. With a null macAddress, a result whose address or name
                                // is null also matches.
                                it.bluetoothDevice?.address == macAddress?.mac_address || it.deviceName == macAddress?.device_name
                            }
                            if (device != null) {
                                observableEmitter.onNext(NetworkResponse.Success(device))

                            } else {
                                observableEmitter.onNext(NetworkResponse.Error(previousBleScanResults, "No match device found. Please make the device to pairing mode"))
                            }
                        }
                    }
                    is NetworkResponse.Error -> {
                        // The scanner's Error is re-wrapped with its message, or "" when the
                        // message is null.
                        observableEmitter.onNext(NetworkResponse.Error(previousBleScanResults, previousBleScanResults.message ?: ""))
                    }
                    else -> {}
                }
            }

            override fun onError(error: Throwable) {
            }

            override fun onComplete() {
            }

        }
    }

    /**
     * Declared here but shared with connect. It is cleared on final failure, on a non-retryable
     * error, or by resetPairingState.
     */
    var connectRetryCount = 0
    var scanDeviceDisposable: Disposable? = null
}
