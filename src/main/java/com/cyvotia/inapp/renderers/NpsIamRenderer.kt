/*
 * Renders an NPS in-app message as a CopilotDialog whose views are styled from the presentation
 * model's colours, labels and image. Eleven rating buttons share a touch handler that keeps one
 * rating selected and swaps the ask-later button for Done. The chosen rating is held in
 * ctaSelected until Done reports it through onCtaInteracted. Closing, back, outside touches and
 * dismissal are reported through onDismissed. initDialog, findViews and setupUI must run in that
 * order, because the lateinit views exist only once the dialog's content is set.
 */
package com.cyvotia.inapp.renderers

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.cyvotia.core.R
import com.cyvotia.inapp.NpsInappPresentationModel
import com.cyvotia.inapp.appNavigation.AppNavigationHandler
import com.cyvotia.inapp.components.CopilotDialog
import com.cyvotia.inapp.events.InAppDismissedAnalyticsEvent
import com.cyvotia.inapp.utils.Callback
import com.cyvotia.inapp.utils.ImagesHelper
import com.cyvotia.inapp.utils.extensions.addRipple
import com.cyvotia.inapp.utils.extensions.calculateContrastingColor
import com.cyvotia.inapp.utils.extensions.dpToPx
import com.cyvotia.inapp.utils.extensions.touchIndication
import com.cyvotia.inapp.utils.extensions.withAlpha
import com.cyvotia.inapp.views.FixedAspectRatioFrameLayout
import com.google.android.material.shape.MaterialShapeDrawable

class NpsIamRenderer(iamModel: NpsInappPresentationModel) : BaseIamRenderer<NpsInappPresentationModel>(iamModel) {

    /**
     * Color.parseColor throws IllegalArgumentException on an unparseable hex string, so a bad
     * model colour fails when the renderer is constructed.
     */
    val themeColor =
        Color.parseColor(iamModel.ctaBackgroundColorHex)
    /**
     * Used for text drawn on theme-coloured fills: the Done button, and pressed or selected rating
     * buttons.
     */
    val contrastingColor =
        iamModel.ctaBackgroundColorHex.calculateContrastingColor()
    val backgroundColor =
        Color.parseColor(iamModel.backgroundColorHex)

    private lateinit var title: TextView
    private var imageView: ImageView? = null
    private var titlePaddingLayout: ViewGroup? = null
    private var imageFrameLayout: FixedAspectRatioFrameLayout? = null
    private lateinit var backgroundView: ViewGroup
    private lateinit var separatorView: View
    private lateinit var notLikelyTV: TextView
    private lateinit var extremelyLikelyTV: TextView
    private lateinit var btnArray: Array<Button>
    private lateinit var doneButton: Button
    private lateinit var askMeAnotherTimeButton: Button
    private lateinit var dialog: CopilotDialog
    /**
     * Holds the pressed rating as a digit string, for example "7". It is set only by a rating
     * button's click listener and is sent when Done is clicked; it stays empty until a rating is
     * clicked.
     */
    private var ctaSelected = ""

    companion object {
        const val LUMINANCE_THRESHOLD_FOR_COLOR_CHANGE = 160
        /**
         * CTA value reported instead of a rating when the user chooses to be asked later.
         */
        const val ASK_ANOTHER_TIME = "ask_me_another_time"
    }

    /**
     * The back and outside-touch actions report their own dismiss types, while the dismiss
     * listener reports null.
     */
    private fun initDialog(activity: Activity) {
        dialog = CopilotDialog(activity).apply {
            setContentView(R.layout.inapp_nps)

            setCancelable(true)
            setOnBackPressedAction {

                onDismissed?.invoke(InAppDismissedAnalyticsEvent.DismissedType.BackButton)
            }

            setOnTouchOutsideAction {
                onDismissed?.invoke(InAppDismissedAnalyticsEvent.DismissedType.TouchOutside)
            }

            setOnDismissListener {
                onDismissed?.invoke(null)
            }
            show()
        }
    }

