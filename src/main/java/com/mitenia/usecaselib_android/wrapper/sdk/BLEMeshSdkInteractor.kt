/*
 * Turns a BLE mesh library and a GATT connection manager into RxJava subjects that drive device
 * onboarding. It scans for devices that can be provisioned and for devices advertising as a proxy,
 * provisions a device, then configures the new node. Scan callbacks sort results into lists and
 * publish them. Provisioning and mesh-message callbacks from MeshManagerApi become
 * ProvisioningStates on provisioningStateSubject. Outgoing PDUs from the library go to
 * BleMeshManager, and incoming GATT data goes back to the library, so the two objects only talk
 * through this class. After provisioning, the node is found again by a scan and reconnected, then
 * walked through a fixed chain: composition data, default TTL, network transmit, two app keys,
 * then model bindings. Each step is started from the reply to the one before, often after a
 * main-thread delay, and gated by shared flags and by the node held in provisionedMeshNodeSubject.
 */
package com.mitenia.usecaselib_android.wrapper.sdk

import android.bluetooth.BluetoothDevice
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid
import android.util.Log

import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.localdevice.ble.AylaBleAdvertisementData
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.common.BleMeshManager
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.common.BleMeshManagerCallbacks
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.common.ConnectionState
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.common.ConnectionStateData
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.BLEMeshNetwork
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.BLEMeshNode
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.BLEMeshProvisionableDevice
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.BLEMeshProvisioner
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.MeshNetworkStatus
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.ProvisioningStates
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.ProvisioningStatus
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.UnprovisionedFixtureMeshNode
import com.mitenia.usecaselib_android.features.common.TAG
import com.mitenia.usecaselib_android.features.common.MeshUtil

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

import java.util.ArrayList
import java.util.UUID

import no.nordicsemi.android.mesh.ApplicationKey
import no.nordicsemi.android.mesh.MeshBeacon
import no.nordicsemi.android.mesh.MeshManagerApi
import no.nordicsemi.android.mesh.MeshManagerCallbacks
import no.nordicsemi.android.mesh.MeshNetwork
import no.nordicsemi.android.mesh.MeshProvisioningStatusCallbacks
import no.nordicsemi.android.mesh.MeshStatusCallbacks
import no.nordicsemi.android.mesh.NetworkKey
import no.nordicsemi.android.mesh.Provisioner
import no.nordicsemi.android.mesh.UnprovisionedBeacon
import no.nordicsemi.android.mesh.models.BlobTransferClient
import no.nordicsemi.android.mesh.models.BlobTransferServer
import no.nordicsemi.android.mesh.models.FirmwareUpdateClient
import no.nordicsemi.android.mesh.models.FirmwareUpdateServer
import no.nordicsemi.android.mesh.models.VendorModel
import no.nordicsemi.android.mesh.provisionerstates.ProvisioningState
import no.nordicsemi.android.mesh.provisionerstates.UnprovisionedMeshNode
import no.nordicsemi.android.mesh.transport.ConfigAppKeyAdd
import no.nordicsemi.android.mesh.transport.ConfigAppKeyStatus
import no.nordicsemi.android.mesh.transport.ConfigCompositionDataGet
import no.nordicsemi.android.mesh.transport.ConfigDefaultTtlGet
import no.nordicsemi.android.mesh.transport.ConfigModelAppBind
import no.nordicsemi.android.mesh.transport.ConfigModelAppStatus
import no.nordicsemi.android.mesh.transport.ConfigNetworkTransmitSet
import no.nordicsemi.android.mesh.transport.ControlMessage
import no.nordicsemi.android.mesh.transport.Element
import no.nordicsemi.android.mesh.transport.MeshMessage
import no.nordicsemi.android.mesh.transport.MeshModel
import no.nordicsemi.android.mesh.transport.ProvisionedMeshNode
import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat
import no.nordicsemi.android.support.v18.scanner.ScanCallback
import no.nordicsemi.android.support.v18.scanner.ScanFilter
import no.nordicsemi.android.support.v18.scanner.ScanResult
import no.nordicsemi.android.support.v18.scanner.ScanSettings

/**
 * Implements all four callback interfaces itself, so one object receives provisioning,
 * mesh-message, network and GATT events. Every result goes out through the public subjects below.
 * Most configuration steps read the current node back from provisionedMeshNodeSubject instead of
 * taking it as an argument, so that subject must hold the right node before any step runs.
 */
