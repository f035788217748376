package com.mitenia.hybridft.presentation.support.container

import com.mitenia.hybridft.AppConstant
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.AppDependencyContainer
import com.mitenia.hybridft.AppModule
import com.mitenia.hybridft.DependencyTag
import com.mitenia.hybridft.Module
import com.mitenia.hybridft.presentation.support.SupportConstants
import com.mitenia.hybridft.presentation.support.SupportRouter
import com.mitenia.hybridft.presentation.support.fragment.AboutFragment
import com.mitenia.hybridft.presentation.support.fragment.FTSupport
import com.mitenia.hybridft.presentation.support.viewmodel.SupportPresenter

class FTSupportModule : Module() {
    /**
     * Keys for resolving from the container, built from MODULE_ID and a tag name. The register
     * calls below use the app-level DependencyTag entries instead.
     */
    private val presenterTag =
        AppModule.getTag(
            SupportConstants.MODULE_ID,
            SupportConstants.DependencyTag.presenter.tagname
        )

    private val routerTag =
        AppModule.getTag(
            SupportConstants.MODULE_ID,
            SupportConstants.DependencyTag.router.tagname
        )

    private val ftAboutTag =
        AppModule.getTag(
            SupportConstants.MODULE_ID,
            SupportConstants.DependencyTag.about.tagname
        )

    private val ftSupportTag =
        AppModule.getTag(
            SupportConstants.MODULE_ID,
            SupportConstants.DependencyTag.list.tagname
        )

    /**
     * Instance of [SupportPresenter] resolved from the container
     */
    val supportPresenter: SupportPresenter by lazy {
        // Resolved once, on first access, and cached after that. By then the container must be set
        // and the presenter registered, or access throws.
        container.resolve(presenterTag) as SupportPresenter
    }

    lateinit var container: AppDependencyContainer

    /**
     * @return instance of router of Support module
     */
    fun getSupportRouter(): SupportRouter {
        // Resolved on every call, so it returns whatever is registered under routerTag at that
        // moment.
        return container.resolve(routerTag) as SupportRouter
    }

    /**
     * Class name of [AboutFragment]
     */
    val ftAboutScreen: String
        get() = container.resolve(ftAboutTag) as String

    /**
     * Class name of [FTSupport]
     */
    val ftSupportScreen: String
        get() = container.resolve(ftSupportTag) as String

    /**
     * Update container to be used for flow related operation
     *
     * @param container container to be referred
     */
    fun setDependencyContainer(container: AppDependencyContainer) {
        // Only the first container is kept and later calls are ignored, so the module stays bound
        // to a single container.
        if (!this::container.isInitialized) {
            this.container = container
        }
    }

    /**
     * This method registers modules dependencies
     */
    override fun registerDependencies() {
        registerPresenter()
        registerScreens()
    }

    /**
     * This method registers router and presenter of support module
     */
    override fun registerPresenter() {
        // The router must be registered first, because the presenter constructor resolves it back
        // from the container in the next statement.
        container.register(DependencyTag.supportRouter, SupportRouter())
        // support presenter
        container.register(
            DependencyTag.supportPresenter, SupportPresenter(
                container.resolve(DependencyTag.supportRouter) as SupportRouter,
                AppContainer.application!!
            )
        )
    }

    /**
     * This method registers screens of support module
     */
    private fun registerScreens() {
        // Register FTSupport fragment
        container.register(DependencyTag.ftSupport, FTSupport::class.qualifiedName.toString())
        //Register AboutFragment
        container.register(DependencyTag.ftAboutScreen, AboutFragment::class.qualifiedName.toString())
    }

    /**
     * Get the title associated with this module
     */
    val title: String get() {
        // Falls back to the fixed SUPPORT title when the config has no title for "support".
        return AppContainer.ftConfigDataSource.getScreenTitle("support") ?: AppConstant.SUPPORT
    }

    /**
     * Register any callbacks and use them to post events
     */
    override fun fetchInitialData() {


    }

}
