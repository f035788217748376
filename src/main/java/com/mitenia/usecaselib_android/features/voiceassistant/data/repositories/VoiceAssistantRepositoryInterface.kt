/*
 * Declares the same three calls as the data source interface, so the repository can forward each
 * one unchanged.
 */
package com.mitenia.usecaselib_android.features.voiceassistant.data.repositories

import io.reactivex.rxjava3.core.Observable

interface VoiceAssistantRepositoryInterface {
    fun enableAlexaSkill(alexaAuthCode: String): Observable<Boolean>
    fun fetchSessionAuthorisation(): Observable<String>
    fun enableGoogleAppFlip(redirectUri: String): Observable<String>
}
