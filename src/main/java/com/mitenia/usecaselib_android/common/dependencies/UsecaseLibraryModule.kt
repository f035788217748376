/*
 * Builds and wires the use-case library. Each instance constructs every feature module against one
 * DependencyContainer. registerDependencies then runs a fixed sequence: SDK configuration, the
 * HTTP stack, the data store and Room database, each module's own registrations, and finally a
 * cloud authentication check that either starts the session and module data or clears cached
 * lists. The companion holds process-wide state: the application context, the host Activity and
 * the most recently constructed instance, and its static getters fall back to defaults when no
 * instance exists. start stores a context at most once per process, and setHost accepts a new
 * Activity only when there is no live host.
 */
package com.mitenia.usecaselib_android.common.dependencies

import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.mitenia.usecaselib_android.common.DependencyContainer
import com.mitenia.usecaselib_android.features.common.PreferenseUtils
import androidx.datastore.preferences.preferencesDataStore
import androidx.room.Room
import com.mitenia.usecaselib_android.common.AppConfiguration
import com.mitenia.usecaselib_android.common.DependencyTag
import com.mitenia.usecaselib_android.common.SDKConfiguration
import com.mitenia.usecaselib_android.common.appmodule.AppModule
import com.mitenia.usecaselib_android.common.appmodule.AppModuleInterface
import com.mitenia.usecaselib_android.common.facade.FacadeModule
import com.mitenia.usecaselib_android.common.facade.FacadeModuleInterface
import com.mitenia.usecaselib_android.features.apprating.module.AppRatingModule
import com.mitenia.usecaselib_android.features.apprating.module.AppRatingModuleInterface
import com.mitenia.usecaselib_android.features.appupdate.module.AppUpdateModule
import com.mitenia.usecaselib_android.features.appupdate.module.AppUpdateModuleInterface
import com.mitenia.usecaselib_android.features.attributedscenes.AttributedScenesModule
import com.mitenia.usecaselib_android.features.attributedscenes.AttributedScenesModuleInterface
import com.mitenia.usecaselib_android.features.authentication.module.AuthenticationModule
import com.mitenia.usecaselib_android.features.authentication.module.AuthenticationModuleInterface
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.module.BLEMeshDeviceOnboardingModule
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.module.BLEMeshDeviceOnboardingModuleInterface
import com.mitenia.usecaselib_android.features.common.ApiHelperImpl
import com.mitenia.usecaselib_android.features.common.ApiService
import com.mitenia.usecaselib_android.features.common.AuthenticationByCloudStatus
import com.mitenia.usecaselib_android.features.common.AylaDatabase
import com.mitenia.usecaselib_android.features.common.Constants
import com.mitenia.usecaselib_android.features.configParser.ConfigModule
import com.mitenia.usecaselib_android.features.configParser.ConfigModuleInterface
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.device.module.DeviceModule
import com.mitenia.usecaselib_android.features.device.module.DeviceModuleInterface
import com.garnerix.features.subscription.module.SubscriptionModule
import com.garnerix.features.subscription.module.SubscriptionModuleInterface
import com.mitenia.usecaselib_android.features.deviceshare.ShareDeviceModule
import com.mitenia.usecaselib_android.features.deviceshare.ShareDeviceModuleInterface
import com.mitenia.usecaselib_android.features.favorites.module.FavouritesModule
import com.mitenia.usecaselib_android.features.group.GroupsModule
import com.mitenia.usecaselib_android.features.group.GroupsModuleInterface
import com.mitenia.usecaselib_android.features.groupattribute.GroupAttributeModule
import com.mitenia.usecaselib_android.features.groupattribute.GroupAttributeModuleInterface
import com.mitenia.usecaselib_android.features.history.HistoryModule
import com.mitenia.usecaselib_android.features.history.HistoryModuleInterface
import com.mitenia.usecaselib_android.features.homes.module.HomesModule
import com.mitenia.usecaselib_android.features.homes.module.HomesModuleInterface
import com.mitenia.usecaselib_android.features.hubs.module.HubsModule
import com.mitenia.usecaselib_android.features.hubs.module.HubsModuleInterface
import com.mitenia.usecaselib_android.features.lights.module.LightsModule
import com.mitenia.usecaselib_android.features.lights.module.LightsModuleInterface
import com.mitenia.usecaselib_android.features.lightstrips.module.LightstripsModule
import com.mitenia.usecaselib_android.features.lightstrips.module.LightstripsModuleInterface
import com.mitenia.usecaselib_android.features.nfc.module.NFCModule
import com.mitenia.usecaselib_android.features.nfc.module.NFCModuleInterface
import com.mitenia.usecaselib_android.features.notifications.module.NotificationsModule
import com.mitenia.usecaselib_android.features.onboarding.module.CameraOnBoardingModule
import com.mitenia.usecaselib_android.features.onboarding.module.CameraOnboardingModuleInterface
import com.mitenia.usecaselib_android.features.onboarding.module.OnBoardingModule
import com.mitenia.usecaselib_android.features.onboarding.module.OnboardingModuleInterface
import com.mitenia.usecaselib_android.features.otaupdate.module.OTAModule
import com.mitenia.usecaselib_android.features.otaupdate.module.OTAModuleInterface
import com.mitenia.usecaselib_android.features.routines.module.RoutinesModule
import com.mitenia.usecaselib_android.features.routines.module.RoutinesModuleInterface
import com.mitenia.usecaselib_android.features.scenes.module.ScenesModule
import com.mitenia.usecaselib_android.features.scenes.module.ScenesModuleInterface
import com.mitenia.usecaselib_android.features.schedule.DeviceSchedulesModule
import com.mitenia.usecaselib_android.features.settings.module.SettingsModule
import com.mitenia.usecaselib_android.features.settings.module.SettingsModuleInterface
import com.mitenia.usecaselib_android.features.transformers.module.TransformersModule
import com.mitenia.usecaselib_android.features.transformers.module.TransformersModuleInterface
import com.mitenia.usecaselib_android.features.video.di.CameraModule
import com.mitenia.usecaselib_android.features.voiceassistant.module.VoiceAssistantModule
import com.mitenia.usecaselib_android.features.voiceassistant.module.VoiceAssistantModuleInterface
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import com.mitenia.usecaselib_android.wrapper.voiceassistant.iSource.AlexaData
import com.mitenia.usecaselib_android.wrapper.voiceassistant.iSource.GoogleData
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

