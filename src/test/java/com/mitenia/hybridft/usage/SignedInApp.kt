/*
 * Sets up one test's signed-in app entirely in the constructor. It creates a confirmed account on
 * TestCloud under a unique address, copies each seed device to it, builds MainActivity and signs
 * in through the sign-in screen. That order matters: the account and its devices must exist before
 * the app signs in. finish destroys the activity afterwards.
 */
package com.mitenia.hybridft.usage

import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.testing.AppFlows
import com.mitenia.testing.TestCloud
import com.mitenia.usecaselib_android.LibrarySession
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/** The app started and signed in through its sign-in screen with an own account owning copies of seed devices. */
class SignedInApp(vararg seedDsns: String) {
    /**
     * nanoTime gives every instance its own address, so accounts never clash on the one shared
     * server.
     */
    val email = "h2-${System.nanoTime()}@mitenia.com"
    val dsns: List<String>
    val controller: ActivityController<MainActivity>
    val activity get() = controller.get()
    val app get() = AppContainer.application as HybridFTApplication

    init {
        // Marked confirmed with no token, so sign-in is not held back waiting for confirmation.
        TestCloud.cloud.store().createAccount(email, PASSWORD, "H", "Two").apply { confirmed = true; confirmationToken = null }
        // Each DSN holds the digits 1 and 0, as the seed ones do.
        dsns = seedDsns.mapIndexed { i, dsn -> LibrarySession.copyDevice(dsn, email, "H2${email.hashCode().toUInt()}10$i") }
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        AppFlows.signInThroughApp(activity, email, PASSWORD)
    }

    /** Destroys the activity (a live one would be recreated by later night-mode changes). */
    fun finish() {
        if (!activity.isDestroyed) controller.pause().stop().destroy()
    }

    companion object {
        const val PASSWORD = "H2pass123!"
    }
}
