/*
 * Shows a per-device notification list for the action held in the presenter's
 * currentDetailNotificationActionData, with an "enable all" toggle and a Save menu action.
 * onViewCreated takes the NotificationPresenter from the application's notification module,
 * attaches the adapter, subscribes to the presenter's LiveData, and only then asks it to build the
 * list and clear selections. Checkbox clicks come back through onCheckClicked and become presenter
 * add/remove calls. The presenter's loading, isSaveEnable, list and selectAll streams drive the
 * spinner, the Save item, the header text and which views are visible.
 */
package com.mitenia.hybridft.presentation.notifications.fragment

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import com.mitenia.aylasdk.AylaLog
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.action.OnNotificationDeviceCheckListener
import com.mitenia.hybridft.databinding.NotificationDetailItemBinding
import com.mitenia.hybridft.databinding.NotificationDeviceLayoutBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.common.adapter.GenericAdapter
import com.mitenia.hybridft.presentation.common.adapter.OnBindItemListener
import com.mitenia.hybridft.presentation.common.adapter.ViewType
import com.mitenia.hybridft.presentation.notifications.model.NotificationDetailData
import com.mitenia.hybridft.presentation.notifications.presenter.NotificationPresenter
import com.mitenia.hybridft.presentation.notifications.viewtype.NotificationDetailViewtype
import com.mitenia.hybridft.whitelabel.ColorsConstants.Colors.deviceListBgColor
import com.mitenia.hybridft.whitelabel.ColorsConstants.Colors.secondary
import com.mitenia.hybridft.whitelabel.FontConstants.Fonts
import com.google.android.material.checkbox.MaterialCheckBox

class FTNotificationDetails : BaseFragment(), OnNotificationDeviceCheckListener<NotificationDetailData> {
    private var binding: NotificationDeviceLayoutBinding? = null
    /**
     * Throws if read while binding is null; binding is set in onCreateView and is not reset
     * anywhere in this class.
     */
    private val currentBinding: NotificationDeviceLayoutBinding
        get() = binding!!

    private val TAG = FTNotificationDetails::class.simpleName
    private lateinit var notificationPresenter: NotificationPresenter
    /**
     * The fragment passes itself as listener, so checkbox clicks on rows reach onCheckClicked
     * below.
     */
    private val notificationDeviceAdapter by lazy { GenericAdapter<ViewType<*>>(listener = this) }
    /**
     * Created in onCreateOptionsMenu, which can run after the observers first fire, hence the
     * isInitialized check in registerObservers.
     */
    private lateinit var saveMenuItem: MenuItem

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = NotificationDeviceLayoutBinding.inflate(inflater, container, false)
        return currentBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        handleActionMenu(true, true, false)
        handleBottomMenu(false)
        // Without this, onCreateOptionsMenu is not called and the Save item never appears.
        setHasOptionsMenu(true)
        val mNotificationModule =
            (requireActivity().application as HybridFTApplication).appModule.notificationModule
        // The !! throws if the application's module has no notification module.
        notificationPresenter =
            mNotificationModule!!.notificationsPresenter

