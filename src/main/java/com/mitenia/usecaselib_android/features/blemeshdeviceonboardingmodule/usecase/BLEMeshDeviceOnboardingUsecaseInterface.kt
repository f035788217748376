package com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.usecase

import com.mitenia.aylasdk.localdevice.ble.AylaBleAdvertisementData
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.common.ConnectionStateData
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.common.OnboardingType
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.BLEMeshNetwork
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.BLEMeshNode
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.BLEMeshProvisionableDevice
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.BLEMeshProvisioner
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.ProvisioningStates
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.ScanConfig
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.UnprovisionedFixtureMeshNode
import com.mitenia.usecaselib_android.wrapper.Optional
import com.mitenia.uselib_android.features.blemeshdeviceonboardingmodule.common.MeshCreationStatus

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

import java.util.LinkedList

import kotlin.Pair

import no.nordicsemi.android.mesh.MeshBeacon

/**
 * Each piece of onboarding state is exposed as a get/set pair of Observables, so callers subscribe
 * to changes rather than read a snapshot.
 */
interface BLEMeshDeviceOnboardingUsecaseInterface {
    // Use Case Interface for BLE Mesh Onboarding module
    // This interface provides the methods to create a mesh network, manage provisioners, manage mesh nodes, connect mesh network,
    // onboard BLE Mesh Nodes, export Mesh Network settings
    // and to remove the node from Mesh Network

    //Properties

    fun getHubConnectionState(): Observable<ConnectionStateData>
    /**
     * The setter replaces the whole stream, so existing subscribers keep the Observable they
     * already hold.
     */
    fun setHubConnectionState(hubConnectionState: Observable<ConnectionStateData>)


    fun getMeshCreationStatus(): Observable<MeshCreationStatus>

    fun setMeshCreationStatus(meshCreationStatus: Observable<MeshCreationStatus>)

    /**
     * This overload takes a single status value instead of a whole stream.
     */
    fun setMeshCreationStatus(status: MeshCreationStatus)

    fun getSelectedDevice():Observable<BLEMeshProvisionableDevice>

    fun setSelectedDevice(selectedDevice:Observable<BLEMeshProvisionableDevice>)

    var allDevices: Observable<List<BLEMeshProvisionableDevice>>

    fun getAllFixtureDevices(): Observable<List<BLEMeshProvisionableDevice>>

    fun getProvisionedDevices():Observable<List<BLEMeshProvisionableDevice>>

    fun setProvisionedDevices(provisionedDevices:Observable<List<BLEMeshProvisionableDevice>>)

    fun getIdentifiedDevices(): Observable<List<BLEMeshProvisionableDevice>>

    fun setIdentifiedDevices(identifiedDevices: Observable<List<BLEMeshProvisionableDevice>>)

    fun getProvisioningState(): Observable<ProvisioningStates>

    fun setProvisioningState(provisioningState: Observable<ProvisioningStates>)

    /**
     * A PublishSubject gives a subscriber only the values emitted after it subscribes, so
     * subscribe before the name update starts.
     */
    fun isDeivceNameUpdateSuccess(): PublishSubject<Boolean>

    fun getConnectionstate(): Observable<ConnectionStateData>

    fun setConnectionstate(connectionState: Observable<ConnectionStateData>)

    fun getAvailableMeshNetworksList(): Observable<List<BLEMeshNetwork>>

    fun setAvailableMeshNetworksList(availableMeshNetworksList: Observable<List<BLEMeshNetwork>>)

    var availableMeshNetworks: Observable<BLEMeshNetwork>

    /**
     * The emitted value is nullable, so subscribers must handle the case where no network is
     * selected.
     */
    fun getSelectedMeshNetwork(): Observable<BLEMeshNetwork>

    fun setSelectedMeshNetwork(meshNetwork: Observable<BLEMeshNetwork>)

    fun getMeshNetwork(): Observable<BLEMeshNetwork>

    fun setMeshNetwork(meshNetwork: Observable<BLEMeshNetwork>)

    /**
     * Emits the onboarded device id with the kind of onboarding that produced it, or null.
     */
    fun getOnboardedDeviceId(): Observable<Pair<String, OnboardingType>>

    fun setOnboardedDeviceId(onboardedDeviceId: Observable<Pair<String, OnboardingType>>)

    fun getProvisioners(): Observable<List<BLEMeshProvisioner>>

    fun setProvisioners(provisioners: Observable<List<BLEMeshProvisioner>>)

    /**
     * The list is typed as LinkedList, so implementations must supply that concrete type.
     */
    fun getMeshNetworks(): Observable<LinkedList<BLEMeshNetwork>>

    fun setMeshNetworks(meshNetworks: Observable<LinkedList<BLEMeshNetwork>>)

    fun getMeshNetworkLoaded(): Observable<Boolean>

    fun setMeshNetworkLoaded(meshNetworkLoaded: Observable<Boolean>)

    fun getProvisionedMeshNode(): Observable<BLEMeshNode>

    fun setProvisionedMeshNode(provisionedMeshNode: Observable<BLEMeshNode>)

    fun getUnProvisionedMeshNode(): Observable<UnprovisionedFixtureMeshNode>

    fun setUnProvisionedMeshNode(unProvisionedMeshNode:Observable<UnprovisionedFixtureMeshNode>)

    /**
     * Unlike the other getters, this returns the JSON directly and may return null.
     */
    fun getMeshNetworkJson(): String?

    fun getIdentifiedHub(): Observable<Optional<BLEMeshProvisionableDevice>>

