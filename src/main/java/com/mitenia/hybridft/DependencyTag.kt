/*
 * Holds the string keys that name presenter, router and screen instances, all in one singleton
 * object. Most keys come from getTagName, which joins a module id, a role and the shared version.
 * The object builds each of these the first time it is read and returns the cached string after
 * that. A few keys are bare literals set when the object initializes; they carry no module or
 * version part. No two keys have the same value, and nothing here changes after initialization, so
 * the order of reads doesn't matter.
 */
package com.mitenia.hybridft

/***
 * This provides `Tag name` for different instance of presenter / router classes.
 ***/
internal object DependencyTag {

    /** Version of every tag below; fasttrack.json names the same version (DependencyTagVersion). */
    private const val HFT_1_0 = "hft-1.0"

    /**
     * Joins the parts with underscores, so ("notification", "presenter", "hft-1.0") gives
     * "notification_presenter_hft-1.0", the key AppModule.getTag builds from the configuration.
     * Nothing is escaped, so an id or type containing "_" can produce the same text as a
     * different split of parts.
     */
    fun getTagName(id: String, type: String, version: String): String {
        // Each call builds a new String. The lazy properties below call it once each and keep that
        // result, while a direct caller gets a fresh string on every call.
        return "${id}_${type}_$version"
    }

    /**
     * `by lazy` uses the default synchronized mode, so concurrent first reads still compute the
     * value only once. For example, ftNotifications reads as "notification_list_hft-1.0".
     */
    val notificationsPresenter by lazy { getTagName("notification", "presenter", HFT_1_0) }
    val notificationsRouter by lazy { getTagName("notification", "router", HFT_1_0) }
    val ftNotifications by lazy { getTagName("notification", "list", HFT_1_0) }
    val ftNotificationsDetails by lazy { getTagName("notification", "detail", HFT_1_0) }

    /**
     * This is a plain literal, not passed through getTagName, so its value is just "homeScreen"
     * with no module, type and version parts. Moving it to getTagName changes the string, and anything
     * stored or looked up under the old value would stop matching.
     */
    val homeScreen = "homeScreen"

    val authenticationRouter by lazy { getTagName("authentication", "router", HFT_1_0) }
    val authenticationPresenter by lazy { getTagName("authentication", "presenter", HFT_1_0) }
    val ftSignInScreen by lazy { getTagName("authentication", "signin", HFT_1_0) }
    val ftSignUpScreen by lazy { getTagName("authentication", "signup", HFT_1_0) }
    /**
     * The role part itself contains an underscore here, giving
     * "authentication_account_verification_hft-1.0". These tags can be compared only as whole
     * strings, never split on "_".
     */
    val ftAccountVerifyScreen by lazy { getTagName("authentication", "account_verification", HFT_1_0) }
    val ftForgotPasswordScreen by lazy { getTagName("authentication", "forgotpassword", HFT_1_0) }
    val ftVerificationCodeScreen by lazy { getTagName("authentication", "verification_code", HFT_1_0) }
    /**
     * The result is "authentication_forgotpassword_resend_email_hft-1.0". It is a distinct key
     * from the plain "forgotpassword" one above, even though that one is a prefix of it.
     */
    val ftCopilotForgotPasswordResend by lazy { getTagName("authentication", "forgotpassword_resend_email", HFT_1_0) }
    val ftResetPasswordScreen by lazy { getTagName("authentication", "resetpassword", HFT_1_0) }
    val ftResetPasswordConfirmationScreen by lazy { getTagName("authentication", "resetpassword_confirmation", HFT_1_0) }

    /**
     * The module id "manage_account" contains an underscore, so the module cannot be recovered by
     * taking the text before the first "_".
     */
    val manageAccountRouter by lazy { getTagName("manage_account", "router", HFT_1_0) }
    val manageAccountPresenter by lazy { getTagName("manage_account", "presenter", HFT_1_0) }
    val ftManageAccount by lazy { getTagName("manage_account", "list", HFT_1_0) }
    val ftUserProfileScreen by lazy { getTagName("manage_account", "profile", HFT_1_0) }
    val ftPasswordScreen by lazy { getTagName("manage_account", "change_password", HFT_1_0) }


    val settingsRouter by lazy { getTagName("settings", "router", HFT_1_0) }
    val settingsPresenter by lazy { getTagName("settings", "presenter", HFT_1_0) }
    /**
     * The same word is used for module and role, giving "settings_settings_hft-1.0". This stays
     * distinct from deviceSettingsScreen, which reads "devices_settings_hft-1.0".
     */
    val settingsScreen by lazy { getTagName("settings", "settings", HFT_1_0) }
    val ftDarkModeSettingsScreen by lazy { getTagName("settings", "dark_mode", HFT_1_0) }

    val supportPresenter by lazy { getTagName("support", "presenter", HFT_1_0) }
    val supportRouter by lazy { getTagName("support", "router", HFT_1_0) }
    val ftSupport by lazy { getTagName("support", "list", HFT_1_0) }
    val ftAboutScreen by lazy { getTagName("support", "about", HFT_1_0) }

