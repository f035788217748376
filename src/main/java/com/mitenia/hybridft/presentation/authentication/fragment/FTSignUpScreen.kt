/*
 * Shows the account sign-up form: first name, last name, email and password. Each field is checked
 * live as the user types. onViewCreated sets things up in order: styling, the error list, the
 * presenter lookup, the click handlers, the observers, the first button state and then the text
 * watchers. After each edit, validateFields decides whether the sign-up button is enabled, and
 * setErrorList rebuilds the per-field messages shown in the recycler. These two methods apply the
 * same rules in separate code. The signUp flag is written by the two click handlers and read by
 * the responseSuccess observer, so a shared success signal can mean either "account requested" or
 * "confirmation email resent".
 */
package com.mitenia.hybridft.presentation.authentication.fragment

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager

import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.AylaUser
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.container.FTAuthModule
import com.mitenia.hybridft.core.extension.getTAG
import com.mitenia.hybridft.databinding.ItemValidationErrorMessageBinding
import com.mitenia.hybridft.databinding.SignUpFastTrackBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.authentication.model.ValidationError
import com.mitenia.hybridft.presentation.authentication.presenter.AuthenticationPresenter
import com.mitenia.hybridft.presentation.authentication.viewtype.ValidationErrorItemViewType
import com.mitenia.hybridft.presentation.common.adapter.GenericAdapter
import com.mitenia.hybridft.presentation.common.adapter.OnBindItemListener
import com.mitenia.hybridft.presentation.common.adapter.ViewType
import com.mitenia.hybridft.utils.Utils
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants
import com.mitenia.usecaselib_android.features.authentication.usecase.FormValidations
import com.google.android.material.snackbar.Snackbar

/**
 * A fragment hosted by MainActivity that takes its presenter from the application's auth module
 * and relies on BaseFragment helpers for styling, title and menu handling.
 */
class FTSignUpScreen : BaseFragment() {

    /**
     * Holds the views only between onCreateView and onDestroyView; it is null outside that window.
     */
    private var _binding: SignUpFastTrackBinding? = null
    /**
     * Non-null accessor used throughout; the !! throws NullPointerException if it is read before
     * onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * Created on first use in setAdapter and kept as a fragment field, so the same instance is
     * reattached to each new RecyclerView.
     */
    private val validationErrorAdapter: GenericAdapter<ViewType<*>> by lazy {
        GenericAdapter()
    }

