/*
 * Drives the SDK against TestCloud. signIn starts a username login and waits until either listener
 * fires, then returns whichever result came. One test checks that a wrong password yields only an
 * error. The other signs in, waits for the device manager to be ready, flips one device's power
 * property, and checks the new value in the SDK and in the cloud's store.
 */
package com.mitenia.aylasdk

import android.app.Application
import com.android.volley.Response
import com.mitenia.aylasdk.auth.AylaAuthorization
import com.mitenia.aylasdk.auth.UsernameAuthProvider
import com.mitenia.aylasdk.error.AylaError
import com.mitenia.aylasdk.error.ErrorListener
import com.mitenia.testing.TestCloud
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The SDK signs in, lists devices and sends datapoints against the cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CloudSessionTest {

    private val cloud get() = TestCloud.cloud

    @Before
    fun setUp() = TestCloud.initSdk()

    private fun await(done: () -> Boolean) = TestCloud.await(done)

    private fun signIn(password: String): Pair<AylaAuthorization?, AylaError?> {
        var auth: AylaAuthorization? = null
        var error: AylaError? = null
        MiteNia.sharedInstance().loginManager.signIn(UsernameAuthProvider("demo@mitenia.com", password),
            "session", Response.Listener { auth = it }, ErrorListener { error = it })
        // Ends at the first callback; the value that did not arrive stays null in the returned
        // pair.
        await { auth != null || error != null }
        return auth to error
    }

    @Test
    fun wrongPasswordIsRefused() {
        val (auth, error) = signIn("wrong")
        assertNull(auth)
        assertNotNull(error)
    }

    @Test
    fun signInListsDevicesAndDatapointChangesTheProperty() {
        val (auth, _) = signIn("Demo1234!")
        assertNotNull(auth!!.accessToken)
        val deviceManager = MiteNia.sharedInstance().getSessionManager("session").deviceManager
        // Devices are looked up only after the manager reports ready.
        await { deviceManager.state == AylaDeviceManager.DeviceManagerState.ready }
        val strip = deviceManager.deviceWithDSN("AC000W000000001")
        assertEquals("Living Room Strip", strip.productName)
        val power = strip.getProperty("power")
        // Flips the power value: 1 gives 0, and any other value, null included, gives 1.
        val target = if (power.value == 1) 0 else 1
        var sent = false
        // The error listener throws the error it receives instead of recording it.
        power.createDatapoint(target, null, Response.Listener { sent = true }, ErrorListener { throw it })
        await { sent }
        // The SDK's value may arrive as any Number type, so it is converted to Int before
        // comparing.
        assertEquals(target, (strip.getProperty("power").value as Number).toInt())
        assertEquals(target, cloud.store().device("AC000W000000001").properties["power"]!!.get("value").asInt)
    }
}
