/*
 * Typed view holder for the group_device_list_row layout. It exposes twelve of the layout's views
 * as final fields and offers static factories that inflate the layout or wrap a view that is
 * already inflated. The overloads without a component pass DataBindingUtil's default component to
 * the component-taking versions. Those versions call ViewDataBinding's inflateInternal or bind
 * with this layout id. It declares no binding variables, and a subclass such as
 * GroupDeviceListRowBindingImpl supplies the views.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.imageview.ShapeableImageView;

public abstract class GroupDeviceListRowBinding extends ViewDataBinding {
  @NonNull
  public final ImageView chromaModeIcon;

  @NonNull
  public final ConstraintLayout deviceItemRow;

  @NonNull
  public final TextView deviceStatus;

  @NonNull
  public final Button otaStatusButton;

  @NonNull
  public final AppCompatImageView powerSwitch;

  @NonNull
  public final ShapeableImageView productImage;

  @NonNull
  public final ImageView productImage1;

  @NonNull
  public final ImageView productImage2;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView retryTroubleshootBtn;

  @NonNull
  public final MaterialCheckBox selectDeviceCheck;

  @NonNull
  public final LinearLayout textContent;

  /**
   * Views arrive in the same order as the fields are declared. _localFieldCount is the number of
   * observed fields, which is handed to ViewDataBinding.
   */
  protected GroupDeviceListRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView chromaModeIcon, ConstraintLayout deviceItemRow, TextView deviceStatus,
      Button otaStatusButton, AppCompatImageView powerSwitch, ShapeableImageView productImage,
      ImageView productImage1, ImageView productImage2, TextView productName,
      TextView retryTroubleshootBtn, MaterialCheckBox selectDeviceCheck, LinearLayout textContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chromaModeIcon = chromaModeIcon;
    this.deviceItemRow = deviceItemRow;
    this.deviceStatus = deviceStatus;
    this.otaStatusButton = otaStatusButton;
    this.powerSwitch = powerSwitch;
    this.productImage = productImage;
    this.productImage1 = productImage1;
    this.productImage2 = productImage2;
    this.productName = productName;
    this.retryTroubleshootBtn = retryTroubleshootBtn;
    this.selectDeviceCheck = selectDeviceCheck;
    this.textContent = textContent;
  }

  @NonNull
  public static GroupDeviceListRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses DataBindingUtil's default component and goes through the component-taking overload with
    // no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GroupDeviceListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument version, using the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GroupDeviceListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates group_device_list_row under root, attaching only when attachToRoot is true, and
    // returns the binding typed to this class.
    return ViewDataBinding.<GroupDeviceListRowBinding>inflateInternal(inflater, R.layout.group_device_list_row, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static GroupDeviceListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null root and false for attaching, so the inflated row gets no layout parameters from
    // a parent.
    return ViewDataBinding.<GroupDeviceListRowBinding>inflateInternal(inflater, R.layout.group_device_list_row, null, false, component);
  }

  public static GroupDeviceListRowBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GroupDeviceListRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from group_device_list_row.
    return (GroupDeviceListRowBinding)bind(component, view, R.layout.group_device_list_row);
  }
}
