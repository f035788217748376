/*
 * Declares the contract of the device use case, and implementations hold all of its state. Most
 * state is exchanged as whole RxJava streams through paired set and get methods: readiness, the
 * full and filtered device lists and their counts, the controller signal and the favourite
 * controls. Query methods return Observables of DeviceWithState lists or maps, favourite-control
 * edits return Completables, and the device-update calls return nothing. The declarations impose
 * no call order.
 */
package com.mitenia.usecaselib_android.features.device.domain.usecase

import com.mitenia.aylasdk.AylaProperty
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceSort
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.device.domain.models.ProductICsCountUpdateModel
import com.mitenia.usecaselib_android.features.device.domain.models.ProductNameUpdateModel
import com.mitenia.usecaselib_android.features.device.domain.models.UpdateLightBarModel
import com.mitenia.usecaselib_android.features.favorites.model.FavouriteControl
import com.mitenia.usecaselib_android.features.hubs.common.FixtureType
import com.mitenia.usecaselib_android.features.hubs.models.HubWithState
import com.mitenia.usecaselib_android.features.lights.domain.models.LightWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.video.domain.model.CameraDeviceWithState
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

interface DeviceUseCaseInterface {
    fun isReady(): Observable<Boolean>
    /**
     * The setter takes an Observable rather than a Boolean, so a caller supplies a whole stream of
     * readiness values, not single ones.
     */
    fun setReady(ready: Observable<Boolean>)

    //DEVICE LIST
    fun setAllDevices(allDevices: Observable<List<DeviceWithState>>)
    fun getAllDevices(): Observable<List<DeviceWithState>>

    /**
     * Counts are declared as streams separate from the lists, and nothing in these signatures ties
     * a count to the size of its list.
     */
    fun setAllDevicesCount(allDevicesCount: Observable<Int>)
    fun getAllDevicesCount(): Observable<Int>

    fun setFilteredDevices(filteredDevices: Observable<List<DeviceWithState>>)
    fun getFilteredDevices(): Observable<List<DeviceWithState>>

    fun setFilteredDevicesCount(filteredDevicesCount: Observable<Int>)
    fun getFilteredDevicesCount(): Observable<Int>

    //CONTROLLER STATE
    fun getStateSignal(): Observable<SdkInteractor.SignalingEvent>
    fun setStateSignal(stateSignal: Observable<SdkInteractor.SignalingEvent>)

    /**
     * Returns Unit, so any effect of selecting a device can only be seen through one of the
     * streams above.
     */
    fun selectDevice(deviceId: String)

    fun queryDeviceForDeviceId(deviceId: String): Observable<DeviceWithState>

    /**
     * Both arguments are mutable ArrayList values, and the Completable reports only success or
     * error, never a result.
     */
    fun removeAllDevicesFromCurrentHome(
        deviceIds: ArrayList<String>,
        homeId: ArrayList<String>
    ): Completable

    fun removeUserConsentDataFromLocal(deviceWithState: DeviceWithState)

    fun queryDevices(sortedBy: DeviceSort): Observable<List<DeviceWithState>>
    fun queryFilterDevice(deviceType: List<DeviceType>): Observable<List<DeviceWithState>>
    fun queryDevicesByTag(tag: FixtureType): Observable<List<DeviceWithState>>
    /**
     * Groups devices under their FixtureType key, while queryDevicesByTag gives the single list
     * for one key.
     */
    fun queryDeviceWithTag(): Observable<Map<FixtureType, List<DeviceWithState>>>
    /**
     * Takes the same List<DeviceType> argument as queryFilterDevice.
     */
    fun filterDevices(filters: List<DeviceType>): Observable<List<DeviceWithState>>

    fun deviceWithDSN(deviceId: String): Observable<DeviceWithState>
    /**
     * These update methods return Unit, so callers get no confirmation from the call itself.
     */
    fun updateCameras(cameras: List<CameraDeviceWithState>)
    fun updateLights(lights: List<LightWithState>)
    fun updateLightStrips(lightStrips: List<LightStripWithState>)

    fun updateHubState(hubState: List<HubWithState>)

    fun forceFetchDevices()

    fun clearDeviceList()


    /**
     *  Application : Devices and consumables
     *
     *  This is the device api  wrapper from SDK for usecase to consume.
     **/
    fun setDeviceTimeZone(name: String, deviceId: String)
    fun fetchDeviceTimeZone(deviceID: String): Observable<String>
    /**
     * Kotlin picks between this overload and the next by argument count. A call with three Ints
     * and Strings in the order (Int, String, Int) goes to the second one, and neither overload
     * returns a result.
     */
    fun updateDeviceIcsCount(
        ics_count: Int,
        deviceID: String,
    )
    fun updateDeviceIcsCount(
            icsCount: Int,
            deviceID: String,
            noOfSegments: Int
    )
    /**
     * The Boolean stream carries the outcome of the rename; getUpdateDeviceNameStatus offers a
     * separate ProductNameUpdateModel stream.
     */
    fun updateDeviceName(name: String, deviceID: String): Observable<Boolean>
    fun getDeviceSSID(deviceId: String): Observable<String>
    fun deleteDevice(deviceId: String): Observable<Boolean>
    fun getDeviceManagerStateChange(): Observable<SdkInteractor.SDKDeviceManagerState>
    fun setFavoriteDeviceControl(favoriteDeviceControl: Observable<ArrayList<FavouriteControl>>)
    fun getFavoriteDeviceControl(): Observable<ArrayList<FavouriteControl>>
    /**
     * Returns only a Completable, so no controls come back from this call; the list-typed stream
     * is getFavoriteDeviceControl.
     */
    fun getFavoriteDeviceControls(deviceId:String, key: String): Completable
    fun updateFavoriteDeviceControl(deviceId:String, deviceControl: FavouriteControl): Completable
    fun removeFavoriteDeviceControls(deviceId:String, deviceControl: FavouriteControl): Completable
    fun addFavoriteDeviceControl(deviceId:String, value: FavouriteControl, key: String): Completable
    fun reOrderFavoriteDeviceControls(deviceId:String, key: String, newOrder: List<FavouriteControl>): Completable
    fun getFavoritesDeviceMetaData(deviceID:String, key: String): Completable

    fun getUpdateLightBarDataPoint(): Observable<UpdateLightBarModel>
    /**
     * The value is typed Any and the property is named by a plain String, so the compiler checks
     * neither against the device.
     */
    fun updateLightBarDataPoint(
        deviceId: String,
        value: Any,
        property: String,
        echo: Boolean
    )
    fun getUpdateDeviceIcsObservable(): Observable<ProductICsCountUpdateModel>
    fun getUpdateDeviceNameStatus():Observable<ProductNameUpdateModel>

    fun getDeviceWithStateOTAStatus():Observable<DeviceWithState>
    /**
     * Accepts null, which matches the nullable getter below.
     */
    fun setOtaTroubleShootDeviceId(deviceId: String?)
    fun getOtaTroubleShootDeviceId():String?

    fun updateDeviceListWithOtaStatus(deviceWithState: DeviceWithState)
    /**
     * Unlike most members, this is synchronous and may return null.
     */
    fun getDeviceProperty(deviceId: String, propName: String): AylaProperty<Any>?

}
