/*
 * Holds group-screen state in RxJava BehaviorSubjects and plain fields, and joins repository
 * groups with the device list. The read queries combine groupRepository.groupsWithState with
 * deviceUseCase.getAllDevices through combineLatest, so they emit only after both sources have
 * emitted once, and again whenever either changes. Draft state moves one way: selectDeviceInGroup
 * and unSelectDeviceInGroup publish a new id set, and getDraftGroupedDevicesList turns that set
 * into selection flags. startEdit seeds the set from the group given to selectGroup, so
 * selectGroup must be called first; endEdit and clearGroupDraftData reset the draft.
 */
package com.mitenia.usecaselib_android.features.group.usecase

import com.mitenia.usecaselib_android.features.device.domain.models.DeviceSort
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.device.domain.usecase.DeviceUseCaseInterface
import com.mitenia.usecaselib_android.features.group.model.DraftGroupedDevices
import com.mitenia.usecaselib_android.features.group.model.GroupDeviceWithState
import com.mitenia.usecaselib_android.features.group.model.GroupEditType
import com.mitenia.usecaselib_android.features.group.model.GroupType
import com.mitenia.usecaselib_android.features.group.model.GroupWithState
import com.mitenia.usecaselib_android.features.group.model.GroupedDeviceProperty
import com.mitenia.usecaselib_android.features.group.model.SourceGroup
import com.mitenia.usecaselib_android.features.group.repository.GroupRepositoryInterface
import com.mitenia.usecaselib_android.wrapper.Optional
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Group list, current group, and the draft of the group being set up: its type, edit mode and
 * the ids of the devices selected for it.
 */
