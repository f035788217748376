/*
 * Implements the lightstrip use case by combining directly connected strips from a repository with
 * hub-attached strips from the hubs use case, and by applying property edits to a strip's mutable
 * state. An edit on a strip with a parent id is passed whole to the hubs use case. Otherwise the
 * state is changed in place and then either sent on a group-change subject, when group control
 * mode is on, or written through the repository. The constructor subscribes to several device use
 * case streams: it returns the merged lists to the device use case and applies rename, light-bar,
 * OTA and IC-count updates to matching strips. Many interface members return fixed values or
 * ignore their arguments.
 */
package com.mitenia.usecaselib_android.features.lightstrips.domain.usecase

import androidx.datastore.preferences.protobuf.Empty

import com.mitenia.usecaselib_android.common.ValidationsUtility
import com.mitenia.usecaselib_android.features.common.FormValidationResult
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.device.domain.models.ProductICsCountUpdateModel
import com.mitenia.usecaselib_android.features.device.domain.models.ProductNameUpdateModel
import com.mitenia.usecaselib_android.features.device.domain.models.UpdateLightBarModel
import com.mitenia.usecaselib_android.features.device.domain.usecase.DeviceUseCaseInterface
import com.mitenia.usecaselib_android.features.group.model.GroupStateChangeModel
import com.mitenia.usecaselib_android.features.hubs.models.HubWithState
import com.mitenia.usecaselib_android.features.hubs.usecase.HubsUseCaseInterface
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.DeviceEffectImageMetaData
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStrip
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripStateEffect
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.SubSystemStatus
import com.mitenia.usecaselib_android.features.lightstrips.repository.LightstripsRepositoryInterface
import com.mitenia.usecaselib_android.wrapper.lightstrips.DIYEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.DynamicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightStripWhite
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripSegment
import com.mitenia.usecaselib_android.wrapper.lightstrips.MusicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.PicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.RGBColor
import com.mitenia.usecaselib_android.wrapper.lightstrips.SegmentPosition
import com.mitenia.usecaselib_android.wrapper.lightstrips.StaticEffect
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject

import java.util.concurrent.TimeUnit

/**
 * Implementation of [LightStripsUseCaseInterface].
 */
