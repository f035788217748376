/*
 * Declares the contract for the light strip use case and for its effect editors, with most shared
 * state exposed as RxJava Observables. Each get method that returns an Observable has a set method
 * that takes a whole Observable, not a single value. The state-changing commands
 * setLightstripState, setLightstripName and setLightStripRemove return nothing, while force sync
 * and effect image writes return Completable so a caller can wait for them or catch their errors.
 * The nested interfaces split effect editing by kind: static, dynamic, music and DIY effects
 * extend BaseEffectsUsecaseInterface for segment selection and naming, static, music and DIY also
 * extend CommonEditEffectsUsecaseInterface for per-segment edits, and chroma stands apart with
 * only an active flag.
 */
package com.mitenia.usecaselib_android.features.lightstrips.domain.usecase

import androidx.datastore.preferences.protobuf.Empty

import com.mitenia.usecaselib_android.features.common.FormValidationResult
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.group.model.GroupStateChangeModel
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.DeviceEffectImageMetaData
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStrip
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripStateEffect
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.SubSystemStatus
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripSegment
import com.mitenia.usecaselib_android.wrapper.lightstrips.RGBColor
import com.mitenia.usecaselib_android.wrapper.lightstrips.SegmentPosition
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

interface LightStripsUseCaseInterface {

    fun getLightstripsWithState(): Observable<List<LightStripWithState>>

    fun getCurrentLightstripWithState(): Observable<LightStripWithState>

    fun getEffectImageMetaData(): Observable<List<DeviceEffectImageMetaData>>

    fun getGroupControlChangeData(): Observable<GroupStateChangeModel>

    /**
     * Takes the stream itself rather than a list, so what getLightstripsWithState then emits
     * depends on the stream the caller passed here.
     */
    fun setLightstripsWithState(lightstripsWithState: Observable<List<LightStripWithState>>)

    fun setStateSignal(stateSignal: Observable<SdkInteractor.SignalingEvent>)

    fun getStateSignal(): Observable<SdkInteractor.SignalingEvent>

    fun getCurrentDeviceId(): Observable<String>

    fun setCurrentDeviceId(currentDeviceId: Observable<String>)

    fun setCurrentLightstripWithState(currentLightStrip: Observable<LightStripWithState>)

    fun setEffectImageMetaData(arrayLists: Observable<List<DeviceEffectImageMetaData>>)

    /**
     * Both the argument and the result are maps keyed by String, not by
     * LightstripEditableProperties, so keys are not checked against the editable properties at
     * compile time.
     */
    fun getPropertiesForGroupTrigger(properties: HashMap<String, Any>): HashMap<String, Any>

    fun setGroupControlChangeData(groupControlChangeData: Observable<GroupStateChangeModel>)

    fun setLightstripsFeatureAvailable(lightstripsFeatureAvailable: Observable<Boolean>)

    /**
     * A plain Boolean rather than an Observable, so callers read the current value and get no
     * notice when setInGroupControlMode changes it.
     */
    fun isInGroupControlMode(): Boolean

    fun setInGroupControlMode(inGroupControlMode: Boolean)

    fun updateOtastatus(devicewithState: DeviceWithState)

    fun updatePicOnChangeOfNumberOfIc(lightStripState: LightstripState, noOfIc: Int, noOfSegments: Int)

    fun selectDevice(deviceId: String)

    @Deprecated(
        "No Longer valid,This method " +
                "will be removed in future.Use the new  fun setLightstripState(\n" +
                "        lightStripWithState: LightStripWithState,\n" +
                "        value: Map<LightstripEditableProperties, Any>,\n" +
                "        echo: Boolean = true\n" +
                "    ) method"
    )
    /**
     * Default values declared on an interface method apply to every implementation, because Kotlin
     * does not let an override redeclare them, so echo is true unless a caller passes false.
     */
    fun setLightstripState(
        lightStripWithState: LightStripWithState,
        value: Any,
        property: LightstripEditableProperties,
        echo: Boolean = true
    )

