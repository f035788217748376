/*
 * Shows the forgot-password confirmation screen, which echoes the address the reset mail went to
 * and offers to resend it or return to sign-in. onViewCreated takes the shared
 * AuthenticationPresenter from the auth module, styles the widgets, wires both buttons to the
 * presenter and observes its loading and error LiveData. The address shown and resent is the
 * presenter's sharedmailId, set before this screen opens.
 */
package com.mitenia.hybridft.presentation.authentication.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.databinding.FtForgotPasswordResendEmailBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.authentication.presenter.AuthenticationPresenter
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants

class FTForgotPasswordResendEmailScreen : BaseFragment() {

    private var _binding: FtForgotPasswordResendEmailBinding? = null
    private lateinit var authenticationPresenter: AuthenticationPresenter

    /**
     * Throws NullPointerException if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!
    private val TAG = FTForgotPasswordResendEmailScreen::class.simpleName

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FtForgotPasswordResendEmailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val application = requireActivity().application as HybridFTApplication
        // The !! makes a null auth module crash here. The presenter is lateinit, so it must be
        // assigned before the listeners and observers below use it.
        val authMoudle = application.appModule.authModule!!
        authenticationPresenter  =authMoudle.authenticationPresenter
        setTitle( getString(R.string.forgot_password))

        setUpView()
        // Only a non-null, non-empty address replaces the header; otherwise the layout's own text
        // stays.
        if (authenticationPresenter.sharedmailId != null && authenticationPresenter.sharedmailId != "") {
            binding.forgotPwdResendEmailTv.text = "${resources.getString(R.string.forgot_pwd_resend_email_header, authenticationPresenter.sharedmailId)}"
        }
        binding.continueButton.setOnClickListener {
            authenticationPresenter.goToSignInScreen()
        }
        binding.resendCode.setOnClickListener {
            // Resends to the same sharedmailId used for the header, even when it is null or empty.
            authenticationPresenter.resendCode(authenticationPresenter.sharedmailId)
        }

        // Both branches cast the host to MainActivity, so this screen needs that activity.
        // Observing with viewLifecycleOwner stops updates once the view is destroyed.
        authenticationPresenter.isLoading().observe(viewLifecycleOwner) { loading ->
            if (loading) {
                (requireActivity() as MainActivity).startLoading()
            } else {
                (requireActivity() as MainActivity).stopLoading()
            }
        }
        registerObservers()

    }

    fun registerObservers() {
        // Success needs no feedback on this screen
        authenticationPresenter.responseSuccess.observe(viewLifecycleOwner) { }

        // Each error message the presenter posts is shown as a short toast.
        authenticationPresenter.requestError.observe(viewLifecycleOwner) { validationMessage ->
            Toast.makeText(requireContext(),validationMessage,Toast.LENGTH_SHORT).show()
        }
    }

    private fun setUpView() {

        // These are four text colors for the continue button. The third is the disabled color with
        // its alpha applied, and the others are action or highlighted action colors.
        val filters = intArrayOf(
            FontConstants.Fonts.ftAction().color,
            FontConstants.Fonts.ftActionHighlighted().color,
            getColorWithAlpha(FontConstants.Fonts.ftActionDisabled().color, FontConstants.Fonts.ftActionDisabled().alpha),
            FontConstants.Fonts.ftAction().color);

        // The first tint is the enabled button color, and the other three use the button tint.
        val tint = intArrayOf(
            ColorsConstants.Button().enabled().rgbColor,
            ColorsConstants.Button().tint(),
            ColorsConstants.Button().tint(),
            ColorsConstants.Button().tint()
        );

        setButtonStyle(
            binding.continueButton,
            filters,
            tint,
            FontConstants.Fonts.ftAction().fontName,
            FontConstants.Fonts.ftAction().fontSize
        );


        // The resend link uses the highlighted action color in all four slots, so its color never
        // changes between them.
        val colors = intArrayOf(
            FontConstants.Fonts.actionHighlighted().color,
            FontConstants.Fonts.actionHighlighted().color,
            FontConstants.Fonts.actionHighlighted().color,
            FontConstants.Fonts.actionHighlighted().color
        )
        setTextButtonStyle(
            binding.resendCode,
            colors,
        FontConstants.Fonts.actionHighlighted().fontName,
        FontConstants.Fonts.actionHighlighted().fontSize
        );

        setTextViewStyle(
            binding.forgotPwdResendEmailTv,
            FontConstants.Fonts.subHeading().fontName,
            FontConstants.Fonts.subHeading().fontSize,
            FontConstants.Fonts.subHeading().color
        );

    }


}
