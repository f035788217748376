/*
 * Defines the rules-and-actions use case. It offers read streams for home readiness, signaling
 * state, rules with actions and stored push-notification info, plus fire-and-forget commands for
 * loading and deleting. It also has Observable-returning calls that create rules and actions,
 * toggle notifications and register push tokens. RulesUsecaseImpl fulfils it by forwarding each
 * call to a repository.
 */
package com.mitenia.usecaselib_android.features.rulesAndActions.domain.usecase

import com.mitenia.aylasdk.AylaProperty
import com.mitenia.aylasdk.AylaRule
import com.mitenia.usecaselib_android.features.notifications.models.NotificationDestination
import com.mitenia.usecaselib_android.features.notifications.models.PushNotificationInfo
import com.mitenia.usecaselib_android.features.rulesAndActions.models.RuleAction
import com.mitenia.usecaselib_android.features.rulesAndActions.models.RuleWithActions
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor.SignalingEvent
import io.reactivex.rxjava3.core.Observable

interface RulesUsecaseInterface {

    /**
     * The setters take a whole Observable rather than a single value.
     */
    fun setHomeReady(value: Observable<Boolean>)
    fun isHomeReady(): Observable<Boolean>
    fun setStateSignal(value: Observable<SignalingEvent>)
    fun setRulewithActions(value: Observable<List<RuleWithActions>>)
    fun getStateSignal(): Observable<SignalingEvent>
    fun getRulewithActions(): Observable<List<RuleWithActions>>
    fun getAllRules()
    fun getAllActions()
    fun queryRulesAndActions()
    /**
     * The batch disable returns an Observable, while the single-id disable returns Unit. For
     * enabling it is the other way round.
     */
    fun disableNotifications(ruleIdList: List<String>): Observable<Boolean>
    fun disableNotification(ruleId: String)
    fun enableNotifications(ruleIdList: List<String>)
    fun enableNotification(ruleId: String):Observable<AylaRule>

    /**
     * targetValue is typed Any and the property is AylaProperty<Any>, so the compiler does not
     * check that the two types match.
     */
    fun createRule(
        destinations: List<NotificationDestination>,
        targetValue: Any,
        property: AylaProperty<Any>,
        deviceId: String,
        actionName: String,
        expression: String
    ): Observable<AylaRule>
    fun createAction(ruleId: String, destinations: List<NotificationDestination>):Observable<RuleAction>
    fun deleteAction(aylaActionId: String):Observable<Boolean>
    fun deleteAllRules()
    fun deleteRule(uuid: String)
    fun updateDeviceToken(deviceToken: String): Observable<Boolean>
    /**
     * fcmToken is the push token the repository checks and then adds or updates.
     */
    fun checkPushTokenAndAddOrUpdateTokenToGetNotifications(fcmToken: String, delayInMillis: Int)
    fun getNotificationInfoList(): Observable<List<PushNotificationInfo>>
    /**
     * The returned Observable emits a PushNotificationInfo.
     */
    fun deleteNotificationInfo(info: PushNotificationInfo): Observable<PushNotificationInfo>

}
