/*
 * Holds typed references to the views of the screen_item_device_share layout and its three bound
 * variables (model, click listener and position), and offers static ways to inflate that layout or
 * wrap a view already inflated from it. Each inflate or bind call passes the layout id to the
 * androidx data binding base class, which returns the concrete subclass. That subclass supplies
 * the abstract setters; the getters here only return the last stored value.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;
import com.mitenia.hybridft.presentation.deviceshare.action.OnDeviceShareItemClickListener;
import com.mitenia.hybridft.presentation.support.model.SupportMenu;

public abstract class ScreenItemDeviceShareBinding extends ViewDataBinding {
  @NonNull
  public final CardView itemCardView;

  @NonNull
  public final TextView itemInfo;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final ImageView rightArrowProfile;

  @NonNull
  public final View view;

  /**
   * Read by the subclass when it sets the title and when a click arrives; null is allowed and
   * leaves itemName with null text.
   */
  @Bindable
  protected SupportMenu mModel;

  /**
   * Never shown on screen, only used when a click arrives, so while it is null clicks do nothing.
   */
  @Bindable
  protected OnDeviceShareItemClickListener mActionItemListener;

  /**
   * Boxed, so it can be null if it was never set, and it is passed to the listener as is.
   */
  @Bindable
  protected Integer mPosition;

  /**
   * Only the subclass calls this, passing views it has already found in the inflated layout;
   * _localFieldCount is the number of observed fields the base class tracks.
   */
  protected ScreenItemDeviceShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView itemCardView, TextView itemInfo, TextView itemName, ImageView rightArrowProfile,
      View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemCardView = itemCardView;
    this.itemInfo = itemInfo;
    this.itemName = itemName;
    this.rightArrowProfile = rightArrowProfile;
    this.view = view;
  }

  public abstract void setModel(@Nullable SupportMenu Model);

  @Nullable
  public SupportMenu getModel() {
    return mModel;
  }

  public abstract void setActionItemListener(
      @Nullable OnDeviceShareItemClickListener ActionItemListener);

  @Nullable
  public OnDeviceShareItemClickListener getActionItemListener() {
    return mActionItemListener;
  }

  public abstract void setPosition(@Nullable Integer Position);

  @Nullable
  public Integer getPosition() {
    return mPosition;
  }

  /**
   * Uses the default binding component; with a non-null root and attachToRoot false, the parent
   * supplies layout params but the view is not added to it.
   */
  @NonNull
  public static ScreenItemDeviceShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScreenItemDeviceShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ScreenItemDeviceShareBinding>inflateInternal(inflater, R.layout.screen_item_device_share, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view gets no layout params until it is added to a
   * container.
   */
  @NonNull
  public static ScreenItemDeviceShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScreenItemDeviceShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ScreenItemDeviceShareBinding>inflateInternal(inflater, R.layout.screen_item_device_share, null, false, component);
  }

  /**
   * Wraps a view that was inflated from screen_item_device_share, using the default binding
   * component.
   */
  public static ScreenItemDeviceShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ScreenItemDeviceShareBinding bind(@NonNull View view, @Nullable Object component) {
    return (ScreenItemDeviceShareBinding)bind(component, view, R.layout.screen_item_device_share);
  }
}
