/*
 * Contract the favorites screens use: stored favorites, favorite items with their live state,
 * favorite writes, and two group checks.
 */
package com.mitenia.usecaselib_android.features.favorites.usecase

import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.favorites.model.Favorite
import com.mitenia.usecaselib_android.features.group.model.GroupWithState
import com.mitenia.usecaselib_android.features.routines.models.RoutineWithState
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Observable

interface FavoritesUseCaseInterface {
    fun getFavoriteSignal(): Observable<SdkInteractor.SignalingEvent>

    /** Fetches the stored favorites; they arrive through getFavorites. */
    fun getFavoritesofType()

    fun getFavorites(): Observable<List<Favorite>>

    /** The favorite devices, groups and routines with their state, in favorites order. */
    fun getFavoriteDevices(): Observable<List<DeviceWithState>>
    fun getFavoriteGroups(): Observable<List<GroupWithState>>
    fun getFavoriteRoutines(): Observable<List<RoutineWithState>>

    /**
     * In the implementation each emitted result triggers a refetch, so getFavorites emits the new
     * state after a write.
     */
    fun createFavoriteDatumOfType(key: String, favorite: Favorite): Observable<Favorite>
    fun updateFavouritesDatumOfType(key: String, favorite: Favorite): Observable<Favorite>

    /** Whether most of the group's devices are on. */
    fun getMajorityValue(groupWithState: GroupWithState): Boolean

    /** Whether the group is active and any of its devices is online. */
    fun isGroupActive(groupWithState: GroupWithState): Boolean
}
