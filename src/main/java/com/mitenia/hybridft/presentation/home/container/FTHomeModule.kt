/*
 * Lazily builds the home router and presenter and caches them in AppContainer's shared fields, so
 * later calls return the same instances while those fields stay set. The presenter is always built
 * on the router that getHomeRouter returns.
 */
package com.mitenia.hybridft.presentation.home.container

import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.presentation.home.presenter.FTHomePresenter
import com.mitenia.hybridft.presentation.home.router.FTHomeRouter

class FTHomeModule {

    fun registerDependencies() {
        registerScreens()
    }


    fun getHomePresenter(): FTHomePresenter {

        if (AppContainer.homePresenter == null) {
            // Building the presenter also creates and caches the router if needed, so both getters
            // share one router.
            AppContainer.homePresenter = FTHomePresenter(getHomeRouter())
        }

        return AppContainer.homePresenter!!
    }

    fun getHomeRouter(): FTHomeRouter {

        if (AppContainer.homeRouter == null) {
            AppContainer.homeRouter = FTHomeRouter()
        }

        return AppContainer.homeRouter!!
    }



    /**
     * Add screens here that need to use navigation
     */
    private fun registerScreens() {


    }

}
