/*
 * Holds the session's group-control state and turns group edits into repository calls. The shared
 * state is the group in control (an object and an id), at most one pending timer per group, and
 * the latest group list, which init keeps current. Call setCurrentGroupInControl or
 * setCurrentGroupInControlID before the methods that take no group; otherwise they return an error
 * Completable or do nothing. Init, updateDevice and the timers subscribe themselves and drop
 * errors; every other call is left to the caller to subscribe.
 */
package com.mitenia.usecaselib_android.features.group.usecase

import com.google.gson.Gson
import com.mitenia.usecaselib_android.common.ValidationsUtility
import com.mitenia.usecaselib_android.features.common.Constants
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.group.GroupUtils
import com.mitenia.usecaselib_android.features.group.model.Group
import com.mitenia.usecaselib_android.features.group.model.GroupDraftWithState
import com.mitenia.usecaselib_android.features.group.model.GroupWithState
import com.mitenia.usecaselib_android.features.group.model.SourceGroup
import com.mitenia.usecaselib_android.features.group.repository.GroupRepositoryInterface
import com.mitenia.usecaselib_android.features.groupattribute.model.AttributedGroupDraftWithState
import com.mitenia.usecaselib_android.features.hubs.common.HubsUtility
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties
import com.mitenia.usecaselib_android.features.lightstrips.domain.usecase.LightStripsUseCaseImpl
import com.mitenia.usecaselib_android.wrapper.automation.models.Schedule
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Creates, edits, removes and controls groups. Controlling a group sends the changed properties
 * to every device of the group in control and keeps them in the group's "propertiesJson"
 * attribute, from which the group's own state is read back.
 */
