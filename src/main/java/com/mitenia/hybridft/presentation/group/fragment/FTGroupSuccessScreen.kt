/*
 * Confirmation fragment shown after a group is created or edited. It reads the presenter's
 * successMessgaeType to choose between the add and edit message, and it records which case applies
 * in isCreateGroup. The button clears the presenter's selected group and pops screens off the back
 * stack, one more for an edit than for a create. Back presses are overridden to return true
 * without calling the base handler.
 */
package com.mitenia.hybridft.presentation.group.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.R
import com.mitenia.hybridft.container.FTGroupModule
import com.mitenia.hybridft.databinding.GroupSuccessLayoutBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.group.presenter.GroupPresenter
import com.mitenia.hybridft.whitelabel.FontConstants
import com.mitenia.usecaselib_android.features.group.model.GroupEditType

class FTGroupSuccessScreen : BaseFragment() {

    private lateinit var binding: GroupSuccessLayoutBinding
    private lateinit var groupPresenter: GroupPresenter
    /**
     * Starts as true and becomes false only in initViews when the message type is not CREATE. It
     * controls how many screens the button pops.
     */
    private var isCreateGroup = true


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = GroupSuccessLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        groupPresenter = ((requireActivity().application as HybridFTApplication).appModule.groupModule as FTGroupModule).groupPresenter
        initViews()
        FontConstants.Fonts.subheadingHighlighted().run {
            setTextButtonStyle(
                binding.successBtn,
                fontName,
                fontSize,
                color
            )
        }
        FontConstants.Fonts.subHeading().run {
            setTextViewStyle(
                binding.successMessage,
                fontName,
                fontSize,
                color
            )
        }

    }

    private fun initViews() {
        handleActionMenu(true, false, true)
        handleBottomMenu(false)

        setTitle(getString(R.string.congratulations))

        // A null type leaves both the message text and isCreateGroup unchanged. The comparison
        // ignores case, so "create" matches CREATE, and any other value, for example "EDIT", shows
        // the edit message.
        groupPresenter.successMessgaeType?.let { type ->
            val message = if (type.equals(GroupEditType.CREATE.name, true)) {
                getString(R.string.group_add_success)
            } else {
                isCreateGroup=false
                getString(R.string.group_edit_success)
            }
            binding.successMessage.text = message
        }

        binding.successBtn.backgroundTintList =  resources.getColorStateList(R.color.redDarkColor)
        // Clears selectedGroup before leaving. A create pops twice and an edit pops three times.
        binding.successBtn.setOnClickListener {
            groupPresenter.selectedGroup = null
            if(!isCreateGroup){
                groupPresenter.popBackStack()
            }

            groupPresenter.popBackStack()
            groupPresenter.popBackStack()
        }

        registerForBackPressEvent(view)
    }

    /**
     * Returns true and never calls the base onBackPressed.
     */
    override fun onBackPressed(): Boolean {
        return true
    }
}
