/*
 * Builds a native in-app message dialog from a SimpleIamPresentationModel, with a title, an
 * optional body, an image and one to three CTA buttons. The layout resource is chosen by the CTA
 * count. Views are then looked up and styled with the model's colours, and each CTA is bound to
 * the button at its index. The image load reports to an ImageLoadCallback holding the image frame
 * and the spacing view. Dismiss paths report their type through onDismissed, showing fires
 * onRendered, and show() is called through runOnUiThread.
 */
package com.cyvotia.inapp.renderers

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.cyvotia.core.R
import com.cyvotia.inapp.SimpleIamPresentationModel
import com.cyvotia.inapp.appNavigation.AppNavigationHandler
import com.cyvotia.inapp.components.CopilotDialog
import com.cyvotia.inapp.events.InAppDismissedAnalyticsEvent
import com.cyvotia.inapp.utils.ButtonUtils
import com.cyvotia.inapp.utils.ImagesHelper
import com.cyvotia.inapp.utils.InappLog
import com.cyvotia.inapp.utils.extensions.withAlpha
import com.cyvotia.inapp.views.FixedAspectRatioFrameLayout

class SimpleIamRenderer(iamModel: SimpleIamPresentationModel) :
    BaseIamRenderer<SimpleIamPresentationModel>(iamModel) {

    override fun specificRender(activity: Activity, appNavigationHandler: AppNavigationHandler) {
        val dialog = CopilotDialog(activity).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCancelable(false)
            // The layout must fit the CTA count, because the button lookups below depend on the
            // same count.
            setContentView(getLayoutResource(iamModel))
        }

        val background = dialog.findViewById<View>(R.id.in_app_simple_background)
        val spacing = dialog.findViewById<View>(R.id.title_top_spacing)
        val title = dialog.findViewById<TextView>(R.id.inapp_simple_title)
        val body = dialog.findViewById<TextView>(R.id.inapp_simple_body)
        val image = dialog.findViewById<ImageView>(R.id.in_app_simple_image)
        // The safe cast gives null if the view is missing or of another type, and this nullable
        // value is passed to the image callback.
        val imageFrameLayout = dialog.findViewById<View>(R.id.imageFrameLayout) as? FixedAspectRatioFrameLayout
        val closeButton = dialog.findViewById<View>(R.id.in_app_message_close)

        // GONE hides the close button and also removes its space from the layout.
        closeButton.visibility = if (iamModel.dismissButtonEnabled) View.VISIBLE else View.GONE

        closeButton.setOnClickListener {
            dialog.dismiss()
            onDismissed?.invoke(InAppDismissedAnalyticsEvent.DismissedType.XButtonClicked)
        }

        // button3 and button2 are looked up only when the model has that many CTAs, matching the
        // layout from getLayoutResource. Otherwise their slots stay null.
        val cta3 = if (iamModel.ctas.size >= 3) dialog.findViewById<Button>(R.id.in_app_simple_button3) else null
        val cta2 = if (iamModel.ctas.size >= 2) dialog.findViewById<Button>(R.id.in_app_simple_button2) else null
        val cta1 = dialog.findViewById<Button>(R.id.in_app_simple_button1)

        // Slot i lines up with ctas[i]; for example, with two CTAs the list is [button1, button2,
        // null].
        val ctas = listOf(cta1, cta2, cta3)

        try {
            // Color.parseColor throws IllegalArgumentException for an unrecognised string.
            // Catching it keeps the layout's own background and lets rendering continue.
            iamModel.backgroundColor?.let { background.setBackgroundColor(Color.parseColor(it)) }
        } catch (e: IllegalArgumentException) {
            InappLog.log("Unable to parse background color with exception ${e.message}")
        }

        try {
            iamModel.textColor?.let { textColor ->
                val textColorWithAlpha = textColor.withAlpha(iamModel.textColorAlpha)
                title.setTextColor(Color.parseColor(textColorWithAlpha))
                body.setTextColor(Color.parseColor(textColorWithAlpha))
            }
        } catch (e: IllegalArgumentException) {
            InappLog.log("Unable to parse text color with exception ${e.message}")
        }

        // Each CTA sets its button's ripple background, makes it VISIBLE, sets its label and binds
        // a click that passes the model's report map along with the CTA.
        iamModel.ctas.forEachIndexed { index, cta ->
            ctas[index]?.let { button ->
                ButtonUtils.setBackgroundRipple(button, cta, 15f)
                button.visibility = View.VISIBLE
                button.text = cta.displayButton.text
                button.setOnClickListener { onCtaClick(cta, iamModel.report, activity, dialog, appNavigationHandler) }
            }
        }

        title.text = iamModel.titleText
        // With a body, the title uses the smaller size. Without one, the title may wrap over
        // several lines at the larger size and the body view is removed.
        if (iamModel.bodyText != null) {
            title.textSize = TITLE_TEXT_SIZE_WHEN_HAS_BODY
            body.text = iamModel.bodyText
        } else {
            title.setSingleLine(false)
            title.textSize = TITLE_TEXT_SIZE_WHEN_NO_BODY
            body.visibility = View.GONE
        }

        // The callback gets the frame layout, image view and spacing view so it can act on them
        // when loading finishes.
        ImagesHelper().loadImage(iamModel.imageUrl,image, ImageLoadCallback(imageFrameLayout,image,spacing))

        try {
            dialog.setOnBackPressedAction {
                onDismissed?.invoke(InAppDismissedAnalyticsEvent.DismissedType.BackButton)
            }
            dialog.setOnTouchOutsideAction {
                onDismissed?.invoke(InAppDismissedAnalyticsEvent.DismissedType.TouchOutside)
            }
            dialog.setOnShowListener {
                onRendered?.invoke(Unit)
            }

            dialog.setOnDismissListener {
                onDismissed?.invoke(null)
            }
            dialog.setCancelable(true)
            // runOnUiThread runs show() at once when already on the UI thread and otherwise posts
            // it, so this call also works when the renderer is invoked off the main thread.
            activity.runOnUiThread { dialog.show() }
        } catch (e: Exception) {
            InappLog.log("Unable to render html rendering with exception ${e.message}")
        }
    }

    /**
     * Maps a CTA count of 1, 2 or 3 to the layout with that many button slots.
     */
    private fun getLayoutResource(iamModel: SimpleIamPresentationModel): Int {
        return when (iamModel.ctas.size) {
            1 -> R.layout.inapp_simple_message_with_1_button
            2 -> R.layout.inapp_simple_message_with_2_buttons
            3 -> R.layout.inapp_simple_message_with_3_buttons
            else -> 0
        }
    }

    companion object {
        /**
         * Title sizes go through TextView.textSize, which reads them in scaled pixels.
         */
        const val TITLE_TEXT_SIZE_WHEN_HAS_BODY = 24F
        const val TITLE_TEXT_SIZE_WHEN_NO_BODY = 30F
    }
}
