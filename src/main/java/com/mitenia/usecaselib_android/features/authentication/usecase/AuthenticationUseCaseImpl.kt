/*
 * Exposes sign-in, sign-up, password, profile, account deletion, favourite-control and voice
 * operations to callers. Most calls are forwarded to the injected
 * AuthenticationRepositoryInterface, and its RxJava stream is returned unchanged. The only state
 * held here is a BehaviorSubject for cloud-authentication status, which isAuthenticatedByCloud
 * hands back as a plain Observable. Network actions come back as Observable streams of
 * NetworkResponse, sign-up field captures as FormValidationResult streams, and favourite and voice
 * writes as Completables. Callers therefore learn of success or failure only by subscribing.
 */
package com.mitenia.usecaselib_android.features.authentication.usecase

import androidx.datastore.preferences.protobuf.Empty

import com.mitenia.aylasdk.AylaAPIRequest
import com.mitenia.aylasdk.AylaEmailTemplate
import com.mitenia.aylasdk.AylaUser
import com.mitenia.aylasdk.auth.AylaAuthProvider
import com.mitenia.aylasdk.auth.AylaAuthorization
import com.mitenia.usecaselib_android.features.authentication.AuthenticationConstants
import com.mitenia.usecaselib_android.features.authentication.datasource.UserData
import com.mitenia.usecaselib_android.features.authentication.repository.AuthenticationRepositoryInterface
import com.mitenia.usecaselib_android.features.common.AuthenticationByCloudStatus
import com.mitenia.usecaselib_android.features.common.FormValidationResult
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import com.mitenia.usecaselib_android.features.favorites.model.FavouriteControl
import com.mitenia.usecaselib_android.features.voiceassistant.module.Voice

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * All real work happens in the repository passed in. No subscribeOn, caching or error mapping is
 * added here, so threading and error handling are left to whoever subscribes to the returned
 * streams.
 */
