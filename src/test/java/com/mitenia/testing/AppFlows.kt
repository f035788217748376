/*
 * Shared UI steps for tests. It waits with the main looper's clock running, lists the fragments on
 * screen, gives Robolectric a network and signs in through the app's own sign-in screen.
 * fillSignIn records its activity in lastActivity, so a timeout in awaitTimed can name the
 * fragments then shown. signInThroughApp seeds the push token, fills and sends the form, then
 * waits for the device list.
 */
package com.mitenia.testing

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.mitenia.hybridft.databinding.SignInFastTrackBinding
import com.mitenia.hybridft.presentation.authentication.fragment.FTSignInScreen
import com.mitenia.hybridft.presentation.devicelist.fragment.DeviceListScreen
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Steps through the app's own screens that many tests share. */
object AppFlows {
    const val EMAIL = "demo@mitenia.com"
    const val PASSWORD = "Demo1234!"

    /**
     * Like TestCloud.await, but lets the main looper's clock run on as well (100 ms a step), so
     * that delayed posts (e.g. the start screen's 2 s wait before sign-in) come due.
     */
    fun awaitTimed(done: () -> Boolean) {
        // Allows 15 s of wall time. Each round also moves the looper clock 100 ms, so the looper's
        // time runs well ahead of real time.
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            // A short real sleep lets other threads run between looper steps.
            Thread.sleep(10)
        }
        // done() is checked once more, so a condition met on the last step still passes. The
        // message lists shown fragments of the last activity given to fillSignIn, or null if there
        // was none.
        org.junit.Assert.assertTrue("timed out; shown: " + shownNames(), done())
    }

    /**
     * Set only in fillSignIn, and read only for awaitTimed's failure message.
     */
    private var lastActivity: FragmentActivity? = null
    private fun shownNames() = lastActivity?.let { a -> shownFragments(a).map { it.javaClass.simpleName } }

    /** Every resumed fragment shown in the activity, children included. */
    fun shownFragments(activity: FragmentActivity): List<Fragment> {
        // A fragment must be both resumed and visible, and the children of a skipped fragment are
        // skipped with it.
        fun walk(fm: FragmentManager): List<Fragment> =
            fm.fragments.filter { it.isResumed && it.isVisible }.flatMap { listOf(it) + walk(it.childFragmentManager) }
        return walk(activity.supportFragmentManager)
    }

    /**
     * reified T lets the type filter work at runtime. The result is the first match, or null when
     * no such fragment is shown.
     */
    inline fun <reified T : Fragment> shown(activity: FragmentActivity): T? =
        shownFragments(activity).filterIsInstance<T>().firstOrNull()

    /** Gives the emulated device a network with internet access (Robolectric's has none). */
    fun connectNetwork(activity: FragmentActivity) {
        val cm = activity.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // The capabilities are attached to the currently active network, so a connectivity check
        // sees internet over Wi-Fi.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** Waits for the sign-in screen, fills its form and returns its binding (the form is not sent). */
    fun fillSignIn(activity: FragmentActivity, email: String, password: String): SignInFastTrackBinding {
        lastActivity = activity
        connectNetwork(activity)
        // The screen's view must exist before DataBindingUtil can return a binding from it.
        awaitTimed { shown<FTSignInScreen>(activity)?.view != null }
        val binding = androidx.databinding.DataBindingUtil.getBinding<SignInFastTrackBinding>(shown<FTSignInScreen>(activity)!!.requireView())!!
        binding.userNameEditText.setText(email)
        binding.passwordEditText.setText(password)
        return binding
    }

    /**
     * Signs in through the sign-in screen (FTSignInScreen) with the seed account and waits until
     * the home device list (DeviceListScreen, where a sign-in leads) shows.
     */
    fun signInThroughApp(activity: FragmentActivity, email: String = EMAIL, password: String = PASSWORD) {
        // The push token must be stored before the form is sent.
        TestCloud.seedPushToken()
        fillSignIn(activity, email, password).buttonSignIn.performClick()
        awaitTimed { shown<DeviceListScreen>(activity)?.view != null }
    }
}

/** Top-level form of AppFlows.signInThroughApp. */
fun signInThroughApp(activity: FragmentActivity) = AppFlows.signInThroughApp(activity)
