/*
 * Shows a device's saved schedules in a vertical list and lets the user add, edit, enable or
 * disable them through a SchedulePresenter taken from the application's schedule module. The
 * presenter's LiveData drives the screen. A loader flag toggles the activity spinner, and each new
 * list refills the adapter and then requests the available count. An enable flag triggers a
 * refetch, and an availability flag shows or hides the add button. Repeated fetching is switched
 * on in registerObservers and onResume and off in onPause; onDestroy calls
 * resetOptimisticScheduleUpdate and then clears the presenter. The presenter must be assigned in
 * onViewCreated before any other callback or click uses it.
 */
package com.mitenia.hybridft.presentation.schedule.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import com.mitenia.aylasdk.AylaLog
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.container.FTScheduleModule
import com.mitenia.hybridft.databinding.FragmentSavedScheduleBinding
import com.mitenia.hybridft.databinding.MyScheduleCellBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.common.adapter.GenericAdapter
import com.mitenia.hybridft.presentation.common.adapter.OnBindItemListener
import com.mitenia.hybridft.presentation.common.adapter.ViewType
import com.mitenia.hybridft.presentation.schedule.action.OnScheduleItemClickListener
import com.mitenia.hybridft.presentation.schedule.presenter.SchedulePresenter
import com.mitenia.hybridft.presentation.schedule.viewtype.ScheduleItemViewType
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants
import com.mitenia.hybridft.whitelabel.GroupConstants
import com.mitenia.hybridft.whitelabel.ImageConstants
import com.mitenia.usecaselib_android.features.schedule.domain.model.DeviceScheduleWithState

