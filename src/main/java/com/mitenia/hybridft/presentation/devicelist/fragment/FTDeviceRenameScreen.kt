/*
 * Lets the user rename the currently selected device. When the view is created, the fragment takes
 * the shared presenter from the application module, observes its loading state, requests info for
 * the selected DSN, and sets the menus, title and button styling. Saving rejects blank input with
 * a toast. Otherwise it passes the text to the presenter and calls popBackStack in the completion
 * callback.
 */
package com.mitenia.hybridft.presentation.devicelist.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.databinding.RenameDeviceLayoutBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.devicelist.presenter.DevicePresenter
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.DeviceConstants

class FTDeviceRenameScreen : BaseFragment() {
    private var _binding: RenameDeviceLayoutBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    lateinit var ftDevicePresenter: DevicePresenter
    lateinit var screenContext: Context
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = RenameDeviceLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        screenContext = context
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be assigned before observers() and getDeviceInfo, since both use the presenter; the
        // !! throws if deviceModule is null.
        ftDevicePresenter = (requireActivity().application as HybridFTApplication).appModule.deviceModule!!.devicePresenter
        observers()
        ftDevicePresenter.getDeviceInfo(ftDevicePresenter.selectedDeviceDSN)
        handleActionMenu(true, true)
        handleBottomMenu(false)
        setTitle(resources.getString(R.string.rename_device))
        setUpView()
        binding.saveButton.setOnClickListener {
            // The blank check trims the text, so a name of only spaces shows the toast.
            if (binding.deviceNameET.text?.trim()?.isEmpty()!!) {
                Toast.makeText(context, resources.getString(R.string.enter_value_text), Toast.LENGTH_SHORT).show()
            } else {
                // The untrimmed text is sent, so leading and trailing spaces are kept in the saved
                // name.
                val newName = binding.deviceNameET.text.toString()
                ftDevicePresenter.updateDeviceName(newName, ftDevicePresenter.selectedDeviceDSN) {
                    ftDevicePresenter.popBackStack()
                }
            }
        }
    }

    private fun setUpView() {
        val font = DeviceConstants.Font()
        // The slots line up with bgColorStates: the first and last hold the action color, the
        // middle two the highlighted color, and setButtonStyle receives both arrays together.
        val colorStates = intArrayOf(
            font.action.color,
            font.actionHighlighted.color,
            font.actionHighlighted.color,
            font.action.color
        )
        val bgColorStates = intArrayOf(
            ColorsConstants.Button().enabled().rgbColor,
            ColorsConstants.Button().tint(),
            ColorsConstants.Button().tint(),
            ColorsConstants.Button().tint()
        )

        setButtonStyle(binding.saveButton, colorStates, bgColorStates, font.action.fontName, font.action.fontSize)
        setTextInputLayout(binding.newNameInputLayout)
    }

    private fun observers() {
        // Bound to viewLifecycleOwner, so it stops with the view; the cast throws if the host
        // activity is not MainActivity.
        ftDevicePresenter.isLoading().observe(viewLifecycleOwner) { isLoading ->
            if (isLoading)
                (requireActivity() as MainActivity).startLoading()
            else
                (requireActivity() as MainActivity).stopLoading()
        }
        binding.deviceNameET.setText(ftDevicePresenter.getDeviceName())
    }

}
