/*
 * Shows the connectivity help screen during provisioning. It flattens the help instructions from
 * every entry in the onboarding presenter's device info into one list and feeds that list to a
 * vertical RecyclerView. It also sets the descriptive image. Each time the view is created, it
 * records the current screen id and sends a screen-view event. Both buttons log a click event
 * before they act. The contact link opens an external page, and the got-it button asks the
 * presenter to open the Wi-Fi/BLE setup screen with the device held in Utils.setup. Text and
 * button styling come from the white-label font and colour constants.
 */
package com.mitenia.hybridft.presentation.onboarding.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mitenia.aylasdk.setup.AylaBLEWiFiSetup
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.R
import com.mitenia.hybridft.container.OnboardingModule
import com.mitenia.hybridft.core.ftconfig.ftconfigparser.FTConfigParser
import com.mitenia.hybridft.databinding.RouterHelpScreenBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.onboarding.adapters.RouterHelpAdapter
import com.mitenia.hybridft.presentation.onboarding.utils.Utils
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants
import com.mitenia.usecaselib_android.features.common.EventUtils
import com.mitenia.usecaselib_android.features.common.OnboardingScreensButtonIds
import com.mitenia.usecaselib_android.features.common.ScreenIds

import unnamed.OnboardingPresenter

class RouterHelpScreen : BaseFragment() {

    /**
     * The list belongs to the fragment instance, not the view, so it survives view recreation and
     * is refilled in onViewCreated.
     */
    var helpDataList: ArrayList<FTConfigParser.Instruction> = ArrayList()
    private var binding: RouterHelpScreenBinding? = null
    private val _binding get() = binding!!
    /**
     * Copied from Utils.setup when the view is created. The got-it handler dereferences it with
     * !!, so a null setup throws on tap.
     */
    private var _setup: AylaBLEWiFiSetup? = null
    private lateinit var onboardPresenter: OnboardingPresenter

     lateinit var onboardingModule: OnboardingModule

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = RouterHelpScreenBinding.inflate(inflater, container, false)
        handleActionMenu(
            true,
            false,
            true
        )
        handleBottomMenu(false)
        setHasOptionsMenu(true)
        setTitle(resources.getString(R.string.help_title))

        //Current screen data
        AppContainer.setCurrentScreenId(ScreenIds.PROVISIONING_HELP_SCREEN.id)
        EventUtils.screenViewRequestEvent(ScreenIds.PROVISIONING_HELP_SCREEN.id)

        return _binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerForBackPressEvent(view)
        onboardingModule = (requireActivity().application as HybridFTApplication).appModule.onboardModule as OnboardingModule
        onboardPresenter = onboardingModule.onBoardingPresenter

        _setup = Utils.setup
        // Cleared first because the fragment can outlive its view, and refilling would otherwise
        // duplicate every row.
        helpDataList.clear()
        // Instructions are appended in config order. For example, configs with 3 and 2
        // instructions give 5 rows. A config without setup_connectivity_help throws on the !!.
        onboardPresenter.deviceInfo.forEach { config ->
            config.setup.setup_connectivity_help!!.instructions.forEach { instructions ->
                helpDataList.add(instructions)
            }
            // The image is set once per config, so with several configs the last one's image is
            // the one shown. The context!! throws if the fragment is detached.
            _binding.helpImg.setImageResource(Utils.resIdByName(config.setup.setup_connectivity_help!!.descriptive_image, context!!))
        }
        _binding.recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // The adapter receives this same list instance along with the fragment.
        val adapter = RouterHelpAdapter(helpDataList, this@RouterHelpScreen)
        _binding.recyclerView.adapter = adapter
            _binding.contactus.setOnClickListener{
            EventUtils.buttonClickRequestEvent(OnboardingScreensButtonIds.PROVISIONING_HELP_TAP_HERE_BUTTON.id)
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://support.example/contact/")
            // Starts the viewer in a new task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
            _binding.gotItButton.setOnClickListener {
            EventUtils.buttonClickRequestEvent(OnboardingScreensButtonIds.PROVISIONING_HELP_GOT_IT_BUTTON.id)
            // Passes the setupDevice from the setup object captured when the view was created.
            onboardPresenter.openWifiBleSetupScreen(_setup!!.setupDevice)
        }
        setupView()
    }

    private fun setupView() {
        //Setup UI
        setTextViewStyle(_binding.help,
            FontConstants.Fonts.subHeading().fontName,
            FontConstants.Fonts.subHeading().fontSize,
            FontConstants.Fonts.subHeading().color)

        setTextViewStyle(_binding.contactus,
            FontConstants.Fonts.actionHighlighted().fontName,
            FontConstants.Fonts.actionHighlighted().fontSize,
            FontConstants.Fonts.actionHighlighted().color)

        // The first array holds four text colours and the second holds four background colours.
        // setButtonStyle pairs them by position.
        setButtonStyle(_binding.gotItButton,
            intArrayOf(FontConstants.Fonts.action().color, FontConstants.Fonts.actionHighlighted().color, FontConstants.Fonts.actionHighlighted().color, FontConstants.Fonts.action().color

            ),
            intArrayOf(ColorsConstants.Button().enabled().rgbColor,
                ColorsConstants.Button().tint(),
                ColorsConstants.Button().tint(),
                ColorsConstants.Button().tint()
            ),
            FontConstants.Fonts.action().fontName,
            FontConstants.Fonts.action().fontSize
        )

    }

    /**
     * Returns true for every back press.
     */
    override fun onBackPressed(): Boolean {
        return true
    }

}
