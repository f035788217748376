/*
 * Declares the group use case implemented by GroupUsecaseImpl. It covers group-list queries as
 * Observables, the current group, supported group types, and the draft of a group being created or
 * edited: its type, edit mode and selected devices. The draft calls are meant to run in order.
 * First selectGroup, then startEdit to load that group's devices, then select or unselect devices,
 * and finally endEdit or clearGroupDraftData to reset.
 */
package com.mitenia.usecaselib_android.features.group.usecase

import com.mitenia.usecaselib_android.features.device.domain.models.DeviceSort
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.group.model.DraftGroupedDevices
import com.mitenia.usecaselib_android.features.group.model.GroupDeviceWithState
import com.mitenia.usecaselib_android.features.group.model.GroupEditType
import com.mitenia.usecaselib_android.features.group.model.GroupType
import com.mitenia.usecaselib_android.features.group.model.GroupWithState
import com.mitenia.usecaselib_android.features.group.model.GroupedDeviceProperty
import com.mitenia.usecaselib_android.features.group.model.SourceGroup
import com.mitenia.usecaselib_android.wrapper.Optional
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

interface GroupUsecaseInterface {
    /**
     * Exposed as a BehaviorSubject, so callers can read the latest value and also push new ones.
     */
    val selectedDeviceWithstate: BehaviorSubject<Optional<GroupDeviceWithState>>
    fun getGroupsWithState(): Observable<List<GroupWithState>>
    /**
     * Returns Unit, so the groups themselves have to be read from getGroupsWithState.
     */
    fun queryGroupsWithState()
    fun queryGroupsWithAllGroup(): Observable<List<GroupWithState>>
    fun queryAssociatedDevices(groupId: String): Observable<List<DeviceWithState>>
    fun getDraftGroupedDevicesList(sortBy: DeviceSort, groupBy: GroupedDeviceProperty): Observable<MutableList<DraftGroupedDevices>>
    /**
     * Stores the list, and getsupportedGroupTypes replays the latest stored list to subscribers.
     */
    fun supportedGroupTypes(groupTypes: ArrayList<String>)
    fun getsupportedGroupTypes(): Observable<ArrayList<String>>
    fun clearGroupList()
    fun setCurrentGroup(groupWithState: GroupWithState)
    fun getCurrentGroup(): Observable<Optional<GroupWithState>>
    fun setGroupEditType(type: GroupEditType)
    fun setSelectedGroupType(type: GroupType)
    fun getSelectedGroupType(): GroupType
    fun selectDeviceInGroup(device: GroupDeviceWithState)
    fun unSelectDeviceInGroup(device: GroupDeviceWithState)
    fun clearGroupDraftData()
    fun selectGroup(groupWithState: GroupWithState)
    fun startEdit()
    fun endEdit()
    /**
     * Writes a single attribute for the group identified by the SourceGroup's groupId.
     */
    fun updateGroupAttribute(group: SourceGroup, attributeName: String, attributeValue: String): Completable
}
