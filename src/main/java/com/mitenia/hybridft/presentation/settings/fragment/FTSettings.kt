/*
 * Shows the settings screen as a vertical list of rows. onCreateView inflates the layout.
 * onViewCreated fetches the SettingsPresenter from the application's settings module, hands it to
 * the layout binding, fills the list and sets the title. The adapter uses the same presenter as
 * its item-action listener, so the presenter must be assigned before the adapter is first used.
 * Each row is restyled with white-label fonts and colours as it binds.
 */
package com.mitenia.hybridft.presentation.settings.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.container.FTSettingsModule
import com.mitenia.hybridft.core.extension.lazyN
import com.mitenia.hybridft.databinding.SettingsItemBinding
import com.mitenia.hybridft.databinding.SettingsScreenBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.common.adapter.GenericAdapter
import com.mitenia.hybridft.presentation.common.adapter.OnBindItemListener
import com.mitenia.hybridft.presentation.common.adapter.ViewType
import com.mitenia.hybridft.presentation.settings.presenter.SettingsPresenter
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants

class FTSettings : BaseFragment() {

    private var _binding: SettingsScreenBinding? = null

    private lateinit var settingsPresenter: SettingsPresenter

    /**
     * Throws a NullPointerException if read before onCreateView assigns _binding.
     */
    private val binding
        get() = _binding!!

    /**
     * The delegate reads settingsPresenter, which is lateinit and throws if the adapter is built
     * before onViewCreated assigns it.
     */
    private val adaptersettings by lazyN { GenericAdapter<ViewType<*>>(mOnItemActionListener = settingsPresenter) }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = SettingsScreenBinding.inflate(inflater, container, false)
        handleActionMenu(true, false)


        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both casts throw if the application or its settings module has another type, or if the
        // module is null.
        val settingsModule = (AppContainer.application as HybridFTApplication).appModule.settingsModule as FTSettingsModule
        settingsPresenter = settingsModule.settingsPresenter
        binding.settingsPresenter = settingsPresenter

        setupAdapter()
        // The module's title wins; the string resource is used only when it is null.
        setTitle(settingsModule.title ?: getString(com.mitenia.hybridft.R.string.settings))
    }

    private fun setupAdapter() {

        binding.screenItemsRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.screenItemsRecycler.setHasFixedSize(true)
        // Fills the adapter from a freshly built presenter list before the adapter is attached to
        // the recycler.
        adaptersettings.setList(settingsPresenter.getSettingsList())
        _binding?.screenItemsRecycler?.adapter = adaptersettings
        adaptersettings.mOnBindItemListener = object : OnBindItemListener {
            override fun onItemBind(position: Int, itemBinding: ViewDataBinding) {
                // Only settings-item rows are styled; any other binding passes through unchanged.
                if (itemBinding is SettingsItemBinding) {
                    itemBinding.apply {
                        setTextViewStyle(
                            itemName,
                            FontConstants.Fonts.body().fontName,
                            FontConstants.Fonts.body().fontSize,
                            FontConstants.Fonts.body().color
                        )

                        setViewBackground(root, ColorsConstants.Colors.deviceListBgColor().rgbColor)
                        // Tints the arrow icon with the primary brand colour.
                        rightArrowProfile.setColorFilter(ColorsConstants.Colors.primary().rgbColor)
                    }
                }
            }
        }

    }



}
