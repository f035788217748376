/*
 * Presenter that connects the group screens to two group use cases and the group router. Read
 * methods pass the use-case streams through, and the main group list keeps only homogeneous
 * groups. Write methods subscribe themselves, turn the loading flag on and off, and either
 * navigate or report through a callback. The schedule, countdown and timer methods first read the
 * current control group ID from the update use case, then take the first group list with
 * blockingFirst and build a GroupDraftWithState or group from the match. selectedGroup and
 * supportedGroupTypeCount are only filled once their asynchronous subscriptions emit.
 */
package com.mitenia.hybridft.presentation.group.presenter

import android.util.Log
import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.gss.model.AylaCollectionProperty
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.FTDialog
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.core.base.BasePresenter
import com.mitenia.hybridft.presentation.group.router.FTGroupRouter
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceSort
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.group.model.DraftGroupedDevices
import com.mitenia.usecaselib_android.features.group.model.GroupDeviceWithState
import com.mitenia.usecaselib_android.features.group.model.GroupDraftWithState
import com.mitenia.usecaselib_android.features.group.model.GroupEditType
import com.mitenia.usecaselib_android.features.group.model.GroupType
import com.mitenia.usecaselib_android.features.group.model.GroupWithState
import com.mitenia.usecaselib_android.features.group.model.GroupedDeviceProperty
import com.mitenia.usecaselib_android.features.group.usecase.GroupUpdateUsecaseInterface
import com.mitenia.usecaselib_android.features.group.usecase.GroupUsecaseInterface
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties
import com.mitenia.usecaselib_android.features.schedule.domain.model.DeviceScheduleWithState
import com.mitenia.usecaselib_android.wrapper.Optional
import com.mitenia.usecaselib_android.wrapper.automation.models.Day
import com.mitenia.usecaselib_android.wrapper.automation.models.Schedule
import com.mitenia.usecaselib_android.wrapper.automation.models.ScheduleFrequencyWeekly
import com.mitenia.usecaselib_android.wrapper.automation.models.UTCTime
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class GroupPresenter constructor(
    val router: FTGroupRouter,
    private val groupsUsecase: GroupUsecaseInterface,
    private val groupUpdateUsecase: GroupUpdateUsecaseInterface
) : BasePresenter() {

    val TAG = GroupPresenter::class.simpleName
    /**
     * Filled asynchronously by setSelectedGroup. It is null until that stream emits, or when no
     * homogeneous group has the given uuid. setCurrentGroup dereferences it with !!, so it must be
     * set before that call.
     */
    var selectedGroup: GroupWithState? = null
    var isInGroupEdit = false
    /**
     * Set to the CREATE edit type name just before the success screen is pushed after createGroup,
     * and reset to null by popBackStack.
     */
    var successMessgaeType: String? = null
    /**
     * Stays -1 until getSupportedGroupTypeCount's subscription emits, then holds the list size.
     */
    var supportedGroupTypeCount = -1

    override fun menuLaunchScreen() {
    }

    /**
     * Returns the group module's list screen, or an empty string when the app module has no group
     * module or that screen is null.
     */
    override fun getDefaultLaunchScreen(): String {
        val application = AppContainer.application as HybridFTApplication
        val groupModule = application.appModule.groupModule
        return groupModule?.groupListScreen ?: ""
    }

    /**
     * Lowercases each group's type before comparing it with the homogeneous constant, so
     * "Homogeneous" passes and any other type is dropped. Every current-group lookup below
     * searches this filtered list, so heterogeneous groups are never found there.
     */
    fun getGroupsWithState(): Observable<List<GroupWithState>> {
        return groupsUsecase.getGroupsWithState().map {groupList ->
            groupList.filter {
                it.getGroupType().lowercase() == GroupType.homogeneous.name
            }
        }
    }

    fun queryGroupsWithAllGroup(): Observable<List<GroupWithState>> {
        return groupsUsecase.queryGroupsWithAllGroup()
    }

    fun queryAssociatedDevices(groupId: String) : Observable<List<DeviceWithState>>{
        return groupsUsecase.queryAssociatedDevices(groupId)
    }

    fun queryAllGroupedDevices(): Observable<MutableList<DraftGroupedDevices>> {
        // Asks for devices sorted alphabetically and grouped by device type.
        return groupsUsecase.getDraftGroupedDevicesList(DeviceSort.alphabetical,GroupedDeviceProperty.deviceType)
    }

    /**
     * Does the work on the io scheduler and delivers results on the main thread. Errors only clear
     * loading and log, so the caller gets no failure signal.
     */
    fun createGroup(groupDraftWithState: GroupDraftWithState) {
        isLoading().value = true
        groupUpdateUsecase.createGroup(groupDraftWithState)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {
                    Log.d(TAG, " createGroup onSubscribe : " + d.isDisposed())
                }

                override fun onNext(value: String) {
                    isLoading().value = false
                    Log.d(TAG, "createGroup onNext : value : " + value )
                    // Calls this observer's own onComplete, which only clears loading and logs; it
                    // does not end the stream. Every emitted value records CREATE and pushes the
                    // success screen.
                    onComplete()
                    successMessgaeType = GroupEditType.CREATE.name
                    openGroupSuccessScreen()
                }

                override fun onError(e: Throwable) {
                    isLoading().value = false
                    Log.d(TAG, "createGroup onError : " + e.message)
                }

                override fun onComplete() {
                    isLoading().value = false
                    Log.d(TAG, "createGroup onComplete" )
                }
            })
    }

    /**
     * No observeOn is applied, so these callbacks run on whatever thread the use case signals on.
     * On success, completion(true) runs before the pop, and the pop also clears
     * successMessgaeType.
     */
    fun editGroupName(groupId: String, name: String, completion: (Boolean) -> Unit)  {
        isLoading().value = true
        groupUpdateUsecase.editGroupName(groupId,name).subscribe({
            isLoading().value = false
            completion(true)
            popBackStack()
        }, { error ->
            isLoading().value = false
            completion(false)
        })
    }

    /**
     * Reports the result only through completion and does not navigate; deleteGroup wraps this
     * behind a confirmation dialog.
     */
    fun removeGroup(groupId: String, completion: (Boolean) -> Unit)  {
        isLoading().value = true
        groupUpdateUsecase.removeGroup(groupId).subscribe({
            isLoading().value = false
            completion(true)
        }, { error ->
            isLoading().value = false
            completion(false)
        })
    }
    /**
     * Reports success or failure through completion after clearing loading; the log lines are the
     * only other effect.
     */
    fun triggerGroup(groupDraftWithState: GroupDraftWithState, powerValue: Boolean, completion: (Boolean) -> Unit)  {
        isLoading().value = true
        groupUpdateUsecase.triggerGroup(groupDraftWithState,powerValue).subscribe({
            isLoading().value = false
            AylaLog.e(TAG,"triggering Success 1")
            completion(true)
        }, { error ->
            isLoading().value = false
            AylaLog.e(TAG,"triggering Fail 1")
            completion(false)
        })
    }

    /**
     * Returned without subscribing, so nothing happens until the caller subscribes.
     */
    fun updateGroup(groupDraftWithState: GroupDraftWithState) : Completable {
        return groupUpdateUsecase.updateGroup(groupDraftWithState)
    }

    fun popBackStack() {
        // Cleared before popping so that a later screen does not see the CREATE value left over
        // from createGroup.
        successMessgaeType = null
        router.popBackstack()
    }

    fun popBackStackRoot() {
        router.popBackstackToRoot()
    }

    fun openSetupGroupScreen() {
        router.pushSetupGroupScreen()
    }

    /**
     * Updates the field asynchronously on the main thread. Errors are ignored, which leaves the
     * previous value, or -1.
     */
    fun getSupportedGroupTypeCount() {
        getsupportedGroupTypes()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                supportedGroupTypeCount = it.size
            }, {

            })
    }
    fun openGroupDeviceTypeScreen() {
        getsupportedGroupTypes()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({groupTypeList ->
              if (groupTypeList.size == 1) {
                  gotoGroupSetupScreen(groupTypeList.first())
              }else  {
                  router.pushGroupDeviceTypeScreen()
              }
            }, {

            })
    }

    /**
     * Any string other than "homogeneous" after lowercasing maps to heterogeneous, so "Lightstrip"
     * becomes heterogeneous. The type is stored before the setup screen is pushed.
     */
    fun gotoGroupSetupScreen(updateGroupType: String) {
        setSelectedGroupType(
            if (updateGroupType.lowercase() == GroupType.homogeneous.name) {
                GroupType.homogeneous
            } else GroupType.heterogeneous
        )
        openSetupGroupScreen()
    }

    /**
     * Stores the group in both use cases so the control flow and the group queries point at the
     * same group.
     */
    fun setGroupInControl(groupWithState: GroupWithState) {
        groupUpdateUsecase.setCurrentGroupInControl(groupWithState)
        groupsUsecase.setCurrentGroup(groupWithState)
    }

    fun setGroupInControlId(groupId: String) {
        groupUpdateUsecase.setCurrentGroupInControlID(groupId)
    }

    fun getCurrentControlGroupId() : String? {
        return groupUpdateUsecase.getCurrentGroupInControlID()
    }
    fun setGroupControlMode(groupControlMode: Boolean) {
        groupUpdateUsecase.setGroupControlMode(groupControlMode)
    }

    fun openGroupControlScreen() {
        // Control mode is switched on before the control screen is pushed.
        setGroupControlMode(true)
        router.pushGroupControlScreen()
    }

    fun openGroupSuccessScreen() {
       router.pushGroupSuccessScreen()
    }

    /**
     * The dialog's confirm action runs removeGroup with id. The outcome is only logged, and
     * nothing is navigated or refreshed here.
     */
    fun deleteGroup(title: String, message: String, id: String, okButtonText: String = "") {
        router.pushDialog(title, message, FTDialog.Companion.DialogConst.removegroup, {
            removeGroup(id) {
                if (it) {
                    Observable.just(Unit)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            AylaLog.e(TAG,"Deleted Success" )
                        }.dispose()
                } else {
                    AylaLog.e(TAG,"Deleted Fail" )
                }
            }
        }, okButtonText = okButtonText)
    }

    fun triggerGroup(groupWithState: GroupWithState) {
        val properties = groupWithState.getGroupProperties()
        // Writes power = 1 into the map returned by getGroupProperties before triggering.
        properties[LightstripEditableProperties.power.name] = 1
        // The use case may return null, and then nothing is triggered; the result of the
        // subscription is ignored.
        groupUpdateUsecase.triggerGroupWithCurrentState(groupWithState,true)?.subscribe()
    }

    /**
     * Each emission of the homogeneous list reassigns selectedGroup, which becomes null if no
     * group matches the uuid. Errors are ignored.
     */
    fun setSelectedGroup(uuid: String) {
        getGroupsWithState()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                selectedGroup = it.firstOrNull {
                    it.getId() == uuid
                }
            }, {

            })
    }

    fun setCurrentGroup() {
        groupsUsecase.setCurrentGroup(selectedGroup!!)
    }

    fun setsupportedGroupTypes(groupTypes: ArrayList<String>) {
        groupsUsecase.supportedGroupTypes(groupTypes)
    }

    fun getsupportedGroupTypes() : Observable<ArrayList<String>>{
       return groupsUsecase.getsupportedGroupTypes()
    }

    fun setDeviceType(item: GroupDeviceWithState) {
        // Emits the item, wrapped in Optional, into the use case's selectedDeviceWithstate stream.
        groupsUsecase.selectedDeviceWithstate.onNext(Optional(item))
    }

    fun setGroupEditType(type: GroupEditType) {
        groupsUsecase.setGroupEditType(type)
    }

    fun setSelectedGroupType(type: GroupType) {
        groupsUsecase.setSelectedGroupType(type)
    }

    fun getSelectedGroupType() : GroupType {
        return groupsUsecase.getSelectedGroupType()
    }
    fun setSelectStatusForDevice(device : GroupDeviceWithState, isSelected : Boolean) {
        Log.d("Presenter",  "onCheck setSelectStatusForDevice : " + isSelected )
        if (isSelected) {
            groupsUsecase.selectDeviceInGroup(device)
        } else {
            groupsUsecase.unSelectDeviceInGroup(device)
        }
    }

    fun clearGroupDraftData() {
        groupsUsecase.clearGroupDraftData()
        Log.d("Presenter",  " setSelectStatusForDevice : onStop" )
    }

    fun startedGroupControl() {
        groupUpdateUsecase.groupcontrolStarted()
    }

    fun finishedGroupControl() {
        groupUpdateUsecase.groupdControlFinished()
    }

    /// Group Edit
    fun selectedGroup(groupWithState: GroupWithState) {
        groupsUsecase.selectGroup(groupWithState)
    }

    fun editSelectedGroup() {
        groupsUsecase.startEdit()
    }

    fun editGroupDetails(groupDraftWithState: GroupDraftWithState) : Completable {
        return groupUpdateUsecase.editGroups(groupDraftWithState)
    }

    fun endEdit() {
        groupsUsecase.endEdit()
    }

    /**
     * Blocks until the group stream emits once. It returns an empty string when there is no
     * control ID, when no homogeneous group matches, or when the name is null.
     */
    fun getCurrentGroupName(): String {
        val groupId = getCurrentControlGroupId() ?: return ""
        return getGroupsWithState().blockingFirst()
            .firstOrNull { it.getId() == groupId }
            ?.getName()
            .orEmpty()
    }

    /**
     * Wraps the group stream so each distinct group list becomes the current group's schedule
     * list. The control ID is read anew on each emission. Nothing is emitted when there is no ID,
     * no matching group or no schedule list. Null schedules are dropped, and cancelling disposes
     * the inner subscription.
     */
    fun getSchedulesForCurrentGroup(): Observable<List<DeviceScheduleWithState>> = Observable.create { emitter ->
        val disposable = getGroupsWithState()
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<List<GroupWithState>> {
                override fun accept(groupsWithState: List<GroupWithState>) {
                    val currentGroupId = getCurrentControlGroupId() ?: return
                    val group = groupsWithState.find { it.getId() == currentGroupId }
                    val scheduleWithState = group?.getSchedules()
                        ?.mapNotNull {
                            it?.let(::getScheduleWithState)
                        }
                    scheduleWithState?.let(emitter::onNext)
                }
            })

        emitter.setCancellable {
            disposable.dispose()
        }
    }

    /**
     * Text time is chosen in order: a sunriseSunsetString containing "sunrise" (case-insensitive),
     * else one containing "sunset", else unpadded h:m:s. For example, 7, 5 and 0 give "7:5:0".
     */
    fun getScheduleWithState(schedule: Schedule<*>): DeviceScheduleWithState {
        val formattedTime =
            schedule.sunriseSunsetString?.takeIf { it.contains("Sunrise", true) }
                ?: schedule.sunriseSunsetString?.takeIf { it.contains("Sunset", true) }
                ?: "${schedule.time.hours}:${schedule.time.minutes}:${schedule.time.seconds}"
        // Keeps each schedule day that matches a Day constant and takes its rawValue; the set
        // removes duplicates.
        val selectedDays = (schedule.scheduleDays?.mapNotNull { day ->
            Day.values().find { it == day }?.rawValue
        }?.toSet().orEmpty())
        // This pattern matches the layout of java.util.Date.toString(). A startDate that does not
        // parse gives a null date after printing the stack trace.
        val dateFormatter = SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH)
        val startDate = try {
            dateFormatter.parse(schedule.startDate)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        return DeviceScheduleWithState(
            schedule.name,
            schedule.name,
            schedule.id,
            formattedTime,
            schedule.active,
            selectedDays,
            startDate,
            true,
            schedule.properties
        )
    }
    /**
     * Reverses getScheduleWithState. "7:5:0" splits into three parts and gives 7, 5 and 0, while
     * "Sunrise" gives 0:0:0 and keeps the text. A plain time leaves sunriseSunsetString empty, and
     * non-numeric parts fall back to 0.
     */
    fun getSchedule(scheduleWithState: DeviceScheduleWithState): Schedule<*> {
        // Only sunrise/sunset strings are kept as text; plain times are parsed into hours, minutes and seconds
        val formattedTime = scheduleWithState.time?.takeIf { it.contains("Sunrise", true) || it.contains("Sunset", true) } ?: ""

        // Any time that does not split into exactly three colon-separated parts is treated as
        // absent, so all three fields become 0.
        val parsedTime = scheduleWithState.time?.split(":")?.takeIf { it.size == 3 }
        val hours = parsedTime?.get(0)?.toIntOrNull() ?: 0
        val minutes = parsedTime?.get(1)?.toIntOrNull() ?: 0
        val seconds = parsedTime?.get(2)?.toIntOrNull() ?: 0

        // Raw day values with no matching Day constant are dropped.
        val selectedDays = scheduleWithState.scheduleDays?.mapNotNull { dayRawValue ->
            Day.values().find { it.rawValue == dayRawValue }
        }?.toSet().orEmpty()

        val scheduleFrequencyWeekly = ScheduleFrequencyWeekly(days = selectedDays)

        // The start date is always today's date as yyyy-MM-dd in the default locale and time zone,
        // never the schedule's previous start date.
        val dateFormatter = SimpleDateFormat("yyyy-MM-dd")
        val formattedDate = dateFormatter.format(Date()) ?: ""

        // The name comes from displayName, or empty if that is null. metaData always marks the
        // schedule as not soft-deleted.
        return Schedule(
            name = scheduleWithState.displayName ?: "",
            id = scheduleWithState.id,
            time = UTCTime(hours, minutes, seconds),
            frequency = scheduleFrequencyWeekly,
            scheduleDays = selectedDays,
            startDate = formattedDate,
            sunriseSunsetString = formattedTime,
            active = scheduleWithState.isActive,
            metaData = mapOf("softDeleted" to false),
            properties = scheduleWithState.properties ?: listOf()
        )
    }

    /**
     * Fails as a Completable error when there is no control ID or the group is not in the
     * homogeneous list. The draft leaves out schedules, device states, countdown and timer
     * properties, so those take GroupDraftWithState's defaults. Only the single new schedule is
     * passed.
     */
    fun createSchedule(scheduleWithState: DeviceScheduleWithState): Completable {
        val groupId = getCurrentControlGroupId() ?: return Completable.error(IllegalStateException("Current control group ID is null"))
        // blockingFirst holds the calling thread until the group stream emits once.
        val group = getGroupsWithState().blockingFirst().find { it.getId() == groupId } ?: return Completable.error(IllegalStateException("Current control group is null"))
        val schedule = getSchedule(scheduleWithState)
        val schedules = listOf(schedule)
        val groupDraftWithState = GroupDraftWithState(
            id = group.getId() ?: "",
            name = group.getName(),
            icon = group.getIcon(),
            items = null,
            associatedDevices = group.getAssociatedDevices(),
            active = group.isActive(),
            wellFormed = true,
            version = 0,
            customAttributes = group.getCustomAttributes(),
            groupType = group.getGroupType(),
            groupDeviceType = group.getDeviceType() ?: DeviceType.lightstrip.name,
            groupProperties = group.getGroupProperties()
        )
        return groupUpdateUsecase.updateGroupWithSchedule(groupDraftWithState, schedules)
    }

    /**
     * Unlike createSchedule, the draft carries the group's existing schedules, device states,
     * countdown and timer properties. The edited schedule and fetchGroups are passed separately.
     */
    fun editSchedule(scheduleWithState: DeviceScheduleWithState, fetchGroups: Boolean): Completable {
        val groupId = getCurrentControlGroupId() ?: return Completable.error(IllegalStateException("editSchedule Current control group ID is null"))
        val group = getGroupsWithState().blockingFirst().find { it.getId() == groupId } ?: return Completable.error(IllegalStateException(" editSchedule Current control group is null"))
        val schedule = getSchedule(scheduleWithState)
        val groupDraftWithState = GroupDraftWithState(
            id = group.getId() ?: "",
            name = group.getName(),
            icon = group.getIcon(),
            items = null,
            associatedDevices = group.getAssociatedDevices(),
            active = group.isActive(),
            wellFormed = true,
            version = 0,
            customAttributes = group.getCustomAttributes(),
            groupType = group.getGroupType(),
            groupDeviceType = group.getDeviceType() ?: DeviceType.lightstrip.name,
            deviceWithState = group.getDeviceWithState(),
            groupProperties = group.getGroupProperties(),
            schedules = group.getSchedules().orEmpty(),
            countDownTimer = group.getCountDownTimer(),
            timerProperties = group.getTimerProperties()
        )
        return groupUpdateUsecase.updateScheduleForGroup(groupDraftWithState, schedule, fetchGroups)
    }
    /**
     * The draft keeps countdown and timer properties but not schedules. The schedule to delete is
     * identified only by scheduleId.
     */
    fun deleteGroupSchedule(scheduleId: String): Completable {
        val groupId = getCurrentControlGroupId() ?: return Completable.error(IllegalStateException("Current control group ID is null"))
        val group = getGroupsWithState().blockingFirst().find { it.getId() == groupId } ?: return Completable.error(IllegalStateException("Current control group is null"))
        val groupDraftWithState = GroupDraftWithState(
            id = group.getId() ?: "",
            name = group.getName(),
            icon = group.getIcon(),
            items = null,
            associatedDevices = group.getAssociatedDevices(),
            active = group.isActive(),
            wellFormed = true,
            version = 0,
            customAttributes = group.getCustomAttributes(),
            groupType = group.getGroupType(),
            groupDeviceType = group.getDeviceType() ?: DeviceType.lightstrip.name,
            groupProperties = group.getGroupProperties(),
            countDownTimer = group.getCountDownTimer(),
            timerProperties = group.getTimerProperties()
        )
        return groupUpdateUsecase.deleteSchedule(groupDraftWithState,scheduleId)
    }
    /**
     * Re-emits on every group emission, with no distinctUntilChanged. It emits 0 when the group is
     * missing or has no countdown, and nothing when there is no control ID. Cancelling disposes
     * the inner subscription.
     */
    fun getCountdownTimeOfCurrentGroup(): Observable<Long> = Observable.create { emitter ->
        val disposable =  getGroupsWithState()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { groups ->
                val currentGroupId = getCurrentControlGroupId() ?: return@subscribe
                    val currentGroup = groups.firstOrNull { it.getId() == currentGroupId }
                emitter.onNext( currentGroup?.getCountDownTimer() ?: 0)
            }
        emitter.setCancellable {
            disposable.dispose()
        }
    }

    /**
     * Converts the matched group with toGroup and replaces its timerProperties with actionProperty
     * before passing time to the use case.
     */
    fun triggerGroupTimer(time: Int, actionProperty: List<AylaCollectionProperty<Any>>) : Completable {
        val groupId =
            getCurrentControlGroupId() ?: return Completable.error(IllegalStateException("triggerGroupTimer Current control group ID is null"))
        val group = getGroupsWithState().blockingFirst().find { it.getId() == groupId }
            ?: return Completable.error(IllegalStateException(" triggerGroupTimer Current control group is null"))
        val deviceGroup = group.toGroup().apply {
            this.timerProperties = actionProperty
        }
        return groupUpdateUsecase.triggerGroupWithTimer(deviceGroup,time)
    }

    /**
     * The group lookup only confirms that the current group is in the homogeneous list; the timer
     * is then removed by that group's ID.
     */
    fun cancelGroupTimer() : Completable {
        val groupId =
            getCurrentControlGroupId() ?: return Completable.error(IllegalStateException("cancelGroupTimer Current control group ID is null"))
        val group = getGroupsWithState().blockingFirst().find { it.getId() == groupId }
            ?: return Completable.error(IllegalStateException(" cancelGroupTimer Current control group is null"))
        return groupUpdateUsecase.removeTimerForGroup(group.getId())
    }

    /**
     * Returns null when there is no control ID or no matching homogeneous group, and otherwise the
     * group's timer properties. It blocks until the first group list arrives.
     */
    fun getGroupTimerActions() : List<AylaCollectionProperty<Any>>? {
        val groupId = getCurrentControlGroupId() ?: return null
        val group = getGroupsWithState().blockingFirst().find { it.getId() == groupId }
            ?: return null
        return group.getTimerProperties()
    }
}
