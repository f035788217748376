/*
 * Every public method picks an event name and a fixed set of parameter keys, then hands them to
 * send, which turns the values into text, adds a timestamp and queues one AylaCustomMetric. Events
 * keyed by metrics use metrics.name as the event name; the others use fixed names such as
 * button_click or screen_view. Key spellings differ between groups (device_Subtype and
 * onboarding_type versus device_subtype and onboard_type), and the metrics are queued with the
 * keys exactly as written.
 */
package com.mitenia.usecaselib_android.features.common

import com.mitenia.aylasdk.MiteNia
import com.mitenia.aylasdk.metrics.AylaCustomMetric
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode

/**
 * Reports the app's analytics events as custom metrics through the SDK's metrics manager; each
 * carries a timestamp and its parameters as text. Nothing is sent before the SDK is initialized.
 */
object EventUtils {
    /**
     * Null values become empty strings. timestamp is added last and map plus keeps the right-hand
     * value, so a caller's own timestamp parameter is always replaced.
     */
    private fun send(eventName: String, params: Map<String, Any?> = emptyMap()) {
        val properties = params.mapValues { it.value?.toString() ?: "" } +
                ("timestamp" to System.currentTimeMillis().toString())
        // The safe calls mean that a missing SDK instance or metrics manager drops the event
        // without any error.
        MiteNia.sharedInstance()?.metricsManager?.addMessageToUploadsQueue(
            AylaCustomMetric(eventName, properties)
        )
    }

    /**
     * Sends only the button id. For example, "faq" sends button_click with button_id=faq plus the
     * timestamp.
     */
    fun buttonClickRequestEvent(buttonId: String) = send("button_click", mapOf("button_id" to buttonId))

    /** Onboarding form: the button tap with the device's DSN, subtype and onboarding type. */
    fun buttonClickRequestEvent(dsn: String, deviceSubType: String, onboardType: String?, buttonId: String) =
        send("button_click", mapOf("button_id" to buttonId, "dsn" to dsn, "device_Subtype" to deviceSubType, "onboarding_type" to onboardType))

    /**
     * params come after button_id, so a params entry keyed button_id overrides the given buttonId.
     */
    fun buttonClickRequestEventWithParams(buttonId: String, params: Map<String, Any?>) =
        send("button_click", mapOf("button_id" to buttonId) + params)

    /**
     * dsn defaults to empty text, so screens without a device still send the key.
     */
    fun screenViewRequestEvent(screenId: String, dsn: String = "") =
        send("screen_view", mapOf("screen_id" to screenId, "dsn" to dsn))

    /** Onboarding form: the screen view with the device's DSN, subtype and onboarding type. */
    fun screenViewRequestEvent(screenId: String, dsn: String, deviceSubType: String, onboardType: String?) =
        send("screen_view", mapOf("screen_id" to screenId, "dsn" to dsn, "device_Subtype" to deviceSubType, "onboarding_type" to onboardType))

    /**
     * Sent as a screen_view and told apart from ordinary views only by its message key.
     */
    fun onBoardingAbandonedScreenEvent(screenId: String, message: String) =
        send("screen_view", mapOf("screen_id" to screenId, "message" to message))

    /**
     * A null screenId is sent as empty text.
     */
    fun appCurrentStatusRequestEvent(screenId: String?, metrics: EventMetrics) =
        send(metrics.name, mapOf("screen_id" to screenId))

    /**
     * mode is sent by its enum name, and effectId of any type by its toString.
     */
    fun sceneItemClickEvent(mode: LightstripMode, effectId: Any?) =
        send("scene_item_click", mapOf("mode" to mode.name, "effect_id" to effectId))

    /**
     * Sends just the timestamp under metrics.name.
     */
    fun eventByUsingOnlyTimeStamp(metrics: EventMetrics) = send(metrics.name)

    /**
     * dsn goes first, so a dsn entry in params replaces the argument.
     */
    fun eventByUsingTimeStampAndParams(metrics: EventMetrics, dsn: String, params: Map<String, Any?>) =
        send(metrics.name, mapOf("dsn" to dsn) + params)

    fun deviceEvent(dsn: String, metrics: EventMetrics) = send(metrics.name, mapOf("dsn" to dsn))

    /**
     * Uses device_Subtype and onboarding_type like the onboarding-form events, not the
     * device_subtype and onboard_type keys of the methods below.
     */
    fun deviceEvent(dsn: String, deviceSubType: String, onboardType: String?, metrics: EventMetrics) =
        send(metrics.name, mapOf("dsn" to dsn, "device_Subtype" to deviceSubType, "onboarding_type" to onboardType))

    fun postConnectDeviceDsnEvent(dsn: String, deviceSubType: String, onboardType: String?, metrics: EventMetrics) =
        send(metrics.name, mapOf("dsn" to dsn, "device_subtype" to deviceSubType, "onboard_type" to onboardType))

    fun deviceBleEventWithDSN(deviceName: String?, dsn: String, deviceSubType: String, onboardType: String?, metrics: EventMetrics) =
        send(metrics.name, mapOf("device_name" to deviceName, "dsn" to dsn,
            "device_subtype" to deviceSubType, "onboard_type" to onboardType))

