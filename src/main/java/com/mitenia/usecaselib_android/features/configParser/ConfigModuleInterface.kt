/*
 * Declares the config module's contract on top of ChildModuleInterface: register dependencies,
 * fetch initial data and return the configuration use case.
 */
package com.mitenia.usecaselib_android.features.configParser

import com.mitenia.usecaselib_android.common.dependencies.ChildModuleInterface
import com.mitenia.usecaselib_android.features.configParser.domain.usecase.ConfigUseCase

interface ConfigModuleInterface : ChildModuleInterface {
    fun registerDependencies()
    fun fetchInitialData()
    fun getUsecase(): ConfigUseCase
}
