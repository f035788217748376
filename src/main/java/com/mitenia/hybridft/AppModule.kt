/*
 * Builds and wires the app's dependency graph. initialize() reads the SDK, app and voice-assistant
 * configuration, builds the use-case library module and a shared AppDependencyContainer, then
 * looks up each feature module class by its fully qualified name. Feature modules are created by
 * reflection only when first asked for, and each is handed the shared container.
 * registerDependencies() then walks the modules in a fixed order so each one registers its own
 * dependencies; a module whose class cannot be found stays null and is skipped through safe calls.
 * After registration, a subscription on cloud authentication status starts the notification
 * module's initial data load, and clearSession() drops session objects held in AppContainer.
 */
package com.mitenia.hybridft

import com.mitenia.aylasdk.AylaLog
import com.mitenia.hybridft.container.ChartsModule
import com.mitenia.hybridft.container.DeviceModule
import com.mitenia.hybridft.container.FTAuthModule
import com.mitenia.hybridft.container.FTGroupModule
import com.mitenia.hybridft.container.FTManageAccountModule
import com.mitenia.hybridft.container.FTRoutinesModule
import com.mitenia.hybridft.container.FTScheduleModule
import com.mitenia.hybridft.container.FTSettingsModule
import com.mitenia.hybridft.container.FavoriteModule
import com.mitenia.hybridft.container.NotificationModule
import com.mitenia.hybridft.container.OTAModule
import com.mitenia.hybridft.container.OnboardingModule
import com.mitenia.hybridft.container.VoiceAssistantModule
import com.mitenia.hybridft.presentation.deviceshare.container.DeviceShareModule
import com.mitenia.hybridft.presentation.home.container.FTHomeModule
import com.mitenia.hybridft.presentation.lightstripdevicedetail.container.FTLightStripModule
import com.mitenia.hybridft.presentation.support.container.FTSupportModule
import com.mitenia.hybridft.utils.Utils
import com.mitenia.hybridft.whitelabel.APPBUILDCONTEXT
import com.mitenia.usecaselib_android.common.AppConfiguration
import com.mitenia.usecaselib_android.common.SDKConfiguration
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import com.mitenia.usecaselib_android.features.common.AssetReaderUtil
import com.mitenia.usecaselib_android.features.common.AuthenticationByCloudStatus
import com.mitenia.usecaselib_android.features.device.DeviceConstants
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightStripEventConstant
import com.mitenia.usecaselib_android.wrapper.voiceassistant.iSource.AlexaData
import com.mitenia.usecaselib_android.wrapper.voiceassistant.iSource.GoogleData

import io.reactivex.rxjava3.functions.Consumer

import kotlin.reflect.KClass
import kotlin.reflect.full.createInstance

/**
 * One instance is tied to the application passed in, which supplies the context for
 * AssetReaderUtil, the use-case library and the app name string. Nothing here works until
 * initialize() has run, because the lateinit fields, the class references and the container all
 * come from it.
 */
class AppModule (val application: HybridFTApplication) {
    private val LOG_TAG = "AppModule"
    /**
     * Shared container handed to every feature module on creation. It is assigned in initialize()
     * before any class reference is resolved, so the lazy builders below have it ready when
     * registerChildModules() first reads them.
     */
    lateinit var container: AppDependencyContainer
    lateinit var homeModule: FTHomeModule
    lateinit var ftUsecaseLibraryModule: UsecaseLibraryModule
    /**
     * Explicit getter under a distinct JVM name, since a Kotlin function named
     * getFtUsecaseLibraryModule would otherwise clash on the JVM with the property's generated
     * getter. Reading either one before initialize() throws UninitializedPropertyAccessException.
     */
    @JvmName("ftUsecaseLibraryModuleValue") fun getFtUsecaseLibraryModule() = ftUsecaseLibraryModule
    /**
     * These four are filled by initialize() from Utils and stay null before that, which is why
     * getSessionName() falls back to a fixed name.
     */
    var sdkConfig: SDKConfiguration.SDKConfig? = null
    var appConfig:AppConfiguration? = null
    var alexaConfig: AlexaData? = null
    var googleConfig: GoogleData? = null
    /**
     * Read by getSupportedOEMModelsForUseCase() while initialize() builds the use-case library, so
     * a different build context must be set before initialize() to have any effect.
     */
    var buildContext = APPBUILDCONTEXT.hybridFT

