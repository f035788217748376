package com.mitenia.usecaselib_android.wrapper.lightstrips.iSource

import com.mitenia.usecaselib_android.features.lightstrips.domain.models.DeviceEffectImageData
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStrip
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripState
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripType
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/**
 * Each set/get pair takes and exposes the same stream type, such as LightstripState or a list of
 * LightStrip.
 */
interface ISourceLightstripInterface {
    fun setStateSignal(stateSignal: Observable<SdkInteractor.SignalingEvent?>)
    fun setLightstripListChanged(lightstripListChanged: Observable<List<LightStrip>>)
    fun setLightstripStateChanged(lightstripStateChanged: Observable<LightstripState>)
    fun setLightstripOptimisticState(lightstripOptimisticState: Observable<LightstripState>)
    fun clearLightStripList()
    fun setHomeReady(homeReady: Observable<Boolean>)
    fun isHomeReady(): Observable<Boolean>
    fun getStateSignal(): Observable<SdkInteractor.SignalingEvent?>
    fun getLightstripListChanged(): Observable<List<LightStrip>>
    fun getLightstripStateChanged(): Observable<LightstripState>
    fun getLightstripOptimisticState(): Observable<LightstripState>
    fun queryLightstrips(): Observable<List<LightStrip>>
    /**
     * Emits the result for the given room ids once, as a Single, unlike the Observable queries.
     */
    fun getLightstripsForRooms(roomIdList:List<Int>):Single<List<LightStrip>>
    /**
     * Returns Unit, so any result has to be observed through another stream.
     */
    fun getCustomEffectImageData(deviceId:String)
    fun getLightStripTypeMap(): Observable<Map<String, LightstripType>>
    fun setLightstripEffectImage(deviceID: String, value: String,property:LightstripEditableProperties): Completable

    /**
     * echo defaults to true when a caller passes only the state and the property.
     */
    fun setLightstripState(state: LightstripState, property:LightstripEditableProperties, echo:Boolean = true)
    fun getDeviceMetadata(): Observable<DeviceEffectImageData>
    fun deleteLightStripCustomImage(deviceID: String, property:LightstripEditableProperties): Completable
    fun updatePicOnChangeOfNumberOfIc(lightStripState: LightstripState, noOfIc:Int, noOfSegments:Int)
}
