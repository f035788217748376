/*
 * Wires the voice assistant feature into a shared dependency container by registering a router, a
 * presenter built from that router and the feature's use case, and the class names of six screens,
 * then reading them back through typed getters. setDependencyContainer must run before
 * registerDependencies or any getter, because every registration and lookup goes through the
 * lateinit container. Screens are stored as qualified class-name strings rather than instances.
 */
package com.mitenia.hybridft.container

import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.AppDependencyContainer
import com.mitenia.hybridft.AppModule
import com.mitenia.hybridft.DependencyTag
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.Module
import com.mitenia.hybridft.VoiceAssistantConstants
import com.mitenia.hybridft.presentation.apptoapp.VoiceAssistantRouter
import com.mitenia.hybridft.presentation.apptoapp.fragment.AlexaHomeScreen
import com.mitenia.hybridft.presentation.apptoapp.fragment.AppToAppScreen
import com.mitenia.hybridft.presentation.apptoapp.fragment.ChromaHomeScreen
import com.mitenia.hybridft.presentation.apptoapp.fragment.DesktopAppScreen
import com.mitenia.hybridft.presentation.apptoapp.fragment.GoogleHomeScreen
import com.mitenia.hybridft.presentation.apptoapp.fragment.VoiceAssistantScreen
import com.mitenia.hybridft.presentation.apptoapp.presenter.VoiceAssistantPresenter
import com.mitenia.usecaselib_android.features.voiceassistant.domain.usecase.VoiceAssistantUsecaseInterface

class VoiceAssistantModule: Module() {

    /**
     * Set only through setDependencyContainer. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var container: AppDependencyContainer
    /**
     * Each tag joins the "integrations" prefix with a name from
     * VoiceAssistantConstants.DependencyTag, and is computed once when the module is constructed.
     */
    private val voiceAssistantPresenterTag = AppModule.getTag("integrations",
        VoiceAssistantConstants.DependencyTag.presenter.tagname)
    private val routerTag = AppModule.getTag("integrations",
        VoiceAssistantConstants.DependencyTag.router.tagname)
    private val voiceAssistantIntroductionScreenTag = AppModule.getTag("integrations",
        VoiceAssistantConstants.DependencyTag.list.tagname)
    private val alexaInformationScreenTag = AppModule.getTag("integrations",
        VoiceAssistantConstants.DependencyTag.alexa.tagname)
    private val googleHomeInfoScreenTag = AppModule.getTag("integrations",
        VoiceAssistantConstants.DependencyTag.google_home.tagname)
    private val desktopAppInfoScreenTag = AppModule.getTag("integrations",
        VoiceAssistantConstants.DependencyTag.desktop_app.tagname)
    private val razerChromaInfoScreenTag = AppModule.getTag("integrations",
        VoiceAssistantConstants.DependencyTag.razer_chroma.tagname)



    /**
     * Resolved on first access and then cached by lazy, so a later registration under the same tag
     * is not seen.
     */
    val voiceAssistantPresenter : VoiceAssistantPresenter by lazy {
        container.resolve(voiceAssistantPresenterTag) as VoiceAssistantPresenter
    }

    /**
     * Unlike the presenter, this getter resolves from the container on every read.
     */
    val voiceAssistantRouter: VoiceAssistantRouter get() {
        return container.resolve(routerTag) as VoiceAssistantRouter
    }

    /**
     * Read from the application's use case library on every access. It throws ClassCastException
     * if AppContainer.application is not a HybridFTApplication.
     */
    val voiceAssistantUsecase: VoiceAssistantUsecaseInterface get() {
        return (AppContainer.application as HybridFTApplication).appModule.
        ftUsecaseLibraryModule.getVoiceAssistantModule().usecase
    }

    fun setDependencyContainer(container: AppDependencyContainer) {
        // Only the first call takes effect, and later calls with another container are ignored.
        if (!this::container.isInitialized)
            this.container = container
    }

    override fun registerDependencies() {
        registerPresenter()
        registerScreens()
    }

    override fun fetchInitialData() {}

    override fun registerPresenter() {
        // The router must be registered first, because the presenter constructor below resolves it
        // back by the same tag.
        container.register(DependencyTag.voiceAssistantRouter, VoiceAssistantRouter())
        container.register(DependencyTag.voiceAssistantPresenter,
            VoiceAssistantPresenter(container.resolve(DependencyTag.voiceAssistantRouter)
                        as VoiceAssistantRouter,
                    (AppContainer.application as HybridFTApplication).appModule.
                    ftUsecaseLibraryModule.getVoiceAssistantModule().usecase)
        )
    }

    private fun registerScreens() {
        // Writes a global on AppContainer each time the screens are registered.
        AppContainer.ftGoogleAppScreen = "presentation.apptoapp.fragment.GoogleConsentScreen"
        // Stores the class name, for example
        // "com.mitenia.hybridft.presentation.apptoapp.fragment.VoiceAssistantScreen".
        container.register(DependencyTag.ftvoiceAssistantIntroductionScreen,
             VoiceAssistantScreen::class.qualifiedName.toString()
        )

        container.register(DependencyTag.ftalexaInformationScreen,
            AlexaHomeScreen::class.qualifiedName.toString()
        )

        container.register(DependencyTag.ftGoogleHomeInfoScreen,
            GoogleHomeScreen::class.qualifiedName.toString()
        )

        container.register(DependencyTag.ftDesktopAppInfoScreen,
            DesktopAppScreen::class.qualifiedName.toString()
        )

        container.register(DependencyTag.ftRazerChromaInfoScreen,
            ChromaHomeScreen::class.qualifiedName.toString()
        )

        container.register(DependencyTag.ftAppToAppScreen,
            AppToAppScreen::class.qualifiedName.toString()
        )
    }

    fun getFtvoiceAssistantIntroductionScreen(): String {
        // The cast throws ClassCastException if the entry under this tag is not a String.
        return container.resolve(voiceAssistantIntroductionScreenTag) as String
    }

    fun getFtalexaInformationScreen(): String {
        return container.resolve(alexaInformationScreenTag) as String
    }

    fun getFtGoogleHomeInfoScreen(): String {
        return container.resolve(googleHomeInfoScreenTag) as String
    }

    fun getFtDesktopAppInfoScreen(): String {
        return container.resolve(desktopAppInfoScreenTag) as String
    }

    fun getFtRazerChromaInfoScreen(): String {
        return container.resolve(razerChromaInfoScreenTag) as String
    }

    fun getFtAppToAppScreen(): String {
        // Unlike the other screen getters, this one resolves by the same DependencyTag constant
        // used at registration.
        return container.resolve(DependencyTag.ftAppToAppScreen) as String
    }

    val title: String? get() {
        // Fetched from the config data source on every read.
        return AppContainer.ftConfigDataSource.getScreenTitle("integrations")
    }
}
