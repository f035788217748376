/*
 * Adapts an ISourceLightstripInterface to LightstripsDataSourceInterface. Most members forward
 * straight to that source, while queryLightstrips builds the lightstrip list. It combines the
 * source's list, the latest single-strip state, the last OTA status pushed through updateOtastatus
 * and a per-id type map. It merges that list with the previously emitted one, overlays state and
 * OTA data, sorts it, caches it in a BehaviorSubject and emits it. Because the cache feeds the
 * next merge, clearLightStripList resets it, and selectDevice feeds the current device id stream.
 */
package com.mitenia.usecaselib_android.features.lightstrips.datasource

import com.mitenia.aylasdk.AylaLog
import com.mitenia.usecaselib_android.common.ValidationsUtility
import com.mitenia.usecaselib_android.features.common.OTAStatus
import com.mitenia.usecaselib_android.features.common.TAG
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.DeviceEffectImageData
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStrip
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripState
import com.mitenia.usecaselib_android.wrapper.lightstrips.DIYEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.DynamicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripSegment
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripType
import com.mitenia.usecaselib_android.wrapper.lightstrips.MusicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.SegmentPosition
import com.mitenia.usecaselib_android.wrapper.lightstrips.StaticEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.iSource.ISourceLightstripInterface
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

