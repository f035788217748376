/*
 * Wires the schedule feature into a shared dependency container. registerDependencies registers a
 * source receiver and a DeviceScheduleDataSource, then a repository built on that data source,
 * then the schedules use case built on the repository, plus a validation use case. Each step finds
 * its input in the container by type, so the steps must run in that order. The two getters later
 * fetch the use cases the same way.
 */
package com.mitenia.usecaselib_android.features.schedule

import com.mitenia.usecaselib_android.common.DependencyContainer
import com.mitenia.usecaselib_android.common.DependencyTag
import com.mitenia.usecaselib_android.features.schedule.data.datasource.DeviceScheduleDataSource
import com.mitenia.usecaselib_android.features.schedule.data.repositories.DeviceScheduleRepository
import com.mitenia.usecaselib_android.features.schedule.data.repositories.DeviceScheduleRepositoryInterface
import com.mitenia.usecaselib_android.features.schedule.domain.usecase.DeviceSchedulesUsecase
import com.mitenia.usecaselib_android.features.schedule.domain.usecase.DeviceSchedulesUsecaseInterface
import com.mitenia.usecaselib_android.features.schedule.domain.usecase.ScheduleValidationUseCase
import com.mitenia.usecaselib_android.wrapper.actors.eventdispacher.EventDispatcherInterface
import com.mitenia.usecaselib_android.wrapper.actors.responsedispatcher.ResponseDispatcherInterface
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import com.mitenia.usecaselib_android.wrapper.sdk.SourceReciever

class DeviceSchedulesModule(private val dependencyContainer: DependencyContainer): DeviceSchedulesModuleInterface {

    /**
     * Returns the first registered object that implements the interface. The `!!` throws if
     * registerUsecase has not run on this container.
     */
    override fun getUsecase(): DeviceSchedulesUsecaseInterface =
        dependencyContainer.dependencies.find { it is DeviceSchedulesUsecaseInterface }?.let { it as DeviceSchedulesUsecaseInterface }!!

    override fun getValidationUsecase(): ScheduleValidationUseCase =
        dependencyContainer.dependencies.find { it is ScheduleValidationUseCase }?.let { it as ScheduleValidationUseCase }!!

    override fun registerDataSources() {
        // The response and event dispatchers must already be in the container before this module
        // registers, or `!!` throws here.
        val rdi = dependencyContainer.dependencies.find { it is ResponseDispatcherInterface }?.let { it as ResponseDispatcherInterface }!!
        val edi = dependencyContainer.dependencies.find { it is EventDispatcherInterface }?.let { it as EventDispatcherInterface }!!
        dependencyContainer.registerDependency(SourceReciever(rdi, edi))
        val interactor = dependencyContainer.resolve(DependencyTag.sdkInteractor.tagName) as SdkInteractor

        // Registered now so that registerRepository, which runs next, can find it by type.
        dependencyContainer.registerDependency(DeviceScheduleDataSource())
    }

    override fun registerRepository() {
        // The cast fails when no DeviceScheduleDataSource is present, so registerDataSources must
        // run first.
        dependencyContainer.registerDependency(
            DeviceScheduleRepository(
                dependencyContainer.dependencies.find { it is DeviceScheduleDataSource } as DeviceScheduleDataSource
            )
        )
    }

    override fun registerUsecase() {
        // The repository is matched by its interface, so whatever registerRepository added will
        // satisfy this lookup. If none is present, the cast throws.
        dependencyContainer.registerDependency(
            DeviceSchedulesUsecase(
                dependencyContainer.dependencies.find { it is DeviceScheduleRepositoryInterface } as DeviceScheduleRepositoryInterface
            )
        )
        dependencyContainer.registerDependency(ScheduleValidationUseCase())
    }


    override fun registerDependencies() {
        // This order is required, because each step resolves what the step before it registered.
        registerDataSources()
        registerRepository()
        registerUsecase()


    }

    override fun fetchInitialData() {
        // do nothing
    }
}
