/*
 * Describes what an in-app message looks like and what its buttons do. The sealed model hierarchy
 * has one class per message kind, and each class exposes its buttons as ctas. A button pairs a
 * report name and a dismiss flag with an action. The action performs itself against the activity
 * showing the message.
 */
package com.cyvotia.inapp

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.cyvotia.inapp.appNavigation.AppNavigationHandler

/**
 * What an in-app message shows. {@code report} holds the message's analytics parameters, sent
 * with every event about it.
 */
sealed class IamPresentationModel(val report: Map<String, String>) {
    /**
     * Every action-bearing button of the message; the unsupported-message filter checks these for
     * navigation support.
     */
    abstract val ctas: List<IamCta>
}

class SimpleIamPresentationModel(
    report: Map<String, String>,
    val titleText: String,
    val bodyText: String?,
    val imageUrl: String?,
    val backgroundColor: String?,
    val textColor: String?,
    val textColorAlpha: Float,
    val dismissButtonEnabled: Boolean,
    override val ctas: List<ButtonIamCta>
) : IamPresentationModel(report)

class HtmlIamPresentationModel(
    report: Map<String, String>,
    val htmlContent: String,
    val htmlCtas: List<HtmlIamCta>?
) : IamPresentationModel(report) {
    /**
     * A null list of HTML buttons counts as none.
     */
    override val ctas: List<IamCta> get() = htmlCtas.orEmpty()
}

class NpsInappPresentationModel(
    report: Map<String, String>,
    val labelQuestionText: String,
    val labelNotLikely: String,
    val labelExtremelyLikely: String,
    val labelDone: String,
    val labelAskMeAnotherTime: String,
    val imageUrl: String?,
    val ctaBackgroundColorHex: String,
    val backgroundColorHex: String
) : IamPresentationModel(report) {
    /**
     * Always empty, so the unsupported-message filter keeps every NPS message, since all over an
     * empty list is true.
     */
    override val ctas: List<IamCta> get() = emptyList()
}

/**
 * A button of a message: what it does, its name in reports, and whether pressing it closes the
 * message.
 */
abstract class IamCta(
    val ctaNameForReport: String,
    val action: IamCtaAction,
    val shouldDismissOnPress: Boolean
)

/**
 * The look of one button: the text is required, while the colours and size may be null.
 */
class DisplayButton(
    val text: String,
    val textColor: String?,
    val backgroundColor: String?,
    val textSize: Float?
)

class ButtonIamCta(
    val displayButton: DisplayButton,
    ctaNameForReport: String,
    action: IamCtaAction,
    shouldDismissOnPress: Boolean
) : IamCta(ctaNameForReport, action, shouldDismissOnPress)

/**
 * A link of HTML content: cplt://{redirectId} in the page presses it.
 */
class HtmlIamCta(
    val redirectId: String,
    ctaNameForReport: String,
    action: IamCtaAction,
    shouldDismissOnPress: Boolean
) : IamCta(ctaNameForReport, action, shouldDismissOnPress)

sealed class IamCtaAction {
    abstract fun preform(activity: Activity, appNavigationHandler: AppNavigationHandler?)

    class AppNavigation(val appNavigationCommand: String) : IamCtaAction() {
        override fun preform(activity: Activity, appNavigationHandler: AppNavigationHandler?) {
            // With no handler, the command is dropped.
            appNavigationHandler?.handleAppNavigation(appNavigationCommand)
        }
    }

    class ExternalLink(val url: String) : IamCtaAction() {
        override fun preform(activity: Activity, appNavigationHandler: AppNavigationHandler?) {
            // Opens the URL with whichever app handles ACTION_VIEW for it; startActivity throws
            // ActivityNotFoundException if none does.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }

    /**
     * For a button that only reports its press and, depending on its flag, closes the message.
     */
    object DoNothing : IamCtaAction() {
        override fun preform(activity: Activity, appNavigationHandler: AppNavigationHandler?) {}
    }
}
