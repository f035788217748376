/*
 * Gives typed access to the days_selector layout: seven per-weekday AppCompatTextView children and
 * an inner LinearLayout, under a LinearLayout root. inflate builds the tree detached, adds it to
 * the parent only on request, and hands it to bind. bind resolves all eight children before
 * building the holder, so no holder exists with a missing reference. The failure path turns the
 * numeric id of the first absent view into its resource name for the exception message.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.hybridft.R;

public final class DaysSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView buttonFriday;

  @NonNull
  public final AppCompatTextView buttonMonday;

  @NonNull
  public final AppCompatTextView buttonSaturday;

  @NonNull
  public final AppCompatTextView buttonSunday;

  @NonNull
  public final AppCompatTextView buttonThursday;

  @NonNull
  public final AppCompatTextView buttonTuesday;

  @NonNull
  public final AppCompatTextView buttonWednesday;

  /**
   * This is found by searching the root's children, so it is a different view from the root even
   * though both are LinearLayouts; the root itself is reached through getRoot.
   */
  @NonNull
  public final LinearLayout weekDaySelector;

  /**
   * The constructor is private; bind is the only place that builds an instance, and it does so
   * only once every lookup has returned a view.
   */
  private DaysSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView buttonFriday, @NonNull AppCompatTextView buttonMonday,
      @NonNull AppCompatTextView buttonSaturday, @NonNull AppCompatTextView buttonSunday,
      @NonNull AppCompatTextView buttonThursday, @NonNull AppCompatTextView buttonTuesday,
      @NonNull AppCompatTextView buttonWednesday, @NonNull LinearLayout weekDaySelector) {
    this.rootView = rootView;
    this.buttonFriday = buttonFriday;
    this.buttonMonday = buttonMonday;
    this.buttonSaturday = buttonSaturday;
    this.buttonSunday = buttonSunday;
    this.buttonThursday = buttonThursday;
    this.buttonTuesday = buttonTuesday;
    this.buttonWednesday = buttonWednesday;
    this.weekDaySelector = weekDaySelector;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DaysSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout parameters from, so the root's
    // own XML layout attributes are dropped until a caller adds it with parameters of its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DaysSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the binding, not the inflater, decides when to add
    // the root. As a result parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.days_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DaysSelectorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups run Friday, Monday, Saturday, Sunday, Thursday, Tuesday, Wednesday, then the
      // container. If several are missing, the message names the earliest in that order, because
      // id is overwritten just before each search.
      id = R.id.button_friday;
      AppCompatTextView buttonFriday = ViewBindings.findChildViewById(rootView, id);
      if (buttonFriday == null) {
        break missingId;
      }

      id = R.id.button_monday;
      AppCompatTextView buttonMonday = ViewBindings.findChildViewById(rootView, id);
      if (buttonMonday == null) {
        break missingId;
      }

      id = R.id.button_saturday;
      AppCompatTextView buttonSaturday = ViewBindings.findChildViewById(rootView, id);
      if (buttonSaturday == null) {
        break missingId;
      }

      id = R.id.button_sunday;
      AppCompatTextView buttonSunday = ViewBindings.findChildViewById(rootView, id);
      if (buttonSunday == null) {
        break missingId;
      }

      id = R.id.button_thursday;
      AppCompatTextView buttonThursday = ViewBindings.findChildViewById(rootView, id);
      if (buttonThursday == null) {
        break missingId;
      }

      id = R.id.button_tuesday;
      AppCompatTextView buttonTuesday = ViewBindings.findChildViewById(rootView, id);
      if (buttonTuesday == null) {
        break missingId;
      }

      id = R.id.button_wednesday;
      AppCompatTextView buttonWednesday = ViewBindings.findChildViewById(rootView, id);
      if (buttonWednesday == null) {
        break missingId;
      }

      id = R.id.week_day_selector;
      LinearLayout weekDaySelector = ViewBindings.findChildViewById(rootView, id);
      if (weekDaySelector == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a LinearLayout; a different root type throws
      // ClassCastException rather than the NullPointerException below.
      return new DaysSelectorBinding((LinearLayout) rootView, buttonFriday, buttonMonday,
          buttonSaturday, buttonSunday, buttonThursday, buttonTuesday, buttonWednesday,
          weekDaySelector);
    }
    // getResourceName gives the id's full resource name for the message. An id the resources do
    // not know raises Resources.NotFoundException instead of the intended NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
