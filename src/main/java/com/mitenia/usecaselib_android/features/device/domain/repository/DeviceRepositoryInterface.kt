/*
 * Sets out the contract the device use case relies on: SDK device calls plus one shared cache of
 * favourite controls, whose writes depend on a key recorded earlier for the device.
 */
package com.mitenia.usecaselib_android.features.device.domain.repository

import com.mitenia.aylasdk.AylaProperty
import com.mitenia.usecaselib_android.features.favorites.model.FavouriteControl
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

interface DeviceRepositoryInterface {
    fun isReady(): Observable<Boolean>
    fun getStateSignal(): Observable<SdkInteractor.SignalingEvent>
    fun getDeviceManagerStateChange(): Observable<SdkInteractor.SDKDeviceManagerState>
    fun updateDeviceName(name: String, deviceID: String): Observable<Boolean>
    fun setDeviceTimeZone(name: String, deviceId: String)
    fun fetchDeviceTimeZone(deviceID: String): Observable<String>
    fun getDeviceProperty(deviceId: String, propName: String): AylaProperty<Any>?
    fun getDeviceSSID(deviceId: String): Observable<String>
    fun deleteDevice(deviceId: String): Observable<Boolean>
    fun removeAllDevicesFromCurrentHome(deviceIds: ArrayList<String>, homeId: ArrayList<String>): Completable
    fun forceFetchDevices()

    /**
     * The favourite controls of the device last loaded with getFavoritesDeviceMetaData.
     */
    fun getFavoriteDeviceControl(): Observable<ArrayList<FavouriteControl>>
    /**
     * Remembers key for the device, then publishes the loaded controls through
     * getFavoriteDeviceControl.
     */
    fun getFavoritesDeviceMetaData(deviceID: String, key: String): Completable
    fun addFavoriteDeviceControl(deviceId: String, value: FavouriteControl, key: String): Completable
    /**
     * Writes under the key last recorded for the device; with none, the Completable fails.
     */
    fun updateFavoriteDeviceControl(deviceId: String, deviceControl: FavouriteControl): Completable
    /**
     * Uses the recorded key like update; every entry equal to deviceControl is dropped.
     */
    fun removeFavoriteDeviceControls(deviceId: String, deviceControl: FavouriteControl): Completable
    fun reOrderFavoriteDeviceControls(deviceId: String, key: String, newOrder: List<FavouriteControl>): Completable
}
