/*
 * Passes mesh onboarding work on to the data source given at construction: provisioners, networks,
 * scanning, connecting, provisioning and node configuration. Most getters return the data source's
 * Observable or Completable unchanged. The list of discovered devices is the exception. It lives
 * in a local BehaviorSubject, and queryProvisionableDevice fills it from the data source's
 * getAllDevices stream. Both scan methods start the data source's scan and then call
 * queryProvisionableDevice, so getAllDevices subscribers only see lists once a scan has begun.
 */
package com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.repository

import com.mitenia.aylasdk.localdevice.ble.AylaBleAdvertisementData
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.common.ConnectionStateData
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.datasource.BLEMeshDeviceOnboardingDataSourceInterface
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
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.LinkedList
import no.nordicsemi.android.mesh.MeshBeacon

/**
 * The data source is a public var. Reassigning it redirects every later forwarded call, but any
 * subscription already made by queryProvisionableDevice stays on the old source's device stream.
 */
class BLEMeshDeviceOnboardingRepositoryImpl(var bleMeshDeviceOnboardingDataSourceInterface: BLEMeshDeviceOnboardingDataSourceInterface) : BLEMeshDeviceOnboardingRepositoryInterface {

    /**
     * Starts with an empty list and replays its latest value to each new subscriber. A screen that
     * subscribes through getAllDevices before any scan therefore gets an empty list at once.
     * Because the field is a public val, code outside this class can also push lists into it.
     */
    val discoveredPeripheralsSubject: BehaviorSubject<List<BLEMeshProvisionableDevice>> = BehaviorSubject.createDefault(
        emptyList()
    )
    /**
     * Like most getters here, this returns the data source's stream with no caching or
     * transformation. Whether a late subscriber receives a current value depends on that stream.
     */
    override fun getProvisioners(): Observable<List<BLEMeshProvisioner>> {
      return  bleMeshDeviceOnboardingDataSourceInterface.getProvisioners()

    }

    override fun getMeshNetworks(): Observable<LinkedList<BLEMeshNetwork>> {
        return bleMeshDeviceOnboardingDataSourceInterface.getMeshNetworks()
    }

    override fun getSelectedMeshNetwork(): Observable<BLEMeshNetwork> {
        return bleMeshDeviceOnboardingDataSourceInterface.getSelectedMeshNetwork()
    }

    override fun getConnectionstate(): Observable<ConnectionStateData> {
        return bleMeshDeviceOnboardingDataSourceInterface.getBearerConnectionState()
    }

    override fun getMeshNetwork(): Observable<BLEMeshNetwork> {
        return bleMeshDeviceOnboardingDataSourceInterface.getMeshNetwork()
    }

    override fun getUnProvisionedMeshNode(): Observable<UnprovisionedFixtureMeshNode> {
        return bleMeshDeviceOnboardingDataSourceInterface.getUnProvisionedMeshNode()
    }

    override fun getProvisionedMeshNode(): Observable<BLEMeshNode> {
        return bleMeshDeviceOnboardingDataSourceInterface.getProvisionedMeshNode()
    }

    override fun getProvisioningState(): Observable<ProvisioningStates> {
        return bleMeshDeviceOnboardingDataSourceInterface.getProvisioningState()
    }

    /**
     * Unlike the other getters, this returns the local subject rather than the data source's
     * getAllDevices stream. Lists reach the subject only after queryProvisionableDevice has
     * subscribed, which the two scan methods do.
     */
    override fun getAllDevices(): Observable<List<BLEMeshProvisionableDevice>> {
        return discoveredPeripheralsSubject
    }

    override fun getAvailableMeshNetworks(): Observable<BLEMeshNetwork> {
        return bleMeshDeviceOnboardingDataSourceInterface.getAvailableMeshNetworks()
    }

    override fun getSelectedDevice(): Observable<BLEMeshProvisionableDevice> {
        return bleMeshDeviceOnboardingDataSourceInterface.getSelectedDevice()

    }

    override fun getMeshCreationStatus(): Observable<MeshCreationStatus> {
        return bleMeshDeviceOnboardingDataSourceInterface.getMeshCreationStatus()

    }

    override fun getSelectedHubDsn(): Observable<String> {
        return bleMeshDeviceOnboardingDataSourceInterface.getSelectedHubDsn()

    }