@Suppress("TooManyFunctions")
class LightStripsUseCaseImpl(
    private val lightstripRepositoryInterface: LightstripsRepositoryInterface,
    private val hubsUseCaseInterface: HubsUseCaseInterface,
    private val deviceUseCaseInterface: DeviceUseCaseInterface,
) : LightStripsUseCaseInterface,
    LightStripsUseCaseInterface.BaseEffectsUsecaseInterface,
    LightStripsUseCaseInterface.CommonEditEffectsUsecaseInterface,
    LightStripsUseCaseInterface.StaticEffectsUsecaseInterface,
    LightStripsUseCaseInterface.DynamicEffectsUsecaseInterface,
    LightStripsUseCaseInterface.DIYEffectsUsecaseInterface,
    LightStripsUseCaseInterface.MusicEffectsUsecaseInterface,
    LightStripsUseCaseInterface.ChromaEffectsUsecaseInterface {

    /**
     * Read through isInGroupControlMode by the single-property and map overloads of
     * setLightstripState to choose between a group-change emission and a repository write. The
     * overload that also takes a LightStrip and a parent id never reads it.
     */
    private var inGroupControlMode: Boolean = false

    /**
     * Receives each value given to the single-property and map overloads of setLightstripState,
     * before any routing or mutation. As a PublishSubject it only delivers to observers subscribed
     * at the moment of emission.
     */
    private var propertyValuePublisher = PublishSubject.create<Any>()
    /**
     * Paired with propertyValuePublisher and emitted right after it for each edit, so an observer
     * of both sees the value before its key.
     */
    private var propertyKeyPublisher = PublishSubject.create<LightstripEditableProperties>()
    /**
     * Returned as-is by getGroupControlChangeData and fed only while group control mode is on. A
     * subscriber added late misses changes emitted before it subscribed.
     */
    private var groupStateChangeSubject = PublishSubject.create<GroupStateChangeModel>()

    /**
     * These subscriptions start as soon as the object is constructed. Each runs on the io
     * scheduler, so the handlers below may block while they look up strips without stalling the
     * caller's thread.
     */
    init {
        // Every merged list of direct and hub-attached strips is pushed to the device use case.
        // The list only starts flowing once both sources in getLightstripsWithState have emitted.
        getLightstripsWithState()
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<List<LightStripWithState>> {
                override fun onSubscribe(d: Disposable) {
                }

                // Under Rx rules an error ends this stream, so no later lists are forwarded to the
                // device use case after one arrives.
                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }

                override fun onNext(lightStrips: List<LightStripWithState>) {
                    deviceUseCaseInterface.updateLightStrips(lightStrips)
                }
            })

        // Hub states are forwarded unchanged to the device use case on every emission of the hubs
        // stream.
        hubsUseCaseInterface.getHubsWithState()
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<List<HubWithState>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }

                override fun onNext(hubsData: List<HubWithState>) {
                    deviceUseCaseInterface.updateHubState(hubsData)
                }
            })

        // Applies a confirmed device rename to the matching lightstrip's own state so that lists
        // built from it show the new name.
        deviceUseCaseInterface.getUpdateDeviceNameStatus()
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<ProductNameUpdateModel> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }

                override fun onNext(deviceData: ProductNameUpdateModel) {
                    // Destructuring is positional: it relies on the component order of
                    // ProductNameUpdateModel being renamed flag, new name, then device id.
                    val (isRenamed, newName, deviceId) = deviceData
                    // A model with the flag false is ignored completely, and no lookup takes
                    // place.
                    if (isRenamed) {
                        // blockingFirst subscribes to a new merged stream and waits for its first
                        // list, which needs both sources to emit and passes the repository's
                        // debounce window. Ids that match no strip yield null and nothing happens.
                        val item = getLightstripsWithState().blockingFirst().find {
                            it.id == deviceId
                        }
                        item?.let {
                            // Only entries whose device type is lightstrip are renamed. The edit
                            // goes through the single-property overload with echo true, so it
                            // follows the same hub, group or repository routing as a user edit.
                            if (it.deviceType == DeviceType.lightstrip) {
                                setLightstripState(
                                    it,
                                    newName,
                                    LightstripEditableProperties.device_rename,
                                    true
                                )
                            }
                        }
                    }
                }
            })

        // Every OTA status emitted for any device goes to updateOtastatus, which hands it to the
        // repository without filtering by type.
        deviceUseCaseInterface.getDeviceWithStateOTAStatus()
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<DeviceWithState> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }

                override fun onNext(deviceData: DeviceWithState) {
                    updateOtastatus(deviceData)
                }
            })

        // Applies a single light-bar data point, given as a property name and value, to the strip
        // with the matching device id.
        deviceUseCaseInterface.getUpdateLightBarDataPoint()
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<UpdateLightBarModel> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }

                override fun onNext(deviceData: UpdateLightBarModel) {
                    // The strip list is fetched again for each data point by blocking on the first
                    // merged list, so each update waits for both sources.
                    val item = getLightstripsWithState().blockingFirst().find {
                        it.id == deviceData.deviceId
                    }
                    item?.let {
                        if (it.deviceType == DeviceType.lightstrip) {
                            setLightstripState(
                                it,
                                deviceData.value,
                                LightstripEditableProperties.valueOf(deviceData.property),
                                true
                            )
                        }
                    }
                }
            })

        // Subscribes to IC-count changes last, after every other constructor subscription has been
        // set up.
        observeAndUpdateDeviceIcsCount()
    }

    /**
     * Passed straight through from the repository.
     */
    override fun isHomeReady(): Observable<Boolean> {
        return lightstripRepositoryInterface.isHomeReady()
    }

    /**
     * Passed straight through from the repository; this class adds no filtering or mapping.
     */
    override fun getStateSignal(): Observable<SdkInteractor.SignalingEvent> {
        return lightstripRepositoryInterface.getStateSignal();
    }

    /**
     * Always emits true once and completes, whatever the repository or hub state.
     */
    override fun isLightstripsFeatureAvailable(): Observable<Boolean> {
        return Observable.just(true)
    }

    /**
     * Completes without emitting, so observers never receive a name from this use case.
     */
    override fun getName(): Observable<String> {
        return Observable.empty()
    }

    /**
     * Emits a fresh LightstripState built only from the device id. The effect id is not used.
     */
    override fun getEffect(effectId: String, deviceId: String): Observable<LightstripState> {
        return Observable.just(LightstripState(deviceId))
    }

    /**
     * As with the id-based overload, the index is not used and only the device id shapes the
     * emitted state.
     */
    override fun getEffect(index: Int, deviceId: String): Observable<LightstripState> {
        return Observable.just(LightstripState(deviceId))
    }

    /**
     * On each IC-count update it sets no_of_rgbics on the matching lightstrip and, when the per-IC
     * effect is enabled, asks the repository to rebuild it. For example, a count going from 30 to
     * 60 with 5 segments and the per-IC effect on first sets noOfICs to 60 and then calls
     * updatePicOnChangeOfNumberOfIc(state, 60, 5).
     */
    private fun observeAndUpdateDeviceIcsCount() {
        deviceUseCaseInterface.getUpdateDeviceIcsObservable()
            .observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
            .subscribe(object : Observer<ProductICsCountUpdateModel> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }

                override fun onNext(deviceData: ProductICsCountUpdateModel) {
                    // Blocks on the first merged list for each update. A device id that matches no
                    // strip ends the handler without any change.
                    val item = getLightstripsWithState().blockingFirst().find {
                        it.id == deviceData.deviceID
                    }
                    item?.let {
                        if (it.deviceType == DeviceType.lightstrip) {
                            // The count is applied before the per-IC check, so the state passed to
                            // the repository rebuild already carries the new IC count on the
                            // direct path.
                            setLightstripState(
                                item,
                                deviceData.noOfICs,
                                LightstripEditableProperties.no_of_rgbics,
                                true
                            )
                            // A null per-IC effect, a null enable flag or a false flag all skip
                            // the rebuild, leaving only the count change.
                            it.lightstripState.effectModeState?.perIcEffect?.isPicEnabled?.let { isPicEnabled ->
                                if (isPicEnabled) {
                                    // The rebuild also needs a segment count. When the update
                                    // carries none, only no_of_rgbics is changed.
                                    deviceData.noOfSegments?.let { noOfSegments ->
                                        updatePicOnChangeOfNumberOfIc(
                                            item.lightstripState,
                                            deviceData.noOfICs,
                                            noOfSegments
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            })
    }

    /**
     * combineLatest waits until both sources have emitted once, then emits again on each emission
     * from either of them. The repository list is debounced by 100 ms, so a burst collapses to its
     * last value. Direct strips come first and hub strips are appended; for example, repository
     * [A, B] and hubs [C] give [A', B', C]. distinctUntilChanged drops a list that equals the
     * previous one. Each call builds a separate chain with its own debounce.
     */
    override fun getLightstripsWithState(): Observable<List<LightStripWithState>> {
        return Observable.combineLatest(
            lightstripRepositoryInterface.getLightstrips().debounce(100, TimeUnit.MILLISECONDS),
            hubsUseCaseInterface.getLightStripsWithState(),
            { lightstrips, lightstripsWithHubs ->
                lightstrips.map { lightstrip -> lightstrip.toLightstripWithState() } + lightstripsWithHubs
            }
        ).distinctUntilChanged()
    }

    /**
     * A new result is computed whenever either the current id or the merged list emits. The
     * non-null assertion throws NullPointerException when the id matches no strip, which ends the
     * returned stream with that error.
     */
    override fun getCurrentLightstripWithState(): Observable<LightStripWithState> {
        // The current id is matched against directly connected and hub-attached strips, and a
        // result equal to the last one is not emitted again.
        return Observable.combineLatest(
            lightstripRepositoryInterface.getCurrentDeviceId(),
            getLightstripsWithState(),
            { lightstrip, lightstripsWithHubs ->
                lightstripsWithHubs.find { it.id == lightstrip }!!
            }
        ).distinctUntilChanged()
    }

    /**
     * Passed straight through from the repository, unlike getCurrentLightstripWithState, which
     * resolves the id to a strip.
     */
    override fun getCurrentDeviceId(): Observable<String> {
        return lightstripRepositoryInterface.getCurrentDeviceId()
    }

    /**
     * Passed straight through from the repository without any change.
     */
    override fun getEffectImageMetaData(): Observable<List<DeviceEffectImageMetaData>> {
        return lightstripRepositoryInterface.getEffectImageMetaData()
    }

    /**
     * Always emits one empty list, whatever strips exist.
     */
    override fun queryFavouriteLightstrips(): Observable<List<LightStrip>> {
        return Observable.just(listOf())
    }

    /**
     * Always emits false once, and setActive does not change this.
     */
    override fun isActive(): Observable<Boolean> {
        return Observable.just(false)
    }

    /**
     * The given observable is never subscribed to, so it does not affect isActive or any other
     * getter.
     */
    override fun setActive(value: Observable<Boolean>) {
    }

    /**
     * Ignored; isLightstripsFeatureAvailable keeps emitting true.
     */
    override fun setLightstripsFeatureAvailable(value: Observable<Boolean>) {
    }

    /**
     * Ignored; getLightstripsWithState is always derived from the repository and the hubs use
     * case.
     */
    override fun setLightstripsWithState(value: Observable<List<LightStripWithState>>) {
    }

    /**
     * Ignored; the current strip is always resolved from the current device id.
     */
    override fun setCurrentLightstripWithState(value: Observable<LightStripWithState>) {
    }

    override fun setStateSignal(value: Observable<SdkInteractor.SignalingEvent>) {
    }

    /**
     * Ignored; the current id comes only from the repository, and selectDevice is the way to
     * change it.
     */
    override fun setCurrentDeviceId(value: Observable<String>) {
    }

    override fun setHomeReady(value: Observable<Boolean>) {
    }

    override fun setEffectImageMetaData(value: Observable<List<DeviceEffectImageMetaData>>) {
    }

    /**
     * Ignored; getGroupControlChangeData always returns the internal subject, which is fed only by
     * the setLightstripState overloads.
     */
    override fun setGroupControlChangeData(value: Observable<GroupStateChangeModel>) {
    }

    /**
     * Read at the end of each edit made through the single-property and map overloads, so a change
     * to the flag applies to the next edit.
     */
    override fun isInGroupControlMode(): Boolean {
        return this.inGroupControlMode;
    }

    /**
     * Toggling the flag does not replay or flush earlier edits. It only decides where later edits
     * are sent.
     */
    override fun setInGroupControlMode(isInGroupControlMode: Boolean) {
        this.inGroupControlMode = isInGroupControlMode;
    }

    override fun getGroupControlChangeData(): Observable<GroupStateChangeModel> {
        return groupStateChangeSubject
    }

    /**
     * Routes on state.parentId. The lightStrip and parentId arguments are not read. Unlike the
     * other overloads it never checks group control mode and never emits on the publishers: each
     * handled property is written through the repository. device_rename, device_remove and
     * no_of_rgbics reach the else branch, match no range and are not written.
     */
    override fun setLightstripState(
        lightStrip: LightStrip,
        state: LightStripWithState,
        value: Any,
        property: LightstripEditableProperties,
        parentId: String?,
        echo: Boolean
    ) {
        // echo is set before routing, so the hubs use case also sees it on the same state object.
        state.lightstripState.echo = echo
        // A hub-attached strip is handed to the hubs use case without any local mutation.
        if (state.parentId != null) {
            return hubsUseCaseInterface.setLightstripState(state, value, property, echo)
        }

        when (property) {
            // Returns explicitly, but every other branch also ends the method when the when block
            // finishes, so the outcome is the same.
            LightstripEditableProperties.mode -> {
                if (value is LightstripMode) {
                    // A value of the wrong type leaves mode unchanged, yet the repository is still
                    // written with the current state.
                    state.lightstripState.mode = value
                }
                lightstripRepositoryInterface.setLightstripState(
                    state.lightstripState, property
                )
                return
            }
            LightstripEditableProperties.power -> {
                if (value is Boolean) {
                    state.lightstripState.on = value
                }
                lightstripRepositoryInterface.setLightstripState(
                    state.lightstripState, property
                )
            }
            LightstripEditableProperties.pause -> {
                if (value is Boolean) {
                    state.lightstripState.pause = value
                }
                lightstripRepositoryInterface.setLightstripState(
                    state.lightstripState, property
                )
            }
            LightstripEditableProperties.brightness -> {
                if (value is Int) {
                    // The safe call skips the assignment when there is no white-mode state, and
                    // the write below still takes place.
                    state.lightstripState.whiteModeState?.brightness = value
                }
                lightstripRepositoryInterface.setLightstripState(
                    state.lightstripState, property
                )
            }
            LightstripEditableProperties.color_select -> {
                if (value is RGBColor) {
                    // A null color-mode state skips the assignment; the unchanged state is still
                    // written.
                    state.lightstripState.colorModeState?.color = value
                }
                lightstripRepositoryInterface.setLightstripState(
                    state.lightstripState, property
                )
            }
            LightstripEditableProperties.color_bright -> {
                if (value is Int) {
                    state.lightstripState.colorModeState?.brightness = value
                }
                lightstripRepositoryInterface.setLightstripState(
                    state.lightstripState, property
                )
            }
            LightstripEditableProperties.color_saturation -> {
                if (value is Int) {
                    state.lightstripState.colorModeState?.saturation = value
                }
                lightstripRepositoryInterface.setLightstripState(
                    state.lightstripState, property
                )
            }
            LightstripEditableProperties.color_temp -> {
                if (value is LightStripWhite) {
                    // Only the temperature field of LightStripWhite is taken; any other fields of
                    // the value are ignored.
                    state.lightstripState.whiteModeState?.temperature = value.temprature
                }
                lightstripRepositoryInterface.setLightstripState(
                    state.lightstripState, property
                )
            }
            LightstripEditableProperties.st_pat -> {
                if (value is Int) {
                    // Records the selected static effect id; a missing effect-mode or
                    // static-effect state skips the assignment.
                    state.lightstripState.effectModeState?.staticEffect?.lastSelectedEffectId =
                        value
                }
                lightstripRepositoryInterface.setLightstripState(
                    state.lightstripState, property
                )
            }
            LightstripEditableProperties.dyn_pat -> {
                if (value is Int) {
                    state.lightstripState.effectModeState?.dynamicEffect?.lastSelectedEffectId =
                        value
                }
                lightstripRepositoryInterface.setLightstripState(
                    state.lightstripState, property
                )
            }
            LightstripEditableProperties.diy_pat -> {
                if (value is Int) {
                    state.lightstripState.effectModeState?.diyEffect?.lastSelectedEffectId = value
                }
                lightstripRepositoryInterface.setLightstripState(
                    state.lightstripState, property
                )
            }
            LightstripEditableProperties.mus_pat -> {
                if (value is Int) {
                    state.lightstripState.musicModeState?.lastSelectedEffectId = value
                }
                lightstripRepositoryInterface.setLightstripState(
                    state.lightstripState, property
                )
            }
            LightstripEditableProperties.per_ic_pat -> {
                if (value is Int) {
                    state.lightstripState.effectModeState?.perIcEffect?.lastSelectedEffectId = value
                }
                lightstripRepositoryInterface.setLightstripState(
                    state.lightstripState, property
                )
            }
            else -> {
                // handling logic for st00 to st15
                if (property <= LightstripEditableProperties.st15 && property >= LightstripEditableProperties.st00) {
                    // The range check compares enum ordinals, so it relies on st00 through st15
                    // being declared contiguously in that order. A value that is not a
                    // StaticEffect becomes null and nothing is changed or written.
                    val staticEffect = value as? StaticEffect
                    // For example st07 becomes "07" after removing the prefix and then 7 after
                    // toIntOrNull, selecting the eighth slot.
                    val staticEffectIndex = property.name.removePrefix("st").toIntOrNull()
                    if (staticEffect != null && staticEffectIndex != null) {
                        state.lightstripState.effectModeState?.staticEffect?.effects?.let { effects ->
                            if (effects.indices.contains(staticEffectIndex)) {
                                // Unlike the simple properties, the write happens only after a
                                // slot was actually replaced. An index past the end of the list,
                                // for example 7 when only 5 effects exist, changes and writes
                                // nothing.
                                effects[staticEffectIndex] = staticEffect
                                lightstripRepositoryInterface.setLightstripState(
                                    state.lightstripState, property
                                )
                            }
                        }
                    }
                    // Returns whether or not anything was written, so the later range checks are
                    // not reached for a static property.
                    return

                }

                // handling logic for dyn00 to dyn15
                if (property <= LightstripEditableProperties.dyn15 && property >= LightstripEditableProperties.dyn00) {
                    val dynamicEffect = value as? DynamicEffect
                    // For example dyn12 gives index 12, so the dynamic effect list needs at least
                    // 13 entries for the write to happen.
                    val dynamicEffectIndex = property.name.removePrefix("dyn").toIntOrNull()
                    if (dynamicEffect != null && dynamicEffectIndex != null) {
                        state.lightstripState.effectModeState?.dynamicEffect?.effects?.let { effects ->
                            if (effects.indices.contains(dynamicEffectIndex)) {
                                effects[dynamicEffectIndex] = dynamicEffect
                                lightstripRepositoryInterface.setLightstripState(
                                    state.lightstripState, property
                                )
                            }
                        }
                    }
                    return
                }

                // handling logic for diy00 to diy15
                if (property <= LightstripEditableProperties.diy15 && property >= LightstripEditableProperties.diy00) {
                    val diyEffect = value as? DIYEffect
                    // For example diy03 gives index 3 and replaces the fourth DIY effect if the
                    // list has at least four entries.
                    val diyEffectIndex = property.name.removePrefix("diy").toIntOrNull()
                    if (diyEffect != null && diyEffectIndex != null) {
                        state.lightstripState.effectModeState?.diyEffect?.effects?.let { effects ->
                            if (effects.indices.contains(diyEffectIndex)) {
                                effects[diyEffectIndex] = diyEffect
                                lightstripRepositoryInterface.setLightstripState(
                                    state.lightstripState, property
                                )
                            }
                        }
                    }
                    return
                }

                // handling logic for pic00 to pic04
                if (property <= LightstripEditableProperties.pic04 && property >= LightstripEditableProperties.pic00) {
                    val pic = value as? PicEffect
                    // pic00 to pic04 give indexes 0 to 4, so at most five per-IC slots can be
                    // addressed through this range.
                    val picIndex = property.name.removePrefix("pic").toIntOrNull()
                    if (pic != null && picIndex != null) {
                        state.lightstripState.effectModeState?.perIcEffect?.effects?.let { effects ->
                            if (effects.indices.contains(picIndex)) {
                                effects[picIndex] = pic
                                lightstripRepositoryInterface.setLightstripState(
                                    state.lightstripState, property
                                )
                            }
                        }
                    }
                    return
                }

                // handling logic for mus00 to mus05
                if (property <= LightstripEditableProperties.mus05 && property >= LightstripEditableProperties.mus00) {
                    val musicEffect = value as? MusicEffect
                    // mus00 to mus05 give indexes 0 to 5, so six music slots can be addressed; the
                    // list lives on musicModeState rather than on effectModeState.
                    val musicEffectIndex = property.name.removePrefix("mus").toIntOrNull()
                    if (musicEffect != null && musicEffectIndex != null) {
                        state.lightstripState.musicModeState?.effects?.let { effects ->
                            if (effects.indices.contains(musicEffectIndex)) {
                                effects[musicEffectIndex] = musicEffect
                                lightstripRepositoryInterface.setLightstripState(
                                    state.lightstripState, property
                                )
                            }
                        }
                    }
                    return
                }
            }
        }
    }

    /**
     * Order of steps: publish value and key, set echo, hand a hub-attached strip to the hubs use
     * case, otherwise mutate the local state, then either emit a group change or write through the
     * repository. The final step runs even when the value had the wrong type or the index was out
     * of range, so the unchanged state is still sent.
     */
    override fun setLightstripState(
        lightStripWithState: LightStripWithState,
        value: Any,
        property: LightstripEditableProperties,
        echo: Boolean
    ) {
        // Both publishers fire before the parent check, so hub-attached edits are published as
        // well.
        propertyValuePublisher.onNext(value)
        propertyKeyPublisher.onNext(property)
        lightStripWithState.lightstripState.echo = echo
        if (lightStripWithState.parentId != null) {
            // The hub call returns Unit, so this returns from the method and skips the group or
            // repository step below.
            return hubsUseCaseInterface.setLightstripState(lightStripWithState, value, property, echo)
        } else {
            when (property) {
                LightstripEditableProperties.mode -> {
                    if (value is LightstripMode) {
                        lightStripWithState.lightstripState.mode = value
                    }
                }
                LightstripEditableProperties.power -> {
                    if (value is Boolean) {
                        lightStripWithState.lightstripState.on = value
                    }
                }
                LightstripEditableProperties.pause -> {
                    if (value is Boolean) {
                        lightStripWithState.lightstripState.pause = value
                    }
                }
                LightstripEditableProperties.brightness -> {
                    if (value is Int) {
                        lightStripWithState.lightstripState.whiteModeState?.brightness = value
                    }
                }
                LightstripEditableProperties.color_select -> {
                    if (value is RGBColor) {
                        lightStripWithState.lightstripState.colorModeState?.color = value
                    }
                }
                LightstripEditableProperties.color_bright -> {
                    if (value is Int) {
                        lightStripWithState.lightstripState.colorModeState?.brightness = value
                    }
                }
                LightstripEditableProperties.color_saturation -> {
                    if (value is Int) {
                        lightStripWithState.lightstripState.colorModeState?.saturation = value
                    }
                }
                LightstripEditableProperties.color_temp -> {
                    if (value is LightStripWhite) {
                        lightStripWithState.lightstripState.whiteModeState?.temperature = value.temprature
                    }
                }
                LightstripEditableProperties.st_pat -> {
                    if (value is Int) {
                        lightStripWithState.lightstripState.effectModeState?.staticEffect?.lastSelectedEffectId =
                            value
                    }
                }
                LightstripEditableProperties.dyn_pat -> {
                    if (value is Int) {
                        lightStripWithState.lightstripState.effectModeState?.dynamicEffect?.lastSelectedEffectId =
                            value
                    }
                }
                LightstripEditableProperties.diy_pat -> {
                    if (value is Int) {
                        lightStripWithState.lightstripState.effectModeState?.diyEffect?.lastSelectedEffectId = value
                    }
                }
                LightstripEditableProperties.mus_pat -> {
                    if (value is Int) {
                        lightStripWithState.lightstripState.musicModeState?.lastSelectedEffectId = value
                    }
                }
                LightstripEditableProperties.per_ic_pat -> {
                    if (value is Int) {
                        lightStripWithState.lightstripState.effectModeState?.perIcEffect?.lastSelectedEffectId = value
                    }
                }
                LightstripEditableProperties.device_rename -> {
                    if (value is String) {
                        // Only a String value renames; the name ends up in the state sent to the
                        // repository or the group subject.
                        lightStripWithState.lightstripState.name = value
                    }
                }
                LightstripEditableProperties.device_remove -> {
                    if (value is String) {
                        // setLightStripRemove passes the text "true", which is stored as-is in rm.
                        lightStripWithState.lightstripState.rm = value.toString()
                    }
                }
                LightstripEditableProperties.no_of_rgbics -> {
                    if (value is Int) {
                        // Set by the IC-count observer in the constructor before it considers
                        // rebuilding the per-IC effect.
                        lightStripWithState.lightstripState.noOfICs = value
                    }
                }
                else -> {
                    // handling logic for st00 to st15
                    if (property <= LightstripEditableProperties.st15 && property >= LightstripEditableProperties.st00) {
                        // The range blocks here have no early return, so each check runs in turn;
                        // a property inside a range is handled by that block and the others do not
                        // match.
                        val staticEffect = value as? StaticEffect
                        val staticEffectIndex = property.name.removePrefix("st").toIntOrNull()
                        if (staticEffect != null && staticEffectIndex != null) {
                            // apply returns the list itself, so the value of the if/else is
                            // discarded and only the set call has an effect.
                            lightStripWithState.lightstripState.effectModeState?.staticEffect?.effects?.apply {
                                if (indices.contains(staticEffectIndex)) {
                                    set(staticEffectIndex, staticEffect)
                                } else null
                            }
                        }
                    }

                    // handling logic for dyn00 to dyn15
                    if (property <= LightstripEditableProperties.dyn15 && property >= LightstripEditableProperties.dyn00) {
                        // As in the static block, a value that is not a DynamicEffect or an index
                        // outside the list leaves the state unchanged.
                        val dynamicEffect = value as? DynamicEffect
                        val dynamicEffectIndex = property.name.removePrefix("dyn").toIntOrNull()
                        if (dynamicEffect != null && dynamicEffectIndex != null) {
                            lightStripWithState.lightstripState.effectModeState?.dynamicEffect?.effects?.apply {
                                if (indices.contains(dynamicEffectIndex)) {
                                    set(dynamicEffectIndex, dynamicEffect)
                                } else null
                            }
                        }
                    }

                    // handling logic for diy00 to diy15
                    if (property <= LightstripEditableProperties.diy15 && property >= LightstripEditableProperties.diy00) {
                        val diyEffect = value as? DIYEffect
                        val diyEffectIndex = property.name.removePrefix("diy").toIntOrNull()
                        if (diyEffect != null && diyEffectIndex != null) {
                            lightStripWithState.lightstripState.effectModeState?.diyEffect?.effects?.apply {
                                if (indices.contains(diyEffectIndex)) {
                                    set(diyEffectIndex, diyEffect)
                                } else null
                            }
                        }
                    }

                    // handling logic for pic00 to pic04
                    if (property <= LightstripEditableProperties.pic04 && property >= LightstripEditableProperties.pic00) {
                        // A PicEffect replaces one of up to five per-IC slots, for example pic02
                        // replaces index 2.
                        val pic = value as? PicEffect
                        val picEffectIndex = property.name.removePrefix("pic").toIntOrNull()
                        if (pic != null && picEffectIndex != null) {
                            lightStripWithState.lightstripState.effectModeState?.perIcEffect?.effects?.apply {
                                if (indices.contains(picEffectIndex)) {
                                    set(picEffectIndex, pic)
                                } else null
                            }
                        }
                    }

                    // handling logic for mus00 to mus05
                    if (property <= LightstripEditableProperties.mus05 && property >= LightstripEditableProperties.mus00) {
                        // Music effects are stored on musicModeState, so a strip without a music
                        // state ignores mus00 to mus05.
                        val musicEffect = value as? MusicEffect
                        val musicEffectIndex = property.name.removePrefix("mus").toIntOrNull()
                        if (musicEffect != null && musicEffectIndex != null) {
                            lightStripWithState.lightstripState.musicModeState?.effects?.apply {
                                if (indices.contains(musicEffectIndex)) {
                                    set(musicEffectIndex, musicEffect)
                                } else null
                            }
                        }
                    }
                }
            }
        }

        // This step runs only for strips without a parent, because the branch above returns for
        // hub-attached strips. In group control mode the change goes out as a
        // one-entry map from the property name to its data point instead of a repository write.
        // Otherwise the whole state is written, with the property naming what changed.
        if (isInGroupControlMode()) {
            // The change is sent as a new LightStripWithState built from the strip and its state,
            // with a map holding one entry. For example, power with value true sends "power"
            // mapped to state.getDataPoint(power).
            groupStateChangeSubject.onNext(
                GroupStateChangeModel(
                    LightStripWithState(lightStripWithState.lightstrip, lightStripWithState.lightstripState),
                    mapOf(Pair(property.name, lightStripWithState.lightstripState.getDataPoint(property)))
                )
            )

        } else {
            // The whole state is written, and the property argument tells the repository which
            // field changed.
            lightstripRepositoryInterface.setLightstripState(
                lightStripWithState.lightstripState, property
            )
        }
    }

    /**
     * A hub-attached strip gets the whole map through the hubs use case. Otherwise entries are
     * handled in map iteration order, each one publishing, mutating and then emitting or writing
     * on its own. For example {power: true, brightness: 80} gives two writes, and the second write
     * carries both changes. An empty map does nothing. no_of_rgbics has no branch here, so it
     * changes nothing but is still emitted or written.
     */
    override fun setLightstripState(
        lightStripWithState: LightStripWithState,
        value: Map<LightstripEditableProperties, Any>,
        echo: Boolean
    ) {
        if (lightStripWithState.parentId != null) {
            return hubsUseCaseInterface.setLightstripState(lightStripWithState, value, echo)
        }
        // map is used only for iteration; the resulting list of Unit values is discarded.
        value.map { mapItem ->
            propertyValuePublisher.onNext(mapItem.value)
            propertyKeyPublisher.onNext(mapItem.key)
            // The same echo flag is set again for each entry.
            lightStripWithState.lightstripState.echo = echo
            when (mapItem.key) {
                LightstripEditableProperties.mode -> {
                    if (mapItem.value is LightstripMode) {
                        // Map.Entry.value is an interface property, so Kotlin cannot smart-cast it
                        // after the is check and an explicit cast is needed.
                        lightStripWithState.lightstripState.mode = mapItem.value as LightstripMode
                    }
                }
                LightstripEditableProperties.power -> {
                    if (mapItem.value is Boolean) {
                        lightStripWithState.lightstripState.on = mapItem.value as Boolean
                    }
                }
                LightstripEditableProperties.pause -> {
                    if (mapItem.value is Boolean) {
                        lightStripWithState.lightstripState.pause = mapItem.value as Boolean
                    }
                }
                LightstripEditableProperties.brightness -> {
                    if (mapItem.value is Int) {
                        lightStripWithState.lightstripState.whiteModeState?.brightness = mapItem.value as Int
                    }
                }
                LightstripEditableProperties.color_select -> {
                    if (mapItem.value is RGBColor) {
                        lightStripWithState.lightstripState.colorModeState?.color = mapItem.value as RGBColor
                    }
                }
                LightstripEditableProperties.color_bright -> {
                    if (mapItem.value is Int) {
                        lightStripWithState.lightstripState.colorModeState?.brightness = mapItem.value as Int
                    }
                }
                LightstripEditableProperties.color_saturation -> {
                    if (mapItem.value is Int) {
                        lightStripWithState.lightstripState.colorModeState?.saturation = mapItem.value as Int
                    }
                }
                LightstripEditableProperties.color_temp -> {
                    if (mapItem.value is LightStripWhite) {
                        lightStripWithState.lightstripState.whiteModeState?.temperature =
                            (mapItem.value as LightStripWhite).temprature
                    }
                }
                LightstripEditableProperties.st_pat -> {
                    if (mapItem.value is Int) {
                        lightStripWithState.lightstripState.effectModeState?.staticEffect?.lastSelectedEffectId =
                            mapItem.value as Int
                    }
                }
                LightstripEditableProperties.dyn_pat -> {
                    if (mapItem.value is Int) {
                        lightStripWithState.lightstripState.effectModeState?.dynamicEffect?.lastSelectedEffectId =
                            mapItem.value as Int
                    }
                }
                LightstripEditableProperties.diy_pat -> {
                    if (mapItem.value is Int) {
                        lightStripWithState.lightstripState.effectModeState?.diyEffect?.lastSelectedEffectId =
                            mapItem.value as Int
                    }
                }
                LightstripEditableProperties.mus_pat -> {
                    if (mapItem.value is Int) {
                        lightStripWithState.lightstripState.musicModeState?.lastSelectedEffectId =
                            mapItem.value as Int
                    }
                }
                LightstripEditableProperties.per_ic_pat -> {
                    if (mapItem.value is Int) {
                        lightStripWithState.lightstripState.effectModeState?.perIcEffect?.lastSelectedEffectId =
                            mapItem.value as Int
                    }
                }
                LightstripEditableProperties.device_rename -> {
                    if (mapItem.value is String) {
                        lightStripWithState.lightstripState.name = mapItem.value as String
                    }
                }
                LightstripEditableProperties.device_remove -> {
                    if (mapItem.value is String) {
                        lightStripWithState.lightstripState.rm = mapItem.value.toString()
                    }
                }
                else -> {
                    // handling logic for st00 to st15
                    if (mapItem.key <= LightstripEditableProperties.st15 && mapItem.key >= LightstripEditableProperties.st00) {
                        val staticEffect = mapItem.value as? StaticEffect
                        val staticEffectIndex = mapItem.key.name.removePrefix("st").toIntOrNull()
                        if (staticEffect != null && staticEffectIndex != null) {
                            lightStripWithState.lightstripState.effectModeState?.staticEffect?.effects?.apply {
                                if (indices.contains(staticEffectIndex)) {
                                    set(staticEffectIndex, staticEffect)
                                } else null
                            }
                        }
                    }

                    // handling logic for dyn00 to dyn15
                    if (mapItem.key <= LightstripEditableProperties.dyn15 && mapItem.key >= LightstripEditableProperties.dyn00) {
                        val dynamicEffect = mapItem.value as? DynamicEffect
                        val dynamicEffectIndex = mapItem.key.name.removePrefix("dyn").toIntOrNull()
                        if (dynamicEffect != null && dynamicEffectIndex != null) {
                            lightStripWithState.lightstripState.effectModeState?.dynamicEffect?.effects?.apply {
                                if (indices.contains(dynamicEffectIndex)) {
                                    set(dynamicEffectIndex, dynamicEffect)
                                } else null
                            }
                        }
                    }

                    // handling logic for diy00 to diy15
                    if (mapItem.key <= LightstripEditableProperties.diy15 && mapItem.key >= LightstripEditableProperties.diy00) {
                        val diyEffect = mapItem.value as? DIYEffect
                        val diyEffectIndex = mapItem.key.name.removePrefix("diy").toIntOrNull()
                        if (diyEffect != null && diyEffectIndex != null) {
                            lightStripWithState.lightstripState.effectModeState?.diyEffect?.effects?.apply {
                                if (indices.contains(diyEffectIndex)) {
                                    set(diyEffectIndex, diyEffect)
                                } else null
                            }
                        }
                    }

                    // handling logic for pic00 to pic04
                    if (mapItem.key <= LightstripEditableProperties.pic04 && mapItem.key >= LightstripEditableProperties.pic00) {
                        val pic = mapItem.value as? PicEffect
                        val picEffectIndex = mapItem.key.name.removePrefix("pic").toIntOrNull()
                        if (pic != null && picEffectIndex != null) {
                            lightStripWithState.lightstripState.effectModeState?.perIcEffect?.effects?.apply {
                                if (indices.contains(picEffectIndex)) {
                                    set(picEffectIndex, pic)
                                } else null
                            }
                        }
                    }

                    // handling logic for mus00 to mus05
                    if (mapItem.key <= LightstripEditableProperties.mus05 && mapItem.key >= LightstripEditableProperties.mus00) {
                        val musicEffect = mapItem.value as? MusicEffect
                        val musicEffectIndex = mapItem.key.name.removePrefix("mus").toIntOrNull()
                        if (musicEffect != null && musicEffectIndex != null) {
                            lightStripWithState.lightstripState.musicModeState?.effects?.apply {
                                if (indices.contains(musicEffectIndex)) {
                                    set(musicEffectIndex, musicEffect)
                                } else null
                            }
                        }
                    }
                }
            }

            // Checked for each entry, so flipping the flag partway through a map could split the
            // entries between the group subject and the repository.
            if (isInGroupControlMode()) {
                // Each entry produces its own one-entry group change, never a single combined map.
                groupStateChangeSubject.onNext(
                    GroupStateChangeModel(
                        LightStripWithState(lightStripWithState.lightstrip, lightStripWithState.lightstripState),
                        mapOf(Pair(mapItem.key.name, lightStripWithState.lightstripState.getDataPoint(mapItem.key)))
                    )
                )

            } else {
                // One repository write per entry, each naming only that entry's property.
                lightstripRepositoryInterface.setLightstripState(
                    lightStripWithState.lightstripState, mapItem.key
                )
            }
        }
    }

    /**
     * The echo argument is forwarded only on the hub path. The direct path always passes true into
     * the single-property overload.
     */
    override fun setLightstripName(
        lightStripWithState: LightStripWithState,
        value: String,
        echo: Boolean
    ) {
        if (lightStripWithState.parentId != null) {
            // Hub-attached strips use the hubs use case's dedicated rename call rather than the
            // generic property route.
            return hubsUseCaseInterface.setLightstripName(lightStripWithState, value, echo)
        }
        // Goes through device_rename, so it publishes the value and honours group control mode
        // like any other edit.
        setLightstripState(
            lightStripWithState,
            value,
            LightstripEditableProperties.device_rename,
            true
        )
    }

    /**
     * The echo argument is forwarded only to the hubs use case; the direct path always passes
     * true.
     */
    override fun setLightStripRemove(lightStripWithState: LightStripWithState, echo: Boolean) {
        if (lightStripWithState.parentId != null) {
            return hubsUseCaseInterface.setLightStripRemove(lightStripWithState, echo)
        }
        // The removal is expressed as the text "true" under device_remove, which the
        // single-property overload stores in rm before writing.
        setLightstripState(
            lightStripWithState,
            "true",
            LightstripEditableProperties.device_remove,
            true
        )
    }

    /**
     * Always emits one empty list, for any room id.
     */
    override fun queryOfflineLightstripsForRoom(roomId: String): Observable<List<LightStrip>> {
        return Observable.just(listOf())
    }

    override fun queryOfflineLightstripsForGroup(groupId: String): Observable<List<LightStrip>> {
        return Observable.just(listOf())
    }

    /**
     * Completes without emitting a status.
     */
    override fun queryLightstripStatusForRoom(roomId: String): Observable<SubSystemStatus> {
        return Observable.empty()
    }

    /**
     * Completes at once without contacting the repository or any hub.
     */
    override fun forceSyncLightstripStatesForRoom(roomId: String): Completable {
        return Completable.complete()
    }

    override fun forceSyncLightstripStatesForGroup(groupId: String): Completable {
        return Completable.complete()
    }

    /**
     * Starts a repository query; results reach callers through the repository lightstrip stream
     * that getLightstripsWithState combines.
     */
    override fun queryLightstrips() {
        return lightstripRepositoryInterface.queryLightstrips()
    }

    /**
     * The repository's current id stream feeds getCurrentLightstripWithState and
     * getCurrentDeviceId.
     */
    override fun selectDevice(deviceId: String) {
        return lightstripRepositoryInterface.selectDevice(deviceId)
    }

    /**
     * Passed through to the repository with the device id, image value and target property
     * unchanged.
     */
    override fun setLightstripEffectImage(
        deviceID: String,
        value: String,
        property: LightstripEditableProperties
    ) = lightstripRepositoryInterface.setLightstripEffectImage(deviceID, value, property)

    /**
     * Also called from the IC-count observer after noOfICs is updated, with the new count and the
     * segment count from the update.
     */
    override fun updatePicOnChangeOfNumberOfIc(
        lightStripState: LightstripState,
        noOfIc: Int,
        noOfSegments: Int
    ) {
        return lightstripRepositoryInterface.updatePicOnChangeOfNumberOfIc(
            lightStripState,
            noOfIc,
            noOfSegments
        )
    }

    /**
     * Passed through to the repository; called once per strip by
     * queryCustomEffectImagesOfAllDevices.
     */
    override fun getCustomEffectImageData(
        deviceId: String
    ) {
        return lightstripRepositoryInterface.getCustomEffectImageData(deviceId)
    }

    /**
     * take(1) uses only the first merged list, then completes, so strips added later are not
     * queried. Every strip in that list, direct or hub-attached, gets a request. A subscribe with
     * only a Consumer sends any error to the RxJava global error handler.
     */
    override fun queryCustomEffectImagesOfAllDevices() {
        getLightstripsWithState()
            .take(1)
            .subscribe(object : Consumer<List<LightStripWithState>> {
                override fun accept(lightStrips: List<LightStripWithState>) {
                    lightStrips.forEach { lightstripWithState ->
                        getCustomEffectImageData(lightstripWithState.id)
                    }
                }
            })
    }

    /**
     * Passed through to the repository for the given device only.
     */
    override fun queryCustomEffectImages(deviceId: String) {
        return lightstripRepositoryInterface.queryCustomEffectImages(deviceId)
    }

    /**
     * Passed through to the repository's deleteLightStripCustomImage with the device id and the
     * property that names the image slot.
     */
    override fun deleteLightStripImage(
        deviceID: String,
        property: LightstripEditableProperties
    ) = lightstripRepositoryInterface.deleteLightStripCustomImage(deviceID, property)

    /**
     * Emits the matching strip each time the merged list changes. When the id is absent the
     * non-null assertion throws NullPointerException, ending the stream with that error.
     */
    override fun getLightstripWithState(forLightstrip: String): Observable<LightStripWithState> =
        getLightstripsWithState()
            .map {
                val lightstripWithState =
                    it.firstOrNull { light -> light.id == forLightstrip }
                lightstripWithState!!
            }

    /**
     * Also called from the constructor's OTA subscription for every device update.
     */
    override fun updateOtastatus(devicewithState: DeviceWithState) {
        return lightstripRepositoryInterface.updateOtastatus(devicewithState)
    }

    /**
     * Always emits one empty list; setStaticEffects does not change it.
     */
    override fun getStaticEffects(): Observable<List<LightstripStateEffect>> {
        return Observable.just(listOf())
    }

    override fun setStaticEffects(value: Observable<List<LightstripStateEffect>>) {
    }

    override fun getDynamicEffects(): Observable<List<LightstripStateEffect>> {
        return Observable.just(listOf())
    }

    override fun setDynamicEffects(value: Observable<List<LightstripStateEffect>>) {
    }

    /**
     * Does nothing; speed changes are not applied by this class.
     */
    override fun setSpeed(effectId: String, speed: Int) {
    }

    /**
     * Always emits 0 once, regardless of setSpeed calls.
     */
    override fun getSpeed(): Observable<Int> {
        return Observable.just(0)
    }

    override fun setSpeed(value: Observable<Int>) {
    }

    /**
     * Always emits one empty list.
     */
    override fun getDIYEffects(): Observable<List<LightstripStateEffect>> {
        return Observable.just(listOf())
    }

    override fun setDIYEffects(value: Observable<List<LightstripStateEffect>>) {
    }

    override fun setBrightness(effectId: String, brightness: Int) {
    }

    /**
     * Always emits 0 once, regardless of setBrightness calls.
     */
    override fun getBrightness(): Observable<Int> {
        return Observable.just(0)
    }

    override fun setBrightness(value: Observable<Int>) {
    }

    /**
     * Always emits one empty list.
     */
    override fun getMusicEffects(): Observable<List<LightstripStateEffect>> {
        return Observable.just(listOf())
    }

    override fun setMusicEffects(value: Observable<List<LightstripStateEffect>>) {
    }

    override fun setMicSensitivity(effectId: String, micSensitivity: Int) {
    }

    /**
     * Always emits 0 once, regardless of setMicSensitivity calls.
     */
    override fun getMicSensitivity(): Observable<Int> {
        return Observable.just(0)
    }

    override fun setMicSensitivity(value: Observable<Int>) {
    }

    /**
     * Segment operations here change no state and call no repository.
     */
    override fun selectSegment(index: Int) {
    }

    override fun addSegment(segment: LightstripSegment, effectId: String) {
    }

    override fun removeSegment(index: Int, effectId: String) {
    }

    override fun setColorForSegment(index: Int, effectId: String, color: RGBColor) {
    }

    override fun setWhiteColorTemperatureForSegment(
        index: Int,
        effectId: String,
        temperature: Int
    ) {
    }

    override fun setSaturationForSegment(index: Int, effectId: String, saturation: Int) {
    }

    /**
     * Completes without emitting a segment.
     */
    override fun getSelectedSegement(): Observable<LightstripSegment> {
        return Observable.empty()
    }

    override fun setSelectedSegement(value: Observable<LightstripSegment>) {
    }

    /**
     * Completes without emitting a position.
     */
    override fun getSelectedSegementPosition(): Observable<SegmentPosition> {
        return Observable.empty()
    }

    override fun setSelectedSegementPosition(value: Observable<SegmentPosition>) {
    }

    /**
     * Both navigation calls complete without emitting.
     */
    override fun nextSegment(): Observable<LightstripStateEffect> {
        return Observable.empty()
    }

    override fun previousSegment(): Observable<LightstripStateEffect> {
        return Observable.empty()
    }

    /**
     * Does nothing; effect selection goes through setLightstripState with the pattern properties.
     */
    override fun setEffect(effectId: String, deviceId: String) {
    }

    override fun setName(name: String, effectId: String) {
    }

    override fun setName(value: Observable<String>) {
    }

    /**
     * Builds the subset of properties a group trigger needs for the strip's current mode. mode and
     * power must be present; the non-null assertions throw NullPointerException for any missing
     * key the chosen mode requires. Values are copied over as they are.
     */
    override fun getPropertiesForGroupTrigger(properties: HashMap<String, Any>): HashMap<String, Any> {
        val propertiesMap = hashMapOf<String, Any>()
        propertiesMap[LightstripEditableProperties.mode.name] =
            properties[LightstripEditableProperties.mode.name]!!
        propertiesMap[LightstripEditableProperties.power.name] =
            properties[LightstripEditableProperties.power.name]!!

        // The mode value's text must equal a LightstripMode constant name, or valueOf throws
        // IllegalArgumentException.
        when (LightstripMode.valueOf(properties[LightstripEditableProperties.mode.name].toString())) {
            // White mode needs brightness and color_temp.
            LightstripMode.white -> {
                propertiesMap[LightstripEditableProperties.brightness.name] =
                    properties[LightstripEditableProperties.brightness.name]!!
                propertiesMap[LightstripEditableProperties.color_temp.name] =
                    properties[LightstripEditableProperties.color_temp.name]!!
            }
            // Color mode needs color_bright, color_select and color_saturation.
            LightstripMode.color -> {
                propertiesMap[LightstripEditableProperties.color_bright.name] =
                    properties[LightstripEditableProperties.color_bright.name]!!
                propertiesMap[LightstripEditableProperties.color_select.name] =
                    properties[LightstripEditableProperties.color_select.name]!!
                propertiesMap[LightstripEditableProperties.color_saturation.name] =
                    properties[LightstripEditableProperties.color_saturation.name]!!
            }
            LightstripMode.static_ -> {
                // The pattern value's text must parse as an Int, or toInt throws
                // NumberFormatException.
                val staticPat =
                    properties[LightstripEditableProperties.st_pat.name].toString().toInt()
                // Pads to two digits, so 3 gives "st03" and 12 gives "st12", matching the st00 to
                // st15 key names.
                val staticEffectValue =
                    "st${if (staticPat < 10) "0$staticPat" else staticPat}"
                propertiesMap[LightstripEditableProperties.st_pat.name] =
                    properties[LightstripEditableProperties.st_pat.name]!!
                // Copies the settings of the selected static effect along with its index.
                propertiesMap[staticEffectValue] = properties[staticEffectValue]!!
            }
            LightstripMode.DIY -> {
                val diyPat =
                    properties[LightstripEditableProperties.diy_pat.name].toString().toInt()
                // For example 9 gives "diy09" and 10 gives "diy10".
                val diyEffectValue =
                    "diy${if (diyPat < 10) "0$diyPat" else diyPat}"

                propertiesMap[LightstripEditableProperties.diy_pat.name] =
                    properties[LightstripEditableProperties.diy_pat.name]!!
                // DIY, dynamic and music modes also carry the pause flag.
                propertiesMap[LightstripEditableProperties.pause.name] =
                    properties[LightstripEditableProperties.pause.name]!!
                propertiesMap[diyEffectValue] = properties[diyEffectValue]!!
            }
            LightstripMode.dynamic -> {
                val dynPat =
                    properties[LightstripEditableProperties.dyn_pat.name].toString().toInt()
                // For example 15 gives "dyn15"; the static mode does not include pause.
                val dynEffectValue =
                    "dyn${if (dynPat < 10) "0$dynPat" else dynPat}"

                propertiesMap[LightstripEditableProperties.dyn_pat.name] =
                    properties[LightstripEditableProperties.dyn_pat.name]!!
                propertiesMap[LightstripEditableProperties.pause.name] =
                    properties[LightstripEditableProperties.pause.name]!!
                propertiesMap[dynEffectValue] = properties[dynEffectValue]!!
            }
            LightstripMode.music -> {
                val musPat =
                    properties[LightstripEditableProperties.mus_pat.name].toString().toInt()
                // For example 0 gives "mus00".
                val musEffectValue =
                    "mus${if (musPat < 10) "0$musPat" else musPat}"

                propertiesMap[LightstripEditableProperties.mus_pat.name] =
                    properties[LightstripEditableProperties.mus_pat.name]!!
                propertiesMap[LightstripEditableProperties.pause.name] =
                    properties[LightstripEditableProperties.pause.name]!!
                propertiesMap[musEffectValue] = properties[musEffectValue]!!
            }

            else -> {}
        }
        // Modes without a branch return a map with only mode and power.
        return propertiesMap
    }

    /**
     * Maps the repository's validation constant to a form result whose error string is the
     * constant's name, for example "FAIL_EMPTY_TEXT". Any other constant gives null, so callers
     * must treat null as neither success nor error.
     */
    override fun validateLightStripName(name: String): FormValidationResult<Empty>? {
        return when (lightstripRepositoryInterface.validateLightStripName(name = name)) {
            ValidationsUtility.ValidationConstants.SUCCESS -> FormValidationResult.Success(
                result = true
            )

            ValidationsUtility.ValidationConstants.FAIL_EMPTY_TEXT -> FormValidationResult.Error(
                errorString = ValidationsUtility.ValidationConstants.FAIL_EMPTY_TEXT.name,
                result = false
            )

            ValidationsUtility.ValidationConstants.FAIL_FIELD_LENGTH_MAX -> FormValidationResult.Error(
                errorString = ValidationsUtility.ValidationConstants.FAIL_FIELD_LENGTH_MAX.name,
                result = false
            )

            ValidationsUtility.ValidationConstants.FAIL_FIELD_LENGTH_MIN -> FormValidationResult.Error(
                errorString = ValidationsUtility.ValidationConstants.FAIL_FIELD_LENGTH_MIN.name,
                result = false
            )

            else -> null
        }
    }

    /**
     * Passed through to the repository; this class keeps no list of its own to clear.
     */
    override fun clearLightStripList() {
        return lightstripRepositoryInterface.clearLightStripList()
    }
}