    /**
     * Class references resolved by name in initialize(). Each stays null when its class is not on
     * the classpath, and that null makes the matching getter return null instead of failing.
     */
    private var onboardingModuleReference: KClass<out Any>? = null
    private var ftManageAccountModuleReference: KClass<out Any>? = null
    private var ftVoiceAssistantModuleReference: KClass<out Any>? = null
    private var ftAuthModuleReference: KClass<out Any>? = null
    private var ftStartModuleReference: KClass<out Any>? = null
    private var ftSideMenuModuleReference: KClass<out Any>? = null
    private var ftGroupModuleReference: KClass<out Any>? = null
    private var ftDeviveShareModuleReference: KClass<out Any>? = null
    private var ftDeviceModuleReference: KClass<out Any>? = null
    private var ftFavoritesModuleReference: KClass<out Any>? = null
    private var ftLightStripModuleReference: KClass<out Any>? = null
    private var ftScheduleModuleReference: KClass<out Any>? = null
    private var ftRoutinesReference: KClass<out Any>? = null
    private var ftChartsModuleReference: KClass<out Any>? = null
    private var ftNotificationReference: KClass<out Any>? = null
    private var ftOTAModuleReference: KClass<out Any>? = null
    private var ftSettingsModuleReference: KClass<out Any>? = null
    private var ftSupportModuleReference: KClass<out Any>? = null


    // Child modules are created on first use from the class references resolved in initialize()
    private val voiceAssistantModuleLazy = lazy {
        // Kotlin's default lazy is synchronized, so the module is created at most once and the
        // same instance, or null, is returned on every later read; this holds for each builder
        // below. Null comes from a missing class reference or from a class of another type,
        // because of the safe cast. The builder must not run before initialize() sets the
        // reference, since a null computed early is kept. createInstance() needs a constructor
        // callable without arguments.
        val module = ftVoiceAssistantModuleReference?.createInstance() as? VoiceAssistantModule
        module?.setDependencyContainer(container)
        return@lazy module
    }
    private val authModuleLazy = lazy {
        val module = ftAuthModuleReference?.createInstance() as? FTAuthModule
        module?.setDependencyContainer(container)
        return@lazy module
    }
    private val supportModuleLazy = lazy {
        val module = ftSupportModuleReference?.createInstance() as? FTSupportModule
        module?.setDependencyContainer(container)
        return@lazy module
    }
    private val deviceShareModuleLazy = lazy {
        val module = ftDeviveShareModuleReference?.createInstance() as? DeviceShareModule
        module?.setDependencyContainer(container)
        return@lazy module
    }
    private val favoritesModuleLazy = lazy {
        val module = ftFavoritesModuleReference?.createInstance() as? FavoriteModule
        module?.setDependencyContainer(container)
        return@lazy module
    }
    private val lightStripModuleLazy = lazy {
        val module = ftLightStripModuleReference?.createInstance() as? FTLightStripModule
        module?.setDependencyContainer(container)
        return@lazy module
    }
    private val manageAccountModuleLazy = lazy {
        val module = ftManageAccountModuleReference?.createInstance() as? FTManageAccountModule
        module?.setDependencyContainer(container)
        return@lazy module
    }
    private val scheduleModuleLazy = lazy {
        val module = ftScheduleModuleReference?.createInstance() as? FTScheduleModule
        module?.setDependencyContainer(container)
        return@lazy module
    }
    private val groupModuleLazy = lazy {
        val module = ftGroupModuleReference?.createInstance() as? FTGroupModule
        module?.setDependencyContainer(container)
        return@lazy module
    }
    private val deviceModuleLazy = lazy {
        val module = ftDeviceModuleReference?.createInstance() as? DeviceModule
        module?.setDependencyContainer(container)
        return@lazy module
    }
    private val routinesModuleLazy = lazy {
        val module = ftRoutinesReference?.createInstance() as? FTRoutinesModule
        module?.setDependencyContainer(container)
        return@lazy module
    }
    private val chartsModuleLazy = lazy {
        val module = ftChartsModuleReference?.createInstance() as? ChartsModule
        module?.setDependencyContainer(container)
        return@lazy module
    }
    private val notificationsModuleLazy = lazy {
        val module = ftNotificationReference?.createInstance() as? NotificationModule
        module?.setDependencyContainer(container)
        return@lazy module
    }
    private val otaModuleLazy = lazy {
        val module = ftOTAModuleReference?.createInstance() as? OTAModule
        module?.setDependencyContainer(container)
        return@lazy module
    }
    private val onboardModuleLazy = lazy {
        val module = onboardingModuleReference?.createInstance() as? OnboardingModule
        module?.setDependencyContainer(container)
        return@lazy module
    }
    private val settingsModuleLazy = lazy {
        val module = ftSettingsModuleReference?.createInstance() as? FTSettingsModule
        module?.setDependencyContainer(container)
        return@lazy module
    }

