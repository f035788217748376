/*
 * Wraps the SDK's Alexa and Google app-linking callbacks, and the session's access token, in
 * RxJava Observables. Nothing runs until an Observable is subscribed. Each one emits a single
 * value and completes, or ends with an error.
 */
package com.mitenia.usecaselib_android.wrapper.voiceassistant.iSource

import com.mitenia.aylasdk.AylaSessionManager
import com.mitenia.aylasdk.MiteNia
import com.mitenia.aylasdk.applinking.AylaAlexaApiProvider
import com.mitenia.aylasdk.applinking.AylaGoogleApiProvider
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Observable

/** Calls the SDK's app-linking providers for the signed-in session. */
class ISourceVoiceAssistant(private val sdkInteractor: SdkInteractor) : ISourceVoiceAssistantInterface {

    /**
     * Looked up on every call instead of cached, so a sign-in that happens after construction is
     * still seen.
     */
    private fun session(): AylaSessionManager? =
        MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)

    /**
     * Emits true only when the returned account link status is exactly "LINKED". A null status, a
     * null accountLink or any other value emits false.
     */
    override fun enableAlexaSkill(alexaAuthCode: String): Observable<Boolean> = Observable.create { emitter ->
        AylaAlexaApiProvider(MiteNia.sharedInstance().context).enableAlexaAppSkill(alexaAuthCode, session(),
            { status ->
                emitter.onNext(status?.accountLink?.status == "LINKED")
                emitter.onComplete()
            },
            { error -> emitter.tryOnError(error) })
    }

    /**
     * Reads the token at subscription time and never calls the SDK.
     */
    override fun fetchSessionAuthorisation(): Observable<String> = Observable.create { emitter ->
        val token = session()?.accessToken
        // A null or empty token ends the stream with an error and emits no value.
        if (token.isNullOrEmpty()) emitter.tryOnError(IllegalStateException("Not signed in"))
        else {
            emitter.onNext(token)
            emitter.onComplete()
        }
    }

    /**
     * A null or empty code is treated as a failure, so subscribers only ever receive a non-empty
     * code.
     */
    override fun enableGoogleAppFlip(redirectUri: String): Observable<String> = Observable.create { emitter ->
        AylaGoogleApiProvider(MiteNia.sharedInstance().context).enableGoogleFlip(redirectUri, session(),
            { code ->
                if (code.isNullOrEmpty()) emitter.tryOnError(IllegalStateException("No authorization code"))
                else {
                    emitter.onNext(code)
                    emitter.onComplete()
                }
            },
            { error -> emitter.tryOnError(error) })
    }
}
