/*
 * Declares the app-wide use case's contract. Lifecycle events travel through a publish subject and
 * an observable, and both are vars, so they can be replaced. The SDK's session manager, user-data
 * grants, support address, SDK version and service settings are read-only. The methods push
 * lifecycle and device-manager changes, save user-data grants, store long preferences, and start
 * app presentation or a background task tied to a LifecycleOwner.
 */
package com.mitenia.usecaselib_android.common.appmodule

import androidx.lifecycle.LifecycleOwner
import com.mitenia.aylasdk.AylaDeviceManager
import com.mitenia.aylasdk.AylaSessionManager
import com.mitenia.aylasdk.AylaSystemSettings
import com.mitenia.aylasdk.metrics.AylaUserDataGrant
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * The app-wide use case: lifecycle events, the user's consent jobs and app preferences.
 */
interface AppUsecaseInterface {
    var lifecycleEventSub: PublishSubject<AppLifecycleEvent>
    var lifecycleEvent: Observable<AppLifecycleEvent>
    var fetchUserConsentJobs: Observable<Boolean>
    val userDataGrants: AylaUserDataGrant
    val sessionManager: AylaSessionManager
    val supportEmailAddress: String
    val aylaSDKVersion: String
    val serviceLocation: AylaSystemSettings.ServiceLocation
    val serviceType: AylaSystemSettings.ServiceType

    fun getLongInToPrefs(key: String, defaultValue: Long): Long
    fun putLongInToPrefs(key: String, value: Long)
    fun updateLifecycleEvent(event: AppLifecycleEvent)
    fun updateDeviceManagerState(state: AylaDeviceManager.DeviceManagerState)
    fun saveUserDataGrants(userDataGrant: AylaUserDataGrant)
    fun registerDependenciesAndPresentApp(): Observable<AppLifecycleEvent>
    fun createBackGroundTask(deviceState: String, owner: LifecycleOwner)
}
