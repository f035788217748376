/*
 * Fronts the BLE mesh onboarding flow, and almost every call passes straight to
 * BLEMeshSdkInteractor. getMeshNetworksFromDeviceMetadata instead uses SdkInteractor to read each
 * hub's stored network. The stream getters return fields that start as the interactor's subjects,
 * and the paired setters replace them; a setter changes only what later getters return here, not
 * what the interactor emits. Two subjects are owned here: meshNetworksSubject, seeded with an
 * empty list, and provisionersSubject, fed by the init block from the interactor's network stream.
 * Scan settings are kept in scanConfig, and only their retry count is pushed to the interactor.
 */
package com.mitenia.usecaselib_android.wrapper.blemeshdeviceonboardingmodule

import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.localdevice.ble.AylaBleAdvertisementData
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.common.ConnectionStateData
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.BLEMeshNetwork
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.BLEMeshNode
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.BLEMeshProvisionableDevice
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.BLEMeshProvisioner
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.MeshNetworkStatus
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.ProvisioningStates
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.ScanConfig
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.UnprovisionedFixtureMeshNode
import com.mitenia.usecaselib_android.wrapper.sdk.BLEMeshSdkInteractor
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.LinkedList
import no.nordicsemi.android.mesh.MeshBeacon
import no.nordicsemi.android.mesh.MeshManagerApi
import no.nordicsemi.android.mesh.MeshNetwork

/**
 * The mesh onboarding source: the BLE mesh interactor's streams and steps, and the hubs' mesh
 * networks kept as "meshNetwork" device metadata in the cloud.
 */
