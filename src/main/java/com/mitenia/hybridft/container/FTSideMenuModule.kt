/*
 * Hands out one side menu presenter and one router held in AppContainer fields. Each is created on
 * first request and reused afterwards, so every FTSideMenuModule instance gets the same objects.
 */
package com.mitenia.hybridft.container

import android.content.Context
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.core.base.BasePresenter
import com.mitenia.hybridft.presentation.sidemenu.FTSideMenuRouter
import com.mitenia.hybridft.presentation.sidemenu.viewmodel.SideMenuPresenter

class FTSideMenuModule {
    val sideMenuPresenter: BasePresenter get() {
        if (AppContainer.sideMenuPresenter == null) {
            // The router is fetched or created first and passed in with the application as
            // Context.
            AppContainer.sideMenuPresenter = SideMenuPresenter(
                getFTSideMenuRouter(), AppContainer.application!! as Context
            )
        }
        return AppContainer.sideMenuPresenter!!
    }

    private fun getFTSideMenuRouter(): FTSideMenuRouter {
        if (AppContainer.ftSideMenuRouter == null) {
            AppContainer.ftSideMenuRouter = FTSideMenuRouter()
        }
        return AppContainer.ftSideMenuRouter!!

    }


}
