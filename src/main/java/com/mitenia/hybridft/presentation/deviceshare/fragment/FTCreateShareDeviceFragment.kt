/*
 * Lets the user share devices with an email address, either by creating a new share or by editing
 * an existing one, with the mode read from the shared DeviceSharePresenter's fromAdd flag.
 * onViewCreated gets the presenter from the application's DeviceShareModule, sets the title and
 * email field, registers LiveData observers and starts the device fetch. Each device-list emission
 * refills deviceShareList, which DeviceShareListAdapter displays. Row checkbox callbacks keep the
 * presenter's checkedList and the select-all checkbox in step, and the select-all checkbox
 * rebuilds the adapter with selectAll or unselectAll set. The Save menu item checks the email and
 * then calls createShare or updateShare on the presenter.
 */
package com.mitenia.hybridft.presentation.deviceshare.fragment

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.mitenia.hybridft.AppConstant
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.adapter.DeviceShareListAdapter
import com.mitenia.hybridft.databinding.CreateSharesLayoutBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.deviceshare.action.OnScreenItemSelectedCallback
import com.mitenia.hybridft.presentation.deviceshare.container.DeviceShareModule
import com.mitenia.hybridft.presentation.deviceshare.model.SharedDevicePojo
import com.mitenia.hybridft.presentation.deviceshare.presenter.DeviceSharePresenter
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.google.android.material.checkbox.MaterialCheckBox

private const val TAG = "FTCreateShareDeviceFragment"