    // Property forms of the getters below (both forms are called); the JVM names keep them
    // apart from the get...() functions.
    @get:JvmName("authModuleValue") val authModule get() = getAuthModule()
    @get:JvmName("startModuleValue") val startModule get() = getStartModule()
    @get:JvmName("sideMenuModuleValue") val sideMenuModule get() = getSideMenuModule()
    @get:JvmName("supportModuleValue") val supportModule get() = getSupportModule()
    @get:JvmName("deviceShareModuleValue") val deviceShareModule get() = getDeviceShareModule()
    @get:JvmName("deviceModuleValue") val deviceModule get() = getDeviceModule()
    @get:JvmName("favoritesModuleValue") val favoritesModule get() = getFavoritesModule()
    @get:JvmName("lightStripModuleValue") val lightStripModule get() = getLightStripModule()
    @get:JvmName("manageAccountModuleValue") val manageAccountModule get() = getManageAccountModule()
    @get:JvmName("scheduleModuleValue") val scheduleModule get() = getScheduleModule()
    @get:JvmName("groupModuleValue") val groupModule get() = getGroupModule()
    @get:JvmName("routinesModuleValue") val routinesModule get() = getRoutinesModule()
    @get:JvmName("chartsModuleValue") val chartsModule get() = getChartsModule()
    @get:JvmName("notificationModuleValue") val notificationModule get() = getNotificationModule()
    @get:JvmName("otaModuleValue") val otaModule get() = getOTAModule()
    @get:JvmName("onboardModuleValue") val onboardModule get() = getOnboardModule()
    @get:JvmName("settingsModuleValue") val settingsModule get() = getSettingsModule()
    @get:JvmName("voiceAssistantModuleValue") val voiceAssistantModule get() = getVoiceAssistantModule()
    @get:JvmName("sessionNameValue") val sessionName get() = getSessionName()

    companion object{
        // Builds a lookup key "<moduleId>_<type>_<value>" from the feature configuration; for
        // example, moduleId "m" with type "presenter" and a configured presenter "p" yields
        // "m_presenter_p". "router" and "presenter" are tested first, so a ui entry under either
        // key is never used. Any other type that is not in the ui map gives an empty string.
        fun getTag(moduleId:String, type:String):String{
            val features = AppContainer.ftConfigDataSource.getFeatures()
            // first() throws NoSuchElementException when no configured feature has this id, so
            // callers must pass an id that is present in the features list.
            val feature = features.first{ f-> f.id == moduleId}
            val dependencies = feature!!.dependencies
            if(type == "router" ){
                return "${moduleId}_${type}_${dependencies!!.app.router}"
            } else if(type == "presenter"){
                return "${moduleId}_${type}_${dependencies!!.app.presenter}"
            } else if (dependencies!!.app.ui.containsKey(type)){
                return "${moduleId}_${type}_${dependencies!!.app.ui[type]}"
            } else {
                return ""
            }
        }
    }

