/*
 * Runs camera device onboarding by passing registration, setup, naming, time zone and metadata
 * calls to a repository, and combining them with the home and device use cases. Several methods
 * wrap an inner subscription in Observable.create or Completable.create. The inner work runs on
 * the io scheduler and its result or error is passed to the outer emitter. Shared state lives in
 * BehaviorSubjects. The registered device is read from the repository's subject with
 * blockingFirst, and its value is cast to AylaDevice, so addDeviceToHome, removeDevice and
 * updateDeviceName expect that subject to already hold a device. The name subjects here decide
 * what updateDeviceNameAndProceed emits.
 */
package com.mitenia.usecaselib_android.features.onboarding.domain.usecase

import android.util.Log

import androidx.datastore.preferences.protobuf.Empty

import com.mitenia.aylasdk.AylaAPIRequest
import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.AylaTimeZone
import com.mitenia.aylasdk.error.AylaError
import com.mitenia.aylasdk.error.PreconditionError
import com.mitenia.aylasdk.setup.AylaBLEWiFiSetup
import com.mitenia.usecaselib_android.common.ValidationsUtility
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.BLEMeshProvisionableDevice
import com.mitenia.usecaselib_android.features.common.EventUtils
import com.mitenia.usecaselib_android.features.common.FormValidationResult
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import com.mitenia.usecaselib_android.features.common.OnboardingScreensButtonIds
import com.mitenia.usecaselib_android.features.common.getTAG
import com.mitenia.usecaselib_android.features.device.domain.usecase.DeviceUseCaseImpl
import com.mitenia.usecaselib_android.features.homes.model.HomeDraftWithState
import com.mitenia.usecaselib_android.features.homes.model.HomeWithState
import com.mitenia.usecaselib_android.features.homes.usecase.HomesUpdateUsecaseInterface
import com.mitenia.usecaselib_android.features.homes.usecase.HomesUseCaseInterface
import com.mitenia.usecaselib_android.features.onboarding.data.entities.NameUpdateResult
import com.mitenia.usecaselib_android.features.onboarding.domain.repository.CameraOnBoardingDeviceRepositoryInterface
import com.mitenia.usecaselib_android.features.otaupdate.OnboardConstants
import com.mitenia.usecaselib_android.features.otaupdate.domain.usecase.OTAUsecaseInterface
import com.mitenia.usecaselib_android.wrapper.Optional

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * Implements the onboarding use case interface on top of one repository and three collaborating
 * use cases; most one-line overrides below pass their arguments straight through to the repository
 * or the device use case.
 */
