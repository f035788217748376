/*
 * Registers the device schedules feature in a shared AppDependencyContainer: a router, a
 * SchedulePresenter and three screen class names. The presenter gets that router plus schedule,
 * validation and light-strip use cases and the device and group presenters, all read from the
 * application's module tree. Lookups resolve keys built by AppModule.getTag for
 * "device_schedules", while registration uses DependencyTag keys. setDependencyContainer has to
 * run first, because the lateinit container is used by every method.
 */
package com.mitenia.hybridft.container

import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.AppDependencyContainer
import com.mitenia.hybridft.AppModule
import com.mitenia.hybridft.DependencyTag
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.Module
import com.mitenia.hybridft.presentation.schedule.fragment.FTNewScheduleScreen
import com.mitenia.hybridft.presentation.schedule.fragment.FTSchedulesScreen
import com.mitenia.hybridft.presentation.schedule.fragment.FTTimerScreen
import com.mitenia.hybridft.presentation.schedule.presenter.SchedulePresenter
import com.mitenia.hybridft.presentation.schedule.router.FTScheduleRouter
import com.mitenia.hybridft.whitelabel.ScheduleConstants

class FTScheduleModule : Module() {

    /**
     * Set only once, through setDependencyContainer.
     */
    lateinit var container: AppDependencyContainer

    /**
     * The lookup keys join the feature name "device_schedules" with ScheduleConstants tag names.
     */
    private val routerTag =
        AppModule.getTag("device_schedules", ScheduleConstants.DependencyTag.router.tagname)

    private val presenterTag =
        AppModule.getTag("device_schedules", ScheduleConstants.DependencyTag.presenter.tagname)

    private val listingTag =
        AppModule.getTag("device_schedules", ScheduleConstants.DependencyTag.listing.tagname)

    private val editTag =
        AppModule.getTag("device_schedules", ScheduleConstants.DependencyTag.edit.tagname)

    private val createTimerTag =
        AppModule.getTag("device_schedules", ScheduleConstants.DependencyTag.create_timer.tagname)


    /**
     * Later calls leave the first container in place.
     */
    fun setDependencyContainer(container: AppDependencyContainer) {
        if (!this::container.isInitialized) this.container = container
    }
    /**
     * Each call resolves and casts again, with no caching, and a cast to the wrong type throws
     * ClassCastException.
     */
    fun getDeviceSchedulesRouter(): FTScheduleRouter {
        return container.resolve(routerTag) as FTScheduleRouter
    }

    fun getDeviceSchedulesPresenter(): SchedulePresenter {
        return container.resolve(presenterTag) as SchedulePresenter
    }

    val ftScheduleListScreen: String get() {
        return container.resolve(listingTag) as String
    }

    val ftNewScheduleScreen: String get() {
        return container.resolve(editTag) as String
    }

    val ftTimerScreen: String get() {
        return container.resolve(createTimerTag) as String
    }

    override fun registerDependencies() {
        registerPresenter()
        registerScreens()
    }

    /**
     * The router is registered before the presenter because the presenter's constructor resolves
     * it from the container.
     */
    override fun registerPresenter() {

        container.register(
            DependencyTag.scheduleRouter, FTScheduleRouter()
        )

        // deviceModule and groupModule are reached with ?., so the presenter receives null for the
        // device or group presenter when that module is absent. All other arguments cast the
        // application to HybridFTApplication, which throws if it is null.
        container.register(
            DependencyTag.schedulePresenter,
            SchedulePresenter(
                container.resolve(DependencyTag.scheduleRouter) as FTScheduleRouter,
                (AppContainer.application as HybridFTApplication).appModule.ftUsecaseLibraryModule.deviceSchedulesModule.getUsecase(),
                (AppContainer.application as HybridFTApplication).appModule.deviceModule?.getDevicePresenter(),
                (AppContainer.application as HybridFTApplication).appModule.ftUsecaseLibraryModule.deviceSchedulesModule.validationUsecase,
                (AppContainer.application as HybridFTApplication).appModule.ftUsecaseLibraryModule.lightStripModule.usecase,
                (AppContainer.application as HybridFTApplication).appModule.groupModule?.groupPresenter
            )
        )
    }

    /**
     * Only the class names are stored, and the screens are made from them later.
     */
    fun registerScreens() {

        container.register(
            DependencyTag.ftScheduleListScreen,
            FTSchedulesScreen::class.qualifiedName.toString()
        )

        container.register(
            DependencyTag.ftNewScheduleScreen,
            FTNewScheduleScreen::class.qualifiedName.toString()
        )

        container.register(
            DependencyTag.ftTimerScreen,
            FTTimerScreen::class.qualifiedName.toString()
        )
    }

    /**
     * There is nothing to fetch, so the override is empty.
     */
    override fun fetchInitialData() {

    }

}
