/*
 * Wires authentication into a shared dependency container: it registers a router, a presenter
 * built from validation and authentication use cases plus the application, and the class names of
 * nine screens, then resolves them through getters. Most getters look up tags made by
 * AppModule.getTag under "authentication", while registration uses DependencyTag constants, so
 * each pair must name the same entry. setDependencyContainer has to run before
 * registerDependencies or any getter, because everything reads the lateinit container. No resolved
 * value is cached: each getter resolves again on every call.
 */
package com.mitenia.hybridft.container

import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.AppDependencyContainer
import com.mitenia.hybridft.AppModule
import com.mitenia.hybridft.DependencyTag
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.Module
import com.mitenia.hybridft.presentation.authentication.FTAuthenticationRouter
import com.mitenia.hybridft.presentation.authentication.fragment.FTForgotPasswordResendEmailScreen
import com.mitenia.hybridft.presentation.authentication.fragment.FTForgotPasswordScreen
import com.mitenia.hybridft.presentation.authentication.fragment.FTResetPasswordConfirmationScreen
import com.mitenia.hybridft.presentation.authentication.fragment.FTResetPasswordScreen
import com.mitenia.hybridft.presentation.authentication.fragment.FTSignInScreen
import com.mitenia.hybridft.presentation.authentication.fragment.FTSignUpScreen
import com.mitenia.hybridft.presentation.authentication.fragment.FTSignUpSuccessScreen
import com.mitenia.hybridft.presentation.authentication.fragment.FTVerificationCodeScreen
import com.mitenia.hybridft.presentation.authentication.presenter.AuthenticationPresenter
import com.mitenia.hybridft.presentation.home.fragment.FTHomeFragment
import com.mitenia.hybridft.whitelabel.AuthenticationConstants
import com.mitenia.usecaselib_android.features.authentication.usecase.AuthenticationUseCaseInterface

class FTAuthModule: Module() {

    lateinit var container: AppDependencyContainer

    /**
     * Built once at construction from the "authentication" feature name and a constant's tagname.
     * These are the keys the getters below resolve.
     */
    private val presenterTag = AppModule.getTag("authentication", AuthenticationConstants.DependencyTag.presenter.tagname)
    private val routerTag = AppModule.getTag("authentication", AuthenticationConstants.DependencyTag.router.tagname)
    private val signInTag = AppModule.getTag("authentication", AuthenticationConstants.DependencyTag.signin.tagname)
    private val signupTag = AppModule.getTag("authentication", AuthenticationConstants.DependencyTag.signup.tagname)
    private val forgetPasswordTag = AppModule.getTag("authentication", AuthenticationConstants.DependencyTag.forgotpassword.tagname)
    private val verificationCodeTag = AppModule.getTag("authentication", AuthenticationConstants.DependencyTag.verification_code.tagname)
    private val forgetPasswordResendTag = AppModule.getTag("authentication", AuthenticationConstants.DependencyTag.forgotpassword_resend_email.tagname)
    private val resetPasswordTag = AppModule.getTag("authentication", AuthenticationConstants.DependencyTag.resetpassword.tagname)
    private val resetPasswordConfirmationTag = AppModule.getTag("authentication", AuthenticationConstants.DependencyTag.resetpassword_confirmation.tagname)
    private val accountVerifyScreenTag = AppModule.getTag("authentication", AuthenticationConstants.DependencyTag.account_verification.tagname)


    /**
     * Reads the use case from the application on each call. The cast throws if
     * AppContainer.application is null or not a HybridFTApplication.
     */
    fun getAuthenticationUsecase(): AuthenticationUseCaseInterface{
        val application = AppContainer.application as HybridFTApplication
        return application.appModule.ftUsecaseLibraryModule.authenticationModule.usecase
    }

    /**
     * Resolves on every call without caching, unlike the lazy presenter in DeviceModule.
     */
    // Property form of the getter below, which callers use as well.
    @get:JvmName("authenticationPresenterValue") val authenticationPresenter get() = getAuthenticationPresenter()

    /**
     * Returns whatever is stored under presenterTag, so it yields the presenter only after
     * registerPresenter has stored it under the matching DependencyTag.
     */
    fun getAuthenticationPresenter():AuthenticationPresenter{
        return container.resolve(presenterTag) as AuthenticationPresenter
    }

