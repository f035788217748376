/*
 * Holds one scan hit for mesh onboarding, and its mutable fields record progress as provisioning
 * and configuration go on. As a data class, its equality covers every constructor field, the
 * mutable ones included. id is simply the MAC address.
 */
package com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models

import android.bluetooth.BluetoothDevice
import com.mitenia.aylasdk.localdevice.ble.AylaBleAdvertisementData
import no.nordicsemi.android.mesh.MeshBeacon
import no.nordicsemi.android.support.v18.scanner.ScanResult

/**
 * A BLE device seen while scanning for mesh devices: its address (its id), the scan result and
 * beacon it advertised, whether it is already a mesh node, where its provisioning stands, whether
 * it is connected, and why its configuration failed.
 */
data class BLEMeshProvisionableDevice(
    val mac_address: String? = null,
    val device: BluetoothDevice? = null,
    val scanResult: ScanResult? = null,
    val name: String? = null,
    val rssi: Int? = null,
    val beacon: MeshBeacon? = null,
    val isProvisionedDevice: Boolean = false,
    var provisioningStates: ProvisioningStates = ProvisioningStates(),
    val isUnassociated: Boolean = false,
    val advertisementData: AylaBleAdvertisementData? = null,
    var connectionState: Boolean = false,
    var meshConfigurationFailed: Boolean = false,
    var meshConfigurationFailedMessage: String? = null
) {
    /**
     * A second name for meshConfigurationFailed. The setter is renamed for the JVM because its
     * default name, setMeshConfigurationFailed, would clash with the setter of that var.
     */
    var isMeshConfigurationFailed: Boolean
        get() = meshConfigurationFailed
        @JvmName("changeMeshConfigurationFailed") set(value) {
            meshConfigurationFailed = value
        }

    val id: String? get() = mac_address

    val bleAdvertisementData: AylaBleAdvertisementData? get() = advertisementData
}
