package com.mitenia.usecaselib_android.features.device.domain.usecase

import com.mitenia.aylasdk.AylaProperty
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import com.mitenia.usecaselib_android.features.common.PreferenseUtils
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceSort
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.device.domain.models.ProductICsCountUpdateModel
import com.mitenia.usecaselib_android.features.device.domain.models.ProductNameUpdateModel
import com.mitenia.usecaselib_android.features.device.domain.models.UpdateLightBarModel
import com.mitenia.usecaselib_android.features.device.domain.repository.DeviceRepositoryInterface
import com.mitenia.usecaselib_android.features.favorites.model.FavouriteControl
import com.mitenia.usecaselib_android.features.hubs.common.FixtureType
import com.mitenia.usecaselib_android.features.hubs.models.HubWithState
import com.mitenia.usecaselib_android.features.lights.domain.models.LightWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.DeviceTag
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.otaupdate.domain.models.OTAConstants
import com.mitenia.usecaselib_android.features.video.domain.model.CameraDeviceWithState
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject

class DeviceUseCaseImpl(
    var deviceRepositoryInterface: DeviceRepositoryInterface
) : DeviceUseCaseInterface {

    /**
     * Unlike the other three lists, this one has no initial value. getAllDevices uses
     * combineLatest, so it emits nothing until updateLightStrips or clearDeviceList posts a list
     * here.
     */
    var lightStripListSubject: BehaviorSubject<List<LightStripWithState>> = BehaviorSubject.create<List<LightStripWithState>>()

    var lightsListSubject: BehaviorSubject<List<LightWithState>> = BehaviorSubject.createDefault<List<LightWithState>>(emptyList())

    var hubsListSubject: BehaviorSubject<List<HubWithState>> = BehaviorSubject.createDefault<List<HubWithState>>(emptyList())
    var cameraDeviceSubject: BehaviorSubject<List<CameraDeviceWithState>> = BehaviorSubject.createDefault<List<CameraDeviceWithState>>(emptyList())
    /**
     * Both this and the ICs count subject start empty, so subscribers get nothing until the first
     * update, then the latest one.
     */
    var updateDeviceNameSubject: BehaviorSubject<ProductNameUpdateModel> = BehaviorSubject.create<ProductNameUpdateModel>()
    var updateDeviceIcsCountSubject: BehaviorSubject<ProductICsCountUpdateModel> = BehaviorSubject.create<ProductICsCountUpdateModel>()

    /**
     * Replays the last OTA status to new subscribers; it is only fed by
     * updateDeviceListWithOtaStatus.
     */
    val deviceWithStateOTAStatusSubject: BehaviorSubject<DeviceWithState> = BehaviorSubject.create<DeviceWithState>()
    val updateLightBarDataPointSubject: BehaviorSubject<UpdateLightBarModel> = BehaviorSubject.create<UpdateLightBarModel>()

    /**
     * Built once in the initializer, so it must stay below the four list subjects; declared above
     * them, getAllDevices would read them before they are set. Each emitted device list yields
     * the distinct tags of that list.
     */
    val deviceTags: Observable<List<DeviceTag>> =
        getAllDevices()
            .map { devices ->
                devices.map {
                    DeviceTag(tag = it.tag.tag, deviceType = it.tag.deviceType)
                }.distinct()
            }

    private var otaTroubleShootDeviceId: String? = null

    override fun setOtaTroubleShootDeviceId(deviceId: String?) {
        otaTroubleShootDeviceId = deviceId
    }

    override fun getOtaTroubleShootDeviceId(): String? = otaTroubleShootDeviceId

    override fun isReady(): Observable<Boolean> {
        return deviceRepositoryInterface.isReady()
    }

    /**
     * These setters discard their argument. The matching getters derive from the subjects or the
     * repository instead.
     */
    override fun setReady(value: Observable<Boolean>) {}

    override fun setStateSignal(value: Observable<SdkInteractor.SignalingEvent>) {}

    override fun setAllDevices(value: Observable<List<DeviceWithState>>) {}

    override fun setFilteredDevices(value: Observable<List<DeviceWithState>>) {}

    override fun setAllDevicesCount(value: Observable<Int>) {}

    override fun setFilteredDevicesCount(value: Observable<Int>) {}

    override fun setFavoriteDeviceControl(value: Observable<ArrayList<FavouriteControl>>) {}

    override fun getDeviceManagerStateChange(): Observable<SdkInteractor.SDKDeviceManagerState> {
        return deviceRepositoryInterface.getDeviceManagerStateChange()
    }

    override fun getUpdateDeviceNameStatus(): Observable<ProductNameUpdateModel> {
        return updateDeviceNameSubject
    }

    override fun getUpdateDeviceIcsObservable(): Observable<ProductICsCountUpdateModel> {
        return updateDeviceIcsCountSubject
    }

    override fun getDeviceWithStateOTAStatus(): Observable<DeviceWithState> {
        return deviceWithStateOTAStatusSubject
    }

    override fun getUpdateLightBarDataPoint(): Observable<UpdateLightBarModel> {
        return updateLightBarDataPointSubject
    }

    override fun getFavoriteDeviceControl(): Observable<ArrayList<FavouriteControl>> {
        return deviceRepositoryInterface.getFavoriteDeviceControl()
    }

    override fun clearDeviceList() {
        // Only light strips and lights are reset; hubs and cameras keep their last list. Posting
        // an empty strip list also lets combineLatest start emitting if it had not yet.
        lightStripListSubject.onNext(emptyList())
        lightsListSubject.onNext(emptyList())
    }

    /**
     * Retrieves a combined observable stream of all devices, including light strips, lights, hubs, and cams.
     *
     * @return Observable emitting a list of DeviceWithState representing all devices.
     */
    override fun getAllDevices(): Observable<List<DeviceWithState>> {
        // The argument order must match the lambda's parameter order. The output order is
        // different: lights, light strips, hubs, cameras. For example, lights [A, B], strips [C],
        // no hubs or cameras gives [A, B, C].
        return Observable.combineLatest(
            lightStripListSubject,
            lightsListSubject,
            hubsListSubject,
            cameraDeviceSubject
        ) { lighstripWithState, lightsWithState, hubsWithState, cameraDevicesWithState ->

            listOf(
                lightsWithState,
                lighstripWithState,
                hubsWithState,
                cameraDevicesWithState
            )
                .flatten()
        }.distinctUntilChanged()
    }

    /**
     * Retrieves an observable stream of all devices, including light strips, lights, hubs, and cameras.
     *
     * @return Observable emitting the count of all added devices.
     */
    override fun getAllDevicesCount(): Observable<Int> {
        // Counts entries after flattening, so a device present in two lists counts twice. A
        // changed list with the same size still emits the same count again.
        return getAllDevices().map {
            it.size
        }
    }

    /**
     * Retrieves an observable stream of all devices, including light strips, lights, hubs, and cameras.
     *
     * @return Observable emitting a list of devices with updated states
     */
    override fun getFilteredDevices(): Observable<List<DeviceWithState>> {
        return getAllDevices().map {
            it
        }
    }

    override fun getStateSignal(): Observable<SdkInteractor.SignalingEvent> {
        return deviceRepositoryInterface.getStateSignal()
    }

    override fun selectDevice(deviceId: String) {
    }

    /**
     * Retrieves an observable stream of all devices, including light strips, lights, hubs, and cameras.
     *
     * @return Observable emitting the count of filtered devices
     */
    override fun getFilteredDevicesCount(): Observable<Int> {
        return getAllDevices().map {
            it.size
        }
    }

    /**
     * Retrieves an observable stream of all devices, including light strips, lights, hubs, and cameras.
     *
     * @param sortedBy The requested sorting order; not applied to the emitted list.
     * @return Observable emitting a list of devices with updated states
     */
    override fun queryDevices(sortedBy: DeviceSort): Observable<List<DeviceWithState>> {
        return getAllDevices().map {
            it
        }
    }

    /**
     * Retrieves observable data of all devices including lighting, lightstrips, hubs, cameras.
     * Using distinctUntilChanged() property of RxJava so the subscribe is triggered only when latest value posted on the observable
     * is different from previous value in the observable.
     *
     * @param filters The requested device types; not applied to the emitted list.
     * @return Observable emitting a list of devices with state.
     */
    override fun filterDevices(filters: List<DeviceType>): Observable<List<DeviceWithState>> {
        return getAllDevices().map {
            it
        }
    }

    /**
     * Retrieves observable data of devices filtered by device ID using distinctUntilChanged() property of RxJava so the subscribe is triggered only when latest value posted on the observable
     * is different from previous value in the observable.
     *
     * @param deviceId The ID of the device to filter.
     * @return Observable emitting the matching device with state.
     */
    override fun queryDeviceForDeviceId(
        deviceId: String
    ): Observable<DeviceWithState> {
        return getAllDevices().filter { devices -> devices.any { it.id == deviceId } }.map { devices ->
            val result = devices.filter { it.id == deviceId }
            // Lists without this id are skipped, so the stream waits until the device appears
            // and later list updates are still delivered.
            result.first()
        }
    }

    /**
     * Retrieves observable data of devices filtered by device type using distinctUntilChanged() property of RxJava so the subscribe is triggered only when latest value posted on the observable
     * is different from previous value in the observable.
     *
     * @param deviceType List of device types to filter devices by.
     * @return Observable emitting a list of filtered devices with state.
     */
    override fun queryFilterDevice(
        deviceType: List<DeviceType>
    ): Observable<List<DeviceWithState>> {
        // An empty type list means no filtering, so every device is returned, not none.
        return if (deviceType.isEmpty()) {
            getAllDevices()
        } else {
            getAllDevices().map { devices ->
                devices.filter { device ->
                    deviceType.contains(device.deviceType)
                }
            }
        }
    }

    /**
     * Updates the name of a device.
     *
     * @param name The new name of the device.
     * @param deviceID The ID of the device to be updated.
     * @return Observable emitting a boolean indicating the success of the update.
     */
    override fun updateDeviceName(
        name: String,
        deviceID: String
    ): Observable<Boolean> {
        return Observable.create<Boolean> { emitter ->
            this.deviceRepositoryInterface.updateDeviceName(name, deviceID)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<Boolean> {
                    override fun onSubscribe(d: Disposable) {}

                    // The caller gets every result, including false. Only a true result is
                    // published on updateDeviceNameSubject, which replays the latest successful
                    // rename to new subscribers.
                    override fun onNext(t: Boolean) {
                        emitter.onNext(t)
                        if (t) {
                            updateDeviceNameSubject.onNext(ProductNameUpdateModel(name, deviceID))
                        }
                    }

                    override fun onError(e: Throwable) {
                        emitter.onError(e)
                    }

                    override fun onComplete() {
                        emitter.onComplete()
                    }
                })
        }
    }

    override fun setDeviceTimeZone(
        name: String,
        deviceId: String
    ) {
        deviceRepositoryInterface.setDeviceTimeZone(name, deviceId)
    }

    override fun fetchDeviceTimeZone(deviceID: String): Observable<String> {
        return deviceRepositoryInterface?.fetchDeviceTimeZone(deviceID)!!
    }

    override fun getDeviceProperty(
        deviceId: String,
        propName: String
    ): AylaProperty<Any>? {
        return deviceRepositoryInterface.getDeviceProperty(deviceId, propName)
    }

    override fun getDeviceSSID(deviceId: String): Observable<String> {
        return deviceRepositoryInterface.getDeviceSSID(deviceId)
    }

    override fun deleteDevice(deviceId: String): Observable<Boolean> {
        return deviceRepositoryInterface.deleteDevice(deviceId)
    }

    override fun deviceWithDSN(deviceId: String): Observable<DeviceWithState> {
        return getAllDevices()
            .filter { devices -> devices.any { it.id == deviceId } }
            .map { devices ->
                val result = devices.filter { it.id == deviceId }
                // Same rule as queryDeviceForDeviceId: lists without this id are skipped until
                // the device appears.
                result.first()
            }
    }

    override fun updateDeviceListWithOtaStatus(deviceWithState: DeviceWithState) {
        deviceWithStateOTAStatusSubject.onNext(deviceWithState)
    }

    override fun updateLightBarDataPoint(
        deviceId: String, value: Any, property: String, echo: Boolean
    ) {
        updateLightBarDataPointSubject.onNext(
            UpdateLightBarModel(
                deviceId = deviceId,
                value = value,
                property = property,
                echo = echo
            )
        )
    }

    override fun removeUserConsentDataFromLocal(deviceWithState: DeviceWithState) {
        val context = UsecaseLibraryModule.appContext
        if (context != null) {
            PreferenseUtils(context)
            // Key is the device id, an underscore, then the consent constant; for id "D1" it is
            // "D1_" followed by that constant. With no app context, nothing is removed.
            PreferenseUtils.remove(deviceWithState.id + "_" + OTAConstants.USER_CONSENT_GIVEN)
        }
    }

    /**
     * Updates the latest list of light strips.
     * @param lightStrips The current list of light strips.
     */
    override fun updateLightStrips(lightStrips: List<LightStripWithState>) {
        lightStripListSubject.onNext(lightStrips)
    }

    /**
     * Updates the latest list of lights.
     * @param lights The current list of lights.
     */
    override fun updateLights(lights: List<LightWithState>) {
        lightsListSubject.onNext(lights)
    }

    override fun updateCameras(cameras: List<CameraDeviceWithState>) {
        cameraDeviceSubject.onNext(cameras)
    }

    override fun updateHubState(hubState: List<HubWithState>) {
        hubsListSubject.onNext(hubState)
    }

    override fun getFavoriteDeviceControls(
        deviceId: String,
        key: String
    ): Completable {
        return deviceRepositoryInterface.getFavoritesDeviceMetaData(deviceId, key)
    }

    override fun updateFavoriteDeviceControl(
        deviceId: String,
        deviceControl: FavouriteControl
    ): Completable {
        return deviceRepositoryInterface.updateFavoriteDeviceControl(deviceId, deviceControl)
    }

    override fun addFavoriteDeviceControl(
        deviceId: String,
        value: FavouriteControl,
        key: String
    ): Completable {
        return deviceRepositoryInterface.addFavoriteDeviceControl(deviceId, value, key)
    }

    override fun reOrderFavoriteDeviceControls(
        deviceId: String,
        key: String,
        newOrder: List<FavouriteControl>
    ): Completable {
        return deviceRepositoryInterface.reOrderFavoriteDeviceControls(deviceId, key, newOrder)
    }

    override fun getFavoritesDeviceMetaData(
        deviceID: String,
        key: String
    ): Completable {
        return deviceRepositoryInterface.getFavoritesDeviceMetaData(deviceID, key)
    }

    override fun removeFavoriteDeviceControls(
        deviceId: String,
        deviceControl: FavouriteControl
    ): Completable {
        return deviceRepositoryInterface.removeFavoriteDeviceControls(deviceId, deviceControl)
    }

    override fun queryDeviceWithTag(): Observable<Map<FixtureType, List<DeviceWithState>>> {
        return getAllDevices()
            .map {
                // Only devices with a parentId are grouped. The map contains keys only for types
                // that have at least one such device.
                it.filter { device -> device.parentId != null }
                    .groupBy { filteredDevice -> filteredDevice.tag.deviceType }
            }
    }

    /**
     * Filters by tag.deviceType, not by device.deviceType.
     */
    override fun queryDevicesByTag(tag: FixtureType): Observable<List<DeviceWithState>> {
        return getAllDevices()
            .map { devices ->
                devices.filter { device ->
                    device.tag.deviceType == tag
                }
            }
    }

    override fun removeAllDevicesFromCurrentHome(
        deviceIds: ArrayList<String>,
        homeId: ArrayList<String>
    ): Completable {
        return deviceRepositoryInterface.removeAllDevicesFromCurrentHome(deviceIds, homeId)
    }

    override fun forceFetchDevices() {
        return deviceRepositoryInterface.forceFetchDevices()
    }

    /**
     * This overload leaves noOfSegments at whatever the model sets by default.
     */
    override fun updateDeviceIcsCount(ics_count: Int, deviceID: String) {
        val icsCountModel = ProductICsCountUpdateModel(noOfICs = ics_count , deviceID =  deviceID)
        this.updateDeviceIcsCountSubject.onNext(icsCountModel)
    }

    override fun updateDeviceIcsCount(
        icsCount: Int,
        deviceID: String,
        noOfSegments: Int
    ) {
        val icsCountModel = ProductICsCountUpdateModel(noOfICs = icsCount , deviceID =  deviceID)
        // noOfSegments is not a constructor argument, so it is set before publishing; subscribers
        // see the model with segments already filled in.
        icsCountModel.noOfSegments = noOfSegments
        this.updateDeviceIcsCountSubject.onNext(icsCountModel)
    }

    companion object {
        var observable1: PublishSubject<Long> = PublishSubject.create()
        var observable2: PublishSubject<Long> = PublishSubject.create()
        /**
         * Reads return observable1 itself, and assignments are ignored.
         */
        var observable3: Observable<Long>
            get() = observable1
            set(value) {}
        /**
         * Each read builds a new Observable that emits 50 once and completes; assignments are
         * ignored.
         */
        var observable4: Observable<Long>
            get() = Observable.just(50)
            set(value) {}
    }
}
