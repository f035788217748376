/*
 * Signs in a fresh account, opens Manage Account, presses delete, confirms in the FTDialog, and
 * waits until the cloud's store no longer has the account.
 */
package com.mitenia.hybridft.account

import com.mitenia.hybridft.FTDialog
import com.mitenia.hybridft.R
import com.mitenia.hybridft.account.AccountTestApp.await
import com.mitenia.hybridft.account.AccountTestApp.screen
import com.mitenia.hybridft.presentation.account.fragment.FTManageAccount
import com.mitenia.testing.TestCloud
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeleteAccountTest {

    @After
    fun finish() = AccountTestApp.finish()

    @Test
    fun deletesTheSignedInAccount() {
        val email = AccountTestApp.newAccount("delete")
        val activity = AccountTestApp.start(email)
        AccountTestApp.app.appModule.manageAccountModule!!.manageAccountRouter.navigateToManageAccountScreen()
        screen<FTManageAccount>(activity).requireView().findViewById<android.view.View>(R.id.delete_account_button).performClick()
        // Runs again on each check, so it finds the dialog once its view exists.
        val dialog = { activity.supportFragmentManager.fragments.filterIsInstance<FTDialog>().firstOrNull { it.view != null } }
        await { dialog() != null }
        // Pressing btnPositive confirms; the check below then waits for the account to be removed
        // from the store.
        dialog()!!.requireView().findViewById<android.view.View>(R.id.btnPositive).performClick()
        await { TestCloud.cloud.store().account(email) == null }
    }
}
