/*
 * A plain enum with no fields. Its ordinals and compareTo follow declaration order, so reordering
 * the constants changes the results of both.
 */
package com.mitenia.usecaselib_android.features.common

/**
 * Firmware update state of a device, from the version check through the user-consent (UC_) job
 * to success, retry or troubleshooting.
 */
enum class OTAStatus {
    NONE,
    OTA_UPDATE_REQUIRED,
    OTA_UPDATE_NOT_REQUIRED,
    OTA_UPDATE_INITIATED,
    OTA_UPDATE_INPROGRESS,
    OTA_UPDATE_SUCCESS,
    OTA_COMMAND_FOUND,
    OTA_RETRY,
    OTA_TOBE_RETRIED_WITH_COMMAND_FOUND,
    OTA_TOBE_RETRIED_WITH_INPROGRESS,
    OTA_TRIGGER_ERROR,
    OTA_TROUBLESHOOT,
    CONNECTION_STATUS_ERROR,
    COMMAND_STATUS_ERROR,
    UC_OTA_CONSENT,
    UC_OTA_PROCESSING,
    UC_OTA_SUCCEED
}
