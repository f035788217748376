/*
 * Holds the in-progress home form and forwards home writes to the SDK interactor.
 * capturedHomesCreation fills homesData one field at a time and returns that field's check.
 * homesInfoForCreation hands out the form. The write methods convert a Home to its SourceHome form
 * and return the interactor's stream.
 */
package com.mitenia.usecaselib_android.features.homes.datasource

import androidx.datastore.preferences.protobuf.Empty
import com.mitenia.usecaselib_android.common.ValidationsUtility
import com.mitenia.usecaselib_android.features.common.FormValidationResult
import com.mitenia.usecaselib_android.features.homes.HomesConstants
import com.mitenia.usecaselib_android.features.homes.model.Home
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

/**
 * The home-creation form and the writes of homes to the cloud through the SDK interactor. Each
 * write makes the interactor dispatch the new home list, which HomesDataSourceImpl then publishes.
 */
class HomesDataSource(private val sdkInteractor: SdkInteractor) {

    /**
     * Nothing in this class resets the form, so values from an earlier entry remain until they are
     * overwritten.
     */
    var homesData = HomesData()

    /**
     * Stores the value in the form field named by key, then checks it. An unknown key stores
     * nothing and fails.
     */
    fun capturedHomesCreation(value: String, key: String): FormValidationResult<Empty> =
        when (key) {
            // Every branch stores the value before validating it, so a rejected value is still
            // kept in the form.
            HomesConstants.HOME_NAME -> {
                homesData.name = value
                ValidationsUtility.validateHomesName(value)
            }
            HomesConstants.ADDRESS -> {
                homesData.address = value
                ValidationsUtility.validateAddress(value)
            }
            HomesConstants.CITY -> {
                homesData.city = value
                ValidationsUtility.validateCity(value)
            }
            HomesConstants.COUNTRY -> {
                homesData.country = value
                ValidationsUtility.validateCountry(value)
            }
            HomesConstants.STATE -> {
                homesData.state = value
                ValidationsUtility.validateState(value)
            }
            HomesConstants.ZIP -> {
                homesData.zip = value
                ValidationsUtility.validateZipCode(value)
            }
            else -> FormValidationResult.Error(false, "unknown field $key")
        }

    /**
     * The form path uses validateHomesName and a FormValidationResult. This method instead returns
     * ValidationsUtility's constant for the name.
     */
    fun validateHomeName(name: String): ValidationsUtility.ValidationConstants =
        ValidationsUtility.validateHomeName(name)

    /**
     * fromCallable reads homesData at subscription and emits that same object, so later captures
     * also change what a subscriber holds.
     */
    fun homesInfoForCreation(): Observable<HomesData> = Observable.fromCallable { homesData }

    /**
     * Only SourceHome fields are sent, so isActive and index stay behind.
     */
    fun createHome(home: Home): Observable<String> = sdkInteractor.createHome(home.toSourceHome())

    fun updateHome(home: Home): Completable = sdkInteractor.updateHome(home.toSourceHome())

    fun removeHome(homeId: String): Completable = sdkInteractor.removeHome(homeId)

    fun addDevicesToHome(home: Home): Completable = sdkInteractor.addDevicesToHome(home.toSourceHome())

    fun addSceneToHome(homeId: String, sceneId: String): Completable =
        sdkInteractor.addSceneToHome(homeId, sceneId)
}
