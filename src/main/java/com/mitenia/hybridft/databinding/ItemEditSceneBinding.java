/*
 * Binds an edit-scene tile layout to an EditSceneColorItem, an edit-action listener, a position
 * and a RecyclerView.ViewHolder. The abstract type exposes four views as public final fields and
 * keeps the bindable values in protected fields, which plain getters return. Each setter is left
 * to the subclass, which decides whether a change schedules a view update. Static inflate and bind
 * methods build an instance for layout item_edit_scene.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
import com.google.android.material.card.MaterialCardView;

public abstract class ItemEditSceneBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor from the views passed in by the subclass, and never
   * reassigned.
   */
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final MaterialCardView mainCardView;

  @NonNull
  public final ConstraintLayout viewColorBox;

  @NonNull
  public final View viewSaturationBox;

  @Bindable
  protected EditSceneColorItem mModel;

  @Bindable
  protected OnEditEffectColorClickListener mActionItemListener;

  /**
   * Boxed Integer, null until set, so code that unboxes it must check first.
   */
  @Bindable
  protected Integer mPosition;

  /**
   * Stored only to be read back through getViewholder; nothing else in this type uses it.
   */
  @Bindable
  protected RecyclerView.ViewHolder mViewholder;

  protected ItemEditSceneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivClose, MaterialCardView mainCardView, ConstraintLayout viewColorBox,
      View viewSaturationBox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.mainCardView = mainCardView;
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

  public abstract void setViewholder(@Nullable RecyclerView.ViewHolder Viewholder);

  @Nullable
  public RecyclerView.ViewHolder getViewholder() {
    return mViewholder;
  }

  @NonNull
  public static ItemEditSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload that takes an explicit binding component. The three-argument form calls it
   * with DataBindingUtil.getDefaultComponent().
   */
  @NonNull
  @Deprecated
  public static ItemEditSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemEditSceneBinding>inflateInternal(inflater, R.layout.item_edit_scene, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the root view gets no layout params from a
   * parent.
   */
  @NonNull
  public static ItemEditSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemEditSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemEditSceneBinding>inflateInternal(inflater, R.layout.item_edit_scene, null, false, component);
  }

  /**
   * The view must come from item_edit_scene, because the lookup is keyed by that layout id.
   */
  public static ItemEditSceneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemEditSceneBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemEditSceneBinding)bind(component, view, R.layout.item_edit_scene);
  }
}
