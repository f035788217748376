/*
 * Shows an editable user profile form: it loads the current profile from the presenter and sends
 * the edited values back as a new AylaUser when the update button is tapped. onViewCreated takes
 * the presenter from the application's module container first, because the binding, the observers
 * and the text watchers all read it. Observers fill the fields from the presenter's aylaUser
 * LiveData and react to loading, errors and a successful update. On each edit to first name, last
 * name or phone, the watchers re-run validation and the change check. The single tvErrorMessage
 * label is shared by the validation message and the nothing-changed message, and the
 * nothing-changed message is written last.
 */
package com.mitenia.hybridft.presentation.account.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.AylaUser
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.FTDialog
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.container.FTManageAccountModule
import com.mitenia.hybridft.databinding.EditUserProfileBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.account.viewmodel.ManageAccountPresenter
import com.mitenia.hybridft.whitelabel.ColorsConstants.Button
import com.mitenia.hybridft.whitelabel.FontConstants.Fonts
import com.mitenia.usecaselib_android.features.authentication.usecase.FormValidations
import com.google.android.material.textfield.TextInputLayout

private const val TAG = "FTUserProfileScreen"

class FTUserProfileScreen : BaseFragment() {

    // Receiver forms of the BaseFragment styling helpers that this screen calls on its layouts.
    @JvmName("styleTextInputLayout")
    private fun TextInputLayout.setTextInputLayout() = this@FTUserProfileScreen.setTextInputLayout(this)
    @JvmName("showErrorOnTextInputLayout")
    private fun TextInputLayout.showTextInputLayoutError(text: Editable?) =
        this@FTUserProfileScreen.showTextInputLayoutError(this, text)

    private var binding: EditUserProfileBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView assigns binding; every helper below
     * goes through this accessor.
     */
    private val _binding get() = binding!!
    /**
     * Assigned in onViewCreated before any listener or observer that reads it is registered;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var manageAccountPresenter: ManageAccountPresenter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = EditUserProfileBinding.inflate(inflater, container, false)
        handleActionMenu(true, true)
        return _binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(getString(R.string.user_profile))
        // Throws ClassCastException if the application or the module is not of the cast type; this
        // must run before the binding variable and all presenter calls below.
        manageAccountPresenter = ((AppContainer.application as HybridFTApplication).appModule.manageAccountModule
                as FTManageAccountModule).manageAccountPresenter
        // Hands the presenter to the layout's data-binding variable so layout expressions can
        // refer to it.
        _binding.manageAccountPresenter = manageAccountPresenter
        // The fetch starts before the aylaUser observer exists, but LiveData still delivers the
        // latest value to that observer once the view lifecycle is started.
        manageAccountPresenter.fetchUserProfile()
        setUpView()
        _binding.updateProfileButton.setOnClickListener {
            // Builds a fresh AylaUser from all six fields, including email and country code, which
            // have no watchers of their own.
            val user = AylaUser().apply {
                this.email = _binding.emailEt.text.toString()
                this.firstname = _binding.firstName.text.toString()
                this.lastname = _binding.lastName.text.toString()
                this.country = _binding.countryEt.text.toString()
                this.phoneCountryCode = _binding.countryCode.text.toString()
                this.phone = _binding.phoneNumber.text.toString()
            }
            manageAccountPresenter.updateProfile(user)
        }
        registerObservers()
        populateCountryList()
        // The button starts disabled. LiveData delivers only after the view lifecycle starts, so
        // the profile observer's setText calls come after these watchers exist and run them.
        setButtonState(false)
        registerTextWatcher()
    }

    private fun registerTextWatcher() {
        // First Name
        _binding.firstName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Runs in this order: field error, button state from all three validations, then the
            // label. The label shows the first failing field among all three, not just this one.
            // The nothing-changed check runs last and can overwrite both the label and the button.
            // Example: the loaded profile is shown unedited, so every field matches it, the label
            // reads nothing changed and the button is disabled.
            override fun afterTextChanged(s: Editable?) {
                _binding.firstnameInputLayout.showTextInputLayoutError(s)
                setButtonState(validateFields())
                if (s.toString().isNotEmpty()) {
                    showErrorLabel()
                } else {
                    _binding.tvErrorMessage.visibility = View.GONE
                }
                setNothingChangedLabel()
            }
        })

        // Last Name
        _binding.lastName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Same sequence as the first-name watcher, with the last-name field error.
            override fun afterTextChanged(s: Editable?) {
                _binding.lastnameInputLayout.showTextInputLayoutError(s)
                setButtonState(validateFields())
                if (s.toString().isNotEmpty()) {
                    showErrorLabel()
                } else {
                    _binding.tvErrorMessage.visibility = View.GONE
                }
                setNothingChangedLabel()
            }
        })

        //Phone Number
        _binding.phoneNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Same sequence as the first-name watcher, with the phone field error.
            override fun afterTextChanged(s: Editable?) {
                _binding.phoneNumberInputLayout.showTextInputLayoutError(s)
                setButtonState(validateFields())
                if (s.toString().isNotEmpty()) {
                    showErrorLabel()
                } else {
                    _binding.tvErrorMessage.visibility = View.GONE
                }
                setNothingChangedLabel()
            }
        })
    }

    /**
     * Hides the label when no non-empty field fails validation, so a stale message is cleared.
     */
    private fun showErrorLabel() {
        val errorMessage = getErrorMessage()
        if (errorMessage.isNotEmpty()) {
            _binding.tvErrorMessage.visibility = View.VISIBLE
            _binding.tvErrorMessage.text = errorMessage
        } else {
            _binding.tvErrorMessage.visibility = View.GONE
        }
    }

