/*
 * Contract the onboarding repository calls for BLE Wi-Fi setup and the cloud work around it. In
 * BLEWifiSetupService the setup steps are streams of NetworkResponse that start with Loading.
 * Metadata writes return Completables, while the setup object, the token and name validation
 * return plain values.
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
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import com.mitenia.usecaselib_android.wrapper.Optional
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Data access for BLE Wi-Fi onboarding: the setup steps over BLE, registration, timezone, naming,
 * setup token and device metadata.
 */
interface OnboardingDataSourceInterface {
    /**
     * Holds the latest registered device as an Optional and replays it to each new subscriber.
     */
    val registeredDevice: BehaviorSubject<Optional<AylaDevice>>
    fun initSetup(): AylaBLEWiFiSetup
    fun registerDeviceConnectionChangedListener(listener: OnConnectStatusChangedListener)
    fun unregisterDeviceConnectionChangedListener()
    /**
     * timeOut is passed to the SDK scan unchanged.
     */
    fun scanDevices(timeOut: Int): Observable<NetworkResponse<List<AylaBLEWiFiSetupDevice>>>
    fun connect(device: AylaBLEWiFiSetupDevice): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>>
    fun sendSetupToken(setupToken: String): Observable<NetworkResponse<AylaSetupTokenGattCharacteristic>>
    fun fetchAccessPoints(timeOut: Int): Observable<NetworkResponse<AylaWifiScanResults>>
    /**
     * The security label in result picks the security type sent along with ssid and wifiPassword.
     */
    fun connectToDevice(
        result: AylaWifiScanResults.Result, ssid: String, wifiPassword: String, timeOut: Int
    ): Observable<NetworkResponse<AylaConnectStatusCharacteristic>>
    /**
     * Asks for the cloud confirmation of the device, matched by its DSN together with setupToken.
     */
    fun confirmConnectionFromDevice(
        device: AylaBLEWiFiSetupDevice, setupToken: String, timeOut: Int
    ): Observable<NetworkResponse<AylaBLEWiFiSetupDevice>>
    /**
     * The coordinates default to null, so callers may leave them out. BLEWifiSetupService sends
     * them only when both are non-empty.
     */
    fun register(
        device: AylaBLEWiFiSetupDevice, setupToken: String, latitude: String? = null, longitude: String? = null
    ): Observable<NetworkResponse<AylaDevice>>
    fun fetchTimeZone(device: AylaDevice): Observable<NetworkResponse<AylaTimeZone>>
    fun updateTimeZone(device: AylaDevice, selectedTimezone: String): Observable<NetworkResponse<AylaTimeZone>>
    fun updateProductName(device: AylaDevice, newName: String): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>>
    /**
     * Reports through callbacks instead of a stream.
     */
    fun exitSetup(successListener: (Any) -> Unit, errorListener: (AylaError) -> Unit)
    fun validateDeviceName(name: String): ValidationsUtility.ValidationConstants
    /**
     * writeMetaData and setDeviceMetaData take the same three values in different orders.
     */
    fun writeMetaData(deviceID: String, value: String, key: String): Completable
    fun generateSetupToken(): String
    fun getSetupToken(): String
    fun setDeviceMetaData(key: String, deviceID: String, value: String): Completable
    /**
     * Reads one metadata entry for the device, named by key.
     */
    fun fetchMacAddressMetaData(key: String, deviceId: String): Observable<AylaDatum>
}