class iSourceBLEMeshDeviceOnboarding(
    private val bleMeshSdkInteractor: BLEMeshSdkInteractor,
    private val sdkInteractor: SdkInteractor
) : iSourceBLEMeshDeviceOnboardingInterface {

    private var provisioningState: Observable<ProvisioningStates> = bleMeshSdkInteractor.provisioningStateSubject
    /**
     * setMeshNetwork swaps this field only; the init block keeps listening to the interactor's
     * subject, so provisioners still follow the interactor's networks.
     */
    private var meshNetwork: Observable<BLEMeshNetwork> = bleMeshSdkInteractor.meshNetworkSubject
    private var provisionedMeshNode: Observable<BLEMeshNode> = bleMeshSdkInteractor.provisionedMeshNodeSubject
    private var unProvisionedMeshNode: Observable<UnprovisionedFixtureMeshNode> = bleMeshSdkInteractor.unProvisionedMeshNodeSubject
    private var bearerConnectionState: Observable<ConnectionStateData> = bleMeshSdkInteractor.connectionStatusSubject
    /**
     * Seeded with an empty LinkedList, so a subscriber to getMeshNetworks gets an empty list at
     * once rather than waiting.
     */
    private val meshNetworksSubject = BehaviorSubject.createDefault(LinkedList<BLEMeshNetwork>())
    private var meshNetworks: Observable<LinkedList<BLEMeshNetwork>> = meshNetworksSubject
    /**
     * Created without a seed value, so getProvisioners emits nothing until the first network with
     * a non-null meshNetwork arrives; a late subscriber then gets the latest list.
     */
    private val provisionersSubject = BehaviorSubject.create<List<BLEMeshProvisioner>>()
    /**
     * Nullable: setProvisioners(null) makes getProvisioners return null instead of a stream.
     */
    private var provisioners: Observable<List<BLEMeshProvisioner>>? = provisionersSubject
    /**
     * Starts as a default ScanConfig until setScanConfiguration replaces it.
     */
    private var scanConfig = ScanConfig()

    /**
     * A network whose meshNetwork is null leaves the previous provisioner list in place. An error
     * on the interactor's stream is logged and, by the Rx contract, ends this subscription, so
     * later networks no longer update the provisioners.
     */
    init {
        // Keeps the provisioner list of the loaded network.
        bleMeshSdkInteractor.meshNetworkSubject.subscribe({ network ->
            network.meshNetwork?.let { n -> provisionersSubject.onNext(n.provisioners.map { BLEMeshProvisioner(it) }) }
        }, { AylaLog.e(TAG, "mesh network stream failed: ${it.message}") })
    }

    override fun getNewDiscoveredPeripheral() = bleMeshSdkInteractor.getNewDiscoveredPeripheral()
    override fun setProvisioningState(provisioningState: Observable<ProvisioningStates>) { this.provisioningState = provisioningState }
    override fun getProvisioningState() = provisioningState
    override fun getMeshNetwork() = meshNetwork
    override fun setMeshNetwork(meshNetwork: Observable<BLEMeshNetwork>) { this.meshNetwork = meshNetwork }
    override fun getProvisionedDevices() = bleMeshSdkInteractor.getProvisionedDevices()
    override fun getProvisionedMeshNode() = provisionedMeshNode
    override fun setProvisionedMeshNode(provisionedMeshNode: Observable<BLEMeshNode>) { this.provisionedMeshNode = provisionedMeshNode }
    override fun getUnProvisionedMeshNode() = unProvisionedMeshNode
    override fun setUnProvisionedMeshNode(unProvisionedMeshNode: Observable<UnprovisionedFixtureMeshNode>) { this.unProvisionedMeshNode = unProvisionedMeshNode }
    override fun getBearerConnectionState() = bearerConnectionState
    override fun setBearerConnectionState(bearerConnectionState: Observable<ConnectionStateData>) { this.bearerConnectionState = bearerConnectionState }
    override fun connectToDevice(device: BLEMeshProvisionableDevice) = bleMeshSdkInteractor.connectToDevice(device)

    /** A proxy that advertises the identity of a node of the loaded network. */
    override fun isAdvertisedWithNetworkIdentity(serviceData: ByteArray): Boolean =
        bleMeshSdkInteractor.isAdvertisedWithNodeIdentity(serviceData) && bleMeshSdkInteractor.checkIfNodeIdentityMatches(serviceData)

    /**
     * Unlike isAdvertisedWithNetworkIdentity, this is a single interactor check and accepts null
     * service data.
     */
    override fun isAdvertisingWithNetworkIdentity(serviceData: ByteArray?): Boolean =
        bleMeshSdkInteractor.isAdvertisingWithNetworkIdentity(serviceData)

    /**
     * Compares the advertisement against a network ID given as text; the overload below takes the
     * network object and a device instead.
     */
    override fun networkIdMatches(networkID: String, serviceData: ByteArray?) =
        bleMeshSdkInteractor.networkIdMatches(networkID, serviceData)

    /**
     * All three arguments may be null here and are passed on as they are.
     */
    override fun networkIdMatches(meshNetwork: MeshNetwork?, serviceData: ByteArray?, provisionedDevices: BLEMeshProvisionableDevice?) =
        bleMeshSdkInteractor.networkIdMatches(meshNetwork, serviceData, provisionedDevices)

    override fun getMeshNetworks() = meshNetworks
    override fun setMeshNetworks(meshNetworks: Observable<LinkedList<BLEMeshNetwork>>) { this.meshNetworks = meshNetworks }
    override fun clearScanList(isCancelledFromOnBoarding: Boolean) = bleMeshSdkInteractor.clearScanList(isCancelledFromOnBoarding)

    /**
     * Deferred: nothing changes until the Completable is subscribed. Each subscription stores the
     * config again and copies its retryCount to the interactor.
     */
    override fun setScanConfiguration(config: ScanConfig): Completable = Completable.fromAction {
        scanConfig = config
        bleMeshSdkInteractor.retryCount = config.retryCount
    }

    override fun scanProvisionableDevices() = bleMeshSdkInteractor.scanProvisionableDevices()
    override fun scanProvisionedDevices() = bleMeshSdkInteractor.scanProvisionedDevicesForMeshNetwork()
    override fun stopScan() = bleMeshSdkInteractor.stopScan()
    override fun stopUnprovisionedDevicesScan() = bleMeshSdkInteractor.stopUnProvisionedDevicesScan()

    /**
     * The mesh networks the hubs of the account keep in their "meshNetwork" metadata, named by
     * the hub's DSN; hubs without one are left out.
     */
    override fun getMeshNetworksFromDeviceMetadata(): Observable<List<BLEMeshNetwork>> =
        sdkInteractor.getHubIds().switchMap { hubIds ->
            if (hubIds.isEmpty()) return@switchMap Observable.just(emptyList<BLEMeshNetwork>())
            // concatMapMaybe fetches one hub at a time and keeps hub order, and firstElement takes
            // the first metadata item. onErrorComplete turns a failed fetch or unparsable JSON
            // into an empty result, so hubs [A, B, C] with B unreadable yield [A, C]. Each network
            // keeps the raw JSON beside the parsed form and is marked loaded. toList emits one
            // list once every hub is done, and switchMap drops an unfinished round when getHubIds
            // emits new ids.
            Observable.fromIterable(hubIds)
                .concatMapMaybe { dsn ->
                    sdkInteractor.fetchDeviceTypeMetaData(META_DATA_KEY, dsn).firstElement()
                        .map { datum ->
                            BLEMeshNetwork(MeshManagerApi.parseMeshNetwork(datum.value), dsn, datum.value, MeshNetworkStatus.loaded)
                        }
                        .onErrorComplete()
                }
                .toList().toObservable()
        }.subscribeOn(Schedulers.io())

    override fun startProvisioning(unprovisionedNode: BLEMeshProvisionableDevice) = bleMeshSdkInteractor.startProvisioning(unprovisionedNode)
    override fun identifyNode(device: BLEMeshProvisionableDevice) = bleMeshSdkInteractor.identifyNode(device)
    override fun getMeshBeacon(advertisementData: AylaBleAdvertisementData?): MeshBeacon? = bleMeshSdkInteractor.getMeshBeaconData(advertisementData)
    override fun queryNodes(meshNetwork: BLEMeshNetwork) = bleMeshSdkInteractor.queryNodes(meshNetwork)
    override fun removeNode(node: BLEMeshNode, fromMeshNetwork: BLEMeshNetwork) = bleMeshSdkInteractor.removeNode(node, fromMeshNetwork)
    override fun addNode(node: BLEMeshNode, toMeshNetwork: BLEMeshNetwork) = bleMeshSdkInteractor.addNode(node, toMeshNetwork)
    override fun getProvisioners() = provisioners
    override fun setProvisioners(provisioners: Observable<List<BLEMeshProvisioner>>?) { this.provisioners = provisioners }
    override fun addProvisioner(meshProvisioner: BLEMeshProvisioner, bleMeshNetwork: BLEMeshNetwork) = bleMeshSdkInteractor.addProvisioner(meshProvisioner, bleMeshNetwork)
    override fun removeProvisioner(meshProvisioner: BLEMeshProvisioner, bleMeshNetwork: BLEMeshNetwork) = bleMeshSdkInteractor.removeProvisioner(meshProvisioner, bleMeshNetwork)
    /**
     * fromCallable defers the export until subscription and turns a thrown exception into onError;
     * getMeshNetworkJson below runs the export at once and returns null instead.
     */
    override fun exportMeshNetwork(): Observable<String> = Observable.fromCallable { bleMeshSdkInteractor.exportMeshNetwork() }
    override fun getMeshNetworkJson(): String? = runCatching { bleMeshSdkInteractor.exportMeshNetwork() }.getOrNull()
    override fun loadMeshNetwork(meshNetwork: BLEMeshNetwork) = bleMeshSdkInteractor.loadMeshNetwork(meshNetwork)
    override fun createMeshNetwork(netWorkName: String) = bleMeshSdkInteractor.createMeshNetwork(netWorkName)

    /** Loads the network kept as json (e.g. just saved to a hub) as the current one. */
    override fun updateSelectedMeshNetwork(json: String) {
        // Hands the raw JSON to the interactor's import, unlike loadMeshNetwork, which takes a
        // BLEMeshNetwork.
        bleMeshSdkInteractor.importMeshNetwork(json)
    }

    override fun tearDownMeshNetwork() = bleMeshSdkInteractor.tearDownMeshNetwork()
    override fun onBind() = bleMeshSdkInteractor.onBind()
    override fun resetState() = bleMeshSdkInteractor.resetState()
    override fun getDefaultTTL() = bleMeshSdkInteractor.getDefaultTTl()
    override fun getCompositionData() = bleMeshSdkInteractor.getCompostionData()
    override fun getConfigAppKeyAdd() = bleMeshSdkInteractor.getConfigAppKeyAdd()
    override fun bindAppKey() = bleMeshSdkInteractor.bindAppKey()
    override fun getTransmitSet() = bleMeshSdkInteractor.getTransmitSet()

    companion object {
        // Log tag for the network stream error in the init block.
        private const val TAG = "iSourceBLEMeshOnboarding"
        // Metadata key read for every hub in getMeshNetworksFromDeviceMetadata.
        private const val META_DATA_KEY = "meshNetwork"
    }
}
