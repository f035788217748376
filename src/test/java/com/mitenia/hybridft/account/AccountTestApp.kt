/*
 * Helps the account tests. newAccount puts a confirmed account into the test cloud's store, and
 * start launches MainActivity and signs in through the authentication presenter. Each test's After
 * hook calls finish. await pumps the main looper, and the current screen is the fragment in
 * navView. The controller field is shared between start and finish, so only the activity started
 * last is tracked.
 */
package com.mitenia.hybridft.account

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.mitenia.aylasdk.AylaUser
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.testing.TestCloud
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import java.util.UUID

/** The app started and signed in with a fresh account of the test's own, for the account/app tests. */
object AccountTestApp {
    /**
     * Every account made by newAccount gets this password, and signIn sends it.
     */
    const val PASSWORD = "Passw0rd!"

    val app get() = AppContainer.application as HybridFTApplication

    /** A confirmed account of the cloud stand-in; returns its email. */
    fun newAccount(prefix: String): String {
        val email = "$prefix-${UUID.randomUUID().toString().take(8)}@t6.test"
        TestCloud.cloud.store().createAccount(email, PASSWORD, "Ann", "Lee").confirmed = true
        return email
    }

    /** The controller of the activity that start() launched last. */
    var controller: ActivityController<MainActivity>? = null

    /**
     * Destroys the activity that start() launched last; tests call it when they end, since AppCompat
     * recreates every live activity on a night-mode change, also one left from an earlier test.
     */
    fun finish() {
        // Skips an activity that is already destroyed. The field is then cleared, so a second call
        // to finish does nothing.
        controller?.takeIf { !it.get().isDestroyed }?.pause()?.stop()?.destroy()
        controller = null
    }

    /** Starts MainActivity, signs in through the app's authentication presenter and waits for the device list. */
    fun start(email: String): MainActivity {
        TestCloud.cloud
        TestCloud.seedPushToken()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller!!.get()
        // Waits until a first screen fragment exists before signing in.
        await { current(activity) != null }
        signIn(activity, email)
        return activity
    }

    /** Signs in through the app's authentication presenter and waits for the device list. */
    fun signIn(activity: MainActivity, email: String) {
        val presenter = app.appModule.authModule!!.authenticationPresenter
        presenter.requestLogin(AylaUser().apply { this.email = email; this.password = PASSWORD })
        val list = app.appModule.deviceModule!!.devicesListScreen
        // Sign-in counts as done when the navView fragment's class name equals the device module's
        // devicesListScreen.
        await { current(activity)?.javaClass?.name == list }
    }

    /** Runs the main looper (advancing its clock, as delayed posts need) until done() holds. */
    fun await(done: () -> Boolean) {
        // Allows up to 15 s of wall time. Each pass advances the looper clock by 50 ms and sleeps
        // 10 ms, so there are at most 1500 passes and up to 75 s of looper time.
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        // Checks done once more, so a condition met on the last pass still passes.
        assertTrue("timed out", done())
    }

    /**
     * Runs the main looper on for 4 s of its clock, so that navigation still pending after a
     * start (a later sign-in in the same test run may push the home screen once more) is done.
     */
    fun settle() = repeat(40) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }

    /**
     * Null until a fragment is placed in navView.
     */
    fun current(activity: MainActivity): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.navView)

    /** The screen now showing, once it is of class T. */
    inline fun <reified T : Fragment> screen(activity: MainActivity): T {
        // Also waits for the fragment's view, so callers can use requireView straight away.
        await { current(activity) is T && current(activity)!!.view != null }
        return current(activity) as T
    }

    /**
     * Returns visible, non-blank TextView texts depth-first. A hidden ViewGroup hides everything
     * it holds.
     */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
