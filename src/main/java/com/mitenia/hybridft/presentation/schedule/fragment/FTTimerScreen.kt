/*
 * Lets the user pick an hours/minutes delay and an on/off power value, then either stores a
 * one-shot power schedule on a single device or triggers a group countdown, and shows a live
 * countdown while it runs. The pickers write hoursValue and minuteValue and the spinner writes
 * switchDevice; Start runs createTimer, which starts the local CountDownTimer and sends the
 * request through SchedulePresenter. Results come back through presenter LiveData (selectedTimer,
 * groupCountDownTimer, isTimerCreated, isScheduleDeleted, aylaScheduleActions), whose observers
 * restart or reset the countdown. isStarted switches between picker mode and countdown mode and
 * sets the button label, and the click handler reads that label to choose start or cancel. The
 * presenter must be assigned in onViewCreated before the observers are registered and fetchTimer
 * runs.
 */
package com.mitenia.hybridft.presentation.schedule.fragment

import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import com.mitenia.aylasdk.AylaScheduleAction
import com.mitenia.aylasdk.gss.model.AylaCollectionProperty
import com.mitenia.hybridft.AppConstant
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.databinding.FtTimerLayoutBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.schedule.presenter.SchedulePresenter
import com.mitenia.hybridft.whitelabel.FontConstants
import com.mitenia.usecaselib_android.features.schedule.domain.model.DeviceScheduleWithState
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class FTTimerScreen : BaseFragment() {

    private val TAG = FTTimerScreen::class.simpleName
    private var _binding: FtTimerLayoutBinding? = null

    /**
     * Non-null view of _binding; it throws NullPointerException if read before onCreateView has
     * set it.
     */
    private val binding get() = _binding!!
    private lateinit var schedulePresenter: SchedulePresenter

    private var hoursValue = 0
    private var minuteValue = AppConstant.MIN_MINUTE_DEFAULT_VALUE
    private var deviceScheduleWithState: DeviceScheduleWithState? = null
    /**
     * Replaced in onViewCreated with localized labels before the spinner adapter is built, so
     * items are always compared through getString rather than these literals.
     */
    var switchItems = arrayOf("Off", "On")
    /**
     * Locale-independent token, either "On" or "Off"; createAction and createGroupActionProperty
     * turn it into "1" or "0".
     */
    private var switchDevice = "Off"
    /**
     * Set true when a countdown starts and false when it finishes, so repeated group timer
     * emissions do not restart a running countdown.
     */
    var countDownStarted = false
    private var countdown: CountDownTimer? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FtTimerLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before customSpinAdapter below, which passes this array to the adapter.
        switchItems = arrayOf(getString(R.string.on), getString(R.string.off))
        handleActionMenu(toolbar = true, backIcon = true, false)
        handleBottomMenu(bottomBar = false)
        customSpinAdapter()
        val application = requireActivity().application as HybridFTApplication
        val scheduleModule = application.appModule.getScheduleModule()
        // Throws if the app module has no schedule module; every later step depends on this
        // presenter.
        schedulePresenter = scheduleModule!!.getDeviceSchedulesPresenter()
        binding.schedulePresenter = schedulePresenter

        binding.timerSave.setOnClickListener {
            // The label is the only record of the mode: isStarted sets it to cancel while counting
            // and to start otherwise.
            if (binding.timerSave.text == getString(R.string.cancel)) {
                cancelTimer()
            } else if (binding.timerSave.text == getString(R.string.start)) {
                createTimer()
            }
        }
        binding.timePicker2.visibility = View.INVISIBLE
        binding.tvCountdown.visibility = View.GONE
        setTitle(schedulePresenter.getSchedulesScreenTitle())
        setupView()
        registerObserver()
        setNumberPickers(0, AppConstant.MIN_MINUTE_DEFAULT_VALUE)
        // Runs after registerObserver so that the fetched timer reaches observers that are already
        // attached.
        fetchTimer()
    }


    private fun setupView() {
        var fontModel = FontConstants.Fonts.heading()
        setTextViewStyle(view = binding.tvTimerTitle, fontName = fontModel.fontName, fontSize = fontModel.fontSize, textColor = fontModel.color)
        setTextViewStyle(view = binding.timerHeader, fontName = fontModel.fontName, fontSize =  fontModel.fontSize, textColor = fontModel.color)
        setTextViewStyle(view = binding.actionText, fontName = fontModel.fontName, fontSize =  fontModel.fontSize, textColor = fontModel.color)

        fontModel = FontConstants.Fonts.titleHighlighted()
        setTextViewStyle(view = binding.timePickerHourTex, fontName = fontModel.fontName, fontSize =  fontModel.fontSize, textColor = fontModel.color)
        setTextViewStyle(view = binding.timePickerMinuteTex, fontName = fontModel.fontName, fontSize =  fontModel.fontSize, textColor = fontModel.color)

        fontModel = FontConstants.Fonts.title()
        setTextViewStyle(view = binding.tvCountdown, fontName = fontModel.fontName, fontSize = fontModel.fontSize, textColor = fontModel.color)

        val fontColors = intArrayOf(FontConstants.Fonts.action().color, FontConstants.Fonts.actionHighlighted().color, FontConstants.Fonts.actionHighlighted().color, FontConstants.Fonts.action().color)
        val buttonColors = intArrayOf(com.mitenia.hybridft.whitelabel.ColorsConstants.Button().enabled().rgbColor, com.mitenia.hybridft.whitelabel.ColorsConstants.Button().tint(), com.mitenia.hybridft.whitelabel.ColorsConstants.Button().tint(), com.mitenia.hybridft.whitelabel.ColorsConstants.Button().tint())
        setButtonStyle(view = binding.timerSave, textColor = fontColors, backgroundColors = buttonColors, fontName = FontConstants.Fonts.subheadingHighlighted().fontName, fontSize = FontConstants.Fonts.subheadingHighlighted().fontSize)

        binding.ivDropDown.setColorFilter(com.mitenia.hybridft.whitelabel.ColorsConstants.Colors.primary().rgbColor)
    }

    private fun registerObserver() {
        schedulePresenter.isLoading().observe(viewLifecycleOwner) {
            if (it) (requireActivity() as MainActivity).startLoading() else (requireActivity() as MainActivity).stopLoading()
        }
        schedulePresenter.selectedTimer.observe(viewLifecycleOwner) {
            if (it != null) {
                deviceScheduleWithState = it
                // For an active stored schedule this resumes the countdown toward its stored date
                // and time.
                checkIfTimeIsValid()
                schedulePresenter.fetchActionsRequest(it.name, schedulePresenter.getDeviceDsnNumber())
            }
            // A stored time of "00:00:00" is treated as no pending timer and puts the screen back
            // in picker mode.
            if (it?.time == "00:00:00") {
                isStarted(false)
            }
        }

        // The group value is an absolute end time in epoch milliseconds; if it is 90,000 ms ahead
        // of now, a 90 s countdown starts unless one is already running, and a past end time
        // resets the screen.
        if (schedulePresenter.isInGroupControlMode()) {
            schedulePresenter.groupCountDownTimer.observe(viewLifecycleOwner) {
                schedulePresenter.fetchGroupTimerAction()
                val timeLeft = it - System.currentTimeMillis()
                if (timeLeft > 0) {
                    if (!countDownStarted) {
                        startCountDown(timeLeft)
                    }
                } else {
                    countDownStarted = false
                    isStarted(false)
                }
            }
        }
        schedulePresenter.aylaScheduleActions.observe(viewLifecycleOwner) {
            Log.d(TAG, "registerObserver: aylaScheduleActions : $it")
            // Only the first action is read, and only when it is the power property; a value of
            // "1" selects On and anything else Off.
            if (it.isNotEmpty() && it.first().propertyName.equals("power")) {
                setSwitchDevice(if (it.first().propertyValue.toString().equals("1")) "On" else "Off")
            }
        }
        schedulePresenter.isScheduleDeleted.observe(viewLifecycleOwner) {
            if (it) {
                // Throws if selectedTimer is null; resetting the flag to false stops the same
                // deletion from being handled again on a later emission.
                schedulePresenter.selectedTimer.value!!.isActive = false
                schedulePresenter.isScheduleDeleted.value = false
                isStarted(false)
            }
        }
        schedulePresenter.isTimerCreated.observe(viewLifecycleOwner) { isCreated ->
            Log.d(TAG, "registerObserver: isTimerCreated : $isCreated")
            if (isCreated) {
                // Resets the flag first, then refetches so selectedTimer or the group timer
                // delivers the newly stored timer.
                schedulePresenter.isTimerCreated.value = false
                fetchTimer()
            }
        }
    }

    private fun setSwitchDevice(value: String) {
        switchDevice = value
        for ((pos,i) in switchItems.withIndex()) {
            // Finds the localized label's position; changing the selection fires onItemSelected,
            // which writes the same token back into switchDevice.
            if (i == getString(if (value == "On") R.string.on else R.string.off)) binding.timerOnOffSpinner.setSelection(pos)
        }
    }

    private fun createTimer() {
        // A zero duration does nothing; the pickers also push 0:00 back to the default minute
        // value.
        if (hoursValue != 0 || minuteValue != 0) {
            val showTime = Calendar.getInstance()
            showTime.add(Calendar.HOUR_OF_DAY, hoursValue)
            showTime.add(Calendar.MINUTE, minuteValue)

            // Going through an HH:mm:ss string drops milliseconds: at 10:15:30.500 with 1 h 5 min,
            // selectedTime is "11:20:30", picked is 11:20:30.000 and countdownTime is 3,899,500
            // ms.
            val selectedTime = convertDateToLocalString(showTime.time)

            val now = Calendar.getInstance()
            val picked = getStartDateTime(showTime.time, selectedTime)

            val countdownTime = picked!!.time - now.timeInMillis

            // In group mode the local countdown starts after 2000 ms, otherwise at once;
            // countdownTime is computed before the delay.
            val delayTime = if (schedulePresenter.isInGroupControlMode()) 2000L else 0L
            Handler().postDelayed({ startCountDown(countdownTime) }, delayTime)
            Log.d(TAG, "Picker Count in mls: $countdownTime")
            if (schedulePresenter.isInGroupControlMode()) {
                // The group request takes total minutes, so 1 h 5 min becomes 65.
                val hourInMinute = getGroupTimerMinutes(hoursValue, minuteValue)
                schedulePresenter.triggerTimerForGroup(hourInMinute, createGroupActionProperty())
            } else
                saveSchedule()
        }
    }

    /**
     * Recomputes the target time on its own clock reading, and stores the target's date and day of
     * week, so a timer that crosses midnight is stored for the next day.
     */
    private fun saveSchedule() {
        val c = Calendar.getInstance()
        c.add(Calendar.HOUR_OF_DAY, hoursValue)
        c.add(Calendar.MINUTE, minuteValue)
        getStartDate(c)
        val time = convertDateToLocalString(c.time)
        val weekDays = setOf(c.get(Calendar.DAY_OF_WEEK))
        deviceScheduleWithState?.let {
            val timerRequestObj = DeviceScheduleWithState(
                displayName = it.displayName ?: it.name,
                name = it.name,
                dShName = it.name,
                time = time,
                isActive = true,
                weekDays = weekDays,
                startDate = getStartDate(c)
            )
            // The result arrives through isTimerCreated, whose observer refetches the timer.
            schedulePresenter.createTimerRequest("", schedulePresenter.getDeviceDsnNumber(), timerRequestObj, createAction())
        }
    }

    /**
     * Returns the current time of day with the year, month and date of selectedTime; at 23:50 on a
     * Monday with a target of 00:20 on Tuesday it gives Tuesday 23:50. getStartDateTime later uses
     * only its date part.
     */
    fun getStartDate(selectedTime: Calendar): Date {
        val instance = Calendar.getInstance()
        instance[Calendar.YEAR] = selectedTime[Calendar.YEAR]
        instance[Calendar.MONTH] = selectedTime[Calendar.MONTH]
        instance[Calendar.DATE] = selectedTime[Calendar.DATE]
        return instance.time
    }

    /**
     * Builds a boolean power action that fires at the start of the schedule, with value "1" for On
     * and "0" for Off.
     */
    private fun createAction(): AylaScheduleAction {
        val action = AylaScheduleAction()
        action.setName("power")
        action.setValue(if (switchDevice == "On") "1" else "0")
        action.setBaseType("boolean")
        action.setActive(true)
        action.setType("SchedulePropertyAction")
        action.setScheduleActionFirePoint(AylaScheduleAction.AylaScheduleActionFirePoint.AtStart)
        return action
    }

    /**
     * Group counterpart of createAction, carrying the same power name, value and base type but no
     * fire point.
     */
    private fun createGroupActionProperty(): AylaCollectionProperty<Any> {
        val action = AylaCollectionProperty<Any>()
        action.propertyName = "power"
        action.propertyValue = if (switchDevice == "On") "1" else "0"
        action.baseType = "boolean"
        return action
    }

    /**
     * The result arrives through groupCountDownTimer in group mode, or through selectedTimer for a
     * single device.
     */
    private fun fetchTimer() {
        if (schedulePresenter.isInGroupControlMode()) {
            schedulePresenter.fetchCountdownTimerForGroup()
        } else {
            schedulePresenter.fetchTimerRequest(schedulePresenter.getDeviceDsnNumber())
        }
    }

    /**
     * For a single device the schedule is deleted by its name and the UI reset comes through
     * isScheduleDeleted; nothing is sent when no schedule has been loaded.
     */
    private fun cancelTimer() {
        if (schedulePresenter.isInGroupControlMode()) {
            schedulePresenter.cancelTimerForGroup()
        } else {
            deviceScheduleWithState?.let {
                schedulePresenter.deleteScheduleRequest(scheduleID = it.name, deviceID = schedulePresenter.getDeviceDsnNumber())
            }
        }
    }

    private fun setNumberPickers(hours: Int, minutes: Int) {

        // set hours picker values
        binding.hourPicker.minValue = AppConstant.MIN_HOUR_VALUE
        binding.hourPicker.maxValue = AppConstant.MAX_HOUR_VALUE
        binding.hourPicker.value = hours

        // set minutes picker values
        binding.minutePicker.minValue = AppConstant.MIN_MINUTE_VALUE
        binding.minutePicker.maxValue = AppConstant.MAX_MINUTE_VALUE
        binding.minutePicker.value = minutes

        // hoursValue updates at once. Only the 0:00 correction is delayed.
        binding.hourPicker.setOnValueChangedListener { _, oldVal, newVal ->
            hoursValue = newVal
            Handler().postDelayed({
                // Reads the pickers' values when the delayed task runs, not newVal, so the check
                // sees where the pickers ended up a second later.
                if (binding.hourPicker.value == 0 && binding.minutePicker.value == 0) {
                    binding.minutePicker.value = AppConstant.MIN_MINUTE_DEFAULT_VALUE
                    minuteValue = AppConstant.MIN_MINUTE_DEFAULT_VALUE
                }
                Log.i(TAG, "Picker Hour: $oldVal,$newVal")
            }, 1000)
        }

        binding.minutePicker.setOnValueChangedListener { _, oldVal, newVal ->
            minuteValue = newVal
            Handler().postDelayed({
                if (binding.hourPicker.value == 0 && binding.minutePicker.value == 0) {
                    binding.minutePicker.value = AppConstant.MIN_MINUTE_DEFAULT_VALUE
                    minuteValue = AppConstant.MIN_MINUTE_DEFAULT_VALUE
                    Log.i(TAG, "Picker Minute: $oldVal,1")
                }
            }, 1000)
        }
    }

    /**
     * Joins the stored date with the stored HH:mm:ss time; a time already past gives a
     * non-positive value, which startCountDown turns into picker mode.
     */
    private fun checkIfTimeIsValid() {
        deviceScheduleWithState?.let {
            if (it.isActive) {
                val now = Calendar.getInstance()
                if (it.startDate != null) {
                    val picked = getStartDateTime(it.startDate, it.time) ?: return
                    val countdownTime = picked.time - now.timeInMillis
                    startCountDown(countdownTime)
                }
            }
        }
    }

    private fun startCountDown(countdownVal: Long) {
        // Zero or negative input only resets the screen to picker mode.
        if (countdownVal > 0) {
            isStarted(true)
            countDownStarted = true
            // Cancels any earlier timer so two timers never write to the same label.
            countdown?.cancel()
            countdown = object : CountDownTimer(countdownVal, 1000) {

                override fun onTick(millisUntilFinished: Long) {
                    // For 3,899,500 ms: 3899 s gives ss 59, 64 min gives mm 4 and hh 1, shown as
                    // "01:04:59"; hh is taken modulo 24, so whole days are not shown.
                    val ss = millisUntilFinished / 1000 % 60
                    val mm = millisUntilFinished / (1000 * 60) % 60
                    val hh = millisUntilFinished / (1000 * 60 * 60) % 24

                    // Under one hour the label drops the hours and shows mm:ss only.
                    if (hh > 0) binding.tvCountdown.text =
                        java.lang.String.format("%02d:%02d:%02d", hh, mm, ss)
                    else if (hh >= 0 && mm >= 0 && ss >= 0) {
                        binding.tvCountdown.text = java.lang.String.format("%02d:%02d", mm, ss)
                    }
                }

                // Resets the label and the started flag, then returns the screen to picker mode.
                override fun onFinish() {
                    binding.tvCountdown.text = "--:--:--"
                    countDownStarted = false
                    isStarted(false)
                }
            }
            (countdown as CountDownTimer).start()
        } else
            isStarted(false)
    }

    /**
     * Any exception is caught and ignored, including a NullPointerException from binding after the
     * view is gone or an IllegalStateException from getString when the fragment is detached.
     */
    fun isStarted(value: Boolean) {
        try {
            if (value) {
                binding.timePicker2.visibility = View.INVISIBLE
                binding.tvCountdown.visibility = View.VISIBLE
                binding.timerSave.text = getString(R.string.cancel)
            } else {
                binding.timePicker2.visibility = View.VISIBLE
                binding.tvCountdown.visibility = View.GONE
                binding.timerSave.text = getString(R.string.start)
            }
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Return Date object from startDate field and startTime of format HH:mm:ss
     */
    fun getStartDateTime(startDate: Date?, startTimeEachDay: String?): Date? {
        // Returns null when either part is missing, which checkIfTimeIsValid treats as nothing to
        // resume.
        if (startDate == null || startTimeEachDay == null) {
            return null
        }

        val c = Calendar.getInstance()
        c.time = startDate
        // Only the calendar date of startDate is kept, formatted in the default time zone.
        val startDateString = SimpleDateFormat("yyyy-MM-dd").format(c.time)

        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        sdf.timeZone = TimeZone.getDefault()
        // For a date string D and "11:20:30" it parses "D 11:20:30" as local time; a time not in
        // HH:mm:ss form throws ParseException.
        return sdf.parse("$startDateString $startTimeEachDay")
    }

    /**
     * Convert Date into a string containing time portion only (HH:mm:ss) in local device timezone
     */
    fun convertDateToLocalString(date: Date): String {
        // Keeps only the local time of day, dropping the date and milliseconds.
        val tz = TimeZone.getDefault()
        val simpleDateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        simpleDateFormat.timeZone = tz
        return simpleDateFormat.format(date)
    }

    private fun customSpinAdapter() {
        val customSpinAdapter =
            activity?.let {
                FTNewScheduleScreen.CustomSpinnerAdapter(
                    it,
                    android.R.layout.simple_spinner_item,
                    switchItems,
                )
            }
        // Throws if the fragment has no activity, because the adapter is then null.
        customSpinAdapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.timerOnOffSpinner.adapter = customSpinAdapter
        binding.timerOnOffSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                // Converts the localized label back into the locale-independent token.
                switchDevice = if (switchItems[position] == getString(R.string.on)) "On" else "Off"
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // onDestroy can run without onViewCreated having assigned the presenter.
        if (::schedulePresenter.isInitialized) {
            schedulePresenter.clear()
        }
    }

    /**
     * Total minutes for the group request, so 2 h 15 min gives 135.
     */
    fun getGroupTimerMinutes(hours: Int, minutes: Int): Int {
        return ((hours * 60) + minutes)
    }
}
