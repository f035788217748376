/*
 * Collects a code the user types and passes it to the shared authentication presenter for
 * checking, and offers a link to request another code for the stored email address. The presenter
 * is taken from the application's module container in onViewCreated, and every listener and
 * observer set up there captures it, so nothing may touch it before that point. Text edits control
 * whether the continue button is enabled. The presenter's LiveData drives the host activity's
 * loading indicator and short error toasts. Button and text styling comes from the white-label
 * font and color constants and is applied before any input arrives.
 */
package com.mitenia.hybridft.presentation.authentication.fragment

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.mitenia.aylasdk.AylaLog
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.container.FTAuthModule
import com.mitenia.hybridft.databinding.FtVerificationCodeLayoutBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.authentication.presenter.AuthenticationPresenter
import com.mitenia.hybridft.utils.Utils
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants

class FTVerificationCodeScreen : BaseFragment() {
    /**
     * Backing field for the view binding; the accessor below throws if it is read before
     * onCreateView has set it.
     */
    private var _binding: FtVerificationCodeLayoutBinding? = null
    private val binding get() = _binding!!
    private val TAG = FTVerificationCodeScreen::class.simpleName
    private lateinit var authenticationPresenter: AuthenticationPresenter
    /**
     * Set in onAttach and read with a non-null assertion in setUpView, so setUpView relies on the
     * fragment already being attached.
     */
    private var screenContext: Context? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FtVerificationCodeLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        screenContext = context
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The auth module is cast to FTAuthModule; the lateinit presenter must be assigned here
        // before the listeners and observers below capture it.
        authenticationPresenter =
            ((requireActivity().application as HybridFTApplication).appModule.authModule as FTAuthModule).authenticationPresenter

        setTitle(getString(R.string.verification_code_title))
        setUpView()

        if (authenticationPresenter.sharedmailId != null && authenticationPresenter.sharedmailId != "") {
            binding.subscriberEmail.visibility = View.VISIBLE
            binding.subscriberEmail.text = "\"" + authenticationPresenter.sharedmailId + "\""
        }

        binding.continueButton.setOnClickListener {
            AylaLog.d(TAG, binding.subscriberEmail.text.toString())
            // An empty field sends nothing. Otherwise the text is written to sharedToken first,
            // and that same stored value is what verifyCode receives.
            if (binding.resetPasswordCode.text.toString().isNotEmpty()) {
                authenticationPresenter.sharedToken  = binding.resetPasswordCode.text.toString()
                authenticationPresenter.verifyCode(authenticationPresenter.sharedToken)

            }
        }
        binding.resendCode.setOnClickListener {
            authenticationPresenter.resendCode(authenticationPresenter.sharedmailId)
        }

        // The cast assumes the host activity is MainActivity, whose indicator follows each loading
        // value the presenter emits.
        authenticationPresenter.isLoading.observe(viewLifecycleOwner) { loading ->
            if (loading) {
                (requireActivity() as MainActivity).startLoading()
            } else {
                (requireActivity() as MainActivity).stopLoading()
            }
        }

        // The button starts disabled, so continue cannot fire until the watcher below sees
        // non-empty text.
        setButtonState(false)
        registerTextWatcher()
        registerObservers()


    }

    private fun registerTextWatcher() {
        binding.resetPasswordCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // An empty field gets the highlighted error stroke and a one-space error, which
                // turns on the error state with no readable message. Any other content removes
                // both the stroke color and the error.
                if (s != null && s.isEmpty()) {
                    binding.enterCodeInputLayout.setBoxStrokeErrorColor(ColorStateList.valueOf(FontConstants.Fonts.actionHighlighted().color))
                    binding.enterCodeInputLayout.error = " "
                } else {
                    binding.enterCodeInputLayout.setBoxStrokeErrorColor(null)
                    binding.enterCodeInputLayout.error = ""
                }
                // The button is enabled exactly when the field's text is not empty, which mirrors
                // the check in the continue listener.
                setButtonState(s.toString().isNotEmpty())
            }
        })
    }

    private fun setButtonState(isEnabled: Boolean) {
        binding.continueButton.isEnabled = isEnabled
    }

    /**
     * Each error string from the presenter is shown as a short toast, scoped to the view
     * lifecycle.
     */
    fun registerObservers() {
        authenticationPresenter.responseSuccess.observe(viewLifecycleOwner) {
        }
        authenticationPresenter.requestError.observe(viewLifecycleOwner) { error ->
            Toast.makeText(requireContext(), error, Toast.LENGTH_SHORT).show()
        }

    }

    private fun setUpView() {
        // This array and the next one each hold four entries and go to setButtonStyle together
        // with the action font. The disabled color is given its alpha through getColorWithAlpha.
        val colors = intArrayOf(
            FontConstants.Fonts.ftAction().color,
            FontConstants.Fonts.ftActionHighlighted().color,
            getColorWithAlpha(FontConstants.Fonts.ftActionDisabled().color, FontConstants.Fonts.ftActionDisabled().alpha),
            FontConstants.Fonts.ftAction().color
        )
        val states = intArrayOf(
            ColorsConstants.Button().enabled().rgbColor,
            ColorsConstants.Button().tint(),
            ColorsConstants.Button().tint(),
            ColorsConstants.Button().tint()
        )
        val continueButtonColor = binding.continueButton
        setButtonStyle(
            continueButtonColor,
            colors,
            states,
            FontConstants.Fonts.ftAction().fontName,
            FontConstants.Fonts.ftAction().fontSize
        )

        // All four entries use the same highlighted color, so the resend link looks the same in
        // every state.
        val colorSecondary = intArrayOf(
            FontConstants.Fonts.actionHighlighted().color,
            FontConstants.Fonts.actionHighlighted().color,
            FontConstants.Fonts.actionHighlighted().color,
            FontConstants.Fonts.actionHighlighted().color
        )
        val resendCodeHighlighted = binding.resendCode
        setTextButtonStyle(
            resendCodeHighlighted,
            colorSecondary,
            FontConstants.Fonts.actionHighlighted().fontName,
            FontConstants.Fonts.actionHighlighted().fontSize
        )

        val emailPasswordTV = binding.enterCodeHeaderText
        setTextViewStyle(
            emailPasswordTV,
            FontConstants.Fonts.subHeading().fontName,
            FontConstants.Fonts.subHeading().fontSize,
            FontConstants.Fonts.subHeading().color
        )

        val mailId = binding.subscriberEmail
        setTextViewStyle(
            mailId,
            FontConstants.Fonts.subHeading().fontName,
            FontConstants.Fonts.subHeading().fontSize,
            FontConstants.Fonts.subHeading().color
        )

        // The fixed 56dp height is applied only when the bigger-font setting is off; with larger
        // fonts, the input layout keeps its existing height.
        if (!Utils.isBiggerFontSelected(screenContext!!)) {
            val layoutParams = binding.enterCodeInputLayout.layoutParams
            layoutParams.height = resources.getDimensionPixelSize(R.dimen.default_56dp)
            binding.enterCodeInputLayout.layoutParams = layoutParams
        }
        setTextInputLayout(binding.enterCodeInputLayout)

    }
}
