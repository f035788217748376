/*
 * Contract a host uses to set up the subscription feature and then obtain its use case.
 */
package com.garnerix.features.subscription.module

import com.garnerix.features.subscription.usecase.SubscriptionUseCaseInterface
import com.mitenia.usecaselib_android.common.dependencies.ChildModuleInterface

/**
 * registerDependencies must run (after the device module's) before getUsecase.
 */
interface SubscriptionModuleInterface : ChildModuleInterface {
    fun registerDependencies()
    fun getUsecase(): SubscriptionUseCaseInterface
}
