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
import com.mitenia.hybridft.databinding.DesktopHomeLayoutBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.apptoapp.presenter.VoiceAssistantPresenter
import com.mitenia.hybridft.whitelabel.AuthenticationConstants
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants

/**
 * NAME: DesktopAppScreen
 * DESC: Shows the desktop app screen with a button to send an email
 * and a link to learn more.
 **/
class DesktopAppScreen : BaseFragment(), OnItemListener{
    private var _binding: DesktopHomeLayoutBinding? = null
    private val binding get() = _binding!!
    lateinit var screenContext: Context
    private lateinit var apptoappPresenter: VoiceAssistantPresenter


    /**
     * The onCreateView method is called when fragment should create its View object hierarchy,
     * either dynamically or via XML layout inflation.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DesktopHomeLayoutBinding.inflate(inflater, container, false)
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
        resources.getString(R.string.desk_top_app).also { setTitle(it) }
        // Get voice assistant presenter from the module.
        apptoappPresenter = ((AppContainer.getApplication() as HybridFTApplication).appModule.voiceAssistantModule as VoiceAssistantModule).voiceAssistantPresenter
        // Runs after super.onViewCreated, so the binding views exist before listeners and styles
        // are set.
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
        // Text colours that pair by position with status: normal action colour first and last,
        // highlighted colour in the middle two.
        val colors = intArrayOf(
            font.action.color,
            font.actionHighlighted.color,
            font.actionHighlighted.color,
            font.action.color
        )
        // Background colours in the same order as colors: the enabled colour first, then the tint
        // three times.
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
        // Within apply, fontName, fontSize and color belong to the subheading style; font is still
        // the outer action font.
        FontConstants.Fonts.subHeading().apply {
            setTextViewStyle(binding.tvAlexaInstructions, fontName, fontSize, color)
            setTextViewStyle(binding.tvToLearn, fontName, fontSize, color)
            // The tap-here text keeps the subheading font but uses the highlighted action colour.
            setTextViewStyle(binding.tvTapHere, fontName, fontSize, font.actionHighlighted.color)
        }
    }

    /**
     * Builds the options menu with a single add item.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first makes index 0 below the add item just created.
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
        // Matching is by title text, so the add item must keep the button_add title; a null title
        // throws.
        when (item.title!!) {
            resources.getString(R.string.button_add) -> {
                apptoappPresenter.gotoRoutineSelection()
            }
        }
        // The super result is returned even after the add item is handled.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Interface method to listen to click event of widgets.
     * In this method we move to the Alexa screen.
     */
    override fun onClick(position: Int) {
        apptoappPresenter.goToAlexaScreen()
        Log.d("DesktopAppScreen", "onClick: ~~")

    }
    override fun onClick(position: Int, view: View) {
        Log.d("DesktopAppScreen", "onClick: ")
    }
    private fun callSendEmail() {
        val intent = Intent(Intent.ACTION_SENDTO)
        // A bare mailto URI restricts ACTION_SENDTO to mail apps and leaves the recipient for the
        // user to enter.
        intent.data = Uri.parse("mailto:") // only email apps should handle this
        intent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.monster_email_subject))
        intent.putExtra(Intent.EXTRA_TEXT, resources.getString(R.string.monster_email_body))
        startActivity(Intent.createChooser(intent, "Choose an Email client :"))
    }
}
