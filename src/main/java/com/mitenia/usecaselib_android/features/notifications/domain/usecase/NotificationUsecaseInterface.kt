/*
 * Declares the contract for a notification use case: loading and reading notifications, listing
 * devices with their state, creating, enabling, disabling and deleting notification rules, and
 * keeping this phone's push token registered. Results and shared state are exposed as RxJava
 * Observables. Some are settable properties, so an implementation or caller can swap the stream
 * itself. The JvmName pairs let each such property sit beside an explicit getter function of the
 * same name.
 */
package com.mitenia.usecaselib_android.features.notifications.domain.usecase

import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.notifications.models.MobileInfo
import com.mitenia.usecaselib_android.features.notifications.models.NotificationActionData
import com.mitenia.usecaselib_android.features.notifications.models.NotificationUIData
import com.mitenia.usecaselib_android.features.notifications.models.PushNotificationInfo
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Observable

interface NotificationUsecaseInterface {
    fun queryNotifications()
    fun getAllDevices(): Observable<List<DeviceWithState>>
    /**
     * Renaming the property getter to stateSignalValue keeps it from clashing on the JVM with the
     * getStateSignal() function below; the Suppress allows JvmName on an interface member.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("stateSignalValue")
    var stateSignal: Observable<SdkInteractor.SignalingEvent>
    /** Getter form of stateSignal. */
    fun getStateSignal(): Observable<SdkInteractor.SignalingEvent> = stateSignal
    var updateNotificationToken: Observable<Boolean>
    /**
     * Creates (or re-enables) the notification of the action for each device id; emits true when
     * every device succeeded.
     */
    fun createNotificationsForActionAndDeviceIds(
        notificationActionData: NotificationActionData,
        deviceIds: List<String>,
        mobileInfo: MobileInfo,
        existingNotificationsUiDataList: List<NotificationUIData>?
    ): Observable<Boolean>

    fun deleteRule(uuid: String)
    fun deleteAllRules()
    fun enableNotification(notification: NotificationUIData)
    fun disableNotification(notification: NotificationUIData)
    fun enableNotifications(notificationsList: MutableList<NotificationUIData>)
    fun disableNotifications(notificationsUIDataList: List<NotificationUIData>): Observable<Boolean>
    fun getNotificationInfoList(): Observable<List<PushNotificationInfo>>
    fun deleteNotificationInfo(info: PushNotificationInfo): Observable<PushNotificationInfo>
    /**
     * Same renaming as stateSignal, so the getter function below can keep the name
     * getNotificationsUIDataList.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("notificationsUIDataListValue")
    var notificationsUIDataList: Observable<List<NotificationUIData>>
    /** Getter form of notificationsUIDataList. */
    fun getNotificationsUIDataList(): Observable<List<NotificationUIData>> = notificationsUIDataList
    /**
     * delayInMillis is an Int, so it is capped near 24.8 days.
     */
    fun checkPushTokenAndAddOrUpdateTokenToGetNotifications(fcmToken: String, delayInMillis: Int)

    var isHomeReady: Observable<Boolean>

    fun readNotifications()

    fun fetchNotifications()
    fun prepareNotifications(notificationActionDataList: List<NotificationActionData>)

}
