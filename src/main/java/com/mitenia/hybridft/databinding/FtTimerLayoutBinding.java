/*
 * Base binding for the timer layout, holding its fourteen views and a bindable SchedulePresenter.
 * The views and the local-field count are fixed at construction by a subclass, which also
 * implements setSchedulePresenter. The static inflate and bind methods route through the
 * data-binding library with this layout's resource ID, using the default binding component unless
 * one is passed in.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;
import com.mitenia.hybridft.presentation.schedule.presenter.SchedulePresenter;

public abstract class FtTimerLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView actionText;

  @NonNull
  public final View headerUnderline;

  @NonNull
  public final NumberPicker hourPicker;

  @NonNull
  public final AppCompatImageView ivDropDown;

  @NonNull
  public final NumberPicker minutePicker;

  @NonNull
  public final ConstraintLayout timePicker2;

  @NonNull
  public final TextView timePickerHourTex;

  @NonNull
  public final TextView timePickerMinuteTex;

  @NonNull
  public final ConstraintLayout timerDeviceOnOffSpinner;

  @NonNull
  public final TextView timerHeader;

  @NonNull
  public final AppCompatSpinner timerOnOffSpinner;

  @NonNull
  public final Button timerSave;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final AppCompatTextView tvTimerTitle;

  @Bindable
  protected SchedulePresenter mSchedulePresenter;

  /**
   * _localFieldCount tells the base binding how many observable fields the subclass tracks. The
   * view arguments are stored in the order given, so callers must match this parameter list
   * exactly.
   */
  protected FtTimerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView actionText, View headerUnderline, NumberPicker hourPicker,
      AppCompatImageView ivDropDown, NumberPicker minutePicker, ConstraintLayout timePicker2,
      TextView timePickerHourTex, TextView timePickerMinuteTex,
      ConstraintLayout timerDeviceOnOffSpinner, TextView timerHeader,
      AppCompatSpinner timerOnOffSpinner, Button timerSave, TextView tvCountdown,
      AppCompatTextView tvTimerTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionText = actionText;
    this.headerUnderline = headerUnderline;
    this.hourPicker = hourPicker;
    this.ivDropDown = ivDropDown;
    this.minutePicker = minutePicker;
    this.timePicker2 = timePicker2;
    this.timePickerHourTex = timePickerHourTex;
    this.timePickerMinuteTex = timePickerMinuteTex;
    this.timerDeviceOnOffSpinner = timerDeviceOnOffSpinner;
    this.timerHeader = timerHeader;
    this.timerOnOffSpinner = timerOnOffSpinner;
    this.timerSave = timerSave;
    this.tvCountdown = tvCountdown;
    this.tvTimerTitle = tvTimerTitle;
  }

  /**
   * Implemented by the subclass, which is expected to store the presenter and schedule a rebind.
   */
  public abstract void setSchedulePresenter(@Nullable SchedulePresenter schedulePresenter);

  @Nullable
  public SchedulePresenter getSchedulePresenter() {
    // May be null until a presenter has been set.
    return mSchedulePresenter;
  }

  @NonNull
  public static FtTimerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app's default binding component. It is equivalent to calling the four-argument
    // overload with DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FtTimerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.ft_timer_layout and returns the binding matched to that
    // layout. The root is attached to the parent only when attachToRoot is true.
    return ViewDataBinding.<FtTimerLayoutBinding>inflateInternal(inflater, R.layout.ft_timer_layout, root, attachToRoot, component);
  }

  @NonNull
  public static FtTimerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the result stays detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FtTimerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Fixed null parent and false attach keep the root detached.
    return ViewDataBinding.<FtTimerLayoutBinding>inflateInternal(inflater, R.layout.ft_timer_layout, null, false, component);
  }

  @NonNull
  public static FtTimerLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FtTimerLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup is keyed by R.layout.ft_timer_layout, and the result is cast to this type.
    return (FtTimerLayoutBinding)bind(component, view, R.layout.ft_timer_layout);
  }
}
