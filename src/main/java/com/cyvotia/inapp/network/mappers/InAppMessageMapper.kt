/*
 * Maps message responses into InAppMessage models, checking each part along the way. The list
 * entry point passes every response through the single-message mapper, which builds the
 * presentation (with the message id added to its report) and the event trigger. If any part comes
 * back null, the whole message is null. Simple and html presentations share the action mapper, so
 * an unknown action type drops its CTA and with it the message.
 */
package com.cyvotia.inapp.network.mappers

import com.cyvotia.inapp.ButtonIamCta
import com.cyvotia.inapp.DisplayButton
import com.cyvotia.inapp.EventTrigger
import com.cyvotia.inapp.HtmlIamCta
import com.cyvotia.inapp.HtmlIamPresentationModel
import com.cyvotia.inapp.IamCtaAction
import com.cyvotia.inapp.IamPresentationModel
import com.cyvotia.inapp.InAppMessage
import com.cyvotia.inapp.ListPropertyTrigger
import com.cyvotia.inapp.NpsInappPresentationModel
import com.cyvotia.inapp.NumericPropertyTrigger
import com.cyvotia.inapp.PropertyTrigger
import com.cyvotia.inapp.SimpleIamPresentationModel
import com.cyvotia.inapp.network.responses.CtaResponse
import com.cyvotia.inapp.network.responses.InAppMessageResponse
import com.cyvotia.inapp.network.responses.PresentationResponse
import com.cyvotia.inapp.network.responses.PropertyTriggerResponse
import com.cyvotia.inapp.network.responses.TriggerResponse
import com.cyvotia.inapp.utils.InappLog

/**
 * Turns the service's messages into InAppMessage; a message with a missing or unknown part is
 * left out (and logged) rather than shown half-built.
 */
object InAppMessageMapper {

    /**
     * A null list gives an empty result. Each dropped entry, including a null one, is logged with
     * its id, which may itself be null.
     */
    fun from(responses: List<InAppMessageResponse?>?): List<InAppMessage> =
        responses.orEmpty().mapNotNull { response ->
            from(response).also { if (it == null) InappLog.log("Dropped malformed in-app message ${response?.id}") }
        }

    fun from(response: InAppMessageResponse?): InAppMessage? {
        response ?: return null
        val id = response.id ?: return null
        // The message_id pair is added last, so it overrides any message_id key the service put in
        // report. The elvis returns inside the arguments leave the whole function, so a missing
        // presentation or trigger yields null without logging here.
        return InAppMessage(
            id = id,
            model = presentation(response.presentation, response.report.orEmpty() + ("message_id" to id)) ?: return null,
            trigger = trigger(response.trigger) ?: return null,
            ignoreTouchpointPolicy = response.ignoreTouchpointPolicy ?: false
        )
    }

    private fun trigger(response: TriggerResponse?): EventTrigger? {
        val eventName = response?.eventName ?: return null
        // Because map is inline, the return inside its lambda leaves trigger itself. One
        // unreadable property trigger therefore drops the whole trigger, not just that entry.
        val propertyTriggers = response.propertyTriggers.orEmpty().map { propertyTrigger(it) ?: return null }
        return EventTrigger(eventName, propertyTriggers)
    }

    /**
     * The list mapper is tried first; the numeric one gets the response only when the list mapper
     * returns null.
     */
    private fun propertyTrigger(response: PropertyTriggerResponse?): PropertyTrigger? =
        ListPropertyTrigger.ModelMapper.from(response) ?: NumericPropertyTrigger.ModelMapper.from(response)

    /**
     * A simple message needs a title and one to three button CTAs, all valid, so four CTAs or none
     * drop it. An html message needs its content but may have no CTAs. An nps message needs every
     * label and both colours; only its image is optional.
     */
    private fun presentation(response: PresentationResponse?, report: Map<String, String>): IamPresentationModel? {
        response ?: return null
        // The type is compared lowercased, so "Simple" or "HTML" match. A null or unrecognised
        // type gives null.
        return when (response.type?.lowercase()) {
            "simple" -> SimpleIamPresentationModel(
                report = report,
                titleText = response.titleText ?: return null,
                bodyText = response.bodyText,
                imageUrl = response.imageUrl,
                backgroundColor = response.backgroundColor,
                textColor = response.textColor,
                textColorAlpha = response.textColorAlpha ?: 1f,
                dismissButtonEnabled = response.dismissButtonEnabled ?: true,
                ctas = response.ctas.orEmpty().map { buttonCta(it) ?: return null }
                    .takeIf { it.size in 1..3 } ?: return null
            )
            "html" -> HtmlIamPresentationModel(
                report = report,
                htmlContent = response.htmlContent ?: return null,
                htmlCtas = response.ctas.orEmpty().map { htmlCta(it) ?: return null }
            )
            "nps" -> NpsInappPresentationModel(
                report = report,
                labelQuestionText = response.labelQuestionText ?: return null,
                labelNotLikely = response.labelNotLikely ?: return null,
                labelExtremelyLikely = response.labelExtremelyLikely ?: return null,
                labelDone = response.labelDone ?: return null,
                labelAskMeAnotherTime = response.labelAskMeAnotherTime ?: return null,
                imageUrl = response.imageUrl,
                ctaBackgroundColorHex = response.ctaBackgroundColorHex ?: return null,
                backgroundColorHex = response.backgroundColorHex ?: return null
            )
            else -> null
        }
    }

    /**
     * The action type is matched lowercased. A navigation or link type without its command or url
     * gives null, as does any other unrecognised type, and either case drops the CTA.
     */
    private fun action(response: CtaResponse): IamCtaAction? = when (response.actionType?.lowercase()) {
        "appnavigation" -> response.appNavigationCommand?.let { IamCtaAction.AppNavigation(it) }
        "externallink" -> response.url?.let { IamCtaAction.ExternalLink(it) }
        // Absent, empty or "none" action types all mean a button that does nothing beyond
        // reporting and, if set, dismissing.
        null, "", "none" -> IamCtaAction.DoNothing
        else -> null
    }

    /**
     * Text is required; the report name falls back to that text, and dismissal on press defaults
     * to true.
     */
    private fun buttonCta(response: CtaResponse?): ButtonIamCta? {
        response ?: return null
        return ButtonIamCta(
            displayButton = DisplayButton(response.text ?: return null, response.textColor, response.backgroundColor, response.textSize),
            ctaNameForReport = response.reportName ?: response.text,
            action = action(response) ?: return null,
            shouldDismissOnPress = response.dismissOnPress ?: true
        )
    }

    /**
     * Html CTAs are keyed by redirectId instead of text, and the report name falls back to that
     * id.
     */
    private fun htmlCta(response: CtaResponse?): HtmlIamCta? {
        response ?: return null
        val redirectId = response.redirectId ?: return null
        return HtmlIamCta(
            redirectId = redirectId,
            ctaNameForReport = response.reportName ?: redirectId,
            action = action(response) ?: return null,
            shouldDismissOnPress = response.dismissOnPress ?: true
        )
    }
}