class FTCreateShareDeviceFragment : BaseFragment(),
    OnScreenItemSelectedCallback<SharedDevicePojo> {
    /**
     * Backing field for binding; it is set in onCreateView, and the binding getter throws if it is
     * read while this is null.
     */
    private var _binding: CreateSharesLayoutBinding? = null

    private val binding get() = _binding!!
    private lateinit var deviceSharePresenter: DeviceSharePresenter
    /**
     * The same list instance is handed to every adapter, so refilling it in fetchDeviceList and
     * calling notifyDataSetChanged updates the visible rows.
     */
    private var deviceShareList: ArrayList<DeviceWithState>? = ArrayList()
    /**
     * Context saved in onAttach for toasts, alerts and adapters; no adapter is built while it is
     * null.
     */
    private var screenContext: Context? = null
    var deviceListAdapter: DeviceShareListAdapter? = null
    /**
     * Stays true until the first non-empty device list builds the adapter, and is reset in
     * onCreateView so that each new view builds its own adapter.
     */
    var flag = true
    /**
     * Set when the user taps the select-all checkbox, or in onItemClicked when the last row is
     * unchecked; the delayed checked-change handler acts only while it is true.
     */
    var temp = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = CreateSharesLayoutBinding.inflate(inflater, container, false)
        flag = true
        handleActionMenu(true, true)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        screenContext = context
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleActionMenu(true, true)
        setHasOptionsMenu(true)
        val deviceShareModule =
            (AppContainer.application as HybridFTApplication).appModule.deviceShareModule as DeviceShareModule
        // The presenter holds the mode flags, email and selection state that this screen reads and
        // writes throughout.
        deviceSharePresenter = deviceShareModule.shareDevicePresenter
        deviceShareModule.registerDependencies()
        // Create mode starts with a fresh adapter in the unselect-all state; edit mode locks the
        // email field and clears selectAll.
        if (deviceSharePresenter.fromAdd) {
            setTitle(AppConstant.CREATE_SHARE)
            selectAllDevices(false)
        } else {
            setTitle(AppConstant.EDIT_SHARE)
            binding.email.isEnabled = false
            deviceSharePresenter.selectAll = false
        }

        registerObservers()
        fetchDeviceList()
        // In edit mode the email is prefilled from the presenter; fromReceiver disables the field
        // again, which the edit branch above has already done.
        if (!deviceSharePresenter.fromAdd) {
            binding.email.setText(deviceSharePresenter.emailId)
            if (deviceSharePresenter.fromReceiver) {
                binding.email.isEnabled = false
            }
        }
        binding.devicesRecycler.layoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        // On a tap, CompoundButton toggles its check state, which fires the checked-change
        // listener, before it calls this click listener, so temp is set only after that listener
        // has run.
        binding.shareAllDevices.setOnClickListener {
            temp = true
        }

        // The 500 ms delay lets a tap's click listener set temp before it is read; changes made in
        // code by onItemClicked leave temp as it is, so they rebuild the adapter only when temp is
        // already true.
        binding.shareAllDevices.setOnCheckedChangeListener { _, isChecked ->
            Handler().postDelayed({
                if (temp) selectAllDevices(isChecked)
            }, 500)
        }
        setTextInputLayout(binding.emailTextInputLayout)
        val font = FontConstants.Fonts.body()
        val fontHeading = FontConstants.Fonts.subHeading()
        setTextViewStyle(
            binding.createSharesHeader,
            font.fontName,
            font.fontSize,
            font.color
        )
        setTextViewStyle(
            binding.selectDviceTv,
            fontHeading.fontName,
            fontHeading.fontSize,
            fontHeading.color
        )
        setTextViewStyle(
            binding.selectAllTv,
            fontHeading.fontName,
            fontHeading.fontSize,
            fontHeading.color
        )
        setTextViewStyle(
            binding.emptyTv,
            fontHeading.fontName,
            fontHeading.fontSize,
            fontHeading.color
        )
        // The select-all checkbox is tinted with the secondary color, applied over its background
        // with SRC_ATOP.
        val colorFromHex = ColorsConstants.Colors.secondary().rgbColor
        val colorStateList = ColorStateList.valueOf(colorFromHex)
        (binding.shareAllDevices as MaterialCheckBox).let {
            it.backgroundTintList = colorStateList
            it.backgroundTintMode = PorterDuff.Mode.SRC_ATOP
        }
    }

    private fun registerObservers() {

        // Success needs no handling here; errors from either error channel are shown as short
        // toasts.
        deviceSharePresenter.responseSuccess.observe(viewLifecycleOwner) {
        }

        deviceSharePresenter.responseError.observe(viewLifecycleOwner) {
            Toast.makeText(screenContext, it, Toast.LENGTH_SHORT).show()
        }
        deviceSharePresenter.requestError.observe(viewLifecycleOwner) {
            Toast.makeText(screenContext, it, Toast.LENGTH_SHORT)
                .show()
        }

        // The host must be MainActivity, whose loader is shown while the presenter reports
        // loading.
        deviceSharePresenter.isLoading.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                (requireActivity() as MainActivity).startLoading()
            } else {
                (requireActivity() as MainActivity).stopLoading()
            }
        }
    }

    /**
     * Sets the presenter's selectAll and unselectAll to match the checkbox, with exactly one of
     * them true, and replaces the adapter so the rows redraw in that state. Example: checking the
     * box gives selectAll=true, unselectAll=false and the un-share label; unchecking gives the
     * reverse and the share label.
     */
    private fun selectAllDevices(isChecked: Boolean) {
        // The label is first set for the checked case, and the false branch overwrites it.
        binding.selectAllTv.setText(R.string.un_share_all_devices)
        if (isChecked) {
            deviceSharePresenter.selectAll = true
            deviceSharePresenter.unselectAll = false
        } else {
            deviceSharePresenter.unselectAll = true
            binding.selectAllTv.setText(R.string.share_all_devices)
            deviceSharePresenter.selectAll = false
        }
        deviceListAdapter = screenContext?.let {
            DeviceShareListAdapter(
                it,
                deviceShareList!!,
                this,
                deviceSharePresenter.deviceIdArr,
                deviceSharePresenter.selectAll,
                deviceSharePresenter.unselectAll,
                deviceSharePresenter.dSNWithEmailMap[deviceSharePresenter.emailId]
            )
        }
        binding.devicesRecycler.adapter = deviceListAdapter
    }

    private fun fetchDeviceList() {
        // allDevices starts the request, and the observer below handles each list the presenter
        // publishes for as long as this view lives.
        deviceSharePresenter.allDevices()
        deviceSharePresenter.deviceListWithState.observe(viewLifecycleOwner) { deviceList ->
            Log.d("HomeFragment ", "Device List " + deviceList.size)
            // Cleared on every emission so that the list mirrors the latest device list instead of
            // growing with each one.
            deviceShareList?.clear()
            // An empty result shows the empty card and refreshes the current adapter, which now
            // has no rows.
            if (deviceList.isEmpty()) {
                binding.emptyCardView.visibility = View.VISIBLE
                deviceListAdapter?.notifyDataSetChanged()
            } else {
                // deviceIdArr is rebuilt on each emission. In edit mode it keeps the ids of
                // devicesToEdit that are an entry of listID for the current email.
                deviceSharePresenter.deviceIdArr.clear()
                if (!deviceSharePresenter.fromAdd) {
                    for (share in deviceSharePresenter.devicesToEdit) {
                        deviceSharePresenter.listID[deviceSharePresenter.emailId]
                            ?.forEach {
                                if (it == share.id) {
                                    deviceSharePresenter.deviceIdArr.add(share.id)
                                }
                            }
                    }
                }
                // Receivers see only the devices already in this share, that is, those whose id is
                // in deviceIdArr.
                if (deviceSharePresenter.fromReceiver) {
                    for (lightStripWithState in deviceList) {
                        if (deviceSharePresenter.deviceIdArr.contains(lightStripWithState.id))
                            deviceShareList?.add(lightStripWithState)
                    }
                } else
                    for (lightStripWithState in deviceList) {
                        // Each item is cast to LightStripWithState so that its state can be
                        // checked. Devices received through another user's share are left out, and
                        // because fromReceiver is false in this branch, every other device is
                        // added.
                        val lightStrip = lightStripWithState as LightStripWithState
                        if (!lightStrip.lightstripState.isReceivedShareDevice) {
                            if (deviceSharePresenter.fromReceiver) {
                                if (deviceSharePresenter.fromAdd) {
                                    deviceShareList?.add(lightStripWithState)
                                }
                            } else {
                                deviceShareList?.add(lightStripWithState)
                            }
                        }
                    }
                // INVISIBLE hides the empty card but keeps its layout space.
                binding.emptyCardView.visibility = View.INVISIBLE
                // The adapter is built once per view, on the first non-empty emission. Later
                // emissions refill deviceShareList and notify the adapter instead of rebuilding it.
                if (flag) {
                    flag = false
                    deviceListAdapter = screenContext?.let {
                        DeviceShareListAdapter(
                            it,
                            deviceShareList!!,
                            this,
                            deviceSharePresenter.deviceIdArr,
                            deviceSharePresenter.selectAll,
                            deviceSharePresenter.unselectAll,
                            deviceSharePresenter.dSNWithEmailMap[deviceSharePresenter.emailId]
                        )
                    }
                    binding.devicesRecycler.adapter = deviceListAdapter
                } else {
                    deviceListAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onItemClicked(position: Int) {
    }

    /**
     * Called by the adapter when a row's checkbox changes. It records the device by itemName in
     * the presenter's checkedList and syncs the select-all checkbox: with 3 devices shown and 3
     * names checked, the box is checked and shows the un-share label; with 2 checked, it is
     * unchecked.
     */
    override fun onItemClicked(itemName: String, isChecked: Boolean) {
        // An individual change ends any select-all or unselect-all state until the branches below
        // set them again.
        deviceSharePresenter.selectAll = false
        deviceSharePresenter.unselectAll = false
        if (isChecked) {
            deviceSharePresenter.checkedList.add(itemName)
        } else {
            deviceSharePresenter.checkedList.remove(itemName)
        }
        // Setting isChecked here fires the checked-change listener, which rebuilds the adapter
        // only if temp is still true from an earlier tap.
        if (deviceShareList != null && deviceSharePresenter.checkedList.size == deviceShareList!!.size) {
            binding.selectAllTv.setText(R.string.un_share_all_devices)
            binding.shareAllDevices.isChecked = true
            return
        }
        binding.selectAllTv.setText(R.string.share_all_devices)
        deviceSharePresenter.selectAll = true
        deviceSharePresenter.unselectAll = false
        // temp becomes true only when the last checked row was cleared, so the delayed handler
        // then rebuilds the adapter in the unselect-all state; in every other case the unchecking
        // below leaves the adapter as it is.
        temp = deviceSharePresenter.checkedList.size == 0
        binding.shareAllDevices.isChecked = false
    }

    override fun onItemLongPressed() {
    }

    /**
     * Replaces any inherited items with a single Save action whose title is styled with the
     * highlighted action font.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menu.clear()
        menu.add(getCustomSpannable(getString(R.string.save), FontConstants.Fonts.actionHighlighted()))
        menu.getItem(0).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The item is matched by its title text, so the check depends on the styled title reading
        // the same as the save string.
        if (item.title.toString() == getString(R.string.save)) {
            Log.d("FTCreateShareDeviceFragment", "onOptionsItemSelected: item : pass " + item.title)
            // The email is accepted if it is non-empty and contains '@'; for example, 'a@b' passes
            // and 'ab' shows the alert.
            if (binding.email.text.toString()
                    .equals("") || !binding.email.text.toString().contains("@")
            ) {
                screenContext?.let {
                    deviceSharePresenter.pushAlertDialog(
                        "", it.getString(
                            R.string.please_enter_valid_email_and_share_at_least_one_device
                        )
                    ) {}
                }
            } else {
                // The typed email is stored on the presenter before createShare or updateShare is
                // called.
                deviceSharePresenter.emailId = binding.email.text.toString()
                // Only create mode requires at least one checked device; edit mode calls
                // updateShare whatever checkedList holds.
                if (deviceSharePresenter.fromAdd) {
                    if (deviceSharePresenter.checkedList.size == 0) {
                        screenContext?.let {
                            deviceSharePresenter.pushAlertDialog(
                                "", it.getString(
                                    R.string.please_enter_valid_email_and_share_at_least_one_device
                                )
                            ) {}
                        }
                    } else {
                        deviceSharePresenter.createShare()
                    }
                } else {
                    deviceSharePresenter.updateShare()
                }
            }
        } else {
            Log.d("FTCreateShareDeviceFragment", "onOptionsItemSelected: item fail : " + item.title)
        }
        // The base class result is returned even when Save was handled here.
        return super.onOptionsItemSelected(item)
    }
}
