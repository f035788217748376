/*
 * Builds the settings rows from AppConstant.settingItems and turns a row click into a router push
 * of that row's screen name. It forwards dark-mode reads and writes to the settings use case.
 */
package com.mitenia.hybridft.presentation.settings.presenter

import android.content.Context
import com.mitenia.hybridft.AppConstant
import com.mitenia.hybridft.core.base.BasePresenter
import com.mitenia.hybridft.presentation.common.adapter.ViewType
import com.mitenia.hybridft.presentation.settings.action.OnSettingClickListener
import com.mitenia.hybridft.presentation.settings.model.SettingsModel
import com.mitenia.hybridft.presentation.settings.router.SettingsRouter
import com.mitenia.hybridft.presentation.settings.viewtype.SettingsViewType
import com.mitenia.usecaselib_android.features.settings.usecase.SettingsUseCaseInterface

class SettingsPresenter(
    private var router: SettingsRouter,
    val context: Context,
    val settingsUseCase: SettingsUseCaseInterface
) : BasePresenter(), OnSettingClickListener<SettingsModel> {

    /**
     * Replaced on every getSettingsList call.
     */
    private var settingslist: List<ViewType<*>> = listOf()

    /**
     * An empty string is returned as the default launch screen.
     */
    override fun getDefaultLaunchScreen(): String {
        return ""
    }

    fun clearBackstack() {
        router.popBackstackToRoot()
    }

    override fun onItemClicked(position: Int) {
    }

    /**
     * Clears back to the root, then opens the configured settings screen.
     */
    override fun menuLaunchScreen() {
        router.navigateToSettingsScreen()
    }

    fun getSettingsList(): List<ViewType<*>> {
        // Maps each configured item to a new model and view type, so every call returns a new
        // list.
        settingslist = AppConstant.settingItems.map {
            SettingsViewType(
                SettingsModel(
                    it.title, it.screenName
                )
            )
        }
        return settingslist
    }

    override fun onSettingClicked(position: Int, item: SettingsModel) {
        // The pushed screen is the clicked row's screenName, taken as given.
        router.pushScreen(item.screenName)
    }

    fun saveDarkModeSettings(setting: String) {
        settingsUseCase.saveCurrentUserInterfaceMode(setting)
    }

    /**
     * The default value is passed through to the use case.
     */
    fun getDarkModeSettings(defaultValue: String): String {
        return settingsUseCase.getCurrentUserInterfaceMode(defaultValue)
    }

}
