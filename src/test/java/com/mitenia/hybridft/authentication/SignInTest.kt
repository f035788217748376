/*
 * Signs in through the real sign-in form against the test cloud. Good credentials reach the home.
 * A wrong password shows the cloud's message under the password field. An empty email is caught by
 * the form's own check before the password gets any error. Each test builds its own activity with
 * start.
 */
package com.mitenia.hybridft.authentication

import android.widget.TextView
import com.mitenia.hybridft.MainActivity
import com.mitenia.testing.AppFlows
import com.mitenia.testing.TestCloud
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignInTest {

    /**
     * let only makes sure TestCloud.cloud exists before the activity is built; its value is
     * ignored.
     */
    private fun start() = TestCloud.cloud.let { Robolectric.buildActivity(MainActivity::class.java).setup().get() }

    @Test
    fun goodCredentialsShowTheHome() {
        AppFlows.signInThroughApp(start())
    }

    /** The cloud refuses the password; its own message is what the form shows, on a line with room to show it. */
    @Test
    fun wrongPasswordShowsTheServersMessage() {
        val form = AppFlows.fillSignIn(start(), AppFlows.EMAIL, "Wrong-pass1")
        form.buttonSignIn.performClick()
        AppFlows.awaitTimed { form.passwordTextInputLayout.error != null }
        assertEquals("Your email or password is incorrect.", form.passwordTextInputLayout.error.toString())
        val errorLine = form.passwordTextInputLayout.findViewById<TextView>(com.google.android.material.R.id.textinput_error)
        // isShown with a positive height proves the error line is actually laid out and visible,
        // not only set.
        AppFlows.awaitTimed { errorLine.isShown && errorLine.height > 0 }
    }

    @Test
    fun emptyEmailShowsTheValidation() {
        val activity = start()
        val form = AppFlows.fillSignIn(activity, "", AppFlows.PASSWORD)
        form.buttonSignIn.performClick()
        AppFlows.awaitTimed { form.emailTextInputLayout.error != null }
        // The email check alone reports the error, so the password field keeps none.
        assertEquals(null, form.passwordTextInputLayout.error)
    }
}
