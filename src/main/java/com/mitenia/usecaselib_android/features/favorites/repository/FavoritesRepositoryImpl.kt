/*
 * Forwards favorites calls to the data source and caches the latest list of favorites in a
 * BehaviorSubject. getFavoritesofType starts a fetch on the IO scheduler and pushes each list it
 * receives into the subject. The favorites property exposes that subject, so a subscriber gets the
 * most recent list at once and every later one after it.
 */
package com.mitenia.usecaselib_android.features.favorites.repository

import android.util.Log

import com.mitenia.usecaselib_android.features.favorites.datasource.FavoritesDataSourceInterface
import com.mitenia.usecaselib_android.features.favorites.model.Favorite
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject

class FavoritesRepositoryImpl(private val favoritesDataSourceInterface: FavoritesDataSourceInterface) :
    FavoritesRepositoryInterface {


    // Always read from the data source; assigned values are ignored
    override var favoriteSignal: Observable<SdkInteractor.SignalingEvent>
        get() = favoritesDataSourceInterface.favoriteSignal
        set(value) {}


    /**
     * Starts empty, so subscribers to favorites see nothing until the first fetch emits.
     */
    var favoritesTypeSubject: BehaviorSubject<List<Favorite>> = BehaviorSubject.create()

    // Always backed by the subject; assigned values are ignored
    override var favorites: Observable<List<Favorite>>
        get() = favoritesTypeSubject
        set(value) {}

    override fun getFavoritesofType() {
        // Each call opens a new subscription. The Disposable is not kept, so the subscription runs
        // until the source ends.
        favoritesDataSourceInterface.getFavoritesofType().subscribeOn(Schedulers.io())
            .subscribe(object : Observer<List<Favorite>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: List<Favorite>) {
                    Log.d("getFavoritesofType ", "size"+t.size)
                    favoritesTypeSubject.onNext(t)
                }

                // An error or completion from the source never reaches the subject, so subscribers
                // keep the last list and are never terminated.
                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }

            })
    }

    override fun getUserDatum(key: String) {
        TODO("Not yet implemented")
    }

    override fun createFavoriteDatumOfType(key: String, favorite: Favorite): Observable<Favorite> {
     // The data source's Observable is returned as is, with no scheduler added here.
     return favoritesDataSourceInterface.createFavoriteDatumOfType(key, favorite)
    }

    override fun updateFavouritesDatumOfType(
        key: String,
        favorite: Favorite
    ): Observable<Favorite> {
      return favoritesDataSourceInterface.updateFavouritesDatumOfType(key, favorite)
    }


}
