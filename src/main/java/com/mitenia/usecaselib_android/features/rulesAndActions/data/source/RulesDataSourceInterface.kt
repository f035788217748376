/*
 * Contract for the source behind RulesRepositoryImpl, which passes each repository call here with
 * the same arguments. Unlike the repository, queryRulesAndActions here returns the Observable of
 * lists itself. The repository subscribes to that Observable and copies each list into its own
 * subject. Any error or completion of that Observable is logged or ignored there, never passed on.
 */
package com.mitenia.usecaselib_android.features.rulesAndActions.data.source

import com.mitenia.aylasdk.AylaProperty
import com.mitenia.aylasdk.AylaRule
import com.mitenia.usecaselib_android.features.notifications.models.NotificationDestination
import com.mitenia.usecaselib_android.features.notifications.models.PushNotificationInfo
import com.mitenia.usecaselib_android.features.rulesAndActions.models.RuleAction
import com.mitenia.usecaselib_android.features.rulesAndActions.models.RuleWithActions
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Observable

interface RulesDataSourceInterface {

    /**
     * The repository subscribes to this on the io scheduler and ignores its Disposable. An
     * implementation may emit more than once, since every emitted list replaces the repository's
     * stored one.
     */
    fun queryRulesAndActions(): Observable<List<RuleWithActions>>

    fun getAllRules()

    fun getAllActions()

    fun createRule(destinations: List<NotificationDestination>,
                   targetValue: Any,
                   property: AylaProperty<Any>,
                   deviceId: String,
                   actionName: String,
                   expression: String): Observable<AylaRule>

    fun disableNotifications(ruleIdList: List<String>): Observable<Boolean>

    /**
     * The repository returns this Observable directly, so its callers subscribe to exactly this
     * stream.
     */
    fun isHomeReady(): Observable<Boolean>

    fun setHomeReady(value: Observable<Boolean>)

    fun enableNotification(ruleId: String): Observable<AylaRule>

    fun createAction(
        ruleId: String,
        destinations: List<NotificationDestination>
    ): Observable<RuleAction>

    fun deleteAction(aylaActionId: String): Observable<Boolean>

    fun deleteAllRules()

    fun deleteRule(uuid: String)

    fun updateDeviceToken(deviceToken: String): Observable<Boolean>

    fun checkPushTokenAndAddOrUpdateTokenToGetNotifications(
        fcmToken: String,
        delayInMillis: Int
    )

    fun getNotificationInfoList(): Observable<List<PushNotificationInfo>>

    fun deleteNotificationInfo(info: PushNotificationInfo): Observable<PushNotificationInfo>

    fun setStateSignal(value: Observable<SdkInteractor.SignalingEvent>)

    /**
     * Like isHomeReady, this is handed out unchanged by the repository's getStateSignal.
     */
    fun getStateSignal(): Observable<SdkInteractor.SignalingEvent>
}
