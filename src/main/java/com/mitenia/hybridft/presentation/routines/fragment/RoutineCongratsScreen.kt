/*
 * Shows the success message after a routine is created or updated, and when the done button is
 * tapped it pops a set number of screens through the routines presenter. The presenter comes from
 * the application container in onViewCreated. Its draft-mode flag picks both the message and the
 * pop path, and its custom-routine flag adds one more pop on the non-draft path.
 */
package com.mitenia.hybridft.presentation.routines.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.R
import com.mitenia.hybridft.container.FTRoutinesModule
import com.mitenia.hybridft.databinding.SuccessLayoutBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.routines.presenter.FTRoutinesPresenter
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants

class RoutineCongratsScreen : BaseFragment() {

    private var _binding: SuccessLayoutBinding? = null
    /**
     * Valid only after onCreateView has assigned _binding; reading it earlier throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    lateinit var routinesPresenter: FTRoutinesPresenter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SuccessLayoutBinding.inflate(inflater, container, false)
        handleActionMenu(true, true)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // handleActionMenu was called with true in onCreateView, and this later call with false is
        // the last one made.
        handleActionMenu(false, false)
        handleBottomMenu(false)
        setHasOptionsMenu(true)
        val appContainer = AppContainer.application as HybridFTApplication
        routinesPresenter =
            (appContainer.appModule.routinesModule as FTRoutinesModule).routinesPresenter
        binding.successButton.setOnClickListener {
            // In draft mode the edited routine is looked up by id in the presenter's list. If
            // setCurrentRoutine returns true, two screens are popped; if it returns false or null,
            // three are popped. If no routine matches, nothing is popped.
            if(routinesPresenter.isRoutineDraftMode()){
                (routinesPresenter.routineListWithState.value?.find { routine -> routine.id == routinesPresenter.currentEditingRoutine?.id })?.let {
                    if(routinesPresenter.setCurrentRoutine(it) == true) {
                        routinesPresenter.popBackStack()
                        routinesPresenter.popBackStack()
                    }
                    else {
                        routinesPresenter.popBackStack()
                        routinesPresenter.popBackStack()
                        routinesPresenter.popBackStack()
                    }
                }
            } else {
                // Outside draft mode three screens are popped, plus one more when the
                // custom-routine flag is set, and that flag is cleared before the fourth pop; a
                // new custom routine therefore pops four screens.
                routinesPresenter.popBackStack()
                routinesPresenter.popBackStack()
                routinesPresenter.popBackStack()

                if(routinesPresenter.isCustomRoutine()){
                    routinesPresenter.isCustomRoutine(false)
                    routinesPresenter.popBackStack()
                }
            }
        }
        // Outside draft mode the layout's own message text stays.
        if (routinesPresenter.isRoutineDraftMode()) {
            binding.successMessage.text = resources.getString(R.string.routine_update_success)
        }
        configureUI()
    }

    private fun configureUI(){
        //Done button
        val textFont = FontConstants.Fonts
        // Four text colors in the order normal, highlighted, highlighted, normal, matched by
        // position with the four button colors below.
        val colors = intArrayOf(
            textFont.action().color,
            textFont.actionHighlighted().color,
            textFont.actionHighlighted().color,
            textFont.action().color)
        val colorsButton = intArrayOf(
            ColorsConstants.Button().enabled().rgbColor,
            ColorsConstants.Button().tint(),
            ColorsConstants.Button().tint(),
            ColorsConstants.Button().tint())
        setButtonStyle(binding.successButton,colors,colorsButton,textFont.action().fontName,textFont.action().fontSize)

        // The title uses the title font and the message uses the disabled heading font.
        setTextViewStyle(binding.title,textFont.title().fontName,textFont.title().fontSize, textFont.title().color)
        val textFontHeading = FontConstants.Fonts.headingDisabled()
        setTextViewStyle(binding.successMessage,textFontHeading.fontName,textFontHeading.fontSize,textFontHeading.color)

    }

}
