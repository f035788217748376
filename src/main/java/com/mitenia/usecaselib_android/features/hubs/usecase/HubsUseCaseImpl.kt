/*
 * Connects hubs, and the lightstrip sub-devices they hold, to the lightstrip use-case interface.
 * Reads start from the repository's hub records. These are filtered to the selected home, and for
 * each lightstrip hub the JSON entries of its sub-device table and state map are parsed into
 * LightStripWithState pairs. Writes go the other way: HubsUtility converts a lightstrip change
 * into a hub property and value, setHubState stores it in the hub state's table or state map, and
 * the repository receives the result; power changes also add a history point. Most reads combine
 * getHubsWithState and getSelectedDevice with combineLatest, so nothing emits until the
 * repository, the home selection and the current home publisher have each emitted once. While
 * group control mode is on, lightstrip changes are published on groupStateChangeSubject instead of
 * being written to a hub.
 */
package com.mitenia.usecaselib_android.features.hubs.usecase

import android.graphics.Color
import android.util.Log

import androidx.datastore.preferences.protobuf.Empty

import com.mitenia.usecaselib_android.common.ValidationsUtility
import com.mitenia.usecaselib_android.features.common.FormValidationResult
import com.mitenia.usecaselib_android.features.common.TAG
import com.mitenia.usecaselib_android.features.common.toMap
import com.mitenia.usecaselib_android.features.attributedscenes.AttributedSceneUtility
import com.mitenia.usecaselib_android.features.device.DeviceConstants
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.device.domain.usecase.DeviceUseCaseInterface
import com.mitenia.usecaselib_android.features.group.model.GroupStateChangeModel
import com.mitenia.usecaselib_android.features.history.data.robot.HistoryRobot
import com.mitenia.usecaselib_android.features.history.db.DBDataPoint
import com.mitenia.usecaselib_android.features.homes.model.Home
import com.mitenia.usecaselib_android.features.homes.model.HomeWithState
import com.mitenia.usecaselib_android.features.homes.usecase.HomesUseCaseInterface
import com.mitenia.usecaselib_android.features.hubs.common.HubsUtility
import com.mitenia.usecaselib_android.features.hubs.models.Hub
import com.mitenia.usecaselib_android.features.hubs.models.HubDeviceStateType
import com.mitenia.usecaselib_android.features.hubs.models.HubEditableProperty
import com.mitenia.usecaselib_android.features.hubs.models.HubWithState
import com.mitenia.usecaselib_android.features.hubs.models.SubDeviceMode
import com.mitenia.usecaselib_android.features.hubs.models.SubDeviceStateKey
import com.mitenia.usecaselib_android.features.hubs.models.SubDeviceTableKey
import com.mitenia.usecaselib_android.features.hubs.repository.HubsRepositoryInterface
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.DeviceEffectImageMetaData
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStrip
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripStateEffect
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.SubSystemStatus
import com.mitenia.usecaselib_android.wrapper.lights.LightEventConstant
import com.mitenia.usecaselib_android.wrapper.lightstrips.DynamicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightStripEventConstant
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripType
import com.mitenia.usecaselib_android.wrapper.lightstrips.RGBColor
import com.mitenia.usecaselib_android.wrapper.lightstrips.StaticEffect
import com.mitenia.usecaselib_android.wrapper.lock.LockEventConstant
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import com.mitenia.usecaselib_android.wrapper.thermostat.ThermostatEventConstant

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject

import java.util.Date

import org.json.JSONException
import org.json.JSONObject