        setNotificationsAdapter()
        registerObservers()
        fetchNotifications()
        // Called after prapareNotificationDetailList; the order of these two presenter calls is
        // kept as is.
        notificationPresenter.cleareSelections()
        // The title is set only when both the action data and its name are present; a null
        // resource lookup gives an empty title.
        notificationPresenter.currentDetailNotificationActionData?.actionName?.let {
            setTitle(getStringResource(it) ?: "")
        }
        setUpView()
    }

    fun setUpView(){
        Fonts.heading()
        val subHeaderFontStyle = Fonts.subHeading()
        setTextViewStyle(currentBinding.enableNotificationHeader, subHeaderFontStyle.fontName, subHeaderFontStyle.fontSize, subHeaderFontStyle.color)
        setTextViewStyle(currentBinding.emptyTv, subHeaderFontStyle.fontName, subHeaderFontStyle.fontSize, subHeaderFontStyle.color)
        currentBinding.enableAllNotifications.setOnClickListener {
            // By the time the click listener runs, the checkbox has already toggled, so isChecked
            // is the new state sent to the presenter.
            notificationPresenter.setAllDevicesToNotify(currentBinding.enableAllNotifications.isChecked)
        }
        currentBinding.enableAllNotifications.backgroundTintList =
            ColorStateList.valueOf(secondary().rgbColor)
        currentBinding.enableAllNotifications.backgroundTintMode = PorterDuff.Mode.SRC_ATOP
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes every item already in the menu, so Save is the only action shown while this
        // screen is open.
        menu.clear()
        saveMenuItem = menu.add(getString(R.string.save))
        saveMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Save starts disabled until isSaveEnable emits true.
        setMenuTitleTextEnable(saveMenuItem, false)
    }

    /**
     * The title text stays the save string in both states and only the font style changes, so the
     * title match in onOptionsItemSelected still works on the spannable.
     */
    private fun setMenuTitleTextEnable(menuItem: MenuItem, isEmabled: Boolean) {
        if (!isEmabled) {
            menuItem.isEnabled = false
            menuItem.title = getCustomSpannable(resources.getString(R.string.save), Fonts.actionDisabled())
        } else {
            menuItem.isEnabled = true
            menuItem.title = getCustomSpannable(resources.getString(R.string.save), Fonts.actionHighlighted())
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // The item is added without an id, so it is recognised by comparing its title text with
        // the string resource.
        if (item.title.toString() == resources.getString(R.string.save)) {
            notificationPresenter.saveNotifications()
        }

        if (item.title.toString() == resources.getString(R.string.delete)) {
            notificationPresenter.deleteAllRules()
        }

        // The superclass result is returned whichever branch ran.
        return super.onOptionsItemSelected(item)
    }

    private fun fetchNotifications() {
        notificationPresenter.prapareNotificationDetailList()
    }

    private fun setNotificationsAdapter() {
        currentBinding.devicesRecycler.layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.VERTICAL, false
        )
        currentBinding.devicesRecycler.adapter = notificationDeviceAdapter
    }

    private fun registerObservers() {

        notificationPresenter.apply {
            isLoading().observe(viewLifecycleOwner) {
                // True starts the activity's loading indicator and false stops it; this requires
                // the host activity to be MainActivity.
                if (it) {
                    (requireActivity() as MainActivity).startLoading()
                } else {
                    (requireActivity() as MainActivity).stopLoading()
                }
            }
            isSaveEnable.observe(viewLifecycleOwner) {
                if (::saveMenuItem.isInitialized) {
                    setMenuTitleTextEnable(saveMenuItem, it)
                }
            }
            notificationDetailViewTypeList.observe(viewLifecycleOwner) { list->
                if (list.isNotEmpty()) {
                    currentBinding.emptyCardView.visibility = View.GONE
                    currentBinding.devicesRecycler.visibility = View.VISIBLE
                    currentBinding.enableNotificationHeader.visibility = View.VISIBLE
                    currentBinding.enableAllNotifications.visibility = View.VISIBLE
                    setDetailList(list)
                    // Recomputes the toggle from the items themselves, alongside the separate
                    // selectAll stream below.
                    setEnableAllText(list as MutableList<NotificationDetailViewtype>)
                } else {
                    currentBinding.emptyCardView.visibility = View.VISIBLE
                    currentBinding.devicesRecycler.visibility = View.GONE
                    currentBinding.enableNotificationHeader.visibility = View.GONE
                    currentBinding.enableAllNotifications.visibility = View.GONE
                }
            }
            // Keeps the checkbox and header text in step: when everything is selected the header
            // offers "disable all".
            selectAll.observe(viewLifecycleOwner) {
                if (it) {
                    currentBinding.enableAllNotifications.isChecked = true
                    currentBinding.enableNotificationHeader.text =
                        getString(R.string.disable_all)
                } else {
                    currentBinding.enableAllNotifications.isChecked = false
                    currentBinding.enableNotificationHeader.text =
                        getString(R.string.enable_all)
                }
            }
        }
    }

    /**
     * The toggle is checked only if every item is selected. For example, 3 items with 2 selected
     * gives "enable all" and unchecked; a null list also falls to the else branch.
     */
    private fun setEnableAllText(notificationData: MutableList<NotificationDetailViewtype>?) {
        if (notificationData?.all { it.data().isSelected } == true) {
            currentBinding.enableNotificationHeader.text =
                getString(R.string.disable_all)
            currentBinding.enableAllNotifications.isChecked = true
        } else {
            currentBinding.enableNotificationHeader.text =
                getString(R.string.enable_all)
            currentBinding.enableAllNotifications.isChecked = false
        }
    }

    private fun setDetailList(notificationDetailViewtype: List<NotificationDetailViewtype>) {
        AylaLog.e(TAG, "Notificationtesting setDetailList : ${notificationDetailViewtype.size}")
        notificationDeviceAdapter.setList(notificationDetailViewtype)

        // A new bind listener is set on each list emission. It styles the name, tints the checkbox
        // and colours the row background for detail item bindings only.
        notificationDeviceAdapter.setMOnBindItemListener(object : OnBindItemListener {
            override fun onItemBind(position: Int, itemBinding: ViewDataBinding) {
                if (itemBinding is NotificationDetailItemBinding) {
                    val headerFontStyle = Fonts.subHeading()
                    setTextViewStyle(itemBinding.itemName, headerFontStyle.fontName, headerFontStyle.fontSize, headerFontStyle.color)

                    itemBinding.deviceCheckbox.backgroundTintList =
                        ColorStateList.valueOf(secondary().rgbColor)
                    itemBinding.deviceCheckbox.backgroundTintMode = PorterDuff.Mode.SRC_ATOP

                    itemBinding.root.setBackgroundColor(deviceListBgColor().rgbColor)
                }
            }
        })
    }

    override fun onItemClicked(position: Int) {

    }

    /**
     * Writes the new state into the item model first, then passes only its deviceId to the
     * presenter to add or remove.
     */
    override fun onCheckClicked(position: Int, selected: Boolean, item: NotificationDetailData) {
        AylaLog.e(TAG, "Notificationtesting onCheckClicked : $selected")

        item.isSelected = selected
        if (selected) {
            notificationPresenter.addDeviceToNotify(item.deviceId)
        } else {
            notificationPresenter.removeDeviceFromNotify(item.deviceId)
        }
    }

    /**
     * Stops the loading indicator so it does not stay visible after this fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        (requireActivity() as MainActivity).stopLoading()
    }
}
