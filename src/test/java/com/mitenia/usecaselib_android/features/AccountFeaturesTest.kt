/*
 * Exercises settings and homes through the application's use-case module. The settings test saves
 * the interface mode through the use case, then reads it back both through the use case and
 * straight from SharedPreferences under the use case's own file name and key. The homes test
 * stores a collection over HTTP before signing in, then waits for a non-empty home list.
 */
package com.mitenia.usecaselib_android.features

import com.mitenia.usecaselib_android.features.FeatureTestSupport.account
import com.mitenia.usecaselib_android.features.FeatureTestSupport.last
import com.mitenia.usecaselib_android.features.FeatureTestSupport.module
import com.mitenia.usecaselib_android.features.FeatureTestSupport.signIn
import com.mitenia.usecaselib_android.features.settings.usecase.SettingsUseCaseImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Settings and homes through the app's use-case module. */
@RunWith(RobolectricTestRunner::class)
class AccountFeaturesTest {

    @Test
    fun updateSettingsKeepsTheInterfaceMode() {
        val settings = module().settingsModule.usecase
        settings.saveCurrentUserInterfaceMode("dark")
        assertEquals("dark", settings.getCurrentUserInterfaceMode("light"))
        // Mode 0 is the private mode; this read shows that the value reached the preferences file.
        assertEquals("dark", RuntimeEnvironment.getApplication()
            .getSharedPreferences(SettingsUseCaseImpl.PREFERENCES_NAME, 0)
            .getString(SettingsUseCaseImpl.KEY_USER_INTERFACE_MODE, null))
    }

    @Test
    fun listHomes() {
        val module = module()
        val email = account("homes")
        // Posted before sign-in, so the home already exists in the cloud when the library first
        // queries.
        FeatureTestSupport.postCollection(email, """{"name":"T7 Home","type":"GROUP","custom_attributes":{"homeAddress":"1 Main St"}}""")
        signIn(module, email)
        // Empty emissions are skipped; single then fails if more than one home is listed.
        val homes = last(module.homesModule.usecase.queryHomes()) { it.isNotEmpty() }
        assertEquals("T7 Home", homes.single().name)
    }
}
