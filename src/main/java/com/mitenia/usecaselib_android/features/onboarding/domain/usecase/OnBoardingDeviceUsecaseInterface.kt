/*
 * Declares the full device onboarding contract over Bluetooth LE and Wi-Fi: scanning for BLE setup
 * devices, connecting, sending a setup token and Wi-Fi credentials, confirming the connection and
 * registering the device. After that come renaming, time-zone and metadata writes, and OTA update
 * checks. State is held in getter/setter pairs and in BehaviorSubject/Observable pairs for the
 * selected device, registered device, onboarding status and OTA need. Most steps take a timeout
 * and return Observable<NetworkResponse<T>>, so callers chain them one after another. Nothing in
 * the interface enforces that order; the caller owns it.
 */
package com.mitenia.usecaselib_android.features.onboarding.domain.usecase

import androidx.datastore.preferences.protobuf.Empty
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
import com.mitenia.usecaselib_android.features.common.FormValidationResult
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import com.mitenia.usecaselib_android.features.onboarding.data.entities.BluetoothInfo
import com.mitenia.usecaselib_android.features.onboarding.data.entities.NameUpdateResult
import com.mitenia.usecaselib_android.features.otaupdate.OnboardConstants
import com.mitenia.usecaselib_android.features.otaupdate.domain.models.OTADevice
import com.mitenia.usecaselib_android.wrapper.Optional
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

interface OnBoardingDeviceUsecaseInterface {
    /**
     * The listener may be null, and unregisterDeviceConnectionChangedListener takes no argument,
     * so callers need not keep the listener to remove it.
     */
    fun registerDeviceConnectionChangedListener(onDeviceConnectionChangedListener: OnConnectStatusChangedListener?)
    fun unregisterDeviceConnectionChangedListener()
    fun getDeviceToBeRegistered():AylaDevice?
    fun setDeviceToBeRegistered(device:AylaDevice? )
    fun getDevName(): Observable<String>
    fun getSelectedDeviceToOnboardSubject(): BehaviorSubject<AylaDevice>
    fun getSelectedDeviceToOnboard(): Observable<AylaDevice>
    fun getUpdateName(): Observable<Boolean>
    fun fetchTimeZone(device: AylaDevice): Observable<NetworkResponse<AylaTimeZone>>
    fun updateTimeZone(device: AylaDevice, selectedTimeZone: String): Observable<NetworkResponse<AylaTimeZone>>
    /**
     * Yields one matching BLE setup device within the timeout, whereas scanDevices yields the
     * whole list found.
     */
    fun scanDeviceForMacAddress(macAddress: BluetoothInfo?, timoutTime:Int): Observable<NetworkResponse<AylaBLEWiFiSetupDevice>>
    /**
     * Takes an SSID, a timeout and an RSSI threshold and yields a single scan result, unlike
     * fetchAccessPoints, which yields the whole Wi-Fi scan.
     */
    fun checkIfSelectedNetworkIsReachable(ssid: String?, timeout: Int, rssiThreshold: Int): Observable<NetworkResponse<AylaWifiScanResults.Result>>
    fun getRegisteredDevice(): BehaviorSubject<Optional<AylaDevice>>
    fun getSetupToken(): String
    fun getConnectedBLEName(): Observable<String>
    fun setConnectedBLEName(deviceName: String)
    fun fetchAccessPoints(timeout:Int): Observable<NetworkResponse<AylaWifiScanResults>>
    fun getOnboardingStatus(): Observable<OnboardConstants.OnboardingStatus>
    fun getOnboardingStatusPublisher(): BehaviorSubject<OnboardConstants.OnboardingStatus>
    fun addDeviceToHome(): Completable
    /**
     * The response type is the setup-token GATT characteristic, so the token is delivered to the
     * device over BLE.
     */
    fun sendSetUpToken(setupToken: String): Observable<NetworkResponse<AylaSetupTokenGattCharacteristic>>
    /**
     * Observable<Void> can emit no items in RxJava 3, so callers see only completion or error.
     */
    fun connectDevice(network: AylaWifiScanResults, credentials:String, timeout:Int): Observable<Void>
    fun register(device:AylaBLEWiFiSetupDevice,setUpToken: String, latitude: String, longitude: String): Observable<NetworkResponse<AylaDevice>>
    fun queryBleDevice()
    fun updateDeviceName(name: String, deviceID: String?): Observable<Boolean>
    fun writeMetaData(deviceID: String, value: String, key: String) : Completable
    fun setDeviceMetaData(key: String, deviceID: String, value: String): Completable
    fun validateDeviceName(name: String): FormValidationResult<Empty>?
    fun confirmConnnectionFromDevice(device:AylaBLEWiFiSetupDevice, setUpToken: String,timeOut:Int): Observable<NetworkResponse<AylaBLEWiFiSetupDevice>>
    fun initSetup(): AylaBLEWiFiSetup
    fun scanDevices(timeOut:Int): Observable<NetworkResponse<List<AylaBLEWiFiSetupDevice>>>
    fun connect(bleDevice:AylaBLEWiFiSetupDevice):Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>>
    fun exitSetup(successListener: (Any) -> Unit, errorListener: (AylaError) -> Unit)
    /**
     * Returns the connect-status characteristic, which lets the caller read how the device's Wi-Fi
     * join went.
     */
    fun connectToDevice(result: AylaWifiScanResults.Result, ssid: String, wifiPassword: String,timeOut:Int): Observable<NetworkResponse<AylaConnectStatusCharacteristic>>
    fun generateSetupToken(): String
    fun registerSelectedDevice(device: AylaDevice)
    fun updateDeviceNameAndProceed(deviceName:String,timezone:String,tzId:String,_setup:AylaDevice?,itemName:String?):Observable<NameUpdateResult>
    fun fetchUserconsentOtaJobs()
    /**
     * deviceName defaults to an empty string, so a caller that omits it must pass prefix as a
     * named argument.
     */
    fun isNameUpdated(deviceName: String = "",prefix:String): Observable<Boolean>
    fun removeDevice(): Observable<Boolean>
    fun setDeviceForOTAUpdate(otaDevice: OTADevice)
    fun updateProductName(device: AylaDevice,
                          newName: String): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>>
    fun setBleMeshDevice(aylaBLEWiFiSetupDevice:AylaBLEWiFiSetupDevice)
    fun resetPairingState()
    /**
     * A synchronous check, unlike isOTAUpdateNeeded, which exposes the same concern as a stream.
     */
    fun isOTAUpdateRequired():Boolean
    fun checkAndDoOTAUpdate()
    /**
     * Replaces the whole registered-device subject, so anyone still subscribed to the old subject
     * stops receiving later values.
     */
    fun setRegisteredDevice(registeredDevice: BehaviorSubject<Optional<AylaDevice>>)
    fun fetchDeviceTimeZone(deviceID:String): Observable<String>
    fun setDeviceTimeZone(name:String,deviceId: String)
    fun fetchMacAddressMetaData(deviceId: String): Observable<AylaDatum>
    /**
     * Completable: the caller learns only whether the write succeeded, with no value returned.
     */
    fun writeMacAddressMetaData(deviceId: String): Completable
    fun isOTAUpdateNeeded():Observable<Boolean>
    fun isOTAUpdateNeededSubject():BehaviorSubject<Boolean>
    fun setAccessTokenInOTAUsecase(accessToken:String)
    fun fetchCurrentHomeTimeZone(): Observable<String>



}
