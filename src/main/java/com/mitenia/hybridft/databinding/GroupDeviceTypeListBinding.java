/*
 * Typed view holder for the group_device_type_list layout. It exposes seven of the layout's views
 * as final fields and provides static inflate and bind factories. The overloads without a
 * component fill in DataBindingUtil's default component and go through the component-taking
 * versions. Those versions call ViewDataBinding's inflateInternal or bind with this layout id. It
 * declares no binding variables, and a subclass such as GroupDeviceTypeListBindingImpl supplies
 * the views.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.android.material.imageview.ShapeableImageView;

public abstract class GroupDeviceTypeListBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout deviceItemRow;

  @NonNull
  public final TextView groupDeviceTypeDescription;

  @NonNull
  public final TextView groupDeviceTypeTitle;

  @NonNull
  public final AppCompatImageView powerSwitch;

  @NonNull
  public final ShapeableImageView productImage;

  @NonNull
  public final ImageView productImage1;

  @NonNull
  public final LinearLayout textContent;

  /**
   * Views arrive in the order the fields are declared. _localFieldCount is the observed-field
   * count passed to ViewDataBinding.
   */
  protected GroupDeviceTypeListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout deviceItemRow, TextView groupDeviceTypeDescription,
      TextView groupDeviceTypeTitle, AppCompatImageView powerSwitch,
      ShapeableImageView productImage, ImageView productImage1, LinearLayout textContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deviceItemRow = deviceItemRow;
    this.groupDeviceTypeDescription = groupDeviceTypeDescription;
    this.groupDeviceTypeTitle = groupDeviceTypeTitle;
    this.powerSwitch = powerSwitch;
    this.productImage = productImage;
    this.productImage1 = productImage1;
    this.textContent = textContent;
  }

  @NonNull
  public static GroupDeviceTypeListBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GroupDeviceTypeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument version, using the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GroupDeviceTypeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates group_device_type_list under root, attaching only if attachToRoot is true.
    return ViewDataBinding.<GroupDeviceTypeListBinding>inflateInternal(inflater, R.layout.group_device_type_list, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static GroupDeviceTypeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null root and does not attach, so the view gets no parent layout parameters.
    return ViewDataBinding.<GroupDeviceTypeListBinding>inflateInternal(inflater, R.layout.group_device_type_list, null, false, component);
  }

  public static GroupDeviceTypeListBinding bind(@NonNull View view) {
    // Wraps an already inflated view, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GroupDeviceTypeListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view coming from group_device_type_list.
    return (GroupDeviceTypeListBinding)bind(component, view, R.layout.group_device_type_list);
  }
}
