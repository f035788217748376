/*
 * Fixes the button_id strings for the onboarding, OTA and about screens. Each id is its constant's
 * name in lower case, and the constants are grouped by screen below.
 */
package com.mitenia.usecaselib_android.features.common

/**
 * Analytics ids of the buttons on the setup, OTA and about screens.
 */
enum class OnboardingScreensButtonIds(val id: String) {
    /**
     * Discovery and pairing screens.
     */
    DISCOVERY_TAP_HERE_BUTTON("discovery_tap_here_button"),
    DISCOVERY_YES_ITS_BLINKING_BUTTON("discovery_yes_its_blinking_button"),
    PAIRING_PERMISSION_OKAY_BUTTON("pairing_permission_okay_button"),
    PAIRING_HELP_GOT_IT_BUTTON("pairing_help_got_it_button"),
    /**
     * Wi-Fi provisioning screens.
     */
    PROVISIONING_WIFI_SELECTION_TAP_HERE_BUTTON("provisioning_wifi_selection_tap_here_button"),
    PROVISIONING_HELP_TAP_HERE_BUTTON("provisioning_help_tap_here_button"),
    PROVISIONING_HELP_GOT_IT_BUTTON("provisioning_help_got_it_button"),
    /**
     * Personalize and success steps.
     */
    DEVICE_PERSONALIZE_NEXT_BUTTON("device_personalize_next_button"),
    ONBOARDING_SUCCESS_FINISH_BUTTON("onboarding_success_finish_button"),
    /**
     * OTA troubleshoot, success, retry and failure popups.
     */
    OTA_TROUBLESHOOT_GOT_IT_BUTTON("ota_troubleshoot_got_it_button"),
    OTA_TROUBLESHOOT_CONTACT_US_BUTTON("ota_troubleshoot_contact_us_button"),
    OTA_TROUBLESHOOT_CANCEL_BUTTON("ota_troubleshoot_cancel_button"),
    OTA_SUCCESS_OK_BUTTON("ota_success_ok_button"),
    OTA_RETRY_CANCEL_BUTTON("ota_retry_cancel_button"),
    OTA_FAILED_TROUBLESHOOT_BUTTON("ota_failed_troubleshoot_button"),
    OTA_FAILED_RETRY_BUTTON("ota_failed_retry_button"),
    /**
     * Links of the about and support area.
     */
    TERMS_OF_USE("terms_of_use"),
    PRIVACY_POLICY("privacy_policy"),
    SEND_LOGS("send_logs"),
    FAQ("faq"),
    CONTACT_US("contact_us"),
    ABOUT("about")
}
