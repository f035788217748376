/*
 * Passes rule, action and push-notification requests from callers to the injected
 * RulesRepositoryInterface. Most methods forward their arguments unchanged and return the
 * repository's Observable as is. The Unit-returning commands give the caller no result or error,
 * so any outcome has to be read from a stream such as getRulewithActions. The class keeps no state
 * of its own apart from the repository reference.
 */
package com.mitenia.usecaselib_android.features.rulesAndActions.domain.usecase

import com.mitenia.aylasdk.AylaProperty
import com.mitenia.aylasdk.AylaRule
import com.mitenia.usecaselib_android.features.notifications.models.NotificationDestination
import com.mitenia.usecaselib_android.features.notifications.models.PushNotificationInfo
import com.mitenia.usecaselib_android.features.rulesAndActions.data.repository.RulesRepositoryInterface
import com.mitenia.usecaselib_android.features.rulesAndActions.models.RuleAction
import com.mitenia.usecaselib_android.features.rulesAndActions.models.RuleWithActions
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor.SignalingEvent
import io.reactivex.rxjava3.core.Observable

/**
 * Every method that delegates hands its call to this one repository instance.
 */
class RulesUsecaseImpl(
    val rulesRepositoryInterface: RulesRepositoryInterface
) : RulesUsecaseInterface {
    override fun setHomeReady(value: Observable<Boolean>) {

    }

    override fun isHomeReady(): Observable<Boolean> {
        // The repository's stream comes back unfiltered, so repeated equal values still reach
        // subscribers.
        return rulesRepositoryInterface.isHomeReady()
    }

    override fun setStateSignal(value: Observable<SignalingEvent>) {
    }


    override fun setRulewithActions(value: Observable<List<RuleWithActions>>) {
    }

    override fun getStateSignal(): Observable<SignalingEvent> {
        return rulesRepositoryInterface.getStateSignal()
    }

    override fun getRulewithActions(): Observable<List<RuleWithActions>> {
        // distinctUntilChanged drops an emission that equals the one just before it. If the
        // repository emits the same two-rule list twice in a row, subscribers see it only once.
        // Whether two lists count as equal depends on how RuleWithActions implements equals.
        return rulesRepositoryInterface.getRulesWithActions().distinctUntilChanged()
    }

    override fun getAllRules(){
        // The loaded rules are not returned here, so callers only see them through a stream the
        // repository feeds.
        rulesRepositoryInterface.getAllRules()
    }

    override fun getAllActions(){
        rulesRepositoryInterface.getAllActions()
    }

    override fun queryRulesAndActions(){
        rulesRepositoryInterface.queryRulesAndActions()
    }

    override fun disableNotifications(ruleIdList: List<String>): Observable<Boolean>{
       // The whole id list goes to the repository in one call, and the single Boolean stands for
       // the whole batch.
       return rulesRepositoryInterface.disableNotifications(ruleIdList)
    }

    override fun disableNotification(ruleId: String) {
        TODO("Not yet implemented")
    }

    override fun enableNotifications(ruleIdList: List<String>) {
        TODO("Not yet implemented")
    }

    override fun enableNotification(ruleId: String):Observable<AylaRule> {
        // The result is the AylaRule the repository emits for this id, not a simple success flag.
        return rulesRepositoryInterface.enableNotification(ruleId)
    }

    override fun createRule(
        destinations: List<NotificationDestination>,
        targetValue: Any,
        property: AylaProperty<Any>,
        deviceId: String,
        actionName: String,
        expression: String
    ): Observable<AylaRule>{
        // Arguments are passed by position, so swapping deviceId, actionName or expression would
        // still compile and pass the wrong values through.
        return rulesRepositoryInterface.createRule(destinations,targetValue,property,deviceId,actionName,expression)
    }

    override fun createAction(ruleId: String, destinations: List<NotificationDestination>):Observable<RuleAction>{
        // The new action is tied to an existing rule through ruleId.
        return rulesRepositoryInterface.createAction(ruleId,destinations)
    }

    override fun deleteAction(aylaActionId: String):Observable<Boolean>{
       return rulesRepositoryInterface.deleteAction(aylaActionId)
    }

    override fun deleteAllRules() {
        // Nothing comes back, so completion and failure can't be seen here.
        rulesRepositoryInterface.deleteAllRules()
    }

    override fun deleteRule(uuid: String) {
        rulesRepositoryInterface.deleteRule(uuid)
    }

    override fun updateDeviceToken(deviceToken: String): Observable<Boolean>{
        return rulesRepositoryInterface.updateDeviceToken(deviceToken)
    }

    override fun checkPushTokenAndAddOrUpdateTokenToGetNotifications(fcmToken: String, delayInMillis: Int) {
        // delayInMillis is passed through unchanged as an Int, and only the repository decides how
        // it is used.
        rulesRepositoryInterface.checkPushTokenAndAddOrUpdateTokenToGetNotifications(fcmToken,delayInMillis)
    }

    override fun getNotificationInfoList(): Observable<List<PushNotificationInfo>> {
        return rulesRepositoryInterface.getNotificationInfoList()
    }

    override fun deleteNotificationInfo(info: PushNotificationInfo): Observable<PushNotificationInfo> {
        // Emits the PushNotificationInfo that the repository returns for this request.
        return rulesRepositoryInterface.deleteNotificationInfo(info)
    }
}
