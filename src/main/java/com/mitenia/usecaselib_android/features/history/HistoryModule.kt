/*
 * Wires the history feature into a shared DependencyContainer: it creates the store, sources,
 * repository, use cases and robot, and gets each constructor argument by searching the container
 * for the first entry of the needed type. Because of that lookup, the register steps must run in
 * the order registerDependencies uses, and the getters and initializeUsecase only work after
 * registration. Objects from other features (SDK interactor, event dispatcher, API helper, homes
 * and device use cases) must already be in the container.
 */
package com.mitenia.usecaselib_android.features.history

import android.content.Context

import com.mitenia.usecaselib_android.common.DependencyContainer
import com.mitenia.usecaselib_android.common.DependencyTag
import com.mitenia.usecaselib_android.features.charts.domain.usecase.ChartsUseCaseImpl
import com.mitenia.usecaselib_android.features.charts.domain.usecase.ChartsUseCaseInterface
import com.mitenia.usecaselib_android.features.common.ApiHelperImpl
import com.mitenia.usecaselib_android.features.device.domain.usecase.DeviceUseCaseInterface
import com.mitenia.usecaselib_android.features.history.data.robot.HistoryRobot
import com.mitenia.usecaselib_android.features.history.data.robot.HistoryRobotUseCaseImpl
import com.mitenia.usecaselib_android.features.history.data.robot.HistoryRobotUseCaseInterface
import com.mitenia.usecaselib_android.features.history.data.store.HistoryStoreImpl
import com.mitenia.usecaselib_android.features.history.data.store.HistoryStoreInterface
import com.mitenia.usecaselib_android.features.history.datasource.HistoryDataSourceImpl
import com.mitenia.usecaselib_android.features.history.datasource.HistoryDataSourceInterface
import com.mitenia.usecaselib_android.features.history.repository.HistoryRepositoryImpl
import com.mitenia.usecaselib_android.features.history.repository.HistoryrepositoryInterface
import com.mitenia.usecaselib_android.features.history.usecase.HistoryUseCaseImpl
import com.mitenia.usecaselib_android.features.history.usecase.HistoryUseCaseInterface
import com.mitenia.usecaselib_android.features.homes.usecase.HomesUseCaseInterface
import com.mitenia.usecaselib_android.wrapper.actors.eventdispacher.EventDispatcherInterface
import com.mitenia.usecaselib_android.wrapper.history.ISourceHistoryImpl
import com.mitenia.usecaselib_android.wrapper.history.ISourceHistoryInterface
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor

/**
 * supportedOEMModels is given both to the repository and to the robot.
 */
