package com.mitenia.hybridft.presentation.apptoapp.fragment

import android.content.Context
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
import com.mitenia.hybridft.databinding.VoiceAssistantLayoutBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.apptoapp.presenter.VoiceAssistantPresenter
import com.mitenia.hybridft.whitelabel.FontConstants

private const val TAG = "VoiceAssistantScreen"

class VoiceAssistantScreen : BaseFragment(), OnItemListener {

    private var _binding: VoiceAssistantLayoutBinding? = null

    /**
     * Throws a NullPointerException if read before onCreateView has set _binding, so init and
     * configureUI must only run once the view exists.
     */
    private val binding get() = _binding!!
    private lateinit var alexaPresenter: VoiceAssistantPresenter

    lateinit var screenContext: Context

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = VoiceAssistantLayoutBinding.inflate(inflater, container, false)
        // The menu is shown with the UI blocked while the layout inflates; onViewCreated later
        // shows it again with access unblocked, so keep that order.
        handleActionMenu(toolbar = true, backIcon = true)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        screenContext = context
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleActionMenu(toolbar = true, backIcon = false)
        val appModule = (AppContainer.application as HybridFTApplication).appModule
        val voiceAssistantModule = appModule.voiceAssistantModule as VoiceAssistantModule
        // Toolbar title
        var moduleTitle = voiceAssistantModule.title
        // Falls back to the generic integrations title when the module has no title.
        moduleTitle = moduleTitle ?: resources.getString(R.string.integrations)
        setTitle(title = moduleTitle)
        alexaPresenter = voiceAssistantModule.voiceAssistantPresenter
        // Runs after alexaPresenter is assigned, because the click listeners set here call into
        // it.
        init()
    }

    /**
     * Initializes the UI components of a fragment.
     * This function sets click listeners for the Alexa, Google, Chroma, and Monster images.
     * It also calls the configureUI function to configure the UI.
     */
    fun init() {
        binding.imgAlexa.setOnClickListener { alexaPresenter.goToAlexaHomeScreen() }
        binding.imgGoogle.setOnClickListener { alexaPresenter.goToGoogleHomeScreen() }
        binding.imgChroma.setOnClickListener { alexaPresenter.goToChromaHomeScreen() }
        binding.imgMonster.setOnClickListener { alexaPresenter.goToDesktopHomeScreen() }
        configureUI()
    }

    /**
     *  function to add menu items to the action bar.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first means the add item is always at index 0, so getItem(0) below addresses it
        // and menu items don't pile up on repeated calls.
        menu.clear()
        menu.add(resources.getString(R.string.button_add))
        menu.getItem(0).setIcon(R.drawable.plus)
        menu.getItem(0).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Throws if the selected item has no title.
        val itemTitle = item.title!!
        // Items are matched by title text, so this must stay the same string resource used in
        // onCreateOptionsMenu.
        if (itemTitle == resources.getString(R.string.button_add)) {
            alexaPresenter.gotoRoutineSelection()
        }

        // Always defers to super, even after handling the add item, and returns its result.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Implementation of the onClick function for the OnItemListener interface.
     * This function is called when an item is clicked and takes the position of the item as a parameter.
     * This function navigates to the Alexa home screen and logs the click event.
     */
    override fun onClick(position: Int) {
        // The position is ignored; every item opens the Alexa home screen.
        alexaPresenter.goToAlexaHomeScreen()
        Log.d(TAG, "onClick: ~~")
    }

    /**
     * Implementation of the onClick function for the OnItemListener interface.
     * This function is called when an item is clicked and takes the position of the item and the view as parameters.
     * This function logs the click event.
     */

    override fun onClick(position: Int, view: View) {
        Log.d(TAG, "onClick: ")
    }

    fun configureUI() {
        val fontHeading = FontConstants.Fonts.heading()
        setTextViewStyle(
            binding.tvSubTitle, fontHeading.fontName, fontHeading.fontSize, fontHeading.color
        )
    }
}
