/*
 * Checks the app-to-app Alexa linking round trip under Robolectric. The test signs in, registers
 * an installed Alexa app, and walks the voice-assistant, Alexa home and app-to-app screens. It
 * captures the outgoing VIEW intent and checks its query parameters. It then delivers the redirect
 * back to the same activity through its controller. Finally it waits until the cloud store records
 * the link and a visible fragment shows the success text.
 */
package com.mitenia.hybridft.apptoapp

import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import com.google.gson.JsonObject
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.account.AccountTestApp
import com.mitenia.hybridft.account.AccountTestApp.await
import com.mitenia.hybridft.account.AccountTestApp.screen
import com.mitenia.hybridft.container.VoiceAssistantModule
import com.mitenia.hybridft.presentation.apptoapp.fragment.AlexaHomeScreen
import com.mitenia.hybridft.presentation.apptoapp.fragment.AppToAppScreen
import com.mitenia.hybridft.presentation.apptoapp.fragment.VoiceAssistantScreen
import com.mitenia.testing.TestCloud
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AlexaLinkTest {

    @After
    fun finish() = AccountTestApp.finish()

    @Test
    fun linksAlexaThroughTheAlexaApp() {
        val email = AccountTestApp.newAccount("alexa")
        val activity = AccountTestApp.start(email)
        // The Alexa app, in a version that supports app-to-app linking.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply {
            // The large longVersionCode is what makes this install count as a linking-capable
            // version, as the comment above says.
            packageName = "com.amazon.dee.app"; longVersionCode = 900_000_000L
        })
        (AccountTestApp.app.appModule.voiceAssistantModule as VoiceAssistantModule).voiceAssistantPresenter.menuLaunchScreen()
        screen<VoiceAssistantScreen>(activity).requireView().findViewById<android.view.View>(R.id.imgAlexa).performClick()
        screen<AlexaHomeScreen>(activity).requireView().findViewById<android.view.View>(R.id.next_button).performClick()
        // Waiting for AppToAppScreen makes sure the launch has happened before the started intent
        // is read.
        screen<AppToAppScreen>(activity)
        // nextStartedActivity removes the intent from Robolectric's queue, so a second read would
        // not return it again.
        val toAlexa = shadowOf(AccountTestApp.app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, toAlexa.action)
        // The link carries the app's Alexa settings (fasttrack.json's alexaConfig).
        assertEquals("hybridft-alexa-client", toAlexa.data!!.getQueryParameter("client_id"))
        assertEquals(REDIRECT, toAlexa.data!!.getQueryParameter("redirect_uri"))
        assertEquals("hybridft-alexa-link", toAlexa.data!!.getQueryParameter("state"))

        // The Alexa app sends the user back to the app with its authorization code.
        val back = Intent(Intent.ACTION_VIEW, Uri.parse("$REDIRECT?code=amzn-code-1&state=hybridft-alexa-link"))
        // The redirect must resolve to MainActivity through its manifest intent filter, otherwise
        // delivering it below would not match what the system would do.
        assertEquals(MainActivity::class.java.name, activity.packageManager.resolveActivity(back, 0)!!.activityInfo.name)
        // The activity is paused and stopped before newIntent, as when another app is in front and
        // then returns, and is brought back to resumed so the app handles the new intent through
        // its normal lifecycle.
        val controller = AccountTestApp.controller!!.pause().stop()
        controller.newIntent(back)
        controller.restart().start().resume()
        // The store keeps app links in one map under "applinking.links", keyed "email:service";
        // the lambda supplies an empty map if none exists yet, and reads lock on the map itself.
        val links = TestCloud.cloud.store().extra<MutableMap<String, JsonObject>>("applinking.links") { LinkedHashMap() }
        await { synchronized(links) { links["$email:alexa"] } != null }
        val success = activity.getString(R.string.alexa_app_link_sucess)
        await { activity.supportFragmentManager.fragments.any { f -> f.view?.let { AccountTestApp.texts(it).contains(success) } == true } }
    }

    companion object {
        /**
         * Must equal the redirect configured for the app, both for the redirect_uri check and for
         * the returning intent to resolve to MainActivity.
         */
        const val REDIRECT = "https://hybridft.mitenia.invalid/alexa/link"
    }
}
