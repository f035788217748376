/*
 * Abstract binding for one group device cell. It exposes eight final view fields and three
 * bindable variables: the row model, a click listener and the row position. The setters are
 * abstract, so a concrete subclass decides how assigning a variable updates the views. The getters
 * only return the values last stored by those setters. Instances come from the inflate or bind
 * overloads, which all end in inflateInternal or bind for R.layout.group_device_cell. The
 * overloads without a component argument use DataBindingUtil.getDefaultComponent.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;
import com.mitenia.hybridft.presentation.group.action.OnDeviceItemClickListener;
import com.mitenia.usecaselib_android.features.group.model.GroupDeviceWithState;
import com.google.android.material.checkbox.MaterialCheckBox;

public abstract class GroupDeviceCellBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout deviceCell;

  @NonNull
  public final ImageView deviceIcon;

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

  @Bindable
  protected GroupDeviceWithState mModel;

  @Bindable
  protected OnDeviceItemClickListener mActionItemListener;

  /**
   * A boxed Integer, so a row can have no position: getPosition returns null until setPosition
   * stores a value.
   */
  @Bindable
  protected Integer mPosition;

  protected GroupDeviceCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout deviceCell, ImageView deviceIcon, TextView deviceName, ImageView deviceState,
      TextView groupMembers, TextView groupName, MaterialCheckBox selectDeviceCheck,
      TextView setAction) {
    // Views arrive already cast by the concrete subclass; this constructor only stores them.
    super(_bindingComponent, _root, _localFieldCount);
    this.deviceCell = deviceCell;
    this.deviceIcon = deviceIcon;
    this.deviceName = deviceName;
    this.deviceState = deviceState;
    this.groupMembers = groupMembers;
    this.groupName = groupName;
    this.selectDeviceCheck = selectDeviceCheck;
    this.setAction = setAction;
  }

  /**
   * Implementations store the model in mModel, which getModel then returns.
   */
  public abstract void setModel(@Nullable GroupDeviceWithState model);

  @Nullable
  public GroupDeviceWithState getModel() {
    return mModel;
  }

  public abstract void setActionItemListener(@Nullable OnDeviceItemClickListener actionItemListener);

  @Nullable
  public OnDeviceItemClickListener getActionItemListener() {
    return mActionItemListener;
  }

  /**
   * Null is accepted here as well, so callers reading getPosition must handle null before
   * unboxing.
   */
  public abstract void setPosition(@Nullable Integer position);

  @Nullable
  public Integer getPosition() {
    return mPosition;
  }

  @NonNull
  public static GroupDeviceCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; the concrete subclass returned depends on the layout resource.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GroupDeviceCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<GroupDeviceCellBinding>inflateInternal(inflater, R.layout.group_device_cell, root, attachToRoot, component);
  }

  @NonNull
  public static GroupDeviceCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GroupDeviceCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached: no parent and no attaching, so the caller adds the root to a container
    // later.
    return ViewDataBinding.<GroupDeviceCellBinding>inflateInternal(inflater, R.layout.group_device_cell, null, false, component);
  }

  @NonNull
  public static GroupDeviceCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GroupDeviceCellBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast requires the view to come from group_device_cell, since the returned binding is
    // chosen by that layout id.
    return (GroupDeviceCellBinding)bind(component, view, R.layout.group_device_cell);
  }
}
