/*
 * Forwards every device call unchanged to the data source and adds a cache of favourite controls.
 * One BehaviorSubject holds a single list for whichever device was loaded or saved last, and a map
 * keeps the metadata key for each device id. A key must be recorded first, through
 * getFavoritesDeviceMetaData, addFavoriteDeviceControl or reOrderFavoriteDeviceControls; only then
 * can update or remove write. Every write goes through save, which publishes the new list only
 * after the data source completes.
 */
package com.mitenia.usecaselib_android.features.device.domain.repository

import com.mitenia.aylasdk.AylaProperty
import com.mitenia.usecaselib_android.features.device.data.datasource.DeviceDataSourceInterface
import com.mitenia.usecaselib_android.features.favorites.model.FavouriteControl
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Passes device calls to the data source and keeps the favourite controls of the device last
 * loaded, with the metadata key they are stored under.
 */
class DeviceRepositoryImpl(
    private val dataSource: DeviceDataSourceInterface
) : DeviceRepositoryInterface {

    /**
     * Starts with an empty list, so subscribers get a value at once. It is not keyed by device, so
     * loading device B replaces device A's list.
     */
    private val favoriteControlSubject =
        BehaviorSubject.createDefault<ArrayList<FavouriteControl>>(arrayListOf())
    /**
     * Maps a device id to its metadata key; a later call with another key for the same id
     * overwrites the entry.
     */
    private val favoriteKeys = mutableMapOf<String, String>()

    override fun isReady(): Observable<Boolean> = dataSource.isReady()

    override fun getStateSignal(): Observable<SdkInteractor.SignalingEvent> = dataSource.getStateSignal()

    override fun getDeviceManagerStateChange(): Observable<SdkInteractor.SDKDeviceManagerState> =
        dataSource.getDeviceManagerStateChange()

    override fun updateDeviceName(name: String, deviceID: String): Observable<Boolean> =
        dataSource.updateDeviceName(name, deviceID)

    override fun setDeviceTimeZone(name: String, deviceId: String) = dataSource.setDeviceTimeZone(name, deviceId)

    override fun fetchDeviceTimeZone(deviceID: String): Observable<String> = dataSource.fetchDeviceTimeZone(deviceID)

    override fun getDeviceProperty(deviceId: String, propName: String): AylaProperty<Any>? =
        dataSource.getDeviceProperty(deviceId, propName)

    override fun getDeviceSSID(deviceId: String): Observable<String> = dataSource.getDeviceSSID(deviceId)

    override fun deleteDevice(deviceId: String): Observable<Boolean> = dataSource.deleteDevice(deviceId)

    override fun removeAllDevicesFromCurrentHome(
        deviceIds: ArrayList<String>,
        homeId: ArrayList<String>
    ): Completable = dataSource.removeAllDevicesFromCurrentHome(deviceIds, homeId)

    override fun forceFetchDevices() = dataSource.forceFetchDevices()

    override fun getFavoriteDeviceControl(): Observable<ArrayList<FavouriteControl>> = favoriteControlSubject

    override fun getFavoritesDeviceMetaData(deviceID: String, key: String): Completable {
        favoriteKeys[deviceID] = key
        // Only the first emission is used. A source that completes empty fails with
        // NoSuchElementException, and on any error the subject keeps its old list.
        return dataSource.fetchFavoriteDeviceControls(deviceID, key).firstOrError()
            .doOnSuccess { favoriteControlSubject.onNext(it) }.ignoreElement()
    }

    override fun addFavoriteDeviceControl(deviceId: String, value: FavouriteControl, key: String): Completable {
        favoriteKeys[deviceId] = key
        // Appends to the cached list even when an equal control is already there, so [a] plus a
        // gives [a, a].
        return save(deviceId, ArrayList(favoriteControlSubject.value.orEmpty() + value))
    }

    override fun updateFavoriteDeviceControl(deviceId: String, deviceControl: FavouriteControl): Completable {
        val controls = favoriteControlSubject.value.orEmpty()
        // indexOf compares with equals. With [a, b], an update equal to b replaces it in place,
        // while one equal to neither is appended, giving [a, b, c].
        val index = controls.indexOf(deviceControl)
        val updated = if (index < 0) controls + deviceControl
        else controls.mapIndexed { i, control -> if (i == index) deviceControl else control }
        return save(deviceId, ArrayList(updated))
    }

    override fun removeFavoriteDeviceControls(deviceId: String, deviceControl: FavouriteControl): Completable =
        save(deviceId, ArrayList(favoriteControlSubject.value.orEmpty().filter { it != deviceControl }))

    override fun reOrderFavoriteDeviceControls(
        deviceId: String,
        key: String,
        newOrder: List<FavouriteControl>
    ): Completable {
        favoriteKeys[deviceId] = key
        return save(deviceId, ArrayList(newOrder))
    }

    private fun save(deviceId: String, controls: ArrayList<FavouriteControl>): Completable {
        // Without a recorded key the write is never sent and the Completable fails with
        // IllegalStateException.
        val key = favoriteKeys[deviceId] ?: return Completable.error(IllegalStateException("no favourites key for $deviceId"))
        // The list is published only on completion, so a failed write leaves the cache unchanged.
        return dataSource.writeFavoriteDeviceControls(deviceId, key, controls)
            .doOnComplete { favoriteControlSubject.onNext(controls) }
    }
}
