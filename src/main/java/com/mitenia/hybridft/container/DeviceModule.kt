/*
 * Wires the device-list feature into a shared dependency container: it registers a router, a
 * presenter built from device, OTA and app use cases, and the class names of six device screens,
 * then resolves them back on demand. Lookups use tags built by AppModule.getTag under "devices",
 * while registration uses DependencyTag constants, so each pair must name the same entry.
 * setDependencyContainer has to run before registerDependencies or any getter, because every path
 * reads the lateinit container. clearDependencies resets global fields on AppContainer and leaves
 * the container's entries alone.
 */
package com.mitenia.hybridft.container

import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.AppDependencyContainer
import com.mitenia.hybridft.AppModule
import com.mitenia.hybridft.DependencyTag
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.Module
import com.mitenia.hybridft.presentation.devicelist.DeviceListRouter
import com.mitenia.hybridft.presentation.devicelist.fragment.DeviceListScreen
import com.mitenia.hybridft.presentation.devicelist.fragment.FTDeviceInfoScreen
import com.mitenia.hybridft.presentation.devicelist.fragment.FTDeviceRenameScreen
import com.mitenia.hybridft.presentation.devicelist.fragment.FTDeviceSettingsScreen
import com.mitenia.hybridft.presentation.devicelist.fragment.FTDeviceTimeZoneScreen
import com.mitenia.hybridft.presentation.devicelist.presenter.DevicePresenter
import com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment.FTLightStripDeviceDetailFragment
import com.mitenia.hybridft.whitelabel.DeviceConstants
import com.mitenia.usecaselib_android.features.device.domain.usecase.DeviceUseCaseInterface

class DeviceModule: Module() {

    lateinit var container: AppDependencyContainer

    /**
     * Each tag is computed once, when the module is constructed, from the "devices" feature name
     * and a constant's tagname.
     */
    private val presenterTag = AppModule.getTag("devices", DeviceConstants.DependencyTag.presenter.tagname)
    private val routerTag = AppModule.getTag("devices", DeviceConstants.DependencyTag.router.tagname)
    private val deviceListTag = AppModule.getTag("devices", DeviceConstants.DependencyTag.list.tagname)
    private val devicesTag = AppModule.getTag("devices", DeviceConstants.DependencyTag.devices.tagname)
    private val ftLightStripDeviceDetailScreenTag = AppModule.getTag("devices", DeviceConstants.DependencyTag.lightstrip_detail.tagname)
    private val ftDeviceSettingScreenTag = AppModule.getTag("devices", DeviceConstants.DependencyTag.settings.tagname)
    private val ftDeviceRenameScreenTag = AppModule.getTag("devices", DeviceConstants.DependencyTag.rename.tagname)
    private val ftDeviceTimeZoneScreenTag = AppModule.getTag("devices", DeviceConstants.DependencyTag.timezone.tagname)
    private val ftDeviceInfoScreenTag = AppModule.getTag("devices", DeviceConstants.DependencyTag.info.tagname)

    /**
     * Resolved on first access and then cached. A presenter registered again later is not picked
     * up here, and clearDependencies does not reset this cache either.
     */
    val devicePresenter: DevicePresenter by lazy {
        container.resolve(presenterTag) as DevicePresenter
    }
    // Function form of the property above, which callers use as well.
    @JvmName("devicePresenterOf") fun getDevicePresenter() = devicePresenter

    /**
     * Read afresh on each access from the application's use case library. The cast throws if
     * AppContainer.application is null or not a HybridFTApplication.
     */
    val usecase: DeviceUseCaseInterface
        get() {
            val application = AppContainer.application as HybridFTApplication
            return application.appModule.ftUsecaseLibraryModule.deviceModule.usecase
        }

    val deviceRouter: DeviceListRouter
        get() {
            return container.resolve(routerTag) as DeviceListRouter
        }

