/*
 * Defines the contract for a lightstrip data source. Its observable streams cover SDK signalling,
 * the lightstrip list, changed and optimistic state, home readiness, the type map and effect-image
 * metadata. Its commands query lightstrips, filter them by room, write state and manage custom
 * effect images. Commands that return Completable or Single report their outcome through that
 * stream, while Unit-returning commands give back no result themselves.
 */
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
 * Each stream property is read for the stream it exposes, such as LightstripState or a list of
 * LightStrip.
 */
interface ISourceLightstripInterface {
    var stateSignal: Observable<SdkInteractor.SignalingEvent>
    var lightstripListChanged: Observable<List<LightStrip>>
    var lightstripStateChanged: Observable<LightstripState>
    var lightstripOptimisticState: Observable<LightstripState>
    fun clearLightStripList()
    var isHomeReady: Observable<Boolean>
    fun queryLightstrips(): Observable<List<LightStrip>>
    /**
     * Emits a single list for the given room ids, or an error.
     */
    fun getLightstripsForRooms(roomIdList:List<Int>):Single<List<LightStrip>>
    fun getCustomEffectImageData(deviceId:String)
    var lightStripTypeMap: Observable<Map<String, LightstripType>>
    fun setLightstripEffectImage(deviceID: String, value: String,property:LightstripEditableProperties): Completable

    /**
     * echo defaults to true, so callers that omit it get the echo behaviour.
     */
    fun setLightstripState(state: LightstripState, property:LightstripEditableProperties, echo:Boolean = true)
    var deviceMetadata: Observable<DeviceEffectImageData>
    fun deleteLightStripCustomImage(deviceID: String, property:LightstripEditableProperties): Completable
    fun updatePicOnChangeOfNumberOfIc(lightStripState: LightstripState, noOfIc:Int, noOfSegments:Int)
}
