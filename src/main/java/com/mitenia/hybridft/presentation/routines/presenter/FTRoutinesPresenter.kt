/*
 * Drives the routine screens by turning user actions into calls on the routine use case and the
 * router. Default routine templates come either from the feature config or from a hard-coded list,
 * depending on the app's build context. Each create, update, trigger, delete and edit call
 * subscribes on the IO scheduler and delivers on the Android main thread, then reports the outcome
 * through a Boolean callback; most of these calls also toggle the inherited isLoading flag. The
 * routine being edited is held here, while draft device selections and removals are stored in the
 * use case and reached through pass-through properties, so a routine must be chosen with
 * setCurrentRoutine before its device counts or removals are used.
 */
package com.mitenia.hybridft.presentation.routines.presenter

import android.content.Context
import com.mitenia.aylasdk.AylaLog
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.FTAlertDialog
import com.mitenia.hybridft.FTDialog
import com.mitenia.hybridft.FTInputDialog
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.R
import com.mitenia.hybridft.core.base.BasePresenter
import com.mitenia.hybridft.core.ftconfig.data.FTConfigDataSource
import com.mitenia.hybridft.core.util.SingleLiveEvent
import com.mitenia.hybridft.presentation.routines.FTRoutinesRouter
import com.mitenia.hybridft.presentation.routines.RoutineConstants.SOFT_DELETED
import com.mitenia.hybridft.presentation.routines.RoutineConstants.SUNRISE_SUNSET
import com.mitenia.hybridft.presentation.routines.RoutineConstants.icon_routine_afternoon
import com.mitenia.hybridft.presentation.routines.RoutineConstants.icon_routine_arrive
import com.mitenia.hybridft.presentation.routines.RoutineConstants.icon_routine_bed_time
import com.mitenia.hybridft.presentation.routines.RoutineConstants.icon_routine_cloud_time
import com.mitenia.hybridft.presentation.routines.RoutineConstants.icon_routine_coffee_time
import com.mitenia.hybridft.presentation.routines.RoutineConstants.icon_routine_entering_home
import com.mitenia.hybridft.presentation.routines.RoutineConstants.icon_routine_evening
import com.mitenia.hybridft.presentation.routines.RoutineConstants.icon_routine_favorite
import com.mitenia.hybridft.presentation.routines.RoutineConstants.icon_routine_home_time
import com.mitenia.hybridft.presentation.routines.RoutineConstants.icon_routine_leave_home
import com.mitenia.hybridft.presentation.routines.RoutineConstants.icon_routine_lunch_time
import com.mitenia.hybridft.presentation.routines.RoutineConstants.icon_routine_morning
import com.mitenia.hybridft.presentation.routines.RoutineConstants.icon_routine_movie_time
import com.mitenia.hybridft.presentation.routines.RoutineConstants.icon_routine_night
import com.mitenia.hybridft.presentation.routines.RoutineConstants.icon_routine_office_time
import com.mitenia.hybridft.presentation.routines.RoutineConstants.icon_routine_star_time
import com.mitenia.hybridft.presentation.routines.RoutineConstants.icon_routine_wake_up
import com.mitenia.hybridft.utils.Utils
import com.mitenia.hybridft.whitelabel.APPBUILDCONTEXT
import com.mitenia.usecaselib_android.features.automation.models.AutomationDeviceWithActions
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.routines.models.RoutineDraftWithState
import com.mitenia.usecaselib_android.features.routines.models.RoutineWithState
import com.mitenia.usecaselib_android.features.routines.usecase.RoutineUseCaseInterface
import com.mitenia.usecaselib_android.wrapper.automation.models.Day
import com.mitenia.usecaselib_android.wrapper.automation.models.Schedule
import com.mitenia.usecaselib_android.wrapper.automation.models.ScheduleFrequencyProtocol
import com.mitenia.usecaselib_android.wrapper.automation.models.ScheduleFrequencyWeekly
import com.mitenia.usecaselib_android.wrapper.automation.models.UTCTime
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Presenter for the routine screens. The context is used only to resolve string resources. The
 * router is a var, so callers can replace it after construction.
 */
