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
import com.mitenia.hybridft.container.VoiceAssistantModule
import com.mitenia.hybridft.core.util.OnItemListener
import com.mitenia.hybridft.databinding.ChromaHomeLayoutBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.apptoapp.presenter.VoiceAssistantPresenter
import com.mitenia.hybridft.whitelabel.AuthenticationConstants
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants

/**
 * NAME: ChromaHomeScreen
 * DESC: Shows the Razer Chroma RGB screen with a button to send an email
 * and a link to learn more.
 **/
class ChromaHomeScreen : BaseFragment(), OnItemListener{
    private var _binding: ChromaHomeLayoutBinding? = null
    /**
     * Valid only after onCreateView has set _binding; any earlier access fails on the !! with a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    lateinit var screenContext: Context
    private lateinit var voiceAssistantPresenter: VoiceAssistantPresenter


    /**
     * The onCreateView method is called when fragment should create its View object hierarchy,
     * either dynamically or via XML layout inflation.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = ChromaHomeLayoutBinding.inflate(inflater, container, false)
        handleActionMenu(toolbar = true, backIcon = true)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Captured on attach, so it is set before onCreateView and onViewCreated run.
        screenContext = context
    }

    /**
     * Called immediately after onCreateView(LayoutInflater, ViewGroup, Bundle) has returned,
     * but before any saved state has been restored in to the view. This gives subclasses
     * a chance to initialize themselves once they know their view hierarchy has been completely created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        resources.getString(R.string.razer_chroma_rgb).also { setTitle(it) }
        // Get voice assistant presenter from the module.
        voiceAssistantPresenter = ((AppContainer.getApplication() as HybridFTApplication).appModule.voiceAssistantModule as VoiceAssistantModule).voiceAssistantPresenter
        // Runs after super.onViewCreated, so the binding views already exist when listeners and
        // styles are applied.
        init()
    }

    /**
     * Sets the click listeners and styles the UI.
     */
    fun init() {
        binding.nextButton.setOnClickListener {
            callSendEmail()
        }
        binding.tvTapHere.setOnClickListener {
            val url = "https://vendor.example/smartlighting"
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(url)
            startActivity(i)
        }
        configureUI()
    }

    /**
     * In this method Set style to the UI.
     */
    fun configureUI() {
        val font = AuthenticationConstants.Font()
        // Four text colours that pair by position with the status entries below: first and last
        // use the normal action colour, the middle two the highlighted one.
        val colors = intArrayOf(
            font.action.color,
            font.actionHighlighted.color,
            font.actionHighlighted.color,
            font.action.color
        )
        // Background colours in the same order as colors: the first is the enabled button colour,
        // the other three all use the tint.
        val status = intArrayOf(
            ColorsConstants.Button().enabled().rgbColor,
            ColorsConstants.Button().tint(),
            ColorsConstants.Button().tint(),
            ColorsConstants.Button().tint()
        )
        setButtonStyle(
            binding.nextButton,
            colors,
            status,
            font.action.fontName,
            font.action.fontSize
        )
        // Inside apply, fontName, fontSize and color come from the subheading style, while font
        // still refers to the outer action font.
        FontConstants.Fonts.subHeading().apply {
            setTextViewStyle(binding.tvAlexaInstructions, fontName, fontSize, color)
            setTextViewStyle(binding.tvToLearn, fontName, fontSize, color)
            // Same subheading font, but the tap-here text takes the highlighted action colour
            // instead of the subheading colour.
            setTextViewStyle(binding.tvTapHere, fontName, fontSize, font.actionHighlighted.color)
        }
    }

    /**
     * Builds the options menu with a single add item.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first guarantees that index 0 below is the add item just created, whatever
        // super or other fragments put in the menu.
        menu.clear()
        menu.add(resources.getString(R.string.button_add))
        menu.getItem(0).setIcon(R.drawable.plus)
        menu.getItem(0).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
    }

    /**
     *This hook is called whenever an item in your options menu is selected.
     *For add cases it routes to routine selection screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Items are matched by title text, so the add item must keep the button_add string as its
        // title; a null title throws here.
        when (item.title!!) {
            resources.getString(R.string.button_add) -> {
                voiceAssistantPresenter.gotoRoutineSelection()
            }
        }
        // The super result is returned even when the add item was handled.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Interface method to listen to click event of widgets.
     * In this method we move to the Alexa screen.
     */
    override fun onClick(position: Int) {
        voiceAssistantPresenter.goToAlexaScreen()
        Log.d("ChromaHomeScreen", "onClick: ~~")

    }
    override fun onClick(position: Int, view: View) {
        Log.d("ChromaHomeScreen", "onClick: ")
    }
    private fun callSendEmail() {
        val intent = Intent(Intent.ACTION_SENDTO)
        // A bare mailto URI with no recipient limits ACTION_SENDTO to mail apps and leaves the
        // address for the user to fill in.
        intent.data = Uri.parse("mailto:") // only email apps should handle this
        intent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.razer_chroma_email_subject))
        intent.putExtra(Intent.EXTRA_TEXT, resources.getString(R.string.razer_chroma_email_body))
        startActivity(Intent.createChooser(intent, "Choose an Email client :"))
    }
}
