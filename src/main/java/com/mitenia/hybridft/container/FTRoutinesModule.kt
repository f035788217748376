/*
 * Registers the routines feature in a shared AppDependencyContainer and reads its pieces back.
 * registerDependencies first stores a router, then a presenter built from that router, the
 * routines use case and the application as a Context. It then stores fragment class names as
 * strings. The getters cast what container.resolve returns for their key: the presenter is
 * resolved once and cached, while each screen name is resolved again on every read.
 * setDependencyContainer must run before any registration or lookup, or the lateinit container
 * throws UninitializedPropertyAccessException.
 */
package com.mitenia.hybridft.container

import android.content.Context

import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.AppDependencyContainer
import com.mitenia.hybridft.AppModule
import com.mitenia.hybridft.DependencyTag
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.Module
import com.mitenia.hybridft.presentation.routines.FTRoutinesRouter
import com.mitenia.hybridft.presentation.routines.RoutineConstants
import com.mitenia.hybridft.presentation.routines.fragment.AddCustomRoutineSelectionScreen
import com.mitenia.hybridft.presentation.routines.fragment.FTRoutineDetailScreen
import com.mitenia.hybridft.presentation.routines.fragment.FTScenesListScreen
import com.mitenia.hybridft.presentation.routines.fragment.RoutineCongratsScreen
import com.mitenia.hybridft.presentation.routines.fragment.RoutineSelectionScreen
import com.mitenia.hybridft.presentation.routines.fragment.SceneDaysSelectionScreen
import com.mitenia.hybridft.presentation.routines.fragment.SceneScheduleScreen
import com.mitenia.hybridft.presentation.routines.presenter.FTRoutinesPresenter
import com.mitenia.usecaselib_android.features.routines.usecase.RoutineUseCaseInterface

class FTRoutinesModule: Module() {
    /**
     * Assigned only through setDependencyContainer, which keeps the first container it receives.
     */
    lateinit var container: AppDependencyContainer


    //Views & Presenter
    private val presenterTag = AppModule.getTag("routines", RoutineConstants.DependencyTag.presenter.tagname)
    private val routerTag = AppModule.getTag("routines", RoutineConstants.DependencyTag.router.tagname)
    private val routinesListScreenTag = AppModule.getTag("routines", RoutineConstants.DependencyTag.listing.tagname)
    private val setupScenesScreenTag = AppModule.getTag("routines", RoutineConstants.DependencyTag.template_list.tagname)
    private val setupConfigScenesScreenTag = AppModule.getTag("routines", RoutineConstants.DependencyTag.template_list.tagname)
    private val scheduledTimeScreenTag = AppModule.getTag("routines", RoutineConstants.DependencyTag.schedule_time.tagname)
    private val routineDaysSelectionScreenTag = AppModule.getTag("routines", RoutineConstants.DependencyTag.schedule_day.tagname)
    private val setupRoutineSelectedDeviceTag = AppModule.getTag("routines", RoutineConstants.DependencyTag.selected_device_list.tagname)
    private val setupCustomeSceneTag = AppModule.getTag("routines", RoutineConstants.DependencyTag.custom_routine_creation.tagname)
    private val routineDetailsScreenTag = AppModule.getTag("routines", RoutineConstants.DependencyTag.details.tagname)
    private val viewRoutineScheduleTimeScreenTag = AppModule.getTag("routines", RoutineConstants.DependencyTag.schedule_time_details.tagname)
    private val viewRoutineRepeatScreenTag = AppModule.getTag("routines", RoutineConstants.DependencyTag.schedule_day_details.tagname)
    private val viewRoutineAddMoreDevicesTag = AppModule.getTag("routines", RoutineConstants.DependencyTag.add_devices.tagname)
    private val setupRoutineSuccessfulScreenTag = AppModule.getTag("routines", RoutineConstants.DependencyTag.success.tagname)











    /**
     * The first call wins, and later calls with another container are ignored, so registration and
     * lookups stay on the first container.
     */
    fun setDependencyContainer(container: AppDependencyContainer) {
        if (!this::container.isInitialized)
            this.container = container
    }

    /**
     * lazy resolves the presenter on first access and reuses it afterwards, so a later
     * re-registration under routinesPresenter is not seen. It must not be read before
     * registerPresenter has run, and the cast throws if the stored entry is another type.
     */
    val routinesPresenter: FTRoutinesPresenter by lazy {
        container.resolve(DependencyTag.routinesPresenter) as FTRoutinesPresenter
    }
    // Function form of the property above, which callers use as well.
    @JvmName("routinesPresenterOf") fun getRoutinesPresenter() = routinesPresenter

