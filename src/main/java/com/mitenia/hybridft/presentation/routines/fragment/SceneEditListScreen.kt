/*
 * Fragment screen that lists the devices picked for the routine being edited and lets the user
 * open one to set its action. onViewCreated pulls the routines and device presenters from the
 * application's module container, builds the adapter with an empty list, hides the share controls,
 * styles the text and sets the title. onResume then copies the presenter's selectedDevices into
 * the adapter and attaches it, so the list appears only after resume. Tapping a row tagged as a
 * set-action puts that device into the device presenter in draft mode and navigates to the device
 * detail screen.
 */
package com.mitenia.hybridft.presentation.routines.fragment

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.AppModule
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.adapters.RoutineDeviceListAdapter
import com.mitenia.hybridft.container.DeviceModule
import com.mitenia.hybridft.container.FTRoutinesModule
import com.mitenia.hybridft.core.util.OnItemListener
import com.mitenia.hybridft.databinding.DeviceListRoutineLayoutBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.devicelist.presenter.DevicePresenter
import com.mitenia.hybridft.presentation.routines.RoutineConstants
import com.mitenia.hybridft.presentation.routines.presenter.FTRoutinesPresenter
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants
import com.google.android.material.checkbox.MaterialCheckBox

class SceneEditListScreen : BaseFragment(), OnItemListener {
    private var _binding: DeviceListRoutineLayoutBinding? = null

    /**
     * Throws if read while _binding is null, that is before onCreateView has run.
     */
    private val binding get() = _binding!!
    lateinit var ftDevicePresenter: DevicePresenter
    lateinit var routineDeviceListAdapter: RoutineDeviceListAdapter
    /**
     * Used for the routine name instead of the body font's own size.
     */
    var DESC_FONT_SIZE = 16f
    lateinit var routinesPresenter: FTRoutinesPresenter

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = DeviceListRoutineLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val application = AppContainer.application as HybridFTApplication
        val appModule: AppModule = application.appModule
        // These casts throw ClassCastException if the container holds other module types.
        routinesPresenter = (appModule.routinesModule as FTRoutinesModule).routinesPresenter
        ftDevicePresenter = (appModule.deviceModule as DeviceModule).devicePresenter
        binding.devicesRecycler.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        // Starts with no data and is not attached to the recycler here; onResume fills mData and
        // attaches it.
        routineDeviceListAdapter = RoutineDeviceListAdapter(
                requireContext(),
                routinesPresenter.currentEditingRoutine,
                emptyList(), true, this, null
        )
        binding.shareAllDevices.visibility = View.GONE
        binding.shareDevicesHeader.visibility = View.GONE
        binding.selectDevices.visibility = View.GONE
        observers()
        configureUI()
        updateData()
        // Draft mode shows the set_actions title; otherwise create_routine.
        setTitle(if (routinesPresenter.isRoutineDraftMode) { resources.getString(R.string.set_actions) } else { resources.getString(R.string.create_routine) })
    }

    private fun configureUI() {
        binding.shareAllDevices?.buttonTintList = ColorStateList.valueOf(ColorsConstants.Colors.primary().rgbColor)
        val bodyFont = FontConstants.Fonts.body()
        setTextViewStyle(
            binding.routineHeader,
            bodyFont.fontName,
            bodyFont.fontSize,
            bodyFont.color
        )
        setTextViewStyle(
            binding.routineName,
            bodyFont.fontName,
            DESC_FONT_SIZE,
            bodyFont.color
        )
    }

    private fun updateData() {
        binding.routineHeader.visibility = View.VISIBLE
        binding.routineHeader.text = resources.getString(R.string.action_text)
        // When there is no routine being edited, routineName keeps the layout's text.
        if (routinesPresenter.currentEditingRoutine != null) {
            binding.routineName.text = (routinesPresenter.currentEditingRoutine)?.name
        }
        // Reads the adapter back from the recycler, so it relies on onResume having attached it.
        binding.shareAllDevices.setOnClickListener {
            (binding.devicesRecycler.adapter as RoutineDeviceListAdapter).enabledAllCheckBox(
                binding.shareAllDevices?.isChecked == true
            )
        }
    }

    private fun observers() {
        // Bound to viewLifecycleOwner, so the activity's loading indicator follows isLoading only
        // while this view exists.
        routinesPresenter.isLoading.observe(viewLifecycleOwner) { loading ->
            if (loading) { (requireActivity() as MainActivity).startLoading() } else { (requireActivity() as MainActivity).stopLoading() }
        }
    }

    override fun onResume() {
        super.onResume()
        // With a null list the adapter stays unattached and the header keeps what updateData set.
        if (routinesPresenter.selectedDevices != null) {
            if (routinesPresenter.selectedDevices?.size
                        ?: 0 > 0
            ) {
            }
            // Hands the adapter a new mutable copy, and reattaching it on every resume redraws the
            // list with the current selection.
            routineDeviceListAdapter.mData = routinesPresenter.selectedDevices?.toMutableList()
            binding.devicesRecycler.adapter = routineDeviceListAdapter
            // An empty selection hides the header; any device shows it with the action text.
            if (routinesPresenter.selectedDevices?.toMutableList()
                    .isNullOrEmpty()
            ) {
                binding.routineHeader.visibility = View.GONE
            } else {
                binding.routineHeader.visibility = View.VISIBLE
                binding.routineHeader.text = resources.getString(R.string.action_text)
            }
        }
    }

    /**
     * Single-argument clicks are ignored; only the overload with a view acts.
     */
    override fun onClick(position: Int) {
    }
    override fun onClick(position: Int, view: View) {
        // Unchecking any row's checkbox clears the share-all box, since not every device is
        // selected now. A checked checkbox falls to the tag test below and does nothing unless
        // tagged.
        if (view is MaterialCheckBox && (view as MaterialCheckBox).isChecked == false) {
            binding.shareAllDevices?.isChecked = false
        } else if (view.tag == RoutineConstants.SET_ACTION_TAG) {
            // position indexes selectedDevices; a device with a null id gives an empty DSN.
            ftDevicePresenter.selectedDeviceDSN = routinesPresenter.selectedDevices?.elementAt(position)?.id ?: ""
            ftDevicePresenter.isDraftMode = true
            // Both the draft flag and the device are set before navigation is requested.
            ftDevicePresenter.deviceWithState.value = routinesPresenter.selectedDevices?.elementAt(position)
            routinesPresenter.goToDeviceDetailScreen()
        }
    }
}