private const val TAG = "UsecaseLibraryModule"

/**
 * Constructing an instance replaces usecaseLibModuleInstance, so the companion getters read
 * whichever module was built last.
 */
class UsecaseLibraryModule(

    private val sdkConfig: SDKConfiguration.SDKConfig,
    private val moduleConfigs: Map<ModuleKey, Map<String, Any>?>?,
    val supportedOEMModels: Map<DeviceType, List<String>>,
    private val appContext: Context,
    private val autoIdentify: Boolean = false,
    private val alexaData: AlexaData?,
    private val googleData: GoogleData?,
    private val appName: String = "",
    private val appConfig: AppConfiguration?
) {
    companion object {
        var appContext: Context? = null
            // Before start() sets it, the context of the built module is returned.
            get() = field ?: if (::usecaseLibModuleInstance.isInitialized)
                usecaseLibModuleInstance.appContext else null
            set(value) {
                // Set only once. Ignore value on subsequent sets.
                field = field ?: value
                // Assigning null stores nothing and leaves appContextAssigned false, so start can
                // still succeed afterwards.
                appContextAssigned = field != null
            }
        /**
         * Checked by start to refuse a second context.
         */
        private var appContextAssigned = false
        /**
         * Current Activity; the observer added in setHost clears it on that Activity's ON_DESTROY.
         */
        private var host: Activity? = null
        /**
         * Returned by dependencyContainerInstance; it is a separate object from the
         * dependencyContainer each instance creates and its modules register into.
         */
        private var container: DependencyContainer = DependencyContainer()

        /**
         * The host can be set once while it is alive. A second call throws instead of replacing
         * it, unless the current host has been destroyed. The host is cleared when it is destroyed.
         */
        @Throws(NullPointerException::class)
        fun setHost(activity: Activity) {
            // host?.isDestroyed != false is true both when there is no host, since null != false,
            // and when the host is destroyed. Example: with host A alive, setHost(B) throws, and
            // so does setHost(A) again; once A is destroyed, setHost(B) succeeds. Each accepted
            // call adds an observer, and the identity check keeps an old Activity's ON_DESTROY
            // from clearing a newer host. An Activity that is not a LifecycleOwner gets no
            // observer and stays as host until it reports isDestroyed.
            if (host?.isDestroyed != false) host = activity
            else throw NullPointerException("Host not set")
            (activity as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY && host === activity) host = null
            })
        }

        fun dependencyContainerInstance(): DependencyContainer =
            container

        fun getHost(): Activity? =
            host

        /**
         * Prefers the host Activity, then the application context; null only when neither has been
         * set.
         */
        fun getHostContext(): Context? =
            getHost() ?: appContext

        /**
         * Null whenever the host is not a FragmentActivity, even though a host is set.
         */
        fun getActivity(): FragmentActivity? =
            host as? FragmentActivity

        /**
         * Same fallback as getHostContext, except that a host which is not a FragmentActivity is
         * passed over for the application context.
         */
        fun getActivityContext(): Context? =
            getActivity() ?: appContext

        fun start(context: Context?) {
            Log.d(TAG, "$TAG starting...")
            // Stores the application context rather than the one passed. A null context stores
            // nothing, so a later call may still succeed. Once a context is stored, any further
            // call throws.
            if (!appContextAssigned) appContext = context?.applicationContext
            else throw NullPointerException("Unable to register application context again")
        }

        /**
         * activity and connection are checked with requireNotNull, which throws
         * IllegalArgumentException before setHost runs. setHost can then throw if a live host is
         * already set; the with block just returns setHost's Unit.
         */
        fun registerDependenciesAndView(
            activity: Activity?,
            connection: LifecycleOwner?,
            serviceProvider: ServiceProvider?,
            preferences: PreferenseUtils? = null
        ) = with(dependencyContainerInstance()) {
            requireNotNull(activity)
            requireNotNull(connection)
            setHost(activity)
        }

        /**
         * Assigned in init by every constructor call. Reading it before that throws
         * UninitializedPropertyAccessException, which is why each getter below checks
         * isInitialized first.
         */
        lateinit var usecaseLibModuleInstance: UsecaseLibraryModule

        /**
         * Returns the configured session name, or a fixed default when no module has been built
         * yet.
         */
        fun getSessionName(): String {
            if (::usecaseLibModuleInstance.isInitialized)
                return usecaseLibModuleInstance.sdkConfig.sessionName
            return "AylaFastTrackSession"
        }

        /**
         * null, rather than an empty map, signals that no module exists yet.
         */
        fun getSupportedOEMModel(): Map<DeviceType, List<String>>? {
            if (::usecaseLibModuleInstance.isInitialized) {
                return usecaseLibModuleInstance.supportedOEMModels
            }
            return null
        }

        /**
         * Empty string when no instance exists, the same value the primary constructor uses as its
         * appName default.
         */
        fun getAppName(): String {
            return if (::usecaseLibModuleInstance.isInitialized)
                usecaseLibModuleInstance.appName
            else
                ""
        }

        fun getAppConfiguration(): AppConfiguration? {
            if (::usecaseLibModuleInstance.isInitialized) {
                return usecaseLibModuleInstance.appConfig
            }
            return null
        }

        /**
         * JvmName is needed because the property getter would otherwise compile to getSessionName,
         * clashing with the function of that name above; the same holds for appConfiguration.
         */
        @get:JvmName("sessionNameValue")
        val sessionName: String get() = getSessionName()

        @get:JvmName("appConfigurationValue")
        val appConfiguration: AppConfiguration? get() = getAppConfiguration()
    }

    /**
     * Kotlin runs initializers in declaration order, so this assignment happens before any module
     * property below is built, and the companion already points at this instance while those
     * modules are constructed.
     */
    init {
        usecaseLibModuleInstance = this
    }

    /**
     * The form the app builds it in: its own names for the context, app name and device models.
     */
    constructor(
        sdkConfig: SDKConfiguration.SDKConfig,
        loggingEnabled: Boolean?,
        supportedDevicesModules: Map<DeviceType, List<String>>,
        application: Context,
        applicationName: String,
        appConfig: AppConfiguration?,
        googleVoiceData: GoogleData?,
        alexaData: AlexaData?
    ) : this(
        sdkConfig, null, supportedDevicesModules, application, false, alexaData, googleVoiceData,
        applicationName, appConfig
    ) {
        // The secondary constructor body runs after all property initializers, so the null
        // initializer on loggingEnabled does not overwrite this value.
        this.loggingEnabled = loggingEnabled
    }

    /**
     * Null until registerDependencies runs registerRootDependencies.
     */
    var sdkConfiguration: SDKConfiguration? = null
    /**
     * Null and true both allow full HTTP logging in debuggable builds; only false turns it off.
     */
    private var loggingEnabled: Boolean? = null
    /**
     * Passed to every module built below and filled by registerDependencies.
     */
    val dependencyContainer = DependencyContainer()
    val appModule: AppModuleInterface = AppModule(dependencyContainer)
    val facademodule: FacadeModuleInterface = FacadeModule(dependencyContainer)
    val authenticationModule: AuthenticationModuleInterface =
        AuthenticationModule(dependencyContainer)
    val configModuleInterface: ConfigModuleInterface = ConfigModule(dependencyContainer)
    val settingsModule: SettingsModuleInterface = SettingsModule(dependencyContainer)

    /**
     * Gives an empty list when the map has no hubs entry, so the hub-dependent modules can be
     * built without one.
     */
    private fun getSupportedHubOEMModels(): List<String> {
        return if (supportedOEMModels.containsKey(DeviceType.hubs))
            supportedOEMModels.getValue(
                DeviceType.hubs
            ) else emptyList()
    }

    /**
     * getValue throws NoSuchElementException when supportedOEMModels has no lightstrip entry, so
     * that key is required before an instance can be constructed.
     */
    val lightsModule: LightsModuleInterface =
        LightsModule(
            dependencyContainer, supportedOEMModels.getValue(DeviceType.lightstrip)
        )

    val deviceModule: DeviceModuleInterface = DeviceModule(dependencyContainer)
    val subscriptionModule: SubscriptionModuleInterface = SubscriptionModule(dependencyContainer)
    val homesModule: HomesModuleInterface = HomesModule(dependencyContainer)

    /**
     * Transformer models fall back to an empty list when the key is absent.
     */
    val transformersModule: TransformersModuleInterface = TransformersModule(
        dependencyContainer, if (supportedOEMModels.containsKey(DeviceType.transformer)) supportedOEMModels.getValue(
            DeviceType.transformer
        ) else emptyList()
    )

    /**
     * Uses the same required lightstrip entry, copied into a new MutableList by toMutableList.
     */
    val lightStripModule: LightstripsModuleInterface = LightstripsModule(
            dependencyContainer, supportedOEMModels.getValue(DeviceType.lightstrip).toMutableList()
    )

    val scenesModule: ScenesModuleInterface = ScenesModule(dependencyContainer)
    /**
     * getOrDefault gives the same empty-list fallback for cameras.
     */
    val cameraModule: CameraModule =
        CameraModule(dependencyContainer, supportedOEMModels.getOrDefault(DeviceType.camera, emptyList()))
    val otaModule: OTAModuleInterface = OTAModule(dependencyContainer)
    /**
     * Receives the constructor's context, the autoIdentify flag and the hub model list.
     */
    val bleMeshOnboardingModule: BLEMeshDeviceOnboardingModuleInterface =
        BLEMeshDeviceOnboardingModule(
            dependencyContainer, appContext,
            autoIdentify,getSupportedHubOEMModels()
        )

    val onboardingModule: OnboardingModuleInterface =
        OnBoardingModule(dependencyContainer, appContext)

    val cameraOnboardingModule: CameraOnboardingModuleInterface =
        CameraOnBoardingModule(dependencyContainer, appContext)

    val shareDeviceModule: ShareDeviceModuleInterface =
        ShareDeviceModule(dependencyContainer)

    val deviceSchedulesModule: DeviceSchedulesModule = DeviceSchedulesModule(dependencyContainer)

    val voiceAssistantModule: VoiceAssistantModuleInterface =
        VoiceAssistantModule(dependencyContainer, alexaData, googleData)

    /**
     * JvmName is needed because the getter generated for voiceAssistantModule has the same JVM
     * signature as this function.
     */
    @JvmName("voiceAssistantModuleOf")
    fun getVoiceAssistantModule(): VoiceAssistantModuleInterface = voiceAssistantModule

    val historyModule: HistoryModuleInterface =
        HistoryModule(dependencyContainer, appContext, getSupportedHubOEMModels())

    val groupModule: GroupsModuleInterface =
        GroupsModule(dependencyContainer)

    /**
     * With no appConfig, automatic deletion of empty scenes is passed as true.
     */
    val routinesModule: RoutinesModuleInterface =
        RoutinesModule(dependencyContainer, if(appConfig!=null) appConfig.autoEmptySceneDelete else true)
    val attributedGroupModule: GroupAttributeModuleInterface =
        GroupAttributeModule(dependencyContainer)
    val favouritesModule: FavouritesModule =
        FavouritesModule(dependencyContainer)
    val notificationsModule: NotificationsModule =
        NotificationsModule(dependencyContainer)
    /**
     * Gets the same hub model list as the BLE mesh and history modules, empty if none is
     * configured.
     */
    val hubsModule: HubsModuleInterface = HubsModule(dependencyContainer, getSupportedHubOEMModels())
    val attributedScenesModule: AttributedScenesModuleInterface =
        AttributedScenesModule(dependencyContainer)

    // Initialize the NFC module
    val nfcModule: NFCModuleInterface = NFCModule(dependencyContainer)
    val appRatingModule: AppRatingModuleInterface = AppRatingModule(dependencyContainer)
    val appUpdateModule: AppUpdateModuleInterface = AppUpdateModule(dependencyContainer)


    /**
     * Order matters. The container holds the HTTP stack, data store and database before child
     * modules register. fetchInitialData comes last because its success path resolves the
     * sdkInteractor that FacadeModule registers during registerChildModules.
     */
    fun registerDependencies() {

        setLogLevel()
        registerRootDependencies()
        registerServices()
        registerCoreData()
        registerChildModules()
        fetchInitialData()
    }

    private fun registerRootDependencies() {
        // Replaced with a fresh SDKConfiguration, built with the module's own context, each time
        // registerDependencies runs.
        sdkConfiguration = SDKConfiguration(sdkConfig, appContext)
    }

    private fun registerCoreData() {
        // preferencesDataStore returns a ReadOnlyProperty delegate keyed by file name, and that
        // delegate object is what gets stored under the appDataStore tag.
        dependencyContainer.register(
            DependencyTag.appDataStore.getTagName(),
            preferencesDataStore(name = "Brio_app")
        )
        // fallbackToDestructiveMigration lets Room drop and recreate its tables when the schema
        // version changes without a matching migration, which erases stored data. The file is
        // named after the database class plus .db.
        dependencyContainer.register(
            DependencyTag.appDatabase.getTagName(), Room.databaseBuilder(
                appContext, AylaDatabase::class.java, AylaDatabase::class.simpleName!! + ".db"
            ).fallbackToDestructiveMigration().build()
        )
    }

    /**
     * Runs in this fixed order; facademodule registers the dispatchers and sdkInteractor near the
     * start, ahead of every feature module.
     */
    private fun registerChildModules() {
        appModule.registerDependencies()
        appUpdateModule.registerDependencies()
        facademodule.registerDependencies()
        authenticationModule.registerDependencies()
        configModuleInterface.registerDependencies()
        deviceModule.registerDependencies()
        subscriptionModule.registerDependencies()
        lightsModule.registerDependencies()
        homesModule.registerDependencies()
        transformersModule.registerDependencies()
        hubsModule.registerDependencies()
        lightStripModule.registerDependencies()
        scenesModule.registerDependencies()
        cameraModule.registerDependencies()
        deviceSchedulesModule.registerDependencies()
        otaModule.registerDependencies()
        onboardingModule.registerDependencies()
        cameraOnboardingModule.registerDependencies()
        bleMeshOnboardingModule.registerDependencies()
        shareDeviceModule.registerDependencies()
        voiceAssistantModule.registerDependencies()
        settingsModule.registerDependencies()
        historyModule.registerDependencies()
        groupModule.registerDependencies()
        routinesModule.registerDependencies()
        attributedGroupModule.registerDependencies()
        attributedScenesModule.registerDependencies()
        favouritesModule.registerDependencies()
        notificationsModule.registerDependencies()
        nfcModule.registerDependencies()
        appRatingModule.registerDependencies()
    }

    private fun registerServices() {
        // Example: loggingEnabled null or true in a debuggable build gives BODY, and false gives
        // NONE. A build without FLAG_DEBUGGABLE gives NONE whatever loggingEnabled is.
        dependencyContainer.register(
            DependencyTag.loggingInterceptor.getTagName(), HttpLoggingInterceptor().apply {
                // In debuggable builds with logging not disabled, BODY logs full request and
                // response headers and bodies for every call made through this client.
                level = if (loggingEnabled != false &&
                    (appContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
                ) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
            })
        // This and each following step resolves what the previous step registered and casts it, so
        // the order interceptor, client, Retrofit, ApiService, ApiHelper must be kept.
        dependencyContainer.register(
            DependencyTag.okHttpClient.getTagName(),
            OkHttpClient.Builder()
                .addInterceptor(dependencyContainer.resolve(DependencyTag.loggingInterceptor.getTagName()) as HttpLoggingInterceptor)
                .build()
        )
        // Gson converts bodies and the RxJava3 adapter lets ApiService methods return Rx types;
        // relative paths resolve against Constants.BASE_URL.
        dependencyContainer.register(
            DependencyTag.retrofit.getTagName(),
            Retrofit.Builder()
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(Constants.BASE_URL)
                .client(dependencyContainer.resolve(DependencyTag.okHttpClient.getTagName()) as OkHttpClient)
                .build()
        )
        // Retrofit builds the ApiService implementation from the interface's annotations.
        dependencyContainer.register(
            DependencyTag.apiService.getTagName(),
            (dependencyContainer.resolve(DependencyTag.retrofit.getTagName()) as Retrofit).create(
                ApiService::class.java
            )
        )
        // ApiHelperImpl wraps the resolved ApiService and is the last entry in this chain.
        dependencyContainer.register(
            DependencyTag.apiHelper.getTagName(),
            ApiHelperImpl(dependencyContainer.resolve(DependencyTag.apiService.getTagName()) as ApiService)
        )
    }

    /**
     * Depends on FacadeModule having registered the sdkInteractor, so it can only be reached after
     * registerChildModules.
     */
    private fun initializeSessionManager() {

        //Initialize sdk to get data in the app
        val sdkInteractorInstance =
            dependencyContainer.resolve(DependencyTag.sdkInteractor.getTagName()) as SdkInteractor
        sdkInteractorInstance.initializeSessionManager()
    }

    /**
     * Each call makes a new subscription, with both subscribing and handling on the io scheduler,
     * so the branches below run off the main thread.
     */
    fun fetchInitialData() {
        authenticationModule.usecase.isAuthenticatedByCloud()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(object : Observer<AuthenticationByCloudStatus> {
                override fun onSubscribe(d: Disposable) {

                }

                // Runs for every status emitted, so a repeated success repeats all initialization
                // and fetching, and a status other than success or failure does nothing.
                override fun onNext(isAuthenticated: AuthenticationByCloudStatus) {

                    if (isAuthenticated == AuthenticationByCloudStatus.authentication_success) {
                        // The session manager starts before any module is initialized.
                        initializeSessionManager()
                        lightsModule.initializeUsecase()
                        transformersModule.initializeUsecase()
                        lightStripModule.initializeUsecase()
                        otaModule.initializeUsecase()
                        deviceModule.initializeUsecase()
                        scenesModule.initializeUsecase()
                        attributedScenesModule.initializeUsecase()
                        bleMeshOnboardingModule.initializeUsecase()
                        onboardingModule.initializeUsecase()
                        cameraOnboardingModule.initializeUsecase()
                        settingsModule.initializeUsecase()
                        historyModule.initializeUsecase()
                        cameraModule.initializeUsecase()

                        // Data fetches begin only after every module in the list above has been
                        // initialized.
                        otaModule.fetchInitialData()

                        bleMeshOnboardingModule.fetchInitialData()
                        onboardingModule.fetchInitialData()
                        cameraOnboardingModule.fetchInitialData()

                        groupModule.fetchInitialData()
                        attributedGroupModule.fetchInitialData()
                        routinesModule.fetchInitialData()
                        favouritesModule.fetchInitialData()
                        notificationsModule.fetchInitialData()
                        lightsModule.fetchInitialData()

                        scenesModule.fetchInitialData()
                        attributedScenesModule.fetchInitialData()
                        transformersModule.fetchInitialData()
                          lightStripModule.fetchInitialData()
                        settingsModule.fetchInitialData()
                        historyModule.fetchInitialData()
                        hubsModule.fetchInitialData()
                        nfcModule.fetchInitialData()
                        cameraModule.fetchInitialData()

                    } else if (isAuthenticated == AuthenticationByCloudStatus.authentication_failure) {
                        // On failure the SDK listener is removed and the cached device, group,
                        // scene, routine and light strip lists are cleared.
                        val sdkInteractorInstance =
                            dependencyContainer.resolve(DependencyTag.sdkInteractor.getTagName()) as SdkInteractor
                        sdkInteractorInstance.removeListener()
                        deviceModule.clearDeviceList()
                        groupModule.clearGroupList()
                        scenesModule.clearSceneList()
                        routinesModule.clearRoutineList()
                        lightStripModule.clearLightStripList()
                    }

                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }

            })
    }

    private fun setLogLevel() {
    }


    private fun destroySingletons() {
        // Empties this instance's container, not the companion's.
        dependencyContainer.reset()
    }

    /**
     * Keys for the moduleConfigs map of the primary constructor; each carries its own string key.
     */
    enum class ModuleKey(val key: String) {
        FacadeModuleKey("facadeModuleKey"),
        HomeModuleKey("homeModuleKey"),
        OtaModuleKey("otaModuleKey"),
        OnBoardingModuleKey("onBoardingModuleKey"),
        AuthenticationModuleKey("authenticationModuleKey"),
        ThirdPartyAuthenticationModuleKey("thirdPartyAuthenticationModuleKey"),
        AppIntroModuleKey("appIntroModuleKey"),
        LightsModuleKey("lightsModuleKey"),
        LightStripModuleKey("lightStripModuleKey"),
        CameraModuleKey("cameraModuleKey"),
        ScenesModuleKey("scenesModuleKey"),
        GroupsModuleKey("groupsModuleKey"),
        AutomationsModuleKey("automationsModuleKey"),
        RoutinesModuleKey("routinesModuleKey"),
        DeviceSchedulesModuleKey("deviceSchedulesModuleKey"),
        SchedulesModuleKey("schedulesModuleKey"),
        AuthorizationModuleKey("authorizationModuleKey"),

        ThermostatsModuleKey("thermostatsModuleKey"),
        LocksModuleKey("locksModuleKey"),
        CamerasModuleKey("camerasModuleKey"),

        DeviceModuleKey("deviceModuleKey"),
        FavouritesModuleKey("favouritesModuleKey"),

        RoomsModuleKey("roomsModuleKey"),
        ShareDeviceModuleKey("shareDeviceModuleKey"),
        SettingsModuleKey("settingsModuleKey"),
        HomesModuleKey("homesModuleKey")
    }
}
