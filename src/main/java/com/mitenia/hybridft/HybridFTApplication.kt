/*
 * Bootstraps the process: it publishes itself in AppContainer, loads the configuration, then
 * builds and initializes AppModule before setting up preferences. A process-lifecycle observer is
 * then given the app use case reached through that module, so appModule must be initialized first.
 */
package com.mitenia.hybridft

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import com.mitenia.hybridft.core.ftconfig.ftconfigparser.FTConfigParser
import com.mitenia.hybridft.core.util.PrefUtils

class HybridFTApplication :Application(){

    lateinit var appModule: AppModule
    // Function form of appModule, which callers use as well.
    @JvmName("appModuleValue") fun getAppModule() = appModule

    override fun onCreate() {
        super.onCreate()

        AppContainer.application = this
        FTConfigParser.loadConfiguration(this)

        /** load ft module */
        appModule = AppModule(this)
        appModule.initialize()

        PrefUtils.init(this)
        applicationContext

        ProcessLifecycleOwner.get().lifecycle.addObserver(ApplicationObserver(
            ((AppContainer.application as HybridFTApplication).appModule.ftUsecaseLibraryModule.appModule.appUseCase)
        ))


    }
}
