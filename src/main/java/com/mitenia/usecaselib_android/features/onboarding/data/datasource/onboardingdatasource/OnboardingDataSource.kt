/*
 * Passes BLE Wi-Fi setup steps straight to the setup service, and token and metadata calls to
 * SdkInteractor. Retries are added only to the cloud calls that register, rename, set the time
 * zone or set and fetch metadata. A successful registration is also published on registeredDevice,
 * a BehaviorSubject that hands the last registered device to any later subscriber. The BLE steps
 * themselves pass through with no retry.
 */
package com.mitenia.usecaselib_android.features.onboarding.data.datasource.onboardingdatasource

import com.mitenia.aylasdk.AylaAPIRequest
import com.mitenia.aylasdk.AylaDatum
import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.AylaTimeZone
import com.mitenia.aylasdk.error.AylaError
import com.mitenia.aylasdk.setup.AylaBLEWiFiSetup
import com.mitenia.aylasdk.setup.AylaBLEWiFiSetupDevice
import com.mitenia.aylasdk.setup.AylaWifiScanResults
import com.mitenia.aylasdk.setup.ble.AylaConnectStatusCharacteristic
import com.mitenia.aylasdk.setup.ble.AylaSetupTokenGattCharacteristic
import com.mitenia.aylasdk.setup.ble.listeners.OnConnectStatusChangedListener
import com.mitenia.usecaselib_android.common.ValidationsUtility
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import com.mitenia.usecaselib_android.features.onboarding.data.services.bleservices.BLEWiFiSetupServiceTypeInterface
import com.mitenia.usecaselib_android.wrapper.Optional
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Thin layer over the BLE Wi-Fi setup service and SdkInteractor. It caches the most recently
 * registered device and retries the cloud calls.
 */
internal class OnboardingDataSource(
    private val serviceTypeInterface: BLEWiFiSetupServiceTypeInterface,
    private val sdkInteractor: SdkInteractor
) : OnboardingDataSourceInterface {

    /**
     * Read each time a stream is built, so a config change only affects streams built afterwards.
     * With no app configuration it is 3, meaning one attempt plus up to 3 resubscriptions.
     */
    private val retryCount: Long get() = UsecaseLibraryModule.appConfiguration?.retryCount ?: 3L

    /**
     * Starts empty. This class only pushes a present Optional into it, on a successful register,
     * and never clears it.
     */
    override val registeredDevice: BehaviorSubject<Optional<AylaDevice>> = BehaviorSubject.create()

    /**
     * With BLEWifiSetupService underneath, the first call creates the setup and later calls return
     * that same one.
     */
    override fun initSetup(): AylaBLEWiFiSetup = serviceTypeInterface.initSetup()

    override fun registerDeviceConnectionChangedListener(listener: OnConnectStatusChangedListener) =
        serviceTypeInterface.registerDeviceConnectionChangedListener(listener)

    override fun unregisterDeviceConnectionChangedListener() =
        serviceTypeInterface.unregisterDeviceConnectionChangedListener()

    /**
     * The BLE steps from here to confirmConnectionFromDevice are forwarded without retry.
     */
    override fun scanDevices(timeOut: Int) = serviceTypeInterface.scanDevices(timeOut)

    override fun connect(device: AylaBLEWiFiSetupDevice) = serviceTypeInterface.connect(device)

    override fun sendSetupToken(setupToken: String): Observable<NetworkResponse<AylaSetupTokenGattCharacteristic>> =
        serviceTypeInterface.sendSetupToken(setupToken)

    override fun fetchAccessPoints(timeOut: Int) = serviceTypeInterface.fetchAccessPoints(timeOut)

    /**
     * The credentials go to the device through the BLE setup. There is no retry, so a rejected
     * password ends the stream at the first error.
     */
    override fun connectToDevice(
        result: AylaWifiScanResults.Result, ssid: String, wifiPassword: String, timeOut: Int
    ): Observable<NetworkResponse<AylaConnectStatusCharacteristic>> =
        serviceTypeInterface.connectToDevice(result, ssid, wifiPassword, timeOut)

    /**
     * Forwarded without retry; a caller can turn its error into an AylaDeviceSetupError with
     * ConfirmConnectionErrorHandler.
     */
    override fun confirmConnectionFromDevice(
        device: AylaBLEWiFiSetupDevice, setupToken: String, timeOut: Int
    ): Observable<NetworkResponse<AylaBLEWiFiSetupDevice>> =
        serviceTypeInterface.confirmConnnectionFromDevice(device, setupToken, timeOut)

    /**
     * A stream error retries the whole registration; a Success also becomes the registered device.
     */
    override fun register(
        device: AylaBLEWiFiSetupDevice, setupToken: String, latitude: String?, longitude: String?
    ): Observable<NetworkResponse<AylaDevice>> =
        serviceTypeInterface.register(device, setupToken, latitude, longitude)
            .retry(retryCount)
            .doOnNext { response ->
                if (response is NetworkResponse.Success && response.data != null) {
                    // retry sits before doOnNext, and each resubscription emits a fresh Loading
                    // before a new attempt. Only the attempt that succeeds produces a Success
                    // here. With retryCount 3, four failed attempts end the stream in the last
                    // error and leave the subject unchanged.
                    registeredDevice.onNext(Optional(response.data))
                }
            }

    /**
     * No retry here. The map only changes the declared type from AylaTimeZone? to AylaTimeZone;
     * the value passes through as it is, null included.
     */
    override fun fetchTimeZone(device: AylaDevice): Observable<NetworkResponse<AylaTimeZone>> =
        serviceTypeInterface.fetchTimeZone(device).map { it as NetworkResponse<AylaTimeZone> }

    /**
     * Each retry resubscribes, so the caller sees Loading again before every new attempt.
     */
    override fun updateTimeZone(device: AylaDevice, selectedTimezone: String) =
        serviceTypeInterface.updateTimeZone(device, selectedTimezone).retry(retryCount)

    /**
     * Retried the same way as updateTimeZone.
     */
    override fun updateProductName(device: AylaDevice, newName: String) =
        serviceTypeInterface.updateProductName(device, newName).retry(retryCount)

    /**
     * Not wrapped in a stream: the outcome of leaving setup reaches the caller only through the
     * two listeners.
     */
    override fun exitSetup(successListener: (Any) -> Unit, errorListener: (AylaError) -> Unit) =
        serviceTypeInterface.exitSetup(successListener, errorListener)

    /**
     * A local check only, with no service call.
     */
    override fun validateDeviceName(name: String): ValidationsUtility.ValidationConstants =
        ValidationsUtility.validateName(name)

    /**
     * A single attempt. setDeviceMetaData makes the same SDK write, but takes the key first and
     * retries.
     */
    override fun writeMetaData(deviceID: String, value: String, key: String): Completable =
        sdkInteractor.writeDeviceMetaData(deviceID, value, key)

    override fun generateSetupToken(): String = sdkInteractor.generateSetupToken()

    override fun getSetupToken(): String = sdkInteractor.getSetupToken()

    /**
     * Note the argument order: the key comes first here, while writeDeviceMetaData takes the
     * device ID, then the value, then the key.
     */
    override fun setDeviceMetaData(key: String, deviceID: String, value: String): Completable =
        sdkInteractor.writeDeviceMetaData(deviceID, value, key).retry(retryCount)

    /**
     * Retries the fetch on error; the key chooses which metadata entry is read.
     */
    override fun fetchMacAddressMetaData(key: String, deviceId: String): Observable<AylaDatum> =
        sdkInteractor.fetchDeviceTypeMetaData(key, deviceId).retry(retryCount)
}
