/*
 * Defines the analytics events the SDK emits about in-app messages and navigation support. Each
 * event has a fixed name over the message's report map, with extra keys added by map plus, so an
 * added key overrides the same key in the report.
 */
package com.cyvotia.inapp.events

import com.cyvotia.analytics.AbstractAnalyticsEvent

/**
 * Events that the SDK reports about itself. They go to the analytics like any other, but never
 * trigger an in-app message.
 */
abstract class CopilotSystemEvent(
    private val name: String,
    private val params: Map<String, String>
) : AbstractAnalyticsEvent() {
    override fun getEventName(): String = name
    override fun getEventParams(): Map<String, String> = params
}

class InAppTriggeredAnalyticsEvent(report: Map<String, String>) :
    CopilotSystemEvent("inapp_triggered", report)

class InAppDisplayedAnalyticsEvent(report: Map<String, String>) :
    CopilotSystemEvent("inapp_displayed", report)

class InAppCtaClickedAnalyticsEvent(ctaName: String, report: Map<String, String>) :
    CopilotSystemEvent("inapp_cta_clicked", report + ("cta" to ctaName))

class InAppBlockedAnalyticsEvent(reason: InAppBlockedReason, messageId: String, report: Map<String, String>) :
    CopilotSystemEvent("inapp_blocked", report + mapOf("reason" to reason.reportName, "message_id" to messageId)) {

    /**
     * reportName is the value sent in the reason parameter.
     */
    enum class InAppBlockedReason(val reportName: String) {
        TouchPointPolicy("touchpoint_policy"),
        AppConditions("app_conditions"),
        InappDeactivated("inapp_deactivated")
    }
}

class InAppDismissedAnalyticsEvent(type: DismissedType, report: Map<String, String>) :
    CopilotSystemEvent("inapp_dismissed", report + ("dismiss_type" to type.reportName)) {

    enum class DismissedType(val reportName: String) {
        XButtonClicked("x_button"),
        BackButton("back_button"),
        TouchOutside("touch_outside")
    }
}

class AppNavigationSupportedCommandsEvent(commands: List<String>) :
    CopilotSystemEvent("app_navigation_supported_commands", mapOf("commands" to commands.joinToString(",")))