    override fun addProvisioner(
        meshProvisioner: BLEMeshProvisioner,
        bleMeshNetwork: BLEMeshNetwork
    ): Completable {
        return bleMeshDeviceOnboardingDataSourceInterface.addProvisioner(meshProvisioner,bleMeshNetwork)
    }

    override fun removeProvisioner(
        meshProvisioner: BLEMeshProvisioner,
        bleMeshNetwork: BLEMeshNetwork
    ): Completable {
        return bleMeshDeviceOnboardingDataSourceInterface.removeProvisioner(meshProvisioner,bleMeshNetwork)

    }

    override fun queryNodes(meshNetwork: BLEMeshNetwork): Observable<List<BLEMeshNode>> {
        return bleMeshDeviceOnboardingDataSourceInterface.queryNodes(meshNetwork)

    }

    /**
     * Returns Unit, so no result or error reaches the caller through this call.
     */
    override fun createMeshNetwork(netWorkName: String) {
        bleMeshDeviceOnboardingDataSourceInterface.createMeshNetwork(netWorkName)
    }

    override fun tearDownMeshNetwork(): Completable {
        return bleMeshDeviceOnboardingDataSourceInterface.tearDownMeshNetwork()
    }

    override fun exportMeshNetwork(): Observable<String> {
        return bleMeshDeviceOnboardingDataSourceInterface.exportMeshNetwork()
    }

    override fun addNode(
        node: BLEMeshNode,
        toMeshNetwork: BLEMeshNetwork
    ): Observable<Boolean> {
        return bleMeshDeviceOnboardingDataSourceInterface.addNode(node,toMeshNetwork)
    }

    override fun removeNode(
        node: BLEMeshNode,
        fromMeshNetwork: BLEMeshNetwork
    ): Observable<Boolean> {
        return bleMeshDeviceOnboardingDataSourceInterface.removeNode(node,fromMeshNetwork)
    }

    override fun setScanConfiguration(config: ScanConfig): Completable {
       return bleMeshDeviceOnboardingDataSourceInterface.setScanConfiguration(config)
    }

    /**
     * Starts the data source's scan first, then connects its device stream to
     * discoveredPeripheralsSubject so results appear through getAllDevices.
     */
    override fun scanProvisionableDevices() {
       bleMeshDeviceOnboardingDataSourceInterface.scanProvisionableDevices()
        queryProvisionableDevice()
    }

    /**
     * Also calls queryProvisionableDevice. Whatever the data source's getAllDevices emits after
     * this scan starts lands in the same subject that getAllDevices exposes.
     */
    override fun scanProvisionedDevices() {
       bleMeshDeviceOnboardingDataSourceInterface.scanProvisionedDevices()
        queryProvisionableDevice()

    }

    override fun connectToDevice(device: BLEMeshProvisionableDevice) {
        bleMeshDeviceOnboardingDataSourceInterface.connectToDevice(device)

    }

    override fun identifyNode(device: BLEMeshProvisionableDevice) {
        bleMeshDeviceOnboardingDataSourceInterface.identifyNode(device)

    }

    override fun startProvisioning(unprovisionedNode: BLEMeshProvisionableDevice) {
        bleMeshDeviceOnboardingDataSourceInterface.startProvisioning(unprovisionedNode)

    }

    override fun onBind() {
         bleMeshDeviceOnboardingDataSourceInterface.onBind()
    }

    override fun getMeshNetworkJson(): String? {
        return  bleMeshDeviceOnboardingDataSourceInterface.getMeshNetworkJson()

    }

    override fun loadMeshNetwork(meshNetwork: BLEMeshNetwork) {
       bleMeshDeviceOnboardingDataSourceInterface.loadMeshNetwork(meshNetwork)
    }

    override fun setSelectedMeshNetwork(meshNetwork: BLEMeshNetwork){
        bleMeshDeviceOnboardingDataSourceInterface.setSelectedMeshNetwork(meshNetwork)
    }

    override fun getCompositionData() {
       bleMeshDeviceOnboardingDataSourceInterface.getCompositionData()
    }

    override fun getDefaultTTL() {
        bleMeshDeviceOnboardingDataSourceInterface.getDefaultTTL()
    }

    override fun getTransmitSet() {
        bleMeshDeviceOnboardingDataSourceInterface.getTransmitSet()

    }

    override fun getConfigAppKeyAdd() {
        bleMeshDeviceOnboardingDataSourceInterface.getConfigAppKeyAdd()
    }

    override fun bindAppKey() {
        bleMeshDeviceOnboardingDataSourceInterface.bindAppKey()

    }

