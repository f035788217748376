/*
 * Wraps Ayla SDK setup and device-manager calls for camera onboarding as RxJava Observables. Each
 * Observable first emits NetworkResponse.Loading, then a Success, an Error item or a stream error
 * from the SDK callbacks. A single AylaBLEWiFiSetup is created lazily by initSetup, published
 * through a BehaviorSubject and reused by sendSetupToken and exitSetup, so initSetup has to run
 * before those two. Registration, naming and time-zone calls look up the session manager by
 * UsecaseLibraryModule.sessionName on each subscription. Each Observable is cold: its body, and so
 * the SDK request, runs again for every subscriber.
 */
package com.mitenia.usecaselib_android.features.onboarding.data.services.camera

import android.content.Context
import android.util.Log
import com.mitenia.aylasdk.AylaAPIRequest
import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.MiteNia
import com.mitenia.aylasdk.AylaTimeZone
import com.mitenia.aylasdk.error.AylaError
import com.mitenia.aylasdk.error.PreconditionError
import com.mitenia.aylasdk.setup.AylaBLEWiFiSetup
import com.mitenia.aylasdk.setup.AylaBLEWiFiSetupDevice
import com.mitenia.aylasdk.setup.AylaRegistrationCandidate
import com.mitenia.aylasdk.setup.AylaSetup
import com.mitenia.aylasdk.setup.ble.AylaSetupTokenGattCharacteristic
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.Timer
import java.util.TimerTask

