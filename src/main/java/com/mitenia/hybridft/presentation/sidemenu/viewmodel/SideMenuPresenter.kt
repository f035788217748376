/*
 * Builds the side menu's rows and dispatches taps on them. getList rebuilds one shared list. In
 * the hybridFT build context it first tries the remote config drawer menu and turns each icon name
 * into a drawable id. Otherwise it uses the constant items from AppConstant. A tap on the sign-out
 * title opens a confirmation dialog through the router. Any other tap is matched by id to a
 * feature module, whose presenter's menuLaunchScreen is called.
 */
package com.mitenia.hybridft.presentation.sidemenu.viewmodel

import android.content.Context

import com.mitenia.hybridft.AppConstant
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.FTDialog
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.R
import com.mitenia.hybridft.container.DeviceModule
import com.mitenia.hybridft.container.FTManageAccountModule
import com.mitenia.hybridft.container.FTSettingsModule
import com.mitenia.hybridft.container.VoiceAssistantModule
import com.mitenia.hybridft.core.base.BasePresenter
import com.mitenia.hybridft.presentation.common.adapter.ViewType
import com.mitenia.hybridft.presentation.deviceshare.container.DeviceShareModule
import com.mitenia.hybridft.presentation.sidemenu.FTSideMenuRouter
import com.mitenia.hybridft.presentation.sidemenu.action.OnSideMenuClickListener
import com.mitenia.hybridft.presentation.sidemenu.model.MenuItem
import com.mitenia.hybridft.presentation.sidemenu.viewtype.MenuItemViewType
import com.mitenia.hybridft.presentation.support.container.FTSupportModule
import com.mitenia.hybridft.whitelabel.APPBUILDCONTEXT
import com.mitenia.hybridft.whitelabel.FontConstants

class SideMenuPresenter(
    var ftSideMenuRouter: FTSideMenuRouter,
    val context : Context
) : BasePresenter(), OnSideMenuClickListener<MenuItem> {

    /**
     * Backing store reused by every getList call; callers receive this same instance, so a later
     * call also changes a list returned earlier.
     */
    private val list = ArrayList<ViewType<*>>()
    private val defaultLaunchScreen: String = ""

    override fun getDefaultLaunchScreen(): String {
        return defaultLaunchScreen
    }

    override fun menuLaunchScreen() {

    }

    fun getList() : List<ViewType<*>> {
        // Clearing first keeps rows from a previous call from being appended twice.
        list.clear()
        val remoteConfig = AppContainer.ftConfigDataSource

        // Only the hybridFT build context reads the remote config; every other context goes
        // straight to the constant items.
        when ((AppContainer.application as HybridFTApplication).appModule.buildContext) {

            APPBUILDCONTEXT.hybridFT -> {
                val drawerMenu = remoteConfig.getDrawerMenu()
                // A null or empty remote menu falls back to the constant items, so missing config
                // still produces rows.
                if(drawerMenu != null && drawerMenu.isNotEmpty()) { // fetch menu from config.
                    for(item in drawerMenu){
                        // getIdentifier looks up the config icon name among this package's
                        // drawables and yields 0 when no resource matches.
                        list.add(MenuItemViewType(MenuItem(id = item.id, title = item.title, imageName = context.resources.getIdentifier(item.icon,"drawable", context.packageName), titleFontStyle = FontConstants.Fonts.subHeading())))
                    }
                } else { // local list.
                    getConstantMenuItems()
                }
            }
            else -> {
                getConstantMenuItems()
            }
        }

        return list
    }

    override fun onItemClicked(position: Int) {

    }

    /**
     * Appends to list without clearing it, so it relies on getList having cleared the list
     * beforehand.
     */
    private fun getConstantMenuItems() {
        for(item in AppConstant.menuItems){
            list.add(MenuItemViewType(MenuItem(id = item.id, title = item.title, imageName = item.imageName, titleFontStyle = FontConstants.Fonts.subHeading())))
        }
    }

    override fun onMenuItemClicked(position: Int, item: MenuItem) {
        // Sign-out is matched by title, not id, and is tested before the id dispatch, so it wins
        // even if its id also matches a case below.
        if (item.title == AppConstant.SIGN_OUT) {
            ftSideMenuRouter.pushDialog(context.getString(R.string.title_sign_out),context.getString(R.string.message_sign_out), FTDialog.Companion.DialogConst.signout, { }, okButtonText = context.getString(R.string.sign_out))
        } else {
            // Items with a null id do nothing, and ids that match no case below are ignored as
            // well.
            item.id?.let {
                val appModule = (AppContainer.application as HybridFTApplication).appModule
                // Each case casts its module to a concrete module type, and a module of another
                // type throws ClassCastException before any screen is launched.
                when(it){
                    // custom menu.
                    "devices" -> {
                        (appModule.deviceModule as DeviceModule).devicePresenter.menuLaunchScreen()
                    }
                    "integrations" -> {
                        (appModule.voiceAssistantModule as VoiceAssistantModule).voiceAssistantPresenter.menuLaunchScreen()
                    }
                    "settings" -> {
                        (appModule.settingsModule as FTSettingsModule).settingsPresenter.menuLaunchScreen()
                    }
                    "manage_account" -> {
                        (appModule.manageAccountModule as FTManageAccountModule).manageAccountPresenter.menuLaunchScreen()
                    }
                    "support" -> {
                        (appModule.supportModule as FTSupportModule).supportPresenter.menuLaunchScreen()
                    }
                    "device_share" -> {
                        (appModule.deviceShareModule as DeviceShareModule).shareDevicePresenter.menuLaunchScreen()
                    }
                }
            }
        }
    }

}
