/*
 * Starts MainActivity under Robolectric against the shared TestCloud server and follows where the
 * start screen leads. Without a cached session it goes to sign-in; after an earlier SDK sign-in it
 * goes to the device list. It also checks the side menu and dark mode read at start. Helpers walk
 * the fragment tree for resumed screens and advance the main looper's clock in 100 ms steps while
 * waiting. Each test keeps its ActivityController, so the @After step can destroy the activity and
 * restore the night mode captured when JUnit built the test instance.
 */
package com.mitenia.hybridft.start

import android.content.res.Configuration
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Response
import com.mitenia.aylasdk.MiteNia
import com.mitenia.aylasdk.auth.CachedAuthProvider
import com.mitenia.aylasdk.auth.UsernameAuthProvider
import com.mitenia.aylasdk.error.ErrorListener
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.container.FTSettingsModule
import com.mitenia.hybridft.container.FTSideMenuModule
import com.mitenia.hybridft.presentation.authentication.fragment.FTSignInScreen
import com.mitenia.hybridft.presentation.sidemenu.model.MenuItem
import com.mitenia.hybridft.presentation.sidemenu.viewmodel.SideMenuPresenter
import com.mitenia.testing.TestCloud
import androidx.drawerlayout.widget.DrawerLayout
import androidx.appcompat.widget.Toolbar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The start path from the manifest: sign-in or home after the start screen, side menu, dark mode. */
@RunWith(RobolectricTestRunner::class)
class StartPathTest {

    /**
     * This is a getter, so each use returns the application that Robolectric set up for the
     * running test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as HybridFTApplication

    /**
     * Read when JUnit builds the test instance, before any test changes it. finish puts it back.
     */
    private val nightMode = AppCompatDelegate.getDefaultNightMode()
    /**
     * Stays null until start() runs, in which case finish skips the lifecycle calls.
     */
    private var controller: ActivityController<MainActivity>? = null

    /** AppCompat recreates every live activity on a night-mode change: leave none behind. */
    @After
    fun finish() {
        // Only an activity not yet destroyed is taken through pause, stop and destroy, so one
        // already torn down is left alone.
        controller?.takeIf { !it.get().isDestroyed }?.pause()?.stop()?.destroy()
        AppCompatDelegate.setDefaultNightMode(nightMode)
    }

    private fun start(): MainActivity {
        // Touching the lazy cloud starts the server and sets the SDK base URL property before the
        // activity is built.
        TestCloud.cloud
        // setup() takes the activity through create, start and resume, and makes it visible.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        return controller!!.get()
    }

    /** Waits with the main looper's clock running (the routers post their pushes with a delay). */
    private fun await(done: () -> Boolean) =
        TestCloud.await { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }

    /**
     * Works depth first: each fragment is followed by everything in its child manager, so nested
     * screens are found too.
     */
    private fun fragments(fm: FragmentManager): List<Fragment> =
        fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /**
     * Filters on isResumed only, with no visibility check, unlike AppFlows.shownFragments.
     */
    private fun shown(activity: MainActivity): List<Fragment> =
        fragments(activity.supportFragmentManager).filter { it.isResumed }

    /** Signs in once through the SDK, as an earlier run of the app would have. */
    private fun signInThroughSdk() {
        TestCloud.seedPushToken()
        var done = false
        // The error listener rethrows, so a failed sign-in stops the test rather than leaving done
        // false until the timeout.
        MiteNia.sharedInstance().loginManager.signIn(UsernameAuthProvider("demo@mitenia.com", "Demo1234!"),
            "AylaFastTrackSession", Response.Listener { done = true }, ErrorListener { throw it })
        TestCloud.await { done }
        // A cached auth provider must now exist, because withSavedSessionStartGoesOnToHome relies
        // on this saved session.
        assertNotNull(CachedAuthProvider.getCachedProvider(app))
    }

    private fun startSignedIn(): MainActivity {
        TestCloud.cloud
        signInThroughSdk()
        val activity = start()
        // The device module names the home screen as a class-name string, so it is matched against
        // each fragment's class name.
        val home = app.appModule.deviceModule!!.devicesListScreen
        await { shown(activity).any { it.javaClass.name == home } }
        return activity
    }

    @Test
    fun withoutSessionStartGoesOnToSignIn() {
        val activity = start()
        // Right after setup the start screen is still up. Sign-in only shows once its delayed push
        // comes due during await.
        assertTrue(shown(activity).none { it is FTSignInScreen })
        await { shown(activity).any { it is FTSignInScreen } }
    }

    @Test
    fun withSavedSessionStartGoesOnToHome() {
        val activity = startSignedIn()
        assertTrue(shown(activity).none { it is FTSignInScreen })
    }

    @Test
    fun sideMenuOpensAndListsItsEntries() {
        val activity = startSignedIn()
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        await { toolbar.navigationIcon != null }
        // The toolbar's navigation button has no id of its own, so it is taken as the first
        // ImageButton child.
        val navButton = (0 until toolbar.childCount).map { toolbar.getChildAt(it) }
            .first { it is ImageButton }
        navButton.performClick()
        // computeScroll steps the drawer's slide on every round, so it can reach the open state
        // while the looper clock runs.
        await { drawer.computeScroll(); drawer.isDrawerOpen(GravityCompat.START) }
        // The panel's own background is opaque from its top down: the screen behind doesn't show through.
        assertTrue((activity.findViewById<View>(R.id.navigation_layout).background as GradientDrawable).colors!!.all { it ushr 24 == 0xFF })
        val list = activity.findViewById<RecyclerView>(R.id.navigation_rv)
        val presenter = (app.appModule.sideMenuModule as FTSideMenuModule).sideMenuPresenter as SideMenuPresenter
        // The expected titles come from the presenter's own list, so the test does not hard-code
        // the menu entries.
        val titles = presenter.getList().map { (it.data() as MenuItem).title }
        assertTrue(titles.isNotEmpty())
        assertEquals(titles.size, list.adapter!!.itemCount)
        // Gathers the text of every TextView under a view, depth first.
        fun texts(v: View): List<String> = when (v) {
            is TextView -> listOf(v.text.toString())
            is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else -> emptyList()
        }
        // Lays the list out at full height, so that every row is bound, not only those on screen.
        val width = View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY)
        await {
            // A height of 0 with UNSPECIFIED lets the list measure to all of its rows, and laying
            // it out at that height binds each one. This is repeated inside await because binding
            // may need more looper time.
            list.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            list.layout(0, 0, list.width, list.measuredHeight)
            texts(list).containsAll(titles)
        }
    }

    @Test
    fun darkModeSetInSettingsIsAppliedAtNextStart() {
        // Night mode is forced off first, so MODE_NIGHT_YES below can only come from the setting
        // saved before start.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        val settings = (app.appModule.settingsModule as FTSettingsModule).settingsPresenter
        settings.saveDarkModeSettings("on")
        val activity = start()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // Checks that the activity's resources really carry the night configuration, not only that
        // the AppCompat default changed.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
    }
}
