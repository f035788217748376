/*
 * Passes favorite reads and writes to the SDK interactor and turns the interactor's update
 * callback into the favoriteSignal stream.
 */
package com.mitenia.usecaselib_android.features.favorites.datasource

import com.mitenia.usecaselib_android.features.favorites.model.Favorite
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/** Favorites are user datums, read and written through the SDK interactor. */
class FavoritesDataSourceImpl(private val sdkInteractor: SdkInteractor) : FavoritesDataSourceInterface {

    /**
     * Keeps no value, so only subscribers present at an update see its signal. Only updates feed
     * it; creating a datum emits nothing here.
     */
    private val signalPublisher: PublishSubject<SdkInteractor.SignalingEvent> = PublishSubject.create()

    override val favoriteSignal: Observable<SdkInteractor.SignalingEvent>
        get() = signalPublisher

    override fun getFavoritesofType(): Observable<List<Favorite>> = sdkInteractor.getFavoritesOfType()

    override fun createFavoriteDatumOfType(key: String, favorite: Favorite): Observable<Favorite> =
        sdkInteractor.createFavoriteDatumOfType(key, favorite)

    override fun updateFavouritesDatumOfType(key: String, favorite: Favorite): Observable<Favorite> =
        sdkInteractor.updateFavoriteDatumOfType(key, favorite) { signalPublisher.onNext(it) }
}
