/*
 * Builds and runs the sign-in form. The view binding is created in onCreateView and dropped in
 * onDestroyView. onViewCreated takes the presenter from the application's auth module and gives it
 * to the layout. It then styles the views and wires up clicks, text watchers and LiveData
 * observers scoped to the view's lifecycle. The sign-in click packs the trimmed email and the
 * password as typed into a user object for the presenter. The presenter's LiveData then drives the
 * loading indicator, the connectivity snackbar and the field errors.
 */
package com.mitenia.hybridft.presentation.authentication.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.mitenia.aylasdk.AylaUser
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.container.FTAuthModule
import com.mitenia.hybridft.databinding.SignInFastTrackBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.authentication.presenter.AuthenticationPresenter
import com.mitenia.hybridft.utils.Utils
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants
import com.mitenia.usecaselib_android.features.authentication.usecase.FormValidations
import com.google.android.material.snackbar.Snackbar

/**
 * Sign-in form: email and password go to the presenter, which validates them first (a failed
 * check comes back on requestError and marks the field) and then signs in against the cloud (a
 * refused sign-in comes back on responseError). Links lead to forgot password and sign up.
 */
class FTSignInScreen : BaseFragment() {

    /**
     * Nullable so that onDestroyView can release the view tree while the fragment itself lives on.
     */
    private var _binding: SignInFastTrackBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!
    private lateinit var authenticationPresenter: AuthenticationPresenter
    /**
     * Set in onAttach. setUpView reads it with !!, relying on onAttach running before
     * onViewCreated, as the fragment lifecycle guarantees.
     */
    private var screenContext: Context? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        screenContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Attach false: the fragment system adds the returned root to container itself.
        _binding = SignInFastTrackBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The sign-in screen is the root of the signed-out flow: no toolbar and a locked drawer.
        handleActionMenu(false, false)

        // The presenter is taken from the application's module rather than built here. If the
        // module holds a different auth module type, the cast throws ClassCastException.
        authenticationPresenter =
            ((requireActivity().application as HybridFTApplication).appModule.authModule as FTAuthModule).authenticationPresenter
        binding.signInViewModel = authenticationPresenter

        setUpView()

