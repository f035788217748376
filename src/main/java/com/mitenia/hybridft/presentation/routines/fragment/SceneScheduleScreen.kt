/*
 * Lets the user choose when a routine runs: either a clock time, or sunrise or sunset with an
 * optional offset of 5, 10, 15 or 30 minutes before or after. The screen edits a clone of the
 * presenter's current routine. Card clicks, radio changes, interval buttons and time picker events
 * all end in updateStartTimeEachDay, which writes either a UTCTime or a sunriseSunsetString onto
 * the clone's schedule. The active mode is held in the cards' selected state, and the offset text
 * is built from the fields min, beforeAfter and sunriseSunset. onViewCreated has to call
 * initViews, configureUI and setControls in that order, because the interval buttons must exist
 * before they are styled and the listeners must be set before the saved schedule is replayed
 * through clicks.
 */
package com.mitenia.hybridft.presentation.routines.fragment

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast

import com.mitenia.aylasdk.AylaLog
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.container.FTRoutinesModule
import com.mitenia.hybridft.databinding.RoutineScheduleLayoutBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.routines.presenter.FTRoutinesPresenter
import com.mitenia.hybridft.utils.Utils
import com.mitenia.hybridft.whitelabel.AuthenticationConstants
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants
import com.mitenia.usecaselib_android.features.common.DateUtil
import com.mitenia.usecaselib_android.features.routines.models.RoutineWithState
import com.mitenia.usecaselib_android.wrapper.automation.models.Schedule
import com.mitenia.usecaselib_android.wrapper.automation.models.ScheduleFrequencyProtocol
import com.mitenia.usecaselib_android.wrapper.automation.models.ScheduleFrequencyWeekly
import com.mitenia.usecaselib_android.wrapper.automation.models.UTCTime
import com.mitenia.usecaselib_android.wrapper.automation.models.getTime

import java.text.ParseException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * One instance listens for clicks on the three cards and the generated interval buttons, and also
 * for changes in the sunSettings radio group, so onClick and onCheckedChanged tell their sources
 * apart by view ID or by type.
 */
