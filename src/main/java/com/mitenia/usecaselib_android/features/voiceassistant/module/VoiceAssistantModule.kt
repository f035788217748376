/*
 * Registers the voice assistant feature in a shared DependencyContainer as a chain of layers: an
 * SDK-backed source, a data source, a repository and a use case that also receives the optional
 * Alexa and Google data. Each layer is built from the one before it, which it finds by scanning
 * the container for the first instance of an interface. Because of this, registerDependencies must
 * run before usecase is read.
 */
package com.mitenia.usecaselib_android.features.voiceassistant.module

import com.mitenia.usecaselib_android.common.DependencyContainer
import com.mitenia.usecaselib_android.common.DependencyTag
import com.mitenia.usecaselib_android.features.voiceassistant.data.datasource.VoiceAssistantDataSource
import com.mitenia.usecaselib_android.features.voiceassistant.data.datasource.VoiceAssistantDataSourceInterface
import com.mitenia.usecaselib_android.features.voiceassistant.data.repositories.VoiceAssistantRepository
import com.mitenia.usecaselib_android.features.voiceassistant.data.repositories.VoiceAssistantRepositoryInterface
import com.mitenia.usecaselib_android.features.voiceassistant.domain.usecase.VoiceAssistantUsecase
import com.mitenia.usecaselib_android.features.voiceassistant.domain.usecase.VoiceAssistantUsecaseInterface
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import com.mitenia.usecaselib_android.wrapper.voiceassistant.iSource.AlexaData
import com.mitenia.usecaselib_android.wrapper.voiceassistant.iSource.GoogleData
import com.mitenia.usecaselib_android.wrapper.voiceassistant.iSource.ISourceVoiceAssistant
import com.mitenia.usecaselib_android.wrapper.voiceassistant.iSource.ISourceVoiceAssistantInterface

class VoiceAssistantModule(
    private val dependencyContainer: DependencyContainer,
    private val alexaData: AlexaData?,
    private val googleData: GoogleData?
) :
    VoiceAssistantModuleInterface {

    override fun fetchInitialData() {

    }

    /**
     * Requires an SdkInteractor to be registered under its tag already. The cast throws if the
     * resolved value is not one.
     */
    override fun registerDataSources() {
        val sdkInteractor =
            dependencyContainer.resolve(DependencyTag.sdkInteractor.tagName) as SdkInteractor

        dependencyContainer.registerDependency(
            ISourceVoiceAssistant(sdkInteractor)
        )

        // firstOrNull picks the earliest match, so an ISourceVoiceAssistantInterface that was
        // registered before this call takes precedence over later ones. If there is no match, the
        // cast to a non-null type throws.
        val iv =
            dependencyContainer.dependencies.firstOrNull { it is ISourceVoiceAssistantInterface } as ISourceVoiceAssistantInterface
        dependencyContainer.registerDependency(VoiceAssistantDataSource(iv))

    }

    /**
     * Must run after registerDataSources, because it reads the data source that step registers.
     */
    override fun registerRepository() {
        val da =
            dependencyContainer.dependencies.firstOrNull { it is VoiceAssistantDataSourceInterface } as VoiceAssistantDataSourceInterface
        dependencyContainer.registerDependency(VoiceAssistantRepository(da))
    }

    /**
     * The container is searched on every read rather than cached. Reading this before
     * registerUsecase has run makes the cast throw.
     */
    override val usecase: VoiceAssistantUsecaseInterface
        get() {

            return dependencyContainer.dependencies.firstOrNull { it is VoiceAssistantUsecaseInterface } as VoiceAssistantUsecaseInterface
        }

    override fun registerUsecase() {
        val repo =
            dependencyContainer.dependencies.firstOrNull { it is VoiceAssistantRepositoryInterface } as VoiceAssistantRepositoryInterface

        // alexaData and googleData are passed through as given, including null.
        dependencyContainer.registerDependency(VoiceAssistantUsecase(repo, alexaData, googleData))
    }

    /**
     * The order matters, because each step looks up what the previous one registered.
     */
    override fun registerDependencies() {
        registerDataSources()
        registerRepository()
        registerUsecase()
    }


}
