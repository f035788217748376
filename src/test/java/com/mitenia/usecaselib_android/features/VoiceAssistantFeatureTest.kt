/*
 * Signs in, then checks that the voice assistant use case returns a non-empty authorisation code
 * for a redirect URL and accepts that code when enabling the skill.
 */
package com.mitenia.usecaselib_android.features

import com.mitenia.usecaselib_android.features.FeatureTestSupport.account
import com.mitenia.usecaselib_android.features.FeatureTestSupport.last
import com.mitenia.usecaselib_android.features.FeatureTestSupport.module
import com.mitenia.usecaselib_android.features.FeatureTestSupport.signIn
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Linking a voice assistant (Google App Flip and the Alexa skill) through the app's module. */
@RunWith(RobolectricTestRunner::class)
class VoiceAssistantFeatureTest {

    @Test
    fun linkVoiceAssistant() {
        val module = module()
        signIn(module, account("voice"))
        val voice = module.voiceAssistantModule.usecase
        // The code from this call is passed to enableAmazonSkill, so the second step depends on
        // the first.
        val code = last(voice.fetchAylaAuthorisationOfAppFlip("https://assistant.example/redirect"))
        assertTrue(code.isNotEmpty())
        // last returns the first non-Loading item, here a Boolean that must be true.
        assertTrue(last(voice.enableAmazonSkill(code, "alexa-code")))
    }
}