    /**
     * Assigned in onViewCreated before the click handlers and observers that use it are
     * registered.
     */
    private lateinit var authenticationPresenter: AuthenticationPresenter
    /**
     * True after a sign-up tap and false after a resend-confirmation tap; the responseSuccess
     * observer reads it to decide what a success means.
     */
    var signUp: Boolean = true
    /**
     * Captured in onAttach; setUpView dereferences it with !!, so setUpView must only run after
     * the fragment is attached.
     */
    private var screenContext: Context? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.screenContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SignUpFastTrackBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Applies the theme fonts and colours to the buttons, the terms sentence, the header and the
     * four input layouts, and then sizes the layouts for the current font scale.
     */
    fun setUpView() {
        //Sign Up
        val actionLabelOverlayColor = intArrayOf(
            FontConstants.Fonts.action().color,
            FontConstants.Fonts.actionHighlighted().color,
            getColorWithAlpha(
                FontConstants.Fonts.ftActionDisabled().color,
                FontConstants.Fonts.ftActionDisabled().alpha
            ),
            FontConstants.Fonts.action().color
        )
        // Four background colours passed with the four label colours above; which entry applies to
        // which button state is decided inside setButtonStyle.
        val actionButtonBackgroundOverlay = intArrayOf(
            ColorsConstants.Button().enabled().rgbColor,
            ColorsConstants.Button().tint(),
            ColorsConstants.Button().tint(),
            ColorsConstants.Button().tint()
        )
        setButtonStyle(
            binding.buttonSignUp,
            actionLabelOverlayColor,
            actionButtonBackgroundOverlay,
            FontConstants.Fonts.action().fontName,
            FontConstants.Fonts.action().fontSize
        )
        // All four entries are the same enabled-button colour, so the text buttons keep one label
        // colour whatever their state.
        val buttonOverlayLabelColor = intArrayOf(
            ColorsConstants.Button().enabled().rgbColor,
            ColorsConstants.Button().enabled().rgbColor,
            ColorsConstants.Button().enabled().rgbColor,
            ColorsConstants.Button().enabled().rgbColor
        )

        setTextButtonStyle(
            binding.accountNotVerifiedClick,
            buttonOverlayLabelColor,
            FontConstants.Fonts.actionHighlighted().fontName,
            FontConstants.Fonts.actionHighlighted().fontSize
        )

        setTextButtonStyle(
            binding.needHelp,
            buttonOverlayLabelColor,
            FontConstants.Fonts.actionHighlighted().fontName,
            FontConstants.Fonts.actionHighlighted().fontSize
        )

        setTermsAndConditionTextStyle()

        setTextViewStyle(
            binding.accountNotVerifiedHeader,
            FontConstants.Fonts.subHeading().fontName,
            FontConstants.Fonts.subHeading().fontSize,
            FontConstants.Fonts.subHeading().color
        )

        setTextInputLayout(binding.firstnameInputLayout)
        setTextInputLayout(binding.lastnameInputLayout)
        setTextInputLayout(binding.emailTextInputLayout)
        setTextInputLayout(binding.passwordTextInputLayout)
        // With the normal font size, each of the four input layouts gets a fixed default_56dp
        // height. With a bigger font, the heights stay as inflated so the larger text has room.
        if (!Utils.isBiggerFontSelected(screenContext!!)) {
            val firstNameParams = binding.firstnameInputLayout.layoutParams
            firstNameParams.height = resources.getDimensionPixelSize(R.dimen.default_56dp)
            // The params object is assigned back so the view picks up the new height; changing the
            // field alone would not relayout it.
            binding.firstnameInputLayout.layoutParams = firstNameParams
            val passwordParams = binding.passwordTextInputLayout.layoutParams
            passwordParams.height = resources.getDimensionPixelSize(R.dimen.default_56dp)
            binding.passwordTextInputLayout.layoutParams = passwordParams
            val emailParams = binding.emailTextInputLayout.layoutParams
            emailParams.height = resources.getDimensionPixelSize(R.dimen.default_56dp)
            binding.emailTextInputLayout.layoutParams = emailParams
            val lastNameParams = binding.lastnameInputLayout.layoutParams
            lastNameParams.height = resources.getDimensionPixelSize(R.dimen.default_56dp)
            binding.lastnameInputLayout.layoutParams = lastNameParams
        }
    }