class GroupUsecaseImpl(
    private val groupRepository: GroupRepositoryInterface,
    private val deviceUseCase: DeviceUseCaseInterface,
    private val groupUpdateUsecase: GroupUpdateUsecaseInterface
) : GroupUsecaseInterface {

    /**
     * Starts as an empty Optional. clearGroupDraftData sets it back to empty, and no other method
     * here writes it.
     */
    override val selectedDeviceWithstate: BehaviorSubject<Optional<GroupDeviceWithState>> =
        BehaviorSubject.createDefault(Optional(null))
    /**
     * Replays the last list passed to supportedGroupTypes to each new subscriber. Before any call
     * it replays an empty list.
     */
    private val supportedGroupTypes = BehaviorSubject.createDefault(arrayListOf<String>())
    private val currentGroup = BehaviorSubject.createDefault(Optional<GroupWithState>(null))
    /**
     * Set by selectGroup and cleared by endEdit. startEdit reads it and treats null as a group
     * with no devices.
     */
    private var selectedGroup: GroupWithState? = null
    /**
     * Starts as CREATE. It changes through setGroupEditType or startEdit, and clearGroupDraftData
     * returns it to CREATE.
     */
    private var groupEditType = GroupEditType.CREATE
    /**
     * clearGroupDraftData does not reset this, so a chosen type carries over into the next draft.
     */
    private var selectedGroupType = GroupType.homogeneous
    /**
     * An insertion-ordered set, so selection order is kept and adding an id twice has no effect.
     * Every change emits a fresh copy rather than mutating the set already emitted, so sets held
     * by earlier subscribers never change.
     */
    private val selectedDeviceIds = BehaviorSubject.createDefault(linkedSetOf<String>())

    override fun getGroupsWithState(): Observable<List<GroupWithState>> = groupRepository.groupsWithState

    override fun queryGroupsWithState() = groupRepository.queryGroups()

    /** Every group, each with its associated devices limited to the devices the account has. */
    override fun queryGroupsWithAllGroup(): Observable<List<GroupWithState>> =
        Observable.combineLatest(groupRepository.groupsWithState, deviceUseCase.getAllDevices()) { groups, devices ->
            val ids = devices.map { it.id }.toSet()
            // Rebuilds every group so that its members are only ids of devices that exist. For
            // example, associatedDevices [a, b, x] with devices a and b gives [a, b]. Every other
            // field is copied unchanged.
            groups.map { group ->
                GroupWithState(
                    group.id, group.name, group.icon, group.associatedGroups, group.associatedDevices.filter { it in ids },
                    group.isActive, group.isBeingEdited, group.homeId, group.customAttributes, group.groupType,
                    group.deviceType, group.power, group.groupProperties, group.deviceWithState, group.schedules,
                    group.countDownTimer, group.timerProperties
                )
            }
        }

    /**
     * Yields an empty list when no group has the id. The devices come in getAllDevices order, not
     * in the group's member order.
     */
    override fun queryAssociatedDevices(groupId: String): Observable<List<DeviceWithState>> =
        Observable.combineLatest(groupRepository.groupsWithState, deviceUseCase.getAllDevices()) { groups, devices ->
            val members = groups.firstOrNull { it.id == groupId }?.associatedDevices ?: emptyList()
            devices.filter { it.id in members }
        }

    override fun getDraftGroupedDevicesList(
        sortBy: DeviceSort,
        groupBy: GroupedDeviceProperty
    ): Observable<MutableList<DraftGroupedDevices>> =
        Observable.combineLatest(deviceUseCase.queryDevices(sortBy), selectedDeviceIds) { devices, selected ->
            devices.groupBy {
                // groupBy keeps titles in the order they first appear in the sorted list, so
                // section order follows sortBy. All devices with a null model share one section.
                when (groupBy) {
                    GroupedDeviceProperty.deviceType -> it.deviceType.name
                    GroupedDeviceProperty.model -> it.model ?: ""
                }
            }.map { (title, list) ->
                DraftGroupedDevices(title, list.map { GroupDeviceWithState(it, it.id in selected, it.name) })
            }.toMutableList()
        }

    override fun supportedGroupTypes(groupTypes: ArrayList<String>) = supportedGroupTypes.onNext(groupTypes)

    override fun getsupportedGroupTypes(): Observable<ArrayList<String>> = supportedGroupTypes

    override fun clearGroupList() = groupRepository.clearGroupList()

    override fun setCurrentGroup(groupWithState: GroupWithState) {
        // Publishes the new current group locally, then forwards it to groupUpdateUsecase.
        currentGroup.onNext(Optional(groupWithState))
        groupUpdateUsecase.setCurrentGroupInControl(groupWithState)
    }

    override fun getCurrentGroup(): Observable<Optional<GroupWithState>> = currentGroup

    override fun setGroupEditType(type: GroupEditType) {
        groupEditType = type
    }

    override fun setSelectedGroupType(type: GroupType) {
        selectedGroupType = type
    }

    override fun getSelectedGroupType(): GroupType = selectedGroupType

    override fun selectDeviceInGroup(device: GroupDeviceWithState) {
        device.isSelected = true
        // Copies the set, adds the id and emits the copy. The !! holds because the subject starts
        // with a default and is only ever given non-null sets. The row object is also flagged in
        // place, so it reflects the change before the next list emission rebuilds it.
        selectedDeviceIds.onNext(LinkedHashSet(selectedDeviceIds.value!!).apply { add(device.deviceWithState.id) })
    }

    override fun unSelectDeviceInGroup(device: GroupDeviceWithState) {
        device.isSelected = false
        // Mirror of selectDeviceInGroup. Removing an id that is not in the set still emits an
        // unchanged copy.
        selectedDeviceIds.onNext(LinkedHashSet(selectedDeviceIds.value!!).apply { remove(device.deviceWithState.id) })
    }

    /**
     * Resets the selected ids, the selected device and the edit type. selectedGroup and
     * selectedGroupType are kept; endEdit also clears selectedGroup.
     */
    override fun clearGroupDraftData() {
        selectedDeviceIds.onNext(linkedSetOf())
        selectedDeviceWithstate.onNext(Optional(null))
        groupEditType = GroupEditType.CREATE
    }

    override fun selectGroup(groupWithState: GroupWithState) {
        selectedGroup = groupWithState
    }

    /** Editing starts from the selected group's devices. */
    override fun startEdit() {
        groupEditType = GroupEditType.EDIT
        // For example, with a selected group whose members are [a, b], the draft selection becomes
        // {a, b}. Without selectGroup it becomes empty.
        selectedDeviceIds.onNext(LinkedHashSet(selectedGroup?.associatedDevices ?: emptyList()))
    }

    override fun endEdit() {
        selectedGroup = null
        clearGroupDraftData()
    }

    /**
     * Sends a one-entry map, attributeName to attributeValue, for the group's groupId.
     */
    override fun updateGroupAttribute(group: SourceGroup, attributeName: String, attributeValue: String): Completable =
        groupRepository.updateGroupAttributes(group.groupId, mapOf(attributeName to attributeValue))
}
