/*
 * Exposes the twelve views of create_group_section_header as a data-binding object. The root is a
 * ConstraintLayout row holding three product images, a mode icon, a text column with name and
 * status, a status button, a retry text, a power switch image and a selection checkbox. The static
 * inflate and bind methods create or find an instance. Overloads that omit the component use
 * DataBindingUtil.getDefaultComponent(), and all inflation passes
 * R.layout.create_group_section_header to ViewDataBinding.inflateInternal. The protected
 * constructor only stores views that a subclass has already located.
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

/**
 * Abstract; a concrete subclass maps the inflated views into these fields and runs any pending
 * bindings.
 */
public abstract class CreateGroupSectionHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView chromaModeIcon;

  /**
   * deviceItemRow is the layout's root row rather than one of its children.
   */
  @NonNull
  public final ConstraintLayout deviceItemRow;

  @NonNull
  public final TextView deviceStatus;

  @NonNull
  public final Button otaStatusButton;

  @NonNull
  public final AppCompatImageView powerSwitch;

  /**
   * productImage is a ShapeableImageView, while productImage1 and productImage2 are plain
   * ImageViews. Only productImage accepts shape appearance settings.
   */
  @NonNull
  public final ShapeableImageView productImage;

  @NonNull
  public final ImageView productImage1;

  @NonNull
  public final ImageView productImage2;

  @NonNull
  public final TextView productNameNew;

  @NonNull
  public final TextView retryTroubleshootBtn;

  @NonNull
  public final MaterialCheckBox selectDeviceCheck;

  /**
   * textContent is the LinearLayout around the name and status texts. Hiding it affects both at
   * once.
   */
  @NonNull
  public final LinearLayout textContent;

  /**
   * The argument order must match the subclass's call. Three ImageView-typed and three TextView
   * parameters could be swapped without a compile error.
   */
  protected CreateGroupSectionHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView chromaModeIcon, ConstraintLayout deviceItemRow,
      TextView deviceStatus, Button otaStatusButton, AppCompatImageView powerSwitch,
      ShapeableImageView productImage, ImageView productImage1, ImageView productImage2,
      TextView productNameNew, TextView retryTroubleshootBtn, MaterialCheckBox selectDeviceCheck,
      LinearLayout textContent) {
    // The field count tells the base class how many observable fields to track for this binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.chromaModeIcon = chromaModeIcon;
    this.deviceItemRow = deviceItemRow;
    this.deviceStatus = deviceStatus;
    this.otaStatusButton = otaStatusButton;
    this.powerSwitch = powerSwitch;
    this.productImage = productImage;
    this.productImage1 = productImage1;
    this.productImage2 = productImage2;
    this.productNameNew = productNameNew;
    this.retryTroubleshootBtn = retryTroubleshootBtn;
    this.selectDeviceCheck = selectDeviceCheck;
    this.textContent = textContent;
  }

  @NonNull
  public static CreateGroupSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component. root gives layout params, and attachToRoot true also adds
    // the row to root, which then must be non-null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.create_group_section_header, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static CreateGroupSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates create_group_section_header and returns its binding, typed by the explicit type
    // argument.
    return ViewDataBinding.<CreateGroupSectionHeaderBinding>inflateInternal(inflater, R.layout.create_group_section_header, root, attachToRoot, component);
  }

  @NonNull
  public static CreateGroupSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row gets layout params only when a list or container adds
    // it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.create_group_section_header, null, false, component)
   */
  @NonNull
  @Deprecated
  public static CreateGroupSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false means the row is neither sized by nor attached to any parent at this
    // point.
    return ViewDataBinding.<CreateGroupSectionHeaderBinding>inflateInternal(inflater, R.layout.create_group_section_header, null, false, component);
  }

  public static CreateGroupSectionHeaderBinding bind(@NonNull View view) {
    // Uses the default component. An existing binding on the view is returned instead of a new
    // one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static CreateGroupSectionHeaderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from create_group_section_header.
    return (CreateGroupSectionHeaderBinding)bind(component, view, R.layout.create_group_section_header);
  }
}
