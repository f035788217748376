/*
 * Wraps the callback-based SDK calls used during camera onboarding in RxJava observables. These
 * calls register a BLE setup device with the cloud, rename it, read or set its time zone, and send
 * a setup token over BLE. Each method builds an Observable.create block that emits
 * NetworkResponse.Loading right away. It then turns the SDK success or error listener result into
 * Success or Error. All methods except sendSetupToken reach the device manager through the session
 * named by UsecaseLibraryModule.sessionName. No work starts until subscription, and no emitter
 * here calls onComplete.
 */
package com.mitenia.usecaselib_android.features.onboarding.data.services

import android.util.Log

import com.android.volley.Response
import com.mitenia.aylasdk.AylaAPIRequest
import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.MiteNia
import com.mitenia.aylasdk.AylaTimeZone
import com.mitenia.aylasdk.error.AylaError
import com.mitenia.aylasdk.error.ErrorListener
import com.mitenia.aylasdk.setup.AylaBLEWiFiSetup
import com.mitenia.aylasdk.setup.AylaBLEWiFiSetupDevice
import com.mitenia.aylasdk.setup.AylaRegistrationCandidate
import com.mitenia.aylasdk.setup.AylaSetup
import com.mitenia.aylasdk.setup.ble.AylaSetupTokenGattCharacteristic
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import com.mitenia.usecaselib_android.features.common.NetworkResponse

import io.reactivex.rxjava3.core.Observable

import java.util.Timer
import java.util.TimerTask

class CameraSetupServiceTypeImpl : CameraSetupServiceTypeInterface {
    /**
     * Log tag for every AylaLog call here; simpleName is nullable, so TAG is a String?.
     */
    val TAG = CameraSetupServiceTypeImpl::class.simpleName

    // security types
    val WPA3_PERSONAL_SECURITY_TYPE = "WPA3-Personal"
    /**
     * Each WPA generation accepts two spellings, and getSecurityType maps both spellings to the
     * same SDK type.
     */
    val WPA3_PERSONAL_SECURITY_TYPE_ALTERNATIVE = "WPA3 Personal Mixed"
    val WPA2_PERSONAL_SECURITY_TYPE = "WPA2_Personal"
    val WPA2_PERSONAL_SECURITY_TYPE_ALTERNATIVE = "WPA2-Personal"
    val WPA_SECURITY_TYPE = "WPA"
    val WEP_SECURITY_TYPE = "WEP"

    val DEVICE_NAME_PROPERTY_KEY = "voice_data"
    /**
     * Message sent with the Error when updateProductName gets no request object back from the SDK.
     */
    val UNEXPECTED_ERROR = "UnexpectedError"

    /**
     * Builds a registration candidate from the setup device's DSN, LAN IP and registration type
     * plus the given token. The SDK call runs inside a TimerTask, so Success or Error arrives on
     * the timer's background thread, not on the subscribing thread.
     */
    override fun register(
            device: AylaBLEWiFiSetupDevice,
            setupToken: String,
            latitude: String?,
            longitude: String?
    ): Observable<NetworkResponse<AylaDevice>> {
        return Observable.create<NetworkResponse<AylaDevice>> { emitter ->
            emitter.onNext(NetworkResponse.Loading())
            AylaLog.d(TAG, "registering device")
            val candidate = AylaRegistrationCandidate()
            candidate.dsn = device.dsn
            candidate.lanIp = device.lanIp
            candidate.setupToken = setupToken
            candidate.registrationType = device.registrationType
            // Coordinates are set only as a pair, so latitude "52.1" with a null or empty
            // longitude sets neither on the candidate.
            if (!latitude.isNullOrEmpty() && !longitude.isNullOrEmpty()) {
                candidate.latitude = latitude
                candidate.longitude = longitude
            }
            // Disposing the observable does not cancel this Timer, so the scheduled registration
            // still runs.
            val timer = Timer()
            // registration is started after a delay of 8 seconds
            timer.schedule(
                    object : TimerTask() {
                        override fun run() {
                            // The safe calls make request null when deviceManager or
                            // aylaRegistration is missing. In that case no listener fires, so the
                            // null check below produces the only result emitted.
                            val request = MiteNia.sharedInstance()
                                    .getSessionManager(UsecaseLibraryModule.sessionName)
                                    .deviceManager
                                    ?.aylaRegistration
                                    ?.registerCandidate(
                                            candidate,
                                            { response: AylaDevice ->
                                                AylaLog.d(
                                                        TAG,
                                                        "Device successfully registered"
                                                )
                                                emitter.onNext(NetworkResponse.Success(response))
                                            },
                                            { error: AylaError ->
                                                AylaLog.d(
                                                        TAG,
                                                        "error during registration: \n" + error
                                                )
                                                emitter.onNext(
                                                        NetworkResponse.Error(
                                                                error,
                                                                error.localizedMessage
                                                        )
                                                )
                                            }
                                    )
                            if (request == null) {
                                AylaLog.d(TAG, "deviceManager null")
                                emitter.onNext(NetworkResponse.Error(null, ""))
                            }
                        }
                    },
                    8000
            )
        }
    }

