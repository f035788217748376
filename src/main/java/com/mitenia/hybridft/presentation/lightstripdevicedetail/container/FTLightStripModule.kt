/*
 * Registers the light-strip presenter, its router and two effect-editing screen names in a
 * dependency container. Getters resolve these from the container on each access.
 * setDependencyContainer must run before registerDependencies or any getter, because Kotlin throws
 * when the unset lateinit container is read. Registration does the presenter first, then the
 * screens.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.container

import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.AppDependencyContainer
import com.mitenia.hybridft.DependencyTag
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.Module
import com.mitenia.hybridft.presentation.lightstripdevicedetail.LightStripsRouter
import com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment.FTLightStripEditDeviceDetailFragment
import com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment.FTLightStripEditPicFragment
import com.mitenia.hybridft.presentation.lightstripdevicedetail.presenter.LightStripsPresenter
import com.mitenia.usecaselib_android.features.lightstrips.domain.usecase.LightStripsUseCaseInterface

class FTLightStripModule : Module() {
    lateinit var container: AppDependencyContainer
    fun setDependencyContainer(container: AppDependencyContainer) {
        // Only the first container is kept; later calls are ignored, so the module cannot be
        // rebound to a different container.
        if (!this::container.isInitialized) this.container = container
    }

     /**
      * Fetched from the use-case library module on every read, not stored in the module.
      */
     val usecase: LightStripsUseCaseInterface get() = (AppContainer.getApplication() as HybridFTApplication).getAppModule().getFtUsecaseLibraryModule().lightStripModule.getUsecase()

    override fun registerDependencies() {
        registerPresenter()
        registerScreens()
    }

    override fun fetchInitialData() {
    }


    /**
     * Resolved on each read, so it returns whatever instance registerPresenter stored under this
     * tag.
     */
    val lightStripPresenter: LightStripsPresenter get() = container.resolve(DependencyTag.lightstripsPresenter) as LightStripsPresenter
    override fun registerPresenter() {
        // The router is registered first because the presenter constructed right after resolves it
        // back from the container.
        container.register(DependencyTag.lightstripsRouter, LightStripsRouter())
        container.register(
            DependencyTag.lightstripsPresenter,
            LightStripsPresenter(
                container.resolve(DependencyTag.lightstripsRouter) as LightStripsRouter,
                (AppContainer.getApplication() as HybridFTApplication).getAppModule().getFtUsecaseLibraryModule().lightStripModule.getUsecase()
            )
        )
    }

    private fun registerScreens() {
        // Screens are stored as fully qualified fragment class names, which LightStripsRouter
        // reads through properties of the same names.
        container.register(DependencyTag.ftEditEffectScreen, FTLightStripEditDeviceDetailFragment::class.qualifiedName.toString())
        container.register(DependencyTag.ftPicEditEffectScreen, FTLightStripEditPicFragment::class.qualifiedName.toString())
    }

    /**
     * These casts rely on registerScreens having stored strings under these tags.
     */
    val ftEditEffectsScreen get() = container.resolve(DependencyTag.ftEditEffectScreen) as String
    val ftPicEditEffectScreen get() = container.resolve(DependencyTag.ftPicEditEffectScreen) as String
}
