/*
 * Exposes the cloud rules service as RxJava streams for push-notification rules and their actions.
 * Fetched rule and action lists are dispatched as source events; the two registered consumers
 * republish them, and queryRulesAndActions joins the latest of each into RuleWithActions models.
 * Create, enable, disable and delete calls wrap the service's success and failure callbacks in
 * Observable.create, so the wrapped request is sent only when the stream is subscribed. Public
 * overrides either throw through !! or quietly do nothing when sdkInteractor is null, depending on
 * the method.
 */
package com.mitenia.usecaselib_android.features.rulesAndActions.data.source

import com.mitenia.aylasdk.AylaAPIRequest
import com.mitenia.aylasdk.AylaAction
import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.AylaMessageService
import com.mitenia.aylasdk.MiteNia
import com.mitenia.aylasdk.AylaProperty
import com.mitenia.aylasdk.AylaRule
import com.mitenia.aylasdk.AylaRulesService
import com.mitenia.aylasdk.ams.dest.AylaDestination
import com.mitenia.aylasdk.error.AylaError
import com.mitenia.aylasdk.rules.AylaConnectionRuleExpression
import com.mitenia.aylasdk.rules.AylaDatapointRuleExpression
import com.mitenia.aylasdk.util.ObjectUtils
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import com.mitenia.usecaselib_android.features.common.TAG
import com.mitenia.usecaselib_android.features.notifications.NotificationsConstants
import com.mitenia.usecaselib_android.features.notifications.models.NotificationDestination
import com.mitenia.usecaselib_android.features.notifications.models.PushNotificationInfo
import com.mitenia.usecaselib_android.features.notifications.utils.NotificationsUtils
import com.mitenia.usecaselib_android.features.rulesAndActions.RulesAndActionConstants
import com.mitenia.usecaselib_android.features.rulesAndActions.consumers.ActionsListChangedEventConsumer
import com.mitenia.usecaselib_android.features.rulesAndActions.consumers.RulesListChangedEventConsumer
import com.mitenia.usecaselib_android.features.rulesAndActions.models.RuleAction
import com.mitenia.usecaselib_android.features.rulesAndActions.models.RuleWithActions
import com.mitenia.usecaselib_android.wrapper.actors.eventdispacher.EventDispatcherInterface
import com.mitenia.usecaselib_android.wrapper.actors.model.ActionListSourceEvent
import com.mitenia.usecaselib_android.wrapper.actors.model.RulesListSourceEvent
import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * Rules and actions reach callers only through the consumers registered in init. Each write
 * operation resolves the session manager by UsecaseLibraryModule.sessionName every time it runs,
 * so it uses whatever session is current at that moment.
 */
