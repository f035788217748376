package com.mitenia.hybridft.presentation.schedule.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import com.mitenia.aylasdk.AylaScheduleAction
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.core.extension.showAlert
import com.mitenia.hybridft.databinding.FragmentNewScheduleBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.schedule.presenter.SchedulePresenter
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants
import com.mitenia.usecaselib_android.features.schedule.domain.model.DeviceScheduleWithState
import com.mitenia.usecaselib_android.wrapper.automation.models.GroupActionProperties
import java.util.Date

/**
 * Adds a schedule to the current device (or group) or edits the one the presenter holds in
 * selectedScheduleWithState: name, time (a clock time, sunrise or sunset), days and the on/off
 * action. Save goes through the presenter's validation, which creates or edits and then leaves the
 * screen; Delete removes the edited schedule.
 */
class FTNewScheduleScreen : BaseFragment() {

    private var _binding: FragmentNewScheduleBinding? = null
    private val binding get() = _binding!!
    private lateinit var schedulePresenter: SchedulePresenter

    private var switchItems = arrayOf("On", "Off")
    private var switchDevice = "On"
    private var timeMode = TIME
    /** Days as Calendar day numbers, 1 = Sunday ... 7 = Saturday. */
    private val selectedDays = LinkedHashSet<Int>()
    private var editSchedule: DeviceScheduleWithState? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentNewScheduleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        switchItems = arrayOf(getString(R.string.on), getString(R.string.off))
        switchDevice = switchItems[0]
        handleActionMenu(true, true, false)
        handleBottomMenu(false)
        val scheduleModule = (requireActivity().application as HybridFTApplication).appModule.getScheduleModule()
        schedulePresenter = scheduleModule!!.getDeviceSchedulesPresenter()
        binding.schedulePresenter = schedulePresenter
        setTitle(schedulePresenter.getSchedulesScreenTitle())
        binding.toolbar.root.visibility = View.GONE
        binding.timePicker.setIs24HourView(true)
        customSpinAdapter()
        setupView()
        setupDays()
        binding.cardviewTime.setOnClickListener { setTimeMode(TIME) }
        binding.timeButton.setOnClickListener { setTimeMode(TIME) }
        binding.cardviewSunrise.setOnClickListener { setTimeMode(SUNRISE) }
        binding.sunriseButton.setOnClickListener { setTimeMode(SUNRISE) }
        binding.cardviewSunset.setOnClickListener { setTimeMode(SUNSET) }
        binding.sunsetButton.setOnClickListener { setTimeMode(SUNSET) }
        binding.tvSave.setOnClickListener { saveSchedule() }
        binding.tvDelete.setOnClickListener { editSchedule?.let { schedulePresenter.deleteSchedule(it) } }
        registerObservers()
        fillSchedule(schedulePresenter.selectedScheduleWithState)
    }

    private fun setupView() {
        val heading = FontConstants.Fonts.heading()
        setTextViewStyle(binding.tvScheduleTitle, heading.fontName, heading.fontSize, heading.color)
        val body = FontConstants.Fonts.body()
        for (textView in listOf(binding.tvScheduleTime, binding.tvSwitchDevice, binding.tvRepeat)) {
            setTextViewStyle(textView, body.fontName, body.fontSize, body.color)
        }
        val action = FontConstants.Fonts.action()
        val highlighted = FontConstants.Fonts.actionHighlighted()
        val fontColors = intArrayOf(action.color, highlighted.color, highlighted.color, action.color)
        val button = ColorsConstants.Button()
        val buttonColors = intArrayOf(button.enabled().rgbColor, button.tint(), button.tint(), button.tint())
        setButtonStyle(binding.tvSave, buttonColors, fontColors, action.fontName, action.fontSize)
        setButtonStyle(binding.tvDelete, buttonColors, fontColors, action.fontName, action.fontSize)
        binding.ivDropDown.setColorFilter(ColorsConstants.Colors.primary().rgbColor)
    }

    private fun registerObservers() {
        schedulePresenter.isLoading().observe(viewLifecycleOwner) {
            if (it) (requireActivity() as MainActivity).startLoading() else (requireActivity() as MainActivity).stopLoading()
        }
        schedulePresenter.showScheduleLoader.observe(viewLifecycleOwner) {
            if (it) (requireActivity() as MainActivity).startLoading() else (requireActivity() as MainActivity).stopLoading()
        }
        schedulePresenter.requestError.observe(viewLifecycleOwner) {
            showAlert(requireContext(), resources.getString(R.string.error), it)
        }
        schedulePresenter.aylaScheduleActions.observe(viewLifecycleOwner) { actions ->
            val power = actions.firstOrNull { it.propertyName == "power" } ?: return@observe
            setSwitchDevice(if (power.propertyValue.toString() == "1") switchItems[0] else switchItems[1])
        }
        schedulePresenter.isScheduleDeleted.observe(viewLifecycleOwner) {
            if (it) {
                // Reset so a redelivered true does not pop a later screen.
                schedulePresenter.isScheduleDeleted.value = false
                schedulePresenter.popBackStack()
            }
        }
    }

    /** Shows the given schedule for editing, or a blank new schedule when it is null. */
    private fun fillSchedule(schedule: DeviceScheduleWithState?) {
        editSchedule = schedule
        binding.tvDelete.visibility = if (schedule == null) View.GONE else View.VISIBLE
        selectedDays.clear()
        if (schedule == null) {
            setTimeMode(TIME)
        } else {
            binding.edtSchedule.setText(schedule.displayName ?: schedule.name)
            val time = schedule.time.orEmpty()
            when {
                time.contains(SUNRISE, true) -> setTimeMode(SUNRISE)
                time.contains(SUNSET, true) -> setTimeMode(SUNSET)
                else -> {
                    setTimeMode(TIME)
                    val parts = time.split(":")
                    parts.getOrNull(0)?.toIntOrNull()?.let { binding.timePicker.hour = it }
                    parts.getOrNull(1)?.toIntOrNull()?.let { binding.timePicker.minute = it }
                }
            }
            schedule.scheduleDays?.let { selectedDays.addAll(it) }
            schedulePresenter.fetchActionsRequest(schedule.name, schedulePresenter.getDeviceDsnNumber())
        }
        updateDays()
    }

    private fun dayViews(): List<Pair<Int, TextView>> = with(binding.viewDayselection) {
        listOf(1 to buttonSunday, 2 to buttonMonday, 3 to buttonTuesday, 4 to buttonWednesday,
            5 to buttonThursday, 6 to buttonFriday, 7 to buttonSaturday)
    }

    private fun setupDays() {
        dayViews().forEach { (day, view) ->
            view.setOnClickListener {
                if (!selectedDays.remove(day)) selectedDays.add(day)
                updateDays()
            }
        }
    }

    private fun updateDays() {
        val body = FontConstants.Fonts.body()
        dayViews().forEach { (day, view) ->
            val selected = day in selectedDays
            view.isSelected = selected
            view.setTextColor(if (selected) ColorsConstants.Colors.primary().rgbColor else body.color)
            view.alpha = if (selected) 1F else 0.5F
        }
    }

    private fun setTimeMode(mode: String) {
        timeMode = mode
        binding.timePicker.visibility = if (mode == TIME) View.VISIBLE else View.GONE
        binding.timeButton.isSelected = mode == TIME
        binding.sunriseButton.isSelected = mode == SUNRISE
        binding.sunsetButton.isSelected = mode == SUNSET
    }

    private fun setSwitchDevice(value: String) {
        switchDevice = value
        switchItems.indexOf(value).takeIf { it >= 0 }?.let { binding.scheduleOnOffSpinner.setSelection(it) }
    }

    private fun selectedTime(): String = when (timeMode) {
        SUNRISE -> SUNRISE
        SUNSET -> SUNSET
        else -> String.format("%02d:%02d:00", binding.timePicker.hour, binding.timePicker.minute)
    }

    private fun saveSchedule() {
        val isOn = switchDevice == switchItems[0]
        val name = binding.edtSchedule.text?.toString()?.trim().orEmpty()
        val existing = editSchedule
        val schedule = DeviceScheduleWithState(
            displayName = name.ifEmpty { existing?.displayName ?: existing?.name ?: "" },
            name = existing?.name ?: "",
            id = existing?.id ?: "",
            time = selectedTime(),
            isActive = existing?.isActive ?: true,
            scheduleDays = selectedDays.toSortedSet(),
            startDate = existing?.startDate ?: Date(),
            isDeviceSchedule = !schedulePresenter.isInGroupControlMode(),
            properties = listOf(GroupActionProperties("power", if (isOn) 1 else 0, "boolean"))
        )
        // An empty name makes the presenter create a new schedule; the existing name edits it.
        schedulePresenter.scheduleValidation(existing?.name ?: "", schedulePresenter.getDeviceDsnNumber(), schedule, createAction(isOn))
    }

    private fun createAction(isOn: Boolean): AylaScheduleAction {
        val action = AylaScheduleAction()
        action.setName("power")
        action.setValue(if (isOn) "1" else "0")
        action.setBaseType("boolean")
        action.setActive(true)
        action.setType("SchedulePropertyAction")
        action.setScheduleActionFirePoint(AylaScheduleAction.AylaScheduleActionFirePoint.AtStart)
        return action
    }

    private fun customSpinAdapter() {
        val adapter = CustomSpinnerAdapter(requireContext(), android.R.layout.simple_spinner_item, switchItems)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.scheduleOnOffSpinner.adapter = adapter
        binding.scheduleOnOffSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                switchDevice = switchItems[position]
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * The on/off spinner adapter shared with the timer screen: rows take the body font colour and
     * size of the white-label theme.
     */
    class CustomSpinnerAdapter(context: Context, resource: Int, items: Array<String>) :
        ArrayAdapter<String>(context, resource, items) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
            style(super.getView(position, convertView, parent))

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
            style(super.getDropDownView(position, convertView, parent))

        private fun style(view: View): View {
            (view as? TextView)?.let {
                val body = FontConstants.Fonts.body()
                it.setTextColor(body.color)
                it.textSize = body.fontSize
            }
            return view
        }
    }

    companion object {
        private const val TIME = "Time"
        const val SUNRISE = "Sunrise"
        const val SUNSET = "Sunset"
    }
}
