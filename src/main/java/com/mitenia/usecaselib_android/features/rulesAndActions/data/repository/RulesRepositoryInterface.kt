/*
 * Contract for the notification-rules repository. It covers rules and their actions, push-token
 * registration, stored push notification info, and the home-ready and state-signal streams. It
 * matches the data source interface almost method for method. It adds getRulesWithActions and
 * setRulesWithActions, and its queryRulesAndActions returns nothing.
 */
package com.mitenia.usecaselib_android.features.rulesAndActions.data.repository

import com.mitenia.aylasdk.AylaProperty
import com.mitenia.aylasdk.AylaRule
import com.mitenia.usecaselib_android.features.notifications.models.NotificationDestination
import com.mitenia.usecaselib_android.features.notifications.models.PushNotificationInfo
import com.mitenia.usecaselib_android.features.rulesAndActions.models.RuleAction
import com.mitenia.usecaselib_android.features.rulesAndActions.models.RuleWithActions
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Observable

interface RulesRepositoryInterface {

    fun setStateSignal(value: Observable<SdkInteractor.SignalingEvent>)
    fun setHomeReady(value: Observable<Boolean>)
    fun setRulesWithActions(value: Observable<List<RuleWithActions>>)

    /**
     * Gives no result directly. Callers read the outcome by subscribing to getRulesWithActions,
     * which RulesRepositoryImpl feeds from each list this query emits.
     */
    fun queryRulesAndActions()

    fun getAllRules()

    fun createRule(destinations: List<NotificationDestination>,
                   targetValue: Any,
                   property: AylaProperty<Any>,
                   deviceId: String,
                   actionName: String,
                   expression: String): Observable<AylaRule>

    /**
     * Takes the ids of all rules to disable in one call and reports a single Boolean for the whole
     * list.
     */
    fun disableNotifications(ruleIdList: List<String>): Observable<Boolean>

    fun getAllActions()
    fun enableNotification(ruleId: String): Observable<AylaRule>

    fun createAction(
        ruleId: String,
        destinations: List<NotificationDestination>
    ): Observable<RuleAction>

    fun deleteAction(aylaActionId: String): Observable<Boolean>

    fun deleteAllRules()
    /**
     * Returns Unit like the other delete calls here, so there is no completion signal to wait on.
     */
    fun deleteRule(uuid: String)



    fun updateDeviceToken(deviceToken: String): Observable<Boolean>

    fun checkPushTokenAndAddOrUpdateTokenToGetNotifications(
        fcmToken: String,
        delayInMillis: Int
    )

    fun getNotificationInfoList(): Observable<List<PushNotificationInfo>>

    fun deleteNotificationInfo(info: PushNotificationInfo): Observable<PushNotificationInfo>

    fun getStateSignal() : Observable<SdkInteractor.SignalingEvent>

    /**
     * In RulesRepositoryImpl this stream replays the latest list to each new subscriber and never
     * ends on a failed query.
     */
    fun getRulesWithActions(): Observable<List<RuleWithActions>>

    fun isHomeReady(): Observable<Boolean>

}
