/*
 * Runs CopilotManager's sign-up, login and profile calls against TestCloud, turning each listener
 * pair into a blocking call. The first test expects a full round trip, with the profile's email
 * and first name matching the sign-up. The second test expects errors for a wrong password, and
 * for a sign-up with an empty first name and a one-character password.
 */
package com.mitenia.aylasdk.copilot

import android.app.Application
import com.android.volley.Response
import com.mitenia.aylasdk.AylaAPIRequest
import com.mitenia.aylasdk.AylaUser
import com.mitenia.aylasdk.error.AylaError
import com.mitenia.aylasdk.error.ErrorListener
import com.mitenia.testing.TestCloud
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Copilot sign-up, sign-in and profile fetch through CopilotManager against the cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CopilotManagerTest {

    @Before
    fun setUp() = TestCloud.initSdk()

    /**
     * Whichever listener fires sets done, and TestCloud.await waits on it. The returned pair holds
     * the result or the error, with the other left null.
     */
    private fun <T> call(start: (Response.Listener<T>, ErrorListener) -> Unit): Pair<T?, AylaError?> {
        var result: T? = null
        var error: AylaError? = null
        var done = false
        start(Response.Listener { result = it; done = true }, ErrorListener { error = it; done = true })
        TestCloud.await { done }
        return result to error
    }
    @Test
    fun signUpSignInAndFetchProfile() {
        val copilot = CopilotManager.sharedInstance()
        val (_, signUpError) = call<AylaAPIRequest.EmptyResponse> { ok, err ->
            copilot.signUp("Ada", "Lovelace", "ada@example.com", "Secret123!", ok, err)
        }
        // A null error means the success listener fired, not the error listener.
        assertEquals(null, signUpError)
        val (_, loginError) = call<AylaAPIRequest.EmptyResponse> { ok, err ->
            copilot.login("ada@example.com", "Secret123!", ok, err)
        }
        assertEquals(null, loginError)
        val (user, _) = call<AylaUser> { ok, err -> copilot.fetchUserProfile(ok, err) }
        assertEquals("ada@example.com", user!!.email)
        assertEquals("Ada", user.firstname)
    }

    @Test
    fun wrongPasswordAndBadInputAreRefused() {
        val copilot = CopilotManager.sharedInstance()
        // Its outcome is not checked, so the test reaches the login check whether this sign-up
        // succeeds or fails.
        call<AylaAPIRequest.EmptyResponse> { ok, err -> copilot.signUp("Bo", "Li", "bo@example.com", "Secret123!", ok, err) }
        val (_, wrong) = call<AylaAPIRequest.EmptyResponse> { ok, err -> copilot.login("bo@example.com", "nope", ok, err) }
        assertNotNull(wrong)
        // Reuses the email from above, so the error may come from the empty first name, the short
        // password or the repeated email.
        val (_, invalid) = call<AylaAPIRequest.EmptyResponse> { ok, err -> copilot.signUp("", "Li", "bo@example.com", "x", ok, err) }
        assertNotNull(invalid)
    }
}