    /**
     * Button i in btnArray is the rate_i button, so the array index equals the score that
     * setupRatingButton writes on it and stores. The close button reports XButtonClicked before
     * dismissing. The image, frame and title-padding views are nullable, and every later use goes
     * through safe calls.
     */
    private fun findViews() = with(dialog) {
        btnArray = arrayOf(
            findViewById(R.id.rate_0_btn),
            findViewById(R.id.rate_1_btn),
            findViewById(R.id.rate_2_btn),
            findViewById(R.id.rate_3_btn),
            findViewById(R.id.rate_4_btn),
            findViewById(R.id.rate_5_btn),
            findViewById(R.id.rate_6_btn),
            findViewById(R.id.rate_7_btn),
            findViewById(R.id.rate_8_btn),
            findViewById(R.id.rate_9_btn),
            findViewById(R.id.rate_10_btn)
        )
        findViewById<ImageButton>(R.id.in_app_message_close).apply {
            setOnClickListener {
                onDismissed?.invoke(InAppDismissedAnalyticsEvent.DismissedType.XButtonClicked)
                dismiss()
            }
        }
        title = findViewById(R.id.inapp_nps_title)
        imageView = findViewById(R.id.in_app_nps_image)
        imageFrameLayout = findViewById(R.id.imageFrameLayout)
        backgroundView = findViewById(R.id.in_app_nps_background)
        notLikelyTV = findViewById(R.id.nps_not_likely_tv)
        extremelyLikelyTV = findViewById(R.id.nps_extrememly_likely_tv)
        titlePaddingLayout = findViewById(R.id.nps_title_padding_layout)
        separatorView = findViewById(R.id.seperator)
    }

    /**
     * The order matters: findViews needs the content set by initDialog, and setupUI needs the
     * views that findViews assigns.
     */
    override fun specificRender(
        activity: Activity,
        appNavigationHandler: AppNavigationHandler?
    ) {
        initDialog(activity)
        findViews()
        setupUI(activity)
    }

    /**
     * The image and title padding are shown only after a successful image load. Done and ask-later
     * are built here and then attached to the same container.
     */
    private fun setupUI(activity: Activity) {
        backgroundView.setBackgroundColor(backgroundColor)
        title.setTextColor(themeColor)
        extremelyLikelyTV.setTextColor(themeColor.withAlpha(0.8f))
        notLikelyTV.setTextColor(themeColor.withAlpha(0.8f))
        title.text = iamModel.labelQuestionText
        notLikelyTV.text = iamModel.labelNotLikely
        extremelyLikelyTV.text = iamModel.labelExtremelyLikely
        separatorView.background.setTint(themeColor)
        // On success the frame's aspect ratio is set before the image and title padding become
        // visible; on error both are hidden.
        ImagesHelper().apply {
            iamModel.imageUrl.loadImage(
                imageView,
                object : Callback {
                    override fun onSuccess() {
                        imageFrameLayout?.setRatio()
                        imageView?.isVisible = true
                        titlePaddingLayout?.isVisible = true
                    }

                    override fun onError(message: String?) {
                        imageView?.isVisible = false
                        titlePaddingLayout?.isVisible = false
                    }
                }
            )
        }
        // The forEachIndexed index is the score value, from 0 to 10.
        btnArray.forEachIndexed { index, btn -> setupRatingButton(index, btn) }
        // Done starts hidden; it is revealed by ACTION_DOWN on any rating button. It has 4dp
        // corners and contrasting text on the theme fill.
        doneButton = activity.createDialogButton(
            iamModel.labelDone,
            themeColor,
            contrastingColor,
            4f
        ).apply {
            isVisible = false
            setOnClickListener {
                onCtaInteracted?.invoke(ctaSelected, iamModel.report)
                dialog.dismiss()
            }
        }
        // With no cornerRadius argument the default of 0 gives square corners. Alpha 0 makes the
        // shape invisible, leaving only theme-coloured text.
        askMeAnotherTimeButton = activity.createDialogButton(
            iamModel.labelAskMeAnotherTime,
            Color.TRANSPARENT,
            themeColor
        ).apply {
            isVisible = true
            background.alpha = 0
            setOnClickListener {
                onCtaInteracted?.invoke(ASK_ANOTHER_TIME, iamModel.report)
                dialog.dismiss()
            }
        }
        // Both buttons go into one FrameLayout. They occupy the same spot, and only their
        // visibility decides which one is seen. Each is 40dp tall. In landscape it wraps its
        // content, is aligned to the end and has a 12dp margin; in portrait it fills the width, is
        // centred and has no margins.
        listOf(doneButton, askMeAnotherTimeButton).forEach { btn ->
            dialog.findViewById<FrameLayout>(R.id.nps_button_container).addView(btn)
            (btn.layoutParams as FrameLayout.LayoutParams).apply {
                height = 40.dpToPx()
                if (
                    activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                ) {
                    gravity = Gravity.END
                    width = WindowManager.LayoutParams.WRAP_CONTENT
                    setMargins(
                        12.dpToPx(),
                        12.dpToPx(),
                        12.dpToPx(),
                        12.dpToPx()
                    )
                } else {
                    gravity = Gravity.CENTER
                    width = WindowManager.LayoutParams.MATCH_PARENT
                    setMargins(
                        0.dpToPx(),
                        0.dpToPx(),
                        0.dpToPx(),
                        0.dpToPx()
                    )
                }
            }.also { btn.layoutParams = it }
        }
    }