    /**
     * Each screen getter returns the fully qualified class name stored by registerScreens,
     * resolved again on every access.
     */
    val devicesListScreen: String
        get() {
            return container.resolve(deviceListTag) as String
        }

    val lightsDetailsScreen: String
        get() {
            return container.resolve(ftLightStripDeviceDetailScreenTag) as String
        }

    val ftDeviceSettingScreen: String
        get() {
            return container.resolve(ftDeviceSettingScreenTag) as String
        }

    val ftDeviceRenameScreen: String
        get() {
            return container.resolve(ftDeviceRenameScreenTag) as String
        }



    val ftDeviceTimeZoneScreen: String
        get() {
            return container.resolve(ftDeviceTimeZoneScreenTag) as String
        }

    val ftDeviceInfoScreen: String
        get() {
            return container.resolve(ftDeviceInfoScreenTag) as String
        }

    /**
     * Keeps only the first container; later calls leave it unchanged.
     */
    fun setDependencyContainer(container: AppDependencyContainer){
        if(!this::container.isInitialized) {
            this.container = container
        }
    }

    /**
     * Stores class names rather than instances. qualifiedName is nullable and toString turns it
     * into a String, which for these named classes is the full class name.
     */
    fun registerScreens(){
        container.register(DependencyTag.deviceListScreen, DeviceListScreen::class.qualifiedName.toString())
        container.register(DependencyTag.lightStripDetailScreen, FTLightStripDeviceDetailFragment::class.qualifiedName.toString())
        container.register(DependencyTag.deviceSettingsScreen, FTDeviceSettingsScreen::class.qualifiedName.toString())
        container.register(DependencyTag.deviceTimeZoneScreen, FTDeviceTimeZoneScreen::class.qualifiedName.toString())
        container.register(DependencyTag.deviceRenameScreen, FTDeviceRenameScreen::class.qualifiedName.toString())
        container.register(DependencyTag.deviceInfoScreen, FTDeviceInfoScreen::class.qualifiedName.toString())
    }

    /**
     * registerRootDependencies has an empty body, so only the presenter and screen steps add
     * entries.
     */
    override fun registerDependencies() {
        registerRootDependencies()
        registerPresenter()
        registerScreens()
    }

    override fun fetchInitialData() {
    }

    override fun registerPresenter() {
        // The router must be registered first, because the presenter below resolves it back from
        // the container under the same DependencyTag.
        container.register(DependencyTag.deviceRouter, DeviceListRouter())
        container.register(
            DependencyTag.devicePresenter,
            DevicePresenter(
                usecase,
                container.resolve(DependencyTag.deviceRouter) as DeviceListRouter,
                (AppContainer.application as HybridFTApplication).appModule.ftUsecaseLibraryModule.otaModule.usecase,
                (AppContainer.application as HybridFTApplication).appModule.ftUsecaseLibraryModule.appModule.appUseCase
            )
        )
    }

    private fun registerRootDependencies() {
    }

    /**
     * Sets the listed AppContainer fields to null. It does not unregister anything from the
     * container, and it does not reset the cached devicePresenter.
     */
    fun clearDependencies() {
        AppContainer.sdkInteractor = null
        AppContainer.sourceReceiverInterface = null
        AppContainer.responseDispatcherInterface = null
        AppContainer.eventDispatcherInterface = null
        AppContainer.deviceInfoService = null
        AppContainer.lightStripListChangedEventConsumer = null
        AppContainer.lightStripStatesChangedEventConsumer = null
        AppContainer.deviceDataSource = null
        AppContainer.deviceRepository = null
        AppContainer.deviceUseCase = null
        AppContainer.deviceListPresenter = null
        AppContainer.lightStripUseCase = null
        AppContainer.lightstripsRepositoryInterface = null
    }

    fun getTitle(): String{
        // Falls back to "Devices" when the config source returns null for the "devices" title.
        return AppContainer.ftConfigDataSource.getScreenTitle("devices") ?:"Devices"
    }
}
