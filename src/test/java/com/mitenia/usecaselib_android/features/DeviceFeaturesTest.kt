package com.mitenia.usecaselib_android.features

import com.mitenia.cloudstandin.OtaRoutes
import com.mitenia.testing.TestCloud
import com.mitenia.usecaselib_android.LibrarySession
import com.mitenia.usecaselib_android.features.FeatureTestSupport.account
import com.mitenia.usecaselib_android.features.FeatureTestSupport.last
import com.mitenia.usecaselib_android.features.FeatureTestSupport.module
import com.mitenia.usecaselib_android.features.FeatureTestSupport.signIn
import com.mitenia.usecaselib_android.features.common.OTAStatus
import com.mitenia.usecaselib_android.features.favorites.model.Favorite
import com.mitenia.usecaselib_android.features.favorites.model.FavoriteType
import com.mitenia.usecaselib_android.features.lights.domain.usecase.LightUseCaseImpl
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStrip
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripState
import com.mitenia.usecaselib_android.features.otaupdate.domain.models.OTADevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** OTA, sharing and favorites through the app's use-case module. */
@RunWith(RobolectricTestRunner::class)
class DeviceFeaturesTest {

    /**
     * The cloud offers an update before the device is set and checked, so checkOtaUpdate has
     * something to report. The consent step is checked twice: once in the use case's status and
     * once in the job status the cloud records for the DSN.
     */
    @Test
    fun otaCheckAndConsent() {
        val module = module()
        val dsn = "AC000T7OTA00001"
        signIn(module, account("ota", dsn))
        OtaRoutes.offerUpdate(dsn, "2.0.0")
        val ota = module.otaModule.usecase
        ota.setOTADeviceTobeUpdated(OTADevice("1.0.0", dsn, ""))
        ota.checkOtaUpdate()
        last(ota.otaStatus) { it == OTAStatus.OTA_UPDATE_REQUIRED }
        assertTrue(ota.isOTAUpdateRequired())
        ota.triggerUserConsentJob(dsn)
        last(ota.otaStatus) { it == OTAStatus.UC_OTA_PROCESSING }
        assertEquals("processing", OtaRoutes.jobStatus(dsn))
    }

    @Test
    fun shareDeviceAndListShares() {
        val module = module()
        val dsn = "AC000T7SHARE001"
        val owner = account("share-owner", dsn)
        val guest = account("share-guest")
        signIn(module, owner)
        val shares = module.shareDeviceModule.usecase
        var done = false
        // done turns true only on success, and the error callback rethrows, so the wait below ends
        // only once the share has been created.
        shares.create(guest, null, dsn, "2026-12-01T00:00:00Z", null, null, "write").subscribe({ done = true }, { throw it })
        TestCloud.await { done }
        // The owner must see the share among owned shares. After the guest is signed into the same
        // module, the same device must appear among received shares.
        assertTrue(last(shares.fetchOwnedShares()).any { it.deviceId == dsn })
        signIn(module, guest)
        assertTrue(last(shares.fetchReceivedShare()).any { it.deviceId == dsn })
    }

    @Test
    fun addAndReorderFavorites() {
        val module = module()
        signIn(module, account("fav"))
        val favorites = module.favouritesModule.usecase
        // The favorites are created as A,B and updated to B,A under the same key. The final check
        // compares lists in order, so listOf("B", "A") matches only if the update replaced the
        // stored order.
        val key = "FT_FAVORITE_${FavoriteType.Device.stringValue()}"
        last(favorites.createFavoriteDatumOfType(key, Favorite(true, listOf("A", "B"), FavoriteType.Device)))
        last(favorites.updateFavouritesDatumOfType(key, Favorite(true, listOf("B", "A"), FavoriteType.Device)))
        favorites.getFavoritesofType()
        last(favorites.getFavorites()) { list -> list.any { it.favorityType == FavoriteType.Device && it.favorites == listOf("B", "A") } }
    }

    @Test
    fun deviceStreamWaitsWhileTheDeviceListIsReloaded() {
        val module = module()
        val dsn = "AC000T7RELIST01"
        signIn(module, account("relist", dsn))
        val devices = module.deviceModule.getUsecase()
        // The strips are kept from the loaded list so that the same devices can be put back after
        // the list is cleared.
        val strips = last(devices.getAllDevices()) { l -> l.any { it.id == dsn } }.filterIsInstance<LightStripWithState>()
        val seen = mutableListOf<String>()
        var error: Throwable? = null
        // Errors are recorded, not thrown, so a stream that fails while its device is briefly
        // absent shows up as a non-null error.
        val d = devices.deviceWithDSN(dsn).subscribe({ seen.add(it.id) }, { error = it })
        // The device list is emptied and filled again, as sign-out and a new sign-in do.
        devices.clearDeviceList()
        devices.updateLightStrips(strips)
        d.dispose()
        assertNull(error)
        // No wait separates the calls from the asserts. At least two emissions, all for this DSN,
        // must therefore have arrived by the time dispose runs.
        assertTrue(seen.size >= 2 && seen.all { it == dsn })
    }

    @Test
    fun lightsModuleHandsOutTheLightsUseCase() {
        val usecase: Any = module().lightsModule.getUsecase()
        // The message names the class actually returned, so a failure shows what the module hands
        // out instead.
        assertTrue("got ${usecase.javaClass.simpleName}", usecase is LightUseCaseImpl)
    }

    @Test
    fun directlyConnectedStripIsRemovedThroughTheLibrary() {
        val session = LibrarySession.start("AC000W000000001")
        val dsn = session.dsns.single()
        val strip = LibrarySession.first(session.module.deviceModule.getUsecase().getAllDevices()) { l ->
            l.filterIsInstance<LightStripWithState>().find { it.id == dsn } }
        session.module.lightStripModule.getUsecase().setLightStripRemove(strip, true)
        // The null check comes first because asString cannot read a JSON null. The wait ends once
        // "true" is stored in the strip's device_remove property.
        TestCloud.await { LibrarySession.prop(dsn, "device_remove").get("value").let { !it.isJsonNull && it.asString == "true" } }
    }

    @Test
    fun renamedStripIsFoundInAHashSet() {
        val strip = LightStrip("AC000T7HASH0001", "Desk", lightstripState = LightstripState("AC000T7HASH0001"))
        val renamed = strip.copy(name = "Shelf", lightstripState = LightstripState("AC000T7HASH0001"))
        // The two strips differ only in name, so both assertions need LightStrip equality and
        // hashing to ignore the name. A separate LightstripState with the same id is passed too,
        // so equality must also hold across distinct state objects.
        assertEquals(strip, renamed)
        assertTrue(renamed in hashSetOf(strip))
    }
}
