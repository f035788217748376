/*
 * Fragment that lets the user choose the weekdays of the routine the shared routines presenter is
 * currently editing. onViewCreated fetches the presenter from the application container, then
 * styles the views, presets the day selector from the routine's schedule and starts listening for
 * selection changes. Each selection change rebuilds selectedDays. Outside draft mode it also
 * writes the days straight into the routine's schedule, while in draft mode they are only
 * committed when the next button calls updateSchedule. The presenter's loading LiveData drives the
 * activity's loading indicator.
 */
package com.mitenia.hybridft.presentation.routines.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.mitenia.aylasdk.AylaLog
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.container.FTRoutinesModule
import com.mitenia.hybridft.customviews.DaySelector
import com.mitenia.hybridft.databinding.DaysOfWeekRoutineLayoutBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.routines.presenter.FTRoutinesPresenter
import com.mitenia.hybridft.whitelabel.AuthenticationConstants
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants
import com.mitenia.usecaselib_android.wrapper.automation.models.Day
import com.mitenia.usecaselib_android.wrapper.automation.models.Schedule
import com.mitenia.usecaselib_android.wrapper.automation.models.ScheduleFrequencyProtocol

private const val TAG = "SceneDaysSelectionScree"

/**
 * Lets the user pick the days of the week on which a routine repeats.
 */
