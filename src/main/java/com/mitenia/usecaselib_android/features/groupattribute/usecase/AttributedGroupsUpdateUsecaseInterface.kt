/*
 * Declares the write side for attributed groups: creating them by name or from a draft, validating
 * names, updating, renaming and removing them, adding or removing devices, and the group-control
 * session. Creation returns an Observable of the new id, and most writes return Completables.
 * removeDevice and the custom-attribute calls report success as Observable<Boolean>.
 */
package com.mitenia.usecaselib_android.features.groupattribute.usecase

import androidx.datastore.preferences.protobuf.Empty
import com.mitenia.usecaselib_android.features.common.FormValidationResult
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.group.model.GroupWithState
import com.mitenia.usecaselib_android.features.groupattribute.model.AttributedGroupDraftWithState
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

interface AttributedGroupsUpdateUsecaseInterface {
    fun createGroup(name: String): Observable<String>
    /**
     * CreateGroupObserver calls this overload with an empty id and the prepared attribute map.
     */
    fun createGroup(attributedDraftWithState: AttributedGroupDraftWithState): Observable<String>
    /**
     * The result is an Observable of FormValidationResult whose payload type is the protobuf
     * Empty.
     */
    fun validateGroupName(name: String): Observable<FormValidationResult<Empty>>
    fun triggerAttributedGroup(): Completable
    fun initiateGroupDetails(): Completable
    fun groupcontrolStarted()
    fun groupdControlFinished()
    fun updateState(deviceWithState: DeviceWithState)
    fun setGroupControlMode(groupControlMode: Boolean)
    fun updateDevice(deviceId: String)
    fun updateDevice(deviceIds: List<String>)
    /**
     * RemoveDeviceFunction takes a Boolean of this kind and decides from it whether to rewrite the
     * group.
     */
    fun removeDevice(device: DeviceWithState, fromGroup: GroupWithState): Observable<Boolean>
    fun removeGroup(): Completable
    fun updateGroup(attributedDraftWithState: AttributedGroupDraftWithState): Completable
    fun updateGroup(): Completable
    fun editGroupName(name: String): Completable
    fun addDevicesToGroup(attributedDraftWithState: AttributedGroupDraftWithState): Completable
    fun updateCustomAttribute(dsn: String, fixtureId: String): Observable<Boolean>
    fun removeFromCustomAttribute(dsn: String, fixtureId: String): Observable<Boolean>
}
