/*
 * Holds typed references to the nine views with ids in the routine_device_list layout: text views,
 * image views, a card view and a Material checkbox. An instance comes from one of the static
 * inflate methods, which inflate the layout, or from bind, which wraps a view already inflated
 * from it. Both routes pass R.layout.routine_device_list to ViewDataBinding, which returns the
 * concrete subclass. That subclass fills the final fields through the protected constructor, so
 * each reference is fixed once the binding exists.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;
import com.google.android.material.checkbox.MaterialCheckBox;

public abstract class RoutineDeviceListBinding extends ViewDataBinding {
  @NonNull
  public final TextView deviceConnectionsStatus;

  @NonNull
  public final ImageView deviceIcon;

  @NonNull
  public final CardView deviceListCardView;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final ImageView deviceState;

  @NonNull
  public final TextView groupMembers;

  @NonNull
  public final TextView groupName;

  @NonNull
  public final MaterialCheckBox selectDeviceCheck;

  @NonNull
  public final TextView setAction;

  /**
   * Only stores views the subclass has already found and cast; _localFieldCount tells
   * ViewDataBinding how many observable fields to track, and the subclass passes 0.
   */
  protected RoutineDeviceListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView deviceConnectionsStatus, ImageView deviceIcon, CardView deviceListCardView,
      TextView deviceName, ImageView deviceState, TextView groupMembers, TextView groupName,
      MaterialCheckBox selectDeviceCheck, TextView setAction) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deviceConnectionsStatus = deviceConnectionsStatus;
    this.deviceIcon = deviceIcon;
    this.deviceListCardView = deviceListCardView;
    this.deviceName = deviceName;
    this.deviceState = deviceState;
    this.groupMembers = groupMembers;
    this.groupName = groupName;
    this.selectDeviceCheck = selectDeviceCheck;
    this.setAction = setAction;
  }

  @NonNull
  public static RoutineDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the component from DataBindingUtil.getDefaultComponent(), which is null
    // unless one was set app-wide.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoutineDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated layout is added to root; a non-null root also
    // supplies the layout params either way.
    return ViewDataBinding.<RoutineDeviceListBinding>inflateInternal(inflater, R.layout.routine_device_list, root, attachToRoot, component);
  }

  @NonNull
  public static RoutineDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoutineDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false leave the view detached, with its root layout params not resolved
    // against any parent.
    return ViewDataBinding.<RoutineDeviceListBinding>inflateInternal(inflater, R.layout.routine_device_list, null, false, component);
  }

  public static RoutineDeviceListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoutineDeviceListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of a routine_device_list inflation, since the base
    // bind resolves the binding by that layout id.
    return (RoutineDeviceListBinding)bind(component, view, R.layout.routine_device_list);
  }
}
