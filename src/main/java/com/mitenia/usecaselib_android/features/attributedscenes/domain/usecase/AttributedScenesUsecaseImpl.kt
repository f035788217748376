/*
 * Derives per-scene lightstrip summaries and manages draft presets and shows for the selected
 * scene, on top of the scene, home, device and routine use cases. Scene summaries come from
 * combining the device list with the scene list: each scene's "subDevices" attribute picks out its
 * lightstrips, whose power, brightness and online state are tallied. Current-home results are
 * pushed into a BehaviorSubject that other queries and the routine use case read, so that subject
 * stays empty until queryCurrentHomeAttributedScenes has a subscriber. Editing follows a draft
 * pattern: setPresetToBeModified or setShowToBeModified (or createPreset or createShow) stores a
 * working copy, setter methods change it and re-emit it through a subject, and savePreset or
 * saveShow serializes the whole list into the "customPresets" or "customShows" scene attribute.
 * Most write paths block on the selected scene with blockingFirst, so they wait until the scenes
 * use case has a selection.
 */
package com.mitenia.usecaselib_android.features.attributedscenes.domain.usecase

import android.util.Log

import com.mitenia.aylasdk.AylaLog
import com.mitenia.usecaselib_android.features.attributedscenes.AttributedSceneUtility
import com.mitenia.usecaselib_android.features.attributedscenes.model.AggregatedBool
import com.mitenia.usecaselib_android.features.attributedscenes.model.AggregatedBrightness
import com.mitenia.usecaselib_android.features.attributedscenes.model.AggregatedPower
import com.mitenia.usecaselib_android.features.attributedscenes.model.AttributedSceneWithState
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceSort
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.device.domain.usecase.DeviceUseCaseInterface
import com.mitenia.usecaselib_android.features.homes.model.HomeWithState
import com.mitenia.usecaselib_android.features.homes.usecase.HomesUseCaseInterface
import com.mitenia.usecaselib_android.features.hubs.common.FixtureType
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.routines.usecase.RoutineUseCaseImpl
import com.mitenia.usecaselib_android.features.scenes.domain.models.SceneWithState
import com.mitenia.usecaselib_android.features.scenes.domain.usecase.ScenesUsecaseInterface
import com.mitenia.usecaselib_android.features.scenes.models.Scene
import com.mitenia.usecaselib_android.features.schedule.enums.ScheduleConstants
import com.mitenia.usecaselib_android.wrapper.lightstrips.DynamicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightStripColor
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightStripColorType
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightStripWhite
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripSegment
import com.mitenia.usecaselib_android.wrapper.lightstrips.RGBColor
import com.mitenia.usecaselib_android.wrapper.lightstrips.StaticEffect

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/*
 Wraps the scenes use case and adds the lightstrip related attribute functionality (presets and shows) of scenes.
 */