class SceneScheduleScreen : BaseFragment(), RadioGroup.OnCheckedChangeListener,
    View.OnClickListener {
    private var viewBinding: RoutineScheduleLayoutBinding? = null
    /**
     * Asserts the binding is non-null, so it is only valid from onCreateView onward.
     */
    private fun binding(): RoutineScheduleLayoutBinding {
        return viewBinding!!
    }

    /**
     * A clone of the presenter's routine, made in onViewCreated. All schedule edits on this screen
     * go to this object first.
     */
    private var currentEditingScene: RoutineWithState? = null
    /**
     * Set in onAttach and used for dp conversion and toasts. Reading it before attach throws,
     * because it is lateinit.
     */
    lateinit var screenContext: Context
    val LOG_TAG: String = "SceneScheduleScreen"
    val CONFIG_COLLECTION_UUID = "collection_uuid"
    val SRSS_KEY = "sunrise_sunset"
    /**
     * Uses the default locale and time zone. It parses the "HH:mm:ss" text that getTime returns in
     * setControls.
     */
    val timeFormat: DateFormat = SimpleDateFormat("HH:mm:ss")
    val SUNRISE = "Sunrise"
    val SUNSET = "Sunset"
    val AFTER = "After"
    val BEFORE = "Before"
    /**
     * A constant true, so the code always shows srssLayout when a sunrise or sunset card is
     * chosen.
     */
    val srssOffsetEnabled = true
    var timeIntervalButtons: Array<Button?>? = null
    /**
     * Each value is both a button label in minutes and that button's view ID, which lets
     * toggleTimerButtons read the offset straight from getId().
     */
    var timerIntervals = intArrayOf(5, 10, 15, 30)
    /**
     * The fields sunriseSunset, beforeAfter and min are shared by the click and radio handlers.
     * prepareTimeForSunriseSunset combines them into a string such as the time text for 15
     * followed by " Before Sunrise".
     */
    var sunriseSunset: String = ""
    var beforeAfter: String = ""
    var startTimeEachDay: String = ""
    var min: Int = 0
    var timeInterval: String? = null
    var DESC_FONT_SIZE = 16f

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = RoutineScheduleLayoutBinding.inflate(inflater, container, false)
        return binding().root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.screenContext = context
    }

    private lateinit var routinesPresenter: FTRoutinesPresenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        routinesPresenter =
            ((AppContainer.application as HybridFTApplication).appModule.routinesModule as FTRoutinesModule)
                .getRoutinesPresenter()
        // Cloning gives the screen its own Schedule object. In draft mode this keeps the
        // presenter's schedule as the original, so isTimeChanged can compare against it.
        currentEditingScene = routinesPresenter.currentEditingRoutine?.clone()
        initViews()
        configureUI()
        setControls()
        observers()
        // In draft mode, changes are committed only through Next, which routes through
        // isTimeChanged. Outside draft mode, updateStartTimeEachDay already mirrors every change
        // onto the presenter's routine.
        if (routinesPresenter.isRoutineDraftMode) {
            val changeTime = resources.getString(R.string.change_time)
            setTitle(changeTime)
            binding().nextButton.visibility = View.VISIBLE
            binding().nextButton.setOnClickListener {
                isTimeChanged()
            }
            // INVISIBLE hides the header but keeps its space in the layout.
            binding().routineHeader.visibility = View.INVISIBLE
        } else {
            val createRoutine = resources.getString(R.string.create_routine)
            setTitle(createRoutine)
        }
    }

    /**
     * Compares the clone's edited schedule with the presenter's schedule. Both are checked for
     * matching sunset and sunrise flags and for == equality. If nothing differs, an alert with an
     * empty title is shown, and its callback clears draft mode and pops the screen. Otherwise
     * updateTime saves.
     */
    private fun isTimeChanged() {
        val scene = getScene()
        val currentScheduleForEditOnLive = scene?.schedule
        val currentSchedule = routinesPresenter.currentEditingRoutine?.schedule


        if (currentScheduleForEditOnLive?.isSunset() == currentSchedule?.isSunset() &&
            currentScheduleForEditOnLive?.isSunrise() == currentSchedule?.isSunrise() &&
            currentScheduleForEditOnLive == currentSchedule
        ) {
            AylaLog.e(LOG_TAG, "isTimeChanged: No")
            val timeNotChanged = resources.getString(R.string.time_not_changed)
            routinesPresenter.pushAlertDialog("", timeNotChanged) {
                routinesPresenter.isRoutineDraftMode = false
                routinesPresenter.popBackStack()
            }
        } else {
            AylaLog.e(LOG_TAG, "isTimeChanged: Yes")
            updateTime()
        }
    }

    private fun observers() {
        // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed. The
        // host activity must be a MainActivity, or the cast throws.
        routinesPresenter.isLoading.observe(viewLifecycleOwner) {
            if (it) {
                (requireActivity() as MainActivity).startLoading()
            } else {
                (requireActivity() as MainActivity).stopLoading()
            }
        }
    }

    /**
     * Sends the clone and its schedule to the presenter. Only on success does it clear draft mode,
     * copy the schedule onto the presenter's routine and pop back. On failure a long toast appears
     * and the screen stays open. Nothing happens if the clone is null.
     */
    private fun updateTime() {
        val scene = getScene()
        scene?.let {
            val scheduleForEditOnLive = it.schedule as Schedule<ScheduleFrequencyProtocol>

            routinesPresenter.updateScheduleForRoutine(it, scheduleForEditOnLive) { success ->
                if (success) {
                    routinesPresenter.isRoutineDraftMode = false
                    routinesPresenter.currentEditingRoutine?.schedule = it.schedule
                    routinesPresenter.popBackStack()
                } else {
                    Toast.makeText(
                        screenContext,
                        resources.getString(R.string.something_went_wrong),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    private fun getScene() = currentEditingScene


    /**
     * ColorStateList takes the first state entry that matches. So a pressed view gets the first
     * color, a selected view gets primary, and any other view gets the last color. The three cards
     * therefore tint with primary while setCurrentEnabledButton has them selected.
     */
    private fun configureUI() {
        val bodyTxtStyle = FontConstants.Fonts.body()
        val states = arrayOf(
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(android.R.attr.state_selected),
            intArrayOf(-android.R.attr.state_selected)
        )

        val colors = intArrayOf(
            bodyTxtStyle.color,
            ColorsConstants.Colors.primary().rgbColor,
            bodyTxtStyle.color
        )

        val senSunRiseColorStateList = ColorStateList(states, colors)

        binding().routineSunriseLayout.setBackgroundTintList(senSunRiseColorStateList)
        binding().routineSunsetLayout.setBackgroundTintList(senSunRiseColorStateList)
        binding().routineTimeLayout.setBackgroundTintList(senSunRiseColorStateList)


        val timeIntervalStates = arrayOf(
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(android.R.attr.state_selected),
            intArrayOf(-android.R.attr.state_selected)
        )

        val timeIntervalColors = intArrayOf(
            ColorsConstants.Colors.secondary().rgbColor,
            ColorsConstants.Colors.primary().rgbColor,
            ColorsConstants.Colors.secondary().rgbColor
        )

        val timeIntervalColorStateList = ColorStateList(timeIntervalStates, timeIntervalColors)

        val subTitleTxtStyle = FontConstants.Fonts.action()
        val timeIntervalTxtStyle = intArrayOf(
            ColorsConstants.Button().enabled().rgbColor,
            ColorsConstants.Button().tint(),
            ColorsConstants.Button().tint(),
            ColorsConstants.Button().tint()
        )

        // The buttons already exist here, because initViews runs before configureUI in
        // onViewCreated. If the order were reversed this loop would see null and style nothing.
        timeIntervalButtons?.let { buttons ->
            for (i in buttons) {
                i?.let {
                    setButtonStyle(
                        view = it,
                        intArrayOf(),
                        textColor = timeIntervalTxtStyle,
                        fontName = subTitleTxtStyle.fontName,
                        fontSize = subTitleTxtStyle.fontSize
                    )
                }
                i?.setBackgroundTintList(timeIntervalColorStateList)
            }
        }


        val authenticationFontConstants =
            AuthenticationConstants.Font()
        val nextButtonTxtStyle = intArrayOf(
            authenticationFontConstants.action.color,
            authenticationFontConstants.actionHighlighted.color,
            authenticationFontConstants.actionHighlighted.color,
            authenticationFontConstants.action.color
        )
        setButtonStyle(
            view = binding().nextButton,
            nextButtonTxtStyle,
            textColor = timeIntervalTxtStyle,
            fontName = authenticationFontConstants.action.fontName,
            fontSize = authenticationFontConstants.action.fontSize
        )

        setTextViewStyle(
            view = binding().routineName,
            fontName = bodyTxtStyle.fontName,
            fontSize = bodyTxtStyle.fontSize,
            textColor = bodyTxtStyle.color
        )

        setTextViewStyle(
            view = binding().routineHeader,
            fontName = bodyTxtStyle.fontName,
            fontSize = bodyTxtStyle.fontSize,
            textColor = bodyTxtStyle.color
        )

        val headingTxtStyle = FontConstants.Fonts.subheadingHighlighted()
        setTextViewStyle(
            view = binding().timeButton,
            fontName = headingTxtStyle.fontName,
            fontSize = headingTxtStyle.fontSize,
            textColor = headingTxtStyle.color
        )

        setTextViewStyle(
            view = binding().sunriseButton,
            fontName = headingTxtStyle.fontName,
            fontSize = headingTxtStyle.fontSize,
            textColor = headingTxtStyle.color
        )

        setTextViewStyle(
            view = binding().sunsetButton,
            fontName = headingTxtStyle.fontName,
            fontSize = headingTxtStyle.fontSize,
            textColor = headingTxtStyle.color
        )

        val radioButtonStates = arrayOf(
            intArrayOf(-android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_checked)
        )
        val radioButtonColors = intArrayOf(
            ColorsConstants.Colors.secondary().rgbColor,
            ColorsConstants.Colors.primary().rgbColor
        )
        val clr = ColorStateList(radioButtonStates, radioButtonColors)
        binding().atEvent.setCompoundDrawableTintList(clr)
        binding().earlier.setCompoundDrawableTintList(clr)
        binding().later.setCompoundDrawableTintList(clr)

        // Outside draft mode, both checks fire onCheckedChanged in turn. The first sets
        // beforeAfter to BEFORE and clicks the first interval button. The second selects atEvent
        // and resets min to 0, so the final state is "at event" with beforeAfter left as BEFORE.
        if (!routinesPresenter.isRoutineDraftMode) {
            binding().sunSettings.check(R.id.earlier)
            binding().sunSettings.check(R.id.atEvent)
        }
        val radioBtnColorTxtCode = intArrayOf(
            FontConstants.Fonts.body().color,
            FontConstants.Fonts.body().color,
            FontConstants.Fonts.body().color,
            FontConstants.Fonts.body().color
        )
        setRadioButtonStyle(
            view = binding().atEvent,
            textColor = radioBtnColorTxtCode,
            checkedStateFontName = FontConstants.Fonts.body().fontName,
            checkedStateFontSize = FontConstants.Fonts.body().fontSize,
            unCheckedStateFontName = FontConstants.Fonts.body().fontName,
            unCheckedStateFontSize = FontConstants.Fonts.body().fontSize
        )
        setRadioButtonStyle(
            view = binding().later,
            textColor = radioBtnColorTxtCode,
            checkedStateFontName = FontConstants.Fonts.body().fontName,
            checkedStateFontSize = FontConstants.Fonts.body().fontSize,
            unCheckedStateFontName = FontConstants.Fonts.body().fontName,
            unCheckedStateFontSize = FontConstants.Fonts.body().fontSize
        )
        setRadioButtonStyle(
            view = binding().earlier,
            textColor = radioBtnColorTxtCode,
            checkedStateFontName = FontConstants.Fonts.body().fontName,
            checkedStateFontSize = FontConstants.Fonts.body().fontSize,
            unCheckedStateFontName = FontConstants.Fonts.body().fontName,
            unCheckedStateFontSize = FontConstants.Fonts.body().fontSize
        )
        setTextViewStyle(
            view = binding().descriptionLabel,
            fontName = bodyTxtStyle.fontName,
            fontSize = DESC_FONT_SIZE,
            textColor = bodyTxtStyle.color
        )

    }


    /**
     * Runs before the timer buttons exist. If checking the first radio child calls
     * onCheckedChanged, its null-safe timeIntervalButtons access skips the default button click.
     */
    fun initViews() {
        binding().sunSettings.setOnCheckedChangeListener(this)
        (binding().sunSettings.getChildAt(0) as RadioButton).isChecked = true

        binding().sunriseSunsetOptions.visibility = View.GONE
        binding().srssLayout.visibility = if (srssOffsetEnabled) View.VISIBLE else View.GONE
        initTimerButtons(binding().sunriseSunsetOptions)

        // use 12 hour format
        binding().timePicker1.setIs24HourView(false)


        // setScheduleButtons selects the time card first. The default click on the first interval
        // button below therefore only highlights it, because toggleTimerButtons changes min only
        // when the time card is not selected.
        setScheduleButtons()
        timeInterval = ""
        // select the first timer interval by default
        timeIntervalButtons?.let {
            if (it.isNotEmpty()) {
                it[0]?.callOnClick()
            }
        }
    }

    /**
     * Acts only when the view is a LinearLayout. With weightSum 4, zero width and weight 1 each,
     * the four buttons split the row equally. The 30dp height and 4dp side margins are converted
     * to pixels first.
     */
    fun initTimerButtons(view: View) {
        if (view is LinearLayout) {
            val height = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                30f, context?.resources?.getDisplayMetrics()
            )
                .toInt()
            // convert to pixels
            val margin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                4f, context?.getResources()?.getDisplayMetrics()
            )
                .toInt()
            timeIntervalButtons = arrayOfNulls<Button>(timerIntervals.size)
            view.setWeightSum(timerIntervals.size.toFloat())
            for (i in timerIntervals.indices) {
                val btn = Button(getContext())
                btn.setTransformationMethod(null)
                btn.setText(timerIntervals[i].toString() + " Min")
                val params =
                    LinearLayout.LayoutParams(0, height)
                params.weight = 1.0f
                // Width set as per weight
                params.setMargins(margin, 0, margin, 0)
                btn.setPadding(0, 0, 0, 0)
                btn.setGravity(Gravity.CENTER)
                // Setting the ID to the minute value (5, 10, 15 or 30) is what toggleTimerButtons
                // and setControls rely on to map a button back to its offset.
                btn.setId(timerIntervals[i])
                btn.setTag("-buttonBackgroundColor;-buttonTextColor")
                btn.setBackground(
                    resources
                        .getDrawable(R.drawable.button_bg_schedule, null)
                )
                btn.setTextColor(resources.getColor(R.color.white))
                btn.setOnClickListener(this)
                timeIntervalButtons?.set(i, btn)
                view.addView(btn, params)
            }
        }
    }

    /**
     * Called from both initViews and setControls. Each call reattaches the same listeners and
     * resets the time card as selected and raised.
     */
    fun setScheduleButtons() {

        // set listener on all buttons
        binding().routineTimeLayout.setOnClickListener(this)
        binding().routineSunriseLayout.setOnClickListener(this)
        binding().routineSunsetLayout.setOnClickListener(this)

        // setting routine time as default routine
        setCurrentEnabledButton(binding().routineTimeLayout)
        // Only the selected card gets the 2dp elevation; the other two are set to 0.
        val elevation = Utils.dpToPx(screenContext, 2f).toFloat()
        binding().cardviewTimeRoutine.setCardElevation(elevation)
        binding().cardviewSunriseRoutine.setCardElevation(0f)
        binding().cardviewSunsetRoutine.setCardElevation(0f)
    }

    /**
     * The selected state does two jobs here: it drives the tint lists, and it acts as the mode
     * flag read by the picker listeners, toggleTimerButtons, displayDescription and
     * prepareTimeForSunriseSunset. Exactly one card is left selected.
     */
    fun setCurrentEnabledButton(currentEnabledButton: View?) {
        binding().routineTimeLayout.setSelected(false)
        binding().routineSunsetLayout.setSelected(false)
        binding().routineSunriseLayout.setSelected(false)
        currentEnabledButton!!.setSelected(true)
    }

    /**
     * For "earlier", any card except sunset gets the sunrise text, and for "later", any card
     * except sunrise gets the sunset text. For example, later with the sunset card fails the
     * sunrise check and shows after_sunset_description.
     */
    fun displayDescription() {
        if (binding().atEvent.isChecked) {
            binding().descriptionLabel.setVisibility(View.GONE)
        } else {
            binding().descriptionLabel.visibility = View.VISIBLE
            if (binding().earlier.isChecked && binding().routineSunsetLayout.isSelected) {
                binding().descriptionLabel.setText(R.string.before_sunset_description)
            } else if (binding().earlier.isChecked) {
                binding().descriptionLabel.setText(R.string.before_sunrise_description)
            }
            if (binding().later.isChecked && binding().routineSunriseLayout.isSelected) {
                binding().descriptionLabel.setText(R.string.after_sunrise_description)
            } else if (binding().later.isChecked) {
                binding().descriptionLabel.setText(R.string.after_sunset_description)
            }
        }
    }

    /**
     * The elevation is computed before dispatch. Cards are matched by view ID; any other Button is
     * taken to be an interval button.
     */
    override fun onClick(v: View) {
        val elevation = Utils.dpToPx(screenContext, 2f).toFloat()
        if (v.getId() == binding().routineTimeLayout.getId()) {
            // make timer button currently selected
            setCurrentEnabledButton(v)

            // set Elevation
            binding().cardviewTimeRoutine.setCardElevation(elevation)
            binding().cardviewSunriseRoutine.setCardElevation(0f)
            binding().cardviewSunsetRoutine.setCardElevation(0f)

            // hide sunrise/sunset time buttons and make timer button visible
            binding().timePicker1.setVisibility(View.VISIBLE)
            binding().srssLayout.visibility = View.GONE
            // A stored "00:00:00" interval is reset to empty before the picker's time is pushed.
            if (timeInterval.equals("00:00:00", ignoreCase = true)) {
                timeInterval = ""
            }
            // performClick runs the picker's click listener, which writes the current picker time
            // into the schedule now that the time card is selected.
            binding().timePicker1.performClick()
        } else if (v.getId() == binding().routineSunriseLayout.getId() || v.getId() == binding().routineSunsetLayout.getId()) {
            // make sunrise/sunset button currently selected
            setCurrentEnabledButton(v)

            if (v.getId() == binding().routineSunriseLayout.getId()) {
                binding().cardviewTimeRoutine.setCardElevation(0f)
                binding().cardviewSunriseRoutine.setCardElevation(elevation)
                binding().cardviewSunsetRoutine.setCardElevation(0f)
            }
            if (v.getId() == binding().routineSunsetLayout.getId()) {
                binding().cardviewTimeRoutine.setCardElevation(0f)
                binding().cardviewSunriseRoutine.setCardElevation(0f)
                binding().cardviewSunsetRoutine.setCardElevation(elevation)
            }

            // hide timer button and make sunrise/sunset time buttons visible
            binding().timePicker1.setVisibility(View.GONE)
            if (srssOffsetEnabled) binding().srssLayout.visibility = View.VISIBLE
            binding().atEvent.setText(
                if (v.getId() == binding().routineSunriseLayout.getId()) R.string.at_sunrise else R.string.at_sunset
            )
            // After clearCheck in setControls, the group may have no checked option (-1). Checking
            // atEvent here triggers onCheckedChanged, which sets min to 0 and writes the plain
            // event name.
            if (binding().sunSettings.getCheckedRadioButtonId() == -1) {
                binding().descriptionLabel.visibility = View.GONE
                binding().sunSettings.check(R.id.atEvent)
            }
            displayDescription()
            // Selecting the card comes before this call, so prepareTimeForSunriseSunset picks
            // SUNRISE or SUNSET from the new selection.
            updateStartTimeEachDay(prepareTimeForSunriseSunset())
        } else if (v is Button) {
            // toggle timer buttons between enabled or disabled states
            toggleTimerButtons(v)
        }
    }

    /**
     * A checkedId of -1 from clearCheck matches no branch and is ignored.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        if (checkedId == R.id.atEvent) {
            // With min at 0, prepareTimeForSunriseSunset leaves out the offset and yields just
            // "Sunrise" or "Sunset".
            min = 0
            binding().sunriseSunsetOptions.visibility = View.GONE

            // update description label
            displayDescription()

            updateStartTimeEachDay(prepareTimeForSunriseSunset())
        } else if (checkedId == R.id.earlier) {
            beforeAfter = BEFORE
            binding().sunriseSunsetOptions.visibility = View.VISIBLE
            displayDescription()

            // toggle first timer button as default
            timeIntervalButtons?.get(0)?.callOnClick()
        } else if (checkedId == R.id.later) {
            beforeAfter = AFTER
            binding().sunriseSunsetOptions.visibility = View.VISIBLE
            displayDescription()
            timeIntervalButtons?.get(0)?.callOnClick()
        }
    }


    /**
     * Exactly one interval button ends up selected. The button's ID becomes min, and the schedule
     * is updated, but only in sunrise or sunset mode. In time mode the call only changes the
     * highlight.
     */
    fun toggleTimerButtons(button: Button?) {
        timeIntervalButtons?.let { buttons ->
            for (btn in buttons) {
                btn?.setSelected(false)
            }
        }
        button?.setSelected(true)
        if (!binding().routineTimeLayout.isSelected()) {
            min = button?.getId()!!

            updateStartTimeEachDay(prepareTimeForSunriseSunset())
        }
    }

    fun setControls() {
        // The picker time is written as unpadded "hour:minute:0" text, such as "7:5:0", which
        // updateStartTimeEachDay splits on colons. Both picker listeners act only while the time
        // card is selected.
        binding().routineName.setText(getScene()?.name)

        // configure all schedule buttons
        setScheduleButtons()

        // use 12 hour format
        binding().timePicker1.setIs24HourView(false)
        binding().timePicker1.setOnTimeChangedListener { _, hour, minutes ->
            if (binding().routineTimeLayout.isSelected()) {
                updateStartTimeEachDay("$hour:$minutes:0")
            }
        }

        // Like the time-changed listener, this acts only in time mode. performClick()
        // calls elsewhere use it to push the picker's time into the schedule.
        binding().timePicker1.setOnClickListener {
            if (binding().routineTimeLayout.isSelected()) {
                updateStartTimeEachDay(
                    binding().timePicker1.hour.toString() + ":" + binding().timePicker1.minute + ":0"
                )
            }
        }

        // When a schedule exists, the radio and interval state is restored before the card click.
        // That way the onClick for the sunrise or sunset card builds its string from the restored
        // beforeAfter and min.
        val c = Calendar.getInstance()

        // configure time, sunrise/sunset buttons based on the existing schedule
        if (getScene()?.schedule != null) {
            // Clear all selections so that nothing is selected while loading
            binding().sunSettings.clearCheck()
            val schedule = getScene()?.schedule as Schedule<ScheduleFrequencyProtocol>
            // A soft-deleted schedule is shown as time mode set to the current hour and minute.
            // The stored sunrise or sunset settings are not restored.
            if (schedule.isSoftDeleted()) {
                binding().routineTimeLayout.callOnClick()
                binding().timePicker1.hour = c[Calendar.HOUR_OF_DAY]
                binding().timePicker1.minute = c[Calendar.MINUTE]
            } else {
                if (schedule.sunriseSunsetString!!.isNotEmpty()) {
                    if (schedule.sunriseSunsetString!!
                            .lowercase(Locale.ROOT).contains("before")
                    ) {
                        binding().sunSettings.check(R.id.earlier)
                    } else if (schedule.sunriseSunsetString!!
                            .lowercase(Locale.ROOT).contains("after")
                    ) {
                        binding().sunSettings.check(R.id.later)
                    } else {
                        binding().sunSettings.check(R.id.atEvent)
                    }

                    // check sunset/sunrise timer options
                    for (i in timerIntervals) {
                        if (schedule.sunriseSunsetString!!.contains(i.toString())) {
                            timeIntervalButtons?.let { buttons ->
                                for (btn in buttons) {
                                    if (btn != null && btn.getId() == i) {
                                        toggleTimerButtons(btn)
                                        min = i
                                    }
                                }
                            }
                        }
                    }
                }
                val timeString = getTime(schedule.time)
                // The card click comes after the radio restore. For a time schedule it runs the
                // picker's performClick once with the picker's current time, before the parsed
                // time is set below.
                if (schedule.isSunrise()) {
                    binding().routineSunriseLayout.callOnClick()
                } else if (schedule.isSunset()) {
                    binding().routineSunsetLayout.callOnClick()
                } else {
                    binding().routineTimeLayout.callOnClick()
                }
                try {
                    val parsedTime = Calendar.getInstance()
                    // timeFormat and parsedTime both use the default time zone, so the hour and minute read
                    // back match the "HH:mm:ss" text. A parse failure is only logged and leaves
                    // the picker as it was.
                    parsedTime.setTime(timeFormat.parse(timeString))
                    c[Calendar.HOUR_OF_DAY] = parsedTime[Calendar.HOUR_OF_DAY]
                    c[Calendar.MINUTE] = parsedTime[Calendar.MINUTE]
                    c[Calendar.SECOND] = 0

                    // update sunrise/sunset/time buttons
                    binding().timePicker1.hour = c[Calendar.HOUR_OF_DAY]
                    binding().timePicker1.minute = c[Calendar.MINUTE]
                    // In time mode this writes the parsed time back into the schedule. In sunrise
                    // or sunset mode the click listener does nothing.
                    binding().timePicker1.performClick()
                } catch (e: ParseException) {
                    AylaLog.e(LOG_TAG, "Failed to parse date: $timeString")
                }
            }
        } else {
            // With no schedule, performClick reaches updateStartTimeEachDay, which builds a new
            // schedule from the current local time.
            binding().routineTimeLayout.callOnClick()
            // configure time picker to current local time
            val cal = Calendar.getInstance()
            val hour = cal[Calendar.HOUR_OF_DAY]
            val minute = cal[Calendar.MINUTE]
            binding().timePicker1.hour = hour
            binding().timePicker1.minute = minute
            binding().timePicker1.performClick()
        }
    }

    /**
     * sunriseSunset keeps its last value if neither sun card is selected, and it starts out empty.
     * Time mode with min 0 and no earlier sun choice therefore returns "", which
     * updateStartTimeEachDay ignores.
     */
    fun prepareTimeForSunriseSunset(): String {
        if (binding().routineSunriseLayout.isSelected()) {
            sunriseSunset = SUNRISE
        } else if (binding().routineSunsetLayout.isSelected()) {
            sunriseSunset = SUNSET
        }
        val time = StringBuilder()
        if (min > 0) {
            time.append(DateUtil.getTimeString(min)).append(" ")
                .append(beforeAfter)
                .append(" ")
        }
        time.append(sunriseSunset)
        return time.toString()
    }


    /**
     * Input is either "h:m:s" text or a sunrise or sunset phrase. The local hour, min and sec are
     * parsed only when there are exactly three parts, and any part that is not a number becomes 0.
     * For example, "7:5:0" gives UTCTime(7, 5, 0). The local min is separate from the field min.
     */
    fun updateStartTimeEachDay(startTime: String) {
        if (TextUtils.isEmpty(startTime)) {
            return
        }

        val time: List<String> = startTime.split(":")
        val length = time.size
        var hour = 0
        var min = 0
        var sec = 0
        if (length == 3) {
            hour = time[0].toIntOrNull() ?: 0
            min = time[1].toIntOrNull() ?: 0
            sec = time[2].toIntOrNull() ?: 0
        }

        if (getScene()?.schedule != null) {
            // A phrase containing sunrise or sunset, in any case, replaces sunriseSunsetString and
            // leaves time as it was. Otherwise the string is cleared and the parsed time is
            // stored.
            if (startTime.lowercase(Locale.ROOT)
                    .contains(SUNRISE.lowercase(Locale.ROOT)) ||
                startTime.lowercase(Locale.ROOT)
                    .contains(SUNSET.lowercase(Locale.ROOT))
            ) {
                getScene()?.schedule?.sunriseSunsetString = startTime
            } else {
                getScene()?.schedule?.sunriseSunsetString = ""
                getScene()?.schedule?.time = UTCTime(hour, min, sec)
            }
        } else {
            // This path builds a weekly schedule with no days from the parsed time, and it never
            // sets sunriseSunsetString. It has no effect when the clone is null.
            getScene()?.schedule = Schedule(
                id = "",
                name = "",
                time = UTCTime(hour, min, sec),
                frequency = ScheduleFrequencyWeekly(days = emptySet()),
                scheduleDays = emptySet(),
                startDate = "",
                sunriseSunsetString = "",
                metaData = mapOf(
                    "softDeleted" to false,
                    SRSS_KEY to true,
                )
            )
        }

        // Outside draft mode, mirror the schedule onto the routine being edited
        if (!routinesPresenter.isRoutineDraftMode) {
            routinesPresenter.currentEditingRoutine?.schedule = getScene()?.schedule
        }
    }
}

/**
 * A copy of the routine with its own Schedule object, so edits on this screen leave the
 * presenter's routine as it was until they are saved.
 */
private fun RoutineWithState.clone(): RoutineWithState = copy(schedule = schedule?.let {
    // The frequency is rebuilt as weekly from scheduleDays, with no days if that is null, and a
    // null sunriseSunsetString becomes "". All other fields are passed across as they are.
    Schedule(
        it.name, it.id, it.time, ScheduleFrequencyWeekly(it.scheduleDays ?: emptySet()), it.scheduleDays, it.startDate,
        it.endDate, it.metaData, it.sunriseSunsetString ?: "", it.time_zone, it.active, it.utc, it.properties
    )
})
