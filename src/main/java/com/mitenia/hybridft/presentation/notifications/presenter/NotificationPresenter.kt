/*
 * Presenter for the notification settings and detail screens. It matches the loaded devices to
 * each configured notification action by OEM model, shows each action's enable state, and keeps
 * pending per-device changes until they are saved. Data flows from getAllNotificationsDetails to
 * prepareNotificationActions, then prepareNotifications, then
 * prepareNotificationSettingsViewItems, whose LiveData values drive the screens. The detail screen
 * needs setCurrentNotificationActionData to run first. Until it does, the detail list is empty and
 * the add, remove and save calls do nothing. The two pending-change maps, selectAll and
 * isSaveEnable are shared state that addDeviceToNotify, removeDeviceFromNotify,
 * setAllDevicesToNotify and saveNotifications all update.
 */
package com.mitenia.hybridft.presentation.notifications.presenter

import android.content.Context

import com.mitenia.aylasdk.AylaLog
import com.mitenia.hybridft.R
import com.mitenia.hybridft.core.base.BasePresenter
import com.mitenia.hybridft.core.ftconfig.data.FTConfigDataSource
import com.mitenia.hybridft.core.util.SingleLiveEvent
import com.mitenia.hybridft.presentation.devicelist.NotificationRouter
import com.mitenia.hybridft.presentation.notifications.model.NotificationDetailData
import com.mitenia.hybridft.presentation.notifications.model.NotificationSettingData
import com.mitenia.hybridft.presentation.notifications.viewtype.NotificationDetailViewtype
import com.mitenia.hybridft.presentation.notifications.viewtype.NotificationViewType
import com.mitenia.hybridft.utils.PushNotification
import com.mitenia.hybridft.utils.Utils
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.notifications.domain.usecase.NotificationUsecaseInterface
import com.mitenia.usecaselib_android.features.notifications.models.MobileInfo
import com.mitenia.usecaselib_android.features.notifications.models.NotificationActionData
import com.mitenia.usecaselib_android.features.notifications.models.NotificationUIData
import com.mitenia.usecaselib_android.features.rulesAndActions.domain.usecase.RulesUsecaseInterface
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Notification data and its create/disable calls go through notificationUsecaseInterface.
 * notificationRouter handles screen navigation, and context resolves the string resources used for
 * titles and state labels.
 */
