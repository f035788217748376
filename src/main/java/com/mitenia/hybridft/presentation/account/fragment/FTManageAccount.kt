/*
 * Root manage-account screen, showing a list of account items rendered by a GenericAdapter and a
 * delete-account button. In onViewCreated it fetches the presenter from the manage-account module,
 * binds it to the layout, styles the button, fills the list from the presenter's getList and sets
 * the title from the module. Deletion goes through a confirmation dialog to the presenter. The
 * presenter's LiveData results are shown as alerts, and a success leads to sign-in.
 */
package com.mitenia.hybridft.presentation.account.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.FTDialog
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.R
import com.mitenia.hybridft.container.FTManageAccountModule
import com.mitenia.hybridft.core.extension.lazyN
import com.mitenia.hybridft.core.extension.showAlert
import com.mitenia.hybridft.databinding.ManageAccountRootScreenBinding
import com.mitenia.hybridft.databinding.ScreenItemCellBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.account.viewmodel.ManageAccountPresenter
import com.mitenia.hybridft.presentation.common.adapter.GenericAdapter
import com.mitenia.hybridft.presentation.common.adapter.OnBindItemListener
import com.mitenia.hybridft.presentation.common.adapter.ViewType
import com.mitenia.hybridft.whitelabel.ColorsConstants.Button
import com.mitenia.hybridft.whitelabel.FontConstants.Fonts

class FTManageAccount : BaseFragment() {

    private var binding: ManageAccountRootScreenBinding? = null
    /**
     * Non-null view of binding; checkNotNull throws IllegalStateException before onCreateView or
     * whenever binding is null.
     */
    private val _binding: ManageAccountRootScreenBinding
        get() = checkNotNull(binding)

    internal lateinit var manageAccountPresenter: ManageAccountPresenter
    /**
     * Created on first access, which happens in setupAdapter. manageAccountPresenter must already
     * be assigned by then, or reading the lateinit throws. The presenter receives the adapter's
     * item actions.
     */
    private val adapterManageAccount by lazyN {
        GenericAdapter<ViewType<*>>(onItemActionListener = manageAccountPresenter)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ManageAccountRootScreenBinding.inflate(inflater, container, false)
        handleActionMenu(true, false)
        return _binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val manageAccountModule =
            (AppContainer.application as HybridFTApplication).appModule.manageAccountModule as FTManageAccountModule
        // Assigned before setupAdapter and registerObservers, both of which read it.
        this.manageAccountPresenter = manageAccountModule.manageAccountPresenter
        _binding.manageAccountPresenter = manageAccountPresenter
        setUpView()
        setupAdapter()
        setTitle(manageAccountModule.title)
        _binding.deleteAccountButton.setOnClickListener {
            // Asks for confirmation first; deleteAccount is called only from the dialog's positive
            // callback, under the deleteAccount dialog tag.
            manageAccountPresenter.pushDialog(
                title = getString(R.string.delete_account),
                message = getString(R.string.are_you_sure),
                tag = FTDialog.Companion.DialogConst.deleteAccount,
                posCallBack = { manageAccountPresenter.deleteAccount() },
                okButtonText = getString(R.string.delete)
            )
        }

        registerObservers()
    }

    private fun registerObservers() {
        // On this screen responseSuccess is reported as a successful deletion, and the alert's
        // callback routes to sign-in.
        manageAccountPresenter.responseSuccess.observe(viewLifecycleOwner) {
            manageAccountPresenter.pushAlertDialog(
                title = resources.getString(R.string.delete_account),
                message = resources.getString(R.string.delete_account_successful)
            ) { manageAccountPresenter.gotoSignInScreen() }
        }
        // Errors go straight to showAlert instead of the presenter's dialog, with no follow-up
        // action.
        manageAccountPresenter.responseError.observe(viewLifecycleOwner) {
            showAlert(requireContext(), resources.getString(R.string.error), it)
        }
        manageAccountPresenter.requestError.observe(viewLifecycleOwner) {
            showAlert(requireContext(), resources.getString(R.string.error), it)
        }
    }

    private fun setUpView() {
        // Red text on a white background is set first; setButtonStyle then applies the font
        // colours and button tints below.
        _binding.deleteAccountButton.setTextColor(Color.RED)
        _binding.deleteAccountButton.setBackgroundColor(Color.WHITE)
        // Unlike the change-password button, the third entry reuses the highlighted colour instead
        // of a faded disabled colour.
        val fonts = intArrayOf(
            Fonts.ftAction().color,
            Fonts.ftActionHighlighted().color,
            Fonts.ftActionHighlighted().color,
            Fonts.ftAction().color
        )
        val colors = intArrayOf(
            Button().enabled().rgbColor,
            Button().tint(),
            Button().tint(),
            Button().tint()
        )
        setButtonStyle(
            _binding.deleteAccountButton,
            fonts,
            colors,
            Fonts.ftAction().fontName,
            Fonts.ftAction().fontSize
        )
    }
    private fun setupAdapter() {
        _binding.screenItemsRecycler.layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(requireContext())
        _binding.screenItemsRecycler.setHasFixedSize(true)
        // The items come from the presenter once, when the view is created.
        adapterManageAccount.setList(manageAccountPresenter.getList())

        this.binding?.screenItemsRecycler?.adapter = adapterManageAccount
        adapterManageAccount.setMOnBindItemListener(object : OnBindItemListener {
            override fun onItemBind(position: Int, itemBinding: ViewDataBinding) {
                // Only rows inflated as ScreenItemCellBinding get the body font and the
                // background; other view types are left as the adapter bound them.
                if (itemBinding is ScreenItemCellBinding) {
                    setTextViewStyle(
                        itemBinding.itemName,
                        Fonts.body().fontName,
                        Fonts.body().fontSize,
                        Fonts.body().color
                    )
                    setBackgroundColor(itemBinding.root)
                }
            }

        })
    }

}
