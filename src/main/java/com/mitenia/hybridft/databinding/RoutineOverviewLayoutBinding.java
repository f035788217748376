/*
 * Holds typed references to the seventeen views with ids in routine_overview_layout: text and
 * image views, guidelines, plain views, a relative layout, a constraint layout, a RecyclerView and
 * a DaySelector from the customviews package. An instance comes either from inflate, which
 * inflates the layout, or from bind, which wraps a view already inflated from it. Both hand
 * R.layout.routine_overview_layout to ViewDataBinding, which returns the concrete subclass. That
 * subclass resolves every view and passes them to the protected constructor, which stores each in
 * a final field, so the references never change once the binding exists.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.hybridft.R;
import com.mitenia.hybridft.customviews.DaySelector;

public abstract class RoutineOverviewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView addDevices;

  @NonNull
  public final Guideline cardGuideline;

  @NonNull
  public final RelativeLayout daysSelectorTouchLayout;

  @NonNull
  public final View decorationLeft;

  @NonNull
  public final View decorationRight;

  @NonNull
  public final RecyclerView deviceListRecycler;

  @NonNull
  public final TextView devicesHeader;

  @NonNull
  public final TextView emptyTv;

  @NonNull
  public final ImageView imageLayout;

  @NonNull
  public final TextView repeatEvery;

  @NonNull
  public final ConstraintLayout routineScheduleCard;

  @NonNull
  public final TextView scheduleInfo;

  @NonNull
  public final TextView scheduleStartTime;

  @NonNull
  public final ImageView startRoutineIcon;

  @NonNull
  public final Guideline vertical1;

  @NonNull
  public final Guideline vertical2;

  @NonNull
  public final DaySelector weekDaySelector;

  /**
   * Parameters follow the fields' alphabetical order, and the subclass must pass them in exactly
   * this sequence; several share a type, such as three Guidelines, two Views and many TextViews,
   * so a swap would still compile.
   */
  protected RoutineOverviewLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView addDevices, Guideline cardGuideline, RelativeLayout daysSelectorTouchLayout,
      View decorationLeft, View decorationRight, RecyclerView deviceListRecycler,
      TextView devicesHeader, TextView emptyTv, ImageView imageLayout, TextView repeatEvery,
      ConstraintLayout routineScheduleCard, TextView scheduleInfo, TextView scheduleStartTime,
      ImageView startRoutineIcon, Guideline vertical1, Guideline vertical2,
      DaySelector weekDaySelector) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addDevices = addDevices;
    this.cardGuideline = cardGuideline;
    this.daysSelectorTouchLayout = daysSelectorTouchLayout;
    this.decorationLeft = decorationLeft;
    this.decorationRight = decorationRight;
    this.deviceListRecycler = deviceListRecycler;
    this.devicesHeader = devicesHeader;
    this.emptyTv = emptyTv;
    this.imageLayout = imageLayout;
    this.repeatEvery = repeatEvery;
    this.routineScheduleCard = routineScheduleCard;
    this.scheduleInfo = scheduleInfo;
    this.scheduleStartTime = scheduleStartTime;
    this.startRoutineIcon = startRoutineIcon;
    this.vertical1 = vertical1;
    this.vertical2 = vertical2;
    this.weekDaySelector = weekDaySelector;
  }

  @NonNull
  public static RoutineOverviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component, null unless one was set through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoutineOverviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root supplies layout params for the inflated root; only attachToRoot decides
    // whether it is also added to root.
    return ViewDataBinding.<RoutineOverviewLayoutBinding>inflateInternal(inflater, R.layout.routine_overview_layout, root, attachToRoot, component);
  }

  @NonNull
  public static RoutineOverviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoutineOverviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach: the view comes back detached, for the caller to add later.
    return ViewDataBinding.<RoutineOverviewLayoutBinding>inflateInternal(inflater, R.layout.routine_overview_layout, null, false, component);
  }

  public static RoutineOverviewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoutineOverviewLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a routine_overview_layout inflation; the base bind looks up the
    // binding for that layout id, and the cast assumes that match.
    return (RoutineOverviewLayoutBinding)bind(component, view, R.layout.routine_overview_layout);
  }
}
