/*
 * Builds a second UsecaseLibraryModule whose caller lists hub-x as a hubs OEM model, then checks
 * how its HubsModule reads and writes a hub's sub-devices. Each sub-device N is stored in two
 * string properties of the hub, fix_N_table and fix_N_conf, both holding JSON. The library lists
 * the sub-device under the id dsn:fix_N, with the table's name and the conf's state. The first
 * test renames fix_1 and switches it on, then waits for the hub's stored JSON and afterwards the
 * library's list to follow; the second checks that a sub-device with no conf is left out.
 * hubCaller must run before the hub is stored and the account signs in.
 */
package com.mitenia.usecaselib_android.features

import com.google.gson.JsonParser
import com.mitenia.hybridft.utils.Utils
import com.mitenia.testing.TestCloud
import com.mitenia.usecaselib_android.LibrarySession
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightStripEventConstant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A caller of the use-case library that passes a hubs OEM model: a hub of the selected home lists
 * its sub-device (fix_N_table and fix_N_conf), which is renamed and switched on through HubsModule.
 */
@RunWith(RobolectricTestRunner::class)
class HubsFeatureTest {

    @Test
    fun hubSubDeviceIsRenamedAndSwitchedThroughTheLibrary() {
        // Each call gets a new account and a new hub DSN, so the tests never see each other's
        // hubs.
        val (module, email, dsn) = hubCaller()
        val store = TestCloud.cloud.store()
        // Besides fix_1, the hub carries max_power, power_consume and version, which become the
        // hub state's wattages and its software version.
        store.addDevice(JsonParser.parseString(
            """{"dsn":"$dsn","product_name":"Yard hub","model":"HUB1","oem_model":"hub-x","sw_version":"1.0.0",
              "device_type":"Wifi","connection_status":"Online","properties":[
              {"name":"fix_1_table","base_type":"string","value":"{\"name\":\"Porch\",\"model\":\"ls-1\",\"mac\":\"a0b1c2d3e4f5\",\"version\":\"1.1\",\"status\":true,\"remove\":\"false\"}"},
              {"name":"fix_1_conf","base_type":"string","value":"{\"P\":0,\"M\":\"preset\",\"C\":255,\"CB\":40,\"CW\":100,\"WW\":0,\"BW\":40,\"Preset\":{\"id\":\"p-1\",\"n\":\"Warm\",\"md\":\"color\",\"C\":255,\"CB\":40,\"BW\":40},\"Show\":{\"id\":\"s-1\",\"n\":\"Waves\",\"sp\":5,\"CB\":60}}"},
              {"name":"max_power","base_type":"integer","value":100},
              {"name":"power_consume","base_type":"integer","value":20},
              {"name":"version","base_type":"string","value":"3.4.1"}]}""").asJsonObject, email)
        // The hub is put in a home, since the library lists the hubs of the selected home.
        FeatureTestSupport.postCollection(email,
            """{"name":"Yard","type":"GROUP","custom_attributes":{"homeAddress":"1 Main St"},"devices":[{"dsn":"$dsn"}]}""")
        // Signs in on the hub caller's module, not the application's.
        FeatureTestSupport.signIn(module, email)

        val hubs = module.hubsModule.getUsecase()
        // singleOrNull keeps the wait going while the list is empty, and also if it holds more
        // than one hub.
        val hub = LibrarySession.first(hubs.getHubsWithState()) { it.singleOrNull() }
        // Compared as strings: 100 and 20 come from max_power and power_consume, and 3.4.1 comes
        // from the version property, not from the device's sw_version of 1.0.0.
        assertEquals(listOf(dsn, "100", "20", "3.4.1"), listOf(hub.id, "${hub.hubState.maxWattage}", "${hub.hubState.currentWattage}", hub.hub.swVersion))
        val strip = LibrarySession.first(hubs.getLightStripsWithState()) { it.singleOrNull() }
        // The id joins the hub DSN and the fix_1 prefix with a colon; the name comes from
        // fix_1_table.
        assertEquals(listOf("$dsn:fix_1", "Porch"), listOf(strip.lightstrip.id, strip.lightstrip.name))
        // fix_1_conf stores P as 0, which reads as off.
        assertFalse(strip.lightstripState.isOn)

        hubs.setLightstripName(strip, "Garden", true)
        // prop parses the property's string value as JSON, so the wait reads the name field inside
        // the table.
        TestCloud.await { prop(dsn, "fix_1_table").get("name").asString == "Garden" }
        // Switching power on must write P as 1 into fix_1_conf.
        hubs.setLightstripState(strip, 1, LightstripEditableProperties.power, true)
        TestCloud.await { prop(dsn, "fix_1_conf").get("P").asInt == 1 }
        // The library reads the hub's changed table back.
        LibrarySession.first(hubs.getLightStripsWithState()) { l -> l.singleOrNull()?.takeIf { it.lightstrip.name == "Garden" && it.lightstripState.isOn } }
    }