class FTSchedulesScreen : BaseFragment(), OnScheduleItemClickListener<DeviceScheduleWithState> {
    private val TAG = FTSchedulesScreen::class.simpleName
    /**
     * Set in onCreateView; currentBinding asserts non-null, so reading it before inflation throws.
     */
    private var binding: FragmentSavedScheduleBinding? = null
    private val currentBinding: FragmentSavedScheduleBinding
        get() = binding!!
    /**
     * Built lazily on first use in setScheduleAdapter, with this fragment passed as its item
     * action listener.
     */
    private val scheduleAdapter: GenericAdapter<ViewType<*>> by lazy {
        GenericAdapter(onItemActionListener = this)
    }
    /**
     * Assigned in onViewCreated. onResume and onPause use it directly, while onDestroy checks
     * isInitialized because the view may never have been created.
     */
    private lateinit var schedulePresenter: SchedulePresenter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        this.binding = FragmentSavedScheduleBinding.inflate(inflater, container, false)
        return currentBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleActionMenu(true, true,false)
        handleBottomMenu(false)
        // The as? cast yields null if the module is not an FTScheduleModule, and the !! on the
        // next line then throws.
        val scheduleModule = (requireActivity().application as HybridFTApplication)
            .appModule.scheduleModule as? FTScheduleModule
        schedulePresenter = scheduleModule!!.getDeviceSchedulesPresenter()
        AylaLog.e(TAG, "scheduleTextView reg")
        // Observers bind to viewLifecycleOwner, which exists only once the view is created, so
        // registration happens here.
        setScheduleAdapter()
        registerObservers()
        currentBinding.ivAddNewSchedule.setOnClickListener {
            schedulePresenter.addNewScheduleScreen()
        }
        setTitle(schedulePresenter.getSchedulesScreenTitle())
        setUpView()
    }

    override fun onResume() {
        super.onResume()
        // Turns repeated fetching back on after onPause, then requests both the list and the
        // available count each time the screen returns.
        schedulePresenter.recursionScheduleFetch(true)
        fetchSchedules()
        fetchScheduleCount();
    }
    override fun onPause() {
        super.onPause()
        // Stops the repeated schedule fetching while the screen is not in the foreground.
        // registerObservers and onResume turn it on.
        schedulePresenter.recursionScheduleFetch(false);
    }

    /**
     * Puts the plus icon on a circle background for the add button and styles the new-schedule
     * title as a button. The heading text style is then applied to that title and to the
     * connections label, so it runs after the button style on the same view.
     */
    fun setUpView() {
        val groupFont = GroupConstants.Font()
        val titleColor = groupFont.action.color
        val subTitleColor = groupFont.actionHighlighted.color
        val footerTitleColor = groupFont.actionHighlighted.color
        val footerButtonColor = groupFont.action.color
        val backgroundColor = ColorsConstants.Button().enabled().rgbColor
        ColorsConstants.Button().tint()
        ColorsConstants.Button().tint()
        ColorsConstants.Button().tint()

        setImage(currentBinding.ivAddNewSchedule, ImageConstants.ic_plus)
        setBackground(currentBinding.ivAddNewSchedule, ImageConstants.redCircle)

        // The same enabled colour fills all four slots, so the title shows one colour in every
        // state that setTextButtonStyle maps them to.
        val footerTitles = intArrayOf(
            ColorsConstants.Button().enabled().rgbColor,
            ColorsConstants.Button().enabled().rgbColor,
            ColorsConstants.Button().enabled().rgbColor,
            ColorsConstants.Button().enabled().rgbColor,
        )
        setTextButtonStyle(
            currentBinding.tvNewScheduleTitle,
            footerTitles,
            groupFont.action.fontName,
            groupFont.action.fontSize,
        )


        val heading = FontConstants.Fonts.heading()
        setTextViewStyle(
            currentBinding.tvNewScheduleTitle,
            heading.fontName, heading.fontSize, heading.color
        )

        setTextViewStyle(
            currentBinding.tvConnections,
            heading.fontName, heading.fontSize, heading.color
        )
    }

    fun fetchSchedules() {
        schedulePresenter.fetchScheduleRequest()
    }
    /**
     * Called from onResume and again each time a new schedule list arrives.
     */
    fun fetchScheduleCount() {
        schedulePresenter.getAvailableScheduleCountRequest("")
    }

    private fun setScheduleAdapter() {
        currentBinding.rvScheduleLists.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            adapter = scheduleAdapter
        }
    }

    private fun registerObservers() {
        schedulePresenter.recursionScheduleFetch(true)
        // true starts the activity-wide loader and false stops it; the cast requires the host
        // activity to be MainActivity.
        schedulePresenter.showScheduleListLoader.observe(viewLifecycleOwner) {
            if (it) {
                (requireActivity() as MainActivity).startLoading()
                AylaLog.e(TAG, "schedule : startLoading");
            } else {
                (requireActivity() as MainActivity).stopLoading()
                AylaLog.e(TAG, "schedule : stopLoading");
            }
        }
        // Each emitted list replaces the adapter contents and then triggers a fresh count request.
        schedulePresenter.scheduleList.observe(viewLifecycleOwner) {
            setScheduleList(it)
            fetchScheduleCount()
        }
        // Works as a one-shot signal. A value of 1 refetches the list, 0 does nothing else, and
        // both are reset to -1. That write fires this observer again with -1, which matches
        // neither branch, so the handling does not loop.
        schedulePresenter.isEnalbe.observe(viewLifecycleOwner){
            if(it == 0){
                schedulePresenter.isEnalbe.value = -1
            }else if(it == 1){
                fetchSchedules()
                schedulePresenter.isEnalbe.value = -1
            }
        }
        // false hides the add button as GONE, so it takes no layout space; true makes it visible.
        schedulePresenter.isAvailable.observe(viewLifecycleOwner) {
            if (!it){
                currentBinding.ivAddNewSchedule.visibility = View.GONE
            }else{
                if (it){
                    currentBinding.ivAddNewSchedule.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Replaces the rows and installs a bind hook that restyles the target-status text of every
     * MyScheduleCellBinding row with the highlighted subheading font. Other bindings are left
     * alone. A new hook object is installed on every list update.
     */
    private fun setScheduleList(list: List<ScheduleItemViewType>) {
        scheduleAdapter.setList(list)
        scheduleAdapter.mOnBindItemListener = object : OnBindItemListener {
            override fun onItemBind(position: Int, itemBinding: ViewDataBinding) {
                if (itemBinding is MyScheduleCellBinding) {
                    setTextViewStyle(
                        itemBinding.scheduleTargetStatus,
                        FontConstants.Fonts.subheadingHighlighted().fontName,
                        FontConstants.Fonts.subheadingHighlighted().fontSize,
                        FontConstants.Fonts.subheadingHighlighted().color
                    )
                }
            }
        }
    }

    /**
     * Passes the tapped schedule to the presenter, which handles the move to the edit screen.
     */
    override fun onEditClicked(position: Int, item: DeviceScheduleWithState) {
        AylaLog.e(TAG, "Edit clicked reg$position")
        schedulePresenter.gotoEditScreen(item)
    }

    /**
     * Updates the item and redraws its row before sending the request, so the switch reflects the
     * new state locally first. For example, switching on calls setActive(true), replaces the row
     * at that position, then calls enableScheduleRequest with getDeviceDsnNumber().
     */
    override fun onSwitchedClicked(position: Int, state: Boolean, item: DeviceScheduleWithState) {
        item.setActive(state)
        scheduleAdapter.updateElement(ScheduleItemViewType(item), position)
        AylaLog.e(TAG, "Switch clicked reg$state")
        if(state){
            schedulePresenter.enableScheduleRequest(item,schedulePresenter.getDeviceDsnNumber())
        }else {
            schedulePresenter.disableScheduleRequest(item, schedulePresenter.getDeviceDsnNumber())
        }
    }

    /**
     * Plain row taps only log; edit and switch actions arrive through their own callbacks.
     */
    override fun onItemClicked(position: Int) {
        AylaLog.e(TAG, "Switch clicked reg$position")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Guards against a fragment destroyed before onViewCreated assigned the presenter;
        // otherwise resetOptimisticScheduleUpdate runs before clear.
        if (::schedulePresenter.isInitialized) {
            schedulePresenter.resetOptimisticScheduleUpdate();
            schedulePresenter.clear()
        }
    }
}
