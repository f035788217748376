/*
 * Declares the data-binding class for simple_icon_layout: one icon view plus three bindable
 * variables. The variables are an IconWithState model, an OnIconItemClickListener and a nullable
 * Integer position, and a concrete subclass implements their setters. Static factories inflate the
 * layout or bind an existing view through ViewDataBinding and return this type. Every overload
 * without a component uses the default DataBindingComponent.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;
import com.mitenia.hybridft.presentation.group.action.OnIconItemClickListener;
import com.mitenia.hybridft.presentation.group.model.IconWithState;

public abstract class SimpleIconLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView icon;

  @Bindable
  protected IconWithState mModel;

  @Bindable
  protected OnIconItemClickListener mActionItemListener;

  /**
   * A boxed Integer, so the position can be absent (null) instead of defaulting to 0.
   */
  @Bindable
  protected Integer mPosition;

  protected SimpleIconLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView icon) {
    // The base constructor runs before icon is stored; _localFieldCount says how many observable
    // fields the base class tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
  }

  public abstract void setModel(@Nullable IconWithState Model);

  @Nullable
  public IconWithState getModel() {
    return mModel;
  }

  public abstract void setActionItemListener(@Nullable OnIconItemClickListener ActionItemListener);

  @Nullable
  public OnIconItemClickListener getActionItemListener() {
    return mActionItemListener;
  }

  public abstract void setPosition(@Nullable Integer Position);

  @Nullable
  public Integer getPosition() {
    return mPosition;
  }

  @NonNull
  public static SimpleIconLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SimpleIconLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates simple_icon_layout and returns it as this type. root supplies
    // layout parameters, and attachToRoot also adds the tree to root.
    return ViewDataBinding.<SimpleIconLayoutBinding>inflateInternal(inflater, R.layout.simple_icon_layout, root, attachToRoot, component);
  }

  @NonNull
  public static SimpleIconLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SimpleIconLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root gets no container layout parameters and is not attached.
    return ViewDataBinding.<SimpleIconLayoutBinding>inflateInternal(inflater, R.layout.simple_icon_layout, null, false, component);
  }

  public static SimpleIconLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SimpleIconLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the data-binding mapper which binding class to create for an existing
    // view.
    return (SimpleIconLayoutBinding)bind(component, view, R.layout.simple_icon_layout);
  }
}
