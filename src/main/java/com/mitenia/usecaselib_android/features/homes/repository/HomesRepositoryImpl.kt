/*
 * Builds the app's view of homes from three inputs: the data source's list, the edit flag and the
 * selected home id kept in user defaults. homesWithState pairs each home with the edit flag. The
 * init subscription combines that list with the selected id to pick the current home, which
 * currentHomeSubject replays. Selecting a home writes the id to user defaults and to the subject,
 * so the current home is worked out again. Form and write calls pass straight through to
 * HomesDataSource.
 */
package com.mitenia.usecaselib_android.features.homes.repository

import android.util.Log
import androidx.datastore.preferences.protobuf.Empty
import com.mitenia.usecaselib_android.common.ValidationsUtility
import com.mitenia.usecaselib_android.features.common.FormValidationResult
import com.mitenia.usecaselib_android.features.homes.datasource.HomesData
import com.mitenia.usecaselib_android.features.homes.datasource.HomesDataSource
import com.mitenia.usecaselib_android.features.homes.datasource.HomesDataSourceInterface
import com.mitenia.usecaselib_android.features.homes.model.Home
import com.mitenia.usecaselib_android.features.homes.model.HomeWithState
import com.mitenia.usecaselib_android.features.homes.store.userdefaults.HomesUserDefaultsInterface
import com.mitenia.usecaselib_android.wrapper.Optional
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Joins the cloud's home list with the selection kept in the user defaults. The current home is
 * worked out whenever either changes and replayed to new subscribers.
 */
class HomesRepositoryImpl(
    private val homesDataSource: HomesDataSource,
    private val homesDataSourceInterface: HomesDataSourceInterface,
    private val homesUserDefaults: HomesUserDefaultsInterface
) : HomesRepositoryInterface {

    /**
     * Starts with the saved id, or an empty string when none is saved.
     */
    private val selectedHomeIdSubject =
        BehaviorSubject.createDefault(homesUserDefaults.selectedHomeId ?: "")
    private val editingSubject = BehaviorSubject.createDefault(false)
    private val currentHomeSubject = BehaviorSubject.create<Optional<HomeWithState>>()
    private val groupsFeatureAvailable = BehaviorSubject.createDefault(true)
    private var hubIds: List<String> = emptyList()

    override val homes: Observable<List<Home>> = homesDataSourceInterface.homes

    /**
     * Every home gets the same edit flag. A change to either the list or the flag emits a new list
     * of new objects. Nothing is emitted until the homes list has emitted once.
     */
    override val homesWithState: Observable<List<HomeWithState>> =
        Observable.combineLatest(homes, editingSubject) { list, editing ->
            list.map { HomeWithState(it, editing) }
        }

    /**
     * currentHome and currentHomePublisher are the same replaying stream.
     */
    override val currentHome: Observable<Optional<HomeWithState>> = currentHomeSubject.hide()

    override val currentHomePublisher: Observable<Optional<HomeWithState>> = currentHomeSubject.hide()

    override val selectedHome: Observable<HomeWithState> =
        // Without a home, an empty one (id "") stands for it, as the hubs' filter expects.
        currentHomeSubject.map { it.value ?: HomeWithState(Home("", "", "", null, emptyList(), true, 0)) }

    override val selectedHomeId: Observable<String> = selectedHomeIdSubject.hide()

    init {
        // The home with the selected id is current; otherwise the first home is, and an empty list
        // gives an Optional holding null. Example: homes a and b with selection c make a current.
        Observable.combineLatest(homesWithState, selectedHomeIdSubject) { list, id ->
            Optional(list.firstOrNull { it.id == id } ?: list.firstOrNull())
        }.subscribe({ currentHomeSubject.onNext(it) },
            { Log.e(TAG, "current home: ${it.message}") })
    }

    override fun getName(): Observable<String> = selectedHome.map { it.name }

    /**
     * Readiness here means a non-empty list, not the interactor's count used by the data source's
     * isHomeReady.
     */
    override fun isHomeReady(): Observable<Boolean> = homes.map { it.isNotEmpty() }

    /**
     * Nothing in this class changes the flag, so it stays true.
     */
    override fun isGroupsFeatureAvailable(): Observable<Boolean> = groupsFeatureAvailable.hide()

    override fun loadCurrentHome() {
        // Emitting even an unchanged id makes the current home be worked out again.
        selectedHomeIdSubject.onNext(homesUserDefaults.selectedHomeId ?: "")
    }

    override fun switchHome(home: Home): Completable = selectHome(home)

    /**
     * Runs only when subscribed. User defaults are written before the subject, so a later
     * loadCurrentHome reads the same id.
     */
    override fun selectHome(home: Home): Completable = Completable.fromAction {
        homesUserDefaults.selectedHomeId = home.id
        selectedHomeIdSubject.onNext(home.id)
    }

    override fun queryHomes() = homesDataSourceInterface.queryHomes()

    override fun addSceneToHome(sceneId: String) {
        // Without a current home nothing is sent. The write runs on the io scheduler, and a
        // failure is only logged.
        currentHomeSubject.value?.value?.let { home ->
            homesDataSource.addSceneToHome(home.id, sceneId).subscribeOn(Schedulers.io())
                .subscribe({}, { Log.e(TAG, "addSceneToHome: ${it.message}") })
        }
    }

    override fun addDevicesToHome(home: Home): Completable = homesDataSource.addDevicesToHome(home)

    override fun capturedHomesCreation(value: String, key: String): FormValidationResult<Empty> =
        homesDataSource.capturedHomesCreation(value, key)

    override fun validateHomeName(name: String): ValidationsUtility.ValidationConstants =
        homesDataSource.validateHomeName(name)

    override fun homesInfoForCreation(): Observable<HomesData> = homesDataSource.homesInfoForCreation()

    override fun startEdit() = editingSubject.onNext(true)

    override fun endEdit() = editingSubject.onNext(false)

    /** Fetches the homes again, so isHomeReady and the current home follow the cloud. */
    override fun updateIsHomeReady() = homesDataSourceInterface.queryHomes()

    override fun updateHubIds(hubIds: List<String>) {
        this.hubIds = hubIds
    }

    companion object {
        private const val TAG = "HomesRepositoryImpl"
    }
}
