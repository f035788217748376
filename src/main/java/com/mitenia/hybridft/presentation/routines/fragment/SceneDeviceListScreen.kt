/*
 * Lets the user pick which devices belong to the routine being created or edited, as a checkable
 * list with a select-all checkbox. Device data arrives from the device presenter's LiveData, and
 * the draft selection lives in the routines presenter. Taps on rows, or on select-all, are sent to
 * the routines presenter. Its selected-draft stream then comes back to mark the rows, set the
 * checkbox and run the presenter's filters. The list and the stream are only observed when the
 * select-all checkbox is visible as inflated.
 */
package com.mitenia.hybridft.presentation.routines.fragment

import android.content.res.ColorStateList
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mitenia.aylasdk.AylaLog
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.R
import com.mitenia.hybridft.adapters.RoutineDeviceListAdapter
import com.mitenia.hybridft.container.DeviceModule
import com.mitenia.hybridft.container.FTRoutinesModule
import com.mitenia.hybridft.core.util.OnItemListener
import com.mitenia.hybridft.databinding.DeviceListRoutineLayoutBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.devicelist.presenter.DevicePresenter
import com.mitenia.hybridft.presentation.routines.presenter.FTRoutinesPresenter
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.google.android.material.checkbox.MaterialCheckBox
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class SceneDeviceListScreen : BaseFragment(), OnItemListener, OnRoutineItemChangedListener {

    private var _binding: DeviceListRoutineLayoutBinding? = null
    /**
     * Throws if read before onCreateView assigns the binding.
     */
    private val binding get() = _binding!!
    /**
     * Assigned only once a non-empty device list arrives, so code that runs earlier checks
     * isInitialized first.
     */
    lateinit var routineDeviceListAdapter: RoutineDeviceListAdapter
    lateinit var ftDevicePresenter: DevicePresenter
    lateinit var routinesPresenter: FTRoutinesPresenter
    /**
     * Used for the routine name in place of the body font's own size.
     */
    var DESC_FONT_SIZE = 16.0f
    /**
     * Holds the selected-draft subscription so it can be replaced on re-subscribe and disposed
     * with the view.
     */
    private var selectedDraftDisposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DeviceListRoutineLayoutBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val app = AppContainer.application as HybridFTApplication
        routinesPresenter = (app.appModule.routinesModule as FTRoutinesModule).routinesPresenter
        ftDevicePresenter = (app.appModule.deviceModule as DeviceModule).devicePresenter
        // Called before any observer is attached; the rows come from the presenter's
        // deviceListWithState, observed in observers().
        ftDevicePresenter.allDevices()

        // In draft mode devices are being added to an existing draft, so the title differs from
        // the create flow.
        val title = if (routinesPresenter.isRoutineDraftMode) resources.getString(R.string.add_new_devices) else resources.getString(R.string.create_routine)
        setTitle(title)
        // observers() runs before configureUI and updateData, so its visibility check sees the
        // checkbox as inflated.
        observers()
        configureUI()
        updateData()
    }

    override fun onDestroyView() {
        // Stops selection emissions from reaching this view's widgets once the view is destroyed;
        // a re-created view subscribes again.
        selectedDraftDisposable?.dispose()
        selectedDraftDisposable = null
        super.onDestroyView()
    }

    private fun configureUI() {
        binding.shareAllDevices?.buttonTintList = ColorsConstants.Colors.secondary().rgbColor?.let { ColorStateList.valueOf(it) }

        val subHeading = FontConstants.Fonts.subHeading()
        val body = FontConstants.Fonts.body()

        setTextViewStyle(binding.shareDevicesHeader, subHeading.fontName, subHeading.fontSize, subHeading.color)
        setTextViewStyle(binding.selectDevices, body.fontName, body.fontSize, body.color)
        setTextViewStyle(binding.routineHeader, body.fontName, body.fontSize, body.color)
        setTextViewStyle(binding.routineName, body.fontName, DESC_FONT_SIZE, body.color)
    }

    private fun updateData() {
        if (routinesPresenter.isRoutineDraftMode) {
            // INVISIBLE rather than GONE keeps the header's space in the layout.
            binding.routineHeader.visibility = View.INVISIBLE
        } else {
            binding.routineHeader.visibility = View.VISIBLE
        }
        // The name is only set while a routine is being edited; otherwise the layout's own text
        // stays.
        if (routinesPresenter.currentEditingRoutine != null) {
            val selectedRoutine = routinesPresenter.currentEditingRoutine
            binding.routineName.text = selectedRoutine?.name
        }
        // The listener reads isChecked after the tap has toggled it, so it reflects the new state.
        binding.shareAllDevices.setOnClickListener({ view ->
            handleDeviceSelection((view as MaterialCheckBox).isChecked)
        })
    }

    private fun updateSelectAllCheckBoxText(isAllDeviceSelected: Boolean) {
        if (isAllDeviceSelected) {
            binding.shareDevicesHeader?.text = resources.getText(R.string.unselect_all)
            binding.shareAllDevices?.buttonTintList = ColorsConstants.Colors.primary().rgbColor?.let { ColorStateList.valueOf(it) }
            binding.shareAllDevices?.isChecked = true
        } else {
            binding.shareDevicesHeader?.text = resources.getText(R.string.share_all_devices)
            binding.shareAllDevices?.buttonTintList = ColorsConstants.Colors.secondary().rgbColor?.let { ColorStateList.valueOf(it) }
            binding.shareAllDevices?.isChecked = false
        }
    }

    private fun observers() {
        // With the checkbox hidden, neither the device list nor the selection stream is observed,
        // and no rows are shown.
        if (binding.shareAllDevices.visibility == View.VISIBLE) {
            ftDevicePresenter.deviceListWithState.observe(viewLifecycleOwner) { deviceList: List<DeviceWithState> ->
                Log.d("HomeFragment ", "Device List " + deviceList.size)
                if (deviceList.size == 0) {
                    binding.emptyCardView.visibility = View.VISIBLE
                } else {
                    binding.emptyCardView.visibility = View.GONE
                    binding.devicesRecycler.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
                    // A new adapter is built on every non-empty emission, using the current
                    // editing routine and edit mode; this fragment serves as both its click and
                    // routine-item listener.
                    routineDeviceListAdapter =
                        RoutineDeviceListAdapter(
                            requireContext(),
                            routinesPresenter.currentEditingRoutine,
                            deviceList,
                            routinesPresenter.isDeviceEditMode,
                            this@SceneDeviceListScreen,
                            this@SceneDeviceListScreen
                        )
                    binding.devicesRecycler.adapter = routineDeviceListAdapter
                    // Re-pushes the current draft set so the new adapter gets its marks through
                    // the stream; the !! throws if the presenter returns null.
                    routinesPresenter.selectDraftDevices(routinesPresenter.getSelectDraftDevices()!!.toList())
                }
            }

            // Drops any earlier subscription so only one handler reacts to each emission.
            selectedDraftDisposable?.dispose()
            // Subscribes on the io scheduler and delivers on the main thread, since the handler
            // touches views.
            selectedDraftDisposable = routinesPresenter.getSelectedDraftDevices()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { selectedDeviceValue: LinkedHashSet<DeviceWithState>? -> handleSelectedDraftDevices(selectedDeviceValue) },
                    { throwable -> AylaLog.e("getSelectedDraftDevices Error:", throwable.message ?: "Unknown error") },
                    {
                        AylaLog.e("getSelectedDraftDevices", "Completed")
                    })
        }
    }

    private fun handleDeviceSelection(isChecked: Boolean) {
        // Select-all does nothing while the empty card shows or the checkbox is hidden.
        if (binding.emptyCardView.visibility != View.VISIBLE && binding.shareAllDevices.visibility == View.VISIBLE) {
            val selectedDevices: List<DeviceWithState> = if (isChecked) {
                if (::routineDeviceListAdapter.isInitialized) {
                    // Checking select-all selects every row the adapter currently holds.
                    routineDeviceListAdapter.mData as List<DeviceWithState>
                } else {
                    emptyList()
                }
            } else {
                emptyList()
            }
            // Replaces the whole draft selection, either with every row or with nothing; the
            // outcome returns through the selected-draft stream.
            routinesPresenter.selectDraftDevices(selectedDevices)
        }
    }

    private fun handleSelectedDraftDevices(selectedDeviceValue: LinkedHashSet<DeviceWithState>?) {
        if (selectedDeviceValue == null) {
            // A null emission is skipped with no filtering; an empty set passes on and clears
            // every mark.
            AylaLog.e("getSelectedDraftDevices", "Value is null or empty")
            return
        }
        // The rows come with the first non-empty device list, whose observer pushes the selection
        // again once it has built the adapter; a selection that arrives before them marks no rows.
        if (::routineDeviceListAdapter.isInitialized) updateDeviceSelection(selectedDeviceValue, routineDeviceListAdapter)
        // Both filters run on each non-null emission, even before the adapter exists.
        routinesPresenter.filterSelectedDevices(selectedDeviceValue)
        routinesPresenter.filterDevicesToRemove(selectedDeviceValue)
    }

    private fun updateDeviceSelection(selectedDeviceValue: LinkedHashSet<DeviceWithState>, routineDeviceListAdapter: RoutineDeviceListAdapter) {
        // Counts are compared, not members: 4 rows and 4 selected gives true; a null mData makes
        // the comparison false.
        val isAllDeviceSelected = routineDeviceListAdapter.mData?.size == selectedDeviceValue.size
        updateSelectAllCheckBoxText(isAllDeviceSelected)
        routineDeviceListAdapter.setSelectedItems(selectedDeviceValue)
    }

    /**
     * Row taps do not come through here; they arrive through onRoutineItemSelect and
     * onRoutineItemRemove.
     */
    override fun onClick(position: Int) {
    }

    override fun onClick(position: Int, view: View) {
    }

    override fun onRoutineItemSelect(selectedDevice: DeviceWithState) {
        // Any change to the draft set reaches this screen again through getSelectedDraftDevices,
        // which refreshes the marks and the checkbox.
        routinesPresenter.selectDraftDevice(selectedDevice)
    }

    override fun onRoutineItemRemove(selectedDevice: DeviceWithState) {
        // Removal goes the same way as selection, so the select-all state is recomputed from the
        // stream.
        routinesPresenter.removeDraftDevice(selectedDevice)
    }
}
