/*
 * Turns the repository's stream of transformers into observable transformer and light-strip state,
 * and sends light-strip and transformer edits back toward the repository. Transformer lists come
 * from the repository and pass through TransformersWithStateMapper and distinctUntilChanged.
 * getLightStripsWithState then flattens each transformer's fixture configs, each paired by id with
 * its fixture table, into LightStripWithState values built by createLightStripState. A light-strip
 * edit finds its parent transformer through the id that TransformersUtility holds after
 * validation, then hands the first matching transformer to SetLightstripStateConsumer. The only
 * mutable state kept here is a group-control flag, held in memory and starting false.
 */
package com.mitenia.usecaselib_android.features.transformers.usecase

import androidx.datastore.preferences.protobuf.Empty
import com.mitenia.usecaselib_android.features.common.FormValidationResult
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.group.model.GroupStateChangeModel
import com.mitenia.usecaselib_android.features.hubs.common.FixturePowerSupply
import com.mitenia.usecaselib_android.features.hubs.common.FixtureType
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.DeviceEffectImageMetaData
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.DeviceTag
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStrip
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripDeviceStateType
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripStateEffect
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.SubSystemStatus
import com.mitenia.usecaselib_android.features.transformers.common.TransformerEditableProperties
import com.mitenia.usecaselib_android.features.transformers.common.TransformersUtility
import com.mitenia.usecaselib_android.features.transformers.models.FixtureConfig
import com.mitenia.usecaselib_android.features.transformers.models.FixtureTable
import com.mitenia.usecaselib_android.features.transformers.models.TransformerState
import com.mitenia.usecaselib_android.features.transformers.models.TransformerWithState
import com.mitenia.usecaselib_android.features.transformers.repository.TransformersRepositoryInterface
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

/**
 * Holds the repository that supplies the transformer stream and receives transformer state writes;
 * setLightstripState also passes this instance itself into SetLightstripStateConsumer.
 */
