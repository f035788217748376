package com.mitenia.usecaselib_android.features.notifications.domain.usecase

import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.notifications.models.MobileInfo
import com.mitenia.usecaselib_android.features.notifications.models.NotificationActionData
import com.mitenia.usecaselib_android.features.notifications.models.NotificationUIData
import com.mitenia.usecaselib_android.features.notifications.models.PushNotificationInfo
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Observable

/**
 * Implementations return Observables; results are known only once a caller subscribes.
 */
interface NotificationUsecaseInterface {
    fun queryNotifications()
    val allDevices: Observable<List<DeviceWithState>>
    var stateSignal: Observable<SdkInteractor.SignalingEvent>
    var updateNotificationToken: Observable<Boolean>
    /**
     * Both deviceIds and the existing list may hold null entries, and the list itself may be null,
     * so implementations have to accept all three.
     */
    fun createNotificationsForActionAndDeviceIds(
        notificationActionData: NotificationActionData,
        deviceIds: List<String?>,
        mobileInfo: MobileInfo,
        existingNotificationsUiDataList: List<NotificationUIData?>?
    ): Observable<Boolean>

    fun deleteRule(uuid: String?)
    fun deleteAllRules()
    fun enableNotification(notification: NotificationUIData?)
    fun disableNotification(notification: NotificationUIData?)
    fun enableNotifications(notificationsList: List<NotificationUIData?>?)
    /**
     * Unlike the single-item and enable variants, this one reports its outcome through the
     * returned Observable.
     */
    fun disableNotifications(notificationUiList: List<NotificationUIData?>?): Observable<Boolean>
    val notificationInfoList: Observable<List<PushNotificationInfo?>?>
    /**
     * Either the returned Observable or its item may be null.
     */
    fun deleteNotificationInfo(info: PushNotificationInfo?): Observable<PushNotificationInfo?>?
    var notificationsUIDataList: Observable<List<NotificationUIData>>
    /**
     * fcmToken may be null. delayInMillis is an Int, so it is capped near 24.8 days.
     */
    fun checkPushTokenAndAddOrUpdateTokenToGetNotifications(fcmToken: String?, delayInMillis: Int)

    var isHomeReady: Observable<Boolean>

    fun readNotifications()

    fun fetchNotifications()
    fun prepareNotifications(notificationActionDataList: List<NotificationActionData?>?)

}
