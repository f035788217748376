/*
 * Holds the single CloudStandIn server for the run, plus helpers tied to it. The server starts
 * lazily on first use of cloud, which also points the SDK's base URL property at it. So cloud must
 * be touched before the SDK or the app reads its configuration. initSdk initializes MiteNia with
 * that address, and await runs the main looper until a condition holds.
 */
package com.mitenia.testing

import android.os.Looper
import com.mitenia.aylasdk.AylaSystemSettings
import com.mitenia.aylasdk.MiteNia
import com.mitenia.cloudstandin.CloudStandIn
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * One cloud stand-in for the whole test run, at the address that the app's config asset names
 * (src/main/assets/fasttrack.json): the SDK and Copilot keep their configuration in
 * statics, so every test talks to the same server (tests use their own accounts).
 */
object TestCloud {
    val cloud: CloudStandIn by lazy {
        // The fixed port means one server per process. The lazy delegate makes every later access
        // return the same instance.
        CloudStandIn.start(18080).also { System.setProperty(AylaSystemSettings.BASE_URL_PROPERTY, it.baseUrl()) }
    }

    /** Starts the SDK against the stand-in. */
    fun initSdk() {
        val settings = AylaSystemSettings()
        settings.context = RuntimeEnvironment.getApplication()
        settings.appId = "hybridft-id"
        settings.appSecret = "hybridft-secret"
        settings.serviceBaseUrl = cloud.baseUrl()
        MiteNia.initialize(settings)
    }

    /**
     * Stands in for the push service's registration token (Firebase is not set up here), so that
     * signing in does not ask Firebase for one.
     */
    fun seedPushToken() {
        // Mode 0 is MODE_PRIVATE. commit() writes synchronously, so the token is stored before any
        // sign-in that follows.
        RuntimeEnvironment.getApplication().getSharedPreferences("PushNotification", 0).edit()
            .putString("fcm_registration_token", "test-push-token").commit()
    }

    /** Runs the main looper, its clock going on, until done() holds (Volley and Copilot answer on it). */
    fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            // Each round moves the looper clock 10 ms, alongside a 10 ms real sleep, so posts come
            // due roughly as real time passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        // done() is checked once more, so a condition met right at the deadline still passes.
        assertTrue("timed out", done())
    }
}
