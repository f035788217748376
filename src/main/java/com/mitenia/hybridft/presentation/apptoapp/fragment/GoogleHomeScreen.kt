/*
 * Shows a static screen that titles the page with the hey_google string and applies the
 * sub-heading font, size and color to its one text view. It calls handleActionMenu while the view
 * is inflated. In onViewCreated it takes the voice assistant presenter from the application
 * container and then applies the style.
 */
package com.mitenia.hybridft.presentation.apptoapp.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.R
import com.mitenia.hybridft.container.VoiceAssistantModule
import com.mitenia.hybridft.databinding.GoogleHomeLayoutBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.apptoapp.presenter.VoiceAssistantPresenter
import com.mitenia.hybridft.whitelabel.FontConstants.Fonts.subHeading

class GoogleHomeScreen : BaseFragment() {
    private var _binding: GoogleHomeLayoutBinding? = null
    private val binding get() = _binding!!
    /**
     * Assigned in onViewCreated from the application's voice assistant module.
     */
    private lateinit var googleHomePresenter: VoiceAssistantPresenter
    lateinit var screenContext: Context

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = GoogleHomeLayoutBinding.inflate(inflater,container,false)
        handleActionMenu(true, true)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        screenContext = context

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(resources.getString(R.string.hey_google))
        val application = AppContainer.application as HybridFTApplication
        googleHomePresenter = (application.appModule.voiceAssistantModule as VoiceAssistantModule).voiceAssistantPresenter
        // This runs after onCreateView has set _binding, which setupView needs because binding
        // throws while _binding is null.
        setupView()
    }

    /**
     * this method sets up the view with style and color
     * constants*/
    fun setupView(){
        // The sub-heading style is read once and reused for the font name, size and color.
        val style = subHeading()
        setTextViewStyle(binding.tvHeyGoogle,style.fontName,style.fontSize,style.color)
    }
}
