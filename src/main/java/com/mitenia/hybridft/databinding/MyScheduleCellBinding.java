/*
 * Declares the data-binding contract for one schedule row: an edit icon, an on/off switch and a
 * status text. It also declares three bindable variables: a click listener, the schedule model and
 * the row position. Getters return the stored fields, while the setters are abstract so the
 * concrete subclass can mark the matching bindings dirty. Every inflate or bind overload ends in
 * ViewDataBinding with the my_schedule_cell layout, using DataBindingUtil's default component when
 * none is given.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;
import com.mitenia.hybridft.presentation.schedule.action.OnScheduleItemClickListener;
import com.mitenia.usecaselib_android.features.schedule.domain.model.DeviceScheduleWithState;

public abstract class MyScheduleCellBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivEditSchedule;

  @NonNull
  public final Switch ivSwitchOnOff;

  @NonNull
  public final AppCompatTextView scheduleTargetStatus;

  /**
   * Receives the row's edit and switch clicks; the subclass reads it when a click fires, not when
   * binding.
   */
  @Bindable
  protected OnScheduleItemClickListener mActionItemListener;

  @Bindable
  protected DeviceScheduleWithState mModel;

  /**
   * Boxed Integer, so it is null until set and is handed unchanged to the listener callbacks.
   */
  @Bindable
  protected Integer mPosition;

  /**
   * The three views arrive already resolved from the subclass's mapped view array.
   */
  protected MyScheduleCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivEditSchedule, Switch ivSwitchOnOff,
      AppCompatTextView scheduleTargetStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivEditSchedule = ivEditSchedule;
    this.ivSwitchOnOff = ivSwitchOnOff;
    this.scheduleTargetStatus = scheduleTargetStatus;
  }

  public abstract void setActionItemListener(@Nullable OnScheduleItemClickListener actionItemListener);

  @Nullable
  public OnScheduleItemClickListener getActionItemListener() {
    return mActionItemListener;
  }

  public abstract void setModel(@Nullable DeviceScheduleWithState model);

  @Nullable
  public DeviceScheduleWithState getModel() {
    return mModel;
  }

  public abstract void setPosition(@Nullable Integer position);

  @Nullable
  public Integer getPosition() {
    return mPosition;
  }

  @NonNull
  public static MyScheduleCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component so both overloads inflate the same layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MyScheduleCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout params, and attachToRoot decides whether the row is added to it.
    return ViewDataBinding.<MyScheduleCellBinding>inflateInternal(inflater, R.layout.my_schedule_cell, root, attachToRoot, component);
  }

  @NonNull
  public static MyScheduleCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MyScheduleCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the row stands alone until a caller adds it.
    return ViewDataBinding.<MyScheduleCellBinding>inflateInternal(inflater, R.layout.my_schedule_cell, null, false, component);
  }

  public static MyScheduleCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MyScheduleCellBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from my_schedule_cell.
    return (MyScheduleCellBinding)bind(component, view, R.layout.my_schedule_cell);
  }
}