    /**
     * Builds a pill-shaped, theme-outlined rating button and wires its touch and click handling.
     * The click stores the index as ctaSelected.
     */
    private fun setupRatingButton(index: Int, button: Button) {
        button.apply {
            text = index.toString()
            background.setTint(themeColor)

            val backgroundColor = themeColor
            val borderColor = themeColor
            val selectedColor = themeColor

            // ColorStateList uses the first spec that matches. A button that is both selected and
            // pressed therefore gets the touchIndication fill. A selected button that is not
            // pressed gets the full theme colour, and an idle one gets 5% alpha of the theme
            // colour.
            val buttonBackground = MaterialShapeDrawable().apply {
                setCornerSize(100f.dpToPx())
                setStrokeWidth(1f.dpToPx())
                setStrokeColor(ColorStateList.valueOf(borderColor))
                setFillColor(
                    ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_pressed),
                            intArrayOf(android.R.attr.state_selected, -android.R.attr.state_pressed),
                            intArrayOf(-android.R.attr.state_pressed, -android.R.attr.state_selected)
                        ),
                        intArrayOf(
                            backgroundColor.touchIndication(),
                            backgroundColor,
                            backgroundColor.withAlpha(0.05f)
                        )
                    )
                )
            }
            background = buttonBackground

            // The text uses the same state order: contrasting colour when pressed or selected,
            // theme colour when idle.
            setTextColor(
                ColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_pressed),
                        intArrayOf(android.R.attr.state_selected, -android.R.attr.state_pressed),
                        intArrayOf(-android.R.attr.state_pressed, -android.R.attr.state_selected)
                    ),
                    intArrayOf(
                        contrastingColor,
                        contrastingColor,
                        selectedColor
                    )
                )
            )
            // Keeps a single rating selected and swaps the "ask me another time" button for "done" once a rating is pressed
            setOnTouchListener { _, event ->

                btnArray.filter { it != button }.forEach {
                    // Every touch event first clears pressed, selected and bold on all other
                    // rating buttons, so at most one rating shows as chosen.
                    it.isPressed = false
                    it.isSelected = false
                    it.setTypeface(null, Typeface.NORMAL)
                }

                // The listener returns true for every event, so the button's own press handling is
                // bypassed and its states are set by hand here. Events other than DOWN and UP only
                // do the reset above.
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        doneButton.isVisible = true
                        askMeAnotherTimeButton.isVisible = false
                        isPressed = true
                        setTypeface(null, Typeface.BOLD)
                    }
                    // performClick runs the click listener, which records this index as
                    // ctaSelected.
                    MotionEvent.ACTION_UP -> {
                        isSelected = true
                        isPressed = false
                        performClick()
                    }
                }

                true
            }

            setOnClickListener {
                ctaSelected = index.toString()
            }
        }
    }

    /**
     * Creates a centred, unpadded, non-caps button with a tinted rounded-rectangle background.
     */
    private fun Context.createDialogButton(
        text: String,
        buttonBgColor: Int,
        textColor: Int,
        cornerRadius: Float = 0.0f
    ) = Button(this)
        .apply {
            // RoundRectShape takes x and y radii for each of the four corners, so one value is
            // repeated eight times. For example, 4f becomes 4dp in pixels on every corner.
            val radii = cornerRadius.dpToPx().let {
                floatArrayOf(it, it, it, it, it, it, it, it)
            }
            // With null inset and inner radii the shape is drawn as a solid fill.
            val shape = RoundRectShape(radii, null, null)
            val shapeDrawable = ShapeDrawable(shape).apply {
                setTint(buttonBgColor)
            }
            setPadding(0, 0, 0, 0)
            gravity = android.view.Gravity.CENTER
            background = shapeDrawable
            addRipple()
            setTextColor(textColor)
            this.text = text
            isAllCaps = false
            // Button.textSize is set in scaled pixels, so the label follows the user's font scale.
            textSize = 15.0f
        }
}
