/*
 * Builds the notification feature's rule list from three streams and turns a user's choices into
 * push-notification rules, actions and destinations. On construction it combines rules with
 * actions, known destinations and devices, attaching to each rule its matching destinations and
 * device id and mirroring the result into allNotifications. prepareNotifications filters that
 * stream into NotificationUIData for the UI subject. Creation runs
 * createNotificationsForActionAndDeviceIds, then startCreatingNotiFications,
 * getDestinationsToCreate and createNotifications, which per device re-enables an existing rule,
 * replaces its action with a wider destination list, or creates a new rule.
 * currentActionDestinations is shared mutable state that getDestinationsToCreate rebuilds and the
 * later steps read, so that call must come first; push metadata from queryNotifications should be
 * loaded before it.
 */
package com.mitenia.usecaselib_android.features.notifications.domain.usecase

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.AylaProperty
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import com.mitenia.usecaselib_android.features.common.AuthenticationByCloudStatus
import com.mitenia.usecaselib_android.features.common.TAG
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.device.domain.usecase.DeviceUseCaseInterface
import com.mitenia.usecaselib_android.features.notifications.NotificationsConstants
import com.mitenia.usecaselib_android.features.notifications.data.repository.NotificationRepositoryInterface
import com.mitenia.usecaselib_android.features.notifications.models.MobileInfo
import com.mitenia.usecaselib_android.features.notifications.models.NotificationActionData
import com.mitenia.usecaselib_android.features.notifications.models.NotificationDestination
import com.mitenia.usecaselib_android.features.notifications.models.NotificationUIData
import com.mitenia.usecaselib_android.features.notifications.models.PushNotificationInfo
import com.mitenia.usecaselib_android.features.notifications.utils.NotificationsUtils
import com.mitenia.usecaselib_android.features.rulesAndActions.RulesAndActionConstants
import com.mitenia.usecaselib_android.features.rulesAndActions.domain.usecase.RulesUsecaseInterface
import com.mitenia.usecaselib_android.features.rulesAndActions.models.RuleWithActions
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject

import java.util.Locale

/**
 * Depends on three collaborators: the notification repository for destinations and signals, the
 * rules use case for rule and action calls, and the device use case for devices and their
 * properties.
 */
