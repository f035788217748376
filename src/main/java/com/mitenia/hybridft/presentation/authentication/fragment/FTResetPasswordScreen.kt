/*
 * Shows a reset-password form with a new and a confirm field, checks both as the user types, and
 * hands the change to a shared AuthenticationPresenter. onViewCreated takes the presenter from the
 * application's auth module, binds it to the layout, copies its shared token, and then wires the
 * observers, click handler, text watchers and focus listeners. Each edit re-runs FormValidations
 * on both fields plus an equality check; the button is enabled only when all pass, and one inline
 * message explains the first failure. Presenter errors arrive as LiveData and show as toasts,
 * while the close menu item leaves for sign-in.
 */
package com.mitenia.hybridft.presentation.authentication.fragment

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.R
import com.mitenia.hybridft.container.FTAuthModule
import com.mitenia.hybridft.databinding.FtEditPasswordLayoutBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.authentication.presenter.AuthenticationPresenter
import com.mitenia.hybridft.utils.Utils
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants
import com.mitenia.usecaselib_android.features.authentication.usecase.FormValidations
import com.google.android.material.textfield.TextInputLayout

class FTResetPasswordScreen: BaseFragment() {
    private lateinit var authenticationPresenter: AuthenticationPresenter
    private var _binding: FtEditPasswordLayoutBinding? = null
    /**
     * The getter uses !!, so any access before onCreateView has inflated the layout throws a
     * NullPointerException.
     */
    private val binding: FtEditPasswordLayoutBinding
        get() = _binding!!
    /**
     * Captured in onAttach and read with !! in setUpview; this works because onAttach runs before
     * onViewCreated.
     */
    private var screenContext: Context? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.screenContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View {
        _binding = FtEditPasswordLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws ClassCastException if the application's auth module is not an
        // FTAuthModule.
        val authModule = (requireActivity().application as HybridFTApplication).appModule.authModule as FTAuthModule
        handleActionMenu(true, false, true)
        // Without this, onCreateOptionsMenu is not called and the close item never appears.
        setHasOptionsMenu(true)
        setTitle(getString(R.string.reset_password_title))
        // Runs before authenticationPresenter is assigned, so it must touch only styling and never
        // the presenter.
        setUpview()
        authenticationPresenter = authModule.authenticationPresenter
        binding.apply {
            setResetPasswordViewModel(authenticationPresenter)
            // Copies the presenter's sharedToken into its token before the click listener exists,
            // so the value is in place before changePassword can be triggered.
            authenticationPresenter.token = authenticationPresenter.sharedToken
            registerObservers()
            changePasswordButton.setOnClickListener {
                authenticationPresenter.changePassword()
            }
            // The button starts disabled; only the text watchers enable it, once validatePasswords
            // returns true.
            setButtonState(false)
            registerTextWatcher()
            registerTextEditFocusChangeListeners()
        }
    }


