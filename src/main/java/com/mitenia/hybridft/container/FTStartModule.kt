/*
 * Supplies the start screen presenter and router, each built once on first request and kept in
 * AppContainer so that all instances share them. It also records the start screen's class path as
 * a string.
 */
package com.mitenia.hybridft.container

import android.util.Log
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.Module
import com.mitenia.hybridft.presentation.ftstart.FTStartRouter
import com.mitenia.hybridft.presentation.ftstart.presenter.FTStartPresenter

class FTStartModule : Module() {
    val presenter: FTStartPresenter get() {
        if (AppContainer.startPresenter == null) {
            AppContainer.startPresenter = FTStartPresenter(getStartRouter())
        }
        return AppContainer.startPresenter!!
    }

    fun getStartRouter(): FTStartRouter {
        if (AppContainer.startRouter == null) {
            AppContainer.startRouter = FTStartRouter()
        }
        return AppContainer.startRouter!!
    }

    fun registerScreens() {
        // Stored as a fixed string path in AppContainer rather than in a dependency container.
        AppContainer.startScreen = "presentation.ftstart.fragment.FtStartFragment"
    }

    override
    fun registerDependencies() {
        registerScreens()
        // Logged at error level each time registration runs.
        Log.e("StartModule", "registerDependencies")
    }

    override fun fetchInitialData() {
    }

    override fun registerPresenter() {
    }

}
