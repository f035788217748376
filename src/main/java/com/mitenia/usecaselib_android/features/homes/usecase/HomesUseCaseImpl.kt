/*
 * Sits between callers and the homes repository: it turns repository streams of homes into lists
 * of HomeWithState and picks the launch screen from the authentication stream and home readiness.
 * Most reads, selection and edit calls pass straight to homesRepository. Home-creation form input,
 * name validation and creation info go through homesRepositoryInterface instead. Property
 * initializers capture repository streams once per instance, and then the init block asks the
 * repository to query homes. Several device and group queries answer with fixed streams, and the
 * setters for connection and home state ignore their arguments.
 */
package com.mitenia.usecaselib_android.features.homes.usecase

import androidx.datastore.preferences.protobuf.Empty
import com.mitenia.usecaselib_android.common.ValidationsUtility
import com.mitenia.usecaselib_android.features.authentication.usecase.AuthenticationUseCaseInterface
import com.mitenia.usecaselib_android.features.common.FormValidationResult
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceSort
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.device.domain.usecase.DeviceUseCaseInterface
import com.mitenia.usecaselib_android.features.group.model.GroupWithState
import com.mitenia.usecaselib_android.features.homes.HomesConstants
import com.mitenia.usecaselib_android.features.homes.datasource.HomesData
import com.mitenia.usecaselib_android.features.homes.model.Home
import com.mitenia.usecaselib_android.features.homes.model.HomeWithState
import com.mitenia.usecaselib_android.features.homes.model.address.Address
import com.mitenia.usecaselib_android.features.homes.repository.HomesRepositoryInterface
import com.mitenia.usecaselib_android.features.lights.domain.models.LightWithState
import com.mitenia.usecaselib_android.wrapper.Optional
import com.mitenia.usecaselib_android.wrapper.subsystems.SupportedSubsystemType
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

/**
 * Both repository parameters have the same interface type, but their roles differ: reads,
 * selection and editing use homesRepository, while capture, validation and creation info use
 * homesRepositoryInterface.
 */
