/*
 * Contract that HubsRepositoryImpl fulfils: Observable reads of the hubs and the selected one,
 * plus calls that return nothing.
 */
package com.mitenia.usecaselib_android.features.hubs.repository

import com.mitenia.usecaselib_android.common.ValidationsUtility
import com.mitenia.usecaselib_android.features.device.DeviceConstants
import com.mitenia.usecaselib_android.features.hubs.models.Hub
import com.mitenia.usecaselib_android.features.hubs.models.HubEditableProperty
import com.mitenia.usecaselib_android.features.hubs.models.HubState
import io.reactivex.rxjava3.core.Observable

/**
 * The hubs of the account, the selected one, and writes of a hub's fixture properties.
 */
interface HubsRepositoryInterface {
    fun getHubs(): Observable<List<Hub>>
    fun queryHubs()
    /**
     * Feeds the id that getCurrentDeviceId and getCurrentDevice emit.
     */
    fun selectDevice(deviceId: String)
    fun getCurrentDeviceId(): Observable<String>
    fun getCurrentDevice(): Observable<Hub>
    /**
     * Returns the shared name check's result directly, not as a stream.
     */
    fun validateHubName(name: String): ValidationsUtility.ValidationConstants
    fun setHubState(hubState: HubState, property: HubEditableProperty, updateType: DeviceConstants.UpdateType)
}
