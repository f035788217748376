package com.mitenia.hybridft.presentation.ftstart

import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.FTBaseRouter
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.container.DeviceModule
import com.mitenia.hybridft.container.FTAuthModule
import com.mitenia.hybridft.whitelabel.NavigationConstants

/*
* FTStartRouter class helps in navigating to different fragments in start package
*/
class FTStartRouter : FTBaseRouter() {

    fun pushStartFragment() {
        // Uses the two-argument overload, which this class does not override, so the package
        // prefix is added only once.
        pushScreen(NavigationConstants.packageName + "." + AppContainer.startScreen, false)
    }

    /* method    : pushSignScreen
    *  purpose   : to get signin screen based upon the screen type whitelabel,Hybrid,FT
    */
    fun pushSignScreen() {
        val application = AppContainer.application as HybridFTApplication
        // A null module passes the nullable cast and gives an empty path; a module of another type
        // throws ClassCastException.
        val authModule = application.appModule.authModule as FTAuthModule?
        val mScreenPath = authModule?.ftSignInScreen?:""

        launchSignInScreenFromStartfragment(mScreenPath)
    }

    /* method    : pushHomeScreen
    *  purpose   : to get FT homescreen based upon the screen type whitelabel,Hybrid,FT
    */
    fun pushHomeScreen() {
        val application = AppContainer.application as HybridFTApplication
        val authModule = application.appModule.authModule as FTAuthModule?
        val mScreenPath = authModule?.ftHomeScreen?:""

        launchHomeScreen(mScreenPath)
    }

    /* method    : gotoDeviceListScreen
    *  purpose   : to get FT device list screen based upon the screen type whitelabel,Hybrid,FT
    */
    fun gotoDeviceListScreen() {
        val application = AppContainer.application as HybridFTApplication
        val deviceModule = application.appModule.deviceModule as DeviceModule?
        val mScreenPath = deviceModule?.devicesListScreen?:""

        launchHomeScreen(mScreenPath)
    }

    /**
     * Prefixes the whitelabel package name, so callers pass a bare screen name; an already
     * qualified name would be prefixed twice.
     */
    override fun pushScreen(screen: String) {
        val mScreenPath = NavigationConstants.packageName + "." + screen
        super.pushScreen(mScreenPath)
    }

    fun pushBottombarScreen(screen: String) {
        launchBottomBarScreen(screen)
    }
}
