/*
 * Declares the homes repository that HomesUpdateUsecaseImpl calls into. It offers Observable
 * streams of the user's homes, both plain and with live state, and of the current home, the
 * selected home and its id. It also has commands to query, switch, select and edit homes and to
 * check home creation input. Switching, selecting and adding devices report their end through a
 * Completable. queryHomes, loadCurrentHome, addSceneToHome and the edit and update calls give the
 * caller nothing back.
 */
package com.mitenia.usecaselib_android.features.homes.repository

import androidx.datastore.preferences.protobuf.Empty
import com.mitenia.usecaselib_android.common.ValidationsUtility
import com.mitenia.usecaselib_android.features.common.FormValidationResult
import com.mitenia.usecaselib_android.features.homes.datasource.HomesData
import com.mitenia.usecaselib_android.features.homes.model.Home
import com.mitenia.usecaselib_android.features.homes.model.HomeWithState
import com.mitenia.usecaselib_android.wrapper.Optional
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

interface HomesRepositoryInterface {
    val homes: Observable<List<Home>>
    val homesWithState: Observable<List<HomeWithState>>
    /** The selected home, or the first home when the selected one is gone; empty with no homes. */
    val currentHome: Observable<Optional<HomeWithState>>
    val currentHomePublisher: Observable<Optional<HomeWithState>>
    val selectedHome: Observable<HomeWithState>
    val selectedHomeId: Observable<String>

    fun getName(): Observable<String>
    /** True once the user has at least one home. */
    fun isHomeReady(): Observable<Boolean>
    fun isGroupsFeatureAvailable(): Observable<Boolean>
    fun loadCurrentHome()
    /**
     * Takes the plain Home, where the homes use case takes HomeWithState for the same step.
     */
    fun switchHome(home: Home): Completable
    fun selectHome(home: Home): Completable
    fun queryHomes()
    /** Adds the scene to the current home; the request runs on its own. */
    fun addSceneToHome(sceneId: String)
    fun addDevicesToHome(home: Home): Completable
    fun capturedHomesCreation(value: String, key: String): FormValidationResult<Empty>
    fun validateHomeName(name: String): ValidationsUtility.ValidationConstants
    fun homesInfoForCreation(): Observable<HomesData>
    fun startEdit()
    fun endEdit()
    fun updateIsHomeReady()
    fun updateHubIds(hubIds: List<String>)
}
