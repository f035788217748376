/*
 * Turns app lifecycle events into Rx streams and schedules background work around pauses.
 * updateLifecycleEvent records each event in a BehaviorSubject, which replays the latest event to
 * new subscribers. It also emits true on fetchUserConsentJobs for every resume except the first
 * one after onCreate. handleAppLifeCycle, reached through createBackGroundTask, works on plain
 * strings instead: a pause enqueues ApplicationPauseWorker under the LIFECYCLESESSION tag, a
 * resume cancels that work and calls MiteNia's onResume when the app_pause preference is true, and
 * a create resets that flag to false.
 */
package com.mitenia.usecaselib_android.common.appmodule

import androidx.lifecycle.LifecycleOwner
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkRequest

import com.mitenia.aylasdk.AylaDeviceManager
import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.MiteNia
import com.mitenia.aylasdk.AylaSessionManager
import com.mitenia.aylasdk.AylaSystemSettings
import com.mitenia.aylasdk.metrics.AylaUserDataGrant
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import com.mitenia.usecaselib_android.features.common.PreferenseUtils

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject

class AppUsecaseImpl : AppUsecaseInterface {
    /**
     * True from onCreate until the next onResume, so that first resume after launch does not ask
     * for consent jobs.
     */
    private var isAppLaunchedNotResumed = false
    /**
     * Holds the latest pause request built in handleAppLifeCycle.
     */
    private var sessionPauseWorkRequest: WorkRequest? = null
    val lifecycleEventSubject = PublishSubject.create<AppLifecycleEvent>()
    private val fetchUserConsentJobsSubject = PublishSubject.create<Boolean>()
    override var lifecycleEventSub = lifecycleEventSubject
    /**
     * Starts at AppLifecycleEvent.none, so a subscriber gets a value at once even before any event
     * has been passed in.
     */
    var lifecycleEventReplaySubject = BehaviorSubject.createDefault<AppLifecycleEvent>(
        AppLifecycleEvent.none
    )
    /**
     * clear() empties this bag, disposing the subscription made in init.
     */
    private val disposeBag = CompositeDisposable()

    // Assigning a new value has no effect.
    override var lifecycleEvent: Observable<AppLifecycleEvent>
        get() = lifecycleEventReplaySubject
        set(value) {}

    // Assigning a new value has no effect.
    override var fetchUserConsentJobs: Observable<Boolean>
        get() = fetchUserConsentJobsSubject
        set(value) {}

    override val userDataGrants: AylaUserDataGrant
        get() = TODO("Not yet implemented")

    init {
        disposeBag.add(
            lifecycleEvent.subscribe { }
        )
    }

    override fun getLongInToPrefs(key: String, defaultValue: Long): Long =
        PreferenseUtils.getLong(key, defaultValue)

    override fun putLongInToPrefs(key: String, value: Long) {
        PreferenseUtils.putLong(key, value)
    }

    /**
     * Example: onCreate sets the flag, the next onResume just clears it, and a later onResume
     * emits true on fetchUserConsentJobs.
     */
    override fun updateLifecycleEvent(event: AppLifecycleEvent) {
        AylaLog.e("AppUsecaseImpl", "updateLifecycleEvent $event")
        when (event) {
            AppLifecycleEvent.onCreate -> isAppLaunchedNotResumed = true

            AppLifecycleEvent.onResume -> {
                if (isAppLaunchedNotResumed) {
                    isAppLaunchedNotResumed = false
                } else {
                    fetchUserConsentJobsSubject.onNext(true)
                }
            }

            else -> {

            }
        }
        // Published after the flag logic, so lifecycleEvent subscribers see a resume only after
        // any consent signal for it has gone out; events of every kind, including ones the when
        // ignores, are published here.
        lifecycleEventReplaySubject.onNext(event)
    }

    override val sessionManager: AylaSessionManager
        get() = TODO("Not yet implemented")

    override fun updateDeviceManagerState(state: AylaDeviceManager.DeviceManagerState) {
        TODO("Not yet implemented")
    }

    override fun saveUserDataGrants(userDataGrant: AylaUserDataGrant) {
        TODO("Not yet implemented")
    }

    override fun registerDependenciesAndPresentApp(): Observable<AppLifecycleEvent> {
        TODO("Not yet implemented")
    }

    /**
     * deviceState is matched as a string, so it must read exactly onCreate, onResume or onPause to
     * have any effect beyond logging.
     */
    override fun createBackGroundTask(deviceState: String, owner: LifecycleOwner) {
        handleAppLifeCycle(deviceState, owner)
    }

    override val supportEmailAddress: String
        get() = TODO("Not yet implemented")
    override val aylaSDKVersion: String
        get() = TODO("Not yet implemented")
    override val serviceLocation: AylaSystemSettings.ServiceLocation
        get() = TODO("Not yet implemented")
    override val serviceType: AylaSystemSettings.ServiceType
        get() = TODO("Not yet implemented")

    /**
     * CompositeDisposable.clear disposes the held subscriptions but leaves the bag usable for new
     * ones.
     */
    fun clear() {
        disposeBag.clear()
    }

    fun handleAppLifeCycle(deviceState: String?, owner: LifecycleOwner) {
        AylaLog.e("AppUsecaseImpl", "handleAppLifeCycle $deviceState")
        // Throws if no context has been stored through UsecaseLibraryModule.start and no module
        // instance exists yet.
        val context = UsecaseLibraryModule.appContext!!
        val workManager = WorkManager.getInstance(context)
        when (deviceState) {
            "onCreate" -> {
                UsecaseLibraryModule.appContext?.let {
                    AylaLog.e("AppUsecaseImpl", "handleAppLifeCycle app pause make false")
                    // Instance is created for its side effects; preferences are accessed through the companion.
                    PreferenseUtils(it)
                    PreferenseUtils.putBoolean("app_pause", false)
                }
                // Returns before the WorkManager calls, so any queued LIFECYCLESESSION work is
                // left in place on create.
                return
            }

            "onResume" -> {
                UsecaseLibraryModule.appContext?.let {
                    // Instance is created for its side effects; preferences are accessed through the companion.
                    PreferenseUtils(it)
                    // The SDK is resumed only when the flag is true, and the flag is then reset so
                    // a second resume does not repeat the call.
                    if (PreferenseUtils.getBoolean("app_pause", false)) {
                        AylaLog.e("AppUsecaseImpl", "handleAppLifeCycle $deviceState calling resume")
                        MiteNia.sharedInstance().onResume()
                        PreferenseUtils.putBoolean("app_pause", false)
                    }
                }

                // Drops a pause job that has not run yet, so a short pause followed by a resume
                // never reaches ApplicationPauseWorker.
                workManager.cancelAllWorkByTag("LIFECYCLESESSION")
            }

            "onPause" -> {
                // Cancels earlier pause work first, so repeated pauses do not stack up jobs under
                // the tag.
                workManager.cancelAllWorkByTag("LIFECYCLESESSION")
                sessionPauseWorkRequest = OneTimeWorkRequest.Builder(
                    ApplicationPauseWorker::class.java
                ).addTag("LIFECYCLESESSION").build()
                workManager.enqueue(
                    sessionPauseWorkRequest as OneTimeWorkRequest
                )
            }
        }
    }
}