class HomesUseCaseImpl(
    private val homesRepository: HomesRepositoryInterface,
    private val deviceUsecase: DeviceUseCaseInterface,
    private val homesRepositoryInterface: HomesRepositoryInterface,
    private val authenticationUsecase: AuthenticationUseCaseInterface
): HomesUseCaseInterface {

    /**
     * Only true values from the authentication launch stream pass the filter. Each one
     * resubscribes to isHomeReady through switchMap and drops the previous readiness subscription.
     * For example, true followed by readiness false gives CreateHome, and a later readiness true
     * gives Home.
     */
    override var launchScreen: Observable<LaunchHomeScreen> = authenticationUsecase.getLaunchScreen()
                                    .filter { it }
                                    .switchMap {
                                        isHomeReady().map { isReady ->
                                            if (isReady) LaunchHomeScreen.Home else LaunchHomeScreen.CreateHome
                                        }
                                    }

    override fun getConnectedHomeId(): Observable<String> {
        TODO("Not yet implemented")
    }

    /**
     * The repository stream is fetched once at construction, so every call to getName returns this
     * same Observable instance.
     */
    private val name: Observable<String> =  homesRepository.getName()

    override fun getName(): Observable<String> = name

    override fun isHomeReady(): Observable<Boolean> = homesRepository.isHomeReady()

    override fun getConnectionStatus(): Observable<Boolean> {
        TODO("Not yet implemented")
    }

    override fun getOfflineDeviceStatus(): Observable<String> {
        TODO("Not yet implemented")
    }

    override fun getLowBatteryDeviceStatus(): Observable<String> {
        TODO("Not yet implemented")
    }

    override fun getSendLogs(): Observable<Boolean> {
        TODO("Not yet implemented")
    }

    /**
     * A var so that setHomeFeatureAvailable can swap the stream. Observables already handed out by
     * isHomeFeatureAvailable keep pointing at the old one.
     */
    private var homeFeatureAvailable = homesRepository.isGroupsFeatureAvailable()

    override fun isHomeFeatureAvailable(): Observable<Boolean> = homeFeatureAvailable

    override fun setHomeFeatureAvailable(isHomeFeatureAvailable: Observable<Boolean>) {
        this.homeFeatureAvailable = isHomeFeatureAvailable
    }

    /**
     * Each repository emission is converted element by element and then ordered by name. For
     * example, homes named "B" and "A" come out as "A", "B".
     */
    private val groupsWithState: Observable<List<HomeWithState>> = homesRepository.homes
        .map { homes ->
            homes.map { it.toHomeWithState() }.sortedBy { it.name }
        }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so the fields above
     * already exist when the repository is asked to query homes. The value returned by that call
     * is discarded.
     */
    init {
        queryHomesWithState()
    }

    override fun getGroupsWithState(): Observable<List<HomeWithState>> = groupsWithState

    override fun getSelectedHome(): Observable<HomeWithState> = homesRepository.selectedHome

    override fun getSelectedHomeId(): Observable<String> = homesRepository.selectedHomeId

    override fun getHomesWithState(): Observable<List<HomeWithState>> = homesRepository.homesWithState

    override fun getCurrentHomePublisher(): Observable<Optional<HomeWithState>> = homesRepository.currentHomePublisher

    override fun getCurrentHome(): Observable<Optional<HomeWithState>> = homesRepository.currentHome

    override fun loadCurrentHome() = homesRepository.loadCurrentHome()

    /**
     * Both switchHome and selectHome turn the HomeWithState into a draft and then into a Home
     * before handing it to the repository, because the repository takes Home rather than
     * HomeWithState.
     */
    override fun switchHome(home: HomeWithState) = homesRepository.switchHome(home.toHomeDraftWithState().toHome())

    /**
     * Completes without emitting any list, whatever group and sort are passed, so downstream map
     * or combine operators receive nothing.
     */
    override fun querySortedDevices(forGroup: String, sortBy: DeviceSort) = Observable.empty<List<DeviceWithState>>()

    override fun queryFilteredDevices(deviceTypes: List<DeviceType>) = Observable.empty<List<DeviceWithState>>()

    override fun currentHome(): Observable<Optional<HomeWithState>> = homesRepository.currentHome

    override fun selectHome(home: HomeWithState) = homesRepository.selectHome(home.toHomeDraftWithState().toHome())

    override fun queryHomesWithAllGroup(): Observable<List<HomeWithState>>  = Observable.empty<List<HomeWithState>>()

    override fun queryHomesWithState() = homesRepository.queryHomes()

    override fun queryHomeWithState(homeId: String) = Observable.empty<HomeWithState>()

    override fun queryAssociatedDevices(forGroup: String) = Observable.empty<List<DeviceWithState>>()

    override fun associatedHomes(forDevice: String): Observable<List<HomeWithState>> {
        TODO("Not yet implemented")
    }

    /**
     * Emits true for every device and group pair without consulting the repository.
     */
    override fun canAddDevice(deviceId: String, toGroup: String) = Observable.just(true)

    override fun isDevicePresent(deviceId: String, inGroup: String) = Observable.empty<Boolean>()

    /**
     * Completes at once; neither the sort type nor the device types are stored.
     */
    override fun applyDeviceListingSetting(sortType: DeviceSort, deviceTypes: List<DeviceType>) = Completable.complete()

    override fun queryAllGroups() {
        TODO("Not yet implemented")
    }

    /**
     * Always emits a single true, independent of any repository state.
     */
    override fun hasConnectedHome(): Observable<Boolean> = Observable.just(true)

    override fun isSubsystemAvailableOfType(type: SupportedSubsystemType): Observable<Boolean> {
        TODO("Not yet implemented")
    }

    override fun connecttoHome(home: Home): Completable {
        TODO("Not yet implemented")
    }

    /**
     * Same conversion as groupsWithState but without sorting, so the order is whatever the
     * repository emits.
     */
    override fun queryHomes() = homesRepository.homes
        .map { homes -> homes.map { it.toHomeWithState() } }

    /**
     * The first emission of getCurrentHome adds the scene and signals completion. Errors from
     * getCurrentHome are ignored, so in that case the Completable neither completes nor errors.
     */
    override fun addSceneToHome(sceneId: String) = Completable.create { emitter ->
        emitter.setDisposable(getCurrentHome().take(1).subscribe({
            // The emitted home value is not used; only sceneId reaches the repository. The
            // Completable completes right after this call returns.
            homesRepository.addSceneToHome(sceneId)
            emitter.onComplete()
        }, {}))
    }

    /**
     * Returns the same repository stream as getSelectedHome.
     */
    override fun connectedHome(): Observable<HomeWithState> = homesRepository.selectedHome

    override fun setConnectedHome(id: String) {
        TODO("Not yet implemented")
    }

    /**
     * Recomputed on every emission of queryHomes. An empty list gives false and a list of one or
     * more homes gives true.
     */
    override fun homeExists() = queryHomes().map { homes ->
        homes.isNotEmpty()
    }

    override fun getLights(): Observable<List<LightWithState>> {
        TODO("Not yet implemented")
    }

    override fun queryDevices(): Observable<List<DeviceWithState>> {
        TODO("Not yet implemented")
    }

    /**
     * Captures home name and returns [FormValidationResult]
     */
    override fun captureNameHome(name: String): FormValidationResult<Empty> {
        // The HomesConstants key tells the repository which form field the value belongs to. The
        // result comes back synchronously. The address, city, country, state and zip methods below
        // follow the same pattern with their own keys.
        return homesRepositoryInterface.capturedHomesCreation(name, HomesConstants.HOME_NAME)
    }

    /**
     * Validates home name and returns [FormValidationResult]
     */
    override fun validateHomeName(name: String): Observable<FormValidationResult<Empty>> {
        // Maps the repository's validation code to a result. SUCCESS becomes Success(true), and
        // each known failure becomes Error(false) carrying the constant's name as text, for
        // example FAIL_FIELD_LENGTH_MAX. Any other code gives null, which takes the elvis branch
        // and returns an Observable that completes without emitting.
        when(homesRepositoryInterface.validateHomeName(name)) {
            // A valid name produces the single emission Success(true) through Observable.create,
            // which emits the result and does not call onComplete.
            ValidationsUtility.ValidationConstants.SUCCESS -> FormValidationResult.Success<Empty>(true)
            ValidationsUtility.ValidationConstants.FAIL_EMPTY_TEXT -> FormValidationResult.Error<Empty>(false,"FAIL_EMPTY_TEXT")
            ValidationsUtility.ValidationConstants.FAIL_FIELD_LENGTH_MIN -> FormValidationResult.Error<Empty>(false,"FAIL_FIELD_LENGTH_MIN")
            ValidationsUtility.ValidationConstants.FAIL_FIELD_LENGTH_MAX -> FormValidationResult.Error<Empty>(false,"FAIL_FIELD_LENGTH_MAX")
            else -> null
        }?.let{ result ->
            return Observable.create { emitter -> emitter.onNext(result) }
        } ?: return Observable.empty<FormValidationResult<Empty>>()

    }


    /**
     * Captures address of the home and returns [FormValidationResult]
     */
    override fun captureAddressHome(address: String): FormValidationResult<Empty> {
        return homesRepositoryInterface.capturedHomesCreation(address, HomesConstants.ADDRESS)
    }

    /**
     * Captures city of the home and returns [FormValidationResult]
     */
    override fun captureCityHome(city: String): FormValidationResult<Empty> {
        return homesRepositoryInterface.capturedHomesCreation(city, HomesConstants.CITY)
    }

    /**
     * Captures country of the home and returns [FormValidationResult]
     */
    override fun captureCountryHome(country: String): FormValidationResult<Empty> {
        return homesRepositoryInterface.capturedHomesCreation(country, HomesConstants.COUNTRY)
    }

    /**
     * Captures state of the home and returns [FormValidationResult]
     */
    override fun captureStateHome(state: String): FormValidationResult<Empty> {
        return homesRepositoryInterface.capturedHomesCreation(state, HomesConstants.STATE)
    }

    /**
     * Captures zip code of the home and returns [FormValidationResult]
     */
    override fun captureZipCodeHome(zipcode: String): FormValidationResult<Empty> {
        return homesRepositoryInterface.capturedHomesCreation(zipcode, HomesConstants.ZIP)
    }

    /**
     * Return relevant [HomesData] information
     * @returns [HomesData] that is needed by the user to create a Home
     */
    override fun homeInfoForCreation(): Observable<HomesData> {
        // The stream comes straight from homesRepositoryInterface with no mapping applied.
        return homesRepositoryInterface.homesInfoForCreation()
    }

    /**
     * Completes immediately; the address is not used yet
     * @param address information about the address of home
     */
    fun createAddress(address: Address): Completable = Completable.complete()

    override fun startEdit() = homesRepository.startEdit()

    override fun endEdit() = homesRepository.endEdit()

    override fun updateIsHomeReady() =homesRepository.updateIsHomeReady()

    override fun clearCache() = homesRepository.updateIsHomeReady()

    /**
     * The hub id list is passed unchanged; any ordering or duplicate handling happens in the
     * repository.
     */
    override fun updateHubIds(hubIds: List<String>) = homesRepository.updateHubIds(hubIds)

    /**
     * This and the setters below leave their argument unread. The matching getters keep reading
     * from homesRepository.
     */
    override fun setConnectedHomeId(value: Observable<String>) {
    }

    override fun setConnectionStatus(value: Observable<Boolean>) {
    }

    override fun setCurrentHome(value: Observable<Optional<HomeWithState>>) {
    }

    override fun setCurrentHomePublisher(value: Observable<Optional<HomeWithState>>) {
    }

    override fun setHomeReady(value: Observable<Boolean>) {
    }

    override fun setHomesWithState(value: Observable<List<HomeWithState>>) {
    }

    override fun setLowBatteryDeviceStatus(value: Observable<String>) {
    }

    override fun setOfflineDeviceStatus(value: Observable<String>) {
    }

    override fun setSelectedHome(value: Observable<HomeWithState>) {
    }

    override fun setSelectedHomeId(value: Observable<String>) {
    }

    override fun setSendLogs(value: Observable<Boolean>) {
    }
}
