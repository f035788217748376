/*
 * Declares the camera onboarding operations: registering a BLE setup device with the cloud,
 * renaming it, fetching or setting its time zone, and sending a setup token over BLE. Each
 * operation returns an Observable of NetworkResponse that wraps the SDK result type.
 */
package com.mitenia.usecaselib_android.features.onboarding.data.services

import com.mitenia.aylasdk.AylaAPIRequest
import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.AylaTimeZone
import com.mitenia.aylasdk.setup.AylaBLEWiFiSetup
import com.mitenia.aylasdk.setup.AylaBLEWiFiSetupDevice
import com.mitenia.aylasdk.setup.ble.AylaSetupTokenGattCharacteristic
import com.mitenia.usecaselib_android.features.common.NetworkResponse

import io.reactivex.rxjava3.core.Observable

interface CameraSetupServiceTypeInterface {

    /**
     * Latitude and longitude default to null, so callers may omit them; the implementation sets
     * them only when both are non-empty.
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
    fun fetchTimeZone(
            device: AylaDevice,
    ): Observable<NetworkResponse<AylaTimeZone>>
    fun updateTimeZone(
        device: AylaDevice,
        selectedTimezone: String
    ): Observable<NetworkResponse<AylaTimeZone>>
    fun sendSetupToken(
            setup: AylaBLEWiFiSetup,
            setupToken: String
    ): Observable<NetworkResponse<AylaSetupTokenGattCharacteristic>>
}