    /**
     * Absence can show up at two levels: a null emission or an empty Optional. Callers must check
     * both.
     */
    fun setIdentifiedHub(identifiedHub: Observable<Optional<BLEMeshProvisionableDevice>>)

    fun getSelectedHubDsn(): Observable<String>

    fun setSelectedHubDsn(selectedHubDsn: Observable<String>)


    //functions

    fun getMeshBeacon(advertisementData: AylaBleAdvertisementData): MeshBeacon?


    fun setScanConfiguration(config: ScanConfig): Completable


    fun getOnboardingSuccess(): Observable<Pair<OnboardingType, Throwable?>>?

    fun setOnboardingSuccess(
        onboardingSuccess: Observable<Pair<OnboardingType, Throwable?>>
    )

    /**
     * Clear the list of available mesh networks.
     */
    fun clearAvailableMeshNetworks()


    /**
     * Set the selected mesh network to be loaded into the SDK.
     */

    fun setSelectedMeshNetwork(meshNetwork: BLEMeshNetwork)

    /**
     * Updates the selected mesh network from its JSON representation.
     */
    fun updateSelectedMeshNetwork(json: String)

    // ------------- Provisioning --------------

    /**
     * This method retries whatever available step that faced errors during provisioning or onboarding.
     */
    fun retry()


    /**
     * Initiate a scan for unprovisioned device discovery.
     * The scan continues until stopUnprovisionedDevicesScan() is called.
     */
    fun scanProvisionableDevices()

    /**
     * Selects a device from the list of available devices to  provision.
     *
     * - Parameters:
     *   - device: The `BLEMeshProvisionableDevice` to be selected.
     */

    fun selectDevice(device: BLEMeshProvisionableDevice)

    /**
     *  Place the selected Node for Identification .
     *  By Placing the node in the Identification mode it will help the end user to identify the correct/expected node for further onboarding steps
     *
     * */
    fun identifyNode(device: BLEMeshProvisionableDevice)


    /**
     * Initiates the provisioning workflow for the specified unprovisioned mesh node.
     * */
    fun startProvisioning(device: BLEMeshProvisionableDevice)


    /**
     * Create a  new Mesh Network named `netWorkName`.
     *
     * - Parameters:
     *   - netWorkName: The name of the mesh network to be created.
     */
    fun createMeshNetwork(netWorkName: String)

    // ---------------- Mesh Network ----------------

    fun loadMeshNetwork(meshNetwork: BLEMeshNetwork)


    /**
     * Return a serialized (to JSON Data) representation of the Mesh Network in the SDK.
     * This data is ready for transfer and other operations.
     */
    fun exportMeshNetwork(): Observable<String>


    /**
     * Takes no arguments and returns nothing, so its outcome can only be seen through the state
     * streams.
     */
    fun addDeviceToHome()

    /**
     * Marks the beginning of a device scan event and resultant states are exposed via the variable `provisionedDevices`
     */
    fun scanProvisionedDevices()

    /**
     * Returns nothing, so results arrive through the same device-list streams as the first scan.
     */
    fun rescan()

    /**
     * Gives no result here, unlike identifyHub, which reports through a Completable.
     */
    fun startHubProvisioning(provisionableDevice: BLEMeshProvisionableDevice?)
    /**
     * Completes or fails once. Subscribe to start it and to see the outcome.
     */
    fun identifyHub(): Completable
    /**
     * Callers that omit the flag get false.
     */
    fun clearScanList(isCancelledFromOnBoarding: Boolean = false)
    /**
     * This is the stop call for scanProvisionableDevices.
     */
    fun stopUnprovisionedDevicesScan()

    fun stopScan()

    fun saveMetadata()

    /**
     * This method is used  to connect to the Mesh Network .
     * Once the connection to the mesh is established, you can send messages to individual or group Models.
     *
     * @param device The device that is the nearby proxy of the mesh network
     */
    fun connectToDevice(device: BLEMeshProvisionableDevice)

    /**
     * Removes the Node from the Device Cloud.
     * This call does not remove the node from the Provisioning or Mesh Network.
     */
    fun removeAylaDevice(): Observable<Boolean>

    /**
     * Asynchronously add a new provisioner to the mesh.
     *
     * - Parameters:
     *   - meshProvisioner: The provisioner to add
     *   - bleMeshNetwork: Mesh Network object
     */
    fun addProvisioner(
        meshProvisioner: BLEMeshProvisioner,
        bleMeshNetwork: BLEMeshNetwork
    ): Completable

    /**
     *  Removes Provisioner from the mesh network
     *
     * - Parameters:
     *   - meshProvisioner: The provisioner to remove
     *   - bleMeshNetwork: Mesh Network object
     */

    fun removeProvisioner(
        meshProvisioner: BLEMeshProvisioner,
        bleMeshNetwork: BLEMeshNetwork
    ): Completable

    /**
     * Tears down the mesh network and removes the network and all them nodes from SDK.
     */
    fun tearDownMeshNetwork(): Completable

    /**
     *  Query for the list of nodes in the network
     *  - Parameters: method will return all the nodes for the specified mesh network
     */
    fun queryNodes(meshNetwork: BLEMeshNetwork): Observable<List<BLEMeshNode>>

    /**
     * The Boolean emitted reports whether the add succeeded. Failures may also arrive as errors.
     */
    fun addNode(node: BLEMeshNode, toMeshNetwork: BLEMeshNetwork): Observable<Boolean>

    /**
     * Mirrors addNode, taking the network the node is removed from.
     */
    fun removeNode(node: BLEMeshNode, fromMeshNetwork: BLEMeshNetwork): Observable<Boolean>


}
