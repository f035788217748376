/*
 * Serves device data through the cloud SDK. Reads go to the session's device manager, writes and
 * metadata go through SdkInteractor, and home membership goes through the group manager. Callback
 * APIs are wrapped as RxJava Observables and Completables.
 */
package com.mitenia.usecaselib_android.features.device.data.datasource

import com.mitenia.aylasdk.AylaProperty
import com.mitenia.aylasdk.MiteNia
import com.mitenia.aylasdk.gss.model.AylaCollectionDevice
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import com.mitenia.usecaselib_android.features.favorites.model.FavouriteControl
import com.mitenia.usecaselib_android.wrapper.actors.eventdispacher.EventDispatcherInterface
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

class DeviceDataSourceImpl(
    private val sdkInteractor: SdkInteractor,
    private val eventDispatcher: EventDispatcherInterface
) : DeviceDataSourceInterface {

    /**
     * Fed only by setDeviceTimeZone. A PublishSubject keeps no last value, so late subscribers
     * miss earlier signals.
     */
    private val signalPublisher = PublishSubject.create<SdkInteractor.SignalingEvent>()

    /**
     * Null when there is no session under UsecaseLibraryModule.sessionName or no device with that
     * DSN.
     */
    private fun deviceWithDSN(deviceId: String) =
        MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
            ?.deviceManager?.deviceWithDSN(deviceId)

    /**
     * True once the device manager has its devices and properties.
     */
    override fun isReady(): Observable<Boolean> =
        sdkInteractor.getDeviceManagerStateChange().map { it == SdkInteractor.SDKDeviceManagerState.ready }

    override fun getStateSignal(): Observable<SdkInteractor.SignalingEvent> = signalPublisher

    override fun getDeviceManagerStateChange(): Observable<SdkInteractor.SDKDeviceManagerState> =
        sdkInteractor.getDeviceManagerStateChange()

    /**
     * Emits the SDK's boolean once, then completes. tryOnError keeps an error that arrives after
     * disposal from reaching RxJava's global error handler.
     */
    override fun updateDeviceName(name: String, deviceID: String): Observable<Boolean> =
        Observable.create { emitter ->
            sdkInteractor.setDeviceName(name, deviceID, { renamed ->
                emitter.onNext(renamed)
                emitter.onComplete()
            }, { error -> emitter.tryOnError(error) })
        }

    override fun setDeviceTimeZone(name: String, deviceId: String) {
        sdkInteractor.setDeviceTimeZone(name, deviceId) { signalPublisher.onNext(it) }
    }

    override fun fetchDeviceTimeZone(deviceID: String): Observable<String> = sdkInteractor.fetchTimeZone(deviceID)

    /**
     * The generic argument is erased, so the cast checks only for AylaProperty. The result is null
     * when the device or property is missing.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getDeviceProperty(deviceId: String, propName: String): AylaProperty<Any>? =
        deviceWithDSN(deviceId)?.getProperty(propName) as? AylaProperty<Any>

    /**
     * The Wi-Fi network the device reported when it connected; empty when unknown.
     */
    override fun getDeviceSSID(deviceId: String): Observable<String> =
        Observable.just(deviceWithDSN(deviceId)?.ssid ?: "")

    override fun deleteDevice(deviceId: String): Observable<Boolean> = sdkInteractor.deleteDevice(deviceId)

    /**
     * Takes the devices out of each home (a group collection), keeping its other devices.
     */
    override fun removeAllDevicesFromCurrentHome(
        deviceIds: ArrayList<String>,
        homeId: ArrayList<String>
    ): Completable = Completable.concat(homeId.map { home ->
        Completable.create { emitter ->
            val groupManager = MiteNia.sharedInstance()
                .getSessionManager(UsecaseLibraryModule.sessionName)?.groupManager
            // Without a session this home's Completable errors, and concat then skips the
            // remaining homes. Any later fetch or update error stops the chain the same way.
            if (groupManager == null) {
                emitter.onError(IllegalStateException("no session"))
                return@create
            }
            // Homes are handled one at a time: fetch the group, drop the listed DSNs and write
            // back the rest. For example, a home with devices A, B and C and deviceIds [B] is
            // written back as [A, C]. A group without devices is written back as an empty array.
            groupManager.fetchGroup(home, { collection ->
                val remaining: Array<AylaCollectionDevice> =
                    (collection.devices ?: arrayOf()).filter { it.dsn !in deviceIds }.toTypedArray()
                groupManager.updateGroup(home, null, remaining, null,
                    { emitter.onComplete() }, { error -> emitter.tryOnError(error) })
            }, { error -> emitter.tryOnError(error) })
        }
    })

    /**
     * Starts a fetch and returns at once; nothing reports back through this method.
     */
    override fun forceFetchDevices() {
        MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
            ?.deviceManager?.fetchDevices()
    }

    /**
     * The controls are kept as one JSON list in the device metadata under key; none stored gives
     * an empty list.
     */
    override fun fetchFavoriteDeviceControls(deviceId: String, key: String): Observable<ArrayList<FavouriteControl>> =
        sdkInteractor.fetchMetaData(key, deviceId).map { datums ->
            val json = datums.firstOrNull { it.key == key }?.value
            // A missing or empty value gives an empty list. Malformed JSON makes Gson throw inside
            // map, so subscribers receive it as an error.
            if (json.isNullOrEmpty()) arrayListOf()
            else Gson().fromJson<ArrayList<FavouriteControl>>(json, object : TypeToken<ArrayList<FavouriteControl>>() {}.type)
        }

    /**
     * Stores the whole list as one JSON array under key, the format that
     * fetchFavoriteDeviceControls reads back.
     */
    override fun writeFavoriteDeviceControls(deviceId: String, key: String, controls: List<FavouriteControl>): Completable =
        sdkInteractor.writeDeviceMetaData(deviceId, Gson().toJson(controls), key)
}
