/*
 * Declares the attributed-group child module. It hands out the read and update use cases, and it
 * has set-up steps for registering dependencies, initialising the use case and fetching initial
 * data.
 */
package com.mitenia.usecaselib_android.features.groupattribute

import com.mitenia.usecaselib_android.common.dependencies.ChildModuleInterface
import com.mitenia.usecaselib_android.features.groupattribute.usecase.AttributedGroupsUpdateUsecaseInterface
import com.mitenia.usecaselib_android.features.groupattribute.usecase.AttributedGroupsUsecaseInterface

interface GroupAttributeModuleInterface : ChildModuleInterface {
    fun getUsecase(): AttributedGroupsUsecaseInterface
    fun getAttributedGroupsUpdateUsecaseInterface(): AttributedGroupsUpdateUsecaseInterface
    fun registerDependencies()
    fun fetchInitialData()
    fun initializeUsecase()
}
