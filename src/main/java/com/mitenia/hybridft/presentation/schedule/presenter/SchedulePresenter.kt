/*
 * Drives the schedule and timer screens for either one device or the current light-strip group,
 * and publishes every result through LiveData fields that the views observe. Each request first
 * asks isInGroupControlMode(). In group mode it goes to the group presenter, or for reads to the
 * in-memory selected schedule. Otherwise it goes to the device-schedule use case, keyed by the
 * selected device's DSN. Each use-case request subscribes on the io scheduler and observes on the
 * Android main thread, because the callbacks set LiveData values directly. Responses are mapped by
 * their NetworkResponse branch onto loader flags, requestError and result fields. Router
 * navigation goes together with resetting the selected schedule, timer and actions, and clear()
 * cancels the subscriptions held in compositeDisposable.
 */
package com.mitenia.hybridft.presentation.schedule.presenter

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.mitenia.aylasdk.AylaAPIRequest
import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.AylaSchedule
import com.mitenia.aylasdk.AylaScheduleAction
import com.mitenia.aylasdk.gss.model.AylaCollectionProperty
import com.mitenia.hybridft.core.base.BasePresenter
import com.mitenia.hybridft.core.util.SingleLiveEvent
import com.mitenia.hybridft.presentation.devicelist.presenter.DevicePresenter
import com.mitenia.hybridft.presentation.group.presenter.GroupPresenter
import com.mitenia.hybridft.presentation.schedule.model.ScheduleAction
import com.mitenia.hybridft.presentation.schedule.router.FTScheduleRouter
import com.mitenia.hybridft.presentation.schedule.viewtype.ScheduleItemViewType
import com.mitenia.usecaselib_android.features.authentication.usecase.ValidationResult
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.usecase.LightStripsUseCaseInterface
import com.mitenia.usecaselib_android.features.schedule.domain.model.DeviceScheduleWithState
import com.mitenia.usecaselib_android.features.schedule.domain.usecase.DeviceSchedulesUsecaseInterface
import com.mitenia.usecaselib_android.features.schedule.domain.usecase.ScheduleValidationResult
import com.mitenia.usecaselib_android.features.schedule.domain.usecase.ScheduleValidationUseCase

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Serves both the device path and the group path. The two optional presenters may be null. When
 * groupPresenter is null, the group calls made through it are skipped by the safe calls. When
 * deviceListPresenter is null, the DSN falls back to the last cached value.
 */
