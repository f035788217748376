/*
 * Wraps the camera onboarding calls for a BLE Wi-Fi setup flow. Most calls go to a
 * CameraSetupServiceTypeInterface, and the metadata and setup-token calls go to an SdkInteractor.
 * Both register overloads run the service call on the io scheduler. On every Success they publish
 * the registered device into one shared BehaviorSubject before passing the response on, so later
 * steps can read the last registered device through registeredDevice. Several calls are wrapped in
 * retry using the configured retryCount, or 3 when no configuration is set. fetchTimeZone and
 * sendSetupToken pass through without retry.
 */
package com.mitenia.usecaselib_android.features.onboarding.data.datasource.onboardingdatasource

import com.mitenia.aylasdk.AylaAPIRequest
import com.mitenia.aylasdk.AylaDatum
import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.AylaTimeZone
import com.mitenia.aylasdk.error.AylaError
import com.mitenia.aylasdk.error.PreconditionError
import com.mitenia.aylasdk.setup.AylaBLEWiFiSetup
import com.mitenia.aylasdk.setup.AylaBLEWiFiSetupDevice
import com.mitenia.aylasdk.setup.AylaSetup
import com.mitenia.aylasdk.setup.ble.AylaSetupTokenGattCharacteristic
import com.mitenia.usecaselib_android.common.ValidationsUtility
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import com.mitenia.usecaselib_android.features.onboarding.data.services.camera.CameraSetupServiceTypeInterface
import com.mitenia.usecaselib_android.wrapper.Optional
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject

internal class CameraOnboardingDataSource(
    private val serviceTypeInterface: CameraSetupServiceTypeInterface,
    private val sdkInteractor: SdkInteractor
) : CameraOnboardingDataSourceInterface {

    val TAG = CameraOnboardingDataSource::class.simpleName
    /**
     * Holds the most recently registered device. As a BehaviorSubject it replays that latest value
     * to each new subscriber, and it holds no value until a register call first succeeds.
     */
    val registeredDeviceSubject = BehaviorSubject.create<Optional<AylaDevice>>()
    // The subject itself is fixed; assigning a new one has no effect.
    override var registeredDevice: BehaviorSubject<Optional<AylaDevice>>
        get() = registeredDeviceSubject
        set(value) {}
    /**
     * Bridges the service Observable into a new one so the Success side effect runs before
     * forwarding. retry resubscribes to the service call after an error up to retryCount times, so
     * with retryCount 3 the call can run 4 times before the error reaches emitter.onError. The
     * inner Disposable is not kept and onComplete is not forwarded, so the returned Observable
     * ends only through an error.
     */
    override fun register(device: AylaBLEWiFiSetupDevice, setupToken: String, latitude: String?, longitude: String?): Observable<NetworkResponse<AylaDevice>> {
        return Observable.create { emitter ->
            val registerObservable =
                serviceTypeInterface.register(device, setupToken, latitude, longitude)

            registerObservable
                .retry(UsecaseLibraryModule.appConfiguration?.retryCount ?: 3L)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(object : Observer<NetworkResponse<AylaDevice>> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: NetworkResponse<AylaDevice>) {
                        if (t is NetworkResponse.Success) {
                            // The cast expects a Success to carry an AylaDevice. The subject is
                            // updated before emitter.onNext, so the device is already in
                            // registeredDevice when downstream receives this response.
                            registeredDeviceSubject.onNext(Optional(t.data as AylaDevice))
                        }
                        // Every response is forwarded whether or not it is a Success; only a
                        // Success changes the subject.
                        emitter.onNext(t)

                    }

                    override fun onError(e: Throwable) {
                        emitter.onError(e)
                    }

                    override fun onComplete() {
                    }
                })
        }
    }

    /**
     * Same flow as the device-based overload, for registration by setup token alone, and it
     * updates the same registeredDeviceSubject.
     */
    override fun register(setUpToken: String, latitude: String?, longitude: String?): Observable<NetworkResponse<AylaDevice>> {
        return Observable.create { emitter ->
            val registerObservable =
                serviceTypeInterface.register(setUpToken, latitude, longitude)

            registerObservable
                .retry(UsecaseLibraryModule.appConfiguration?.retryCount ?: 3L)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(object : Observer<NetworkResponse<AylaDevice>> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: NetworkResponse<AylaDevice>) {
                        if (t is NetworkResponse.Success) {
                            registeredDeviceSubject.onNext(Optional(t.data as AylaDevice))
                        }
                        emitter.onNext(t)

                    }

                    override fun onError(e: Throwable) {
                        emitter.onError(e)
                    }

                    override fun onComplete() {
                    }
                })
        }
    }

    /**
     * Passed straight through with no retry, unlike updateTimeZone below.
     */
    override fun fetchTimeZone(registerDevice: AylaDevice): Observable<NetworkResponse<AylaTimeZone>> =
        serviceTypeInterface.fetchTimeZone(registerDevice)
    override fun updateTimeZone(device: AylaDevice, selectedTimezone: String): Observable<NetworkResponse<AylaTimeZone>> =
        serviceTypeInterface.updateTimeZone(device, selectedTimezone).retry(UsecaseLibraryModule.appConfiguration?.retryCount ?: 3L)

    override fun updateProductName(
        device: AylaDevice,
        newName: String
    ): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>> =
        serviceTypeInterface.updateProductName(device, newName).retry(UsecaseLibraryModule.appConfiguration?.retryCount ?: 3L)

    /**
     * Passed straight through with no retry, so the first error reaches the caller.
     */
    override fun sendSetupToken(setupToken: String): Observable<NetworkResponse<AylaSetupTokenGattCharacteristic>> =
        serviceTypeInterface.sendSetupToken(setupToken)

    /**
     * Any PreconditionError thrown by the service propagates to the caller unchanged.
     */
    @Throws(PreconditionError::class)
    override fun initSetup(): AylaBLEWiFiSetup {
        return serviceTypeInterface.initSetup()
    }

    override fun exitSetup(
        successListener: (t: Any) -> Unit,
        errorListener: (t: AylaError) -> Unit
    ) {
        serviceTypeInterface.exitSetup(successListener, errorListener)
    }

    override fun validateDeviceName(name: String): ValidationsUtility.ValidationConstants {
        return ValidationsUtility.validateName(name)
    }

    val WPA3_PERSONAL_SECURITY_TYPE = "WPA3-Personal"
    val WPA3_PERSONAL_SECURITY_TYPE_ALTERNATIVE = "WPA3 Personal Mixed"
    val WPA2_PERSONAL_SECURITY_TYPE = "WPA2_Personal"
    val WPA2_PERSONAL_SECURITY_TYPE_ALTERNATIVE = "WPA2-Personal"
    val WPA_SECURITY_TYPE = "WPA"
    val WEP_SECURITY_TYPE = "WEP"

    /**
     * Maps a security-type label to the SDK enum by exact, case-sensitive match, accepting two
     * spellings each for WPA3 and WPA2. For example "WPA2-Personal" gives WPA2, while
     * "wpa2-personal" or any unknown label falls to NONE.
     */
    private fun getSecurityType(securityType: String): AylaSetup.WifiSecurityType {

        return when (securityType) {
            WPA3_PERSONAL_SECURITY_TYPE,
            WPA3_PERSONAL_SECURITY_TYPE_ALTERNATIVE
            -> AylaSetup.WifiSecurityType.WPA3
            WPA2_PERSONAL_SECURITY_TYPE,
            WPA2_PERSONAL_SECURITY_TYPE_ALTERNATIVE
            -> AylaSetup.WifiSecurityType.WPA2
            WPA_SECURITY_TYPE
            -> AylaSetup.WifiSecurityType.WPA
            WEP_SECURITY_TYPE
            -> AylaSetup.WifiSecurityType.WEP
            else -> AylaSetup.WifiSecurityType.NONE
        }
    }

    /**
     * Reorders the arguments into writeDeviceMetaData's (deviceID, value, key) order and adds no
     * retry.
     */
    override fun writeMetaData(deviceID: String, value: String, key: String): Completable {
        return sdkInteractor.writeDeviceMetaData(deviceID, value, key)
    }

    override fun generateSetupToken(): String = sdkInteractor.generateSetupToken()
    override fun getSetupToken(): String = sdkInteractor.getSetupToken()
    /**
     * Performs the same write as writeMetaData but takes key first, and it retries the Completable
     * on error up to retryCount times.
     */
    override fun setDeviceMetaData(key: String, deviceID: String, value: String): Completable {
        return sdkInteractor.writeDeviceMetaData(deviceID, value, key).retry(UsecaseLibraryModule.appConfiguration?.retryCount ?: 3L)
    }

    override fun fetchMacAddressMetaData(
        key: String,
        deviceId: String
    ): Observable<AylaDatum> {
        // Reads the metadata entry for key through fetchDeviceTypeMetaData and resubscribes on
        // error up to retryCount times.
        return sdkInteractor.fetchDeviceTypeMetaData(key,deviceId).retry(UsecaseLibraryModule.appConfiguration?.retryCount ?: 3L)
    }


}
