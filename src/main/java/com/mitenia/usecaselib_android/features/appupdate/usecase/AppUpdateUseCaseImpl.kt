/*
 * Turns the store's callback-based update check into an Observable that emits a single Optional
 * and then completes.
 */
package com.mitenia.usecaselib_android.features.appupdate.usecase

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.UpdateAvailability
import com.mitenia.usecaselib_android.features.appupdate.store.AppUpdateStore
import com.mitenia.usecaselib_android.wrapper.Optional
import io.reactivex.rxjava3.core.Observable

/**
 * Checks the app store on each subscription. Only an update that is available (or one already
 * being installed) is passed on; anything else, is "no update".
 */
class AppUpdateUseCaseImpl : AppUpdateUseCaseInterface {

    /**
     * Observable.create defers the work, so every subscription starts its own store query.
     */
    override fun getAppUpdateAvailable(): Observable<Optional<AppUpdateInfo>> =
        Observable.create { emitter ->
            AppUpdateStore.checkForUpdate { info ->
                val usable = info?.takeIf {
                    // A null info, or any other availability such as no update, yields an empty
                    // Optional.
                    it.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE ||
                            it.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
                }
                // Only onNext and onComplete are called here, so this code never signals an error.
                emitter.onNext(Optional(usable))
                emitter.onComplete()
            }
        }
}
