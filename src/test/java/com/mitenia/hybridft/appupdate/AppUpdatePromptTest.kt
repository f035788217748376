/*
 * Starts the app twice for one account. The first start has no update recorded in AppUpdateStore.
 * The second has update info taken from Play's FakeAppUpdateManager. Only the second start may
 * launch an IntentSender request for the update flow. AppUpdateStore is global, so @After clears
 * it.
 */
package com.mitenia.hybridft.appupdate

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.mitenia.hybridft.account.AccountTestApp
import com.mitenia.hybridft.account.AccountTestApp.await
import com.mitenia.usecaselib_android.features.appupdate.store.AppUpdateStore
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppUpdatePromptTest {

    @After
    fun finish() {
        // The store's value outlives the test, so it is cleared first; otherwise later tests would
        // start with an update offered.
        AppUpdateStore.setAvailableUpdate(null)
        AccountTestApp.finish()
    }

    @Test
    fun promptsForTheUpdateOnlyWhenTheStoreOffersOne() {
        val email = AccountTestApp.newAccount("update")
        // The store stand-in offers no update: the app starts without the update prompt.
        var activity = AccountTestApp.start(email)
        assertNull(shadowOf(activity).lastIntentSenderRequest)
        // The first activity is finished before the second start so that only one activity is
        // live.
        AccountTestApp.finish()

        // The store offers an immediate update: on start the app opens the store's update flow.
        val store = FakeAppUpdateManager(AccountTestApp.app).apply { setUpdateAvailable(999, AppUpdateType.IMMEDIATE) }
        // setUpdateAvailable(999, IMMEDIATE) makes the fake report version code 999 as allowed for
        // an immediate update; its appUpdateInfo task is already complete, so result can be read
        // at once.
        AppUpdateStore.setAvailableUpdate(store.appUpdateInfo.result)
        activity = AccountTestApp.start(email)
        // The update flow starts after launch, so the request is polled for rather than read once.
        await { shadowOf(activity).lastIntentSenderRequest != null }
    }
}
