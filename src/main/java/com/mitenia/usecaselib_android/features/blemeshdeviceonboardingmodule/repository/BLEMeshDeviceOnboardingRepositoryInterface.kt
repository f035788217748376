/*
 * Declares the operations the mesh onboarding repository offers. Observable getters expose mesh
 * state, and setters take Observables. Provisioner, network and node changes return a Completable
 * or an Observable, while scanning, connecting, provisioning and node configuration are commands
 * that return Unit. BLEMeshDeviceOnboardingRepositoryImpl forwards almost every member to a data
 * source and keeps only the discovered-device list itself.
 */
package com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.repository

import com.mitenia.aylasdk.localdevice.ble.AylaBleAdvertisementData
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.common.ConnectionStateData
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.BLEMeshNetwork
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.BLEMeshNode
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.BLEMeshProvisionableDevice
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.BLEMeshProvisioner
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.ProvisioningStates
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.ScanConfig
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.UnprovisionedFixtureMeshNode
import com.mitenia.uselib_android.features.blemeshdeviceonboardingmodule.common.MeshCreationStatus
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import java.util.LinkedList
import no.nordicsemi.android.mesh.MeshBeacon

interface BLEMeshDeviceOnboardingRepositoryInterface {
    fun getProvisioners(): Observable<List<BLEMeshProvisioner>>
    fun getMeshNetworks(): Observable<LinkedList<BLEMeshNetwork>>
    fun getSelectedMeshNetwork(): Observable<BLEMeshNetwork>
    fun getConnectionstate():Observable<ConnectionStateData>
    fun getMeshNetwork(): Observable<BLEMeshNetwork>
    fun getUnProvisionedMeshNode(): Observable<UnprovisionedFixtureMeshNode>
    fun getProvisionedMeshNode(): Observable<BLEMeshNode>
    fun getProvisioningState(): Observable<ProvisioningStates>
    /**
     * Emits whole lists. In BLEMeshDeviceOnboardingRepositoryImpl this stream replays the latest
     * list and starts out empty.
     */
    fun getAllDevices(): Observable<List<BLEMeshProvisionableDevice>>
    fun getAvailableMeshNetworks(): Observable<BLEMeshNetwork>
    fun getSelectedDevice(): Observable<BLEMeshProvisionableDevice>
    fun getMeshCreationStatus(): Observable<MeshCreationStatus>
    fun getSelectedHubDsn(): Observable<String>
    /**
     * Each setter takes an Observable rather than a plain value and pairs with the getter of the
     * same name above.
     */
    fun setProvisioners(value: Observable<List<BLEMeshProvisioner>>)
    fun setMeshNetworks(value: Observable<LinkedList<BLEMeshNetwork>>)
    fun setSelectedMeshNetwork(value: Observable<BLEMeshNetwork>)
    fun setConnectionstate(value: Observable<ConnectionStateData>)
    fun setMeshNetwork(value: Observable<BLEMeshNetwork>)
    fun setUnProvisionedMeshNode(value: Observable<UnprovisionedFixtureMeshNode>)
    fun setProvisionedMeshNode(value: Observable<BLEMeshNode>)
    fun setProvisioningState(value: Observable<ProvisioningStates>)
    fun setAllDevices(value: Observable<List<BLEMeshProvisionableDevice>>)
    fun setAvailableMeshNetworks(value: Observable<BLEMeshNetwork>)
    fun setSelectedDevice(value: Observable<BLEMeshProvisionableDevice>)
    fun setMeshCreationStatus(value: Observable<MeshCreationStatus>)
    fun setSelectedHubDsn(value: Observable<String>)
    /**
     * addProvisioner and removeProvisioner complete without a value, whereas addNode and
     * removeNode emit a Boolean.
     */
    fun addProvisioner(meshProvisioner: BLEMeshProvisioner,bleMeshNetwork: BLEMeshNetwork): Completable
    fun removeProvisioner(meshProvisioner: BLEMeshProvisioner,bleMeshNetwork: BLEMeshNetwork): Completable
    fun queryNodes(meshNetwork: BLEMeshNetwork): Observable<List<BLEMeshNode>>
    /**
     * Returns Unit, like the scan, connect and provisioning commands, so the call itself does not
     * tell the caller whether it worked.
     */
    fun createMeshNetwork(netWorkName: String)
    fun tearDownMeshNetwork(): Completable
    fun exportMeshNetwork(): Observable<String>
    fun addNode(node: BLEMeshNode,toMeshNetwork: BLEMeshNetwork): Observable<Boolean>
    fun removeNode(node: BLEMeshNode,fromMeshNetwork: BLEMeshNetwork): Observable<Boolean>
    fun setScanConfiguration(config: ScanConfig): Completable
    /**
     * In BLEMeshDeviceOnboardingRepositoryImpl, both scan methods also start forwarding discovered
     * devices to getAllDevices.
     */
    fun scanProvisionableDevices()
    fun scanProvisionedDevices()
    fun connectToDevice(device: BLEMeshProvisionableDevice)
    fun identifyNode(device: BLEMeshProvisionableDevice)
    fun startProvisioning(unprovisionedNode: BLEMeshProvisionableDevice)
    fun onBind()
    /**
     * Returns a nullable plain value rather than a stream.
     */
    fun getMeshNetworkJson(): String?
    fun loadMeshNetwork(meshNetwork: BLEMeshNetwork)
    fun setSelectedMeshNetwork(meshNetwork: BLEMeshNetwork)
    /**
     * These methods return Unit despite their get prefix, so no value comes back from the call
     * itself.
     */
    fun getCompositionData()
    fun getDefaultTTL()
    fun getTransmitSet()
    fun getConfigAppKeyAdd()
    fun bindAppKey()
    fun resetState()
    fun resetRetryCount()
    fun stopScan()
    fun queryProvisionableDevice()
    fun selectDevice(device: BLEMeshProvisionableDevice)
    /**
     * Defaults to false. Kotlin does not let overriding implementations declare their own default,
     * so this one applies to every implementation.
     */
    fun clearScanList(isCancelledFromOnBoarding:Boolean = false)
    fun clearAvailableMeshNetworks()
    /**
     * Synchronous, unlike the stream getters: the beacon is returned directly from the call.
     */
    fun getMeshBeacon(advertisementData: AylaBleAdvertisementData?): MeshBeacon?
    fun stopUnprovisionedDevicesScan()
    fun updateSelectedMeshNetwork(json: String)
    fun setMeshCreationStatus(status: MeshCreationStatus)
    fun setSelectedHub(dsn: String)
}