    /**
     * Attaches the lazy adapter to rvErrors as a vertical, non-reversed list and styles each row
     * as it is bound.
     */
    private fun setAdapter() {
        binding.rvErrors.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            adapter = validationErrorAdapter
        }
        /** set the values here and provide in bind form **/
        validationErrorAdapter.setMOnBindItemListener(object : OnBindItemListener {
            override fun onItemBind(index: Int, dataBinding: ViewDataBinding) {
                // Only validation-error rows get the infoHighlighted font; any other binding type
                // is left as inflated.
                if (dataBinding is ItemValidationErrorMessageBinding) {
                    val font = FontConstants.Fonts.infoHighlighted()
                    setTextViewStyle(
                        dataBinding.tvValidationError,
                        font.fontName,
                        font.fontSize,
                        font.color
                    )

                }
            }
        })
    }

    /**
     * Rebuilds the whole visible error list from the current field text each time it is called.
     * Empty fields are skipped entirely, so they add no messages and their layout error state is
     * left as it was. The password section can add up to five messages for one value. For example,
     * "abc" fails length, uppercase and digit, which gives three entries.
     */
    private fun setErrorList() {
        val errorList = ArrayList<ViewType<*>>()

        val firstName = binding.firstName.text.toString()
        if (firstName.isNotEmpty()) {
            val validName = "^[a-zA-Z]+$"
            val re = Regex(validName)
            // Both a length of at least 3 and ASCII letters only are required. "Al" fails on
            // length, and "Anne-Marie" fails the pattern because of the hyphen.
            if (firstName.length < 3 || !firstName.matches(re)) {
                val errorMessage= getString(R.string.enter_valid_first_name)
                val validationError = ValidationError(errorMessage)
                errorList.add(ValidationErrorItemViewType(validationError))
                binding.firstnameInputLayout.setBoxStrokeErrorColor(ColorStateList.valueOf(
                        FontConstants.Fonts.actionHighlighted().color))
                // A single space puts the layout into error state so the stroke takes the colour
                // set above, while the readable message appears in the recycler list instead.
                binding.firstnameInputLayout.error = " "
            } else {
                binding.firstnameInputLayout.setBoxStrokeErrorColor(null)
                // An empty error string hides the layout's error state again.
                binding.firstnameInputLayout.error = ""

            }
        }

        val lastName = binding.lastName.text.toString()
        if (lastName.isNotEmpty()) {
            val re = Regex("^[a-zA-Z]+$")
            // Unlike the first name, there is no minimum length here, so a two-letter name such as
            // "Li" passes.
            if (!lastName.matches(re)) {
                val errorMessage= getString(R.string.enter_valid_last_name)
                val validationError = ValidationError(errorMessage)
                errorList.add(ValidationErrorItemViewType(validationError))
                binding.lastnameInputLayout.setBoxStrokeErrorColor(ColorStateList.valueOf(
                    FontConstants.Fonts.actionHighlighted().color))
                binding.lastnameInputLayout.error = " "
            } else {
                binding.lastnameInputLayout.setBoxStrokeErrorColor(null)
                binding.lastnameInputLayout.error = ""
            }
        }

        val email = binding.email.text.toString()
        if (email.isNotEmpty()) {

            // Email format rules come from the shared FormValidations use-case class; only its
            // successful flag is read.
            val emailValidationResponse = FormValidations().validateEmail(email)
            if (!emailValidationResponse.successful) {
                val errorMessage= getString(R.string.enter_valid_email_address)
                val validationError = ValidationError(errorMessage)
                errorList.add(ValidationErrorItemViewType(validationError))
                binding.emailTextInputLayout.setBoxStrokeErrorColor(ColorStateList.valueOf(
                    FontConstants.Fonts.actionHighlighted().color))
                binding.emailTextInputLayout.error = " "

            } else {
                binding.emailTextInputLayout.setBoxStrokeErrorColor(null)
                binding.emailTextInputLayout.error = ""
            }
        }

        val password = binding.password.text.toString()
        if (password.isNotEmpty()) {
            var hasErrors = false
            // The allowed length range is 8 to 20 inclusive: 8 passes and 21 fails.
            if (password.length < 8 || password.length > 20) {
                val errorMessage= getString(R.string.password_range_error)
                val validationError = ValidationError(errorMessage)
                errorList.add(ValidationErrorItemViewType(validationError))
                hasErrors = true
            }
            //Upper case validation
            if (!containsUppercase(password)) {
                val errorMessage1 = getString(R.string.password_uppercase_error)
                val validationError1 = ValidationError(errorMessage1)
                errorList.add(ValidationErrorItemViewType(validationError1))
                hasErrors = true
            }
            //Lower Case Validation
            if (!containsLowercase(password)) {
                val errorMessage2 = getString(R.string.password_lowercase_error)
                val validationError2 = ValidationError(errorMessage2)
                errorList.add(ValidationErrorItemViewType(validationError2))
                hasErrors = true
            }
            //Number Validations
            var isNumberExist = false
            // Character.isDigit also accepts non-ASCII digits, so those satisfy the number rule
            // too.
            for (i in password.indices) {
                if (Character.isDigit(password[i])) {
                    isNumberExist = true
                    break
                }
            }
            if (!isNumberExist) {
                val errorMessage1 = getString(R.string.password_number_error)
                val validationError = ValidationError(errorMessage1)
                errorList.add(ValidationErrorItemViewType(validationError))
                hasErrors = true
            }

            // Only the plain space character is checked; other whitespace such as tabs does not
            // add this message.
            if (password.contains(" ")) {
                val errorMessage4 = getString(R.string.password_no_spaces_error)
                val validationError4 = ValidationError(errorMessage4)
                errorList.add(ValidationErrorItemViewType(validationError4))
                hasErrors = true
            }

            // One flag covers all five password rules, so the field is marked once however many
            // messages were added.
            if (hasErrors) {
                binding.passwordTextInputLayout.setBoxStrokeErrorColor(ColorStateList.valueOf(
                    FontConstants.Fonts.actionHighlighted().color))
                binding.passwordTextInputLayout.error = " "
            } else {
                binding.passwordTextInputLayout.setBoxStrokeErrorColor(null)
                binding.passwordTextInputLayout.error = ""
            }
        }
        // Replaces the adapter contents; an empty list clears every message shown.
        validationErrorAdapter.setList(errorList)
    }

    /**
     * Returns true at the first character that Character.isUpperCase accepts, which includes
     * non-ASCII capitals such as 'É'. An empty string returns false.
     */
    fun containsUppercase(password: String): Boolean {
        for (i in 0 until password.length) {
            if (Character.isUpperCase(password[i])) {
                return true
            }
        }
        return false
    }

    /**
     * Same scan as containsUppercase but using Character.isLowerCase; an empty string returns
     * false.
     */
    fun containsLowercase(password: String): Boolean {
        for (i in 0 until password.length) {
            if (Character.isLowerCase(password[i])) {
                return true
            }
        }
        return false
    }

    /**
     * Builds the terms-acceptance sentence, with two tappable, coloured and underlined phrases
     * that open the terms and privacy pages.
     */
    private fun setTermsAndConditionTextStyle() {

        val createAccountString = SpannableString(getString(R.string.accept_terms_create_1))

        val termsOfUseWord = getString(R.string.accept_terms_create_2)
        val privacyPolicyWord = getString(R.string.accept_terms_create_4)

        // Each span calls a public opener in this class, so tapping the phrase starts an external
        // view intent.
        val termsOfUse = object : ClickableSpan() {
            override fun onClick(widget: View) {
                showTermsOfUse()
            }
        }
        val privacyPolicy = object : ClickableSpan() {
            override fun onClick(widget: View) {
                showPrivacyPolicy()
            }
        }
        // The phrase positions come from indexOf, so each phrase string must appear verbatim
        // inside the full sentence string for the spans to land on it.
        val startIndexOfTermsOfUse = createAccountString.indexOf(termsOfUseWord)
        val endIndexOfTermsOfUse = startIndexOfTermsOfUse + termsOfUseWord.length
        val startIndexOfPrivacyPolicy = createAccountString.indexOf(privacyPolicyWord)
        val endIndexOfPrivacyPolicy = startIndexOfPrivacyPolicy + privacyPolicyWord.length
        // Three spans (clickable, colour and underline) are applied over each identical range so
        // the link is both visibly styled and tappable.
        createAccountString.setSpan(termsOfUse, startIndexOfTermsOfUse, endIndexOfTermsOfUse, 0)
        createAccountString.setSpan(
            privacyPolicy,
            startIndexOfPrivacyPolicy,
            endIndexOfPrivacyPolicy,
            0
        )
        createAccountString.setSpan(
            ForegroundColorSpan(FontConstants.Fonts.actionHighlighted().color),
            startIndexOfTermsOfUse,
            endIndexOfTermsOfUse,
            0
        )
        createAccountString.setSpan(
            ForegroundColorSpan(FontConstants.Fonts.actionHighlighted().color),
            startIndexOfPrivacyPolicy,
            endIndexOfPrivacyPolicy,
            0
        )

        createAccountString.setSpan(
            UnderlineSpan(),
            startIndexOfTermsOfUse,
            endIndexOfTermsOfUse,
            0
        ) // to underline the text
        createAccountString.setSpan(
            UnderlineSpan(),
            startIndexOfPrivacyPolicy,
            endIndexOfPrivacyPolicy,
            0
        ) // to underline the text

        // makes the clickable spans respond to taps
        binding.termsAcceptDescription1.movementMethod =
            LinkMovementMethod.getInstance()
        // The SPANNABLE buffer type keeps the spans attached to the text stored in the view.
        binding.termsAcceptDescription1.setText(
            createAccountString,
            TextView.BufferType.SPANNABLE
        )
        setTextViewStyle(
            binding.termsAcceptDescription1,
            FontConstants.Fonts.subHeading().fontName,
            FontConstants.Fonts.subHeading().fontSize,
            FontConstants.Fonts.subHeading().color
        )
    }

    /**
     * The order matters: views are styled and the adapter attached first, then the presenter is
     * fetched before anything that uses it. The button state is computed once from the current
     * text before the watchers take over keeping it in sync.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        handleActionMenu(true, true)
        setHasOptionsMenu(true)
        setTitle(getString(R.string.create_account))
        setUpView()
        setAdapter()

        // Both casts throw ClassCastException if the application or its auth module is of another
        // type.
        authenticationPresenter =
            ((requireActivity().application as HybridFTApplication).appModule.authModule as FTAuthModule).getAuthenticationPresenter()
        // Exposes the presenter to the layout's data-binding expressions.
        binding.signUpViewModel = authenticationPresenter

        // A new AylaUser is built from the raw field text on each tap. The button is only enabled
        // when validateFields returned true, so the fields have passed those rules.
        binding.buttonSignUp.setOnClickListener {
            signUp = true
            val aylaUser = AylaUser()
            aylaUser.firstname = binding.firstName.text.toString()
            aylaUser.lastname = binding.lastName.text.toString()
            aylaUser.email = binding.email.text.toString()
            aylaUser.password = binding.password.text.toString()
            authenticationPresenter.initiateSignUpRequest(aylaUser)
        }
        // Sends whatever is in the email field without local validation, and marks the next
        // success as a resend.
        binding.accountNotVerifiedClick.setOnClickListener {
            signUp = false
            authenticationPresenter.resendConfirmationEmail(binding.email.text.toString())
        }
        binding.needHelp.setOnClickListener {
            showHelpPopup(it)
        }
        // Observers are registered before the first validation so that presenter updates reaching
        // the view are handled from this point on.
        registerObservers()
        setButtonState(validateFields())
        registerTextWatcher()
    }


    //To register text watchers
    private fun registerTextWatcher() {
        // Adds one watcher per field. Each runs in afterTextChanged: first the layout error helper
        // for that field, then the button state, then the message list.
        binding?.let { textWatcher ->
            textWatcher.firstName.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // setErrorList runs after this helper on every change, so setErrorList's own
                    // error values are the last ones set on the layout.
                    showTextInputLayoutError(binding.firstnameInputLayout, s)
                    setButtonState(validateFields())
                    setErrorList()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            })

            textWatcher.lastName.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    showTextInputLayoutError(binding.lastnameInputLayout, s)
                    setButtonState(validateFields())
                    setErrorList()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })

            textWatcher.email.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    showTextInputLayoutError(binding.emailTextInputLayout, s)
                    setButtonState(validateFields())
                    setErrorList()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })

            textWatcher.password.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    showTextInputLayoutError(binding.passwordTextInputLayout, s)
                    setButtonState(validateFields())
                    setErrorList()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
        }
    }

    /**
     * Returns true only when all four fields are non-empty and pass their rules. This differs from
     * setErrorList, where an empty field is ignored; here an empty field counts as invalid. For
     * example, three valid fields and an empty last name return false and keep the button
     * disabled.
     */
    private fun validateFields(): Boolean {
        val firstName = binding.firstName.text.toString()
        val lastName = binding.lastName.text.toString()
        val email = binding.email.text.toString()
        val password = binding.password.text.toString()


        //Validation on first name  // Check if firstnName  is string and that it is atleast three charcter long
        var isFirstNameValid = false
        if (firstName.isNotEmpty()) {
            val validName = "^[a-zA-Z]+$"
            val re = Regex(validName)
            // length > 2 is the same bound as the check in setErrorList that reports lengths below
            // 3.
            if (firstName.length > 2 && firstName.matches(re)) {
                isFirstNameValid = true
            }
        }
        //Validation on last name // Check if lastNname is string
        var isLastNameValid = false
        if (lastName.isNotEmpty()) {
            val re = Regex("^[a-zA-Z]+$")
            if (lastName.matches(re)) {
                isLastNameValid = true
            }
        }

        //Validation for email
        var isEmailValid = false

        if (email.isNotEmpty()) {
            val emailValidationResponse = FormValidations().validateEmail(email)
            if (emailValidationResponse.successful) {
                isEmailValid = true
            }
        }

        var isPasswordValid = false
        if (password.isNotEmpty()) {
            var hasErrors = false
            // Same length, uppercase, lowercase, digit and space rules as setErrorList; any single
            // failure leaves the password invalid.
            if (password.length < 8 || password.length > 20) {
                hasErrors = true
            }
            //Upper case validation
            if (!containsUppercase(password)) {
                hasErrors = true
            }

            //Lower Case Validation
            if (!containsLowercase(password)) {
                hasErrors = true
            }
            //Number Validations
            var isNumberExist = false
            for (i in password.indices) {
                if (Character.isDigit(password[i])) {
                    isNumberExist = true
                    break
                }
            }
            if (!isNumberExist) {
                hasErrors = true
            }

            if (password.contains(" ")) {
                hasErrors = true
            }
            if (!hasErrors) {
                isPasswordValid = true
            }
        }

        // Every field must pass; there is no partial enabling of the button.
        return isFirstNameValid && isLastNameValid && isEmailValid && isPasswordValid
    }

    /**
     * The only place the sign-up button's enabled state is changed in this class.
     */
    private fun setButtonState(shouldEnable: Boolean) {
        binding.buttonSignUp.isEnabled = shouldEnable
    }

    /**
     * All observers use viewLifecycleOwner, so they stop when the view is destroyed. This matters
     * because the callbacks touch binding and requireActivity.
     */
    private fun registerObservers() {
        // A false value shows a short snackbar on the root view; true values are ignored.
        authenticationPresenter.isInternetAvailable().observe(viewLifecycleOwner) {
            if (!it) {
                Snackbar.make(
                    binding.root,
                    R.string.internet_unavailable_msg,
                    Snackbar.LENGTH_SHORT
                ).show()
            }
        }
        // The activity-level loading indicator is toggled through a cast, so this fragment must be
        // hosted by MainActivity.
        authenticationPresenter.isLoading().observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                (requireActivity() as MainActivity).startLoading()
            } else {
                (requireActivity() as MainActivity).stopLoading()
            }
        }
        // Request-side errors are shown as short toasts with the presenter's message text.
        authenticationPresenter.requestError.observe(viewLifecycleOwner) { validationMessage ->
            Toast.makeText(requireContext(), validationMessage, Toast.LENGTH_SHORT).show()
        }
        // With signUp true, the presenter's aylaUser is copied into sharedAylaUser; with signUp
        // false, the resend dialog is shown instead.
        authenticationPresenter.responseSuccess.observe(viewLifecycleOwner) {
            if (signUp)
                authenticationPresenter.sharedAylaUser = authenticationPresenter.aylaUser
            else
                showAlert()
        }
        // Response errors are shown the same way as request errors, as short toasts.
        authenticationPresenter.responseError.observe(viewLifecycleOwner) { responseErrorMessage ->
            Toast.makeText(requireContext(), responseErrorMessage, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Shows the resend-confirmation dialog through the presenter. Its callback sends the user to
     * the sign-in screen.
     */
    private fun showAlert() {
        val title = resources.getString(R.string.resend_confirmation)
        val body = resources.getString(R.string.email_verify_conform_body)
        authenticationPresenter.pushAlertDialog(title, body, requireActivity()) {
            authenticationPresenter.goToSignInScreen()
        }
    }

     /**
      * Opens the privacy page with ACTION_VIEW in a new task. Any exception, such as having no
      * activity to handle the intent, is caught and logged, so the tap then has no visible effect.
      */
     fun showPrivacyPolicy() {
        val browserIntent =
            Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example/smartlighting/privacy-policy/"))
        browserIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            startActivity(browserIntent)
        } catch (e: Exception) {
            AylaLog.e(getTAG(), "Error in SHOW PRIVACY POLICY " + e.message)
        }
    }

     /**
      * Same as showPrivacyPolicy but for the terms-of-use page, with its own log text.
      */
     fun showTermsOfUse() {
        val browserIntent =
            Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example/smartlighting/user-agreement/"))
        browserIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            startActivity(browserIntent)
        } catch (e: Exception) {
            AylaLog.e(getTAG(), "Error in SHOW TERMS " + e.message)
        }
    }

    /**
     * Shows a popup listing the name and password rules, placed at the tapped view's screen
     * position.
     */
    private fun showHelpPopup(anchorView: View) {
        val location = IntArray(2)
        // Fills location with the anchor's absolute x and y on screen, which is the coordinate
        // space showAtLocation expects.
        anchorView.getLocationOnScreen(location)

        // The PopupWindow is shown at the anchorView's position on screen
        val anchorLoc = Point()
        anchorLoc.x = location[0]
        anchorLoc.y = location[1]

        val inflater =
            context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without a parent because the popup window supplies its own container.
        val viewLayout: View = inflater.inflate(R.layout.need_help_popup, null)

        val nameTitle: TextView = viewLayout.findViewById(R.id.tv_name_title)
        val nameValue: TextView = viewLayout.findViewById(R.id.tv_name_value)
        val passwordTitle: TextView = viewLayout.findViewById(R.id.tv_password_title)
        val passwordValue: TextView = viewLayout.findViewById(R.id.tv_password_value)

        // Titles use the highlighted action font and the rule text uses the body font, matching
        // the two-level layout of the popup.
        val nameTitleFont = FontConstants.Fonts.actionHighlighted()
        val bodyFont = FontConstants.Fonts.body()
        setTextViewStyle(
            nameTitle,
            nameTitleFont.fontName,
            nameTitleFont.fontSize,
            nameTitleFont.color
        )
        setTextViewStyle(
            nameValue,
            bodyFont.fontName,
            bodyFont.fontSize,
            bodyFont.color
        )
        setTextViewStyle(
            passwordTitle,
            nameTitleFont.fontName,
            nameTitleFont.fontSize,
            nameTitleFont.color
        )
        setTextViewStyle(
            passwordValue,
            bodyFont.fontName,
            bodyFont.fontSize,
            bodyFont.color
        )

        // The rule lines are joined with newlines so each one shows on its own line in a single
        // TextView.
        val nameString = getString(R.string.name_error_range) + "\n" +
                getString(R.string.name_error_special_character) + "\n" +
                getString(R.string.name_error_number)
        val passwordString = getString(R.string.password_char_amount) + "\n" +
                getString(R.string.one_upper_case) + "\n" +
                getString(R.string.one_lower_case) + "\n" +
                getString(R.string.one_number) + "\n" +
                getString(R.string.password_no_spaces) + "\n" +
                getString(R.string.cannot_be_empty)

        nameValue.text = nameString
        passwordValue.text = passwordString


        // Initialize the popup window
        val popup = PopupWindow(context)
        popup.contentView = viewLayout
        popup.width = ViewGroup.LayoutParams.WRAP_CONTENT
        popup.height = ViewGroup.LayoutParams.WRAP_CONTENT

        // A focusable popup takes focus, including key input such as back, while it is shown.
        popup.isFocusable = true

        // Set a clear background
        popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        popup.isClippingEnabled
        // Show at the button's position
        popup.showAtLocation(
            anchorView, Gravity.NO_GRAVITY, anchorLoc.x,
            anchorLoc.y
        )
    }

    /**
     * Clearing the binding drops references to the destroyed views; any later binding access
     * throws.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
