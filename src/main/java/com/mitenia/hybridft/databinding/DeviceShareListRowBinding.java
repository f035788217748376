/*
 * Abstract data-binding class for the device_share_list_row layout. It exposes the row container,
 * a selection checkbox, three product image views, the product name, the device status text and a
 * power-switch image. The parameterless-component inflate and bind overloads pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads. Those hand this layout's ID
 * to ViewDataBinding.inflateInternal or bind, which return the instance for the layout, cast to
 * this type. Because the row is a layout of its own, an adapter can call inflate once per row and
 * keep the binding to update that row's views.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;
import com.google.android.material.checkbox.MaterialCheckBox;

public abstract class DeviceShareListRowBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCheckBox deviceCheckbox;

  @NonNull
  public final ConstraintLayout deviceItemRow;

  @NonNull
  public final TextView deviceStatus;

  @NonNull
  public final ImageView powerSwitch;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final ImageView productImage1;

  @NonNull
  public final ImageView productImage2;

  @NonNull
  public final TextView productName;

  /**
   * Protected and called only by a subclass, which passes the eight views in this parameter order.
   */
  protected DeviceShareListRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCheckBox deviceCheckbox, ConstraintLayout deviceItemRow, TextView deviceStatus,
      ImageView powerSwitch, ImageView productImage, ImageView productImage1,
      ImageView productImage2, TextView productName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deviceCheckbox = deviceCheckbox;
    this.deviceItemRow = deviceItemRow;
    this.deviceStatus = deviceStatus;
    this.powerSwitch = powerSwitch;
    this.productImage = productImage;
    this.productImage1 = productImage1;
    this.productImage2 = productImage2;
    this.productName = productName;
  }

  @NonNull
  public static DeviceShareListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, for callers that use none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeviceShareListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot is passed through. An adapter normally passes false so that the list controls
    // attachment.
    return ViewDataBinding.<DeviceShareListRowBinding>inflateInternal(inflater, R.layout.device_share_list_row, root, attachToRoot, component);
  }

  @NonNull
  public static DeviceShareListRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout params from a parent container are lost.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeviceShareListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false leave the row detached.
    return ViewDataBinding.<DeviceShareListRowBinding>inflateInternal(inflater, R.layout.device_share_list_row, null, false, component);
  }

  public static DeviceShareListRowBinding bind(@NonNull View view) {
    // Binds an existing row view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DeviceShareListRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view's layout ID resolves to this binding type.
    return (DeviceShareListRowBinding)bind(component, view, R.layout.device_share_list_row);
  }
}
