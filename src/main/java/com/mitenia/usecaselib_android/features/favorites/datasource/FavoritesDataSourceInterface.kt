/*
 * Data-layer contract for favorites: a stream of update signals, one read of all stored favorites,
 * and create and update writes that return the stored favorite.
 */
package com.mitenia.usecaselib_android.features.favorites.datasource

import com.mitenia.usecaselib_android.features.favorites.model.Favorite
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Observable

interface FavoritesDataSourceInterface {
    /** Signals each favorites update that went through. */
    val favoriteSignal: Observable<SdkInteractor.SignalingEvent>

    /** All stored favorites, one per type. */
    fun getFavoritesofType(): Observable<List<Favorite>>

    /**
     * The key names the stored datum that the favorite is written under.
     */
    fun createFavoriteDatumOfType(key: String, favorite: Favorite): Observable<Favorite>

    fun updateFavouritesDatumOfType(key: String, favorite: Favorite): Observable<Favorite>
}
