/*
 * Declares the write side of ordinary groups: creating, editing, renaming and removing groups,
 * removing attributes, triggering power, timers and schedules, and a group-control session around
 * the group currently being controlled. Writes return RxJava Completables, and createGroup returns
 * an Observable of String. Several operations come in two forms: one names its target by id or
 * draft, and the other takes no target argument. GroupUsecaseImpl keeps this interface told of its
 * current group through setCurrentGroupInControl.
 */
package com.mitenia.usecaselib_android.features.group.usecase

import com.mitenia.usecaselib_android.common.ValidationsUtility
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.group.model.Group
import com.mitenia.usecaselib_android.features.group.model.GroupDraftWithState
import com.mitenia.usecaselib_android.features.group.model.GroupWithState
import com.mitenia.usecaselib_android.features.groupattribute.model.AttributedGroupDraftWithState
import com.mitenia.usecaselib_android.wrapper.automation.models.Schedule
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

interface GroupUpdateUsecaseInterface {
    fun createGroup(groupDraftWithState: GroupDraftWithState): Observable<String>
    fun editGroups(groupDraftWithState: GroupDraftWithState): Completable
    fun updateGroup(groupDraftWithState: GroupDraftWithState): Completable
    fun updateGroup(attributedDraftWithState: AttributedGroupDraftWithState): Completable
    fun updateAttributedGroup(): Completable
    fun editGroupName(groupId: String, name: String): Completable
    fun editGroupName(name: String): Completable
    fun removeGroup(groupId: String): Completable
    fun removeGroup(): Completable
    fun removeAttribute(group: GroupDraftWithState, propertyName: String, value: String): Completable
    /**
     * Validation is answered synchronously with a ValidationsUtility.ValidationConstants value.
     * AttributedGroupsUpdateUsecaseInterface answers the same question as an Observable.
     */
    fun validateGroupName(name: String): ValidationsUtility.ValidationConstants
    fun triggerGroup(groupDraftWithState: GroupDraftWithState, powerValue: Boolean): Completable
    /**
     * This is the only trigger whose result type is nullable, so a caller has to handle a null
     * Completable before subscribing.
     */
    fun triggerGroupWithCurrentState(groupWithState: GroupWithState, powerValue: Boolean): Completable?
    fun triggerAttributedGroup(): Completable
    fun triggerGroupWithTimer(group: Group, time: Int): Completable
    fun removeTimerForGroup(groupId: String): Completable
    /**
     * Takes a whole list of schedules, whereas updateScheduleForGroup takes one schedule plus a
     * fetchGroups flag.
     */
    fun updateGroupWithSchedule(groupDraftWithState: GroupDraftWithState, schedules: List<Schedule<*>>): Completable
    fun updateScheduleForGroup(groupDraftWithState: GroupDraftWithState, schedule: Schedule<*>, fetchGroups: Boolean): Completable
    fun deleteSchedule(groupDraftWithState: GroupDraftWithState, scheduleId: String): Completable
    /**
     * GroupUsecaseImpl.setCurrentGroup calls this right after it publishes a new current group, so
     * both use cases hold the same group.
     */
    fun setCurrentGroupInControl(groupWithState: GroupWithState)
    fun setCurrentGroupInControlID(groupId: String)
    fun getCurrentGroupInControlID(): String?
    fun setGroupControlMode(groupControlMode: Boolean)
    fun groupcontrolStarted()
    fun groupdControlFinished()
    fun updateState(deviceWithState: DeviceWithState)
    fun updateDevice(deviceId: String)
    /**
     * List form of updateDevice(deviceId), for several ids in one call.
     */
    fun updateDevice(deviceIds: List<String>)
}
