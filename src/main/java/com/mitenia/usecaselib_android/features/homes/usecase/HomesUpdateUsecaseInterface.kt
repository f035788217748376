package com.mitenia.usecaselib_android.features.homes.usecase

import com.mitenia.usecaselib_android.features.homes.model.HomeWithState
import io.reactivex.rxjava3.core.Completable

/**
 * Changes to a home in the cloud.
 */
interface HomesUpdateUsecaseInterface {
    /**
     * Adds the devices listed in the home (draft) to that home. Completes once the cloud took
     * them and the home list was fetched again; fails when no home is given.
     */
    fun addDevicesToHome(home: HomeWithState?): Completable
}
