/*
 * Authentication module contract: registration plus the authentication and validation use cases,
 * each reachable as a function or as a property.
 */
package com.mitenia.usecaselib_android.features.authentication.module

import com.mitenia.usecaselib_android.common.dependencies.ChildModuleInterface
import com.mitenia.usecaselib_android.features.authentication.usecase.AuthenticationUseCaseInterface
import com.mitenia.usecaselib_android.features.authentication.usecase.ValidationUseCase

interface AuthenticationModuleInterface : ChildModuleInterface {
    fun registerDependencies()
    fun getUsecase(): AuthenticationUseCaseInterface
    fun getValidationUsecase(): ValidationUseCase

    /** Property form of getUsecase for callers that read `usecase`. */
    @Suppress("INAPPLICABLE_JVM_NAME")
    val usecase: AuthenticationUseCaseInterface
        /**
         * The JVM getters are renamed because their default names would clash with getUsecase()
         * and getValidationUsecase().
         */
        @JvmName("usecaseValue") get() = getUsecase()

    /**
     * The same pattern applies to the validation use case.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    val validationUsecase: ValidationUseCase
        @JvmName("validationUsecaseValue") get() = getValidationUsecase()
}