    @Test
    fun hubSubDeviceGetsItsOwnStateWhenAnotherHasNone() {
        val (module, email, dsn) = hubCaller()
        TestCloud.cloud.store().addDevice(JsonParser.parseString(
            """{"dsn":"$dsn","product_name":"Yard hub","model":"HUB1","oem_model":"hub-x","sw_version":"1.0.0",
              "device_type":"Wifi","connection_status":"Online","properties":[
              {"name":"fix_1_table","base_type":"string","value":"{\"name\":\"Porch\",\"model\":\"ls-1\",\"status\":true}"},
              {"name":"fix_2_table","base_type":"string","value":"{\"name\":\"Gate\",\"model\":\"ls-1\",\"status\":true}"},
              {"name":"fix_2_conf","base_type":"string","value":"{\"P\":1,\"M\":\"white\",\"CW\":100,\"BW\":40}"}]}""").asJsonObject, email)
        FeatureTestSupport.postCollection(email,
            """{"name":"Yard","type":"GROUP","custom_attributes":{"homeAddress":"1 Main St"},"devices":[{"dsn":"$dsn"}]}""")
        FeatureTestSupport.signIn(module, email)

        // Only Gate has a state, so only Gate is listed, switched on as its fix_2_conf says.
        val strip = LibrarySession.first(module.hubsModule.getUsecase().getLightStripsWithState()) { it.singleOrNull() }
        // The id ends in fix_2, which shows that the listed strip took its name and state from its
        // own properties and not from fix_1's.
        assertEquals(listOf("$dsn:fix_2", "Gate", "true"), listOf(strip.lightstrip.id, strip.lightstrip.name, "${strip.lightstripState.isOn}"))
    }

    /** A library module whose caller passes the hubs OEM model hub-x, a new account and a new hub DSN. */
    private fun hubCaller(): Triple<UsecaseLibraryModule, String, String> {
        // Called for its setup, so the test cloud and the application exist before the new module
        // is built.
        FeatureTestSupport.module()
        // Reuses the app's SDK config and the light-strip OEM models, and adds hub-x for hubs.
        val module = UsecaseLibraryModule(Utils.getSDKConfig(), null,
            mapOf(DeviceType.lightstrip to LightStripEventConstant.supportedOEMModels, DeviceType.hubs to listOf("hub-x")),
            RuntimeEnvironment.getApplication(), "Hub caller", null, null, null)
        // Registered before use, because signIn resolves the SDK interactor from this module's
        // container.
        module.registerDependencies()
        val email = FeatureTestSupport.account("hub-${System.nanoTime()}")
        // AC000HUB plus seven digits taken from the nano time and zero-padded; for example 42
        // gives AC000HUB0000042.
        val dsn = "AC000HUB" + (System.nanoTime() % 10000000).toString().padStart(7, '0')
        return Triple(module, email, dsn)
    }

    /**
     * Parses the stored property's string value into a JsonObject, so that fields such as name or
     * P can be read.
     */
    private fun prop(dsn: String, name: String) = JsonParser.parseString(LibrarySession.prop(dsn, name).get("value").asString).asJsonObject
}
