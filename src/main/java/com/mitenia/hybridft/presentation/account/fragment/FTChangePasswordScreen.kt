/*
 * Change-password form with three password fields whose text watchers restyle the field, re-run
 * validation, refresh a shared error label and copy the text into the presenter. The presenter
 * comes from the manage-account module in onViewCreated and is bound into the layout. It also
 * receives the button press that calls updatePassword. The button starts disabled and turns on
 * only while validatePasswords accepts all three fields. Presenter LiveData results become alert
 * dialogs, and a success sends the user to sign-in.
 */
package com.mitenia.hybridft.presentation.account.fragment

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.R
import com.mitenia.hybridft.container.FTManageAccountModule
import com.mitenia.hybridft.databinding.EditPasswordLayoutBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.account.viewmodel.ManageAccountPresenter
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants.Fonts
import com.mitenia.usecaselib_android.features.authentication.usecase.FormValidations
import com.google.android.material.textfield.TextInputLayout

private const val TAG = "FTChangePasswordScreen"

class FTChangePasswordScreen : BaseFragment() {
    // View Binding
    private var _binding: EditPasswordLayoutBinding? = null
    /**
     * Non-null accessor over _binding; the !! throws if it is used before onCreateView has
     * inflated the layout.
     */
    private val binding get() = _binding!!
    lateinit var manageAccountPresenter: ManageAccountPresenter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = EditPasswordLayoutBinding.inflate(inflater, container, false)
        handleActionMenu(true, true)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(getString(R.string.change_password))
        // The casts throw if the application is not a HybridFTApplication, or if the module is
        // null or of another type. The presenter must be set here, before the click listener,
        // observers and watchers below use it.
        manageAccountPresenter =
            ((AppContainer.application as HybridFTApplication).appModule.manageAccountModule as FTManageAccountModule).manageAccountPresenter
        binding.apply {
            // Hands the presenter to the data-binding layout so its expressions can reference it.
            setManageAccountPresenter(manageAccountPresenter)
        }
        setUpView()
        binding.changePasswordButton.setOnClickListener {
            manageAccountPresenter.updatePassword()
        }
        registerObservers()
        // The button is disabled before the watchers exist, so it stays off until an edit makes
        // validatePasswords return true.
        setButtonState(false)
        registerTextWatcher()
    }

    private fun setButtonState(shouldEnable: Boolean) {
        binding.changePasswordButton.isEnabled = shouldEnable
    }

    /**
     * True only when old and new each pass FormValidations, confirm equals new exactly, and new
     * differs from old. Confirm is not validated on its own, because being equal to a valid new
     * password already covers it. For example, with valid old and new passwords, a confirm that
     * differs by one character gives false and the button stays disabled.
     */
    private fun validatePasswords(): Boolean =
        FormValidations().validatePassword(
            binding.oldPassword.text.toString(), true
        ).successful && FormValidations().validatePassword(
            binding.newPassword.text.toString(), true
        ).successful && binding.newPassword.text.toString() == binding.confirmPassword.text.toString() && binding.oldPassword.text.toString() != binding.newPassword.text.toString()

    /**
     * Each of the three watchers runs the same steps after an edit. It restyles its own field,
     * recomputes the button from all fields, refreshes the shared error label, and then stores the
     * text in the matching presenter property: curPassword, newPassword or confirmNewPassword.
     */
    private fun registerTextWatcher() {
        binding.oldPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                handleTextInputLayoutError(binding.oldPasswordLayout, s)
                setButtonState(validatePasswords())
                showErrorLabel()
                s.toString().let {
                    manageAccountPresenter.curPassword = it
                }
            }
        })
        binding.newPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                handleTextInputLayoutError(binding.newPasswordLayout, s)
                setButtonState(validatePasswords())
                showErrorLabel()
                s.toString().let {
                    manageAccountPresenter.newPassword = it
                }
            }
        })
        binding.confirmPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                handleTextInputLayoutError(binding.confirmPasswordLayout, s)
                setButtonState(validatePasswords())
                showErrorLabel()
                s.toString().let {
                    manageAccountPresenter.confirmNewPassword = it
                }
            }
        })
    }

    /**
     * A field is marked as errored only when it is empty. Its stroke takes the actionHighlighted
     * font colour, and its error is a single space, which turns the error state on without visible
     * text. Any other text, or null, resets the stroke colour and sets the error to an empty
     * string to clear it.
     */
    private fun handleTextInputLayoutError(
        textInputLayout: TextInputLayout, text: Editable?
    ) {
        when {
            text != null && text.isEmpty() -> {
                textInputLayout.setBoxStrokeErrorColor(
                    ColorStateList.valueOf(
                        Fonts.actionHighlighted().color
                    )
                )
                textInputLayout.error = " "
            }
            else -> {
                textInputLayout.setBoxStrokeErrorColor(null)
                textInputLayout.error = ""
            }
        }
    }

    /**
     * Shows tvErrorMessage with the current-password message when there is one and hides it
     * otherwise; this is the same label that showErrorLabel writes.
     */
    private fun showCurrentPasswordError() {
        if (currentPasswordError.isNotEmpty()) {
            binding.tvErrorMessage.visibility = View.VISIBLE
            binding.tvErrorMessage.text = currentPasswordError
        } else {
            binding.tvErrorMessage.visibility = View.GONE
        }
    }

    /**
     * Recomputed on every read: it returns the current_password_invalid string when the old
     * password fails FormValidations, and an empty string otherwise.
     */
    private val currentPasswordError: String
        get() {
            when {
                !FormValidations().validatePassword(
                    binding.oldPassword.text.toString(), true
                ).successful -> {
                    return getString(R.string.current_password_invalid)
                }
                else -> return ""
            }
        }

    private fun showErrorLabel() {
        if (errorMessage.isNotEmpty()) {
            binding.tvErrorMessage.visibility = View.VISIBLE
            binding.tvErrorMessage.text = errorMessage
        } else {
            binding.tvErrorMessage.visibility = View.GONE
        }
    }

    /**
     * Picks one message in priority order and is recomputed on every read; an empty result makes
     * showErrorLabel hide the label.
     */
    private val errorMessage: String
        get() {
            when {
                currentPasswordError.isNotEmpty() -> {
                    return getString(R.string.current_password_invalid)
                }
                // This branch runs only when the old password is valid and both new and confirm
                // pass validation; if either fails, password_not_meet_criteria is returned.
                FormValidations().validatePassword(
                    binding.newPassword.text.toString(), true
                ).successful && FormValidations().validatePassword(
                    binding.confirmPassword.text.toString(), true
                ).successful -> {
                    when {
                        // Reuse of the old password is checked before the mismatch. So if new
                        // equals old and confirm differs, the user sees
                        // password_newpassword_match, not password_no_match.
                        binding.newPassword.text.toString() == binding.oldPassword.text.toString() -> {
                            return getString(R.string.password_newpassword_match)
                        }
                        binding.newPassword.text.toString() != binding.confirmPassword.text.toString() -> {
                            return getString(R.string.password_no_match)
                        }
                        else -> return ""
                    }
                }
                else -> return getString(R.string.password_not_meet_criteria)
            }
        }

    private fun setUpView() {
        // Four text colours passed to setButtonStyle, which reads them by position together with
        // buttonStates. The third entry is the disabled colour with its alpha applied through
        // getColorWithAlpha.
        val colors = intArrayOf(
            Fonts.ftAction().color,
            Fonts.ftActionHighlighted().color,
            getColorWithAlpha(Fonts.ftActionDisabled().color, Fonts.ftActionDisabled().alpha),
            Fonts.ftAction().color
        )
        val buttonStates = intArrayOf(
            ColorsConstants.Button().enabled().rgbColor,
            ColorsConstants.Button().tint(),
            ColorsConstants.Button().tint(),
            ColorsConstants.Button().tint()
        )
        val font = Fonts.info()
        // The error label uses the actionHighlighted font, the same colour that
        // handleTextInputLayoutError gives an empty field's stroke.
        val errorFont = Fonts.actionHighlighted()

        with(binding.changePasswordButton) {
            setButtonStyle(
                this,
                colors,
                buttonStates,
                Fonts.ftAction().fontName,
                Fonts.ftAction().fontSize
            )
        }

        setTextViewStyle(
            binding.charAmount, font.fontName, font.fontSize, font.color, font.alpha
        )
        setTextViewStyle(
            binding.charOneUppercase, font.fontName, font.fontSize, font.color, font.alpha
        )
        setTextViewStyle(
            binding.charOneLowercase, font.fontName, font.fontSize, font.color, font.alpha
        )
        setTextViewStyle(
            binding.charOneNumber, font.fontName, font.fontSize, font.color, font.alpha
        )
        setTextViewStyle(
            binding.noSpaces, font.fontName, font.fontSize, font.color, font.alpha
        )
        setTextViewStyle(
            binding.noEmpty, font.fontName, font.fontSize, font.color, font.alpha
        )
        setTextViewStyle(
            binding.tvErrorMessage, errorFont.fontName, errorFont.fontSize, errorFont.color
        )

        setTextInputLayout(binding.newPasswordLayout)
        setTextInputLayout(binding.oldPasswordLayout)
        setTextInputLayout(binding.confirmPasswordLayout)
    }

    /**
     * The observers are tied to viewLifecycleOwner, so they stop delivering once this fragment's
     * view is destroyed.
     */
    private fun registerObservers() {
        viewLifecycleOwner.let {
            // Both account screens take their presenter from the same module, and each reads
            // responseSuccess in its own way. Here it means the password changed, and the alert's
            // callback routes to sign-in.
            manageAccountPresenter.responseSuccess.observe(viewLifecycleOwner) {
                val title = resources.getString(R.string.password)
                val message = resources.getString(R.string.password_changed)
                manageAccountPresenter.pushAlertDialog(title, message) {
                    manageAccountPresenter.gotoSignInScreen()
                }
            }

            // Response errors and request errors both show the emitted message in an error alert
            // with a no-op callback, leaving the form as the user typed it.
            manageAccountPresenter.responseError.observe(viewLifecycleOwner) {
                val title = resources.getString(R.string.error)
                manageAccountPresenter.pushAlertDialog(title, it) { }
            }

            manageAccountPresenter.requestError.observe(viewLifecycleOwner) {
                val title = resources.getString(R.string.error)
                manageAccountPresenter.pushAlertDialog(title, it) { }
            }
        }
    }
}
