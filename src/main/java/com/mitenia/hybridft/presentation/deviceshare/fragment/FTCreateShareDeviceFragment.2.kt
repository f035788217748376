package com.mitenia.hybridft.presentation.deviceshare.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.R
import com.mitenia.hybridft.core.extension.lazyN
import com.mitenia.hybridft.core.util.DataBlocker
import com.mitenia.hybridft.databinding.FastTrackListCenterElementBinding
import com.mitenia.hybridft.databinding.RecyclerViewItemLayoutBinding
import com.mitenia.hybridft.presentation.BaseActivity
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.FTFragmentNavigation
import com.mitenia.hybridft.presentation.NavDrawerActivity
import com.mitenia.hybridft.presentation.common.adapter.GenericAdapter
import com.mitenia.hybridft.presentation.common.adapter.OnBindItemListener
import com.mitenia.hybridft.presentation.common.adapter.ViewType
import com.mitenia.hybridft.presentation.deviceshare.presenter.DeviceSharePresenter
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants

private const val TAG = "FTCreateShareDeviceFragment"

/**
 * [FTCreateShareDeviceFragment] shows the list of activated devices so that
 * one of them can be selected for sharing
 *
 * Behavior of this class/screen is controlled
 * by [DeviceSharePresenter]
 */
class FTCreateShareDeviceFragment : BaseFragment() {

    private var binding: FastTrackListCenterElementBinding? = null
    private lateinit var dataBlock: DataBlocker
    var listener: FTFragmentNavigation? = null
    private var curState : BaseActivity.STATE? = BaseActivity.STATE.CREATE_SHARE

    /**
     * Throws IllegalStateException when binding is null, so use it only between onCreateView and
     * view destruction.
     */
    private val _binding get() = checkNotNull(binding)

    /**
     * The initializer reads devicePresenter, which is lateinit. The adapter must not be touched
     * before onViewCreated assigns the presenter, or the read throws.
     */
    private val adapterdeviceShare : GenericAdapter<ViewType<*>> by lazyN {
        GenericAdapter(mOnItemActionListener = devicePresenter)
    }

    private lateinit var devicePresenter: DeviceSharePresenter
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FastTrackListCenterElementBinding.inflate(inflater, container, false)
        (activity as NavDrawerActivity).handleActionMenu(true, byPassCurState = true, curState = curState)
        return _binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as NavDrawerActivity).setCustomTitle(view)
        setHasOptionsMenu(true)
        val app = AppContainer.application as HybridFTApplication
        devicePresenter = app.appModule.deviceShareModule.shareDevicePresenter
        _binding.devicePresenter = devicePresenter
        _binding.lifecycleOwner = this
        app.appModule.deviceShareModule.registerDependencies()
        // dataBlock must exist before fetchActivatedDevice runs, because that call blocks the
        // window straight away.
        dataBlock = DataBlocker(binding?.lytParentCenter!!)
        setTitle(getString(R.string.select_device))
        fetchActivatedDevice()
        adapterdeviceShare.mOnBindItemListener =  object : OnBindItemListener{
            override fun onItemBind(position: Int, binding: ViewDataBinding) {
                if (binding is RecyclerViewItemLayoutBinding) {
                    val itemBinding = binding
                    setTextStyle(itemBinding.recyclerViewTitle, FontConstants.Fonts.body())
                    setTextStyle(itemBinding.recyclerViewSubtitle, FontConstants.Fonts.info())
                    val recyclerViewTitle = itemBinding.recyclerViewLyt
                    setBackgroundColor(recyclerViewTitle)
                    // In selection mode every row's icon is swapped for a check icon tinted with
                    // the secondary colour. Outside selection mode the row keeps its bound icon.
                    if (devicePresenter.selectionMode) {
                        itemBinding.recyclerIcon.apply {
                            this.setImageResource(R.drawable.mg_list_check_icn)
                            this.setColorFilter(ColorsConstants.Colors.secondary().rgbColor)
                        }
                    }
                }
            }
        }

        setTextViewStyle(
            binding?.emptyTxtEleCenter,
            FontConstants.Fonts.heading()
        )


    }

    private fun setTextStyle(textView: TextView?, styleSheetFont: FontConstants.Fonts.StyleSheetFont) {
        textView?.let {
            it.setTextColor(styleSheetFont.color)
            it.textSize = styleSheetFont.fontSize
            it.typeface = getTypeFace(styleSheetFont.fontName)
        }
    }

    private fun registerObservers() {
        devicePresenter.responseSuccess.observe(viewLifecycleOwner) {

        }
        devicePresenter.responseError.observe(viewLifecycleOwner) {
            // Errors also unblock the window so a failed request does not leave the screen
            // blocked.
            dataBlock.unblockWindow()
            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
        }
        devicePresenter.requestError.observe(viewLifecycleOwner) {
            dataBlock.unblockWindow()
            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onResume() {
        super.onResume()
        curState = BaseActivity.STATE.CREATE_SHARE
        (activity as NavDrawerActivity).updateUIBasedOnState(curState!!)
        // If the presenter's fromReceiver flag is set, this screen closes itself at once. The flag
        // is read before it is cleared, so only this one resume pops back and the next resume
        // shows the list.
        if(devicePresenter.fromReceiver)
            activity?.onBackPressed()
        devicePresenter.fromReceiver = false

    }

    private fun fetchActivatedDevice() {
        dataBlock.blockWindow()
        devicePresenter.fetchActivatedDevice()
        // The window stays blocked until the first list emission. It is unblocked for both an
        // empty and a non-empty list, so the empty state is never left behind the blocker.
        devicePresenter.deviceListWithOwnState.observe(viewLifecycleOwner) {
            dataBlock.unblockWindow()
            // An empty list shows the empty-state text and hides the recycler. Any other list
            // replaces the adapter contents and shows the recycler.
            if (it.size > 0) {
                _binding.emptyEleCenter.visibility = View.GONE
                _binding.elementRecyclerViewCenter.layoutManager = LinearLayoutManager(requireContext())
                adapterdeviceShare.setList(it)
                binding?.elementRecyclerViewCenter?.adapter = adapterdeviceShare
                binding?.elementRecyclerViewCenter?.visibility = View.VISIBLE
            } else {
                _binding.emptyEleCenter.visibility = View.VISIBLE
                binding?.elementRecyclerViewCenter?.visibility = View.GONE
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // All items are removed, so this screen adds no option items of its own.
        menu.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Items are matched by their title text, not by an id.
        when (item.title) {
            getString(R.string.add_device) -> {
                devicePresenter.isHome = true
                devicePresenter.fromReceiver = false
                devicePresenter.onAddClicked()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
