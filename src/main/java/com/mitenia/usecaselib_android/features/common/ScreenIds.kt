/*
 * Fixes the snake-case screen ids. Each id is its constant's name in lower case, and the constants
 * are grouped by area below.
 */
package com.mitenia.usecaselib_android.features.common

/**
 * Analytics ids of the app's screens.
 */
enum class ScreenIds(val id: String) {
    /**
     * Device screens: discovery, detail and the lists.
     */
    DISCOVERY_SCREEN("discovery_screen"),
    DEVICE_DETAIL_SCREEN("device_detail_screen"),
    DEVICE_LIST_SCREEN("device_list_screen"),
    FAVORITE_LIST_SCREEN("favorite_list_screen"),
    GROUP_LIST_SCREEN("group_list_screen"),
    ROUTINE_LIST_SCREEN("routine_list_screen"),
    SCENE_CUSTOMIZE_SCREEN("scene_customize_screen"),
    SUPPORT_SCREEN("support_screen"),
    /**
     * Adding a device: pairing, Wi-Fi provisioning, password entry and personalizing.
     */
    ADD_DEVICE_SCREEN("add_device_screen"),
    PAIRING_SCREEN("pairing_screen"),
    PAIRING_PERMISSION_SCREEN("pairing_permission_screen"),
    PAIRING_HELP_SCREEN("pairing_help_screen"),
    PROVISIONING_WIFI_SELECTION_SCREEN("provisioning_wifi_selection_screen"),
    PROVISIONING_STATUS_SCREEN("provisioning_status_screen"),
    PROVISIONING_HELP_SCREEN("provisioning_help_screen"),
    ENTER_THE_WIFI_PASSWORD_SCREEN("enter_the_wifi_password_screen"),
    DEVICE_PERSONALIZE_SCREEN("device_personalize_screen"),
    ONBOARDING_SUCCESS_SCREEN("onboarding_success_screen"),
    ONBOARDING_ABANDONED_POPUP_SCREEN("onboarding_abandoned_popup_screen"),
    /**
     * The OTA troubleshoot screen and its popups.
     */
    OTA_TROUBLESHOOT_SCREEN("ota_troubleshoot_screen"),
    OTA_SUCCESS_POPUP_SCREEN("ota_success_popup_screen"),
    OTA_FAILED_TROUBLESHOOT_POPUP_SCREEN("ota_failed_troubleshoot_popup_screen"),
    OTA_FAILED_RETRY_POPUP_SCREEN("ota_failed_retry_popup_screen")
}