class CameraOnBoardingDeviceUsecase(
    private val deviceOnboardRepository: CameraOnBoardingDeviceRepositoryInterface,
    val otaUsecaseInterface: OTAUsecaseInterface,
    val homesUsecase: HomesUseCaseInterface,
    val homesUpdateUsecase: HomesUpdateUsecaseInterface,
    val deviceUsecase: DeviceUseCaseImpl
) : CameraOnBoardingDeviceUsecaseInterface {

    override var deviceToBeRegistered: AylaDevice? = null
    var connectRetryCount = 0
    var retryCount = 0

    /**
     * Exposes the subject only as an Observable so callers cannot push values; being a
     * BehaviorSubject, it replays the latest device to each new subscriber.
     */
    override val selectedDeviceToOnboard: Observable<AylaDevice>
        get() = selectedDeviceToOnboardSubject

    override val isOTAUpdateNeeded: Observable<Boolean>
        get() = isOTAUpdateNeededSubject

    /**
     * Starts out as OnboardingStatus.NONE because the backing subject is created with that
     * default.
     */
    override val onboardingStatus: Observable<OnboardConstants.OnboardingStatus>
        get() = onboardingStatusPublisher

    // The repository owns the subject, so assigned values are ignored.
    override var registeredDevice: BehaviorSubject<Optional<AylaDevice>>
        get() = deviceOnboardRepository.getRegisteredDevice()
        set(value) {}

    /**
     * Asks the repository on every read, so the value is not cached here.
     */
    override val setupToken: String
        get() = deviceOnboardRepository.getSetupToken()

    /**
     *  Initializes the device setup through the repository.
     */
    @Throws(PreconditionError::class)
    override fun initSetup(): AylaBLEWiFiSetup? {
        // Returns whatever the repository builds, which may be null, and lets any
        // PreconditionError from the repository reach the caller.
        return deviceOnboardRepository.initSetup()
    }

    override fun register(
        setUpToken: String,
        latitude: String?,
        longitude: String?
    ): Observable<NetworkResponse<AylaDevice>> {
        // Latitude and longitude may be null and are handed to the repository unchanged.
        return deviceOnboardRepository.register(setUpToken, latitude, longitude)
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

    /**
     * Emits a PairResult of (name, dsn) when the device name must change, and starts a time zone
     * update without waiting for it when the zone differs. It always sends an analytics event, and
     * emits BooleanResult(true) only when neither change is needed, then completes. For example, a
     * stored name "Cam" with an entered name "cam" counts as a match, so no PairResult is sent
     * unless updateNameSubject is true. If _setup or its dsn is null while a name change is
     * needed, needUpdate still becomes true, so the stream completes with no items.
     */
    override fun updateDeviceNameAndProceed(deviceName: String, timezone: String, tzId: String, _setup: AylaDevice?, itemName: String?): Observable<NameUpdateResult> {
        return Observable.create { emitter ->
            val isNameMatch = devNameSubject.value.equals(deviceName, true)
            val isTimeMatch = timezone.equals(tzId, true)

            var needUpdate = false

            Log.d("TAG", "PERSONALIZE updateDeviceNameAndProceed: devNameSubject.value = ${devNameSubject.value}, deviceName = $deviceName, isNameMatch = $isNameMatch")
            Log.d("TAG", "PERSONALIZE updateDeviceNameAndProceed: timezone = $timezone, tzId = $tzId, isTimeMatch = $isTimeMatch")

            // A true updateNameSubject forces the rename even when the names match, but an empty
            // name never triggers it.
            if ((!isNameMatch || updateNameSubject.value == true) && deviceName.isNotEmpty()) {
                _setup?.dsn?.let {
                    emitter.onNext(NameUpdateResult.PairResult(Pair(deviceName, it)))
                }
                needUpdate = true
                Log.d("TAG", "PERSONALIZE updateDeviceNameAndProceed: inside first if dsn = ${_setup?.dsn}, isNameMatch = $isNameMatch, updateNameSubject.value = ${updateNameSubject.value}, deviceName= $deviceName, needUpdate = $needUpdate")
            }
            // The match test compares timezone with tzId, while the update itself sends itemName,
            // so callers must pass all three consistently.
            if (!isTimeMatch && tzId.isNotEmpty()) {
                if(_setup != null && itemName != null) {
                    Log.d("TAG", "PERSONALIZE updateDeviceNameAndProceed: inside second if calling updateTimeZone...")
                    // The outer emitter does not wait for this call: success is ignored and
                    // failure is only logged, so the caller cannot see whether the time zone was
                    // saved.
                    updateTimeZone(_setup, itemName)
                        .subscribeOn(Schedulers.io())
                        .subscribe({}, { error -> Log.e("TAG", "PERSONALIZE updateDeviceNameAndProceed: updateTimeZone failed ${error.message}") })
                }
                needUpdate = true
                Log.d("TAG", "PERSONALIZE updateDeviceNameAndProceed: inside second if dsn = ${_setup?.dsn}, isTimeMatch = $isTimeMatch, tzId = $tzId, deviceName= $deviceName, needUpdate = $needUpdate")
            }

            // The dsn falls back to an empty string when no device is given. The name label
            // reflects only the case-insensitive match, not the updateNameSubject override.
            val map: MutableMap<String, String> = mutableMapOf<String, String>().also {
                it["dsn"] = _setup?.dsn ?: ""
                it["device_name"] = if (isNameMatch) "Default" else "Custom"
                it["device_timezone"] = if (isTimeMatch) "Default" else "Custom"
            }
            EventUtils.buttonClickRequestEventWithParams(
                OnboardingScreensButtonIds.DEVICE_PERSONALIZE_NEXT_BUTTON.id,
                map
            )
            if (!needUpdate) {
                Log.d("TAG", "PERSONALIZE updateDeviceNameAndProceed: inside last if needUpdate = $needUpdate")
                emitter.onNext(NameUpdateResult.BooleanResult(true))
            }
            emitter.onComplete()
        }
    }

    override fun exitSetup(
        successListener: Function1<Any, Unit>,
        errorListener: Function1<AylaError, Unit>
    ) {
        return deviceOnboardRepository.exitSetup(successListener, errorListener)
    }

    /**
     * Turns the repository's validation constant into a form result. Success maps to
     * Success(true), the three failure constants map to Error carrying the constant's name, and
     * any other constant yields null.
     */
    override fun validateDeviceName(name: String): FormValidationResult<Empty>? {
        val nameValidated = deviceOnboardRepository.validateDeviceName(name)

        val result: FormValidationResult<Empty>? = when (nameValidated) {
            ValidationsUtility.ValidationConstants.SUCCESS -> FormValidationResult.Success(true)
            ValidationsUtility.ValidationConstants.FAIL_EMPTY_TEXT -> FormValidationResult.Error(
                false,
                ValidationsUtility.ValidationConstants.FAIL_EMPTY_TEXT.name
            )

            ValidationsUtility.ValidationConstants.FAIL_FIELD_LENGTH_MAX -> FormValidationResult.Error(
                false,
                ValidationsUtility.ValidationConstants.FAIL_FIELD_LENGTH_MAX.name
            )

            ValidationsUtility.ValidationConstants.FAIL_FIELD_LENGTH_MIN -> FormValidationResult.Error(
                false,
                ValidationsUtility.ValidationConstants.FAIL_FIELD_LENGTH_MIN.name
            )

            else -> null
        }
        return result
    }

    /*
    * Add device to current home
    * */
    override fun addDeviceToHome(): Completable {
        // Reads the current home once with take(1) and adds the registered device's dsn to it
        // through homesUpdateUsecase. The Completable completes only when that update succeeds.
        // Errors from either stream, a missing home or an empty dsn end it with onError.
        return Completable.create { emitter ->
            homesUsecase.getCurrentHome().take(1).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe(object : Observer<Optional<HomeWithState>> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onError(e: Throwable) {
                        AylaLog.e(
                            getTAG(this),
                            "ADD_DEVICE_TO_HOME_CHECK : USECASE: onError: ${e.localizedMessage}"
                        )
                        emitter.onError(e)
                    }

                    // Left empty because take(1) has already delivered the single home in onNext,
                    // and completion of the outer Completable comes from the update call instead.
                    override fun onComplete() {}
                    override fun onNext(currentHome: Optional<HomeWithState>) {
                        // blockingFirst runs on the io thread here and returns at once when the
                        // repository's BehaviorSubject already holds a value.
                        val dsn = (registeredDevice.blockingFirst().value as AylaDevice).dsn
                        val home = currentHome.value

                        if (home != null) {
                            if (dsn.isNullOrEmpty()) {
                                emitter.onError(Throwable("Home already have this device"))
                            } else {
                                // Updates the in-memory home's list without duplicates, keeping
                                // the first-seen order. For example, [A, B] plus B becomes [A, B,
                                // B] and then [A, B].
                                home.associatedDevices.toMutableList().apply {
                                    add(dsn)
                                }.toSet().toList().also {
                                    home.associatedDevices = it
                                }

                                // The draft sent to the update call carries only the new dsn, not
                                // the home's full device list.
                                val mutableList = mutableListOf<String>()
                                mutableList.add(dsn)

                                val homeDraftWithState = HomeDraftWithState(
                                    id = home.id,
                                    name = home.name,
                                    icon = home.icon,
                                    associatedGroups = home.associatedGroups,
                                    associatedDevices = mutableList,
                                    isActive = home.isActive,
                                    isBeingEdited = home.isBeingEdited,
                                    index = home.index,
                                    address = home.address
                                )

                                homesUpdateUsecase.addDevicesToHome(homeDraftWithState as HomeWithState?)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(Schedulers.io()).subscribe({ emitter.onComplete() },
                                        {
                                            emitter.onError(it)
                                        })
                            }
                        } else {
                            emitter.onError(Throwable("Current home not available"))
                        }
                    }
                })
        }
    }


    /**
     * Remove the registered device
     * */
    override fun removeDevice(): Observable<Boolean> {
        // The dsn is read when removeDevice is called, not when the result is subscribed. A null
        // dsn returns an error Observable instead of calling deleteDevice.
        val dsn = (registeredDevice.blockingFirst().value as AylaDevice).dsn
        return dsn?.let { deviceUsecase.deleteDevice(it) }
            ?: Observable.error(Throwable("Device not available"))
    }

    /**
     * Writes device metadata
     * */
    override fun writeMetaData(deviceID: String, value: String, key: String): Completable {
        return deviceOnboardRepository.writeMetaData(deviceID, value, key)
    }

    /**
     * Generates a setup token
     * */
    override fun generateSetupToken(): String {
        return deviceOnboardRepository.generateSetupToken()
    }

    /**
     * Updates the device name and publishes the registered device once the name is updated
     */
    override fun updateDeviceName(name: String, deviceID: String?): Observable<Boolean> {
        // Forwards only true results from the device use case. A false result emits nothing, and
        // completion or errors pass straight through. A null deviceID is sent as an empty string.
        return Observable.create { emitter ->
            deviceUsecase.updateDeviceName(name, deviceID ?: "").subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe(object : Observer<Boolean> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(isDeviceNameUpdated: Boolean) {
                        if (isDeviceNameUpdated) {
                            // Publishes the registered device on deviceNameUpdatedSubject before
                            // emitting to the caller, so listeners on that subject see the rename
                            // first.
                            deviceNameUpdatedSubject.onNext(registeredDevice.blockingFirst().value)
                            emitter.onNext(isDeviceNameUpdated)
                        }
                    }

                    override fun onError(e: Throwable) {
                        AylaLog.e(
                            "RETRY_ERROR_CHECKING",
                            "Onboarding DeviceUsecase: onError: updateDeviceName; error = ${e.message}"
                        )
                        emitter.onError(e)
                    }

                    override fun onComplete() {
                        emitter.onComplete()
                    }
                })
        }
    }

    override fun fetchDeviceTimeZone(
        deviceID: String
    ): Observable<String> {
        return deviceUsecase.fetchDeviceTimeZone(deviceID)
    }

    override fun fetchCurrentHomeTimeZone(): Observable<String> {
        // Emits the current home's time zone identifier once and then completes. The value is an
        // empty string when there is no current home or the home has no address.
        return Observable.create { emitter ->
            homesUsecase.getCurrentHome().take(1).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe(object : Observer<Optional<HomeWithState>> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onError(e: Throwable) {
                        emitter.onError(e)
                    }
                    override fun onComplete() {
                        emitter.onComplete()
                    }
                    override fun onNext(t: Optional<HomeWithState>) {
                        val homeWithState = t.value
                        val ss = homeWithState?.address?.timeZoneIdentifier ?: ""
                        emitter.onNext(ss)
                    }
                })
        }
    }

    override fun setDeviceTimeZone(name: String, deviceId: String) {
        return deviceUsecase.setDeviceTimeZone(name, deviceId)
    }

    override fun setDeviceMetaData(
        key: String,
        deviceID: String,
        value: String
    ): Completable {
        // The parameter order here (key, deviceID, value) differs from writeMetaData (deviceID,
        // value, key), so arguments must be matched by name when switching between them.
        return deviceOnboardRepository.setDeviceMetaData(key, deviceID, value)
    }

    var scanDeviceDisposable: Disposable? = null
    val BLE_DEVICE_NAME_REGEX = "volt"
    val BLE_WRITE_DELAY = 2000L
    val BLE_RECONNECT_DELAY = 1000L
    /**
     * Created with no initial value, so subscribers receive nothing until a device is first
     * pushed.
     */
    override val selectedDeviceToOnboardSubject: BehaviorSubject<AylaDevice> = BehaviorSubject.create()
    /**
     * Defaults to false so subscribers get an answer right away, before any OTA check has run.
     */
    override val isOTAUpdateNeededSubject: BehaviorSubject<Boolean> =
        BehaviorSubject.createDefault(false)
    override val onboardingStatusPublisher: BehaviorSubject<OnboardConstants.OnboardingStatus> =
        BehaviorSubject.createDefault(OnboardConstants.OnboardingStatus.NONE)

    /**
     * When true, updateDeviceNameAndProceed emits a rename even if the entered name matches the
     * stored one.
     */
    private val updateNameSubject = BehaviorSubject.createDefault(false)
    /**
     * Holds the stored device name that updateDeviceNameAndProceed compares against; it starts
     * empty, so any non-empty entered name counts as changed.
     */
    private val devNameSubject = BehaviorSubject.createDefault("")
    private val connectedBLENameSubject = BehaviorSubject.createDefault("")
    override val updateName: Observable<Boolean>
        get() = updateNameSubject
    override val devName: Observable<String>
        get() = devNameSubject
    override val connectedBLEName: Observable<String>
        get() = connectedBLENameSubject
    /**
     * A PublishSubject has no replay, so only subscribers present at the moment of a rename
     * receive the device.
     */
    val deviceNameUpdatedSubject: PublishSubject<AylaDevice> = PublishSubject.create()
    /**
     * Starts with an Optional wrapping a new BLEMeshProvisionableDevice instead of an empty
     * Optional, so readers always find a value to unwrap.
     */
    val selectedBLEMeshDeviceSubject: BehaviorSubject<Optional<BLEMeshProvisionableDevice>> =
        BehaviorSubject.createDefault(Optional(BLEMeshProvisionableDevice()))
    private val unPairExecutedSubject = BehaviorSubject.createDefault(0)
    private val PAIRING_RETRY_COUNT = 2

}
