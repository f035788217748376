/*
 * Links the account to voice assistants on top of the repository. The constructor writes shared
 * configuration: a non-null AlexaData replaces AlexaConstant.alexaData, and googleData goes to
 * VoiceConfig.apply. So a later instance with AlexaData overrides the Alexa setting of an earlier
 * one. fetchAmazonAccessToken never calls the network; it only checks the code and wraps it, so
 * "abc" emits AmazonAuth("abc", "code"). Failed checks come back as Observable.error rather than
 * thrown exceptions, and callers see them through onError. For example, enableAmazonSkill with
 * authCode "" fails with IllegalStateException before the repository is called.
 */
package com.mitenia.usecaselib_android.features.voiceassistant.domain.usecase

import com.mitenia.usecaselib_android.features.voiceassistant.data.repositories.VoiceAssistantRepositoryInterface
import com.mitenia.usecaselib_android.features.voiceassistant.domain.models.AmazonAuth
import com.mitenia.usecaselib_android.features.voiceassistant.domain.models.AylaAuthorisation
import com.mitenia.usecaselib_android.wrapper.voiceassistant.iSource.AlexaConstant
import com.mitenia.usecaselib_android.wrapper.voiceassistant.iSource.AlexaData
import com.mitenia.usecaselib_android.wrapper.voiceassistant.iSource.GoogleData
import com.mitenia.usecaselib_android.wrapper.voiceassistant.iSource.VoiceConfig
import io.reactivex.rxjava3.core.Observable

/**
 * Links the account with Alexa and Google Home. The configured AlexaData and GoogleData fill the
 * linking addresses and the App Flip checks.
 */
class VoiceAssistantUsecase(
    private val repository: VoiceAssistantRepositoryInterface,
    alexaData: AlexaData?,
    googleData: GoogleData?
) : VoiceAssistantUsecaseInterface {

    init {
        // A null alexaData leaves the earlier AlexaConstant.alexaData in place.
        alexaData?.let { AlexaConstant.alexaData = it }
        VoiceConfig.apply(googleData)
    }

    /**
     * The cloud exchanges the Alexa app's code itself when the skill is enabled, so the code is
     * kept as the Amazon grant.
     */
    override fun fetchAmazonAccessToken(code: String): Observable<AmazonAuth> =
        if (code.isEmpty()) Observable.error(IllegalArgumentException("Amazon authorization code is required"))
        else Observable.just(AmazonAuth(code))

    /**
     * Each emitted string becomes the code of a new AylaAuthorisation; errors pass through
     * unchanged.
     */
    override fun fetchAylaAuthorisation(): Observable<AylaAuthorisation> =
        repository.fetchSessionAuthorisation().map { AylaAuthorisation(AylaAuthorisation.QueryStringParameters(it)) }

    /** authCode is the account's authorization; the skill is enabled for the signed-in session. */
    override fun enableAmazonSkill(authCode: String, exchangeAmazonAuthCode: String): Observable<Boolean> =
        if (authCode.isEmpty()) Observable.error(IllegalStateException("Not authorised"))
        else repository.enableAlexaSkill(exchangeAmazonAuthCode)

    override fun fetchAylaAuthorisationOfAppFlip(redirectUrl: String): Observable<String> =
        repository.enableGoogleAppFlip(redirectUrl)
}