        binding.buttonSignIn.setOnClickListener {
            val aylaUser = AylaUser()
            // The email is trimmed so stray spaces around it do not fail validation. The password
            // is sent exactly as typed, including any leading or trailing spaces.
            aylaUser.email = binding.userNameEditText.text.toString().trim()
            aylaUser.password = binding.passwordEditText.text.toString()
            authenticationPresenter.initiateLoginRequest(aylaUser)
        }
        binding.forgotPassword.setOnClickListener {
            authenticationPresenter.goToForgotPasswordScreen()
        }
        binding.signUpTextView.setOnClickListener {
            authenticationPresenter.goToSignUpScreen()
        }
        registerTextWatcher()
        registerObservers()
    }

    private fun setUpView() {
        // One text colour per button state. The third entry passes the disabled font's colour and
        // alpha through getColorWithAlpha, while the first and fourth reuse the normal action
        // colour.
        val btnFontColor = intArrayOf(
            FontConstants.Fonts.ftAction().color,
            FontConstants.Fonts.ftActionHighlighted().color,
            getColorWithAlpha(FontConstants.Fonts.ftActionDisabled().color, FontConstants.Fonts.ftActionDisabled().alpha),
            FontConstants.Fonts.ftAction().color
        )
        // The first entry is the enabled background colour; the other three all use the button
        // tint.
        val btnIntArray = intArrayOf(
            ColorsConstants.Button().enabled().rgbColor,
            ColorsConstants.Button().tint(),
            ColorsConstants.Button().tint(),
            ColorsConstants.Button().tint()
        )
        setButtonStyle(
            binding.buttonSignIn,
            btnFontColor,
            btnIntArray,
            FontConstants.Fonts.ftAction().fontName,
            FontConstants.Fonts.ftAction().fontSize
        )
        // All four entries share the highlighted colour, so both links look the same in every
        // state.
        val linkColors = intArrayOf(
            FontConstants.Fonts.actionHighlighted().color,
            FontConstants.Fonts.actionHighlighted().color,
            FontConstants.Fonts.actionHighlighted().color,
            FontConstants.Fonts.actionHighlighted().color
        )
        setTextButtonStyle(
            binding.forgotPassword,
            linkColors,
            FontConstants.Fonts.actionHighlighted().fontName,
            FontConstants.Fonts.actionHighlighted().fontSize
        )
        setTextButtonStyle(
            binding.signUpTextView,
            linkColors,
            FontConstants.Fonts.actionHighlighted().fontName,
            FontConstants.Fonts.actionHighlighted().fontSize
        )
        // Runs only at the default font size; with a larger font selected, the fields keep the
        // height the layout gave them.
        if (!Utils.isBiggerFontSelected(screenContext!!)) {
            // The box (the field itself) is fixed, so the layout still has room for its error line.
            for (field in listOf(binding.userNameEditText, binding.passwordEditText)) {
                // The params are read, changed and assigned back, because reassigning them makes
                // the view request a new layout.
                val params = field.layoutParams
                params.height = resources.getDimensionPixelSize(R.dimen.default_56dp)
                field.layoutParams = params
            }
        }
        setTextInputLayout(binding.emailTextInputLayout)
        setTextInputLayout(binding.passwordTextInputLayout)

        // Sign-in is by email only: the social providers are not offered.
        binding.socialLoginText.visibility = View.GONE
        binding.socialLoginLayout.visibility = View.GONE
        binding.googleLogin.visibility = View.GONE
        binding.appleLogin.visibility = View.GONE
        binding.facebookLogin.visibility = View.GONE
    }

    private fun registerTextWatcher() {
        // Only afterTextChanged does work: each edit passes the field's layout and the new text to
        // showTextInputLayoutError.
        binding.userNameEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                showTextInputLayoutError(binding.emailTextInputLayout, s)
            }
        })
        binding.passwordEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                showTextInputLayoutError(binding.passwordTextInputLayout, s)
            }
        })
    }

    private fun registerObservers() {
        // Only a false value shows the snackbar; true is ignored.
        authenticationPresenter.isInternetAvailable.observe(viewLifecycleOwner) {
            if (!it) {
                Snackbar.make(binding.root, R.string.internet_unavailable_msg, Snackbar.LENGTH_SHORT).show()
            }
        }
        // The activity is cast to MainActivity, so this screen must be hosted by it.
        authenticationPresenter.isLoading.observe(viewLifecycleOwner) { loading ->
            if (loading) {
                (requireActivity() as MainActivity).startLoading()
            } else {
                (requireActivity() as MainActivity).stopLoading()
            }
        }
        // A failed form check: the message is shown under the field(s) that caused it (an empty or
        // malformed email, an empty password) and as a toast.
        authenticationPresenter.requestError.observe(viewLifecycleOwner) { validationMessage ->
            val emailText = binding.userNameEditText.text.toString()
            // Example: a blank email with password x gives badEmail true and badPassword false, so
            // only the email field shows the message. A well-formed email with an empty password
            // gives false and true, so only the password field shows it. When both are bad, both
            // show it. When neither is, the password field gets it.
            val badEmail = emailText.isBlank() ||
                    !FormValidations().validateEmail(emailText.trim()).successful
            val badPassword = binding.passwordEditText.text.isNullOrEmpty()
            if (badEmail) {
                binding.emailTextInputLayout.error = validationMessage
            }
            if (badPassword || !badEmail) {
                binding.passwordTextInputLayout.error = validationMessage
            }
            Toast.makeText(requireContext(), validationMessage, Toast.LENGTH_SHORT).show()
        }
        // A refused sign-in (wrong password, unknown account, network).
        authenticationPresenter.responseError.observe(viewLifecycleOwner) { responseErrorMessage ->
            val message = if (responseErrorMessage.isNullOrEmpty()) getString(R.string.signin_error_msg) else responseErrorMessage
            // Whatever the cause, the error always goes under the password field.
            binding.passwordTextInputLayout.error = message
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is released after super.onDestroyView. The observers above were registered
        // on viewLifecycleOwner, which is destroyed before this callback, so they stop before the
        // binding is nulled.
        _binding = null
    }
}
