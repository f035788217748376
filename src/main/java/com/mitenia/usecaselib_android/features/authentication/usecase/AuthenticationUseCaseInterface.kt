/*
 * Declares the contract for authentication use cases: sign-in, sign-up with per-field capture,
 * password and profile changes, account deletion, and favourite-control and voice storage, all as
 * RxJava types. Queries and network actions return Observable streams, mostly of NetworkResponse.
 * Favourite and voice writes return Completable, which signals only completion or error.
 * Cloud-authentication status is reachable three ways: the mutable BehaviorSubject property,
 * isAuthenticatedByCloud, and a default function that returns that same property.
 */
package com.mitenia.usecaselib_android.features.authentication.usecase

import androidx.datastore.preferences.protobuf.Empty

import com.mitenia.aylasdk.AylaAPIRequest
import com.mitenia.aylasdk.AylaEmailTemplate
import com.mitenia.aylasdk.AylaUser
import com.mitenia.aylasdk.auth.AylaAuthProvider
import com.mitenia.aylasdk.auth.AylaAuthorization
import com.mitenia.usecaselib_android.features.authentication.datasource.UserData
import com.mitenia.usecaselib_android.features.common.AuthenticationByCloudStatus
import com.mitenia.usecaselib_android.features.common.FormValidationResult
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import com.mitenia.usecaselib_android.features.favorites.model.FavouriteControl
import com.mitenia.usecaselib_android.features.voiceassistant.module.Voice

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * An implementation must provide every member except the subject function, which has a default
 * body and so needs no override.
 */
interface AuthenticationUseCaseInterface {
    /**
     * Each getter here is paired with a setter that takes a whole Observable, not a single list or
     * value.
     */
    fun getFavoriteUserControl(): Observable<ArrayList<FavouriteControl>>
    fun setFavoriteUserControl(value: Observable<ArrayList<FavouriteControl>>)

    fun getVoiceUser(): Observable<ArrayList<Voice>>
    fun setVoiceUser(value: Observable<ArrayList<Voice>>)


    fun getSessionClosedObservable(): Observable<Boolean>
    fun setSessionClosedObservable(value: Observable<Boolean>)

    fun isSignedIn(): Observable<Boolean>
    fun isAuthenticatedByCloud(): Observable<AuthenticationByCloudStatus>
    var isAuthenticatedByCloudSubject: BehaviorSubject<AuthenticationByCloudStatus>
    /** Function form of the subject, for callers that push a new status through it. */
    @Suppress("INAPPLICABLE_JVM_NAME") @JvmName("authenticatedByCloudSubject")
    fun isAuthenticatedByCloudSubject(): BehaviorSubject<AuthenticationByCloudStatus> =
        isAuthenticatedByCloudSubject
    fun setAuthenticatedByCloud(value: Observable<AuthenticationByCloudStatus>)
    fun isAuthenticatedLocalCheck(): Observable<Boolean>
    fun getLaunchScreen(): Observable<Boolean>
    fun signIn(authProvider: AylaAuthProvider): Observable<NetworkResponse<AylaAuthorization>>
    fun signUpRequest(user: AylaUser, template: String): Observable<NetworkResponse<AylaUser>>
    fun confirmAccount(token: String): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>>
    fun forgotPassword(
        email: String, template: AylaEmailTemplate
    ): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>>

    fun resetPassword(
        newPassword: String, token: String
    ): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>>

    fun resendConfirmationEmail(
        email: String,
        template: String
    ): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>>

    fun signOut(): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>>
    fun updateProfile(user: AylaUser): Observable<NetworkResponse<AylaUser>>
    fun fetchUserProfile(): Observable<NetworkResponse<AylaUser>>
    fun updatePassword(
        oldPassword: String,
        newPassword: String
    ): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>>

    fun deleteAccount(): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>>
    /**
     * Each capture function takes one raw field value. Its FormValidationResult is typed with
     * protobuf's Empty, a message with no fields, so no value comes back beyond the result itself.
     */
    fun captureEmailForSignup(email: String): Observable<FormValidationResult<Empty>>
    fun capturePasswordForSignup(password: String): Observable<FormValidationResult<Empty>>
    fun captureFirstNameForSignup(firstName: String): Observable<FormValidationResult<Empty>>
    fun captureLastNameForSignup(lastName: String): Observable<FormValidationResult<Empty>>
    fun userInfoForSignUp(): Observable<UserData>

    /**
     * The parameter is named userControl here but value in the implementation. Named arguments in
     * calls made through this interface must use userControl.
     */
    fun updateFavoriteUserControl(userControl: FavouriteControl): Completable

    fun createDefaultFavourite(value: String): Completable

    fun createDefaultVoice(value: String): Completable

    fun updateDefaultVoice(value: String): Completable

    /**
     * Returns Completable even though it is named get, so no metadata is delivered through the
     * return value.
     */
    fun getVoiceUserMetaData(): Completable

    fun addFavoriteUserControl(
        value: FavouriteControl,
        allowDuplicate: Boolean
    ): Completable

    fun reOrderFavoriteUserControls(newOrder: List<FavouriteControl>): Completable

    fun removeFavoriteUserControls(userControl: FavouriteControl): Completable

    fun getFavoritesUserMetaData(): Completable
}
