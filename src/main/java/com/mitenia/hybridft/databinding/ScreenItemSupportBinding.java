/*
 * Holds typed references to the views of the screen_item_support layout and its bound model, click
 * listener and position, and provides static factories that inflate that layout or wrap an
 * existing view. Every factory passes the layout id to the data binding base class, which builds
 * the concrete subclass. That subclass implements the setters; the getters here return the stored
 * fields.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;
import com.mitenia.hybridft.presentation.support.action.OnsupportClickListener;
import com.mitenia.hybridft.presentation.support.model.SupportMenu;

public abstract class ScreenItemSupportBinding extends ViewDataBinding {
  @NonNull
  public final TextView itemInfo;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final AppCompatImageView rightArrowProfile;

  /**
   * Supplies the title shown in itemName; null leaves the title null.
   */
  @Bindable
  protected SupportMenu mModel;

  /**
   * Only used when a click arrives; while it is null, clicks are dropped.
   */
  @Bindable
  protected OnsupportClickListener mActionItemListener;

  /**
   * Boxed, so null is possible and is passed to the listener unchanged.
   */
  @Bindable
  protected Integer mPosition;

  /**
   * Called by the subclass with views already found in the inflated layout; _localFieldCount tells
   * the base class how many observed fields to track.
   */
  protected ScreenItemSupportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView itemInfo, TextView itemName, AppCompatImageView rightArrowProfile) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemInfo = itemInfo;
    this.itemName = itemName;
    this.rightArrowProfile = rightArrowProfile;
  }

  public abstract void setModel(@Nullable SupportMenu Model);

  @Nullable
  public SupportMenu getModel() {
    return mModel;
  }

  public abstract void setActionItemListener(@Nullable OnsupportClickListener ActionItemListener);

  @Nullable
  public OnsupportClickListener getActionItemListener() {
    return mActionItemListener;
  }

  public abstract void setPosition(@Nullable Integer Position);

  @Nullable
  public Integer getPosition() {
    return mPosition;
  }

  /**
   * With a non-null root and attachToRoot false, the root supplies layout params but the view is
   * not attached.
   */
  @NonNull
  public static ScreenItemSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScreenItemSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ScreenItemSupportBinding>inflateInternal(inflater, R.layout.screen_item_support, root, attachToRoot, component);
  }

  /**
   * No parent is given, so no layout params are set on the root view.
   */
  @NonNull
  public static ScreenItemSupportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScreenItemSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ScreenItemSupportBinding>inflateInternal(inflater, R.layout.screen_item_support, null, false, component);
  }

  /**
   * Expects a view inflated from screen_item_support and uses the default binding component.
   */
  public static ScreenItemSupportBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ScreenItemSupportBinding bind(@NonNull View view, @Nullable Object component) {
    return (ScreenItemSupportBinding)bind(component, view, R.layout.screen_item_support);
  }
}