class FTRoutinesPresenter(
    var routinesRouter: FTRoutinesRouter,
    private val routineUsecase: RoutineUseCaseInterface,
    val context: Context
): BasePresenter() {


    /**
     * Set and read by the screens; no method in this class reads it.
     */
    var selectedRoutine: RoutineWithState? = null
    /**
     * Filled only by allRoutines on the main thread; each emission from the use case replaces the
     * whole list.
     */
    val routineListWithState = SingleLiveEvent<List<RoutineWithState>>()
    /**
     * Set by setCurrentRoutine. preselectedDeviceCount reads it, so it must be set before that
     * count means anything.
     */
    var currentEditingRoutine: RoutineWithState? = null
    /**
     * Backing flag for draft mode. On the JVM, a Kotlin property named isX gets the getter isX()
     * and the setter setX().
     */
    var isRoutineDraftMode = false
    var routineDraftMode: Boolean
        get() = isRoutineDraftMode
        @JvmName("changeRoutineDraftMode") set(value) { isRoutineDraftMode = value }
    /**
     * Plain flag kept for the screens; nothing in this class reads it.
     */
    var isDeviceEditMode = false

    /**
     * This function would clash on the JVM with the getter isRoutineDraftMode() of the property,
     * so it is exported as routineDraftModeOn.
     */
    @JvmName("routineDraftModeOn") fun isRoutineDraftMode(): Boolean = isRoutineDraftMode


    /**
     * Returns the use case stream unchanged, with no scheduler applied. Unlike allRoutines, the
     * caller chooses the threads and handles the subscription.
     */
    fun getRoutineWithState(): Observable<List<RoutineWithState>> {
        return routineUsecase.getRoutinesWithDevices()
    }

    /**
     * The LinkedHashSet keeps devices in insertion order, so lists built from it keep the order in
     * which devices were selected.
     */
    fun getSelectDraftDevices(): LinkedHashSet<DeviceWithState> {
        return routineUsecase.getSelectedDraftActionDevices()
    }

    fun pushScreen(screen: String) {
        routinesRouter.pushScreen(screen)
    }

    /**
     * This screen group has no menu-launched screen, so the override does nothing.
     */
    override fun menuLaunchScreen() {
        //NA
    }

    /**
     * Returns an empty string when the app module has no routinesModule.
     */
    override fun getDefaultLaunchScreen(): String {
        return (AppContainer.application as HybridFTApplication).appModule.routinesModule?.routinesListScreen ?: ""
    }

     /**
      * Picks the template source by build context: custom builds and any unlisted context use the
      * hard-coded list, and hybridFT builds read the feature config. Every template has an empty
      * id, no device actions, and a weekly schedule whose frequency days and days set hold the
      * same days.
      */
     fun getDefaultRoutines(): List<RoutineWithState> {
       return when ((AppContainer.application as HybridFTApplication).appModule.buildContext) {
            APPBUILDCONTEXT.custom -> getStaticDefaultRoutineList()
            APPBUILDCONTEXT.hybridFT -> {
                // The config's routine name is a resource key resolved through Utils, and
                // start_time_each_day goes through getUTCTime. The days_of_week entries are
                // converted to Int and mapped with Day.fromInt twice, once for the frequency and
                // once for the schedule's day set.
                FTConfigDataSource().getDefaultRoutinesList().map { routine ->
                    RoutineWithState(
                        "",
                        name = Utils.getStringResource(routine.name, context),
                        icon = routine.icon,
                        deviceWithActions = emptyList(),
                        schedule = Schedule(
                            "",
                            "",
                            getUTCTime(routine.schedule.start_time_each_day),
                            ScheduleFrequencyWeekly(days = routine.schedule.days_of_week.map { Day.fromInt(it.toInt()) }.toSet()),
                            routine.schedule.days_of_week.map { Day.fromInt(it.toInt()) }.toSet(),
                            "",
                            metaData = routine.schedule.metadata.map {
                                // Each metadata value is stringified and parsed with Kotlin's
                                // toBoolean, which is true only for "true" in any letter case. For
                                // example, true or "TRUE" become true, while "1" or "yes" become
                                // false.
                                it.key to it.value.toString().toBoolean()
                            }.toMap()
                        )
                    )
                }
            }
            else -> {getStaticDefaultRoutineList()}
        }
    }


    /**
     * Nine hard-coded templates: wake up at 6 on weekdays, morning at 7 daily, leave home at 8 on
     * weekdays, afternoon at 13 daily, arrive at 8 on weekends, evening at 18 daily, movie time at
     * 20 on weekends, bed time at 22 on weekdays and night at 23 daily. Each is marked not
     * soft-deleted and has its sunrise/sunset flag set to true. Names are resolved from string
     * resources at call time, so they follow the device locale.
     */
    private fun getStaticDefaultRoutineList(): List<RoutineWithState> {
        return listOf(
            RoutineWithState(
                "",
                name = context.resources.getString(R.string.routine_wake_up),
                icon = icon_routine_wake_up,
                deviceWithActions = emptyList(),
                schedule = Schedule(
                    "",
                    "",
                    UTCTime(6, 0, 0),
                    ScheduleFrequencyWeekly(
                        days = setOf(
                            Day.MONDAY,
                            Day.TUESDAY,
                            Day.WEDNESDAY,
                            Day.THURSDAY,
                            Day.FRIDAY
                        )
                    ),
                    setOf(Day.MONDAY, Day.TUESDAY, Day.WEDNESDAY, Day.THURSDAY, Day.FRIDAY),
                    "",
                    metaData = mapOf(SOFT_DELETED to false, SUNRISE_SUNSET to true)
                )
            ),
            RoutineWithState(
                "",
                name = context.resources.getString(R.string.routine_morning),
                icon = icon_routine_morning,
                deviceWithActions = emptyList(),
                schedule = Schedule(
                    "",
                    "",
                    UTCTime(7, 0, 0),
                    ScheduleFrequencyWeekly(
                        days = setOf(
                            Day.SUNDAY,
                            Day.MONDAY,
                            Day.TUESDAY,
                            Day.WEDNESDAY,
                            Day.THURSDAY,
                            Day.FRIDAY,
                            Day.SATURDAY
                        )
                    ),
                    setOf(
                        Day.SUNDAY,
                        Day.MONDAY,
                        Day.TUESDAY,
                        Day.WEDNESDAY,
                        Day.THURSDAY,
                        Day.FRIDAY,
                        Day.SATURDAY
                    ),
                    "",
                    metaData = mapOf(SOFT_DELETED to false, SUNRISE_SUNSET to true)
                )
            ),
            RoutineWithState(
                "",
                name = context.resources.getString(R.string.routine_leave_home),
                icon = icon_routine_leave_home,
                deviceWithActions = emptyList(),
                schedule = Schedule(
                    "",
                    "",
                    UTCTime(8, 0, 0),
                    ScheduleFrequencyWeekly(
                        days = setOf(
                            Day.MONDAY,
                            Day.TUESDAY,
                            Day.WEDNESDAY,
                            Day.THURSDAY,
                            Day.FRIDAY
                        )
                    ),
                    setOf(Day.MONDAY, Day.TUESDAY, Day.WEDNESDAY, Day.THURSDAY, Day.FRIDAY),
                    "",
                    metaData = mapOf(SOFT_DELETED to false, SUNRISE_SUNSET to true)
                )
            ),
            RoutineWithState(
                "",
                name = context.resources.getString(R.string.routine_afternoon),
                icon = icon_routine_afternoon,
                deviceWithActions = emptyList(),
                schedule = Schedule(
                    "",
                    "",
                    UTCTime(13, 0, 0),
                    ScheduleFrequencyWeekly(
                        days = setOf(
                            Day.SUNDAY,
                            Day.MONDAY,
                            Day.TUESDAY,
                            Day.WEDNESDAY,
                            Day.THURSDAY,
                            Day.FRIDAY,
                            Day.SATURDAY
                        )
                    ),
                    setOf(
                        Day.SUNDAY,
                        Day.MONDAY,
                        Day.TUESDAY,
                        Day.WEDNESDAY,
                        Day.THURSDAY,
                        Day.FRIDAY,
                        Day.SATURDAY
                    ),
                    "",
                    metaData = mapOf(SOFT_DELETED to false, SUNRISE_SUNSET to true)
                )
            ),
            RoutineWithState(
                "",
                name = context.resources.getString(R.string.routine_arrive),
                icon = icon_routine_arrive,
                deviceWithActions = emptyList(),
                schedule = Schedule(
                    "",
                    "",
                    UTCTime(8, 0, 0),
                    ScheduleFrequencyWeekly(days = setOf(Day.SUNDAY, Day.SATURDAY)),
                    setOf(Day.SUNDAY, Day.SATURDAY),
                    "",
                    metaData = mapOf(SOFT_DELETED to false, SUNRISE_SUNSET to true)
                )
            ),
            RoutineWithState(
                "",
                name = context.resources.getString(R.string.routine_evening),
                icon = icon_routine_evening,
                deviceWithActions = emptyList(),
                schedule = Schedule(
                    "",
                    "",
                    UTCTime(18, 0, 0),
                    ScheduleFrequencyWeekly(
                        days = setOf(
                            Day.SUNDAY,
                            Day.MONDAY,
                            Day.TUESDAY,
                            Day.WEDNESDAY,
                            Day.THURSDAY,
                            Day.FRIDAY,
                            Day.SATURDAY
                        )
                    ),
                    setOf(
                        Day.SUNDAY,
                        Day.MONDAY,
                        Day.TUESDAY,
                        Day.WEDNESDAY,
                        Day.THURSDAY,
                        Day.FRIDAY,
                        Day.SATURDAY
                    ),
                    "",
                    metaData = mapOf(SOFT_DELETED to false, SUNRISE_SUNSET to true)
                )
            ),
            RoutineWithState(
                "",
                name = context.resources.getString(R.string.routine_movie_time),
                icon = icon_routine_movie_time,
                deviceWithActions = emptyList(),
                schedule = Schedule(
                    "",
                    "",
                    UTCTime(20, 0, 0),
                    ScheduleFrequencyWeekly(days = setOf(Day.SUNDAY, Day.SATURDAY)),
                    setOf(Day.SUNDAY, Day.SATURDAY),
                    "",
                    metaData = mapOf(SOFT_DELETED to false, "sunrise_sunset" to true)
                )
            ),
            RoutineWithState(
                "",
                name = context.resources.getString(R.string.routine_bed_time),
                icon = icon_routine_bed_time,
                deviceWithActions = emptyList(),
                schedule = Schedule(
                    "",
                    "",
                    UTCTime(22, 0, 0),
                    ScheduleFrequencyWeekly(
                        days = setOf(
                            Day.MONDAY,
                            Day.TUESDAY,
                            Day.WEDNESDAY,
                            Day.THURSDAY,
                            Day.FRIDAY
                        )
                    ),
                    setOf(Day.MONDAY, Day.TUESDAY, Day.WEDNESDAY, Day.THURSDAY, Day.FRIDAY),
                    "",
                    metaData = mapOf(SOFT_DELETED to false, SUNRISE_SUNSET to true)
                )
            ),
            RoutineWithState(
                "",
                name = context.resources.getString(R.string.routine_night),
                icon = icon_routine_night,
                deviceWithActions = emptyList(),
                schedule = Schedule(
                    "",
                    "",
                    UTCTime(23, 0, 0),
                    ScheduleFrequencyWeekly(
                        days = setOf(
                            Day.SUNDAY,
                            Day.MONDAY,
                            Day.TUESDAY,
                            Day.WEDNESDAY,
                            Day.THURSDAY,
                            Day.FRIDAY,
                            Day.SATURDAY
                        )
                    ),
                    setOf(
                        Day.SUNDAY,
                        Day.MONDAY,
                        Day.TUESDAY,
                        Day.WEDNESDAY,
                        Day.THURSDAY,
                        Day.FRIDAY,
                        Day.SATURDAY
                    ),
                    "",
                    metaData = mapOf(SOFT_DELETED to false, SUNRISE_SUNSET to true)
                )
            )
        )
    }

    /**
     * Parses an "H:M:S" string into UTCTime; for example, "06:30:00" splits into ["06","30","00"]
     * and gives UTCTime(6, 30, 0). Fewer than three parts throws IndexOutOfBoundsException, and a
     * non-numeric part throws NumberFormatException. Parts after the third are ignored.
     */
    private fun getUTCTime(startTimeEachDay: String):UTCTime {
        val splited = startTimeEachDay.split(":")
        val hour = splited[0].toInt()
        val minute = splited[1].toInt()
        val second = splited[2].toInt()
        return UTCTime(hour, minute, second)
    }

     /**
      * Lists 14 icon identifiers offered when building a custom routine, in display order. It
      * includes icons that no default template uses, such as star, office, cloud, favorite,
      * coffee, entering home and lunch.
      */
     fun getDefaultCustomRoutines(): List<String> {
        return listOf(
            icon_routine_wake_up,
            icon_routine_bed_time,
            icon_routine_star_time,
            icon_routine_home_time,
            icon_routine_office_time,
            icon_routine_cloud_time,
            icon_routine_favorite,
            icon_routine_coffee_time,
            icon_routine_morning,
            icon_routine_leave_home,
            icon_routine_entering_home,
            icon_routine_movie_time,
            icon_routine_lunch_time,
            icon_routine_arrive
        )
    }

    /**
     * Forwards the selection-screen navigation to the router.
     */
    fun gotoRoutineSelection() {
        this.routinesRouter.gotoRoutineSelectionScreen()
    }

     /**
      * Loads all routines into routineListWithState. The stream is subscribed on IO and observed
      * on the main thread, so the LiveData-style value can be set directly in onNext.
      */
     fun allRoutines() {
        this.isLoading.value = true
        this.routineUsecase.getRoutinesWithDevices().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<List<RoutineWithState>> {
                // isLoading is cleared here as soon as the subscription starts, so it is already
                // false before the first list arrives.
                override fun onSubscribe(d: Disposable) {
                    isLoading.value = false
                }

                override fun onNext(t: List<RoutineWithState>) {
                    isLoading.value = false
                    // Every emission is pushed to observers, so a stream that emits again
                    // refreshes the screen again.
                    routineListWithState.value = t
                }

                override fun onError(e: Throwable) {
                    isLoading.value = false
                }

                override fun onComplete() {

                }
            })
    }

    /**
     * Creates a routine from the draft. Success is signalled from onNext with the returned String,
     * so completion(true) runs once per emitted item. If the stream completes without an item,
     * isLoading stays true and completion is never called.
     */
    fun createScene(draftWithState: RoutineDraftWithState, completion:(Boolean) -> Unit) {
        this.isLoading.value = true
        routineUsecase.createRoutine(draftWithState).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<String> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(t: String) {
                isLoading.value = false
                completion(true)

            }

            override fun onError(e: Throwable) {
                isLoading.value = false
                completion(false)
            }

            override fun onComplete() {

            }

        })
    }

    /**
     * Completable variant: success comes from onComplete and failure from onError, so completion
     * runs exactly once per terminal event.
     */
    fun updateScene(draftWithState: RoutineDraftWithState, completion: (Boolean) -> Unit) {
        this.isLoading.value = true
        routineUsecase.updateRoutine(draftWithState).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : CompletableObserver {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onComplete() {
                isLoading.value = false
                completion(true)
            }

            override fun onError(e: Throwable) {
                isLoading.value = false
                completion(false)
            }

        })
    }

    /**
     * Triggers the routine with the given id. Loading and completion follow the same Completable
     * pattern as updateScene.
     */
    fun triggerRoutine(id: String, completion: (Boolean) -> Unit) {
        this.isLoading.value = true
        routineUsecase.triggerRoutine(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : CompletableObserver {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onComplete() {
                isLoading.value = false
                completion(true)
            }

            override fun onError(e: Throwable) {
                isLoading.value = false
                completion(false)
            }

        })
    }

    /**
     * Does not touch isLoading. The emitted Boolean is not inspected, so any item, true or false,
     * reports success; only onError reports failure.
     */
    fun editRoutineName(scene: RoutineWithState, newName: String, completion: (Boolean) -> Unit) {
        routineUsecase.editName(scene, newName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Boolean> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(t: Boolean) {
                completion(true)
            }

            override fun onError(e: Throwable) {
                completion(false)
            }

            override fun onComplete() {

            }

        })
    }

    /**
     * Forwards to the router, passing okButtonText by name because the router takes the callback
     * before it. An empty okButtonText is passed through as is.
     */
    fun pushDialog(title: String, message: String, tag: FTDialog.Companion.DialogConst, okButtonText: String = "", posCallBack: () -> Unit) {
        routinesRouter.pushDialog(title, message, tag, posCallBack, okButtonText = okButtonText)
    }

    /**
     * Deletes by id, using the same Completable loading and callback pattern as updateScene.
     */
    fun deleteRoutine(id: String, completion:(Boolean) -> Unit) {
        this.isLoading.value = true
        routineUsecase.deleteRoutine(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : CompletableObserver {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onComplete() {
                isLoading.value = false
                completion(true)
            }

            override fun onError(e: Throwable) {
                isLoading.value = false
                completion(false)
            }

        })
    }

    /**
     * Removes the devices currently held in the use case's devicesToRemove, so that set must be
     * filled first, through the devicesToRemove setter or filterDevicesToRemove. If it is null,
     * the !! throws NullPointerException before anything subscribes. The set is copied into a
     * mutable list for the call, and isLoading is not changed.
     */
    fun deleteRoutineDevices(routineWithState: RoutineDraftWithState, completion: (Boolean) -> Unit) {
        routineUsecase.deleteResources(routineWithState, devicesToRemove?.toMutableList()!!).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Boolean> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(t: Boolean) {
                completion(true)
            }

            override fun onError(e: Throwable) {
               completion(false)
            }

            override fun onComplete() {

            }

        })
    }

    /**
     * The use case may return null here. The safe calls then skip subscribing, and completion is
     * never invoked.
     */
    fun enableTriggerScene(routineWithState: RoutineWithState, enabled: Boolean, completion: (Boolean) -> Unit) {
        routineUsecase.enableTriggerScene(routineWithState, enabled)?.subscribeOn(Schedulers.io())?.
        observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: Boolean) {
                    completion(true)
                }

                override fun onError(e: Throwable) {
                    completion(false)
                }

                override fun onComplete() {

                }

            })

    }

    /**
     * Pushes a new schedule for the routine. this@FTRoutinesPresenter points at the presenter's
     * isLoading explicitly, which is the same property the bare name reaches in the other
     * observers.
     */
    fun updateScheduleForRoutine(routineWithState: RoutineWithState, schedule: Schedule<ScheduleFrequencyProtocol>, completion: (Boolean) -> Unit) {
        this.isLoading.value = true
        routineUsecase.updateScheduleForRoutine(routineWithState, schedule).subscribeOn(Schedulers.io()).
        observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Boolean> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(t: Boolean) {
                this@FTRoutinesPresenter.isLoading.value = false
                completion(true)
            }

            override fun onError(e: Throwable) {
                this@FTRoutinesPresenter.isLoading.value = false
                completion(false)
            }

            override fun onComplete() {

            }

        })
    }

    /**
     * Does nothing when either argument is null: no loading state, no use case call and no
     * completion callback. Otherwise it follows the Observer pattern of updateScheduleForRoutine.
     */
    fun addResourcesToScene(routineWithState: RoutineWithState?, deviceWithActions: List<AutomationDeviceWithActions>?, completion: (Boolean) -> Unit) {
        if(routineWithState != null && deviceWithActions != null) {
            this.isLoading.value = true
            routineUsecase.addResourcesToScene(routineWithState, deviceWithActions).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: Boolean) {
                    this@FTRoutinesPresenter.isLoading.value = false
                    completion(true)
                }

                override fun onError(e: Throwable) {
                    isLoading.value = false
                    completion(false)
                }

                override fun onComplete() {

                }

            })
        }
    }

    /**
     * Stores the routine as the one being edited, then passes copies of its device actions to the
     * use case, so edits made to the draft replace those copies rather than the routine's own list
     * entries. Any exception from copying or from the use case is logged and swallowed, and
     * currentEditingRoutine stays set either way. Returns the routine's isActive value.
     */
    fun setCurrentRoutine(selectedRoutine: RoutineWithState): Boolean? {
        this.currentEditingRoutine = selectedRoutine
        try {
            selectActionsDevices(selectedRoutine.deviceWithActions.map { it.copy() })
        } catch (ex: Exception) {
            AylaLog.e("currentEditingRoutine", ex.message.toString())
        }
        return selectedRoutine.isActive
    }


    /**
     * Replaces the action devices held in the use case; setCurrentRoutine calls this with copies.
     */
    fun selectActionsDevices(actionsDevices: List<AutomationDeviceWithActions>) {
        routineUsecase.setActionsDevices(actionsDevices)
    }

    /**
     * Adds several devices to the draft at once; selectDraftDevice below adds one.
     */
    fun selectDraftDevices(selectedDevices: List<DeviceWithState>) {
        routineUsecase.addDraftDevices(selectedDevices)
    }

    fun selectDraftDevice(selectedDevice: DeviceWithState) {
        routineUsecase.addDraftDevice(selectedDevice)
    }

    fun removeDraftDevice(selectedDevice: DeviceWithState) {
        routineUsecase.removeDraftDevice(selectedDevice)
    }

    /**
     * Exposes the use case's stream of selected draft devices; the caller chooses the schedulers.
     */
    fun getSelectedDraftDevices(): Observable<LinkedHashSet<DeviceWithState>> {
        return routineUsecase.getSelectedDeviceWithstate()
    }

    /**
     * Has no backing field: reads and writes go straight to the use case. The value is therefore
     * shared with anything else that holds the same use case instance.
     */
    var selectedDevices: LinkedHashSet<DeviceWithState>?
        get() = routineUsecase.getSelectedDevices()
        set(value) = routineUsecase.setSelectedDevices(value)

    /**
     * Stored in the use case, not here. deleteRoutineDevices reads it and requires it to be
     * non-null.
     */
    var devicesToRemove: LinkedHashSet<AutomationDeviceWithActions>?
        get() = routineUsecase.getDevicesToRemove()
        set(value) = routineUsecase.setDevicesToRemove(value)

    /**
     * Clears the draft state held in the use case, such as selected devices and devices to remove.
     */
    fun clearRoutineDraftData() {
        routineUsecase.clearRoutineDraftData()
    }

    /**
     * Returns an empty list in place of a null result from the use case, so callers can iterate
     * the result without a null check.
     */
    fun getDevicesToUpdate(deviceWithActions: List<AutomationDeviceWithActions>?, deviceWithState: List<DeviceWithState>): List<AutomationDeviceWithActions> {
        return routineUsecase.filterDevicesToUpdate(deviceWithActions, deviceWithState) ?: emptyList()
    }

    /**
     * Null when no routine is being edited; for example, a routine with 3 device actions gives 3.
     */
    val preselectedDeviceCount: Int?
        get() = currentEditingRoutine?.deviceWithActions?.size

    /**
     * Narrows the draft's selected devices to those in selectedItems; the filtering rule is
     * applied by the use case.
     */
    fun filterSelectedDevices(selectedItems: LinkedHashSet<DeviceWithState>) {
        routineUsecase.filterSelectedDraftDevices(selectedItems)
    }

    /**
     * Builds the draft's removal set from selectedItems in the use case; deleteRoutineDevices
     * later reads it through devicesToRemove.
     */
    fun filterDevicesToRemove(selectedItems: LinkedHashSet<DeviceWithState>) {
        routineUsecase.filterDraftDevicesToRemove(selectedItems)
    }

    /**
     * Setter half of an overloaded pair; the flag itself is stored in the use case.
     */
    fun isCustomRoutine(value: Boolean) {
        routineUsecase.isCustomRoutine(value)
    }

    /**
     * Getter half of the pair; returns the flag stored in the use case.
     */
    fun isCustomRoutine(): Boolean {
        return routineUsecase.isCustomRoutine()
    }

    /**
     * Shows a text input dialog tagged namechnage; the callback receives the entered text.
     */
    fun changeNameInputDialog(title:String, message:String, dialogCallBack: (inputText: String) -> Unit) {
        routinesRouter.pushInputDialog(title,message, FTInputDialog.Companion.InputDialogConst.namechnage, dialogCallBack)
    }

    /**
     * Shows an alert dialog; the callback receives the user's Boolean choice.
     */
    fun pushAlertDialog(title: String, message: String, dialogCallBack:(Boolean) -> Unit) {
        routinesRouter.pushAlertDialog(title, message, FTAlertDialog.Companion.AlertDialogConst.alert, dialogCallBack)
    }

    /**
     * Routes to the congratulations screen through the router.
     */
    fun goToCongratsPage() {
        routinesRouter.goToCongratsPage()
    }

    fun goToRoutineDeatailScreen() {
        routinesRouter.goToRoutineDeatailScreen()
    }


    fun goToSceneScheduleScreen() {
        routinesRouter.goToSceneScheduleScreen()
    }

    fun goToSceneDaysSelectionScreen() {
        routinesRouter.goToSceneDaysSelectionScreen()
    }

    /**
     * Routes to the configuration screen; like the other goTo methods, it only forwards to the
     * router.
     */
    fun goToConfigurationScreen() {
        routinesRouter.goToConfigurationScreen()
    }

    fun gotoAddCustomRoutineSelectionScreen() {
        routinesRouter.gotoAddCustomRoutineSelectionScreen()
    }

    fun goToDeviceDetailScreen() {
        routinesRouter.goToDeviceDetailScreen()
    }

    /**
     * Delegates to the router's popBackstack, whose name differs only in letter case.
     */
    fun popBackStack() {
        routinesRouter.popBackstack()
    }
}