class BLEMeshSdkInteractor(private val mMeshManagerApi: MeshManagerApi, private var bleMeshManager: BleMeshManager) :
        MeshManagerCallbacks, MeshProvisioningStatusCallbacks, MeshStatusCallbacks, BleMeshManagerCallbacks {
    /**
     * Set by connectToDevice and cleared in onDeviceReady. Only while it is true does
     * onDeviceReady publish DEVICE_READY and possibly start configuration, so readiness after any
     * connection not started by connectToDevice is ignored.
     */
    var isConnecting = false
    /**
     * Guard shared by the three scan starters. Only stopScan and clearScanList clear it, so a scan
     * started without a later stopScan blocks every further scan request.
     */
    var isScanning = false
    var isMeshMessageRecieved = false
    /**
     * Set by every scan callback on any result. It is cleared when scanProvisionedDevices or
     * scanProvisionedDevicesForMeshNetwork start. The 20 s check in scanProvisionedDevices reads
     * it to decide whether to retry.
     */
    var isScanResultFound = false
    /**
     * Set only by provisionedDeviceFound and cleared by clearScanList. onDeviceReady uses it to
     * tell a reconnect to the node just provisioned, which starts configuration, from a plain
     * connection to a device that is not yet provisioned.
     */
    var isProvisionedDeviceFound = false
    /**
     * Counts CONFIG_MODEL_APP_STATUS replies. onMeshMessageReceived acts only when the count
     * reaches 3, then sets it back to 0.
     */
    var appKeyBindedCount = 0

    /**
     * Starts with an empty ConnectionStateData, so new subscribers always get a value.
     * connectToDevice and the GATT callbacks push CONNECTING, DISCOVERING_SERVICES, INITIALIZING,
     * DEVICE_READY, DISCONNECTING and DISCONNECTED.
     */
    var connectionStatusSubject: BehaviorSubject<ConnectionStateData> = BehaviorSubject.createDefault(ConnectionStateData())
    /**
     * Has no initial value, so subscribers see nothing until a network is loaded, updated or
     * imported, or fails to load.
     */
    var meshNetworkSubject: BehaviorSubject<BLEMeshNetwork> = BehaviorSubject.create()
    var unProvisionedMeshNodeSubject: BehaviorSubject<UnprovisionedFixtureMeshNode> = BehaviorSubject.create()
    /**
     * Holds the node being configured, and nearly every configuration step reads its value. A
     * BLEMeshNode wrapping null, as clearScanList sets it, means no node is in progress.
     */
    var provisionedMeshNodeSubject: BehaviorSubject<BLEMeshNode> = BehaviorSubject.create()
    /**
     * The single stream of onboarding progress. It begins at Unprovisioned and carries the node
     * involved when there is one.
     */
    var provisioningStateSubject: BehaviorSubject<ProvisioningStates> = BehaviorSubject.createDefault(ProvisioningStates(ProvisioningStatus.Unprovisioned))
    val mLeDevives: MutableList<BLEMeshProvisionableDevice> = ArrayList()

    /**
     * Devices seen by mScanCallbacks without proxy service data, kept unique by id. Only
     * clearScanList empties it.
     */
    var scannedProvisionableDevices: MutableList<BLEMeshProvisionableDevice> = ArrayList()
    /**
     * Devices seen with proxy service data, kept unique by id. It is emptied at the start of each
     * provisioned-device scan and by clearScanList.
     */
    var scannedProvisionedDevices: MutableList<BLEMeshProvisionableDevice> = ArrayList()
    /**
     * Gets each newly seen device that can be provisioned once per id, until clearScanList runs.
     * Because it is a BehaviorSubject, late subscribers receive the most recent entry.
     */
    val newDiscoveredPeripheralPublisher: BehaviorSubject<BLEMeshProvisionableDevice> = BehaviorSubject.create()
    /**
     * Starts with a blank device, so subscribers get a value at once.
     */
    val provisionedDevicesPublisher: BehaviorSubject<BLEMeshProvisionableDevice> = BehaviorSubject.createDefault(BLEMeshProvisionableDevice())
    var selectedDevicesPublisher: BehaviorSubject<BLEMeshProvisionableDevice> = BehaviorSubject.create()
    /**
     * Retries left for scanProvisionedDevices. Any scan result or accepted mesh message sets it
     * back to 3, and each timed-out window takes one off.
     */
    var retryCount = 3

    /**
     * Registers this object with both managers at construction, so every PDU, state change and
     * GATT event produced afterwards reaches the overrides below.
     */
    init {
        mMeshManagerApi.setMeshManagerCallbacks(this)
        mMeshManagerApi.setProvisioningStatusCallbacks(this)
        mMeshManagerApi.setMeshStatusCallbacks(this)
        bleMeshManager.setGattCallbacks(this)
    }

    fun getNewDiscoveredPeripheral(): Observable<BLEMeshProvisionableDevice> {
        // Entries whose id is null are dropped here. The subject itself still replays its latest
        // value to each new subscriber.
        return newDiscoveredPeripheralPublisher.filter {
            it.id != null
        }
    }

    fun getProvisionedDevices(): Observable<BLEMeshProvisionableDevice> {
        // Returned without filtering, so subscribers also receive the initial blank device and the
        // blank one clearScanList pushes.
        return provisionedDevicesPublisher
    }

    fun getSelectedDevice(): Observable<BLEMeshProvisionableDevice> {
        return selectedDevicesPublisher
    }

    /**
     * Both identity checks are delegated to the mesh library and take the proxy service data bytes
     * of one advertisement.
     */
    fun isAdvertisingWithNetworkIdentity(serviceData: ByteArray?): Boolean {
        return mMeshManagerApi.isAdvertisingWithNetworkIdentity(serviceData)
    }

    fun isAdvertisedWithNodeIdentity(serviceData: ByteArray?): Boolean {
        return mMeshManagerApi.isAdvertisedWithNodeIdentity(serviceData)
    }

    /**
     * Returns true as soon as any node in the loaded network matches the node identity in the
     * service data. With no loaded network, or null service data, it returns false.
     */
    fun checkIfNodeIdentityMatches(serviceData: ByteArray?): Boolean {
        mMeshManagerApi.meshNetwork?.let {
            for (node in it.nodes) {
                if (serviceData != null && mMeshManagerApi.nodeIdentityMatches(node, serviceData)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Used by scanProvisionableDevices. Each result is parsed for proxy service data and a mesh
     * beacon, then put in the provisioned or the provisionable list depending on whether proxy
     * service data is present.
     */
    val mScanCallbacks: ScanCallback = object : ScanCallback() {
        override fun onBatchScanResults(results: MutableList<ScanResult>) {}
        override fun onScanFailed(errorCode: Int) {
            super.onScanFailed(errorCode)
        }

        override fun onScanResult(callbackType: Int, result: ScanResult) {
            // Marks scan activity for the retry timer and restores the full retry budget of 3 on
            // every result, whatever kind of device sent it.
            isScanResultFound = true
            retryCount = 3
            val scanRecord = result.scanRecord
            // Proxy service data is present only when the advertisement carries the mesh proxy
            // service. Its presence decides which list the device joins below.
            val serviceData: ByteArray? = scanRecord?.getServiceData(ParcelUuid(MeshManagerApi.MESH_PROXY_UUID))
            Log.d("BLESDKInteractor", "Scan Result serviceData -${result.device}-> ${serviceData?.size}")
            var meshBeacon: MeshBeacon? = null
            if (scanRecord != null) {
                // A beacon that fails to parse is only logged and leaves meshBeacon null, so a
                // malformed advertisement still produces a device entry.
                scanRecord.bytes?.let {
                    val meshBeaconData = mMeshManagerApi.getMeshBeaconData(it)
                    if(meshBeaconData != null && meshBeaconData.isNotEmpty()) {
                        try {
                            meshBeacon = mMeshManagerApi.getMeshBeacon(meshBeaconData)
                        } catch (e: IllegalArgumentException) {
                            AylaLog.e(TAG, "Caught Illegal Argument exception in mScanCallbacks: ${e.message}")
                        } catch (e: Exception) {
                            AylaLog.e(TAG, "Caught exception in mScanCallbacks: ${e.message}")
                        }
                    }
                }
            }
            // The last argument marks the device as provisioned exactly when proxy service data
            // was found.
            val provisionableDevice = BLEMeshProvisionableDevice(result.device.address, result.device, result, scanRecord?.deviceName,
                result.rssi, meshBeacon, serviceData != null
            )
            Log.d("TAG", "CHECK_QUERY scanProvisionableDevices: provisionableDevice = ${provisionableDevice.name}, address = ${provisionableDevice.device?.address}, isProvsioned = ${provisionableDevice.isProvisionedDevice}")
            // A device already in the list with the same id is skipped, so each provisioned device
            // is published at most once until the list is cleared. The return keeps it out of the
            // provisionable branch.
            if (serviceData != null) {
                if (scannedProvisionedDevices.find { it.id == provisionableDevice.id } == null ) {
                    Log.d("TAG", "CHECK_QUERY Scanning Provisioned Device = ${provisionableDevice.name}, address = ${provisionableDevice.device?.address}")
                    scannedProvisionedDevices.add(provisionableDevice)
                    provisionedDevicesPublisher.onNext(provisionableDevice)
                }
                return
            }
            if (serviceData == null ) {
                // This state is emitted on every provisionable result, repeats of a listed device
                // included. The device itself is published only the first time its id is seen.
                provisioningStateSubject.onNext(ProvisioningStates(ProvisioningStatus.provisionable_scan_success, null, null))
                if (scannedProvisionableDevices.find { it.id == provisionableDevice.id } == null) {
                    Log.d("TAG", "CHECK_QUERY Scanning UnProvisioned Device =${provisionableDevice.name}, address = ${provisionableDevice.device?.address}")
                    scannedProvisionableDevices.add(provisionableDevice)
                    newDiscoveredPeripheralPublisher.onNext(provisionableDevice)
                }
                return
            }
        }
    }

    /**
     * Used for the proxy scans of scanProvisionedDevicesForMeshNetwork and of
     * scanProvisionedDevices without isFromBind. Results without proxy service data still set
     * isScanResultFound and reset retryCount, but nothing is published for them.
     */
    val proxyScanCallbacks: ScanCallback = object : ScanCallback() {
        override fun onBatchScanResults(results: MutableList<ScanResult>) {}
        override fun onScanFailed(errorCode: Int) {
            super.onScanFailed(errorCode)
        }

        override fun onScanResult(callbackType: Int, result: ScanResult) {
            isScanResultFound = true
            retryCount = 3
            val scanRecord = result.scanRecord
            val serviceData: ByteArray? = scanRecord?.getServiceData(ParcelUuid(MeshManagerApi.MESH_PROXY_UUID))
            Log.d("BLESDKInteractor", "Scan Result serviceData -${result.device}-> ${serviceData?.size}")

            var meshBeacon: MeshBeacon? = null
            if (scanRecord != null) {
                scanRecord.bytes?.let {
                    val meshBeaconData = mMeshManagerApi.getMeshBeaconData(it)
                    if(meshBeaconData != null && meshBeaconData.isNotEmpty()) {
                        try {
                            meshBeacon = mMeshManagerApi.getMeshBeacon(meshBeaconData)
                        } catch (e: IllegalArgumentException) {
                            AylaLog.e(TAG, "Caught Illegal Argument exception in mScanCallbacks: ${e.message}")
                        } catch (e: Exception) {
                            AylaLog.e(TAG, "Caught exception in mScanCallbacks: ${e.message}")
                        }
                    }
                }
            }
            val provisionableDevice = BLEMeshProvisionableDevice(result.device.address, result.device, result, scanRecord?.deviceName,
                result.rssi, meshBeacon, serviceData != null
            )
            Log.d("TAG", "CHECK_QUERY scanProvisionableDevices: provisionableDevice = ${provisionableDevice.name}, address = ${provisionableDevice.device?.address}, isProvsioned = ${provisionableDevice.isProvisionedDevice}")
            if (serviceData != null) {
                // A device seen before is published again only when the length of its proxy
                // service data differs from the saved result's. For example, 20 bytes now against
                // 12 saved is published again, while two 20-byte payloads with different content
                // are not.
                val provisionedSavedScanResponse = scannedProvisionedDevices.find { it.id == provisionableDevice.id }
                if (provisionedSavedScanResponse == null) {
                    Log.d("TAG", "CHECK_QUERY Scanning Provisioned Device = ${provisionableDevice.name}, address = ${provisionableDevice.device?.address}")
                    scannedProvisionedDevices.add(provisionableDevice)
                    provisionedDevicesPublisher.onNext(provisionableDevice)
                    return
                } else {
                    val savedServiceData: ByteArray? = provisionedSavedScanResponse.scanResult?.scanRecord?.getServiceData(ParcelUuid(MeshManagerApi.MESH_PROXY_UUID))
                    Log.d("Service Data compare",  "${provisionableDevice.scanResult?.device} // ${serviceData.size} // ${savedServiceData?.size}")

                    if (serviceData.size != savedServiceData?.size) {
                        scannedProvisionedDevices.map {
                            if (it.id == provisionableDevice.id) {
                                provisionableDevice
                            } else {
                                it
                            }
                        }
                        provisionedDevicesPublisher.onNext(provisionableDevice)
                    }
                }
            }
        }
    }

    /**
     * Used by scanProvisionedDevices(true) after provisioning. It ignores every device except one
     * whose node identity in the proxy service data matches the node held in
     * provisionedMeshNodeSubject, and hands that one to provisionedDeviceFound.
     */
    val provisionedScanCallbacks: ScanCallback = object : ScanCallback() {
        override fun onBatchScanResults(results: MutableList<ScanResult>) {}
        override fun onScanFailed(errorCode: Int) {
            super.onScanFailed(errorCode)
        }

        override fun onScanResult(callbackType: Int, result: ScanResult) {
            isScanResultFound = true
            retryCount = 3
            if (result.scanRecord != null) {
                Log.d("Scan Results mScanCallback1", result.device.address + "," + result.device.name)
                val serviceData = MeshUtil.getServiceData(result, MeshManagerApi.MESH_PROXY_UUID)
                if (serviceData != null) {
                    // Check if the advertising node is the node that was just provisioned.
                    val node: ProvisionedMeshNode? = provisionedMeshNodeSubject.value?.provisionedMeshNode
                    // Both checks must pass: the advertisement has to carry node identity, and
                    // that identity has to belong to this exact node. A null node skips the match
                    // entirely.
                    if (node != null && mMeshManagerApi.isAdvertisedWithNodeIdentity(serviceData) && mMeshManagerApi.nodeIdentityMatches(node, serviceData)) {
                        provisionedDeviceFound(node, result)
                    }
                }
            }
        }
    }


    override fun onNetworkLoaded(meshNetwork: MeshNetwork?) {
        // Each network callback wraps the library network in a BLEMeshNetwork with a status. The
        // load-failure case publishes a null network and drops the error text.
        meshNetworkSubject.onNext(BLEMeshNetwork(meshNetwork, null, null, MeshNetworkStatus.loaded, null))
    }

    override fun onNetworkUpdated(meshNetwork: MeshNetwork?) {
        meshNetworkSubject.onNext(BLEMeshNetwork(meshNetwork, null, null, MeshNetworkStatus.updated, null))
    }

    override fun onNetworkLoadFailed(error: String?) {
        meshNetworkSubject.onNext(BLEMeshNetwork(null, null, null, MeshNetworkStatus.loadFailed, null))
    }

    override fun onNetworkImported(meshNetwork: MeshNetwork?) {
        meshNetworkSubject.onNext(BLEMeshNetwork(meshNetwork, null, null, MeshNetworkStatus.imported, null))
    }

    override fun onNetworkImportFailed(error: String?) {
    }

    /**
     * Provisioning PDUs built by the mesh library are written to the device through the GATT
     * manager. A null PDU throws here.
     */
    override fun sendProvisioningPdu(meshNode: UnprovisionedMeshNode?, pdu: ByteArray?) {
        Log.d("TAG", "PROVISIONED_DEVICE_FOUND: sendProvisioningPdu called")
        bleMeshManager.sendPdu(pdu!!)
    }

    /**
     * Configuration messages passed to createMeshPdu come out here as bytes. They go through
     * whichever BleMeshManager is held at that moment, including the one created after key
     * binding.
     */
    override fun onMeshPduCreated(pdu: ByteArray?) {
        Log.d("TAG", "PROVISIONED_DEVICE_FOUND: onMeshPduCreated called")
        bleMeshManager.sendPdu(pdu!!)
    }

    /**
     * The library asks for this size when it builds PDUs, so it reflects the packet size of the
     * current connection.
     */
    override fun getMtu(): Int {
        Log.d("TAG", "PROVISIONED_DEVICE_FOUND: getMtu called")
        return bleMeshManager.getMaximumPacketSize()
    }

    override fun onProvisioningStateChanged(meshNode: UnprovisionedMeshNode?, state: ProvisioningState.States?, data: ByteArray?) {
        AylaLog.e("Transformer/Fixture  OnBoarding ", "Provisioning StateChanged $state ")
        // The unprovisioned node is published again on every provisioning state change. Only the
        // capabilities state does more work.
        unProvisionedMeshNodeSubject.onNext(UnprovisionedFixtureMeshNode(meshNode))
        if(state == ProvisioningState.States.PROVISIONING_CAPABILITIES) {
            // An address is reserved once the device has reported its element count. For example,
            // a device with 3 elements gets the next free unicast address that leaves room for 3
            // consecutive addresses in the selected provisioner's range.
            mMeshManagerApi.meshNetwork?.let { meshNetwork ->
                val numberOfElements : Byte = meshNode!!.provisioningCapabilities?.numberOfElements ?: return@let
                val nodes = meshNetwork.nodes
                AylaLog.e("Transformer/Fixture  OnBoarding", "UNICAST_ADDRESS **** onProvisioningStateChanged for nodes size = ${nodes?.size.toString()}")
                val provisioner: Provisioner = meshNetwork.selectedProvisioner
                try {
                    val unicastAddress = meshNetwork.nextAvailableUnicastAddress(numberOfElements, provisioner)
                    AylaLog.e("Transformer/Fixture  OnBoarding", "UNICAST_ADDRESS **** onProvisioningStateChanged for node name = ${meshNode.nodeName}, elementCount = ${numberOfElements.toInt()}, provisioner UUID = ${provisioner.meshUuid}, provisioner name = ${provisioner.provisionerName}, unicast = $unicastAddress")
                    Log.d("Unitcast Address in Capabilities ", unicastAddress.toString())
                    meshNetwork.assignUnicastAddress(unicastAddress)
                } catch (e: Exception) {
                    AylaLog.e("Transformer/Fixture  OnBoarding ", "Caught exception: ${e.message}")
                }
            }
            // Identified carries the node in progress. startProvisioning later reads the node
            // through the ProvisioningStates of the device chosen for provisioning.
            provisioningStateSubject.onNext(ProvisioningStates(ProvisioningStatus.Identified, null, meshNode))
        }
    }

    override fun onProvisioningFailed(meshNode: UnprovisionedMeshNode?, state: ProvisioningState.States?, data: ByteArray?) {
        AylaLog.e("Transformer/Fixture  OnBoarding ","On Provisioning Failed")
        unProvisionedMeshNodeSubject.onNext(UnprovisionedFixtureMeshNode(meshNode))
        // The GATT link is dropped before ProvisioningFailed is published, so subscribers see the
        // failure after the disconnect has been queued.
        bleMeshManager.disconnect().enqueue()
        provisioningStateSubject.onNext(ProvisioningStates(ProvisioningStatus.ProvisioningFailed, null, meshNode))
    }

    override fun onProvisioningCompleted(meshNode: ProvisionedMeshNode?, state: ProvisioningState.States?, data: ByteArray?) {
        AylaLog.e("Transformer/Fixture  OnBoarding ", "Provisioning Completed")
        // After completion the link is dropped and the new node becomes the current node. onBind
        // later scans for it by node identity and reconnects through provisionedDeviceFound.
        bleMeshManager.disconnect().enqueue()
        provisionedMeshNodeSubject.onNext(BLEMeshNode(meshNode))
        // Publishing a wrapper of null marks that no unprovisioned node is pending any more.
        unProvisionedMeshNodeSubject.onNext(UnprovisionedFixtureMeshNode(null))
        provisioningStateSubject.onNext(ProvisioningStates(ProvisioningStatus.Provisioned, meshNode, null))
    }

    override fun onTransactionFailed(dst: Int, hasIncompleteTimerExpired: Boolean) {
        Log.d("Transformer/Fixture  OnBoarding ","onTransactionFailed")
    }

    override fun onUnknownPduReceived(src: Int, accessPayload: ByteArray?) {
        Log.d("Transformer/Fixture  OnBoarding ","onUnknownPduReceived")
    }

    override fun onBlockAcknowledgementProcessed(dst: Int, message: ControlMessage) {
        Log.d("TAG", "PROVISIONED_DEVICE_FOUND: onBlockAcknowledgementProcessed called")
        // Both block acknowledgement callbacks look the node up by address in the loaded network
        // and publish it again, so subscribers see its updated state. An unknown address emits
        // nothing.
        val meshNode: ProvisionedMeshNode? = mMeshManagerApi.meshNetwork?.getNode(dst)
        meshNode?.let {
            provisionedMeshNodeSubject.onNext(BLEMeshNode(meshNode))
        }
    }

    override fun onBlockAcknowledgementReceived(src: Int, message: ControlMessage) {
        Log.d("TAG", "PROVISIONED_DEVICE_FOUND: onBlockAcknowledgementReceived called")
        val meshNode: ProvisionedMeshNode? = mMeshManagerApi.meshNetwork?.getNode(src)
        meshNode?.let {
            provisionedMeshNodeSubject.onNext(BLEMeshNode(meshNode))
        }
    }

    /**
     * Runs after the library has handled an outgoing message. It first emits none with the node,
     * then the Request state that matches the message type.
     */
    override fun onMeshMessageProcessed(dst: Int, meshMessage: MeshMessage) {
        AylaLog.e("Transformer/Fixture  OnBoarding ", "On MeshMessageProcessed")
        isMeshMessageRecieved = false
        val meshNetwork = mMeshManagerApi.meshNetwork
        val node = meshNetwork?.getNode(dst)
        // This is emitted even when dst is not a known node; node is then null and no Request
        // state follows.
        provisioningStateSubject.onNext(ProvisioningStates(ProvisioningStatus.none, node, null))
        node?.let {
            provisionedMeshNodeSubject.onNext(BLEMeshNode(node))
            when (meshMessage) {
                is ConfigCompositionDataGet -> {
                    AylaLog.e("Transformer/Fixture  OnBoarding ", "On MeshMessageProcessed -Requesting Composition Data")
                    provisioningStateSubject.onNext(ProvisioningStates(ProvisioningStatus.RequestCompositionData, it, null))
                }
                is ConfigDefaultTtlGet -> {
                    AylaLog.e("Transformer/Fixture  OnBoarding ", "On MeshMessageProcessed -Requesting Default TTL")
                    provisioningStateSubject.onNext(ProvisioningStates(ProvisioningStatus.RequestDefaultTTL, it, null))
                }
                is ConfigNetworkTransmitSet -> {
                    AylaLog.e("Transformer/Fixture  OnBoarding ", "On MeshMessageProcessed -Requesting Transmit Set")
                    provisioningStateSubject.onNext(ProvisioningStates(ProvisioningStatus.RequestConfigNetworkTransmitSet, it, null))
                }
                is ConfigAppKeyAdd -> {
                    AylaLog.e("Transformer/Fixture  OnBoarding ", "On MeshMessageProcessed -Requesting Config App Key Add ")
                    provisioningStateSubject.onNext(ProvisioningStates(ProvisioningStatus.RequestConfigAppKeyAdd, it, null))
                }
                is ConfigModelAppBind -> {
                    AylaLog.e("Transformer/Fixture  OnBoarding ", "On MeshMessageProcessed -Requesting Config Model App Bind")
                    provisioningStateSubject.onNext(ProvisioningStates(ProvisioningStatus.RequestConfigModelAppBind, it, null))
                }
            }
        }
    }

    /**
     * Node configuration sequence:
    onMeshMessageProcessed -- CONFIG_COMPOSITION_DATA_GET
    onMeshMessageReceived -- CONFIG_COMPOSITION_DATA_STATUS
    onMeshMessageProcessed -- CONFIG_DEFAULT_TTL_GET
    onMeshMessageReceived -- CONFIG_DEFAULT_TTL_STATUS
    onMeshMessageProcessed -- CONFIG_NETWORK_TRANSMIT_SET
    onMeshMessageReceived -- CONFIG_NETWORK_TRANSMIT_STATUS
    onMeshMessageProcessed -- CONFIG_APPKEY_ADD
    onMeshMessageReceived -- CONFIG_APPKEY_STATUS
     */


    override fun onMeshMessageReceived(src: Int, meshMessage: MeshMessage) {
        // A wrapper of null, as set by clearScanList, means onboarding was cancelled, so replies
        // that arrive afterwards are dropped before any state changes.
        if (provisionedMeshNodeSubject.value?.provisionedMeshNode == null) {
            Log.d("Transformer/Fixture  OnBoarding --", "Cancelled the setup ")
            return
        }
        // Any accepted reply restores the scan retry budget of 3.
        isMeshMessageRecieved = true
        retryCount = 3
        AylaLog.e("Transformer/Fixture  OnBoarding ", "OnMeshMessageRecieved-${meshMessage.opCode}")
        val meshNetwork = mMeshManagerApi.meshNetwork
        val node = meshNetwork?.getNode(src)
        // Only replies from a node in the loaded network continue the chain. Publishing the node
        // again exposes whatever the library stored from the reply.
        if (node != null) {
            provisionedMeshNodeSubject.onNext(BLEMeshNode(node))
            // Each branch is named by its log message. Only the composition data, default TTL,
            // network transmit, app key and model app status branches advance onboarding; the rest
            // only log.
            when(meshMessage.opCode) {
                0x03 -> {
                    AylaLog.e("Transformer/Fixture  OnBoarding ", "OnMeshMessageRecieved - FILTER_STATUS")
                }
                0x02 -> {
                    AylaLog.e("Transformer/Fixture  OnBoarding ", "OnMeshMessageRecieved - CONFIG_COMPOSITION_DATA_STATUS")
                    provisioningStateSubject.onNext(ProvisioningStates(ProvisioningStatus.RecievedComposionData, node, null))
                    // The next request is posted 500 ms later on the main thread. If building it
                    // throws, the matching Failed state is emitted for this node instead.
                    Handler(Looper.getMainLooper()).postDelayed( {
                        try {
                            getDefaultTTl()
                        } catch (e: Exception) {
                            provisioningStateSubject.onNext(ProvisioningStates(ProvisioningStatus.RecievedDefaultTTLFailed, node, null))
                        }
                    }, 500)
                }
                0x800E -> {
                    AylaLog.e("Transformer/Fixture  OnBoarding ", "OnMeshMessageRecieved - CONFIG_DEFAULT_TTL_STATUS")
                    provisioningStateSubject.onNext(ProvisioningStates(ProvisioningStatus.RecievedDefaultTTL, node, null))
                    // The TTL reply chains to getTransmitSet the same way, with the same 500 ms
                    // delay and a transmit-specific Failed state.
                    Handler(Looper.getMainLooper()).postDelayed( {
                        try {
                            getTransmitSet()
                        } catch (e: Exception) {
                            provisioningStateSubject.onNext(ProvisioningStates(ProvisioningStatus.RecievedConfigNetworkTransmitSetFailed, node, null))
                        }
                    }, 500)
                }
                0x8025 -> {
                    AylaLog.e("Transformer/Fixture  OnBoarding ", "OnMeshMessageRecieved - CONFIG_NETWORK_TRANSMIT_STATUS")
                    provisioningStateSubject.onNext(ProvisioningStates(ProvisioningStatus.RecievedConfigNetworkTransmitSet, node, null))
                    // Called without delay, because getConfigAppKeyAdd posts its own 500 ms
                    // delayed sends.
                    getConfigAppKeyAdd()
                }
                0x8003 -> {
                    AylaLog.e("Transformer/Fixture  OnBoarding ", "OnMeshMessageRecieved - CONFIG_APPKEY_STATUS")
                    provisioningStateSubject.onNext(ProvisioningStates(ProvisioningStatus.RecievedConfigAppKeyAdd, node, null))
                    val configAppKeyStatus = meshMessage as ConfigAppKeyStatus
                    AylaLog.e("Transformer/Fixture  OnBoarding BindKey -ConfigApp key Status", "${configAppKeyStatus.isSuccessful} / ${configAppKeyStatus.message} / ${configAppKeyStatus.appKeyIndex}")
                    // Only a successful reply whose appKeyIndex is 1 starts model binding. A
                    // successful reply for any other index only reports RecievedConfigAppKeyAdd.
                    if (configAppKeyStatus.isSuccessful) {
                        if (configAppKeyStatus.appKeyIndex == 1) {
                            val elements = ArrayList<Element>()
                            for (element in node.elements.values) {
                                try {
                                    val clone = element.clone()
                                    elements.add(clone)
                                } catch (e: CloneNotSupportedException) {
                                    e.printStackTrace()
                                }
                            }
                            bindAppKey()
                        }
                    }
                    else {
                        // A rejected key ends this step with RecievedConfigModelAppBindFailed.
                        provisioningStateSubject.onNext(ProvisioningStates(ProvisioningStatus.RecievedConfigModelAppBindFailed, node, null))
                    }
                }
                0x803E -> {
                    appKeyBindedCount++
                    AylaLog.e("Transformer/Fixture  OnBoarding ", "OnMeshMessageRecieved - CONFIG_MODEL_APP_STATUS")
                    // The cast relies on this opcode branch only ever receiving
                    // ConfigModelAppStatus messages.
                    val configAppKeyStatus = meshMessage as ConfigModelAppStatus
                    AylaLog.e("BindKey - App and Ota", "${configAppKeyStatus.isSuccessful} / ${configAppKeyStatus.modelIdentifier} / ${appKeyBindedCount}")
                    // Nothing happens until the third reply, and then only that reply's
                    // isSuccessful decides the outcome. For example, replies that fail, fail, then
                    // succeed count 1, 2 and 3, and take the success path.
                    if(appKeyBindedCount == 3) {
                        appKeyBindedCount = 0
                        if (configAppKeyStatus.isSuccessful) {
                            // On success the cache-clear flag is set and the connection dropped.
                            bleMeshManager.setClearCacheRequired()
                            bleMeshManager.disconnect().enqueue()
                            // 5 s later a new BleMeshManager replaces the old one and is
                            // registered for GATT callbacks before RecievedConfigModelAppBind is
                            // published, so later sends and connections use the new manager.
                            Handler(Looper.getMainLooper()).postDelayed({
                                bleMeshManager = BleMeshManager()
                                bleMeshManager.setGattCallbacks(this)
                                provisioningStateSubject.onNext(ProvisioningStates(ProvisioningStatus.RecievedConfigModelAppBind, node, null))
                            }, 5000)
                        } else {
                            provisioningStateSubject.onNext(ProvisioningStates(ProvisioningStatus.RecievedConfigModelAppBindFailed, node, null))
                        }
                    }
                }
                0x06 -> {
                    Log.d("Callbacks", "onMeshMessageReceived CONFIG_HEARTBEAT_PUBLICATION_STATUS")
                }
                0x803C -> {
                    Log.d("Callbacks", "onMeshMessageReceived CONFIG_HEARTBEAT_SUBSCRIPTION_STATUS")
                }
                0x804A -> {
                    Log.d("Callbacks", "onMeshMessageReceived CONFIG_NODE_RESET_STATUS")
                }
                0x8028 -> {
                    Log.d("Callbacks", "onMeshMessageReceived CONFIG_RELAY_STATUS")
                }
                0x5E -> {
                    Log.d("Callbacks", "onMeshMessageReceived SCENE_STATUS")
                }
                0x8245 -> {
                    Log.d("Callbacks", "onMeshMessageReceived SCENE_REGISTER_STATUS")
                }
                0x8204 -> {
                    Log.d("Callbacks", "onMeshMessageReceived GENERIC_ON_OFF_STATUS")
                }
                0x8208 -> {
                    Log.d("Callbacks", "onMeshMessageReceived GENERIC_LEVEL_STATUS")
                }
                0x8014 -> {
                    Log.d("Callbacks", "onMeshMessageReceived CONFIG_GATT_PROXY_STATUS")
                }
                0x8019 -> {
                    Log.d("Callbacks", "onMeshMessageReceived CONFIG_MODEL_PUBLICATION_STATUS")
                }
                0x801F -> {
                    Log.d("Callbacks", "onMeshMessageReceived CONFIG_MODEL_SUBSCRIPTION_STATUS")
                }
            }
        } else {
            // node is always null in this branch, so the ProvisioningFailed state carries no node.
            bleMeshManager.disconnect().enqueue()
            provisioningStateSubject.onNext(ProvisioningStates(ProvisioningStatus.ProvisioningFailed, node, null))
        }
    }

    /**
     * Sends one ConfigModelAppBind for a single model on one element. appKeyIndex must not be
     * null.
     */
    private fun bindAppKey(appKeyIndex: Int?, element: Element, model: MeshModel, meshNode: ProvisionedMeshNode) {
        Log.d("TAG", "PROVISIONED_DEVICE_FOUND: bindAppKey called")
        val configMessage = ConfigModelAppBind(element.elementAddress,  model.modelId, appKeyIndex!!)
        mMeshManagerApi.createMeshPdu(meshNode.unicastAddress, configMessage)
    }


    /**
     * Incoming GATT notifications are fed back into the mesh library, which reassembles PDUs and
     * then calls the provisioning or message callbacks above.
     */
    override fun onDataReceived(bluetoothDevice: BluetoothDevice, mtu: Int, pdu: ByteArray) {
        Log.d("TAG", "PROVISIONED_DEVICE_FOUND: onDataReceived called")
        mMeshManagerApi.handleNotifications(mtu, pdu)
    }

    override fun onDataSent(device: BluetoothDevice, mtu: Int, pdu: ByteArray) {
        Log.d("TAG", "PROVISIONED_DEVICE_FOUND: onDataSent called")
        // Write confirmations go back to the library the same way, letting it continue sending any
        // remaining segments of a PDU.
        mMeshManagerApi.handleWriteCallbacks(mtu, pdu)
    }

    override fun onDeviceConnecting(device: BluetoothDevice) {
        Log.d("TAG", "DEVICE_CONNECTION_STATE ****  onDeviceConnecting called for ${device.address}")
    }

    override fun onDeviceConnected(device: BluetoothDevice) {
        Log.d("TAG", "DEVICE_CONNECTION_STATE ****  onDeviceConnected called for ${device.address}")
        // A completed connection is reported as DISCOVERING_SERVICES. DEVICE_READY is published
        // only from onDeviceReady.
        connectionStatusSubject.onNext(ConnectionStateData(device, ConnectionState.DISCOVERING_SERVICES))
    }

    override fun onDeviceDisconnecting(device: BluetoothDevice) {
        Log.d("TAG", "DEVICE_CONNECTION_STATE ****  onDeviceDisconnecting called for ${device.address}")
        connectionStatusSubject.onNext(ConnectionStateData(device, ConnectionState.DISCONNECTING))
    }

    override fun onDeviceDisconnected(device: BluetoothDevice) {
        Log.d("Transformer/Fixture  OnBoarding ", "On Device Disconnected")
        connectionStatusSubject.onNext(ConnectionStateData(device, ConnectionState.DISCONNECTED))
    }

    override fun onServicesDiscovered(device: BluetoothDevice, hasOptionalServices: Boolean) {
        Log.d("Transformer/Fixture  OnBoarding ", "On Service Discovered")
        // Service discovery is reported as INITIALIZING, the state just before DEVICE_READY.
        connectionStatusSubject.onNext(ConnectionStateData(device, ConnectionState.INITIALIZING))
    }

    /**
     * Ends every connection started by connectToDevice. For a device that is not provisioned, it
     * reports Unprovisioned. For the node just found by the bind scan, it starts configuration.
     */
    override fun onDeviceReady(device: BluetoothDevice) {
        Log.d("Transformer/Fixture  OnBoarding ", "OnDeviceReady ${this.isConnecting}")
        if (isConnecting) {
            isConnecting = false
            connectionStatusSubject.onNext(ConnectionStateData(device, ConnectionState.DEVICE_READY))
            // A connection not made through provisionedDeviceFound counts as a fresh provisioning
            // session.
            if (!isProvisionedDeviceFound) {
                provisioningStateSubject.onNext(ProvisioningStates(ProvisioningStatus.Unprovisioned, null, null))
            }
            // Configuration starts only when a node is held, the network has a selected
            // provisioner with an address, and the node was found by the bind scan. The 2 s delay
            // comes before the composition data request. If a node is held but any other check
            // fails, RecievedComposionDataFailed is emitted.
            if (provisionedMeshNodeSubject.value?.provisionedMeshNode != null) {
                val provisionerUnicastAddress = mMeshManagerApi.meshNetwork?.selectedProvisioner?.provisionerAddress
                if (mMeshManagerApi.meshNetwork != null && provisionerUnicastAddress != null && isProvisionedDeviceFound) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        try {
                            getCompostionData()
                        } catch (e: Exception) {
                            provisioningStateSubject.onNext(ProvisioningStates(ProvisioningStatus.RecievedComposionDataFailed, null, null))
                        }
                    }, 2000L)

                }
                else {
                    provisioningStateSubject.onNext(ProvisioningStates(ProvisioningStatus.RecievedComposionDataFailed, null, null))
                }
            }

        }
    }

    override fun onDeviceNotSupported(device: BluetoothDevice) {

    }

    override fun onBondingRequired(device: BluetoothDevice) {

    }

    override fun onBonded(device: BluetoothDevice) {
    }

    override fun onBondingFailed(device: BluetoothDevice) {
    }

    override fun onError(device: BluetoothDevice, message: String, errorCode: Int) {
    }

    override fun onMessageDecryptionFailed(meshLayer: String?, errorMessage: String?) {
    }

    override fun onLinkLossOccurred(device: BluetoothDevice) {
    }

    /**
     * Scans for devices advertising the mesh provisioning service and reports them through
     * mScanCallbacks. A connected device is first marked reset and disconnected.
     */
    fun scanProvisionableDevices() {
        if (isScanning) {
            return
        }
        isScanning = true
        if(bleMeshManager.isConnected) {
            resetState()
            bleMeshManager.disconnect().enqueue()
        }
        val scanRequestBuilder = ScanSettings.Builder()
        scanRequestBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
        scanRequestBuilder.setReportDelay(0)
        scanRequestBuilder.setUseHardwareFilteringIfSupported(false)

        val mScanSettings = scanRequestBuilder.build()
        val scanner = BluetoothLeScannerCompat.getScanner()
        val mScanFilters = ArrayList<ScanFilter>()
        // The filter uses the provisioning service UUID, while mScanCallbacks reads proxy service
        // data from the same scan records.
        val meshProxyUuid: UUID = MeshManagerApi.MESH_PROVISIONING_UUID
        val builder = ScanFilter.Builder().setServiceUuid(ParcelUuid(meshProxyUuid))
        mScanFilters.add(builder.build())
        // After 2 s any earlier scan is stopped, then this one starts. stopScan clears isScanning,
        // so once the scan runs the guard no longer blocks later calls; it only blocks calls made
        // within that 2 s window.
        Handler(Looper.getMainLooper()).postDelayed({
            stopScan()
            Log.d("Transformer/Fixture  OnBoarding ", "Scan Provisionable Devices")
            provisioningStateSubject.onNext(ProvisioningStates(ProvisioningStatus.provisionable_scanning, null, null))
            scanner.startScan(mScanFilters, mScanSettings, mScanCallbacks)
        }, 2000)
    }

    /**
     * Starts a proxy-service scan through proxyScanCallbacks after 2 s, with no timeout or retry.
     * isScanning stays true until stopScan or clearScanList.
     */
    fun scanProvisionedDevicesForMeshNetwork() {
        Log.d("Transformer/Fixture  OnBoarding ", "scanProvisionedDevicesForMeshNetwork $isScanning")
        if (isScanning) {
            return
        }
        isScanning = true
        scannedProvisionedDevices.clear()
        isScanResultFound = false
        val scanRequestBuilder = ScanSettings.Builder()
        scanRequestBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
        scanRequestBuilder.setReportDelay(0)
        scanRequestBuilder.setUseHardwareFilteringIfSupported(false)

        val mScanSettings = scanRequestBuilder.build()
        val scanner = BluetoothLeScannerCompat.getScanner()
        val mScanFilters = ArrayList<ScanFilter>()
        val meshProxyUuid: UUID = MeshManagerApi.MESH_PROXY_UUID
        val builder = ScanFilter.Builder().setServiceUuid(ParcelUuid(meshProxyUuid))
        mScanFilters.add(builder.build())
        Handler(Looper.getMainLooper()).postDelayed({
            try {
                scanner.startScan(mScanFilters, mScanSettings, proxyScanCallbacks)
            } catch (e: Exception) {
                Log.e("TAG", "Caught exception in scanning: ${e.message}")
            }
        }, 2000)
    }


    /**
     * isFromBind selects provisionedScanCallbacks, which looks only for the node just provisioned.
     * Otherwise proxyScanCallbacks collects every proxy device.
     */
    fun scanProvisionedDevices(isFromBind: Boolean = false) {
        Log.d("Transformer/Fixture  OnBoarding ", "IsScanning $isScanning")
        if (isScanning) {
            return
        }
        isScanning = true
        // The list and the result flag are reset on every call, including each retry, so every
        // window starts empty.
        scannedProvisionedDevices.clear()
        isScanResultFound = false
        val scanRequestBuilder = ScanSettings.Builder()
        scanRequestBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
        scanRequestBuilder.setReportDelay(0)
        scanRequestBuilder.setUseHardwareFilteringIfSupported(false)

        val mScanSettings = scanRequestBuilder.build()
        val scanner = BluetoothLeScannerCompat.getScanner()
        val mScanFilters = ArrayList<ScanFilter>()
        val meshProxyUuid: UUID = MeshManagerApi.MESH_PROXY_UUID
        val builder = ScanFilter.Builder().setServiceUuid(ParcelUuid(meshProxyUuid))
        mScanFilters.add(builder.build())
        Handler(Looper.getMainLooper()).postDelayed({
            try {
                if(isFromBind) {
                    Log.d("Transformer/Fixture  OnBoarding ", "isFrom Bind True")
                    Log.d("TAG", "CHECK_QUERY: scanProvisionedDevices with mScanCallbacks1")
                    scanner.startScan(mScanFilters, mScanSettings, provisionedScanCallbacks)
                }
                else {
                    Log.d("Transformer/Fixture  OnBoarding ", "isFrom Bind False")
                    Log.d("TAG", "CHECK_QUERY scanProvisionedDevices: with mScanCallbacks")
                    scanner.startScan(mScanFilters, mScanSettings, proxyScanCallbacks)
                }
            } catch (e: IllegalArgumentException) {
                stopScan()
                scanProvisionedDevices(isFromBind)
            } catch (e: Exception) {
                Log.e("TAG", "Caught exception in scanning: ${e.message}")
            }
        }, 2000)
        // Each call posts its own check for 20 s later. If no result arrived, the scan is stopped
        // and restarted while retries remain. Starting from 3, three empty windows take retryCount
        // to 2, 1 and 0, and the fourth empty window reports ProvisionedScanFailed, for isFromBind
        // only.
        Handler(Looper.getMainLooper()).postDelayed( {
            if (!isScanResultFound) {
                Log.d("Transformer/Fixture  OnBoarding ", "Provisioned Scan Failed from IsBind -$isFromBind")
                // stopScan clears isScanning first, so the recursive call passes the guard at the
                // top.
                stopScan()
                if(retryCount != 0) {
                    retryCount--
                    scanProvisionedDevices(isFromBind)
                } else {
                    if(isFromBind) {
                        val provisionedMeshNode = provisionedMeshNodeSubject.value?.provisionedMeshNode
                        provisioningStateSubject.onNext(ProvisioningStates(ProvisioningStatus.ProvisionedScanFailed, provisionedMeshNode, null))
                    }
                }
            }
        }, 20000L)
    }

    /**
     * Stops scanning, marks the node as found, and connects to the advertising device.
     */
    private fun provisionedDeviceFound(node: ProvisionedMeshNode, result: ScanResult) {
        Log.d("Transformer/Fixture  OnBoarding ", "OnProvisionedDeviceFound")
        stopScan()
        isScanResultFound = true
        provisioningStateSubject.onNext(ProvisioningStates(ProvisioningStatus.ProvisionedDeviceFound, node, null))
        // This flag is set before connectToDevice, so it is already true when onDeviceReady runs.
        isProvisionedDeviceFound = true
        val scanRecord = result.scanRecord
        var meshBeacon: MeshBeacon? = null
        if (scanRecord?.bytes != null) {
            val meshBeaconData = mMeshManagerApi.getMeshBeaconData(scanRecord.bytes)
            if(meshBeaconData != null && meshBeaconData.isNotEmpty()) {
                meshBeacon = mMeshManagerApi.getMeshBeacon(meshBeaconData)
            }
        }
        val provisionableDevice = BLEMeshProvisionableDevice(result.device.address, result.device, result, scanRecord?.deviceName,
            result.rssi, meshBeacon, true
        )
        connectToDevice(provisionableDevice)
    }

    /**
     * The Completable completes when the library accepts the provisioner, and signals an error
     * otherwise, including when the network is null. The work runs at subscription time, not when
     * this method is called.
     */
    fun addProvisioner(meshProvisioner: BLEMeshProvisioner, bleMeshNetwork: BLEMeshNetwork): Completable {
        return Completable.create {
            if (bleMeshNetwork.meshNetwork?.addProvisioner(meshProvisioner.provisioner) == true) {
                it.onComplete()
            } else {
                it.onError(Throwable("Add provisioner Failed"))
            }
        }
    }

    fun removeProvisioner(meshProvisioner: BLEMeshProvisioner, bleMeshNetwork: BLEMeshNetwork): Completable {
        return Completable.create {
            if (bleMeshNetwork.meshNetwork?.removeProvisioner(meshProvisioner.provisioner) == true) {
                it.onComplete()
            } else {
                it.onError(Throwable("Remove provisioner Failed"))
            }
        }
    }

    /**
     * Lists every node except the one whose UUID matches the selected provisioner's, compared
     * ignoring case, and emits that list once per subscription. A null network throws inside the
     * emitter.
     */
    fun queryNodes(meshNetwork: BLEMeshNetwork): Observable<List<BLEMeshNode>> {
        return Observable.create { emitter ->
            val list = ArrayList<BLEMeshNode>()
            val nodes = meshNetwork.meshNetwork!!.nodes
            for (node in nodes) {
                if (!node.uuid.equals(meshNetwork.meshNetwork?.selectedProvisioner?.provisionerUuid, true)) {
                    list.add(BLEMeshNode(node))
                }
            }
            emitter.onNext(list)
        }
    }

    fun createMeshNetwork(netWorkName: String) {
        mMeshManagerApi.createMeshNetwork(netWorkName)
    }

    fun tearDownMeshNetwork(): Completable {
        return Completable.create {
            // Tearing down is unsupported: subscribing always signals an error.
            throw NullPointerException()
        }
    }

    /**
     * Throws if the library returns no JSON.
     */
    fun exportMeshNetwork(): String {
        return mMeshManagerApi.exportMeshNetwork()!!
    }

    fun importMeshNetwork(jsonString: String): MeshNetwork? {
        return mMeshManagerApi.importMeshNetwork(jsonString)
    }

    /**
     * Emits true when the node is added, and false when it is rejected or the target network is
     * null. A null provisionedMeshNode throws inside the emitter. removeNode below follows the
     * same pattern with deleteNode.
     */
    fun addNode(node: BLEMeshNode, toMeshNetwork: BLEMeshNetwork): Observable<Boolean> {
        return Observable.create { emitter ->
            val add = toMeshNetwork.meshNetwork?.addNode(node.provisionedMeshNode!!)
            if (add == true) {
                emitter.onNext(true)
            } else {
                emitter.onNext(false)
            }
        }
    }

    fun removeNode(node: BLEMeshNode, fromMeshNetwork: BLEMeshNetwork): Observable<Boolean> {
        return Observable.create { emitter ->
            val delete = fromMeshNetwork.meshNetwork?.deleteNode(node.provisionedMeshNode!!)
            if (delete == true) {
                emitter.onNext(true)
            } else {
                emitter.onNext(false)
            }
        }
    }

    /**
     * Sets isConnecting first, so onDeviceReady treats the coming connection as one started here.
     * Any current connection is dropped.
     */
    fun connectToDevice(device: BLEMeshProvisionableDevice) {
        isConnecting = true
        if(bleMeshManager.isConnected) {
            bleMeshManager.disconnect().enqueue()
        }
        Log.d("TAG", "DEVICE_CONNECTION_STATE: SDKInteractor connectToDevice: device = ${device.device?.address} ")
        // After 2 s CONNECTING is published, then the connection is queued. A device without a
        // BluetoothDevice publishes the state but never connects.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                connectionStatusSubject.onNext(ConnectionStateData(device.device, ConnectionState.CONNECTING))
                device.device?.let {
                    bleMeshManager.connect(it).enqueue()
                }
            }, 2000
        )

    }

    /**
     * Identifying is emitted before the UUID is looked up, so if no UUID is found or an exception
     * is logged, the state stays at Identifying.
     */
    fun identifyNode(device: BLEMeshProvisionableDevice) {
        provisioningStateSubject.onNext(ProvisioningStates(ProvisioningStatus.Identifying, null, null))
        try {
            // Sources of the device UUID, in order: an unprovisioned beacon, advertisement service
            // data under the provisioning UUID, then the scan result's service data.
            val uuid = if(device.beacon != null && device.beacon is UnprovisionedBeacon) {
                (device.beacon as UnprovisionedBeacon).uuid
            }
            else if (device.bleAdvertisementData != null) {
                val serviceUuid = ParcelUuid(BleMeshManager.MESH_PROVISIONING_UUID)
                val serviceData = device.bleAdvertisementData?.serviceData?.get(serviceUuid)
                serviceData?.let { mMeshManagerApi.getDeviceUuid(it) }
            } else {
                val serviceData = MeshUtil.getServiceData(device.scanResult, BleMeshManager.MESH_PROVISIONING_UUID)
                serviceData?.let {
                    mMeshManagerApi.getDeviceUuid(it)
                }
            }
            // With no UUID nothing is sent. The library's answer arrives in
            // onProvisioningStateChanged, which emits Identified.
            uuid?.let {
                bleMeshManager.isConnected
                mMeshManagerApi.identifyNode(it, 5)
            }
        } catch (e: Exception) {
            Log.e("Transformer/Fixture Onboarding", "identifyNode: caught exception: ${e.message}", e)
        }
    }

    /**
     * Any stored node with the same device UUID is removed first, so provisioning the device again
     * does not leave an old entry. When unprovisionedMeshNode is null, the chain produces the text
     * null and provisioning is not started.
     */
    fun startProvisioning(unprovisionedNode: BLEMeshProvisionableDevice) {
        AylaLog.e("Transformer/Fixture  OnBoarding", "PROVISION_FIXTURE: iSource: startProvisioning : unprovisionedNode = $unprovisionedNode")
        deleteDuplicateNode(unprovisionedNode.provisioningStates?.unprovisionedMeshNode?.deviceUuid.toString())
        unprovisionedNode.provisioningStates?.unprovisionedMeshNode?.let {
            provisioningStateSubject.onNext(ProvisioningStates(ProvisioningStatus.Provisioning, null, null))
            try {
                mMeshManagerApi.startProvisioning(it).also { }
            } catch (e: Exception) {
                Log.e("Exception ", e.toString())
            }
        }
    }

    /**
     * Replaces the network's node list with a copy that leaves out every node whose UUID equals
     * targetUuid, ignoring case. A null targetUuid matches no node, so nothing is removed.
     */
    private fun deleteDuplicateNode(targetUuid: String?) {
        AylaLog.e("Transformer/Fixture  OnBoarding", "deleteDuplicateNode called with UUID => $targetUuid: Nodes List size Before Delete ${mMeshManagerApi.meshNetwork?.nodes?.size}")
        val updatedList = mMeshManagerApi.meshNetwork?.nodes?.filter { it.uuid.lowercase() != targetUuid?.lowercase() }?.toMutableList()
        updatedList?.let {
            mMeshManagerApi.meshNetwork?.nodes = it.toMutableList()
        }
        AylaLog.e("Transformer/Fixture  OnBoarding", "Nodes List size After Delete ${mMeshManagerApi.meshNetwork?.nodes?.size}")
    }

    /**
     * Entry point for configuration after provisioning. When a node is held, it starts the bind
     * scan, which leads through provisionedDeviceFound and onDeviceReady to getCompostionData.
     */
    fun onBind() {
        if (provisionedMeshNodeSubject.value?.provisionedMeshNode != null){
            Log.d("Transformer/Fixture  OnBoarding ", "Calling Scan Provisioned Devices")
            scanProvisionedDevices(true)
        }
        else {
            provisioningStateSubject.onNext(ProvisioningStates(ProvisioningStatus.ProvisioningFailed, null, null))
        }
    }

    fun clearScanList(isCancelledFromOnBoarding: Boolean = false) {
        if(isCancelledFromOnBoarding) {
            Log.d("TAG", "Is cancelled True")
            val provisionedMeshNode = provisionedMeshNodeSubject.value?.provisionedMeshNode
            val node: ProvisionedMeshNode? =  provisionedMeshNode
            // On cancel, the node just provisioned is removed from the local network.
            deleteDuplicateNode(node?.uuid)
        }
        // Clearing isScanning here lets the next scan request start even if no stopScan was
        // called.
        isScanning = false
        isProvisionedDeviceFound = false
        scannedProvisionableDevices.clear()
        scannedProvisionedDevices.clear()
        // Blank devices are pushed so the behavior subjects no longer replay the last real device.
        newDiscoveredPeripheralPublisher.onNext(BLEMeshProvisionableDevice())
        provisionedDevicesPublisher.onNext(BLEMeshProvisionableDevice())
        connectionStatusSubject.onNext(ConnectionStateData())
        provisioningStateSubject.onNext(ProvisioningStates(ProvisioningStatus.Unprovisioned, null, null))
        // The null node makes onMeshMessageReceived drop late replies. The configuration steps
        // then disconnect and report ProvisioningFailed.
        provisionedMeshNodeSubject.onNext(BLEMeshNode(null))
    }

    /**
     * Returns null when there is no advertisement data, no scan record, or no beacon data in it.
     */
    fun getMeshBeaconData(advertisementData: AylaBleAdvertisementData?): MeshBeacon? {
        advertisementData?.let {
            it.scanRecord?.let { scanRecord ->
                val meshBeaconData = mMeshManagerApi.getMeshBeaconData(scanRecord)
                return if (meshBeaconData != null) mMeshManagerApi.getMeshBeacon(meshBeaconData) else null
            }
        }
        return null
    }

    fun networkIdMatches(networkID: String, serviceData: ByteArray?): Boolean {
        return mMeshManagerApi.networkIdMatches(serviceData)
    }

    fun networkIdMatches(meshNetwork: MeshNetwork?, serviceData: ByteArray?, provisionedDevices: BLEMeshProvisionableDevice?): Boolean {
        // The device address is passed along, or null when either the device or its
        // BluetoothDevice is missing.
        return mMeshManagerApi.networkIdMatches(meshNetwork, serviceData, provisionedDevices?.device?.address)
    }

    fun loadMeshNetwork(meshNetwork: BLEMeshNetwork) {
        mMeshManagerApi.importMeshNetworkJson(meshNetwork.rawJson)
    }

    /**
     * Stops the provisionable and bind scans. The proxy scan keeps running and isScanning is
     * unchanged.
     */
    fun stopUnProvisionedDevicesScan() {
        val scanner = BluetoothLeScannerCompat.getScanner()
        scanner.stopScan(this.mScanCallbacks)
        scanner.stopScan(provisionedScanCallbacks)
    }

    /**
     * Stops all three scan callbacks and clears isScanning, which is what lets the scan starters
     * and their retries run again.
     */
    fun stopScan() {
        this.isScanning = false
        val scanner = BluetoothLeScannerCompat.getScanner()
        scanner.stopScan(this.mScanCallbacks)
        scanner.stopScan(this.proxyScanCallbacks)
        scanner.stopScan(provisionedScanCallbacks)
    }

    /**
     * First configuration step. This and the next two steps send to the held node's unicast
     * address; when no node is held, they disconnect and report ProvisioningFailed instead. Each
     * reply comes back through onMeshMessageReceived.
     */
    fun getCompostionData() {
        provisionedMeshNodeSubject.value?.provisionedMeshNode?.let {
            val createMeshPdu = ConfigCompositionDataGet()
            AylaLog.e("Transformer/Fixture  OnBoarding", "getCompostionData: node.unicastAddress => ${it.unicastAddress}")
            sendPDUMessage(it.unicastAddress, createMeshPdu)
        }
        ?: let {
            bleMeshManager.disconnect().enqueue()
            provisioningStateSubject.onNext(ProvisioningStates(ProvisioningStatus.ProvisioningFailed, null, null))
        }

    }

    /**
     * Sent 500 ms after the composition data reply.
     */
    fun getDefaultTTl() {
        provisionedMeshNodeSubject.value?.provisionedMeshNode?.let {
            val createMeshPdu = ConfigDefaultTtlGet()
            sendPDUMessage(it.unicastAddress, createMeshPdu)
        } ?: let {
            bleMeshManager.disconnect().enqueue()
            provisioningStateSubject.onNext(ProvisioningStates(ProvisioningStatus.ProvisioningFailed, null, null))
        }

    }

    /**
     * Sent after the default TTL reply, and its reply leads straight to getConfigAppKeyAdd.
     */
    fun getTransmitSet() {
        provisionedMeshNodeSubject.value?.provisionedMeshNode?.let {
            val createMeshPdu = ConfigNetworkTransmitSet(2, 1)
            sendPDUMessage(it.unicastAddress, createMeshPdu)
        }?: let {
            bleMeshManager.disconnect().enqueue()
            provisioningStateSubject.onNext(ProvisioningStates(ProvisioningStatus.ProvisioningFailed, null, null))
        }

    }

    /**
     * The first key is appKeys[0], or a new key set to a random APP_KEY when the list is empty.
     * The second key is appKeys[1] only when the list holds exactly 2 keys; otherwise a new key set
     * to a random OTA_KEY is created and added. For example, an empty list gets an APP_KEY key,
     * then an OTA_KEY key, ending at size 2. A later call on that network reuses both keys.
     */
    fun getConfigAppKeyAdd() {
        val provisionedMeshNode = provisionedMeshNodeSubject.value?.provisionedMeshNode
        if (provisionedMeshNode != null) {
            // Needs a loaded network, because a null appKeys list throws here.
            val appKey: ApplicationKey? = if (mMeshManagerApi.meshNetwork?.appKeys?.isNotEmpty()!!) {
                mMeshManagerApi.meshNetwork?.appKeys?.get(0)
            } else {
                val key = mMeshManagerApi.meshNetwork?.createAppKey()
                key?.key = BleMeshManager.APP_KEY
                mMeshManagerApi.meshNetwork?.addAppKey(key!!)
                key
            }
            // The send is posted 500 ms later on the main thread. The network key is taken from
            // netKeys by the app key's bound index; for example, bound index 0 takes the first
            // network key.
            appKey?.let { element ->
                Handler(Looper.getMainLooper()).postDelayed( {
                    val networkKey: NetworkKey? = mMeshManagerApi.meshNetwork?.netKeys?.get(element.boundNetKeyIndex)
                    val configMessage = ConfigAppKeyAdd(networkKey!!, element)
                    try {
                        Log.d("Transformer/Fixture  OnBoarding ", "configuring App key")
                        sendPDUMessage(provisionedMeshNode.unicastAddress, configMessage)
                    } catch (e: Exception) {
                        provisioningStateSubject.onNext(ProvisioningStates(ProvisioningStatus.RecievedConfigAppKeyAddFailed, provisionedMeshNode, null))
                    }
                }, 500)
            }
            // Both sends use the same 500 ms delay, so the app key and OTA key messages go out one
            // after the other. Only the reply with appKeyIndex 1 moves on to binding.
            var otaAppKey: ApplicationKey? = null
            otaAppKey = if (mMeshManagerApi.meshNetwork?.appKeys != null && mMeshManagerApi.meshNetwork?.appKeys?.size == 2) {
                mMeshManagerApi.meshNetwork?.appKeys?.get(1)
            } else {
                val key = mMeshManagerApi.meshNetwork?.createAppKey()
                key?.key = BleMeshManager.OTA_KEY
                key?.let {
                    mMeshManagerApi.meshNetwork?.addAppKey(it)
                }
                key
            }
            otaAppKey?.let { element ->
                Handler(Looper.getMainLooper()).postDelayed( {
                    val networkKey: NetworkKey? = mMeshManagerApi.meshNetwork?.netKeys?.get(element.boundNetKeyIndex)
                    // A missing network key here just skips the OTA key send.
                    val configMessage = networkKey?.let { ConfigAppKeyAdd(it, element) }
                    configMessage?.let {
                        try {
                            Log.d("Transformer/Fixture  OnBoarding ", "configuring OTA key")
                            sendPDUMessage(provisionedMeshNode.unicastAddress, it)
                        } catch (e: Exception) {
                            provisioningStateSubject.onNext(ProvisioningStates(ProvisioningStatus.RecievedConfigAppKeyAddFailed, provisionedMeshNode, null))
                        }
                    }
                }, 500)

            }
        } else {
            // With no node held, the link is dropped and ProvisioningFailed is reported.
            bleMeshManager.disconnect().enqueue()
            provisioningStateSubject.onNext(ProvisioningStates(ProvisioningStatus.ProvisioningFailed, null, null))
        }


    }

    /**
     * Sends one ConfigModelAppBind for each vendor, blob transfer or firmware update model on
     * every element of the held node; other models get no message. All sends share the same 500 ms
     * delay and go out together. Their replies are counted in onMeshMessageReceived, which acts on
     * the third.
     */
    fun bindAppKey() {
        provisionedMeshNodeSubject.value?.provisionedMeshNode?.let { provisionedNode ->
            val list = provisionedNode.elements.entries.map { elementEntry ->
                val element = elementEntry.value
                element.meshModels.entries.map { meshModelEntry ->
                    val meshModel: MeshModel = meshModelEntry.value
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (meshModel is VendorModel) {
                            Log.d("Transformer/Fixture  OnBoarding", "BindKey -AppKey -${meshModel.modelName} / ${meshModel.modelId}")
                            // Vendor models bind to appKeys[0], the key getConfigAppKeyAdd sets up
                            // first.
                            val appKey: ApplicationKey? = if (mMeshManagerApi.meshNetwork?.appKeys?.isNotEmpty()!!) {
                                mMeshManagerApi.meshNetwork?.appKeys?.get(0)
                            } else {
                                // With an empty list, a new key set to OTA_KEY is created but not
                                // added to the network, and its index is used for the bind.
                                mMeshManagerApi.meshNetwork?.createAppKey()?.apply {
                                    key = BleMeshManager.OTA_KEY
                                }
                            }
                            appKey?.let {
                                val configMessage = ConfigModelAppBind(element.elementAddress, meshModel.modelId, it.keyIndex)
                                try {
                                    AylaLog.e("Transformer/Fixture  OnBoarding", "Calling sendPDUMessage bindAppKey")
                                    sendPDUMessage(provisionedNode.unicastAddress, configMessage)
                                } catch (e: Exception) {
                                    provisioningStateSubject.onNext(ProvisioningStates(ProvisioningStatus.RecievedConfigModelAppBindFailed, provisionedNode, null))
                                }
                            }
                                ?: run {
                                    provisioningStateSubject.onNext(ProvisioningStates(ProvisioningStatus.RecievedConfigModelAppBindFailed, provisionedNode, null))
                                }

                        } else if (meshModel is BlobTransferServer || meshModel is BlobTransferClient ||
                                meshModel is FirmwareUpdateServer || meshModel is FirmwareUpdateClient
                        ) {
                            Log.d("Transformer/Fixture  OnBoarding", "BindKey - OtaKey ${meshModel.modelName} / ${meshModel.modelId}")
                            // The transfer and firmware models bind to appKeys[1], so a non-empty
                            // list needs at least two keys here.
                            val appKey: ApplicationKey? = if (mMeshManagerApi.meshNetwork?.appKeys?.isNotEmpty()!!) {
                                mMeshManagerApi.meshNetwork?.appKeys?.get(1)
                            } else {
                                mMeshManagerApi.meshNetwork?.createAppKey()?.apply {
                                    key = BleMeshManager.OTA_KEY
                                }
                            }
                            appKey?.let {
                                val configMessage = ConfigModelAppBind(element.elementAddress, meshModel.modelId, it.keyIndex)
                                try {
                                    sendPDUMessage(provisionedNode.unicastAddress, configMessage)
                                } catch (e: Exception) {

                                }
                            }
                        }
                    }, 500)
                }
            }
        } ?: let {
            bleMeshManager.disconnect().enqueue()
            provisioningStateSubject.onNext(ProvisioningStates(ProvisioningStatus.ProvisioningFailed, null, null))
        }
    }

    /**
     * Every configuration message goes through here. The library turns it into PDUs and hands them
     * to onMeshPduCreated, which writes them to the device.
     */
    private fun sendPDUMessage(unicastAddress: Int, meshMessage: MeshMessage) {
        AylaLog.e("Transformer/Fixture  OnBoarding", "sendPDUMessage called with unicastAddress => $unicastAddress, meshMessage => ${meshMessage.message}")
        mMeshManagerApi.createMeshPdu(unicastAddress, meshMessage)
    }


    /**
     * Only the status changes to reset; both nodes from the previous state are kept.
     * scanProvisionableDevices calls this before disconnecting.
     */
    fun resetState() {
        val previousState = provisioningStateSubject.value
        provisioningStateSubject.onNext(ProvisioningStates(ProvisioningStatus.reset, previousState?.provisionedMeshNode, previousState?.unprovisionedMeshNode))
    }
}