class NotificationPresenter(
    private val notificationUsecaseInterface: NotificationUsecaseInterface,
    private val rulesUsecaseInterface: RulesUsecaseInterface,
    private val notificationRouter: NotificationRouter,
    private val context:Context
) : BasePresenter() {

    /**
     * Both launch-screen overrides do nothing. The default launch screen is an empty string.
     */
    override fun menuLaunchScreen() {
    }

    override fun getDefaultLaunchScreen(): String {
        return ""
    }

    /**
     * Holds the latest device list. prepareNotificationActions and getDeviceWithState read it, so
     * it must be set before they run.
     */
    val deviceListWithState = SingleLiveEvent<List<DeviceWithState>>()
    /**
     * Latest notification list from the use case. It decides each row's enabled state, which
     * removals must be sent, and which existing objects are passed on save.
     */
    var notificationUIDataList: List<NotificationUIData> = listOf()
    /**
     * The action shown on the detail screen. While it is null, the per-device add, remove and save
     * logic does nothing.
     */
    var currentDetailNotificationActionData: NotificationActionData? = null
    /**
     * True when the number of pending additions equals the device count of the current action.
     */
    val selectAll = SingleLiveEvent<Boolean>()
    /**
     * True whenever at least one pending addition or removal exists.
     */
    val isSaveEnable = SingleLiveEvent<Boolean>()
    /**
     * Feature key passed to FTConfigDataSource to look up the configured notification actions.
     */
    private val NOTIFICATION_FEATURE = "notification"
    // Keys are "<deviceId>;<actionName>", values are the device ids
    private val addNotificationMap = mutableMapOf<String,String>()
    /**
     * Uses the same key format as addNotificationMap. It only gets entries for notifications that
     * already appear in notificationUIDataList.
     */
    private val removeNotificationMap = mutableMapOf<String,String>()
    /**
     * One entry per configured action, rebuilt on every device list emission.
     */
    var notificationActionDataList = listOf<NotificationActionData>()
    var notificationViewTypeList: SingleLiveEvent<List<NotificationViewType>> =
        SingleLiveEvent<List<NotificationViewType>>()
    var notificationDetailViewTypeList: SingleLiveEvent<List<NotificationDetailViewtype>> =
        SingleLiveEvent<List<NotificationDetailViewtype>>()

    /**
     * Passes the use case's signalling stream straight through.
     */
    fun getStateSignal(): Observable<SdkInteractor.SignalingEvent> {
       return notificationUsecaseInterface.getStateSignal()
    }

    /**
     * Asks the use case to fetch and then query notifications, in that order.
     */
    fun fetchNotifications() {
        notificationUsecaseInterface.fetchNotifications()
        notificationUsecaseInterface.queryNotifications()
    }

    fun queryNotifications() {
        getAllNotificationsDetails()
    }

    /**
     * Drops all pending edits. selectAll and isSaveEnable keep their last values until the next
     * add or remove.
     */
    fun cleareSelections() {
        addNotificationMap.clear()
        removeNotificationMap.clear()
    }

    fun getAllNotificationsDetails() {
        // The loading flag is cleared by the first emission or by an error.
        isLoading().value = true
        // distinctUntilChanged drops emissions equal to the previous list, so an unchanged device
        // list does not rebuild the actions. The work runs on the io scheduler and results are
        // delivered on the main thread, where the LiveData values below are set.
        notificationUsecaseInterface.getAllDevices().distinctUntilChanged().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object :Observer<List<DeviceWithState>>{
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: List<DeviceWithState>) {
                    isLoading().value = false
                    deviceListWithState.value = t
                    // Actions must be rebuilt from the new device list before prepareNotifications
                    // hands them to the use case.
                    prepareNotificationActions()
                    prepareNotifications()
                }

                override fun onError(e: Throwable) {
                    isLoading().value = false
                    AylaLog.e(
                        "NotificationPresenter",
                        "Notifications_imp getAllNotificationsDetails : "+e.message+" "
                    )
                }

                override fun onComplete() {

                }

            })
    }

    /**
     * For each configured action, collects the devices whose oemModel appears in the action's
     * model list. For example, if an action lists models A and B, and devices d1 (A), d2 (C) and
     * d3 (B) are loaded, then deviceIds is [d1, d3] and deviceIdOemModelMap is {d1: A, d3: B}.
     * With no device list, every action gets an empty deviceIds list.
     */
    fun prepareNotificationActions() {
        val ftConfigDataSource = FTConfigDataSource()
        val notificationActionList = ftConfigDataSource.getNotificationActions(NOTIFICATION_FEATURE)
        val deviceListWithState = deviceListWithState.value
        notificationActionDataList = notificationActionList.map { action ->
            val oemModelMap = mutableMapOf<String, String>()
            // If the same oemModel is listed twice, the later propName overwrites the earlier one.
            action.oemModels.forEach { model ->
                oemModelMap[model.oemModel] = model.propName
            }
            val deviceIdList = mutableListOf<String>()
            val deviceIdOemModelMap = mutableMapOf<String,String>()
            deviceListWithState?.forEach { deviceWithState ->
                AylaLog.e(
                    "NotificationPresenter",
                    "Notifications_imp prepareNotificationActions  : "+deviceWithState.name+" : "+deviceWithState.id+" : "+deviceWithState.oemModel+":"
                )
                // Matching is an exact string comparison against the model keys.
                if (oemModelMap.containsKey(deviceWithState.oemModel)) {
                    deviceIdList.add(deviceWithState.id)
                    deviceIdOemModelMap[deviceWithState.id] = deviceWithState.oemModel
                }
            }

            AylaLog.e(
                "NotificationPresenter",
                "Notifications_imp prepareNotificationActions deviceIdOemModelMap size : "+deviceIdOemModelMap.size+" : "+action.targetValue
            )

            val actionTitle = action.title
            val message = action.message
            NotificationActionData().apply {
                actionName = action.name
                actionValue = action.targetValue
                expression = action.comparator
                deviceIds = deviceIdList
                oemModelpropNameMap = oemModelMap
                // The title and message from the config are used as resource keys and resolved to
                // localized text.
                title = Utils.getStringResource(actionTitle,context)
                this.message = Utils.getStringResource(message,context)
                this.deviceIdOemModelMap = deviceIdOemModelMap
            }
        }.toList()
    }

    /**
     * Hands the current actions to the use case, then rebuilds the settings rows on every emitted
     * UI data list. Errors are ignored here.
     */
    fun prepareNotifications() {
        notificationUsecaseInterface.prepareNotifications(notificationActionDataList)
        notificationUsecaseInterface.getNotificationsUIDataList().observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<List<NotificationUIData>>{
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: List<NotificationUIData>) {
                    notificationUIDataList = t
                    prepareNotificationSettingsViewItems()
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }

            })
    }

    /**
     * Same subscription as prepareNotifications, but without re-preparing the actions first.
     * Errors are only logged.
     */
    fun prepareNotificationUiData() {
        notificationUsecaseInterface.getNotificationsUIDataList().observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<List<NotificationUIData>>{
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: List<NotificationUIData>) {
                    notificationUIDataList = t
                    prepareNotificationSettingsViewItems()
                }

                override fun onError(e: Throwable) {
                    AylaLog.e(
                        "NotificationPresenter",
                        "Notifications_imp prepareNotificationUiData  : "+e.message+" "
                    )
                }

                override fun onComplete() {

                }

            })
    }

    /**
     * Runs add or remove for every row, which updates the maps and both flags, then marks the row
     * selected or not. Reassigning the mapped list publishes it to observers. A null list stays
     * null.
     */
    fun setAllDevicesToNotify(isChecked: Boolean) {
        notificationDetailViewTypeList.value = notificationDetailViewTypeList.value?.map { notificationDetailViewtype ->
            if(isChecked){
                addDeviceToNotify(notificationDetailViewtype.data().deviceId)
            } else {
                removeDeviceFromNotify(notificationDetailViewtype.data().deviceId)
            }
            notificationDetailViewtype.data().isSelected = isChecked
            notificationDetailViewtype
        }?.toList()
    }

    /**
     * The key joins the device id and action name, so "d1" with action "leak" becomes "d1;leak".
     * Adding a device cancels any pending removal of the same key.
     */
    fun addDeviceToNotify(dsn: String) {
        currentDetailNotificationActionData?.let {
            val key = "$dsn;${it.actionName}"
            addNotificationMap[key] = dsn
            if (removeNotificationMap.containsKey(key)) {
                removeNotificationMap.remove(key)
            }
            AylaLog.e(
                "NotificationPresenter",
                "Notifications_imp addDeviceToNotify  : "+addNotificationMap.size+" : "+it.deviceIds?.size.toString()
            )
            // The count covers every entry in addNotificationMap, whatever its action. For
            // example, 3 device ids and 3 pending additions set selectAll to true.
            selectAll.value = it.deviceIds != null && it.deviceIds!!.size == addNotificationMap.size
            isSaveEnable.value = removeNotificationMap.isNotEmpty() || addNotificationMap.isNotEmpty()
        }
    }

    /**
     * Removing a device cancels any pending addition for the same key.
     */
    fun removeDeviceFromNotify(dsn: String) {
        currentDetailNotificationActionData?.let {
            val key = "$dsn;${it.actionName}"
            if (addNotificationMap.containsKey(key)) {
                addNotificationMap.remove(key)
            }
            // Only an already existing notification needs to be disabled on save
            val notificationUIDataList = notificationUIDataList.firstOrNull { notificationUIData ->
                notificationUIData.actionName == it.actionName && notificationUIData.deviceId == dsn
            }
            if (notificationUIDataList != null) {
                removeNotificationMap[key] = dsn
            }
            AylaLog.e(
                "NotificationPresenter",
                "Notifications_imp removeDeviceFromNotify : "+addNotificationMap.size+" : "+it.deviceIds?.size.toString()
            )
            // After a removal, the pending-addition count drops, so selectAll becomes true only if
            // the counts still match.
            selectAll.value = it.deviceIds != null && it.deviceIds!!.size == addNotificationMap.size
            isSaveEnable.value = removeNotificationMap.isNotEmpty() || addNotificationMap.isNotEmpty()
        }
    }

    fun saveNotifications() {
        // Removals are sent before additions, and the map is cleared before the disable call, so
        // the same removal is not sent again by a later save unless the disable call fails.
        if(!removeNotificationMap.values.isNullOrEmpty() && currentDetailNotificationActionData != null) {
            // The map values are device ids.
            val removeDevice = removeNotificationMap.values
            // Keeps only the existing notifications of the current action whose device is being
            // removed.
            val removeNotificationList = notificationUIDataList.filter { notificationData ->
                notificationData.actionName == currentDetailNotificationActionData!!.actionName &&
                        removeDevice.contains(notificationData.deviceId)
            }
            val notificationsToRemove = removeNotificationList.toMutableList()
            // The snapshot lets the error handler put back entries that were cleared before the
            // call.
            val removedEntries = removeNotificationMap.toMap()
            removeNotificationMap.clear()
            notificationUsecaseInterface.disableNotifications(notificationsToRemove)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ }, { e ->
                    AylaLog.e(
                        "NotificationPresenter",
                        "Notifications_imp disableNotifications failed : "+e.message+" "
                    )
                    // Entries re-added by the user since the save started are not restored as
                    // removals.
                    removedEntries.forEach { (key, dsn) ->
                        if (!addNotificationMap.containsKey(key)) {
                            removeNotificationMap[key] = dsn
                        }
                    }
                })
        }

        // Additions go through only when the map is non-empty. A save with removals alone does not
        // show the progress bar or leave the screen.
        if(!addNotificationMap.isNullOrEmpty() && currentDetailNotificationActionData != null) {
            // Collects every existing notification of the current action across all of its
            // devices, not just the added ones, and passes them with the request.
            val notificationObjects = notificationUIDataList.filter { notificationData ->
                notificationData.actionName == currentDetailNotificationActionData!!.actionName &&
                        currentDetailNotificationActionData!!.deviceIds?.contains(notificationData.deviceId) == true
            }
            val notificationObjectsList = notificationObjects.toMutableList()
            // If no token is stored, a new one is requested and the stored value is then read
            // again.
            if(PushNotification.readFcmRegistrationToken()==null){
                PushNotification.getNewToken()
            }
            val fcmToken = PushNotification.readFcmRegistrationToken()
            val mobileInfo = MobileInfo(fcmToken)
            showProgressBar()
            notificationUsecaseInterface.createNotificationsForActionAndDeviceIds(currentDetailNotificationActionData!!,addNotificationMap.values.toList(),mobileInfo,notificationObjectsList).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Boolean>{
                override fun onSubscribe(d: Disposable) {

                }

                // Success and failure both hide the progress bar and leave the screen.
                // addNotificationMap is not cleared in either case.
                override fun onNext(t: Boolean) {
                    AylaLog.e(
                        "NotificationPresenter",
                        "Notifications_imp saveNotifications Success"
                    )
                    hideProgressBar()
                    notificationRouter.popBackstack()
                }

                override fun onError(e: Throwable) {
                    AylaLog.e(
                        "NotificationPresenter",
                        "Notifications_imp saveNotifications failed"
                    )
                    hideProgressBar()
                    notificationRouter.popBackstack()
                }

                override fun onComplete() {

                }

            })
        }
    }


    /**
     * Gives a name only for lightstrip devices and null for every other type. The detail list then
     * falls back to the device id.
     */
    private fun getDeviceName(deviceId: String): String?{
        val deviceWithState = getDeviceWithState(deviceId)
        var deviceName:String? = null
        if(deviceWithState?.deviceType == DeviceType.lightstrip){
            deviceName = (deviceWithState as LightStripWithState).toLightstrip().name
        }
        return deviceName
    }

    /**
     * Looks the device up by id in the latest device list. Returns null when the list is unset or
     * has no match.
     */
    private fun getDeviceWithState(deviceId: String): DeviceWithState? {
        return deviceListWithState.value?.firstOrNull { deviceWithState ->
            deviceWithState.id == deviceId
        }
    }

    /**
     * Builds one row per action. The state label counts the enabled notifications of that action
     * whose device is among its deviceIds. With 3 devices, 3 enabled gives the "all" string, 0
     * gives "disabled" and 2 gives "2". An empty notification list marks every action disabled.
     */
    fun prepareNotificationSettingsViewItems() {
        if(notificationActionDataList.isEmpty()){
            notificationViewTypeList.value = listOf()
        } else{
            notificationViewTypeList.value = notificationActionDataList.map { notificationActionData ->
                if(notificationUIDataList.isNotEmpty()) {
                    val notificationList = notificationUIDataList.filter { notificationData ->
                        notificationData.actionName == notificationActionData.actionName &&
                                notificationData.isEnabled && notificationActionData.deviceIds?.contains(notificationData.deviceId) == true
                    }.toList()
                    val stateValue =
                        if (notificationActionData.deviceIds != null && notificationActionData.deviceIds!!.size == notificationList.size) {
                            context.getString(R.string.all)
                        } else if (notificationList.size == 0) {
                            context.getString(R.string.disabled)
                        } else {
                            notificationList.size.toString()
                        }
                    NotificationViewType(
                        model = NotificationSettingData(
                            notificationActionData.actionName!!,
                            Utils.getStringResource(notificationActionData.actionName!!,context),
                            enableStatus = stateValue
                        )
                    )
                } else {
                    NotificationViewType(
                        model = NotificationSettingData(
                            notificationActionData.actionName!!,
                            Utils.getStringResource(notificationActionData.actionName!!,context),
                            enableStatus = context.getString(R.string.disabled)
                        )
                    )
                }
            }.toList()
        }
    }

    /**
     * The emitted list is not stored. The detail rows are built from notificationUIDataList as
     * last set by the other subscriptions.
     */
    fun prepareNotifiationDetailsViewData() {
        notificationUsecaseInterface.getNotificationsUIDataList().observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<List<NotificationUIData>>{
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: List<NotificationUIData>) {
                    prapareNotificationDetailList()
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }

            })

    }

    /**
     * Builds one row per device id of the current action. A row is enabled only when a
     * notification for that action and device exists and is enabled. Without a current action or
     * device ids, an empty list is published.
     */
    fun prapareNotificationDetailList() {
        val notificationDetailList =  if(!currentDetailNotificationActionData?.deviceIds.isNullOrEmpty()){
                currentDetailNotificationActionData?.deviceIds?.map { deviceId ->
                var deviceName = getDeviceName(deviceId)
                val isEnabled =  if(notificationUIDataList.isNotEmpty()) {
                    notificationUIDataList.firstOrNull { notificationUIData ->
                        notificationUIData.actionName == currentDetailNotificationActionData?.actionName
                                && notificationUIData.deviceId == deviceId
                    }?.isEnabled ?: false
                } else {
                    false
                }
                    AylaLog.e(
                        "NotificationPresenter",
                        "Notifications_imp prapareNotificationDetailList deviceName : "+deviceName+" : deviceId "+deviceId
                    )
                // Non-lightstrip devices and unknown ids show the device id as their name.
                if(deviceName == null){
                    deviceName = deviceId
                }
                NotificationDetailViewtype(
                    NotificationDetailData(deviceName,deviceId, isEnabled)
                )
            }?.toList()
        }else {
            null
        }
        if(notificationDetailList != null) {
            notificationDetailViewTypeList.value = notificationDetailList
        } else {
            notificationDetailViewTypeList.value = listOf()
        }
    }

    /**
     * Selects the action by name. If no action matches, the result is null, and the add, remove
     * and save calls do nothing.
     */
    fun setCurrentNotificationActionData(actionName: String) {
        currentDetailNotificationActionData = notificationActionDataList.firstOrNull { notificationActionData ->
            notificationActionData.actionName == actionName
        }
    }

    fun pushNotificationDetailsScreen() {
        AylaLog.d(
            "NotificationPresenter",
            "Notifications_imp pushNotificationDetailsScreen"
        )
        notificationRouter.pushNotificationDetailsScreen()
    }

    /**
     * Delegates rule deletion entirely to the use case.
     */
    fun deleteAllRules() {
        notificationUsecaseInterface.deleteAllRules()
    }

    /**
     * The passed stream is not used.
     */
    fun setStateSignal(value: Observable<SdkInteractor.SignalingEvent>) {
    }
}
