/*
 * The SDK-facing light strip source that the repository wraps. It offers streams for home
 * readiness, the selected device and segment, effect catalogues, optimistic states and device
 * metadata. It also offers commands that write state, effect images and OTA status.
 */
package com.mitenia.usecaselib_android.features.lightstrips.datasource

import com.mitenia.usecaselib_android.common.ValidationsUtility
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.DeviceEffectImageData
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStrip
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripState
import com.mitenia.usecaselib_android.wrapper.lightstrips.DIYEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.DynamicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripSegment
import com.mitenia.usecaselib_android.wrapper.lightstrips.MusicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.SegmentPosition
import com.mitenia.usecaselib_android.wrapper.lightstrips.StaticEffect
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

/**
 * Light strip data as the SDK source delivers it, and the writes that go back to it.
 */
interface LightstripsDataSourceInterface {
    var stateSignal: Observable<SdkInteractor.SignalingEvent>
    var isHomeReady: Observable<Boolean>
    var currentDeviceId: Observable<String>
    var currentDevice: Observable<LightStrip>
    var selectedSegement: Observable<LightstripSegment>
    var selectedSegementPosition: Observable<SegmentPosition>
    var staticEffects: Observable<List<StaticEffect>>
    var dynamicEffects: Observable<List<DynamicEffect>>
    var DIYEffects: Observable<List<DIYEffect>>
    var musicEffects: Observable<List<MusicEffect>>
    /**
     * LightstripsRepositoryImpl replaces the matching strip's state with each emission here, and
     * turns deviceMetadata into effect-image files. It subscribes to both only once, at
     * construction, so if either var is replaced later the repository does not see it.
     */
    var lightstripOptimisticState: Observable<LightstripState>
    var deviceMetadata: Observable<DeviceEffectImageData>

    /**
     * The repository disposes its previous subscription before it subscribes again on each query.
     */
    fun queryLightstrips(): Observable<List<LightStrip>>
    fun updateOtastatus(devicewithState: DeviceWithState)
    /**
     * The repository removes the property's image entry from its published list only after this
     * Completable completes.
     */
    fun deleteLightStripCustomImage(deviceID: String, property: LightstripEditableProperties): Completable
    fun validateLightStripName(name: String): ValidationsUtility.ValidationConstants
    fun clearLightStripList()
    fun setLightstripState(state: LightstripState, property: LightstripEditableProperties)
    fun selectDevice(deviceId: String)
    fun setLightstripEffectImage(deviceID: String, value: String, property: LightstripEditableProperties): Completable
    fun updatePicOnChangeOfNumberOfIc(lightStripState: LightstripState, noOfIc: Int, noOfSegments: Int)
    /**
     * Returns nothing. The repository takes device metadata only from the deviceMetadata stream.
     */
    fun getCustomEffectImageData(deviceId: String)
}
