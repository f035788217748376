/*
 * Applies edits to attributed lightstrip scenes. It forwards many calls to a scene update use case
 * and turns the current lightstrip states into scene actions and lightstrip segments. At
 * construction it listens for device ids from the hubs use case. For each id it finds the scenes
 * whose subDevices attribute lists that id and rebuilds their actions from the remaining devices.
 * triggerScene reads the selected scene and hands it, with the live device list and the edited
 * properties, to an observer. getUpdatedLightstripState folds edited properties, including a
 * scaled brightness, into a lightstrip state. All streams run on the RxJava io scheduler, and
 * Disposable fields are checked so that a new request disposes an earlier one that is still open.
 */
package com.mitenia.usecaselib_android.features.attributedscenes.domain.usecase

import androidx.datastore.preferences.protobuf.Empty

import com.mitenia.aylasdk.AylaLog
import com.mitenia.usecaselib_android.common.ValidationsUtility.ValidationConstants
import com.mitenia.usecaselib_android.features.attributedscenes.AttributedSceneUtility
import com.mitenia.usecaselib_android.features.attributedscenes.DefaultValues
import com.mitenia.usecaselib_android.features.attributedscenes.model.AttributedSceneDraftWithState
import com.mitenia.usecaselib_android.features.attributedscenes.model.AttributedSceneWithState
import com.mitenia.usecaselib_android.features.attributedscenes.model.SceneTriggerType
import com.mitenia.usecaselib_android.features.common.Constants
import com.mitenia.usecaselib_android.features.common.FormValidationResult
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.device.domain.usecase.DeviceUseCaseInterface
import com.mitenia.usecaselib_android.features.group.SourceGroupsConstants
import com.mitenia.usecaselib_android.features.homes.usecase.HomesUseCaseInterface
import com.mitenia.usecaselib_android.features.hubs.common.HubsUtility
import com.mitenia.usecaselib_android.features.hubs.usecase.HubsUseCaseInterface
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripState
import com.mitenia.usecaselib_android.features.scenes.domain.models.SceneWithState
import com.mitenia.usecaselib_android.features.scenes.domain.usecase.SceneUpdateUsecaseInterface
import com.mitenia.usecaselib_android.features.scenes.domain.usecase.ScenesUsecaseInterface
import com.mitenia.usecaselib_android.features.transformers.common.TransformersUtility
import com.mitenia.usecaselib_android.wrapper.lightstrips.DIYEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.DynamicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightStripColor
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightStripColorType
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightStripWhite
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripSegment
import com.mitenia.usecaselib_android.wrapper.lightstrips.MusicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.RGBColor
import com.mitenia.usecaselib_android.wrapper.lightstrips.SceneActionPropertyString
import com.mitenia.usecaselib_android.wrapper.lightstrips.StaticEffect
import com.mitenia.usecaselib_android.wrapper.scenes.models.SourceSceneDeviceWithActions

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject

import java.util.concurrent.TimeUnit

/**
 * Holds no scene data of its own. Scene state lives behind sceneUpdateUsecease and the other use
 * cases, and this class keeps only subscription handles and the stopSignal subject.
 */
