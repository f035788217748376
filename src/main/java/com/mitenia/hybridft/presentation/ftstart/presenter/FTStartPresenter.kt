/*
 * Handles navigation and bottom-tab setup for the start flow. Each navigation call is passed
 * straight to the injected FTStartRouter. The tab list depends on the application's build context:
 * the hybridFT context uses the tabs from the shared config data source, and the custom context
 * uses a fixed default set. resolveScreen then turns a tab's menu id into the default launch
 * screen of the module that owns it, using that module's presenter.
 */
package com.mitenia.hybridft.presentation.ftstart.presenter

import com.mitenia.hybridft.AppConstant
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.AppModule
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.container.DeviceModule
import com.mitenia.hybridft.container.FTGroupModule
import com.mitenia.hybridft.container.FTRoutinesModule
import com.mitenia.hybridft.container.FavoriteModule
import com.mitenia.hybridft.core.base.BasePresenter
import com.mitenia.hybridft.presentation.ftstart.FTStartRouter
import com.mitenia.hybridft.whitelabel.APPBUILDCONTEXT

/**
 * Presenter for the start flow, extends BasePresenter
 * [FTStartPresenter]
 */
class FTStartPresenter(val startRouter: FTStartRouter) : BasePresenter() {


    /**
     * Get the default launch screen for start
     * [getDefaultLaunchScreen]
     */
    override fun getDefaultLaunchScreen(): String {
        // Returns an empty string rather than naming a launch screen of its own.
        return ""
    }

    /**
     * Push the start fragment
     * [goToStartFragment]
     */
    fun goToStartFragment() {
        startRouter.pushStartFragment()
    }

    /**
     * Push the sign-in screen
     * [goToSignInPage]
     */
    fun goToSignInPage() {
        startRouter.pushSignScreen()
    }

    /**
     * Push the home screen
     * [goToHomePage]
     */
    fun goToHomePage() {
        startRouter.pushHomeScreen()
    }

    /**
     * Go to the device list screen
     * [gotoDeviceListScreen]
     */
    fun gotoDeviceListScreen() {
        startRouter.gotoDeviceListScreen()
    }


    /**
     * Forwards the screen name unchanged to the router.
     */
    fun pushScreen(screen: String) {
        startRouter.pushScreen(screen)
    }

    /**
     * Push a screen shown with the bottom bar
     * [pushBottombarScreen]
     */

    fun pushBottombarScreen(screen: String) {
        startRouter.pushBottombarScreen(screen)
    }

    /**
     * Get the bottom tab bar item
     * [bottomTabBarItems]
     */
    val bottomTabBarItems: List<AppConstant.TabBarItem> get() {
        // Declared as var because the fallback branches replace it with a new default list instead
        // of adding to it.
        var list = ArrayList<AppConstant.TabBarItem>()
        val application = AppContainer.application as HybridFTApplication

        // The hybridFT context reads tabs from config, and the custom context always uses the
        // defaults. Any other context leaves the list empty.
        when (application.appModule.buildContext) {
            APPBUILDCONTEXT.hybridFT -> {
                AppContainer.ftConfigDataSource?.let {

                    // A null tab list reaches the elvis fallback below, and an empty list is
                    // caught by isNullOrEmpty, so both give the defaults. The let lambda yields
                    // Unit, so the elvis runs only when getBottomTabs() itself returns null.
                    it.getBottomTabs()?.let { tabs ->

                        if(tabs.isNullOrEmpty()){
                            list = getDefaultBottomTabBarItems()
                        }else {
                            // Each config tab sets only the title, the icon as imageName and the
                            // id as dependencyTag. TabBarItem's other parameters keep their
                            // defaults.
                            for (value in tabs) {
                                list.add(
                                    AppConstant.TabBarItem(
                                        value.title,
                                        imageName = value.icon,
                                        dependencyTag = value.id
                                    )
                                )
                            }
                        }
                    }
                    ?: run {
                        list = getDefaultBottomTabBarItems()
                    }


                }
                ?: run {
                    // Reached only when AppContainer.ftConfigDataSource is null.
                    list = getDefaultBottomTabBarItems()
                }
            }

            APPBUILDCONTEXT.custom -> {
                list = getDefaultBottomTabBarItems()
            }

            else -> {}
        }
        return list
    }

    /**
     * Builds a new list on each call. The last value of each item is the same menu id that
     * resolveScreen matches, so the "groups" tab resolves through the group module.
     */
    private fun getDefaultBottomTabBarItems(): ArrayList<AppConstant.TabBarItem>{
       return  arrayListOf(
            AppConstant.TabBarItem("Favorites", "FavoritesScreen","ic_favorites", "favorites"),
            AppConstant.TabBarItem("Devices", "DevicesListScreen","ic_devices", "devices"),
            AppConstant.TabBarItem("Groups", "GroupListScreen","ic_groups", "groups"),
            AppConstant.TabBarItem("Routines", "ScenesListScreen","ic_scenes", "routines")
        )
    }

    /**
     * Resolve the default launch screen of the module behind a menu id
     * [resolveScreen]
     */
    fun resolveScreen(menuId: String): String {
        // Assumes the application is a HybridFTApplication and that each module has the concrete
        // type it is cast to; otherwise the cast throws ClassCastException.
        val appModule: AppModule = (AppContainer.application as HybridFTApplication).appModule
        when (menuId) {
            "favorites" -> {
                return (appModule.favoritesModule as FavoriteModule).favouritesPresenter.getDefaultLaunchScreen()
            }

            "groups" -> {
                return (appModule.groupModule as FTGroupModule).groupPresenter.getDefaultLaunchScreen()
            }

            "routines" -> {
                return (appModule.routinesModule as FTRoutinesModule).routinesPresenter.getDefaultLaunchScreen()
            }

            "devices" -> {
                return (appModule.deviceModule as DeviceModule).devicePresenter.getDefaultLaunchScreen()
            }

            else -> {}
        }
        // An unknown menu id, for example "settings", falls through to this empty string.
        return ""
    }

    /**
     * Does nothing for the start flow.
     */
    override fun menuLaunchScreen() {}

}
