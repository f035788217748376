package com.mitenia.hybridft

/***
 * This provides `Tag name` for different instance of presenter / router classes.
 ***/
internal object DependencyTag {

    /**
     * Joins the parts with underscores, so ("notificationsPresenter", "toilapp", "v1") gives
     * "notificationsPresenter_toilapp_v1". Every call here passes "toilapp" and "v1", so tags
     * differ only by their id literal. Nothing is escaped, so an id or type containing "_" can
     * produce the same text as a different split of parts.
     */
    private fun getTagName(id: String, type: String, version: String): String {
        return "${id}_${type}_$version"
    }

    /**
     * Each `by lazy` tag is built on first read and then reused. Kotlin's default lazy mode is
     * synchronized, so concurrent first reads still get one value.
     */
    val notificationsPresenter by lazy { getTagName("notificationsPresenter", "toilapp", "v1") }
    val notificationsRouter by lazy { getTagName("notificationsRouter", "toilapp", "v1") }
    val ftNotifications by lazy { getTagName("ftNotifications", "toilapp", "v1") }
    val ftNotificationsDetails by lazy { getTagName("ftNotificationsDetails", "toilapp", "v1") }

    /**
     * This is a plain literal, not passed through getTagName, so its value is just "homeScreen"
     * with no "_toilapp_v1" suffix. Moving it to getTagName changes the string, and anything
     * stored or looked up under the old value would stop matching.
     */
    val homeScreen = "homeScreen"

    val authenticationRouter by lazy { getTagName("authenticationRouter", "toilapp", "v1") }
    val authenticationPresenter by lazy { getTagName("authenticationPresenter", "toilapp", "v1") }
    val ftSignInScreen by lazy { getTagName("ftSignInScreen", "toilapp", "v1") }
    val ftSignUpScreen by lazy { getTagName("ftSignUpScreen", "toilapp", "v1") }
    val ftAccountVerifyScreen by lazy { getTagName("ftAccountVerifyScreen", "toilapp", "v1") }
    val ftForgotPasswordScreen by lazy { getTagName("ftForgotPasswordScreen", "toilapp", "v1") }
    val ftVerificationCodeScreen by lazy { getTagName("ftVerificationCodeScreen", "toilapp", "v1") }
    val ftCopilotForgotPasswordResend by lazy { getTagName("ftCopilotForgotPasswordResend", "toilapp", "v1") }
    val ftResetPasswordScreen by lazy { getTagName("ftResetPasswordScreen", "toilapp", "v1") }
    val ftResetPasswordConfirmationScreen by lazy { getTagName("ftResetPasswordConfirmationScreen", "toilapp", "v1") }

    val manageAccountRouter by lazy { getTagName("manageAccountRouter", "toilapp", "v1") }
    val manageAccountPresenter by lazy { getTagName("manageAccountPresenter", "toilapp", "v1") }
    val ftManageAccount by lazy { getTagName("ftManageAccount", "toilapp", "v1") }
    val ftUserProfileScreen by lazy { getTagName("ftUserProfileScreen", "toilapp", "v1") }
    val ftPasswordScreen by lazy { getTagName("ftPasswordScreen", "toilapp", "v1") }


    val settingsRouter by lazy { getTagName("settingsRouter", "toilapp", "v1") }
    val settingsPresenter by lazy { getTagName("settingsPresenter", "toilapp", "v1") }
    val settingsScreen by lazy { getTagName("settingsScreen", "toilapp", "v1") }
    val ftDarkModeSettingsScreen by lazy { getTagName("ftDarkModeSettingsScreen", "toilapp", "v1") }

    val supportPresenter by lazy { getTagName("supportPresenter", "toilapp", "v1") }
    val supportRouter by lazy { getTagName("supportRouter", "toilapp", "v1") }
    val ftSupport by lazy { getTagName("ftSupport", "toilapp", "v1") }
    val ftAboutScreen by lazy { getTagName("ftAboutScreen", "toilapp", "v1") }

    val deviceRouter by lazy { getTagName("deviceRouter", "toilapp", "v1") }
    val devicePresenter by lazy { getTagName("devicePresenter", "toilapp", "v1") }
    val deviceListScreen by lazy { getTagName("deviceListScreen", "toilapp", "v1") }

    val lightStripDetailScreen by lazy { getTagName("lightStripDetailScreen","toilapp","v1") }

