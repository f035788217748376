/*
 * Shows a forgot-password form with one email field and a submit button, styled from white-label
 * font and color constants. The view binding exists only between onCreateView and onDestroyView.
 * onViewCreated gets the shared AuthenticationPresenter from the application's auth module, styles
 * the view and hands the presenter to the layout as fpViewModel. It then wires the email watcher
 * and the LiveData observers. The email text enables or disables the submit button, while the
 * presenter's loading, error and success signals drive a MainActivity spinner, toasts and the
 * stored email.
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

import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.container.FTAuthModule
import com.mitenia.hybridft.core.ftconfig.data.FTConfigDataSource
import com.mitenia.hybridft.databinding.ForgotPasswordFastTrackBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.authentication.presenter.AuthenticationPresenter
import com.mitenia.hybridft.utils.Utils
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants
import com.mitenia.usecaselib_android.features.authentication.usecase.FormValidations

class FTForgotPasswordScreen : BaseFragment() {

    /**
     * Non-null only while the view exists; onDestroyView clears it so the fragment does not keep
     * the destroyed view tree reachable.
     */
    private var _binding: ForgotPasswordFastTrackBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView, so every
     * callback using it must run while the view is alive.
     */
    private val binding get() = _binding!!
    /**
     * Set in onAttach, which runs before onViewCreated calls setUpView, the only place that reads
     * it.
     */
    private lateinit var screenContext: Context


    private lateinit var authenticationPresenter: AuthenticationPresenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        screenContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = ForgotPasswordFastTrackBinding.inflate(inflater, container, false)
        setScreenTitle()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleActionMenu(true, true)
        setHasOptionsMenu(true)
        setTitle(getString(R.string.forgot_password))

        // The cast assumes the app module's authModule is an FTAuthModule; any other
        // implementation throws ClassCastException here.
        val ftAuthModule = (requireActivity().application as HybridFTApplication).appModule.authModule as FTAuthModule
        authenticationPresenter = ftAuthModule.authenticationPresenter

        setUpView()

        // Must follow the presenter assignment above; it exposes the presenter to the layout's
        // data-binding expressions as fpViewModel.
        binding.fpViewModel = authenticationPresenter

        // Enable the button only when an email is already filled in
        val email = binding.email.text
        // This first check only needs non-blank text, so text "abc" already in the field enables
        // the button; from the next edit on, the watcher applies full email validation instead.
        setButtonState(!email.isNullOrBlank())
        registerTextWatcher()
        registerObservers()
    }

    private fun registerTextWatcher() {
        binding.email.addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // An empty field gets a single-space error, which turns the box stroke to the
                // highlighted color without readable message text. A null or non-empty Editable
                // clears the error and its custom stroke color.
                if (s?.length == 0) {
                    binding.emailTextInputLayout.setBoxStrokeErrorColor(ColorStateList.valueOf(FontConstants.Fonts.actionHighlighted().color))
                    binding.emailTextInputLayout.error = " "
                } else {
                    binding.emailTextInputLayout.setBoxStrokeErrorColor(null)
                    binding.emailTextInputLayout.error = ""
                }

                // Enable the button only for a valid email
                setButtonState(FormValidations().validateEmail(s.toString()).successful)
            }
        })
    }

    private fun setButtonState(state: Boolean) {
        binding.forgotPasswordButton.isEnabled = state
    }

    fun setUpView() {
        // Four text colors for the button; the third is the disabled color combined with its own
        // alpha through getColorWithAlpha.
        val btnFontColor = intArrayOf(
            FontConstants.Fonts.ftAction().color,
            FontConstants.Fonts.ftActionHighlighted().color,
            getColorWithAlpha(FontConstants.Fonts.ftActionDisabled().color, FontConstants.Fonts.ftActionDisabled().alpha),
            FontConstants.Fonts.ftAction().color
        )

        val btnIntArray = intArrayOf(
            ColorsConstants.Button().enabled().rgbColor,
            ColorsConstants.Button().tint(),
            ColorsConstants.Button().tint(),
            ColorsConstants.Button().tint()
        )

        setButtonStyle(
            binding.forgotPasswordButton,
            btnFontColor,
            btnIntArray,
            FontConstants.Fonts.ftAction().fontName,
            FontConstants.Fonts.ftAction().fontSize
        )

        setTextViewStyle(
            binding.resetPasswordHeaderText,
            fontName = FontConstants.Fonts.subHeading().fontName,
            fontSize = FontConstants.Fonts.subHeading().fontSize,
            textColor = FontConstants.Fonts.subHeading().color
        )

        // The fixed 56dp height is applied only at normal font scale; with a bigger font the
        // layout's own height is kept.
        if (!Utils.isBiggerFontSelected(screenContext)){
            val layoutParams = binding.emailTextInputLayout.layoutParams
            layoutParams.height = resources.getDimensionPixelSize(R.dimen.default_56dp)
            binding.emailTextInputLayout.layoutParams = layoutParams
        }

        setTextInputLayout(binding.emailTextInputLayout)

        val ftConfigDataSource = FTConfigDataSource()
        val authProvider = ftConfigDataSource.getDefaultAuth()
        // For the "copilot" default auth provider the button label becomes the send_email string;
        // other providers keep the layout's label.
        if (authProvider == "copilot") {
            binding.forgotPasswordButton.text = getString(R.string.send_email)
        }
    }

    private fun registerObservers() {
        // Connectivity changes are not handled on this screen
        authenticationPresenter.isInternetAvailable.observe(viewLifecycleOwner) {
        }

        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
        // are registered again on each onViewCreated. The host activity must be MainActivity, or
        // the cast throws.
        authenticationPresenter.isLoading.observe(viewLifecycleOwner) {
            if (it) {
                (requireActivity() as MainActivity).startLoading()
            } else {
                (requireActivity() as MainActivity).stopLoading()
            }
        }

        authenticationPresenter.requestError.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
        }

        // The emitted value is ignored; success only copies the presenter's current emailId into
        // sharedmailId.
        authenticationPresenter.responseSuccess.observe(viewLifecycleOwner) {
            authenticationPresenter.sharedmailId = authenticationPresenter.emailId
        }

        authenticationPresenter.responseError.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding reference; the observers registered above share this view lifecycle
        // and stop here as well.
        _binding = null
    }

    private fun setScreenTitle() {
    }

}