class TransformersUseCaseImpl(
    private val transformersRepositoryInterface: TransformersRepositoryInterface,
    supportedOEMModels: List<String>? = null
) : TransformersUseCaseInterface {
    override fun updatePicOnChangeOfNumberOfIc(
        lightStripState: LightstripState,
        noOfIc: Int,
        noOfSegments: Int
    ) {
        // Resolves to the default body declared in TransformersUseCaseInterface, which is empty,
        // so this call has no effect.
        super.updatePicOnChangeOfNumberOfIc(
            lightStripState,
            noOfIc,
            noOfSegments
        )
    }

    override fun queryAllLightStrips() {
        TODO("Not yet implemented")
    }

    override fun setEffectImageMetaData(value: Observable<List<DeviceEffectImageMetaData>>) {
    }

    override fun getEffectImageMetaData(): Observable<List<DeviceEffectImageMetaData>> {
        TODO("Not yet implemented")
    }

    override fun setLightstripState(
        state: LightStripWithState,
        value: Any,
        property: LightstripEditableProperties,
        echo: Boolean
    ) {
        val deviceId =  state.parentId
        // Acts only when the strip has a parentId that TransformersUtility.validateDevice accepts;
        // the transformer is then looked up by TransformersUtility.deviceId rather than by
        // parentId itself, and the method returns quietly if that id is null.
        if (deviceId!=null && TransformersUtility.validateDevice(deviceId)) {
            val dsn: String = TransformersUtility.deviceId ?: return
            // take(1) uses only the first transformer emitted for this dsn and then ends the
            // subscription, so later transformer updates do not reapply the same edit.
            getTransformerWithStateforDSN(dsn).take(1).subscribe(SetLightstripStateConsumer(property, value, this, echo))
        }
    }

    override fun setTransformerState(
       state: TransformerState,
       value: Any,
       property: TransformerEditableProperties,
       echo: Boolean
    ) {
        TODO("Not yet implemented")
    }

    /**
     * Overload keyed by a raw property string; state, value, property and echo go unchanged to the
     * repository.
     */
    fun setTransformerState(state: TransformerState, value: Any, property: String, echo: Boolean) {
        transformersRepositoryInterface.setTransformerState(state, value, property, echo)
    }

    override fun isLightstripsFeatureAvailable(): Observable<Boolean> {
        TODO("Not yet implemented")
    }

    override fun setLightstripName(
        lightStripWithState: LightStripWithState,
        value: String,
        echo: Boolean
    ) {
        TODO("Not yet implemented")
    }

    override fun setLightStripRemove(lightStripWithState: LightStripWithState, echo: Boolean) {
        TODO("Not yet implemented")
    }

    override fun selectDevice(deviceId: String) {
        TODO("Not yet implemented")
    }

    override fun getLightstripWithState(forLightstrip: String): Observable<LightStripWithState> {
        TODO("Not yet implemented")
    }

    override fun updateOtastatus(devicewithState: DeviceWithState) {
        TODO("Not yet implemented")
    }

    override fun setLightstripEffectImage(
        deviceID: String,
        value: String,
        property: LightstripEditableProperties
    ): Completable {
        TODO("Not yet implemented")
    }

    override fun queryCustomEffectImagesOfAllDevices() {
        TODO("Not yet implemented")
    }

    override fun getCustomEffectImageData(deviceId: String) {
        TODO("Not yet implemented")
    }

    override fun queryCustomEffectImages(deviceId: String) {
        TODO("Not yet implemented")
    }

    override fun deleteLightStripImage(
        deviceID: String,
        property: LightstripEditableProperties
    ): Completable {
        TODO("Not yet implemented")
    }

    override fun getPropertiesForGroupTrigger(properties: HashMap<String, Any>): HashMap<String, Any> {
        TODO("Not yet implemented")
    }

    override fun validateLightStripName(name: String): FormValidationResult<Empty> {
        TODO("Not yet implemented")
    }

    override fun clearLightStripList() {
        TODO("Not yet implemented")
    }

    override fun getCurrentDeviceId(): Observable<String> {
        return Observable.empty()
    }

    override fun getCurrentLightstripWithState(): Observable<LightStripWithState> {
        TODO("Not yet implemented")
    }

    override fun setCurrentDeviceId(value: Observable<String>) {
    }

    override fun setCurrentLightstripWithState(value: Observable<LightStripWithState>) {
    }

    override fun isInGroupControlMode(): Boolean {
        // getter method
        return inGroupControlMode
    }


    /**
     * Group-control flag behind isInGroupControlMode and setInGroupControlMode; it lives only in
     * this instance and stays false until set.
     */
    private var inGroupControlMode: Boolean = false
    override fun setInGroupControlMode(isInGroupControlMode: Boolean) {
        // setter method
        inGroupControlMode = isInGroupControlMode
    }

    override fun getGroupControlChangeData(): Observable<GroupStateChangeModel> {
        return Observable.empty()
    }

    override fun setGroupControlChangeData(value: Observable<GroupStateChangeModel>) {
    }
    override fun setLightstripState(
        lightStripWithState: LightStripWithState,
        value: Map<LightstripEditableProperties, Any>,
        echo: Boolean
    ) {
        TODO("Not yet implemented")
    }

    override fun setLightstripState(
        lightStrip: LightStrip,
        state: LightStripWithState,
        value: Any,
        property: LightstripEditableProperties,
        parentId: String?,
        echo: Boolean
    ) {
        TODO("Not yet implemented")
    }

    override fun queryFavouriteLightstrips(): Observable<List<LightStrip>> {
        TODO("Not yet implemented")
    }
    override fun getLightstripsWithState(): Observable<List<LightStripWithState>> {
            return Observable.empty()
    }
    /**
     * Rebuilds the whole flattened list on every transformer-list emission: transformers in
     * emitted order, and within each transformer one entry per fixture config in config order; an
     * empty transformer list yields an empty list.
     */
    override fun getLightStripsWithState(): Observable<MutableList<LightStripWithState>> {
        return getTransformersWithState().map { transformersWithState ->
            val lightStripWithStateList: MutableList<LightStripWithState> =
                ArrayList()
            transformersWithState.forEach { transformerWithState ->
                val fixtureConfigList = transformerWithState.transformerState.fixtureConfigList
                val fixtureTableList = transformerWithState.transformerState.fixtureTableList
                // Indexes the fixture tables by id so each config finds the table with an equal
                // id; if two tables share an id, associateBy keeps the last one.
                val fixtureTableMap =
                    fixtureTableList.associateBy { it.id }
                // A config with no table of the same id gets FixtureTable.defaultObject(); for
                // example transformer T1 with configs 1 and 2 but only table 1 yields two strips,
                // the second built from the default table.
                lightStripWithStateList.addAll(
                    fixtureConfigList.map { fixtureConfig ->
                        createLightStripState(
                            transformerWithState.id,
                            fixtureConfig,
                            fixtureTableMap[fixtureConfig.id] ?: FixtureTable.defaultObject()
                        )
                    })
            }
            lightStripWithStateList
        }
    }

/**
 * Builds one LightStripWithState from a transformer id and a matched config and table pair; it is
 * a public member of this class, called by getLightStripsWithState.
 */
fun createLightStripState(
    deviceId: String,
    config: FixtureConfig,
    table: FixtureTable
): LightStripWithState {
    // Composite id, e.g. transformer "T1" and config 2 give "T1_2"; it becomes the strip's
    // parentId, not its id.
    val id:String=deviceId+"_"+config.id
    val state = LightstripState()
    state.id = config.id
    state.name = table.name
    // Only power exactly 1 counts as on; 0 or any other value is off.
    state.isOn = (config.power == 1)
    // Mode comes from config.mode through LightstripMode.valueOf; for an enum, that lookup throws
    // on a name that matches no entry.
    state.mode = LightstripMode.valueOf(config.mode)
    // Online status comes from the fixture table, while deviceState below is set to online
    // whatever that status is.
    state.isOnline = table.status
    state.fwVersion ="defaultFwVersion"
    state.deviceState = LightStripDeviceStateType.online
    // White and color mode states share config.brightness, so both report the same brightness.
    state.whiteModeState = LightstripStateEffect.LightstripModeWhite(config.temperature,config.brightness)
    state.colorModeState = LightstripStateEffect.LightstripModeColor(
        config.color, config.saturation,config.brightness)

    // The strip's id and name come from the table while state.id comes from the config; the two
    // ids match whenever the table was found by the id lookup in getLightStripsWithState.
    val mockLS= LightStrip(
        id =  table.id,
        name = table.name,
        macAddress = table.mac,
        model = "",
        capabilities = listOf(),
        lightstripState = state,
        type = DeviceType.transformer,
        parentId = id,
        tag = DeviceTag("", FixtureType.none, FixturePowerSupply.none)
    )
    return mockLS.toLightstripWithState()

}

    override fun setLightstripsWithState(value: Observable<List<LightStripWithState>>) {
    }

    override fun setLightStripsWithState(value: Observable<MutableList<LightStripWithState>>) {
    }

    /**
     * Each repository emission is mapped by TransformersWithStateMapper; distinctUntilChanged then
     * drops a list equal to the one just emitted, so downstream work such as
     * getLightStripsWithState reruns only when the mapped list changes.
     */
    override fun getTransformersWithState(): Observable<MutableList<TransformerWithState>> {
        return transformersRepositoryInterface.transformers.map(TransformersWithStateMapper())
            .distinctUntilChanged()
    }

    /**
     * Builds a fresh transformers chain on each call and maps every list emission through
     * TransformerWithStateForDsn with the given dsn; setLightstripState takes only its first
     * result.
     */
    private fun getTransformerWithStateforDSN(dsn: String?): Observable<TransformerWithState> {
        return getTransformersWithState().map(
            TransformerWithStateForDsn(
                dsn
            )
        )
    }

    override fun setTransformersWithState(value: Observable<MutableList<TransformerWithState>>) {
    }

    override fun queryAllTransformers() {
        TODO("Not yet implemented")
    }


    override fun isHomeReady(): Observable<Boolean> {
        TODO("Not yet implemented")
    }

    override fun setHomeReady(value: Observable<Boolean>) {
    }

    override fun getStateSignal(): Observable<SdkInteractor.SignalingEvent> {
        TODO("Not yet implemented")
    }

    override fun setStateSignal(value: Observable<SdkInteractor.SignalingEvent>) {
    }

    override fun setLightstripsFeatureAvailable(value: Observable<Boolean>) {
    }

    override fun queryAllLightStrips(transformerId: String): Observable<MutableList<LightStripWithState>> {
        TODO("Not yet implemented")
    }

    override fun lightStripsCount(transformerId: String): Observable<Int> {
        TODO("Not yet implemented")
    }

    override fun queryOfflineLightstripsForRoom(roomId: String): Observable<List<LightStrip>> {
        TODO("Not yet implemented")
    }

    override fun queryOfflineLightstripsForGroup(groupId: String): Observable<List<LightStrip>> {
        TODO("Not yet implemented")
    }

    override fun queryLightstripStatusForRoom(roomId: String): Observable<SubSystemStatus> {
        TODO("Not yet implemented")
    }

    override fun forceSyncLightstripStatesForRoom(roomId: String): Completable {
        TODO("Not yet implemented")
    }

    override fun forceSyncLightstripStatesForGroup(groupId: String): Completable {
        TODO("Not yet implemented")
    }

    override fun queryLightstrips() {
    }

}
