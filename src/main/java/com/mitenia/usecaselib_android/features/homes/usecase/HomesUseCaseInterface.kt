/*
 * Declares the homes use case as Rx streams and commands. Most state comes as a getter returning
 * an Observable, paired with a setter that takes a whole Observable, so a setter swaps the stream
 * itself rather than pushing one value. Three property forms rename their JVM getters so they can
 * sit beside getCurrentHome, getCurrentHomePublisher and getHomesWithState. Commands that have an
 * end return Completable. Form capture calls return a FormValidationResult at once, while
 * validateHomeName returns it as a stream.
 */
package com.mitenia.usecaselib_android.features.homes.usecase

import androidx.datastore.preferences.protobuf.Empty
import com.mitenia.usecaselib_android.features.common.FormValidationResult
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceSort
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.homes.datasource.HomesData
import com.mitenia.usecaselib_android.features.homes.model.Home
import com.mitenia.usecaselib_android.features.homes.model.HomeWithState
import com.mitenia.usecaselib_android.features.lights.domain.models.LightWithState
import com.mitenia.usecaselib_android.wrapper.Optional
import com.mitenia.usecaselib_android.wrapper.subsystems.SupportedSubsystemType
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

/**
 * The user's homes: the list, the current (selected) home, home creation and the devices and
 * groups a home holds.
 */
interface HomesUseCaseInterface {
    /**
     * A var of Observable type: assigning a new Observable does not reach subscribers of the old
     * one.
     */
    var launchScreen: Observable<LaunchHomeScreen>

    fun getConnectedHomeId(): Observable<String>
    fun setConnectedHomeId(value: Observable<String>)
    fun getName(): Observable<String>
    fun isHomeReady(): Observable<Boolean>
    fun setHomeReady(value: Observable<Boolean>)
    fun getConnectionStatus(): Observable<Boolean>
    fun setConnectionStatus(value: Observable<Boolean>)
    fun getOfflineDeviceStatus(): Observable<String>
    fun setOfflineDeviceStatus(value: Observable<String>)
    fun getLowBatteryDeviceStatus(): Observable<String>
    fun setLowBatteryDeviceStatus(value: Observable<String>)
    fun getSendLogs(): Observable<Boolean>
    fun setSendLogs(value: Observable<Boolean>)
    fun isHomeFeatureAvailable(): Observable<Boolean>
    fun setHomeFeatureAvailable(isHomeFeatureAvailable: Observable<Boolean>)

    fun getGroupsWithState(): Observable<List<HomeWithState>>
    fun getSelectedHome(): Observable<HomeWithState>
    fun setSelectedHome(value: Observable<HomeWithState>)
    fun getSelectedHomeId(): Observable<String>
    fun setSelectedHomeId(value: Observable<String>)
    fun getHomesWithState(): Observable<List<HomeWithState>>
    fun setHomesWithState(value: Observable<List<HomeWithState>>)
    fun getCurrentHomePublisher(): Observable<Optional<HomeWithState>>
    fun setCurrentHomePublisher(value: Observable<Optional<HomeWithState>>)
    fun getCurrentHome(): Observable<Optional<HomeWithState>>
    fun setCurrentHome(value: Observable<Optional<HomeWithState>>)

    /** Property forms of the getters above, for callers that read them as properties. */
    @Suppress("INAPPLICABLE_JVM_NAME")
    val currentHome: Observable<Optional<HomeWithState>>
        @JvmName("currentHomeValue") get() = getCurrentHome()

    @Suppress("INAPPLICABLE_JVM_NAME")
    val currentHomePublisher: Observable<Optional<HomeWithState>>
        /**
         * Renamed for the same clash, here with getCurrentHomePublisher().
         */
        @JvmName("currentHomePublisherValue") get() = getCurrentHomePublisher()

    @Suppress("INAPPLICABLE_JVM_NAME")
    val homesWithState: Observable<List<HomeWithState>>
        /**
         * Renamed for the same clash, with getHomesWithState().
         */
        @JvmName("homesWithStateValue") get() = getHomesWithState()

    fun loadCurrentHome()
    /**
     * These take HomeWithState, while HomesRepositoryInterface takes the plain Home.
     */
    fun switchHome(home: HomeWithState): Completable
    fun selectHome(home: HomeWithState): Completable
    /**
     * A function beside the currentHome property of the same name; Kotlin tells them apart by call
     * syntax.
     */
    fun currentHome(): Observable<Optional<HomeWithState>>
    fun connectedHome(): Observable<HomeWithState>
    fun setConnectedHome(id: String)
    /**
     * Unlike switchHome and selectHome, this takes the plain Home.
     */
    fun connecttoHome(home: Home): Completable
    fun hasConnectedHome(): Observable<Boolean>

    /**
     * Device queries take the group id as a plain string (forGroup, toGroup, inGroup).
     */
    fun querySortedDevices(forGroup: String, sortBy: DeviceSort): Observable<List<DeviceWithState>>
    fun queryFilteredDevices(deviceTypes: List<DeviceType>): Observable<List<DeviceWithState>>
    fun queryHomesWithAllGroup(): Observable<List<HomeWithState>>
    fun queryHomesWithState()
    fun queryHomeWithState(homeId: String): Observable<HomeWithState>
    fun queryAssociatedDevices(forGroup: String): Observable<List<DeviceWithState>>
    fun associatedHomes(forDevice: String): Observable<List<HomeWithState>>
    fun canAddDevice(deviceId: String, toGroup: String): Observable<Boolean>
    fun isDevicePresent(deviceId: String, inGroup: String): Observable<Boolean>
    fun applyDeviceListingSetting(sortType: DeviceSort, deviceTypes: List<DeviceType>): Completable
    fun queryAllGroups()
    fun isSubsystemAvailableOfType(type: SupportedSubsystemType): Observable<Boolean>
    /**
     * Returns the list as a stream, whereas the repository's queryHomes returns nothing.
     */
    fun queryHomes(): Observable<List<HomeWithState>>
    /**
     * A Completable here; the repository's addSceneToHome returns nothing.
     */
    fun addSceneToHome(sceneId: String): Completable
    fun homeExists(): Observable<Boolean>
    fun getLights(): Observable<List<LightWithState>>
    fun queryDevices(): Observable<List<DeviceWithState>>

    /**
     * Each capture call checks one creation field and returns its result at once; validateHomeName
     * is the only check that returns a stream.
     */
    fun captureNameHome(name: String): FormValidationResult<Empty>
    fun validateHomeName(name: String): Observable<FormValidationResult<Empty>>
    fun captureAddressHome(address: String): FormValidationResult<Empty>
    fun captureCityHome(city: String): FormValidationResult<Empty>
    fun captureCountryHome(country: String): FormValidationResult<Empty>
    fun captureStateHome(state: String): FormValidationResult<Empty>
    fun captureZipCodeHome(zipcode: String): FormValidationResult<Empty>
    fun homeInfoForCreation(): Observable<HomesData>

    fun startEdit()
    fun endEdit()
    fun updateIsHomeReady()
    /**
     * Declared here but not on HomesRepositoryInterface.
     */
    fun clearCache()
    fun updateHubIds(hubIds: List<String>)
}
