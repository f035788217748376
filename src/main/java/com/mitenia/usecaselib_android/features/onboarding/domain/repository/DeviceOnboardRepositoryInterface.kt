/*
 * Declares the repository steps for BLE Wi-Fi device onboarding and the device updates that follow
 * registration. Every call returns an Observable of NetworkResponse, and each step before register
 * takes the AylaBLEWiFiSetup session it acts on. Outputs feed later inputs. A device from
 * scanDevices or scanSingleBLEDevice goes to connect, confirmConnectionFromDevice and register. A
 * Result from the fetchAccessPoints scan goes to connectToDevice, and the AylaDevice from register
 * is what fetchTimeZone, updateTimeZone and updateProductName take.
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

interface DeviceOnboardRepositoryInterface {
    fun scanDevices(setup: AylaBLEWiFiSetup, timeOut: Int) : Observable<NetworkResponse<List<AylaBLEWiFiSetupDevice>>>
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
    fun confirmConnectionFromDevice(setup: AylaBLEWiFiSetup, device: AylaBLEWiFiSetupDevice, setupToken: String, timeOut: Int): Observable<NetworkResponse<AylaBLEWiFiSetupDevice>>
    /**
     * Implementations inherit these null defaults and cannot redeclare them; omitted coordinates
     * reach them as null.
     */
    fun register(
        device: AylaBLEWiFiSetupDevice,
        setupToken: String, latitude: String? = null, longitude:String? = null
    ): Observable<NetworkResponse<AylaDevice>>
    fun fetchTimeZone(device: AylaDevice): Observable<NetworkResponse<AylaTimeZone>>
    fun updateTimeZone(device: AylaDevice, selectedTimezone: String): Observable<NetworkResponse<AylaTimeZone>>
    fun updateProductName(device: AylaDevice, newName: String): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>>
}
