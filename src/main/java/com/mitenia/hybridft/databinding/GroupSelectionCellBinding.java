/*
 * Typed holder for the group_selection_cell layout. It exposes ten views as final fields and four
 * bindable variables: a GroupWithState model, an OnGroupItemClickListener, an Integer position and
 * a View. The setters are abstract, so a subclass decides how a new value reaches the views. The
 * getters only return the stored protected fields. The static inflate and bind factories work the
 * same way as in the other layout holders: overloads without a component use DataBindingUtil's
 * default component, and the rest call ViewDataBinding's inflateInternal or bind with this layout
 * id.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;
import com.mitenia.hybridft.presentation.group.action.OnGroupItemClickListener;
import com.mitenia.usecaselib_android.features.group.model.GroupWithState;

public abstract class GroupSelectionCellBinding extends ViewDataBinding {
  @NonNull
  public final TextView deviceCount;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final ConstraintLayout groupCell;

  @NonNull
  public final LinearLayoutCompat groupContentLayout;

  @NonNull
  public final TextView groupOffButton;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView ivGroupOption;

  @NonNull
  public final AppCompatImageView ivPowerIcon;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final TextView roomName;

  @Bindable
  protected GroupWithState mModel;

  @Bindable
  protected OnGroupItemClickListener mActionItemListener;

  /**
   * A boxed Integer, so it can be null as well as hold a row index.
   */
  @Bindable
  protected Integer mPosition;

  /**
   * A variable of type View that is separate from the binding's root view.
   */
  @Bindable
  protected View mView;

  /**
   * Views arrive in the order the fields are declared. _localFieldCount is the observed-field
   * count passed to ViewDataBinding.
   */
  protected GroupSelectionCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView deviceCount, View dividerLine, ConstraintLayout groupCell,
      LinearLayoutCompat groupContentLayout, TextView groupOffButton, AppCompatImageView icon,
      TextView ivGroupOption, AppCompatImageView ivPowerIcon, RadioButton radioButton,
      TextView roomName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deviceCount = deviceCount;
    this.dividerLine = dividerLine;
    this.groupCell = groupCell;
    this.groupContentLayout = groupContentLayout;
    this.groupOffButton = groupOffButton;
    this.icon = icon;
    this.ivGroupOption = ivGroupOption;
    this.ivPowerIcon = ivPowerIcon;
    this.radioButton = radioButton;
    this.roomName = roomName;
  }

  /**
   * Abstract, so storing the value and updating the views depend on the subclass.
   */
  public abstract void setModel(@Nullable GroupWithState model);

  @Nullable
  public GroupWithState getModel() {
    // Returns the field as it is, which is null before any model is set.
    return mModel;
  }

  public abstract void setActionItemListener(@Nullable OnGroupItemClickListener actionItemListener);

  @Nullable
  public OnGroupItemClickListener getActionItemListener() {
    return mActionItemListener;
  }

  public abstract void setPosition(@Nullable Integer position);

  @Nullable
  public Integer getPosition() {
    return mPosition;
  }

  public abstract void setView(@Nullable View view);

  @Nullable
  public View getView() {
    return mView;
  }

  @NonNull
  public static GroupSelectionCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GroupSelectionCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GroupSelectionCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates group_selection_cell under root, attaching only when attachToRoot is true.
    return ViewDataBinding.<GroupSelectionCellBinding>inflateInternal(inflater, R.layout.group_selection_cell, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static GroupSelectionCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null root and does not attach.
    return ViewDataBinding.<GroupSelectionCellBinding>inflateInternal(inflater, R.layout.group_selection_cell, null, false, component);
  }

  public static GroupSelectionCellBinding bind(@NonNull View view) {
    // Wraps an already inflated view, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GroupSelectionCellBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from group_selection_cell.
    return (GroupSelectionCellBinding)bind(component, view, R.layout.group_selection_cell);
  }
}
