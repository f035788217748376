/*
 * Declares the schedule editor screen's typed view handles, two nested bindings for the included
 * header and day-selector layouts, and one bindable SchedulePresenter slot. Instances come from
 * the inflate and bind factories, which all target the fragment_new_schedule layout. The concrete
 * subclass fills the final fields once, through the protected constructor, and decides what
 * setting the presenter does; the getter here only returns the stored value.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;
import com.mitenia.hybridft.presentation.schedule.presenter.SchedulePresenter;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class FragmentNewScheduleBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardviewSunrise;

  @NonNull
  public final CardView cardviewSunset;

  @NonNull
  public final CardView cardviewTime;

  @NonNull
  public final ConstraintLayout clScheduleOnOffSpinner;

  @NonNull
  public final TextInputEditText edtSchedule;

  @NonNull
  public final AppCompatImageView ivDropDown;

  @NonNull
  public final LinearLayoutCompat llBottomBtn;

  @NonNull
  public final LinearLayoutCompat llBottomDay;

  @NonNull
  public final LinearLayoutCompat llDeviceSwitch;

  @NonNull
  public final TextInputLayout scheduleNameLayout;

  @NonNull
  public final AppCompatSpinner scheduleOnOffSpinner;

  @NonNull
  public final AppCompatButton sunriseButton;

  @NonNull
  public final AppCompatButton sunsetButton;

  @NonNull
  public final AppCompatButton timeButton;

  @NonNull
  public final LinearLayoutCompat timeButtonLayout;

  @NonNull
  public final TimePicker timePicker;

  /**
   * A nested binding rather than a view: the concrete constructor builds it by binding the view
   * found under the toolbar id, so its own fields reach into the included header.
   */
  @NonNull
  public final HeaderViewBinding toolbar;

  @NonNull
  public final Button tvDelete;

  @NonNull
  public final AppCompatTextView tvRepeat;

  @NonNull
  public final Button tvSave;

  @NonNull
  public final AppCompatTextView tvScheduleTime;

  @NonNull
  public final AppCompatTextView tvScheduleTitle;

  @NonNull
  public final AppCompatTextView tvSwitchDevice;

  /**
   * Follows the same pattern as toolbar, for the included day-selector layout.
   */
  @NonNull
  public final DaysSelectorBinding viewDayselection;

  /**
   * Stays null until a presenter is set through setSchedulePresenter or setVariable.
   */
  @Bindable
  protected SchedulePresenter mSchedulePresenter;

  /**
   * Stores each argument as given, after super records the root and the local field count. The
   * argument order must match the concrete subclass's call, because many neighbours share a type
   * (three CardViews in a row), so a swap would still compile.
   */
  protected FragmentNewScheduleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardviewSunrise, CardView cardviewSunset, CardView cardviewTime,
      ConstraintLayout clScheduleOnOffSpinner, TextInputEditText edtSchedule,
      AppCompatImageView ivDropDown, LinearLayoutCompat llBottomBtn, LinearLayoutCompat llBottomDay,
      LinearLayoutCompat llDeviceSwitch, TextInputLayout scheduleNameLayout,
      AppCompatSpinner scheduleOnOffSpinner, AppCompatButton sunriseButton,
      AppCompatButton sunsetButton, AppCompatButton timeButton, LinearLayoutCompat timeButtonLayout,
      TimePicker timePicker, HeaderViewBinding toolbar, Button tvDelete, AppCompatTextView tvRepeat,
      Button tvSave, AppCompatTextView tvScheduleTime, AppCompatTextView tvScheduleTitle,
      AppCompatTextView tvSwitchDevice, DaysSelectorBinding viewDayselection) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardviewSunrise = cardviewSunrise;
    this.cardviewSunset = cardviewSunset;
    this.cardviewTime = cardviewTime;
    this.clScheduleOnOffSpinner = clScheduleOnOffSpinner;
    this.edtSchedule = edtSchedule;
    this.ivDropDown = ivDropDown;
    this.llBottomBtn = llBottomBtn;
    this.llBottomDay = llBottomDay;
    this.llDeviceSwitch = llDeviceSwitch;
    this.scheduleNameLayout = scheduleNameLayout;
    this.scheduleOnOffSpinner = scheduleOnOffSpinner;
    this.sunriseButton = sunriseButton;
    this.sunsetButton = sunsetButton;
    this.timeButton = timeButton;
    this.timeButtonLayout = timeButtonLayout;
    this.timePicker = timePicker;
    this.toolbar = toolbar;
    this.tvDelete = tvDelete;
    this.tvRepeat = tvRepeat;
    this.tvSave = tvSave;
    this.tvScheduleTime = tvScheduleTime;
    this.tvScheduleTitle = tvScheduleTitle;
    this.tvSwitchDevice = tvSwitchDevice;
    this.viewDayselection = viewDayselection;
  }

  /**
   * Left abstract so the subclass controls how a new presenter is stored and whether storing it
   * triggers a rebind.
   */
  public abstract void setSchedulePresenter(@Nullable SchedulePresenter schedulePresenter);

  @Nullable
  public SchedulePresenter getSchedulePresenter() {
    // Returns null when no presenter has been set.
    return mSchedulePresenter;
  }

  @NonNull
  public static FragmentNewScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component from DataBindingUtil, which is null unless one was
    // installed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNewScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout, optionally attaching it to the given parent, and
    // returns the binding for its root; when attachToRoot is false, the parent only supplies
    // layout params.
    return ViewDataBinding.<FragmentNewScheduleBinding>inflateInternal(inflater, R.layout.fragment_new_schedule, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNewScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and attachToRoot false, so the caller must attach the returned root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNewScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentNewScheduleBinding>inflateInternal(inflater, R.layout.fragment_new_schedule, null, false, component);
  }

  public static FragmentNewScheduleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNewScheduleBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding.bind which binding type to build for the view; the cast
    // holds only if the view is this layout's root.
    return (FragmentNewScheduleBinding)bind(component, view, R.layout.fragment_new_schedule);
  }
}
