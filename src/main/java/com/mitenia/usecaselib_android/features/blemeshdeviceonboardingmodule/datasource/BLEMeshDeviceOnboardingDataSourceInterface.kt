/*
 * Declares the data layer of mesh onboarding as state streams plus commands. Getters return
 * Observables of networks, provisioners, scanned devices, nodes, provisioning state and link
 * state, and setters of the same element types take a whole Observable. Commands that return Unit
 * give the caller no result, so any outcome can only appear on those streams. Provisioner changes
 * and scan settings return Completable, and node changes return Observable<Boolean>. The
 * configuration commands are declared in the order of the ProvisioningStatus steps: composition
 * data, default TTL, network transmit, app key add, then binding.
 */
package com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.datasource

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.localdevice.ble.AylaBleAdvertisementData
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.common.ConnectionState
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.common.ConnectionStateData
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.BLEMeshNetwork
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.BLEMeshNode
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.BLEMeshProvisionableDevice
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.BLEMeshProvisioner
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.MeshNetworkStatus
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.ProvisioningStates
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.ProvisioningStatus
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.ScanConfig
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.UnprovisionedFixtureMeshNode
import com.mitenia.usecaselib_android.features.common.getTAG
import com.mitenia.usecaselib_android.features.common.MeshUtil
import com.mitenia.usecaselib_android.wrapper.blemeshdeviceonboardingmodule.iSourceBLEMeshDeviceOnboardingInterface
import com.mitenia.uselib_android.features.blemeshdeviceonboardingmodule.common.MeshCreationStatus
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function3
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.LinkedList
import java.util.Locale
import no.nordicsemi.android.mesh.MeshBeacon
import no.nordicsemi.android.mesh.MeshManagerApi

/**
 * Mesh onboarding data: scans, provisioning and configuration of fixtures, and the mesh networks
 * known from the hubs' metadata.
 */
