/*
 * Runs BLE mesh onboarding for hubs and fixtures as a state machine built on the repository's
 * streams. The init block subscribes to the selected mesh network, device-rename events, the mesh
 * creation status, the scanned device list and the selected device. Each handler calls a
 * repository action whose result comes back through one of these streams. The selected hub DSN,
 * the selected device and the creation status all live in the repository. A non-empty DSN means
 * hub onboarding and an empty one means fixture onboarding. The usual order is create, created
 * (scan), connect, identify, provision, bind, connected (save metadata), then synced (report the
 * outcome).
 */
package com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.usecase

import android.util.Log

import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.localdevice.ble.AylaBleAdvertisementData
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.common.ConnectionStateData
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.common.OnboardingType
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.BLEMeshNetwork
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.BLEMeshNode
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.BLEMeshProvisionableDevice
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.BLEMeshProvisioner
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.ProvisioningStates
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.ProvisioningStatus
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.ScanConfig
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.models.UnprovisionedFixtureMeshNode
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.repository.BLEMeshDeviceOnboardingRepositoryInterface
import com.mitenia.usecaselib_android.features.hubs.usecase.HubsUseCaseInterface
import com.mitenia.usecaselib_android.features.onboarding.domain.usecase.OnBoardingDeviceUsecase
import com.mitenia.usecaselib_android.wrapper.Optional
import com.mitenia.uselib_android.features.blemeshdeviceonboardingmodule.common.MeshCreationStatus

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject

import java.util.LinkedList

import no.nordicsemi.android.mesh.MeshBeacon

/**
 * supportedHubOEMModels decides which renamed devices are taken as hubs. autoIdentify is only read
 * by the private autoConnectAndIdentify.
 */
