/*
 * Attributed-scenes module contract: besides the layer registrations it adds setup steps and hands
 * out the scenes use case and a separate update use case.
 */
package com.mitenia.usecaselib_android.features.attributedscenes

import com.mitenia.usecaselib_android.common.dependencies.ChildModuleInterface
import com.mitenia.usecaselib_android.features.attributedscenes.domain.usecase.AttributedScenesUpdateUsecaseInterface
import com.mitenia.usecaselib_android.features.attributedscenes.domain.usecase.AttributedScenesUsecaseInterface

interface AttributedScenesModuleInterface : ChildModuleInterface {
    fun registerDependencies()
    fun initializeUsecase()
    fun fetchInitialData()
    fun getUsecase(): AttributedScenesUsecaseInterface
    fun getUpdateUsecase(): AttributedScenesUpdateUsecaseInterface
}