    /**
     * Returns a map with at most one entry: only DeviceType.lightstrip produces a value, and any
     * other device type gets an empty map.
     */
    fun getSupportedOEMModelsForUseCase(deviceType: DeviceType): Map<DeviceType, List<String>> {
        val supportedOEMModels: MutableMap<DeviceType, List<String>> = mutableMapOf()
        when(deviceType){
            DeviceType.lightstrip-> {
                if(buildContext == APPBUILDCONTEXT.hybridFT){
                    // In the hybridFT build, the models configured for the light strip device id
                    // take precedence. When no such device is configured, the constant list from
                    // LightStripEventConstant is used, as it is for every other build context.
                    val device = AppContainer.ftConfigDataSource?.getDevices()?.firstOrNull{ d-> d.id == DeviceConstants.DevicesId.LIGHT_STRIP.value}
                    if(device!=null){
                        supportedOEMModels.put(deviceType,  device!!.oemModels)
                    } else {
                        supportedOEMModels.put(deviceType,  LightStripEventConstant.supportedOEMModels)
                    }
                } else {
                    supportedOEMModels.put(deviceType,  LightStripEventConstant.supportedOEMModels)
                }

            }
            else -> {}
        }

        return supportedOEMModels
    }

    /**
     * Must be called once, before any getter or registerDependencies(). The order matters: the
     * use-case library needs the light strip model map, the container must exist before any module
     * is created, and all class references must be resolved before registerDependencies() reads
     * the lazy builders.
     */
    fun initialize() {
        sdkConfig = Utils.getSDKConfig()
        appConfig = Utils.getAppConfig()
        alexaConfig = Utils.getAlexaVoiceConfig()
        googleConfig = Utils.getGoogleVoiceConfigAmp()
        // The configuration objects read just above are passed into the library, so its view of
        // the app and voice-assistant settings matches the fields on this object.
        ftUsecaseLibraryModule = UsecaseLibraryModule(
            Utils.getSDKConfig(),
            loggingEnabled = null,
            supportedDevicesModules = getSupportedOEMModelsForUseCase(DeviceType.lightstrip),
            application = application,
            applicationName = application.getString(R.string.app_name),
            appConfig = appConfig,
            googleVoiceData = googleConfig,
            alexaData = alexaConfig,
        )
        // Created after the use-case library. AssetReaderUtil gets its context before the home
        // module is built.
        container = AppDependencyContainer()
        registerGenericDependencies()
        // homeModule is created directly, not by reflection, so it always exists and is registered
        // without a null check.
        homeModule = FTHomeModule()

        // Each lookup follows the same pattern: on ClassNotFoundException the error is logged and
        // the reference is set to null, so a feature absent from the build disables that module
        // instead of stopping startup. Only ClassNotFoundException is caught; other errors from
        // Class.forName propagate.
        try {
            ftSupportModuleReference = Class.forName("com.mitenia.hybridft.presentation.support.container.FTSupportModule").kotlin
        } catch (e:java.lang.ClassNotFoundException){
            AylaLog.e(LOG_TAG, "class not fond com.mitenia.hybridft.presentation.support.container.FTSupportModule")
            ftSupportModuleReference = null
        }
        try {
            ftVoiceAssistantModuleReference = Class.forName("com.mitenia.hybridft.container.VoiceAssistantModule").kotlin
        } catch (e: java.lang.ClassNotFoundException){
            AylaLog.e(LOG_TAG, "class not fond com.mitenia.hybridft.container.VoiceAssistantModule")
            ftVoiceAssistantModuleReference = null
        }
        try {
            ftDeviveShareModuleReference = Class.forName("com.mitenia.hybridft.presentation.deviceshare.container.DeviceShareModule").kotlin
        } catch (e:java.lang.ClassNotFoundException){
            AylaLog.e(LOG_TAG, "class not fond com.mitenia.hybridft.presentation.deviceshare.container.DeviceShareModule")
            ftDeviveShareModuleReference = null
        }
        try {
            ftAuthModuleReference = Class.forName("com.mitenia.hybridft.container.FTAuthModule").kotlin
        } catch (e: java.lang.ClassNotFoundException){
            AylaLog.e(LOG_TAG, "class not fond com.mitenia.hybridft.container.FTAuthModule")
            ftAuthModuleReference = null
        }
        try {
            ftStartModuleReference = Class.forName("com.mitenia.hybridft.container.FTStartModule").kotlin
        } catch (e: java.lang.ClassNotFoundException){
            AylaLog.e(LOG_TAG, "class not fond com.mitenia.hybridft.container.FTStartModule")
            ftStartModuleReference = null
        }
        try {
            ftSideMenuModuleReference = Class.forName("com.mitenia.hybridft.container.FTSideMenuModule").kotlin
        } catch (e: java.lang.ClassNotFoundException){
            AylaLog.e(LOG_TAG, "class not fond com.mitenia.hybridft.container.FTSideMenuModule")
            ftSideMenuModuleReference = null
        }
        try {
            ftManageAccountModuleReference = Class.forName("com.mitenia.hybridft.container.FTManageAccountModule").kotlin
        } catch (e: java.lang.ClassNotFoundException){
            AylaLog.e(LOG_TAG, "class not fond com.mitenia.hybridft.container.FTManageAccountModule")
            ftManageAccountModuleReference = null
        }
        try {
            ftScheduleModuleReference = Class.forName("com.mitenia.hybridft.container.FTScheduleModule").kotlin
        } catch (e: java.lang.ClassNotFoundException){
            AylaLog.e(LOG_TAG, "class not fond com.mitenia.hybridft.container.FTScheduleModule")
            ftScheduleModuleReference = null
        }
        try {
            ftDeviceModuleReference = Class.forName("com.mitenia.hybridft.container.DeviceModule").kotlin
        } catch (e: java.lang.ClassNotFoundException){
            AylaLog.e(LOG_TAG, "class not fond com.mitenia.hybridft.container.DeviceModule")
            ftDeviceModuleReference = null
        }
        try {
            ftFavoritesModuleReference = Class.forName("com.mitenia.hybridft.container.FavoriteModule").kotlin
        } catch (e: java.lang.ClassNotFoundException){
            AylaLog.e(LOG_TAG, "class not fond com.mitenia.hybridft.container.FavoriteModule")
            ftFavoritesModuleReference = null
        }
        try {
            ftLightStripModuleReference = Class.forName("com.mitenia.hybridft.presentation.lightstripdevicedetail.container.FTLightStripModule").kotlin
        } catch (e: java.lang.ClassNotFoundException){
            AylaLog.e(LOG_TAG, "class not fond com.mitenia.hybridft.presentation.lightstripdevicedetail.container.FTLightStripModule")
            ftLightStripModuleReference = null
        }
        try {
            onboardingModuleReference = Class.forName("com.mitenia.hybridft.container.OnboardingModule").kotlin
        } catch (e: java.lang.ClassNotFoundException){
            AylaLog.e(LOG_TAG, "class not fond com.mitenia.hybridft.container.OnboardingModule")
            onboardingModuleReference = null
        }
        try {
            ftRoutinesReference = Class.forName("com.mitenia.hybridft.container.FTRoutinesModule").kotlin
        } catch (e: java.lang.ClassNotFoundException){
            AylaLog.e(LOG_TAG, "class not fond com.mitenia.hybridft.container.FTRoutinesModule")
            ftRoutinesReference = null
        }
        try {
            ftGroupModuleReference = Class.forName("com.mitenia.hybridft.container.FTGroupModule").kotlin
        } catch (e: java.lang.ClassNotFoundException){
            AylaLog.e(LOG_TAG, "class not fond com.mitenia.hybridft.container.FTGroupModule")
            ftGroupModuleReference = null
        }
        try {
            ftChartsModuleReference = Class.forName("com.mitenia.hybridft.container.ChartsModule").kotlin
        } catch (e: java.lang.ClassNotFoundException){
            AylaLog.e(LOG_TAG, "class not fond com.mitenia.hybridft.container.ChartsModule")
            ftChartsModuleReference = null
        }
        try {
            ftNotificationReference = Class.forName("com.mitenia.hybridft.container.NotificationModule").kotlin
        } catch (e: java.lang.ClassNotFoundException){
            AylaLog.e(LOG_TAG, "class not fond com.mitenia.hybridft.container.NotificationModule")
            ftNotificationReference = null
        }
        try {
            ftOTAModuleReference = Class.forName("com.mitenia.hybridft.container.OTAModule").kotlin
        } catch (e: java.lang.ClassNotFoundException){
            AylaLog.e(LOG_TAG, "class not fond com.mitenia.hybridft.container.OTAModule")
            ftOTAModuleReference = null
        }
        try {
            ftSettingsModuleReference = Class.forName("com.mitenia.hybridft.container.FTSettingsModule").kotlin
        } catch (e: java.lang.ClassNotFoundException){
            AylaLog.e(LOG_TAG, "class not fond com.mitenia.hybridft.container.FTSettingsModule")
            ftSettingsModuleReference = null
        }

        // Runs last, once every reference is set, because registering the child modules is what
        // first reads the lazy builders.
        registerDependencies()
    }