class LightstripsDataSourceImpl(
    private val iSourceLightstripInterface: ISourceLightstripInterface
) :
    LightstripsDataSourceInterface {
    /**
     * Getters forward the source's streams and setters ignore any assigned value.
     */
    override var stateSignal: Observable<SdkInteractor.SignalingEvent>
        get() = iSourceLightstripInterface.stateSignal
        set(value) {}


    override var isHomeReady: Observable<Boolean>
        get() = iSourceLightstripInterface.isHomeReady
        set(value) {}

    /**
     * Written only by selectDevice; as a BehaviorSubject it replays the latest id to each new
     * subscriber of currentDeviceId.
     */
    private var currentDeviceIdPublisher: BehaviorSubject<String> = BehaviorSubject.createDefault("")
    //Latest lightstrip list after name and OTA mapping
    private var lightStripListSubject = BehaviorSubject.createDefault<List<LightStrip>>(emptyList())
    /**
     * Starts with a default value so combineLatest in queryLightstrips can emit before
     * updateOtastatus is first called; each later call replaces the OTA data applied to one strip.
     */
    var deviceOtaStatusdSubject = BehaviorSubject.createDefault(DeviceWithState("", "", DeviceType.lightstrip))
    private var lightStripLocalList: MutableList<LightStrip> = mutableListOf()

    override var currentDeviceId: Observable<String>
        get() { return currentDeviceIdPublisher.map { deviceID ->
            deviceID
        }
        }
        set(value) {}

    override var currentDevice: Observable<LightStrip>
        get() = TODO("Not yet implemented")
        set(value) {}
    override var selectedSegement: Observable<LightstripSegment>
        get() = TODO("Not yet implemented")
        set(value) {}
    override var selectedSegementPosition: Observable<SegmentPosition>
        get() = TODO("Not yet implemented")
        set(value) {}
    override var staticEffects: Observable<List<StaticEffect>>
        get() = TODO("Not yet implemented")
        set(value) {}
    override var dynamicEffects: Observable<List<DynamicEffect>>
        get() = TODO("Not yet implemented")
        set(value) {}
    override var DIYEffects: Observable<List<DIYEffect>>
        get() = TODO("Not yet implemented")
        set(value) {}
    override var musicEffects: Observable<List<MusicEffect>>
        get() = TODO("Not yet implemented")
        set(value) {}

    override var lightstripOptimisticState: Observable<LightstripState>
        get() = iSourceLightstripInterface.lightstripOptimisticState
        set(value) {}

    override var deviceMetadata: Observable<DeviceEffectImageData>
        get() = iSourceLightstripInterface.deviceMetadata
        set(value) {}

    private val currentDeviceStatePublisher: BehaviorSubject<LightstripState>


    init {
        currentDeviceStatePublisher =
            BehaviorSubject.createDefault<LightstripState>(LightstripState())
    }

    /**
     * Reconciles the incoming list with the cached list by id. Cached items still present remotely
     * keep their cached versions and order, and new remote items are appended. For example, cached
     * [A, B] and incoming [B, C] give [B (cached), C (incoming)]. When both id sets match, the
     * cached list is returned unchanged, so fields of incoming items are not taken.
     */
    private fun getIsourceListStripList(isourceList: List<LightStrip>): List<LightStrip> {
        val localList = lightStripListSubject.value
        var addingIsourceList = mutableListOf<LightStrip>()
        // With nothing on either side, the empty incoming list is returned as is.
        if (isourceList.isNullOrEmpty() && (localList.isNullOrEmpty())) {
            return isourceList
        }

            val missingFromLocal = isourceList.filter { remote ->
                localList!!.none { local -> remote.id == local.id }
            }
            val missingFromRemote = localList?.filter { local ->
              isourceList.none { remote -> remote.id == local.id }
            }
                // A difference in either direction rebuilds the list: first all cached items, then
                // the new remote ones.
                if (missingFromLocal.isNotEmpty() || !missingFromRemote.isNullOrEmpty()) {
                    localList?.let { local ->
                        addingIsourceList.addAll(local)
                    }
                    addingIsourceList.addAll(missingFromLocal)
                } else {
                    return localList!!
                }

            // Drops cached items whose ids no longer appear in the incoming list.
            if (!missingFromRemote.isNullOrEmpty()) {
                missingFromRemote.forEach { localListItem ->
                    addingIsourceList.removeAll { it.id == localListItem.id }
                }
            }
        return addingIsourceList
    }

    /**
     * combineLatest emits only after each of the four sources has produced a value, then re-runs
     * the whole mapping whenever any of them emits.
     */
    override fun queryLightstrips(): Observable<List<LightStrip>> {
        return Observable.combineLatest(
            this.iSourceLightstripInterface.queryLightstrips(),
            this.iSourceLightstripInterface.lightstripStateChanged,
            this.deviceOtaStatusdSubject,
            this.iSourceLightstripInterface.lightStripTypeMap
        ) { lightstripList, lightstripState, deviceOtaStatus, lightStripTypeMap ->

                //compare if there is any difference between local list and isource and add the missing data in local list
                val iSourceList = getIsourceListStripList(lightstripList)
            // Only the strip whose id matches the latest state event is rebuilt; its name,
            // firmware version and state come from that event, and its OTA status from
            // decideOtaStatus.
            val mapState: List<LightStrip> = iSourceList.map { lightStrip ->
                if (lightStrip.id == lightstripState.id) {
                    LightStrip(
                        id = lightstripState.id,
                        name = lightstripState.name,
                        model = lightStrip.model,
                        macAddress = lightStrip.macAddress,
                        ipAddress = lightStrip.ipAddress,
                        swVersion = lightstripState.fwVersion,
                        capabilities = lightStrip.capabilities,
                        lightstripState = lightstripState,
                        otaStatus = decideOtaStatus(lightStrip.otaStatus, lightstripState.otaStatus),
                        deviceKey = lightStrip.deviceKey,
                        lightStripType = if(lightStrip.lightStripType != LightstripType.none) lightStrip.lightStripType else (lightStripTypeMap.get(lightStrip.id) ?: lightStrip.lightStripType ),
                        parentId = lightStrip.parentId,
                        isHidden = lightStrip.isHidden,
                        type = lightStrip.type,
                        tag = lightStrip.tag
                    )
                }else {
                    // For other strips, a known type from the map is written onto the item in
                    // place, and only when its own type is none; this item may be an object held
                    // in the cached list.
                    lightStripTypeMap[lightStrip.id]?. let {
                        lightStrip.lightStripType = if(lightStrip.lightStripType != LightstripType.none) lightStrip.lightStripType else (lightStripTypeMap.get(lightStrip.id) ?: lightStrip.lightStripType )
                    }
                    lightStrip
                }
            }
                // Sorting by name, then id, gives a stable order when names repeat; the OTA
                // overlay is then applied to the strip whose id matches the latest updateOtastatus
                // value.
                val mapOtaState: List<LightStrip> = mapState.sortedWith ( compareBy<LightStrip> { it.name }.thenBy { it.id } ).map { lightStrip ->
                    if (lightStrip.id == deviceOtaStatus.id) {
                        LightStrip(
                            id = lightStrip.id,
                            name = lightStrip.name,
                            model = lightStrip.model,
                            macAddress = lightStrip.macAddress,
                            ipAddress = lightStrip.ipAddress,
                            swVersion = lightStrip.swVersion,
                            capabilities = lightStrip.capabilities,
                            lightstripState = lightStrip.lightstripState,
                            otaStatus = if(deviceOtaStatus.otaStatus == OTAStatus.UC_OTA_CONSENT || deviceOtaStatus.otaStatus == OTAStatus.UC_OTA_PROCESSING  || deviceOtaStatus.otaStatus == OTAStatus.UC_OTA_SUCCEED)  deviceOtaStatus.otaStatus else if (lightStrip.otaStatus == OTAStatus.OTA_UPDATE_NOT_REQUIRED ||  lightStrip.otaStatus == OTAStatus.OTA_UPDATE_SUCCESS)  lightStrip.otaStatus  else deviceOtaStatus.otaStatus,
                            deviceKey = lightStrip.deviceKey,
                            otaPer = deviceOtaStatus.ota_per,
                            isOTATobeRetried = deviceOtaStatus.isOTATobeRetried,
                            lightStripType = if(lightStrip.lightStripType != LightstripType.none) lightStrip.lightStripType else (lightStripTypeMap.get(lightStrip.id) ?: lightStrip.lightStripType ),
                            parentId = lightStrip.parentId,
                            isHidden = lightStrip.isHidden,
                            type = lightStrip.type,
                            tag = lightStrip.tag
                        )
                    } else {
                        lightStrip
                    }
                }
                // The emitted list becomes the cache that the next getIsourceListStripList call
                // merges against.
                lightStripListSubject.onNext(mapOtaState)
                mapOtaState
        }
    }

    /**
     * Merges an earlier OTA status with one from a state event and logs both.
     */
    fun  decideOtaStatus(prevStatus : OTAStatus, currentStatus : OTAStatus) : OTAStatus {
        AylaLog.e(TAG, "OTA_TEST decideOtaStatus prevStatus: " + prevStatus + ", currentStatus: " + currentStatus + " ");
        // In this branch the result always equals currentStatus, since a non-NONE prevStatus with
        // OTA_UPDATE_SUCCESS still yields OTA_UPDATE_SUCCESS.
        if (currentStatus == OTAStatus.OTA_UPDATE_NOT_REQUIRED  || currentStatus == OTAStatus.OTA_UPDATE_SUCCESS) {
            if (prevStatus != OTAStatus.NONE) {
                if (currentStatus != OTAStatus.OTA_UPDATE_NOT_REQUIRED) {
                    return OTAStatus.OTA_UPDATE_SUCCESS
                }else {
                    return currentStatus
                }
            }else {
                return currentStatus
            }
        }
        else {
            // For any other current status, a prior status other than NONE is kept; for example,
            // prev OTA_UPDATE_NOT_REQUIRED with a different current status returns
            // OTA_UPDATE_NOT_REQUIRED.
            if (prevStatus != OTAStatus.NONE) {
                return prevStatus
            }else {
                return currentStatus
            }
        }
    }
    /**
     * Pushes the status into the stream that queryLightstrips combines, so the list is re-emitted
     * with the new OTA status, percentage and retry flag.
     */
    override fun updateOtastatus(devicewithState: DeviceWithState) {
        AylaLog.e(TAG, "OTA_TEST updateOtastatus "+devicewithState.ota_per);
        deviceOtaStatusdSubject.onNext(devicewithState)
    }

    override fun deleteLightStripCustomImage(
        deviceID: String,
        property: LightstripEditableProperties
    ): Completable {
        return iSourceLightstripInterface.deleteLightStripCustomImage(deviceID, property)
    }

    override fun validateLightStripName(name: String): ValidationsUtility.ValidationConstants {
        return  ValidationsUtility.validateLightStripName(name)
    }

    /**
     * Emptying the cache means the next merge sees every incoming strip as new, so the next
     * emitted list is built only from the source's data.
     */
    override fun clearLightStripList() {
        lightStripListSubject.onNext(emptyList())
        iSourceLightstripInterface.clearLightStripList()
    }

    override fun setLightstripState(state: LightstripState, property: LightstripEditableProperties) {
        iSourceLightstripInterface.setLightstripState(state,property)
    }

    /**
     * Subscribers of currentDeviceId receive this id.
     */
    override fun selectDevice(deviceId: String) {
        currentDeviceIdPublisher.onNext(deviceId)
    }

    override fun setLightstripEffectImage(
        deviceID: String,
        value: String,
        property: LightstripEditableProperties
    ): Completable {
        return iSourceLightstripInterface.setLightstripEffectImage(deviceID, value, property)
    }

    override fun updatePicOnChangeOfNumberOfIc(
        lightStripState: LightstripState,
        noOfIc: Int,
        noOfSegments: Int
    ) {
        iSourceLightstripInterface.updatePicOnChangeOfNumberOfIc(lightStripState, noOfIc, noOfSegments)
    }

    /**
     * Returns nothing; the source is only asked to fetch the data, which is then observable
     * through deviceMetadata.
     */
    override fun getCustomEffectImageData(deviceId: String) {
        iSourceLightstripInterface.getCustomEffectImageData(deviceId)
    }

}
