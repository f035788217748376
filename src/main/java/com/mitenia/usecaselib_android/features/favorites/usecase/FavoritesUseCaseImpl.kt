/*
 * Builds the favorite lists the UI reads by pairing the stored id lists from the repository with
 * the live lists from the device, group and routine use cases. Each favorites stream re-emits
 * whenever its ids or its items change. Writes go through the repository and then trigger a
 * refetch, which feeds the favorites stream again. The group checks read a device list cached by a
 * subscription made at construction.
 */
package com.mitenia.usecaselib_android.features.favorites.usecase

import com.mitenia.usecaselib_android.features.authentication.usecase.AuthenticationUseCaseInterface
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.device.domain.usecase.DeviceUseCaseInterface
import com.mitenia.usecaselib_android.features.favorites.model.Favorite
import com.mitenia.usecaselib_android.features.favorites.model.FavoriteType
import com.mitenia.usecaselib_android.features.favorites.repository.FavoritesRepositoryInterface
import com.mitenia.usecaselib_android.features.group.model.GroupWithState
import com.mitenia.usecaselib_android.features.group.usecase.GroupUsecaseInterface
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.routines.models.RoutineWithState
import com.mitenia.usecaselib_android.features.routines.usecase.RoutineUseCaseInterface
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Observable

/**
 * Joins the stored favorites with the live devices, groups and routines: each list holds the
 * favorite items in the order their ids are stored.
 */
class FavoritesUseCaseImpl(
    private val deviceUseCase: DeviceUseCaseInterface,
    private val repository: FavoritesRepositoryInterface,
    private val groupUseCase: GroupUsecaseInterface,
    private val routineUseCase: RoutineUseCaseInterface,
    private val authenticationUseCase: AuthenticationUseCaseInterface
) : FavoritesUseCaseInterface {

    /** The latest device list, for the group power and activity checks. */
    @Volatile
    private var devices: List<DeviceWithState> = emptyList()

    init {
        // The subscription lasts as long as the object. An error ends it and leaves the last list
        // in place.
        deviceUseCase.getAllDevices().subscribe({ devices = it }, {})
    }

    override fun getFavoriteSignal(): Observable<SdkInteractor.SignalingEvent> = repository.favoriteSignal

    override fun getFavoritesofType() = repository.getFavoritesofType()

    override fun getFavorites(): Observable<List<Favorite>> = repository.favorites

    private fun idsOf(type: FavoriteType): Observable<List<String>> =
        repository.favorites.map { list -> list.lastOrNull { it.favorityType == type }?.favorites ?: emptyList() }

    /**
     * Keeps the order of ids and drops ids that have no item: ids [r2, r9, r1] over items r1 and
     * r2 give [r2, r1]. A repeated id repeats its item, and items that share an id resolve to the
     * last one.
     */
    private fun <T : Any> inOrder(ids: List<String>, items: List<T>, idOf: (T) -> String): List<T> {
        val byId = items.associateBy(idOf)
        return ids.mapNotNull { byId[it] }
    }

    /**
     * combineLatest emits nothing until both sources have emitted at least once.
     */
    override fun getFavoriteDevices(): Observable<List<DeviceWithState>> =
        Observable.combineLatest(idsOf(FavoriteType.Device), deviceUseCase.getAllDevices()) { ids, all ->
            inOrder(ids, all) { it.id }
        }

    override fun getFavoriteGroups(): Observable<List<GroupWithState>> =
        Observable.combineLatest(idsOf(FavoriteType.Group), groupUseCase.getGroupsWithState()) { ids, all ->
            inOrder(ids, all) { it.id }
        }

    override fun getFavoriteRoutines(): Observable<List<RoutineWithState>> =
        Observable.combineLatest(idsOf(FavoriteType.Routine), routineUseCase.routinesWithState) { ids, all ->
            inOrder(ids, all) { it.id }
        }

    override fun createFavoriteDatumOfType(key: String, favorite: Favorite): Observable<Favorite> =
        repository.createFavoriteDatumOfType(key, favorite).doOnNext { repository.getFavoritesofType() }

    override fun updateFavouritesDatumOfType(key: String, favorite: Favorite): Observable<Favorite> =
        repository.updateFavouritesDatumOfType(key, favorite).doOnNext { repository.getFavoritesofType() }

    private fun strips(group: GroupWithState): List<LightStripWithState> {
        val ids = group.associatedDevices.toSet()
        // Only light strips in the cached device list count; other device kinds and ids not yet
        // cached are left out.
        return devices.filterIsInstance<LightStripWithState>().filter { it.id in ids }
    }

    override fun getMajorityValue(groupWithState: GroupWithState): Boolean {
        val members = strips(groupWithState)
        // With no known members, the group's own power flag decides.
        if (members.isEmpty()) return groupWithState.power
        // A strict majority is needed: 3 of 5 on gives 6 > 5, true, while 2 of 4 on gives 4 > 4,
        // false.
        return members.count { it.lightstripState.isOn } * 2 > members.size
    }

    override fun isGroupActive(groupWithState: GroupWithState): Boolean {
        if (!groupWithState.isActive) return false
        val members = strips(groupWithState)
        // An active group with no known members counts as active; otherwise one online strip is
        // enough.
        return members.isEmpty() || members.any { it.lightstripState.isOnline }
    }
}
