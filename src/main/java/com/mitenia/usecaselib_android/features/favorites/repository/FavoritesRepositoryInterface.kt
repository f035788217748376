/*
 * Repository contract for favorites. Reads are fire-and-forget calls whose results come through
 * the favorites stream, while writes return the stored favorite directly.
 */
package com.mitenia.usecaselib_android.features.favorites.repository

import com.mitenia.usecaselib_android.features.favorites.model.Favorite
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Observable

interface FavoritesRepositoryInterface {
    var favoriteSignal: Observable<SdkInteractor.SignalingEvent>

    /** The last fetched favorites, one per type. */
    var favorites: Observable<List<Favorite>>

    /** Fetches the favorites; the result arrives through favorites. */
    fun getFavoritesofType()

    fun getUserDatum(key: String)

    fun createFavoriteDatumOfType(key: String, favorite: Favorite): Observable<Favorite>

    fun updateFavouritesDatumOfType(key: String, favorite: Favorite): Observable<Favorite>
}
