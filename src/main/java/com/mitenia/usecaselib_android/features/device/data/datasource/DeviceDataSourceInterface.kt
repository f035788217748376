/*
 * Declares the device calls that DeviceRepositoryImpl forwards one to one. Most results arrive
 * asynchronously as an Observable or Completable. setDeviceTimeZone and forceFetchDevices return
 * nothing, and getDeviceProperty answers at once with a nullable property.
 */
package com.mitenia.usecaselib_android.features.device.data.datasource

import com.mitenia.aylasdk.AylaProperty
import com.mitenia.usecaselib_android.features.favorites.model.FavouriteControl
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

/**
 * Device calls of the SDK: readiness, rename, time zone, removal and per-device metadata.
 */
interface DeviceDataSourceInterface {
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
     * The key names the metadata entry the controls live under; the repository passes the same key
     * back when it writes them.
     */
    fun fetchFavoriteDeviceControls(deviceId: String, key: String): Observable<ArrayList<FavouriteControl>>
    fun writeFavoriteDeviceControls(deviceId: String, key: String, controls: List<FavouriteControl>): Completable
}
