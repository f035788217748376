/*
 * Robolectric tests of the user-profile screen. Each test makes a fresh cloud account, starts the
 * app signed in to it through AccountTestApp, and reaches the profile form by way of the
 * manage-account screen. It then checks the form's Update button and what the cloud store holds
 * after an update. The top-level clickText is shared with other code in the package to tap a
 * labelled row.
 */
package com.mitenia.hybridft.account

import android.view.View
import android.widget.Button
import android.widget.EditText
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.account.AccountTestApp.await
import com.mitenia.hybridft.account.AccountTestApp.screen
import com.mitenia.hybridft.presentation.account.fragment.FTManageAccount
import com.mitenia.hybridft.presentation.account.fragment.FTUserProfileScreen
import com.mitenia.testing.TestCloud
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    /**
     * Runs after every test so that the next test starts with no activity left over.
     */
    @After
    fun finish() = AccountTestApp.finish()

    /** Opens the manage-account screen from the side menu's router and taps the row with this text. */
    private fun openManageAccountRow(activity: MainActivity, row: String): View {
        // Navigation goes through the router rather than the drawer; the `!!` assumes the
        // manage-account module already exists once the app has started signed in.
        AccountTestApp.app.appModule.manageAccountModule!!.manageAccountRouter.navigateToManageAccountScreen()
        val root = screen<FTManageAccount>(activity).requireView()
        // The rows can arrive after the screen shows, so the tap waits until the row's text
        // appears anywhere under the screen's root.
        await { AccountTestApp.texts(root).contains(row) }
        clickText(root, row)
        return root
    }

    @Test
    fun editsProfileAndRefusesEmptyFirstName() {
        val email = AccountTestApp.newAccount("profile")
        val activity = AccountTestApp.start(email)
        openManageAccountRow(activity, activity.getString(R.string.user_profile))
        val view = screen<FTUserProfileScreen>(activity).requireView()
        val first = view.findViewById<EditText>(R.id.first_name)
        val update = view.findViewById<Button>(R.id.update_profile_button)
        // The account's stored first name must load into the field before editing, or a late load
        // could overwrite the values typed below.
        await { first.text.toString() == "Ann" }

        first.setText("")
        view.findViewById<EditText>(R.id.phone_number).setText("5551234567")
        // An empty first name keeps Update disabled even with a valid phone number typed.
        assertFalse(update.isEnabled)

        first.setText("Bob")
        assertTrue(update.isEnabled)
        update.performClick()
        val account = TestCloud.cloud.store().account(email)
        // The update reaches the cloud asynchronously, so the first name is polled on the store's
        // account; the phone number is then checked once, since both travel in the same update.
        await { account.firstname == "Bob" }
        assertEquals("5551234567", account.phone)
    }
}

/**
 * Taps the first view whose text matches, climbing to the nearest ancestor with a click listener,
 * because a row usually listens on its container rather than on its TextView. If no ancestor
 * listens, the matching view itself is clicked. hits.first() throws NoSuchElementException when no
 * view shows the text.
 */
fun clickText(root: View, text: String) {
    val hits = ArrayList<View>()
    root.findViewsWithText(hits, text, View.FIND_VIEWS_WITH_TEXT)
    var v: View? = hits.first()
    while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
    (v ?: hits.first()).performClick()
}
