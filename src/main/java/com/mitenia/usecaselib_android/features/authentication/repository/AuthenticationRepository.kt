/*
 * Implements the authentication repository contract by forwarding almost every call to an
 * AuthenticationDataSource, which AuthenticationModule builds around the SDK interactor and passes
 * in. Sign-in, sign-up, password, profile, logout and account-deletion calls return the data
 * source's Observable of NetworkResponse as is. The favourites and voice metadata calls return its
 * Completable, which signals only completion or error. The session-closed stream is the only place
 * where the repository changes what the data source emits.
 */
package com.mitenia.usecaselib_android.features.authentication.repository

import android.content.Intent
import android.webkit.WebView

import androidx.datastore.preferences.protobuf.Empty

import com.mitenia.aylasdk.AylaAPIRequest
import com.mitenia.aylasdk.AylaEmailTemplate
import com.mitenia.aylasdk.AylaUser
import com.mitenia.aylasdk.auth.AylaAuthProvider
import com.mitenia.aylasdk.auth.AylaAuthorization
import com.mitenia.usecaselib_android.features.authentication.datasource.UserData
import com.mitenia.usecaselib_android.features.authentication.datasource.authenticationdatasource.AuthenticationDataSource
import com.mitenia.usecaselib_android.features.common.FormValidationResult
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import com.mitenia.usecaselib_android.features.favorites.model.FavouriteControl
import com.mitenia.usecaselib_android.features.voiceassistant.module.Voice

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

class AuthenticationRepository(
    private val dataSource: AuthenticationDataSource
) : AuthenticationRepositoryInterface {


    override fun setSessionClosedObservable(value: Observable<Boolean>) {}
    override fun setFavoriteUserControl(value: Observable<java.util.ArrayList<FavouriteControl>>) {}
    override fun setVoiceUser(value: Observable<java.util.ArrayList<Voice>>) {}

    /**
     * Returns the data source's favourites stream as is. The add, update, remove and reorder calls
     * below go through the same data source.
     */
    override fun getFavoriteUserControl(): Observable<java.util.ArrayList<FavouriteControl>> {
        return dataSource.getFavoriteUserControl()
    }

    override fun getVoiceUser(): Observable<java.util.ArrayList<Voice>> {
        return dataSource.getVoiceUser()
    }

    /**
     * distinctUntilChanged drops any emission equal to the one just before it. A source emitting
     * true, true, false, false therefore reaches subscribers as true, false, so they react once
     * per change.
     */
    override fun getSessionClosedObservable(): Observable<Boolean> {
        return dataSource.sessionClosedObservable.distinctUntilChanged()
    }

    /**
     * Emits a single true and completes, without consulting the data source.
     */
    override fun isSignedIn(): Observable<Boolean> {
        return Observable.just(true)
    }

    /**
     * Forwards the provider unchanged to the data source's login request; the outcome arrives as a
     * NetworkResponse wrapping an AylaAuthorization.
     */
    override fun signIn(authProvider: AylaAuthProvider): Observable<NetworkResponse<AylaAuthorization>> {
        return dataSource.requestLogin(authProvider)
    }

    override fun signUp(
        user: AylaUser,
        template: String
    ): Observable<NetworkResponse<AylaUser>> {
        // template is a plain String here and is passed through as given, unlike forgetPassword,
        // which takes an AylaEmailTemplate.
        return dataSource.requestSignUp(user, template)
    }

    override fun confirmSignUp(token: String): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
        return dataSource.confirmSignUp(token)
    }

    override fun resendConfirmationForEmail(emailId: String, template: String): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
        return dataSource.resendConfirmationForEmail(emailId, template)
    }

    override fun forgetPassword(emailId: String, template: AylaEmailTemplate): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
        return dataSource.forgetPassword(emailId, template)
    }

    override fun resetPassword(newPassword: String, token: String): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
        return dataSource.resetPassword(newPassword, token)
    }

    override fun updatePassword(
        curPassword: String,
        newPassword: String
    ): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
        return dataSource.updatePassword(curPassword,newPassword)
    }

    override fun updateProfile(user: AylaUser): Observable<NetworkResponse<AylaUser>> {
        return dataSource.updateProfile(user)
    }

    override fun fetchUserProfile(): Observable<NetworkResponse<AylaUser>> {
        return dataSource.fetchUserProfile()
    }

    override fun fbOAuthSignIn(webView: WebView) {
    }

    override fun googleSignInSuccess(
        intent: Intent,
        webView: WebView
    ): Observable<NetworkResponse<AylaAuthorization>> {
        TODO("Not yet implemented")
    }

    override fun googleOAuthSignIn() {
    }

    override fun appleOAuthSignIn(webView: WebView) {
    }

    /**
     * Logout and account deletion both resolve to an EmptyResponse, so no payload comes back
     * beyond the response wrapper.
     */
    override fun performLogout(): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
        return dataSource.performLogout()
    }
    override fun deleteUserAccount(): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
        return dataSource.deleteAccount()
    }
    /**
     * The result is a FormValidationResult typed with protobuf Empty, so only the validation
     * outcome itself carries meaning.
     */
    override fun capturedUserInfoForSignUp(userData: String, type: String): Observable<FormValidationResult<Empty>> {
        return dataSource.capturedUserInfoForSignUp(userData, type)
    }

    override fun userInfoForSignUp(): Observable<UserData> {
        return dataSource.userInfoForSignUp()
    }

    override fun createDefaultFavourite(value: String): Completable {
        return dataSource.createDefaultFavourite(value)
    }

    override fun createDefaultVoice(value: String): Completable {
        return dataSource.createDefaultVoice(value)

    }

    override fun updateDefaultVoice(value: String): Completable {
        // Maps to the data source's updateVoiceMetadata; the names differ, but the value is
        // forwarded unchanged.
        return dataSource.updateVoiceMetadata(value)

    }

    override fun getVoiceUserMetaData(): Completable {
        return dataSource.getVoiceUserMetaData()
    }

    /**
     * allowDuplicate is passed straight through, and this layer applies no duplicate check of its
     * own.
     */
    override fun addFavoriteUserControl(value: FavouriteControl, allowDuplicate: Boolean): Completable {
        return dataSource.addFavoriteUserControl(value, allowDuplicate)
    }

    override fun getFavoritesUserMetaData(): Completable {
        return dataSource.getFavoritesUserMetaData()
    }

    override fun updateFavoriteUserControl(value: FavouriteControl): Completable {
        return dataSource.updateFavoriteUserControl(value)
    }

    override fun removeFavoriteUserControls(value: FavouriteControl): Completable {
        return dataSource.removeFavoriteUserControls(value)
    }

    /**
     * The complete new order is passed as one list rather than as individual moves.
     */
    override fun reOrderFavoriteUserControls(newOrder: List<FavouriteControl>): Completable {
        return dataSource.reOrderFavoriteUserControls(newOrder)
    }


}
