/*
 * Drives whole account flows through MainActivity with the real UI and the test cloud. The sign-up
 * test meets a duplicate-address refusal and confirms the account through the app's use case. The
 * forgot-password test meets an unknown address, then a wrong code, then the real reset token. The
 * sign-out test goes through the drawer and its confirm dialog. Each test builds its own activity
 * with start and uses a fresh random address, so accounts never clash, and @After tears the
 * controller down. The screen helper waits for a fragment's view before returning it, which every
 * step relies on because navigation is asynchronous.
 */
package com.mitenia.hybridft.authentication

import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.mitenia.aylasdk.MiteNia
import com.mitenia.hybridft.FTDialog
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.account.AccountTestApp
import com.mitenia.hybridft.presentation.authentication.fragment.FTForgotPasswordScreen
import com.mitenia.hybridft.presentation.authentication.fragment.FTResetPasswordConfirmationScreen
import com.mitenia.hybridft.presentation.authentication.fragment.FTResetPasswordScreen
import com.mitenia.hybridft.presentation.authentication.fragment.FTSignInScreen
import com.mitenia.hybridft.presentation.authentication.fragment.FTSignUpScreen
import com.mitenia.hybridft.presentation.authentication.fragment.FTSignUpSuccessScreen
import com.mitenia.hybridft.presentation.authentication.fragment.FTVerificationCodeScreen
import com.mitenia.testing.AppFlows
import com.mitenia.testing.AppFlows.awaitTimed
import com.mitenia.testing.AppFlows.shown
import com.mitenia.testing.TestCloud
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.util.UUID

/** Sign-up with its verification, forgot/reset password and sign-out, each from the app's start. */
@RunWith(RobolectricTestRunner::class)
class AccountFlowsTest {

    private var controller: ActivityController<MainActivity>? = null

    @After
    fun finish() {
        // Pause, stop, then destroy, the same order the system takes an activity down.
        controller?.pause()?.stop()?.destroy()
    }

    private fun start(): MainActivity {
        // Reading the property only brings the cloud up before the app starts; its value is
        // unused.
        TestCloud.cloud
        TestCloud.seedPushToken()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        return controller!!.get()
    }

    private val store get() = TestCloud.cloud.store()
    private fun newEmail(prefix: String) = "$prefix-${UUID.randomUUID().toString().take(8)}@h7.test"

    /**
     * Reified so shown<T> can find the fragment by type; returns the fragment's view, not the
     * fragment.
     */
    private inline fun <reified T : Fragment> screen(activity: MainActivity): View {
        awaitTimed { shown<T>(activity)?.view != null }
        return shown<T>(activity)!!.requireView()
    }

    /**
     * setText fires the field's text watchers just as typing would, so the form's enabling logic
     * runs.
     */
    private fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    @Test
    fun signUpThenVerifyTheCodeAndSignIn() {
        val activity = start()
        val email = newEmail("signup")
        // With empty credentials the sign-in form is used only to reach its sign-up link.
        AppFlows.fillSignIn(activity, "", "").signUpTextView.performClick()
        val form = screen<FTSignUpScreen>(activity)
        form.type(R.id.first_name, "Ann")
        form.type(R.id.last_name, "Lee")
        form.type(R.id.password, "Passw0rd1")
        // A taken address: the cloud's refusal shows and the form stays.
        form.type(R.id.email, AppFlows.EMAIL)
        form.findViewById<View>(R.id.buttonSignUp).performClick()
        // The toast text is the cloud's own message; it is polled because the request is
        // asynchronous.
        awaitTimed { ShadowToast.getTextOfLatestToast() == "email has already been taken" }
        assertTrue(shown<FTSignUpScreen>(activity) != null)

        form.type(R.id.email, email)
        // The button stays enabled after the refusal, so the same form can be resubmitted with a
        // new address.
        assertTrue(form.findViewById<View>(R.id.buttonSignUp).isEnabled)
        form.findViewById<View>(R.id.buttonSignUp).performClick()

        val success = screen<FTSignUpSuccessScreen>(activity)
        assertEquals(email, success.findViewById<TextView>(R.id.email_address).text.toString())
        val account = store.account(email)
        // A new account stays unconfirmed until its confirmation token is used.
        assertFalse(account.confirmed)

        // The code that the confirmation mail carries goes through the app's own use case.
        val usecase = (activity.application as HybridFTApplication).appModule.authModule!!.getAuthenticationUsecase()
        var answer: NetworkResponse<*>? = null
        // Loading emissions are skipped, so answer holds the first final outcome, success or
        // error.
        usecase.confirmAccount(account.confirmationToken).subscribe { if (it !is NetworkResponse.Loading) answer = it }
        awaitTimed { answer != null }
        assertTrue(answer is NetworkResponse.Success)
        assertTrue(store.account(email).confirmed)

        success.findViewById<View>(R.id.verification_done).performClick()
        // Signing in with the new account proves the confirmation took effect.
        AppFlows.signInThroughApp(activity, email, "Passw0rd1")
    }

