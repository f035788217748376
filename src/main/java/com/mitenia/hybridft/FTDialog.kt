/*
 * A confirmation dialog that shows a title, a subtitle and two buttons, built from the arguments
 * bundle that newInstance fills. After newInstance, onCreateView inflates the binding.
 * onViewCreated then fetches the authentication presenter from the application's module, and
 * setupView fills and styles the views from the arguments. setupClickListeners turns the stored
 * DialogConst into button actions: positive signs out for signout and otherwise runs the
 * per-instance callback, while negative sends an OTA click event for the two retry tags. onStart
 * widens the window to full width.
 */
package com.mitenia.hybridft

import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.mitenia.hybridft.container.FTAuthModule
import com.mitenia.hybridft.databinding.FtDialogBinding
import com.mitenia.hybridft.presentation.authentication.presenter.AuthenticationPresenter
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants.Fonts
import com.mitenia.usecaselib_android.features.common.EventUtils
import com.mitenia.usecaselib_android.features.common.OnboardingScreensButtonIds

class  FTDialog : DialogFragment() {

    companion object {

        const val TAG = "SimpleDialog"
        private const val KEY_TITLE = "KEY_TITLE"
        private const val KEY_SUBTITLE = "KEY_SUBTITLE"
        /**
         * Shared by all instances and overwritten by every newInstance call; nothing in this class
         * reads it, since the buttons use dialogCallBack instead.
         */
        var callBack: (() -> Unit)? = {}
        var dialogConsttag:DialogConst? = DialogConst.none
        private const val KEY_CANCEL_BUTTON_TEXT = "KEY_CANCEL_BUTTON_TEXT"
        private const val KEY_OK_BUTTON_TEXT = "KEY_OK_BUTTON_TEXT"

        /**
         * Constants cross the bundle as their name and are rebuilt with valueOf in
         * setupClickListeners. Only signout, retry_ota and retry_ota_troubleshoot change what a
         * button does here.
         */
        enum class DialogConst {
            signout,
            removegroup,
            removeDevice,
            verifyAccount,
            resendConfirmation,
            deleteAccount,
            userProfile,
            retry_ota,
            retry_ota_troubleshoot,
            exit_chroma,
            scene_image_delete,
            scene_save_change,
            remove_routine,
            ota_update_inprogress,
            none
        }

        /**
         * Empty okButtonText or cancelBtnText leaves the layout's own button label, because
         * setupView skips empty values.
         */
        fun newInstance(title: String, subTitle: String,tag: DialogConst,call: () -> Unit,showCancelButton: Boolean = true, okButtonText:String="",cancelBtnText:String=""
        ): FTDialog {

            // The tag is kept in the bundle and the callback in the new instance, so each FTDialog
            // keeps its own; the companion copies only record the latest newInstance call.
            dialogConsttag = tag
            val bundle = Bundle()
            bundle.putString(KEY_DIALOG_TAG, tag.name)
            bundle.putString(KEY_TITLE, title)
            bundle.putString(KEY_SUBTITLE, subTitle)
            bundle.putBoolean(KEY_SHOW_CANCEL_BUTTON, showCancelButton)
            bundle.putString(KEY_OK_BUTTON_TEXT, okButtonText)
            bundle.putString(KEY_CANCEL_BUTTON_TEXT, cancelBtnText)

            val fragment = FTDialog()
            fragment.arguments = bundle
            fragment.dialogCallBack = call
            callBack = call
            return fragment
        }
        private const val KEY_SHOW_CANCEL_BUTTON = "KEY_SHOW_CANCEL_BUTTON"
        private const val KEY_DIALOG_TAG = "KEY_DIALOG_TAG"

    }
    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var ftAuthenticationPresenter : AuthenticationPresenter

    private var dialogCallBack: (() -> Unit)? = null