class RulesDataSourceImpl(
    eventDispatcher: EventDispatcherInterface,
    private val rulesListChangedEventConsumer: RulesListChangedEventConsumer,
    private val actionsListChangedEventConsumer: ActionsListChangedEventConsumer,
    private var sdkInteractor: SdkInteractor?
) : RulesDataSourceInterface {

    private val rulesListPublisher: PublishSubject<List<AylaRule>> = PublishSubject.create()
    private val actionListPublisher: PublishSubject<List<AylaAction>> = PublishSubject.create()
    /**
     * Assigned from the constructor argument in init rather than declared in the constructor.
     */
    private val eventDispatcher: EventDispatcherInterface

    /**
     * Defaults to an observable that emits true once, so callers treat home as ready until
     * setHomeReady replaces it.
     */
    private var homeReady: Observable<Boolean> = Observable.just(true)
    override fun isHomeReady(): Observable<Boolean> = homeReady
    override fun setHomeReady(value: Observable<Boolean>) {
        homeReady = value
    }

    /**
     * Defaults to Observable.never(), which emits nothing and never completes until setStateSignal
     * supplies a real signal stream.
     */
    private var stateSignal: Observable<SdkInteractor.SignalingEvent> = Observable.never()
    override fun getStateSignal(): Observable<SdkInteractor.SignalingEvent> = stateSignal
    override fun setStateSignal(value: Observable<SdkInteractor.SignalingEvent>) {
        stateSignal = value
    }

    /**
     * The getter reads the consumer's publisher on each access and drops consecutive lists that
     * are equal. The setter discards whatever is assigned.
     */
    var rulesListChanged: Observable<List<AylaRule>>
        get() = rulesListChangedEventConsumer.publisher.distinctUntilChanged()
        set(value) {}

    /**
     * Works like rulesListChanged, but reads from the actions consumer.
     */
    var actionsListChanged: Observable<List<AylaAction>>
        get() = actionsListChangedEventConsumer.publisher.distinctUntilChanged()
        set(value) {}

    /**
     * combineLatest emits nothing until both the rules stream and the actions stream have produced
     * a list. After that, each new list from either side rebuilds the whole result. Example: rule
     * A with actionIds [x], rule B with none, and actions x and y give one RuleWithActions for A
     * whose ruleActions hold only x.
     */
    override fun queryRulesAndActions(): Observable<List<RuleWithActions>> =
        Observable.combineLatest(
            rulesListChanged.distinctUntilChanged(),
            actionsListChanged.distinctUntilChanged(),
            { rulesList: List<AylaRule>, actionsList: List<AylaAction> ->
                AylaLog.e(
                    TAG,
                    "Notifications_imp RuleDataSource queryNotifications rulesList ${rulesList.size} actions ${actionsList.size}"
                )
                // Rules without any linked action ids are left out of the result entirely.
                rulesList.filter {
                    it.actionIds.isNotEmpty()
                }.map { rule ->
                    AylaLog.e(
                        TAG,
                        "Notifications_imp RuleDataSource queryNotifications creating ruleWithActions ${rule.expression}${rule.actionIds.size} : ${rule.enabled}"
                    )
                    // A null description becomes an empty string, and actionIds is copied into a
                    // Kotlin list.
                    RuleWithActions(
                        uuid = rule.uuid,
                        name = rule.name,
                        enabled = rule.enabled,
                        description = rule.description ?: "",
                        expression = rule.expression,
                        actionIds = rule.actionIds.toList()
                    ).apply {
                        AylaLog.e(
                            TAG,
                            "Notifications_imp RuleDataSource queryNotifications getting RuleAction"
                        )
                        // Set after construction inside apply. Action ids that have no matching
                        // fetched action are skipped, so ruleActions can be shorter than
                        // actionIds.
                        ruleActions =
                            actionsList.filter {
                                // Matches by containment in the rule's own id list, so one action
                                // linked to several rules appears under each of them.
                                rule.actionIds.contains(it.uuid)
                            }.map { action ->
                                AylaLog.e(
                                    TAG,
                                    "Notifications_imp RuleDataSource queryNotifications creating RuleAction"
                                )
                                // A null destinationIds becomes an empty list.
                                RuleAction(
                                    uuid = action.uuid,
                                    name = action.name,
                                    destinationIds = action.destinationIds ?: emptyList(),
                                    ruleIds = action.ruleIds
                                )
                            }
                        // The TAG is qualified so it is taken from the data source and not from
                        // the RuleWithActions receiver of apply.
                        AylaLog.e(
                            this@RulesDataSourceImpl.TAG,
                            "Notifications_imp RuleDataSource queryNotifications returning ruleWithAction____"
                        )
                    }
                }
            }
        ).distinctUntilChanged()

    /**
     * Both !! operators run when this method is called, before any subscription. A null
     * sdkInteractor, or a destination without an aylaDestination, throws NullPointerException
     * straight to the caller instead of reaching onError.
     */
    override fun createRule(
        destinations: List<NotificationDestination>,
        targetValue: Any,
        property: AylaProperty<Any>,
        deviceId: String,
        actionName: String,
        expression: String
    ): Observable<AylaRule> =
        createRule(
            sdkInteractor = sdkInteractor!!,
            destinations = destinations.map { it.aylaDestination!! },
            targetValue = targetValue,
            property = property,
            deviceId = deviceId,
            actionName = actionName,
            expression = expression
        )

    /**
     * The !! checks here also throw at call time, as they do in createRule.
     */
    override fun createAction(
        ruleId: String,
        destinations: List<NotificationDestination>
    ): Observable<RuleAction> =
        createAction(
            sdkInteractor = sdkInteractor!!,
            aylaRuleId = ruleId,
            destinations = destinations.map { it.aylaDestination!! })

    /**
     * Throws at call time if sdkInteractor is null.
     */
    override fun deleteAction(aylaActionId: String): Observable<Boolean> =
        deleteAction(sdkInteractor = sdkInteractor!!, aylaActionId = aylaActionId)

    override fun disableNotifications(ruleIdList: List<String>): Observable<Boolean> {
        AylaLog.d(
            TAG,
            "Notifications_imp Rule data disableNotifications "
        )
        // A null sdkInteractor gives an empty observable that completes with no value, whereas the
        // create methods throw.
        return sdkInteractor?.let { disableRules(it, ruleIds = ruleIdList) } ?: Observable.empty()
    }

    /**
     * Returns nothing. The fetched rules arrive later through the dispatcher and rulesListChanged,
     * and nothing is fetched while sdkInteractor is null.
     */
    override fun getAllRules() {
        sdkInteractor?.let {
            getAllRules(it)
        }
    }

    /**
     * Returns nothing. Fetched actions arrive later through actionsListChanged.
     */
    override fun getAllActions() {
        sdkInteractor?.let {
            getAllActions(it)
        }
    }

    /**
     * Throws NullPointerException at call time when sdkInteractor is null.
     */
    override fun enableNotification(ruleId: String): Observable<AylaRule> =
        enableRule(sdkInteractor!!, ruleId)

    override fun deleteAllRules() {
        // deleteAllRules returns Unit, so the !! only throws when sdkInteractor is null and let
        // yields null.
        sdkInteractor?.let { deleteAllRules(it) }!!
    }

    override fun deleteRule(uuid: String) {
        sdkInteractor?.let {
            // Both handlers are empty, so failures are dropped here. Success shows up only as the
            // refreshed lists that deleteRuleAndAction dispatches.
            deleteRuleAndAction(sdkInteractor = it, ruleId = uuid).subscribe({}, {})
        }
    }

    /**
     * Wraps the fetched array in a list and dispatches it as a ruleListChange event through the
     * interactor's dispatcher. A failure is only logged, so rulesListChanged receives nothing for
     * that attempt.
     */
    fun getAllRules(sdkInteractor: SdkInteractor) {
        MiteNia
            .sharedInstance()
            .getSessionManager(UsecaseLibraryModule.sessionName)
            .rulesService
            .fetchRules(null, null, {
                sdkInteractor.eventDispatcher.handleSourceEvent(
                    RulesListSourceEvent(
                        SourceEvent.Event.ruleListChange,
                        it.asList()
                    )
                )
            }, { error ->
                AylaLog.e(
                    sdkInteractor.TAG,
                    "RulesDataSourceImpl: getAllRules: Error => ${error?.localizedMessage ?: ""}"
                )
            })
    }

    /**
     * Dispatches the fetched actions as an actionListChange event. A failure is only logged, so
     * actionsListChanged does not emit.
     */
    fun getAllActions(sdkInteractor: SdkInteractor) {
        MiteNia.sharedInstance()
            .getSessionManager(UsecaseLibraryModule.sessionName)
            .rulesService
            .fetchActions({
                sdkInteractor.eventDispatcher.handleSourceEvent(
                    ActionListSourceEvent(
                        SourceEvent.Event.actionListChange,
                        it.asList()
                    )
                )
            }, { error ->
                AylaLog.e(
                    sdkInteractor.TAG,
                    "RulesDataSourceImpl: getAllActions: Error => ${error?.localizedMessage ?: ""}"
                )
            })
    }

    /**
     * The consumers are registered on the constructor's dispatcher, but the fetch methods dispatch
     * through sdkInteractor.eventDispatcher. Both must reach these consumers for the list streams
     * to update.
     */
    init {
        this.eventDispatcher = eventDispatcher
        eventDispatcher.register(rulesListChangedEventConsumer)
        eventDispatcher.register(actionsListChangedEventConsumer)
    }

    /**
     * Builds a single AMS_PUSH action and an enabled rule that owns it, then creates both through
     * the rule builder. On success the stream emits the created rule once and never calls
     * onComplete.
     */
    fun createRule(
        sdkInteractor: SdkInteractor,
        destinations: List<AylaDestination>,
        targetValue: Any,
        property: AylaProperty<Any>,
        deviceId: String,
        actionName: String,
        expression: String
    ): Observable<AylaRule> {

        // Anything thrown inside this block, including the device lookup error, is passed to
        // onError by Observable.create.
        return Observable.create { emitter ->

            AylaLog.d(
                sdkInteractor.TAG,
                "Notifications_imp SDKInetr create rule for $actionName : $deviceId"
            )
            val aylaSessionManager = MiteNia.sharedInstance().getSessionManager(
                UsecaseLibraryModule.sessionName
            )
            val ruleService: AylaRulesService = aylaSessionManager.rulesService
            val messageService: AylaMessageService = aylaSessionManager.messageService

            val actionsList = ArrayList<AylaAction>()
            // A random token is appended to the given action name, so repeated calls with the same
            // actionName get different action names.
            val action =
                AylaAction.Builder(ruleService, messageService)
                    .setType(AylaAction.ActionType.AMS_PUSH)
                    .addDestinations(destinations)
                    .setName("${actionName}_${ObjectUtils.generateRandomToken(16)}").build()

            actionsList.add(action)
            val rulesBuilder = AylaRule.Builder(ruleService)

            val deviceList = aylaSessionManager.deviceManager.devices
            // When the expression equals the offline constant, it picks a connection rule on the
            // device instead of a datapoint comparison.
            val offlineRuleExp = expression == RulesAndActionConstants.deviceOffline
            val ruleExpression =
                if (offlineRuleExp) {
                    // The device is looked up by DSN among the devices the device manager
                    // currently holds. If none matches, error() throws IllegalStateException,
                    // which becomes onError.
                    val device = deviceList.firstOrNull { it.dsn == deviceId }
                        ?: error("Device not found for DSN $deviceId")
                    AylaConnectionRuleExpression(device, "offline")
                } else {
                    // Replace the device id placeholder when the value contains the key
                    val expressionValue =
                        if (targetValue.toString().contains(NotificationsConstants.key)) {
                            // The deviceID placeholder is replaced only when the value's text
                            // contains NotificationsConstants.key. The value in this branch is a
                            // String.
                            targetValue.toString().replace(NotificationsConstants.deviceID, deviceId)
                        } else {
                            // Otherwise the original object is kept, so convertType sees its
                            // runtime type unchanged.
                            targetValue
                        }
                    // The target value is adapted to the property's base type before it is placed
                    // in the datapoint expression.
                    AylaDatapointRuleExpression(
                        property,
                        expression,
                        convertType(expressionValue, property.baseType)
                    )
                }

            // The rule name joins the device id, property name and action name with semicolons,
            // for example "D1;temp;high".
            rulesBuilder
                .setName("$deviceId;${property.name};$actionName")
                .setExpression(ruleExpression)
                .setEnabled(true)
                .addActions(actionsList)
            AylaLog.d(
                sdkInteractor.TAG,
                "Notifications_imp creating rule for $actionName : $deviceId"
            )
            // The success callback emits without completing, so subscribers must not wait for
            // onComplete.
            rulesBuilder.create({ createdRule: AylaRule ->
                emitter.onNext(createdRule)
            }, { error: AylaError ->
                AylaLog.e(
                    sdkInteractor.TAG,
                    "Notifications_imp error in creating  rule for $actionName : $deviceId : ${error.message}"
                )
                // Service failures reach subscribers as onError carrying the AylaError.
                emitter.onError(error)
            })
        }
    }

    /**
     * Unlike disableRule, the rules service is resolved when this method is called, not when the
     * stream is subscribed. Success emits the enabled rule once with no completion.
     */
    fun enableRule(
        sdkInteractor: SdkInteractor,
        ruleId: String
    ): Observable<AylaRule> {
        val rulesService = MiteNia.sharedInstance().getSessionManager(
            UsecaseLibraryModule.sessionName
        ).rulesService
        return Observable.create { emitter ->
            rulesService.enableRule(ruleId, { rule: AylaRule ->
                AylaLog.d(
                    sdkInteractor.TAG,
                    "Notifications_imp sdkinetr enableRuleSuccess "
                )
                emitter.onNext(rule)
            }) { error: AylaError ->
                AylaLog.e(
                    sdkInteractor.TAG,
                    "Notifications_imp sdkinetr enableRule error ${error.message} "
                )
                emitter.onError(error)
            }
        }
    }

    /**
     * On subscribe, asks the rules service to disable one rule and emits the returned rule once.
     * The stream never completes.
     */
    fun disableRule(
        sdkInteractor: SdkInteractor,
        ruleId: String,
    ): Observable<AylaRule> {
        AylaLog.d(sdkInteractor.TAG, "Notifications_imp sdkinetr disableNotification ")
        return Observable.create { emitter ->
            val rulesService =
                MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
                    .rulesService

            rulesService.disableRule(ruleId, { enabledRule: AylaRule ->
                AylaLog.d(
                    sdkInteractor.TAG,
                    "Notifications_imp sdkinetr disableNotifications success "
                )
                emitter.onNext(enabledRule)
            }, { error: AylaError ->
                AylaLog.e(
                    sdkInteractor.TAG,
                    "Notifications_imp sdkinetr disableNotifications error ${error.message}"
                )
                emitter.onError(error)
            })
        }
    }

    /**
     * Disables each rule through its own io-scheduled subscription and emits true once all of them
     * have succeeded. With three ids, true comes after the third success. An empty list never
     * emits or completes, because the count stays at zero.
     */
    fun disableRules(
        sdkInteractor: SdkInteractor,
        ruleIds: List<String>
    ): Observable<Boolean> {
        // Shared across all rule subscriptions to detect when every rule is disabled
        var completionCount = 0
        return Observable.create { emitter ->
            ruleIds.forEach { rule ->
                disableRule(sdkInteractor, ruleId = rule)
                    .subscribeOn(Schedulers.io())
                    .observeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .subscribe(object : Observer<AylaRule> {
                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onNext(t: AylaRule) {
                            // Counts only successful disables. A rule that fails never adds to the
                            // count, so true is not emitted after an error.
                            completionCount++
                            if (completionCount == ruleIds.size) {
                                emitter.onNext(true)
                            }
                        }

                        override fun onError(e: Throwable) {
                            // tryOnError delivers only the first failure. Failures after the
                            // emitter has terminated are dropped, not sent to the global error
                            // handler.
                            emitter.tryOnError(e)
                        }

                        override fun onComplete() {
                        }
                    })
            }
        }
    }

    /**
     * Emits true once after the action is deleted, or sends the service error to onError. The
     * stream never completes.
     */
    fun deleteAction(sdkInteractor: SdkInteractor, aylaActionId: String): Observable<Boolean> =
        Observable.create { emitter ->
            MiteNia.sharedInstance()
                .getSessionManager(UsecaseLibraryModule.sessionName).rulesService.deleteAction(
                    aylaActionId, {
                        AylaLog.d(
                            sdkInteractor.TAG,
                            "Notifications_imp Rule data deleteAction  success"
                        )

                        emitter.onNext(true)
                    }, {
                        AylaLog.e(
                            sdkInteractor.TAG,
                            "Notifications_imp Rule data deleteAction  fail ${it.message}"
                        )
                        emitter.onError(it)
                    }
                )
        }

    /**
     * Creates a standalone AMS_PUSH action named after the rule id and linked to that rule through
     * addRuleId. The created action is then mapped into a RuleAction.
     */
    fun createAction(
        sdkInteractor: SdkInteractor,
        aylaRuleId: String,
        destinations: List<AylaDestination>,
    ): Observable<RuleAction> =
        Observable.create { emitter ->
            val aylaSessionManager = MiteNia.sharedInstance().getSessionManager(
                UsecaseLibraryModule.sessionName
            )
            val ruleService: AylaRulesService = aylaSessionManager.rulesService
            val messageService: AylaMessageService = aylaSessionManager.messageService
            ruleService.createAction(
                AylaAction.Builder(ruleService, messageService)
                    .setName(aylaRuleId)
                    .setType(AylaAction.ActionType.AMS_PUSH)
                    .addDestinations(destinations)
                    .addRuleId(aylaRuleId)
                    .build(), {
                    emitter.onNext(
                        RuleAction(
                            uuid = it.uuid,
                            name = it.name,
                            destinationIds = it.destinationIds,
                            ruleIds = it.ruleIds
                        )
                    )
                }, {
                    // The error is sent to the subscriber first and logged afterwards.
                    emitter.onError(it)
                    AylaLog.e(
                        sdkInteractor.TAG,
                        "RulesDataSourceImpl: createAction: Error => ${it?.localizedMessage ?: ""}"
                    )
                })
        }


    /**
     * The rule is fetched first because the combined delete takes the rule object, not its id. A
     * successful delete refetches both lists so the consumers update. The stream itself never
     * emits or completes on success.
     */
    fun deleteRuleAndAction(
        sdkInteractor: SdkInteractor,
        ruleId: String
    ): Observable<AylaAPIRequest.EmptyResponse> =
        Observable.create { emitter ->
            MiteNia.sharedInstance().getSessionManager(
                UsecaseLibraryModule.sessionName
            ).let { aylaSessionManager ->
                aylaSessionManager.rulesService.fetchRule(ruleId, { rule ->
                    aylaSessionManager.rulesService.deleteRuleAndAssociatedActions(
                        rule,
                        {
                            // Both refreshes go out through the dispatcher. Subscribers see the
                            // result on rulesListChanged and actionsListChanged, not on this
                            // observable.
                            getAllRules(sdkInteractor)
                            getAllActions(sdkInteractor)
                        }, {
                            emitter.onError(it)

                            AylaLog.e(
                                sdkInteractor.TAG,
                                "RulesDataSourceImpl: deleteRuleAndAction: Error => ${it?.localizedMessage ?: ""}"
                            )
                        })
                }, {
                    // A failed fetchRule is only logged, so subscribers get no signal at all in
                    // that case.
                    AylaLog.e(
                        sdkInteractor.TAG,
                        "RulesDataSourceImpl: deleteRuleAndAction: fetchRuleError => ${it?.localizedMessage ?: ""}"
                    )
                })
            }
        }


    /**
     * The success callback is empty, so this stream emits nothing and never completes. Only
     * failures are observable.
     */
    fun deleteRule(
        sdkInteractor: SdkInteractor,
        ruleId: String
    ): Observable<AylaAPIRequest.EmptyResponse> =
        Observable.create { emitter ->
            MiteNia.sharedInstance().getSessionManager(
                UsecaseLibraryModule.sessionName
            ).rulesService.deleteRule(ruleId, {

            }, {
                emitter.onError(it)

                AylaLog.e(
                    sdkInteractor.TAG,
                    "RulesDataSourceImpl: deleteRule: Error => ${it?.localizedMessage ?: ""}"
                )
            })
        }

    /**
     * Fetches every rule and starts a separate delete for each one. Per-rule failures are
     * swallowed, and the rule and action lists are not refetched afterwards.
     */
    fun deleteAllRules(sdkInteractor: SdkInteractor) {

        MiteNia.sharedInstance().getSessionManager(
           UsecaseLibraryModule.sessionName).rulesService.fetchRules(
            null,
            null,
            { rule: Array<AylaRule> ->
                AylaLog.d(sdkInteractor.TAG,
                    "Notifications_imp rule SDKInetr deleteAllRules rule size: ${rule.size} ")
                rule.forEach {
                    deleteRule(sdkInteractor, ruleId = it.uuid).subscribe({}, {})
                }
            },
            {
                AylaLog.e(
                    sdkInteractor.TAG,
                    "RulesDataSourceImpl: deleteAllRules: Error => ${it?.localizedMessage ?: ""}"
                )
            })
    }

    /**
     * For boolean and integer base types the value must be a Double, which is truncated to Int;
     * for example, 25.0 becomes 25. Other base types pass the value through unchanged.
     */
    private fun convertType(value: Any?, baseType: String) =
        when (baseType) {
            "boolean", "integer" -> {
                (value as Double).toInt()
            }
            else -> {
                value
            }
        }

    /**
     * A failure emits false instead of calling onError, so callers tell the outcome by value. The
     * stream never completes in either case.
     */
    override fun updateDeviceToken(deviceToken: String): Observable<Boolean> =
        Observable.create { emitter ->
            MiteNia.sharedInstance()
                .getSessionManager(UsecaseLibraryModule.sessionName)
                .rulesService.addDeviceTokenToPushNotifications(deviceToken, {
                    emitter.onNext(true)
                }, {
                    emitter.onNext(false)
                    AylaLog.e(
                        TAG,
                        "RulesDataSourceImpl: updateDeviceToken: Error => ${it?.localizedMessage ?: ""}"
                    )
                })
        }

    /**
     * The checkPushTokenAndAddOrUpdateTokenToGetNotifications function is used to
     * update the push token so that push notifications are received.
     * @param fcmToken Firebase Token
     * @param delayInMillis Delay in milliseconds
     * **/
    override fun checkPushTokenAndAddOrUpdateTokenToGetNotifications(
        fcmToken: String,
        delayInMillis: Int
    ) =
        NotificationsUtils.sharedInstance()
            .updateNotificationSettings(fcmToken, delayInMillis)


    /**
     * The map only changes the declared element type to List<PushNotificationInfo>; each emitted
     * list passes through unchanged.
     */
    override fun getNotificationInfoList(): Observable<List<PushNotificationInfo>> =
        NotificationsUtils.sharedInstance().fetchPushNotificationsMetadata().map<List<PushNotificationInfo>> { it }

    /**
     * Delegates to NotificationsUtils and returns its observable as is.
     */
    override fun deleteNotificationInfo(info: PushNotificationInfo): Observable<PushNotificationInfo> =
        NotificationsUtils.sharedInstance().deleteNotificationInfo(info)
}
