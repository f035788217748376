/*
 * Declares the voice linking steps. Nothing here joins them: each method stands alone, and the
 * caller carries results from one step into the next.
 */
package com.mitenia.usecaselib_android.features.voiceassistant.domain.usecase

import com.mitenia.usecaselib_android.features.voiceassistant.domain.models.AmazonAuth
import com.mitenia.usecaselib_android.features.voiceassistant.domain.models.AylaAuthorisation
import io.reactivex.rxjava3.core.Observable

/**
 * Alexa linking runs fetchAmazonAccessToken, fetchAylaAuthorisation and enableAmazonSkill in turn;
 * Google linking asks fetchAylaAuthorisationOfAppFlip for the code to return to the Google app.
 */
interface VoiceAssistantUsecaseInterface {
    fun fetchAmazonAccessToken(code: String): Observable<AmazonAuth>
    fun fetchAylaAuthorisation(): Observable<AylaAuthorisation>
    /**
     * Takes two codes: the implementation checks only authCode and sends exchangeAmazonAuthCode to
     * the repository.
     */
    fun enableAmazonSkill(authCode: String, exchangeAmazonAuthCode: String): Observable<Boolean>
    fun fetchAylaAuthorisationOfAppFlip(redirectUrl: String): Observable<String>
}