class CameraSetupService(private val context: Context) :
    CameraSetupServiceTypeInterface {
    /**
     * Held for the whole service lifetime; reading it before initSetup throws
     * UninitializedPropertyAccessException, which is why exitSetup checks isInitialized first.
     */
    lateinit var setup: AylaBLEWiFiSetup
    val TAG = CameraSetupService::class.simpleName
    /**
     * Returns the subject itself, so subscribers get the current setup at once if initSetup has
     * run, and nothing until then.
     */
    override fun getBleWiFiSetup(): Observable<AylaBLEWiFiSetup> {
        return bleWiFisetupSubject
    }

    override fun setBleWiFiSetup(value: Observable<AylaBLEWiFiSetup>) {

    }

    @Throws(PreconditionError::class)
    override fun initSetup(): AylaBLEWiFiSetup {
        // Checking isInitialized makes repeated calls return the same instance and publish it
        // once; the annotation above declares PreconditionError as thrown for Java callers.
        if(!this::setup.isInitialized) {
            setup = AylaBLEWiFiSetup(
                context,
                MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
            )
            bleWiFisetupSubject.onNext(setup)
        }

        return setup
    }

    /**
     * A BehaviorSubject keeps the last setup pushed by initSetup and replays it to every new
     * subscriber.
     */
    private var bleWiFisetupSubject: BehaviorSubject<AylaBLEWiFiSetup> =
        BehaviorSubject.create<AylaBLEWiFiSetup>()

    /**
     * Strings matched by getSecurityType; the comparison is exact and case-sensitive, so spelling
     * and separators must match.
     */
    val WPA3_PERSONAL_SECURITY_TYPE = "WPA3-Personal"
    val WPA3_PERSONAL_SECURITY_TYPE_ALTERNATIVE = "WPA3 Personal Mixed"
    val WPA2_PERSONAL_SECURITY_TYPE = "WPA2_Personal"
    val WPA2_PERSONAL_SECURITY_TYPE_ALTERNATIVE = "WPA2-Personal"
    val WPA_SECURITY_TYPE = "WPA"
    val WEP_SECURITY_TYPE = "WEP"
    val DEVICE_NAME_PROPERTY_KEY = "voice_data"

    // errors
    val UNEXPECTED_ERROR = "UnexpectedError"

    override fun register(
        device: AylaBLEWiFiSetupDevice,
        setupToken: String,
        latitude: String?,
        longitude: String?
    ): Observable<NetworkResponse<AylaDevice>> {
        // Captured so the listeners created inside the timer task receive this service rather than
        // the TimerTask.
        val service = this

        val observable = Observable.create<NetworkResponse<AylaDevice>> { emitter ->
            emitter.onNext(NetworkResponse.Loading())
            AylaLog.d(TAG, "registering device")
            val candidate = AylaRegistrationCandidate()
            candidate.dsn = device.dsn
            candidate.lanIp = device.lanIp
            candidate.setupToken = setupToken
            candidate.registrationType = device.registrationType
            // Location is attached only as a pair: if either value is null or empty, neither is
            // set, e.g. latitude "12.5" with longitude "" sends no location.
            if (latitude.isNullOrEmpty().not() && longitude.isNullOrEmpty().not()) {
                candidate.latitude = latitude
                candidate.longitude = longitude
            }

            // The request is delayed by 8000 ms and runs on the Timer's own background thread, so
            // the listeners call the emitter from that thread, not the subscriber's; each
            // subscription creates a new Timer.
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    val session = MiteNia.sharedInstance()
                        .getSessionManager(UsecaseLibraryModule.sessionName)
                    if (session != null) {
                        val deviceManager = session.deviceManager
                        val aylaRegistration: AylaAPIRequest<*>? =
                            deviceManager?.aylaRegistration?.registerCandidate(
                                candidate,
                                RegistrationSuccessListener(service, emitter),
                                RegistrationErrorListener(emitter, service)
                            )

                        // A null request means deviceManager or aylaRegistration was null, since
                        // the safe calls short-circuit; the stream is then ended with an error.
                        if (aylaRegistration == null) {
                            AylaLog.d(TAG, "deviceManager is null")
                            emitter.onError(Exception())
                        }
                    } else {
                        AylaLog.e(TAG, "session is null")
                        emitter.onError(InternalError("session null"))
                    }
                }
            }, 8000)

        }

        return observable
    }

    /**
     * This overload registers with APMode and sets no DSN or LAN IP, so the candidate carries only
     * the setup token and location, and the request starts at once instead of after a delay.
     */
    override fun register(
        setupToken: String,
        latitude: String?,
        longitude: String?
    ): Observable<NetworkResponse<AylaDevice>> {


        val observable: Observable<NetworkResponse<AylaDevice>> =
            Observable.create { emitter: ObservableEmitter<NetworkResponse<AylaDevice>> ->
                emitter.onNext(NetworkResponse.Loading())
                // Failures while reaching the registration object are caught and forwarded to the
                // emitter as stream errors.
                try {
                    val aylaRegistration =
                        MiteNia.sharedInstance()
                            .getSessionManager(UsecaseLibraryModule.sessionName)
                            .deviceManager.aylaRegistration
                    // Unlike the device-based overload, each coordinate is set on its own whenever
                    // it is non-null, so an empty string is still passed on.
                    val candidate = AylaRegistrationCandidate()
                    candidate.registrationType=AylaDevice.RegistrationType.APMode
                    candidate.setupToken = setupToken
                    // If latitude/longitude are provided, set them on the candidate.
                    if (latitude != null) candidate.latitude = latitude
                    if (longitude != null) candidate.longitude = longitude

                    aylaRegistration.registerCandidate(
                        candidate,
                        { device ->
                            emitter.onNext(NetworkResponse.Success(device))
                        },
                        { error -> emitter.onError(error) })

                } catch (e: Exception) {
                    emitter.onError(e)
                }

            }
        return observable
    }

    override fun updateProductName(
        device: AylaDevice,
        newName: String
    ): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
        val observable =
            Observable.create<NetworkResponse<AylaAPIRequest.EmptyResponse>> { emitter ->
                emitter.onNext(NetworkResponse.Loading())
                val deviceManager = MiteNia.sharedInstance()
                    .getSessionManager(UsecaseLibraryModule.sessionName)
                    .deviceManager

                // The device is looked up again in the device manager by DSN, so the call runs on
                // the manager's instance; if the lookup gives null, the elvis branch below ends
                // the stream with UNEXPECTED_ERROR.
                val retrievedDevice = deviceManager.deviceWithDSN(device.dsn)
                retrievedDevice?.updateProductName(
                    newName,
                    { response ->
                        emitter.onNext(NetworkResponse.Success("success"))
                    },
                    { error ->
                        AylaLog.d(TAG, "error during name change: " + '\n' + error)
                        emitter.onError(error)
                    }) ?: emitter.onError(Exception(UNEXPECTED_ERROR))
            }

        return observable
    }

    override fun fetchTimeZone(
        device: AylaDevice
    ): Observable<NetworkResponse<AylaTimeZone>> {
        val observable = Observable.create<NetworkResponse<AylaTimeZone>> { emitter ->
            emitter.onNext(NetworkResponse.Loading())
            Log.d("FFFFF", device.deviceName +"M")
            val deviceManager = MiteNia.sharedInstance()
                .getSessionManager(UsecaseLibraryModule.sessionName)
                .deviceManager
                    // TimeZone
                    val retrievedDevice = deviceManager.deviceWithDSN(device.dsn)
                    if (retrievedDevice != null) {
                        Log.d("FFFFF", retrievedDevice.deviceName+"N")
                        retrievedDevice.fetchTimeZone({
                                timeZone ->
                            emitter.onNext(NetworkResponse.Success(timeZone))
                        },{ error ->
                            AylaLog.d(TAG, "Device timezone update failed: " + '\n' + error)
                            // Failure here emits NetworkResponse.Error as a normal item instead of
                            // calling onError, so subscribers handle it in onNext and the stream
                            // stays open, unlike updateTimeZone.
                            emitter.onNext(NetworkResponse.Error(null, message = error.localizedMessage))
                        })
                    }


        }

        return observable
    }

    override fun updateTimeZone(
        device: AylaDevice,
        selectedTimezone: String
    ): Observable<NetworkResponse<AylaTimeZone>> {
        val observable = Observable.create<NetworkResponse<AylaTimeZone>> { emitter ->
            emitter.onNext(NetworkResponse.Loading())
            val deviceManager = MiteNia.sharedInstance()
                .getSessionManager(UsecaseLibraryModule.sessionName)
                .deviceManager
            // TimeZone
            val retrievedDevice = deviceManager.deviceWithDSN(device.dsn)
            if (retrievedDevice != null) {
                // selectedTimezone goes to the SDK unchanged; the success item carries the
                // AylaTimeZone the SDK returns.
                retrievedDevice.updateTimeZone(selectedTimezone,
                    { timeZone ->
                        emitter.onNext(NetworkResponse.Success(timeZone))
                        AylaLog.d(TAG, "Device timezone updated to $selectedTimezone")
                    },
                    { error ->
                        AylaLog.d(TAG, "this is the error: " + '\n' + error)
                        emitter.onError(error)
                    }
                )
            }
        }
        return observable
    }

    override fun sendSetupToken(setupToken: String)
            : Observable<NetworkResponse<AylaSetupTokenGattCharacteristic>> {
        return Observable.create { emitter ->
            emitter.onNext(NetworkResponse.Loading())
            // Uses the shared setup, so initSetup must have been called before subscribing.
            setup.sendSetupToken(setupToken,
                { characteristic ->
                    AylaLog.d(TAG, "setup token $setupToken received by device")
                    // The !! requires the SDK to deliver a non-null characteristic; a null one
                    // throws NullPointerException inside the callback.
                    emitter.onNext(NetworkResponse.Success(characteristic!!))
                },
                { error ->
                    AylaLog.d(TAG, error.message.toString())
                    emitter.onError(error)
                }
            )
        }
    }

    override fun exitSetup(
        successListener: (Any) -> Unit,
        errorListener: (AylaError) -> Unit
    ) {
        // With no setup or no connected setup device, the method returns without calling either
        // listener.
        if (this::setup.isInitialized && setup.setupDevice != null) {
            // The device is unpaired before the setup session is exited.
            setup.setupDevice.unPair()
            setup.exitSetup(
                { response ->
                    successListener(
                        response
                    )
                }
            ) { error ->
                errorListener(
                    error
                )
            }
        }
    }

    /**
     * Maps a security label to the SDK enum by exact match, falling through to NONE. For example
     * "WPA2-Personal" gives WPA2 and "WPA3 Personal Mixed" gives WPA3, while "wpa2-personal" or
     * null give NONE, because the nullable equals is case-sensitive and returns false for null.
     */
    private fun getSecurityType(securityType: String?): AylaSetup.WifiSecurityType {
        if (securityType.equals(WPA3_PERSONAL_SECURITY_TYPE)
            || securityType.equals(WPA3_PERSONAL_SECURITY_TYPE_ALTERNATIVE)
        ) {
            return AylaSetup.WifiSecurityType.WPA3
        } else if (securityType.equals(WPA2_PERSONAL_SECURITY_TYPE)
            || securityType.equals(WPA2_PERSONAL_SECURITY_TYPE_ALTERNATIVE)
        ) {
            return AylaSetup.WifiSecurityType.WPA2
        } else if (securityType.equals(WPA_SECURITY_TYPE)) {
            return AylaSetup.WifiSecurityType.WPA
        }
        return if (securityType.equals(WEP_SECURITY_TYPE)) {
            AylaSetup.WifiSecurityType.WEP
        } else {
            AylaSetup.WifiSecurityType.NONE
        }
    }
}
