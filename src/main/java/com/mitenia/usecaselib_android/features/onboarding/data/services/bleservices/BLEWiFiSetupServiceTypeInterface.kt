/*
 * Declares the contract for onboarding a device over Bluetooth LE, with each step returning an
 * RxJava Observable of NetworkResponse except initSetup and exitSetup. The types chain the steps:
 * scanDevices yields AylaBLEWiFiSetupDevice values that connect, confirmConnnectionFromDevice and
 * register consume, and fetchAccessPoints yields AylaWifiScanResults whose Result feeds
 * connectToDevice. The AylaDevice that register emits is what fetchTimeZone, updateTimeZone and
 * updateProductName take.
 */
package com.mitenia.usecaselib_android.features.onboarding.data.services.bleservices

import com.mitenia.aylasdk.AylaAPIRequest
import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.AylaTimeZone
import com.mitenia.aylasdk.error.AylaError
import com.mitenia.aylasdk.setup.AylaBLEWiFiSetup
import com.mitenia.aylasdk.setup.AylaBLEWiFiSetupDevice
import com.mitenia.aylasdk.setup.AylaWifiScanResults
import com.mitenia.aylasdk.setup.ble.AylaConnectStatusCharacteristic
import com.mitenia.aylasdk.setup.ble.AylaSetupTokenGattCharacteristic
import com.mitenia.aylasdk.setup.ble.listeners.OnConnectStatusChangedListener
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import io.reactivex.rxjava3.core.Observable

internal interface BLEWiFiSetupServiceTypeInterface {
    /**
     * A mutable property, so implementers must allow it to be reassigned.
     */
    var bleWiFiSetup: Observable<AylaBLEWiFiSetup>
    /**
     * Returns the setup object directly rather than through an Observable.
     */
    fun initSetup(): AylaBLEWiFiSetup

    fun scanDevices(time: Int): Observable<NetworkResponse<List<AylaBLEWiFiSetupDevice>>>

    fun fetchTimeZone(device: AylaDevice): Observable<NetworkResponse<AylaTimeZone?>>

    /**
     * Reports through plain callbacks instead of an Observable.
     */
    fun exitSetup(successListener: (Any) -> Unit, errorListener: (AylaError) -> Unit)

    fun registerDeviceConnectionChangedListener(onDeviceConnectionChangedListener: OnConnectStatusChangedListener)

    /**
     * Takes no argument, so it cannot say which registered listener to remove.
     */
    fun unregisterDeviceConnectionChangedListener()

    fun sendSetupToken(setupToken: String): Observable<NetworkResponse<AylaSetupTokenGattCharacteristic>>

    fun fetchAccessPoints(timeout: Int): Observable<NetworkResponse<AylaWifiScanResults>>

    fun connectToDevice(
        result: AylaWifiScanResults.Result,
        ssid: String,
        wifiPassword: String,
        timeout: Int
    ): Observable<NetworkResponse<AylaConnectStatusCharacteristic>>

    /**
     * The setupToken is the same kind of string that sendSetupToken sends.
     */
    fun confirmConnnectionFromDevice(
        device: AylaBLEWiFiSetupDevice,
        setupToken: String,
        timeOut: Int
    ): Observable<NetworkResponse<AylaBLEWiFiSetupDevice>>

    /**
     * Latitude and longitude default to null, so callers may register without a location. Both are
     * strings.
     */
    fun register(
        device: AylaBLEWiFiSetupDevice,
        setupToken: String,
        latitude: String? = null,
        longitude: String? = null
    ): Observable<NetworkResponse<AylaDevice>>

    fun updateProductName(
        device: AylaDevice,
        newName: String
    ): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>>

    /**
     * Unlike fetchTimeZone, the emitted AylaTimeZone is non-null.
     */
    fun updateTimeZone(
        device: AylaDevice, selectedTimezone: String
    ): Observable<NetworkResponse<AylaTimeZone>>

    fun connect(bleDevice: AylaBLEWiFiSetupDevice): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>>
}