    /**
     * Keys of a Map are unique, so each property can appear at most once per call. A two-argument
     * call such as setLightstripState(strip, mapOf(property to value)) resolves to this overload,
     * because the deprecated Any overload needs a property argument.
     */
    fun setLightstripState(
        lightStripWithState: LightStripWithState,
        value: Map<LightstripEditableProperties, Any>,
        echo: Boolean = true
    )

    /*
    * No longer valid
    * Will be removed in future
    * use the new setLightstripState function
    * Usages of this needs to be replaced prior to
    * removing this method.
    * */
    @Deprecated(
        "No Longer valid, Will be removed in future.Use the new  fun setLightstripState(\n" +
                "        lightStripWithState: LightStripWithState,\n" +
                "        value: Map<LightstripEditableProperties, Any>,\n" +
                "        echo: Boolean = true\n" +
                "    ) method"
    )
    /**
     * Takes the strip and its state as separate arguments, and parentId defaults to null when
     * omitted.
     */
    fun setLightstripState(
        lightStrip: LightStrip,
        state: LightStripWithState,
        value: Any,
        property: LightstripEditableProperties,
        parentId: String? = null,
        echo: Boolean = true
    )

    fun setLightstripName(
        lightStripWithState: LightStripWithState,
        value: String,
        echo: Boolean = true
    )

    fun setLightStripRemove(
        lightStripWithState: LightStripWithState,
        echo: Boolean = true
    )

    fun queryOfflineLightstripsForRoom(roomId: String): Observable<List<LightStrip>>

    fun queryFavouriteLightstrips(): Observable<List<LightStrip>>

    fun queryOfflineLightstripsForGroup(groupId: String): Observable<List<LightStrip>>

    /**
     * Returns Unit, so a caller gets no result and no completion signal from the call itself.
     */
    fun queryLightstrips()

    /**
     * Looks a strip up by a String key and returns a stream, unlike the room and group queries,
     * which return lists of LightStrip without state.
     */
    fun getLightstripWithState(forLightstrip: String): Observable<LightStripWithState>

    fun isHomeReady(): Observable<Boolean>

    fun setHomeReady(homeReady: Observable<Boolean>)

    fun clearLightStripList()

    /**
     * The Completable lets a caller chain work after the sync or handle its error; the group
     * variant below does the same for a group id.
     */
    fun forceSyncLightstripStatesForRoom(roomId: String): Completable

    fun forceSyncLightstripStatesForGroup(groupId: String): Completable

    fun queryLightstripStatusForRoom(roomId: String): Observable<SubSystemStatus>

    fun isLightstripsFeatureAvailable(): Observable<Boolean>

    interface BaseEffectsUsecaseInterface {
        // The selected segment and its position are separate streams, each with its own setter.
        fun getSelectedSegement(): Observable<LightstripSegment>
        fun setSelectedSegement(selectedSegement: Observable<LightstripSegment>)
        fun getSelectedSegementPosition(): Observable<SegmentPosition>
        fun setSelectedSegementPosition(selectedSegementPosition: Observable<SegmentPosition>)

        // Moving to the next or previous segment returns a stream of LightstripStateEffect, not a
        // segment or a position.
        fun nextSegment(): Observable<LightstripStateEffect>
        fun previousSegment(): Observable<LightstripStateEffect>

        fun getName(): Observable<String>

        fun setName(name: Observable<String>)

        // Two overloads find an effect either by an Int index or by a String effectId, both for a
        // given deviceId.
        fun getEffect(index: Int, deviceId: String): Observable<LightstripState>
        fun getEffect(effectId: String, deviceId: String): Observable<LightstripState>

    }

    interface CommonEditEffectsUsecaseInterface {
        /**
         * Every edit names its effect by effectId and returns Unit, and segments are addressed by
         * Int index. selectSegment takes only an index.
         */
        fun setName(name: String, effectId: String)
        fun setEffect(effectId: String, deviceId: String)
        fun setColorForSegment(index: Int, effectId: String, color: RGBColor)
        fun setWhiteColorTemperatureForSegment(index: Int, effectId: String, temperature: Int)
        fun addSegment(segment: LightstripSegment, effectId: String)
        fun removeSegment(index: Int, effectId: String)
        fun selectSegment(index: Int)
    }

