package com.mitenia.hybridft.presentation

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.core.graphics.ColorUtils
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import com.mitenia.aylasdk.AylaLog
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.core.extension.TAG
import com.mitenia.hybridft.core.util.ProgressBarHelper
import com.mitenia.hybridft.presentation.group.utils.CustomTypefaceSpan
import com.mitenia.hybridft.presentation.lightstripdevicedetail.rangeseekbar.RangeSeekBar
import com.mitenia.hybridft.utils.Utils
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.DimensionConstants
import com.mitenia.hybridft.whitelabel.FontConstants
import com.google.android.material.textfield.TextInputLayout
import java.io.File
import kotlin.math.roundToInt

open class BaseFragment : Fragment() {
    var mProgressBarHelper: ProgressBarHelper? = null


    override fun onAttach(context: Context) {
        super.onAttach(context)
        AylaLog.e(this.TAG, "onAttach : ")
    }


    /*
     * Method used to register back press event for the fragment.
     */
    open fun registerForBackPressEvent(activeView: View?) {
        // Key events reach only the focused view. So the view must be focusable in touch mode and
        // take focus, or back presses never arrive here.
        if (activeView == null) {
            return
        }
        activeView.isFocusableInTouchMode = true
        activeView.requestFocus()
        // Only ACTION_DOWN is passed on, so onBackPressed runs once per press. The matching
        // ACTION_UP returns false.
        activeView.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                return@setOnKeyListener onBackPressed()
            } else return@setOnKeyListener false
        }
    }

    // method used to stop progress bar.
    fun stopLoading() {
        mProgressBarHelper?.hide()
    }

    // method used to start progress bar.
    fun startLoading() {
        mProgressBarHelper?.show()
    }

    // Called on back press; returns true if the fragment handled it.
    protected open fun onBackPressed(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every fragment hides the bottom menu when its view is created. Subclasses that want it
        // must call handleBottomMenu(true) after super.
        handleBottomMenu(false)

        // Setup progress bar.
        mProgressBarHelper = ProgressBarHelper(requireContext())

    }


    /**
     * Set Radio button Header Style
     * @param view - Taking Radio button as input view
     * @param textColor - Taking color state list as parameter [1] = Checked state color , [2]=  unchecked state color
     * @param checkedStateFontName - 3rd parameter is -> font name
     * @param checkedStateFontSize - 4th parameter is -> when radio button is checked state -> font size
     * @param unCheckedStateFontName - 5th parameter is -> font name
     * @param unCheckedStateFontSize - 6th parameter is -> when radio button is unchecked state -> font size
     * @param opacity - Sets opacity of radio button
     */
    fun setRadioButtonStyle(
        view: RadioButton,
        textColor: IntArray,
        checkedStateFontName: String,
        checkedStateFontSize: Float,
        unCheckedStateFontName: String,
        unCheckedStateFontSize: Float,
        opacity: Float = 1F

    ) {
        // ColorStateList takes the first row that matches. textColor needs one color per row in
        // this order: checked, pressed, unchecked, not pressed. A pressed but unchecked button
        // therefore gets textColor[1].
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked), //1
            intArrayOf(android.R.attr.state_pressed), //2
            intArrayOf(-android.R.attr.state_checked), //3
            intArrayOf(-android.R.attr.state_pressed) //4
        )

        view.setTextColor(ColorStateList(states, textColor))

        // Typeface and size are chosen from isChecked at call time only. Call this again after the
        // checked state changes.
        view.typeface =
            if (view.isChecked) getTypeFace(checkedStateFontName) else getTypeFace(
                unCheckedStateFontName
            )
        view.textSize =
            if (view.isChecked) checkedStateFontSize else unCheckedStateFontSize
        // Alpha applies to the whole button, not only its text.
        view.alpha = opacity
    }

    /**
     * Set Button Style
     * @param view - Take button as input view
     * @param backgroundColors - Taking color state list as parameter
     * @param textColor - Taking color state list as parameter
     * @param fontName - font name
     * @param fontSize - font size
     * @param shouldUseCorner - rounded rectangle background when true, otherwise background is kept
     * @param saturation - Set opacity of text [0: transparent, 1: full (default)]
     */
    fun setButtonStyle(
        view: Button,
        backgroundColors: IntArray = intArrayOf(),
        textColor: IntArray,
        fontName: String,
        fontSize: Float,
        saturation: Float = 1F,
        shouldUseCorner: Boolean = true,
    ) {
        // The first matching row wins. A pressed button takes entry [0], any other enabled button
        // takes [1], and a disabled one takes [2]. Both arrays need one color per row.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_pressed), //1
            intArrayOf(android.R.attr.state_enabled), //2
            intArrayOf(-android.R.attr.state_enabled), //3
            intArrayOf(-android.R.attr.state_selected)    //4
        )

        // With an empty array the button's existing background tint is left as it is.
        if (backgroundColors.isNotEmpty()) {
            view.backgroundTintList =
                ColorStateList(states, backgroundColors)
        }
        // The state list animator is cleared next, so pressing does not animate the elevation away
        // from this fixed value.
        view.elevation = 10F
        /* Remove default animation to apply borders */
        view.stateListAnimator = null
        if (shouldUseCorner) {
            // This replaces the button's background drawable. The tint set above is what colors
            // it. With shouldUseCorner false the old background is kept.
            view.background = GradientDrawable().apply {
                cornerRadius = Utils.dpToPx(
                    requireContext(),
                    DimensionConstants.Radius.medium()
                ).toFloat()
            }
        }


        view.setTextColor(ColorStateList(states, textColor))
        view.setTypeface(getTypeFace(fontName))
        view.setLetterSpacing(0F)
        // This float overload takes sp units.
        view.setTextSize(fontSize)
        view.alpha = saturation

    }

    /**
     * Set Button TXT Color, Font Size and Font
     * @param view - Taking Button as input view
     * @param fontName - Taking font name as parameter
     * @param fontSize - Taking font size as parameter
     * @param textColor - Taking text color as parameter
     */
    fun setTextButtonStyle(
        view: Button,
        fontName: String,
        fontSize: Float,
        textColor: Int
    ) {
        view.setTextColor(textColor)
        view.setTypeface(getTypeFace(fontName))
        view.setTextSize(fontSize)

    }

    /**
     * Set TextView Color, Font Size and Font
     * @param view - Taking TextView as input view
     * @param textColor - Taking color state list as parameter [1] = state_pressed , [2] state_enabled , [3]=  -state_enabled, [4]=  -state_selected
     * @param fontName - Taking font name as parameter
     * @param fontSize - Taking font size as parameter
     * @param saturation - Set opacity of text [0: transparent, 1: full (default)]
     */
    fun setTextButtonStyle(
        view: TextView,
        textColor: IntArray,
        fontName: String,
        fontSize: Float,
        saturation: Float = 1F
    ) {

        val states = arrayOf(
            intArrayOf(android.R.attr.state_pressed), //1
            intArrayOf(android.R.attr.state_enabled), //2
            intArrayOf(-android.R.attr.state_enabled), //3
            intArrayOf(-android.R.attr.state_selected)    //4
        )

        view.setTextColor(ColorStateList(states, textColor))
        view.setTypeface(getTypeFace(fontName))
        view.textSize = fontSize
        view.alpha = saturation
    }

    /**
     * Set Background
     * @param view - Taking View as input view
     * @param backgroundColor - Taking color as parameter
     */
    fun setViewBackground(
        view: View,
        backgroundColor: Int
    ) {
        view.setBackgroundColor(backgroundColor)
    }

    fun setStatusBarStyle(view: View) {
        // doing nothing
    }

    /**
     * Set window background
     * @param view - Taking View as input view
     */
    fun setWindowBackground(
        view: View
    ) {
        activity?.window?.setBackgroundDrawableResource(R.drawable.gradient_white_background);
    }

    /**
     * Set TextInputLayout
     * @param view - Taking TextInputLayout as input view
     */
    fun setTextInputLayout(
        view: TextInputLayout
    ) {
        val states = arrayOf(
            intArrayOf(android.R.attr.state_pressed), //1
            intArrayOf(android.R.attr.state_enabled), //2
            intArrayOf(-android.R.attr.state_enabled), //3
            intArrayOf(-android.R.attr.state_selected)    //4
        )

        // All four entries are the same, so the resulting list is effectively one color. It is
        // used for the input text below.
        val colors = intArrayOf(
            FontConstants.Fonts.body().color,
            FontConstants.Fonts.body().color,
            FontConstants.Fonts.body().color,
            FontConstants.Fonts.body().color,
        )

        val boxColorCsl = ColorStateList(states, colors)

        // The empty last row matches every state and acts as the fallback. Focused, hovered and
        // enabled take body color; disabled and anything else take bodyDisabled.
        val states1 = arrayOf(
            intArrayOf(android.R.attr.state_focused), //1
            intArrayOf(android.R.attr.state_hovered), //2
            intArrayOf(android.R.attr.state_enabled), //3
            intArrayOf(-android.R.attr.state_enabled), //4
            intArrayOf() //5
        )

        val colors1 = intArrayOf(
            FontConstants.Fonts.body().color,
            FontConstants.Fonts.body().color,
            FontConstants.Fonts.body().color,
            FontConstants.Fonts.bodyDisabled().color,
            FontConstants.Fonts.bodyDisabled().color,
        )

        val stateList =
            ColorStateList(states1, colors1)
        /* Associate box color state list to border color. */
        view.setBoxStrokeColorStateList(stateList)
        /* Define border radius according styleguide style. */
        val borderRadius =
            Utils.dpToPx(view.context, DimensionConstants.Radius.medium())
        /* Define border width according styleguide style. */
        view.setBoxStrokeWidth(
            Utils.dpToPx(
                view.context,
                DimensionConstants.BorderWidthStyle.small()
            )
        )
        /* Define border width to focus. */
        view.setBoxStrokeWidthFocused(
            Utils.dpToPx(
                view.context,
                DimensionConstants.BorderWidthStyle.small()
            )
        )
        // All four corners use the same radius, so argument order does not matter here.
        view.setBoxCornerRadii(
            borderRadius.toFloat(),
            borderRadius.toFloat(),
            borderRadius.toFloat(),
            borderRadius.toFloat()
        )
        /* Define default hint text color. */
        view.defaultHintTextColor = ColorStateList.valueOf(
            ColorUtils.setAlphaComponent(
                FontConstants.Fonts.bodyDisabled().color,
                (FontConstants.Fonts.bodyDisabled().alpha * 255).roundToInt()
            )
        )

        /* Define input text cursor color */
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            view.editText?.textCursorDrawable?.setTint(ColorsConstants.Colors.primary().rgbColor)
            view.editText?.textSelectHandle?.setTint(ColorsConstants.Colors.primary().rgbColor)
        }

        /* Remove error icon. */
        view.errorIconDrawable = null

        view.hintTextColor =
            ColorStateList.valueOf(FontConstants.Fonts.bodyDisabled().color)


        view.editText?.setTextColor(boxColorCsl)

        view.editText?.textSize = FontConstants.Fonts.body().fontSize
        // The layout's typeface styles the hint and label. The EditText's own typeface styles the
        // typed text.
        view.typeface = getTypeFace(FontConstants.Fonts.body().fontName)
        view.editText?.typeface = getTypeFace(FontConstants.Fonts.body().fontName)

        /* Define icon colors state colors on clear input icon. */
        val endIconStateListArray = arrayOf(
            intArrayOf(android.R.attr.state_focused), //1
            intArrayOf(-android.R.attr.state_focused), //2
        )
        // A focused field gets the full bodyDisabled color on its end icon. An unfocused one gets
        // the same color with the font's alpha.
        val endIconColorsDefaultArray = intArrayOf(
            FontConstants.Fonts.bodyDisabled().color,
            getColorWithAlpha(
                FontConstants.Fonts.bodyDisabled().color,
                FontConstants.Fonts.bodyDisabled().alpha
            )
        )
        view.setEndIconTintList(
            ColorStateList(endIconStateListArray, endIconColorsDefaultArray))
        /* Set TextInputLayout to active mode. */
        view.isActivated = true


    }

    /**
     * Set TextInputLayout
     * @param view - Taking TextInputLayout as input view
     */
    fun setTextInputLayoutHighlighted(
        view: TextInputLayout,
    ) {
        val states = arrayOf(
            intArrayOf(android.R.attr.state_pressed), //1
            intArrayOf(android.R.attr.state_enabled), //2
            intArrayOf(-android.R.attr.state_enabled), //3
            intArrayOf(-android.R.attr.state_selected)    //4
        )

        val colors = intArrayOf(
            FontConstants.Fonts.titleHighlighted().color,
            FontConstants.Fonts.titleHighlighted().color,
            FontConstants.Fonts.titleHighlighted().color,
            FontConstants.Fonts.titleHighlighted().color,
        )

        val stateList =
            ColorStateList(states, colors)

        // There is no explicit disabled row here. Disabled states fall through to the empty row
        // and get bodyDisabled.
        val states1 = arrayOf(
            intArrayOf(android.R.attr.state_focused), //1
            intArrayOf(android.R.attr.state_hovered), //2
            intArrayOf(android.R.attr.state_enabled), //3
            intArrayOf() //4

        )

        val colors1 = intArrayOf(
            FontConstants.Fonts.body().color,
            FontConstants.Fonts.body().color,
            FontConstants.Fonts.body().color,
            FontConstants.Fonts.bodyDisabled().color,

        )

        val boxColors =
            ColorStateList(states1, colors1)
        /* Associate box color state list to border color. */
        view.setBoxStrokeColorStateList(boxColors)
        // This is applied after the state list. In TextInputLayout it replaces the focused stroke
        // color taken from that list, so swapping the two calls would change the focused border.
        view.boxStrokeColor =
            FontConstants.Fonts.bodyDisabled().color

        /* Define border radius according styleguide style. */
        val borderRadius =
            Utils.dpToPx(view.context, DimensionConstants.Radius.medium())
        /* Define border width according styleguide style. */
        view.setBoxStrokeWidth(
            Utils.dpToPx(
                view.context,
                DimensionConstants.BorderWidthStyle.small()
            )
        )
        /* Define border width to focus. */
        view.setBoxStrokeWidthFocused(
            Utils.dpToPx(
                view.context,
                DimensionConstants.BorderWidthStyle.small()
            )
        )
        view.setBoxCornerRadii(
            borderRadius.toFloat(),
            borderRadius.toFloat(),
            borderRadius.toFloat(),
            borderRadius.toFloat()
        )

        /* Define input text cursor color */
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            view.editText?.textCursorDrawable?.setTint(ColorsConstants.Colors.primary().rgbColor)
            view.editText?.textSelectHandle?.setTint(ColorsConstants.Colors.primary().rgbColor)
        }
        /* Remove error icon. */
        view.errorIconDrawable = null

        view.editText?.setTextColor(stateList)
        view.editText?.setHintTextColor(
            getColorWithAlpha(
                FontConstants.Fonts.bodyDisabled().color,
                FontConstants.Fonts.bodyDisabled().alpha
            )
        )
        view.editText?.textSize = FontConstants.Fonts.titleHighlighted().fontSize
        view.editText?.typeface = getTypeFace(FontConstants.Fonts.titleHighlighted().fontName)


        /* Define icon colors state colors on clear input icon. */
        val endIconStateListArray = arrayOf(
            intArrayOf(android.R.attr.state_focused), //1
            intArrayOf(-android.R.attr.state_focused), //2
        )
        val endIconColorsDefaultArray = intArrayOf(
            FontConstants.Fonts.bodyDisabled().color,
            getColorWithAlpha(
                FontConstants.Fonts.bodyDisabled().color,
                FontConstants.Fonts.bodyDisabled().alpha
            )
        )
        view.setEndIconTintList(
            ColorStateList(endIconStateListArray, endIconColorsDefaultArray))
        /* Set TextInputLayout to active mode. */
        view.isActivated = true


    }


    /**
     * EditText View
     * @param view - Taking EditText View as input view
     * @param fontName - Taking font name as parameter
     * @param fontSize - Taking font size as parameter
     * @param textColor - Taking text color as parameter
     * @param hintTextColor - Taking hint text color as parameter
     * @param opacity - Set opacity of EditText
     */
    fun setEditTextStyle(
        view: EditText,
        fontName: String,
        fontSize: Float,
        textColor: Int,
        hintTextColor: Int,
        opacity: Float = 1F
    ) {
        view.setTextColor(textColor)
        view.setTypeface(getTypeFace(fontName))
        view.setTextSize(fontSize)
        view.setHintTextColor(hintTextColor)
        view.alpha = opacity
    }

    /**
     * Shows an error state on the TextInputLayout when the text is empty
     * @param textInputLayout - Take TextInput as input view
     */
    fun showTextInputLayoutError(
        textInputLayout: TextInputLayout,
        text: Editable?
    ) {
        if (text?.isEmpty() == true) {

            textInputLayout.setBoxStrokeErrorColor(
                ColorStateList.valueOf(FontConstants.Fonts.actionHighlighted().color)
            )

            // A single space is a non-empty error. It switches the box into its error state
            // without showing any visible message.
            textInputLayout.error = " "

        } else {

            textInputLayout.setBoxStrokeErrorColor(null)

            // An empty error clears the error state. A null text also lands here, so only an
            // empty, non-null text marks the field as an error.
            textInputLayout.error = ""
        }
    }

    /**
     * Set TextView
     * @param view - Take TextView as input view
     * @param fontName - Taking font name as parameter
     * @param fontSize - Taking font size as parameter
     * @param textColor - Taking text color as parameter
     * @param saturation - Set opacity of text [0: transparent, 1: full (default)]
     */
    fun setTextViewStyle(
        view: TextView,
        fontName: String,
        fontSize: Float,
        textColor: Int,
        saturation: Float = 1F
    ) {
        view.setTextColor(textColor)
        view.setTypeface(getTypeFace(fontName))
        view.alpha = saturation
        view.setTextSize(fontSize)
    }

    /** The same styling called on the TextView itself, as subclasses do. */
    fun TextView.setTextViewStyle(fontName: String, fontSize: Float, textColor: Int) =
        setTextViewStyle(this, fontName, fontSize, textColor)

    /**
     * Set Autosize TextView
     * TextViewCompat API based scaling and should be used only for single line TextViews (no multi lines).
     * It uses e.g. adapted textsize for text which does not fit into box.
     *
     * Auto size range: from the configured minimum font size up to fontSize,
     * with a step derived from fontSize and the font size percentage constants.
     *
     * @param view - Take AutoSizeTextView as input view
     * @param fontName - Taking font name as parameter
     * @param fontSize - Taking font size as parameter
     * @param textColor - Taking text color as parameter
     * @param saturation - Set opacity of text [0: transparent, 1: full (default)]
     */
    fun setAutoSizeTextViewStyle(
        view: TextView,
        fontName: String,
        fontSize: Float,
        textColor: Int,
        saturation: Float = 1F
    ) {
        view.setTextColor(textColor)
        view.setTypeface(getTypeFace(fontName))
        view.alpha = saturation
        TextViewCompat.setAutoSizeTextTypeWithDefaults(
            view,
            TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM
        );
        // The step is derived from fontSize and the two size constants, then truncated. For
        // example, fontSize 16 with a percentage of 8 and a multiple of 2 gives 16 / 8 * 2 = 4.
        // The platform rejects a step of 0, so the constants must keep the result at 1 or more.
        val step = ((fontSize / FontConstants.FontSizeConstants.fontSizePercentage()) * FontConstants.FontSizeConstants.fontSizePercentageMultiple()).toInt()
        // The maximum is fontSize truncated to Int (15.5 becomes 15), in sp. It must stay above
        // minFontSize() or the platform throws IllegalArgumentException.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            view,
            FontConstants.FontSizeConstants.minFontSize(),
            fontSize.toInt(),
            step,
            TypedValue.COMPLEX_UNIT_SP
        );
    }

    fun setTextViewHeadingstyle(view: TextView) {
        // doing nothing
    }

    fun setSeekBarTextStyle(
        view: RangeSeekBar,
        fontName: String,
        fontSize: Float,
        textColor: Int
    ) {
        view.setFont(fontName)
        // The size is truncated to Int, so 12.9 becomes 12.
        view.setTextSize(fontSize.toInt())
        view.setTextColor(textColor)
    }

    fun getTypeFace(
        fontName: String
    ): Typeface {
        // There is no fallback here, unlike createFont. A name that is not a file under
        // assets/fonts throws. fontName must include the file extension.
        return Typeface.createFromAsset(context?.assets, "fonts/$fontName")
    }


    /**
     * createFont tries to create a {@link Typeface} from an asset file; if any exception occurs
     * during the creation process, the default typeface for `style` is returned.
     *
     * @param font  A file path relative to the "fonts" asset directory.
     * @param style A typeface style like {@link Typeface#BOLD}.
     * @return {@link Typeface} from the asset, or the default typeface for `style` on error.
     */
    open fun createFont(font: String, style: Int): Typeface? {
        val tf = try {
            // context!! throws NullPointerException when the fragment is detached. That is a
            // RuntimeException, so a detached fragment also gets the default typeface instead of a
            // crash.
            Typeface.createFromAsset(context!!.assets, "fonts" + File.separator + font)
        } catch (e: RuntimeException) {
            Typeface.defaultFromStyle(style)
        }
        return tf
    }


    fun setImage(
        view: ImageView,
        fileName: String
    ) {
        view.setImageDrawable(getDrawable(fileName))
    }


    fun setBackground(
        view: View,
        fileName: String
    ) {
        view.background = getDrawable(fileName)
    }


    fun setBackgroundColor(
        view: View
    ) {
        view.setBackgroundColor(ColorsConstants.Colors.deviceListBgColor().rgbColor)
    }


    fun getColor(
        color: String
    ): Int {
        // This accepts #RRGGBB, #AARRGGBB and the named colors Color knows. Anything else throws
        // IllegalArgumentException.
        return Color.parseColor(color)
    }


    open fun getDrawable(
        resourceName: String
    ): Drawable? {
        // getIdentifier returns 0 for an unknown name, which gives null. The null theme means no
        // theme attributes are resolved.
        return resources.getIdentifier(
            resourceName,
            "drawable",
            requireContext().packageName
        ).takeIf { it != 0 }?.let { resources.getDrawable(it, null) }
    }


    open fun getStringResource(
        resourceName: String?
    ): String? {
        return if (resourceName != null) {
            // An unknown name resolves to id 0 and throws Resources.NotFoundException. Only a null
            // name returns null.
            resources.getString(
                resources.getIdentifier(
                    resourceName,
                    "string",
                    requireContext().packageName
                )
            )
        } else {
            null
        }
    }


    fun setTitle(
        title: String
    ) {
        // This call is skipped when there is no shared instance. The lookup below needs one and
        // throws in that case.
        MainActivity.__sharedInstance?.setScreenTitle(title)
        val mtxt = MainActivity.__sharedInstance!!.findViewById<TextView>(R.id.toolbarTitle)
        setAutoSizeTextViewStyle(
            mtxt, FontConstants.Fonts.title().fontName,
            FontConstants.Fonts.title().fontSize,
            FontConstants.Fonts.title().color
        )
    }


    /**
     * true locks the drawer and false unlocks it.
     */
    protected fun lockDrawerLayout(check: Boolean) {
        if (!check)
            MainActivity.__sharedInstance?.unlockDrawerLayout()
        else MainActivity.__sharedInstance?.lockDrawerLayout()
    }

    protected open fun handleActionMenu(
        toolbar: Boolean,
        backIcon: Boolean,
        hidebackIcon: Boolean = false
    ) {
        AylaLog.d(TAG, "handleActionMenu")

        if (toolbar) {
            MainActivity.__sharedInstance?.showToolbar()
            if (backIcon) {
                /* Lock DrawerLayout. */
                MainActivity.__sharedInstance?.showBackArrow()
                lockDrawerLayout(true)
            } else {
                MainActivity.__sharedInstance?.showHamburger()
                lockDrawerLayout(false)
            }
            // This runs after the backIcon branch and overrides its lock choice. With hidebackIcon
            // true the drawer ends up locked even if the hamburger was just shown.
            if (hidebackIcon) {
                MainActivity.__sharedInstance?.hideHamOrBackIcon()
                /* Lock DrawerLayout. */
                lockDrawerLayout(true)
            }
        } else {
            MainActivity.__sharedInstance?.hideToolbar()
            /* Lock DrawerLayout. */
            lockDrawerLayout(true)
        }
    }

    protected open fun handleBottomMenu(bottomBar: Boolean) {
        if (bottomBar) {
            MainActivity.__sharedInstance?.showBottomMenu()
        } else {
            MainActivity.__sharedInstance?.hideBottomMenu()
        }
    }


    fun createCustomSpannable(title: String, color: Int): Spannable {
        val span: Spannable

        span = SpannableString(title)
        // An empty title would make a zero-length EXCLUSIVE_EXCLUSIVE span, which Spannable
        // rejects. title must not be empty.
        span.setSpan(
            ForegroundColorSpan(color),
            0,
            title.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return span
    }

    /**
     * Return color with opacity
     * @param color - Target color
     * @param alpha - Opacity of color
     */
    fun getColorWithAlpha(color: Int, alpha: Float): Int {
        // alpha must be within 0..1. Values outside that give a component outside 0..255, which
        // ColorUtils rejects with IllegalArgumentException. For example, 0.4 gives 102.
        return ColorUtils.setAlphaComponent(color, (alpha * 255).roundToInt())
    }

    /**
     * Returns formatted string according to the passed style sheet font
     * @param title - Converted String
     * @param styleSheetFont - Stylesheet font object
     * @param applyColor - Decides the formatted string should contains color or not
     */
    fun getCustomSpannable(
        title: String,
        styleSheetFont: FontConstants.Fonts.StyleSheetFont,
        applyColor: Boolean = true
    ): Spannable {
        val span: Spannable
        span = SpannableString(title)
        if (applyColor) {
            // INCLUSIVE_INCLUSIVE lets text inserted at either edge take on the styling, unlike
            // createCustomSpannable.
            span.setSpan(
                ForegroundColorSpan(
                    getColorWithAlpha(
                        styleSheetFont.color,
                        styleSheetFont.alpha
                    )
                ),
                0,
                title.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        // A factor of 1.0 leaves the size unchanged. Only the color and typeface spans alter the
        // look.
        span.setSpan(RelativeSizeSpan(1.0f), 0, span.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        span.setSpan(
            CustomTypefaceSpan(getTypeFace(styleSheetFont.fontName)),
            0,
            span.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        return span
    }


    fun showToast(str: String) {
        Toast.makeText(requireContext(), "" + str, Toast.LENGTH_LONG).show()
    }

}