    val deviceRouter by lazy { getTagName("devices", "router", HFT_1_0) }
    val devicePresenter by lazy { getTagName("devices", "presenter", HFT_1_0) }
    val deviceListScreen by lazy { getTagName("devices", "list", HFT_1_0) }

    /**
     * The lightstrip detail key is built under the "devices" module, while the lightstrip router,
     * presenter and effect keys further down are bare literals.
     */
    val lightStripDetailScreen by lazy { getTagName("devices", "lightstrip_detail", HFT_1_0) }

    val deviceSettingsScreen by lazy { getTagName("devices", "settings", HFT_1_0) }
    val deviceTimeZoneScreen by lazy { getTagName("devices", "timezone", HFT_1_0) }
    val deviceRenameScreen by lazy { getTagName("devices", "rename", HFT_1_0) }

    val deviceInfoScreen by lazy { getTagName("devices", "info", HFT_1_0) }

    /**
     * These literals equal their property names and contain no "_". They cannot match any computed
     * key, since every computed key ends in "_hft-1.0". They are also plain vals, set when the
     * object initializes rather than on first read.
     */
    val lightstripsRouter = "lightstripsRouter"
    val lightstripsPresenter = "lightstripsPresenter"
    val ftEditEffectScreen = "ftEditEffectScreen"
    val ftPicEditEffectScreen = "ftPicEditEffectScreen"

    /**
     * otaUpdateScreen is a bare literal, while the other ota keys are computed, for example
     * otaRouter as "ota_router_hft-1.0".
     */
    val otaUpdateScreen = "otaUpdateScreen"
    val otaRouter by lazy { getTagName("ota", "router", HFT_1_0) }
    val otaPresenter by lazy { getTagName("ota", "presenter", HFT_1_0) }
    val otaTroubleshootScreen by lazy { getTagName("ota", "troubleshoot", HFT_1_0) }
    val otaUserConsentScreen by lazy { getTagName("ota", "consent", HFT_1_0) }


    val setupWizardScreen = "setupWizardScreen"
    val onBoardRouter by lazy { getTagName("device_onboarding_common", "router", HFT_1_0) }
    val ftOnBoardPresenter by lazy { getTagName("device_onboarding_common", "presenter", HFT_1_0) }
    /**
     * This key and ftSetupScreen use the module id "device_onboarding_ble", giving
     * "device_onboarding_ble_setup_progress_hft-1.0". Their neighbours use
     * "device_onboarding_common".
     */
    val ftSetupProgressScreen by lazy { getTagName("device_onboarding_ble", "setup_progress", HFT_1_0) }
    val ftDeviceSetupHelpScreen by lazy { getTagName("device_onboarding_common", "wifi_help", HFT_1_0) }
    val ftSetupWifiEnterPasswordScreen by lazy { getTagName("device_onboarding_common", "provisioning_ssid_password_input", HFT_1_0) }
    val ftSetupWifiSelectionScreen by lazy { getTagName("device_onboarding_common", "provisioning_ssid_listing", HFT_1_0) }
    val ftSetupPersonalizeScreen by lazy { getTagName("device_onboarding_common", "personalization", HFT_1_0) }
    val ftSetupSuccessfullScreen by lazy { getTagName("device_onboarding_common", "success", HFT_1_0) }
    val ftSetupScreen by lazy { getTagName("device_onboarding_ble", "discovery", HFT_1_0) }
    val ftSetupDeviceSegmentUpdateScreen by lazy { getTagName("device_onboarding_common", "update_segments", HFT_1_0) }

    val shareDevicePresenter by lazy { getTagName("device_share", "presenter", HFT_1_0) }
    val shareDeviceRouter by lazy { getTagName("device_share", "router", HFT_1_0) }
    val ftShareDeviceInfoScreen by lazy { getTagName("device_share", "detail", HFT_1_0) }
    val ftListReceivedShareDeviceScreen by lazy { getTagName("device_share", "received_list", HFT_1_0) }
    val ftListOwnedShareDeviceScreen by lazy { getTagName("device_share", "owned_list", HFT_1_0) }
    /**
     * The role "edit" also appears under device_schedules and groups. The keys stay distinct
     * because the module id differs, for example "device_share_edit_hft-1.0" against
     * "groups_edit_hft-1.0".
     */
    val ftCreateShareDeviceScreen by lazy { getTagName("device_share", "edit", HFT_1_0) }

    val schedulePresenter by lazy { getTagName("device_schedules", "presenter", HFT_1_0) }
    val scheduleRouter by lazy { getTagName("device_schedules", "router", HFT_1_0) }
    val ftScheduleListScreen by lazy { getTagName("device_schedules", "listing", HFT_1_0) }
    val ftNewScheduleScreen by lazy { getTagName("device_schedules", "edit", HFT_1_0) }
    val ftTimerScreen by lazy { getTagName("device_schedules", "create_timer", HFT_1_0) }

