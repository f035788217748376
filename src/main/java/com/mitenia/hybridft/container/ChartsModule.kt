/*
 * Registers a ChartsPresenter, built around the application's history charts use case, in a shared
 * dependency container and returns it on request. The container must be set through
 * setDependencyContainer before registerDependencies runs or chartsPresenter is read.
 */
package com.mitenia.hybridft.container

import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.AppDependencyContainer
import com.mitenia.hybridft.DependencyTag
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.Module
import com.mitenia.hybridft.presentation.usage.presenter.ChartsPresenter

class ChartsModule : Module() {
    lateinit var container: AppDependencyContainer

    val chartsPresenter: ChartsPresenter
        get() = container.resolve(DependencyTag.chartsPresenter) as ChartsPresenter
    // Function form of the property above, which callers use as well.
    @JvmName("chartsPresenterOf") fun getChartsPresenter() = chartsPresenter

    /**
     * Only the first container passed in is kept. Later calls are ignored, so the module cannot be
     * rebound.
     */
    fun setDependencyContainer(container: AppDependencyContainer){
        if(!this::container.isInitialized){
            this.container = container
        }
    }

    override fun registerDependencies() {
        registerPresenter()
    }

    override fun registerPresenter() {
        container.register(DependencyTag.chartsPresenter, ChartsPresenter((AppContainer.application as HybridFTApplication).appModule.ftUsecaseLibraryModule.historyModule.chartsUsecase) )
    }

    override fun fetchInitialData() {}
}