    /**
     * Marks a field as in error when it loses focus while empty, so a field the user skipped is
     * flagged even if it was never typed in.
     */
    private fun registerTextEditFocusChangeListeners() {
        binding.newPassword.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    handleTextInputLayoutError(binding.newPasswordLayout,binding.newPassword.text, )
                }
            }
        binding.confirmPassword.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    handleTextInputLayoutError(binding.confirmPasswordLayout,binding.confirmPassword.text, )
                }
            }
    }

    private fun registerTextWatcher() {
        binding.newPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The steps run in order: border error for this field, then button state, then the
            // shared message. Clearing this field hides the message even if the other field is
            // still invalid.
            override fun afterTextChanged(s: Editable?) {
                handleTextInputLayoutError(binding.newPasswordLayout,s)
                setButtonState(validatePasswords())
                if(s.toString().isNotEmpty()) {
                    showErrorLabel()
                } else {
                    binding.tvErrorMessage.visibility = View.GONE
                }
            }
        })

        binding.confirmPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Mirrors the new-password watcher. Both watchers re-check both fields, so editing
            // either one can enable or disable the button.
            override fun afterTextChanged(s: Editable?) {
                handleTextInputLayoutError(binding.confirmPasswordLayout,s)
                setButtonState(validatePasswords())
                if(s.toString().isNotEmpty()) {
                    showErrorLabel()
                } else {
                    binding.tvErrorMessage.visibility = View.GONE
                }
            }
        })
    }

    private fun showErrorLabel() {
        // An empty result from getErrorMessage means both fields are valid and equal, so the label
        // is hidden.
        if(getErrorMessage().isNotEmpty()) {
            binding.tvErrorMessage.visibility = View.VISIBLE
            binding.tvErrorMessage.setText(getErrorMessage())
        } else {
            binding.tvErrorMessage.visibility = View.GONE
        }
    }

    /**
     * Criteria failures take priority over a mismatch. If either field fails validatePassword, the
     * criteria message is returned even when the texts also differ. The mismatch message is
     * returned only when both pass but differ, and an empty string means no error.
     */
    private fun getErrorMessage(): String {
        if(!FormValidations().validatePassword(binding.newPassword.text.toString(), true).successful
            || !FormValidations().validatePassword(binding.confirmPassword.text.toString(), true).successful) {
            return getString(R.string.password_not_meet_criteria)
        } else if(!binding.newPassword.text.toString().equals(binding.confirmPassword.text.toString())) {
            return getString(R.string.password_no_match)
        }
        return ""
    }

    private fun handleTextInputLayoutError(
        hintLayout: TextInputLayout,
        text: Editable?
    ) {
        // A null Editable gives null, not 0, and so takes the clearing branch. An empty field gets
        // a single-space error, which puts the layout into its error state and shows the highlight
        // stroke with no visible error text.
        if(text?.length == 0) {
            hintLayout.setBoxStrokeErrorColor(
                ColorStateList.valueOf(FontConstants.Fonts.actionHighlighted().color))
            hintLayout.error = " "
        } else {
            // Clears the custom stroke colour and uses an empty error to leave the error state.
            hintLayout.setBoxStrokeErrorColor(null)
            hintLayout.error = ""
        }
    }

    /**
     * Uses the same checks as getErrorMessage, so it returns true exactly when that method would
     * return an empty string.
     */
    private fun validatePasswords(): Boolean {
        return FormValidations().validatePassword(binding.newPassword.text.toString(), true).successful
                && FormValidations().validatePassword(binding.confirmPassword.text.toString(), true).successful
                && binding.newPassword.text.toString().equals(binding.confirmPassword.text.toString())
    }

    private fun setButtonState(shouldEnable: Boolean) {
        binding.changePasswordButton.isEnabled = shouldEnable
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and are
     * not duplicated when the fragment is kept but its view is recreated.
     */
    fun registerObservers() {
        val lifecycleOwner = viewLifecycleOwner
        authenticationPresenter.responseSuccess.observe(lifecycleOwner) {
        }
        authenticationPresenter.responseError.observe(lifecycleOwner) {
            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
        }
        authenticationPresenter.requestError.observe(lifecycleOwner) {
            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
        }
    }

    fun setUpview() {
        // Passes two parallel four-entry colour arrays, one of text colours and one of background
        // colours. The third text colour is the disabled action colour with its alpha applied.
        setButtonStyle(
            binding.changePasswordButton,
            intArrayOf(
                FontConstants.Fonts.ftAction().color,
                FontConstants.Fonts.ftActionHighlighted().color,
                getColorWithAlpha(FontConstants.Fonts.ftActionDisabled().color, FontConstants.Fonts.ftActionDisabled().alpha),
                FontConstants.Fonts.ftAction().color),
            intArrayOf(
                ColorsConstants.Button().enabled().rgbColor,
                ColorsConstants.Button().tint(),
                ColorsConstants.Button().tint(),
                ColorsConstants.Button().tint()
            ), FontConstants.Fonts.ftAction().fontName,
            FontConstants.Fonts.ftAction().fontSize
        )

        ColorsConstants.Button().enabled().rgbColor
        ColorsConstants.Button().enabled().rgbColor
        ColorsConstants.Button().enabled().rgbColor
        ColorsConstants.Button().enabled().rgbColor

        // Each password-rule label gets the same info font, name, size and colour.
        setTextViewStyle(binding.charAmount,
            FontConstants.Fonts.info().fontName,
            FontConstants.Fonts.info().fontSize,
            FontConstants.Fonts.info().color)

        setTextViewStyle(binding.charOneUppercase,
            FontConstants.Fonts.info().fontName,
            FontConstants.Fonts.info().fontSize,
            FontConstants.Fonts.info().color)

        setTextViewStyle(binding.charOneLowercase,
            FontConstants.Fonts.info().fontName,
            FontConstants.Fonts.info().fontSize,
            FontConstants.Fonts.info().color)

        setTextViewStyle(binding.charOneNumber,
            FontConstants.Fonts.info().fontName,
            FontConstants.Fonts.info().fontSize,
            FontConstants.Fonts.info().color)

        setTextViewStyle(binding.noSpaces,
            FontConstants.Fonts.info().fontName,
            FontConstants.Fonts.info().fontSize,
            FontConstants.Fonts.info().color)

        setTextViewStyle(binding.noEmpty,
            FontConstants.Fonts.info().fontName,
            FontConstants.Fonts.info().fontSize,
            FontConstants.Fonts.info().color)

        // The error label uses the highlighted action style, the same colour that
        // handleTextInputLayoutError uses for the empty-field stroke.
        setTextViewStyle(binding.tvErrorMessage,
            FontConstants.Fonts.actionHighlighted().fontName,
            FontConstants.Fonts.actionHighlighted().fontSize,
            FontConstants.Fonts.actionHighlighted().color)

        // Only at the default font scale are both input layouts pinned to the 56dp dimension; with
        // a larger font their heights are left as inflated, so the text can grow.
        if(!Utils.isBiggerFontSelected(screenContext!!)) {
            var layoutParams = binding.newPasswordLayout.layoutParams
            // The height is changed on the existing params, and then the params are assigned back
            // so the layout picks up the change.
            layoutParams.height = resources.getDimensionPixelSize(R.dimen.default_56dp)
            binding.newPasswordLayout.layoutParams = layoutParams

           layoutParams = binding.confirmPasswordLayout.layoutParams
            layoutParams.height = resources.getDimensionPixelSize(R.dimen.default_56dp)
            binding.confirmPasswordLayout.layoutParams = layoutParams
        }

        // Styling is applied to both layouts after any height change.
        setTextInputLayout(binding.newPasswordLayout)
        setTextInputLayout(binding.confirmPasswordLayout)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Item id 1 is the value matched in onOptionsItemSelected; the two must stay in sync.
        val addMenuItem = menu.add(Menu.NONE, 1, Menu.NONE, resources.getString(R.string.menu_item))
        addMenuItem.setIcon(R.drawable.ic_menu_close)
        addMenuItem.iconTintList = ColorStateList.valueOf(ColorsConstants.Colors.secondary().rgbColor)
        addMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            1 -> {
                // Pops the back stack first, then navigates to sign-in, and returns true to
                // consume the event. Any other item goes to the default handling.
                authenticationPresenter.popBackStack()
                authenticationPresenter.goToSignInScreen()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }
}
