package com.mitenia.usecaselib_android.wrapper.voiceassistant.iSource

import io.reactivex.rxjava3.core.Observable

/** Voice assistant account linking through the cloud's app-linking service. */
interface ISourceVoiceAssistantInterface {
    /** Sends the code the Alexa app returned; emits whether the account is now linked. */
    fun enableAlexaSkill(alexaAuthCode: String): Observable<Boolean>

    /** The signed-in session's authorization, handed to a linked assistant. */
    fun fetchSessionAuthorisation(): Observable<String>

    /** The authorization code for the Google app's App Flip redirect URI. */
    fun enableGoogleAppFlip(redirectUri: String): Observable<String>
}