class HubsUseCaseImpl(
    private val repository: HubsRepositoryInterface,
    val deviceUseCaseInterface: DeviceUseCaseInterface,
    private val homesUseCaseInterface: HomesUseCaseInterface,
    private val supportedOEMModels: List<String>,
) : HubsUseCaseInterface {





    /**
     * Subscribers to getStateSignal receive this default event at once, with an empty id and the
     * none key and type, because a BehaviorSubject replays its latest value to each new
     * subscriber.
     */
    private val signalingEventPublisher:
            BehaviorSubject<SdkInteractor.SignalingEvent> =
        BehaviorSubject.createDefault(
            SdkInteractor.SignalingEvent(
                id = SdkInteractor.SignalingEventId(
                    id = "",
                    key = SdkInteractor.SignalingEventKey.none,
                ),
                type = SdkInteractor.SignalingEventType.none
            )
        )

    // * * * * * * * * * * * * * * * * * * * * * * * * * * *
    /**
     * Access to group state change of All devices, Used when we enable group control mode in UI.
     */
    internal var groupStateChangeSubject: PublishSubject<LightStripWithState> =
        PublishSubject.create()


    override fun getGroupControlChangeData(): Observable<GroupStateChangeModel> {
        // Completes at once without emitting. Group changes from this class reach subscribers
        // through getAttributedGroupControlChangeData instead.
        return Observable.empty()
    }


    /**
     * Access to group state change of All devices, Used when we enable group control mode in UI.
     */
    override fun getAttributedGroupControlChangeData(): Observable<LightStripWithState> {
        // A hot stream with no replay: a subscriber sees only the states published after it
        // subscribes, which either setLightstripState overload sends while group control mode is
        // on.
        return groupStateChangeSubject
    }

    // * * * * * * * * * * * * * * * * * * * * * * * * * * *

    /**
     * Access to observable sequence of ids of associated devices which need to be removed.
     */
    override fun getRemoveAssociatedDeviceId(): Observable<String> {
        return removeAssociatedDeviceIdSubject
    }

    /**
     * Internal, so other code in the module can push ids into it; nothing in this class emits on
     * it, and as a PublishSubject it gives late subscribers no earlier ids.
     */
    internal val removeAssociatedDeviceIdSubject: PublishSubject<String> = PublishSubject.create()

    // * * * * * * * * * * * * * * * * * * * * * * * * * * *

    override fun getLightstripsWithState(): Observable<List<LightStripWithState>> {
        return Observable.just(emptyList())
    }

    override fun getCurrentLightstripWithState(): Observable<LightStripWithState> {
        // Emits one lightstrip and one state, both built from default constructor values, then
        // completes.
        return Observable.just(LightStripWithState(LightStrip(), LightstripState()))
    }

    override fun getCurrentDeviceId(): Observable<String> {
        return repository.getCurrentDeviceId()
    }

    override fun setLightstripEffectImage(
        deviceID: String,
        value: String,
        property: LightstripEditableProperties,
    ): Completable {
        return Completable.complete()
    }

    override fun deleteLightStripImage(
        deviceID: String,
        property: LightstripEditableProperties,
    ): Completable {
        TODO("Not yet implemented")
    }


    override fun isInGroupControlMode(): Boolean {
        return isInGroupControlMode
    }

    override fun setInGroupControlMode(isInGroupControlMode: Boolean) {
        this.isInGroupControlMode = isInGroupControlMode
    }

    /**
     * A plain flag read by both working setLightstripState overloads to choose between publishing
     * on groupStateChangeSubject and writing to the hub. setInGroupControlMode and
     * setGroupControlMode both set it.
     */
    private var isInGroupControlMode: Boolean = false

    override fun queryAllLightStrips() {
    }

    override fun queryFavouriteLightstrips(): Observable<List<LightStrip>> {
        return Observable.just(emptyList())
    }

    override fun updatePicOnChangeOfNumberOfIc(
        state: LightstripState,
        rgbIcCount: Int,
        newValue: Int,
    ) {
        // Explicitly calls the default body declared in HubsUseCaseInterface, so the behavior
        // comes from there rather than from this class.
        super<HubsUseCaseInterface>.updatePicOnChangeOfNumberOfIc(state, rgbIcCount, newValue)
    }


    override fun setLightstripName(
        lightStripWithState: LightStripWithState,
        value: String,
        echo: Boolean,
    ) {
        // The echo flag is ignored. The rename goes through setLightstrip as device_rename with
        // UpdateType.ALL, so it finds the hub the same way as other single-property writes.
        setLightstrip(lightStripWithState, value, LightstripEditableProperties.device_rename, DeviceConstants.UpdateType.ALL)
    }

    override fun setLightstripState(
        lightStripWithState: LightStripWithState,
        value: Map<LightstripEditableProperties, Any>,
        echo: Boolean,
    ) {
        // Finds the target hub first. If the selected hub's id is non-empty, that hub is used.
        // Otherwise the first emitted hub list is searched for the hub whose id equals the strip's
        // parentId, and the chain fails with "Hub state not found" if none matches. firstOrError
        // also fails if getSelectedDevice completes without emitting.
        getSelectedDevice().firstOrError().flatMap { hubDevice ->
            if (hubDevice.id.isEmpty()) {
                getHubsWithState().firstOrError().flatMap { hubs ->
                    val hubState =
                        hubs.firstOrNull { it.id == lightStripWithState.parentId }
                    hubState?.let {
                        Single.just(it)
                    } ?: Single.error(Throwable("Hub state not found"))
                }
            } else {
                Single.just(hubDevice)
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .flatMapCompletable { hubDevice ->
                Completable.fromAction {
                    // The conversions below receive this clone, and in group control mode the
                    // clone, not the caller's object, is what gets published.
                    val updatedLightStripState = lightStripWithState.clone()
                    // Every entry is converted, but only the result for the entry iterated last is
                    // kept. For a map iterated as brightness and then power, only the power change
                    // reaches setHubState. For an empty map lastOrNull gives null, and nothing is
                    // written.
                    val hubStateChange = value.map { (key, value) ->
                        HubsUtility.lightStripStateToHubProperty(
                            property = key,
                            state = updatedLightStripState,
                            value = value,
                            isGroupControlMode = isInGroupControlMode()
                        )
                    }.lastOrNull()

                    // In group control mode the change is only published for the group UI; neither
                    // a hub write nor a history point happens.
                    if (isInGroupControlMode) {
                        Log.d(TAG, "TRIGGER_GROUP: Brightness = ${lightStripWithState.lightstripState.whiteModeState?.brightness}, B = ${lightStripWithState.lightstripState.colorModeState?.brightness}")
                        groupStateChangeSubject.onNext(updatedLightStripState)
                    } else {
                        // Skipped when the kept conversion result is null, for example when the
                        // last entry converts to nothing.
                        hubStateChange?.let {
                            setHubState(
                                hubDevice,
                                it.value,
                                it.hubProperty,
                                DeviceConstants.UpdateType.ALL
                            )
                        }
                        // Runs after setHubState returns and only outside group control mode. It
                        // writes a point only when the map has a power entry.
                        historyDataUpdatePower(value, lightStripWithState)
                    }
                }
            }
            .observeOn(Schedulers.io())
            .subscribe(
                {
                    // The chain runs asynchronously: setLightstripState returns before the hub is
                    // found or written. Its outcome, including a failed hub lookup, is only logged
                    // by these two callbacks.
                    Log.d("LightStrip", "State update completed successfully.")
                },
                { error: Throwable ->
                    Log.e("LightStrip", "Error updating state: ${error.message}")
                }
            )

    }

    /**
     * To update the history page on change of switch state
     */
    private fun historyDataUpdatePower(
        value: Map<LightstripEditableProperties, Any>,
        lightStripWithState: LightStripWithState,
    ) {
        // Writes one history point per power change. The device id gets a "_conf" suffix, and the
        // deviceType field holds the device type name.
        val data = ArrayList<DBDataPoint>()
        // The power value is looked up here and stored through toString, so a Boolean true is
        // stored as "true" and an Int 1 as "1".
        val powerValue = value.toMap()

        if (powerValue.containsKey(LightstripEditableProperties.power)) {

            // The first OEM model list that contains the strip's type name decides the type,
            // checked in the order thermostat, light, lightstrip, lock. A name found in none of
            // them is recorded as waterPurifier. For example, a name listed for both lights and
            // lightstrips is recorded as light.
            val deviceType =
                if (ThermostatEventConstant.supportedOEMModels.contains(lightStripWithState.lightstrip.type.name)) {
                    DeviceType.thermostat
                } else if (LightEventConstant.supportedOEMModels.contains(lightStripWithState.lightstrip.type.name)
                ) {
                    DeviceType.light
                } else if (LightStripEventConstant.supportedOEMModels.contains(lightStripWithState.lightstrip.type.name)
                ) {
                    DeviceType.lightstrip
                } else if (LockEventConstant.supportedOEMModels.contains(lightStripWithState.lightstrip.type.name)
                ) {
                    DeviceType.lock
                } else {
                    DeviceType.waterPurifier
                }

            val dataPoint = DBDataPoint(
                deviceId = "${lightStripWithState.lightstrip.id}_conf",
                propertyName = LightstripEditableProperties.power.toString(),
                value = powerValue[LightstripEditableProperties.power].toString(),
                baseType = "string",
                deviceType = deviceType.toString(),
                updatedAt = Date()
            )
            data.add(dataPoint)
            // These are safe calls: when HistoryRobot.database is null, no point is written and no
            // error is raised.
            HistoryRobot.database?.getDPDao()?.insertAll(data)
        }
    }


    override fun queryAllLightStrips(hubId: String): Observable<List<LightStripWithState>> {
        // hubId does not narrow the result. The method returns the same stream as
        // getLightStripsWithState, which is filtered by the selected device's parentId instead.
        return getLightStripsWithState()
    }

    override fun lightStripsCount(hubId: String): Observable<Int> {
        return Observable.just(0)
    }


    override fun setLightstripState(
        lightStripWithState: LightStripWithState,
        value: Any,
        property: LightstripEditableProperties,
        echo: Boolean,
    ) {

        // Renames bypass group control mode. They always go to setLightstrip and the hub, even
        // while group control is on.
        if (property == LightstripEditableProperties.device_rename) {
            setLightstrip(lightStripWithState, value, property, DeviceConstants.UpdateType.ALL)
            return
        }


        var hub: HubWithState? = null
        // hub is assigned only if getSelectedDevice emits synchronously during subscribe, which
        // with combineLatest needs every upstream to already hold a value. If it does not emit,
        // hub stays null. The empty-id check below is then false, because a null id is not "", and
        // the method ends at the "not found" message.
        getSelectedDevice().subscribe { hub = it }.dispose()

        // An empty id means no hub is selected, so the owning hub is looked up by parentId. This
        // blocks until the hub list emits, and hub stays null if no hub has
        // that id.
        if (hub?.id == "") {
            hub = getHubsWithState().blockingFirst().filter { it.id == lightStripWithState.parentId }.firstOrNull()
        }

        // In group control mode the passed object itself is published, with no clone unlike the
        // map overload, and Unit keeps hubStateChange non-null so no message prints. Otherwise the
        // result is null when the conversion gives null, and Unit once setHubState has run.
        val hubStateChange = hub?.let { hubState ->
            return@let if (isInGroupControlMode) {
                groupStateChangeSubject.onNext(lightStripWithState)
                Unit
            } else {
                HubsUtility.lightStripStateToHubProperty(
                    property = property,
                    state = lightStripWithState,
                    value = value,
                )?.let {
                    setHubState(hubState, it.value, it.hubProperty, DeviceConstants.UpdateType.ALL)
                }
            }
        }
        // Printed both when no hub was found and when the conversion gave null for a found hub.
        if (hubStateChange == null) {
            println("Hub state not found for parent ID: ${lightStripWithState.parentId}")
        }
    }

    override fun getSelectedDevice(): Observable<HubWithState> {
        // The selected hub comes from the home-filtered hub list when a hub there has the current
        // device's id. Otherwise the current device itself is turned into a HubWithState, so a
        // selected device outside that list still gives a value.
        return Observable.combineLatest(
            getHubsWithState(),
            repository.getCurrentDevice(),
            { hubs, device ->
                hubs.firstOrNull { hub ->
                    hub.id == device?.id
                } ?: device.toHubWithState()
            }
        )
    }

    override fun getLightStripsWithState(): Observable<List<LightStripWithState>> {
        return getLightStripwithStateForHub()
    }

    private fun getLightStripwithStateForHub(): Observable<List<LightStripWithState>> {
        // Keeps only the hubs that share the selected device's parentId; for example, selecting a
        // hub whose parentId is P keeps every listed hub whose parentId is P. With an empty
        // selected id, every hub of the home is parsed.
        val hubsCombined = Observable.combineLatest(
            getHubsWithState(),
            getSelectedDevice(),
            { hubs, currentDevice ->
                if (currentDevice.id.isNotEmpty()) {
                    hubs.filter { hub -> hub.parentId == currentDevice.parentId }
                } else {
                    hubs
                }
            }
        )
        // parseHubs runs again on every combined emission, so any change to the hub list, the home
        // or the selection rebuilds every strip object.
        return parseHubs(hubsCombined)

    }

    override fun getLightStripWithStateForSelectedHub(): Observable<List<LightStripWithState>> {
        // Filters again whenever either the strip list or the selection changes. Both sources are
        // built on getSelectedDevice, so a selection change arrives through both.
        return Observable.combineLatest(
            getLightStripsWithState(),
            getSelectedDevice(),
            { allLightStrips, selectedHub ->
                return@combineLatest lightStripWithStateForSelectedHub(allLightStrips, selectedHub)
            }
        )
    }

    private fun parseHubs(hubs: Observable<List<HubWithState>>): Observable<List<LightStripWithState>> {
        // Flattens every hub into its lightstrips; a hub whose sub-device configuration is not
        // lightstrip adds nothing. The whole result is rebuilt from scratch on each hub-list
        // emission.
        return hubs.map { hubWithState ->
            hubWithState.flatMap { hubState ->
                when (hubState.hubState.subDeviceConfiguration.deviceType) {
                    DeviceType.lightstrip -> {

                        // Builds one LightStrip for each non-empty entry of the hub's sub-device
                        // table. The entry key is combined with the hub id to make the strip id.
                        val lightStrips =
                            (hubState.hub.subDevices.map { (key, value) ->
                                var deviceDetails = mutableMapOf<String, Any?>()
                                // A table entry with malformed JSON is logged and still becomes a
                                // strip, with every field at its fallback: empty name, model,
                                // version and MAC, offline, and remove "false".
                                try {
                                    if (value.isNotEmpty()) {
                                        deviceDetails = JSONObject(value).toMap().toMutableMap()
                                    }
                                } catch (e: JSONException) {
                                    println("Error parsing JSON: $e")
                                }

                                // Empty table entries produce no strip, and filterNotNull then
                                // drops them.
                                if (!value.isNullOrEmpty()) {
                                    val systemDeviceProperty = LightStrip()
                                    val sDevName =
                                        deviceDetails[SubDeviceTableKey._name.rawValue] as? String
                                            ?: ""
                                    val sDevModel =
                                        deviceDetails[SubDeviceTableKey.model.rawValue] as? String
                                            ?: ""
                                    val sDevVersion =
                                        deviceDetails[SubDeviceTableKey.version.rawValue] as? String
                                            ?: ""
                                    // Online needs two things: the hub must not report the offline
                                    // state (compared case-insensitively), and status must hold a
                                    // JSON boolean true. A status given as a string or a number
                                    // counts as false.
                                    val sDevIsOnline =
                                        hubState.hub.connectionStatus.lowercase() != HubDeviceStateType.OFFLINE.value.lowercase() &&
                                                deviceDetails[SubDeviceTableKey.status.rawValue] as? Boolean
                                                    ?: false
                                    val sDevMacAddress =
                                        deviceDetails[SubDeviceTableKey.macAddress.rawValue] as? String
                                            ?: ""

                                    // The same parentDeviceId call builds the state ids below,
                                    // which is what lets each lightstrip be matched with its state.
                                    val systemDeviceParentId =
                                        HubsUtility.parentDeviceId(hubState.id, key)
                                    // Kept as the raw string from the table; a missing or
                                    // non-string value becomes "false".
                                    val sDevRemove =
                                        deviceDetails[SubDeviceTableKey.remove.rawValue] as? String
                                            ?: "false"
                                    val deviceTag =
                                        HubsUtility.getDeviceTagFromString(sDevModel)
                                    val copiedLightStrip =
                                        systemDeviceProperty.copy(
                                            id = systemDeviceParentId,
                                            name = sDevName,
                                            model = sDevModel,
                                            macAddress = sDevMacAddress,
                                            swVersion = sDevVersion,
                                            lightStripType = LightstripType.light_strip,
                                            rm = sDevRemove,
                                            tag = deviceTag,
                                        )
                                    // Set on the strip's own embedded state. It is copied onto the
                                    // paired state when the pairs are built further down.
                                    copiedLightStrip.lightstripState.isOnline = sDevIsOnline
                                    copiedLightStrip
                                } else null
                            }.filterNotNull()).sortedBy {
                                // Ids are compared as strings, so with ids ending in fix_2 and
                                // fix_10, the fix_10 strip sorts first.
                                it.id
                            }
                        // Builds one LightstripState for each non-empty entry of the hub's state
                        // map. Its id comes from the hub id and the entry key through the same
                        // parentDeviceId call, so it matches a strip id.
                        val lightStripState =
                            hubState.hub.subDeviceStates.map { (key, value) ->
                                var deviceDetails = mutableMapOf<String, Any?>()
                                try {
                                    if (value.isNotEmpty()) {
                                        deviceDetails = JSONObject(value).toMap().toMutableMap()
                                    }
                                } catch (e: JSONException) {
                                    // Unlike the sub-device table above, a state entry with
                                    // malformed JSON is dropped rather than built from defaults,
                                    // so its lightstrip finds no matching state below.
                                    return@map null
                                }

                                if (!value.isNullOrEmpty()) {
                                    val systemDevicesStateParentId =
                                        HubsUtility.parentDeviceId(hubState.id, key)
                                    LightstripState().apply {
                                        id = systemDevicesStateParentId
                                        // isOn is true only for an Int 1 under power; a Boolean
                                        // true or the string "1" leaves the strip off.
                                        isOn =
                                            deviceDetails[SubDeviceStateKey.power.rawValue] as? Int == 1
                                        val temperature =
                                            deviceDetails[SubDeviceStateKey.temperature.rawValue] as? Int
                                                ?: 0
                                        // A missing or non-Int temperature becomes 0 before
                                        // HubsUtility.convertValues converts it, and a missing
                                        // white brightness likewise falls back to 0.
                                        whiteModeState = LightstripStateEffect.LightstripModeWhite(
                                            temperature =
                                            HubsUtility.convertValues(temperature),
                                            brightness =
                                            deviceDetails[SubDeviceStateKey.brightnessWhite.rawValue] as? Int
                                                ?: 0
                                        )

                                        // Color, saturation and brightness each default to 0 when
                                        // absent or not an Int, and the color Int is wrapped in
                                        // RGBColor.
                                        colorModeState = LightstripStateEffect.LightstripModeColor(
                                            color = RGBColor(
                                                deviceDetails[SubDeviceStateKey.color.rawValue] as? Int
                                                    ?: 0
                                            ),
                                            saturation =
                                            deviceDetails[SubDeviceStateKey.colorSaturation.rawValue] as? Int
                                                ?: 0,
                                            brightness =
                                            deviceDetails[SubDeviceStateKey.colorBrightness.rawValue] as? Int
                                                ?: 0
                                        )
                                        val modeName =
                                            deviceDetails[SubDeviceStateKey.mode.rawValue] as? String
                                                ?: ""
                                        // These two are read only when the entry is already a Map;
                                        // any other type leaves them null and the matching effect
                                        // list empty.
                                        val scenePreset =
                                            deviceDetails[SubDeviceStateKey.Preset.rawValue]
                                                    as? Map<String, Any>
                                        val sceneShow =
                                            deviceDetails[SubDeviceStateKey.Show.rawValue]
                                                    as? Map<String, Any>

                                        val preset: ArrayList<StaticEffect> = arrayListOf()
                                        val show: ArrayList<DynamicEffect> = arrayListOf()
                                        val lightstripModeStatic =
                                            LightstripStateEffect.LightstripEffectModeStatic()
                                        val lightstripModeDynamic =
                                            LightstripStateEffect.LightstripEffectModeDynamic()
                                        val lightstripModeDIY =
                                            LightstripStateEffect.LightstripEffectModeDIY()

                                        // At most one preset and one show are taken for each
                                        // state. The selected effect name is the effect's id, or
                                        // its name when the id is empty.
                                        scenePreset?.let { item ->
                                            AttributedSceneUtility.getPresetObject(item).let { obj ->
                                                lightstripModeStatic.selectedEffectName =
                                                    obj.id.ifEmpty { obj.name }
                                                preset.add(obj)
                                            }
                                        }
                                        sceneShow?.let { item ->
                                            AttributedSceneUtility.getShowObject(item).let { obj ->
                                                lightstripModeDynamic.selectedEffectName =
                                                    obj.id.ifEmpty { obj.name }
                                                show.add(obj)
                                            }
                                        }
                                        lightstripModeStatic.effects = preset
                                        lightstripModeDynamic.effects = show

                                        // All three effect modes are always set, the DIY mode with
                                        // its defaults, whatever mode is active.
                                        effectModeState = LightstripStateEffect.LightstripModeEffect(
                                            staticEffect = lightstripModeStatic,
                                            dynamicEffect = lightstripModeDynamic,
                                            diyEffect = lightstripModeDIY,
                                            ""
                                        )

                                        // Mode strings are matched against SubDeviceMode raw
                                        // values. An unknown or missing mode gives
                                        // LightstripMode.none, while the white, color and effect
                                        // states above are still filled.
                                        when (modeName) {
                                            SubDeviceMode.white.rawValue -> {
                                                mode = LightstripMode.white
                                            }

                                            SubDeviceMode.color.rawValue -> {
                                                mode = LightstripMode.color
                                            }

                                            SubDeviceMode.preset.rawValue -> {
                                                mode = LightstripMode.preset
                                            }

                                            SubDeviceMode.show.rawValue -> {
                                                mode = LightstripMode.show
                                            }

                                            else -> {
                                                mode = LightstripMode.none
                                            }
                                        }
                                    }
                                } else null
                            }.filterNotNull().sortedBy {
                                it.id
                            }
                        // Pair each lightstrip with the state of the same id
                        val lightStripWithState = lightStrips.mapNotNull { strip ->
                            lightStripState.firstOrNull { it.id == strip.id }?.let { strip to it }
                        }
                        // Pairs come out in strip id order, and strips without a state and states
                        // without a strip are both left out. Each strip also takes the hub's
                        // changedFieldNames below.
                        val lightstripNotifiable = mutableListOf<LightStripWithState>()
                        lightStripWithState.forEach { lightstrip ->
                            lightstrip.first.changedFieldNames = hubState.hubState.changedFieldNames
                            // parentId is set to the hub id here. Both setLightstripState
                            // overloads and setLightstrip use it to find the owning hub when no
                            // hub is selected.
                            lightstripNotifiable.add(
                                LightStripWithState(
                                    lightstrip.first,
                                    lightstrip.second,
                                ).also { it.parentId = hubState.id }
                                    .also {
                                        // The state built from the state map never had isOnline
                                        // set, so online status is taken from the strip built from
                                        // the table.
                                        it.lightstripState.isOnline =
                                            lightstrip.first.lightstripState.isOnline
                                    })
                        }
                        lightstripNotifiable
                    }

                    else -> {
                        listOf()
                    }
                }
            }
        }
    }

    override fun clearLightStripList() {
        TODO("Not yet implemented")
    }

    override fun setLightstripsWithState(value: Observable<List<LightStripWithState>>) {

    }





    override fun isHomeReady(): Observable<Boolean> {
        return Observable.just(true)
    }

    override fun setHomeReady(value: Observable<Boolean>) {

    }

    override fun isLightstripsFeatureAvailable(): Observable<Boolean> {
        return Observable.just(true)
    }

    override fun setLightstripsFeatureAvailable(value: Observable<Boolean>) {

    }

    override fun setCurrentLightstripWithState(value: Observable<LightStripWithState>) {
    }

    override fun getStateSignal(): Observable<SdkInteractor.SignalingEvent> {
        return signalingEventPublisher
    }

    override fun setStateSignal(value: Observable<SdkInteractor.SignalingEvent>) {
    }

    override fun setCurrentDeviceId(value: Observable<String>) {

    }

    override fun getHubsWithState(): Observable<List<HubWithState>> {
        // Emits only after the repository hubs, the selected home and the current home publisher
        // have each emitted once, and emits again whenever any of them changes.
        return Observable.combineLatest(
            repository.getHubs().map {
                hubsWithState(it)
            },
            homesUseCaseInterface.getSelectedHome(),
            homesUseCaseInterface.getCurrentHomePublisher().distinctUntilChanged(),
            { hubs, home, homeState ->
                val selectedHome =
                    if (home?.id?.isEmpty() == true) homeState.value else home
                val filteredHubs =
                    hubs.filter {
                        // Only hubs listed in the home's associated devices are kept; a null home
                        // or a null device list keeps none.
                        selectedHome?.associatedDevices?.contains(it.id) ?: false
                    }
                //filter and update the hub ids to HomesRepo
                homesUseCaseInterface.updateHubIds(
                    filteredHubs.map {
                        it.id
                    }
                )

                filteredHubs
            })
    }


    override fun queryAllHubs() {
        repository.queryHubs()
    }

    override fun selectDevice(deviceId: String) {
        // An empty id clears the home selection with a Home whose id is empty, which makes
        // getHubsWithState fall back to the current home publisher. repository.selectDevice runs
        // for every id, empty or not.
        if (deviceId.isEmpty()) {
            homesUseCaseInterface.selectHome(
                HomeWithState(
                    home = Home("", "", "", null, emptyList(), false, 0)
                )
            )
        }
        repository.selectDevice(deviceId)
    }

    override fun getLightstripWithState(deviceId: String): Observable<LightStripWithState> {
        return Observable.empty()
    }

    override fun queryLightstrips() {
    }

    override fun queryOfflineLightstripsForRoom(roomId: String): Observable<List<LightStrip>> {
        return Observable.just(emptyList())
    }

    override fun queryOfflineLightstripsForGroup(groupId: String): Observable<List<LightStrip>> {
        return Observable.just(emptyList())
    }

    override fun queryLightstripStatusForRoom(roomId: String): Observable<SubSystemStatus> {
        return Observable.empty()
    }

    override fun forceSyncLightstripStatesForRoom(roomId: String): Completable {
        return Completable.complete()
    }

    override fun forceSyncLightstripStatesForGroup(groupId: String): Completable {
        return Completable.complete()
    }

    override fun setLightstripState(
        lightStrip: LightStrip,
        lightStripWithState: LightStripWithState,
        value: Any,
        property: LightstripEditableProperties,
        parentId: String,
        echo: Boolean,
    ) {
        TODO("Not yet implemented")
    }

    override fun get80PercCapacityUsageHubs(): List<HubWithState> {
        // Blocks the caller until getHubsWithState first emits. It keeps hubs that draw power at
        // or above 80% of their maximum: with maxWattage 500, a hub at 400 qualifies and one at
        // 399 does not.
        return getHubsWithState().blockingFirst().filter {
            it.hubState.currentWattage > 0
        }.filter {
            it.hubState.currentWattage >= it.hubState.maxWattage * 0.8f
        }
    }

    override fun removeAllDevicesFromCurrentHome(): Completable {
        var canRemoveParent = true
        // Each subscription subscribes to the selected home on the io scheduler, and disposing the
        // returned Completable disposes that home subscription through setDisposable. Because of
        // distinct, a home already seen in this subscription does not trigger removal again. A
        // home with an empty id leaves the Completable pending.
        return Completable.create { subscriber ->
            subscriber.setDisposable(homesUseCaseInterface.getSelectedHome().distinct()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(removeAllDevicesObserver(canRemoveParent, subscriber)))
        }
    }

    override fun queryCustomEffectImages(deviceId: String) {

    }

    override fun setLightStripRemove(
        lightStripWithState: LightStripWithState,
        echo: Boolean,
    ) {
        // Uses only the first hub list; with take(1) the subscription ends after that list, and it
        // is not held anywhere.
        getHubsWithState().take(1).subscribe(setLightStripRemoveSubscriber(lightStripWithState))
    }

    override fun getEffectImageMetaData(): Observable<List<DeviceEffectImageMetaData>> {
        // Emits one list holding a single entry that has an empty device id and no image metadata,
        // then completes.
        return Observable.just(
            listOf(
                DeviceEffectImageMetaData(
                    deviceId = "",
                    imageMetaData = listOf()
                )
            )
        )
    }

    override fun setEffectImageMetaData(value: Observable<List<DeviceEffectImageMetaData>>) {

    }

    override fun setGroupControlChangeData(value: Observable<GroupStateChangeModel>) {

    }

    override fun setAttributedGroupControlChangeData(value: Observable<LightStripWithState>) {

    }

    override fun queryCustomEffectImagesOfAllDevices() {
        TODO("Not yet implemented")
    }

    override fun getCustomEffectImageData(deviceId: String) {

    }


    override fun updateOtastatus(devicewithState: DeviceWithState) {
        TODO("Not yet implemented")
    }

    override fun setGroupControlMode(groupControlMode: Boolean) {
        setInGroupControlMode(groupControlMode)
    }

    override fun validateHubName(name: String): FormValidationResult<Empty>? {
        // Maps the repository's validation code to a form result whose error messages are the
        // constant names. Any other code returns null.
        return when (repository.validateHubName(name)) {
            ValidationsUtility.ValidationConstants.SUCCESS -> FormValidationResult.Success(true)
            ValidationsUtility.ValidationConstants.FAIL_EMPTY_TEXT -> FormValidationResult.Error(
                false,
                "FAIL_EMPTY_TEXT"
            )

            ValidationsUtility.ValidationConstants.FAIL_FIELD_LENGTH_MAX -> FormValidationResult.Error(
                false,
                "FAIL_FIELD_LENGTH_MAX"
            )

            ValidationsUtility.ValidationConstants.FAIL_FIELD_LENGTH_MIN -> FormValidationResult.Error(
                false,
                "FAIL_FIELD_LENGTH_MIN"
            )

            else -> {
                null
            }
        }
    }

    override fun updateDeviceName(
        name: String,
        deviceId: String,
    ): Observable<Boolean> {
        return deviceUseCaseInterface.updateDeviceName(name,deviceId)
    }

    override fun getPropertiesForGroupTrigger(properties: HashMap<String, Any>): HashMap<String, Any> {
        TODO("Not yet implemented")
    }

    override fun setHubState(
        state: HubWithState,
        value: Any,
        property: HubEditableProperty,
        updateType: DeviceConstants.UpdateType,
    ) {
        // The parameter is wrapped in a new HubWithState over the same hub and hubState with false
        // as the third argument, and only its hubState goes to the repository.
        var updateHubState = HubWithState(state.hub, state.hubState, false)
        //update sub devices
        if (property.name.contains("_table")) {
            // Property names that contain "_table", such as a fix_N_table entry, go into the
            // sub-device table map, and any other name goes into the state map. A value that is
            // not a String is stored as an empty string.
            updateHubState.hubState.subDevices[property.name] = value as? String ?: ""
        } else {
            updateHubState.hubState.subDeviceStates[property.name] = value as? String ?: ""
        }
        // The repository receives the whole hub state together with the property that changed, and
        // updateType is passed through as given.
        repository.setHubState(updateHubState.hubState, property,updateType)
    }

    override fun setLightstrip(
        lightStripWithState: LightStripWithState,
        value: Any,
        property: LightstripEditableProperties,
        updateType: DeviceConstants.UpdateType,
    ) {
        var hub: HubWithState? = null
        // As in setLightstripState, hub is set only if getSelectedDevice emits during subscribe.
        // The parentId fallback blocks, and hub stays null when no hub matches.
        getSelectedDevice().subscribe { hub = it }.dispose()

        if (hub?.id == "") {
            hub = getHubsWithState().blockingFirst().filter { it.id == lightStripWithState.parentId }.firstOrNull()
        }

        // Unlike setLightstripState, this path has no group control check, so a change sent here
        // reaches the hub even in group control mode.
        val hubStateChange = hub?.let { hubState ->
            HubsUtility.setlightStripToHubProperty(
                property = property,
                state = lightStripWithState,
                value = value,
            )?.let {
                setHubState(hubState, it.value, it.hubProperty,updateType)
            }
        }
        // Printed when no hub was found and also when setlightStripToHubProperty gives null.
        if (hubStateChange == null) {
            println("Hub state not found for parent ID: ${lightStripWithState.parentId}")
        }
    }

    override fun validateLightStripName(name: String): FormValidationResult<Empty> {
        TODO("Not yet implemented")
    }

    override fun currentUsage(hub: Hub): Pair<Int, Int> {
        // This default color is returned for zero or negative readings and for usage under 1%.
        var colorCode = Color.parseColor("#51525C")
        val normalRange = Color.parseColor("#25CD60")
        val midRange = Color.parseColor("#F79009")
        val highRange = Color.parseColor("#F04438")

        // Usage data
        val current = hub.hubState.currentWattage
        val max = hub.hubState.maxWattage

        var percengage = 0
        if (current > 0 && max > 0) {
            // The percentage is truncated toward zero. Current 170 of max 200 gives 85, which
            // falls in the 80 to 89 band and picks midRange. 180 of 200 gives 90 and picks
            // highRange. 1 of 200 gives 0, so the default color is returned with 0.
            percengage = ((current.toFloat() / max) * 100).toInt()
            if (percengage < 1) {
                return Pair(colorCode, percengage)
            }
            colorCode = when {
                percengage < 80 -> normalRange
                percengage < 90 -> midRange
                percengage >= 90 -> highRange
                else -> 0
            }
        }
        return Pair(colorCode, percengage)
    }

    private fun hubsWithState(hubs: List<Hub>): List<HubWithState> = hubs.map { it.toHubWithState() }

    /**
     * The fixtures of the selected hub (their ids are "<hub dsn>:fix_N"); all of them while no
     * hub is selected.
     */
    private fun lightStripWithStateForSelectedHub(
        allLightStrips: List<LightStripWithState>,
        selectedHub: HubWithState,
    ): List<LightStripWithState> =
        if (selectedHub.id.isEmpty()) allLightStrips
        else allLightStrips.filter { it.lightstrip.id.startsWith(selectedHub.id + HubsUtility.DEVICE_ID_SEPARATOR) }

    /**
     * Removes the devices of the selected home from it, then completes the emitter; a home with
     * no id is skipped.
     */
    private fun removeAllDevicesObserver(
        canRemoveParent: Boolean,
        emitter: io.reactivex.rxjava3.core.CompletableEmitter,
    ): io.reactivex.rxjava3.functions.Consumer<HomeWithState> =
        io.reactivex.rxjava3.functions.Consumer { home ->
            if (!canRemoveParent || home.id.isEmpty()) return@Consumer
            // Passes the home's associated device ids and its own id as new lists. Success
            // completes the outer Completable. tryOnError drops an error that arrives after the
            // Completable is disposed instead of sending it to the global handler.
            deviceUseCaseInterface.removeAllDevicesFromCurrentHome(
                ArrayList(home.associatedDevices), arrayListOf(home.id)
            ).subscribe({ emitter.onComplete() }, { emitter.tryOnError(it) })
        }

    /**
     * Marks the fixture removed in its hub's table (fix_N_table "remove": "true").
     */
    private fun setLightStripRemoveSubscriber(
        lightStripWithState: LightStripWithState,
    ): io.reactivex.rxjava3.functions.Consumer<List<HubWithState>> =
        io.reactivex.rxjava3.functions.Consumer { hubs ->
            val hub = hubs.firstOrNull {
                // The owning hub is the first one whose id plus DEVICE_ID_SEPARATOR prefixes the
                // strip id. The separator stops a hub whose id is only a text prefix of another
                // hub's id from claiming that hub's strips. If no hub matches, the consumer ends
                // without writing.
                lightStripWithState.lightstrip.id.startsWith(it.id + HubsUtility.DEVICE_ID_SEPARATOR)
            } ?: return@Consumer
            val change = HubsUtility.setlightStripToHubProperty(
                property = LightstripEditableProperties.device_remove,
                state = lightStripWithState,
                value = "true",
            )
            // Written straight through setHubState with UpdateType.ALL, so it bypasses
            // setLightstrip and its selected-hub lookup.
            setHubState(hub, change.value, change.hubProperty, DeviceConstants.UpdateType.ALL)
        }
}