    fun setLogLevel() {

    }

    fun registerGenericDependencies() {
        AssetReaderUtil.context = application
    }

    fun registerRootDependencies() {

    }

    fun registerServices() {

    }

    /**
     * Uses the session name from the SDK configuration when one was loaded. Otherwise it returns
     * the fixed default, which is also what callers get before initialize().
     */
    fun getSessionName(): String {
        sdkConfig?.let {
            return it.sessionName
        }
        return "AylaFastTrackSession"
    }

    private fun destroySingletons() {
        container.reset()
    }

    /**
     * The use-case library registers first so child modules can rely on it. fetchInitialData()
     * comes last because it subscribes through the library's authentication module.
     */
    fun registerDependencies() {
        ftUsecaseLibraryModule.registerDependencies()
        setLogLevel()
        registerRootDependencies()
        registerChildModules()
        registerServices()
        fetchInitialData()
    }

    /**
     * Each getter call here is the first read of its lazy builder, so this is where those modules
     * are created and given the container. The order of the calls is the order in which the
     * modules register.
     */
    fun registerChildModules(){
        getAuthModule()?.registerDependencies()
        (getStartModule() as Module?)?.registerDependencies()
        getManageAccountModule()?.registerDependencies()
        getOnboardModule()?.registerDependencies()
        getDeviceModule()?.registerDependencies()
        getDeviceShareModule()?.registerDependencies()
        getLightStripModule()?.registerDependencies()
        getOTAModule()?.registerDependencies()
        getGroupModule()?.registerDependencies()
        getScheduleModule()?.registerDependencies()
        getRoutinesModule()?.registerDependencies()
        getChartsModule()?.registerDependencies()
        getVoiceAssistantModule()?.registerDependencies()
        // homeModule registers at this point in the sequence, between the voice assistant and
        // notification modules.
        homeModule.registerDependencies()
        getNotificationModule()?.registerDependencies()
        getSettingsModule()?.registerDependencies()
        getSupportModule()?.registerDependencies()
        getFavoritesModule()?.registerDependencies()
    }

