/*
 * Declares the camera onboarding repository. It covers the setup session lifecycle, setup-token
 * generation and lookup, registration, time zone and name updates, name validation, metadata
 * writes, and the registered device held as a BehaviorSubject of Optional. Token, validation and
 * initSetup calls return values directly, and exitSetup reports through callbacks. Registration
 * and device updates return Observables, and metadata writes return Completables.
 */
package com.mitenia.usecaselib_android.features.onboarding.domain.repository

import com.mitenia.aylasdk.AylaAPIRequest
import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.AylaTimeZone
import com.mitenia.aylasdk.error.AylaError
import com.mitenia.aylasdk.error.PreconditionError
import com.mitenia.aylasdk.setup.AylaBLEWiFiSetup
import com.mitenia.aylasdk.setup.AylaBLEWiFiSetupDevice
import com.mitenia.usecaselib_android.common.ValidationsUtility
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import com.mitenia.usecaselib_android.wrapper.Optional

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

interface CameraOnBoardingDeviceRepositoryInterface{
    fun getRegisteredDevice(): BehaviorSubject<Optional<AylaDevice>>
    fun register(
        device: AylaBLEWiFiSetupDevice,
        setupToken: String, latitude: String? = null, longitude:String? = null
    ): Observable<NetworkResponse<AylaDevice>>
    /**
     * Unlike the device overload above, this one declares no defaults, and Kotlin implementations
     * cannot add them, so every call must supply both coordinates.
     */
    fun register(setUpToken: String, latitude: String?, longitude:String?): Observable<NetworkResponse<AylaDevice>>
    fun fetchTimeZone(device: AylaDevice): Observable<NetworkResponse<AylaTimeZone>>
    fun updateTimeZone(device: AylaDevice,selectedTimezone:String): Observable<NetworkResponse<AylaTimeZone>>
    fun updateProductName(device: AylaDevice,newName:String): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>>
    @Throws(PreconditionError::class)
    fun initSetup(): AylaBLEWiFiSetup
    fun exitSetup(successListener: (Any) ->Unit, errorListener: (AylaError ) -> Unit)
    fun validateDeviceName(name: String):ValidationsUtility.ValidationConstants
    fun generateSetupToken():String
    fun getSetupToken():String
    fun setDeviceMetaData(key: String, deviceID: String, value: String): Completable
    fun setRegisteredDevice(value: BehaviorSubject<Optional<AylaDevice>>)
    fun writeMetaData(deviceID: String, value: String, key: String): Completable

}
