/*
 * Abstract data-binding holder for the notification_name_cell row. It exposes the clickable row
 * layout, an info text, a name text and an arrow image, plus a bindable model, position and
 * item-click listener. The subclass implements the setters so that each change raises a dirty flag
 * and schedules a rebind, while the getters here return the stored values. All inflate and bind
 * overloads end in ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout id,
 * using DataBindingUtil's default component when none is passed.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;
import com.mitenia.hybridft.action.OnNotificationItemClickListener;
import com.mitenia.hybridft.presentation.notifications.model.NotificationSettingData;

public abstract class NotificationNameCellBinding extends ViewDataBinding {
  /**
   * The row's root view; the subclass attaches the click listener to it, so the whole row is the
   * tap target.
   */
  @NonNull
  public final ConstraintLayout deviceItemRow;

  @NonNull
  public final TextView itemInfo;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final ImageView rightArrowProfile;

  /**
   * Assign only through setActionItemListener, which also marks the variable dirty; a direct write
   * would not trigger a rebind.
   */
  @Bindable
  protected OnNotificationItemClickListener mActionItemListener;

  /**
   * Nullable and boxed; it is passed unchanged to the listener on a tap.
   */
  @Bindable
  protected Integer mPosition;

  /**
   * Supplies the name and info texts; a null model leaves both texts cleared.
   */
  @Bindable
  protected NotificationSettingData mModel;

  protected NotificationNameCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout deviceItemRow, TextView itemInfo, TextView itemName,
      ImageView rightArrowProfile) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deviceItemRow = deviceItemRow;
    this.itemInfo = itemInfo;
    this.itemName = itemName;
    this.rightArrowProfile = rightArrowProfile;
  }

  public abstract void setActionItemListener(
      @Nullable OnNotificationItemClickListener actionItemListener);

  @Nullable
  public OnNotificationItemClickListener getActionItemListener() {
    return mActionItemListener;
  }

  public abstract void setPosition(@Nullable Integer position);

  @Nullable
  public Integer getPosition() {
    return mPosition;
  }

  public abstract void setModel(@Nullable NotificationSettingData model);

  @Nullable
  public NotificationSettingData getModel() {
    return mModel;
  }

  @NonNull
  public static NotificationNameCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the component registered with DataBindingUtil, which is null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NotificationNameCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal applies attachToRoot and returns the binding typed as this class.
    return ViewDataBinding.<NotificationNameCellBinding>inflateInternal(inflater, R.layout.notification_name_cell, root, attachToRoot, component);
  }

  @NonNull
  public static NotificationNameCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NotificationNameCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflation: no parent is given and nothing is attached.
    return ViewDataBinding.<NotificationNameCellBinding>inflateInternal(inflater, R.layout.notification_name_cell, null, false, component);
  }

  public static NotificationNameCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NotificationNameCellBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast means view must be the root of an inflated notification_name_cell layout.
    return (NotificationNameCellBinding)bind(component, view, R.layout.notification_name_cell);
  }
}