    @Test
    fun forgotPasswordSendsACodeThatResetsThePassword() {
        val activity = start()
        val email = newEmail("reset")
        // Created already confirmed so that only the reset flow is under test.
        store.createAccount(email, "Old-pass1", "Ann", "Lee").confirmed = true
        AppFlows.fillSignIn(activity, "", "").forgotPassword.performClick()

        val forgot = screen<FTForgotPasswordScreen>(activity)
        // An address the cloud doesn't know: its refusal shows and the form stays.
        forgot.type(R.id.email, newEmail("nobody"))
        forgot.findViewById<View>(R.id.forgot_password_button).performClick()
        awaitTimed { ShadowToast.getTextOfLatestToast() == "email not found" }
        assertTrue(shown<FTForgotPasswordScreen>(activity) != null)
        forgot.type(R.id.email, email)
        forgot.findViewById<View>(R.id.forgot_password_button).performClick()

        // Types a code, continues and waits for the reset screen; a wrong code still reaches that
        // screen, because the cloud refuses it only when the new password is submitted.
        fun enterCode(code: String): View {
            val screen = screen<FTVerificationCodeScreen>(activity)
            screen.type(R.id.reset_password_code, code)
            screen.findViewById<View>(R.id.continue_button).performClick()
            awaitTimed { shown<FTResetPasswordScreen>(activity)?.view != null }
            return shown<FTResetPasswordScreen>(activity)!!.requireView()
        }
        // The code screen shows exactly these four texts in this order: header, the address in
        // quotes, the resend link and Continue.
        assertEquals(listOf(activity.getString(R.string.verification_code_header), "\"$email\"", activity.getString(R.string.re_send_verification_code),
            activity.getString(R.string.label_continue)), AccountTestApp.texts(screen<FTVerificationCodeScreen>(activity)))
        // The code is typed in plain text, not masked.
        assertEquals(android.text.InputType.TYPE_CLASS_TEXT, screen<FTVerificationCodeScreen>(activity).findViewById<EditText>(R.id.reset_password_code).inputType)
        // A wrong code is refused at the reset; the app goes back to the code screen.
        var reset = enterCode("wrong-code")
        // On the reset-by-code path the old-password field is hidden and the new-password hint is
        // the plain new_password string.
        assertEquals(View.GONE, reset.findViewById<View>(R.id.old_password_layout).visibility)
        assertEquals(activity.getString(R.string.new_password), reset.findViewById<TextInputLayout>(R.id.new_password_layout).hint.toString())
        reset.type(R.id.new_password, "New-pass12")
        reset.type(R.id.confirm_password, "New-pass12")
        reset.findViewById<View>(R.id.change_password_button).performClick()
        // Both must hold: the cloud's refusal toast shows and the reset screen is gone, i.e. the
        // app went back to the code screen.
        awaitTimed { ShadowToast.getTextOfLatestToast() == "Reset Token is invalid" && shown<FTResetPasswordScreen>(activity) == null }
        // The refused attempt must leave the stored password unchanged.
        assertEquals("Old-pass1", store.account(email).password)

        // The token that the forgot-password request stored on this account, the code its mail
        // would carry.
        val token = store.account(email).resetPasswordToken
        assertTrue(!token.isNullOrEmpty())
        reset = enterCode(token)
        reset.type(R.id.new_password, "New-pass12")
        reset.type(R.id.confirm_password, "New-pass12")
        reset.findViewById<View>(R.id.change_password_button).performClick()

        screen<FTResetPasswordConfirmationScreen>(activity).findViewById<View>(R.id.back_to_sign_in).performClick()
        // The password changes only once the right token is used.
        assertEquals("New-pass12", store.account(email).password)
        AppFlows.signInThroughApp(activity, email, "New-pass12")
    }

    @Test
    fun signOutFromTheSideMenuReturnsToSignIn() {
        val activity = start()
        val email = newEmail("signout")
        store.createAccount(email, "Passw0rd1", "Ann", "Lee").confirmed = true
        AppFlows.signInThroughApp(activity, email, "Passw0rd1")

        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        // The navigation icon appears only once the home's toolbar is set up, so the test waits
        // before looking for its button.
        awaitTimed { toolbar.navigationIcon != null }
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        // computeScroll steps the drawer's settling on each poll, so that isDrawerOpen can become
        // true.
        awaitTimed { drawer.computeScroll(); drawer.isDrawerOpen(GravityCompat.START) }
        val list = activity.findViewById<RecyclerView>(R.id.navigation_rv)
        val signOut = activity.getString(R.string.sign_out)
        // The list is measured at its own width and unbounded height, so every row, including Sign
        // out near the end, is laid out and can be found by text.
        val width = View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY)
        var row: View? = null
        awaitTimed {
            list.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            list.layout(0, 0, list.width, list.measuredHeight)
            val hits = ArrayList<View>()
            list.findViewsWithText(hits, signOut, View.FIND_VIEWS_WITH_TEXT)
            // Climbs from the matched text to the first ancestor with a click listener; unlike
            // clickText, first throws if none has one.
            row = hits.firstOrNull()?.let { hit -> generateSequence(hit) { it.parent as? View }.first { it.hasOnClickListeners() } }
            row != null
        }
        row!!.performClick()

        // Sign-out asks for confirmation in an FTDialog; the test waits until that dialog has a
        // view.
        awaitTimed { activity.supportFragmentManager.fragments.any { it is FTDialog && it.view != null } }
        val dialog = activity.supportFragmentManager.fragments.first { it is FTDialog }
        // The buttons say what they do: Sign out, and Cancel from the dialog's layout.
        assertEquals(signOut, dialog.requireView().findViewById<TextView>(R.id.btnPositive).text.toString())
        assertEquals(activity.getString(R.string.cancel), dialog.requireView().findViewById<TextView>(R.id.btnNegative).text.toString())
        dialog.requireView().findViewById<View>(R.id.btnPositive).performClick()
        screen<FTSignInScreen>(activity)
        // After sign-out the SDK holds no session under the app's session name.
        assertEquals(null, MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.getSessionName()))
    }
}