    override fun resetState() {
        bleMeshDeviceOnboardingDataSourceInterface.resetState()
    }

    override fun resetRetryCount() {
        bleMeshDeviceOnboardingDataSourceInterface.resetRetryCount()

    }

    override fun stopScan() {
        bleMeshDeviceOnboardingDataSourceInterface.stopScan()

    }

    /**
     * Each call makes its own subscription to the data source's device stream and forwards every
     * list it emits. The Disposable passed to onSubscribe is not stored, so the subscription lasts
     * until that stream errors or completes.
     */
    override fun queryProvisionableDevice() {
      bleMeshDeviceOnboardingDataSourceInterface.getAllDevices()
          .distinctUntilChanged()
            .subscribe(object: Observer<List<BLEMeshProvisionableDevice>>{
                override fun onSubscribe(d: Disposable) {

                }

                // Replaces the subject's whole value with the new list; nothing is merged with
                // earlier lists.
                override fun onNext(provisionableDevices: List<BLEMeshProvisionableDevice>) {
                    discoveredPeripheralsSubject.onNext(provisionableDevices)
                   }
                // An error ends this subscription without being passed to the subject. The subject
                // keeps its last list, and getAllDevices subscribers receive no error.
                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })

    }

    override fun selectDevice(device: BLEMeshProvisionableDevice) {
        bleMeshDeviceOnboardingDataSourceInterface.selectDevice(device)

    }

    /**
     * When callers leave out the flag, the interface's default of false applies, because an
     * override takes its default value from the interface.
     */
    override fun clearScanList(isCancelledFromOnBoarding: Boolean) {
        bleMeshDeviceOnboardingDataSourceInterface.clearScanList(isCancelledFromOnBoarding)
    }

    override fun clearAvailableMeshNetworks() {
        bleMeshDeviceOnboardingDataSourceInterface.clearAvailableMeshNetworks()
    }

    /**
     * advertisementData may be null and is passed on unchanged. The returned MeshBeacon is null
     * when the advertisement carries no mesh beacon.
     */
    override fun getMeshBeacon(advertisementData: AylaBleAdvertisementData?): MeshBeacon? {
        return bleMeshDeviceOnboardingDataSourceInterface.getMeshBeacon(advertisementData)
    }

    override fun stopUnprovisionedDevicesScan() {
        bleMeshDeviceOnboardingDataSourceInterface.stopUnprovisionedDevicesScan()
    }

    /**
     * Hands the JSON string on without parsing or checking it here.
     */
    override fun updateSelectedMeshNetwork(json: String) {
        bleMeshDeviceOnboardingDataSourceInterface.updateSelectedMeshNetwork(json)
    }

    override fun setMeshCreationStatus(status: MeshCreationStatus) {
        bleMeshDeviceOnboardingDataSourceInterface.setMeshCreationStatus(status)
    }

    /**
     * The dsn is passed on as is. Reading it back goes through getSelectedHubDsn, which also reads
     * from the data source rather than from state held here.
     */
    override fun setSelectedHub(dsn: String) {
         bleMeshDeviceOnboardingDataSourceInterface.setSelectedHub(dsn)
    }
    override fun setProvisioners(value: Observable<List<BLEMeshProvisioner>>) {
    }

    override fun setMeshNetworks(value: Observable<LinkedList<BLEMeshNetwork>>) {
    }

    override fun setSelectedMeshNetwork(value: Observable<BLEMeshNetwork>) {
    }

    override fun setConnectionstate(value: Observable<ConnectionStateData>) {
    }

    override fun setMeshNetwork(value: Observable<BLEMeshNetwork>) {
    }

    override fun setUnProvisionedMeshNode(value: Observable<UnprovisionedFixtureMeshNode>) {
    }

    override fun setProvisionedMeshNode(value: Observable<BLEMeshNode>) {
    }

    override fun setProvisioningState(value: Observable<ProvisioningStates>) {
    }

    override fun setAllDevices(value: Observable<List<BLEMeshProvisionableDevice>>) {
    }

    override fun setAvailableMeshNetworks(value: Observable<BLEMeshNetwork>) {
    }

    override fun setSelectedDevice(value: Observable<BLEMeshProvisionableDevice>) {
    }

    override fun setMeshCreationStatus(value: Observable<MeshCreationStatus>) {
    }

    override fun setSelectedHubDsn(value: Observable<String>) {
    }

}
