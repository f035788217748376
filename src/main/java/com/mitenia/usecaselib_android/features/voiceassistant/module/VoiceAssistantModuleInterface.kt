/*
 * Declares the voice assistant child module: its use case plus registerDependencies and
 * fetchInitialData, with no initializeUsecase step.
 */
package com.mitenia.usecaselib_android.features.voiceassistant.module

import com.mitenia.usecaselib_android.common.dependencies.ChildModuleInterface
import com.mitenia.usecaselib_android.features.voiceassistant.domain.usecase.VoiceAssistantUsecaseInterface

interface VoiceAssistantModuleInterface : ChildModuleInterface {
    val usecase: VoiceAssistantUsecaseInterface
    fun registerDependencies()
    fun fetchInitialData()
}
