/*
 * Turns the SDK's callback-based BLE Wi-Fi setup and device calls into cold Observables. Each
 * subscription emits Loading and runs the SDK call, then either emits Success and completes or
 * ends with the SDK error. A single AylaBLEWiFiSetup is created lazily by initSetup, shared by
 * every step and the connection listener, and published on bleWiFiSetup. Registration and the
 * per-device name and time zone calls go through the session's device manager instead, so they
 * never create the setup.
 */
package com.mitenia.usecaselib_android.features.onboarding.data.services.bleservices

import android.content.Context
import com.mitenia.aylasdk.AylaAPIRequest
import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.AylaTimeZone
import com.mitenia.aylasdk.MiteNia
import com.mitenia.aylasdk.error.AylaError
import com.mitenia.aylasdk.error.PreconditionError
import com.mitenia.aylasdk.setup.AylaBLEWiFiSetup
import com.mitenia.aylasdk.setup.AylaBLEWiFiSetupDevice
import com.mitenia.aylasdk.setup.AylaRegistrationCandidate
import com.mitenia.aylasdk.setup.AylaSetup
import com.mitenia.aylasdk.setup.AylaWifiScanResults
import com.mitenia.aylasdk.setup.ble.AylaConnectStatusCharacteristic
import com.mitenia.aylasdk.setup.ble.AylaSetupTokenGattCharacteristic
import com.mitenia.aylasdk.setup.ble.listeners.OnConnectStatusChangedListener
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Wraps the SDK's BLE Wi-Fi setup (scan, connect, setup token, Wi-Fi list and credentials,
 * cloud confirmation) and device registration in Observables. Each step emits Loading, then its
 * result, then completes; an SDK error ends the stream with that error (a scan error comes as
 * NetworkResponse.Error, as the scan's observers take it).
 */
class BLEWifiSetupService(private val context: Context) : BLEWiFiSetupServiceTypeInterface {
    /**
     * Log tag used when a step fails.
     */
    val TAG = BLEWifiSetupService::class.simpleName
    /**
     * Null until the first initSetup. It is kept after exitSetup, so later steps reuse the same
     * object.
     */
    private var setup: AylaBLEWiFiSetup? = null
    /**
     * Empty until the setup exists, then replays it to late subscribers.
     */
    private val bleWiFiSetupSubject: BehaviorSubject<AylaBLEWiFiSetup> = BehaviorSubject.create()

    /**
     * Always returns the subject; the empty setter drops any assignment.
     */
    override var bleWiFiSetup: Observable<AylaBLEWiFiSetup>
        get() = bleWiFiSetupSubject
        set(value) {}

    /** Creates the setup once; later calls return the same one. */
    @Throws(PreconditionError::class)
    override fun initSetup(): AylaBLEWiFiSetup {
        // If construction throws PreconditionError, nothing is stored or published and the next
        // call tries again. Inside a step the throw becomes the stream's error, because
        // Observable.create passes exceptions thrown in its body to onError.
        return setup ?: AylaBLEWiFiSetup(
            context,
            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
        ).also {
            setup = it
            bleWiFiSetupSubject.onNext(it)
        }
    }

    /**
     * Shared shape of the BLE steps. Loading goes out first, then work receives the lazily created
     * setup and the emitter, and whatever work returns is ignored. Every new subscription, a retry
     * included, runs the SDK call again.
     */
    private fun <T : Any> step(
        work: (AylaBLEWiFiSetup, ObservableEmitter<NetworkResponse<T>>) -> Any?
    ): Observable<NetworkResponse<T>> = Observable.create { emitter ->
        emitter.onNext(NetworkResponse.Loading())
        work(initSetup(), emitter)
    }

    /**
     * Takes Any? so SDK callbacks of any result type can hand their value in unchanged.
     */
    private fun <T> ObservableEmitter<NetworkResponse<T>>.success(value: Any?) {
        onNext(NetworkResponse.Success(value))
        onComplete()
    }

    /**
     * tryOnError, unlike onError, does not pass the error to the global RxJava handler once the
     * subscriber has disposed.
     */
    private fun ObservableEmitter<*>.fail(error: Throwable) {
        AylaLog.e(TAG, "BLE setup step failed: ${error.message}")
        tryOnError(error)
    }

    /**
     * The only step whose failure stays inside the stream: the error becomes a
     * NetworkResponse.Error value followed by completion, not a stream error. The second argument
     * to scanForDevices is passed as null.
     */
    override fun scanDevices(time: Int): Observable<NetworkResponse<List<AylaBLEWiFiSetupDevice>>> =
        step { setup, emitter ->
            setup.scanForDevices(time, null, { emitter.success(it) }, {
                emitter.onNext(NetworkResponse.Error(it, it.message))
                emitter.onComplete()
            })
        }

    override fun connect(bleDevice: AylaBLEWiFiSetupDevice): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>> =
        step { setup, emitter ->
            setup.connectToBLEDevice(bleDevice, { emitter.success(it) }, { emitter.fail(it) })
        }

    override fun sendSetupToken(setupToken: String): Observable<NetworkResponse<AylaSetupTokenGattCharacteristic>> =
        step { setup, emitter ->
            setup.sendSetupToken(setupToken, { emitter.success(it) }, { emitter.fail(it) })
        }

    /**
     * The timeout is handed to the SDK as it is.
     */
    override fun fetchAccessPoints(timeout: Int): Observable<NetworkResponse<AylaWifiScanResults>> =
        step { setup, emitter ->
            setup.fetchDeviceAccessPoints(timeout, { emitter.success(it) }, { emitter.fail(it) })
        }

    /** Sends the credentials for the chosen network; a wrong key ends in the SDK's error. */
    override fun connectToDevice(
        result: AylaWifiScanResults.Result,
        ssid: String,
        wifiPassword: String,
        timeout: Int
    ): Observable<NetworkResponse<AylaConnectStatusCharacteristic>> = step { setup, emitter ->
        setup.connectDeviceToService(
            ssid, wifiPassword, getSecurityType(result.security), timeout,
            { emitter.success(it) }, { emitter.fail(it) })
    }

    /**
     * The device is matched by its DSN and setupToken, with timeOut passed on to the SDK.
     */
    override fun confirmConnnectionFromDevice(
        device: AylaBLEWiFiSetupDevice,
        setupToken: String,
        timeOut: Int
    ): Observable<NetworkResponse<AylaBLEWiFiSetupDevice>> = step { setup, emitter ->
        setup.confirmDeviceConnected(timeOut, device.dsn, setupToken,
            { emitter.success(it) }, { emitter.fail(it) })
    }

    /** Registers the device found over BLE by its DSN and LAN address. */
    override fun register(
        device: AylaBLEWiFiSetupDevice,
        setupToken: String,
        latitude: String?,
        longitude: String?
    ): Observable<NetworkResponse<AylaDevice>> = Observable.create { emitter ->
        emitter.onNext(NetworkResponse.Loading())
        // Not built through step, because registration uses the session's device manager and needs
        // no BLE setup.
        val candidate = AylaRegistrationCandidate()
        candidate.dsn = device.dsn
        candidate.lanIp = device.lanIp
        candidate.setupToken = setupToken
        candidate.registrationType = device.registrationType
        // The coordinates go only as a pair. For example, latitude "12.5" with longitude "" or
        // null sends neither.
        if (latitude.isNullOrEmpty().not() && longitude.isNullOrEmpty().not()) {
            candidate.latitude = latitude
            candidate.longitude = longitude
        }
        // Null when there is no session under UsecaseLibraryModule.sessionName, or when that
        // session has no device manager.
        val registration = MiteNia.sharedInstance()
            .getSessionManager(UsecaseLibraryModule.sessionName)?.deviceManager?.aylaRegistration
        // A missing session becomes a stream error, so the retries in OnboardingDataSource also
        // apply to it.
        if (registration == null) {
            emitter.fail(PreconditionError("No session to register the device with"))
        } else {
            registration.registerCandidate(candidate, { emitter.success(it) }, { emitter.fail(it) })
        }
    }

    /**
     * Prefers the device manager's instance with the same DSN. It falls back to the given device
     * when there is no session, no manager or no match, so the result is never null and the ?.
     * calls below always run.
     */
    private fun deviceInManager(device: AylaDevice): AylaDevice? =
        MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
            ?.deviceManager?.deviceWithDSN(device.dsn) ?: device

    override fun updateProductName(
        device: AylaDevice,
        newName: String
    ): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>> = Observable.create { emitter ->
        emitter.onNext(NetworkResponse.Loading())
        // Same Loading, then Success or error shape as step, without touching the BLE setup.
        deviceInManager(device)?.updateProductName(newName, { emitter.success(it) }, { emitter.fail(it) })
    }

    /**
     * Declared with a nullable AylaTimeZone, which OnboardingDataSource narrows to the non-null
     * type.
     */
    override fun fetchTimeZone(device: AylaDevice): Observable<NetworkResponse<AylaTimeZone?>> =
        Observable.create { emitter ->
            emitter.onNext(NetworkResponse.Loading())
            deviceInManager(device)?.fetchTimeZone({ emitter.success(it) }, { emitter.fail(it) })
        }

    override fun updateTimeZone(device: AylaDevice, selectedTimezone: String): Observable<NetworkResponse<AylaTimeZone>> =
        Observable.create { emitter ->
            emitter.onNext(NetworkResponse.Loading())
            deviceInManager(device)?.updateTimeZone(selectedTimezone, { emitter.success(it) }, { emitter.fail(it) })
        }

    /** Unpairs and leaves setup mode; with no setup started neither listener is called. */
    override fun exitSetup(successListener: (Any) -> Unit, errorListener: (AylaError) -> Unit) {
        val current = setup ?: return
        // Unpairs the connected BLE device, if there is one, before leaving setup; the exit result
        // reaches only the given listeners.
        current.setupDevice?.unPair()
        current.exitSetup({ successListener(it) }, { errorListener(it) })
    }

    override fun registerDeviceConnectionChangedListener(onDeviceConnectionChangedListener: OnConnectStatusChangedListener) {
        // Goes through initSetup, so registering a listener creates the setup if none exists yet.
        initSetup().setOnConnectStatusChangedListener(onDeviceConnectionChangedListener)
    }

    override fun unregisterDeviceConnectionChangedListener() {
        // Does nothing before the first initSetup.
        setup?.setOnConnectStatusChangedListener(null)
    }

    /** Maps the Wi-Fi security label a device reports to the SDK's security type. */
    private fun getSecurityType(securityType: String?): AylaSetup.WifiSecurityType = when (securityType) {
        "WPA3-Personal", "WPA3 Personal Mixed" -> AylaSetup.WifiSecurityType.WPA3
        "WPA2_Personal", "WPA2-Personal" -> AylaSetup.WifiSecurityType.WPA2
        "WPA" -> AylaSetup.WifiSecurityType.WPA
        "WEP" -> AylaSetup.WifiSecurityType.WEP
        else -> AylaSetup.WifiSecurityType.NONE
    }
}
