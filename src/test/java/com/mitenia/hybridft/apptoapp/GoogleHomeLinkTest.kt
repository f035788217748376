package com.mitenia.hybridft.apptoapp

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.view.View
import com.google.gson.JsonObject
import com.mitenia.aylasdk.MiteNia
import com.mitenia.hybridft.FTAlertDialog
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.account.AccountTestApp
import com.mitenia.hybridft.account.AccountTestApp.await
import com.mitenia.hybridft.account.AccountTestApp.screen
import com.mitenia.hybridft.presentation.apptoapp.fragment.GoogleConsentScreen
import com.mitenia.testing.AppFlows
import com.mitenia.testing.TestCloud
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Base64

/** Google Home links the account by App Flip: the Google app opens the app, which asks the cloud for a code. */
@RunWith(RobolectricTestRunner::class)
class GoogleHomeLinkTest {

    @After
    fun finish() = AccountTestApp.finish()

    @Test
    fun linksGoogleHomeByAppFlip() {
        val email = AccountTestApp.newAccount("google")
        val redirect = "https://oauth-redirect.googleusercontent.com/r/hybridft"
        val activity = consentFromGoogle(email, redirect)
        screen<GoogleConsentScreen>(activity).requireView().findViewById<View>(R.id.agreeAndLinkButton).performClick()
        await { activity.isFinishing }
        val links = TestCloud.cloud.store().extra<MutableMap<String, JsonObject>>("applinking.links") { LinkedHashMap() }
        val link = synchronized(links) { links["$email:google"] }!!
        assertEquals(redirect, link.get("redirect_uri").asString)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(link.get("auth_code").asString, shadowOf(activity).resultIntent.getStringExtra("AUTHORIZATION_CODE"))
    }

    /** A link request that fails (here the Google app gave no redirect) is shown, not waited on. */
    @Test
    fun showsAFailedGoogleHomeLink() {
        val activity = consentFromGoogle(AccountTestApp.newAccount("google"), "")
        screen<GoogleConsentScreen>(activity).requireView().findViewById<View>(R.id.agreeAndLinkButton).performClick()
        await { activity.supportFragmentManager.fragments.any { it is FTAlertDialog && it.view?.let { v -> AccountTestApp.texts(v).contains("Redirect URI is required") } == true } }
        assertFalse(activity.isFinishing)
    }

    /**
     * The Google app starts the app for a result with the configured client id and [redirect];
     * signing in leads to the consent screen, whose Agree links the account at the cloud and hands
     * its code back to the Google app.
     */
    private fun consentFromGoogle(email: String, redirect: String): MainActivity {
        TestCloud.seedPushToken()
        // A session that an earlier test of this run left signed in is closed first, as an app
        // process starts with none (its close would otherwise reach this test's screens).
        MiteNia.sharedInstance()?.getSessionManager(UsecaseLibraryModule.sessionName)?.let { left ->
            left.shutDown({}, {})
            await { left.isShutDown }
            AccountTestApp.settle()
        }
        val flip = Intent().putExtra("CLIENT_ID", "hybridft-google-client").putExtra("REDIRECT_URI", redirect)
        AccountTestApp.controller = Robolectric.buildActivity(MainActivity::class.java, flip).setup()
        val activity = AccountTestApp.controller!!.get()
        shadowOf(activity).setCallingActivity(ComponentName(GOOGLE, "$GOOGLE.AppFlipActivity"))
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply {
            packageName = GOOGLE
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature(Base64.getDecoder().decode(GOOGLE_CERT)))
        })

        AppFlows.fillSignIn(activity, email, AccountTestApp.PASSWORD).buttonSignIn.performClick()
        return activity
    }

    companion object {
        const val GOOGLE = "com.google.android.googlequicksearchbox"

        /** The Google app's signing certificate here (a self-signed one; its SHA-256 is googleVoiceConfig's fingerPrint). */
        const val GOOGLE_CERT = "MIIBlDCCATmgAwIBAgIUIyitBpT3gXyS3a9QL9GnjQ6OffwwCgYIKoZIzj0EAwIwHjEcMBoGA1UEAwwTR29vZ2xlIGFwcCBzdGFuZC1pbjAgFw0yNjEyMTQyMDI3MTdaGA8yMTI2MTEyMDIwMjcxN1owHjEcMBoGA1UEAwwTR29vZ2xlIGFwcCBzdGFuZC1pbjBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABD/DxycPJ5pX7Di2ES9tCHRnl3g+m4TWGH7H3cNv4nH2TQ5xNRipZKo3qEU4K3UfvSHAmf1MnWpXuGfriDHHAVyjUzBRMB0GA1UdDgQWBBQzrR+K0lVLpNA5eCP5YGci+ic9fTAfBgNVHSMEGDAWgBQzrR+K0lVLpNA5eCP5YGci+ic9fTAPBgNVHRMBAf8EBTADAQH/MAoGCCqGSM49BAMCA0kAMEYCIQCRIKZGWBfiOPx+bEya3ZCGs8voH0QBvz3ak6JvYz2lMwIhAMR8o9Frw8HPtaW+vfHIci1m1se5V4FCDH9B0jsPe/QZ"
    }
}
