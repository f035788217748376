/*
 * Abstract data-binding type for the share_adapter_cell row: three views plus three bindable
 * variables, a SharedDevicePojo model, a click callback and a position. Getters return the
 * protected fields directly, and the setters are abstract. In ShareAdapterCellBindingImpl each
 * setter stores the value, sets a dirty bit and requests a rebind. All inflate and bind overloads
 * route through ViewDataBinding with the share_adapter_cell layout id, using the default component
 * when none is given.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;
import com.mitenia.hybridft.presentation.deviceshare.action.OnScreenItemSelectedCallback;
import com.mitenia.hybridft.presentation.deviceshare.model.SharedDevicePojo;

public abstract class ShareAdapterCellBinding extends ViewDataBinding {
  /**
   * ShareAdapterCellBindingImpl reads userEmail and deviceId from this on each rebind; null sends
   * null text to both text views.
   */
  @Bindable
  protected SharedDevicePojo mModel;

  /**
   * Read only when the row is clicked, not when views are bound, so replacing it needs no rebind
   * to take effect.
   */
  @Bindable
  protected OnScreenItemSelectedCallback mActionItemListener;

  /**
   * Boxed so it can be null; while null, a click on the row calls nothing.
   */
  @Bindable
  protected Integer mPosition;

  @NonNull
  public final ConstraintLayout shareAdapterCellLyt;

  @NonNull
  public final TextView shareEmail;

  @NonNull
  public final TextView sharedName;

  protected ShareAdapterCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout shareAdapterCellLyt, TextView shareEmail, TextView sharedName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shareAdapterCellLyt = shareAdapterCellLyt;
    this.shareEmail = shareEmail;
    this.sharedName = sharedName;
  }

  /**
   * The value is stored right away, while the text views change only at the next rebind.
   */
  public abstract void setModel(@Nullable SharedDevicePojo Model);

  @Nullable
  public SharedDevicePojo getModel() {
    // Returns the last value set, even if the rebind it caused has not run yet.
    return mModel;
  }

  public abstract void setActionItemListener(@Nullable OnScreenItemSelectedCallback ActionItemListener);

  @Nullable
  public OnScreenItemSelectedCallback getActionItemListener() {
    return mActionItemListener;
  }

  /**
   * Passing null turns clicks into no-ops until a position is set again.
   */
  public abstract void setPosition(@Nullable Integer Position);

  @Nullable
  public Integer getPosition() {
    return mPosition;
  }

  @NonNull
  public static ShareAdapterCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so one set through DataBindingUtil.setDefaultComponent applies
    // here.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShareAdapterCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null only when attachToRoot is false; with true the inflated row is added to
    // root.
    return ViewDataBinding.<ShareAdapterCellBinding>inflateInternal(inflater, R.layout.share_adapter_cell, root, attachToRoot, component);
  }

  @NonNull
  public static ShareAdapterCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached result with no parent layout params; a list adapter would add getRoot() itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShareAdapterCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ShareAdapterCellBinding>inflateInternal(inflater, R.layout.share_adapter_cell, null, false, component);
  }

  public static ShareAdapterCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShareAdapterCellBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from share_adapter_cell and casts the ViewDataBinding it gets
    // back to this type.
    return (ShareAdapterCellBinding)bind(component, view, R.layout.share_adapter_cell);
  }
}
