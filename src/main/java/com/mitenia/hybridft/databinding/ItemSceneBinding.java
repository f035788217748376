/*
 * Describes a scene item binding: the two views it exposes, four bindable values an adapter can
 * set, and static factories that build it from the item_scene layout. The setters are abstract, so
 * a subclass stores values and refreshes views, while the getters here just return the last stored
 * field. Every inflate and bind overload ends in ViewDataBinding with the same layout id, and the
 * short forms fill in DataBindingUtil's default component.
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
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.hybridft.R;
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnEditEffectColorClickListener;
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.EditSceneColorItem;

public abstract class ItemSceneBinding extends ViewDataBinding {
  /**
   * Written only through the subclass setters and returned unchanged by getModel.
   */
  @Bindable
  protected EditSceneColorItem mModel;

  @Bindable
  protected OnEditEffectColorClickListener mActionItemListener;

  @Bindable
  protected Integer mPosition;

  @Bindable
  protected RecyclerView.ViewHolder mViewholder;

  @NonNull
  public final ConstraintLayout viewColorBox;

  @NonNull
  public final View viewSaturationBox;

  /**
   * _localFieldCount goes straight to the base class; the two views are final, so each binding
   * keeps the same views for its whole life.
   */
  protected ItemSceneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout viewColorBox, View viewSaturationBox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewColorBox = viewColorBox;
    this.viewSaturationBox = viewSaturationBox;
  }

  public abstract void setModel(@Nullable EditSceneColorItem model);

  @Nullable
  public EditSceneColorItem getModel() {
    return mModel;
  }

  public abstract void setActionItemListener(@Nullable OnEditEffectColorClickListener actionItemListener);

  @Nullable
  public OnEditEffectColorClickListener getActionItemListener() {
    return mActionItemListener;
  }

  public abstract void setPosition(@Nullable Integer position);

  @Nullable
  public Integer getPosition() {
    return mPosition;
  }

  public abstract void setViewholder(@Nullable RecyclerView.ViewHolder viewholder);

  @Nullable
  public RecyclerView.ViewHolder getViewholder() {
    return mViewholder;
  }

  @NonNull
  public static ItemSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Callers that give no component get the default one from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSceneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot pass unchanged to inflateInternal together with the item_scene layout
    // id.
    return ViewDataBinding.<ItemSceneBinding>inflateInternal(inflater, R.layout.item_scene, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSceneBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attaching, so the caller must add the root view itself.
    return ViewDataBinding.<ItemSceneBinding>inflateInternal(inflater, R.layout.item_scene, null, false, component);
  }

  public static ItemSceneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSceneBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast throws ClassCastException if the binding produced for the view is of another type.
    return (ItemSceneBinding)bind(component, view, R.layout.item_scene);
  }
}
