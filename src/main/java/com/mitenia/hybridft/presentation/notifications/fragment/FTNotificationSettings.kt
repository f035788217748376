/*
 * Shows a vertical list of notification settings supplied by a presenter, styles each row, and
 * pushes a details screen when a row is tapped. On view creation it takes the presenter from the
 * application's notification module and attaches the adapter. It then subscribes to the
 * presenter's list and asks the presenter to fetch and query notifications. Each list update
 * replaces both the adapter contents and a cached copy. The click handler uses the tapped position
 * to read an action name from that cached copy and hands it to the presenter.
 */
package com.mitenia.hybridft.presentation.notifications.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mitenia.aylasdk.AylaLog
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.R
import com.mitenia.hybridft.action.OnNotificationItemClickListener
import com.mitenia.hybridft.container.NotificationModule
import com.mitenia.hybridft.databinding.NotificationNameCellBinding
import com.mitenia.hybridft.databinding.NotificationSettingsFragmentBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.common.adapter.GenericAdapter
import com.mitenia.hybridft.presentation.common.adapter.OnBindItemListener
import com.mitenia.hybridft.presentation.common.adapter.ViewType
import com.mitenia.hybridft.presentation.notifications.model.NotificationSettingData
import com.mitenia.hybridft.presentation.notifications.presenter.NotificationPresenter
import com.mitenia.hybridft.presentation.notifications.viewtype.NotificationViewType
import com.mitenia.hybridft.whitelabel.ColorsConstants.Colors
import com.mitenia.hybridft.whitelabel.FontConstants.Fonts

class FTNotificationSettings : BaseFragment(), OnNotificationItemClickListener<NotificationSettingData>  {

    private val TAG = FTNotificationSettings::class.simpleName
    private lateinit var notificationPresenter: NotificationPresenter
    /**
     * Built on first access with this fragment passed as the item action listener, so row actions
     * reach the callbacks below.
     */
    private val notificationsAdapter by lazy {
        GenericAdapter<ViewType<*>?>(
            onItemActionListener = this
        )
    }

    private var _binding: NotificationSettingsFragmentBinding? = null
    /**
     * Throws if read while _binding is null, so it is only usable after onCreateView has inflated
     * the layout.
     */
    private val binding get() = _binding!!
    /**
     * Latest list from the presenter, kept so a click position can be mapped back to its item; it
     * stays null until the first update arrives.
     */
    private var notificationsViewListData: List<NotificationViewType>? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = NotificationSettingsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
       handleActionMenu(true,false,false)
        handleBottomMenu(false)
        val appModule = (requireActivity().application as HybridFTApplication).appModule
        // The cast throws if the app module holds a different notification module type.
        val notificationModule = appModule.notificationModule as NotificationModule
        notificationPresenter = notificationModule.getNotificationsPresenter()
        // Needs binding, so this step depends on onCreateView having already run.
        setNotificationsAdapter()
        registerObservers()
        fetchNotifications()
        queryNotifications()
        setTitle(getString(R.string.notification_settings))
    }

    private fun fetchNotifications() {
        notificationPresenter.fetchNotifications()
    }

    private fun queryNotifications(){
        notificationPresenter.queryNotifications()
    }

    private fun setNotificationsAdapter() {
        val linearLayoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.notificationActions.apply {
            layoutManager = linearLayoutManager
            adapter = notificationsAdapter
        }
    }

    private fun registerObservers() {
        // Bound to viewLifecycleOwner, so updates are delivered only while the fragment's view
        // exists.
        notificationPresenter.notificationViewTypeList.observe(viewLifecycleOwner) {
            setNotificationList(it)
        }

    }

    private fun setNotificationList(notificationViewType: List<NotificationViewType>) {
        notificationsViewListData = notificationViewType
        notificationsAdapter.setList(notificationViewType)
        // The bind listener is replaced on every update; only NotificationNameCellBinding rows get
        // the white-label fonts, background and arrow tint, and other row types are left unstyled.
        notificationsAdapter.mOnBindItemListener = object : OnBindItemListener {
            override fun onItemBind(position: Int, itemBinding: ViewDataBinding) {
                when (itemBinding) {
                    is NotificationNameCellBinding -> {
                        setTextViewStyle(itemBinding.itemName, Fonts.subHeading().fontName, Fonts.subHeading().fontSize, Fonts.subHeading().color)
                        setTextViewStyle(itemBinding.itemInfo, Fonts.body().fontName, Fonts.body().fontSize, Fonts.body().color)
                        setViewBackground(itemBinding.root, Colors.deviceListBgColor().rgbColor)
                        itemBinding.rightArrowProfile.setColorFilter(Colors.primary().rgbColor)
                    }
                }
            }
        }

    }

    override fun onNotificationClicked(position: Int, notificationViewType: NotificationSettingData) {
        AylaLog.d(TAG,"Notifications_imp settings onNotificationClicked")
        // Requires a received list and a position inside it, otherwise get or !! throws; for
        // example, tapping the third row gives position 2 and passes that element's actionName.
        notificationPresenter.setCurrentNotificationActionData(notificationsViewListData?.get(position)?.data()?.actionName!!)
        // Navigation happens only after the chosen action has been stored on the presenter.
        notificationPresenter.pushNotificationDetailsScreen()
    }

    /**
     * Only logs; plain item clicks trigger no navigation.
     */
    override fun onItemClicked(position: Int) {
        AylaLog.d(TAG,"Notifications_imp settings onItemClicked")
    }
}
