package com.mitenia.hybridft.deviceshare

import android.view.View
import android.view.Window
import android.widget.CheckBox
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.JsonObject
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.account.AccountTestApp
import com.mitenia.hybridft.account.AccountTestApp.await
import com.mitenia.hybridft.account.AccountTestApp.screen
import com.mitenia.hybridft.presentation.authentication.fragment.FTSignInScreen
import com.mitenia.hybridft.presentation.deviceshare.container.DeviceShareModule
import com.mitenia.hybridft.presentation.deviceshare.fragment.FTCreateShareDeviceFragment
import com.mitenia.hybridft.presentation.deviceshare.fragment.FTListOwnedShareDeviceFragment
import com.mitenia.hybridft.presentation.deviceshare.fragment.FTListReceivedShareDeviceFragment
import com.mitenia.hybridft.presentation.deviceshare.fragment.FTShareDeviceInfoFragment
import com.mitenia.testing.AppFlows
import com.mitenia.testing.TestCloud
import com.mitenia.usecaselib_android.LibrarySession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class DeviceShareTest {

    @After
    fun finish() = AccountTestApp.finish()

    private val shares get() = TestCloud.cloud.store().extra<MutableMap<String, JsonObject>>("user.shares") { LinkedHashMap() }

    private fun sharesOf(dsn: String) = synchronized(shares) { shares.values.filter { it.get("resource_id").asString == dsn } }

    /** Taps the toolbar's menu item with this title, as the options menu hands it to the screens. */
    private fun menu(activity: MainActivity, title: Int) =
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, RoboMenuItem(0).apply { setTitle(activity.getString(title)) })

    /**
     * Opens the sharing screens from the side menu's presenter and shows the tab at [page], once the
     * first tab has its answer (neither account owns a share then, so it shows its empty text): the
     * tabs' answers rebuild the same share maps of the presenter, which the edit screen reads.
     */
    private inline fun <reified T : Fragment> openShareTab(activity: MainActivity, page: Int): View {
        (AccountTestApp.app.appModule.deviceShareModule as DeviceShareModule).shareDevicePresenter.menuLaunchScreen()
        val pager = screen<FTShareDeviceInfoFragment>(activity).requireView().findViewById<ViewPager2>(R.id.view_pager2)
        await { AppFlows.shown<FTListOwnedShareDeviceFragment>(activity)?.view?.findViewById<View>(R.id.empty)?.visibility == View.VISIBLE }
        pager.currentItem = page
        await { AppFlows.shown<T>(activity)?.view != null }
        return AppFlows.shown<T>(activity)!!.requireView()
    }

    /** The checkbox of the create/edit screen's one device row. */
    private fun deviceCheckbox(activity: MainActivity): CheckBox {
        val recycler = screen<FTCreateShareDeviceFragment>(activity).requireView().findViewById<RecyclerView>(R.id.devices_recycler)
        await { recycler.findViewHolderForAdapterPosition(0) != null }
        return recycler.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.device_checkbox)
    }

    @Test
    fun sharesADeviceTheOtherAccountSeesAndRemovesIt() {
        val owner = AccountTestApp.newAccount("owner")
        val receiver = AccountTestApp.newAccount("receiver")
        val dsn = LibrarySession.copyDevice("AC000W000000001", owner, "SH${owner.hashCode().toUInt()}")

        // The owner shares the device from the owned-shares tab.
        var activity = AccountTestApp.start(owner)
        openShareTab<FTListOwnedShareDeviceFragment>(activity, 0)
        menu(activity, R.string.add_device)
        val create = screen<FTCreateShareDeviceFragment>(activity).requireView()
        // The toolbar's Save shares; the form's own Share button, which nothing handles, is hidden.
        assertEquals(View.GONE, create.findViewById<View>(R.id.share_btn).visibility)
        create.findViewById<EditText>(R.id.email).setText(receiver)
        deviceCheckbox(activity).performClick()
        menu(activity, R.string.save)
        // Saved once the app is back on the owned shares, listing the receiver.
        await { AppFlows.shown<FTListOwnedShareDeviceFragment>(activity)?.view?.let { AccountTestApp.texts(it).contains(receiver) } == true }
        assertEquals(receiver, sharesOf(dsn).single().get("user_email").asString)
        // The owner signs out (else the app, started again, signs the owner in from the cache while
        // the receiver signs in, and the later of the two keeps the session).
        AccountTestApp.app.appModule.authModule!!.authenticationPresenter.userSignOut()
        screen<FTSignInScreen>(activity)
        AccountTestApp.finish()

        // The receiver sees it under the owner's email, opens it and stops sharing it.
        activity = AccountTestApp.start(receiver)
        val received = openShareTab<FTListReceivedShareDeviceFragment>(activity, 1)
        await { AccountTestApp.texts(received).containsAll(listOf(owner, dsn)) }
        received.findViewById<View>(R.id.share_adapter_cell_lyt).performClick()
        val box = deviceCheckbox(activity)
        await { box.isChecked }
        box.performClick()
        menu(activity, R.string.save)
        await { sharesOf(dsn).isEmpty() }
        assertTrue(TestCloud.cloud.store().device(dsn) != null)
        await { AppFlows.shown<FTListReceivedShareDeviceFragment>(activity)?.view?.findViewById<View>(R.id.empty)?.visibility == View.VISIBLE }
    }

    /**
     * Editing a share checks only its own devices, not one whose id is part of a shared one's;
     * that one, checked then, is shared too.
     */
    @Test
    fun editingAShareChecksOnlyItsDevices() {
        val owner = AccountTestApp.newAccount("owner")
        val receiver = AccountTestApp.newAccount("receiver")
        val other = LibrarySession.copyDevice("AC000W000000001", owner, "SE${owner.hashCode().toUInt()}")
        val shared = LibrarySession.copyDevice("AC000W000000001", owner, "${other}1")
        TestCloud.cloud.store().device(shared).json.addProperty("product_name", "Shared strip")

        val activity = AccountTestApp.start(owner)
        openShareTab<FTListOwnedShareDeviceFragment>(activity, 0)
        menu(activity, R.string.add_device)
        screen<FTCreateShareDeviceFragment>(activity).requireView().findViewById<EditText>(R.id.email).setText(receiver)
        fun box(shared: Boolean): CheckBox {
            val recycler = screen<FTCreateShareDeviceFragment>(activity).requireView().findViewById<RecyclerView>(R.id.devices_recycler)
            await { recycler.findViewHolderForAdapterPosition(1) != null }
            return (0..1).map { recycler.findViewHolderForAdapterPosition(it)!!.itemView }
                .first { AccountTestApp.texts(it).contains("Shared strip") == shared }.findViewById(R.id.device_checkbox)
        }
        box(true).performClick()
        menu(activity, R.string.save)
        await { AppFlows.shown<FTListOwnedShareDeviceFragment>(activity)?.view?.let { AccountTestApp.texts(it).contains(receiver) } == true }
        assertEquals(1, sharesOf(shared).size)

        AppFlows.shown<FTListOwnedShareDeviceFragment>(activity)!!.requireView().findViewById<View>(R.id.share_adapter_cell_lyt).performClick()
        await { box(true).isChecked }
        assertFalse(box(false).isChecked)
        box(false).performClick()
        menu(activity, R.string.save)
        await { sharesOf(other).size == 1 }
        assertEquals(1, sharesOf(shared).size)
    }

    /** Two devices shared to one email at once: the app goes back once, to the owned shares. */
    @Test
    fun sharingTwoDevicesReturnsToTheOwnedShares() {
        val owner = AccountTestApp.newAccount("owner")
        val receiver = AccountTestApp.newAccount("receiver")
        val dsns = listOf("SA", "SB").map { LibrarySession.copyDevice("AC000W000000001", owner, "$it${owner.hashCode().toUInt()}") }

        val activity = AccountTestApp.start(owner)
        openShareTab<FTListOwnedShareDeviceFragment>(activity, 0)
        menu(activity, R.string.add_device)
        val create = screen<FTCreateShareDeviceFragment>(activity).requireView()
        create.findViewById<EditText>(R.id.email).setText(receiver)
        val recycler = create.findViewById<RecyclerView>(R.id.devices_recycler)
        await { recycler.findViewHolderForAdapterPosition(1) != null }
        (0..1).forEach { recycler.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<CheckBox>(R.id.device_checkbox).performClick() }
        menu(activity, R.string.save)
        await { dsns.all { sharesOf(it).size == 1 } }
        await { AppFlows.shown<FTListOwnedShareDeviceFragment>(activity)?.view?.let { AccountTestApp.texts(it).contains(receiver) } == true }
    }
}
