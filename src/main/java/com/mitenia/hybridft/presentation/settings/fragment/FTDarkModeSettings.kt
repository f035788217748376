/*
 * Shows three radio buttons that pick the dark mode: on, off or follow the system. onCreateView
 * inflates the binding. onViewCreated then gets the presenter from the settings module, sets the
 * title, styles the rows and wires the buttons. At setup the stored mode is read once and its
 * button is checked. A tap on a different mode saves it and asks MainActivity to redraw. Every tap
 * then clears the back stack through the presenter.
 */
package com.mitenia.hybridft.presentation.settings.fragment

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mitenia.aylasdk.AylaLog
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.container.FTSettingsModule
import com.mitenia.hybridft.core.extension.getTAG
import com.mitenia.hybridft.databinding.DarkModeSettingsScreenBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.settings.presenter.SettingsPresenter
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants

class FTDarkModeSettings : BaseFragment() {
    private var _binding: DarkModeSettingsScreenBinding? = null
    /**
     * Throws if read while _binding is null, so it can only be used after onCreateView has
     * inflated the layout.
     */
    private val binding get() = _binding!!
    private lateinit var settingsPresenter: SettingsPresenter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DarkModeSettingsScreenBinding.inflate(inflater, container, false)
        handleActionMenu(true, true)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val app = AppContainer.application as HybridFTApplication
        val settings = app.appModule.settingsModule as FTSettingsModule
        // Must be assigned before setUpSettingChangeListener runs, because that method reads this
        // lateinit field.
        settingsPresenter = settings.settingsPresenter

        this.setTitle(this.getString(R.string.dark_mode))

        setUpView()
        setUpSettingChangeListener()
    }

    private fun setUpSettingChangeListener() {
        // The value is read once and captured by all three click listeners below. A tap is
        // compared with this setup-time value, not with anything saved later.
        val darkModeSettings =
            settingsPresenter.getDarkModeSettings("system")
        AylaLog.e(getTAG(), "setUpSettingChangeListener ui dark mode $darkModeSettings")
        // For example, a stored "on" checks only darkOnRb. Any other value besides "on" or "off"
        // falls to the last branch and checks the system button.
        if (darkModeSettings == "on") {
            binding.darkOnRb.isChecked = true
            binding.darkOffRb.isChecked = false
            binding.systemDarkRb.isChecked = false
        } else if (darkModeSettings == "off") {
            binding.darkOnRb.isChecked = false
            binding.darkOffRb.isChecked = true
            binding.systemDarkRb.isChecked = false
        } else {
            binding.darkOnRb.isChecked = false
            binding.darkOffRb.isChecked = false
            binding.systemDarkRb.isChecked = true
        }

        // Each listener unchecks the other two buttons itself. Tapping the mode that is already
        // stored skips the save and the redraw, but the back stack is still cleared.
        binding.darkOffRb.setOnClickListener {
            binding.darkOnRb.isChecked = false
            binding.systemDarkRb.isChecked = false
            if (darkModeSettings != "off") {
                settingsPresenter.saveDarkModeSettings("off")
                // The cast throws if the host activity is not a MainActivity. updateView is only
                // called after the new value has been saved.
                val mainActivity = activity as MainActivity
                mainActivity.updateView()
            }
            settingsPresenter.clearBackstack()
        }
        binding.darkOnRb.setOnClickListener {
            binding.darkOffRb.isChecked = false
            binding.systemDarkRb.isChecked = false
            if (darkModeSettings != "on") {
                settingsPresenter.saveDarkModeSettings("on")
                val mainActivity = activity as MainActivity
                mainActivity.updateView()
            }
            settingsPresenter.clearBackstack()
        }
        binding.systemDarkRb.setOnClickListener {
            binding.darkOffRb.isChecked = false
            binding.darkOnRb.isChecked = false
            if (darkModeSettings != "system") {
                settingsPresenter.saveDarkModeSettings("system")
                val mainActivity = activity as MainActivity
                mainActivity.updateView()
            }
            settingsPresenter.clearBackstack()
        }
    }

    private fun setUpView() {
        // The three option titles use the body style, and the system option's description uses the
        // info style.
        val body = FontConstants.Fonts.body()
        val info = FontConstants.Fonts.info()

        setTextViewStyle(binding.darkOnTv, body.fontName, body.fontSize, body.color, body.alpha)
        setTextViewStyle(binding.darkOffTv, body.fontName, body.fontSize, body.color, body.alpha)
        setTextViewStyle(
            binding.systemDarkSettingTitle,
            body.fontName,
            body.fontSize,
            body.color,
            body.alpha
        )
        setTextViewStyle(
            binding.systemDarkSettingDesc,
            info.fontName,
            info.fontSize,
            info.color,
            info.alpha
        )

        // All three rows share the device list background color.
        binding.darkOnLayout.setBackgroundColor(ColorsConstants.Colors.deviceListBgColor().rgbColor)
        binding.darkOffLayout.setBackgroundColor(ColorsConstants.Colors.deviceListBgColor().rgbColor)
        binding.systemDarkSettingLayout.setBackgroundColor(ColorsConstants.Colors.deviceListBgColor().rgbColor)

        // An unchecked button is tinted with the secondary color (the negated state_checked entry)
        // and a checked button with the primary color.
        val colorStateList = ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_checked)
            ),
            intArrayOf(
                ColorsConstants.Colors.secondary().rgbColor,
                ColorsConstants.Colors.primary().rgbColor
            )
        )
        // The same state list tints the compound drawables of all three buttons, so each button's
        // color follows its checked state.
        binding.darkOffRb.compoundDrawableTintList = colorStateList
        binding.darkOnRb.compoundDrawableTintList = colorStateList
        binding.systemDarkRb.compoundDrawableTintList = colorStateList
    }
}
