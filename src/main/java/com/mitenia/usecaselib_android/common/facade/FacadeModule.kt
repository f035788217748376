/*
 * Registers the event and response dispatchers, a source receiver built from them, a
 * DeviceInfoService and an SdkInteractor that takes all four, in one shared DependencyContainer.
 * Every lookup here goes by type through find and a cast, so each object must be registered before
 * anything that looks it up.
 */
package com.mitenia.usecaselib_android.common.facade

import com.mitenia.usecaselib_android.common.DependencyContainer
import com.mitenia.usecaselib_android.common.DependencyTag
import com.mitenia.usecaselib_android.core.DeviceInfoService
import com.mitenia.usecaselib_android.wrapper.actors.eventdispacher.EventDispatcherImpl
import com.mitenia.usecaselib_android.wrapper.actors.eventdispacher.EventDispatcherInterface
import com.mitenia.usecaselib_android.wrapper.actors.responsedispatcher.ResponseDispatcher
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import com.mitenia.usecaselib_android.wrapper.sdk.SourceReceiverInterface
import com.mitenia.usecaselib_android.wrapper.sdk.SourceReciever

class FacadeModule(private val container: DependencyContainer) : FacadeModuleInterface {
    override fun registerDependencies() {
        registerActors()
    }

    private fun registerActors() {
        container.registerDependency(EventDispatcherImpl())
        container.registerDependency(ResponseDispatcher())
        // Built only after both dispatchers are in the container, because each find here is cast
        // without a null check.
        val sourceReceiver = SourceReciever(
            container.dependencies.find { it is ResponseDispatcher } as ResponseDispatcher,
            container.dependencies.find { it is EventDispatcherInterface } as EventDispatcherInterface
        )
        container.registerDependency(sourceReceiver)
        container.registerDependency(DeviceInfoService())
        // The SdkInteractor alone is stored under a tag, the one UsecaseLibraryModule resolves;
        // the source receiver is found through its SourceReceiverInterface type.
        container.register(
            DependencyTag.sdkInteractor.tagName,
            SdkInteractor(
                container.dependencies.find { it is SourceReceiverInterface } as SourceReceiverInterface,
                container.dependencies.find { it is ResponseDispatcher } as ResponseDispatcher,
                container.dependencies.find { it is EventDispatcherInterface } as EventDispatcherInterface,
                container.dependencies.find { it is DeviceInfoService } as DeviceInfoService
            )
        )
    }
}
