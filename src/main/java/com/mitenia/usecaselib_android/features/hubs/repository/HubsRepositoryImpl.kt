/*
 * Serves hub lists by merging two event streams: the latest hub list, and every hub state seen so
 * far, with each state laid over the hub that has the same id. A BehaviorSubject holds the
 * selected hub id, which getCurrentDevice joins with that merged list. Property writes go straight
 * to the SDK interactor.
 */
package com.mitenia.usecaselib_android.features.hubs.repository

import com.mitenia.usecaselib_android.common.ValidationsUtility
import com.mitenia.usecaselib_android.features.device.DeviceConstants
import com.mitenia.usecaselib_android.features.hubs.models.Hub
import com.mitenia.usecaselib_android.features.hubs.models.HubEditableProperty
import com.mitenia.usecaselib_android.features.hubs.models.HubState
import com.mitenia.usecaselib_android.wrapper.hubs.consumers.HubListChangedEventConsumer
import com.mitenia.usecaselib_android.wrapper.hubs.consumers.HubStateChangedEventConsumer
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Hubs come from the device list events; a hub's state event refreshes that hub in the list. A
 * fixture change is written to the hub's property of that name (fix_N_table or fix_N_conf).
 */
class HubsRepositoryImpl(
    private val hubListChangedEventConsumer: HubListChangedEventConsumer,
    private val hubStateChangedEventConsumer: HubStateChangedEventConsumer,
    private val sdkInteractor: SdkInteractor
) : HubsRepositoryInterface {

    /**
     * Seeded with an empty string so that combineLatest in getCurrentDevice has a value before any
     * selectDevice call.
     */
    private val currentDeviceIdSubject = BehaviorSubject.createDefault("")

    override fun getHubs(): Observable<List<Hub>> =
        Observable.combineLatest(
            hubListChangedEventConsumer.publisher,
            hubStateChangedEventConsumer.publisher.scan(emptyMap<String, HubState>()) { states, state ->
                if (state.id.isEmpty()) states else states + (state.id to state)
            }
        ) { hubs, states ->
            hubs.map { hub -> states[hub.id]?.let { hub.withState(it) } ?: hub }
        }

    /**
     * Copies the state's sub-devices, sub-device states and wattages onto the hub and keeps the
     * whole state on it; other fields keep the list's values.
     */
    private fun Hub.withState(state: HubState): Hub = copy(
        subDevices = state.subDevices,
        subDeviceStates = state.subDeviceStates,
        maxWattage = state.maxWattage,
        currentWattage = state.currentWattage,
        hubState = state
    )

    /**
     * Publishes the device lists (hubs among them) again from the devices the SDK holds once they
     * are loaded, as the interactor does for a session that is already ready.
     */
    override fun queryHubs() {
        sdkInteractor.deviceListChanged(null)
    }

    override fun selectDevice(deviceId: String) {
        currentDeviceIdSubject.onNext(deviceId)
    }

    override fun getCurrentDeviceId(): Observable<String> = currentDeviceIdSubject

    /** The selected hub; an empty Hub while none (or an unknown one) is selected. */
    override fun getCurrentDevice(): Observable<Hub> =
        Observable.combineLatest(getHubs(), currentDeviceIdSubject) { hubs, id ->
            hubs.firstOrNull { it.id == id } ?: Hub()
        }

    override fun validateHubName(name: String): ValidationsUtility.ValidationConstants =
        ValidationsUtility.validateName(name)

    override fun setHubState(hubState: HubState, property: HubEditableProperty, updateType: DeviceConstants.UpdateType) {
        // Looks up the property name in subDevices, then in subDeviceStates; if it is in neither,
        // nothing is written.
        val value = hubState.subDevices[property.name] ?: hubState.subDeviceStates[property.name] ?: return
        sdkInteractor.addPropertyToUpdate(hubState.id, property.name, value, true)
    }
}