    /**
     * Resolved again on every call, and the result is cast to String because screens are stored as
     * class-name strings.
     */
    fun getSetupConfigScenesScreen(): String {
        return container.resolve(DependencyTag.setupRoutineConfigScreen) as String
    }

    /**
     * The custom getter resolves on every access with no caching, unlike routinesPresenter.
     */
    val routinesListScreen: String get() {
        return container.resolve(routinesListScreenTag) as String
    }

    val routinesDetailsScreen: String get() {
        return container.resolve(routineDetailsScreenTag) as String
    }

    val setupScenesScreen: String get() {
        return container.resolve(setupScenesScreenTag) as String
    }

    val routineDaysSelectionScreen: String get() {
        return container.resolve(routineDaysSelectionScreenTag) as String
    }

    val setupCustomeSceneScreen: String get() {
        return container.resolve(setupCustomeSceneTag) as String
    }

    val setupRoutineSuccessfulScreen: String get() {
        return container.resolve(setupRoutineSuccessfulScreenTag) as String
    }

    val scheduledTimeScreen: String get() {
        return container.resolve(scheduledTimeScreenTag) as String
    }

    fun getFtScheduleScreenTimeContainer(): String {
        return container.resolve(DependencyTag.ftScheduleScreenTimeContainer) as String
    }

    fun getFtScheduleScreenSunriseContainer(): String {
        return container.resolve(DependencyTag.ftScheduleScreenSunriseContainer) as String
    }

    fun getViewRoutineSelectedDevices(): String {
        return container.resolve(DependencyTag.viewRoutineSelectedDevices) as String
    }

    /**
     * The application is cast to HybridFTApplication on every read, so this throws if the
     * application is null or of another type. It returns the same use case object that
     * registerPresenter passes to the presenter.
     */
    val routineUsecase: RoutineUseCaseInterface get() {
        return (AppContainer.application as HybridFTApplication).appModule.ftUsecaseLibraryModule.routinesModule.usecase
    }

    /**
     * The presenter is registered before the screens. Inside registerPresenter, the router must be
     * registered before the presenter is built.
     */
    override fun registerDependencies() {
        registerPresenter()
        registerScreens()
    }

    override fun registerPresenter() {
        // The router has to be in the container first because the presenter constructor below
        // resolves it.
        container.register(
            DependencyTag.routinesRouter, FTRoutinesRouter()
        )

        // The presenter is built eagerly here. The !! fails if AppContainer.application is still
        // null when registration runs.
        container.register(
            DependencyTag.routinesPresenter,
            FTRoutinesPresenter(
                container.resolve(DependencyTag.routinesRouter) as FTRoutinesRouter,
                (AppContainer.application as HybridFTApplication).appModule.ftUsecaseLibraryModule.routinesModule.usecase,
                AppContainer.application!! as Context
            )
        )
    }

    /**
     * Screens are stored as fully qualified class names, not instances. toString turns the
     * nullable qualifiedName into a String.
     */
    private fun registerScreens() {


        container.register(
            DependencyTag.routinesListScreen,
            FTScenesListScreen::class.qualifiedName.toString()
        )

        container.register(
            DependencyTag.routineDetailsScreen,
            FTRoutineDetailScreen::class.qualifiedName.toString()
        )

        container.register(
            DependencyTag.setupRoutineScreen,
            RoutineSelectionScreen::class.qualifiedName.toString()
        )

        container.register(
            DependencyTag.routineDaysSelectionScreen,
            SceneDaysSelectionScreen::class.qualifiedName.toString()
        )

        container.register(
            DependencyTag.setupCustomRoutine,
            AddCustomRoutineSelectionScreen::class.qualifiedName.toString()
        )

        container.register(
            DependencyTag.setupRoutineSuccessfulScreen,
            RoutineCongratsScreen::class.qualifiedName.toString()
        )
        container.register(
            DependencyTag.scheudleTimeScreen,
            SceneScheduleScreen::class.qualifiedName.toString()
        )

        // This writes a global on AppContainer rather than an entry in the container, and the
        // value is a fixed string rather than one taken from a class reference.
        AppContainer.ftRoutineConfiguraionScreen = "presentation.routines.fragment.RoutineConfigurationScreen"
    }

/**
 * This feature has no initial data to load.
 */
override fun fetchInitialData() {

}
    /**
     * The title is read from the config data source under "routines" on every access and can be
     * null.
     */
    val title: String? get() {
        return AppContainer.ftConfigDataSource.getScreenTitle("routines")
    }
}
