/*
 * Tests the change-password screen end to end, with a fresh signed-in account per test. Each test
 * opens Manage Account through its router, waits for the change-password entry, opens it, fills
 * the three fields and presses the button. The first test waits until the cloud's store holds the
 * new password. The second expects an error dialog carrying the server's message, the old password
 * kept, and the screen unchanged.
 */
package com.mitenia.hybridft.account

import android.widget.Button
import android.widget.EditText
import com.mitenia.hybridft.FTAlertDialog
import com.mitenia.hybridft.R
import com.mitenia.hybridft.account.AccountTestApp.await
import com.mitenia.hybridft.account.AccountTestApp.screen
import com.mitenia.hybridft.presentation.account.fragment.FTChangePasswordScreen
import com.mitenia.hybridft.presentation.account.fragment.FTManageAccount
import com.mitenia.testing.TestCloud
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChangePasswordTest {

    @After
    fun finish() = AccountTestApp.finish()

    @Test
    fun changesPassword() {
        val email = AccountTestApp.newAccount("password")
        val activity = AccountTestApp.start(email)
        AccountTestApp.app.appModule.manageAccountModule!!.manageAccountRouter.navigateToManageAccountScreen()
        val list = screen<FTManageAccount>(activity).requireView()
        // The entry's text can appear after the screen's view exists, so the test waits for it
        // before clicking.
        await { AccountTestApp.texts(list).contains(activity.getString(R.string.change_password)) }
        clickText(list, activity.getString(R.string.change_password))
        val view = screen<FTChangePasswordScreen>(activity).requireView()
        val old = view.findViewById<EditText>(R.id.old_password)
        val button = view.findViewById<Button>(R.id.change_password_button)
        old.setText(AccountTestApp.PASSWORD)
        view.findViewById<EditText>(R.id.new_password).setText("N3wPassword")
        view.findViewById<EditText>(R.id.confirm_password).setText("N3wPassword")
        button.performClick()
        // Success is read from the cloud's store, not from the UI.
        await { TestCloud.cloud.store().account(email).password == "N3wPassword" }
    }

    @Test
    fun wrongOldPasswordShowsTheError() {
        val email = AccountTestApp.newAccount("badpass")
        val activity = AccountTestApp.start(email)
        AccountTestApp.app.appModule.manageAccountModule!!.manageAccountRouter.navigateToManageAccountScreen()
        val list = screen<FTManageAccount>(activity).requireView()
        await { AccountTestApp.texts(list).contains(activity.getString(R.string.change_password)) }
        clickText(list, activity.getString(R.string.change_password))
        val view = screen<FTChangePasswordScreen>(activity).requireView()
        view.findViewById<EditText>(R.id.old_password).setText("Wr0ngOld!")
        view.findViewById<EditText>(R.id.new_password).setText("N3wPassword")
        view.findViewById<EditText>(R.id.confirm_password).setText("N3wPassword")
        view.findViewById<Button>(R.id.change_password_button).performClick()
        // A lambda that runs again on every check, finding the first FTAlertDialog whose view
        // exists.
        val dialog = { activity.supportFragmentManager.fragments.filterIsInstance<FTAlertDialog>().firstOrNull { it.view != null } }
        await { dialog() != null }
        val texts = AccountTestApp.texts(dialog()!!.requireView())
        // An exact list in this order: the title, the server's message as sent, then the OK
        // button.
        assertEquals(listOf(activity.getString(R.string.error), "current_password is invalid", activity.getString(R.string.ok)), texts)
        // The failed attempt must leave the stored password unchanged.
        assertEquals(AccountTestApp.PASSWORD, TestCloud.cloud.store().account(email).password)
        // The app must still be on the change-password screen; the failure does not navigate away.
        screen<FTChangePasswordScreen>(activity)
    }
}