class SceneDaysSelectionScreen : BaseFragment(),
    DaySelector.OnSelectionChangedListener {

    private var _binding: DaysOfWeekRoutineLayoutBinding? = null
    /**
     * Non-null view of _binding, which is assigned in onCreateView; reading it before then throws
     * a NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Captured in onAttach so the failure Toast in the update callback has a Context.
     */
    lateinit var screenContext: Context
    private lateinit var routinesPresenter: FTRoutinesPresenter
    /**
     * Used only for routineName, in place of the body font's own size.
     */
    var DESC_FONT_SIZE: Float = 16f

    /**
     * Commits selectedDays in draft mode. An unchanged set only shows an alert that pops back on
     * dismissal. A changed set is written into the routine before the presenter call and rolled
     * back if that call reports failure.
     */
    private fun updateSchedule() {
        routinesPresenter.currentEditingRoutine?.let {
            // Set comparison ignores order and duplicates: a schedule of {MON, WED} against
            // selectedDays [WED, MON] counts as unchanged.
            if (it.schedule?.scheduleDays == selectedDays.toSet()){
                routinesPresenter.pushAlertDialog("",
                        resources.getString(R.string.days_not_changed)
                    ) {
                    routinesPresenter.popBackStack()
                }
            } else {
                // Kept so a failed update can restore the routine's in-memory days.
                val previousDays = it.schedule?.scheduleDays
                it.schedule?.scheduleDays = selectedDays.toSet()
                routinesPresenter.updateScheduleForRoutine(
                    it,
                    it.schedule as Schedule<ScheduleFrequencyProtocol>
                ) { success ->
                    if (success) {
                        routinesPresenter.popBackStack()
                    } else {
                        // Rollback keeps the edited routine consistent with what the update left
                        // on the server side of the presenter.
                        it.schedule?.scheduleDays = previousDays
                        Toast.makeText(
                            screenContext,
                            screenContext.getString(R.string.something_went_wrong),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }

            }
        }
    }

    /**
     * The presenter must be assigned first, because setControls, observers and the draft-mode
     * branch all read it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        routinesPresenter = ((AppContainer.application as HybridFTApplication)
            .appModule.routinesModule as FTRoutinesModule).routinesPresenter
        // Perform setup here
        initViews()
        configureUI()
        setControls()
        observers()
        // Only draft mode shows the next button; the other mode saves on every selection change
        // instead.
        if (routinesPresenter.isRoutineDraftMode()) {
            setTitle(resources.getString(R.string.change_repeat))
            binding.nextButton.visibility = View.VISIBLE
            binding.nextButton.setOnClickListener {
                updateSchedule()
                Log.d(TAG, "onViewCreated: ")
            }
            // Cleared before seeding so that tapping next without touching the selector compares
            // the routine's own days and hits the "not changed" branch.
            selectedDays.clear()
            routinesPresenter.currentEditingRoutine?.let { routine ->
                routine.schedule?.scheduleDays?.let { it -> selectedDays.addAll(it) }
            }
        }else{
            setTitle(resources.getString(R.string.create_routine))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = DaysOfWeekRoutineLayoutBinding.inflate(inflater, container, false)
        return binding.root

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        screenContext = context
    }

    fun onClick(v: View?) {}

    /**
     * Working copy of the chosen days, rebuilt by onSelectionChanged and seeded from the routine
     * in draft mode.
     */
    private val selectedDays = mutableListOf<Day>()
    private lateinit var currentDays: IntArray

    /**
     * Converts the routine's schedule days to their raw int values and hands them to the selector.
     * This does nothing when there is no routine or schedule.
     */
    fun setControls() {
        var tempDaysToBeSelected: IntArray? = null
        val currentEditingRoutine = routinesPresenter.currentEditingRoutine
        currentEditingRoutine?.schedule?.let {
            tempDaysToBeSelected =
                it.scheduleDays?.map { scheduleDay -> scheduleDay.rawValue }?.toIntArray()
            // The name is set before the early return below, so it still shows when the schedule
            // has no days.
            binding.routineName.setText(currentEditingRoutine.name)
            // Leaves setControls when scheduleDays is null, so the selector keeps no preset days.
            currentDays = tempDaysToBeSelected ?: return

            tempDaysToBeSelected?.let {days ->
                binding.rbLyt.setSelectedDays(days)
            }
        }

    }


    fun configureUI() {
        // Set button background color
        binding.rbLyt.setButtonBackgroundColor(
            ColorsConstants.Colors.primary().rgbColor,
            ColorsConstants.Colors.primary().rgbColor,
            FontConstants.Fonts.body().color
        )


        binding.rbLyt.setButtonTextColor(
            ColorsConstants.Colors.tileBackground().rgbColor,
            ColorsConstants.Colors.tileBackground().rgbColor
        )

        //To handle button style updates
        val buttonFont = AuthenticationConstants.Font()
        val buttonTextColor = buttonFont.action.color
        val buttonTextAlternativeColor = buttonFont.actionHighlighted.color
        val buttonTextHighlightedColor = buttonFont.actionHighlighted.color
        val buttonTextDisabledColor = buttonFont.action.color
        // The four entries are positional: normal, alternative, highlighted and disabled text
        // colors, matching the order of the background array below.
        val buttonColorsArray = intArrayOf(
            buttonTextColor,
            buttonTextAlternativeColor,
            buttonTextHighlightedColor,
            buttonTextDisabledColor
        )


        val buttonBackgroundEnabledColor = ColorsConstants.Button().enabled().rgbColor
        val buttonBackgroundHighlightedColor = ColorsConstants.Button().tint()
        val buttonBackgroundSelectedColor = ColorsConstants.Button().tint()
        val buttonBackgroundDisabledColor = ColorsConstants.Button().tint()
        val buttonBackgroundContentColors = intArrayOf(
            buttonBackgroundEnabledColor,
            buttonBackgroundHighlightedColor,
            buttonBackgroundSelectedColor,
            buttonBackgroundDisabledColor
        )
        setButtonStyle(
            binding.nextButton,
            buttonColorsArray,
            buttonBackgroundContentColors,
            buttonFont.action.fontName,
            buttonFont.action.fontSize)

        // Set day selector colors


        binding.rbLyt.setRadioButtonColor(
            ColorsConstants.Colors.primary().rgbColor,
            ColorsConstants.Colors.secondary().rgbColor
        )

        // Set button background color
        binding.rbLyt.setButtonBackgroundColor(
            ColorsConstants.Colors.primary().rgbColor,
            ColorsConstants.Colors.secondary().rgbColor,
            ColorsConstants.Colors.secondary().rgbColor
        )

        // Set text and button fonts
        val descFont = FontConstants.Fonts.body()

        setTextViewStyle(
            binding.routineHeader,
            descFont.fontName,
            descFont.fontSize,
            descFont.color
        )

        // Same font and color as the header, but with the fixed DESC_FONT_SIZE.
        setTextViewStyle(
            binding.routineName,
            descFont.fontName,
            DESC_FONT_SIZE,
            descFont.color
        )
        binding.rbLyt.setButtonFont(descFont.fontName)
        binding.rbLyt.setRadioButtonFont(descFont.fontName)
    }

    /**
     * Tied to viewLifecycleOwner, so the observer stops with the view. The cast throws if the
     * fragment is hosted by an activity other than MainActivity.
     */
    private fun observers() {
        routinesPresenter.isLoading().observe(viewLifecycleOwner) {
            when (it) {
                true -> (requireActivity() as MainActivity).startLoading()
                else -> (requireActivity() as MainActivity).stopLoading()
            }
        }
    }

    /**
     * Ignored when no routine is being edited. A null array empties the selection, and each int is
     * mapped through Day.fromInt.
     */
    override fun onSelectionChanged(daysSelected: IntArray?) {
        if (routinesPresenter.currentEditingRoutine != null) {
            selectedDays.clear()
            daysSelected?.forEach {
                selectedDays.add(Day.fromInt(it))
            }

            // Outside draft mode the routine's days change immediately, without any save
            // confirmation on this screen.
            if (!routinesPresenter.isRoutineDraftMode())
                routinesPresenter.currentEditingRoutine?.schedule?.scheduleDays = selectedDays.toSet()
        }
        // The name may be null when no routine is being edited.
        AylaLog.d("SceneDaysSelectionTest", routinesPresenter.currentEditingRoutine?.name)
    }

    /**
     * Registers this fragment as the listener before setControls presets the selected days.
     */
    private fun initViews() {
        binding.rbLyt.showGroupSelector(true)
        binding.rbLyt.setOnSelectionChangedListener(this)
    }

}
