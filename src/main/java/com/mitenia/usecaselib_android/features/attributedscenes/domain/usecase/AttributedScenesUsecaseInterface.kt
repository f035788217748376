/*
 * Declares operations over attributed scenes, devices, presets (StaticEffect) and shows
 * (DynamicEffect). Queries come back as RxJava Observables, and saves, deletions and reorders come
 * back as Completables. A few lookups return plain values or nulls, and most edit calls return
 * Unit. Many preset and show setters, and calls such as deletePreset and saveShow, take no preset
 * or show argument. An implementation therefore has to hold the item being edited between calls.
 */
package com.mitenia.usecaselib_android.features.attributedscenes.domain.usecase

import com.mitenia.usecaselib_android.features.attributedscenes.model.AttributedSceneWithState
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceSort
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.homes.model.HomeWithState
import com.mitenia.usecaselib_android.features.hubs.common.FixtureType
import com.mitenia.usecaselib_android.features.scenes.domain.models.SceneWithState
import com.mitenia.usecaselib_android.features.schedule.enums.ScheduleConstants
import com.mitenia.usecaselib_android.wrapper.lightstrips.DynamicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripSegment
import com.mitenia.usecaselib_android.wrapper.lightstrips.StaticEffect

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer

import org.json.JSONException

interface AttributedScenesUsecaseInterface {
    fun getAttributedScenesWithState(): Observable<List<AttributedSceneWithState>>
    /**
     * EmptyState is not imported, so it resolves from this same package.
     */
    fun queryEmptyStateForCurrentHome(): Observable<EmptyState>
    /**
     * Returns Unit rather than a Completable, so the caller gets no completion or error signal
     * from this edit.
     */
    fun setColorToPreset(
        colorInt: Int,
        saturation: Int,
        colorBrightness: Int,
        whiteBrightness: Int,
    )

    /**
     * Uses the fully qualified Observable, which is the same type as the imported Observable used
     * elsewhere.
     */
    fun getSelectedScene(): io.reactivex.rxjava3.core.Observable<AttributedSceneWithState>
    fun getSelectedSceneShows(): io.reactivex.rxjava3.core.Observable<List<DynamicEffect>>
    fun getSelectedScenePresets(): io.reactivex.rxjava3.core.Observable<List<StaticEffect>>
    fun getCurrentHomeAttributedScenesWithState():
            io.reactivex.rxjava3.core.Observable<List<AttributedSceneWithState>>

    /**
     * Reports readiness as a stream of ScheduleConstants.SyncState values rather than a single
     * Boolean.
     */
    fun isAppSessionReady(): Observable<ScheduleConstants.SyncState>
    fun getStaticModifiedPreset(): Observable<StaticEffect>
    /**
     * Synchronous and nullable, so callers must handle a null result.
     */
    fun getPresetAssociatedDevice(tagId: String): DeviceWithState?
    fun getDraftPreset(): StaticEffect?
    fun setPresetSegmentOn(segment: LightstripSegment, isSegmentPowerOn: Boolean)
    /**
     * Takes the scene as a parameter, unlike savePreset, which takes none and must save against
     * state the implementation already holds.
     */
    fun savePresetFor(scene: SceneWithState): Completable
    fun getDraftShow(): DynamicEffect?
    fun getDynamicModifiedShow(): Observable<DynamicEffect>
    fun getCurrentHomeAttributedSceneWithStates(): Observable<List<AttributedSceneWithState>>
    fun setWhiteModeToPreset(kelvin: Int, progress: Int)

    fun setPresetBrightness(brightness: Int)
    fun setPresetToBeModified(presetModified: StaticEffect)
    fun setWhiteToPreset(kelvin: Int, progress: Int)
    fun setColorModeToPreset(hue: Int, saturation: Int, brightness: Int)
    /**
     * Addresses the segment by a device id and a segment id given as Strings, while the show
     * segment setters use an Int index.
     */
    fun setWhiteToPresetSegment(
        id: String,
        segId: String,
        kelvin: Int,
        progress: Int,
        isSegmentPowerOn: Boolean
    )

    fun setColorToPresetSegment(
        id: String, segId: String, hue: Int, saturation: Int, brightness: Int, initTrue: Boolean
    )