    /**
     * Renames the manager's device that has the same DSN. The success listener ignores the SDK
     * response and emits a fixed Success value.
     */
    override fun updateProductName(
            device: AylaDevice,
            newName: String
    ): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
        return Observable.create<NetworkResponse<AylaAPIRequest.EmptyResponse>> { emitter ->
            emitter.onNext(NetworkResponse.Loading())
            val successListener = Response.Listener<AylaAPIRequest.EmptyResponse> { response ->
                emitter.onNext(NetworkResponse.Success("success"))
            }
            // This Error carries only the message and passes null in place of the AylaError.
            val errorListener = ErrorListener { error ->
                AylaLog.d(TAG, "error during name change: \n" + error.toString())
                emitter.onNext(
                        NetworkResponse.Error(
                                null,
                                error.localizedMessage
                        )
                )
            }

            // userRequest is null when the manager knows no device with that DSN, or when
            // updateProductName returns no request.
            val userRequest: AylaAPIRequest<*>? =
                    MiteNia.sharedInstance()
                            .getSessionManager(UsecaseLibraryModule.sessionName)
                            .deviceManager
                            .deviceWithDSN(device.dsn)
                            ?.updateProductName(newName, successListener, errorListener)

            if (userRequest == null) {
                emitter.onNext(NetworkResponse.Error(null, UNEXPECTED_ERROR))
            }
        }
    }

    /**
     * Reads the time zone of the manager's device with the given DSN, not of the passed object
     * itself. If no such device is found, only Loading is emitted.
     */
    override fun fetchTimeZone(
            device: AylaDevice
    ): Observable<NetworkResponse<AylaTimeZone>> {
        return Observable.create<NetworkResponse<AylaTimeZone>> { emitter ->
            emitter.onNext(NetworkResponse.Loading())
            val successListener = Response.Listener<AylaTimeZone> {
                emitter.onNext(NetworkResponse.Success(it))
            }

            // Unlike updateTimeZone, this Error carries no AylaError, only its localized message.
            val errorListener = ErrorListener { error ->
                AylaLog.d(TAG, "Device timezone update failed: \n$error")
                emitter.onNext(NetworkResponse.Error(null, error.localizedMessage))
            }

            Log.d("FFFFF", "${device.deviceName}M")
            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName).deviceManager.deviceWithDSN(device.dsn)?.let {
                Log.d("FFFFF", "${it.deviceName}N")
                it.fetchTimeZone(successListener, errorListener)
            }
        }
    }

    /**
     * Looks up the device by DSN as fetchTimeZone does and passes selectedTimezone to the SDK
     * unchanged. Success carries the time zone object the SDK returns.
     */
    override fun updateTimeZone(
            device: AylaDevice,
            selectedTimezone: String
    ): Observable<NetworkResponse<AylaTimeZone>> {
        return Observable.create<NetworkResponse<AylaTimeZone>> { emitter ->
            emitter.onNext(NetworkResponse.Loading())
            val successListener = Response.Listener<AylaTimeZone> {
                emitter.onNext(NetworkResponse.Success(it))
                AylaLog.d(TAG, "Device timezone updated to $selectedTimezone")
            }
            val errorListener = ErrorListener { error ->
                AylaLog.d(TAG, "this is the error: \n" + error.toString())
                emitter.onNext(NetworkResponse.Error(error, error.localizedMessage))
            }
            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName).deviceManager.deviceWithDSN(device.dsn)?.let {
                it.updateTimeZone(selectedTimezone, successListener, errorListener)
            }
        }
            }

            /**
             * Writes the token through the given BLE setup object with no session or
             * device-manager lookup, so it works without the shared session.
             */
            override fun sendSetupToken(
            setup: AylaBLEWiFiSetup,
            setupToken: String
    ): Observable<NetworkResponse<AylaSetupTokenGattCharacteristic>> {
        return Observable.create<NetworkResponse<AylaSetupTokenGattCharacteristic>> { emitter ->
            emitter.onNext(NetworkResponse.Loading())
            val successListener = Response.Listener<AylaSetupTokenGattCharacteristic> {
                AylaLog.d(TAG, "setup token received by device")
                emitter.onNext(NetworkResponse.Success(it))
            }

            val errorListener = ErrorListener { error ->
                AylaLog.d(TAG, error.message.toString())
                emitter.onNext(NetworkResponse.Error(error, error.localizedMessage))
            }
            setup.sendSetupToken(setupToken, successListener, errorListener)
        }
            }

    /**
     * Matches the label exactly and case-sensitively, so "WPA2-Personal" and "WPA2_Personal" both
     * give WPA2, while "wpa2" or null fall through to NONE.
     */
    private fun getSecurityType(securityType: String?): AylaSetup.WifiSecurityType {
        // maps a security type name to its constant
        return when (securityType) {
            WPA3_PERSONAL_SECURITY_TYPE, WPA3_PERSONAL_SECURITY_TYPE_ALTERNATIVE -> AylaSetup.WifiSecurityType.WPA3
            WPA2_PERSONAL_SECURITY_TYPE, WPA2_PERSONAL_SECURITY_TYPE_ALTERNATIVE -> AylaSetup.WifiSecurityType.WPA2
            WPA_SECURITY_TYPE -> AylaSetup.WifiSecurityType.WPA
            WEP_SECURITY_TYPE -> AylaSetup.WifiSecurityType.WEP
            else -> AylaSetup.WifiSecurityType.NONE
        }
    }
}