class SchedulePresenter(
    private var router: FTScheduleRouter,
    private var schedulesUsecase: DeviceSchedulesUsecaseInterface,
    private var deviceListPresenter: DevicePresenter?,
    private val validationUseCase: ScheduleValidationUseCase,
    private val lightStripsUseCaseInterface: LightStripsUseCaseInterface,
    private var groupPresenter: GroupPresenter?
) : BasePresenter() {

    /**
     * Copies the device presenter's selected DSN into selectedDeviceDSN each time that presenter
     * is present. The cached field therefore only decides the result when deviceListPresenter is
     * null, and then the last value read, or the field's initial value, is returned.
     */
    fun getDeviceDsnNumber(): String {
        deviceListPresenter?.let { devicePresenter -> selectedDeviceDSN = devicePresenter.selectedDeviceDSN }
        return selectedDeviceDSN
    }

    /**
     * The title comes from the mode current at call time. It is the group's name, where a null
     * presenter or null name gives an empty title through orEmpty(), or otherwise the device name
     * from getDeviceName().
     */
    fun getSchedulesScreenTitle(): String {
        if(isInGroupControlMode()){
            return groupPresenter?.getCurrentGroupName().orEmpty()
        }
        else{
            return getDeviceName()
        }
    }

    /**
     * Starts from the DSN and swaps in a light strip's own name only when the device list holds an
     * entry whose id equals that DSN and whose type is lightstrip. A missing entry, an empty or
     * null list, another device type, or any exception leaves the DSN itself as the returned name.
     */
    fun getDeviceName():String{
        var deviceName = getDeviceDsnNumber()
        try{
            deviceListPresenter?.let {
                    data ->
                if(data.deviceListWithState.value?.isNotEmpty() == true){
                    var lightstripsDevice = data.deviceListWithState.value!!.find { it.id == deviceName  }
                    // Elvis binds tighter than ==, so this reads as (deviceType ?: null) ==
                    // lightstrip. When no entry matches, null is compared with lightstrip, the
                    // test is false, and the name stays the DSN.
                    if(lightstripsDevice?.deviceType ?: null == DeviceType.lightstrip){
                        // The cast expects light-strip entries to be LightStripWithState. If one
                        // is not, the exception is caught below and the DSN is returned unchanged.
                        deviceName = (lightstripsDevice as LightStripWithState).toLightstrip().name
                    }
                }
            }
        }
        catch (ex:Exception){}

        return deviceName
    }

    /**
     * Rows for the schedule list. createScheduleViewList rebuilds it as a whole and clear()
     * empties it. In group mode its size is also what getAvailableScheduleCountRequest checks
     * against the five-schedule limit.
     */
    var scheduleList = MutableLiveData<List<ScheduleItemViewType>>()
    /**
     * Outcome of the last device enable or disable call. It holds -1 before any result, 0 after a
     * Success response, and 1 after an Error response or a stream error. The group path does not
     * touch it.
     */
    var isEnalbe = MutableLiveData(-1)
    /**
     * Whether another schedule may be added. Device mode sets it from the remaining-slot count
     * returned by the use case. Group mode sets it from the number of rows in scheduleList.
     */
    var isAvailable = MutableLiveData(true)
    /**
     * Set true after a successful delete on both the device and the group path. Nothing in this
     * presenter sets it back to false.
     */
    var isScheduleDeleted = MutableLiveData(false)
    var isScheduleCreated = MutableLiveData(false)
    /**
     * Set true when a device timer is created or a group timer is triggered successfully, so one
     * observer can react to either path.
     */
    var isTimerCreated = MutableLiveData(false)
    /**
     * Actions of the schedule being edited. Navigation replaces this with a new MutableLiveData,
     * so observers attached to an earlier instance receive nothing further and must observe the
     * current field.
     */
    var aylaScheduleActions = MutableLiveData<List<ScheduleAction>>()
    /**
     * Schedule chosen for editing, or null for a new one. gotoEditScreen sets it,
     * addNewScheduleScreen and popBackStack clear it, and fetchActionsRequest reads it in group
     * mode.
     */
    var selectedScheduleWithState: DeviceScheduleWithState? = null
    /**
     * Device timer loaded by fetchTimerObserver. popBackStack replaces it with a fresh empty
     * instance.
     */
    var selectedTimer = MutableLiveData<DeviceScheduleWithState>()
    /**
     * Latest value from the group countdown stream, written once per emission by
     * fetchCountdownTimerForGroup.
     */
    var groupCountDownTimer = MutableLiveData<Long>()
    /**
     * Last DSN read from the device presenter, kept so the DSN is still available when that
     * presenter is null.
     */
    private var selectedDeviceDSN: String = ""
    private val TAG = SchedulePresenter::class.simpleName

    /**
     *  get schedule by Device ID
     */
    fun fetchScheduleRequest() {
        Log.d(TAG ," getSchedulesForCurrentGroup : fetchScheduleRequest")
        // Both branches pass their results to fetchScheduleObserver, so the list loader and
        // scheduleList behave the same whether rows come from the group or the device.
        if(isInGroupControlMode()){
            groupPresenter?.getSchedulesForCurrentGroup()?.subscribeOn(AndroidSchedulers.mainThread())
                ?.subscribeOn(Schedulers.io())
                ?.subscribe(fetchScheduleObserver())
        }
        else {
            // The device path is keyed by the DSN read at call time, so a change of selected
            // device takes effect on the next fetch.
            schedulesUsecase.fetchSchedules(getDeviceDsnNumber())
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(fetchScheduleObserver())
        }
    }

    /**
     * Loader for single create, edit and delete operations. Device observers set it true on
     * Loading and false on Success, Error and stream error. Group calls set it true before
     * starting and false in both callbacks.
     */
    val showScheduleLoader = SingleLiveEvent<Boolean>()
    /**
     * Loader for the list fetch, raised when fetchScheduleObserver is built and lowered on the
     * first emission or on error.
     */
    val showScheduleListLoader = SingleLiveEvent<Boolean>()
    /**
     * Only fetchScheduleObserver and the group countdown observer add their subscriptions here, so
     * clear() cancels just those two kinds of stream.
     */
    private val compositeDisposable= CompositeDisposable()

    fun fetchScheduleObserver(): Observer<List<DeviceScheduleWithState>> {
        // The loader is raised when the observer is built, which happens before subscribe, so it
        // shows for the whole request. Only onNext and onError lower it.
        showScheduleListLoader.value = true
        return object
            : Observer<List<DeviceScheduleWithState>> {
            override fun onSubscribe(d: Disposable) {
                Log.d(TAG, " validation onSubscribe : " + d.isDisposed)
                // Registering the subscription lets clear() cancel an in-flight list fetch when
                // the screen is torn down.
                compositeDisposable.add(d)
            }

            override fun onNext(values: List<DeviceScheduleWithState>) {

                /**
                 * Loading data
                 */

                Log.d(TAG, "validation onNext : value : $values")
                // Each emission replaces all rows, so a source that emits several times refreshes
                // the list each time.
                createScheduleViewList(values)
                showScheduleListLoader.value = false

            }

            override fun onError(e: Throwable) {

                /**
                 * Check Error
                 */

                showScheduleListLoader.value = false
                Log.d(TAG, "validation onError : " + e.message)
            }

            override fun onComplete() {
                Log.d(TAG, "fetch onComplete")
            }
        }
    }

    private fun createScheduleViewList(aylaSchedules: List<DeviceScheduleWithState>) {
        val items = mutableListOf<ScheduleItemViewType>()

        for (schedule in aylaSchedules) {
            // Entries named exactly "sched20" are left out of the rows. For example, three
            // schedules with one so named give two rows, and an empty input posts an empty list
            // rather than leaving the old rows.
            if(schedule.name!="sched20") {
                items.add(
                    ScheduleItemViewType(schedule)
                )
            }
        }
        scheduleList.value = items
    }

    fun getAvailableScheduleRequest(deviceID: String) {
        // Results go to fetchAvailableScheduleObserver, which only moves the loader and reports
        // errors. The schedules themselves are not stored in any field.
        schedulesUsecase.getAvailableSchedules(deviceID)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(fetchAvailableScheduleObserver())
    }

    private fun fetchAvailableScheduleObserver(): Observer<NetworkResponse<List<AylaSchedule>>> {
        // isLoading is raised when the observer is built. A Success or Error response lowers it,
        // and a Loading response leaves it raised.
        isLoading().value = true
        return object : Observer<NetworkResponse<List<AylaSchedule>>> {
            override fun onSubscribe(d: Disposable) {
                Log.d(TAG, " validation onSubscribe : " + d.isDisposed)
            }

            override fun onNext(value: NetworkResponse<List<AylaSchedule>>) {
                /**
                 * Loading indicator, Error and Success Cases are handling the views
                 */

                Log.d(TAG, "validation onNext : value : " + value)

                if (value is NetworkResponse.Loading) { } else if (value is NetworkResponse.Success) {
                    isLoading().value = false

                } else if (value is NetworkResponse.Error<*>) {
                    try {
                        // The loader is lowered before the cast. If data is null or not a
                        // ValidationResult, the cast throws, the loader still ends lowered, and
                        // the exception's message is shown instead.
                        isLoading().value = false
                        requestError.value = (value.data as ValidationResult).errorMessage
                    } catch (ex: Exception) {
                        requestError.value = ex.message
                    }
                }

            }

            override fun onError(e: Throwable) {

                /**
                 * Check Error
                 */
                Log.d(TAG, "validation onError : " + e.message)
            }

            override fun onComplete() {
                Log.d(TAG, "fetch onComplete")
            }
        }
    }

    /**
     *  check whether more schedules can be added
     */

    fun getAvailableScheduleCountRequest(deviceID: String) {

        // Group mode counts the displayed rows, with "sched20" already filtered out, against a
        // limit of five. 5 or 6 rows give false and 4 gives true. If scheduleList has no value
        // yet, isAvailable keeps whatever it held before.
        if(isInGroupControlMode()){
            scheduleList.value?.let {
                if(it.size >= 5){
                    isAvailable.value = false
                }
                else{
                    isAvailable.value = true
                }
            }
        }
        else{
            // Device mode asks the use case how many schedule slots remain for the selected DSN.
            // The observer below turns that count into isAvailable.
            getDeviceDsnNumber()?.let {
                schedulesUsecase.fetchAvailableSchedulesCount(it)
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(fetchAvailableScheduleCountObserver())
            }
        }
    }

    fun fetchAvailableScheduleCountObserver(): Observer<NetworkResponse<Int>> {
        // Raised when the observer is built. It is lowered by a Success response, an Error
        // response or a stream error.
        isLoading().value = true
        return object : Observer<NetworkResponse<Int>> {
            override fun onSubscribe(d: Disposable) {
                Log.d(TAG, " validation onSubscribe : " + d.isDisposed)
            }

            override fun onNext(values: NetworkResponse<Int>) {
                /**
                 * Loading indicator, Error and Success Cases are handling the views
                 */

                Log.d(TAG, "validation onNext : value : " + values)

                if (values is NetworkResponse.Loading) { } else if (values is NetworkResponse.Success) {
                    isLoading().value = false
                    // Success is expected to carry a count, and data is asserted non-null. A count
                    // below one means no slot is left: 0 gives false, while 1 or more gives true.
                    if (values.data!! < 1) {
                        isAvailable.value = false
                    } else {
                        isAvailable.value = true
                    }

                } else if (values is NetworkResponse.Error<*>) {
                    try {
                        isLoading().value = false
                        requestError.value = (values.data as ValidationResult).errorMessage
                    } catch (ex: Exception) {
                        requestError.value = ex.message
                    }

                }

            }

            override fun onError(e: Throwable) {

                /**
                 * Check Error
                 */
                Log.d(TAG, "validation onError : " + e.message)
                // A stream failure lowers the loader and shows the throwable's message, the same
                // way an Error response does.
                isLoading().value = false
                requestError.value = e.message
            }

            override fun onComplete() {
                Log.d(TAG, "fetch onComplete")
            }
        }
    }

    /**
     *  enableSchedule
     */

    fun enableScheduleRequest(schedule: DeviceScheduleWithState, deviceID: String) {
        if(isInGroupControlMode()){
            // In group mode the active flag is changed on the passed schedule object itself. The
            // whole schedule is then re-saved through editGroupSchedule with goBackOnSuccess and
            // fetchGroups both false, so the list screen stays open. deviceID is only read on the
            // device path.
            schedule.setActive(true)
            editGroupSchedule(schedule,false,false)
        }
        else{
            schedulesUsecase.enable(schedule, deviceID)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(enableScheduleObserver())
        }
    }

    /**
     *  disableSchedule
     */

    fun disableScheduleRequest(schedule: DeviceScheduleWithState, deviceID: String) {
        if(isInGroupControlMode()){
            // Mirrors the enable case. The flag on the caller's object is switched off before the
            // group save, so a failed save leaves that object already changed.
            schedule.setActive(false)
            editGroupSchedule(schedule,false,false)
        }
        else {
            schedulesUsecase.disable(schedule, deviceID)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(disableScheduleObserver())
        }
    }

    fun enableScheduleObserver(): Observer<NetworkResponse<AylaSchedule>> {
        // Both enable and disable report through isEnalbe, so a view can handle either toggle with
        // one observer. A toggle that succeeds always yields 0, and one that fails always yields
        // 1.
        isLoading().value = true
        return object : Observer<NetworkResponse<AylaSchedule>> {
            override fun onSubscribe(d: Disposable) {
                Log.d(TAG, " validation onSubscribe : " + d.isDisposed)
            }

            override fun onNext(value: NetworkResponse<AylaSchedule>) {
                /**
                 * Loading indicator, Error and Success Cases are handling the views
                 */

                Log.d(TAG, "validation onNext : value : " + value)

                if (value is NetworkResponse.Loading) { } else if (value is NetworkResponse.Success) {
                    isLoading().value = false
                    isEnalbe.value = 0

                } else if (value is NetworkResponse.Error<*>) {
                    // Set before the cast, so failure is reported even when the error data cannot
                    // be read as a ValidationResult.
                    isEnalbe.value = 1
                    try {
                        isLoading().value = false
                        requestError.value = (value.data as ValidationResult).errorMessage
                    } catch (ex: Exception) {
                        requestError.value = ex.message
                    }

                }

            }

            override fun onError(e: Throwable) {

                /**
                 * Check Error
                 */
                Log.d(TAG, "validation onError : " + e.message)
                isLoading().value = false
                isEnalbe.value = 1
                requestError.value = e.message
            }

            override fun onComplete() {
                Log.d(TAG, "fetch onComplete")
            }
        }
    }

    fun disableScheduleObserver(): Observer<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
        // Uses the same 0 and 1 encoding on isEnalbe as enableScheduleObserver. Only the response
        // type differs, because disable returns an empty response instead of the schedule.
        isLoading().value = true
        return object : Observer<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
            override fun onSubscribe(d: Disposable) {
                Log.d(TAG, " validation onSubscribe : " + d.isDisposed)
            }

            override fun onNext(value: NetworkResponse<AylaAPIRequest.EmptyResponse>) {
                /**
                 * Loading indicator, Error and Success Cases are handling the views
                 */

                Log.d(TAG, "validation onNext : value : " + value)

                if (value is NetworkResponse.Loading) { } else if (value is NetworkResponse.Success) {
                    isLoading().value = false
                    isEnalbe.value = 0

                } else if (value is NetworkResponse.Error<*>) {
                    isEnalbe.value = 1
                try {
                    isLoading().value = false
                    requestError.value = (value.data as ValidationResult).errorMessage
                } catch (ex: Exception) {
                    requestError.value = ex.message
                }

            }

            }

            override fun onError(e: Throwable) {

                /**
                 * Check Error
                 */
                Log.d(TAG, "validation onError : " + e.message)
                isLoading().value = false
                isEnalbe.value = 1
                requestError.value = e.message
            }

            override fun onComplete() {
                Log.d(TAG, "fetch onComplete")
            }
        }
    }

    fun deleteSchedule(scheduleWithState: DeviceScheduleWithState){
        // Group schedules are removed by their id. Device schedules are removed by their name
        // together with the DSN, with the name going into the use case's scheduleID parameter.
        if(isInGroupControlMode()){
            deleteGroupSchedule(scheduleWithState.id)
        }
        else{
            deleteScheduleRequest(scheduleWithState.name,getDeviceDsnNumber())
        }
    }

    /**
     *  delete Particular Schedule
     */

    fun deleteScheduleRequest(scheduleID: String, deviceID: String) {
        // The observer receives deviceID so that a successful delete can refresh the slot count
        // for the same device.
        schedulesUsecase.delete(scheduleID, deviceID).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(deleteScheduleObserver(deviceID))
    }

    fun deleteScheduleObserver(deviceID: String): Observer<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
        return object : Observer<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
            override fun onSubscribe(d: Disposable) {
                Log.d(TAG, " validation onSubscribe : " + d.isDisposed)
            }

            override fun onNext(value: NetworkResponse<AylaAPIRequest.EmptyResponse>) {
                /**
                 * Loading indicator, Error and Success Cases are handling the views
                 */

                Log.d(TAG, "validation onNext : value : $value")

                // Loading shows the operation loader. Success first starts a refresh of the list
                // and the slot count through fetchUpdatedSchedule, then hides the loader and
                // raises isScheduleDeleted. Error hides the loader and shows a message.
                if (value is NetworkResponse.Loading) {
                    showScheduleLoader.value = true
                } else if (value is NetworkResponse.Success) {
                    fetchUpdatedSchedule(deviceID)
                    showScheduleLoader.value = false
                    isScheduleDeleted.value = true
                } else if (value is NetworkResponse.Error<*>) {
                    try {
                        showScheduleLoader.value = false
                        requestError.value = (value.data as ValidationResult).errorMessage
                    } catch (ex: Exception) {
                        requestError.value = ex.message
                    }

                }

            }

            override fun onError(e: Throwable) {
                // A stream failure only hides the loader. Unlike an Error response, it does not
                // set requestError.
                showScheduleLoader.value = false
                /**
                 * Check Error
                 */
                Log.d(TAG, "validation onError : " + e.message)
            }

            override fun onComplete() {
                Log.d(TAG, "fetch onComplete")
            }
        }
    }

    /**
     *  Query all Schedule
     */

    fun queryScheduleRequest() {
        // The query is not scoped to a device. Its observer stores no schedules and only reports
        // Error responses through requestError.
        schedulesUsecase.queryDeviceSchedules().observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(queryScheduleObserver())
    }

    fun queryScheduleObserver(): Observer<NetworkResponse<List<AylaSchedule>>> {
        return object : Observer<NetworkResponse<List<AylaSchedule>>> {
            override fun onSubscribe(d: Disposable) {
                Log.d(TAG, " validation onSubscribe : " + d.isDisposed)
            }

            override fun onNext(value: NetworkResponse<List<AylaSchedule>>) {
                /**
                 * Loading indicator, Error and Success Cases are handling the views
                 */

                Log.d(TAG, "validation onNext : value : " + value)

                if (value is NetworkResponse.Loading) {} else if (value is NetworkResponse.Success) {

                } else if (value is NetworkResponse.Error<*>) {
                    try {
                        isLoading().value = false
                        requestError.value = (value.data as ValidationResult).errorMessage
                    } catch (ex: Exception) {
                        requestError.value = ex.message
                    }

                }

            }

            override fun onError(e: Throwable) {

                /**
                 * Check Error
                 */
                Log.d(TAG, "validation onError : " + e.message)
            }

            override fun onComplete() {
                Log.d(TAG, "fetch onComplete")
            }
        }
    }

    /**
     *   create a schedule
     */
    fun createScheduleRequest(
        name: String,
        deviceId: String,
        schedule: DeviceScheduleWithState,
        action: AylaScheduleAction
    ) {
        if(isInGroupControlMode()){
            // In group mode only the schedule object is used, and the name and action arguments
            // matter only on the device path. Group success goes back through createGroupSchedule
            // instead of createScheduleObserver.
            createGroupSchedule(schedule)
        }
        else{
            // The observer gets deviceId so the post-create refresh targets the same device.
            schedulesUsecase.create(name, deviceId, schedule, action).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(createScheduleObserver(deviceId))
        }
    }

    /**
     * Validate schedule before schedule creation
     */
    fun scheduleValidation(name: String,
                           deviceId: String,
                           schedule: DeviceScheduleWithState,
                           action: AylaScheduleAction){
        // Validation runs before any write. The group flag lets the use case apply the rules for
        // the current mode. Only a Success response goes on to create or edit, and the chosen
        // method checks the mode again itself.
        validationUseCase.scheduleValidation(schedule,isInGroupControlMode())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(createScheduleValidationObserver(name,deviceId,schedule,action))

    }

    private fun createScheduleValidationObserver(name: String, deviceId: String,
                                                 schedule: DeviceScheduleWithState,
                                                 action: AylaScheduleAction) : Observer<NetworkResponse<ScheduleValidationResult>> {

        return object : Observer<NetworkResponse<ScheduleValidationResult>> {
            override fun onComplete() {}

            override fun onSubscribe(d: Disposable) {}

            override fun onError(e: Throwable) {
                AylaLog.e(TAG, "Error in create Schedule " +e.message)
            }

            override fun onNext(value:  NetworkResponse<ScheduleValidationResult>) {
                if (value is NetworkResponse.Loading) {
                    Log.d(TAG, "fetch createScheduleValidationObserver Loading")
                } else if (value is NetworkResponse.Success) {
                    Log.d(TAG, "fetch createScheduleValidationObserver Success")
                    // A non-empty name is treated as an existing schedule's identifier and goes to
                    // editScheduleRequest. Otherwise a new schedule is created. The same name is
                    // also the identifier that deleteSchedule passes on the device path.
                    if (name!="") {
                        editScheduleRequest(name, deviceId, schedule, action)
                    } else {
                        createScheduleRequest(name, deviceId, schedule, action)
                    }

                } else if (value is NetworkResponse.Error<*>) {
                    Log.d(TAG, "fetch createScheduleValidationObserver Error")
                    try {
                        // Error data is read here as ScheduleValidationResult, while the other
                        // observers read ValidationResult. If the cast fails, the exception's
                        // message is shown instead.
                        isLoading().value = false
                        requestError.value = (value.data as ScheduleValidationResult).errorMessage
                    } catch (ex: Exception) {
                        requestError.value = ex.message
                    }
                }
            }
        }
    }

    fun createScheduleObserver(deviceId: String): Observer<NetworkResponse<AylaSchedule>> {
        return object : Observer<NetworkResponse<AylaSchedule>> {
            override fun onSubscribe(d: Disposable) {
                Log.d(TAG, " validation createScheduleObserver onSubscribe : " + d.isDisposed)
            }

            override fun onNext(value: NetworkResponse<AylaSchedule>) {
                /**
                 * Loading indicator, Error and Success Cases are handling the views
                 */

                Log.d(TAG, "validation createScheduleObserver onNext : value : " + value)

                // Success refreshes the list and the slot count, hides the loader, and pops the
                // screen. Popping also clears the selected schedule, timer and actions, so the
                // next add screen starts empty.
                if (value is NetworkResponse.Loading) {
                    showScheduleLoader.value = true
                } else if (value is NetworkResponse.Success) {
                    fetchUpdatedSchedule(deviceId)
                    showScheduleLoader.value = false
                    popBackStack()
                } else if (value is NetworkResponse.Error<*>) {
                    try {
                        showScheduleLoader.value = false
                        requestError.value = (value.data as ValidationResult).errorMessage
                    } catch (ex: Exception) {
                        requestError.value = ex.message
                    }

                }

            }

            override fun onError(e: Throwable) {
                // A stream failure only hides the loader and logs. It sets no requestError.
                showScheduleLoader.value = false
                /**
                 * Check Error
                 */
                Log.d(TAG, "validation createScheduleObserver onError : " + e.message)
            }

            override fun onComplete() {
                Log.d(TAG, "fetch createScheduleObserver onComplete")
            }
        }
    }

    /**
     *   edit a particular schedule
     */
    fun editScheduleRequest(
        scheduleId: String,
        deviceId: String,
        schedule: DeviceScheduleWithState,
        action: AylaScheduleAction
    ) {
        if(isInGroupControlMode()){
            // In group mode editGroupSchedule runs with its defaults, so it fetches groups and
            // goes back on success. Enable and disable instead pass false for both.
            editGroupSchedule(schedule)
        }
        else {
            // scheduleId here is the value the validation observer passes as name.
            schedulesUsecase.editSchedule(scheduleId, deviceId, schedule, action)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(editScheduleObserver(deviceId))
        }
    }

    fun editScheduleObserver(deviceId: String): Observer<NetworkResponse<AylaSchedule>> {
        return object : Observer<NetworkResponse<AylaSchedule>> {
            override fun onSubscribe(d: Disposable) {
                Log.d(TAG, " validation onSubscribe : " + d.isDisposed)
            }

            override fun onNext(value: NetworkResponse<AylaSchedule>) {
                /**
                 * Loading indicator, Error and Success Cases are handling the views
                 */

                Log.d(TAG, "validation onNext : value : " + value)

                if (value is NetworkResponse.Loading) {
                    showScheduleLoader.value = true
                } else if (value is NetworkResponse.Success) {
                    // Same order as create: start the refresh, hide the loader, then pop the
                    // screen and reset the selection state.
                    fetchUpdatedSchedule(deviceId)
                    showScheduleLoader.value = false
                    popBackStack()
                } else if (value is NetworkResponse.Error<*>) {
                    try {
                        showScheduleLoader.value = false
                        requestError.value = (value.data as ValidationResult).errorMessage
                    } catch (ex: Exception) {
                        requestError.value = ex.message
                    }

                }

            }

            override fun onError(e: Throwable) {
                showScheduleLoader.value = false
                AylaLog.e(TAG, "Error in edit Schedule " +e.message)
            }

            override fun onComplete() {
                Log.d(TAG, "fetch onComplete")
            }

        }
    }

    fun createGroupSchedule(schedule: DeviceScheduleWithState) {
        // The loader is raised before the call. On success, the group-mode slot check reruns
        // against the current scheduleList, the loader drops and the screen is popped. On failure,
        // the loader drops and the message goes to requestError.
        showScheduleLoader.value = true
        groupPresenter?.createSchedule(schedule)?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                {
                    getAvailableScheduleCountRequest("")
                    showScheduleLoader.value = false
                    popBackStack()
                },
                {
                    showScheduleLoader.value = false
                    AylaLog.e(TAG, "Error in edit Schedule " + it.message)
                    requestError.value = it.message
                }
            )
    }

    /**
     * goBackOnSuccess controls whether the screen is popped after a save. fetchGroups is passed
     * through to the group presenter. Both default to true for a normal edit, while the enable and
     * disable toggles pass false for each.
     */
    fun editGroupSchedule(schedule: DeviceScheduleWithState,goBackOnSuccess:Boolean=true,fetchGroups:Boolean=true) {
        showScheduleLoader.value = true
        groupPresenter?.editSchedule(schedule,fetchGroups)?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                {
                    getAvailableScheduleCountRequest("")
                    showScheduleLoader.value = false
                    if (goBackOnSuccess) {
                        popBackStack()
                    }
                },
                {
                    showScheduleLoader.value = false
                    AylaLog.e(TAG, "Error in edit Schedule " + it.message)
                    requestError.value = it.message
                }
            )
    }

    fun deleteGroupSchedule(scheduleId: String) {
        // Unlike create and edit, a successful delete does not pop the screen. It raises
        // isScheduleDeleted, which matches the device delete path.
        showScheduleLoader.value = true
        groupPresenter?.deleteGroupSchedule(scheduleId)?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                {
                    getAvailableScheduleCountRequest("")
                    showScheduleLoader.value = false
                    isScheduleDeleted.value = true
                },
                {
                    showScheduleLoader.value = false
                    AylaLog.e(TAG, "Error in deleting Schedule " + it.message)
                    requestError.value = it.message
                }
            )
    }

    /**
     *   add an action to a schedule
     */



    fun addScheduleActionRequest(
        scheduleId: String,
        deviceId: String,
        action: AylaScheduleAction
    ) {
        // Results go to addScheduleActionObserver. That observer stores nothing on success and
        // only reports Error responses.
        schedulesUsecase.addAction(scheduleId, deviceId, action).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).subscribe(addScheduleActionObserver())
    }

    fun addScheduleActionObserver(): Observer<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
        return object : Observer<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
            override fun onSubscribe(d: Disposable) {
                Log.d(TAG, " addScheduleAction onSubscribe : " + d.isDisposed)
            }

            override fun onNext(value: NetworkResponse<AylaAPIRequest.EmptyResponse>) {
                /**
                 * Loading indicator, Error and Success Cases are handling the views
                 */

                Log.d(TAG, "addScheduleAction onNext : value : " + value)

                if (value is NetworkResponse.Loading) { } else if (value is NetworkResponse.Success) { } else if (value is NetworkResponse.Error<*>) {
                    try {
                        isLoading().value = false
                        requestError.value = (value.data as ValidationResult).errorMessage
                    } catch (ex: Exception) {
                        requestError.value = ex.message
                    }

                }

            }

            override fun onError(e: Throwable) {

                /**
                 * Check Error
                 */
                Log.d(TAG, "addScheduleAction onError : " + e.message)
            }

            override fun onComplete() {
                Log.d(TAG, "addScheduleAction fetch onComplete")
            }
        }
    }



    /**
     *   fetch a particular action
     */

    fun fetchActionsRequest(
        scheduleId: String,
        deviceId: String
    ) {
        if(isInGroupControlMode()){

            // Group schedules already carry their actions as properties, so they are mapped from
            // selectedScheduleWithState without any request. With no selected schedule, or with
            // null properties, the current actions are left unchanged.
            selectedScheduleWithState?.let {
                val  propertyList = it.properties
                if(propertyList!=null) {
                    aylaScheduleActions.value = propertyList.map {
                        ScheduleAction(
                            it.propertyName,
                            it.propertyValue,
                            it.baseType
                        )
                    }
                }
            }
        }
        else {
            // The device path keys the request by getDeviceDsnNumber() and not by the deviceId
            // argument, so the result always follows the presenter's selected device.
            schedulesUsecase.fetchActions(scheduleId, getDeviceDsnNumber()).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(fetchActionsObserver())
        }
    }

    fun fetchGroupTimerAction() {
        // Reads the group timer's actions without a request. A null result leaves
        // aylaScheduleActions as it was, and a list is mapped in order into ScheduleAction values.
        groupPresenter?.getGroupTimerActions()?.let {
            aylaScheduleActions.value = it.map {
                ScheduleAction(it.propertyName, it.propertyValue, it.baseType)
            }
        }
    }

    fun fetchActionsObserver(): Observer<NetworkResponse<List<AylaScheduleAction>>> {
        // Raised when the observer is built. It is lowered by Success, by Error, and by a stream
        // error.
        isLoading().value = true
        return object : Observer<NetworkResponse<List<AylaScheduleAction>>> {
            override fun onSubscribe(d: Disposable) {
                Log.d(TAG, " addScheduleAction onSubscribe : " + d.isDisposed)
            }

            override fun onNext(value: NetworkResponse<List<AylaScheduleAction>>) {
                /**
                 * Loading indicator, Error and Success Cases are handling the views
                 */

                Log.d(TAG, "addScheduleAction onNext : value : " + value)

                if (value is NetworkResponse.Loading) { } else if (value is NetworkResponse.Success) {
                    isLoading().value = false
                    // Each AylaScheduleAction becomes a ScheduleAction built from its name, value
                    // and type, and the order is kept. For example, two actions give a two-element
                    // list in the same order.
                    aylaScheduleActions.value = (value.data as List<AylaScheduleAction>).map { ScheduleAction(it.name, it.value, it.type) }
                } else if (value is NetworkResponse.Error<*>) {
                    try {
                        isLoading().value = false
                        requestError.value = (value.data as ValidationResult).errorMessage
                    } catch (ex: Exception) {
                        requestError.value = ex.message
                    }

                }

            }

            override fun onError(e: Throwable) {
                AylaLog.e(TAG, "Error in Fetch ScheduleAction " +e.message)
                isLoading().value = false
                requestError.value = e.message
            }

            override fun onComplete() {
                Log.d(TAG, "addScheduleAction fetch onComplete")
            }
        }
    }
    /**
     *   edit a particular action
     */

    fun editScheduleActionRequest(
        scheduleId: String,
        deviceId: String,
        action: AylaScheduleAction
    ) {
        schedulesUsecase.editAction(scheduleId, deviceId, action).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).subscribe(editScheduleActionObserver())
    }

    fun editScheduleActionObserver(): Observer<NetworkResponse<AylaSchedule>> {
        // Raised when the observer is built. It is lowered only by a Success or Error response,
        // not by a stream error.
        isLoading().value = true
        return object : Observer<NetworkResponse<AylaSchedule>> {
            override fun onSubscribe(d: Disposable) {
                Log.d(TAG, " editScheduleAction onSubscribe : " + d.isDisposed)
            }

            override fun onNext(value: NetworkResponse<AylaSchedule>) {
                /**
                 * Loading indicator, Error and Success Cases are handling the views
                 */

                Log.d(TAG, "editScheduleAction onNext : value : " + value)

                if (value is NetworkResponse.Loading) {} else if (value is NetworkResponse.Success) {
                    isLoading().value = false
                } else if (value is NetworkResponse.Error<*>) {
                    try {
                        isLoading().value = false
                        requestError.value = (value.data as ValidationResult).errorMessage
                    } catch (ex: Exception) {
                        requestError.value = ex.message
                    }

                }

            }

            override fun onError(e: Throwable) {

                /**
                 * Check Error
                 */
                Log.d(TAG, "editScheduleAction onError : " + e.message)
            }

            override fun onComplete() {
                Log.d(TAG, "editScheduleAction fetch onComplete")
            }
        }
    }

    /**
     *   remove a particular action
     */

    fun removeScheduleActionRequest(
        scheduleId: String,
        deviceId: String,
        action: AylaScheduleAction
    ) {
        schedulesUsecase.removeAction(scheduleId, deviceId, action)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(removeScheduleActionObserver())
    }

    fun removeScheduleActionObserver(): Observer<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
        // Follows the same loader handling as editScheduleActionObserver: lowered on Success or
        // Error responses, while a stream error is only logged.
        isLoading().value = true
        return object : Observer<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
            override fun onSubscribe(d: Disposable) {
                Log.d(TAG, " removeScheduleAction onSubscribe : " + d.isDisposed)
            }

            override fun onNext(value: NetworkResponse<AylaAPIRequest.EmptyResponse>) {
                /**
                 * Loading indicator, Error and Success Cases are handling the views
                 */

                Log.d(TAG, "removeScheduleAction onNext : value : " + value)

                if (value is NetworkResponse.Loading) {
                } else if (value is NetworkResponse.Success) {
                    isLoading().value = false
                } else if (value is NetworkResponse.Error<*>) {
                    try {
                        isLoading().value = false
                        requestError.value = (value.data as ValidationResult).errorMessage
                    } catch (ex: Exception) {
                        requestError.value = ex.message
                    }

                }

            }

            override fun onError(e: Throwable) {

                /**
                 * Check Error
                 */
                Log.d(TAG, "removeScheduleAction onError : " + e.message)
            }

            override fun onComplete() {
                Log.d(TAG, "removeScheduleAction fetch onComplete")
            }
        }
    }


    /**
     *  fetch timer
     */
    fun fetchTimerRequest(deviceId: String) {
        // Loads the device timer. On success the timer is published through selectedTimer.
        schedulesUsecase.fetchTimer(deviceId).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(fetchTimerObserver())
    }

    fun fetchTimerObserver(): Observer<NetworkResponse<DeviceScheduleWithState>> {
        isLoading().value = true
        return object : Observer<NetworkResponse<DeviceScheduleWithState>> {
            override fun onSubscribe(d: Disposable) {
                Log.d(TAG, " fetchTimer onSubscribe : " + d.isDisposed)
            }

            override fun onNext(value: NetworkResponse<DeviceScheduleWithState>) {
                /**
                 * Loading indicator, Error and Success Cases are handling the views
                 */

                Log.d(TAG, "fetchTimer onNext : value : " + value)

                if (value is NetworkResponse.Loading) {
                } else if (value is NetworkResponse.Success) {
                    isLoading().value = false
                    // The timer is published only on Success. A later popBackStack replaces
                    // selectedTimer with a fresh instance, so any observer must be attached to the
                    // current field.
                    selectedTimer.value = value.data as DeviceScheduleWithState
                } else if (value is NetworkResponse.Error<*>) {
                    try {
                        isLoading().value = false
                        requestError.value = (value.data as ValidationResult).errorMessage
                    } catch (ex: Exception) {
                        requestError.value = ex.message
                    }

                }

            }

            override fun onError(e: Throwable) {

                /**
                 * Check Error
                 */
                Log.d(TAG, "fetchTimer onError : " + e.message)
                isLoading().value = false
                requestError.value = e.message
            }

            override fun onComplete() {
                Log.d(TAG, "fetchTimer fetch onComplete")
            }
        }
    }

    /**
     *   createTimer
     */
    fun createTimerRequest(
        name: String,
        deviceId: String, schedule: DeviceScheduleWithState, action: AylaScheduleAction) {
        // Creates a device timer with the same arguments as a schedule create. Its observer raises
        // isTimerCreated instead of popping the screen.
        schedulesUsecase.createTimer(name, deviceId, schedule, action)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).subscribe(createTimerObserver())
    }

    fun createTimerObserver(): Observer<NetworkResponse<AylaSchedule>> {
        isLoading().value = true
        return object : Observer<NetworkResponse<AylaSchedule>> {
            override fun onSubscribe(d: Disposable) {
                Log.d(TAG, " createTimer onSubscribe : " + d.isDisposed)
            }

            override fun onNext(value: NetworkResponse<AylaSchedule>) {
                /**
                 * Loading indicator, Error and Success Cases are handling the views
                 */

                Log.d(TAG, "createTimer onNext : value : " + value)

                if (value is NetworkResponse.Loading) {
                } else if (value is NetworkResponse.Success) {
                    isLoading().value = false
                    // Success leaves navigation to whoever observes isTimerCreated. The group
                    // trigger path sets the same flag.
                    isTimerCreated.value = true
                } else if (value is NetworkResponse.Error<*>) {
                    try {
                        isLoading().value = false
                        requestError.value = (value.data as ValidationResult).errorMessage
                    } catch (ex: Exception) {
                        requestError.value = ex.message
                    }

                }

            }

            override fun onError(e: Throwable) {
                /**
                 * Check Error
                 */
                AylaLog.e(TAG, "createTimer onError : " + e.message)
                isLoading().value = false
                requestError.value = e.message
            }

            override fun onComplete() {
                Log.d(TAG, "createTimer fetch onComplete")
            }
        }
    }


    /**
     * Refreshes both views of the data after a device write: the list, which fetchScheduleRequest
     * routes by mode, and the slot availability. The two requests run independently, so their
     * results may arrive in either order.
     */
    private fun fetchUpdatedSchedule(deviceId: String) {
        fetchScheduleRequest()
        getAvailableScheduleCountRequest(deviceId)
    }

    fun recursionScheduleFetch(value:Boolean){
        // Passes the flag straight to the use case. This presenter does not read or store it.
        schedulesUsecase.recursionScheduleFetch(value)
    }

    /**
     * Pops first, then drops the selection. selectedScheduleWithState becomes null, and
     * selectedTimer and aylaScheduleActions are replaced with empty instances. The next add or
     * edit screen therefore starts without stale values, and observers of the old instances
     * receive nothing further.
     */
    fun popBackStack() {
        router.popBackstack()
        selectedScheduleWithState = null
        selectedTimer = MutableLiveData()
        aylaScheduleActions = MutableLiveData()

    }

    /**
     * Returns to the root screen without resetting the selected schedule, timer or actions.
     */
    fun popBackStackRoot() {
        router.popBackstackToRoot()
    }

    fun openSchedulesScreen(OEM: String) {
        router.pushSchedulesScreen()
    }

    fun addNewScheduleScreen() {
        // Clears the selection before pushing, so the add screen sees no selected schedule and
        // group-mode fetchActionsRequest maps no actions.
        selectedScheduleWithState = null
        aylaScheduleActions = MutableLiveData()
        router.pushAddScheduleScreen()
    }

    fun gotoEditScreen(scheduleWithState: DeviceScheduleWithState) {
        // Pushes the same add screen as addNewScheduleScreen. The only difference is that
        // selectedScheduleWithState holds the schedule to edit, and it is set before the push so
        // the screen can read it on arrival.
        aylaScheduleActions = MutableLiveData()
        selectedScheduleWithState = scheduleWithState
        router.pushAddScheduleScreen()
    }

    fun formatTime(time: Date): String {
        // Keeps hours and minutes in 24-hour form and always writes the seconds as a literal 00,
        // so 14:05:37 becomes "14:05:00". A new formatter is built on each call.
        return SimpleDateFormat("HH:mm:00", Locale.getDefault()).format(time)

    }

    fun resetOptimisticScheduleUpdate(){
        // Passes straight through to the use case. This presenter keeps no state of its own for
        // it.
        schedulesUsecase.resetOptimisticScheduleUpdate()
    }

    override fun getDefaultLaunchScreen(): String {
        return ""
    }

    override fun menuLaunchScreen() {}


    /**
     * Read fresh on each call and never cached here, so every request follows the mode that is
     * current at that moment.
     */
    fun isInGroupControlMode() : Boolean{
        return lightStripsUseCaseInterface.isInGroupControlMode()
    }

    fun fetchCountdownTimerForGroup(){
        // The loader is raised before the call. The first emitted value or an error lowers it.
        isLoading().value = true
        groupPresenter?.getCountdownTimeOfCurrentGroup()
            ?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object :Observer<Long>{
            override fun onSubscribe(d: Disposable) {
                // Registered so that clear() stops the countdown stream along with the list fetch.
                compositeDisposable.add(d)
            }

            override fun onError(e: Throwable) {
                isLoading().value = false
                requestError.value = e.message

            }

            override fun onNext(value: Long) {
                isLoading().value = false
                // Each emitted value replaces groupCountDownTimer, so a source that emits
                // repeatedly updates the view once per value.
                groupCountDownTimer.value = value

            }

            override fun onComplete() {

            }

        })

    }

    fun triggerTimerForGroup(time:Int,actionProp:AylaCollectionProperty<Any>){
        this.apply {
            isLoading().value = true
        }
        // The single action property is wrapped in a list because the group presenter takes a
        // list. time is passed through unchanged.
        val actionList : MutableList<AylaCollectionProperty<Any>> = mutableListOf<AylaCollectionProperty<Any>>()
        actionList.add(actionProp)
        groupPresenter?.triggerGroupTimer(time,actionList)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                // Success raises isTimerCreated just as the device createTimer path does, so one
                // view observer serves both.
                this@SchedulePresenter.apply {
                    isLoading().value = false
                    isTimerCreated.value = true
                }
            },
            {
                this@SchedulePresenter.apply {
                    isLoading().value = false
                    requestError.value = it.message
                }
            })

    }

    fun cancelTimerForGroup(){
        this.apply {
            isLoading().value = false
        }
        // Both success and failure end with isLoading false. Only failure sets requestError.
        groupPresenter?.cancelGroupTimer()?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                this@SchedulePresenter.apply {
                    isLoading().value=false
                }
            },
                {
                    this@SchedulePresenter.apply {
                        isLoading().value = false
                        requestError.value = it.message
                    }
                })
    }

    fun clear() {
        // Empties the rows and cancels the tracked subscriptions, which are the list fetch and the
        // group countdown. CompositeDisposable.clear() leaves the container usable, so later
        // fetches can register again.
        scheduleList.value = listOf()
        compositeDisposable.clear()
    }


}