    /**
     * Checks in fixed priority order (first name, last name, phone) and skips empty fields.
     * Example: an empty first name and an invalid last name give the last-name message. Returns ""
     * when nothing applies.
     */
    private fun getErrorMessage(): String {
        if (_binding.firstName.text.toString().isNotEmpty() &&
                !FormValidations().validateUserName(_binding.firstName.text.toString()).successful) {
            return getString(R.string.enter_valid_first_name)
        } else if (_binding.lastName.text.toString().isNotEmpty() &&
                !FormValidations().validateUserName(_binding.lastName.text.toString()).successful) {
            return getString(R.string.enter_valid_last_name)
        } else if (_binding.phoneNumber.text.toString().isNotEmpty() &&
                !FormValidations().validatePhone(_binding.phoneNumber.text.toString()).successful) {
            return getString(R.string.enter_valid_phone_number)
        } else {
            return ""
        }
    }

    /**
     * Unlike getErrorMessage, empty fields are not skipped here; each is judged by FormValidations
     * itself. The && chain stops at the first failure.
     */
    private fun validateFields(): Boolean {
        return  FormValidations().validateUserName(_binding.firstName.text.toString()).successful &&
                FormValidations().validateUserName(_binding.lastName.text.toString()).successful &&
                FormValidations().validatePhone(_binding.phoneNumber.text.toString()).successful
    }

    private fun setButtonState(isEnabled: Boolean) {
        _binding.updateProfileButton.isEnabled = isEnabled
    }

    /**
     * Only ever shows the label and disables the button. When changes exist, the label and button
     * are left as the caller set them.
     */
    private fun setNothingChangedLabel() {
        if (!areChangesAvailable()) {
            _binding.tvErrorMessage.visibility = View.VISIBLE
            _binding.tvErrorMessage.text = getString(R.string.nothing_changed_to_update)
            setButtonState(false)
        }
    }

    /**
     * First and last name count as changed only when the stored value is non-null and differs from
     * the field. Otherwise the result depends on country code, phone and country, each compared to
     * its stored value with null read as "" (the elvis binds before ==). Example: stored phone
     * null and an empty phone field count as equal. With no loaded user and those three fields
     * empty, the result is false.
     */
    private fun areChangesAvailable(): Boolean {
        return if ((manageAccountPresenter.aylaUser.value?.firstname != null) &&
                (_binding.firstName.text.toString() != manageAccountPresenter.aylaUser.value?.firstname)) {
            true
        } else if ((manageAccountPresenter.aylaUser.value?.lastname != null) &&
                (_binding.lastName.text.toString() != manageAccountPresenter.aylaUser.value?.lastname)) {
            true
        } else if ((_binding.countryCode.text.toString() == manageAccountPresenter.aylaUser.value?.phoneCountryCode ?: "") &&
                (_binding.phoneNumber.text.toString() == manageAccountPresenter.aylaUser.value?.phone ?: "") &&
                (_binding.countryEt.text.toString() == manageAccountPresenter.aylaUser.value?.country ?: "")) {
            false
        } else {
            true
        }

    }

