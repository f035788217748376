/*
 * Shows the screen that follows sign-up, telling the user a verification email was sent, styling
 * its views from the white-label font and color constants and wiring its buttons to the shared
 * authentication presenter. onViewCreated takes the presenter from the application's auth module,
 * shows the shared user's email and registers LiveData observers that drive the loading indicator,
 * dialogs and toasts. Both the close menu item and the back press open a confirm dialog whose
 * callback clears the stack and pushes the sign-in screen. The binding exists only from
 * onCreateView on, so setUpView and the listeners depend on that order.
 */
package com.mitenia.hybridft.presentation.authentication.fragment

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.FTDialog
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.container.FTAuthModule
import com.mitenia.hybridft.databinding.SignUpSuccessLayoutBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.authentication.presenter.AuthenticationPresenter
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants
import com.google.android.material.snackbar.Snackbar

class FTSignUpSuccessScreen : BaseFragment() {
    private val TAG = FTSignUpSuccessScreen::class.simpleName
    lateinit var authenticationPresenter: AuthenticationPresenter
    /**
     * Set in onCreateView and read only through binding below.
     */
    private var _binding: SignUpSuccessLayoutBinding? = null
    private var _snackBar: Snackbar? = null

    /**
     * The non-null assertion throws if this is read before onCreateView has set _binding or while
     * it is null.
     */
    private val binding: SignUpSuccessLayoutBinding
        get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = SignUpSuccessLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleActionMenu(true, false, true)
        // Asks the framework to call onCreateOptionsMenu so the close item gets added.
        setHasOptionsMenu(true)
        setTitle(getString(com.mitenia.hybridft.R.string.sign_up_success))
        val appModule =
            (requireActivity().application as HybridFTApplication).appModule
        // The cast throws if authModule is null or is not an FTAuthModule.
        val authModule = appModule.authModule as FTAuthModule
        setUpView()
        // Must be assigned before the click listeners fire and before registerObservers, since all
        // of them dereference this lateinit property.
        authenticationPresenter = authModule.authenticationPresenter
        binding.resendEmail.setOnClickListener(View.OnClickListener {
            // Resends to the shared user's email; the outcome comes back through the
            // responseSuccess and responseError observers.
            authenticationPresenter.resendEmail(authenticationPresenter.sharedAylaUser.email)
        })
        binding.emailAddress.text = authenticationPresenter.sharedAylaUser.email
        binding.verificationDone.setOnClickListener(View.OnClickListener {
            authenticationPresenter.goToSignInScreen()
        })

        registerObservers()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Item id 1 is the value onOptionsItemSelected tests, so the two must stay in step.
        val menuItem =
            menu.add(Menu.NONE, 1, 0, resources.getString(com.mitenia.hybridft.R.string.menu_item))
        menuItem.setIcon(com.mitenia.hybridft.R.drawable.ic_menu_close)
        menuItem.iconTintList = ColorStateList.valueOf(ColorsConstants.Colors.secondary().rgbColor)
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Any other item id falls through to the superclass handler.
        if (id == 1) {
            showPopup()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * The confirm callback clears the back stack and pushes the sign-in screen; when authModule is
     * null an empty string is passed as the screen.
     */
    private fun showPopup() {
        authenticationPresenter.pushDialog(
            getString(com.mitenia.hybridft.R.string.are_you_sure_you_want_cancel_setup),
            getString(com.mitenia.hybridft.R.string.your_progress_will_be_lost),
            FTDialog.Companion.DialogConst.verifyAccount,
            dialogCallBack = {
                authenticationPresenter.clearStackAndPushScreen(
                    (AppContainer.application as HybridFTApplication).appModule.authModule?.ftSignInScreen ?: ""
                )
            }
        )
    }

    private fun registerObservers() {
        // Observers are bound to viewLifecycleOwner so they stop with the view; the MainActivity
        // cast throws if the fragment is hosted by another activity.
        authenticationPresenter.isLoading.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                (requireActivity() as MainActivity).startLoading()
            } else {
                (requireActivity() as MainActivity).stopLoading()
            }

        }
        authenticationPresenter.isInternetAvailable.observe(viewLifecycleOwner) { }

