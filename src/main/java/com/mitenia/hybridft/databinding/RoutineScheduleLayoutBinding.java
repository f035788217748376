/*
 * Resolves and holds the views of routine_schedule_layout, whose root is a RelativeLayout, through
 * plain view binding. inflate creates the layout, and bind looks up each of twenty-three child
 * views by id and casts it to its declared type. bind is the only path to an instance, since the
 * constructor is private and inflate ends by calling it. Lookups run in a fixed order and stop at
 * the first absent id, which is turned into a NullPointerException naming that id, so a returned
 * binding has every field non-null.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.hybridft.R;

public final class RoutineScheduleLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, as ViewBinding requires; its type is RelativeLayout
   * because bind casts the root to it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RadioButton atEvent;

  @NonNull
  public final CardView cardviewSunriseRoutine;

  @NonNull
  public final CardView cardviewSunsetRoutine;

  @NonNull
  public final CardView cardviewTimeRoutine;

  @NonNull
  public final TextView descriptionLabel;

  @NonNull
  public final RadioButton earlier;

  @NonNull
  public final Guideline horizontalGuideline1;

  @NonNull
  public final Guideline horizontalGuideline3;

  @NonNull
  public final RadioButton later;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView routineHeader;

  @NonNull
  public final TextView routineName;

  @NonNull
  public final LinearLayoutCompat routineSunriseLayout;

  @NonNull
  public final LinearLayoutCompat routineSunsetLayout;

  @NonNull
  public final LinearLayoutCompat routineTimeLayout;

  @NonNull
  public final LinearLayout srssLayout;

  @NonNull
  public final RadioGroup sunSettings;

  @NonNull
  public final TextView sunriseButton;

  @NonNull
  public final LinearLayout sunriseSunsetOptions;

  @NonNull
  public final TextView sunsetButton;

  @NonNull
  public final TextView timeButton;

  @NonNull
  public final LinearLayout timeButtonLayout;

  @NonNull
  public final TimePicker timePicker1;

  private RoutineScheduleLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RadioButton atEvent, @NonNull CardView cardviewSunriseRoutine,
      @NonNull CardView cardviewSunsetRoutine, @NonNull CardView cardviewTimeRoutine,
      @NonNull TextView descriptionLabel, @NonNull RadioButton earlier,
      @NonNull Guideline horizontalGuideline1, @NonNull Guideline horizontalGuideline3,
      @NonNull RadioButton later, @NonNull Button nextButton, @NonNull TextView routineHeader,
      @NonNull TextView routineName, @NonNull LinearLayoutCompat routineSunriseLayout,
      @NonNull LinearLayoutCompat routineSunsetLayout,
      @NonNull LinearLayoutCompat routineTimeLayout, @NonNull LinearLayout srssLayout,
      @NonNull RadioGroup sunSettings, @NonNull TextView sunriseButton,
      @NonNull LinearLayout sunriseSunsetOptions, @NonNull TextView sunsetButton,
      @NonNull TextView timeButton, @NonNull LinearLayout timeButtonLayout,
      @NonNull TimePicker timePicker1) {
    this.rootView = rootView;
    this.atEvent = atEvent;
    this.cardviewSunriseRoutine = cardviewSunriseRoutine;
    this.cardviewSunsetRoutine = cardviewSunsetRoutine;
    this.cardviewTimeRoutine = cardviewTimeRoutine;
    this.descriptionLabel = descriptionLabel;
    this.earlier = earlier;
    this.horizontalGuideline1 = horizontalGuideline1;
    this.horizontalGuideline3 = horizontalGuideline3;
    this.later = later;
    this.nextButton = nextButton;
    this.routineHeader = routineHeader;
    this.routineName = routineName;
    this.routineSunriseLayout = routineSunriseLayout;
    this.routineSunsetLayout = routineSunsetLayout;
    this.routineTimeLayout = routineTimeLayout;
    this.srssLayout = srssLayout;
    this.sunSettings = sunSettings;
    this.sunriseButton = sunriseButton;
    this.sunriseSunsetOptions = sunriseSunsetOptions;
    this.sunsetButton = sunsetButton;
    this.timeButton = timeButton;
    this.timeButtonLayout = timeButtonLayout;
    this.timePicker1 = timePicker1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same view bind received, so it is the top of the inflated layout when the
    // binding came from inflate.
    return rootView;
  }

  @NonNull
  public static RoutineScheduleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params are not resolved against any container
    // and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoutineScheduleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root, which bind
    // needs; passing parent still lets it build layout params for that root.
    View root = inflater.inflate(R.layout.routine_schedule_layout, parent, false);
    if (attachToParent) {
      // Attaching is done by hand after inflation; attachToParent true therefore requires a
      // non-null parent, or addView throws a NullPointerException.
      parent.addView(root);
    }
    // bind runs after the add, so the root is already in parent when bind checks its children.
    return bind(root);
  }

  @NonNull
  public static RoutineScheduleLayoutBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing one is reported by its resource name.
    int id;
    // Each lookup stores its id in id before searching, so when a check breaks out of this block,
    // id still holds the one that failed.
    missingId: {
      id = R.id.atEvent;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when no view has the id.
      RadioButton atEvent = ViewBindings.findChildViewById(rootView, id);
      if (atEvent == null) {
        break missingId;
      }

      id = R.id.cardview_sunrise_routine;
      CardView cardviewSunriseRoutine = ViewBindings.findChildViewById(rootView, id);
      if (cardviewSunriseRoutine == null) {
        break missingId;
      }

      id = R.id.cardview_sunset_routine;
      CardView cardviewSunsetRoutine = ViewBindings.findChildViewById(rootView, id);
      if (cardviewSunsetRoutine == null) {
        break missingId;
      }

      id = R.id.cardview_time_routine;
      CardView cardviewTimeRoutine = ViewBindings.findChildViewById(rootView, id);
      if (cardviewTimeRoutine == null) {
        break missingId;
      }

      id = R.id.description_label;
      TextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLabel == null) {
        break missingId;
      }

      id = R.id.earlier;
      // Check order sets which id is reported when several are absent: if both earlier and later
      // were missing, the message would name earlier, as it is checked first.
      RadioButton earlier = ViewBindings.findChildViewById(rootView, id);
      if (earlier == null) {
        break missingId;
      }

      id = R.id.horizontal_guideline1;
      // Guidelines are checked too, even though they draw nothing; a layout without
      // horizontal_guideline1 fails here.
      Guideline horizontalGuideline1 = ViewBindings.findChildViewById(rootView, id);
      if (horizontalGuideline1 == null) {
        break missingId;
      }

      id = R.id.horizontal_guideline3;
      Guideline horizontalGuideline3 = ViewBindings.findChildViewById(rootView, id);
      if (horizontalGuideline3 == null) {
        break missingId;
      }

      id = R.id.later;
      RadioButton later = ViewBindings.findChildViewById(rootView, id);
      if (later == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.routine_header;
      TextView routineHeader = ViewBindings.findChildViewById(rootView, id);
      if (routineHeader == null) {
        break missingId;
      }

      id = R.id.routine_name;
      TextView routineName = ViewBindings.findChildViewById(rootView, id);
      if (routineName == null) {
        break missingId;
      }

      id = R.id.routine_sunrise_layout;
      LinearLayoutCompat routineSunriseLayout = ViewBindings.findChildViewById(rootView, id);
      if (routineSunriseLayout == null) {
        break missingId;
      }

      id = R.id.routine_sunset_layout;
      LinearLayoutCompat routineSunsetLayout = ViewBindings.findChildViewById(rootView, id);
      if (routineSunsetLayout == null) {
        break missingId;
      }

      id = R.id.routine_time_layout;
      LinearLayoutCompat routineTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (routineTimeLayout == null) {
        break missingId;
      }

      id = R.id.srss_layout;
      LinearLayout srssLayout = ViewBindings.findChildViewById(rootView, id);
      if (srssLayout == null) {
        break missingId;
      }

      id = R.id.sun_settings;
      // sunSettings is found independently of the RadioButtons above, so bind does not check that
      // the buttons sit inside this RadioGroup.
      RadioGroup sunSettings = ViewBindings.findChildViewById(rootView, id);
      if (sunSettings == null) {
        break missingId;
      }

      id = R.id.sunrise_button;
      TextView sunriseButton = ViewBindings.findChildViewById(rootView, id);
      if (sunriseButton == null) {
        break missingId;
      }

      id = R.id.sunrise_sunset_options;
      LinearLayout sunriseSunsetOptions = ViewBindings.findChildViewById(rootView, id);
      if (sunriseSunsetOptions == null) {
        break missingId;
      }

      id = R.id.sunset_button;
      TextView sunsetButton = ViewBindings.findChildViewById(rootView, id);
      if (sunsetButton == null) {
        break missingId;
      }

      id = R.id.time_button;
      TextView timeButton = ViewBindings.findChildViewById(rootView, id);
      if (timeButton == null) {
        break missingId;
      }

      id = R.id.time_button_layout;
      LinearLayout timeButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeButtonLayout == null) {
        break missingId;
      }

      id = R.id.timePicker1;
      // timePicker1 is the last lookup, so reaching the return below means all twenty-three ids
      // were found.
      TimePicker timePicker1 = ViewBindings.findChildViewById(rootView, id);
      if (timePicker1 == null) {
        break missingId;
      }

      // The cast of rootView happens only after every child is found, so a root that is not a
      // RelativeLayout fails with ClassCastException instead of the missing-view error.
      return new RoutineScheduleLayoutBinding((RelativeLayout) rootView, atEvent,
          cardviewSunriseRoutine, cardviewSunsetRoutine, cardviewTimeRoutine, descriptionLabel,
          earlier, horizontalGuideline1, horizontalGuideline3, later, nextButton, routineHeader,
          routineName, routineSunriseLayout, routineSunsetLayout, routineTimeLayout, srssLayout,
          sunSettings, sunriseButton, sunriseSunsetOptions, sunsetButton, timeButton,
          timeButtonLayout, timePicker1);
    }
    // Only reached via break; getResourceName turns the failing id into package:type/entry form,
    // so a missing next_button is reported with a name ending in id/next_button.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so callers of bind and inflate need no try block but get
    // a crash when the layout lacks a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
