/*
 * Gives typed access to the days_selector_c layout: seven weekday AppCompatButtons, a RadioGroup
 * with four repeat RadioButtons, and an inner LinearLayout, all under a LinearLayout root. Callers
 * either inflate the layout, which delegates to bind, or call bind on a tree they already have.
 * bind checks twelve ids in a fixed order and stops at the first one absent, so a built holder
 * always carries all thirteen views. When a child is missing, the only result is an exception
 * naming it.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.hybridft.R;

public final class DaysSelectorCBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The day ids are shared with DaysSelectorBinding, whose views are AppCompatTextView. Each
   * lookup's result is cast to the field type when assigned, so a tree from the other layout
   * passed to bind throws ClassCastException at the first day button instead of reporting a
   * missing id.
   */
  @NonNull
  public final AppCompatButton buttonFriday;

  @NonNull
  public final AppCompatButton buttonMonday;

  @NonNull
  public final AppCompatButton buttonSaturday;

  @NonNull
  public final AppCompatButton buttonSunday;

  @NonNull
  public final AppCompatButton buttonThursday;

  @NonNull
  public final AppCompatButton buttonTuesday;

  @NonNull
  public final AppCompatButton buttonWednesday;

  /**
   * The group and each of its four options are looked up separately by id. Each is searched for in
   * the subtrees of the root's children, so bind succeeds wherever in that tree they sit.
   */
  @NonNull
  public final RadioGroup recurrentDays;

  @NonNull
  public final RadioButton repeatDaily;

  @NonNull
  public final RadioButton repeatNever;

  @NonNull
  public final RadioButton repeatWeekdays;

  @NonNull
  public final RadioButton repeatWeekends;

  @NonNull
  public final LinearLayout weekDaySelector;

  /**
   * The constructor is private and only bind calls it, after every lookup has produced a view, so
   * none of the public final fields is ever null.
   */
  private DaysSelectorCBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton buttonFriday, @NonNull AppCompatButton buttonMonday,
      @NonNull AppCompatButton buttonSaturday, @NonNull AppCompatButton buttonSunday,
      @NonNull AppCompatButton buttonThursday, @NonNull AppCompatButton buttonTuesday,
      @NonNull AppCompatButton buttonWednesday, @NonNull RadioGroup recurrentDays,
      @NonNull RadioButton repeatDaily, @NonNull RadioButton repeatNever,
      @NonNull RadioButton repeatWeekdays, @NonNull RadioButton repeatWeekends,
      @NonNull LinearLayout weekDaySelector) {
    this.rootView = rootView;
    this.buttonFriday = buttonFriday;
    this.buttonMonday = buttonMonday;
    this.buttonSaturday = buttonSaturday;
    this.buttonSunday = buttonSunday;
    this.buttonThursday = buttonThursday;
    this.buttonTuesday = buttonTuesday;
    this.buttonWednesday = buttonWednesday;
    this.recurrentDays = recurrentDays;
    this.repeatDaily = repeatDaily;
    this.repeatNever = repeatNever;
    this.repeatWeekdays = repeatWeekdays;
    this.repeatWeekends = repeatWeekends;
    this.weekDaySelector = weekDaySelector;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DaysSelectorCBinding inflate(@NonNull LayoutInflater inflater) {
    // This form inflates with no parent and no attachment, so the root has no layout parameters
    // from a container until a caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DaysSelectorCBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; adding the root is done by hand below.
    // Calling with attachToParent true and a null parent therefore fails at addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.days_selector_c, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DaysSelectorCBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every search, so a break out of this block leaves it pointing at the first
    // missing view. If both repeat_daily and week_day_selector are absent, the message names
    // repeat_daily.
    missingId: {
      id = R.id.button_friday;
      AppCompatButton buttonFriday = ViewBindings.findChildViewById(rootView, id);
      if (buttonFriday == null) {
        break missingId;
      }

      id = R.id.button_monday;
      AppCompatButton buttonMonday = ViewBindings.findChildViewById(rootView, id);
      if (buttonMonday == null) {
        break missingId;
      }

      id = R.id.button_saturday;
      AppCompatButton buttonSaturday = ViewBindings.findChildViewById(rootView, id);
      if (buttonSaturday == null) {
        break missingId;
      }

      id = R.id.button_sunday;
      AppCompatButton buttonSunday = ViewBindings.findChildViewById(rootView, id);
      if (buttonSunday == null) {
        break missingId;
      }

      id = R.id.button_thursday;
      AppCompatButton buttonThursday = ViewBindings.findChildViewById(rootView, id);
      if (buttonThursday == null) {
        break missingId;
      }

      id = R.id.button_tuesday;
      AppCompatButton buttonTuesday = ViewBindings.findChildViewById(rootView, id);
      if (buttonTuesday == null) {
        break missingId;
      }

      id = R.id.button_wednesday;
      AppCompatButton buttonWednesday = ViewBindings.findChildViewById(rootView, id);
      if (buttonWednesday == null) {
        break missingId;
      }

      // This id is written in camel case, unlike its neighbours; a change to the layout must keep
      // this exact name or the lookup returns null and bind throws.
      id = R.id.recurrentDays;
      RadioGroup recurrentDays = ViewBindings.findChildViewById(rootView, id);
      if (recurrentDays == null) {
        break missingId;
      }

      id = R.id.repeat_daily;
      RadioButton repeatDaily = ViewBindings.findChildViewById(rootView, id);
      if (repeatDaily == null) {
        break missingId;
      }

      id = R.id.repeat_never;
      RadioButton repeatNever = ViewBindings.findChildViewById(rootView, id);
      if (repeatNever == null) {
        break missingId;
      }

      id = R.id.repeat_weekdays;
      RadioButton repeatWeekdays = ViewBindings.findChildViewById(rootView, id);
      if (repeatWeekdays == null) {
        break missingId;
      }

      id = R.id.repeat_weekends;
      RadioButton repeatWeekends = ViewBindings.findChildViewById(rootView, id);
      if (repeatWeekends == null) {
        break missingId;
      }

      id = R.id.week_day_selector;
      LinearLayout weekDaySelector = ViewBindings.findChildViewById(rootView, id);
      if (weekDaySelector == null) {
        break missingId;
      }

      // The root cast needs a LinearLayout; any other root type gives ClassCastException here
      // rather than the missing-view message.
      return new DaysSelectorCBinding((LinearLayout) rootView, buttonFriday, buttonMonday,
          buttonSaturday, buttonSunday, buttonThursday, buttonTuesday, buttonWednesday,
          recurrentDays, repeatDaily, repeatNever, repeatWeekdays, repeatWeekends, weekDaySelector);
    }
    // The message carries the id's full resource name, looked up from the root's resources, so the
    // failure names the absent view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
