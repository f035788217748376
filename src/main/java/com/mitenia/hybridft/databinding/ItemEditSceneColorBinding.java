/*
 * Binds a colour tile layout, item_edit_scene_color, to an EditSceneColorItem, an edit-action
 * listener and a position. The abstract type holds the colour box and saturation views as public
 * final fields and the three bindable values as protected fields with plain getters. Subclasses
 * supply the setters and so decide how a change reaches the views. Static inflate and bind methods
 * build an instance by inflating the layout or by wrapping a view already inflated from it.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnEditEffectColorClickListener;
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.EditSceneColorItem;

public abstract class ItemEditSceneColorBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout viewColorBox;

  @NonNull
  public final View viewSaturationBox;

  @Bindable
  protected EditSceneColorItem mModel;

  @Bindable
  protected OnEditEffectColorClickListener mActionItemListener;

  /**
   * Boxed Integer, null until a position is set.
   */
  @Bindable
  protected Integer mPosition;

  /**
   * The local field count goes straight to ViewDataBinding. The two view references are final, so
   * they are fixed here.
   */
  protected ItemEditSceneColorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout viewColorBox, View viewSaturationBox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewColorBox = viewColorBox;
    this.viewSaturationBox = viewSaturationBox;
  }

  public abstract void setModel(@Nullable EditSceneColorItem Model);

  @Nullable
  public EditSceneColorItem getModel() {
    return mModel;
  }

  public abstract void setActionItemListener(
      @Nullable OnEditEffectColorClickListener ActionItemListener);

  @Nullable
  public OnEditEffectColorClickListener getActionItemListener() {
    return mActionItemListener;
  }

  public abstract void setPosition(@Nullable Integer Position);

  @Nullable
  public Integer getPosition() {
    return mPosition;
  }

  /**
   * Uses the default component from DataBindingUtil, which may be null when none has been set.
   */
  @NonNull
  public static ItemEditSceneColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemEditSceneColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemEditSceneColorBinding>inflateInternal(inflater, R.layout.item_edit_scene_color, root, attachToRoot, component);
  }

  @NonNull
  public static ItemEditSceneColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemEditSceneColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemEditSceneColorBinding>inflateInternal(inflater, R.layout.item_edit_scene_color, null, false, component);
  }

  public static ItemEditSceneColorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated form that takes an explicit component. The cast holds only when the view was
   * inflated from item_edit_scene_color.
   */
  @Deprecated
  public static ItemEditSceneColorBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemEditSceneColorBinding)bind(component, view, R.layout.item_edit_scene_color);
  }
}