    private var _binding: FtDialogBinding? = null
    /**
     * Valid only once onCreateView has set _binding; an earlier read throws NullPointerException.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FtDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both casts throw ClassCastException if the application or its authModule is another
        // type. It runs before setupClickListeners, so the presenter exists before any button can
        // be tapped.
        ftAuthenticationPresenter = ((requireActivity().application as HybridFTApplication).appModule.authModule as FTAuthModule).authenticationPresenter
        setupView()
        setupClickListeners()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    private fun setupView() {
        var title = arguments?.getString(KEY_TITLE)
        // A null or empty title hides the title view, leaving a subtitle-only dialog.
        if (!title.isNullOrEmpty()) {
            binding.tvTitle.text = title
        } else {
            binding.tvTitle.visibility = View.GONE
        }
        binding.tvSubTitle.text = arguments?.getString(KEY_SUBTITLE)

        binding.btnNegative.visibility =
            if (arguments?.getBoolean(KEY_SHOW_CANCEL_BUTTON) ?: true) {
                View.VISIBLE
            } else {
                View.GONE
            }
        val positiveBtnText = arguments?.getString(KEY_OK_BUTTON_TEXT)
        // Positive text uses isNullOrBlank, so "  " keeps the default label, while negative uses
        // isNullOrEmpty below, so "  " replaces it.
        if (!(positiveBtnText.isNullOrBlank())){
            binding.btnPositive.text = positiveBtnText
        }
        val negativeBtnText = arguments?.getString(KEY_CANCEL_BUTTON_TEXT)
        if (!(negativeBtnText.isNullOrEmpty())){
            binding.btnNegative.text = negativeBtnText
        }

        val titleFont = Fonts.headingHighlighted()
        setTextViewStyle(binding.tvTitle,titleFont.fontName,titleFont.fontSize,titleFont.color)
        // Night mode picks the highlighted subheading style; otherwise the disabled style is used.
        val subTitleFont = if (isDarkModeEnabled()) Fonts.subheadingHighlighted() else Fonts.subheadingDisabled()
        setTextViewStyle(binding.tvSubTitle,subTitleFont.fontName,subTitleFont.fontSize,subTitleFont.color,subTitleFont.alpha)
        // Each of the four colours lines up by index with the four states in setButtonStyle:
        // pressed, enabled, not enabled, not selected. A pressed button gets actionHighlighted, an
        // idle enabled one gets ftAction.
        var backgroundColor = intArrayOf(Fonts.ftAction().color, Fonts.actionHighlighted().color, Fonts.actionHighlighted().color,Fonts.ftAction().color)
        var textColor = intArrayOf(
            ColorsConstants.Button().enabled().rgbColor,
            ColorsConstants.Button().tint(),
            ColorsConstants.Button().tint(),
            ColorsConstants.Button().tint()
        )
        setButtonStyle(binding.btnNegative,backgroundColor,textColor,Fonts.ftAction().fontName,Fonts.ftAction().fontSize)
        setButtonStyle(binding.btnPositive,backgroundColor,textColor,Fonts.ftAction().fontName,Fonts.ftAction().fontSize)
    }
    private fun isDarkModeEnabled(): Boolean {
        val configuration = resources.configuration
        // Masking uiMode keeps only the night bits, so other mode flags don't affect the result.
        return configuration != null && (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }




    private fun setupClickListeners() {
        // A null arguments bundle or missing key yields a null tag, so positive falls back to the
        // callback. A name that isn't a constant makes valueOf throw IllegalArgumentException.
        val dialogTag = arguments?.getString(KEY_DIALOG_TAG)?.let { DialogConst.valueOf(it) }
        binding.btnPositive.setOnClickListener {
         // For signout the callback passed to newInstance is never invoked.
         if (dialogTag == DialogConst.signout) {
             ftAuthenticationPresenter.userSignOut()
        } else {
             dialogCallBack?.invoke()
        }
            // Dismisses after either branch, so the dialog closes even when no callback was set.
            dismiss()
        }
        binding.btnNegative.setOnClickListener {
            // Tags other than the two OTA retries only dismiss.
            when(dialogTag) {
                DialogConst.retry_ota_troubleshoot -> EventUtils.buttonClickRequestEvent(
                    OnboardingScreensButtonIds.OTA_TROUBLESHOOT_CANCEL_BUTTON.id
                )
                DialogConst.retry_ota -> EventUtils.buttonClickRequestEvent(
                    OnboardingScreensButtonIds.OTA_RETRY_CANCEL_BUTTON.id
                )
                else ->{}
            }
                dismiss()
        }
    }

    interface DialogClickListener {
        fun OnOkclick(view:View)
        fun onCanceClick(view:View)
    }

    fun setTextViewStyle(
        view: TextView,
        fontName: String,
        fontSize: Float,
        textColor: Int,
        alpha: Float = 1f,
    ) {
        view.setTextColor(textColor)
        view.typeface = getTypeFace(fontName)
        // TextView.setTextSize with a plain float treats the value as sp.
        view.textSize = fontSize
        view.alpha = alpha
    }
    fun getTypeFace(fontName: String) : Typeface{
        // Builds a new Typeface from assets under "fonts/" on every call; a missing asset makes
        // createFromAsset throw.
        return  Typeface.createFromAsset(activity?.assets, "fonts/"+fontName)
    }
    fun setButtonStyle(
        view: Button,
        backgroundColors: IntArray,
        textColor: IntArray,
        fontName: String,
        fontSize: Float,
        saturation : Float =  1f,
    ) {
        // ColorStateList picks the first spec a view's state matches. Pressed must precede
        // enabled, because a pressed button is also enabled and would otherwise take the enabled
        // colour.
        val states = arrayOf(intArrayOf(android.R.attr.state_pressed),
            intArrayOf(android.R.attr.state_enabled),
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(-android.R.attr.state_selected)
        )
        view.backgroundTintList = ColorStateList(states,backgroundColors)
        view.elevation = 10F
        //Disables the elevation change of the button in press state
        view.stateListAnimator = null
        view.setTextColor(ColorStateList(states, textColor))
        view.typeface = getTypeFace(fontName)
        view.textSize = fontSize

        // The default of 1 keeps the button fully opaque; lower values fade the whole button, text
        // included.
        view.alpha = saturation
    }
}
