/*
 * Declares the data-binding class for the device_list_row layout: eighteen public view fields plus
 * static factories that inflate or bind that layout. The class is abstract; the data-binding
 * library's inflateInternal and bind pick the concrete subclass for the layout id, and that
 * subclass passes the views it found into the protected constructor. The overloads without a
 * component argument delegate to the deprecated ones with DataBindingUtil's default component, so
 * both paths share one implementation.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;
import com.google.android.material.imageview.ShapeableImageView;

public abstract class DeviceListRowBinding extends ViewDataBinding {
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
  public final LinearLayout textContent;

  @NonNull
  public final ConstraintLayout ucUpdateBtn;

  @NonNull
  public final AppCompatImageView updateIc;

  @NonNull
  public final AppCompatImageView updateImg;

  @NonNull
  public final TextView updateProgressText;

  @NonNull
  public final ConstraintLayout updateProgressView;

  @NonNull
  public final ProgressBar updateProgressbar;

  @NonNull
  public final TextView updateText;

  /**
   * Views arrive already resolved and cast by the subclass; the first three arguments go to
   * ViewDataBinding, where _localFieldCount sizes its table of observed fields.
   */
  protected DeviceListRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView chromaModeIcon, ConstraintLayout deviceItemRow, TextView deviceStatus,
      Button otaStatusButton, AppCompatImageView powerSwitch, ShapeableImageView productImage,
      ImageView productImage1, ImageView productImage2, TextView productName,
      TextView retryTroubleshootBtn, LinearLayout textContent, ConstraintLayout ucUpdateBtn,
      AppCompatImageView updateIc, AppCompatImageView updateImg, TextView updateProgressText,
      ConstraintLayout updateProgressView, ProgressBar updateProgressbar, TextView updateText) {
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
    this.textContent = textContent;
    this.ucUpdateBtn = ucUpdateBtn;
    this.updateIc = updateIc;
    this.updateImg = updateImg;
    this.updateProgressText = updateProgressText;
    this.updateProgressView = updateProgressView;
    this.updateProgressbar = updateProgressbar;
    this.updateText = updateText;
  }

  @NonNull
  public static DeviceListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Unlike the plain view bindings in this package, attachToRoot is handed to the library, which
    // attaches during inflation rather than through a separate addView.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static DeviceListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // inflateInternal inflates R.layout.device_list_row and returns the binding the library
    // creates for it; the type argument fixes the return type without a cast here.
    return ViewDataBinding.<DeviceListRowBinding>inflateInternal(inflater, R.layout.device_list_row, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DeviceListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static DeviceListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // No parent and no attaching, so the row's root is returned detached.
    return ViewDataBinding.<DeviceListRowBinding>inflateInternal(inflater, R.layout.device_list_row, null, false, bindingComponent);
  }

  @NonNull
  public static DeviceListRowBinding bind(@NonNull View view) {
    // Delegates with the default component so both bind overloads resolve a view the same way.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static DeviceListRowBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // ViewDataBinding.bind resolves the binding by layout id; the cast throws ClassCastException
    // if the library returns a binding of another type.
    return (DeviceListRowBinding)bind(bindingComponent, view, R.layout.device_list_row);
  }
}
