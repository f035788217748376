/*
 * Drives the dark-mode settings screen of a signed-in app under Robolectric. It checks that a
 * choice is saved by the settings presenter and applied to AppCompat's default night mode. Each
 * test starts its own account through AccountTestApp. The @After step finishes that account's
 * activity and sets the night mode back to follow-system, so a mode set by one test does not carry
 * into the next.
 */
package com.mitenia.hybridft.settings

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.account.AccountTestApp
import com.mitenia.hybridft.account.AccountTestApp.await
import com.mitenia.hybridft.account.AccountTestApp.screen
import com.mitenia.hybridft.account.clickText
import com.mitenia.hybridft.presentation.settings.fragment.FTDarkModeSettings
import com.mitenia.hybridft.presentation.settings.fragment.FTSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DarkModeTest {

    @After
    fun systemMode() {
        // The activity is finished before the mode is reset, since AppCompat recreates every live
        // activity when the night mode changes.
        AccountTestApp.finish()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    @Test
    fun switchesDarkModeOn() {
        val activity = AccountTestApp.start(AccountTestApp.newAccount("dark"))
        // Opens the settings screen straight from its presenter rather than through the side menu.
        AccountTestApp.app.appModule.settingsModule!!.settingsPresenter.menuLaunchScreen()
        val list = screen<FTSettings>(activity).requireView()
        await { AccountTestApp.texts(list).contains(activity.getString(R.string.dark_mode)) }
        clickText(list, activity.getString(R.string.dark_mode))
        val options = screen<FTDarkModeSettings>(activity).requireView()
        // The three options read as labels (their radio buttons carry no text of their own).
        assertEquals(listOf("On", "Off", "Use system settings", "Follow the dark mode setting of your phone."),
            AccountTestApp.texts(options))
        // The radio button is clicked by id because the labels sit on separate views.
        options.findViewById<View>(R.id.dark_on_rb).performClick()
        // Picking On makes AppCompat recreate the activity. The wait ends once the shared instance
        // is a different object from the one started above.
        await { MainActivity.__sharedInstance !== activity }
        // The saved choice must read back as "on", and AppCompat's default must now be
        // MODE_NIGHT_YES.
        assertEquals("on", AccountTestApp.app.appModule.settingsModule!!.settingsPresenter.getDarkModeSettings("system"))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // The dark background that the app gives the window and the side menu is opaque from its top down.
        assertTrue((MainActivity.__sharedInstance!!.window.decorView.background as GradientDrawable).colors!!.all { it ushr 24 == 0xFF })
    }

    @Test
    fun systemSettingFollowsSystem() {
        // Night mode is forced off first, so the check below can only pass if starting an account
        // whose choice is "system" moves AppCompat back to follow-system.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        AccountTestApp.start(AccountTestApp.newAccount("system"))
        assertEquals("system", AccountTestApp.app.appModule.settingsModule!!.settingsPresenter.getDarkModeSettings("system"))
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())
    }
}
