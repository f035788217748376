/*
 * Declares the operations a BLE mesh onboarding source must provide: scanning for provisionable
 * and provisioned devices, connecting and provisioning, managing mesh networks, nodes and
 * provisioners, and running node configuration steps. Shared state is exposed as RxJava
 * Observables: provisioning state, the current and listed mesh networks, the provisioned and
 * unprovisioned node, bearer connection state and provisioners. Each of these has a setter that
 * replaces the whole Observable rather than pushing a value. Network, node and provisioner edits
 * return Completable or Observable<Boolean>, while scan, connect, provisioning and configuration
 * calls return nothing.
 */
package com.mitenia.usecaselib_android.wrapper.blemeshdeviceonboardingmodule

import com.mitenia.aylasdk.localdevice.ble.AylaBleAdvertisementData
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.common.ConnectionStateData
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.BLEMeshNetwork
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.BLEMeshNode
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.BLEMeshProvisionableDevice
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.BLEMeshProvisioner
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.ProvisioningStates
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.ScanConfig
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.UnprovisionedFixtureMeshNode

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

import java.util.LinkedList

import no.nordicsemi.android.mesh.MeshBeacon
import no.nordicsemi.android.mesh.MeshNetwork

interface iSourceBLEMeshDeviceOnboardingInterface {
    fun getNewDiscoveredPeripheral(): Observable<BLEMeshProvisionableDevice>
    fun setProvisioningState(provisioningState: Observable<ProvisioningStates>)
    fun getProvisioningState(): Observable<ProvisioningStates>
    fun getMeshNetwork(): Observable<BLEMeshNetwork>
    fun setMeshNetwork(meshNetwork: Observable<BLEMeshNetwork>)
    fun getProvisionedDevices(): Observable<BLEMeshProvisionableDevice>
    fun getProvisionedMeshNode(): Observable<BLEMeshNode>
    fun setProvisionedMeshNode(provisionedMeshNode: Observable<BLEMeshNode>)
    fun getUnProvisionedMeshNode(): Observable<UnprovisionedFixtureMeshNode>
    fun setUnProvisionedMeshNode(unProvisionedMeshNode: Observable<UnprovisionedFixtureMeshNode>)
    fun getBearerConnectionState(): Observable<ConnectionStateData>
    fun setBearerConnectionState(bearerConnectionState: Observable<ConnectionStateData>)
    fun connectToDevice(device: BLEMeshProvisionableDevice)

    /**
     * Both checks take raw advertisement service data and answer yes or no. Only
     * isAdvertisingWithNetworkIdentity accepts null, for an advertisement without that data.
     */
    fun isAdvertisedWithNetworkIdentity(serviceData: ByteArray): Boolean
    fun isAdvertisingWithNetworkIdentity(serviceData: ByteArray?): Boolean

    /**
     * Matches service data against a network ID given as a string; the overload below takes a
     * Nordic MeshNetwork instead.
     */
    fun networkIdMatches(networkID: String, serviceData: ByteArray?): Boolean
    /**
     * Both the network and the service data may be null, and the provisioned device defaults to
     * null, so callers may omit it.
     */
    fun networkIdMatches(
        meshNetwork: MeshNetwork?,
        serviceData: ByteArray?,
        provisionedDevices: BLEMeshProvisionableDevice?=null
    ): Boolean

    fun getMeshNetworks(): Observable<LinkedList<BLEMeshNetwork>>
    fun setMeshNetworks(meshNetworks: Observable<LinkedList<BLEMeshNetwork>>)
    /**
     * Defaults to false, so a plain call is treated as not cancelled from onboarding.
     */
    fun clearScanList(isCancelledFromOnBoarding: Boolean=false)

    fun setScanConfiguration(config: ScanConfig): Completable
    fun scanProvisionableDevices()
    fun scanProvisionedDevices()
    fun stopScan()
    fun stopUnprovisionedDevicesScan()
    fun getMeshNetworksFromDeviceMetadata(): Observable<List<BLEMeshNetwork>>
    fun startProvisioning(unprovisionedNode: BLEMeshProvisionableDevice)
    fun identifyNode(device: BLEMeshProvisionableDevice)
    /**
     * Takes nullable advertisement data and may return null, so callers must handle a missing
     * beacon.
     */
    fun getMeshBeacon(advertisementData: AylaBleAdvertisementData?): MeshBeacon?
    fun queryNodes(meshNetwork: BLEMeshNetwork): Observable<List<BLEMeshNode>>
    fun removeNode(node: BLEMeshNode, fromMeshNetwork: BLEMeshNetwork): Observable<Boolean>
    fun addNode(node: BLEMeshNode, toMeshNetwork: BLEMeshNetwork): Observable<Boolean>
    /**
     * Unlike the other getters, the Observable itself is nullable, and the matching setter accepts
     * null.
     */
    fun getProvisioners(): Observable<List<BLEMeshProvisioner>>?
    fun setProvisioners(provisioners: Observable<List<BLEMeshProvisioner>>?)
    fun addProvisioner(meshProvisioner: BLEMeshProvisioner, bleMeshNetwork: BLEMeshNetwork): Completable
    fun removeProvisioner(meshProvisioner: BLEMeshProvisioner, bleMeshNetwork: BLEMeshNetwork): Completable
    fun exportMeshNetwork(): Observable<String>

    /**
     * Returns the network JSON synchronously and may be null, whereas exportMeshNetwork delivers a
     * String through an Observable.
     */
    fun getMeshNetworkJson(): String?
    fun loadMeshNetwork(meshNetwork: BLEMeshNetwork)
    fun createMeshNetwork(netWorkName: String)
    fun updateSelectedMeshNetwork(json: String)
    fun tearDownMeshNetwork(): Completable

    /**
     * These calls, including those named with a get prefix, return Unit, so callers receive no
     * value from them directly.
     */
    fun onBind()
    fun resetState()
    fun getDefaultTTL()
    fun getCompositionData()
    fun getConfigAppKeyAdd()
    fun bindAppKey()
    fun getTransmitSet()
}