    /**
     * The voice assistant router and presenter sit under the "integrations" module, so
     * voiceAssistantRouter reads "integrations_router_hft-1.0". ftAppToAppScreen, in the same
     * group, is a bare literal.
     */
    val voiceAssistantRouter by lazy { getTagName("integrations", "router", HFT_1_0) }
    val voiceAssistantPresenter by lazy { getTagName("integrations", "presenter", HFT_1_0) }
    val ftAppToAppScreen = "ftAppToAppScreen"
    val ftRazerChromaInfoScreen by lazy { getTagName("integrations", "razer_chroma", HFT_1_0) }
    val ftDesktopAppInfoScreen by lazy { getTagName("integrations", "desktop_app", HFT_1_0) }
    val ftGoogleHomeInfoScreen by lazy { getTagName("integrations", "google_home", HFT_1_0) }
    val ftalexaInformationScreen by lazy { getTagName("integrations", "alexa", HFT_1_0) }
    /**
     * The introduction screen takes the role "list", giving "integrations_list_hft-1.0".
     */
    val ftvoiceAssistantIntroductionScreen by lazy { getTagName("integrations", "list", HFT_1_0) }

    val groupRouter by lazy { getTagName("groups", "router", HFT_1_0) }
    val groupPresenter by lazy { getTagName("groups", "presenter", HFT_1_0) }
    val ftgroupListScreen by lazy { getTagName("groups", "list", HFT_1_0) }
    val ftgroupEditScreen by lazy { getTagName("groups", "edit", HFT_1_0) }
    val ftgroupSuccessScreen by lazy { getTagName("groups", "success", HFT_1_0) }
    /**
     * The camel-case role is kept exactly, giving "groups_deviceType_hft-1.0". String comparison
     * is case-sensitive, so any lookup has to use the same casing.
     */
    val ftgroupDeviceTypeScreen by lazy { getTagName("groups", "deviceType", HFT_1_0) }
    val ftgroupDetailScreen by lazy { getTagName("groups", "groupDetail", HFT_1_0) }

    val favoriteRouter by lazy { getTagName("favorites", "router", HFT_1_0) }
    val favoritePresenter by lazy { getTagName("favorites", "presenter", HFT_1_0) }
    val ftfavoriteListScreen by lazy { getTagName("favorites", "list", HFT_1_0) }
    val ftmanagefavoritesScreen by lazy { getTagName("favorites", "manage_favorites", HFT_1_0) }
    /**
     * The result is "favorites_manage_favorites_list_hft-1.0". It differs from
     * ftmanagefavoritesScreen only by the trailing "_list", so only a whole-string match tells the
     * two apart.
     */
    val ftmanagefavoriteslistScreen by lazy { getTagName("favorites", "manage_favorites_list", HFT_1_0) }

    /**
     * This is a bare literal, so its value is exactly "chartsPresenter", unlike the other
     * presenters, which end in "_presenter_hft-1.0".
     */
    val chartsPresenter = "chartsPresenter"

    /**
     * These four routine keys are bare literals. The routines presenter, router and the rest of
     * the routine screens are computed under the "routines" module.
     */
    val setupRoutineConfigScreen = "setupRoutineConfigScreen"
    val ftScheduleScreenTimeContainer = "ftScheduleScreenTimeContainer"
    val ftScheduleScreenSunriseContainer = "ftScheduleScreenSunriseContainer"
    val viewRoutineSelectedDevices = "viewRoutineSelectedDevices"
    val routinesPresenter by lazy { getTagName("routines", "presenter", HFT_1_0)}
    val routinesRouter by lazy { getTagName("routines", "router", HFT_1_0)}
    /**
     * The result is "routines_schedule_time_hft-1.0". viewRoutineScheduleTimeScreen adds
     * "_details" to the same role, and the two remain separate keys.
     */
    val scheudleTimeScreen by lazy { getTagName("routines", "schedule_time", HFT_1_0)}
    val setupRoutineSuccessfulScreen by lazy { getTagName("routines", "success", HFT_1_0)}
    val viewRoutineAddMoreDevices by lazy { getTagName("routines", "add_devices", HFT_1_0)}
    val viewRoutineRepeatScreen by lazy { getTagName("routines", "schedule_day_details", HFT_1_0)}
    val viewRoutineScheduleTimeScreen by lazy { getTagName("routines", "schedule_time_details", HFT_1_0)}
    val setupRoutineSelectedDevices by lazy { getTagName("routines", "selected_device_list", HFT_1_0)}


    val routineDetailsScreen by lazy { getTagName("routines", "details", HFT_1_0)}
    val setupCustomRoutine by lazy { getTagName("routines", "custom_routine_creation", HFT_1_0)}
    /**
     * The role "schedule_day" gives "routines_schedule_day_hft-1.0". viewRoutineRepeatScreen is
     * the "schedule_day_details" variant of it.
     */
    val routineDaysSelectionScreen by lazy { getTagName("routines", "schedule_day", HFT_1_0)}
    val setupRoutineScreen by lazy { getTagName("routines", "template_list", HFT_1_0)}
    /**
     * The result is "routines_listing_hft-1.0". ftScheduleListScreen also uses the role "listing",
     * but under "device_schedules", so the keys stay distinct.
     */
    val routinesListScreen by lazy { getTagName("routines", "listing", HFT_1_0)}
}