    val deviceSettingsScreen by lazy { getTagName("deviceSettingsScreen", "toilapp", "v1") }
    val deviceTimeZoneScreen by lazy { getTagName("deviceTimeZoneScreen", "toilapp", "v1") }
    val deviceRenameScreen by lazy { getTagName("deviceRenameScreen","toilapp","v1") }

    val deviceInfoScreen by lazy { getTagName("deviceInfoScreen","toilapp","v1") }

    /**
     * These four lightstrips tags are also bare literals without the type and version suffix. They
     * are set when the object initializes, not on first read, and the same rule as homeScreen
     * applies to changing them.
     */
    val lightstripsRouter = "lightstripsRouter"
    val lightstripsPresenter = "lightstripsPresenter"
    val ftEditEffectScreen = "ftEditEffectScreen"
    val ftPicEditEffectScreen = "ftPicEditEffectScreen"

    /**
     * This is a bare literal, while the OTA tags below carry the suffix, so one feature group
     * mixes both formats.
     */
    val otaUpdateScreen = "otaUpdateScreen"
    val otaRouter by lazy { getTagName("otaRouter","toilapp","v1") }
    val otaPresenter by lazy { getTagName("otaPresenter","toilapp","v1") }
    /**
     * The tag comes from the string literal, not the property name. Renaming the property leaves
     * the tag unchanged; editing the literal changes it.
     */
    val otaTroubleshootScreen by lazy { getTagName("otaTroubleshootScreem","toilapp","v1") }
    val otaUserConsentScreen by lazy { getTagName("otaUserConsentScreen","toilapp","v1") }


    /**
     * This is a bare literal; the onboarding tags below it use the suffixed format.
     */
    val setupWizardScreen = "setupWizardScreen"
    val onBoardRouter by lazy { getTagName("onBoardRouter","toilapp","v1") }
    val ftOnBoardPresenter by lazy { getTagName("ftOnBoardPresenter","toilapp","v1") }
    val ftSetupProgressScreen by lazy { getTagName("ftSetupProgressScreen","toilapp","v1") }
    val ftDeviceSetupHelpScreen by lazy { getTagName("ftDeviceSetupHelpScreen","toilapp","v1") }
    val ftSetupWifiEnterPasswordScreen by lazy { getTagName("ftSetupWifiEnterPasswordScreen","toilapp","v1") }
    val ftSetupWifiSelectionScreen by lazy { getTagName("ftSetupWifiSelectionScreen","toilapp","v1") }
    val ftSetupPersonalizeScreen by lazy { getTagName("ftSetupPersonalizeScreen","toilapp","v1") }
    val ftSetupSuccessfullScreen by lazy { getTagName("ftSetupSuccessfullScreen","toilapp","v1") }
    val ftSetupScreen by lazy { getTagName("ftSetupScreen","toilapp","v1") }
    val ftSetupDeviceSegmentUpdateScreen by lazy { getTagName("ftSetupDeviceSegmentUpdateScreen","toilapp","v1") }

    val shareDevicePresenter by lazy { getTagName("shareDevicePresenter","toilapp","v1") }
    val shareDeviceRouter by lazy { getTagName("shareDeviceRouter","toilapp","v1") }
    val ftShareDeviceInfoScreen by lazy { getTagName("ftShareDeviceInfoScreen","toilapp","v1") }
    val ftListReceivedShareDeviceScreen by lazy { getTagName("ftListReceivedShareDeviceScreen","toilapp","v1") }
    val ftListOwnedShareDeviceScreen by lazy { getTagName("ftListOwnedShareDeviceScreen","toilapp","v1") }
    val ftCreateShareDeviceScreen by lazy { getTagName("ftCreateShareDeviceScreen","toilapp","v1") }

    val schedulePresenter by lazy { getTagName("schedulePresenter","toilapp","v1") }
    val scheduleRouter by lazy { getTagName("scheduleRouter","toilapp","v1") }
    val ftScheduleListScreen by lazy { getTagName("ftScheduleListScreen","toilapp","v1") }
    val ftNewScheduleScreen by lazy { getTagName("ftNewScheduleScreen","toilapp","v1") }
    val ftTimerScreen by lazy { getTagName("ftTimerScreen","toilapp","v1") }