class HistoryModule(
    private val dependencyContainer: DependencyContainer,
    private val appContext: Context,
    private val supportedOEMModels: List<String>,
) :
    HistoryModuleInterface {
    /**
     * These lookups cast the first match; if nothing of that type has been registered, firstOrNull
     * gives null and the non-null cast throws.
     */
    override fun getUsecase(): HistoryUseCaseInterface {
        return dependencyContainer.dependencies.firstOrNull {
            it is HistoryUseCaseInterface
        } as HistoryUseCaseInterface
    }

    override fun getRobotUsecase(): HistoryRobotUseCaseInterface {
        return dependencyContainer.dependencies.firstOrNull {
            it is HistoryRobotUseCaseInterface
        } as HistoryRobotUseCaseInterface
    }

    /**
     * A getter rather than a stored value, so each read searches the container again.
     */
    override val chartsUsecase: ChartsUseCaseInterface get() {
        return dependencyContainer.dependencies.firstOrNull {
            it is ChartsUseCaseInterface
        } as ChartsUseCaseInterface
    }

    override fun getHistoryRobot(): HistoryRobot {
        return dependencyContainer.dependencies.firstOrNull { it is HistoryRobot } as HistoryRobot
    }

    /**
     * Each step reads objects made by the one before: the repository needs the data source, the
     * use cases need the repository, and the robot needs the robot use case.
     */
    override fun registerDependencies() {
        registerDataSources()
        registerRepository()
        registerUsecase()
        registerRobot()
    }

    /**
     * Call only after registerDependencies, since it resolves the robot from the container and
     * starts it.
     */
    override fun initializeUsecase() {
        getHistoryRobot().start()
    }

    /**
     * The store is registered first because both registerRepository and registerRobot look it up,
     * so the two share the instance found by type.
     */
    override fun registerDataSources() {
        dependencyContainer.registerDependency(HistoryStoreImpl())
        // Some objects are fetched by tag with resolve and others by type search; a wrong tag or
        // type fails at the cast.
        val sdkInteractor = dependencyContainer.resolve(DependencyTag.sdkInteractor.tagName)
                as SdkInteractor
        // The event dispatcher must have been registered earlier by another module.
        dependencyContainer.registerDependency(
            ISourceHistoryImpl(
                sdkInteractor,
                dependencyContainer.dependencies.firstOrNull {
                    it is EventDispatcherInterface
                } as EventDispatcherInterface,
                dependencyContainer.resolve(DependencyTag.apiHelper.tagName) as ApiHelperImpl,
            ),
        )
        // Wraps the ISourceHistoryImpl registered just above, so these two steps must stay in this
        // order.
        dependencyContainer.registerDependency(
            HistoryDataSourceImpl(dependencyContainer.dependencies.firstOrNull {
                it is ISourceHistoryInterface
            } as ISourceHistoryInterface),
        )
    }

    /**
     * Needs registerDataSources to have run, for both the data source and the store.
     */
    override fun registerRepository() {
        dependencyContainer.registerDependency(
            HistoryRepositoryImpl(dependencyContainer.dependencies.firstOrNull {
                it is HistoryDataSourceInterface
            } as HistoryDataSourceInterface,
                dependencyContainer.dependencies.firstOrNull { it is HistoryStoreInterface } as HistoryStoreInterface,
                supportedOEMModels),
        )
    }

    /**
     * This method is to register usecase dependencies
     * It fetches the previous dependencies from the
     * dependencyContainer with the help of type checks
     */
    override fun registerUsecase() {
        dependencyContainer.registerDependency(
            HistoryUseCaseImpl(
                dependencyContainer.dependencies.firstOrNull {
                    it is HistoryrepositoryInterface
                } as HistoryrepositoryInterface,
                dependencyContainer.dependencies.firstOrNull {
                    it is HomesUseCaseInterface
                } as HomesUseCaseInterface,
            ),
        )
        // The robot use case reuses the same repository lookup as HistoryUseCaseImpl and needs the
        // device use case from the container.
        dependencyContainer.registerDependency(
            HistoryRobotUseCaseImpl(
                dependencyContainer.dependencies.firstOrNull {
                    it is HistoryrepositoryInterface
                } as HistoryrepositoryInterface,
                dependencyContainer.dependencies.firstOrNull {
                    it is DeviceUseCaseInterface
                } as DeviceUseCaseInterface,
            ),
        )
        // Needs HistoryUseCaseImpl, registered two steps above in this method, so it must come
        // after that registration.
        dependencyContainer.registerDependency(
            ChartsUseCaseImpl(
                dependencyContainer.dependencies.firstOrNull {
                    it is HistoryUseCaseInterface
                } as HistoryUseCaseInterface,
            ),
        )
    }

    /**
     * Private and run last, since the robot's use case is only present after registerUsecase.
     */
    private fun registerRobot() {
        dependencyContainer.registerDependency(
            HistoryRobot(
                dependencyContainer.dependencies.firstOrNull {
                    it is HistoryRobotUseCaseInterface
                } as HistoryRobotUseCaseInterface,
                this.appContext,
                this.dependencyContainer.dependencies.firstOrNull { it is HistoryStoreInterface } as HistoryStoreInterface,
                supportedOEMModels,
            ),
        )
    }

    /**
     * Empty, so calling it does nothing.
     */
    override fun fetchInitialData() {
    }
}