interface BLEMeshDeviceOnboardingDataSourceInterface {
    fun getProvisioners(): Observable<List<BLEMeshProvisioner>>
    /**
     * LinkedList keeps insertion order and permits duplicates, unlike a set.
     */
    fun getMeshNetworks(): Observable<LinkedList<BLEMeshNetwork>>
    fun getSelectedMeshNetwork(): Observable<BLEMeshNetwork>
    fun getAllDevices(): Observable<List<BLEMeshProvisionableDevice>>
    /**
     * Emits networks one at a time, while getMeshNetworks emits the whole list.
     */
    fun getAvailableMeshNetworks(): Observable<BLEMeshNetwork>
    fun setAvailableMeshNetworks(value: Observable<BLEMeshNetwork>)
    fun getNewDiscoveredPeripheral(): Observable<BLEMeshProvisionableDevice>
    fun getProvisionedDevices(): Observable<BLEMeshProvisionableDevice>
    fun getMeshNetworksFromDeviceMetadata(): Observable<List<BLEMeshNetwork>>
    fun getSelectedDevice(): Observable<BLEMeshProvisionableDevice>
    fun getMeshCreationStatus(): Observable<MeshCreationStatus>
    /**
     * ConnectionStateData built with defaults means no device and NONE.
     */
    fun getBearerConnectionState(): Observable<ConnectionStateData>
    fun getMeshNetwork(): Observable<BLEMeshNetwork>
    fun getUnProvisionedMeshNode(): Observable<UnprovisionedFixtureMeshNode>
    fun getProvisionedMeshNode(): Observable<BLEMeshNode>
    fun getProvisioningState(): Observable<ProvisioningStates>
    fun getSelectedHubDsn(): Observable<String>
    /**
     * Completes with no value or signals an error.
     */
    fun addProvisioner(meshProvisioner: BLEMeshProvisioner, bleMeshNetwork: BLEMeshNetwork): Completable
    fun removeProvisioner(meshProvisioner: BLEMeshProvisioner, bleMeshNetwork: BLEMeshNetwork): Completable
    /**
     * Takes the network to query as an argument and emits its nodes as one list.
     */
    fun queryNodes(meshNetwork: BLEMeshNetwork): Observable<List<BLEMeshNode>>
    fun createMeshNetwork(netWorkName: String)
    fun setSelectedHub(dsn: String)
    fun tearDownMeshNetwork(): Completable
    /**
     * The asynchronous counterpart of getMeshNetworkJson, which returns the JSON at once and may
     * return null.
     */
    fun exportMeshNetwork(): Observable<String>
    /**
     * Uses Observable<Boolean> rather than Completable, so a false value and an error are separate
     * outcomes.
     */
    fun addNode(node: BLEMeshNode, toMeshNetwork: BLEMeshNetwork): Observable<Boolean>
    fun removeNode(node: BLEMeshNode, fromMeshNetwork: BLEMeshNetwork): Observable<Boolean>
    /**
     * A ScanConfig built with defaults lasts 20000 ms per scan and allows 3 retries.
     */
    fun setScanConfiguration(config: ScanConfig): Completable
    fun scanProvisionableDevices()
    fun scanProvisionedDevices()
    fun queryProvisionableDevice()
    fun connectToDevice(device: BLEMeshProvisionableDevice)
    fun identifyNode(device: BLEMeshProvisionableDevice)
    /**
     * Returns nothing; progress can only be followed on the streams, such as getProvisioningState.
     */
    fun startProvisioning(unprovisionedNode: BLEMeshProvisionableDevice)
    fun onBind()
    fun getMeshNetworkJson(): String?
    fun loadMeshNetwork(meshNetwork: BLEMeshNetwork)
    fun setSelectedMeshNetwork(meshNetwork: BLEMeshNetwork)
    fun getCompositionData()
    fun getDefaultTTL()
    fun getTransmitSet()
    fun getConfigAppKeyAdd()
    fun bindAppKey()
    fun resetState()
    fun stopScan()
    fun selectDevice(device: BLEMeshProvisionableDevice)
    /**
     * This is a Kotlin interface default: callers that omit the flag pass false, and
     * implementations inherit the default because an override cannot redeclare it.
     */
    fun clearScanList(isCancelledFromOnBoarding: Boolean = false)
    fun clearAvailableMeshNetworks()
    /**
     * Both the advertisement and the result may be null.
     */
    fun getMeshBeacon(advertisementData: AylaBleAdvertisementData?): MeshBeacon?
    fun stopUnprovisionedDevicesScan()
    fun updateSelectedMeshNetwork(json: String)
    /**
     * Overloaded with the Observable setter below; Kotlin picks one by argument type, a plain
     * MeshCreationStatus or an Observable of it.
     */
    fun setMeshCreationStatus(status: MeshCreationStatus)
    fun resetRetryCount()
    /**
     * From here on, each setter takes an Observable of the element type the matching getter
     * returns.
     */
    fun setAllDevices(value: Observable<List<BLEMeshProvisionableDevice>>)
    fun setBearerConnectionState(value: Observable<ConnectionStateData>)
    fun setMeshCreationStatus(value: Observable<MeshCreationStatus>)
    fun setMeshNetwork(value: Observable<BLEMeshNetwork>)
    fun setMeshNetworks(value: Observable<LinkedList<BLEMeshNetwork>>)
    fun setNewDiscoveredPeripheral(value: Observable<BLEMeshProvisionableDevice>)
    fun setProvisionedDevices(value: Observable<BLEMeshProvisionableDevice>)
    fun setProvisionedMeshNode(value: Observable<BLEMeshNode>)
    fun setProvisioners(value: Observable<List<BLEMeshProvisioner>>)
    fun setProvisioningState(value: Observable<ProvisioningStates>)
    fun setSelectedDevice(value: Observable<BLEMeshProvisionableDevice>)
    fun setSelectedHubDsn(value: Observable<String>)
    fun setSelectedMeshNetwork(value: Observable<BLEMeshNetwork>)
    fun setUnProvisionedMeshNode(value: Observable<UnprovisionedFixtureMeshNode>)
}