    /**
     * Also called inside registerPresenter to pass the router it has just registered to the
     * presenter.
     */
    fun getAuthenticationRouter(): FTAuthenticationRouter{
        return container.resolve(routerTag) as FTAuthenticationRouter
    }

    /**
     * Each screen getter returns the fully qualified class name registered by registerScreens, not
     * a screen instance.
     */
    val ftSignInScreen: String get() {
        return container.resolve(signInTag) as String
    }

    val ftForgotPasswordScreen: String get() {
        return container.resolve(forgetPasswordTag) as String
    }

    val ftVerificationCodeScreen: String get() {
        return container.resolve(verificationCodeTag) as String
    }

    val ftCopilotForgotPasswordResend: String get() {
        return container.resolve(forgetPasswordResendTag) as String
    }

    val ftResetPasswordScreen: String get() {
        return container.resolve(resetPasswordTag) as String
    }

    val ftResetPasswordConfirmationScreen: String get() {
        return container.resolve(resetPasswordConfirmationTag) as String
    }

    val ftSignUpScreen: String get() {
        return container.resolve(signupTag) as String
    }

    /**
     * Resolves the entry that registerScreens fills with FTSignUpSuccessScreen's class name.
     */
    val ftAccountVerifyScreen: String get() {
        return container.resolve(accountVerifyScreenTag) as String
    }

    /**
     * Unlike the other screens, this one uses DependencyTag.homeScreen directly rather than a tag
     * from AppModule.getTag.
     */
    val ftHomeScreen: String get() {
        return container.resolve(DependencyTag.homeScreen) as String
    }

    /**
     * Only the first container is kept. The if has no braces, so it guards just the assignment.
     */
    fun setDependencyContainer(container: AppDependencyContainer){
        if(!this::container.isInitialized)
            this.container = container
    }

    /**
     * Registers the presenter before the screen names. registerPresenter resolves only the router,
     * which it registers itself.
     */
    override fun registerDependencies() {
        registerPresenter()
        registerScreens()
    }

    override fun registerPresenter() {
        // The router goes in first, because getAuthenticationRouter, called while building the
        // presenter, resolves it back through routerTag.
        container.register(
            DependencyTag.authenticationRouter,
            FTAuthenticationRouter()
        )
        // Arguments are evaluated in order, so a null AppContainer.application fails at the first
        // cast before reaching the !! on the last argument.
        container.register(DependencyTag.authenticationPresenter,
            AuthenticationPresenter(
                (AppContainer.application as HybridFTApplication).appModule.ftUsecaseLibraryModule.authenticationModule.validationUsecase,
                (AppContainer.application as HybridFTApplication).appModule.ftUsecaseLibraryModule.authenticationModule.usecase,
                getAuthenticationRouter(),
                AppContainer.application!!
            )
        )
    }

    /**
     * toString converts the nullable qualifiedName to a String. For these named classes it is the
     * full class name that the string getters return.
     */
    fun registerScreens(){
        container.register(DependencyTag.ftSignInScreen, FTSignInScreen::class.qualifiedName.toString())
        container.register(DependencyTag.ftSignUpScreen, FTSignUpScreen::class.qualifiedName.toString())
        container.register(DependencyTag.ftAccountVerifyScreen, FTSignUpSuccessScreen::class.qualifiedName.toString())
        container.register(DependencyTag.ftForgotPasswordScreen, FTForgotPasswordScreen::class.qualifiedName.toString())
        container.register(DependencyTag.ftVerificationCodeScreen, FTVerificationCodeScreen::class.qualifiedName.toString())
        container.register(DependencyTag.ftCopilotForgotPasswordResend, FTForgotPasswordResendEmailScreen::class.qualifiedName.toString())
        container.register(DependencyTag.ftResetPasswordScreen, FTResetPasswordScreen::class.qualifiedName.toString())
        container.register(DependencyTag.ftResetPasswordConfirmationScreen, FTResetPasswordConfirmationScreen::class.qualifiedName.toString())
        container.register(DependencyTag.homeScreen, FTHomeFragment::class.qualifiedName.toString())
    }

    /**
     * Empty, so no data is loaded when this hook is called.
     */
    override fun fetchInitialData() {
    }
}
