/*
 * Holds typed references to the setting_item layout's title and arrow views plus its bound
 * SettingMenu model, click listener and position. Static factories inflate that layout or wrap an
 * existing view through the data binding base class, which returns the concrete subclass. That
 * subclass implements the setters, and the getters return what was last stored.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;
import com.mitenia.hybridft.action.OnSettingClickListener;
import com.mitenia.hybridft.model.SettingMenu;

public abstract class SettingItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView itemName;

  @NonNull
  public final ImageView rightArrowProfile;

  /**
   * Source of the title written into itemName; null gives null text.
   */
  @Bindable
  protected SettingMenu mModel;

  /**
   * Used only when a click arrives; null means clicks do nothing.
   */
  @Bindable
  protected OnSettingClickListener mActionItemListener;

  /**
   * Boxed, so it may be null and is handed to the listener as is.
   */
  @Bindable
  protected Integer mPosition;

  /**
   * Called by the subclass with views already located in the layout; _localFieldCount is the
   * number of observed fields the base class tracks.
   */
  protected SettingItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView itemName, ImageView rightArrowProfile) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemName = itemName;
    this.rightArrowProfile = rightArrowProfile;
  }

  public abstract void setModel(@Nullable SettingMenu Model);

  @Nullable
  public SettingMenu getModel() {
    return mModel;
  }

  public abstract void setActionItemListener(@Nullable OnSettingClickListener ActionItemListener);

  @Nullable
  public OnSettingClickListener getActionItemListener() {
    return mActionItemListener;
  }

  public abstract void setPosition(@Nullable Integer Position);

  @Nullable
  public Integer getPosition() {
    return mPosition;
  }

  /**
   * A non-null root with attachToRoot false gives layout params without attaching the view.
   */
  @NonNull
  public static SettingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SettingItemBinding>inflateInternal(inflater, R.layout.setting_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root has no layout params yet.
   */
  @NonNull
  public static SettingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SettingItemBinding>inflateInternal(inflater, R.layout.setting_item, null, false, component);
  }

  /**
   * Wraps a view inflated from setting_item with the default binding component.
   */
  public static SettingItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SettingItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (SettingItemBinding)bind(component, view, R.layout.setting_item);
  }
}
