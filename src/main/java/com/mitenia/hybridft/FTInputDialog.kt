/*
 * Shows a full-width dialog with a title, one editable text field and two buttons, styled from the
 * white-label font and color constants. Callers build it through newInstance, which packs the
 * title, prefilled text, cancel-button visibility and OK label into the fragment arguments. The
 * same call stores the result callback and a tag in companion fields that every instance shares.
 * onCreateView inflates the binding, onViewCreated copies the arguments into the views and wires
 * the buttons, and onStart widens the window. The positive button passes the field's current text
 * to the stored callback and dismisses; the negative button only dismisses.
 */
package com.mitenia.hybridft

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.mitenia.hybridft.databinding.FtInputDialogBinding
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants

class FTInputDialog : DialogFragment() {

    /**
     * Holds the view binding created in onCreateView; it is null until then.
     */
    private var _binding: FtInputDialogBinding? = null

    /**
     * Non-null accessor that throws if read before onCreateView has assigned _binding.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        // attachToRoot is false because the fragment machinery attaches the returned root itself.
        _binding = FtInputDialogBinding.inflate(inflater, container, false)
        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        setupClickListeners()
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart because the dialog window exists by then; MATCH_PARENT makes the dialog
        // span the screen width, and WRAP_CONTENT keeps its height fitted to the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun setupView() {
        binding.tvTitle.text = arguments?.getString(KEY_TITLE)
        // The subtitle argument pre-fills the editable field, so the user edits that text instead
        // of starting from an empty field.
        binding.editInput.text = Editable.Factory.getInstance().newEditable(arguments?.getString(KEY_INPUT_SUBTITLE))
        // getBoolean returns false for a missing key, so the default of true applies only when
        // there are no arguments at all; newInstance always stores the flag.
        binding.btnNegative.isVisible = arguments?.getBoolean(KEY_SHOW_CANCEL_BUTTON) ?: true
        // Blank or empty text, including newInstance's default "", leaves the layout's own label
        // on the positive button.
        arguments?.getString(KEY_OK_BUTTON_TEXT)?.let {
            if (it.isNotBlank()) binding.btnPositive.text = it
        }

        val highligtedFont = FontConstants.Fonts.headingHighlighted()

        setTextViewStyle(
                binding.tvTitle,
                highligtedFont.fontName,
                highligtedFont.fontSize,
                highligtedFont.color
        )
        binding.editInput.onFocusChangeListener = View.OnFocusChangeListener { _, _ -> }
        // The four colors match the four state sets in setButtonStyle by position: pressed,
        // enabled, disabled, not selected. A pressed button gets the ftAction color, and an
        // enabled, unpressed one gets actionHighlighted.
        val buttonBgColors = intArrayOf(
                FontConstants.Fonts.ftAction().color,
                FontConstants.Fonts.actionHighlighted().color,
                FontConstants.Fonts.actionHighlighted().color,
                FontConstants.Fonts.ftAction().color
        )
        // Text colors follow the same positional order: pressed text uses the enabled button
        // color, and every other state uses the tint.
        val buttonTextColors = intArrayOf(
                ColorsConstants.Button().enabled().rgbColor,
                ColorsConstants.Button().tint(),
                ColorsConstants.Button().tint(),
                ColorsConstants.Button().tint()
        )
        setButtonStyle(binding.btnNegative, buttonBgColors, buttonTextColors, FontConstants.Fonts.ftAction().fontName, FontConstants.Fonts.ftAction().fontSize)
        setButtonStyle(binding.btnPositive, buttonBgColors, buttonTextColors, FontConstants.Fonts.ftAction().fontName, FontConstants.Fonts.ftAction().fontSize)
    }

    private fun setupClickListeners() {
        binding.btnPositive.setOnClickListener {
            // callBack is the companion-level property, so it runs whichever lambda the most
            // recent newInstance call stored, even if an earlier dialog is still on screen.
            callBack.invoke(binding.editInput.text.toString())
            // The callback runs before dismiss, while the binding and its text are still in place.
            dismiss()
        }
        binding.btnNegative.setOnClickListener {
            dismiss()
        }
    }



    companion object {

        private const val KEY_TITLE = "KEY_TITLE"
        private const val KEY_INPUT_SUBTITLE = "KEY_INPUT_SUBTITLE"
        private const val KEY_SHOW_CANCEL_BUTTON = "KEY_SHOW_CANCEL_BUTTON"
        private const val KEY_OK_BUTTON_TEXT = "KEY_OK_BUTTON_TEXT"

        /**
         * Static and shared by all dialogs, and assigned by newInstance. Clicking the positive
         * button before any newInstance call throws UninitializedPropertyAccessException.
         */
        lateinit var callBack: (String) -> Unit
        /**
         * Records which kind of input the last-created dialog was opened for; this class writes it
         * but does not read it.
         */
        lateinit var inputDialogConsttag: InputDialogConst

