/*
 * Wraps the BLE mesh onboarding source: most methods pass straight through to
 * iSourceBLEMeshDeviceOnboarding, while the class keeps its own BehaviorSubjects for the
 * discovered-device list, the selected device, network and hub, networks matched by scan, and mesh
 * creation status. The init block sets up three long-lived subscriptions. The first combines
 * bearer state, provisioning state and a timeout flag, then edits and re-emits the selected
 * device. The second pairs scanned provisioned devices with networks taken from device metadata,
 * and the third turns network load results into a creation status. Step methods such as
 * connectToDevice or getCompositionData clear the timeout flag before calling the source, so the
 * state that follows starts a fresh 20-second wait. retryCount is shared by that watchdog and by
 * the 15-second provisioned-scan retry loop, and both post on one main-looper Handler.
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
 * Most state-machine branches finish by changing fields on the device object held in
 * selectedDevicePublisher and re-emitting it through selectDevice, so getSelectedDevice observers
 * receive each step as a new emission of that same object.
 */
class BLEMeshDeviceOnboardingDataSourceImpl (
    var iSourceBLEMeshDeviceOnboarding: iSourceBLEMeshDeviceOnboardingInterface,
    private val mMeshManagerApi: MeshManagerApi
):BLEMeshDeviceOnboardingDataSourceInterface{
    /**
     * Fed only by setMeshCreationStatus(status), which the init listener calls on load results; as
     * a BehaviorSubject it hands a late subscriber the latest status at once, and nothing before
     * the first one.
     */
    var meshCreationStatusPublisher : BehaviorSubject<MeshCreationStatus> = BehaviorSubject.create()
    /**
     * Holds the discovered devices, kept unique by id in queryProvisionableDevice; clearScanList
     * replaces it with an empty list, and with no value yet queryProvisionableDevice starts from
     * an empty list.
     */
    val provisionableDevicePublisher : BehaviorSubject<List<BLEMeshProvisionableDevice>> = BehaviorSubject.create()
    /**
     * Holds the device the init state machine edits; while it has no value every bearer or
     * provisioning emission is ignored, because the branch table only runs for a non-null device.
     */
    val selectedDevicePublisher : BehaviorSubject<BLEMeshProvisionableDevice> = BehaviorSubject.create()
    /**
     * Written only by setSelectedMeshNetwork(meshNetwork) and returned by getSelectedMeshNetwork;
     * nothing in this class reads its value.
     */
    val selectedMeshNetworkSubject : BehaviorSubject<BLEMeshNetwork> = BehaviorSubject.create()
    /**
     * Written by setSelectedHub and replayed to each new subscriber of getSelectedHubDsn.
     */
    val selectedHubDsnSubject : BehaviorSubject<String> = BehaviorSubject.create()
    /**
     * Receives each metadata network matched to a scanned device, plus a placeholder network with
     * a null meshNetwork when the scan retries run out or clearAvailableMeshNetworks is called.
     */
    var availableMeshNetworksSubject: BehaviorSubject<BLEMeshNetwork> =
        BehaviorSubject.create()
    /**
     * Collects matched networks for the current provisioned scan; scanRunnable only checks whether
     * it is empty, and scanProvisionedDevices and clearAvailableMeshNetworks clear it. add is
     * unconditional, so one network can appear more than once.
     */
    var meshNetworksListFromMetaData: MutableList<BLEMeshNetwork> = mutableListOf()
    /**
     * Starts at false because combineLatest emits nothing until every input has a value; without
     * this default the watchdog in init would stay silent until the first timeout. In this class
     * the flag returns to false in the reset branch and whenever a waiting step is started, so
     * each started step gets a fresh 20-second wait.
     */
    var isWaitingFinishedForSuccessResponseSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    override fun getProvisioners(): Observable<List<BLEMeshProvisioner>> {
        // If the source returns null, callers get an Observable that completes at once without
        // emitting.
        return iSourceBLEMeshDeviceOnboarding.getProvisioners() ?: Observable.empty()
    }
    override fun getMeshNetworks(): Observable<LinkedList<BLEMeshNetwork>> {
        return iSourceBLEMeshDeviceOnboarding.getMeshNetworks()
    }

    override fun getSelectedMeshNetwork(): Observable<BLEMeshNetwork> {
        return selectedMeshNetworkSubject
    }

    override fun getAllDevices(): Observable<List<BLEMeshProvisionableDevice>> {
        return provisionableDevicePublisher
    }

    /**
     * Starts as the subject itself, so by default getAvailableMeshNetworks shows what the init
     * matcher and scanRunnable emit; replacing it changes only what the getter returns, as the
     * class keeps emitting on availableMeshNetworksSubject.
     */
    private var availableMeshNetworks : Observable<BLEMeshNetwork> = availableMeshNetworksSubject
    override fun getAvailableMeshNetworks(): Observable<BLEMeshNetwork> {
        return availableMeshNetworks
    }

    /**
     * The only Observable setter in this class that takes effect; the ones at the end of the class
     * ignore their argument.
     */
    override fun setAvailableMeshNetworks(value: Observable<BLEMeshNetwork>) {
       availableMeshNetworks = value
    }

    /**
     * Raw discovery stream; queryProvisionableDevice folds it into the id-unique list published by
     * getAllDevices.
     */
    override fun getNewDiscoveredPeripheral(): Observable<BLEMeshProvisionableDevice> {
        return iSourceBLEMeshDeviceOnboarding.getNewDiscoveredPeripheral()
    }

    /**
     * Also the first input of the metadata matcher in init, which subscribes to it once, at
     * construction.
     */
    override fun getProvisionedDevices(): Observable<BLEMeshProvisionableDevice> {
        return iSourceBLEMeshDeviceOnboarding.getProvisionedDevices()
    }

    override fun getMeshNetworksFromDeviceMetadata(): Observable<List<BLEMeshNetwork>> {
        return iSourceBLEMeshDeviceOnboarding.getMeshNetworksFromDeviceMetadata()
    }

    override fun getSelectedDevice(): Observable<BLEMeshProvisionableDevice> {
        return selectedDevicePublisher
    }

    override fun getMeshCreationStatus(): Observable<MeshCreationStatus> {
        return meshCreationStatusPublisher
    }

    /**
     * First input of the init state machine; its connectionState picks the branch together with
     * the provisioning state.
     */
    override fun getBearerConnectionState(): Observable<ConnectionStateData> {
        return iSourceBLEMeshDeviceOnboarding.getBearerConnectionState()
    }

    override fun getMeshNetwork(): Observable<BLEMeshNetwork> {
        return iSourceBLEMeshDeviceOnboarding.getMeshNetwork()
    }

    override fun getUnProvisionedMeshNode(): Observable<UnprovisionedFixtureMeshNode> {
        return iSourceBLEMeshDeviceOnboarding.getUnProvisionedMeshNode()
    }

    override fun getProvisionedMeshNode(): Observable<BLEMeshNode> {
        return iSourceBLEMeshDeviceOnboarding.getProvisionedMeshNode()
    }

    /**
     * Second input of the init state machine; the branch table keys on this source value, not on
     * the status written onto the device object.
     */
    override fun getProvisioningState(): Observable<ProvisioningStates> {
        return iSourceBLEMeshDeviceOnboarding.getProvisioningState()
    }

    override fun getSelectedHubDsn(): Observable<String> {
        return selectedHubDsnSubject
    }

    /**
     * Shared countdown: the provisioning watchdog and the provisioned-scan loop both read,
     * decrement and reset it. From 3, a failing step is retried three times, the fourth failure
     * sets meshConfigurationFailed, and the count returns to 3.
     */
    var retryCount = 3
    /**
     * Bound to the main looper, so the watchdog runnable and scanRunnable run on the main thread
     * whichever thread posted them.
     */
    var waitHandler = Handler(Looper.getMainLooper())
    /**
     * Fires the watchdog by pushing true into the flag, which makes combineLatest re-run the state
     * machine with the same bearer and provisioning states but with the timeout side taken.
     */
    val runnable: Runnable = Runnable {
        isWaitingFinishedForSuccessResponseSubject.onNext(true)
    }
    /**
     * Each call queues another pending post; the state machine calls it on every emission that
     * lands in a waiting branch with the flag false. stopWaitHandler drops all of them at once,
     * since removeCallbacks removes every queued post of the same Runnable.
     */
    private fun waitForResponse() {
        waitHandler.postDelayed(runnable, 20000)
    }
    /**
     * Called when a step's success state arrives: cancels the pending timeout and gives the next
     * step its full three retries. The flag is left as it is.
     */
    private fun stopWaitHandler() {
        retryCount = 3
        waitHandler.removeCallbacks(runnable)

    }
    /**
     * Emits only when the flag is true, so starting a step while no timeout has fired does not
     * trigger an extra run of the state machine. Every step method calls it before asking the
     * source to act, so the state the source then reports is first seen with the flag false and
     * starts a wait.
     */
    private fun clearWaitTimeout() {
        if (isWaitingFinishedForSuccessResponseSubject.value == true) {
            isWaitingFinishedForSuccessResponseSubject.onNext(false)
        }
    }
    /**
     * Property initialisers and init blocks run in textual order, so the subjects, retryCount,
     * waitHandler and runnable used here must stay declared above this block; scanRunnable,
     * declared below, is not used here.
     */
    init {
        //Handle BearerConnectionState & ProvisionState
        Observable.combineLatest(
            getBearerConnectionState(),
            getProvisioningState(),
            isWaitingFinishedForSuccessResponseSubject,
            object : Function3<ConnectionStateData, ProvisioningStates, Boolean, Unit> {
                // combineLatest calls this only once all three inputs have emitted, then again
                // when any of them changes, always with the latest value of each. It runs as
                // inputs arrive, before the observeOn hop, and a timeout arrives from the
                // main-looper runnable. An error from any input, or an exception here, ends the
                // whole subscription and goes to RxJavaPlugins.onError, as subscribe() gets no
                // error callback.
                override fun apply(
                    connectionstate: ConnectionStateData,
                    provisioningstate: ProvisioningStates,
                    it: Boolean
                ) {
                    val connectionState = connectionstate.connectionState
                    val provisioningState = provisioningstate.provisioningState
                    AylaLog.e(
                        "Transformer/Fixture  OnBoarding ","States -"+connectionState+"->"+provisioningState)
                    // The reference stored in selectedDevicePublisher, not a copy; branches change
                    // its fields in place and then re-emit it with selectDevice.
                    var meshNode = selectedDevicePublisher.value
                    if (meshNode != null) {
                        // Branches are tried in order and the first match wins; a pair of states
                        // that matches none leaves the device and any pending timer untouched.
                        when {
                            // Listed first, so reset wins over every bearer state. Pushing false
                            // re-runs this function, which lands here again with the flag false
                            // and does nothing.
                            provisioningstate.provisioningState == ProvisioningStatus.reset -> {
                                if (it) {
                                    isWaitingFinishedForSuccessResponseSubject.onNext(false)
                                }
                            }
                            // Waiting step for scanning: an emission with the flag false starts a
                            // 20-second wait. If the source still reports provisionable_scanning
                            // when it fires, the run with the flag true records a scan failure.
                            connectionstate.connectionState == ConnectionState.NONE && provisioningstate.provisioningState == ProvisioningStatus.provisionable_scanning ->{
                                if (it) {
                                    run {
                                        AylaLog.e(
                                            "Transformer/Fixture  OnBoarding ","Provisionable scan failed")
                                        // Worked example from a fresh count of 3: the first three
                                        // timeouts leave meshConfigurationFailed false and take
                                        // retryCount to 2, 1 and 0; the fourth finds 0, sets
                                        // meshConfigurationFailed true and puts 3 back. Every
                                        // retrying branch below uses the same countdown.
                                        if (retryCount == 0) {
                                            retryCount = 3
                                            meshNode!!.meshConfigurationFailed = true
                                        } else {
                                            meshNode!!.meshConfigurationFailed = false
                                            retryCount--
                                        }
                                        meshNode.meshConfigurationFailedMessage = "Failed to scan provisionable device."
                                        meshNode.connectionState = false
                                        // Only the device object gets
                                        // provisionable_scanning_failed; the table still reads the
                                        // source's state, so another emission with
                                        // provisionable_scanning and the flag still true lands
                                        // here again.
                                        meshNode.provisioningStates = ProvisioningStates(
                                            ProvisioningStatus.provisionable_scanning_failed,
                                            provisioningstate.provisionedMeshNode,
                                            provisioningstate.unprovisionedMeshNode
                                        )
                                        selectDevice(meshNode)
                                    }
                                } else {
                                    // Starts this step's wait; stopWaitHandler removes it when
                                    // provisionable_scan_success is reported.
                                    waitForResponse()
                                }
                            }
                            // Runs on every emission with these two states, without any timeout.
                            // While retries remain the device is put back to Unprovisioned; once
                            // retryCount is 0 it becomes ProvisioningFailed with
                            // meshConfigurationFailed set.
                            connectionstate.connectionState == ConnectionState.DISCONNECTED && provisioningstate.provisioningState == ProvisioningStatus.provisionable_scan_success -> {
                                if (retryCount == 0) {
                                    AylaLog.e(
                                        "Transformer/Fixture  OnBoarding ","DISCONNECTED AND PROVISIONABLE SCAN SUCCESS")
                                    retryCount = 3
                                    meshNode!!.meshConfigurationFailed = true
                                    meshNode.provisioningStates = ProvisioningStates(
                                        ProvisioningStatus.ProvisioningFailed,
                                        provisioningstate.provisionedMeshNode,
                                        provisioningstate.unprovisionedMeshNode
                                    )
                                } else {
                                    AylaLog.e(
                                        "Transformer/Fixture  OnBoarding ","ProvisioningFailed retry count before decrement = $retryCount")
                                    meshNode!!.meshConfigurationFailed = false
                                    meshNode.provisioningStates = ProvisioningStates(
                                        ProvisioningStatus.Unprovisioned,
                                        provisioningstate.provisionedMeshNode,
                                        provisioningstate.unprovisionedMeshNode
                                    )
                                    retryCount--
                                }
                                AylaLog.e(
                                    "Transformer/Fixture  OnBoarding ","GET_FAILED_MESSAGE: Line no: 456 calling getFailedMessage")
                                // getFailedMessage has no case for provisionable_scan_success, so
                                // this takes its fallback branch.
                                meshNode!!.meshConfigurationFailedMessage = getFailedMessage(provisioningstate)
                                meshNode.connectionState = false
                                selectDevice(meshNode)
                            }
                            // A connection that has not reached DEVICE_READY within 20 seconds
                            // fails at once: meshConfigurationFailed is set true without touching
                            // retryCount, and the device is marked provisionable_scanning_failed
                            // while connectionState stays true.
                            connectionstate.connectionState == ConnectionState.CONNECTING && provisioningstate.provisioningState == ProvisioningStatus.provisionable_scan_success -> {
                                if (it) {
                                    AylaLog.e(
                                        "Transformer/Fixture  OnBoarding ","Provisionable scan failed")
                                    meshNode!!.meshConfigurationFailed = true
                                    meshNode.meshConfigurationFailedMessage = "Failed to connect the node"
                                    meshNode.connectionState = true
                                    meshNode.provisioningStates = ProvisioningStates(
                                        ProvisioningStatus.provisionable_scanning_failed,
                                        provisioningstate.provisionedMeshNode,
                                        provisioningstate.unprovisionedMeshNode
                                    )
                                    selectDevice(meshNode)
                                } else {
                                    waitForResponse()
                                }
                            }
                            // Connection finished after a successful scan: the pending timeout is
                            // removed and retryCount goes back to 3.
                            connectionstate.connectionState == ConnectionState.DEVICE_READY && provisioningstate.provisioningState == ProvisioningStatus.provisionable_scan_success ->
                                stopWaitHandler()
                            // A successful scan with no connection yet also ends the wait started
                            // in the provisionable_scanning branch.
                            connectionstate.connectionState == ConnectionState.NONE && provisioningstate.provisioningState == ProvisioningStatus.provisionable_scan_success ->
                                stopWaitHandler()
                            // Matched only to end the search; nothing changes and any pending
                            // timer keeps running.
                            connectionstate.connectionState == ConnectionState.NONE && provisioningstate.provisioningState == ProvisioningStatus.Unprovisioned -> {
                            }
                            // Disconnect with no provisioning state: the source's state is copied
                            // onto the device as is, and the device is re-emitted as not
                            // connected.
                            connectionstate.connectionState == ConnectionState.DISCONNECTED && provisioningstate.provisioningState == ProvisioningStatus.none ->{
                                meshNode!!.connectionState = false
                                meshNode.provisioningStates = provisioningstate
                                selectDevice(meshNode)
                            }
                            // Same handling as the branch above, for a disconnected device that
                            // the source reports as Unprovisioned.
                            connectionstate.connectionState == ConnectionState.DISCONNECTED && provisioningstate.provisioningState == ProvisioningStatus.Unprovisioned -> {
                                meshNode!!.connectionState = false
                                meshNode.provisioningStates = provisioningstate
                                selectDevice(meshNode)
                            }
                            // A ready bearer with no provisioning state changes nothing.
                            connectionstate.connectionState == ConnectionState.DEVICE_READY && provisioningstate.provisioningState == ProvisioningStatus.none ->{
                            }
                            // Ready and not yet provisioned: the device is re-emitted as
                            // connected, carrying the source's state.
                            connectionstate.connectionState == ConnectionState.DEVICE_READY && provisioningstate.provisioningState == ProvisioningStatus.Unprovisioned -> {
                                meshNode!!.connectionState = true
                                meshNode.provisioningStates = provisioningstate
                                selectDevice(meshNode)
                            }
                            // Changes nothing, and a pending Identifying timeout stays queued;
                            // when it fires the run lands here again and still changes nothing.
                            connectionstate.connectionState == ConnectionState.DISCONNECTED && provisioningstate.provisioningState == ProvisioningStatus.Identifying -> {
                            }
                            // Waiting step for identifyNode: on timeout the device goes back to
                            // Unprovisioned, and the countdown decides meshConfigurationFailed.
                            connectionstate.connectionState == ConnectionState.DEVICE_READY && provisioningstate.provisioningState == ProvisioningStatus.Identifying -> {
                                if (it) {
                                    AylaLog.e(
                                        "Transformer/Fixture  OnBoarding ","Identify Failed")
                                    if (retryCount == 0) {
                                        AylaLog.e(
                                            "Transformer/Fixture  OnBoarding ","Identify Failed retry count is 0")
                                        retryCount = 3
                                        meshNode!!.meshConfigurationFailed = true
                                    } else {
                                        AylaLog.e(
                                            "Transformer/Fixture  OnBoarding ","Identify Failed retry count before decrement = $retryCount")
                                        meshNode!!.meshConfigurationFailed = false
                                        retryCount--
                                    }
                                    // connectionState stays true because the bearer is still
                                    // DEVICE_READY in this branch.
                                    meshNode!!.meshConfigurationFailedMessage = "Failed to Identify the node."
                                    meshNode.connectionState = true
                                    meshNode.provisioningStates = ProvisioningStates(
                                        ProvisioningStatus.Unprovisioned,
                                        provisioningstate.provisionedMeshNode,
                                        provisioningstate.unprovisionedMeshNode
                                    )
                                    selectDevice(meshNode)
                                } else {
                                    waitForResponse()
                                }
                            }
                            // Identify succeeded: the wait is cancelled, retries are restored and
                            // the source's state is copied onto the device.
                            connectionstate.connectionState == ConnectionState.DEVICE_READY && provisioningstate.provisioningState == ProvisioningStatus.Identified -> {
                                stopWaitHandler()
                                meshNode!!.connectionState = true
                                meshNode.provisioningStates = provisioningstate
                                selectDevice(meshNode)
                            }
                            // Waiting step for startProvisioning while the bearer stays ready; a
                            // timeout marks ProvisioningFailed after the countdown.
                            connectionstate.connectionState == ConnectionState.DEVICE_READY && provisioningstate.provisioningState == ProvisioningStatus.Provisioning -> {
                                if (it) {
                                    AylaLog.e(
                                        "Transformer/Fixture  OnBoarding ","Data Source Provisioning Failed")
                                    if (retryCount == 0) {
                                        AylaLog.e(
                                            "Transformer/Fixture  OnBoarding ","Provisioning Failed retry count is 0")
                                        retryCount = 3
                                        meshNode!!.meshConfigurationFailed = true
                                    } else {
                                        AylaLog.e(
                                            "Transformer/Fixture  OnBoarding ","Provisioning Failed retry count before decrement = $retryCount")
                                        meshNode!!.meshConfigurationFailed = false
                                        retryCount--
                                    }
                                    meshNode!!.meshConfigurationFailedMessage =
                                        "Failed to Provision the node."
                                    meshNode.connectionState = true
                                    meshNode.provisioningStates = ProvisioningStates(
                                        ProvisioningStatus.ProvisioningFailed,
                                        provisioningstate.provisionedMeshNode,
                                        provisioningstate.unprovisionedMeshNode
                                    )
                                    selectDevice(meshNode)
                                } else {
                                    waitForResponse()
                                }
                            }
                            // Ends the provisioning wait; the device keeps the source's
                            // Provisioned state and is re-emitted as disconnected.
                            connectionstate.connectionState == ConnectionState.DISCONNECTED && provisioningstate.provisioningState == ProvisioningStatus.Provisioned -> {
                                stopWaitHandler()
                                meshNode!!.connectionState = false
                                meshNode.provisioningStates = provisioningstate
                                selectDevice(meshNode)
                            }
                            // A provisioned device found with the bearer ready is copied over and
                            // re-emitted as connected.
                            connectionstate.connectionState == ConnectionState.DEVICE_READY && provisioningstate.provisioningState == ProvisioningStatus.ProvisionedDeviceFound -> {
                                meshNode!!.connectionState = true
                                meshNode.provisioningStates = provisioningstate
                                selectDevice(meshNode)
                            }
                            // Rewrites the device to Provisioned and not connected but calls no
                            // selectDevice, so subscribers see the change only with the next
                            // emission of selectedDevicePublisher.
                            connectionstate.connectionState == ConnectionState.DISCONNECTED && provisioningstate.provisioningState == ProvisioningStatus.ProvisionedDeviceFound -> {
                                meshNode!!.connectionState = false
                                meshNode.provisioningStates = ProvisioningStates(
                                    ProvisioningStatus.Provisioned,
                                    provisioningstate.provisionedMeshNode,
                                    provisioningstate.unprovisionedMeshNode
                                )
                            }
                            // Reached without waiting for a timeout. A drop during Provisioning
                            // lands here, not in the Provisioning branch above, which needs
                            // DEVICE_READY. A failed scan of the provisioned node sets it back to
                            // Provisioned with the scan message; a drop during Provisioning sets
                            // it to ProvisioningFailed, as the node never joined, whatever the
                            // retry outcome.
                            connectionstate.connectionState == ConnectionState.DISCONNECTED && (provisioningstate.provisioningState == ProvisioningStatus.ProvisionedScanFailed || provisioningstate.provisioningState == ProvisioningStatus.Provisioning) -> {
                                val provisioningDropped = provisioningstate.provisioningState == ProvisioningStatus.Provisioning
                                if (retryCount == 0) {
                                    AylaLog.e(
                                        "Transformer/Fixture  OnBoarding ","ProvisionedScanFailed retry count is 0")
                                    retryCount = 3
                                    meshNode!!.meshConfigurationFailed = true
                                } else {
                                    AylaLog.e(
                                        "Transformer/Fixture  OnBoarding ","ProvisionedScanFailed retry count before decrement = $retryCount")
                                    meshNode!!.meshConfigurationFailed = false
                                    retryCount--
                                }
                                meshNode!!.meshConfigurationFailedMessage = if (provisioningDropped) "Failed to Provision the node." else "Provisioned Scan Failed."
                                meshNode.connectionState = false
                                meshNode.provisioningStates = ProvisioningStates(
                                    if (provisioningDropped) ProvisioningStatus.ProvisioningFailed else ProvisioningStatus.Provisioned,
                                    provisioningstate.provisionedMeshNode,
                                    provisioningstate.unprovisionedMeshNode
                                )
                                selectDevice(meshNode)
                            }
                            // Waiting step for getCompositionData. The four Request branches after
                            // it have the same shape and differ only in the failed status they
                            // publish; getFailedMessage supplies the step-specific message from
                            // the request state.
                            connectionstate.connectionState == ConnectionState.DEVICE_READY && provisioningstate.provisioningState == ProvisioningStatus.RequestCompositionData ->run {
                                if (it) {
                                    if (retryCount == 0) {
                                        AylaLog.e(
                                            "Transformer/Fixture  OnBoarding ","RequestCompositionData retry count is 0")
                                        retryCount = 3
                                        meshNode!!.meshConfigurationFailed = true
                                    } else {
                                        AylaLog.e(
                                            "Transformer/Fixture  OnBoarding ","RequestCompositionData retry count before decrement = $retryCount")
                                        meshNode!!.meshConfigurationFailed = false
                                        retryCount--
                                    }
                                    AylaLog.e(
                                        "Transformer/Fixture  OnBoarding ","GET_FAILED_MESSAGE: Line no: 279 calling getFailedMessage")
                                    meshNode!!.meshConfigurationFailedMessage =
                                        getFailedMessage(provisioningstate)
                                    meshNode.connectionState = true
                                    meshNode.provisioningStates = ProvisioningStates(
                                        ProvisioningStatus.RecievedComposionDataFailed,
                                        provisioningstate.provisionedMeshNode,
                                        provisioningstate.unprovisionedMeshNode
                                    )
                                    selectDevice(meshNode)
                                } else {
                                    waitForResponse()
                                }
                            }
                            // Waiting step for the default TTL request; a timeout publishes
                            // RecievedDefaultTTLFailed with the TTL message.
                            connectionstate.connectionState == ConnectionState.DEVICE_READY && provisioningstate.provisioningState == ProvisioningStatus.RequestDefaultTTL -> {
                                if (it) {
                                    if (retryCount == 0) {
                                        AylaLog.e(
                                            "Transformer/Fixture  OnBoarding ","RequestDefaultTTL retry count is 0")
                                        retryCount = 3
                                        meshNode!!.meshConfigurationFailed = true
                                    } else {
                                        AylaLog.e(
                                            "Transformer/Fixture  OnBoarding ","RequestDefaultTTL retry count before decrement = $retryCount")
                                        meshNode!!.meshConfigurationFailed = false
                                        retryCount--
                                    }
                                    AylaLog.e(
                                        "Transformer/Fixture  OnBoarding ","GET_FAILED_MESSAGE: Line no: 307 calling getFailedMessage")
                                    meshNode!!.meshConfigurationFailedMessage =
                                        getFailedMessage(provisioningstate)
                                    meshNode.connectionState = true
                                    meshNode.provisioningStates = ProvisioningStates(
                                        ProvisioningStatus.RecievedDefaultTTLFailed,
                                        provisioningstate.provisionedMeshNode,
                                        provisioningstate.unprovisionedMeshNode
                                    )
                                    selectDevice(meshNode)
                                } else {
                                    waitForResponse()
                                }
                            }
                            // Waiting step for the network transmit request; a timeout publishes
                            // RecievedConfigNetworkTransmitSetFailed.
                            connectionstate.connectionState == ConnectionState.DEVICE_READY && provisioningstate.provisioningState == ProvisioningStatus.RequestConfigNetworkTransmitSet -> {
                                if (it) {
                                    if (retryCount == 0) {
                                        AylaLog.e(
                                            "Transformer/Fixture  OnBoarding ","RequestConfigNetworkTransmitSet retry count is 0")
                                        retryCount = 3
                                        meshNode!!.meshConfigurationFailed = true
                                    } else {
                                        AylaLog.e(
                                            "Transformer/Fixture  OnBoarding ","RequestConfigNetworkTransmitSet retry count before decrement = $retryCount")
                                        meshNode!!.meshConfigurationFailed = false
                                        retryCount--
                                    }
                                    AylaLog.e(
                                        "Transformer/Fixture  OnBoarding ","GET_FAILED_MESSAGE: Line no: 334 calling getFailedMessage")
                                    meshNode!!.meshConfigurationFailedMessage =
                                        getFailedMessage(provisioningstate)
                                    meshNode.connectionState = true
                                    meshNode.provisioningStates = ProvisioningStates(
                                        ProvisioningStatus.RecievedConfigNetworkTransmitSetFailed,
                                        provisioningstate.provisionedMeshNode,
                                        provisioningstate.unprovisionedMeshNode
                                    )
                                    selectDevice(meshNode)
                                } else {
                                    waitForResponse()
                                }
                            }
                            // Waiting step for the app key add request; a timeout publishes
                            // RecievedConfigAppKeyAddFailed.
                            connectionstate.connectionState == ConnectionState.DEVICE_READY && provisioningstate.provisioningState == ProvisioningStatus.RequestConfigAppKeyAdd -> {
                                if (it) {
                                    if (retryCount == 0) {
                                        AylaLog.e(
                                            "Transformer/Fixture  OnBoarding ","RequestConfigAppKeyAdd retry count is 0")
                                        retryCount = 3
                                        meshNode!!.meshConfigurationFailed = true
                                    } else {
                                        AylaLog.e(
                                            "Transformer/Fixture  OnBoarding ","RequestConfigAppKeyAdd retry count before decrement = $retryCount")
                                        meshNode!!.meshConfigurationFailed = false
                                        retryCount--
                                    }
                                    AylaLog.e(
                                        "Transformer/Fixture  OnBoarding ","GET_FAILED_MESSAGE: Line no: 361 calling getFailedMessage")
                                    meshNode!!.meshConfigurationFailedMessage =
                                        getFailedMessage(provisioningstate)
                                    meshNode.connectionState = true
                                    meshNode.provisioningStates = ProvisioningStates(
                                        ProvisioningStatus.RecievedConfigAppKeyAddFailed,
                                        provisioningstate.provisionedMeshNode,
                                        provisioningstate.unprovisionedMeshNode
                                    )
                                    selectDevice(meshNode)
                                } else {
                                    waitForResponse()
                                }
                            }
                            // Waiting step for the app key bind; a timeout publishes
                            // RecievedConfigModelAppBindFailed, the same status the explicit
                            // failure branch below uses.
                            connectionstate.connectionState == ConnectionState.DEVICE_READY && provisioningstate.provisioningState == ProvisioningStatus.RequestConfigModelAppBind -> {
                                if (it) {
                                    if (retryCount == 0) {
                                        AylaLog.e(
                                            "Transformer/Fixture  OnBoarding ","RequestConfigModelAppBind retry count is 0")
                                        retryCount = 3
                                        meshNode!!.meshConfigurationFailed = true
                                    } else {
                                        AylaLog.e(
                                            "Transformer/Fixture  OnBoarding ","RequestConfigModelAppBind retry count before decrement = $retryCount")
                                        meshNode!!.meshConfigurationFailed = false
                                        retryCount--
                                    }
                                    AylaLog.e(
                                        "Transformer/Fixture  OnBoarding ","GET_FAILED_MESSAGE: Line no: 388 calling getFailedMessage")
                                    meshNode!!.meshConfigurationFailedMessage =
                                        getFailedMessage(provisioningstate)
                                    meshNode.connectionState = true
                                    meshNode.provisioningStates = ProvisioningStates(
                                        ProvisioningStatus.RecievedConfigModelAppBindFailed,
                                        provisioningstate.provisionedMeshNode,
                                        provisioningstate.unprovisionedMeshNode
                                    )
                                    selectDevice(meshNode)
                                } else {
                                    waitForResponse()
                                }
                            }
                            // Any configuration reply ends its step's wait and restores retries.
                            // Only the model app bind reply is published, so selected-device
                            // observers see the configuration sequence finish in one emission
                            // rather than one per step.
                            connectionstate.connectionState == ConnectionState.DEVICE_READY && (provisioningstate.provisioningState == ProvisioningStatus.RecievedComposionData || provisioningstate.provisioningState == ProvisioningStatus.RecievedDefaultTTL || provisioningstate.provisioningState == ProvisioningStatus.RecievedConfigAppKeyAdd || provisioningstate.provisioningState == ProvisioningStatus.RecievedConfigNetworkTransmitSet || provisioningstate.provisioningState == ProvisioningStatus.RecievedConfigModelAppBind) -> {
                                stopWaitHandler()
                                if (provisioningstate.provisioningState == ProvisioningStatus.RecievedConfigModelAppBind) {

                                    meshNode!!.connectionState = true
                                    meshNode.provisioningStates = ProvisioningStates(
                                        ProvisioningStatus.RecievedConfigModelAppBind,
                                        provisioningstate.provisionedMeshNode,
                                        provisioningstate.unprovisionedMeshNode
                                    )
                                    selectDevice(meshNode)
                                }
                            }
                            // A configuration failure reported by the source, handled without
                            // waiting for a timeout. Whichever step failed, the device is
                            // published with RecievedConfigModelAppBindFailed, while the message
                            // from getFailedMessage still names the step;
                            // RecievedDefaultTTLFailed, for example, gives the Default TTL text.
                            connectionstate.connectionState == ConnectionState.DEVICE_READY && (provisioningstate.provisioningState == ProvisioningStatus.RecievedComposionDataFailed || provisioningstate.provisioningState == ProvisioningStatus.RecievedDefaultTTLFailed || provisioningstate.provisioningState == ProvisioningStatus.RecievedConfigAppKeyAddFailed || provisioningstate.provisioningState == ProvisioningStatus.RecievedConfigNetworkTransmitSetFailed || provisioningstate.provisioningState == ProvisioningStatus.RecievedConfigModelAppBindFailed) -> {
                                if (retryCount == 0) {
                                    AylaLog.e(
                                        "Transformer/Fixture  OnBoarding ","Else if multiple condition; connectionState = " + connectionstate.connectionState.state + ",  provisioningstate = " + provisioningstate.provisioningState.name + ", retry count is 0")
                                    retryCount = 3
                                    meshNode!!.meshConfigurationFailed = true
                                } else {
                                    AylaLog.e(
                                        "Transformer/Fixture  OnBoarding ","Else if multiple condition; connectionState = " + connectionstate.connectionState.state + ",  provisioningstate = " + provisioningstate.provisioningState.name + ", retry count before decrement = $retryCount")
                                    meshNode!!.meshConfigurationFailed = false
                                    retryCount--
                                }
                                AylaLog.e(
                                    "Transformer/Fixture  OnBoarding ","GET_FAILED_MESSAGE: Line no: 433 calling getFailedMessage")
                                meshNode!!.meshConfigurationFailedMessage =
                                    getFailedMessage(provisioningstate)
                                meshNode.connectionState = true
                                meshNode.provisioningStates = ProvisioningStates(
                                    ProvisioningStatus.RecievedConfigModelAppBindFailed,
                                    provisioningstate.provisionedMeshNode,
                                    provisioningstate.unprovisionedMeshNode
                                )
                                selectDevice(meshNode)
                            }
                            // A disconnect after the final bind reply counts as success: the
                            // device is published as bound and, unlike the other disconnect
                            // branches, keeps connectionState true.
                            connectionstate.connectionState == ConnectionState.DISCONNECTED && provisioningstate.provisioningState == ProvisioningStatus.RecievedConfigModelAppBind -> {
                                stopWaitHandler()
                                meshNode!!.connectionState = true
                                meshNode.provisioningStates = ProvisioningStates(
                                    ProvisioningStatus.RecievedConfigModelAppBind,
                                    provisioningstate.provisionedMeshNode,
                                    provisioningstate.unprovisionedMeshNode
                                )
                                selectDevice(meshNode)
                            }
                            // Same countdown as the disconnected scan-success branch:
                            // Unprovisioned while retries remain, ProvisioningFailed once
                            // retryCount is 0; the message is getFailedMessage's
                            // ProvisioningFailed text.
                            connectionstate.connectionState == ConnectionState.DISCONNECTED && provisioningstate.provisioningState == ProvisioningStatus.ProvisioningFailed -> {
                                if (retryCount == 0) {
                                    AylaLog.e(
                                        "Transformer/Fixture  OnBoarding ","ProvisioningFailed retry count is 0")
                                    retryCount = 3
                                    meshNode!!.meshConfigurationFailed = true
                                    meshNode.provisioningStates = ProvisioningStates(
                                        ProvisioningStatus.ProvisioningFailed,
                                        provisioningstate.provisionedMeshNode,
                                        provisioningstate.unprovisionedMeshNode
                                    )
                                } else {
                                    AylaLog.e(
                                        "Transformer/Fixture  OnBoarding ","ProvisioningFailed retry count before decrement = $retryCount")
                                    meshNode!!.meshConfigurationFailed = false
                                    meshNode.provisioningStates = ProvisioningStates(
                                        ProvisioningStatus.Unprovisioned,
                                        provisioningstate.provisionedMeshNode,
                                        provisioningstate.unprovisionedMeshNode
                                    )
                                    retryCount--
                                }
                                AylaLog.e(
                                    "Transformer/Fixture  OnBoarding ","GET_FAILED_MESSAGE: Line no: 456 calling getFailedMessage")
                                meshNode!!.meshConfigurationFailedMessage =
                                    getFailedMessage(provisioningstate)
                                meshNode.connectionState = false
                                selectDevice(meshNode)
                            }
                            // Losing the bearer during one of these configuration requests fails
                            // at once, with no countdown and retryCount unchanged. The device
                            // becomes ProvisioningFailed, but the message still names the request;
                            // RequestConfigAppKeyAdd, for example, gives the app key text.
                            connectionstate.connectionState == ConnectionState.DISCONNECTED && (provisioningstate.provisioningState == ProvisioningStatus.RequestCompositionData || provisioningstate.provisioningState == ProvisioningStatus.RequestDefaultTTL || provisioningstate.provisioningState == ProvisioningStatus.RequestConfigNetworkTransmitSet || provisioningstate.provisioningState == ProvisioningStatus.RequestConfigAppKeyAdd) -> {
                                meshNode!!.meshConfigurationFailed = true
                                meshNode.provisioningStates = ProvisioningStates(
                                    ProvisioningStatus.ProvisioningFailed,
                                    provisioningstate.provisionedMeshNode,
                                    provisioningstate.unprovisionedMeshNode
                                )
                                meshNode.meshConfigurationFailedMessage = getFailedMessage(provisioningstate)
                                meshNode.connectionState = false
                                selectDevice(meshNode)
                            }
                        }
                    }
                }
            }
        )
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe()


        // Pairs each provisioned device found by scanning with the latest network list from device
        // metadata. It re-runs with the latest device whenever that list changes, so the same
        // network can be added and emitted again.
        Observable.combineLatest(
            getProvisionedDevices(),
            getMeshNetworksFromDeviceMetadata(),
            object : BiFunction<BLEMeshProvisionableDevice, List<BLEMeshNetwork>, Unit> {
                // Keeps only the metadata networks whose network id matches this device's proxy
                // advertisement, then records and emits each match.
                override fun apply(
                    provisionedDevices: BLEMeshProvisionableDevice,
                    meshNetworksFromDeviceMetadata: List<BLEMeshNetwork>
                ) {
                    Log.d(
                        this@BLEMeshDeviceOnboardingDataSourceImpl.getTAG(),
                        "MESH_NETWORK_AVAILABILITY: queryProvisionableDevice: inside  combineLatest provisionedDevices address = ${provisionedDevices.id}"
                    )
                    // Devices named "fixture" are skipped here
                    if (provisionedDevices.name?.lowercase(Locale.ROOT).equals("fixture")) {
                        return
                    }
                    // Devices without an id or a scan record are ignored, as the scan record is
                    // read with !! below. A device with a null name is not skipped above, since a
                    // null name never equals the string.
                    if (provisionedDevices.id != null && provisionedDevices.scanResult != null) {
                        // Reads the service data advertised under MeshManagerApi.MESH_PROXY_UUID;
                        // the source decides from it whether the device advertises a network
                        // identity and which network it belongs to.
                        val serviceData = MeshUtil.getServiceData(provisionedDevices.scanResult!!, MeshManagerApi.MESH_PROXY_UUID)
                        Log.d(
                            this@BLEMeshDeviceOnboardingDataSourceImpl.getTAG(),
                            "MESH_NETWORK_AVAILABILITY: queryProvisionableDevice: inside  provisionedDevices.scanResult, for device = ${provisionedDevices.id}"
                        )
                        // Only devices that advertise a network identity are matched; other
                        // advertisements leave the list and the subject untouched.
                        if (iSourceBLEMeshDeviceOnboarding.isAdvertisingWithNetworkIdentity(serviceData)) {
                            val findMeshNetwork: List<BLEMeshNetwork> =
                                meshNetworksFromDeviceMetadata.filter { bleMeshNetwork ->
                                    Log.d(
                                        this@BLEMeshDeviceOnboardingDataSourceImpl.getTAG(),
                                        "Scan Result and DeviceMetaData Value //  " +
                                                provisionedDevices.scanResult!!.device +
                                                "${bleMeshNetwork.meshNetwork?.meshUUID}"
                                    )
                                    // Runs once for each metadata network; apart from the log line
                                    // above, this check is all the filter does.
                                    iSourceBLEMeshDeviceOnboarding.networkIdMatches(bleMeshNetwork.meshNetwork, serviceData, provisionedDevices)
                                }
                            // Each match is both stored, which makes scanRunnable's next check do
                            // nothing and post no further check, and pushed to
                            // getAvailableMeshNetworks subscribers.
                            if (findMeshNetwork.isNotEmpty()) {
                                findMeshNetwork.forEach {
                                    meshNetworksListFromMetaData.add(it)
                                    availableMeshNetworksSubject.onNext(it)
                                }
                            }
                        }
                    }
                }
            }
        )
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe()
        // Track the mesh network load state and publish the mesh creation status
        getMeshNetwork()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(object : Observer<BLEMeshNetwork> {
                // The Disposable is not kept, so nothing here ever cancels this listener.
                override fun onSubscribe(d: Disposable) {}
                // A network counts as created when it loaded with a non-null meshNetwork or was
                // imported, whatever its meshNetwork; loadFailed gives createFailed, and every
                // other status publishes nothing.
                override fun onNext(blemeshNetwork: BLEMeshNetwork) {
                    if ((blemeshNetwork.meshNetwork != null && blemeshNetwork.meshNetworkStatus == MeshNetworkStatus.loaded) || blemeshNetwork.meshNetworkStatus == MeshNetworkStatus.imported) {
                        setMeshCreationStatus(MeshCreationStatus.created)
                    } else if (blemeshNetwork.meshNetworkStatus == MeshNetworkStatus.loadFailed) {
                        setMeshCreationStatus(MeshCreationStatus.createFailed)
                    }
                }

                // Errors are swallowed; after one, load results are no longer turned into creation
                // statuses.
                override fun onError(e: Throwable) {}
                override fun onComplete() {}

            })
    }

    /**
     * Check run 15 seconds after a provisioned scan starts. Worked from scanProvisionedDevices'
     * count of 3 with no match found: checks at 15, 30 and 45 seconds rescan and leave 2, 1 and 0,
     * and the check at 60 seconds stops scanning and emits the placeholder. If the list holds any
     * match, it does nothing.
     */
    val scanRunnable: Runnable = Runnable {
        Log.d(
            "MeshNetwork Listing",
            "meshNetworksListFromMetaData size${meshNetworksListFromMetaData?.size}"
        )
        if (meshNetworksListFromMetaData?.size == 0) {
            if (retryCount != 0) {
                retryCount--
                Log.d("MeshNetwork Listing", "RetryCount${retryCount}")
                // The running scan is stopped before a fresh one starts, and a new check is posted
                // for the fresh scan.
                stopScan()
                iSourceBLEMeshDeviceOnboarding.scanProvisionedDevices()
                waitForScanResult()
            } else {
                Log.d(
                    "MeshNetwork Listing",
                    "No Mesh Network Available  RetryCount${retryCount}"
                )
                stopScan()
                // The placeholder carries a null meshNetwork, the same value
                // clearAvailableMeshNetworks emits.
                availableMeshNetworksSubject.onNext(
                    BLEMeshNetwork(
                        null,
                        "",
                        ""
                    )
                )
            }
        }
    }

    /**
     * Shares the Handler with the provisioning watchdog, but removeCallbacks(scanRunnable) in
     * scanProvisionedDevices and resetState removes only this check.
     */
    private fun waitForScanResult() {
        waitHandler.postDelayed(
            scanRunnable,
            15000
        )
    }

    /**
     * Maps a request state and its matching failure state to one message, so a timeout during a
     * request and a failure reported by the source read the same. ProvisioningFailed has its own
     * text, and every other status falls through to else.
     */
    private fun getFailedMessage(provisioningStates: ProvisioningStates): String {
        return when (provisioningStates.provisioningState) {
            ProvisioningStatus.RequestCompositionData,
            ProvisioningStatus.RecievedComposionDataFailed -> {
                "Failed to get the Composition Data "
            }
            ProvisioningStatus.RequestDefaultTTL,
            ProvisioningStatus.RecievedDefaultTTLFailed -> {
                "Failed to get the Default TTL "
            }
            ProvisioningStatus.RequestConfigAppKeyAdd,
            ProvisioningStatus.RecievedConfigAppKeyAddFailed -> {
                "Failed to Add the Config app key "
            }
            ProvisioningStatus.RequestConfigNetworkTransmitSet,
            ProvisioningStatus.RecievedConfigNetworkTransmitSetFailed -> {
                "Failed to set the config network"
            }
            ProvisioningStatus.RequestConfigModelAppBind,
            ProvisioningStatus.RecievedConfigModelAppBindFailed -> {
                "Failed to bind the App Key"
            }
            ProvisioningStatus.ProvisioningFailed -> {
                "Provisioned Device might null/ ProvisioningFailed"
            }
            else -> {
                ""
            }
        }
    }

    override fun addProvisioner(
        meshProvisioner: BLEMeshProvisioner,
        bleMeshNetwork: BLEMeshNetwork
    ): Completable {
        return iSourceBLEMeshDeviceOnboarding.addProvisioner(meshProvisioner, bleMeshNetwork)
    }

    override fun removeProvisioner(
        meshProvisioner: BLEMeshProvisioner,
        bleMeshNetwork: BLEMeshNetwork
    ): Completable {
        return iSourceBLEMeshDeviceOnboarding.removeProvisioner(meshProvisioner, bleMeshNetwork)
    }

    override fun queryNodes(meshNetwork: BLEMeshNetwork): Observable<List<BLEMeshNode>> {
        return iSourceBLEMeshDeviceOnboarding.queryNodes(meshNetwork)
    }

    /**
     * Returns nothing; this class learns of results only through getMeshNetwork, which the init
     * listener maps to a creation status.
     */
    override fun createMeshNetwork(netWorkName: String) {
        iSourceBLEMeshDeviceOnboarding.createMeshNetwork(netWorkName)
    }

    /**
     * Stored in a BehaviorSubject, so later subscribers of getSelectedHubDsn get the latest hub at
     * once.
     */
    override fun setSelectedHub(dsn: String) {
        selectedHubDsnSubject.onNext(dsn)
    }

    override fun tearDownMeshNetwork(): Completable {
        return iSourceBLEMeshDeviceOnboarding.tearDownMeshNetwork()
    }

    override fun exportMeshNetwork(): Observable<String> {
        return iSourceBLEMeshDeviceOnboarding.exportMeshNetwork()
    }

    override fun addNode(node: BLEMeshNode, toMeshNetwork: BLEMeshNetwork): Observable<Boolean> {
        return iSourceBLEMeshDeviceOnboarding.addNode(node, toMeshNetwork)
    }

    override fun removeNode(
        node: BLEMeshNode,
        fromMeshNetwork: BLEMeshNetwork
    ): Observable<Boolean> {
        return iSourceBLEMeshDeviceOnboarding.removeNode(node, fromMeshNetwork)
    }

    override fun setScanConfiguration(config: ScanConfig): Completable {
        return iSourceBLEMeshDeviceOnboarding.setScanConfiguration(config)
    }

    /**
     * Clears a fired timeout first, so a provisionable_scanning state reported next starts a new
     * 20-second wait instead of failing at once; then starts the scan and subscribes discoveries
     * into the device list.
     */
    override fun scanProvisionableDevices() {
        clearWaitTimeout()
        iSourceBLEMeshDeviceOnboarding.scanProvisionableDevices()
        queryProvisionableDevice()
    }


    /**
     * Order matters: the pending check is removed so a restart leaves only one, the list is
     * cleared so the check sees only this scan's matches, and retryCount is set to 3 before the
     * scan and its 15-second check start.
     */
    override fun scanProvisionedDevices() {
        Log.d("Transformer/Fixture  OnBoarding","scanProvisionedDevices at 711")
        waitHandler.removeCallbacks(scanRunnable)
        meshNetworksListFromMetaData.clear()
        retryCount = 3
        iSourceBLEMeshDeviceOnboarding.scanProvisionedDevices()
        waitForScanResult()
        queryProvisionableDevice()
    }

    /**
     * Each call adds another subscription to the discovery stream, and none is disposed here;
     * distinctUntilChanged drops only back-to-back equal devices within one subscription.
     */
    override fun queryProvisionableDevice() {
        getNewDiscoveredPeripheral().distinctUntilChanged()
            .subscribe(object : Observer<BLEMeshProvisionableDevice> {
                override fun onSubscribe(d: Disposable) {
                }

                // Copies the current list, appends the device only when no entry has the same id,
                // and publishes the copy even when nothing was added. Two devices whose ids are
                // both null count as the same. Since the check reads the current list, a device
                // seen by several subscriptions is still added once.
                override fun onNext(bleMeshProvisionableDevice: BLEMeshProvisionableDevice) {
                    val updatedList = provisionableDevicePublisher.value?.toMutableList() ?: mutableListOf()
                    val deviceFound = updatedList.firstOrNull{it.id == bleMeshProvisionableDevice.id}
                    if(deviceFound == null)   updatedList.add(bleMeshProvisionableDevice)
                    provisionableDevicePublisher.onNext(updatedList)
                }

                // Discovery errors are swallowed, and this subscription then stops adding devices.
                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }

            })
    }

    /**
     * Clears a fired timeout so that the connection state reported next starts a fresh wait in the
     * CONNECTING branch.
     */
    override fun connectToDevice(device: BLEMeshProvisionableDevice) {
        clearWaitTimeout()
        iSourceBLEMeshDeviceOnboarding.connectToDevice(device)
    }

    /**
     * Same preparation for the Identifying wait.
     */
    override fun identifyNode(device: BLEMeshProvisionableDevice) {
        clearWaitTimeout()
        iSourceBLEMeshDeviceOnboarding.identifyNode(device)
    }

    /**
     * Same preparation for the Provisioning wait; a drop during it is handled by the disconnected
     * Provisioning branch instead.
     */
    override fun startProvisioning(unprovisionedNode: BLEMeshProvisionableDevice) {
        clearWaitTimeout()
        iSourceBLEMeshDeviceOnboarding.startProvisioning(unprovisionedNode)
    }

    override fun onBind() {
        iSourceBLEMeshDeviceOnboarding.onBind()
    }

    /**
     * May return null, passed straight through from the source.
     */
    override fun getMeshNetworkJson(): String? {
        return iSourceBLEMeshDeviceOnboarding.getMeshNetworkJson()
    }

    override fun loadMeshNetwork(meshNetwork: BLEMeshNetwork) {
        iSourceBLEMeshDeviceOnboarding.loadMeshNetwork(meshNetwork)
    }

    override fun setSelectedMeshNetwork(meshNetwork: BLEMeshNetwork) {
        selectedMeshNetworkSubject.onNext(meshNetwork)
    }

    /**
     * Each configuration step below clears the timeout flag before asking the source, so the
     * Request state it answers with is seen with the flag false and gets its own 20-second wait.
     * Only the reply for the app key bind is published to selected-device observers.
     */
    override fun getCompositionData() {
        clearWaitTimeout()
        iSourceBLEMeshDeviceOnboarding.getCompositionData()

    }

    override fun getDefaultTTL() {
        clearWaitTimeout()
        iSourceBLEMeshDeviceOnboarding.getDefaultTTL()

    }

    override fun getTransmitSet() {
        clearWaitTimeout()
        iSourceBLEMeshDeviceOnboarding.getTransmitSet()

    }

    override fun getConfigAppKeyAdd() {
        clearWaitTimeout()
        iSourceBLEMeshDeviceOnboarding.getConfigAppKeyAdd()

    }

    override fun bindAppKey() {
        clearWaitTimeout()
        iSourceBLEMeshDeviceOnboarding.bindAppKey()

    }

    /**
     * Stops the scan and removes any pending scan check before the source resets, so no rescan
     * starts afterwards; the provisioning timeout and retryCount are left as they are.
     */
    override fun resetState() {
        stopScan()
        waitHandler.removeCallbacks(scanRunnable)
        iSourceBLEMeshDeviceOnboarding.resetState()
    }

    override fun stopScan() {
        iSourceBLEMeshDeviceOnboarding.stopScan()
    }


    /**
     * The one place the selected device is published; the state machine re-emits its edited device
     * through here, and an outside call replaces which device the state machine edits.
     */
    override fun selectDevice(device: BLEMeshProvisionableDevice) {
        selectedDevicePublisher.onNext(device)
    }

    /**
     * Empties the local list before the source clears its own, so getAllDevices subscribers see an
     * empty list even if the source call throws.
     */
    override fun clearScanList(isCancelledFromOnBoarding: Boolean) {
        Log.d(getTAG(),"NEWDISCOVERY: clear scan list : passing empty list in provisionableDevicePublisher")
        provisionableDevicePublisher.onNext(emptyList())
        iSourceBLEMeshDeviceOnboarding.clearScanList(isCancelledFromOnBoarding)
    }

    /**
     * Pushes the placeholder, then clears the list, so the next scan check finds it empty.
     */
    override fun clearAvailableMeshNetworks() {
        availableMeshNetworksSubject.onNext(BLEMeshNetwork(null, "", ""))
        meshNetworksListFromMetaData.clear()
    }

    override fun getMeshBeacon(advertisementData: AylaBleAdvertisementData?): MeshBeacon? {
        return iSourceBLEMeshDeviceOnboarding.getMeshBeacon(advertisementData)
    }

    override fun stopUnprovisionedDevicesScan() {
        iSourceBLEMeshDeviceOnboarding.stopUnprovisionedDevicesScan()
    }

    override fun updateSelectedMeshNetwork(json: String) {
        iSourceBLEMeshDeviceOnboarding.updateSelectedMeshNetwork(json)
    }

    /**
     * Also called by the init listener on network load results.
     */
    override fun setMeshCreationStatus(status: MeshCreationStatus) {
        meshCreationStatusPublisher.onNext(status)
    }

    /**
     * Restores the shared counter used by both the provisioning watchdog and the scan retry loop.
     */
    override fun resetRetryCount() {
        retryCount = 3
    }

    /**
     * From here on the Observable setters ignore their argument: the matching getters keep
     * returning this class's own subjects or the source's streams.
     */
    override fun setAllDevices(value: Observable<List<BLEMeshProvisionableDevice>>) {
    }

    override fun setBearerConnectionState(value: Observable<ConnectionStateData>) {
    }

    /**
     * This overload takes a stream and does nothing; the one taking a single MeshCreationStatus is
     * the one that publishes.
     */
    override fun setMeshCreationStatus(value: Observable<MeshCreationStatus>) {
    }

    override fun setMeshNetwork(value: Observable<BLEMeshNetwork>) {
    }

    override fun setMeshNetworks(value: Observable<LinkedList<BLEMeshNetwork>>) {
    }

    override fun setNewDiscoveredPeripheral(value: Observable<BLEMeshProvisionableDevice>) {
    }

    override fun setProvisionedDevices(value: Observable<BLEMeshProvisionableDevice>) {
    }

    override fun setProvisionedMeshNode(value: Observable<BLEMeshNode>) {
    }

    override fun setProvisioners(value: Observable<List<BLEMeshProvisioner>>) {
    }

    override fun setProvisioningState(value: Observable<ProvisioningStates>) {
    }

    /**
     * Has no effect; selectDevice is the call that changes the selected device.
     */
    override fun setSelectedDevice(value: Observable<BLEMeshProvisionableDevice>) {
    }

    /**
     * Has no effect; setSelectedHub publishes the hub.
     */
    override fun setSelectedHubDsn(value: Observable<String>) {
    }

    /**
     * Has no effect; the overload taking one BLEMeshNetwork publishes it.
     */
    override fun setSelectedMeshNetwork(value: Observable<BLEMeshNetwork>) {
    }

    override fun setUnProvisionedMeshNode(value: Observable<UnprovisionedFixtureMeshNode>) {
    }
}
