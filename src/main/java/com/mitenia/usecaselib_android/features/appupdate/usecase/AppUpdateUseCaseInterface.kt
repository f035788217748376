/*
 * Contract for the update check; the Optional makes "no update" an ordinary item rather than an
 * error or a null value.
 */
package com.mitenia.usecaselib_android.features.appupdate.usecase

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.mitenia.usecaselib_android.wrapper.Optional
import io.reactivex.rxjava3.core.Observable

interface AppUpdateUseCaseInterface {
    /**
     * Asks the app store whether an update of this app may be installed now. Emits the update's
     * info, or an empty Optional when there is none.
     */
    fun getAppUpdateAvailable(): Observable<Optional<AppUpdateInfo>>
}
