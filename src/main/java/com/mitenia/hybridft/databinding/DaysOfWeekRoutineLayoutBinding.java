/*
 * Gives typed access to the views of the days_of_week_routine_layout screen: a button, a
 * DaySelector and two text views under a RelativeLayout root. Both inflate overloads lead to bind.
 * bind finds each required child by id and builds the holder only when all four exist; otherwise
 * it throws, so a caller never gets a holder that is partly filled.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.hybridft.R;
import com.mitenia.hybridft.customviews.DaySelector;

public final class DaysOfWeekRoutineLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final DaySelector rbLyt;

  @NonNull
  public final TextView routineHeader;

  @NonNull
  public final TextView routineName;

  /**
   * The constructor is private, so an instance exists only after bind has found all four views.
   */
  private DaysOfWeekRoutineLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull Button nextButton, @NonNull DaySelector rbLyt, @NonNull TextView routineHeader,
      @NonNull TextView routineName) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.rbLyt = rbLyt;
    this.routineHeader = routineHeader;
    this.routineName = routineName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DaysOfWeekRoutineLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DaysOfWeekRoutineLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root.
    // Attaching happens by hand below, so passing attachToParent true with a null parent fails
    // with a NullPointerException at addView.
    View root = inflater.inflate(R.layout.days_of_week_routine_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DaysOfWeekRoutineLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its id into id before searching. A break out of this labelled block
    // therefore leaves id holding the first missing view. With both next_button and routine_name
    // missing, only next_button is reported.
    missingId: {
      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.rb_lyt;
      DaySelector rbLyt = ViewBindings.findChildViewById(rootView, id);
      if (rbLyt == null) {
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

      // This cast requires the root itself to be a RelativeLayout; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new DaysOfWeekRoutineLayoutBinding((RelativeLayout) rootView, nextButton, rbLyt,
          routineHeader, routineName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
