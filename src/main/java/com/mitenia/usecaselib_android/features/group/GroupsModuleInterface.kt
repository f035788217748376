/*
 * Contract of the groups module: it exposes its three use cases and its setup and clearing steps.
 */
package com.mitenia.usecaselib_android.features.group

import com.mitenia.usecaselib_android.common.dependencies.ChildModuleInterface
import com.mitenia.usecaselib_android.features.group.usecase.GroupDraftUsecaseInterface
import com.mitenia.usecaselib_android.features.group.usecase.GroupUpdateUsecaseInterface
import com.mitenia.usecaselib_android.features.group.usecase.GroupUsecaseInterface

interface GroupsModuleInterface : ChildModuleInterface {
    fun getUsecase(): GroupUsecaseInterface
    fun getGroupUpdateUsecase(): GroupUpdateUsecaseInterface
    fun getGroupDraftUsecase(): GroupDraftUsecaseInterface
    fun registerDependencies()
    fun fetchInitialData()
    fun clearGroupList()
    fun initializeUsecase()

    /**
     * A property named usecase would compile to getUsecase() and clash with the function above.
     * JvmName renames the getter, and the Suppress permits JvmName on an interface member; the
     * same applies to groupUpdateUsecase.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    val usecase: GroupUsecaseInterface
        @JvmName("usecaseValue") get() = getUsecase()

    @Suppress("INAPPLICABLE_JVM_NAME")
    val groupUpdateUsecase: GroupUpdateUsecaseInterface
        @JvmName("groupUpdateUsecaseValue") get() = getGroupUpdateUsecase()
}
