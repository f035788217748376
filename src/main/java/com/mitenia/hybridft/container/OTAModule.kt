/*
 * Builds and hands out the over-the-air update parts: a router, a presenter wired to that router
 * and to a use case taken from the application, and three screens stored as class-name strings.
 * setDependencyContainer must run before registerDependencies, which fills the shared container.
 * The getters then read back from that container on every access. Most of them look up tags built
 * by AppModule.getTag, while registration uses DependencyTag constants.
 */
package com.mitenia.hybridft.container

import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.AppDependencyContainer
import com.mitenia.hybridft.AppModule
import com.mitenia.hybridft.DependencyTag
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.Module
import com.mitenia.hybridft.OTAConstants
import com.mitenia.hybridft.presentation.onboarding.fragment.OTAUpdateScreen
import com.mitenia.hybridft.presentation.ota.OTARouter
import com.mitenia.hybridft.presentation.ota.fragment.OTAConsentScreen
import com.mitenia.hybridft.presentation.ota.fragment.OTATroubleshootScreen
import com.mitenia.hybridft.presentation.ota.presenter.OTAPresenter
import com.mitenia.usecaselib_android.features.otaupdate.domain.usecase.OTAUsecaseInterface

class OTAModule : Module() {

    lateinit var container: AppDependencyContainer
    /**
     * Built once at construction from the "ota" key and a constant name. Only the getters below
     * use these tags.
     */
    private val presenterTag = AppModule.getTag("ota", OTAConstants.DependencyTag.presenter.tagname)
    private val routerTag = AppModule.getTag("ota", OTAConstants.DependencyTag.router.tagname)
    private val troubleShootTag = AppModule.getTag("ota", OTAConstants.DependencyTag.troubleshoot.tagname)
    private val consentScreenTag = AppModule.getTag("ota", OTAConstants.DependencyTag.consent.tagname)

    /**
     * Sets the dependency container, only if none is set yet
     */
    fun setDependencyContainer(container: AppDependencyContainer) {
        // Only the first container is kept, and any later call is ignored without error.
        if (!::container.isInitialized) {
            this.container = container
        }
    }

    /**
     * Register dependencies
     */
    override fun registerDependencies() {
        // Both steps use the lateinit container, so calling this before setDependencyContainer
        // throws UninitializedPropertyAccessException.
        registerPresenter()
        registerScreens()
    }

    /**
     * Register presenter
     */
    override fun registerPresenter() {
        // The router has to be registered first, because the presenter below is given the instance
        // resolved back from the container.
        container.register(
            DependencyTag.otaRouter,
            OTARouter() as OTARouter
        )
        // The presenter is created once, here, so the use case is read at registration time. The
        // application cast throws ClassCastException if the running application is not a
        // HybridFTApplication.
        container.register(
            DependencyTag.otaPresenter,
            OTAPresenter(
                otaUsecaseInterface = usecase,
                otaRouter = container.resolve(DependencyTag.otaRouter) as OTARouter
            )
        )
    }

    /**
     * Register Screen
     */
    private fun registerScreens() {
        // Screens are stored as fully qualified class names, not instances. For example,
        // OTAConsentScreen is stored as
        // "com.mitenia.hybridft.presentation.ota.fragment.OTAConsentScreen".
        container.register(
            DependencyTag.otaTroubleshootScreen,
            OTATroubleshootScreen::class.qualifiedName.toString()
        )
        container.register(
            DependencyTag.otaUpdateScreen,
            OTAUpdateScreen::class.qualifiedName.toString()
        )
        container.register(
            DependencyTag.otaUserConsentScreen,
            OTAConsentScreen::class.qualifiedName.toString()
        )
    }

    /**
     * Usecase from the application's usecase library
     */
    val usecase: OTAUsecaseInterface
        get() = (AppContainer.application as HybridFTApplication).appModule.ftUsecaseLibraryModule.otaModule.usecase

    val otaPresenter: OTAPresenter
        get() = container.resolve(presenterTag) as OTAPresenter
    // Function form of the property above, which callers use as well.
    @JvmName("otaPresenterOf") fun getOtaPresenter() = otaPresenter

    val otaRouter: OTARouter
        get() = container.resolve(routerTag) as OTARouter

    val troubleShootScreen: String
        get() = container.resolve(troubleShootTag) as String

    /**
     * Unlike the other getters, this looks up the same DependencyTag constant that registerScreens
     * uses.
     */
    val otaUpdateScreen: String
        get() = container.resolve(DependencyTag.otaUpdateScreen) as String

    val otaConsentScreen: String
        get() = container.resolve(consentScreenTag) as String

    /**
     * The body is empty, so calling it has no effect for this module.
     */
    override fun fetchInitialData() {

    }
}
