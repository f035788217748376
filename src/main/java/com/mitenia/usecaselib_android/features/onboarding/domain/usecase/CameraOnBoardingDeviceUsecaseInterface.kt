/*
 * Declares what a camera onboarding use case offers: streams for the device being set up, its
 * name, onboarding status and OTA need, plus calls that register the device, rename it, write
 * metadata and read or set time zones. Several state values come as a BehaviorSubject paired with
 * an Observable, so one side pushes values and subscribers get the latest value as soon as they
 * subscribe. Network work returns Observable<NetworkResponse<T>> or Completable, so callers handle
 * results asynchronously.
 */
package com.mitenia.usecaselib_android.features.onboarding.domain.usecase

import androidx.datastore.preferences.protobuf.Empty
import com.mitenia.aylasdk.AylaAPIRequest
import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.AylaTimeZone
import com.mitenia.aylasdk.error.AylaError
import com.mitenia.aylasdk.error.PreconditionError
import com.mitenia.aylasdk.setup.AylaBLEWiFiSetup
import com.mitenia.usecaselib_android.features.common.FormValidationResult
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import com.mitenia.usecaselib_android.features.onboarding.data.entities.NameUpdateResult
import com.mitenia.usecaselib_android.features.otaupdate.OnboardConstants
import com.mitenia.usecaselib_android.wrapper.Optional
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

interface CameraOnBoardingDeviceUsecaseInterface {
    var deviceToBeRegistered: AylaDevice?
    val devName: Observable<String>
    val selectedDeviceToOnboardSubject: BehaviorSubject<AylaDevice>
    val selectedDeviceToOnboard: Observable<AylaDevice>
    val updateName: Observable<Boolean>
    fun fetchTimeZone(device: AylaDevice): Observable<NetworkResponse<AylaTimeZone>>
    fun updateTimeZone(device: AylaDevice, selectedTimeZone: String): Observable<NetworkResponse<AylaTimeZone>>
    /**
     * A var, so callers may swap the whole subject; the Optional wrapper lets it hold an absent
     * device, since RxJava 3 subjects cannot emit null.
     */
    var registeredDevice: BehaviorSubject<Optional<AylaDevice>>
    val setupToken: String
    val connectedBLEName: Observable<String>
    val onboardingStatus: Observable<OnboardConstants.OnboardingStatus>
    val onboardingStatusPublisher: BehaviorSubject<OnboardConstants.OnboardingStatus>
    fun addDeviceToHome(): Completable
    /**
     * Latitude and longitude are nullable here, while OnBoardingDeviceUsecaseInterface.register
     * takes them non-null and also takes the BLE setup device.
     */
    fun register(setUpToken: String, latitude: String?, longitude: String?): Observable<NetworkResponse<AylaDevice>>
    fun updateDeviceName(name: String, deviceID: String?): Observable<Boolean>
    fun writeMetaData(deviceID: String, value: String, key: String) : Completable
    fun setDeviceMetaData(key: String, deviceID: String, value: String): Completable
    fun validateDeviceName(name: String): FormValidationResult<Empty>?
    @Throws(PreconditionError::class)
    fun initSetup(): AylaBLEWiFiSetup?
    fun exitSetup(successListener: (Any) -> Unit, errorListener: (AylaError) -> Unit)
    fun generateSetupToken(): String
    /**
     * Folds the name and time-zone update into one NameUpdateResult stream; _setup and itemName
     * may be null.
     */
    fun updateDeviceNameAndProceed(deviceName:String,timezone:String,tzId:String,_setup:AylaDevice?,itemName:String?):Observable<NameUpdateResult>
    fun removeDevice(): Observable<Boolean>
    fun updateProductName(device: AylaDevice,
                          newName: String): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>>
    fun fetchDeviceTimeZone(deviceID:String): Observable<String>
    fun setDeviceTimeZone(name:String,deviceId: String)
    /**
     * Read side of isOTAUpdateNeededSubject, which is declared right below it.
     */
    val isOTAUpdateNeeded: Observable<Boolean>
    val isOTAUpdateNeededSubject: BehaviorSubject<Boolean>
    fun fetchCurrentHomeTimeZone(): Observable<String>
}
