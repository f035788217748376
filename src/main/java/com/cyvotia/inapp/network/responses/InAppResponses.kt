/*
 * Raw shapes of the in-app answers. Every field is nullable and defaults to null, so absent values
 * reach the mappers, which decide the defaults and which messages to drop.
 */
package com.cyvotia.inapp.network.responses

/**
 * Read by InAppConfiguration.ModelMapper, which treats a polling interval of zero or less as
 * absent.
 */
class InAppConfigurationResponse(
    val activated: Boolean? = null,
    val messagesPollingIntervalSeconds: Long? = null,
    /** "bearer" (the Sphere user's token) or "basic" (the app's own user id). */
    val authorization: String? = null,
    /** Least time between two shown messages; 0 or absent lets every message through. */
    val touchPointCooldownSeconds: Long? = null
)

/**
 * Both the list and its entries may be null; InAppMessageMapper skips null entries after logging
 * them.
 */
class InAppMessagesResponse(val messages: List<InAppMessageResponse?>? = null)

/**
 * The report entries are copied into the presentation's report, with message_id set from id.
 */
class InAppMessageResponse(
    val id: String? = null,
    val ignoreTouchpointPolicy: Boolean? = null,
    val trigger: TriggerResponse? = null,
    val presentation: PresentationResponse? = null,
    val report: Map<String, String>? = null
)

/**
 * The mapper requires eventName; absent propertyTriggers means none.
 */
class TriggerResponse(
    val eventName: String? = null,
    val propertyTriggers: List<PropertyTriggerResponse?>? = null
)

/**
 * type "simple", "html" or "nps"; each uses its own fields.
 */
class PresentationResponse(
    val type: String? = null,
    val titleText: String? = null,
    val bodyText: String? = null,
    val imageUrl: String? = null,
    val backgroundColor: String? = null,
    val textColor: String? = null,
    val textColorAlpha: Float? = null,
    val dismissButtonEnabled: Boolean? = null,
    val ctas: List<CtaResponse?>? = null,
    val htmlContent: String? = null,
    val labelQuestionText: String? = null,
    val labelNotLikely: String? = null,
    val labelExtremelyLikely: String? = null,
    val labelDone: String? = null,
    val labelAskMeAnotherTime: String? = null,
    val ctaBackgroundColorHex: String? = null,
    val backgroundColorHex: String? = null
)

/**
 * Shared by button CTAs, which need text, and html CTAs, which need redirectId.
 */
class CtaResponse(
    val text: String? = null,
    val textColor: String? = null,
    val backgroundColor: String? = null,
    val textSize: Float? = null,
    val redirectId: String? = null,
    val reportName: String? = null,
    val dismissOnPress: Boolean? = null,
    /** "appNavigation" with appNavigationCommand, "externalLink" with url, or none. */
    val actionType: String? = null,
    val appNavigationCommand: String? = null,
    val url: String? = null
)
