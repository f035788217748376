/*
 * Forwards each call to the data source interface and returns its Observable untouched, so values
 * and onError signals reach the use case exactly as the source emits them.
 */
package com.mitenia.usecaselib_android.features.voiceassistant.data.repositories

import com.mitenia.usecaselib_android.features.voiceassistant.data.datasource.VoiceAssistantDataSourceInterface
import io.reactivex.rxjava3.core.Observable

class VoiceAssistantRepository(private val dataSource: VoiceAssistantDataSourceInterface) : VoiceAssistantRepositoryInterface {
    override fun enableAlexaSkill(alexaAuthCode: String): Observable<Boolean> = dataSource.enableAlexaSkill(alexaAuthCode)

    override fun fetchSessionAuthorisation(): Observable<String> = dataSource.fetchSessionAuthorisation()

    override fun enableGoogleAppFlip(redirectUri: String): Observable<String> = dataSource.enableGoogleAppFlip(redirectUri)
}
