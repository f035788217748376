/*
 * Shows Amazon Alexa setup information with a next button, a tap-here link and an add action in
 * the options menu. The view binding is inflated in onCreateView, and the shared
 * VoiceAssistantPresenter is fetched in onViewCreated. After that, init wires the clicks and
 * configureUI applies the white-label fonts and colors. The next button, the add menu item and the
 * single-argument onClick all hand control to the presenter, while the link leaves the app through
 * an ACTION_VIEW intent.
 */
package com.mitenia.hybridft.presentation.apptoapp.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.R
import com.mitenia.hybridft.core.util.OnItemListener
import com.mitenia.hybridft.databinding.AlexaHomeLayoutBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.apptoapp.presenter.VoiceAssistantPresenter
import com.mitenia.hybridft.whitelabel.AuthenticationConstants
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants

private const val TAG = "AlexaHomeScreen"

class AlexaHomeScreen : BaseFragment(), OnItemListener {
    private lateinit var alexaPresenter: VoiceAssistantPresenter
    lateinit var screenContext: Context
    private var _binding: AlexaHomeLayoutBinding? = null
    /**
     * Non-null view of _binding; reading it before onCreateView assigns _binding throws
     * NullPointerException.
     */
    private val binding get() = _binding!!
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = AlexaHomeLayoutBinding.inflate(inflater, container, false)
        handleActionMenu(toolbar = true, backIcon = true)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        screenContext = context as Context
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(resources.getString(R.string.amazon_alexa))
        // The presenter comes from the application's voiceAssistantModule; the !! throws if that
        // module is null, so the screen fails at view creation rather than later on a click.
        alexaPresenter = (AppContainer.application as HybridFTApplication).appModule.voiceAssistantModule?.voiceAssistantPresenter!!
        init()
    }

    fun init() {
        binding.nextButton.setOnClickListener { alexaPresenter.goToAlexaScreen() }
        binding.tvTapHere.setOnClickListener {
            // Opens the link in whatever app handles ACTION_VIEW for that URI; startActivity
            // throws ActivityNotFoundException if no app can handle it.
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://lighting-vendor.example/smartlighting")
                )
            )
        }
        configureUI()
    }

    fun configureUI() {
        val font = AuthenticationConstants.Font()
        // Text colors run normal, highlighted, highlighted, normal, and the matching background
        // array runs the enabled color and then the tint three times; setButtonStyle decides how
        // the four entries map to button states.
        val buttonTxtColors = intArrayOf(
            font.action.color,
            font.actionHighlighted.color,
            font.actionHighlighted.color,
            font.action.color
        )
        val buttonBKColors = intArrayOf(
            ColorsConstants.Button().enabled().rgbColor,
            ColorsConstants.Button().tint(),
            ColorsConstants.Button().tint(),
            ColorsConstants.Button().tint()
        )
        setButtonStyle(
            binding.nextButton,
            buttonTxtColors,
            buttonBKColors,
            font.action.fontName,
            font.action.fontSize
        )
        val subHeadingFont = FontConstants.Fonts.subHeading()
        setTextViewStyle(
            binding.tvWantToControl,
            subHeadingFont.fontName,
            subHeadingFont.fontSize,
            subHeadingFont.color
        )
        setTextViewStyle(
            binding.tvAlexaInstructions,
            subHeadingFont.fontName,
            subHeadingFont.fontSize,
            subHeadingFont.color
        )
        setTextViewStyle(
            binding.tvToLearn,
            subHeadingFont.fontName,
            subHeadingFont.fontSize,
            subHeadingFont.color
        )
        // The tap-here text keeps the subheading font but takes the highlighted action color, so
        // it stands out as the link.
        setTextViewStyle(
            binding.tvTapHere,
            subHeadingFont.fontName,
            subHeadingFont.fontSize,
            font.actionHighlighted.color
        )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first leaves the add item as the only entry, which is why getItem(0) below
        // refers to it.
        menu.clear()
        menu.add(resources.getString(R.string.button_add))
        menu.getItem(0).setIcon(R.drawable.plus)
        menu.getItem(0).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemTitle = item.title
        // The item was added without an ID, so it is recognized by comparing its title with the
        // same string resource.
        if (itemTitle.equals(resources.getString(R.string.button_add))) {
            alexaPresenter.gotoRoutineSelection()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The position is ignored; any item click goes to the Alexa screen.
     */
    override fun onClick(position: Int) {
        alexaPresenter.goToAlexaScreen()
        Log.d(TAG, "onClick: ~~")
    }

    override fun onClick(position: Int, view: View) {
        Log.d(TAG, "onClick: ")
    }
}