class GroupUpdateUsecaseImpl(
    private val groupRepository: GroupRepositoryInterface,
    private val lightStripsUseCase: LightStripsUseCaseImpl
) : GroupUpdateUsecaseInterface {

    private var currentGroupInControl: GroupWithState? = null
    /**
     * Takes priority over the object. When only the id is set, the object is looked up in
     * latestGroups on demand.
     */
    private var currentGroupInControlId: String? = null
    /**
     * An entry is removed when its timer finishes, fails, is replaced or is cancelled.
     */
    private val timers = HashMap<String, Disposable>()

    /**
     * Empty until the repository's first emission, so a lookup by id before then finds nothing.
     */
    private var latestGroups: List<GroupWithState> = emptyList()

    init {
        // Never disposed, so it stays active for as long as this instance lives; errors are
        // ignored.
        groupRepository.groupsWithState.subscribe({ latestGroups = it }, {})
        // Merges each control change into the group in control. Changes that arrive while no group
        // is in control are dropped.
        lightStripsUseCase.getGroupControlChangeData().subscribe({ change ->
            val group = currentGroup() ?: return@subscribe
            group.deviceWithState = change.deviceWithState
            // Drops null values, e.g. {power=1, mode=null} leaves {power=1}. putAll then
            // overwrites existing keys but never removes any.
            val properties = change.properties.filterValues { it != null }.mapValues { it.value!! }
            group.groupProperties.putAll(properties)
            // In manual mode only the in-memory properties change. In automatic mode the devices
            // get just the changed properties, then the whole merged map is saved; the save is
            // skipped if the device write fails.
            if (Constants.supportedGroupTriggerType == GroupTriggerType.automatic) {
                groupRepository.setDevicesProperties(group.associatedDevices, properties)
                    .andThen(saveProperties(group.id, group.groupProperties))
                    .subscribeOn(Schedulers.io()).subscribe({}, {})
            }
        }, {})
    }

    /** The group in control: the one set, or the one with the id set, from the latest list. */
    private fun currentGroup(): GroupWithState? {
        // Without an id, the held object is returned as is, possibly null.
        val id = currentGroupInControlId ?: return currentGroupInControl
        currentGroupInControl?.takeIf { it.id == id }?.let { return it }
        // A found group is cached for the next call. The result is null when latestGroups lacks
        // the id.
        return latestGroups.firstOrNull { it.id == id }?.also { currentGroupInControl = it }
    }

    /**
     * The whole map becomes one attribute, e.g. {power=1} is stored as {"power":1}.
     */
    private fun saveProperties(groupId: String, properties: Map<String, Any>): Completable =
        groupRepository.updateGroupAttributes(groupId, mapOf("propertiesJson" to Gson().toJson(properties)))

    /**
     * Makes sure the SourceGroup sent on create and update carries "propertiesJson". An existing
     * custom value is kept; otherwise empty properties store the "DefaultGroupControlState" marker
     * and non-empty ones store their JSON.
     */
    private fun sourceOf(draft: GroupDraftWithState): SourceGroup {
        val source = draft.toGroup().toSourceGroup()
        val attributes = HashMap(source.customAttributes)
        if (!attributes.containsKey("propertiesJson")) {
            attributes["propertiesJson"] =
                if (draft.groupProperties.isEmpty()) "DefaultGroupControlState" else Gson().toJson(draft.groupProperties)
        }
        return source.copy(customAttributes = attributes)
    }

    override fun createGroup(groupDraftWithState: GroupDraftWithState): Observable<String> =
        groupRepository.createGroup(sourceOf(groupDraftWithState))

    override fun editGroups(groupDraftWithState: GroupDraftWithState): Completable = updateGroup(groupDraftWithState)

    override fun updateGroup(groupDraftWithState: GroupDraftWithState): Completable =
        groupRepository.updateGroup(sourceOf(groupDraftWithState))

    override fun updateGroup(attributedDraftWithState: AttributedGroupDraftWithState): Completable =
        updateGroup(attributedDraftWithState.toGroupDraftWithState())

    /** Stores the state of the group in control (its placeholder device) as its properties. */
    override fun updateAttributedGroup(): Completable {
        // Reports a missing group in control through the returned Completable instead of throwing.
        val group = currentGroup() ?: return Completable.error(IllegalStateException("No group in control"))
        val device = group.deviceWithState as? LightStripWithState
        // A light strip placeholder device is stored as the string form of the value that
        // HubsUtility.setlightStripToHubProperty returns. Any other device, no device, or a null
        // value falls back to the group's properties as JSON.
        val json = device?.let { HubsUtility.setlightStripToHubProperty(LightstripEditableProperties.none, it, "").value?.toString() }
            ?: Gson().toJson(group.groupProperties)
        return groupRepository.updateGroupAttributes(group.id, mapOf("propertiesJson" to json))
    }

    override fun editGroupName(groupId: String, name: String): Completable = groupRepository.editGroupName(groupId, name)

    /**
     * Uses only the id, not currentGroup, so it works even before the group list has loaded.
     */
    override fun editGroupName(name: String): Completable =
        currentGroupInControlId?.let { editGroupName(it, name) } ?: Completable.error(IllegalStateException("No group in control"))

    /**
     * Clean-up runs only after a successful removal: the group's pending timer is cancelled, and
     * the control state is cleared if it pointed at this group.
     */
    override fun removeGroup(groupId: String): Completable = groupRepository.removeGroup(groupId).doOnComplete {
        timers.remove(groupId)?.dispose()
        if (currentGroupInControlId == groupId) {
            currentGroupInControlId = null
            currentGroupInControl = null
        }
    }

    override fun removeGroup(): Completable =
        currentGroupInControlId?.let { removeGroup(it) } ?: Completable.error(IllegalStateException("No group in control"))

    override fun removeAttribute(group: GroupDraftWithState, propertyName: String, value: String): Completable =
        groupRepository.removeGroupAttribute(group.toGroup().toSourceGroup(), propertyName)

    override fun validateGroupName(name: String): ValidationsUtility.ValidationConstants =
        ValidationsUtility.validateName(name)

    /** Switches every device of the group on or off and keeps the power in the group's properties. */
    override fun triggerGroup(groupDraftWithState: GroupDraftWithState, powerValue: Boolean): Completable {
        // The devices receive power only, e.g. true sends {power=1}. The saved map is a copy of
        // the draft's properties with power added, so the draft stays unchanged.
        val power = if (powerValue) 1 else 0
        val properties = HashMap(groupDraftWithState.groupProperties).apply { put(LightstripEditableProperties.power.name, power) }
        // A null device list means no device is sent anything. The properties are saved only after
        // the device write completes.
        return groupRepository.setDevicesProperties(
            groupDraftWithState.associatedDevices.orEmpty(), mapOf(LightstripEditableProperties.power.name to power)
        ).andThen(saveProperties(groupDraftWithState.id, properties))
    }

    /** Sends the group's stored state (mode and the mode's values) with the given power. */
    override fun triggerGroupWithCurrentState(groupWithState: GroupWithState, powerValue: Boolean): Completable? {
        val properties = HashMap(groupWithState.groupProperties)
        properties[LightstripEditableProperties.power.name] = if (powerValue) 1 else 0
        // If getPropertiesForGroupTrigger throws, the raw map is sent instead.
        val toSend = try {
            lightStripsUseCase.getPropertiesForGroupTrigger(properties)
        } catch (e: Exception) {
            properties
        }
        // The devices get the converted map, but the raw map with the new power is what is saved.
        return groupRepository.setDevicesProperties(groupWithState.associatedDevices, toSend)
            .andThen(saveProperties(groupWithState.id, properties))
    }

    override fun triggerAttributedGroup(): Completable {
        val group = currentGroup() ?: return Completable.error(IllegalStateException("No group in control"))
        // Keeps the stored power: a missing value counts as on, 0 or 0.0 as off, and any other
        // value as on.
        return triggerGroupWithCurrentState(group, group.groupProperties[LightstripEditableProperties.power.name]
            ?.let { it != 0 && it != 0.0 } ?: true) ?: Completable.complete()
    }

    /** After the given seconds, the timer's properties are sent to the group's devices. */
    override fun triggerGroupWithTimer(group: Group, time: Int): Completable = Completable.fromAction {
        // Runs only on subscription and replaces any pending timer for the group. It completes
        // once the timer is scheduled, not when the timer fires.
        timers.remove(group.id)?.dispose()
        // Skips entries missing a name or a value; a later entry with the same name wins.
        val properties = group.timerProperties.orEmpty()
            .filter { it.propertyName != null && it.propertyValue != null }
            .associate { it.propertyName!! to it.propertyValue!! }
        // Sends after time seconds on the io scheduler. The entry is removed when the send ends,
        // whether it succeeds or fails, and send errors are ignored.
        timers[group.id] = Completable.timer(time.toLong(), TimeUnit.SECONDS, Schedulers.io())
            .andThen(groupRepository.setDevicesProperties(group.associatedDevices, properties))
            .subscribe({ timers.remove(group.id) }, { timers.remove(group.id) })
    }

    /**
     * Cancels a pending send on subscription and does nothing if the group has none.
     */
    override fun removeTimerForGroup(groupId: String): Completable = Completable.fromAction {
        timers.remove(groupId)?.dispose()
    }

    /**
     * Only the first schedule is sent; an empty list passes null.
     */
    override fun updateGroupWithSchedule(groupDraftWithState: GroupDraftWithState, schedules: List<Schedule<*>>): Completable =
        groupRepository.updateSchedule(groupDraftWithState.id, schedules.firstOrNull()?.let { GroupUtils.toCollectionSchedule(it) })

    override fun updateScheduleForGroup(groupDraftWithState: GroupDraftWithState, schedule: Schedule<*>, fetchGroups: Boolean): Completable =
        groupRepository.updateSchedule(groupDraftWithState.id, GroupUtils.toCollectionSchedule(schedule))

    /** The group keeps its other schedule, if it has one. */
    override fun deleteSchedule(groupDraftWithState: GroupDraftWithState, scheduleId: String): Completable {
        // Keeps the first other non-null schedule, e.g. deleting A from [A, B] sends B, and
        // deleting the only schedule sends null. An id that isn't found keeps the first schedule.
        val remaining = groupDraftWithState.schedules.filterNotNull().firstOrNull { it.id != scheduleId }
        return groupRepository.updateSchedule(groupDraftWithState.id, remaining?.let { GroupUtils.toCollectionSchedule(it) })
    }

    override fun setCurrentGroupInControl(groupWithState: GroupWithState) {
        currentGroupInControl = groupWithState
        currentGroupInControlId = groupWithState.id
    }

    /**
     * Sets only the id, so currentGroup ignores a held object with a different id and looks the
     * group up in latestGroups.
     */
    override fun setCurrentGroupInControlID(groupId: String) {
        currentGroupInControlId = groupId
    }

    override fun getCurrentGroupInControlID(): String? = currentGroupInControlId

    /**
     * Only forwards the flag to the light strip use case; groupcontrolStarted and
     * groupdControlFinished pass true and false.
     */
    override fun setGroupControlMode(groupControlMode: Boolean) {
        lightStripsUseCase.setInGroupControlMode(groupControlMode)
    }

    override fun groupcontrolStarted() = setGroupControlMode(true)

    override fun groupdControlFinished() = setGroupControlMode(false)

    /**
     * Changes only the in-memory object, if one exists; nothing is saved.
     */
    override fun updateState(deviceWithState: DeviceWithState) {
        currentGroup()?.deviceWithState = deviceWithState
    }

    override fun updateDevice(deviceId: String) = updateDevice(listOf(deviceId))

    /** The group in control gets these devices as its "subDevices". */
    override fun updateDevice(deviceIds: List<String>) {
        // Does nothing without an id. The list is stored comma-joined, e.g. [a, b] becomes "a,b".
        // The call subscribes itself on io and ignores errors.
        val id = currentGroupInControlId ?: return
        groupRepository.updateGroupAttributes(id, mapOf("subDevices" to deviceIds.joinToString(",")))
            .subscribeOn(Schedulers.io()).subscribe({}, {})
    }
}