        enum class InputDialogConst {
            namechnage
        }

        fun newInstance(
                title: String,
                subTitle: String,
                tag: InputDialogConst,
                call: (String) -> Unit,
                showCancelButton: Boolean = true,
                okButtonText: String = ""
        ): FTInputDialog {
            // Written before the dialog is constructed, so the tag is set even if the caller never
            // shows the returned dialog.
            inputDialogConsttag = tag
            val args = Bundle().apply {
                putString(KEY_TITLE, title)
                putString(KEY_INPUT_SUBTITLE, subTitle)
                putBoolean(KEY_SHOW_CANCEL_BUTTON, showCancelButton)
                putString(KEY_OK_BUTTON_TEXT, okButtonText)
            }
            return FTInputDialog().apply {
                arguments = args
                // Inside apply this resolves to the companion property, because the fragment has
                // no member named callBack.
                callBack = call
            }
        }
    }

    fun setTextViewStyle(
            view: TextView,
            fontName: String,
            fontSize: Float,
            textColor: Int,
            alpha:Float=1.0f
    ) {
        view.setTextColor(textColor)
        view.typeface = getTypeFace(fontName)
        view.textSize = fontSize
        view.alpha = alpha
    }

    /**
     * Reads the typeface from assets/fonts/<fontName> through the host activity, so it is meant to
     * be called while the fragment is attached.
     */
    fun getTypeFace(fontName: String): Typeface =
            Typeface.createFromAsset(activity?.assets, "fonts/$fontName")

    fun setButtonStyle(
            view: Button,
            @ColorInt backgroundColors: IntArray,
            @ColorInt textColor: IntArray,
            fontName: String,
            fontSize: Float,
            saturation: Float = 1.0f
    ) {

        // ColorStateList returns the color of the first state set that matches, so order matters.
        // A pressed, enabled button matches index 0 before it reaches index 1.
        val bgColorState = ColorStateList(
                arrayOf(
                        intArrayOf(android.R.attr.state_pressed),
                        intArrayOf(android.R.attr.state_enabled), // enabled
                        intArrayOf(-android.R.attr.state_enabled), // disabled
                        intArrayOf(-android.R.attr.state_selected) // non selected
                ), backgroundColors
        )
        view.backgroundTintList = bgColorState

        view.elevation = 10f

        // Clearing the state list animator removes the default press elevation animation, so the
        // fixed 10f elevation set above stays constant.
        view.stateListAnimator = null

        val colorStateList = ColorStateList(
                arrayOf(
                        intArrayOf(android.R.attr.state_pressed),
                        intArrayOf(android.R.attr.state_enabled), // enabled
                        intArrayOf(-android.R.attr.state_enabled), // disabled
                        intArrayOf(-android.R.attr.state_selected) // non selected
                ), textColor
        )

        view.setTextColor(colorStateList)
        view.typeface = getTypeFace(fontName)
        view.textSize = fontSize
        // saturation is applied as the view's alpha; the default of 1.0 keeps the button fully
        // opaque.
        view.alpha = saturation
    }

}