    /**
     * Both getter forms return the same cached lazy instance; each ...Instance variant below only
     * reads its lazy value.
     */
    fun getVoiceAssistantModule(): VoiceAssistantModule?{
        return getVoiceAssistantModuleInstance()
    }


    fun getVoiceAssistantModuleInstance(): VoiceAssistantModule?{
        return voiceAssistantModuleLazy.value
    }

    fun getAuthModule(): FTAuthModule?{
        return getAuthModuleInstance()
    }

    fun getAuthModuleInstance(): FTAuthModule?{
        return authModuleLazy.value
    }

    /**
     * Unlike the typed getters, this builds a new instance on every call and returns it untyped,
     * with no container set on it.
     */
    fun getStartModule(): Any?{
        return if(ftStartModuleReference==null) null else ftStartModuleReference!!.createInstance()
    }

    fun getSupportModule(): FTSupportModule?{
        return getSupportModuleInstance()
    }

    fun getSupportModuleInstance(): FTSupportModule?{
        return supportModuleLazy.value
    }

    fun getDeviceShareModule(): DeviceShareModule?{
        return getDeviceShareModuleInstance()
    }

    fun getDeviceShareModuleInstance(): DeviceShareModule?{
        return deviceShareModuleLazy.value
    }

    fun getDeviceModule(): DeviceModule?{
        return getDeviceModuleInstance()
    }

    fun getDeviceModuleInstance(): DeviceModule?{
        return deviceModuleLazy.value
    }

    fun getFavoritesModule(): FavoriteModule?{
        return getFavoritesModuleInstance()
    }

