/*
 * Defines the repository steps for onboarding a camera over BLE and Wi-Fi, and the device updates
 * that follow. Each step before register acts on a passed-in AylaBLEWiFiSetup session and returns
 * an Observable of NetworkResponse. The types chain the steps: scanDevices yields setup devices
 * for connect, and fetchAccessPoints yields scan results whose Result feeds connectToDevice.
 * register then turns a setup device into the AylaDevice that the time zone and name calls take.
 */
package com.mitenia.usecaselib_android.features.onboarding.domain.repository

import com.mitenia.aylasdk.AylaAPIRequest
import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.AylaTimeZone
import com.mitenia.aylasdk.setup.AylaBLEWiFiSetup
import com.mitenia.aylasdk.setup.AylaBLEWiFiSetupDevice
import com.mitenia.aylasdk.setup.AylaWifiScanResults
import com.mitenia.aylasdk.setup.ble.AylaConnectStatusCharacteristic
import com.mitenia.aylasdk.setup.ble.AylaSetupTokenGattCharacteristic
import com.mitenia.usecaselib_android.features.common.NetworkResponse

import io.reactivex.rxjava3.core.Observable

interface CameraDeviceOnboardRepositoryInterface {
    fun scanDevices(setup: AylaBLEWiFiSetup, timeOut: Int) : Observable<NetworkResponse<List<AylaBLEWiFiSetupDevice>>>
    /**
     * Narrows the scan to one Bluetooth address but still returns a list, so callers pick the
     * device out of it just as with scanDevices.
     */
    fun scanSingleBLEDevice(setup: AylaBLEWiFiSetup, bluetoothAddress: String, timeOut: Int) : Observable<NetworkResponse<List<AylaBLEWiFiSetupDevice>>>
    fun connect(setup: AylaBLEWiFiSetup, device: AylaBLEWiFiSetupDevice): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>>
    fun sendSetUpToken(setup: AylaBLEWiFiSetup, setupToken: String): Observable<NetworkResponse<AylaSetupTokenGattCharacteristic>>
    fun fetchAccessPoints(setup: AylaBLEWiFiSetup, timeOut: Int): Observable<NetworkResponse<AylaWifiScanResults>>
    fun connectToDevice(
        setup: AylaBLEWiFiSetup,
        result: AylaWifiScanResults.Result,
        ssid: String,
        wifiPassword: String,
        timeOut: Int
    ): Observable<NetworkResponse<AylaConnectStatusCharacteristic>>
    /**
     * Takes a setupToken alongside the setup device, as sendSetUpToken and register also do.
     */
    fun confirmConnectionFromDevice(setup: AylaBLEWiFiSetup, device: AylaBLEWiFiSetupDevice, setupToken: String, timeOut: Int): Observable<NetworkResponse<AylaBLEWiFiSetupDevice>>
    /**
     * Implementations inherit these null defaults and cannot redeclare them, so omitted
     * coordinates arrive as null.
     */
    fun register(
        device: AylaBLEWiFiSetupDevice,
        setupToken: String, latitude: String? = null, longitude:String? = null
    ): Observable<NetworkResponse<AylaDevice>>
    fun fetchTimeZone(device: AylaDevice): Observable<NetworkResponse<AylaTimeZone>>
    fun updateTimeZone(device: AylaDevice, selectedTimezone: String): Observable<NetworkResponse<AylaTimeZone>>
    fun updateProductName(device: AylaDevice, newName: String): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>>
}
