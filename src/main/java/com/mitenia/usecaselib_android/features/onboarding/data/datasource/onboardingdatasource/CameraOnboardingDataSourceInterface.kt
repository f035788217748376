/*
 * Declares the data-source contract for camera onboarding. It covers device registration, time
 * zone and name updates, sending the BLE setup token, starting and exiting setup, name validation
 * and device metadata. Network calls return Observables of NetworkResponse, metadata writes return
 * Completables, and exitSetup reports through callbacks.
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
import com.mitenia.aylasdk.setup.ble.AylaSetupTokenGattCharacteristic
import com.mitenia.usecaselib_android.common.ValidationsUtility
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import com.mitenia.usecaselib_android.wrapper.Optional
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

internal interface CameraOnboardingDataSourceInterface {


    /**
     * Stream of the registered device, wrapped in Optional, that callers subscribe to for the
     * latest value.
     */
    var registeredDevice: BehaviorSubject<Optional<AylaDevice>>


    /**
     * latitude and longitude default to null, so callers may register with only the device and
     * token.
     */
    fun register(
        device: AylaBLEWiFiSetupDevice,
        setupToken: String,
        latitude: String? = null, longitude: String? = null
    ):Observable<NetworkResponse<AylaDevice>>

    /**
     * Unlike the other overload, latitude and longitude have no defaults and must be passed, even
     * as null.
     */
    fun register(
        setUpToken: String,
        latitude: String?,
        longitude: String?
    ):Observable<NetworkResponse<AylaDevice>>

    fun fetchTimeZone(registerDevice: AylaDevice): Observable<NetworkResponse<AylaTimeZone>>

    fun updateTimeZone(
        device: AylaDevice,
        selectedTimezone: String
    ): Observable<NetworkResponse<AylaTimeZone>>

    fun updateProductName(
        device: AylaDevice,
        newName: String
    ): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>>

    fun sendSetupToken(setupToken: String): Observable<NetworkResponse<AylaSetupTokenGattCharacteristic>>

    @Throws(PreconditionError::class)
    fun initSetup(): AylaBLEWiFiSetup

    /**
     * Results arrive through the two callbacks rather than a return value.
     */
    fun exitSetup(
        successListener: ((p0: Any) -> Unit),
        errorListener: ((p0: AylaError) -> Unit)
    )

    fun validateDeviceName(name: String): ValidationsUtility.ValidationConstants

    /**
     * The parameter order differs from setDeviceMetaData, which takes key first, so check the
     * order when switching between them.
     */
    fun writeMetaData(deviceID: String, value: String, key: String): Completable

    fun generateSetupToken():String
    fun getSetupToken(): String
    fun setDeviceMetaData(key: String, deviceID: String, value: String): Completable

    fun fetchMacAddressMetaData(key: String, deviceId: String): Observable<AylaDatum>
}
