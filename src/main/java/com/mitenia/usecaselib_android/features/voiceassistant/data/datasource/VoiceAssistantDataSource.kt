/*
 * Forwards the three voice assistant calls to the injected source and returns its Observables
 * untouched, adding no mapping, retry or scheduling.
 */
package com.mitenia.usecaselib_android.features.voiceassistant.data.datasource

import com.mitenia.usecaselib_android.wrapper.voiceassistant.iSource.ISourceVoiceAssistantInterface
import io.reactivex.rxjava3.core.Observable

/** Passes every call to the voice assistant source. */
class VoiceAssistantDataSource(private val iSource: ISourceVoiceAssistantInterface) : VoiceAssistantDataSourceInterface {
    /**
     * Only Alexa enabling yields a Boolean; the other two calls yield a String.
     */
    override fun enableAlexaSkill(alexaAuthCode: String): Observable<Boolean> = iSource.enableAlexaSkill(alexaAuthCode)

    override fun fetchSessionAuthorisation(): Observable<String> = iSource.fetchSessionAuthorisation()

    override fun enableGoogleAppFlip(redirectUri: String): Observable<String> = iSource.enableGoogleAppFlip(redirectUri)
}
