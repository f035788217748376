/*
 * Shows the device shares the user owns, with an empty-state label in place of the list when there
 * are none, and lets the user start adding a share. In onViewCreated the presenter is taken from
 * the application's device share module, bound into the layout and handed to the adapter as its
 * item action listener. The fragment observes the presenter's share list and its error messages,
 * and styles each cell as the adapter binds it. On each resume it clears the presenter's flags and
 * asks for the owned shares again.
 */
package com.mitenia.hybridft.presentation.deviceshare.fragment

import android.content.res.ColorStateList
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
import com.mitenia.hybridft.AppConstant
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.R
import com.mitenia.hybridft.core.extension.lazyN
import com.mitenia.hybridft.databinding.FastTrackShareContainerBinding
import com.mitenia.hybridft.databinding.ShareAdapterCellBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.common.adapter.GenericAdapter
import com.mitenia.hybridft.presentation.common.adapter.OnBindItemListener
import com.mitenia.hybridft.presentation.common.adapter.ViewType
import com.mitenia.hybridft.presentation.deviceshare.container.DeviceShareModule
import com.mitenia.hybridft.presentation.deviceshare.presenter.DeviceSharePresenter
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants

class FTListOwnedShareDeviceFragment : BaseFragment() {

    private var binding: FastTrackShareContainerBinding? = null

    /**
     * Throws IllegalStateException if read while binding is null, that is before onCreateView has
     * inflated the layout.
     */
    private val _binding get() = checkNotNull(binding)

    /**
     * Built on first access and captures devicePresenter then, so it must not be read before
     * onViewCreated assigns the presenter, or the lateinit access throws.
     */
    private val adapterdeviceShare: GenericAdapter<ViewType<*>> by lazyN {
        GenericAdapter(mOnItemActionListener = devicePresenter)
    }

    private lateinit var devicePresenter: DeviceSharePresenter
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FastTrackShareContainerBinding.inflate(inflater, container, false)
        handleActionMenu(true, false)
        return _binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        val app = AppContainer.application as HybridFTApplication
        val deviceShareModule = app.appModule.deviceShareModule as DeviceShareModule
        devicePresenter = deviceShareModule.shareDevicePresenter
        _binding.deviceSharePresenter = devicePresenter
        deviceShareModule.registerDependencies()
        // fetchShares starts observing the list; onResume, which follows, requests the owned shares.
        fetchShares()
        setTitle(AppConstant.SHARE_LIST)
        registerObservers()
        // The button starts hidden; its click listener still sets fromAdd before calling
        // onAddClicked, matching the menu item.
        _binding.addButton.hide()
        _binding.addButton.setOnClickListener {
            devicePresenter.fromAdd = true
            devicePresenter.onAddClicked()
        }
        // Runs for each bound cell; only ShareAdapterCellBinding cells get the body font on the
        // email, the info font on the name and the themed background, and other view types are
        // left as bound.
        adapterdeviceShare.mOnBindItemListener =  object : OnBindItemListener{
            override fun onItemBind(position: Int, binding: ViewDataBinding) {
                if (binding is ShareAdapterCellBinding) {
                    val itemBinding = binding
                    setTextStyle(itemBinding.shareEmail, FontConstants.Fonts.body())
                    setTextStyle(itemBinding.sharedName, FontConstants.Fonts.info())
                    val recyclerViewTitle = itemBinding.shareAdapterCellLyt
                    setBackgroundColor(recyclerViewTitle)
                }
            }
        }

        val font = FontConstants.Fonts.heading()
        setTextViewStyle(
            _binding.empty, font.fontName, font.fontSize,
            font.color
        )
    }

    /**
     * A null TextView is skipped; otherwise color, size and typeface all come from the one style
     * sheet font.
     */
    private fun setTextStyle(textView: TextView?, styleSheetFont: FontConstants.Fonts.StyleSheetFont) {
        textView?.let {
            it.setTextColor(styleSheetFont.color)
            it.textSize = styleSheetFont.fontSize
            it.typeface = getTypeFace(styleSheetFont.fontName)
        }
    }

    private fun registerObservers() {
        // Success emissions are observed but nothing is done with them.
        devicePresenter.responseSuccess.observe(viewLifecycleOwner) {

        }
        devicePresenter.responseError.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
        }
        devicePresenter.requestError.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onResume() {
        super.onResume()
        // Both flags are reset on every resume, so fromAdd is true only after a fresh add click;
        // the fetch then feeds deviceListWithOwnState.
        devicePresenter.fromReceiver = false
        devicePresenter.fromAdd = false
        devicePresenter.fetchOwnedShares()

    }

    private fun fetchShares() {
        devicePresenter.deviceListWithOwnState.observe(viewLifecycleOwner) {
            // With three shares the empty label is hidden and the recycler shown with the list;
            // with zero, the label shows and the recycler is hidden. The layout manager and
            // adapter are reassigned on every non-empty emission.
            if (it.size > 0) {
                _binding.empty.visibility = View.GONE
                _binding.shareRecycler.layoutManager = LinearLayoutManager(requireContext())
                adapterdeviceShare.setList(it)
                binding?.shareRecycler?.adapter = adapterdeviceShare
                binding?.shareRecycler?.visibility = View.VISIBLE
            } else {
                _binding.empty.visibility = View.VISIBLE
                binding?.shareRecycler?.visibility = View.GONE
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first drops any items added earlier, so the add item is always at index 0 for
        // the getItem calls below.
        menu.clear()
        menu.add(getString(R.string.add_device))
        menu.getItem(0).setIcon(R.drawable.plus)
        menu.getItem(0).iconTintList = ColorStateList.valueOf(ColorsConstants.Colors.secondary().rgbColor)
        menu.getItem(0).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The item is recognized by its title string, the same add_device text given to it in
        // onCreateOptionsMenu.
        when (item.title!!) {
            getString(R.string.add_device) -> {
                devicePresenter.fromAdd = true
                devicePresenter.onAddClicked()
            }
        }
        // The superclass result is returned even when the add item was handled here.
        return super.onOptionsItemSelected(item)
    }
}
