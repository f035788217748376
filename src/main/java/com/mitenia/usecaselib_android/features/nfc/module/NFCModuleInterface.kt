/*
 * Lifecycle contract of the NFC module: register its dependencies, initialize and hand out the use
 * case, and fetch initial data.
 */
package com.mitenia.usecaselib_android.features.nfc.module

import com.mitenia.usecaselib_android.common.dependencies.ChildModuleInterface
import com.mitenia.usecaselib_android.features.nfc.NFCMainUseCaseInterface

interface NFCModuleInterface : ChildModuleInterface {
    fun registerDependencies()
    fun getUsecase(): NFCMainUseCaseInterface
    fun fetchInitialData()
    fun initializeUsecase()
}