class AttributedScenesUpdateUsecaseImpl(
    val sceneUpdateUsecease: SceneUpdateUsecaseInterface,
    private val homesUsecase: HomesUseCaseInterface,
    private val hubsUsecase: HubsUseCaseInterface,
    private val attributedScenesUsecase: AttributedScenesUsecaseInterface,
    private val scenesUsecase: ScenesUsecaseInterface,
    private val deviceUsecase: DeviceUseCaseInterface
) : AttributedScenesUpdateUsecaseInterface {

    /**
     * Handle of the latest removal subscription, set in its onSubscribe. When one list holds
     * several scenes, each onSubscribe overwrites it, so only the last removal started is held and
     * can be disposed by the next list.
     */
    internal var removeAttributesDisposable: Disposable? = null

    /**
     * Subscription to getSelectedScene made by triggerScene. The next triggerScene call disposes
     * it if it is still open, so an earlier lookup that has not emitted yet is dropped.
     */
    private var triggerSceneSelectedSceneDisposable: Disposable? = null
    private var triggerSceneSelectedAllDevicesDisposable: Disposable? = null

    /**
     * Ends the device stream opened in triggerScene when it emits. As a PublishSubject it reaches
     * only the streams subscribed at that moment.
     */
    val stopSignal: PublishSubject<Unit> = PublishSubject.create()

    /**
     * This subscription lasts for the life of the instance. No Disposable is kept, so it runs
     * until removeAssociatedDeviceId ends or fails, and both of those endings are ignored.
     */
    init {

        hubsUsecase
            .removeAssociatedDeviceId
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(dsn: String) {

                    if (dsn.isNotEmpty()) {
                        removeDeviceFromAllAssociatedScenes(dsn)
                    }

                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }

            })
    }

    /**
     * Looks up the scenes associated with dsn and rebuilds each one's actions without that device.
     * For example, subDevices "a,b,c" with dsn "b" gives the target list [a, c], because the set
     * keeps first-seen order. A scene whose subDevices attribute is missing or not a String is
     * left alone.
     */
    private fun removeDeviceFromAllAssociatedScenes(
        dsn: String
    ) {
        // Because of take(1), only the first list from queryAssociatedScenes is used, and later
        // emissions for the same id are ignored.
        attributedScenesUsecase
            .queryAssociatedScenes(dsn)
            .take(1)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(object : Observer<List<AttributedSceneWithState>> {

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(sceneWithStates: List<AttributedSceneWithState>) {

                    // Only one removal subscription is kept at a time. Starting removals for a
                    // new list disposes any earlier one that is still running.
                    removeAttributesDisposable?.let { dsp ->
                        if (!dsp.isDisposed) {
                            dsp.dispose()
                        }
                    }

                    // map is used only for its side effects, and its result list is discarded.
                    // Each scene gets its own removal subscription, started without waiting for
                    // the others.
                    sceneWithStates.map { sceneWithState ->
                        val subDevicesList =
                            sceneWithState.customAttributes["subDevices"] as? String
                        subDevicesList?.let {
                            // Collecting the split ids into a set also drops duplicates, so a
                            // device listed twice gets a single action.
                            val targetDevice = subDevicesList.split(",").toMutableSet()

                            if (targetDevice.contains(dsn)) {
                                targetDevice.remove(dsn)
                            }

                            // The remaining ids are passed even when dsn was absent from the list,
                            // so the scene's actions are still rebuilt from the current device
                            // states.
                            removeDeviceFromAssociatedScene(
                                sceneWithState.toSceneWithState(),
                                targetDevice.toList()
                            )
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .subscribe(object : CompletableObserver {
                                    override fun onSubscribe(d: Disposable) {
                                        // Kept so the next list of removals can dispose the latest one.
                                        removeAttributesDisposable = d
                                    }

                                    override fun onComplete() {

                                    }

                                    // A failed removal is only logged, and the other scenes in the
                                    // same list carry on.
                                    override fun onError(e: Throwable) {
                                        AylaLog.e(
                                            "AttributedGroupPresenter",
                                            "RemoveDeviceFromScene: Error is : ${e.message}"
                                        )
                                    }

                                })
                        }
                    }

                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }

            })
    }

    /**
     * Builds scene actions and lightstrip segments from the current state of the listed devices
     * and hands both to updateSceneActions. Nothing runs until the returned Completable is
     * subscribed. Each subscription then creates its own removalStop subject and device query, and
     * it completes or fails with the updateSceneActions result.
     */
    internal fun removeDeviceFromAssociatedScene(
        sceneWithState: SceneWithState,
        devices: List<String>
    ): Completable {

        return Completable.create { emitter ->

            val removalStop = PublishSubject.create<Unit>()

            // Reads the live device list. Only the first emission is used, because removalStop
            // ends the stream right after it.
            deviceUsecase
                .getAllDevices()
                .takeUntil(removalStop)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(object : Observer<List<DeviceWithState>> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(deviceWithStatesData: List<DeviceWithState>) {

                        // These lists are built fresh for each emission, and with the stop below
                        // only one emission fills them.
                        val sceneActionDevices = arrayListOf<SourceSceneDeviceWithActions>()

                        val effectsUpdated = arrayListOf<LightstripSegment>()

                        // Devices are processed in the order of the given ids, so actions and
                        // segments follow that order. An id with no matching device, or a device
                        // that is not a LightStripWithState, adds nothing, and when two devices
                        // share an id the first in the list wins.
                        devices.forEach { deviceId ->

                            val device =
                                deviceWithStatesData
                                    .filter { deviceId == it.id }
                                    .firstOrNull()

                            device?.let {

                                val deviceWithState = it as? LightStripWithState

                                deviceWithState?.let {

                                    // Only color mode builds a color segment. Every other mode,
                                    // effect and music modes included, is recorded as a white
                                    // segment taken from whiteModeState.
                                    val effectsData = when (it.lightstripState.mode) {
                                        LightstripMode.color -> {

                                            // A null colorModeState yields RGB 0 with saturation 0
                                            // and brightness 0, and each field that is absent on
                                            // its own falls back to 0 in the same way.
                                            val colorState = LightStripColor(
                                                RGBColor(it.lightstripState.colorModeState?.color?.color ?: 0),
                                                it.lightstripState.colorModeState?.saturation ?: 0,
                                                it.lightstripState.colorModeState?.brightness ?: 0
                                            )

                                            LightstripSegment(
                                                segmentNumber = -1,
                                                white = null,
                                                color = colorState,
                                                segmentType = LightStripColorType.color,
                                                changed = true,
                                                deviceID = it.id,
                                                deviceName = it.name
                                            )
                                        }
                                        else -> {
                                            // Here a missing white state or temperature becomes 0,
                                            // and the color part is RGB 0.
                                            val whiteState = LightStripWhite(
                                                RGBColor(0),
                                                LightStripColorType.white,
                                                it.lightstripState.whiteModeState?.brightness ?: 0,
                                                it.lightstripState.whiteModeState?.temperature ?: 0
                                            )

                                            LightstripSegment(
                                                segmentNumber = -1,
                                                white = whiteState,
                                                color = null,
                                                segmentType = LightStripColorType.white,
                                                changed = true,
                                                deviceID = it.id,
                                                deviceName = it.name
                                            )
                                        }
                                    }
                                    // The segment is added even when the hub property below is
                                    // null, so effectsUpdated can hold devices that have no
                                    // action.
                                    effectsUpdated.add(effectsData)

                                    // The converter gets the device's whole state together with
                                    // the none property. A null result skips the action for this
                                    // device.
                                    val actionData = HubsUtility.lightStripStateToHubProperty(
                                        LightstripEditableProperties.none,
                                        it,
                                        ""
                                    )
                                    // The action is filed under the parent id when one exists,
                                    // otherwise under the device's own id. Two sub-devices of one
                                    // parent therefore add two separate entries with the same id,
                                    // each holding one property name and value.
                                    actionData?.let { sa ->

                                        val id = it.parentId ?: it.id

                                        val actions = listOf(
                                            SceneActionPropertyString(
                                                sa.hubProperty.name,
                                                sa.value
                                            )
                                        )

                                        sceneActionDevices.add(
                                            SourceSceneDeviceWithActions(
                                                id,
                                                actions = actions
                                            )
                                        )
                                    }

                                }

                            }
                        }

                        // Emitting here ends this getAllDevices stream through takeUntil, so only
                        // the first device list drives the update. removalStop belongs to this
                        // subscription only, so other streams here are not ended by it.
                        removalStop.onNext(Unit)

                        // The outer Completable completes only when this update completes. It
                        // receives the scene unchanged plus the lists just built.
                        sceneUpdateUsecease.updateSceneActions(
                            sceneWithState,
                            sceneActionDevices,
                            effectsUpdated
                        )
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribe(object : CompletableObserver {
                                override fun onSubscribe(d: Disposable) {
                                }

                                override fun onComplete() {
                                    emitter.onComplete()
                                }

                                override fun onError(e: Throwable) {
                                    // An error is forwarded and logged only while the downstream
                                    // is still subscribed. After disposal it is dropped without a
                                    // log line.
                                    if (!emitter.isDisposed) {
                                        emitter.onError(e)
                                        AylaLog.e("TAG", "UpdateSceneActions: Error is : ${e.message}")
                                    }
                                }

                            })
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }
                })
        }
    }

    /**
     * Builds the default attribute map for a new attributed scene. On subscription it reads the
     * current home once and passes that emission to CreateSceneObserver together with the emitter,
     * the name, the map and this instance. What the returned Observable emits is decided in that
     * observer.
     */
    override fun createScene(name: String): Observable<String> {

        // The map is built once per call, before any subscription, so every subscription to the
        // returned Observable shares the same map instance.
        val customAttributes = hashMapOf<String, Any>()
        //Create properties json
        val properties = AttributedSceneUtility.createDefaultAttributedDeviceProperties("")
        customAttributes["propertiesJson"] = properties
        customAttributes["customPresets"] = DefaultValues.getDefaultPresetsJson()
        customAttributes["customShows"] = DefaultValues.getDefaultShowsJson()

        return Observable.create { emitter ->
            homesUsecase
                .getCurrentHome()
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(CreateSceneObserver(emitter, name, customAttributes, this))
        }
    }

    /**
     * Turns the validation code from sceneUpdateUsecease into a form result. Each known failure
     * carries its constant's name as the message text, and any code not listed yields null.
     */
    override fun validateSceneName(name: String): FormValidationResult<Empty>? {
        return when (sceneUpdateUsecease.validateSceneName(name)) {
            ValidationConstants.SUCCESS -> FormValidationResult.Success(true)
            ValidationConstants.FAIL_EMPTY_TEXT -> FormValidationResult.Error(
                false,
                "FAIL_EMPTY_TEXT"
            )
            ValidationConstants.FAIL_FIELD_LENGTH_MAX -> FormValidationResult.Error(
                false,
                "FAIL_FIELD_LENGTH_MAX"
            )
            ValidationConstants.FAIL_FIELD_LENGTH_MIN -> FormValidationResult.Error(
                false,
                "FAIL_FIELD_LENGTH_MIN"
            )
            else -> null
        }
    }

    /**
     * initiateSceneDetails, sceneControlFinished and the delayed trigger in updateState all go
     * through this call, so every one of them triggers with the same true flag.
     */
    override fun triggerAttributedScene(): Completable {
        return sceneUpdateUsecease.triggerAttributedScene(true)
    }

    override fun initiateSceneDetails(): Completable {
        return triggerAttributedScene()
    }

    /**
     * The Completable is subscribed on the io scheduler and no Disposable is kept, so the call
     * cannot be cancelled from here. Its outcome goes to SceneControlStartedObserver.
     */
    override fun sceneControlStarted() {
        initiateSceneDetails()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(SceneControlStartedObserver())
    }

    /**
     * Follows the same flow as sceneControlStarted but triggers directly and reports to
     * SceneControlFinishedObserver.
     */
    override fun sceneControlFinished() {
        triggerAttributedScene()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(SceneControlFinishedObserver())
    }

    /**
     * The state is passed on first, so the delayed trigger below runs after sceneUpdateUsecease
     * already has it. Each call starts its own timer, so five quick calls lead to five triggers
     * when the trigger type is automatic.
     */
    override fun updateState(deviceWithState: DeviceWithState) {

        if (deviceWithState is LightStripWithState) {
        }

        sceneUpdateUsecease.updateState(deviceWithState)

        //Emit trigger scene after 300MS when state emit.
        Completable.timer(300, TimeUnit.MILLISECONDS, Schedulers.io())
            .subscribe {

                // The trigger type is read when the timer fires, not when updateState was called.
                if (Constants.supportedSceneTriggerType == SceneTriggerType.automatic) {
                    triggerAttributedScene()
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(UpdateStateObserver())
                }

            }
    }

    /**
     * Both overloads forward the ids unchanged.
     */
    override fun updateDevice(deviceId: String) {
        sceneUpdateUsecease.updateDevice(deviceId)
    }

    override fun updateDevice(deviceIds: List<String>) {
        sceneUpdateUsecease.updateDevice(deviceIds)
    }

    /**
     * Builds actions and segments from the first device list in the same way as
     * removeDeviceFromAssociatedScene, but sends them to updateDeviceIdWihtAction instead of
     * updating a given scene. The Completable completes as soon as that call returns, and any
     * result it gives is not awaited here.
     */
    override fun updateDeviceIdWihtAction(deviceIds: List<String>): Completable {
        return Completable.create { emitter ->
            val actionUpdateStop = PublishSubject.create<Unit>()

            deviceUsecase
                .getAllDevices()
                .takeUntil(actionUpdateStop)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(object : Observer<List<DeviceWithState>> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(deviceWithStatesData: List<DeviceWithState>) {

                        val sceneActionDevices = arrayListOf<SourceSceneDeviceWithActions>()

                        val effectsUpdated = arrayListOf<LightstripSegment>()

                        deviceIds.forEach { deviceId ->

                            val device =
                                deviceWithStatesData
                                    .filter { deviceId == it.id }
                                    .firstOrNull()

                            device?.let {

                                val deviceWithState = it as? LightStripWithState

                                deviceWithState?.let {

                                    // Only color mode yields a color segment, and any other mode
                                    // is recorded as white. For white, a temperature that is 0 or
                                    // missing is sent as 1 while 4000 is kept, and brightness
                                    // still falls back to 0.
                                    val effectsData = when (it.lightstripState.mode) {
                                        LightstripMode.color -> {

                                            val colorState = LightStripColor(
                                                RGBColor(it.lightstripState.colorModeState?.color?.color ?: 0),
                                                it.lightstripState.colorModeState?.saturation ?: 0,
                                                it.lightstripState.colorModeState?.brightness ?: 0
                                            )

                                            LightstripSegment(
                                                segmentNumber = -1,
                                                white = null,
                                                color = colorState,
                                                segmentType = LightStripColorType.color,
                                                changed = true,
                                                deviceID = it.id,
                                                deviceName = it.name
                                            )
                                        }
                                        else -> {
                                            // A zero temperature falls back to 1
                                            val whiteState = LightStripWhite(
                                                RGBColor(0),
                                                LightStripColorType.white,
                                                it.lightstripState.whiteModeState?.brightness ?: 0,
                                                it.lightstripState.whiteModeState?.temperature
                                                    ?.takeIf { temperature -> temperature != 0 } ?: 1
                                            )

                                            LightstripSegment(
                                                segmentNumber = -1,
                                                white = whiteState,
                                                color = null,
                                                segmentType = LightStripColorType.white,
                                                changed = true,
                                                deviceID = it.id,
                                                deviceName = it.name
                                            )
                                        }
                                    }
                                    // The segment is added even when no hub property is found
                                    // below.
                                    effectsUpdated.add(effectsData)

                                    val actionData = HubsUtility.lightStripStateToHubProperty(
                                        LightstripEditableProperties.none,
                                        it,
                                        ""
                                    )
                                    // The action goes under the parent id when one is set, so each
                                    // sub-device adds its own entry under its parent's id.
                                    actionData?.let { sa ->

                                        val id = it.parentId ?: it.id

                                        val actions = listOf(
                                            SceneActionPropertyString(
                                                sa.hubProperty.name,
                                                sa.value
                                            )
                                        )

                                        sceneActionDevices.add(
                                            SourceSceneDeviceWithActions(
                                                id,
                                                actions = actions
                                            )
                                        )
                                    }

                                }

                            }

                        }

                        // Ends this getAllDevices stream after its first list. actionUpdateStop
                        // belongs to this subscription only, so other streams here are not ended by it.
                        actionUpdateStop.onNext(Unit)

                        sceneUpdateUsecease.updateDeviceIdWihtAction(
                            sceneActionDevices,
                            effectsUpdated
                        )

                        // Completion is signalled once per subscription, after the first device
                        // list. Later lists never arrive because of the stop above.
                        emitter.onComplete()
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }
                })
        }
    }

    /**
     * Applies edited properties through the selected scene. It disposes any open selected-scene
     * lookup and takes the first selected scene. It then subscribes to all devices until
     * stopSignal emits and hands each list to TriggerSceneDevicesObserver with the scene and the
     * properties. Unlike the removal paths, this device stream is not cut after one list.
     */
    override fun triggerScene(properties: Map<LightstripEditableProperties, Any>) {

        triggerSceneSelectedSceneDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }

        attributedScenesUsecase
            .getSelectedScene()
            .take(1)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(object : Observer<AttributedSceneWithState> {
                override fun onSubscribe(d: Disposable) {
                    // Stored so that a later triggerScene call can dispose this lookup if it has
                    // not emitted yet.
                    triggerSceneSelectedSceneDisposable = d
                }

                override fun onNext(selectedScene: AttributedSceneWithState) {

                    triggerSceneSelectedAllDevicesDisposable?.let {
                        if (!it.isDisposed) {
                            it.dispose()
                        }
                    }

                    // This stream stops on a stopSignal emission from this instance.
                    deviceUsecase
                        .getAllDevices()
                        .takeUntil(stopSignal)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(TriggerSceneDevicesObserver(selectedScene, this@AttributedScenesUpdateUsecaseImpl, properties, selectedScene))

                }

                // Errors from the selected-scene lookup are dropped, so nothing is triggered for
                // that call.
                override fun onError(t: Throwable) {
                }

                override fun onComplete() {
                }

            })

    }

    /**
     * Produces the lightstrip state that results from applying updatedProperties on top of the
     * strip's current state. Brightness is first scaled against the selected scene's average
     * brightness. Then every property is written by ordinal, so an explicit white or color
     * brightness entry overrides the scaled value. Values of the wrong type are skipped.
     */
    internal fun getUpdatedLightstripState(lightstrip: LightStripWithState, selectedScene: AttributedSceneWithState, updatedProperties: Map<LightstripEditableProperties, Any>): LightstripState {

        // state is the object returned by lightstripState. The setters below write into it, and
        // that same object is returned.
        val state = lightstrip.lightstripState

        /**
         * Update the brigthness based on the selected scene values and
         * update light strip state brightness based on scene's brightness value.
         */
        val brightnessValue = updatedProperties[LightstripEditableProperties.brightness] as? Int
        // When no Int brightness is given, the scaling is skipped.
        brightnessValue?.let {

            // The scene's brightness values are averaged into a Double, so delta and both ratios
            // are Doubles too.
            val sceneBrigthness = selectedScene.getBrightness().average()

            // delta is the requested brightness minus the scene average. Exactly 0 leaves both
            // brightnesses unchanged.
            val delta = (brightnessValue - sceneBrigthness)
            // The scaling base is the white-mode brightness for white and the color-mode
            // brightness for color. Each is 0 when its mode state is absent.
            val stripBrightness = lightstrip.lightstripState.whiteModeState?.brightness ?: 0
            val colorBrightness = lightstrip.lightstripState.colorModeState?.brightness ?: 0

            // For an increase, the step is delta times the strip's headroom over the scene's
            // headroom, (max - strip) / (max - scene). A strip already closer to the maximum than
            // the scene rises by less than delta, a strip further from it rises by more, and a
            // strip at the maximum stays there.
            if (delta > 0) {
                val ratio = (SourceGroupsConstants.brightnessMax - stripBrightness).toDouble() / (SourceGroupsConstants.brightnessMax - sceneBrigthness)
                val colorRatio = (SourceGroupsConstants.brightnessMax - colorBrightness).toDouble() / (SourceGroupsConstants.brightnessMax - sceneBrigthness)
                // White and color brightness are each set from their own brightness read
                // above. The step is truncated toward zero by toInt.
                state.whiteModeState?.brightness = stripBrightness + (delta * ratio).toInt()
                state.colorModeState?.brightness = colorBrightness + (delta * colorRatio).toInt()
            } else if (delta < 0) {
                // For a decrease, the strip moves in proportion to its level against the scene's
                // level. Example: a scene average of 50 and a request of 40 give delta -10. A
                // white brightness of 80 gives ratio 1.6 and 80 + (-16) = 64, and a color
                // brightness of 30 gives ratio 0.6 and 30 + (-6) = 24.
                val ratio = stripBrightness / sceneBrigthness
                val colorRatio = colorBrightness / sceneBrigthness
                state.whiteModeState?.brightness = stripBrightness + (delta * ratio).toInt()
                state.colorModeState?.brightness = colorBrightness + (delta * colorRatio).toInt()
            }

        }


        // Properties are matched by their position in LightstripEditableProperties
        updatedProperties.forEach { (property, value) ->

            when (property.ordinal) {
                // on / off
                0 -> {
                    // Each write is guarded by a type check, so a value of the wrong type for its
                    // property leaves the state unchanged.
                    if (value is Boolean) {
                        state.on = value
                    }
                }
                // mode
                1 -> {
                    if (value is LightstripMode) {
                        state.mode = value
                    }
                }
                // white mode brightness
                3 -> {
                    if (value is Int) {
                        state.whiteModeState?.brightness = value
                    }
                }
                // color mode brightness
                5 -> {
                    if (value is Int) {
                        state.colorModeState?.brightness = value
                    }
                }
                // saturation
                7 -> {
                    if (value is Int) {
                        state.colorModeState?.saturation = value
                    }
                }
                // color
                8 -> {
                    // The whole color is replaced by the given RGBColor object.
                    if (value is RGBColor) {
                        state.colorModeState?.color = value
                    }
                }
                // temperature
                4 -> {
                    // Temperature takes a LightStripWhite and copies only its temprature field, so
                    // a bare number is ignored.
                    if (value is LightStripWhite) {
                        state.whiteModeState?.temperature = value.temprature
                    }
                }
                // pause
                2 -> {
                    if (value is Boolean) {
                        state.pause = value
                    }
                }
                // selected static effect
                9 -> {
                    // These entries set only the last selected effect id. The per-segment effect
                    // lists are handled by the ranges below.
                    if (value is Int) {
                        state.effectModeState?.staticEffect?.lastSelectedEffectId = value
                    }
                }
                // selected dynamic effect
                26 -> {
                    if (value is Int) {
                        state.effectModeState?.dynamicEffect?.lastSelectedEffectId = value
                    }
                }
                // selected music effect
                58 -> {
                    if (value is Int) {
                        state.musicModeState?.lastSelectedEffectId = value
                    }
                }
                // selected DIY effect
                43 -> {
                    if (value is Int) {
                        state.effectModeState?.diyEffect?.lastSelectedEffectId = value
                    }
                }
                else -> when (property) {
                    in LightstripEditableProperties.st00..LightstripEditableProperties.st15 -> {

                        // These ranges are reached only for properties whose ordinal matches none
                        // of the branches above. The index comes from the name, so st07 gives 7,
                        // and the effect replaces entry 7 only if the static effect list holds at
                        // least 8 entries. A non-numeric suffix or an index out of range leaves
                        // the state as it is.
                        val staticEffect = value as? StaticEffect
                        val index = property.name.removePrefix("st").toIntOrNull()

                        staticEffect?.let { selectedEffect ->

                            index?.let { segmentIndex ->

                                state.effectModeState?.staticEffect?.effects?.let { segments ->

                                    if (segments.indices.contains(segmentIndex)) {
                                        segments[segmentIndex] = selectedEffect
                                    }
                                }
                            }
                        }

                    }
                    in LightstripEditableProperties.dyn00..LightstripEditableProperties.dyn15 -> {

                        // The same scheme applies to dynamic effects: dyn03 with a DynamicEffect
                        // replaces entry 3 when that entry exists.
                        val dynamicEffect = value as? DynamicEffect
                        val index = property.name.removePrefix("dyn").toIntOrNull()

                        dynamicEffect?.let { selectedEffect ->

                            index?.let { segmentIndex ->

                                state.effectModeState?.dynamicEffect?.effects?.let { segments ->

                                    if (segments.indices.contains(segmentIndex)) {
                                        segments[segmentIndex] = selectedEffect
                                    }
                                }
                            }
                        }

                    }
                    in LightstripEditableProperties.diy00..LightstripEditableProperties.diy15 -> {

                        // The same scheme applies to DIY effects, keyed by the diy prefix.
                        val diyEffect = value as? DIYEffect

                        val index = property.name.removePrefix("diy").toIntOrNull()

                        diyEffect?.let { selectedEffect ->

                            index?.let { segmentIndex ->

                                state.effectModeState?.diyEffect?.effects?.let { segments ->

                                    if (segments.indices.contains(segmentIndex)) {
                                        segments[segmentIndex] = selectedEffect
                                    }
                                }
                            }
                        }

                    }
                    in LightstripEditableProperties.mus00..LightstripEditableProperties.mus05 -> {

                        // Music effects use the mus prefix and their range runs only to mus05.
                        // They are written into musicModeState rather than effectModeState.
                        val musicEffect = value as? MusicEffect

                        val index = property.name.removePrefix("mus").toIntOrNull()

                        musicEffect?.let { selectedEffect ->

                            index?.let { segmentIndex ->

                                state.musicModeState?.effects?.let { segments ->

                                    if (segments.indices.contains(segmentIndex)) {
                                        segments[segmentIndex] = selectedEffect
                                    }
                                }
                            }
                        }

                    }
                    else -> {}
                }
            }


        }
        // The same state object is returned whether or not any property was applied.
        return state
    }

    /**
     * Remove a device from the scene
     *
     * @param: device: DeviceWithState
     * @param: fromScene: SceneWithState
     * */
    override fun removeDevice(
        device: DeviceWithState,
        fromScene: SceneWithState
    ): Observable<Boolean> {
        // A device that fails validateDevice gives false at once, and the scene is left untouched.
        if (!TransformersUtility.validateDevice(device.id)) {
            return Observable.just(false)
        }

        // When isDeviceInScene reports the device is not in the scene, the removal result is
        // passed to RemoveDeviceMapper with this scene and instance. A device reported in the
        // scene goes to updateCustomAttribute and the method answers false. A null or empty id
        // also answers false.
        if (device.id
                ?.isNotEmpty() == true && !TransformersUtility.isDeviceInScene(device.id, fromScene.id)
        ) {
            return removeFromCustomAttribute(device.id, "")
                .flatMap { RemoveDeviceMapper(fromScene, this).apply(it) }

        } else if (device.id?.isNotEmpty() == true) {
            updateCustomAttribute(device.id, "")
            return Observable.just(false)
        } else {
            return Observable.just(false)
        }

    }

    /**
     * Scene removal, update and renaming all forward to sceneUpdateUsecease and return its
     * Completable unchanged.
     */
    override fun removeScene(): Completable {
        return sceneUpdateUsecease.removeScene()
    }

    override fun updateScene(attributedDraftWithState: AttributedSceneDraftWithState): Completable {
        return sceneUpdateUsecease.updateScene()
    }

    override fun updateScene(): Completable {
        return sceneUpdateUsecease.updateScene()
    }

    override fun editSceneName(name: String): Completable {
        return sceneUpdateUsecease.editSceneName(name)
    }

    override fun addDevicesToScene(attributedDraftWithState: AttributedSceneDraftWithState): Completable {
        return Completable.complete()
    }

    override fun setSceneControlMode(sceneControlMode: Boolean) {
    }

    /**
     * Update custom attribute
     * */
    override fun updateCustomAttribute(dsn: String, fixtureId: String): Observable<Boolean> {
        // Adds fixtureId to the set kept under dsn, creating that set on first use, and emits
        // true.
        val scenes = mutableMapOf<String, MutableSet<String>>()
        scenes.getOrPut(dsn) { mutableSetOf() }.add(fixtureId)
        return Observable.just(true)
    }

    /**
     * Remove from custom attribute
     *
     * @returns: Boolean: true if sub-device successfully removed from scene, false otherwise
     * */
    override fun removeFromCustomAttribute(dsn: String, fixtureId: String): Observable<Boolean> {

        // The set stored under dsn is looked up here. The result is true when that set exists and
        // no longer holds fixtureId after removal, and false when there is no set for dsn.
        val scenes = mutableMapOf<String, MutableSet<String>>()

        val devices = scenes[dsn]
        devices?.remove(fixtureId)
        return Observable.just(devices != null && fixtureId !in devices)
    }
}