class AttributedScenesUsecaseImpl(
    private val scenesUsecase: ScenesUsecaseInterface,
    private val homesUsecase: HomesUseCaseInterface,
    private val deviceUseCase: DeviceUseCaseInterface,
    private val routineUseCase: RoutineUseCaseImpl,

) : AttributedScenesUsecaseInterface {

    /* ---EFFECTS --- */
    override fun getStaticModifiedPreset(): Observable<StaticEffect> {
        // Returns the subject held at call time; cleareDraftPreset completes it and swaps in a new
        // one, so callers have to call again after clearing to see later drafts.
        return presetToModifySubject
    }

    /**
     * Same rule as the preset subject: cleareDraftShow completes this instance and replaces it, so
     * an earlier subscriber gets onComplete and sees no later drafts.
     */
    override fun getDynamicModifiedShow(): Observable<DynamicEffect> {
        return showToModifySubject
    }

    /* --- START ---- */
    override fun isAppSessionReady(): Observable<ScheduleConstants.SyncState> {
        // Passes the scenes use case's sync state through unchanged.
        return scenesUsecase.isAppSessionReady()
    }

    /* --- UI MODELS ---- */
    override fun getSelectedScene(): Observable<AttributedSceneWithState> {
        // Re-runs selectedSceneFunction whenever the selection or the attributed scene list
        // changes, and concatMapIterable emits each element of its iterable result as a separate
        // item, in order.
        return Observable.combineLatest(
            scenesUsecase.getSelectedScene().distinctUntilChanged(),
            getAttributedScenesWithState().distinctUntilChanged(),
            selectedSceneFunction
        ).concatMapIterable { it }
    }

    /**
     * Reads only the cached subject, so nothing is emitted until queryCurrentHomeAttributedScenes
     * has been subscribed to and has pushed a list.
     */
    override fun getCurrentHomeAttributedSceneWithStates(): Observable<List<AttributedSceneWithState>> {
        return currentHomeAttributedSceneSubject.distinctUntilChanged()
    }

    /**
     * Besides returning the filtered list, each recomputation feeds
     * currentHomeAttributedSceneSubject, which isNameAvailable, the getCurrentHome queries and the
     * routine forwarding in init all read.
     */
    override fun queryCurrentHomeAttributedScenes(): Observable<List<AttributedSceneWithState>> {
        //All scenes associated with the current home and all devices with its states
        return Observable.combineLatest(
            homesUsecase.currentHomePublisher.distinctUntilChanged(),
            getAttributedScenesWithState().distinctUntilChanged(),
            BiFunction { currentHome, scenes ->
                //Filtered scenes which are associated with the home
                val associatedscenes =
                    scenes.filter {
                        (currentHome.value?.associatedGroups?.map { it.id }
                            ?: emptyList()).contains(it.id)
                    }
                // Sorts by name, with iconName breaking ties, so two scenes both named "Bed" come
                // out ordered by their icon names.
                val sortedScenes = associatedscenes.sortedWith(compareBy({ it.name }, { it.iconName }))
                // Pushes into the shared subject from inside the combiner, so the cache changes
                // only while this observable is subscribed.
                currentHomeAttributedSceneSubject.onNext(sortedScenes)
                sortedScenes
            })
    }
    /**
     * Recomputes every scene's summary whenever either the device list or the scene list emits a
     * changed value; combineLatest waits until both have emitted at least once.
     */
    override fun getAttributedScenesWithState(): Observable<List<AttributedSceneWithState>> {
        return Observable.combineLatest(
            deviceUseCase.getAllDevices().distinctUntilChanged(),
            scenesUsecase.getScenesWithState().distinctUntilChanged(),
            { devicesWithState, scenesWithState ->
                scenesWithState.map { scene ->

                    val lightstripDevicesWithState = devicesWithState.mapNotNull { it as? LightStripWithState }

                    // Splits the comma-separated "subDevices" attribute into a set of entries and
                    // drops blanks, so "a1:2,,b3" yields {"a1:2", "b3"} and a missing attribute
                    // yields an empty set.
                    val id = (scene.customAttributes?.get("subDevices") as? String ?: "").split(",").toSet()
                        .filter {
                            it.isNotEmpty()
                        }
                    // Keeps only the part before the first colon of each entry, so {"a1:2", "b3"}
                    // becomes {"a1", "b3"}; queryAssociatedScenes matches device ids against this
                    // list.
                    val subDeviceIdList = id.map { id ->  id.split(":").firstOrNull() ?: "" }.toSet()
                    // Matches lightstrip device ids against the full entries, colon part included,
                    // of the set built above.
                    val deviceAsssociatedByStripList = lightstripDevicesWithState.filter {
                        id.contains(it.id)
                    }
                    // Counts matched lightstrips regardless of their power or online state.
                    val subDeviceCount = deviceAsssociatedByStripList.size
                    // A lightstrip counts here only when it is both switched on and reported
                    // online; brightness is collected from these alone.
                    val deviceOnlineList = deviceAsssociatedByStripList.filter {
                        (it.lightstripState.isOn && it.lightstrip.lightstripState.isOnline)
                    }
                    val (onCount, groupPowerState) = aggregatedElement(deviceAsssociatedByStripList.map { it.lightstripState.isOn })
                    val attributedPower = AggregatedPower(
                        oneCount = deviceOnlineList.size,
                        state = when (deviceOnlineList.isEmpty()) {
                            true -> AggregatedBool.FALSE
                            else -> AggregatedBool.TRUE
                        }
                    )
                    // Offline lightstrips are counted whatever their power state and reported as
                    // failedDeviceUpdatecount.
                    val deviceOfflineList = deviceAsssociatedByStripList.filter {
                        !it.lightstrip.lightstripState.isOnline // Filter devices that are offline
                    }
                    // Holds one brightness per on-and-online lightstrip, in device-list order,
                    // with 1 as the fallback when no mode-specific value is found.
                    val aggregatedBrightness = mutableListOf<Int>()
                    deviceOnlineList.forEach { lightstripDevice ->
                        var brightness = 1
                        // Picks the brightness that belongs to the strip's current mode; modes not
                        // listed fall back to the white-mode brightness.
                        when (lightstripDevice.lightstripState.mode) {
                            LightstripMode.color -> {
                                brightness =
                                    lightstripDevice.lightstripState.colorModeState?.brightness
                                        ?: 1
                            }
                            LightstripMode.white -> {
                                brightness =
                                    lightstripDevice.lightstripState.whiteModeState?.brightness
                                        ?: 1
                            }
                            // In show mode the active dynamic effect is the one whose id or name
                            // equals selectedEffectName; if none matches, the white-mode
                            // brightness and then 1 are used.
                            LightstripMode.show -> {
                                brightness =
                                    lightstripDevice.lightstripState
                                        .effectModeState
                                        ?.dynamicEffect
                                        ?.effects?.firstOrNull {it.id == lightstripDevice.lightstripState.effectModeState?.dynamicEffect?.selectedEffectName || it.name == lightstripDevice.lightstripState.effectModeState?.dynamicEffect?.selectedEffectName}?.brightness?:lightstripDevice.lightstripState.whiteModeState?.brightness?:1
                            }
                            // Preset mode resolves the active static effect the same way as show
                            // mode, with the same white-mode and then 1 fallbacks.
                            LightstripMode.preset -> {
                                brightness =
                                    lightstripDevice.lightstripState
                                        .effectModeState
                                        ?.staticEffect
                                        ?.effects?.firstOrNull {it.id == lightstripDevice.lightstripState.effectModeState?.staticEffect?.selectedEffectName || it.name == lightstripDevice.lightstripState.effectModeState?.staticEffect?.selectedEffectName}?.brightness?: lightstripDevice.lightstripState.whiteModeState?.brightness ?: 1
                            }
                            else -> {
                                brightness =
                                    lightstripDevice.lightstripState.whiteModeState?.brightness
                                        ?: 1
                            }
                        }
                        aggregatedBrightness.add(brightness)
                    }
                    // A scene without a device gets an empty DeviceWithState, so the summary's
                    // lightstrip field is never null.
                    val lightstrip = scene.deviceWithState ?: DeviceWithState()
                    AttributedSceneWithState(
                        id = scene.id,
                        name = scene.name,
                        iconName = scene.iconName,
                        scenedAssociatedGroup = scene.associatedGroups,
                        subDeviceIdList = subDeviceIdList.toList(),
                        assignedDeviceCount = subDeviceCount,
                        aggregatedPower = attributedPower,
                        aggregatedBrightness = AggregatedBrightness.Values(aggregatedBrightness),
                        failedDeviceUpdatecount = deviceOfflineList.size,
                        properties = scene.actions,
                        customAttributes = scene.customAttributes,
                        lightstrip = lightstrip
                    )
                }
            })
    }

    override fun getCurrentHomeAttributedScenesWithState(): Observable<List<AttributedSceneWithState>> {
        //All scenes associated with the current home and all devices with its states
        return currentHomeAttributedSceneSubject.distinctUntilChanged()
    }

    /**
     * Returns the most frequent value and its count, e.g. [true, true, false] gives (2, true) and
     * an empty list gives (0, null); on a tie the result is whichever entry the HashMap iterates
     * first.
     */
    fun <T> aggregatedElement(array: List<T>): Pair<Int, T?> {
        var counts = HashMap<T, Int>()
        for (item in array) {
            counts[item] = counts.getOrDefault(item, 0) + 1
        }
        val maxEntry = counts.maxByOrNull { it.value }
        return maxEntry?.let { Pair(it.value, it.key) }  ?: Pair(0, null)
    }
    /**
     * Returns the stored value, or defaultValue when the key is absent or maps to null.
     */
    private fun <K, V> HashMap<K, V>.getOrDefaultValue(key: K, defaultValue: V): V {
        return this[key] ?: defaultValue
    }

    /**
     * Recomputes whenever the device list or the selected scene changes, and each result is also
     * pushed into currentAttributedGroupDevices, which createPreset reads to seed a new preset's
     * segments.
     */
    override fun queryAssociatedDevices(): Observable<List<DeviceWithState>> {
        return Observable.combineLatest(
            deviceUseCase.getAllDevices().distinctUntilChanged(), this.getSelectedScene(),
            { devicesWithState, selectedScene ->
                //Filtered sub-devices which are associated with the Scene
                val id =
                    (selectedScene.customAttributes.get("subDevices") as? String ?: "").split(",").toSet()
                        .filter {
                            it.isNotEmpty()
                        }
                val filteredDevices = devicesWithState.filter { id.contains(it.id) }
                currentAttributedGroupDevices.onNext(filteredDevices)
                filteredDevices
            })
    }

    override fun querySortedDevices(sceneId: String, sortBy: DeviceSort): Observable<List<DeviceWithState>> {
        return Observable.just(emptyList())
    }

    override fun queryFilteredDevices(deviceTypes: List<DeviceType>): Observable<List<DeviceWithState>> {
        return Observable.just(emptyList())
    }

    override fun canAddDevice(deviceId: String, sceneId: String): Observable<Boolean> {
        return Observable.just(false)
    }

    override fun isDevicePresent(deviceId: String, sceneId: String): Observable<Boolean> {
        return Observable.just(false)
    }

    override fun applyDeviceListingSetting(sortType: DeviceSort, deviceTypes: List<DeviceType>): Completable {
        return Completable.complete()
    }

    /**
     * Waits for the current home and the scene list before filteredScenesByDevice for the given id
     * is applied.
     */
    override fun queryFilteredScenesbyDevice(deviceId: String): Observable<List<AttributedSceneWithState>> {
        return Observable.combineLatest(
            homesUsecase.currentHomePublisher.distinctUntilChanged(),
            getAttributedScenesWithState(),
            filteredScenesByDevice(deviceId)
        )
    }
    /**
     * Depends on the current-home cache, so it emits nothing until
     * queryCurrentHomeAttributedScenes has filled that subject.
     */
    override fun queryAssociatedDevicesForAllScene(): Observable<List<AttributedScene>> {
        return Observable.combineLatest(
            deviceUseCase.getAllDevices().distinctUntilChanged(),
            getCurrentHomeAttributedScenesWithState(),
            associatedDevicesForAllSceneFunction
        )
    }

    /**
     * Like the associated query, it stays silent until the current-home scene cache has a value.
     */
    override fun queryUnAssociatedDevices(): Observable<List<DeviceWithState>> {
        return Observable.combineLatest(
            deviceUseCase.getAllDevices().distinctUntilChanged(),
            getCurrentHomeAttributedScenesWithState(),
            unAssociatedDevicesFunction
        )
    }

    /**
     * Emits only after both the associated and the unassociated queries have each emitted once,
     * and so also waits on the current-home cache.
     */
    override fun queryAssociatedAndUnAssociatedDeviceBasedScenes(): Observable<List<AttributedScene>> {
        return Observable.combineLatest(
            queryAssociatedDevicesForAllScene(),
            queryUnAssociatedDevices(),
            associatedAndUnAssociatedFunction
        )
    }

    override fun startEdit() {
        scenesUsecase.startEdit()
    }

    /**
     * A null scene is ignored; otherwise it is converted back to a SceneWithState before being
     * selected in the scenes use case.
     */
    override fun selectScene(scene: AttributedSceneWithState?) {
        scene?.let { scenesUsecase.selectScene(it.toSceneWithState()) }
    }

    override fun endEdit() {
        scenesUsecase.endEdit()
    }

    /**
     * Subscription is deferred: the attributed scene stream is subscribed only when a caller
     * subscribes to the result, and setDisposable ties that inner subscription to the caller's
     * disposal.
     */
    override fun queryAllScenes(homeWithState: HomeWithState?): Observable<List<AttributedSceneWithState>> {
        return Observable.create { emitter ->
            homeWithState?.associatedGroups?.let {
                // Subscribes and observes on the io scheduler, so queryAllScenesConsumer runs off
                // the main thread with the home's group ids.
                emitter.setDisposable(getAttributedScenesWithState().subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                    .subscribe(
                        queryAllScenesConsumer(this, emitter, it.map { it.id })
                    ))
            } ?: emitter.onNext(emptyList())
        }
    }

    /**
     * Re-evaluates emptyStateFunction whenever the current home or the device list changes, once
     * both have emitted.
     */
    override fun queryEmptyStateForCurrentHome(): Observable<EmptyState> {
        return Observable.combineLatest(
            homesUsecase.currentHome,
            deviceUseCase.getAllDevices().distinctUntilChanged(),
            emptyStateFunction
        )
    }

    override fun queryDeviceWithTag(): Observable<Map<FixtureType, List<DeviceWithState>>> {
        return deviceUseCase.queryDeviceWithTag()
    }

    /**
     * Matches on subDeviceIdList, which holds the part of each "subDevices" entry before its
     * colon, so device "a1" matches a scene whose attribute has "a1:2".
     */
    override fun queryAssociatedScenes(deviceId: String): Observable<List<AttributedSceneWithState>> {
        return getAttributedScenesWithState().map {
            it.filter { scene ->
                (scene.subDeviceIdList ?: emptyList()).contains(deviceId)
            }
        }
    }

    /**
     * The original goes into selectedPreset so savePreset and deletePreset can find the stored
     * entry by id or name, while the fresh object becomes the editable draft that the setters
     * change.
     */
    override fun setPresetToBeModified(staticEffect: StaticEffect) {
        selectedPreset = staticEffect
        val modifingStaticEffect =
            StaticEffect(
                id = staticEffect.id,
                name = staticEffect.name,
                type = staticEffect.type,
                brightness = staticEffect.brightness,
                reset = staticEffect.reset,
                index = staticEffect.index,
                colorSegments = staticEffect.colorSegments,
                colorSaturation = staticEffect.colorSaturation,
                effectSegments = staticEffect.effectSegments,
            )

        // segments, presetType and isEnabled are set after construction rather than passed to the
        // constructor.
        modifingStaticEffect.segments = staticEffect.segments
        modifingStaticEffect.presetType = staticEffect.presetType
        modifingStaticEffect.isEnabled = staticEffect.isEnabled
        presetToModify = modifingStaticEffect
        // Emits the draft so screens observing getStaticModifiedPreset show the starting state of
        // the edit.
        presetToModifySubject.onNext(modifingStaticEffect)
    }

    override fun getDraftPreset(): StaticEffect? {
        return presetToModify
    }

    override fun getDraftShow(): DynamicEffect? {
        return showToModify
    }

    /**
     * Clears both the matching original and the draft, then completes the current subject and
     * installs a new one so later edits start on a subject with no replayed value.
     */
    override fun cleareDraftPreset() {
        selectedPreset = null
        presetToModify = null
        presetToModifySubject.onComplete()
        presetToModifySubject = BehaviorSubject.create()
    }

    /**
     * Same reset as for presets, applied to the show draft and its subject.
     */
    override fun cleareDraftShow() {
        selectedShow = null
        showToModify = null
        showToModifySubject.onComplete()
        showToModifySubject = BehaviorSubject.create()
    }

    override fun fetchSceneCustomAttribute(id: String): Observable<List<AttributedSceneWithState>> {
        return Observable.empty<List<AttributedSceneWithState>>()
    }


    /**
     * Fails through onError when the selected scene already has a preset with exactly this name;
     * otherwise builds a draft with a millisecond timestamp id and one segment per device in
     * currentAttributedGroupDevices.
     */
    @Throws(JSONException::class)
    override fun createPreset(
        presetName: String,
        onComplete: Consumer<StaticEffect>,
        onError: Consumer<Throwable>
    ) {
        // Blocks until the selected scene emits, through checkIfPresetExistWithName.
        if (!checkIfPresetExistWithName(presetName)) {
            val initailPreset = AttributedSceneUtility.getInitailPreset()
            initailPreset.id = System.currentTimeMillis().toString()
            initailPreset.name = presetName
            // The draft is stored before the segment setters run, because they add to
            // presetToModify and emit it through presetToModifySubject.
            presetToModify = initailPreset
            // Relies on queryAssociatedDevices having pushed the selected scene's devices; with no
            // pushed value the preset keeps only the segments from getInitailPreset.
            currentAttributedGroupDevices.value?.forEach {
                val lightstripWithState = (it as LightStripWithState)
                when (lightstripWithState.lightstripState.mode) {
                    // Each branch copies the device's current look into a segment keyed by the
                    // device id, with missing values defaulting to 0 and the segment's enabled
                    // flag taken from the device's power state.
                    LightstripMode.white -> {
                        setWhiteToPresetSegment(
                            segmentID = lightstripWithState.id,
                            segName = lightstripWithState.name,
                            temperature = lightstripWithState.lightstripState.whiteModeState?.temperature
                                ?: 0,
                            brightness = lightstripWithState.lightstripState.whiteModeState?.brightness
                                ?: 0,
                            isSegmentPowerOn = lightstripWithState.lightstripState.isOn
                        )
                    }
                    LightstripMode.color -> {
                        setColorToPresetSegment(
                            segmentID = lightstripWithState.id,
                            segName = lightstripWithState.name,
                            color = lightstripWithState.lightstripState.colorModeState?.color?.color
                                ?: 0,
                            saturation = lightstripWithState.lightstripState.colorModeState?.saturation
                                ?: 0,
                            brightness = lightstripWithState.lightstripState.colorModeState?.brightness
                                ?: 0,
                            isSegmentPowerOn = lightstripWithState.lightstripState.isOn
                        )
                    }
                    // A strip already playing a preset contributes the first segment of its first
                    // static effect, using that effect's brightness; saturation is set to 0, and
                    // other segment modes add nothing.
                    LightstripMode.preset -> {
                        val effect =
                            lightstripWithState.lightstripState.effectModeState?.staticEffect?.effects?.firstOrNull()
                        val segment = effect?.segments?.firstOrNull()
                        if (effect != null && segment != null) {
                            when (segment.selectedMode) {
                                LightStripColorType.color -> {
                                    setColorToPresetSegment(
                                        segmentID = lightstripWithState.id,
                                        segName = lightstripWithState.name,
                                        color = segment.lightStripColor?.color?.color ?: 0,
                                        saturation = 0,
                                        brightness = effect.brightness,
                                        isSegmentPowerOn = segment.isEnabled
                                    )
                                }
                                LightStripColorType.white -> {
                                    setWhiteToPresetSegment(
                                        segmentID = lightstripWithState.id,
                                        segName = lightstripWithState.name,
                                        temperature = segment.lightStripWhite?.temprature ?: 0,
                                        brightness = effect.brightness,
                                        isSegmentPowerOn = segment.isEnabled
                                    )
                                }
                                else -> {}
                            }
                        }
                    }
                    else -> {
                        setWhiteToPresetSegment(
                            segmentID = lightstripWithState.id,
                            segName = lightstripWithState.name,
                            temperature = lightstripWithState.lightstripState.whiteModeState?.temperature
                                ?: 0,
                            brightness = lightstripWithState.lightstripState.whiteModeState?.brightness
                                ?: 0,
                            isSegmentPowerOn = lightstripWithState.lightstripState.isOn
                        )
                    }
                }
            }
            // onComplete gets the same object as presetToModify, so later changes to the draft are
            // visible to the receiver as well.
            onComplete.accept(initailPreset)
        } else {
            val e = Exception("Preset exist with name")
            onError.accept(e)
            AylaLog.e("TAG", "createPreset: Preset exist with name")
        }
    }

    /**
     * Checks the name against the selected scene's saved shows; a new show draft gets a
     * millisecond timestamp id, but unlike createPreset no segments are seeded and the subject is
     * not emitted.
     */
    @Throws(JSONException::class)
    override fun createShow(
        showName: String,
        onComplete: Consumer<DynamicEffect>,
        onError: Consumer<Throwable>
    ) {
        if (!checkIfShowExistWithName(showName)) {
            val initialShow = AttributedSceneUtility.getInitialShow().apply {
                name = showName
                id = System.currentTimeMillis().toString()
            }

            showToModify = initialShow
            onComplete.accept(initialShow)
        } else {
            val e = Exception("Show exist with name")
            onError.accept(e)
            AylaLog.e("TAG", "createShow: Show exist with name")
        }
    }

    /**
     * Blocks on the selected scene, removes the stored preset that matches selectedPreset by id or
     * name, and writes the remaining list back to "customPresets".
     */
    override fun deletePreset(): Completable {
        val scene = scenesUsecase.getSelectedScene().blockingFirst().toScene()
        return if (scene?.deviceWithState != null) {
            val light = scene.deviceWithState as LightStripWithState
            // Matching by id or name means a preset whose id changed is still found when its name
            // is unchanged.
            val selectedPreset = light.lightstripState.effectModeState?.staticEffect?.effects?.firstOrNull { it.id == selectedPreset?.id || it.name == selectedPreset?.name }
            if (selectedPreset != null) {
                light.lightstripState.effectModeState!!.staticEffect!!.effects?.remove(selectedPreset)
                scene.deviceWithState = light
                savePresets(scene)
            } else {
                Completable.error(Exception("Preset to delete not foun"))
            }
        } else {
            Completable.error(Exception("Scene of preset is not fount"))
        }

    }

    /**
     * Flips isEnabled in place on each preset whose id or name equals presetName, then saves the
     * whole preset list.
     */
    override fun enableOrDisablePreset(presetName: String, enable: Boolean): Completable {
        val scene = scenesUsecase.getSelectedScene().blockingFirst().toScene()
        return if (scene?.deviceWithState != null) {
            val light = scene.deviceWithState as LightStripWithState
            val effects =
                light.lightstripState.effectModeState?.staticEffect?.effects?.map {
                    if (it.id == presetName || it.name == presetName) {
                        it.isEnabled = enable
                    }
                    it
                }
            light.lightstripState.effectModeState!!.staticEffect!!.effects = effects as MutableList<StaticEffect>
            scene.deviceWithState = light
            savePresets(scene)
        } else {
            AylaLog.e("TAG", "enableOrDisablePreset: Scene of preset is not found")
            Completable.error(Exception("Scene of preset is not found"))
        }
    }

    /**
     * Mirrors deletePreset for shows: the entry matching selectedShow by id or name is removed and
     * the rest are written to "customShows".
     */
    override fun deleteShow(): Completable {
        val scene = scenesUsecase.getSelectedScene().blockingFirst().toScene()
        return if (scene?.deviceWithState != null) {
            val light = scene.deviceWithState as LightStripWithState
            val selectedShow = light.lightstripState.effectModeState?.dynamicEffect?.effects?.firstOrNull { it.id == selectedShow?.id || it.name == selectedShow?.name }
            if (selectedShow != null) {
                light.lightstripState.effectModeState!!.dynamicEffect!!.effects?.remove(selectedShow)
                scene.deviceWithState = light
                saveShows(scene)
            } else {
                Completable.error(Exception("Show to delete not foun"))
            }
        } else {
            Completable.error(Exception("Scene of preset is not fount"))
        }

    }

    /**
     * Mirrors enableOrDisablePreset for dynamic effects, saving through saveShows.
     */
    override fun enableOrDisableShow(showName: String, enable: Boolean): Completable {
        val scene = scenesUsecase.getSelectedScene().blockingFirst().toScene()
        return if (scene?.deviceWithState != null) {
            val light = scene.deviceWithState as LightStripWithState
            val effects =
                light.lightstripState.effectModeState?.dynamicEffect?.effects?.map {
                    if (it.id == showName || it.name == showName) {
                        it.isEnabled = enable
                    }
                    it
                }
            light.lightstripState.effectModeState!!.dynamicEffect!!.effects = effects as MutableList<DynamicEffect>
            scene.deviceWithState = light
            saveShows(scene)
        } else {
            Completable.error(Exception("Scene of preset is not found"))
        }
    }

    override fun getSelectedScenePresets(): Observable<List<StaticEffect>> {
        TODO("Not yet implemented")
    }

    override fun setPresetBrightness(brightness: Int) {
        TODO("Not yet implemented")
    }

    override fun setWhiteModeToPreset(temperature: Int, brightness: Int) {
        TODO("Not yet implemented")
    }

    /**
     * Serializes every show of the scene's lightstrip with getShowJsonObject; a missing list
     * becomes the string "[]", which replaces the "customShows" attribute.
     */
    fun saveShows(scene: Scene): Completable {
        val light = (scene.deviceWithState as LightStripWithState)
        val showsJson = JSONArray(
            light.lightstripState.effectModeState?.dynamicEffect?.effects?.map {
                AttributedSceneUtility.getShowJsonObject(it)
            } ?: emptyList<JSONObject>()
        ).toString()
        return scenesUsecase.updateSceneAttribute(scene.toSourceScene(),"customShows",showsJson)
    }

    /**
     * Case-sensitive exact match against the selected scene's saved presets; a scene without a
     * device or without presets counts as having no clash. Blocks until the selected scene emits.
     */
    fun checkIfPresetExistWithName(name: String): Boolean {
        val scene =
            scenesUsecase.getSelectedScene().blockingFirst().deviceWithState
        return if (scene != null) {
            val light = (scene as LightStripWithState)
            light.lightstripState.effectModeState?.staticEffect?.effects?.any { it.name == name }
                ?: false
        } else {
            false
        }
    }

    /**
     * Same check as for presets, against the selected scene's dynamic effects.
     */
    fun checkIfShowExistWithName(showName: String): Boolean {
        val scene =
            scenesUsecase.getSelectedScene().blockingFirst().deviceWithState
        return if (scene != null) {
            val light = (scene as LightStripWithState)
            light.lightstripState.effectModeState?.dynamicEffect?.effects?.any { it.name == showName }
                ?: false
        } else {
            false
        }
    }
    /**
     * Serializes every preset with getPresetJsonObject and replaces "customPresets" with the array
     * text, "[]" when there are none.
     */
    fun savePresets(scene: Scene): Completable {
        val light = (scene.deviceWithState as LightStripWithState)
        val prestJsonObjects = JSONArray(
            light.lightstripState.effectModeState?.staticEffect?.effects?.map {
                AttributedSceneUtility.getPresetJsonObject(it)
            } ?: emptyList<JSONObject>()
        ).toString()
        return scenesUsecase.updateSceneAttribute(scene.toSourceScene(),"customPresets", prestJsonObjects)
    }

    override fun setColorModeToPreset(color: Int, saturation: Int, brightness: Int) {
        TODO("Not yet implemented")
    }

    override fun savePresetFor(scene: SceneWithState): Completable {
        TODO("Not yet implemented")
    }

    override fun enableOrDisablePresets(name: String, enabled: Boolean): Completable {
        TODO("Not yet implemented")
    }


    override fun getSelectedSceneShows(): Observable<List<DynamicEffect>> {
        TODO("Not yet implemented")
    }

    override fun setWhiteModeToShow(segmentIndex: Int, temperature: Int, brightness: Int) {
        TODO("Not yet implemented")
    }

    override fun setColorModeToShow(segmentIndex: Int, color: Int, saturation: Int, brightness: Int) {
        TODO("Not yet implemented")
    }

    override fun enableOrDisableShowSegments(segmentIndex: Int, enabled: Boolean) {
        TODO("Not yet implemented")
    }

    override fun saveShowFor(scene: SceneWithState): Completable {
        TODO("Not yet implemented")
    }
    /**
     * Takes a single snapshot of all devices for preset editing; any earlier pending snapshot
     * subscription is disposed first so two requests cannot both fill the cache.
     */
    override fun setFixtureListForPreset(callback: (Boolean) -> Unit) {
        setFixtureListForPresetDisposable?.let { disposable ->
            if (!disposable.isDisposed) {
                disposable.dispose()
            }
        }
        // takeUntil(stopSignal) ends the subscription once stopSignal fires, which onNext and
        // onError do themselves, so only the first emitted list is used.
        deviceUseCase.getAllDevices().takeUntil(stopSignal)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<List<DeviceWithState>> {
                // Stores the handle so the next call can dispose a subscription that has not
                // delivered yet.
                override fun onSubscribe(d: Disposable) {
                    this@AttributedScenesUsecaseImpl.setFixtureListForPresetDisposable = d
                }

                override fun onNext(devices: List<DeviceWithState>) {
                    stopSignal.onNext(Unit)
                    // Replaces the cache instead of appending, so it always reflects only the
                    // latest snapshot; the callback runs on the main thread.
                    deviceWithStateList.clear()
                    deviceWithStateList.addAll(devices)
                    callback.invoke(true)
                }

                override fun onError(e: Throwable) {
                    stopSignal.onNext(Unit)
                    callback.invoke(false)
                }

                override fun onComplete() {}
            })
    }

    /**
     * Needs setFixtureListForPreset to have filled the cache; it returns the first cached device
     * whose id appears anywhere in subDeviceID, so "a1:2" finds device "a1", and null when none
     * does.
     */
    override fun getPresetAssociatedDevice(subDeviceID: String): DeviceWithState? {
        return deviceWithStateList.find { subDeviceID.contains(it.id) }
    }

    /**
     * Stores the original for matching in saveShow and deleteShow and builds a separate draft
     * whose segments are rebuilt by getSegmentsToModify.
     */
    override fun setShowToBeModified(dynamicEffect: DynamicEffect) {
        selectedShow = dynamicEffect
        val modifingDynamicEffect =
            DynamicEffect(
                id = dynamicEffect.id,
                name = dynamicEffect.name,
                type = dynamicEffect.type,
                brightness = dynamicEffect.brightness,
                reset = dynamicEffect.reset,
                index = dynamicEffect.index,
                colorSegments = dynamicEffect.colorSegments,
                speed = dynamicEffect.speed,
                colorSaturation = dynamicEffect.colorSaturation,
                effectSegments = dynamicEffect.effectSegments,
            )
        modifingDynamicEffect.segments = getSegmentsToModify(dynamicEffect.segments)
        modifingDynamicEffect.brightness = modifingDynamicEffect.brightness
        modifingDynamicEffect.showType = dynamicEffect.showType
        modifingDynamicEffect.isEnabled = dynamicEffect.isEnabled
        showToModify = modifingDynamicEffect
        showToModifySubject.onNext(modifingDynamicEffect)
    }

    /**
     * Rebuilds each segment through the constructor, passing the segment's id as deviceID, its
     * index as segmentNumber and its enabled flag as the changed argument, which is how the preset
     * segment builders set that flag too.
     */
    private fun getSegmentsToModify(colorSegments: List<LightstripSegment>): List<LightstripSegment> {
        val dlSegments = colorSegments.map {
            LightstripSegment(
                deviceID = it.id,
                segmentNumber = it.index,
                white = it.lightStripWhite,
                color = it.lightStripColor,
                segmentType = it.selectedMode,
                changed = it.isEnabled,
                deviceName = it.segmentName
            )
        }
        return dlSegments
    }

    /**
     * Does nothing when there is no draft; otherwise updates it and re-emits it.
     */
    override fun setShowBrightness(brightness: Int) {
        showToModify?.brightness = brightness
        showToModify?.let {
            showToModifySubject.onNext(it)
        }
    }

    override fun setShowSpeed(speed: Int) {
        showToModify?.speed = speed
        showToModify?.let {
            showToModifySubject.onNext(it)
        }
    }

    /**
     * The check runs when the Completable is subscribed, not when this method is called, and
     * covers every saved show of the selected scene, including the one being edited.
     */
    override fun editShowName(name: String): Completable {
        return Completable.create { emitter ->
            if (!checkIfShowExistWithName(name)) {
                showToModify?.name = name
                showToModify?.let {
                    showToModifySubject.onNext(it)
                }
                emitter.onComplete()
            } else {
                AylaLog.e("TAG", "editShowName: Show exist with same name")
                emitter.onError(Exception("Show exist with same name"))
            }
        }
    }

    /**
     * An index inside the list replaces that segment, any larger index appends: with two segments,
     * index 5 adds a third. Without a draft nothing is stored or emitted.
     */
    override fun setColorToShowSegment(
        segmentIndex: Int,
        color: Int,
        saturation: Int,
        brightness: Int
    ) {
        val colorSegment = LightstripSegment(
            segmentNumber = -1,
            white = null,
            color = LightStripColor(RGBColor(color), saturation, brightness),
            segmentType = LightStripColorType.color,
            changed = true
        )
        // A null segment list is replaced by a one-element list holding only the new segment,
        // whatever the index.
        if (showToModify?.segments != null) {
            val segments = showToModify?.segments!!.toMutableList()
            if (segmentIndex < segments.size) {
                segments[segmentIndex] = colorSegment
            } else {
                segments.add(colorSegment)
            }
            this.showToModify?.segments = segments

        } else {
            val segments = ArrayList<LightstripSegment>()
            segments.add(colorSegment)
            this.showToModify?.segments = segments
        }

        this.showToModify?.let {
            showToModifySubject.onNext(it)
        }
    }

    /**
     * Builds a white segment the same way as the color one and applies the same replace-or-append
     * rule by index.
     */
    override fun setWhiteToShowSegment(segmentIndex: Int, temperature: Int, brightness: Int) {
        val whiteSegment = LightstripSegment(
            segmentNumber = -1,
            white = LightStripWhite(RGBColor(0), LightStripColorType.white, brightness, temperature),
            color = null,
            segmentType = LightStripColorType.white,
            changed = true
        )
        if (showToModify?.segments != null) {
            val segments = showToModify?.segments!!.toMutableList()
            if (segmentIndex < segments.size) {
                segments[segmentIndex] = whiteSegment
            } else {
                segments.add(whiteSegment)
            }
            this.showToModify?.segments = segments

        } else {
            val segments = ArrayList<LightstripSegment>()
            segments.add(whiteSegment)
            this.showToModify?.segments = segments
        }

        this.showToModify?.let {
            showToModifySubject.onNext(it)
        }
    }

    /**
     * Changes the segment object in place; an index past the end changes nothing, but the draft is
     * still re-emitted when present.
     */
    override fun disableOrEnableShowSegment(segmentIndex: Int, enable: Boolean) {
        if (showToModify?.segments != null) {
            val segments = showToModify?.segments!!.toMutableList()
            if (segmentIndex < segments.size) {
                segments[segmentIndex].isEnabled = enable
            }
            this.showToModify?.segments = segments
        }

        this.showToModify?.let {
            showToModifySubject.onNext(it)
        }
    }


    /**
     * Blocks on the selected scene and rebuilds its show list: the entry matching selectedShow by
     * id or name is replaced by the draft, e.g. [A, B] with B selected and draft B' gives [A, B'];
     * if nothing matches, the draft is appended, so [A, B] with a new draft C gives [A, B, C].
     */
    override fun saveShow(): Completable {
        val scene = scenesUsecase.getSelectedScene().blockingFirst()
        val showsObject = ArrayList<JSONObject?>()
        val latestScene = scene.toScene()
        scene.deviceWithState?.let {
            val light = (it as LightStripWithState)
            val updatedShowList = ArrayList<DynamicEffect>()
            light.lightstripState.effectModeState?.dynamicEffect?.effects.orEmpty().let { showsWithStateList ->
                var isShowUpdated = false
                showsObject.addAll(showsWithStateList.map {
                    var jsonObject: JSONObject? = null
                    if (selectedShow != null) {
                        if (it.id == selectedShow?.id || it.name == selectedShow?.name) {
                            // When selectedShow is set, showToModify has to be non-null too;
                            // setShowToBeModified sets both together.
                            updatedShowList.add(showToModify!!)
                            jsonObject = AttributedSceneUtility.getShowJsonObject(showToModify!!)
                            isShowUpdated = true
                        } else {
                            updatedShowList.add(it)
                            jsonObject = AttributedSceneUtility.getShowJsonObject(it)
                        }
                        if (jsonObject == null) {
                            updatedShowList.add(it)
                            jsonObject = AttributedSceneUtility.getShowJsonObject(it)
                        }
                    } else {
                        updatedShowList.add(it)
                        jsonObject = AttributedSceneUtility.getShowJsonObject(it)
                    }
                    jsonObject
                })
                // The edited show is new when it replaced none of the existing shows
                if (!isShowUpdated) {
                    showToModify?.let {
                        updatedShowList.add(it)
                        showsObject.add(AttributedSceneUtility.getShowJsonObject(it))
                    }
                }
            }


            // The in-memory effect list is updated to match what gets written, so the scene copy
            // carries the new order.
            light.lightstripState.effectModeState?.dynamicEffect?.effects = updatedShowList
            latestScene?.deviceWithState = light
        }
        val showsJson = JSONArray(showsObject).toString()
        // A scene that cannot be converted back to its source form ends in an
        // IllegalStateException instead of a write.
        return latestScene?.toSourceScene()?.let {
            scenesUsecase.updateSceneAttribute(it, "customShows", showsJson)
        } ?: run {
            Completable.error(IllegalStateException("SourceScene is null"))
        }
    }

    /**
     * Deferred until subscription; the new name is checked against saved presets only, then
     * applied to the draft and emitted.
     */
    override fun editPresetName(name: String): Completable {
        return Completable.create { emitter ->
            if (!checkIfPresetExistWithName(name)) {
                presetToModify?.name = name
                presetToModify?.let {
                    presetToModifySubject.onNext(it)
                }
                emitter.onComplete()
            } else {
                emitter.onError(Exception("Preset exist with name can not create duplicate preset"))
            }
        }
    }

    /**
     * Only the first segment is changed, to white mode with the given values; an empty list is
     * left unchanged but still emitted, while a missing draft or segment list returns without
     * emitting.
     */
    override fun setWhiteToPreset(temperature: Int, brightness: Int) {
        val segment = LightStripWhite(RGBColor(0), LightStripColorType.white, brightness, temperature)
        if (presetToModify?.segments != null) {
            val segments = presetToModify!!.segments.toMutableList()
            if (segments.size > 0) {
                segments[0].lightStripWhite = segment
                segments[0].selectedMode = LightStripColorType.white
            }
            presetToModify?.segments = segments
            presetToModify?.let {
                presetToModifySubject.onNext(it)
            }
        } else {
            return
        }
    }

    /**
     * Sets the first segment's color and mode; the separate brightness goes to that segment's
     * white settings only when they already exist.
     */
    override fun setColorToPreset(
        color: Int,
        saturation: Int,
        colorBrightness: Int,
        brightness: Int
    ) {
        val segment = LightStripColor(RGBColor(color), saturation, colorBrightness)
        if (presetToModify?.segments != null) {
            val segments = presetToModify!!.segments.toMutableList()
            if (segments.size > 0) {
                segments[0].lightStripColor = segment
                segments[0].selectedMode = LightStripColorType.color
                segments[0].lightStripWhite?.brightness = brightness
            }
            presetToModify?.segments = segments
            presetToModify?.let {
                presetToModifySubject.onNext(it)
            }
        } else {
            return
        }
    }

    /**
     * Stores the list exactly in the given order and writes all of it to "customPresets"; entries
     * are not checked against the existing presets.
     */
    override fun reorderPresets(presets: List<StaticEffect>): Completable {
        val scene = scenesUsecase.getSelectedScene().blockingFirst().toScene()
        return if (scene?.deviceWithState != null) {
            val light = scene.deviceWithState as LightStripWithState
            light.lightstripState.effectModeState?.staticEffect?.effects =
                presets.toMutableList()
            scene.deviceWithState = light
            savePresets(scene)
        } else {
            Completable.error(Exception("Scene to reorder is not fount"))
        }
    }

    /**
     * Same as reorderPresets, written to "customShows".
     */
    override fun reorderShows(shows: List<DynamicEffect>): Completable {
        val scene = scenesUsecase.getSelectedScene().blockingFirst().toScene()
        return if (scene?.deviceWithState != null) {
            val light = scene.deviceWithState as LightStripWithState
            light.lightstripState.effectModeState?.dynamicEffect?.effects =
                shows.toMutableList()
            scene.deviceWithState = light
            saveShows(scene)
        } else {
            Completable.error(Exception("Scene to reorder fount"))
        }
    }

    /**
     * Same replace-or-append rule as saveShow: the stored preset matching selectedPreset by id or
     * name is swapped for the draft, otherwise the draft is added at the end, and the full list
     * goes to "customPresets".
     */
    override fun savePreset(): Completable {
        val scene = scenesUsecase.getSelectedScene().blockingFirst()
        val presetsObj = ArrayList<JSONObject?>()
        val latestScene = scene.toScene()
        scene.deviceWithState?.let {
            val light = (it as LightStripWithState)
            light.lightstripState.effectModeState?.staticEffect?.effects.orEmpty().let { presetList ->
                val updatedPresetList = ArrayList<StaticEffect>()
                var isPresetUpdated = false
                presetsObj.addAll(presetList.map {
                    var jsonObject: JSONObject? = null
                    if (selectedPreset != null) {
                        if (it.id == selectedPreset?.id || it.name == selectedPreset?.name) {
                            // selectedPreset being set implies presetToModify is set, since
                            // setPresetToBeModified assigns both.
                            updatedPresetList.add(presetToModify!!)
                            jsonObject =
                                AttributedSceneUtility.getPresetJsonObject(presetToModify!!)
                            isPresetUpdated = true
                        } else {
                            updatedPresetList.add(it)
                            jsonObject = AttributedSceneUtility.getPresetJsonObject(it)
                        }
                        if (jsonObject == null) {
                            updatedPresetList.add(it)
                            jsonObject = AttributedSceneUtility.getPresetJsonObject(it)
                        }
                    } else {
                        updatedPresetList.add(it)
                        jsonObject = AttributedSceneUtility.getPresetJsonObject(it)
                    }
                    jsonObject
                })
                // The edited preset is new when it replaced none of the existing presets
                if (!isPresetUpdated) {
                    presetToModify?.let {
                        updatedPresetList.add(it)
                        val v = AttributedSceneUtility.getPresetJsonObject(it)
                        presetsObj.add(v)
                    }
                }
                light.lightstripState.effectModeState?.staticEffect?.effects = updatedPresetList
                latestScene?.deviceWithState = light
            }
        }
        val presetJson = JSONArray(presetsObj).toString()
        // Logs the full JSON being written at error level.
        Log.e("TAG", "savePreset: $presetJson")
        return latestScene?.toSourceScene()?.let {
            scenesUsecase.updateSceneAttribute(it, "customPresets", presetJson)
        } ?: run {
            Completable.error(IllegalStateException("SourceScene is null"))
        }
    }

    /**
     * Keeps at most one segment per id: a segment whose id equals segmentID is replaced, otherwise
     * the new one is appended, so calling twice with the same id leaves one entry.
     */
    override fun setColorToPresetSegment(
        segmentID: String,
        segName: String,
        color: Int,
        saturation: Int,
        brightness: Int,
        isSegmentPowerOn: Boolean
    ) {
        // The enabled state travels through the changed argument, and deviceID carries segmentID
        // so later calls can find this segment again.
        val segment = LightstripSegment(
            segmentNumber = -1,
            white = null,
            color = LightStripColor(RGBColor(color), saturation, brightness),
            segmentType = LightStripColorType.color,
            changed = isSegmentPowerOn,
            deviceID = segmentID,
            deviceName = segName
        )
        if (presetToModify?.segments != null) {
            val segments = presetToModify!!.segments.toMutableList()
            val index = segments.indexOfFirst {
                it.id == segmentID
            }
            if (index != -1) {
                if (index < segments.size) {
                    segments[index] = segment
                }
            } else {
                segments.add(segment)
            }
            presetToModify?.segments = segments
        } else {
            val segments = ArrayList<LightstripSegment>()
            segments.add(segment)
            presetToModify?.segments = segments
        }
        presetToModify?.let {
            presetToModifySubject.onNext(it)
        }
    }

    /**
     * White counterpart of setColorToPresetSegment, with the same replace-by-id or append rule and
     * re-emission.
     */
    override fun setWhiteToPresetSegment(
        segmentID: String,
        segName: String,
        temperature: Int,
        brightness: Int,
        isSegmentPowerOn: Boolean
    ) {
        val segment = LightstripSegment(
            segmentNumber = -1,
            white = LightStripWhite(RGBColor(0), LightStripColorType.white, brightness, temperature),
            color = null,
            segmentType = LightStripColorType.white,
            changed = isSegmentPowerOn,
            deviceID = segmentID,
            deviceName = segName
        )
        if (presetToModify?.segments != null) {
            val segments = presetToModify!!.segments.toMutableList()
            val index = segments.indexOfFirst {
                it.id == segmentID
            }
            if (index != -1) {
                segments[index] = segment
            } else {
                segments.add(segment)
            }
            presetToModify?.segments = segments
        } else {
            val segments = ArrayList<LightstripSegment>()
            segments.add(segment)
            presetToModify?.segments = segments
        }
        presetToModify?.let {
            presetToModifySubject.onNext(it)
        }
    }

    /**
     * Finds the draft segment whose id equals the given segment's id and sets its enabled flag in
     * place; an unknown id changes nothing but still re-emits.
     */
    override fun setPresetSegmentOn(segment: LightstripSegment, isSegmentPowerOn: Boolean) {
        if (presetToModify?.segments != null) {
            val segments = presetToModify!!.segments.toMutableList()
            val index = segments.indexOfFirst {
                it.id == segment.id
            }
            if (index != -1) {
                segments[index].isEnabled = isSegmentPowerOn
            }
            presetToModify?.segments = segments
        } else {
            return
        }
        presetToModify?.let {
            presetToModifySubject.onNext(it)
        }
    }

    /**
     * Returns true when a current-home scene already has this name ignoring case, e.g. "Movie"
     * against an existing "movie"; with an empty cache it returns false.
     */
    override fun isNameAvailable(sceneName: String): Boolean {
        val existingSceneNamesList =
            currentHomeAttributedSceneSubject.value?.filter {
                it.name.equals(
                    sceneName,
                    ignoreCase = true
                )
            }
        return (existingSceneNamesList?.isNotEmpty() == true)
    }

    override fun clearDraftPresetToModify() {
    }

    override fun clearDraftShowToModify() {
    }
    /* --- CLEAR --- */
    override fun queryScenes() {

    }

    //Attributed Scene Subject with observable list which has all attributed scenes with relevant state
    val currentHomeAttributedSceneSubject: BehaviorSubject<List<AttributedSceneWithState>> =
        BehaviorSubject.create()
    /**
     * Filled by queryAssociatedDevices and read by createPreset; holds the selected scene's
     * devices.
     */
    val currentAttributedGroupDevices: BehaviorSubject<List<DeviceWithState>> = BehaviorSubject.create()
    /**
     * The draft preset that all preset setters change; savePreset writes it and cleareDraftPreset
     * resets it to null.
     */
    var presetToModify: StaticEffect? = null
    /**
     * The stored preset the draft was copied from; null means the draft is new and will be
     * appended on save.
     */
    var selectedPreset: StaticEffect? = null
    /**
     * The draft show changed by the show setters and written by saveShow.
     */
    var showToModify: DynamicEffect? = null
    /**
     * The stored show the draft replaces; null makes saveShow append the draft.
     */
    var selectedShow: DynamicEffect? = null
    /**
     * A var because cleareDraftPreset swaps in a new subject after completing the old one.
     */
    var presetToModifySubject: BehaviorSubject<StaticEffect> = BehaviorSubject.create()
    var showToModifySubject: BehaviorSubject<DynamicEffect> = BehaviorSubject.create()
    /**
     * Fired by the snapshot observer to end its own subscription through takeUntil.
     */
    private val stopSignal = PublishSubject.create<Unit>()
    /**
     * Cache filled by setFixtureListForPreset and searched by getPresetAssociatedDevice.
     */
    private var deviceWithStateList = mutableListOf<DeviceWithState>()
    private var setFixtureListForPresetDisposable: Disposable? = null

    /**
     * Runs after the fields above are initialized, since Kotlin runs property initializers and
     * init blocks in the order written; placed earlier, it would read
     * currentHomeAttributedSceneSubject before it exists.
     */
    init {
        /**
         * Forwards the current home's attributed scenes to the routine use case.
         * */
        this.getCurrentHomeAttributedScenesWithState().subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe {
                // Every new current-home list is passed to the routine use case's subject on the
                // io scheduler.
                routineUseCase.attributedSceneWithState.onNext(it)
            }
    }
}
