/*
 * Turns home navigation requests into FTBaseRouter.pushScreen calls. Every non-empty method reads
 * the device module's devicesListScreen from AppContainer when it is called, and pushes an empty
 * string when the device module is null. Only gotoDeviceListScreen also passes a container view
 * id.
 */
package com.mitenia.hybridft.presentation.home.router

import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.FTBaseRouter
import com.mitenia.hybridft.HybridFTApplication

class FTHomeRouter : FTBaseRouter() {

    fun gotoFavoriteScreen() {
        // This cast throws if AppContainer.application is not a HybridFTApplication.
        val application = AppContainer.application as HybridFTApplication
        pushScreen(application.appModule.deviceModule?.devicesListScreen ?: "")
    }

    fun gotoDeviceListScreen(containerView: Int) {
        val application = AppContainer.application as HybridFTApplication
        pushScreen(application.appModule.deviceModule?.devicesListScreen ?: "", containerView)
    }

    fun goToGroupsScreen() {
        val application = AppContainer.application as HybridFTApplication
        pushScreen(application.appModule.deviceModule?.devicesListScreen ?: "")
    }

    fun goToRoutineScreen() {
        val application = AppContainer.application as HybridFTApplication
        pushScreen(application.appModule.deviceModule?.devicesListScreen ?: "")
    }


    fun pushOnBoardScreen() {
    }
}
