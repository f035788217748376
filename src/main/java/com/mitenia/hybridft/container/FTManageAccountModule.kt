/*
 * Registers the account management feature in an AppDependencyContainer: a ManageAccountRouter, a
 * ManageAccountPresenter built from authentication use cases, and three screen class names, which
 * the getters read back through tags from AppModule.getTag under "manage_account".
 * setDependencyContainer must run before registration or any getter, since the container field is
 * lateinit. The presenter is resolved once and cached, while the router, screen names and use case
 * are looked up again on each read.
 */
package com.mitenia.hybridft.container

import com.mitenia.hybridft.AppConstant
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.AppDependencyContainer
import com.mitenia.hybridft.AppModule
import com.mitenia.hybridft.DependencyTag
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.Module
import com.mitenia.hybridft.presentation.account.ManageAccountRouter
import com.mitenia.hybridft.presentation.account.fragment.FTChangePasswordScreen
import com.mitenia.hybridft.presentation.account.fragment.FTManageAccount
import com.mitenia.hybridft.presentation.account.fragment.FTUserProfileScreen
import com.mitenia.hybridft.presentation.account.viewmodel.ManageAccountPresenter
import com.mitenia.hybridft.whitelabel.ManageAccountConstants
import com.mitenia.usecaselib_android.features.authentication.usecase.AuthenticationUseCaseInterface

class FTManageAccountModule : Module() {
    /**
     * Assigned only by the first setDependencyContainer call; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var container: AppDependencyContainer

    //Fetching Dependency Tags
    private val presenterTag = AppModule.getTag(
       "manage_account", ManageAccountConstants.DependencyTag.presenter.tagname)

    private val manageAccountRouterTag = AppModule.getTag(
            "manage_account", ManageAccountConstants.DependencyTag.router.tagname
    )

    private val ftManageAccountTag = AppModule.getTag(
            "manage_account", ManageAccountConstants.DependencyTag.list.tagname
    )

    private val ftUserProfileScreenTag = AppModule.getTag(
        "manage_account", ManageAccountConstants.DependencyTag.profile.tagname
    )

    private val ftPasswordScreenTag = AppModule.getTag(
        "manage_account", ManageAccountConstants.DependencyTag.change_password.tagname
    )

    val authenticationUsecase: AuthenticationUseCaseInterface
        get() {
            // Read fresh each time; the cast throws if the application is null or of another type.
            return (AppContainer.application as HybridFTApplication).appModule.ftUsecaseLibraryModule.authenticationModule.usecase
        }

    /**
     * Cached after the first resolve, so it keeps whichever presenter was found under presenterTag
     * at that point.
     */
    val manageAccountPresenter: ManageAccountPresenter by lazy{
        container.resolve(presenterTag) as ManageAccountPresenter
    }

    val manageAccountRouter: ManageAccountRouter
        get() {
            return container.resolve(manageAccountRouterTag) as ManageAccountRouter
        }

    /**
     * Screen entries hold qualified class names as strings, not fragment instances.
     */
    val manageAccount: String
        get() {
            return container.resolve(ftManageAccountTag) as String
        }

    val ftUserProfileScreen: String
        get() {
            return container.resolve(ftUserProfileScreenTag) as String
        }

    val ftPasswordScreen: String
        get() {
            return container.resolve(ftPasswordScreenTag) as String
        }

    fun setDependencyContainer(container: AppDependencyContainer) {
        // Later calls with a different container are ignored.
        if (!::container.isInitialized) {
            this.container = container
        }
    }

    override fun registerDependencies() {
        registerPresenter()
        registerScreens()
    }

    override fun registerPresenter() {
        container.register(
                DependencyTag.manageAccountRouter,
                ManageAccountRouter()
        )

        // The router is pulled back out of the container by the same DependencyTag it was just
        // registered under, so the presenter gets that exact instance. Arguments are evaluated
        // left to right, so a null application fails at the first cast before the !! is reached.
        container.register(DependencyTag.manageAccountPresenter, ManageAccountPresenter(
                (AppContainer.application as HybridFTApplication).appModule.ftUsecaseLibraryModule.authenticationModule.validationUsecase,
                (AppContainer.application as HybridFTApplication).appModule.ftUsecaseLibraryModule.authenticationModule.usecase,
                container.resolve(DependencyTag.manageAccountRouter) as ManageAccountRouter,
                AppContainer.application!!))
    }

    /**
     * Private here, so only registerDependencies reaches it; toString() turns each nullable
     * qualifiedName into a non-null String.
     */
    private fun registerScreens() {
        container.register(
                DependencyTag.ftManageAccount,
                FTManageAccount::class.qualifiedName.toString()
        )
        container.register(
            DependencyTag.ftUserProfileScreen,
            FTUserProfileScreen::class.qualifiedName.toString()
        )
        container.register(
            DependencyTag.ftPasswordScreen,
            FTChangePasswordScreen::class.qualifiedName.toString()
        )

    }

    /**
     * No body; calling it does nothing.
     */
    override fun fetchInitialData() {
    }

    public val title: String get() {
        // Falls back to AppConstant.MANAGE_ACCOUNT when no title is configured, which lets this
        // property be non-null, unlike the groups module's title.
        val screenTitle = AppContainer.ftConfigDataSource.getScreenTitle("manage_account")
        return screenTitle ?: AppConstant.MANAGE_ACCOUNT
    }
}
