/*
 * Declares three calls: enable the Alexa skill with a code, fetch the session authorisation, and
 * enable Google App Flip.
 */
package com.mitenia.usecaselib_android.features.voiceassistant.data.datasource

import io.reactivex.rxjava3.core.Observable

interface VoiceAssistantDataSourceInterface {
    fun enableAlexaSkill(alexaAuthCode: String): Observable<Boolean>
    fun fetchSessionAuthorisation(): Observable<String>
    fun enableGoogleAppFlip(redirectUri: String): Observable<String>
}
