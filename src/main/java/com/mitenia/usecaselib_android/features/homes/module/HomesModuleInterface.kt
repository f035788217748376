/*
 * Defines the homes child module: registering its dependencies and handing out the homes,
 * homes-update and validation use cases.
 */
package com.mitenia.usecaselib_android.features.homes.module

import com.mitenia.usecaselib_android.common.dependencies.ChildModuleInterface
import com.mitenia.usecaselib_android.features.authentication.usecase.ValidationUseCase
import com.mitenia.usecaselib_android.features.homes.usecase.HomesUpdateUsecaseInterface
import com.mitenia.usecaselib_android.features.homes.usecase.HomesUseCaseInterface

interface HomesModuleInterface : ChildModuleInterface {
    fun registerDependencies()
    fun getUsecase(): HomesUseCaseInterface
    fun getHomesUpdateUsecaseInterface(): HomesUpdateUsecaseInterface
    fun getValidationUsecase(): ValidationUseCase

    /**
     * The property's getter would compile to getUsecase and clash with the function. JvmName
     * renames it, and the suppression allows that on an interface.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    val usecase: HomesUseCaseInterface
        @JvmName("usecaseValue") get() = getUsecase()
}
