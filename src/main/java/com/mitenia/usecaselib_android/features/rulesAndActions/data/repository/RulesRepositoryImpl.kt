/*
 * Repository that forwards nearly every call, with its arguments unchanged, to the injected rules
 * data source and returns that source's Observable directly. Its own state is a single
 * BehaviorSubject holding the latest rules-with-actions list. queryRulesAndActions subscribes to
 * the source's query and pushes each list it emits into that subject, while getRulesWithActions
 * hands the subject out to callers. A caller subscribes through getRulesWithActions and calls
 * queryRulesAndActions to fill it; a subscriber that arrives later still receives the last stored
 * list at once.
 */
package com.mitenia.usecaselib_android.features.rulesAndActions.data.repository

import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.AylaProperty
import com.mitenia.aylasdk.AylaRule
import com.mitenia.usecaselib_android.features.common.getTAG
import com.mitenia.usecaselib_android.features.notifications.models.NotificationDestination
import com.mitenia.usecaselib_android.features.notifications.models.PushNotificationInfo
import com.mitenia.usecaselib_android.features.rulesAndActions.data.source.RulesDataSourceInterface
import com.mitenia.usecaselib_android.features.rulesAndActions.models.RuleAction
import com.mitenia.usecaselib_android.features.rulesAndActions.models.RuleWithActions
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject

class RulesRepositoryImpl(
    private val rulesDataSource: RulesDataSourceInterface
) : RulesRepositoryInterface {

    override fun isHomeReady(): Observable<Boolean> {
        return rulesDataSource.isHomeReady()
    }


    override fun getStateSignal(): Observable<SdkInteractor.SignalingEvent> {
        return rulesDataSource.getStateSignal()
    }

    /**
     * Keeps the latest rules list and replays it to each new subscriber. A query's error or
     * completion is not passed on to it, so it stays open for later queries.
     */
    var rulesWithActionsSubject: BehaviorSubject<List<RuleWithActions>> = BehaviorSubject.create()

    /**
     * Hands out the shared subject rather than starting a query, so a new subscriber sees the
     * latest stored list immediately, or nothing until the first query emits. Each call also
     * writes an error-level log line.
     */
    override fun getRulesWithActions(): Observable<List<RuleWithActions>> {
        AylaLog.e(getTAG(this), "Notifications_imp rulesrepo returning rulesWithActions ")
        // Drops a list that equals the previous one by equals, per subscriber. For example, if a
        // re-query returns an equal list, it does not notify again.
        return rulesWithActionsSubject.distinctUntilChanged()
    }

    override fun queryRulesAndActions() {
        // Both the query and the delivery of its lists run on the io scheduler, so subscribers of
        // the subject get lists on an io thread unless they add their own observeOn. Each call
        // starts a new, independent subscription. When two calls overlap, whichever emits last
        // sets the stored list.
        rulesDataSource.queryRulesAndActions().subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
            .subscribe(object : Observer<List<RuleWithActions>> {

                // The Disposable is not kept, so once started a query cannot be cancelled from
                // here and runs until the source ends it.
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(ruleAndActions: List<RuleWithActions>) {
                    AylaLog.e(getTAG(this), "Notifications_imp rulesrepo queryRulesAndActions ${ruleAndActions.size}")
                    // Every list the source emits replaces the stored value, including several
                    // emissions from one query.
                    rulesWithActionsSubject.onNext(ruleAndActions)
                }

                override fun onError(e: Throwable) {
                    AylaLog.e(getTAG(this), "Notifications_imp rulesrepo queryRulesAndActions onerror ${e.message}")
                    // The error is not forwarded: it would end the shared subject for good, so
                    // later queries could not push new lists through it.
                }

                override fun onComplete() {
                    // Nor is completion, so late subscribers still get the last list.
                }

            })
    }

    override fun createRule(destinations: List<NotificationDestination>,
                                          targetValue: Any,
                                          property: AylaProperty<Any>,
                                          deviceId: String,
                                          actionName: String,
                                          expression: String): Observable<AylaRule> {
        return rulesDataSource.createRule(destinations, targetValue, property, deviceId, actionName, expression)
    }

    override fun disableNotifications(ruleIdList: List<String>): Observable<Boolean> {
        return rulesDataSource.disableNotifications(ruleIdList)
    }

    override fun setStateSignal(value: Observable<SdkInteractor.SignalingEvent>) {
    }

    override fun setHomeReady(value: Observable<Boolean>) {
    }

    override fun setRulesWithActions(value: Observable<List<RuleWithActions>>) {
    }

    /**
     * Returns Unit, so neither completion nor failure of this source call is visible through this
     * method.
     */
    override fun getAllRules() {
        rulesDataSource.getAllRules()
    }

    override fun getAllActions() {
        rulesDataSource.getAllActions()
    }

    override fun enableNotification(ruleId: String): Observable<AylaRule> {
        return rulesDataSource.enableNotification(ruleId)
    }


    override fun createAction(ruleId: String, destinations: List<NotificationDestination>): Observable<RuleAction> {
        return rulesDataSource.createAction(ruleId, destinations)
    }

    override fun deleteAction(aylaActionId: String): Observable<Boolean> {
        return rulesDataSource.deleteAction(aylaActionId)
    }

    /**
     * Like getAllRules, this returns nothing, so a caller cannot tell here whether the deletion
     * finished.
     */
    override fun deleteAllRules() {
        rulesDataSource.deleteAllRules()
    }

    override fun deleteRule(uuid: String) {
        rulesDataSource.deleteRule(uuid)
    }

    override fun updateDeviceToken(deviceToken: String): Observable<Boolean> {
        return rulesDataSource.updateDeviceToken(deviceToken)
    }

    /**
     * Both arguments are forwarded as given; delayInMillis is an Int count of milliseconds.
     */
    override fun checkPushTokenAndAddOrUpdateTokenToGetNotifications(
        fcmToken: String,
        delayInMillis: Int
    ) {
        rulesDataSource.checkPushTokenAndAddOrUpdateTokenToGetNotifications(fcmToken, delayInMillis)
    }

    override fun getNotificationInfoList(): Observable<List<PushNotificationInfo>> {
        return rulesDataSource.getNotificationInfoList()
    }


    override fun deleteNotificationInfo(info: PushNotificationInfo): Observable<PushNotificationInfo> {
        return rulesDataSource.deleteNotificationInfo(info)
    }

}
