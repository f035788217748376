/*
 * Declares the camera setup service contract. It covers opening and closing the BLE Wi-Fi setup
 * session, sending the setup token, registering the device, and then reading or changing the
 * device's time zone and product name. Results come back as Observables of NetworkResponse. The
 * setup object itself is read and replaced as an Observable through getBleWiFiSetup and
 * setBleWiFiSetup.
 */
package com.mitenia.usecaselib_android.features.onboarding.data.services.camera

import com.mitenia.aylasdk.AylaAPIRequest
import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.AylaTimeZone
import com.mitenia.aylasdk.error.AylaError
import com.mitenia.aylasdk.error.PreconditionError
import com.mitenia.aylasdk.setup.AylaBLEWiFiSetup
import com.mitenia.aylasdk.setup.AylaBLEWiFiSetupDevice
import com.mitenia.aylasdk.setup.ble.AylaSetupTokenGattCharacteristic
import com.mitenia.usecaselib_android.features.common.NetworkResponse

import io.reactivex.rxjava3.core.Observable

interface CameraSetupServiceTypeInterface {
    @Throws(PreconditionError::class)
    fun initSetup(): AylaBLEWiFiSetup
    fun register(device: AylaBLEWiFiSetupDevice, setupToken: String, latitude: String? = null, longitude:String? = null): Observable<NetworkResponse<AylaDevice>>
    fun updateTimeZone(device: AylaDevice, selectedTimezone: String): Observable<NetworkResponse<AylaTimeZone>>
    fun updateProductName(device: AylaDevice, newName: String): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>>
    fun fetchTimeZone(device: AylaDevice): Observable<NetworkResponse<AylaTimeZone>>
    /**
     * Token-only overload; because both coordinates default to null, a call such as
     * register(token) resolves here, since the other overload also needs a device.
     */
    fun register(setupToken: String, latitude: String? = null, longitude:String? = null): Observable<NetworkResponse<AylaDevice>>
    fun exitSetup(successListener: (Any) ->Unit, errorListener: (AylaError ) -> Unit)
    fun sendSetupToken(setupToken: String): Observable<NetworkResponse<AylaSetupTokenGattCharacteristic>>
    fun getBleWiFiSetup(): Observable<AylaBLEWiFiSetup>
    fun setBleWiFiSetup(bleWiFiSetup: Observable<AylaBLEWiFiSetup>)
}
