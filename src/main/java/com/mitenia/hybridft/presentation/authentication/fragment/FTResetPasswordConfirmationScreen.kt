/*
 * Shows the confirmation after a successful password reset, with a message and a back-to-sign-in
 * button styled from white-label constants. onViewCreated gets the FTAuthModule from the
 * application and keeps it in ftAuthModule, which both navigation paths use. The button calls
 * goToSignInScreen on the presenter directly. The close icon added to the options menu first pops
 * the back stack and then goes to sign-in.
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

import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.R
import com.mitenia.hybridft.container.FTAuthModule
import com.mitenia.hybridft.databinding.FtPasswordResetSuccessBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants

class FTResetPasswordConfirmationScreen : BaseFragment() {

    private var _binding: FtPasswordResetSuccessBinding? = null
    /**
     * Throws NullPointerException if read while _binding is null, that is, before onCreateView
     * assigns it.
     */
    private val binding get() = _binding!!
    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var ftAuthModule: FTAuthModule

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FtPasswordResetSuccessBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ftAuthModule = (requireActivity().application as HybridFTApplication).appModule.authModule as FTAuthModule
        handleActionMenu(true, false, true)
        setHasOptionsMenu(true)
        setTitle(getString(R.string.congratulations))

        // Goes straight to sign-in without popping the back stack, unlike the menu close item
        // below.
        binding.backToSignIn.setOnClickListener {
            ftAuthModule.authenticationPresenter.goToSignInScreen()
        }
        setUpView()
    }

    fun setUpView() {
        // Unlike the forgot-password button, the third entry reuses the highlighted color rather
        // than a separate disabled color with alpha.
        val btnFontColor = intArrayOf(
            FontConstants.Fonts.action().color,
            FontConstants.Fonts.actionHighlighted().color,
            FontConstants.Fonts.actionHighlighted().color,
            FontConstants.Fonts.action().color
        )

        val btnIntArray = intArrayOf(
            ColorsConstants.Button().enabled().rgbColor,
            ColorsConstants.Button().tint(),
            ColorsConstants.Button().tint(),
            ColorsConstants.Button().tint()
        )

        setButtonStyle(
            binding.backToSignIn,
            btnFontColor,
            btnIntArray,
            FontConstants.Fonts.action().fontName,
            FontConstants.Fonts.action().fontSize
        )

        setTextViewStyle(
            binding.passwordResetSuccessTv,
            fontName = FontConstants.Fonts.subHeading().fontName,
            fontSize = FontConstants.Fonts.subHeading().fontSize,
            textColor = FontConstants.Fonts.subHeading().color
        )
    }
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Item id 1 is the only id handled in onOptionsItemSelected, so a change here needs the
        // same change there.
        val menuItem: MenuItem = menu.add(Menu.NONE, 1, Menu.NONE, resources.getString(R.string.menu_item))
        menuItem.setIcon(R.drawable.ic_menu_close)
        menuItem.setIconTintList(ColorStateList.valueOf(ColorsConstants.Colors.secondary().rgbColor))
        // The close icon, tinted with the secondary color, is always shown in the app bar rather
        // than in the overflow menu.
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            1 -> {
                val authenticationPresenter = ftAuthModule.authenticationPresenter
                // Pops the back stack before navigating to sign-in; the presenter's handling of
                // these two calls decides the final stack.
                authenticationPresenter.popBackStack()
                authenticationPresenter.goToSignInScreen()
                // Returning true consumes the event; any other id falls through to the superclass.
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
