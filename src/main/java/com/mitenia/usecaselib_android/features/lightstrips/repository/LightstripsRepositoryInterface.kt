/*
 * Contract the light strip use case goes through. It offers replayed streams of strips and effect
 * images, plus commands that return nothing or a Completable. Query and delete report their effect
 * through those streams.
 */
package com.mitenia.usecaselib_android.features.lightstrips.repository

import com.mitenia.usecaselib_android.common.ValidationsUtility
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.DeviceEffectImageMetaData
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStrip
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripState
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

interface LightstripsRepositoryInterface {
    fun isHomeReady(): Observable<Boolean>
    fun getStateSignal(): Observable<SdkInteractor.SignalingEvent>
    /**
     * The latest light strip list, with each strip's state as last received or set.
     */
    fun getLightstrips(): Observable<List<LightStrip>>
    fun getCurrentDeviceId(): Observable<String>
    /**
     * Holds one entry per device whose metadata has arrived, and starts as an empty list.
     */
    fun getEffectImageMetaData(): Observable<List<DeviceEffectImageMetaData>>
    fun setLightstripState(state: LightstripState, property: LightstripEditableProperties)
    /**
     * Emits nothing itself; the list arrives on getLightstrips. A new call ends an earlier one
     * that is still running.
     */
    fun queryLightstrips()
    fun selectDevice(deviceId: String)
    fun setLightstripEffectImage(deviceID: String, value: String, property: LightstripEditableProperties): Completable
    fun updatePicOnChangeOfNumberOfIc(lightStripState: LightstripState, noOfIc: Int, noOfSegments: Int)
    fun getCustomEffectImageData(deviceId: String)
    fun queryCustomEffectImages(deviceId: String)
    /**
     * The image entry leaves getEffectImageMetaData only after this completes.
     */
    fun deleteLightStripCustomImage(deviceID: String, property: LightstripEditableProperties): Completable
    fun updateOtastatus(devicewithState: DeviceWithState)
    fun validateLightStripName(name: String): ValidationsUtility.ValidationConstants
    /**
     * Afterwards getLightstrips emits an empty list.
     */
    fun clearLightStripList()
}