        // Each success emission opens the resend-confirmation dialog, whose callback sends the
        // user back to the sign-in screen.
        authenticationPresenter.responseSuccess.observe(viewLifecycleOwner) {
            authenticationPresenter.pushDialog(
                getString(com.mitenia.hybridft.R.string.resend_confirmation),
                getString(com.mitenia.hybridft.R.string.confirmation_resent_if_exists),
                FTDialog.Companion.DialogConst.resendConfirmation,
                { authenticationPresenter.clearStackAndPushScreen((AppContainer.application as HybridFTApplication).appModule.authModule?.ftSignInScreen ?: "") },
                false
            )
        }
        authenticationPresenter.responseSuccess.observe(viewLifecycleOwner) { success ->
            val message = "SignIn Success"
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
        }
        // The context check skips the toast when the fragment is no longer attached.
        authenticationPresenter.responseError.observe(viewLifecycleOwner) { error ->
            if (context != null) {
                Toast.makeText(requireContext(), error, Toast.LENGTH_SHORT).show()
            }
        }
        authenticationPresenter.responseError.observe(viewLifecycleOwner) { error ->
            if (context != null) {
                Toast.makeText(requireContext(), error, Toast.LENGTH_SHORT).show()
            }
        }

    }

    fun setUpView() {
        // The four entries are passed in order to setButtonStyle; positions 0 and 3 use the plain
        // action color and positions 1 and 2 the highlighted one.
        val fontColors = intArrayOf(
            FontConstants.Fonts.action().color,
            FontConstants.Fonts.actionHighlighted().color,
            FontConstants.Fonts.actionHighlighted().color,
            FontConstants.Fonts.action().color
        )
        // Only the first entry uses the enabled button color, and the other three use the button
        // tint.
        val buttonTextColor = intArrayOf(
            ColorsConstants.Button().enabled().rgbColor,
            ColorsConstants.Button().tint(),
            ColorsConstants.Button().tint(),
            ColorsConstants.Button().tint()
        )
        val verificationDone = binding.verificationDone
        setButtonStyle(
            verificationDone,
            fontColors,
            buttonTextColor,
            FontConstants.Fonts.action().fontName,
            FontConstants.Fonts.action().fontSize,
        )
        // All four entries are the enabled button color, so the resend link has the same color
        // whichever entry setTextButtonStyle applies.
        val link_colors = intArrayOf(
            ColorsConstants.Button().enabled().rgbColor,
            ColorsConstants.Button().enabled().rgbColor,
            ColorsConstants.Button().enabled().rgbColor,
            ColorsConstants.Button().enabled().rgbColor
        )
        val linkButton= binding.resendEmail
        setTextButtonStyle(
            linkButton,
            link_colors,
            FontConstants.Fonts.actionHighlighted().fontName,
            FontConstants.Fonts.actionHighlighted().fontSize,
        )

        // The four text views below share the subHeading font name, size and color.
        val pleaseVerify = binding.pleaseVerify
        setTextViewStyle(pleaseVerify ,FontConstants.Fonts.subHeading().fontName, FontConstants.Fonts.subHeading().fontSize, FontConstants.Fonts.subHeading().color)

        val accountCreatedVerificationNeeded = binding.accountCreatedVerificationNeeded
        setTextViewStyle(accountCreatedVerificationNeeded, FontConstants.Fonts.subHeading().fontName, FontConstants.Fonts.subHeading().fontSize, FontConstants.Fonts.subHeading().color)

        val emailSentLine = binding.emailSentLine
        setTextViewStyle(emailSentLine, FontConstants.Fonts.subHeading().fontName, FontConstants.Fonts.subHeading().fontSize, FontConstants.Fonts.subHeading().color)


        val emailAddress = binding.emailAddress
        setTextViewStyle(emailAddress, FontConstants.Fonts.subHeading().fontName, FontConstants.Fonts.subHeading().fontSize, FontConstants.Fonts.subHeading().color)

    }

    /**
     * Opens the cancel-setup confirm dialog, then returns whatever BaseFragment.onBackPressed
     * returns.
     */
    override fun onBackPressed(): Boolean {
        showPopup()
        return super.onBackPressed()
    }
}