    fun getFavoritesModuleInstance(): FavoriteModule?{
        return favoritesModuleLazy.value
    }

    fun getLightStripModule(): FTLightStripModule?{
        return getLightStripModuleInstance()
    }

    fun getLightStripModuleInstance(): FTLightStripModule?{
        return lightStripModuleLazy.value
    }

    /**
     * Same as getStartModule(): a new untyped instance per call, with no container set and no
     * registration step anywhere in this class.
     */
    fun getSideMenuModule(): Any?{
        return if(ftSideMenuModuleReference==null) null else ftSideMenuModuleReference!!.createInstance()
    }

    fun getManageAccountModule(): FTManageAccountModule?{
        return getManageAccountModuleInstance()
    }

    fun getManageAccountModuleInstance(): FTManageAccountModule?{
        return manageAccountModuleLazy.value
    }

    fun getScheduleModule(): FTScheduleModule?{
        return getScheduleModuleInstance()
    }

    fun getScheduleModuleInstance(): FTScheduleModule?{
        return scheduleModuleLazy.value
    }

    fun getGroupModule(): FTGroupModule?{
        return getGroupModuleInstance()
    }

    fun getGroupModuleInstance(): FTGroupModule?{
        return groupModuleLazy.value
    }

    fun getRoutinesModule(): FTRoutinesModule?{
        return getRoutinesModuleInstance()
    }

    fun getRoutinesModuleInstance(): FTRoutinesModule?{
        return routinesModuleLazy.value
    }

    fun getChartsModule(): ChartsModule?{
        return getChartsModuleInstance()
    }

    fun getChartsModuleInstance():ChartsModule?{
        return chartsModuleLazy.value
    }

    fun getNotificationModule(): NotificationModule?{
        return getNotificationsModuleInstance()
    }

    fun getNotificationsModuleInstance():NotificationModule?{
        return notificationsModuleLazy.value
    }

    fun getOTAModule(): OTAModule?{
        return getOtaModuleInstance()
    }

    fun getOtaModuleInstance():OTAModule?{
        return otaModuleLazy.value
    }

    fun getOnboardModule(): OnboardingModule?{
        return getOnboardModuleInstance()
    }

    fun getOnboardModuleInstance(): OnboardingModule?{
        return onboardModuleLazy.value
    }

    fun getSettingsModule(): FTSettingsModule?{
        return getSettingsModuleInstance()
    }

    fun getSettingsModuleInstance(): FTSettingsModule?{
        return settingsModuleLazy.value
    }

    fun fetchInitialData() {
        // Nothing is subscribed when the authentication use case is null. distinctUntilChanged()
        // passes a status only when it differs from the previous one, so repeated success events
        // trigger one fetch, while a change away from success and back triggers another.
        ftUsecaseLibraryModule.authenticationModule.usecase?.isAuthenticatedByCloud()?.distinctUntilChanged()?.subscribe(object :Consumer<AuthenticationByCloudStatus>{
            override fun accept(isAuthenticated: AuthenticationByCloudStatus) {
                // Only a success status starts the notification module's initial data load; every
                // other status is ignored.
                if(isAuthenticated == AuthenticationByCloudStatus.authentication_success){
                    getNotificationModule()?.fetchInitialData()
                }
            }

        })
    }

    /**
     * Resets only the AppContainer fields listed here. The container, the cached feature modules
     * and the use-case library on this object keep their state.
     */
    fun clearSession(){
        AppContainer.sdkInteractor = null
        AppContainer.aylaDeviceManager = null
        AppContainer.lightStripListChangedEventConsumer = null
        AppContainer.lightStripStatesChangedEventConsumer = null
        AppContainer.deviceDataSource = null
        AppContainer.deviceRepository = null
        AppContainer.deviceUseCase = null
        AppContainer.deviceListPresenter = null
        AppContainer.lightStripsPresenter = null
        AppContainer.lightStripUseCase = null
        AppContainer.lightstripsRepositoryInterface = null
        AppContainer.iSourceLightstripInterface = null
        AppContainer.lightstripsDataSourceInterface = null
        AppContainer.routinesListChangedEventConsumer = null
        AppContainer.routinesStatesChangedEventConsumer = null
    }


}
