/*
 * Shows a single-button alert dialog whose title, body and button are styled from the white-label
 * font and color constants. newInstance puts the texts in the arguments bundle and keeps the
 * callback and tag in companion fields, so every instance shares them and the latest call wins.
 * onCreateView inflates the binding, onViewCreated fills, styles and wires the views, onStart
 * widens the window, and onDestroyView releases the binding.
 */
package com.mitenia.hybridft

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.mitenia.hybridft.databinding.FtAlertDialogBinding
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants

class FTAlertDialog : DialogFragment() {
  private var _binding: FtAlertDialogBinding? = null
  /**
   * Non-null view of _binding, valid only between onCreateView and onDestroyView; outside that
   * span the !! throws.
   */
  private val binding get() = _binding!!

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    _binding = FtAlertDialogBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupView()
    setupClickListeners()
  }

  override fun onStart() {
    super.onStart()
    val window = dialog?.window
    window?.setLayout(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.WRAP_CONTENT
    )
  }

  private fun setupView() {
    // KEY_TITLE must be in the arguments, as newInstance ensures, or the !! throws; an empty title
    // hides the title view rather than leaving a blank gap.
    if (arguments?.getString(KEY_TITLE)!!.isEmpty()){
      binding.tvTitle.visibility = View.GONE
    }
    binding.tvTitle.text = arguments?.getString(KEY_TITLE)
    binding.tvBody.text = arguments?.getString(KEY_INPUT_SUBTITLE)
    // A non-blank label replaces the layout's button text; newInstance does not set this key, so
    // its dialogs keep the default.
    arguments?.getString(KEY_OK_BUTTON_TEXT)?.let {
      if (it.isNotBlank()) {
        binding.btnPositive.text = it
      }
    }

    var headingFontHighLighted = FontConstants.Fonts.headingHighlighted()
    setTextViewStyle(
      binding.tvTitle,
      headingFontHighLighted.fontName, headingFontHighLighted.fontSize,
      headingFontHighLighted.color
    )

    var bodyFontHighLighted = FontConstants.Fonts.headingDisabled()
    setTextViewStyle(
      binding.tvBody,
      bodyFontHighLighted.fontName, bodyFontHighLighted.fontSize,
      bodyFontHighLighted.color,
      bodyFontHighLighted.alpha
    )


    // Entries line up with the state sets in setButtonStyle: pressed, enabled, disabled, not
    // selected.
    val positiveButtonStateBackGroundColor = intArrayOf(
      FontConstants.Fonts.ftAction().color,
      FontConstants.Fonts.actionHighlighted().color,
      FontConstants.Fonts.actionHighlighted().color,
      FontConstants.Fonts.ftAction().color
    )

    val positiveButtonStateTextColor = intArrayOf(
      ColorsConstants.Button().enabled().rgbColor,
      ColorsConstants.Button().tint(),
      ColorsConstants.Button().tint(),
      ColorsConstants.Button().tint()
    )
    setButtonStyle(
      binding.btnPositive,
      positiveButtonStateBackGroundColor, positiveButtonStateTextColor,
      FontConstants.Fonts.ftAction().fontName,
      FontConstants.Fonts.ftAction().fontSize
    )
  }

  private fun setupClickListeners() {
    binding.btnPositive.setOnClickListener {
      // Passes true to the callback from the latest newInstance, if one is set, then closes the
      // dialog.
      callBack?.invoke(true)
      dismiss()
    }
  }

  fun setTextViewStyle(
    view: TextView,
    fontName: String,
    fontSize: Float,
    textColor: Int,
    alpha: Float = 1f
  ) {
    view.setTextColor(textColor)
    view.setTypeface(getTypeFace(fontName))
    view.textSize = fontSize
    view.alpha = alpha
  }

  /**
   * Loads the font file from the app's assets under fonts/, so the fragment must be attached to an
   * activity; each call creates a new Typeface.
   */
  fun getTypeFace(fontName: String): Typeface {
    val typeface = Typeface.createFromAsset(
      activity?.assets,
      "fonts/$fontName"
    )
    return typeface
  }

  fun setButtonStyle(
    view: Button,
    backgroundColors: IntArray,
    textColor: IntArray,
    fontName: String,
    fontSize: Float,
    saturation: Float = 1f
  ) {
    // ColorStateList uses the first state set that matches, so a pressed enabled button takes
    // entry 0, an unpressed enabled one entry 1 and a disabled one entry 2.
    val backgroundColorDrawable = ColorStateList(
      arrayOf(
        intArrayOf(android.R.attr.state_pressed),
        intArrayOf(android.R.attr.state_enabled),
        intArrayOf(-android.R.attr.state_enabled),
        intArrayOf(-android.R.attr.state_selected)
      ),
      backgroundColors
    )
    view.setBackgroundTintList(backgroundColorDrawable)
    view.setElevation(10f)
    // Clearing the state list animator keeps the default press animation from overriding the fixed
    // elevation.
    view.setStateListAnimator(null)

    val textColorStateList = ColorStateList(
      arrayOf(
        intArrayOf(android.R.attr.state_pressed),
        intArrayOf(android.R.attr.state_enabled),
        intArrayOf(-android.R.attr.state_enabled),
        intArrayOf(-android.R.attr.state_selected)
      ),
      textColor
    )
    view.setTextColor(textColorStateList)
    view.setTypeface(getTypeFace(fontName))
    view.textSize = fontSize
    // Applied as view alpha; the default 1 leaves the button fully opaque.
    view.alpha = saturation
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Dropping the binding lets the view hierarchy be freed while the fragment instance may live
    // on.
    _binding = null
  }

  companion object {

    private const val KEY_INPUT_SUBTITLE = "KEY_INPUT_SUBTITLE"
    private const val KEY_OK_BUTTON_TEXT = "KEY_OK_BUTTON_TEXT"
    private const val KEY_TITLE = "KEY_TITLE"
    /**
     * Kept in the companion, so it outlives the dialog and each newInstance call replaces it.
     */
    private var callBack: ((isReset: Boolean) -> Unit)? = null

    /**
     * Set only by newInstance; reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var inputDialogConsttag : AlertDialogConst

    fun newInstance(
      title: String,
      subTitle: String, tag: AlertDialogConst,
      call: (isReset: Boolean) -> Unit
    ): FTAlertDialog {
      inputDialogConsttag = tag
      val args = Bundle()
      args.putString(KEY_TITLE, title)
      args.putString(KEY_INPUT_SUBTITLE, subTitle)
      val fragment = FTAlertDialog()
      fragment.arguments = args
      callBack = call
      return fragment
    }

    enum class AlertDialogConst(){
      alert
    }

  }
}
