/*
 * Declares the fifteen views of the fast track device cell as public final fields and offers the
 * static ways to get a binding for that layout. A subclass constructor passes in views that are
 * already cast, and the fields never change after that. The inflate overloads build a new view
 * tree from R.layout.fast_track_device_cell, while the bind overloads wrap a tree that already
 * exists. The overloads that take no component fill in DataBindingUtil's default component.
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

import com.google.android.material.checkbox.MaterialCheckBox;
import com.mitenia.hybridft.R;

/**
 * Base binding for fast_track_device_cell. It holds three cards, one each for a device, a
 * group and a routine row; the adapter shows the one that fits the item.
 */
public abstract class FastTrackDeviceCellBinding extends ViewDataBinding {
  @NonNull
  public final TextView deviceConnectionsStatus;

  @NonNull
  public final ImageView deviceIcon;

  @NonNull
  public final CardView deviceListCardView;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final MaterialCheckBox groupCheck;

  @NonNull
  public final CardView groupsCardView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final MaterialCheckBox routineCheck;

  @NonNull
  public final ImageView routineIcon;

  @NonNull
  public final TextView routineName;

  @NonNull
  public final TextView routineStatus;

  @NonNull
  public final CardView routinesCardView;

  @NonNull
  public final MaterialCheckBox selectDeviceCheck;

  @NonNull
  public final TextView status;

  /**
   * Parameters follow the alphabetical order of field names, not the layout's slot order. A
   * subclass must pass every view in the matching position. Swapping two views of the same type,
   * such as two TextViews, raises no error and silently wires the wrong view.
   */
  protected FastTrackDeviceCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView deviceConnectionsStatus, ImageView deviceIcon, CardView deviceListCardView,
      TextView deviceName, MaterialCheckBox groupCheck, CardView groupsCardView, ImageView icon,
      TextView name, MaterialCheckBox routineCheck, ImageView routineIcon, TextView routineName,
      TextView routineStatus, CardView routinesCardView, MaterialCheckBox selectDeviceCheck,
      TextView status) {
    // The local field count tells the base class how many observable fields it must track for
    // change notices.
    super(_bindingComponent, _root, _localFieldCount);
    this.deviceConnectionsStatus = deviceConnectionsStatus;
    this.deviceIcon = deviceIcon;
    this.deviceListCardView = deviceListCardView;
    this.deviceName = deviceName;
    this.groupCheck = groupCheck;
    this.groupsCardView = groupsCardView;
    this.icon = icon;
    this.name = name;
    this.routineCheck = routineCheck;
    this.routineIcon = routineIcon;
    this.routineName = routineName;
    this.routineStatus = routineStatus;
    this.routinesCardView = routinesCardView;
    this.selectDeviceCheck = selectDeviceCheck;
    this.status = status;
  }

  @NonNull
  public static FastTrackDeviceCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout parameters for the new tree and the
    // tree is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FastTrackDeviceCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FastTrackDeviceCellBinding>inflateInternal(inflater, R.layout.fast_track_device_cell, root, attachToRoot, component);
  }

  @NonNull
  public static FastTrackDeviceCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root gets no layout parameters until it is added to
    // a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FastTrackDeviceCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FastTrackDeviceCellBinding>inflateInternal(inflater, R.layout.fast_track_device_cell, null, false, component);
  }

  public static FastTrackDeviceCellBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of fast_track_device_cell, because the result is cast to this type.
   */
  @Deprecated
  public static FastTrackDeviceCellBinding bind(@NonNull View view, @Nullable Object component) {
    // The result of the base bind is untyped, so the cast here is what enforces the layout match.
    return (FastTrackDeviceCellBinding)bind(component, view, R.layout.fast_track_device_cell);
  }
}