class AuthenticationUseCaseImpl(private val authenticationRepository: AuthenticationRepositoryInterface) :
    AuthenticationUseCaseInterface {

    /**
     * Created with AuthenticationByCloudStatus.none, so a new subscriber always gets a value at
     * once: none until another status is pushed. Only the latest status is replayed, not the
     * history. Because this is a var, assigning a new subject leaves earlier subscribers attached
     * to the old one.
     */
    override var isAuthenticatedByCloudSubject: BehaviorSubject<AuthenticationByCloudStatus> =
        BehaviorSubject.createDefault(AuthenticationByCloudStatus.none)

    override fun getFavoriteUserControl(): Observable<ArrayList<FavouriteControl>> =
        authenticationRepository.getFavoriteUserControl()

    override fun setFavoriteUserControl(value: Observable<ArrayList<FavouriteControl>>) {

    }

    override fun getVoiceUser(): Observable<ArrayList<Voice>> =
        authenticationRepository.getVoiceUser()

    override fun setVoiceUser(value: Observable<ArrayList<Voice>>) {
    }


    /**
     * distinctUntilChanged drops consecutive repeats, so a repository sequence true, true, false
     * reaches subscribers as true, false. A value equal to the last one delivered is never
     * delivered again in a row.
     */
    override fun getSessionClosedObservable(): Observable<Boolean> =
        authenticationRepository.getSessionClosedObservable().distinctUntilChanged()

    override fun setSessionClosedObservable(value: Observable<Boolean>) {

    }

    override fun isSignedIn(): Observable<Boolean> = authenticationRepository.isSignedIn()

    /**
     * Returns the subject instance held at the time of the call, typed as Observable. Subscribers
     * receive its latest status first and then every status pushed into it after that.
     */
    override fun isAuthenticatedByCloud(): Observable<AuthenticationByCloudStatus> =
        isAuthenticatedByCloudSubject


    override fun setAuthenticatedByCloud(value: Observable<AuthenticationByCloudStatus>) {

    }

    override fun isAuthenticatedLocalCheck(): Observable<Boolean> {
        TODO("TODO://below override var implemented. getting compile time error and need to check later")
    }

    /**
     * Observable.empty() completes right away without emitting, so a subscriber's onComplete fires
     * and onNext is never called.
     */
    override fun getLaunchScreen(): Observable<Boolean> {
       return Observable.empty()
    }

    override fun signIn(authProvider: AylaAuthProvider): Observable<NetworkResponse<AylaAuthorization>> {
        return authenticationRepository.signIn(authProvider)
    }

    /**
     * Maps onto the repository's signUp, with the user and template string passed through as
     * given.
     */
    override fun signUpRequest(
        user: AylaUser,
        template: String
    ): Observable<NetworkResponse<AylaUser>> {
        return authenticationRepository.signUp(user, template)
    }

    /**
     * The confirmation token goes unchanged to the repository's confirmSignUp.
     */
    override fun confirmAccount(token: String): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
        return authenticationRepository.confirmSignUp(token)
    }

    /**
     * Backed by the repository's forgetPassword, whose name differs from this method's.
     */
    override fun forgotPassword(
        email: String,
        template: AylaEmailTemplate
    ): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
        return authenticationRepository.forgetPassword(email, template)
    }

    override fun resetPassword(
        newPassword: String,
        token: String
    ): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
        return authenticationRepository.resetPassword(newPassword, token)
    }

    /**
     * Backed by resendConfirmationForEmail. The template here is a plain String, unlike
     * forgotPassword, which takes an AylaEmailTemplate.
     */
    override fun resendConfirmationEmail(
        email: String,
        template: String
    ): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
        return authenticationRepository.resendConfirmationForEmail(email, template)
    }

    /**
     * Sign-out is the repository's performLogout. This class does not touch
     * isAuthenticatedByCloudSubject here, so that subject keeps its last status after signing out.
     */
    override fun signOut(): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
        return authenticationRepository.performLogout()
    }

    override fun updateProfile(user: AylaUser): Observable<NetworkResponse<AylaUser>> {
        return authenticationRepository.updateProfile(user)
    }

    override fun fetchUserProfile(): Observable<NetworkResponse<AylaUser>> {
        return authenticationRepository.fetchUserProfile()
    }

    override fun updatePassword(
        oldPassword: String,
        newPassword: String
    ): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
        return authenticationRepository.updatePassword(oldPassword, newPassword)
    }

    /**
     * Maps onto deleteUserAccount and takes no arguments, so the account affected is whichever one
     * the repository holds.
     */
    override fun deleteAccount(): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
        return authenticationRepository.deleteUserAccount()
    }

    /**
     * All four capture methods feed one repository call and are told apart only by the
     * AuthenticationConstants key. A further sign-up field would be passed the same way, with its
     * own key.
     */
    override fun captureEmailForSignup(email: String): Observable<FormValidationResult<Empty>> {
        return authenticationRepository.capturedUserInfoForSignUp(
            email,
            AuthenticationConstants.EMAIL
        )
    }

    override fun capturePasswordForSignup(password: String): Observable<FormValidationResult<Empty>> {
        return authenticationRepository.capturedUserInfoForSignUp(
            password,
            AuthenticationConstants.PASSWORD
        )
    }

    override fun captureFirstNameForSignup(firstName: String): Observable<FormValidationResult<Empty>> {
        return authenticationRepository.capturedUserInfoForSignUp(
            firstName,
            AuthenticationConstants.FIRST_NAME
        )
    }

    override fun captureLastNameForSignup(lastName: String): Observable<FormValidationResult<Empty>> {
        return authenticationRepository.capturedUserInfoForSignUp(
            lastName,
            AuthenticationConstants.LAST_NAME
        )
    }

    override fun userInfoForSignUp(): Observable<UserData> {
       return authenticationRepository.userInfoForSignUp()
    }

    override fun updateFavoriteUserControl(value: FavouriteControl): Completable =
        authenticationRepository.updateFavoriteUserControl(value)

    override fun createDefaultFavourite(value: String): Completable =
        authenticationRepository.createDefaultFavourite(value)

    override fun createDefaultVoice(value: String): Completable =
        authenticationRepository.createDefaultVoice(value)

    override fun updateDefaultVoice(value: String): Completable =
        authenticationRepository.updateDefaultVoice(value)

    override fun getVoiceUserMetaData(): Completable =
        authenticationRepository.getVoiceUserMetaData()

    /**
     * allowDuplicate goes through as given, so whether an equal control may be added twice is
     * settled in the repository.
     */
    override fun addFavoriteUserControl(
        value: FavouriteControl,
        allowDuplicate: Boolean
    ): Completable =
        authenticationRepository.addFavoriteUserControl(value, allowDuplicate)

    /**
     * The complete new ordering is handed over as one list rather than as single moves.
     */
    override fun reOrderFavoriteUserControls(newOrder: List<FavouriteControl>): Completable =
        authenticationRepository.reOrderFavoriteUserControls(newOrder)

    override fun removeFavoriteUserControls(userControl: FavouriteControl): Completable =
        authenticationRepository.removeFavoriteUserControls(userControl)


    override fun getFavoritesUserMetaData(): Completable =
        authenticationRepository.getFavoritesUserMetaData()
}
