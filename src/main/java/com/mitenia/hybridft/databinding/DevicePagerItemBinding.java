/*
 * Declares the data-binding class for the device_pager_item layout: three view fields plus one
 * bindable variable, mSetup, holding a setup instruction. setSetup is abstract, so the subclass
 * can store the value, mark itself dirty and schedule a rebind; getSetup just returns the last
 * value stored. The static inflate and bind overloads resolve that subclass through the
 * data-binding library by layout id, and the short forms use DataBindingUtil's default component.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;
import com.mitenia.hybridft.core.ftconfig.ftconfigparser.FTConfigParser;

public abstract class DevicePagerItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView imgLogoItem;

  @NonNull
  public final AppCompatTextView txtTitleRow;

  @Bindable
  protected FTConfigParser.SetupInstruction mSetup;

  protected DevicePagerItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout container, ImageView imgLogoItem, AppCompatTextView txtTitleRow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.imgLogoItem = imgLogoItem;
    this.txtTitleRow = txtTitleRow;
  }

  /**
   * Implementations must also request a rebind, since storing the field alone does not update any
   * view.
   */
  public abstract void setSetup(@Nullable FTConfigParser.SetupInstruction setup);

  @Nullable
  public FTConfigParser.SetupInstruction getSetup() {
    // Returns null until a setup instruction has been set, or after null is set.
    return mSetup;
  }

  @NonNull
  public static DevicePagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static DevicePagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // attachToRoot goes straight to the inflater the library uses.
    return ViewDataBinding.<DevicePagerItemBinding>inflateInternal(inflater, R.layout.device_pager_item, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DevicePagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static DevicePagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<DevicePagerItemBinding>inflateInternal(inflater, R.layout.device_pager_item, null, false, bindingComponent);
  }

  @NonNull
  public static DevicePagerItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static DevicePagerItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast throws ClassCastException if the library returns a binding of another type.
    return (DevicePagerItemBinding)bind(bindingComponent, view, R.layout.device_pager_item);
  }
}
