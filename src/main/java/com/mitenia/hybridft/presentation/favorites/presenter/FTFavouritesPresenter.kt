/*
 * Shows a user's favorite devices, groups, rooms and routines through SingleLiveEvent fields, and
 * sends create and update requests to the favorites use case. fetchInitialData subscribes to a
 * favorites stream, which sorts each Favorite by type into its own event. It also subscribes to
 * three state streams, and each publishes its list only when the matching Favorite of that type is
 * enabled. All streams work on the io scheduler and deliver on the main thread.
 * recursionFavoriteFetch repeats fetches on a main-looper Handler, and an update that fails with a
 * 404 falls back to a create.
 */
package com.mitenia.hybridft.presentation.favorites.presenter

import android.os.Handler
import android.os.Looper
import android.util.Log

import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.error.ServerError
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.core.base.BasePresenter
import com.mitenia.hybridft.core.util.SingleLiveEvent
import com.mitenia.hybridft.presentation.devicelist.FTFavouritesRouter
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.favorites.model.Favorite
import com.mitenia.usecaselib_android.features.favorites.model.FavoriteType
import com.mitenia.usecaselib_android.features.favorites.usecase.FavoritesUseCaseInterface
import com.mitenia.usecaselib_android.features.group.model.GroupWithState
import com.mitenia.usecaselib_android.features.routines.models.RoutineWithState
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class FTFavouritesPresenter(
    private val favoritesUseCase: FavoritesUseCaseInterface,
    private val favoritesRouter: FTFavouritesRouter,
) : BasePresenter() {

    // Draft favorites, each paired with a flag
    var draftFavoriteRoutine: Pair<Favorite, Boolean>? = null
    var draftFavoriteDevices: Pair<Favorite, Boolean>? = null
    var draftFavoriteGroups: Pair<Favorite, Boolean>? = null

    override fun menuLaunchScreen() {}

    /**
     * Returns an empty string when favoritesModule or its screen is null; the cast throws
     * ClassCastException if the application is not a HybridFTApplication.
     */
    override fun getDefaultLaunchScreen(): String =
        (AppContainer.application as HybridFTApplication).appModule.favoritesModule?.getFavoritesListScreen() ?: ""

    // Observable state
    val favoriteDeviceListWithState = SingleLiveEvent<List<DeviceWithState>>()
    val favoriteGroupWithState = SingleLiveEvent<List<GroupWithState>>()
    val favoriteRoutinesWithState = SingleLiveEvent<List<RoutineWithState>>()

    /**
     * These hold the latest Favorite of each type, and the state subscriptions read enabled from
     * them to decide whether to publish; a null value counts as not enabled.
     */
    val favoriteDeviceJson = SingleLiveEvent<Favorite?>()
    val favoriteGroupsJson = SingleLiveEvent<Favorite?>()
    val favoriteRoomsJson = SingleLiveEvent<Favorite?>()
    val favoriteRoutinesJson = SingleLiveEvent<Favorite?>()

    /**
     * Only the three state subscriptions add themselves here, so clearing it does not stop the
     * favorites stream or the create and update requests.
     */
    private val compositeDisposable = CompositeDisposable()

    fun getStateSignal() = favoritesUseCase.getFavoriteSignal()

    // Accepts a new signal but keeps using the use case's signal
    fun setStateSignal(value: Observable<SdkInteractor.SignalingEvent>) {}

    fun pushScreen(screen: String) = favoritesRouter.pushScreen(screen)

    fun getMajorityValue(groupWithState: GroupWithState): Boolean{
         return favoritesUseCase.getMajorityValue(groupWithState)
    }

    fun isGroupActive(groupWithState: GroupWithState): Boolean{
        return favoritesUseCase.isGroupActive(groupWithState)
    }

    /**
     * Built on the main looper, so every runnable posted by recursionFavoriteFetch runs on the UI
     * thread.
     */
    var mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * With status true, each run fetches and reposts itself 5000 ms later, so fetches repeat every
     * 5 seconds. With status false, the run fetches once, reposts, and then clears the handler.
     * Calling it with false is therefore the way to stop an earlier loop, and it costs one extra
     * fetch.
     */
    fun recursionFavoriteFetch(status: Boolean) {

        mainHandler.post(object : Runnable {
            override fun run() {
                getFavoritesOfType()
                mainHandler.postDelayed(this, 5000)
                if (!status) {
                    // The null token removes every pending callback and message on mainHandler,
                    // including the repost made just above and any loop started by an earlier
                    // call.
                    mainHandler.removeCallbacksAndMessages(null)
                }
            }
        })

    }

    fun clearCompositeDisposable() {
        compositeDisposable.clear()
    }

    fun getFavoritesOfType() {
        // Only starts the fetch; nothing is returned here, and the presenter's fields change only
        // through the streams subscribed in fetchInitialData.
        favoritesUseCase.getFavoritesofType()
    }

    fun fetchInitialData() {
        // The type events are subscribed first because the state handlers gate on them. The
        // streams are asynchronous, though, so a state list that arrives before its Favorite is
        // published as an empty list.
        observeFavoritesOfType()
        getFavoriteDeviceWithState()
        getFavoriteGroupWithState()
        getFavoriteRoutineWithState()
    }

    fun observeFavoritesOfType() {
        favoritesUseCase.getFavorites().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<List<Favorite>> {

            override fun onSubscribe(d: Disposable) {

            }

            // Within one emitted list, a later Favorite of the same type overwrites the earlier
            // one in its event, and types outside the four handled cases are dropped.
            override fun onNext(favourites: List<Favorite>) {
                try {
                    for (favorite in favourites) {

                        when (favorite?.favorityType) {

                            FavoriteType.Device -> {
                                Log.d("FavoritePresenter ", "Device Type ${favorite.favorites}")
                                favoriteDeviceJson.setValue(favorite)
                            }

                            FavoriteType.Group -> {
                                Log.d("FavoritePresenter ", "Group Type ${favorite.favorites}")
                                favoriteGroupsJson.setValue(favorite)
                            }

                            FavoriteType.Room -> {
                                Log.d("FavoritePresenter ", "Rooms Type ${favorite.favorites}")
                                favoriteRoomsJson.setValue(favorite)
                            }


                            FavoriteType.Routine -> {
                                Log.d("FavoritePresenter ", "Routine Type ${favorite.favorites}")
                                favoriteRoutinesJson.setValue(favorite)
                            }
                            else -> {

                            }
                        }
                    }
                } catch (e: Exception) {
                    AylaLog.e("FavoritePresenter", e.message)
                }

            }

            // Only the room event is reset. The device, group and routine events keep their last
            // values, and by the Rx contract this observer receives nothing further.
            override fun onError(e: Throwable) {
                isLoading().setValue(false)
                favoriteRoomsJson.setValue(null)
            }

            override fun onComplete() {

            }

        })
    }

    private fun getFavoriteDeviceWithState() {
        favoritesUseCase.getFavoriteDevices().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<List<DeviceWithState>> {
            override fun onSubscribe(d: Disposable) {
                compositeDisposable.add(d)
            }

            override fun onNext(t: List<DeviceWithState>) {
                Log.d("FavoritePresenter ", "GetFevDevice ${t.size}")
                // For example, if the device Favorite has enabled false or has not arrived yet, a
                // list of three devices is still published as an empty list.
                if (favoriteDeviceJson.value?.enabled==true){
                    favoriteDeviceListWithState.setValue(t)
                }else{
                    favoriteDeviceListWithState.setValue(emptyList())
                }

            }

            // Errors are ignored, so the view keeps whatever list was published last.
            override fun onError(e: Throwable) {}

            override fun onComplete() {}

        })
    }

    private fun getFavoriteGroupWithState() {
        favoritesUseCase.getFavoriteGroups().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<List<GroupWithState>> {
            override fun onSubscribe(d: Disposable) {
                compositeDisposable.add(d)
            }

            // Gated in the same way as devices, but on the group Favorite's enabled flag.
            override fun onNext(t: List<GroupWithState>) {
                Log.d("FavoritePresenter ", "GetFevGroup: ${t.size}")

                if (favoriteGroupsJson.value?.enabled==true){
                    favoriteGroupWithState.setValue(t)
                }
                else{
                    favoriteGroupWithState.setValue(emptyList())
                }

            }

            override fun onError(e: Throwable) {}

            override fun onComplete() {}
        })
    }

    private fun getFavoriteRoutineWithState() {

        favoritesUseCase.getFavoriteRoutines().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<List<RoutineWithState>> {
            override fun onSubscribe(d: Disposable) {
                compositeDisposable.add(d)
            }

            override fun onNext(t: List<RoutineWithState>) {
                // The loading flag is cleared here on every routine emission, even one that ends
                // up published as empty. Otherwise it is cleared only by the error handlers of the
                // routine stream or the favorites stream.
                isLoading().setValue(false)
                Log.d("FavoritePresenter ", "GetFevRoutine ${t.size}")

                if (favoriteRoutinesJson.value?.enabled==true){
                    favoriteRoutinesWithState.setValue(t)
                }else{
                    favoriteRoutinesWithState.setValue(emptyList())
                }

            }

            override fun onError(e: Throwable) {
                isLoading().setValue(false)
            }

            override fun onComplete() {}

        })

    }

    /**
     * The datum key is FT_FAVORITE_ followed by the type's stringValue. On success,
     * completion(true) runs before the router pops the back stack, so the caller reacts while the
     * current screen is still shown.
     */
    fun createFavoriteDatumOfType(type: FavoriteType, favorite: Favorite, completion: (Boolean) -> Unit) {

        favoritesUseCase.createFavoriteDatumOfType(
            "FT_FAVORITE_${type.stringValue()}",
            favorite
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Favorite> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(t: Favorite) {
                Log.d("FavoritePresenter ", "Create Datum ${t.favorites}")
                completion(true)
                favoritesRouter.popBackstack()
            }

            override fun onError(e: Throwable) {
                completion(false)
            }

            override fun onComplete() {}

        })
    }

    /**
     * Uses the same key format as create, so a 404 fallback writes to the same datum that the
     * update was aimed at.
     */
    fun updateFavoriteDatumOfType(type: FavoriteType, favorite: Favorite,completion : (Boolean) -> Unit) {
        favoritesUseCase.updateFavouritesDatumOfType(
            "FT_FAVORITE_${type.stringValue()}",
            favorite
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Favorite> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(t: Favorite) {
                Log.d("FavoritePresenter ", "Update Datum ${t.favorites}")
                completion(true)
                favoritesRouter.popBackstack()

            }

            override fun onError(e: Throwable) {
                // On 404 the create result is reported to completion and pops the back stack.
                // The datum does not exist yet, so create it instead
                if (e is ServerError && e.serverResponseCode == 404) {
                    createFavoriteDatumOfType(type, favorite, completion)
                } else {
                    // Any other failure, including errors that are not a ServerError, reports
                    // false and leaves the back stack unchanged.
                    completion(false)
                }
            }

            override fun onComplete() {}

        })
    }
}
