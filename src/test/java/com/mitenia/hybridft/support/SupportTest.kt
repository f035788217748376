/*
 * Walks the support screen of a signed-in app. It opens About and checks the version and OS rows,
 * then unlocks the hidden Send Logs entry and checks that tapping it starts an email chooser.
 * AccountTestApp starts the account and @After finishes it. The support presenter's
 * menuLaunchScreen opens the screen directly, both at the start and again to get back from About
 * to the list.
 */
package com.mitenia.hybridft.support

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.recyclerview.widget.RecyclerView
import com.mitenia.hybridft.AppConstant
import com.mitenia.hybridft.R
import com.mitenia.hybridft.account.AccountTestApp
import com.mitenia.hybridft.account.AccountTestApp.await
import com.mitenia.hybridft.account.AccountTestApp.screen
import com.mitenia.hybridft.account.clickText
import com.mitenia.hybridft.presentation.support.fragment.AboutFragment
import com.mitenia.hybridft.presentation.support.fragment.FTSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SupportTest {

    @After
    fun finish() = AccountTestApp.finish()

    @Test
    fun opensAboutAndSendsLogsByEmail() {
        val activity = AccountTestApp.start(AccountTestApp.newAccount("support"))
        AccountTestApp.app.appModule.supportModule!!.supportPresenter.menuLaunchScreen()
        var support = screen<FTSupport>(activity).requireView()
        val about = activity.getString(R.string.about)
        await { AccountTestApp.texts(support).contains(about) }
        clickText(support, about)
        val aboutView = screen<AboutFragment>(activity).requireView()
        // Waits until the version row's text shows on the About screen.
        await { AccountTestApp.texts(aboutView).contains("1.0.45(3)") }
        assertTrue(AccountTestApp.texts(aboutView).contains(activity.getString(R.string.os_version)))

        // Relaunching support leaves About and shows the list again, with a freshly fetched view.
        AccountTestApp.app.appModule.supportModule!!.supportPresenter.menuLaunchScreen()
        support = screen<FTSupport>(activity).requireView()
        // Send Logs is listed once the support title has been tapped five times.
        repeat(5) { activity.binding.toolbarTitle.performClick() }
        val sendLogs = activity.getString(R.string.send_logs)
        val rows = support.findViewById<RecyclerView>(R.id.screen_items_recycler)
        // The adapter holding every entry of AppConstant.supportList shows that the five taps took
        // effect.
        await { rows.adapter?.itemCount == AppConstant.supportList.size }
        // Scrolls to the last row so that rows below the screen are bound before their text is
        // searched.
        rows.scrollToPosition(AppConstant.supportList.size - 1)
        await { AccountTestApp.texts(support).contains(sendLogs) }
        // Registers an activity that handles ACTION_SEND with message/rfc822, so the package
        // manager has an email app to offer and the chooser can start.
        val mail = ComponentName("com.example.mail", "com.example.mail.Compose")
        shadowOf(activity.packageManager).addActivityIfNotPresent(mail)
        shadowOf(activity.packageManager).addIntentFilterForActivity(mail,
            IntentFilter(Intent.ACTION_SEND).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("message/rfc822") })
        clickText(support, sendLogs)

        // The started intent is read from the application's shadow, where Robolectric records it.
        val chooser = shadowOf(AccountTestApp.app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The single-argument getParcelableExtra is deprecated on newer APIs, hence the
        // suppression.
        @Suppress("DEPRECATION") val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, email.action)
        // The body must include the device model from Build.MODEL.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT)!!.contains(Build.MODEL))
    }
}
