/*
 * Sets up a light over BLE with the onboarding use case, in its required order. The steps are
 * init, scan, connect, send a setup token, list access points, join Wi-Fi, confirm and register.
 * Along the way it checks that a disabled adapter and a wrong Wi-Fi key are reported.
 */
package com.mitenia.usecaselib_android.setup

import android.bluetooth.BluetoothManager
import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.setup.AylaBLEWiFiSetupDevice
import com.mitenia.aylasdk.setup.AylaWifiScanResults
import com.mitenia.hybridft.onboarding.SetupSteps
import com.mitenia.testing.TestCloud
import com.mitenia.usecaselib_android.features.FeatureTestSupport
import com.mitenia.usecaselib_android.features.FeatureTestSupport.last
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Device setup over BLE with Wi-Fi credentials through the app's onboarding module. */
@RunWith(RobolectricTestRunner::class)
class WifiSetupFeatureTest {

    @Test
    fun setsUpADeviceOverBleAndReportsAWrongPassword() {
        val module = FeatureTestSupport.module()
        val email = FeatureTestSupport.account("h8-ble-${System.nanoTime()}")
        FeatureTestSupport.signIn(module, email)
        val dsn = "AC000H8L" + (System.nanoTime() % 10000000).toString().padStart(7, '0')
        // Puts a light with this DSN into setup mode at an address built from "18" and the DSN.
        SetupSteps.lightInSetupMode(dsn, SetupSteps.address("18", dsn))
        val adapter = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager::class.java).adapter
        val setup = module.onboardingModule.usecase
        setup.initSetup()

        // Bluetooth off: the scan reports it.
        shadowOf(adapter).setEnabled(false)
        // With the adapter disabled, the scan's last emission must be an Error with this exact
        // message.
        assertEquals("BLE not avail", (last(setup.scanDevices(1000)) as NetworkResponse.Error).message)
        shadowOf(adapter).setEnabled(true)

        val found = last(setup.scanDevices(1500)).data!!
        val device: AylaBLEWiFiSetupDevice = found.first { it.dsn == dsn }
        assertTrue(last(setup.connect(device)) is NetworkResponse.Success)
        // The same token is later passed to confirm and register.
        val token = setup.generateSetupToken()
        assertTrue(last(setup.sendSetUpToken(token)) is NetworkResponse.Success)
        val networks = last(setup.fetchAccessPoints(10)).data as AylaWifiScanResults
        val home = networks.results.first { it.ssid == "HomeWiFi" }

        // A wrong key: the device reports "invalid key(3)" and nothing checks in at the cloud.
        val wrong = runCatching { last(setup.connectToDevice(home, "HomeWiFi", "not-the-key", 10)) }.exceptionOrNull()
        assertTrue(wrong?.message, wrong?.message?.contains("invalid key(3)") == true)
        // After the failed join, the cloud must not know the DSN.
        assertEquals(null, TestCloud.cloud.store().device(dsn))

        assertTrue(last(setup.connectToDevice(home, "HomeWiFi", "HomeWiFi-2024", 10)) is NetworkResponse.Success)
        val confirmed = last(setup.confirmConnnectionFromDevice(device, token, 10)).data as AylaBLEWiFiSetupDevice
        // The register call passes empty strings for its last two arguments.
        val registered = last(setup.register(confirmed, token, "", "")).data as AylaDevice
        assertEquals(dsn, registered.dsn)
        // The registered device must now be in the account's device list.
        assertTrue(TestCloud.cloud.store().devicesOf(email).contains(TestCloud.cloud.store().device(dsn)))
    }
}