class NotificationUsecaseImpl constructor(val notificationRepositoryInterface: NotificationRepositoryInterface,
                                          val rulesUsecaseInterface: RulesUsecaseInterface,
                                          val devicesUseCase: DeviceUseCaseInterface
) : NotificationUsecaseInterface {
    /**
     * Pass-through to the repository's signal stream; the setter ignores any value, so the
     * property is read-only in effect, and Java callers see the getter as stateSignalValue.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("stateSignalValue")
    override var stateSignal: Observable<SdkInteractor.SignalingEvent>
        get() = notificationRepositoryInterface.stateSignal
        set(value) {}
    /**
     * Same pass-through pattern as stateSignal: reads come from the repository, writes are
     * dropped.
     */
    override var isHomeReady: Observable<Boolean>
        get() = notificationRepositoryInterface.isHomeReady
        set(value) {}
    /**
     * Assigned once in init; this is the combined, enriched rule stream that prepareNotifications
     * subscribes to.
     */
    private var notificationsSubject: Observable<List<RuleWithActions>>
    /**
     * Holds the live subscription from prepareNotifications so a later call can dispose the
     * earlier one before taking over.
     */
    private var prepareNotificationsDisposable: Disposable? = null
    /**
     * Mirror of the last list emitted by the combined stream; it is cleared and refilled on every
     * emission, and createNotificationsForActionAndDeviceIds takes a snapshot of it.
     */
    var allNotifications: MutableList<RuleWithActions> = arrayListOf()
    /**
     * A BehaviorSubject replays its latest list, so a screen that subscribes after
     * prepareNotifications has emitted still receives the current filtered notifications.
     */
    var notificationsUIDataListSubject: BehaviorSubject<List<NotificationUIData>> = BehaviorSubject.create<List<NotificationUIData>>()
    /**
     * Public, read-only view of notificationsUIDataListSubject; assigned values are ignored and
     * Java sees the getter as notificationsUIDataListValue.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("notificationsUIDataListValue")
    override var notificationsUIDataList: Observable<List<NotificationUIData>>
        get() = notificationsUIDataListSubject
        set(value) {}
    /**
     * Receives true after a cloud authentication success; consumers use it as the cue to send the
     * push token again.
     */
    var updateNotificationTokenSubject: BehaviorSubject<Boolean> = BehaviorSubject.create<Boolean>()
    override var updateNotificationToken: Observable<Boolean>
        get() = updateNotificationTokenSubject
        set(value) {}
    /**
     * Push metadata of all registered mobiles; it is set on the main thread from
     * queryNotifications and read by getDestinationsToCreate, where a null value means no other
     * mobiles are considered.
     */
    private var notificationsInfo : MutableLiveData<MutableList<PushNotificationInfo>> = MutableLiveData()
    /**
     * Shared working list: getDestinationsToCreate clears and refills it with the destinations
     * already attached to the relevant rules, and startCreatingNotiFications appends newly created
     * ones before passing it on.
     */
    var currentActionDestinations: MutableList<NotificationDestination> = arrayListOf()

    init {
        // combineLatest emits only after all three sources have emitted at least once, then again
        // whenever any one changes, using the latest value of each; distinctUntilChanged on
        // devices stops an identical device list from recomputing everything.
        notificationsSubject = Observable.combineLatest(
            rulesUsecaseInterface.getRulewithActions(),
            notificationRepositoryInterface.notificationDestinations,
            devicesUseCase.getAllDevices().distinctUntilChanged()
        ) { rulesWithActions: List<RuleWithActions>, notificationDestinations: List<NotificationDestination>, devices: List<DeviceWithState> ->
            rulesWithActions.map { rule ->
                Log.e(TAG,"Notifications_imp Notification use case readNotifications map")
                // A rule is bound to the first device whose id appears anywhere inside the rule
                // expression text, e.g. an expression containing dev1 matches a device with id
                // dev1; a rule with no matching device passes through unchanged.
                val device  = devices.find { rule.expression.contains(it.id) }
                device?.let {
                    // Each action's destinationList is rebuilt from the current destinations whose
                    // destination_id is listed in the action's destinationIds; the rule and action
                    // objects themselves are mutated, not copied.
                    val mapRuleActions = rule.ruleActions?.map { rAction ->
                        val map = notificationDestinations.filter { notificationDestination ->
                            rAction.destinationIds.contains(notificationDestination.destination_id) }
                        rAction.destinationList = map
                        rAction
                    }
                    rule.ruleActions = mapRuleActions
                    rule.deviceId = it.id
                }
                rule
            }
            // allNotifications is replaced inside the combiner, so it reflects the most recent
            // combined emission once something has subscribed to the stream.
            allNotifications.clear()
            allNotifications.addAll(rulesWithActions)
            rulesWithActions
        }.distinctUntilChanged()
        // Register for user authentication signal to call update notification token
        UsecaseLibraryModule.usecaseLibModuleInstance.authenticationModule.getUsecase()
            .isAuthenticatedByCloud()
            .distinctUntilChanged()
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<AuthenticationByCloudStatus> {
                override fun onSubscribe(d: Disposable) {
                }

                // Only authentication_success triggers a token update; because of
                // distinctUntilChanged upstream, two successes in a row with no other status
                // between them produce a single update.
                override fun onNext(t: AuthenticationByCloudStatus) {
                    when (t) {
                        AuthenticationByCloudStatus.authentication_success -> {
                            updateNotificationTokenSubject.onNext(true)
                        }

                        else -> {
                            // Do nothing
                        }
                    }
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {
                }

            })
    }
    override fun fetchNotifications() {
        rulesUsecaseInterface.getAllRules()
        rulesUsecaseInterface.getAllActions()
        notificationRepositoryInterface.allDestinations
    }
    override fun queryNotifications() {
        rulesUsecaseInterface.queryRulesAndActions()
        notificationRepositoryInterface.queryNotifications()
        // The metadata is loaded on an io thread but delivered on the main thread, because setting
        // MutableLiveData.value is only allowed there; an error is dropped and leaves the previous
        // value in place.
        NotificationsUtils.sharedInstance().fetchPushNotificationsMetadata()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<MutableList<PushNotificationInfo>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: MutableList<PushNotificationInfo>) {
                    notificationsInfo.value = t
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }

            })
    }

    override fun readNotifications()  {
        Log.e(TAG,"Notifications_imp Notification use case start readNotifications")
        // Builds the same combination as init, but without distinctUntilChanged on devices and
        // without updating allNotifications.
        Observable.combineLatest(
            rulesUsecaseInterface.getRulewithActions(),
            notificationRepositoryInterface.notificationDestinations,
            devicesUseCase.getAllDevices()
        ) { rulesWithActions: List<RuleWithActions>, notificationDestinations: List<NotificationDestination>, devices: List<DeviceWithState> ->
            Log.e(TAG,"Notifications_imp Notification use case  dsetination size ${notificationDestinations.size}")
            rulesWithActions.map {rule ->
                Log.e(TAG,"Notifications_imp Notification use case readNotifications map")
                // first() requires a device whose id occurs in the expression and throws
                // NoSuchElementException otherwise, unlike the null-tolerant find used in init.
                val device = devices.filter { rule.expression.contains(it.id) }.first()
                rule.ruleActions?.map {rAction ->
                    val map = notificationDestinations.filter {
                        rAction.destinationIds.contains(it.destination_id)
                    }
                    rAction.destinationList = map
                    rAction
                }.let { rule.ruleActions = it }
                rule.deviceId = device.id
                rule
            }
            rulesWithActions
        }.distinctUntilChanged()
    }

    /**
     * Subscribes to the enriched rule stream and publishes, on each emission, only the rules
     * matched by one of the given action descriptions.
     */
    override fun prepareNotifications(notificationActionDataList: List<NotificationActionData>)
    {
        notificationsSubject.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(object : Observer<List<RuleWithActions>> {
            override fun onSubscribe(d: Disposable) {
                // Disposing the previous subscription first means only the most recent call's
                // notificationActionDataList keeps filtering; without it, older calls would keep
                // pushing competing lists into the same subject.
                prepareNotificationsDisposable?.dispose()
                prepareNotificationsDisposable = d
            }

            override fun onNext(notifications: List<RuleWithActions>) {
                // Each rule becomes a NotificationUIData carrying its device id;
                // checkIfNotificationExistForActions both decides whether to keep it and fills in
                // its actionName, expressionValue and propName.
                val notificationsUIDataList = notifications.map{
                    NotificationUIData(it.rule_uuid, it.name,
                        it.isEnabled, it.description, it.expression).apply {
                        deviceId = it.deviceId
                    }
                }.filter { notificationUIData ->
                    checkIfNotificationExistForActions(
                        notificationUIData,
                        notificationActionDataList
                    ) != null
                }
                notificationsUIDataListSubject.onNext(notificationsUIDataList)
            }

            override fun onError(e: Throwable) {

            }

            override fun onComplete() {

            }

        })
    }

    /**
     * Disables all given notifications in one call by rule id; the result comes back as a boolean,
     * with an upstream error turned into false rather than an error signal, and completion
     * forwarded.
     */
    override fun disableNotifications(notificationsUIDataList: List<NotificationUIData>):
            Observable<Boolean> {
        return Observable.create { emitter ->
            rulesUsecaseInterface.disableNotifications(
                notificationsUIDataList.map { notificationUIData ->
                    notificationUIData.notification_id
                })
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<Boolean> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(response: Boolean) {
                        when (response) {
                            true -> emitter.onNext(true)
                            else -> emitter.onNext(false)
                        }
                    }

                    override fun onError(e: Throwable) {
                        emitter.onNext(false)
                    }

                    override fun onComplete() {
                        emitter.onComplete()
                    }
                })
        }
    }
    fun getNotificationsForProperty(
                propName: String,
    value: Any,
    valueType: String,
    actionName: String)
    {
    }

    fun getNotificationsForDevice(deviceId: String)
    {
    }

    fun getNotificationForDeviceAndProperty(propName: String, value: Any,
                                                     valueType: String, actionName: String,
                                             deviceId: String)
    {
    }

     /**
      * Returns the UI data, annotated with the matching action, for the first action description
      * that targets this rule's device and property, or null when none match or a value comparison
      * throws. Actions are scanned in order with a return on the first hit, so earlier entries in
      * notificationActionDataList take precedence.
      */
     fun checkIfNotificationExistForActions(
        notificationUIData: NotificationUIData,
        notificationActionDataList: List<NotificationActionData>): NotificationUIData? {
        notificationActionDataList.forEach { notificationActionData ->
            val propName = notificationActionData.oemModelpropNameMap?.values?.firstOrNull { s ->
                notificationUIData.expression.contains(s)
            }
            propName?.let {
                val deviceIds = notificationActionData.deviceIds
                // The device test is a substring check: an entry such as dev1:temp contains dev1
                // and so matches a rule whose deviceId is dev1.
                if (deviceIds != null && deviceIds.any { deviceId ->
                        deviceId.contains(notificationUIData.deviceId.toString()) }) {
                    var tablename = it
                    // Only the first entry of deviceIds is used to resolve the lookup id and table
                    // name, even when a later entry was the one that matched.
                    var uniqueDeviceId = deviceIds.first()
                    // For an entry like dev1:temp, split gives dev1 and temp, so the lookup id
                    // becomes dev1 and tablename becomes temp_table; without a colon tablename
                    // stays the property name found above.
                    if (uniqueDeviceId.contains(":")) {
                        val splitList = uniqueDeviceId.split(":")
                        uniqueDeviceId = splitList.first()
                        tablename = splitList.last() + "_table"
                    }
                    // The property is looked up by the property name found in the expression, not
                    // by tablename.
                    val deviceProperty = devicesUseCase.getDeviceProperty(uniqueDeviceId, it)
                    when(tablename){
                        // Offline rules match without any value check: the action's value is
                        // copied as the expression value.
                        RulesAndActionConstants.propOffline -> {
                            val expressionValue = notificationActionData.actionValue
                            notificationUIData.actionName = notificationActionData.actionName
                            notificationUIData.expressionValue = expressionValue
                            notificationUIData.propName = tablename
                            return notificationUIData
                        }
                        else -> {
                            if (deviceProperty != null) {
                                var expressionValue: Any? = notificationActionData.actionValue
                                // If the action value text contains NotificationsConstants.key,
                                // the NotificationsConstants.deviceID placeholder inside it is
                                // replaced by this rule's device id; with no device id the value
                                // is kept as is.
                                if(expressionValue.toString().contains(NotificationsConstants.key)){
                                    expressionValue = notificationUIData.deviceId?.let { id ->
                                        expressionValue.toString().replace(
                                            NotificationsConstants.deviceID, id
                                        )
                                    } ?: expressionValue
                                }
                                try {
                                    when {
                                        // Boolean and integer properties compare against the
                                        // integer form of the action value; the cast expects the
                                        // value as a Double, and any other type throws and is
                                        // caught below.
                                        deviceProperty.baseType.equals("boolean",true) ||
                                                deviceProperty.baseType.equals(
                                                    "integer",
                                                    true
                                                ) -> {
                                            // Example: an action value of 1.0 becomes 1 and is
                                            // checked against trueString, while 0.0 becomes 0 and
                                            // is checked against falseString.
                                            val exprValue =
                                                (expressionValue as Double).toInt()
                                            // The integer form must end the expression (the
                                            // device's DSN may hold the same digit). The
                                            // lowercased expression is also checked against
                                            // trueString when the value is 1 and against
                                            // falseString for any other value.
                                            if (notificationUIData.expression.endsWith(
                                                    exprValue.toString()
                                                ) || notificationUIData.expression.lowercase(
                                                    Locale.getDefault()
                                                ).endsWith(
                                                    if (exprValue.toString() == "1") NotificationsConstants.trueString
                                                    else NotificationsConstants.falseString
                                                )
                                            ) {
                                                notificationUIData.actionName = notificationActionData.actionName
                                                notificationUIData.expressionValue =
                                                    expressionValue
                                                notificationUIData.propName = tablename
                                                return notificationUIData
                                            }
                                        }
                                        else -> {
                                            // Other types match when the lowercased expression
                                            // ends with the lowercased value, or when the
                                            // unlowered expression contains the lowercased value
                                            // anywhere; e.g. a value of High matches an expression
                                            // ending in high.
                                            if (notificationUIData.expression.lowercase(
                                                    Locale.getDefault()
                                                ).endsWith(
                                                    expressionValue.toString().lowercase(
                                                        Locale.getDefault()
                                                    )
                                                ) || notificationUIData.expression.contains(
                                                    expressionValue.toString().lowercase(
                                                        Locale.getDefault()
                                                    )
                                                )) {
                                                notificationUIData.actionName = notificationActionData.actionName
                                                notificationUIData.expressionValue =
                                                    expressionValue
                                                notificationUIData.propName = tablename
                                                return notificationUIData
                                            }
                                        }
                                    }
                                } catch (e:Exception){
                                    // A failed cast or comparison ends the whole search with null
                                    // instead of trying the remaining action descriptions.
                                    AylaLog.e(TAG,"Notifications_imp Failed to match property value: ${e.message}")
                                    return null
                                }
                            } else {
                                // With no property found for the device the rule is still treated
                                // as matching; its expression value becomes offline only when
                                // tablename equals NotificationsConstants.offline, otherwise an
                                // empty string.
                                notificationUIData.actionName = notificationActionData.actionName
                                notificationUIData.expressionValue =
                                    if(tablename == NotificationsConstants.offline) NotificationsConstants.offline else ""
                                notificationUIData.propName = tablename
                                return notificationUIData
                            }
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * Returns the raw device stream, without the distinctUntilChanged applied in init.
     */
    override fun getAllDevices(): Observable<List<DeviceWithState>> {
        return devicesUseCase.getAllDevices()
    }

    /**
     * Entry point for creating notifications for one action across devices: it narrows
     * allNotifications to the rules already present in existingNotificationsUiDataList and hands
     * off to startCreatingNotiFications.
     */
    override fun createNotificationsForActionAndDeviceIds(
        notificationActionData: NotificationActionData,
        deviceIds: List<String>, mobileInfo: MobileInfo,
        existingNotificationsUiDataList: List<NotificationUIData>?
    ): Observable<Boolean> {
        // toList takes a snapshot, so later emissions of the combined stream, which clear and
        // refill allNotifications, cannot change the list while creation runs.
        val mutableActionExistNotificationList =
            allNotifications.toList()
        val mutableDeviceExistNotificationList = existingNotificationsUiDataList?.toList()
        // A rule is kept only if some existing UI item has its rule_uuid as notification_id; a
        // null existing list makes every check false and yields an empty rule list.
        val ruleWithActions = mutableActionExistNotificationList.filter { ruleWithActions ->
            mutableDeviceExistNotificationList?.any { it.notification_id == ruleWithActions.rule_uuid } == true
        }
        return startCreatingNotiFications(
            ruleWithActions, existingNotificationsUiDataList, notificationActionData,
            deviceIds, mobileInfo
        )
    }

    /**
     * Creates any missing destinations first, then creates or updates rules; the emitted boolean
     * is the outcome of that chain, with an error at either stage reported as false.
     */
    fun startCreatingNotiFications(
        ruleWithActions: List<RuleWithActions>,
        notificationsUIDataList: List<NotificationUIData>?,
        notificationActionData: NotificationActionData,
        deviceIds: List<String>, mobileInfo: MobileInfo
    ): Observable<Boolean> {
        return Observable.create { emitter ->
            // Check if new device is added
            val destinationsToCreate = getDestinationsToCreate(
                ruleWithActions, notificationActionData,
                mobileInfo
            )
            // Example: if the existing rules already deliver to tokens A and B and this phone's
            // token is C, one destination for C is created, appended to the shared list, and
            // createNotifications is told new destinations exist, so existing rules get their
            // action replaced.
            if (destinationsToCreate.isNotEmpty()) {
                notificationRepositoryInterface.createDestinations(destinationsToCreate)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(object : Observer<Boolean> {
                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onNext(isDestinationCreated: Boolean) {
                            if (isDestinationCreated) {
                                // currentActionDestinations is the shared list filled by
                                // getDestinationsToCreate above. The order matters: that call must
                                // run before this one. The destinations just created join it.
                                currentActionDestinations.addAll(destinationsToCreate)
                                createNotifications(
                                    ruleWithActions, notificationsUIDataList,
                                    currentActionDestinations, notificationActionData,
                                    deviceIds, mobileInfo, true
                                )
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(Schedulers.io())
                                    .subscribe(object : Observer<Boolean> {
                                        override fun onSubscribe(d: Disposable) {
                                        }

                                        override fun onNext(isNotificationCreated: Boolean) {
                                            if (isNotificationCreated) {
                                                emitter.onNext(true)
                                            } else {
                                                emitter.onNext(false)
                                            }
                                        }

                                        override fun onError(e: Throwable) {
                                            emitter.onNext(false)
                                        }

                                        override fun onComplete() {
                                            emitter.onComplete()
                                        }

                                    })
                            } else {
                                emitter.onNext(false)
                            }
                        }

                        override fun onError(e: Throwable) {
                            emitter.onNext(false)
                        }

                        override fun onComplete() {
                            emitter.onComplete()
                        }

                    })
            } else {
                // No new destinations: existing rules are only re-enabled and new rules use the
                // destinations already attached to the current rules; with an empty list
                // createNotifications reports false per device.
                createNotifications(
                    ruleWithActions, notificationsUIDataList,
                    currentActionDestinations, notificationActionData,
                    deviceIds, mobileInfo, false
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(object : Observer<Boolean> {
                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onNext(isNotificationCreated: Boolean) {
                            if (isNotificationCreated) {
                                emitter.onNext(true)
                            } else {
                                emitter.onNext(false)
                            }
                        }

                        override fun onError(e: Throwable) {
                            emitter.onNext(false)
                        }

                        override fun onComplete() {

                        }

                    })
            }
        }
    }

    /**
     * Rebuilds currentActionDestinations from every action destination of the given rules and
     * returns the destinations still missing: one for this phone's push token with provider fcm,
     * and one for each other registered mobile whose token is not yet present.
     */
    fun getDestinationsToCreate(
        ruleWithActions: List<RuleWithActions>,
        notificationActionData: NotificationActionData,
        mobileInfo: MobileInfo
    ): MutableList<NotificationDestination> {
        // Clearing first keeps destinations from an earlier creation run out of this one.
        currentActionDestinations.clear()
        val destinationsToCreate = mutableListOf<NotificationDestination>()
        ruleWithActions.forEach { ruleWithActions ->
            ruleWithActions.ruleActions?.forEach { action ->
                currentActionDestinations.addAll(action.destinationList)
            }
        }
        // Presence is decided only by deliverTo being equal to the push token, whatever the
        // provider or other fields.
        if (!currentActionDestinations.any { it.deliverTo == mobileInfo.pushToken }) {
            destinationsToCreate.add(
                NotificationDestination(
                    destination_id = "", "fcm",
                    user_info = "", deliverTo = mobileInfo.pushToken,
                    notificationActionData.title, message_body = notificationActionData.message,
                    delivery_on_wifi = "", delivery_over_lte = "",
                    status = "", enabled = "", "", null
                )
            )
        }

        // Mobiles are told apart by uniqueMobileId; the current phone is skipped because its token
        // was handled just above, and a missing provider or token becomes an empty string.
        notificationsInfo.value?.forEach { notificationInfo ->
            if (!notificationInfo.uniqueMobileId.equals(
                    NotificationsUtils.sharedInstance().mobileIdentifier
                )
            ) {
                if (!currentActionDestinations.any { it.deliverTo == notificationInfo.pushToken }) {
                    destinationsToCreate.add(
                        NotificationDestination(
                            destination_id = "",
                            notificationInfo.pushProvider ?: "",
                            user_info = "",
                            deliverTo = notificationInfo.pushToken ?: "",
                            notificationActionData.title,
                            message_body = notificationActionData.message,
                            delivery_on_wifi = "", delivery_over_lte = "",
                            status = "", enabled = "", "", null
                        )
                    )
                }
            }
        }
        return destinationsToCreate
    }

    /**
     * Handles each device id on its own and emits one aggregated result once every device's call
     * has responded.
     */
    internal fun createNotifications(
        ruleWithActions: List<RuleWithActions>,
        notificationsUIDataList: List<NotificationUIData>?,
        notificationDestinations: MutableList<NotificationDestination>,
        notificationActionData: NotificationActionData,
        deviceIds: List<String>,
        mobileInfo: MobileInfo,
        addedNewDestinations: Boolean
    ): Observable<Boolean> {
        return Observable.create { emitter ->
            if (deviceIds.isEmpty()) {
                AylaLog.e(
                    TAG,
                    "Notifications_imp Notification use case createNotifications can not create notification device list empty"
                )
                emitter.onNext(false)
            }
            // counter counts responses, isSuccess stays true only if every response was positive,
            // and the result is emitted once counter reaches deviceIds.size. Example: three ids
            // answering true, false, true emit false once, on the third response; an onError emits
            // false at once without counting.
            var counter = 0
            var isSuccess = true
            var notificationUIData: NotificationUIData? = null
            // An entry may carry a table suffix: dev1:temp gives device dev1 and table temp, and
            // the existing notification must then also mention temp_table in its expression.
            deviceIds.forEach { deviceId ->
                var tablename: String? = null
                val uniqueDeviceId: String
                if (deviceId.contains(":")) {
                    uniqueDeviceId = deviceId.substringBefore(":")
                    tablename = deviceId.substringAfter(":")
                    val tableProp = tablename + "_table"
                    notificationUIData = notificationsUIDataList?.find {
                        it.actionName == notificationActionData.actionName
                                && it.deviceId == uniqueDeviceId &&
                                it.expression.contains(tableProp)
                    }
                } else {
                    uniqueDeviceId = deviceId
                    notificationUIData = notificationsUIDataList?.find {
                        it.actionName == notificationActionData.actionName
                                && it.deviceId == uniqueDeviceId
                    }
                }

                // Three cases: an existing notification with destinations is updated or
                // re-enabled, a missing one with destinations is created as a new rule, and an
                // empty destination list reports false for this device.
                if (notificationUIData != null && notificationDestinations.isNotEmpty()) {
                    // When destinations were just added, the rule's action is replaced so it
                    // includes them; otherwise the rule only needs enabling.
                    if (addedNewDestinations) {
                        updateNotificationWithNewDestinations(
                            notificationUIData!!,
                            ruleWithActions, uniqueDeviceId, notificationDestinations
                        ).subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribe(object : Observer<Boolean> {
                                override fun onSubscribe(d: Disposable) {
                                }

                                override fun onNext(isNotificationCreated: Boolean) {
                                    counter++
                                    if (isNotificationCreated) {
                                        if (counter == deviceIds.size) {
                                            emitter.onNext(isSuccess)
                                        }
                                    } else {
                                        isSuccess = false
                                        if (counter == deviceIds.size) {
                                            emitter.onNext(isSuccess)
                                        }
                                    }
                                }

                                override fun onError(e: Throwable) {
                                    emitter.onNext(false)
                                }

                                override fun onComplete() {

                                }

                            })
                    } else {
                        AylaLog.e(
                            TAG,
                            "Notifications_imp Notification use case createNotifications enabling notification"
                        )
                        // Success of enabling is taken from the enabled flag of the rule that
                        // comes back.
                        notificationUIData?.notification_id?.let { ruleId ->
                            rulesUsecaseInterface.enableNotification(ruleId).map { it.enabled }
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .subscribe(object : Observer<Boolean> {
                                    override fun onSubscribe(d: Disposable) {
                                    }

                                    override fun onNext(isEnabled: Boolean) {
                                        counter++
                                        if (isEnabled) {
                                            if (counter == deviceIds.size) {
                                                emitter.onNext(isSuccess)
                                            }
                                        } else {
                                            isSuccess = false
                                            if (counter == deviceIds.size) {
                                                emitter.onNext(isSuccess)
                                            }
                                        }
                                    }

                                    override fun onError(e: Throwable) {
                                        emitter.onNext(false)
                                    }

                                    override fun onComplete() {

                                    }

                                })
                        }
                    }
                } else if (notificationDestinations.isNotEmpty()) {
                    AylaLog.e(
                        TAG,
                        "Notifications_imp Notification use case createNotifications creating notification"
                    )
                    // The property for a new rule comes from two lookups: device id to OEM model
                    // via deviceIdOemModelMap, then model to property name via
                    // oemModelpropNameMap.
                    val appsPropName =
                        notificationActionData.deviceIdOemModelMap?.get(uniqueDeviceId)
                    var propName = notificationActionData.oemModelpropNameMap?.get(appsPropName)
                    // A table suffix from the device id wins, e.g. temp becomes temp_table;
                    // otherwise the mapped property name is used, and if both are null no rule is
                    // created.
                    tablename = tablename?.let { it + "_table" } ?: propName
                    var expression = notificationActionData.expression
                    tablename?.let {
                        // When the device has no such property, an empty AylaProperty is passed so
                        // rule creation can still go ahead.
                        val deviceProperty = devicesUseCase.getDeviceProperty(
                            uniqueDeviceId,
                            tablename!!
                        ) ?: AylaProperty<Any>()
                        AylaLog.e(
                            TAG,
                            "Notifications_imp Notification use case createNotificationsdata actionValue: ${notificationActionData.actionValue} " +
                                    "actionName : ${notificationActionData.actionName}"
                        )
                        // actionValue and actionName must be non-null here, since !! throws
                        // otherwise; any emission from createRule counts as success via map { true
                        // }.
                        rulesUsecaseInterface.createRule(
                            notificationDestinations, notificationActionData.actionValue!!,
                            deviceProperty, uniqueDeviceId, notificationActionData.actionName!!,
                            expression
                        ).map { true }.subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribe(object : Observer<Boolean> {
                                override fun onSubscribe(d: Disposable) {

                                }

                                override fun onNext(isRuleActionCreated: Boolean) {
                                    counter++
                                    if (isRuleActionCreated) {
                                        if (counter == deviceIds.size) {
                                            emitter.onNext(isSuccess)
                                        }
                                    } else {
                                        isSuccess = false
                                        if (counter == deviceIds.size) {
                                            emitter.onNext(isSuccess)
                                        }
                                    }
                                }

                                override fun onError(e: Throwable) {
                                    emitter.onNext(false)
                                }

                                override fun onComplete() {

                                }

                            })
                    }
                } else {
                    // This branch emits false for the device directly and does not advance
                    // counter.
                    emitter.onNext(false)
                    AylaLog.e(
                        TAG,
                        "Notifications_imp Notification use case createNotifications return dest size zero"
                    )
                }
            }
        }
    }

    /**
     * Replaces the action of an existing rule: the rule is found by notification_id in
     * ruleWithActions, its first action is deleted, then a new action with the full destination
     * list is created and the rule enabled.
     */
    private fun updateNotificationWithNewDestinations(
        notificationUIData: NotificationUIData,
        ruleWithActions: List<RuleWithActions>, deviceId: String,
        notificationDestinations: MutableList<NotificationDestination>
    ): Observable<Boolean> {
        AylaLog.e(
            TAG,
            "Notifications_imp updateNotificationWithNewDestinations "
        )
        return Observable.create { emitter ->
            ruleWithActions.find {
                it.rule_uuid == notificationUIData.notification_id
            }?.let {
                // actionids[0] requires the rule to have at least one action id; only the first
                // one is replaced.
                val actionId = it.actionids[0]
                AylaLog.e(
                    TAG,
                    "Notifications_imp updateNotificationWithNewDestinations deleting Action"
                )
                rulesUsecaseInterface.deleteAction(actionId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(object : Observer<Boolean> {
                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onNext(isDeleted: Boolean) {
                            if (isDeleted) {
                                // notification_id must be non-null here; a failed delete stops the
                                // chain and emits false.
                                createActionAndEnableRule(notificationUIData.notification_id!!,
                                    notificationDestinations).subscribeOn(Schedulers.io())
                                    .observeOn(Schedulers.io())
                                    .subscribe(object : Observer<Boolean> {
                                        override fun onSubscribe(d: Disposable) {

                                        }

                                        override fun onNext(created: Boolean) {
                                            emitter.onNext(created)
                                        }

                                        override fun onError(e: Throwable) {
                                            emitter.onNext(false)
                                        }

                                        override fun onComplete() {
                                            emitter.onComplete()
                                        }
                                    })
                            }else{
                                emitter.onNext(false)
                            }
                        }

                        override fun onError(e: Throwable) {
                            emitter.onNext(false)
                        }

                        override fun onComplete() {
                        }

                    })
            } ?: run {
                // A rule missing from the snapshot emits false for this device.
                emitter.onNext(false)
                AylaLog.e(TAG, "Notifications_imp RuleWithAction " +
                        " not found to update destinations")
            }
        }
    }

    /**
     * Creates a new action for ruleId with the given destinations and, once it exists, enables the
     * rule; the emitted value is the rule's enabled flag, and an error at either step emits false.
     */
    internal fun createActionAndEnableRule(
        ruleId: String,
        destinations: MutableList<NotificationDestination>
    ): Observable<Boolean>
    {
        AylaLog.e(TAG,"Notifications_imp createActionAndEnableRule")
        return Observable.create { emitter ->
            rulesUsecaseInterface.createAction(ruleId, destinations).map { true }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(object : Observer<Boolean> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(isCreated: Boolean) {
                        if (isCreated) {
                            // Enabling starts only after createAction has emitted, so the rule is
                            // enabled with its new action in place.
                            rulesUsecaseInterface.enableNotification(ruleId).map { it.enabled }
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .subscribe(object : Observer<Boolean> {
                                    override fun onSubscribe(d: Disposable) {
                                    }

                                    override fun onNext(isRuleEnabled: Boolean) {
                                        when (isRuleEnabled) {
                                            true -> emitter.onNext(true)
                                            else -> emitter.onNext(false)
                                        }
                                    }

                                    override fun onError(e: Throwable) {
                                        emitter.onNext(false)
                                    }

                                    override fun onComplete() {
                                        emitter.onComplete()
                                    }
                                })
                        }
                    }
                    override fun onError(e: Throwable) {
                        emitter.onNext(false)
                    }

                    override fun onComplete() {
                        emitter.onComplete()
                    }
                })
        }
    }

    override fun disableNotification(notification: NotificationUIData) {
    }

    override fun enableNotification(notification: NotificationUIData) {
    }

    override fun enableNotifications(notificationsList: MutableList<NotificationUIData>) {
    }

    /**
     * Delegates directly to the rules use case; no local lists are changed.
     */
    override fun deleteAllRules() {
        rulesUsecaseInterface.deleteAllRules()
    }

    override fun deleteRule(uuid: String) {
        rulesUsecaseInterface.deleteRule(uuid)
    }

    /**
     * Forwards the token and the delay to the rules use case unchanged.
     */
    override fun checkPushTokenAndAddOrUpdateTokenToGetNotifications(
        fcmToken: String,
        delayInMillis : Int
    ) {
        rulesUsecaseInterface.checkPushTokenAndAddOrUpdateTokenToGetNotifications(
            fcmToken,delayInMillis)
    }
    /**
     * Pass-through of the push metadata list from the rules use case, separate from the
     * notificationsInfo LiveData filled by queryNotifications.
     */
    override fun getNotificationInfoList(): Observable<List<PushNotificationInfo>> {
        return rulesUsecaseInterface.getNotificationInfoList()}
    /**
     * Pass-through that returns the rules use case's result for deleting that push metadata entry.
     */
    override fun deleteNotificationInfo(info: PushNotificationInfo):
            Observable<PushNotificationInfo> {
        return rulesUsecaseInterface.deleteNotificationInfo(info)
    }
}
