/*
 * Abstract data-binding holder for the notification_detail_item row, exposing its checkbox and
 * name text plus three bindable variables: a model, a position and a check listener. The setters
 * are abstract so the concrete subclass can mark each change dirty and schedule a rebind; the
 * getters here only return the last stored value. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout id, and the overloads
 * without a component parameter pass DataBindingUtil's default component.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;
import com.mitenia.hybridft.action.OnNotificationDeviceCheckListener;
import com.mitenia.hybridft.presentation.notifications.model.NotificationDetailData;
import com.google.android.material.checkbox.MaterialCheckBox;

public abstract class NotificationDetailItemBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCheckBox deviceCheckbox;

  @NonNull
  public final TextView itemName;

  /**
   * Write this only through setActionItemListener. A direct assignment skips the dirty flag, so
   * bound views would not be refreshed until something else triggers a rebind.
   */
  @Bindable
  protected OnNotificationDeviceCheckListener mActionItemListener;

  /**
   * Boxed so it can stay null before a row is bound. It is handed unchanged to the listener on a
   * click, and nothing here checks it against any list size.
   */
  @Bindable
  protected Integer mPosition;

  /**
   * Supplies the checkbox state and the item name text once bound. A null model leaves those views
   * at their defaults.
   */
  @Bindable
  protected NotificationDetailData mModel;

  protected NotificationDetailItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialCheckBox deviceCheckbox, TextView itemName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deviceCheckbox = deviceCheckbox;
    this.itemName = itemName;
  }

  public abstract void setActionItemListener(
      @Nullable OnNotificationDeviceCheckListener actionItemListener);

  @Nullable
  public OnNotificationDeviceCheckListener getActionItemListener() {
    return mActionItemListener;
  }

  public abstract void setPosition(@Nullable Integer position);

  @Nullable
  public Integer getPosition() {
    return mPosition;
  }

  public abstract void setModel(@Nullable NotificationDetailData model);

  @Nullable
  public NotificationDetailData getModel() {
    return mModel;
  }

  @NonNull
  public static NotificationDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component registered through DataBindingUtil, which is null when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NotificationDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal handles attachToRoot itself and returns the binding for the item root, typed
    // as this class.
    return ViewDataBinding.<NotificationDetailItemBinding>inflateInternal(inflater, R.layout.notification_detail_item, root, attachToRoot, component);
  }

  @NonNull
  public static NotificationDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NotificationDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflation: no parent is given and nothing is attached.
    return ViewDataBinding.<NotificationDetailItemBinding>inflateInternal(inflater, R.layout.notification_detail_item, null, false, component);
  }

  public static NotificationDetailItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NotificationDetailItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result is cast to this type, so view must be the root of an inflated
    // notification_detail_item layout.
    return (NotificationDetailItemBinding)bind(component, view, R.layout.notification_detail_item);
  }
}
