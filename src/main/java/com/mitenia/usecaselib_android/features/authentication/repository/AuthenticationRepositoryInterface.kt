/*
 * Declares the authentication repository's contract. Network calls come back as Observables of
 * NetworkResponse, so failures arrive as items. User-metadata operations return Completables, and
 * their data reaches callers through the favourites and voice streams. The three streams (session
 * closed, favourites and voice) are set and read through plain setter and getter pairs.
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
import com.mitenia.usecaselib_android.features.common.FormValidationResult
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import com.mitenia.usecaselib_android.features.favorites.model.FavouriteControl
import com.mitenia.usecaselib_android.features.voiceassistant.module.Voice

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

/**
 * Sign-in, account and user-metadata (favourites, voice) operations of the authentication feature.
 */
interface AuthenticationRepositoryInterface {
    fun setSessionClosedObservable(value: Observable<Boolean>)
    fun setFavoriteUserControl(value: Observable<java.util.ArrayList<FavouriteControl>>)
    fun setVoiceUser(value: Observable<java.util.ArrayList<Voice>>)
    fun getFavoriteUserControl(): Observable<java.util.ArrayList<FavouriteControl>>
    fun getVoiceUser(): Observable<java.util.ArrayList<Voice>>
    fun getSessionClosedObservable(): Observable<Boolean>
    fun isSignedIn(): Observable<Boolean>
    /**
     * The provider decides the sign-in method; the result carries the authorization or an error.
     */
    fun signIn(authProvider: AylaAuthProvider): Observable<NetworkResponse<AylaAuthorization>>
    fun signUp(user: AylaUser, template: String): Observable<NetworkResponse<AylaUser>>
    fun confirmSignUp(token: String): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>>
    /**
     * Templates are passed as a String here, but forgetPassword takes an AylaEmailTemplate.
     */
    fun resendConfirmationForEmail(emailId: String, template: String): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>>
    fun forgetPassword(emailId: String, template: AylaEmailTemplate): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>>
    fun resetPassword(newPassword: String, token: String): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>>
    fun updatePassword(curPassword: String, newPassword: String): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>>
    fun updateProfile(user: AylaUser): Observable<NetworkResponse<AylaUser>>
    fun fetchUserProfile(): Observable<NetworkResponse<AylaUser>>
    /**
     * These OAuth sign-ins drive a WebView and return nothing; only googleSignInSuccess, given the
     * result Intent, answers with a response.
     */
    fun fbOAuthSignIn(webView: WebView)
    fun googleSignInSuccess(intent: Intent, webView: WebView): Observable<NetworkResponse<AylaAuthorization>>
    fun googleOAuthSignIn()
    fun appleOAuthSignIn(webView: WebView)
    fun performLogout(): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>>
    fun deleteUserAccount(): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>>
    /**
     * Captures one sign-up field per call, named by type, and answers with a validation result;
     * userInfoForSignUp emits the form as captured so far.
     */
    fun capturedUserInfoForSignUp(userData: String, type: String): Observable<FormValidationResult<Empty>>
    fun userInfoForSignUp(): Observable<UserData>
    /**
     * The default favourite and voice arrive as String values, unlike the typed add and update
     * calls.
     */
    fun createDefaultFavourite(value: String): Completable
    fun createDefaultVoice(value: String): Completable
    fun updateDefaultVoice(value: String): Completable
    fun getVoiceUserMetaData(): Completable
    fun addFavoriteUserControl(value: FavouriteControl, allowDuplicate: Boolean): Completable
    fun getFavoritesUserMetaData(): Completable
    fun updateFavoriteUserControl(value: FavouriteControl): Completable
    fun removeFavoriteUserControls(value: FavouriteControl): Completable
    /**
     * Takes the complete new order as a list rather than a single move.
     */
    fun reOrderFavoriteUserControls(newOrder: List<FavouriteControl>): Completable
}
