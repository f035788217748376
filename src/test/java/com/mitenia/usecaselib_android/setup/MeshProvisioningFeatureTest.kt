package com.mitenia.usecaselib_android.setup

import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import com.google.gson.JsonParser
import com.mitenia.aylasdk.setup.ble.AylaBleRadio
import com.mitenia.devicestandin.MeshFixtureStandIn
import com.mitenia.testing.TestCloud
import com.mitenia.usecaselib_android.features.FeatureTestSupport
import com.mitenia.usecaselib_android.features.FeatureTestSupport.last
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.BLEMeshProvisionableDevice
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.usecase.BLEMeshDeviceOnboardingUsecaseInterface
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.ProvisioningStates
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.ProvisioningStatus
import no.nordicsemi.android.mesh.MeshPdu
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/** A light fixture provisioned into a new Bluetooth mesh through the app's mesh module. */
@RunWith(RobolectricTestRunner::class)
class MeshProvisioningFeatureTest {

    /**
     * Signs in, installs [fixture] as the phone's radio, creates a new mesh and returns the mesh
     * use case with the fixture as the radio sees it advertise, ready to be selected.
     */
    private fun meshAndFixtureSeen(fixture: MeshFixtureStandIn): Pair<BLEMeshDeviceOnboardingUsecaseInterface, BLEMeshProvisionableDevice> {
        val module = FeatureTestSupport.module()
        FeatureTestSupport.signIn(module, FeatureTestSupport.account("h8-mesh-${System.nanoTime()}"))
        AylaBleRadio.Registry.install(fixture)
        val adapter = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager::class.java).adapter
        shadowOf(adapter).setEnabled(true)
        val mesh = module.bleMeshOnboardingModule.getUsecase()
        mesh.createMeshNetwork("H8 mesh")
        last(mesh.getMeshNetwork()) { it.meshNetwork != null }

        var seen: AylaBleRadio.ScanResult? = null
        fixture.startScan { seen = it }
        TestCloud.await { seen != null }
        fixture.stopScan()
        val ad = seen!!
        return mesh to BLEMeshProvisionableDevice(ad.address, adapter.getRemoteDevice(ad.address), null,
            ad.advertisementData.localName, ad.rssi, null, false, ProvisioningStates(ProvisioningStatus.Unprovisioned),
            advertisementData = ad.advertisementData)
    }

    @Test
    fun provisionsAFixtureIntoANewMesh() {
        val uuid = UUID.randomUUID()
        val fixture = MeshFixtureStandIn("C4:7F:51:08:00:01", "Fixture", uuid)
        val (mesh, device) = meshAndFixtureSeen(fixture)
        mesh.selectDevice(device)

        // Connected, identified, provisioned: the node joins the network with its own address.
        val done = last(mesh.getProvisioningState()) { it.provisioningState == ProvisioningStatus.Provisioned }
        val node = done.provisionedMeshNode!!
        assertEquals(uuid.toString().replace("-", ""), node.uuid.replace("-", "").lowercase())
        assertTrue(fixture.isProvisioned)
        assertEquals(node.unicastAddress, fixture.unicastAddress)
    }

    @Test
    fun eachNewMeshGivesItsFixtureItsOwnApplicationKey() {
        // One fixture joins each of two new meshes; each mesh keeps the application key it adds to its node.
        val keys = listOf("C4:7F:51:08:00:03", "C4:7F:51:08:00:04").map { address ->
            val fixture = MeshFixtureStandIn(address, "Fixture", UUID.randomUUID())
            val (mesh, device) = meshAndFixtureSeen(fixture)
            last(mesh.getSelectedDevice()) { it.device == null }  // the new mesh's placeholder, before the pick
            mesh.selectDevice(device)
            last(mesh.getProvisioningState()) { it.provisioningState == ProvisioningStatus.Provisioned }
            // The phone's scanner then sees the node advertise its identity on the proxy service.
            val scanner = shadowOf(RuntimeEnvironment.getApplication().getSystemService(BluetoothManager::class.java).adapter.bluetoothLeScanner)
            val earlier = scanner.scanCallbacks.toSet()
            TestCloud.await { (scanner.scanCallbacks - earlier).isNotEmpty() }
            val record = ScanRecord.parseFromBytes(byteArrayOf(3, 3, 0x28, 0x18, 20, 0x16, 0x28, 0x18) + fixture.serviceData())
            (scanner.scanCallbacks - earlier).forEach { it.onScanResult(1, ScanResult(device.device, record, -55, 0)) }
            last(mesh.getProvisioningState()) { it.provisioningState == ProvisioningStatus.RecievedConfigAppKeyAdd }
            JsonParser.parseString(mesh.getMeshNetworkJson()).asJsonObject.getAsJsonArray("appKeys")[0].asJsonObject["key"].asString
        }
        assertNotEquals(keys[0], keys[1])
    }

    @Test
    fun aLinkDroppedWhileProvisioningFailsTheNode() {
        // The fixture's link drops when the provisioning data arrives, before the fixture takes it.
        val fixture = object : MeshFixtureStandIn("C4:7F:51:08:00:02", "Fixture", UUID.randomUUID()) {
            override fun connect(address: String, timeoutMs: Int): AylaBleRadio.Connection {
                val link = super.connect(address, timeoutMs)
                return object : AylaBleRadio.Connection by link {
                    override fun write(characteristic: UUID, value: ByteArray) =
                        if (characteristic == PROVISIONING_DATA_IN && value[1] == MeshPdu.PROV_DATA) link.disconnect() else link.write(characteristic, value)
                }
            }
        }
        val (mesh, device) = meshAndFixtureSeen(fixture)
        val states = CopyOnWriteArrayList<ProvisioningStatus>()
        val d = mesh.getSelectedDevice().subscribe { states.add(it.provisioningStates.provisioningState) }
        mesh.selectDevice(device)

        // Provisioning never completed, so the node is published as failed, not as Provisioned.
        val outcome = listOf(ProvisioningStatus.Provisioned, ProvisioningStatus.ProvisioningFailed)
        TestCloud.await { states.any { it in outcome } }
        d.dispose()
        assertEquals(ProvisioningStatus.ProvisioningFailed, states.first { it in outcome })
        assertFalse(fixture.isProvisioned)
    }
}