    /**
     * Inherits both the base and the common-edit contracts, so an implementation must provide
     * segment selection, naming and per-segment colour, temperature and segment edits.
     */
    interface StaticEffectsUsecaseInterface : BaseEffectsUsecaseInterface,
        CommonEditEffectsUsecaseInterface {
        fun getStaticEffects(): Observable<List<LightstripStateEffect>>
        fun setStaticEffects(staticEffects: Observable<List<LightstripStateEffect>>)
        fun getBrightness(): Observable<Int>
        fun setBrightness(brightness: Observable<Int>)
        /**
         * Brightness has two setters: one replaces the stream and this one applies an Int to the
         * effect named by effectId.
         */
        fun setBrightness(effectId: String, brightness: Int)

        fun setSaturationForSegment(index: Int, effectId: String, saturation: Int)
    }

    /**
     * Extends only BaseEffectsUsecaseInterface, so this type offers no per-segment colour or
     * segment add/remove. Instead it adds speed, which, like brightness, has a stream setter and a
     * per-effect setter.
     */
    interface DynamicEffectsUsecaseInterface : BaseEffectsUsecaseInterface {
        fun getDynamicEffects(): Observable<List<LightstripStateEffect>>
        fun setDynamicEffects(dynamicEffects: Observable<List<LightstripStateEffect>>)
        fun getBrightness(): Observable<Int>
        fun setBrightness(brightness: Observable<Int>)
        fun setBrightness(effectId: String, brightness: Int)
        fun getSpeed(): Observable<Int>
        fun setSpeed(speed: Observable<Int>)
        fun setSpeed(effectId: String, speed: Int)
    }

    interface MusicEffectsUsecaseInterface : BaseEffectsUsecaseInterface,
        CommonEditEffectsUsecaseInterface {
        fun getMusicEffects(): Observable<List<LightstripStateEffect>>
        fun setMusicEffects(musicEffects: Observable<List<LightstripStateEffect>>)
        fun getMicSensitivity(): Observable<Int>
        fun setMicSensitivity(micSensitivity: Observable<Int>)
        fun setMicSensitivity(effectId: String, micSensitivity: Int)
    }

    /**
     * Extends neither effect contract and exposes only an active flag as a stream with a setter.
     */
    interface ChromaEffectsUsecaseInterface {
        fun isActive(): Observable<Boolean>
        fun setActive(active: Observable<Boolean>)
    }

    /**
     * Has the same members as StaticEffectsUsecaseInterface under DIY names. One class that
     * implements both gets by with a single getBrightness and a single set of setBrightness
     * overloads, because the signatures match.
     */
    interface DIYEffectsUsecaseInterface : BaseEffectsUsecaseInterface,
        CommonEditEffectsUsecaseInterface {
        fun getDIYEffects(): Observable<List<LightstripStateEffect>>
        fun setDIYEffects(diyEffects: Observable<List<LightstripStateEffect>>)
        fun getBrightness(): Observable<Int>
        fun setBrightness(brightness: Observable<Int>)
        fun setBrightness(effectId: String, brightness: Int)

        fun setSaturationForSegment(index: Int, effectId: String, saturation: Int)
    }

    /**
     * The result carries only the validation outcome, because protobuf Empty has no fields; null
     * for a rule the light strip name has no message for.
     */
    fun validateLightStripName(name: String): FormValidationResult<Empty>?

    fun queryCustomEffectImages(deviceId: String)
    /**
     * This call and getCustomEffectImageData below return Unit, so image data cannot come back
     * through their return values.
     */
    fun queryCustomEffectImagesOfAllDevices()
    fun getCustomEffectImageData(deviceId: String)
    /**
     * The image value is passed as a String and the target slot as a LightstripEditableProperties.
     * The Completable reports when the write finishes or fails.
     */
    fun setLightstripEffectImage(
        deviceID: String,
        value: String,
        property: LightstripEditableProperties
    ): Completable

    /**
     * Removes the image for the given property and reports through its Completable, as the setter
     * above does.
     */
    fun deleteLightStripImage(
        deviceID: String,
        property: LightstripEditableProperties
    ): Completable
}
