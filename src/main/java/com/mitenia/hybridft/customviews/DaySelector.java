/*
 * A compound view that lets the user pick days of the week, either by toggling seven round day
 * buttons or by choosing one of four repeat presets in a radio group. Days are exchanged as
 * ascending 1-based positions, 1 for Sunday through 7 for Saturday, and the selection itself lives
 * only in each day button's selected state. A click toggles a day, reports the new positions to
 * the listener and then checks whichever preset radio matches them, or clears the group. A user
 * press on a preset radio replaces the selection with that preset's days and reports it. Colours
 * are held in fields and pushed to the child views by the update methods, with -1 meaning not set.
 */
package com.mitenia.hybridft.customviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.mitenia.hybridft.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DaySelector extends LinearLayout implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Receives the selected days as ascending 1-based positions after a day-button click or a user
     * press on a preset radio; programmatic calls such as setSelectedDays do not reach it.
     */
    public interface OnSelectionChangedListener {
        void onSelectionChanged(int[] daysOfweek);
    }

    /**
     * Optional; every notification is skipped while it is null.
     */
    OnSelectionChangedListener listener;
    /**
     * Index 0 is Sunday and index 6 is Saturday, so a button's index plus one is its day position.
     */
    Button[] buttons;
    /**
     * Ordered daily, weekdays, weekends, never, and setRadioPreset checks these same indexes.
     */
    RadioButton[] radioButtons;

    RadioGroup radioGroup;

    View BtnsLayout;

    /**
     * -1 means keep the child view's own colour. Since -1 is also opaque white as an ARGB int,
     * white can never be applied through these fields or the setters below.
     */
    int textColorSelected = -1;
    int textColorNormal = -1;
    int bgColorSelectedEnabled = -1;
    int bgColorSelectedDisabled = -1;
    int bgColorNormal = -1;

    int radioButtonTextColor = -1;
    int radioButtonColor = -1;

    boolean showRadioButtons = true;
    boolean showDaysButtons = true;

    /**
     * Size in pixels for both width and height of each day button; -1 leaves the layout's size.
     */
    int buttonSize = -1;

    String[] days = {"S", "M", "T", "W", "T", "F", "S"};

    /**
     * Day positions in ascending order. setRadioPreset compares them element by element with
     * Arrays.equals against getSelectedPositions output, which is always ascending, so a reordered
     * preset would never match.
     */
    protected int[] dailyPresets = {1, 2, 3, 4, 5, 6, 7};
    protected int[] weekDayPresets = {2, 3, 4, 5, 6};
    protected int[] weekendPresets = {1, 7};
    protected int[] neverPreset = {};

    public DaySelector(Context context) {
        super(context, null);
        init(context, null);
    }

    public DaySelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DaySelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * init runs first with default colours, and only then are the given colours stored and pushed
     * to the views. Both the radio tint and the selected-enabled button background use
     * accentColor.
     */
    public DaySelector(Context context, int accentColor, int accentColorDisabled, int buttonBackgroundNormalColor, int colorSelected, int normalTxtColor, int radioButtonTxtColor) {
        super(context);
        init(context, null);
        textColorSelected = colorSelected;
        textColorNormal = normalTxtColor;
        bgColorSelectedEnabled = accentColor;
        bgColorSelectedDisabled = accentColorDisabled;
        bgColorNormal = buttonBackgroundNormalColor;
        radioButtonTextColor = radioButtonTxtColor;
        radioButtonColor = accentColor;
        updateButtonColor();
        updateButtonTextColor();
        updateRadioButtonColor();
        updateRadioButtonTextColor();
    }
    /**
     * Both text colours stay at -1, so day buttons keep their layout text colour unless one is
     * given.
     */
    private void initDefaultColors(Context context) {
        textColorSelected = -1;
        textColorNormal = -1;
        bgColorSelectedEnabled = context.getColor(R.color.brandColor);
        bgColorSelectedDisabled = context.getColor(R.color.brandColor);
        bgColorNormal = context.getColor(R.color.grey);
        radioButtonTextColor = context.getColor(android.R.color.black);
    }
    /**
     * Attributes are read before inflating so that the visibility flags and button size are
     * already known when the views are looked up.
     */
    private void init(Context context, AttributeSet attrs) {
        initDefaultColors(context);
        boolean radioColorsGiven = false;
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DaySelector);
            radioColorsGiven = typedArray.hasValue(R.styleable.DaySelector_radioButtonColor)
                    || typedArray.hasValue(R.styleable.DaySelector_radioButtonTextColor);
            obtainStyledAttributes(typedArray);
        }
        // The inflated layout must contain every id looked up below. Because findViewById results
        // are dereferenced without checks, a missing day button or radio group throws here.
        inflate(context, R.layout.days_selector_c, this);
        buttons = new Button[7];
        buttons[0] = findViewById(R.id.button_sunday);
        buttons[0].setOnClickListener(this);
        buttons[1] = findViewById(R.id.button_monday);
        buttons[1].setOnClickListener(this);
        buttons[2] = findViewById(R.id.button_tuesday);
        buttons[2].setOnClickListener(this);
        buttons[3] = findViewById(R.id.button_wednesday);
        buttons[3].setOnClickListener(this);
        buttons[4] = findViewById(R.id.button_thursday);
        buttons[4].setOnClickListener(this);
        buttons[5] = findViewById(R.id.button_friday);
        buttons[5].setOnClickListener(this);
        buttons[6] = findViewById(R.id.button_saturday);
        buttons[6].setOnClickListener(this);
        // Does nothing when no positive size came from the attributes, because buttonSize is still
        // -1.
        setButtonSize(buttonSize);

        radioButtons = new RadioButton[4];
        radioButtons[0] = findViewById(R.id.repeat_daily);
        radioButtons[1] = findViewById(R.id.repeat_weekdays);
        radioButtons[2] = findViewById(R.id.repeat_weekends);
        radioButtons[3] = findViewById(R.id.repeat_never);

        radioGroup = findViewById(R.id.recurrentDays);
        radioGroup.setOnCheckedChangeListener(this);
        radioGroup.setVisibility(showRadioButtons ? View.VISIBLE : View.GONE);
        findViewById(R.id.week_day_selector).setVisibility(showDaysButtons ? View.VISIBLE : View.GONE);
        updateButtonColor();
        updateButtonTextColor();
        // Without explicit radio attributes the radio buttons keep the colours from the layout.
        // The defaults set in initDefaultColors are only applied once a setter or the colour
        // constructor runs.
        if (radioColorsGiven) {
            updateRadioButtonColor();
            updateRadioButtonTextColor();
        }

    }
    /**
     * Each colour attribute defaults to -1, and -1 is treated as absent, so the matching field
     * keeps its value from initDefaultColors.
     */
    private void obtainStyledAttributes(TypedArray typedArray){
        if (typedArray != null) {
            showRadioButtons = typedArray.getBoolean(R.styleable.DaySelector_showRadioGroup, true);
            showDaysButtons = typedArray.getBoolean(R.styleable.DaySelector_showDaysBtns, true);
            int color = typedArray.getColor(R.styleable.DaySelector_buttonSelectedEnabledColor, -1);
            if (color != -1)
                bgColorSelectedEnabled = color;
            color = typedArray.getColor(R.styleable.DaySelector_buttonSelectedDisabledColor, -1);
            if (color != -1)
                bgColorSelectedDisabled = color;
            color = typedArray.getColor(R.styleable.DaySelector_buttonNormalColor, -1);
            if (color != -1)
                bgColorNormal = color;
            color = typedArray.getColor(R.styleable.DaySelector_textColorSelected, -1);
            if (color != -1)
                textColorSelected = color;
            color = typedArray.getColor(R.styleable.DaySelector_textColorNormal, -1);
            if (color != -1)
                textColorNormal = color;

            color = typedArray.getColor(R.styleable.DaySelector_radioButtonTextColor, -1);
            if (color != -1)
                radioButtonTextColor = color;

            color = typedArray.getColor(R.styleable.DaySelector_radioButtonColor, -1);
            if (color != -1)
                radioButtonColor = color;
            // A zero or negative dimension is ignored and buttonSize stays -1.
            int buttonSizePx = typedArray.getDimensionPixelSize(R.styleable.DaySelector_daysButtonSize, -1);
            if (buttonSizePx > 0) {
                buttonSize = buttonSizePx;
            }
        }
    }

    /**
     * Assumes each day button sits in a RelativeLayout; any other parent's layout params make the
     * cast throw ClassCastException.
     */
    public void setButtonSize(int buttonSizePx){
        if (buttonSizePx > 0 && buttons != null) {
            for (Button day : buttons) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) day.getLayoutParams();
                layoutParams.width = buttonSizePx;
                layoutParams.height = buttonSizePx;
                day.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * font names a file under the assets fonts folder. An empty string does nothing, and a null
     * string throws on isEmpty.
     */
    public void setButtonFont(String font) {
        if (!font.isEmpty() && buttons != null) {
            for (Button button : buttons) {
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + font);
                button.setTypeface(typeface);
            }
        }
    }

    /**
     * Any argument of -1 keeps the current colour. Every button then gets a freshly built
     * background so the new colours show at once.
     */
    public void setButtonBackgroundColor(int bgColorSelectedEnabled, int bgColorSelectedDisabled, int bgColorNormal) {
        if (bgColorSelectedEnabled != -1)
            this.bgColorSelectedEnabled = bgColorSelectedEnabled;
        if (bgColorSelectedDisabled != -1)
            this.bgColorSelectedDisabled = bgColorSelectedDisabled;
        if (bgColorNormal != -1)
            this.bgColorNormal = bgColorNormal;
        updateButtonColor();
    }

    /**
     * Unlike the other colour setters, both the tint and the text colour are reapplied even when
     * both arguments are -1.
     */
    public void setRadioButtonColor(int color, int textColor) {
        if (color != -1)
            radioButtonColor = color;
        if (textColor != -1)
            radioButtonTextColor = textColor;
        updateRadioButtonColor();
        updateRadioButtonTextColor();
    }

    public void setButtonTextColor(int colorSelected, int colorNormal) {
        if (colorSelected != -1)
            textColorSelected = colorSelected;
        if (colorNormal != -1)
            textColorNormal = colorNormal;
        updateButtonTextColor();
    }

    /**
     * Text colours are plain colours, not state lists, so this must run again after any change to
     * a day's selected or enabled state.
     */
    private void updateButtonTextColor() {
        if (buttons == null) {
            return;
        }
        for (Button day : buttons) {
            if (day != null) {
                if (day.isEnabled() && day.isSelected()) {
                    if (textColorSelected != -1)
                        day.setTextColor(textColorSelected);
                } else {
                    if (textColorNormal != -1)
                        day.setTextColor(textColorNormal);
                }
            }
        }
    }
    /**
     * Each button needs its own drawable instance, so one is built per button rather than shared.
     */
    private void updateButtonColor() {
        if (buttons != null) {
            for (Button day : buttons) {
                if (day != null) {
                    day.setBackground(getRoundButtonBackground());
                }
            }
        }
    }

    private void updateRadioButtonColor() {
        if (radioButtons != null) {
            for (RadioButton radioButton : radioButtons) {
                if (radioButtonColor != -1) {
                    radioButton.setButtonTintList(ColorStateList.valueOf(radioButtonColor));
                    radioButton.setBackgroundTintList(ColorStateList.valueOf(radioButtonColor));
                    radioButton.setCompoundDrawableTintList(ColorStateList.valueOf(radioButtonColor));
                }
                // Set even when radioButtonTextColor is -1; updateRadioButtonTextColor skips that
                // case.
                radioButton.setTextColor(radioButtonTextColor);
            }
        }

    }

    public void setRadioButtonFont(String font) {
        if (radioButtons != null) {
            for (RadioButton radioButton : radioButtons) {
                if (font != null && !font.isEmpty() && getContext()!= null) {
                    Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + font);
                    radioButton.setTypeface(typeface);
                }
            }
        }
    }

    private void updateRadioButtonTextColor() {
        if (radioButtons != null) {
            for (RadioButton radioButton : radioButtons) {
                if (radioButtonTextColor != -1)
                    radioButton.setTextColor(radioButtonTextColor);
            }
        }

    }

    /**
     * Besides passing the flag down, each day's background is rebuilt and its text colour is
     * recomputed, because a disabled selected day uses the normal text colour.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (buttons != null) {
            for (Button day : buttons) {
                if (day != null) {
                    day.setEnabled(enabled);
                    day.setBackground(getRoundButtonBackground());
                    if (day.isEnabled() && day.isSelected()) {
                        if (textColorSelected != -1)
                            day.setTextColor(textColorSelected);
                    } else {
                        if (textColorNormal != -1)
                            day.setTextColor(textColorNormal);
                    }
                }
            }
        }
        if (radioButtons != null) {
            for (RadioButton radioButton : radioButtons) {
                radioButton.setEnabled(enabled);
            }
        }

    }

    /**
     * Selects or clears every day at once without notifying the listener or touching the radio
     * group. Callers use it with false to clear all days before applying a new set.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (buttons == null) {
            return;
        }
        for (Button day : buttons) {
            if (day != null) {
                day.setSelected(selected);
                day.setBackground(getRoundButtonBackground());
                if (day.isEnabled() && day.isSelected()) {
                    if (textColorSelected != -1)
                        day.setTextColor(textColorSelected);
                } else {
                    if (textColorNormal != -1)
                        day.setTextColor(textColorNormal);
                }
            }
        }
    }

    /**
     * position is 1-based: 1 selects buttons[0] (Sunday). Values such as 0 or 8 fall outside 0..6
     * after the shift and are silently ignored.
     */
    private void setSelectedDay(int position) {
        position = position - 1;
        if (buttons == null || position < 0 || position >= buttons.length) {
            return;
        }
        Button day = buttons[position];
        if (day == null) {
            return;
        }
        day.setSelected(true);
        day.setBackground(getRoundButtonBackground());
        if (day.isEnabled() && day.isSelected()) {
            if (textColorSelected != -1)
                day.setTextColor(textColorSelected);
        } else {
            if (textColorNormal != -1)
                day.setTextColor(textColorNormal);
        }
    }
    /**
     * Replaces the whole selection and syncs the preset radio, without calling the listener. A
     * null array clears every day and so checks "never". Duplicate positions are harmless because
     * selecting is idempotent.
     */
    public void setSelectedDays(int[] daysOfWeek) {
        setSelected(false);
        if (daysOfWeek != null) {
            for (int posi : daysOfWeek) {
                setSelectedDay(posi);
            }
        }
        setRadioPreset(getSelectedPositions());
    }

    /**
     * Walks the buttons from Sunday upward, so the result is ascending. For example, Monday and
     * Friday selected gives {2, 6}, and no selection gives an empty array.
     */
    public int[] getSelectedPositions() {
        List<Integer> days = new ArrayList<>();
        if (buttons != null) {
            for (int i = 0; i < buttons.length; i++) {
                Button day = buttons[i];
                if (day != null && day.isSelected()) {
                    days.add(i + 1);
                }
            }
        }
        int[] rstDays = new int[days.size()];
        for (int i = 0; i < days.size(); i++) {
            rstDays[i] = days.get(i);
        }
        return rstDays;
    }

    /**
     * Overrides the showRadioGroup attribute; radioGroup is set by init, so this is only valid
     * after construction.
     */
    public void showGroupSelector(boolean show) {
        radioGroup.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showDaysSelector(boolean show) {
        findViewById(R.id.week_day_selector).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * StateListDrawable uses the first entry whose states all match, so the order of addState
     * calls decides the colour. The empty state set added last matches anything and acts as the
     * fallback. The stroke is drawn in the same colour as the fill.
     */
    private Drawable getRoundButtonBackground() {
        StateListDrawable bg = new StateListDrawable();
        GradientDrawable selectedEnabledItems = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.round_button);
        selectedEnabledItems.setColor(bgColorSelectedEnabled);
        selectedEnabledItems.setStroke(5, bgColorSelectedEnabled);
        bg.addState(new int[]{android.R.attr.state_selected, android.R.attr.state_enabled}, selectedEnabledItems);
        GradientDrawable selectedDisabledItems = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.round_button);
        selectedDisabledItems.setColor(bgColorSelectedDisabled);
        selectedDisabledItems.setStroke(5, bgColorSelectedDisabled);
        bg.addState(new int[]{android.R.attr.state_selected, -android.R.attr.state_checkable}, selectedDisabledItems);
        GradientDrawable normal = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.round_button);
        normal.setColor(bgColorNormal);
        normal.setStroke(5, bgColorNormal);
        bg.addState(new int[]{}, normal);
        return bg;
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Only the clicked day is toggled, and only if it is enabled. Text colours and the listener
     * are still refreshed even when nothing changed.
     */
    @Override
    public void onClick(View v) {
        if (buttons != null) {
            for (Button day : buttons) {
                if (day != null && day.getId() == v.getId()) {
                    if (day.isEnabled())
                        day.setSelected(!day.isSelected());
                }
            }
            updateButtonTextColor();
            if (listener != null) {
                listener.onSelectionChanged(getSelectedPositions());
            }
        }
        // Checking a radio here fires onCheckedChanged, but that handler ignores it because the
        // radio is not pressed. For example, clicking through to exactly {1, 7} checks "weekends".
        setRadioPreset(getSelectedPositions());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only react to user presses, not to programmatic checks from setRadioPreset
        if (findViewById(checkedId) != null && findViewById(checkedId).isPressed()) {
            // The preset replaces rather than adds to the current days. For "never", the empty
            // preset leaves every day cleared.
            setSelected(false);
            if (checkedId == R.id.repeat_daily){
                for (int day: dailyPresets) {
                    setSelectedDay(day);
                }
            }
            else if (checkedId == R.id.repeat_weekdays) {
                for (int day: weekDayPresets) {
                    setSelectedDay(day);
                }
            }
            else if (checkedId == R.id.repeat_weekends) {
                for (int day: weekendPresets) {
                    setSelectedDay(day);
                }
            }
            else if (checkedId == R.id.repeat_never) {
                for (int day: neverPreset) {
                    setSelectedDay(day);
                }
            }

            // Unlike onClick, the radio group is not resynced here, since the checked radio
            // already matches the preset just applied.
            if (buttons != null) {
                if (listener != null) {
                    listener.onSelectionChanged(getSelectedPositions());
                }
            }
        }


    }
    /**
     * Needs an exact, ordered match. For example, {2, 3, 4, 5, 6} checks "weekdays", while {6, 2}
     * matches nothing and clears the group. clearCheck reports an id of -1 to onCheckedChanged,
     * and findViewById returns null for that id, so the handler skips it.
     */
    public void setRadioPreset(int[] selectedDays) {
        if (Arrays.equals(selectedDays, dailyPresets)){
            radioButtons[0].setChecked(true);
        }
        else if (Arrays.equals(selectedDays, weekDayPresets)) {
            radioButtons[1].setChecked(true);
        }
        else if (Arrays.equals(selectedDays, weekendPresets)) {
            radioButtons[2].setChecked(true);
        }
        else if (Arrays.equals(selectedDays, neverPreset)) {
            // An empty selection equals the empty never preset, so clearing every day checks
            // "never" rather than leaving the group unchecked.
            radioButtons[3].setChecked(true);
        } else {
            radioGroup.clearCheck();
        }
    }
}
