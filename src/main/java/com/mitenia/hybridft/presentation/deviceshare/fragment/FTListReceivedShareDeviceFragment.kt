/*
 * Shows the device shares this user has received, styling each row, and shows an empty-state view
 * when there are none. In onViewCreated the fragment takes its DeviceSharePresenter from the app's
 * DeviceShareModule, and the adapter, observers and fetches all depend on that presenter. Each
 * resume marks the presenter as the receiver screen and requests received shares again. The list
 * arrives through deviceListWithReceivedState, and the two error streams are shown as toasts.
 */
package com.mitenia.hybridft.presentation.deviceshare.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager

import com.mitenia.hybridft.AppConstant
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.core.extension.lazyN
import com.mitenia.hybridft.databinding.FastTrackShareContainerBinding
import com.mitenia.hybridft.databinding.ShareAdapterCellBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.common.adapter.GenericAdapter
import com.mitenia.hybridft.presentation.common.adapter.OnBindItemListener
import com.mitenia.hybridft.presentation.common.adapter.OnItemActionListener
import com.mitenia.hybridft.presentation.common.adapter.ViewType
import com.mitenia.hybridft.presentation.deviceshare.container.DeviceShareModule
import com.mitenia.hybridft.presentation.deviceshare.presenter.DeviceSharePresenter
import com.mitenia.hybridft.whitelabel.FontConstants

class FTListReceivedShareDeviceFragment : BaseFragment() {
    private var binding: FastTrackShareContainerBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView sets binding, or at any time binding
     * is null.
     */
    private val safeBinding: FastTrackShareContainerBinding get() = binding!!

    private lateinit var devicePresenter: DeviceSharePresenter

    /**
     * Built on first access, which must come after devicePresenter is assigned in onViewCreated.
     * The presenter receives the item actions, so it must implement OnItemActionListener or the
     * cast throws.
     */
    private val adapterdeviceShare: GenericAdapter<ViewType<*>> by lazyN { GenericAdapter(presenter = devicePresenter as OnItemActionListener) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FastTrackShareContainerBinding.inflate(inflater, container, false)
        handleActionMenu(toolbar = true, backIcon = false)
        return safeBinding.root
    }

    override fun onResume() {
        super.onResume()

        // Set on every resume before fetching, so the shared presenter treats this as the
        // received-shares view rather than the add flow.
        devicePresenter.fromReceiver = true
        devicePresenter.fromAdd = false
        fetchShares()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before fetchShares, registerObservers or any adapter access, because all of
        // them read devicePresenter.
        with((AppContainer.application as HybridFTApplication).getAppModule().deviceShareModule as DeviceShareModule) {
            devicePresenter = shareDevicePresenter
            safeBinding.deviceSharePresenter = devicePresenter
            registerDependencies()
        }

        fetchShares()

        setTitle(AppConstant.SHARE_LIST)
        registerObservers()
        safeBinding.addButton.hide()

        // Runs for each bound row. Only ShareAdapterCellBinding rows get the body font on the
        // email, the info font on the name and the cell background; other binding types are left
        // as bound.
        adapterdeviceShare.mOnBindItemListener = object : OnBindItemListener {
            override fun onItemBind(position: Int, itemBinding: ViewDataBinding) {
                when (itemBinding) {
                    is ShareAdapterCellBinding ->
                        with(itemBinding) {
                            setTextStyle(
                                shareEmail,
                                FontConstants.Fonts.body()
                            )
                            setTextStyle(
                                sharedName,
                                FontConstants.Fonts.info()
                            )
                            setBackgroundColor(
                                shareAdapterCellLyt
                            )
                        }
                }
            }
        }
    }

    /**
     * set style to a text view in a share list cell
     */
    private fun setTextStyle(textView: TextView?, styleSheetFont: FontConstants.Fonts.StyleSheetFont) {
        // A null view is skipped. The textSize setter takes its value in sp.
        textView?.run {
            setTextColor(styleSheetFont.color)
            textSize = styleSheetFont.fontSize
            typeface = getTypeFace(styleSheetFont.fontName)
        }
    }

    private fun registerObservers() {
        devicePresenter.run {
            // Success values have an empty handler, so they change nothing here. Both error
            // streams show their message as a short toast.
            responseSuccess.observe(viewLifecycleOwner) { }
            responseError.observe(viewLifecycleOwner) {
                Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
            }
            requestError.observe(viewLifecycleOwner) {
                Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun fetchShares() {
        devicePresenter.run {
            fetchReceivedShares()
            // Each call adds an observer tied to the view lifecycle. A non-empty list hides the
            // empty view and fills the recycler. An empty list shows the empty view and hides the
            // recycler.
            deviceListWithReceivedState.observe(viewLifecycleOwner) { sharedList ->
                if (sharedList.isNotEmpty()) {
                    safeBinding.empty.visibility = View.GONE
                    safeBinding.shareRecycler.layoutManager = LinearLayoutManager(requireContext())
                    adapterdeviceShare.setList(sharedList)
                    binding?.shareRecycler?.adapter = adapterdeviceShare
                    binding?.shareRecycler?.visibility = View.VISIBLE
                } else {
                    safeBinding.empty.visibility = View.VISIBLE
                    binding?.shareRecycler?.visibility = View.GONE
                }
            }
        }
    }
}
