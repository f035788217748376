/*
 * Wires the settings feature into a shared AppDependencyContainer: registerDependencies puts a
 * router, a presenter and two screen class names into it, and the getters read them back by tags
 * built with the "settings" prefix. setDependencyContainer must run before any register or resolve
 * call, because every access goes through the lateinit container field. The presenter is built
 * from the registered router, the application as Context and the settings use case.
 */
package com.mitenia.hybridft.container

import android.content.Context
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.AppDependencyContainer
import com.mitenia.hybridft.AppModule
import com.mitenia.hybridft.DependencyTag
import com.mitenia.hybridft.Module
import com.mitenia.hybridft.SettingsConstants
import com.mitenia.hybridft.presentation.settings.fragment.FTDarkModeSettings
import com.mitenia.hybridft.presentation.settings.fragment.FTSettings
import com.mitenia.hybridft.presentation.settings.presenter.SettingsPresenter
import com.mitenia.hybridft.presentation.settings.router.SettingsRouter

class FTSettingsModule : Module() {

    private val presenterTag = AppModule.getTag("settings",
        SettingsConstants.DependencyTag.presenter.tagname)
    private val routerTag = AppModule.getTag("settings",
        SettingsConstants.DependencyTag.router.tagname)

    private val settingsScreenTag =
        AppModule.getTag(
            "settings",
            SettingsConstants.DependencyTag.settings.tagname
        )
    private val darkModeSettingsScreenTag =
        AppModule.getTag(
            "settings",
            SettingsConstants.DependencyTag.dark_mode.tagname
        )

    /**
     * Lazy, so it is resolved from presenterTag only on first read, and that same result is
     * returned afterwards.
     */
    val settingsPresenter: SettingsPresenter by lazy {
        container.resolve(presenterTag) as SettingsPresenter
    }

    /**
     * Resolved again on every read, unlike the lazily cached presenter above.
     */
    val settingsScreen: String get() {
        return container.resolve(settingsScreenTag) as String
    }

    val darkModeSettingsScreen: String get() {
        return container.resolve(darkModeSettingsScreenTag) as String
    }

    lateinit var container: AppDependencyContainer

    /**
     * Only the first container passed in is kept; later calls do nothing.
     */
    fun setDependencyContainer(container: AppDependencyContainer) {
        if (!::container.isInitialized) {
            this.container = container
        }
    }

    override fun registerDependencies() {
        registerPresenter()
        registerScreens()
    }

    override fun registerPresenter() {
        // The router is registered first because the presenter constructor below resolves it from
        // the container by routerTag.
        container.register(
            routerTag,
            SettingsRouter()
        )
        container.register(
            DependencyTag.settingsPresenter,
            SettingsPresenter(
                container.resolve(routerTag) as SettingsRouter,
                AppContainer.application!! as Context,
                AppContainer.application!!.appModule.ftUsecaseLibraryModule.settingsModule.usecase,
            )
        )
    }

    private fun registerScreens() {
        // Screens are stored as fully qualified class name strings, not as instances.
        container.register(
            DependencyTag.settingsScreen,
            FTSettings::class.qualifiedName.toString()
        )
        container.register(
            DependencyTag.ftDarkModeSettingsScreen,
            FTDarkModeSettings::class.qualifiedName.toString()
        )

    }

    /**
     * Throws if ftConfigDataSource is null because of the !! operator, while the favorites module
     * returns null instead.
     */
    val title: String? get() {
        return AppContainer.ftConfigDataSource!!.getScreenTitle("settings")
    }

    override fun fetchInitialData() {
    }
}
