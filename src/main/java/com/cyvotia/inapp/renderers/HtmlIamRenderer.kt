/*
 * Shows an in-app message whose HTML body is rendered in a WebView inside a CopilotDialog. Links
 * using the cplt scheme are matched by host against the model's CTAs and passed to onCtaClick,
 * which reports the interaction, runs the CTA action and may dismiss the dialog. Other URLs load
 * in the same WebView. The close button, back press and outside touch each report their own
 * dismiss type through onDismissed, the dismiss listener reports null, and showing the dialog
 * fires onRendered.
 */
package com.cyvotia.inapp.renderers

import android.app.Activity
import android.content.DialogInterface
import android.net.Uri
import android.util.Base64
import android.view.Window
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import com.cyvotia.core.R
import com.cyvotia.inapp.HtmlIamCta
import com.cyvotia.inapp.HtmlIamPresentationModel
import com.cyvotia.inapp.appNavigation.AppNavigationHandler
import com.cyvotia.inapp.components.CopilotDialog
import com.cyvotia.inapp.events.InAppDismissedAnalyticsEvent
import com.cyvotia.inapp.utils.InappLog

class HtmlIamRenderer(iamModel: HtmlIamPresentationModel) : BaseIamRenderer<HtmlIamPresentationModel>(iamModel) {

    companion object {
        const val URL_SCHEME_PREFIX = "cplt"
    }

    override fun specificRender(activity: Activity, appNavigationHandler: AppNavigationHandler) {
        val dialog = CopilotDialog(activity).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCancelable(false)
            setContentView(R.layout.inapp_html_message)
        }

        val webView = dialog.findViewById<WebView>(R.id.inapp_html_content)
        val closeButton = dialog.findViewById<ImageButton>(R.id.in_app_message_close)

        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                val uri = Uri.parse(url)
                val host = uri.authority
                val scheme = uri.scheme ?: ""
                if (scheme.equals(URL_SCHEME_PREFIX, ignoreCase = true)) {
                    val cta = iamModel.htmlCtas?.find { cta ->
                        cta.redirectId.equals(host, ignoreCase = true)
                    }
                    // With no matching CTA, or a null htmlCtas list, execution falls through to
                    // return false.
                    cta?.let {
                        onCtaClick(it, iamModel.report, activity, dialog, appNavigationHandler)
                        return true
                    }
                } else {
                    // Non-CTA links are loaded into this same WebView.
                    if (url != null) {
                        view?.loadUrl(url)
                    }
                }
                return false
            }
        }

        closeButton.setOnClickListener {
            dialog.dismiss()
            onDismissed?.invoke(InAppDismissedAnalyticsEvent.DismissedType.XButtonClicked)
        }

        dialog.setOnBackPressedAction {
            onDismissed?.invoke(InAppDismissedAnalyticsEvent.DismissedType.BackButton)
        }

        dialog.setOnTouchOutsideAction {
            onDismissed?.invoke(InAppDismissedAnalyticsEvent.DismissedType.TouchOutside)
        }

        // The HTML is encoded from its UTF-8 bytes to Base64 to match the "base64" encoding
        // argument passed to loadData.
        val encoded = Base64.encodeToString(
            iamModel.htmlContent.toByteArray(charset("UTF-8")), Base64.NO_PADDING
        )
        webView.loadData(encoded, "text/html; charset=utf-8", "base64")
        try {
            dialog.setOnShowListener {
                onRendered?.invoke(Unit)
            }

            dialog.setOnDismissListener {
                onDismissed?.invoke(null)
            }
            // The dialog is built non-cancelable and becomes cancelable only here, after content
            // and listeners are in place.
            dialog.setCancelable(true)
            dialog.show()
        } catch (e: Exception) {
            InappLog.log("Unable to render html rendering with exception ${e.message}")
        }
    }

    /**
     * Handles CTA click actions and dismisses the dialog if required.
     * @param iamCta The HTML modal CTA containing action and redirect info.
     * @param reportGeneralProperties General properties for analytics/reporting.
     * @param activity The activity to perform the action in.
     * @param dialogInterface The dialog to potentially dismiss.
     * @param appNavigationHandler The navigation handler to use for performing in-app actions.
     */
    private fun onCtaClick(
        iamCta: HtmlIamCta,
        reportGeneralProperties: Map<String, String> = mapOf(),
        activity: Activity?,
        dialogInterface: DialogInterface,
        appNavigationHandler: AppNavigationHandler
    ) {
        // With a null activity, reporting and the action are skipped, but the dismiss check below
        // still runs.
        if (activity != null) {
            onCtaInteracted?.invoke(iamCta.ctaNameForReport, reportGeneralProperties)
            try {
                // Exceptions from the action are caught so that the dismiss step still runs.
                iamCta.action.preform(activity, appNavigationHandler)
            } catch (e: Exception) {
                InappLog.log("Performing in app action throw an exception ${e.message}")
            }
        }
        // The dialog closes only for CTAs flagged to dismiss on press; other CTAs leave it open.
        if (iamCta.shouldDismissOnPress) {
            dialogInterface.dismiss()
        }
    }
}
