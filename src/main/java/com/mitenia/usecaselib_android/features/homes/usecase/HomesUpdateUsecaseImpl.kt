/*
 * Adapts the homes update use case onto HomesRepositoryInterface, converting HomeWithState to
 * Home.
 */
package com.mitenia.usecaselib_android.features.homes.usecase

import com.mitenia.usecaselib_android.features.homes.model.HomeWithState
import com.mitenia.usecaselib_android.features.homes.repository.HomesRepositoryInterface
import io.reactivex.rxjava3.core.Completable

class HomesUpdateUsecaseImpl(
    private val homesRepository: HomesRepositoryInterface
) : HomesUpdateUsecaseInterface {

    /**
     * A null home gives an error Completable and leaves the repository untouched.
     */
    override fun addDevicesToHome(home: HomeWithState?): Completable =
        home?.let { homesRepository.addDevicesToHome(it.toHome()) }
            ?: Completable.error(Throwable("Home not available"))
}