    private fun setUpView() {
        // Four text colours and four background colours are passed to the BaseFragment styling
        // helper. The disabled text colour is combined with its own alpha through
        // getColorWithAlpha.
        val colors = intArrayOf(
            Fonts.ftAction().color,
            Fonts.ftActionHighlighted().color,
            getColorWithAlpha(Fonts.ftActionDisabled().color, Fonts.ftActionDisabled().alpha),
            Fonts.ftAction().color
        )
        val backgroundColor = intArrayOf(
            Button().enabled().rgbColor,
            Button().tint(),
            Button().tint(),
            Button().tint()
        )
        setButtonStyle(_binding.updateProfileButton, colors, backgroundColor, Fonts.ftAction().fontName,
            Fonts.ftAction().fontSize)
        val messageFont = Fonts.actionHighlighted()
        setTextViewStyle(_binding.tvErrorMessage, messageFont.fontName, messageFont.fontSize, messageFont.color)
        _binding.emailTextInputLayout.setTextInputLayout()
        _binding.firstnameInputLayout.setTextInputLayout()
        _binding.lastnameInputLayout.setTextInputLayout()
        _binding.countryInputLayout.setTextInputLayout()
        _binding.countryCodeInputLayout.setTextInputLayout()
        _binding.phoneNumberInputLayout.setTextInputLayout()
    }

    private fun registerObservers() {
        // Shows or hides the activity's loading indicator; requireActivity() must be a
        // MainActivity or the cast throws.
        manageAccountPresenter.isLoading().observe(viewLifecycleOwner) {
            if (it) {
                (requireActivity() as MainActivity).startLoading()
            } else {
                (requireActivity() as MainActivity).stopLoading()
            }
        }
        manageAccountPresenter.responseSuccess.observe(viewLifecycleOwner) {
        }
        // On a successful update, pushes a confirmation dialog whose action pops this screen off
        // the back stack.
        manageAccountPresenter.updateProfileResponseSuccess.observe(viewLifecycleOwner) {
            manageAccountPresenter.pushDialog("", getString(R.string.your_account_has_been_updated),
                FTDialog.Companion.DialogConst.userProfile, { manageAccountPresenter.popBackStack()
            }, getString(R.string.ok), false)
        }
        // Both error streams are shown as short toasts of the emitted value.
        manageAccountPresenter.responseError.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
        }
        manageAccountPresenter.requestError.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
        }
        // Phone country code and phone are only overwritten when non-empty, so an empty stored
        // value keeps whatever those fields already hold. While the watchers are registered, each
        // setText here runs them.
        manageAccountPresenter.aylaUser.observe(viewLifecycleOwner) {
            _binding.emailEt.setText(it.email)
            _binding.firstName.setText(it.firstname)
            _binding.lastName.setText(it.lastname)
            _binding.countryEt.setText(it.country)
            if (!it.phoneCountryCode.isNullOrEmpty())
                _binding.countryCode.setText(it.phoneCountryCode)
            if (!it.phone.isNullOrEmpty())
                _binding.phoneNumber.setText(it.phone)
        }
    }

    /**
     * Clears the presenter's country list, then builds the drop-down adapter over the list that
     * countryList() returns.
     */
    private fun populateCountryList() {
        manageAccountPresenter.countryList().clear()
        val adapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_dropdown_item_1line,
            manageAccountPresenter.countryList()
        )
        _binding.countryEt.setAdapter(adapter)
        // After a selection, fills the phone country code, hides the label and sets the button
        // from validateFields alone; areChangesAvailable is not consulted on this path.
        _binding.countryEt.setOnItemClickListener { parent, view, position, id ->
            AylaLog.d("FTUserProfileScreen", "item selected")
            setCountryCode()
            _binding.tvErrorMessage.visibility = View.GONE
            setButtonState(validateFields())
        }
        // Tapping the country code field opens the country drop-down
        _binding.countryCode.isEnabled = true
        // The country code field does not take typed input here; tapping it opens the country
        // drop-down instead.
        _binding.countryCode.setOnClickListener {
            _binding.countryEt.showDropDown()
        }
    }
    /**
     * Uses the selected country text as a key into countryCodesMap. Empty text or a country
     * missing from the map leaves the code field as it was.
     */
    private fun setCountryCode() {
        AylaLog.d(
            "FTUserProfileScreen",
            _binding.countryEt.text.toString()
        )
        if (_binding.countryEt.text != null && !_binding.countryEt.text.toString().equals(
                "",
                ignoreCase = true
            )
        ) {
            val key = _binding.countryEt.text.toString()
            if (manageAccountPresenter.countryCodesMap.containsKey(key)) {
                val value: String? = manageAccountPresenter.countryCodesMap.get(key)
                _binding.countryCode.setText(value)
                AylaLog.d("FTUserProfileScreen", value)
            }
        }

    }

}
