/*
 * Describes a scene mode item binding: an image, its container and a text view from the
 * item_scene_mode layout, plus the model, listener and position values an adapter sets. The
 * setters are abstract and the getters return the last stored field, so storing values, refreshing
 * views and handling clicks belong to a subclass. Every inflate and bind overload ends in
 * ViewDataBinding with the item_scene_mode layout id, and the short forms fill in
 * DataBindingUtil's default component.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnModeClickListener;
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.ModeItem;
import com.mitenia.hybridft.utils.AdapterTextView;

public abstract class ItemSceneModeBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivSceneMode;

  @NonNull
  public final ConstraintLayout sceneImageContainer;

  /**
   * Typed as the app's AdapterTextView, so callers reach its own methods without a cast.
   */
  @NonNull
  public final AdapterTextView tvSceneMode;

  /**
   * Written only through the subclass setters and returned unchanged by getModel.
   */
  @Bindable
  protected ModeItem mModel;

  @Bindable
  protected OnModeClickListener mActionItemListener;

  @Bindable
  protected Integer mPosition;

  /**
   * The three views are final, so each binding keeps the same views for its whole life.
   */
  protected ItemSceneModeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivSceneMode, ConstraintLayout sceneImageContainer,
      AdapterTextView tvSceneMode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivSceneMode = ivSceneMode;
    this.sceneImageContainer = sceneImageContainer;
    this.tvSceneMode = tvSceneMode;
  }

  public abstract void setModel(@Nullable ModeItem model);

  @Nullable
  public ModeItem getModel() {
    return mModel;
  }

  public abstract void setActionItemListener(@Nullable OnModeClickListener actionItemListener);

  @Nullable
  public OnModeClickListener getActionItemListener() {
    return mActionItemListener;
  }

  public abstract void setPosition(@Nullable Integer position);

  @Nullable
  public Integer getPosition() {
    return mPosition;
  }

  @NonNull
  public static ItemSceneModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSceneModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot pass unchanged to inflateInternal together with the item_scene_mode
    // layout id.
    return ViewDataBinding.<ItemSceneModeBinding>inflateInternal(inflater, R.layout.item_scene_mode, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSceneModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSceneModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so the caller adds the root view itself.
    return ViewDataBinding.<ItemSceneModeBinding>inflateInternal(inflater, R.layout.item_scene_mode, null, false, component);
  }

  public static ItemSceneModeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSceneModeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast throws ClassCastException if the binding produced for the view is of another type.
    return (ItemSceneModeBinding)bind(component, view, R.layout.item_scene_mode);
  }
}