class BLEMeshDeviceOnboardingUsecaseImpl(
    var bleMeshDeviceOnboardingRepositoryInterface: BLEMeshDeviceOnboardingRepositoryInterface,
    val onBoardingDeviceUsecase: OnBoardingDeviceUsecase,
    val hubsUsecase: HubsUseCaseInterface,
    val autoIdentify: Boolean,
    val supportedHubOEMModels: List<String>,
) : BLEMeshDeviceOnboardingUsecaseInterface {
    /**
     * distinctUntilChanged drops a list equal to the one just before it. The init subscription and
     * getAllFixtureDevices both build on this stream, so reassigning the var after construction
     * does not move the init subscription.
     */
    override var allDevices : Observable<List<BLEMeshProvisionableDevice>> = bleMeshDeviceOnboardingRepositoryInterface.getAllDevices().distinctUntilChanged()

    /**
     * Emits networks one at a time. getAvailableMeshNetworksList gathers them into a list keyed by
     * meshName.
     */
    override var availableMeshNetworks: Observable<BLEMeshNetwork> = bleMeshDeviceOnboardingRepositoryInterface.getAvailableMeshNetworks()

    /**
     * Gets true only when a renamed device's oemModel is in supportedHubOEMModels. As a
     * PublishSubject, it gives nothing to late subscribers.
     */
    var deviceNameUpdatedSubject: PublishSubject<Boolean> = PublishSubject.create<Boolean>()
    /**
     * Starts with an empty Optional, so subscribers get "no hub" at once until identifyHub pushes
     * a match.
     */
    val identifiedHubSubject: BehaviorSubject<Optional<BLEMeshProvisionableDevice>> = BehaviorSubject.createDefault<Optional<BLEMeshProvisionableDevice>>(Optional(null))
    val meshNetworkLoadedSubject: PublishSubject<Boolean> = PublishSubject.create<Boolean>()
    /**
     * The second value is null on success and holds the error on failure. Values come from the
     * synced fixture branch, addDeviceToHome and the saveMetadata error path.
     */
    val onboardingSuccessSubject: PublishSubject<Pair<OnboardingType, Throwable?>> = PublishSubject.create<Pair<OnboardingType, Throwable?>>()
    /**
     * Hub onboarding pairs the hub DSN with AYLA_DEVICE_ONBOARDING. Fixture onboarding pairs an
     * empty string with FIXTURE_ONBOARDING.
     */
    val onBoardedDeviceIdSubject: PublishSubject<Pair<String, OnboardingType>> = PublishSubject.create<Pair<String, OnboardingType>>()
    /**
     * Five subscriptions are made here, all on the io scheduler. Their Disposables are not stored,
     * so each one stays active until its source ends or errors. Their onError bodies are empty, so
     * an error ends that subscription with no report.
     */
    init {

        // Any selected network that carries an inner network restarts creation with status create.
        // For fixtures, the create handler then loads that network.
        getSelectedMeshNetwork()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(object : Observer<BLEMeshNetwork> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: BLEMeshNetwork) {
                    // setSelectedMeshNetwork sets status none before it stores the network, so
                    // this create comes after that none. A wrapper with a null inner network, as
                    // scanProvisionedDevices sets, causes no change here.
                    if (t.meshNetwork != null) setMeshCreationStatus(
                        MeshCreationStatus.create)
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {

                }
            })

        // A rename of a supported hub model makes that device the selected hub, by DSN, and moves
        // to create. The create handler then sees a non-empty DSN and builds a mesh named after
        // it.
        onBoardingDeviceUsecase.deviceNameUpdatedSubject.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(object : Observer<AylaDevice> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: AylaDevice) {
                    if(supportedHubOEMModels.contains(t.oemModel)){
                        deviceNameUpdatedSubject.onNext(true)
                        bleMeshDeviceOnboardingRepositoryInterface.setSelectedHub(t.dsn)
                        setMeshCreationStatus(MeshCreationStatus.create)
                    }
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }

            })


        // This is the central transition table. Each status triggers the work for the next step,
        // and that work sets the next status through setMeshCreationStatus.
        getMeshCreationStatus()
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<MeshCreationStatus> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: MeshCreationStatus) {
                    when (t) {
                        MeshCreationStatus.none -> {
                            Log.d("Transformer/ OnBoarding ", "MeshCreationStatus None")
                        }

                        MeshCreationStatus.create -> {
                            // take(1) reads the DSN during subscribe. If the source does not emit
                            // at once, the string stays empty and the fixture branch runs.
                            var selectHubDsn = ""
                            getSelectedHubDsn().take(1).subscribe {
                                selectHubDsn = it
                            }
                            if (selectHubDsn.isNotEmpty()) {
                                Log.d(
                                    "Transformer/ OnBoarding ",
                                    " MeshCreationStatus Creating Mesh Netwok"
                                )
                                // The mesh is named after the hub DSN. saveMetadata later uses
                                // that name as the DSN to store metadata against, and
                                // getAvailableMeshNetworksList matches it against hub ids.
                                createMeshNetwork(selectHubDsn)
                            } else {
                                Log.d(
                                    "Transformer/ OnBoarding ",
                                    "Loading Mesh Network for Fixture"
                                )
                                // Fixture path: the network is read by the same take(1) pattern.
                                // If nothing emits, or the inner network is null, nothing is
                                // loaded. The null inner case only logs.
                                var selectedMeshNetwork: BLEMeshNetwork? = null
                                getSelectedMeshNetwork().take(1).subscribe {
                                    selectedMeshNetwork = it
                                }
                                selectedMeshNetwork?.let { selectedNetwork ->
                                    if (selectedNetwork.meshNetwork != null) {
                                        loadMeshNetwork(selectedNetwork)
                                    } else {
                                        AylaLog.e(
                                            "Transformer/Fixture  OnBoarding",
                                            "BLEMeshOnboardingUsecase: mesh network is null"
                                        )
                                    }
                                }
                            }
                        }

                        // Clears earlier results, then selects a placeholder device whose state is
                        // none. No branch of the selected-device handler matches none, so no
                        // connect starts until the scan finds the target.
                        MeshCreationStatus.created -> {
                            Log.d("Transformer/ OnBoarding ", "MeshCreationStatus created")
                            clearScanList()
                            selectDevice(
                                BLEMeshProvisionableDevice(
                                    provisioningStates = ProvisioningStates(
                                        ProvisioningStatus.none,
                                        null,
                                        null
                                    )
                                )
                            )
                            scanProvisionableDevices()
                        }

                        // Moves straight back to create. This code sets no limit or delay on these
                        // repeats.
                        MeshCreationStatus.createFailed -> {
                            Log.d("Transformer/ OnBoarding ", "MeshCreationStatus createFailed")
                            setMeshCreationStatus(MeshCreationStatus.create)
                        }


                        // Only logs. The actual connect step is driven by the selected-device
                        // handler.
                        MeshCreationStatus.connect -> {
                            Log.d("Transformer/ OnBoarding ", "MeshCreationStatus Connecgt")
                        }

                        // Reached after the app key bind succeeds. saveMetadata moves on to synced
                        // only if the upload completes.
                        MeshCreationStatus.connected -> {
                            Log.d("Transformer/ OnBoarding ", "MeshCreationStatus Connected")
                            saveMetadata()
                        }

                        // The synced status itself does not say which flow is running, so the hub
                        // DSN decides: hub onboarding adds the device to the home, and fixture
                        // onboarding reports success at once and clears the available networks.
                        MeshCreationStatus.synced -> {
                            Log.d("Transformer/ OnBoarding ", "MeshCreationStatus Synced")
                            var selectHubDsn = ""
                            getSelectedHubDsn().take(1).subscribe {
                                selectHubDsn = it
                            }
                            if (selectHubDsn.isNotEmpty()) {
                                onBoardedDeviceIdSubject.onNext(
                                    Pair(
                                        selectHubDsn,
                                        OnboardingType.AYLA_DEVICE_ONBOARDING
                                    )
                                )
                                // The success event for the hub comes later, from addDeviceToHome,
                                // once the add call completes.
                                addDeviceToHome()
                            } else {
                                onBoardedDeviceIdSubject.onNext(
                                    Pair(
                                        "",
                                        OnboardingType.FIXTURE_ONBOARDING
                                    )
                                )
                                onboardingSuccessSubject.onNext(
                                    Pair(
                                        OnboardingType.FIXTURE_ONBOARDING,
                                        null
                                    )
                                )
                                clearAvailableMeshNetworks()
                            }
                        }
                    }
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }

            })

        // Only used in hub onboarding (DSN not empty). A scanned device is matched to the chosen
        // BLE device by address. The match is changed in place to Unprovisioned and disconnected,
        // and then selected. That makes the selected-device handler connect to it, and the scan
        // stops.
        allDevices.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(object :
            Observer<List<BLEMeshProvisionableDevice>> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(t: List<BLEMeshProvisionableDevice>) {
                var selectHubDsn = ""
                getSelectedHubDsn().take(1).subscribe {
                    selectHubDsn = it
                }
                if (selectHubDsn.isNotEmpty() && t.isNotEmpty()) {
                    t.filter { scannedDevice ->
                        scannedDevice.device?.address == onBoardingDeviceUsecase.selectedBLEMeshDeviceSubject.value?.value?.device?.address
                    }.firstOrNull()?.let {
                        Log.d("Transformer/ OnBoarding ", "Scanned Transformer found")
                        it.provisioningStates =
                            ProvisioningStates(ProvisioningStatus.Unprovisioned, null, null)
                        it.connectionState = false
                        selectDevice(it)
                        stopScan()
                    }
                }
            }

            override fun onError(e: Throwable) {
            }

            override fun onComplete() {

            }

        })



            // A device state machine: each selection runs one step for its connection state and
            // provisioning state. The repository's next emission drives the next step, for example
            // disconnected+Unprovisioned, connect, connected+Unprovisioned, identify, Identified,
            // provision. While isMeshConfigurationFailed is true the device is ignored; retry
            // clears that flag.
            getSelectedDevice().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(object:Observer<BLEMeshProvisionableDevice>{
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(it: BLEMeshProvisionableDevice) {
                    if (!it.isMeshConfigurationFailed) {
                        if (!it.connectionState && it.provisioningStates.provisioningState == ProvisioningStatus.Unprovisioned) {
                            AylaLog.e("Transformer/Fixture  OnBoarding ", "Calling Connect")
                            connectToDevice(it)
                        } else if (it.connectionState && it.provisioningStates.provisioningState == ProvisioningStatus.Unprovisioned) {

                            AylaLog.e("Transformer/Fixture  OnBoarding ", "Calling Identify")
                            // The retry count is reset before each identify, so every newly
                            // connected device starts with a fresh count.
                            bleMeshDeviceOnboardingRepositoryInterface.resetRetryCount()
                            identifyNode(it)
                        } else if (it.connectionState && it.provisioningStates.provisioningState == ProvisioningStatus.Identified) {
                            AylaLog.e("Transformer/Fixture  OnBoarding ", "Calling Provision")
                            // Goes to the repository directly. This class's own startProvisioning
                            // has an empty body.
                            bleMeshDeviceOnboardingRepositoryInterface.startProvisioning(it)
                        } else if (!it.connectionState && it.provisioningStates.provisioningState == ProvisioningStatus.Provisioned) {
                            AylaLog.e("Transformer/Fixture  OnBoarding ", "Calling OnBind")
                            bleMeshDeviceOnboardingRepositoryInterface.onBind()
                        } else if (it.connectionState && it.provisioningStates.provisioningState == ProvisioningStatus.RecievedConfigModelAppBind) {
                            // The app key bind was the last configuration step. State is reset
                            // before status connected starts saveMetadata.
                            bleMeshDeviceOnboardingRepositoryInterface.resetState()
                            AylaLog.e("Transformer/Fixture  OnBoarding ", "OnBind Complete")
                            setMeshCreationStatus(MeshCreationStatus.connected)
                        } else if (it.connectionState && it.provisioningStates.provisioningState == ProvisioningStatus.RecievedComposionDataFailed) {
                            AylaLog.e("Transformer/Fixture  OnBoarding ", "Composition Data Failed")
                            // Each failed configuration step below resets state and then sends the
                            // same step again: composition data, default TTL, network transmit,
                            // app key add, app bind.
                            bleMeshDeviceOnboardingRepositoryInterface.resetState()
                            bleMeshDeviceOnboardingRepositoryInterface.getCompositionData()
                        } else if (it.connectionState && it.provisioningStates.provisioningState == ProvisioningStatus.RecievedDefaultTTLFailed) {
                            AylaLog.e("Transformer/Fixture  OnBoarding ", "Default TTL Failed")
                            bleMeshDeviceOnboardingRepositoryInterface.resetState()
                            bleMeshDeviceOnboardingRepositoryInterface.getDefaultTTL()
                        } else if (it.connectionState && it.provisioningStates.provisioningState == ProvisioningStatus.RecievedConfigNetworkTransmitSetFailed) {
                            AylaLog.e("Transformer/Fixture  OnBoarding ", " Transmit Set Failed")
                            bleMeshDeviceOnboardingRepositoryInterface.resetState()
                            bleMeshDeviceOnboardingRepositoryInterface.getTransmitSet()
                        } else if (it.connectionState && it.provisioningStates.provisioningState == ProvisioningStatus.RecievedConfigAppKeyAddFailed) {
                            AylaLog.e("Transformer/Fixture  OnBoarding ", "Config App Key Add Failed")
                            bleMeshDeviceOnboardingRepositoryInterface.resetState()
                            bleMeshDeviceOnboardingRepositoryInterface.getConfigAppKeyAdd()
                        } else if (it.connectionState && it.provisioningStates.provisioningState == ProvisioningStatus.RecievedConfigModelAppBindFailed) {
                            AylaLog.e("Transformer/Fixture  OnBoarding ", "App Bind failed")
                            bleMeshDeviceOnboardingRepositoryInterface.resetState()
                            bleMeshDeviceOnboardingRepositoryInterface.bindAppKey()
                        } else if (!it.connectionState && it.provisioningStates.provisioningState == ProvisioningStatus.ProvisioningFailed) {
                            AylaLog.e("Transformer/Fixture  OnBoarding ", "Provisioning Failed")
                            // A provisioning failure, or a failed scan for provisionable devices,
                            // while disconnected reconnects. Onboarding restarts from the connect
                            // step.
                            connectToDevice(it)
                        } else if (!it.connectionState && it.provisioningStates.provisioningState == ProvisioningStatus.provisionable_scanning_failed) {
                            AylaLog.e("Transformer/Fixture  OnBoarding ", "Provisionable scanning Failed")
                            connectToDevice(it)
                        }
                    }
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }

            })
    }
    /**
     * These getters pass the repository streams through unchanged.
     */
    override fun getProvisioners(): Observable<List<BLEMeshProvisioner>> = bleMeshDeviceOnboardingRepositoryInterface.getProvisioners()

    override fun getMeshNetworks(): Observable<LinkedList<BLEMeshNetwork>> = bleMeshDeviceOnboardingRepositoryInterface.getMeshNetworks()

    override fun getSelectedMeshNetwork(): Observable<BLEMeshNetwork> = bleMeshDeviceOnboardingRepositoryInterface.getSelectedMeshNetwork()

    override fun getSelectedDevice(): Observable<BLEMeshProvisionableDevice> = bleMeshDeviceOnboardingRepositoryInterface.getSelectedDevice()

    /**
     * Same source as allDevices, but every call builds a new chain.
     */
    override fun getIdentifiedDevices(): Observable<List<BLEMeshProvisionableDevice>> {
        return bleMeshDeviceOnboardingRepositoryInterface.getAllDevices().distinctUntilChanged()
    }

    /**
     * Resetting state and then setting status created clears the scan list, selects the
     * placeholder and scans again.
     */
    override fun rescan() {
        bleMeshDeviceOnboardingRepositoryInterface.resetState()
        setMeshCreationStatus(MeshCreationStatus.created)
    }

    /**
     * blockingFirst blocks the caller until the selected device emits. Clearing the flag and
     * selecting again makes the handler rerun the step for the device's current state.
     */
    override fun retry() {
        bleMeshDeviceOnboardingRepositoryInterface.resetState()
        val selectedDeviceForRetrying = getSelectedDevice().blockingFirst()
        selectedDeviceForRetrying.isMeshConfigurationFailed = false
        selectDevice(selectedDeviceForRetrying)
    }

    /**
     * && binds tighter than ||, so the filter keeps (connected and Provisioned) or
     * isProvisionedDevice. A null id sorts as an empty string, so ids null, "b", "a" give null,
     * "a", "b".
     */
    override fun getProvisionedDevices(): Observable<List<BLEMeshProvisionableDevice>> {
        return bleMeshDeviceOnboardingRepositoryInterface.getAllDevices().distinctUntilChanged().map { devices ->
            devices
                .filter { it.connectionState && it.provisioningStates.provisioningState == ProvisioningStatus.Provisioned  || it.isProvisionedDevice }
                .sortedBy { it.id ?: "" }
        }
    }

    override fun getConnectionstate(): Observable<ConnectionStateData> = bleMeshDeviceOnboardingRepositoryInterface.getConnectionstate()

    override fun getMeshNetwork(): Observable<BLEMeshNetwork> = bleMeshDeviceOnboardingRepositoryInterface.getMeshNetwork()

    override fun getUnProvisionedMeshNode(): Observable<UnprovisionedFixtureMeshNode> = bleMeshDeviceOnboardingRepositoryInterface.getUnProvisionedMeshNode()

    override fun getProvisionedMeshNode(): Observable<BLEMeshNode> = bleMeshDeviceOnboardingRepositoryInterface.getProvisionedMeshNode()

    override fun getProvisioningState(): Observable<ProvisioningStates> = bleMeshDeviceOnboardingRepositoryInterface.getProvisioningState()

    /**
     * Returns the subject itself, so callers can also push values into it.
     */
    override fun isDeivceNameUpdateSuccess(): PublishSubject<Boolean> {
        return deviceNameUpdatedSubject
    }

    override fun getIdentifiedHub(): Observable<Optional<BLEMeshProvisionableDevice>> {
        return identifiedHubSubject
    }

    /**
     * The same stream as getConnectionstate. No separate hub connection is tracked here.
     */
    override fun getHubConnectionState(): Observable<ConnectionStateData> {
        return getConnectionstate()
    }

    override fun getMeshCreationStatus(): Observable<MeshCreationStatus> {
        return bleMeshDeviceOnboardingRepositoryInterface.getMeshCreationStatus()
    }

    /**
     * Drops devices whose lowercase name starts with "tr". For example, "TR-01" is dropped, while
     * "Lamp" and a device with a null name are kept.
     */
    override fun getAllFixtureDevices(): Observable<List<BLEMeshProvisionableDevice>> {
        return allDevices.distinctUntilChanged().map { devices ->
            devices
                .filter { !(it.device?.name?.lowercase()?.startsWith("tr") == true)}
        }
    }

    override fun getMeshNetworkLoaded(): Observable<Boolean> {
        return meshNetworkLoadedSubject
    }

    override fun getOnboardingSuccess(): Observable<Pair<OnboardingType, Throwable?>> {
        return onboardingSuccessSubject
    }

    override fun getOnboardedDeviceId(): Observable<Pair<String, OnboardingType>> {
        return onBoardedDeviceIdSubject
    }

    /**
     * scan keeps one entry per meshName, and a newer network replaces the old one and moves to the
     * end. For A, B, then A2 with the same name as A, the lists are [A], [B,A2] after [A,B].
     * skip(1) drops the empty seed. combineLatest emits only after both sources have emitted. With
     * online hub ids {B}, the result is [B].
     */
    override fun getAvailableMeshNetworksList(): Observable<List<BLEMeshNetwork>> {
        val meshNetworkListObservable = availableMeshNetworks
            .filter { it.meshNetwork != null }
            .scan(emptyList<BLEMeshNetwork>()) { list, newNetwork ->
                list.filterNot { it.meshName == newNetwork.meshName } + newNetwork
            }
            .skip(1)
        // Fetch the list of connected hub IDs
        return Observable.combineLatest(
            hubsUsecase.hubsWithState.distinctUntilChanged(),
            meshNetworkListObservable.distinctUntilChanged()
        ) { hubsWithState, meshList ->
            val connectedHubIds = hubsWithState
                .filter {
                    // The status is compared as a string with the Online value, so any other
                    // status leaves that hub out.
                    it.hub.connectionStatus == AylaDevice.ConnectionStatus.Online.stringValue
                }
                .map { it.hub.id }
                .toSet()          // Fast membership test

            // keep only those meshLists whose meshName is one of your online‐hub IDs
            meshList.filter { mesh ->
                mesh.meshName in connectedHubIds
            }
        }


    }

    /**
     * An empty string here is what the whole class treats as fixture onboarding.
     */
    override fun getSelectedHubDsn(): Observable<String> {
        return bleMeshDeviceOnboardingRepositoryInterface.getSelectedHubDsn()
    }

    override fun clearAvailableMeshNetworks() {
        bleMeshDeviceOnboardingRepositoryInterface.clearAvailableMeshNetworks()
    }

    /**
     * On success the hub DSN is cleared, so later status handling takes the fixture path. On error
     * the failure is reported and the DSN stays set.
     */
    override fun addDeviceToHome() {
        onBoardingDeviceUsecase.addDeviceToHome()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(object : CompletableObserver {

                override fun onSubscribe(d: Disposable) {

                }

                override fun onComplete() {
                    onboardingSuccessSubject.onNext(Pair(OnboardingType.AYLA_DEVICE_ONBOARDING, null))
                    bleMeshDeviceOnboardingRepositoryInterface.setSelectedHub("")
                }

                override fun onError(e: Throwable) {
                    onboardingSuccessSubject.onNext(Pair(OnboardingType.AYLA_DEVICE_ONBOARDING, e))

                }

            })
    }

    /**
     * Clears the hub DSN before the removal runs, whatever its result.
     */
    override fun removeAylaDevice(): Observable<Boolean> {
        bleMeshDeviceOnboardingRepositoryInterface.setSelectedHub("")
        return onBoardingDeviceUsecase.removeDevice()
    }


    private fun autoConnectAndIdentify() {
        if (autoIdentify) {
            bleMeshDeviceOnboardingRepositoryInterface.getAllDevices().distinctUntilChanged().subscribe(
                object : Observer<List<BLEMeshProvisionableDevice>> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(peripherals: List<BLEMeshProvisionableDevice>) {
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }
                }
            )
        }
    }

    override fun addProvisioner(
        meshProvisioner: BLEMeshProvisioner,
        bleMeshNetwork: BLEMeshNetwork
    ): Completable {
        return bleMeshDeviceOnboardingRepositoryInterface.addProvisioner(meshProvisioner, bleMeshNetwork)
    }

    override fun removeProvisioner(
        meshProvisioner: BLEMeshProvisioner,
        bleMeshNetwork: BLEMeshNetwork
    ): Completable {
        return bleMeshDeviceOnboardingRepositoryInterface.removeProvisioner(meshProvisioner, bleMeshNetwork)
    }

    override fun queryNodes(meshNetwork: BLEMeshNetwork): Observable<List<BLEMeshNode>> {
        return bleMeshDeviceOnboardingRepositoryInterface.queryNodes(meshNetwork)
    }

    /**
     * When called from the create status, the name is the selected hub DSN.
     */
    override fun createMeshNetwork(netWorkName: String) {
        bleMeshDeviceOnboardingRepositoryInterface.createMeshNetwork(netWorkName)
    }

    override fun tearDownMeshNetwork(): Completable {
        return bleMeshDeviceOnboardingRepositoryInterface.tearDownMeshNetwork()
    }

    override fun exportMeshNetwork(): Observable<String> {
        return bleMeshDeviceOnboardingRepositoryInterface.exportMeshNetwork()
    }

    override fun addNode(node: BLEMeshNode, toMeshNetwork: BLEMeshNetwork): Observable<Boolean> {
        return bleMeshDeviceOnboardingRepositoryInterface.addNode(node, toMeshNetwork)
    }

    /**
     * The selected-device subscription in init reacts to what getSelectedDevice then emits.
     */
    override fun selectDevice(device: BLEMeshProvisionableDevice) {
        return bleMeshDeviceOnboardingRepositoryInterface.selectDevice(device)
    }

    override fun removeNode(node: BLEMeshNode, fromMeshNetwork: BLEMeshNetwork): Observable<Boolean> {
        return bleMeshDeviceOnboardingRepositoryInterface.removeNode(node, fromMeshNetwork)
    }

    override fun setScanConfiguration(config: ScanConfig): Completable {
        return bleMeshDeviceOnboardingRepositoryInterface.setScanConfiguration(config)
    }

    override fun scanProvisionableDevices() {
        bleMeshDeviceOnboardingRepositoryInterface.scanProvisionableDevices()
    }

    /**
     * Selecting an empty network wrapper first resets state and sets status none. The init network
     * subscriber ignores it because its inner network is null.
     */
    override fun scanProvisionedDevices() {
        setSelectedMeshNetwork(BLEMeshNetwork(null))
        bleMeshDeviceOnboardingRepositoryInterface.scanProvisionedDevices()
    }

    override fun connectToDevice(device: BLEMeshProvisionableDevice) {
        bleMeshDeviceOnboardingRepositoryInterface.connectToDevice(device)
    }

    override fun identifyNode(device: BLEMeshProvisionableDevice) {
        bleMeshDeviceOnboardingRepositoryInterface.identifyNode(device)
    }

    override fun startProvisioning(device: BLEMeshProvisionableDevice) {
        // Intentionally empty
    }

    /**
     * Forwards only when both the device and its inner BLE device are non-null. It goes to
     * startProvisioning, whose body is empty here. Provisioning of an Identified device starts
     * from the selected-device handler.
     */
    override fun startHubProvisioning(provisionableDevice: BLEMeshProvisionableDevice?) {
        provisionableDevice?.let { unprovisionedDevice ->
            unprovisionedDevice.device?.let {
                startProvisioning(unprovisionedDevice)

            }
        }
    }



    override fun getMeshNetworkJson(): String? {
        return bleMeshDeviceOnboardingRepositoryInterface.getMeshNetworkJson()
    }

    override fun clearScanList(isCancelledFromOnBoarding: Boolean) {
        bleMeshDeviceOnboardingRepositoryInterface.clearScanList(isCancelledFromOnBoarding)
    }

    override fun getMeshBeacon(advertisementData: AylaBleAdvertisementData): MeshBeacon? {
        return bleMeshDeviceOnboardingRepositoryInterface.getMeshBeacon(advertisementData)
    }

    override fun loadMeshNetwork(meshNetwork: BLEMeshNetwork) {
        bleMeshDeviceOnboardingRepositoryInterface.loadMeshNetwork(meshNetwork)
    }


    /**
     * Order matters: state is reset and status set to none before the network is stored. The
     * network subscriber's create therefore comes last. nodesSize logs as null when there is no
     * inner network.
     */
    override fun setSelectedMeshNetwork(meshNetwork: BLEMeshNetwork) {
        val nodesSize = meshNetwork.meshNetwork?.nodes?.size
        AylaLog.e("Transformer/Fixture  OnBoarding","BLEMeshDeviceOnboardingUsecase: Loading mesh network with nodes => $nodesSize")
        bleMeshDeviceOnboardingRepositoryInterface.resetState()
        setMeshCreationStatus(MeshCreationStatus.none)
        bleMeshDeviceOnboardingRepositoryInterface.setSelectedMeshNetwork(meshNetwork)
    }

    override fun stopScan() {
        bleMeshDeviceOnboardingRepositoryInterface.stopScan()
    }

    override fun stopUnprovisionedDevicesScan() {
        bleMeshDeviceOnboardingRepositoryInterface.stopUnprovisionedDevicesScan()
    }


    override fun updateSelectedMeshNetwork(json: String) {
        return bleMeshDeviceOnboardingRepositoryInterface.updateSelectedMeshNetwork(json)
    }

    /**
     * Every status change in this class goes through here, and the init status handler reacts to
     * it.
     */
    override fun setMeshCreationStatus(status: MeshCreationStatus) {
        return bleMeshDeviceOnboardingRepositoryInterface.setMeshCreationStatus(status)
    }

    /**
     * The mesh name doubles as the device DSN for the "meshNetwork" metadata entry. If the JSON or
     * the name is null, nothing is sent and the status stays connected.
     */
    override fun saveMetadata() {
        val json = getMeshNetworkJson()
        AylaLog.e("Transformer/ Onboarding" , "Saving Meta Data " )
        var networkName : String? = null
        // No take(1) here, so this subscription stays open. Later emissions only overwrite the
        // local value after the check below has already run.
        getMeshNetwork().subscribe {
            networkName = it.meshNetwork?.meshName
        }
        val deviceDsn = networkName
        if (deviceDsn != null && json != null && networkName != null) {
            onBoardingDeviceUsecase.setDeviceMetaData(
                "meshNetwork",
                deviceDsn, json
            ).observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {
                    }

                    // The selected network is updated with the saved JSON before synced starts the
                    // final reporting.
                    override fun onComplete() {
                        updateSelectedMeshNetwork(json)
                        setMeshCreationStatus(MeshCreationStatus.synced)
                    }

                    // On failure the error is logged and reported to onboardingSuccess
                    // subscribers. The status stays connected, so nothing retries the save from here.
                    override fun onError(e: Throwable) {
                        AylaLog.e("Transformer/Fixture  OnBoarding" , "USECASE: saveMetadata error =" + e.message)
                        var selectHubDsn = ""
                        getSelectedHubDsn().take(1).subscribe {
                            selectHubDsn = it
                        }
                        // The type follows the same DSN rule as the synced handler.
                        val onboardingType = if (selectHubDsn.isNotEmpty()) OnboardingType.AYLA_DEVICE_ONBOARDING else OnboardingType.FIXTURE_ONBOARDING
                        onboardingSuccessSubject.onNext(Pair(onboardingType, e))
                    }

                })
        }
    }

    /**
     * Each subscription starts its own watch of the device list. It completes once a device with
     * the chosen BLE address appears. It then publishes that device to identifiedHubSubject, stops
     * the scan and disposes the watch. With no match it never completes, and it never errors.
     */
    override fun identifyHub(): Completable {
        return Completable.create { emitter ->
            getIdentifiedDevices()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(object : Observer<List<BLEMeshProvisionableDevice>> {
                    private var disposable: Disposable? = null
                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                    }

                    override fun onNext(t: List<BLEMeshProvisionableDevice>) {
                        if (t.isNotEmpty()) {
                            t.filter { scannedDevice ->
                                scannedDevice.device?.address == onBoardingDeviceUsecase.selectedBLEMeshDeviceSubject.value?.value?.device?.address

                            }.firstOrNull()?.let {
                                Log.d("Transformer/ OnBoarding ", "Scanned Transformer found")
                                identifiedHubSubject.onNext(Optional(it))
                                stopScan()
                                emitter.onComplete()
                                disposable?.dispose()
                            }

                        }
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }
                })
        }

    }

    /**
     * This setter and the ones after it have empty bodies. Values passed in are not stored, and
     * the getters above keep returning their own streams.
     */
    override fun setIdentifiedDevices(value: Observable<List<BLEMeshProvisionableDevice>>) {

    }

    override fun setProvisionedDevices(value: Observable<List<BLEMeshProvisionableDevice>>) {

    }

    override fun setAvailableMeshNetworksList(value: Observable<List<BLEMeshNetwork>>) {

    }

    override fun setMeshNetworks(value: Observable<LinkedList<BLEMeshNetwork>>) {

    }

    override fun setProvisioners(value: Observable<List<BLEMeshProvisioner>>) {

    }

    override fun setIdentifiedHub(value: Observable<Optional<BLEMeshProvisionableDevice>>) {

    }

    override fun setHubConnectionState(value: Observable<ConnectionStateData>) {

    }

    override fun setConnectionstate(value: Observable<ConnectionStateData>) {

    }

    override fun setProvisioningState(value: Observable<ProvisioningStates>) {

    }

    override fun setProvisionedMeshNode(value: Observable<BLEMeshNode>) {

    }

    override fun setUnProvisionedMeshNode(value: Observable<UnprovisionedFixtureMeshNode>) {

    }

    override fun setMeshNetwork(value: Observable<BLEMeshNetwork>) {

    }

    override fun setMeshCreationStatus(value: Observable<MeshCreationStatus>) {

    }

    override fun setSelectedDevice(value: Observable<BLEMeshProvisionableDevice>) {

    }

    override fun setMeshNetworkLoaded(value: Observable<Boolean>) {

    }

    override fun setOnboardingSuccess(value: Observable<Pair<OnboardingType, Throwable?>>) {

    }

    override fun setOnboardedDeviceId(value: Observable<Pair<String, OnboardingType>>) {

    }

    override fun setSelectedMeshNetwork(value: Observable<BLEMeshNetwork>) {

    }

    override fun setSelectedHubDsn(value: Observable<String>) {

    }
}
