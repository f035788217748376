/*
 * Wires the NFC use case into the shared DependencyContainer. registerDependencies runs
 * data-source, repository and use-case registration in that order, and only the last one adds
 * anything: a new NFCMainUseCaseImpl. getUsecase then returns the first registered instance of
 * NFCMainUseCaseInterface.
 */
package com.mitenia.usecaselib_android.features.nfc.module

import com.mitenia.usecaselib_android.common.DependencyContainer
import com.mitenia.usecaselib_android.features.nfc.NFCMainUseCaseImpl
import com.mitenia.usecaselib_android.features.nfc.NFCMainUseCaseInterface

class NFCModule(private val dependencyContainer: DependencyContainer) : NFCModuleInterface {

    override fun initializeUsecase() {
    }

     override fun getUsecase(): NFCMainUseCaseInterface {
        // registerUsecase must run first; with no match, find gives null and the cast throws.
        return dependencyContainer.dependencies.find { it is NFCMainUseCaseInterface } as NFCMainUseCaseInterface
    }


    override fun registerDataSources() {

    }
    override fun registerRepository() {

    }
    override fun registerUsecase() {
        dependencyContainer.registerDependency(NFCMainUseCaseImpl())
    }
    override fun registerDependencies()  {
        registerDataSources()
        registerRepository()
        registerUsecase()
    }
    override fun fetchInitialData() {
    }

}