    fun deviceRegisteredFirmwareEvent(dsn: String, deviceSubType: String, onboardType: String?, firmware: String, metrics: EventMetrics) =
        send(metrics.name, mapOf("dsn" to dsn, "device_subtype" to deviceSubType,
            "onboard_type" to onboardType, "firmware" to firmware))

    fun postOnBoardingDeviceStatus(dsn: String, firmware: String, deviceSubType: String, onboardType: String?, status: String, metrics: EventMetrics) =
        send(metrics.name, mapOf("dsn" to dsn, "firmware" to firmware, "device_subtype" to deviceSubType,
            "onboard_type" to onboardType, "status" to status))

    fun postOnboardDeviceEvent(dsn: String, metrics: EventMetrics, params: Map<String, Any?>) =
        send(metrics.name, mapOf("dsn" to dsn) + params)

    fun deviceRegistrationFailedEvent(deviceName: String, error: String, metrics: EventMetrics) =
        send(metrics.name, mapOf("device_name" to deviceName, "error" to error))

    /**
     * A null deviceName is sent as empty text. The argument order differs from
     * deviceRegistrationFailedEvent.
     */
    fun deviceBlePairingFailedEvent(deviceName: String?, metrics: EventMetrics, error: String) =
        send(metrics.name, mapOf("device_name" to deviceName, "error" to error))

    fun deviceBleScanFailedEvent(metrics: EventMetrics, error: String) = send(metrics.name, mapOf("error" to error))

    fun deviceConnectToApFailed(metrics: EventMetrics, error: String?) = send(metrics.name, mapOf("error" to error))

    fun wifiStatusEvent(enabled: String, metrics: EventMetrics) = send(metrics.name, mapOf("enabled" to enabled))

    fun bluetoothStatusEvent(enabled: String, metrics: EventMetrics) = send(metrics.name, mapOf("enabled" to enabled))

    /**
     * signal is text chosen by the caller. The two Wi-Fi events differ only in their event name.
     */
    fun wifiSelectionRequestEvent(signal: String, dsn: String, deviceSubType: String, onboardType: String?) =
        send("wifi_selection", mapOf("signal" to signal, "dsn" to dsn, "device_subtype" to deviceSubType, "onboard_type" to onboardType))

    fun wifiEnterPasswordEvent(signal: String, dsn: String, deviceSubType: String, onboardType: String?) =
        send("wifi_enter_password", mapOf("signal" to signal, "dsn" to dsn, "device_subtype" to deviceSubType, "onboard_type" to onboardType))

    fun signInSuccessEvent(email: String, method: String) = send("sign_in_success", mapOf("email" to email, "method" to method))

    fun signOutInitaitedEvent(email: String) = send("sign_out_initiated", mapOf("email" to email))

    fun signOutSuccessEvent(email: String) = send("sign_out_success", mapOf("email" to email))

    fun resetPasswordInitiatedEvent(name: String, email: String) =
        send("reset_password_initiated", mapOf("name" to name, "email" to email))

    fun resetPasswordSuccessEvent(name: String, email: String) =
        send("reset_password_success", mapOf("name" to name, "email" to email))

    /**
     * The three permission events share the key permission and differ only in event name, so one
     * permission string can be followed from the request to its grant or denial.
     */
    fun permissionRequestEvent(permission: String) = send("permission_request", mapOf("permission" to permission))

    fun permissionRequestGrantedEvent(permission: String) = send("permission_granted", mapOf("permission" to permission))

    fun permissionRequestDeniedEvent(permission: String) = send("permission_denied", mapOf("permission" to permission))

    fun deviceTypeSelectedForOndoardEvent(deviceType: String) = send("device_type_selected", mapOf("device_type" to deviceType))

    fun deviceScanRequestEvent(scanType: String) = send("device_scan_request", mapOf("scan_type" to scanType))

    /**
     * Carries nothing but the timestamp.
     */
    fun deviceNotFoundEvent() = send("device_not_found")

    /**
     * rssi and extra may be of any type and are sent as their toString. A null dsn becomes empty
     * text.
     */
    fun deviceFoundEvent(dsn: String?, rssi: Any?, scanType: String, extra: Any?) =
        send("device_found", mapOf("dsn" to dsn, "rssi" to rssi, "scan_type" to scanType, "extra" to extra))

    /**
     * count is sent as decimal text.
     */
    fun partnerBLEDeviceFound(partner: String, count: Int) =
        send("partner_ble_device_found", mapOf("partner" to partner, "count" to count))

    /**
     * ble_rssi and ble_devices_rssi take the same keys; only the event name tells them apart.
     */
    fun bleRssiEvent(dsn: String?, rssi: Any?) = send("ble_rssi", mapOf("dsn" to dsn, "rssi" to rssi))

    fun bleDevicesRssiEvent(dsn: String?, rssi: Any?) = send("ble_devices_rssi", mapOf("dsn" to dsn, "rssi" to rssi))
}