    val voiceAssistantRouter by lazy { getTagName("voiceAssistantRouter","toilapp","v1") }
    val voiceAssistantPresenter by lazy { getTagName("voiceAssistantPresenter","toilapp","v1") }
    /**
     * This is a bare literal among suffixed voice assistant tags, so its value is exactly
     * "ftAppToAppScreen".
     */
    val ftAppToAppScreen = "ftAppToAppScreen"
    val ftRazerChromaInfoScreen by lazy { getTagName("ftRazerChromaInfoScreen","toilapp","v1") }
    val ftDesktopAppInfoScreen by lazy { getTagName("ftDesktopAppInfoScreen","toilapp","v1") }
    val ftGoogleHomeInfoScreen by lazy { getTagName("ftGoogleHomeInfoScreen","toilapp","v1") }
    val ftalexaInformationScreen by lazy { getTagName("ftalexaInformationScreen","toilapp","v1") }
    val ftvoiceAssistantIntroductionScreen by lazy { getTagName("ftvoiceAssistantIntroductionScreen","toilapp","v1") }

    val groupRouter by lazy { getTagName("groupRouter","toilapp","v1") }
    val groupPresenter by lazy { getTagName("groupPresenter","toilapp","v1") }
    val ftgroupListScreen by lazy { getTagName("ftgroupListScreen","toilapp","v1") }
    val ftgroupEditScreen by lazy { getTagName("ftgroupEditScreen","toilapp","v1") }
    val ftgroupSuccessScreen by lazy { getTagName("ftgroupSuccessScreen","toilapp","v1") }
    val ftgroupDeviceTypeScreen by lazy { getTagName("ftgroupDeviceTypeScreen","toilapp","v1") }
    val ftgroupDetailScreen by lazy { getTagName("ftgroupDetailScreen","toilapp","v1") }

    val favoriteRouter by lazy { getTagName("favoriteRouter","toilapp","v1") }
    val favoritePresenter by lazy { getTagName("favoritePresenter","toilapp","v1") }
    val ftfavoriteListScreen by lazy { getTagName("ftfavoriteListScreen","toilapp","v1") }
    val ftmanagefavoritesScreen by lazy { getTagName("ftmanagefavoritesScreen","toilapp","v1") }
    val ftmanagefavoriteslistScreen by lazy { getTagName("ftmanagefavoriteslistScreen","toilapp","v1") }

    /**
     * This is a bare literal, so its value is exactly "chartsPresenter", unlike the other
     * presenters, which end in "_toilapp_v1".
     */
    val chartsPresenter = "chartsPresenter"

    /**
     * These four tags are bare literals, while the routine tags after them are suffixed. Check
     * which form a tag uses before matching against its string value.
     */
    val setupRoutineConfigScreen = "setupRoutineConfigScreen"
    val ftScheduleScreenTimeContainer = "ftScheduleScreenTimeContainer"
    val ftScheduleScreenSunriseContainer = "ftScheduleScreenSunriseContainer"
    val viewRoutineSelectedDevices = "viewRoutineSelectedDevices"
    val routinesPresenter by lazy { getTagName("routinesPresenter","toilapp","v1")}
    val routinesRouter by lazy { getTagName("routinesRouter","toilapp","v1")}
    val scheudleTimeScreen by lazy { getTagName("scheudleTimeScreen","toilapp","v1")}
    val setupRoutineSuccessfulScreen by lazy { getTagName("setupRoutineSuccessfulScreen","toilapp","v1")}
    val viewRoutineAddMoreDevices by lazy { getTagName("viewRoutineAddMoreDevices","toilapp","v1")}
    val viewRoutineRepeatScreen by lazy { getTagName("viewRoutineRepeatScreen","toilapp","v1")}
    val viewRoutineScheduleTimeScreen by lazy { getTagName("viewRoutineScheduleTimeScreen","toilapp","v1")}
    val setupRoutineSelectedDevices by lazy { getTagName("setupRoutineSelectedDevices","toilapp","v1")}


    val routineDetailsScreen by lazy { getTagName("routineDetailsScreen","toilapp","v1")}
    val setupCustomRoutine by lazy { getTagName("setupCustomRoutine","toilapp","v1")}
    val routineDaysSelectionScreen by lazy { getTagName("routineDaysSelectionScreen","toilapp","v1")}
    val setupRoutineScreen by lazy { getTagName("setupRoutineScreen","toilapp","v1")}
    val routinesListScreen by lazy { getTagName("routinesListScreen","toilapp","v1")}
}