    /**
     * Identifies one preset by id, whereas enableOrDisablePresets takes a tagId and a value
     * instead.
     */
    fun enableOrDisablePreset(id: String, toEnable: Boolean): Completable
    fun enableOrDisablePresets(tagId: String, value: Boolean): Completable
    fun deletePreset(): Completable
    fun queryScenes()
    fun queryAssociatedDevices(): Observable<List<DeviceWithState>>
    fun queryUnAssociatedDevices(): Observable<List<DeviceWithState>>
    fun startEdit()
    fun endEdit()
    fun fetchSceneCustomAttribute(attributeId: String): Observable<List<AttributedSceneWithState>>
    fun savePreset(): Completable
    fun cleareDraftPreset()
    fun clearDraftPresetToModify()
    fun clearDraftShowToModify()
    fun saveShowFor(scene: SceneWithState): Completable
    fun selectScene(scene: AttributedSceneWithState?)

    fun isDevicePresent(deviceId: String, sceneId: String): Observable<Boolean>

    fun setShowToBeModified(show: DynamicEffect)
    fun setShowSpeed(speed: Int)
    fun setShowBrightness(brightness: Int)
    fun enableOrDisableShow(id: String, toEnable: Boolean): Completable
    fun deleteShow(): Completable
    /**
     * Has the same Int-and-Boolean parameters as disableOrEnableShowSegment, and nothing in the
     * interface tells the two apart.
     */
    fun enableOrDisableShowSegments(
        segmentIndex: Int, enabled: Boolean
    )

    fun disableOrEnableShowSegment(segmentIndex: Int, booleanValue: Boolean)
    /**
     * Takes the whole preset list in order rather than a pair of positions.
     */
    fun reorderPresets(presets: List<StaticEffect>): Completable
    fun reorderShows(shows: List<DynamicEffect>): Completable
    @Throws(JSONException::class)
    fun createShow(name: String,goToShowCallback: Consumer<DynamicEffect>, errorCallback: Consumer<Throwable>)
    /**
     * Uses the same callback shape as createShow, but hands a StaticEffect to the success
     * Consumer.
     */
    @Throws(JSONException::class)
    fun createPreset(name: String,goToPresetCallback: Consumer<StaticEffect>, errorCallback: Consumer<Throwable>)
    /**
     * Answers synchronously, unlike canAddDevice and isDevicePresent, which answer through an
     * Observable.
     */
    fun isNameAvailable(name: String): Boolean
    fun setColorModeToShow(segmentIndex: Int, hue: Int, saturation: Int, brightness: Int)

    fun setColorToShowSegment(
        segmentIndex: Int,
        hue: Int,
        saturation: Int,
        brightness: Int,
    )

    fun setWhiteModeToShow(
        segmentIndex: Int, temperature: Int, brightness: Int
    )

    fun setWhiteToShowSegment(
        segmentIndex: Int, kelvin: Int, progress: Int
    )

    fun cleareDraftShow()
    fun saveShow(): Completable
    fun editPresetName(name: String): Completable
    fun editShowName(name: String): Completable
    fun canAddDevice(dsn: String, sceneId: String): Observable<Boolean>

    //Filter
    fun queryCurrentHomeAttributedScenes(): Observable<List<AttributedSceneWithState>>

    //Filter Device
    fun queryFilteredDevices(filter: List<DeviceType>): Observable<List<DeviceWithState>>

    //Filter Scene By Device
    fun queryFilteredScenesbyDevice(deviceId: String): Observable<List<AttributedSceneWithState>>
    fun querySortedDevices(
        homesId: String,
        deviceSort: DeviceSort
    ): Observable<List<DeviceWithState>>

    //view device sorting & filtering(listing preference)
    fun applyDeviceListingSetting(
        sortBy: DeviceSort,
        filterList: List<DeviceType>
    ): Completable

    /**
     * Emits the same AttributedScene element type that AssociatedDevicesForAllSceneCombiner builds
     * from devices and scenes.
     */
    fun queryAssociatedDevicesForAllScene(): Observable<List<AttributedScene>>
    /**
     * Groups devices in a map keyed by FixtureType, with a list of devices as each value.
     */
    fun queryDeviceWithTag(): Observable<Map<FixtureType, List<DeviceWithState>>>
    fun queryAllScenes(homeWithState: HomeWithState?): Observable<List<AttributedSceneWithState>>
    /**
     * Takes a Kotlin lambda that receives a Boolean instead of returning a stream, so the
     * implementation decides when and how often to call it.
     */
    fun setFixtureListForPreset(setBottomStateWhileGettingSelectedShowDevices: (Boolean) -> Unit)
    fun queryAssociatedScenes(deviceId: String): Observable<List<AttributedSceneWithState>>

    /**
     * Returns the same AttributedScene element type as queryAssociatedDevicesForAllScene.
     */
    fun queryAssociatedAndUnAssociatedDeviceBasedScenes(): Observable<List<AttributedScene>>
}
