/*
 * Declares the views and bindable variables of the item_scene_option layout, along with static
 * factories that inflate or bind it and return the binding. The four setters are abstract;
 * ItemSceneOptionBindingImpl implements them and turns their values into view updates and click
 * callbacks.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnEffectClickListener;
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.EffectItem;
import com.iambedant.text.OutlineTextView;

/**
 * Holds final references to six views of the layout. Subclasses pass them in once through the
 * constructor.
 */
public abstract class ItemSceneOptionBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout addItem;

  @NonNull
  public final CardView cardviewSceneOption;

  @NonNull
  public final AppCompatImageView ivSceneOption;

  @NonNull
  public final AppCompatImageView ivSceneOptionMask;

  @NonNull
  public final OutlineTextView tvSceneOption;

  @NonNull
  public final ConstraintLayout viewItem;

  /**
   * Supplies the effect name that the subclass shows in tvSceneOption.
   */
  @Bindable
  protected EffectItem mModel;

  /**
   * Receives the clicks from the item, together with position, model and adapter position.
   */
  @Bindable
  protected OnEffectClickListener mActionItemListener;

  /**
   * Passed to the listener on click; the subclass changes no view when it is set.
   */
  @Bindable
  protected Integer mPosition;

  /**
   * Also passed only to the listener, as the third argument of onEffectItemClicked.
   */
  @Bindable
  protected Integer mAdapterPosition;

  protected ItemSceneOptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout addItem, CardView cardviewSceneOption, AppCompatImageView ivSceneOption,
      AppCompatImageView ivSceneOptionMask, OutlineTextView tvSceneOption,
      ConstraintLayout viewItem) {
    // _localFieldCount is the number of observed fields; the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.addItem = addItem;
    this.cardviewSceneOption = cardviewSceneOption;
    this.ivSceneOption = ivSceneOption;
    this.ivSceneOptionMask = ivSceneOptionMask;
    this.tvSceneOption = tvSceneOption;
    this.viewItem = viewItem;
  }

  /**
   * Implemented to store the model and schedule a rebind that refreshes the text.
   */
  public abstract void setModel(@Nullable EffectItem model);

  @Nullable
  public EffectItem getModel() {
    return mModel;
  }

  public abstract void setActionItemListener(@Nullable OnEffectClickListener actionItemListener);

  @Nullable
  public OnEffectClickListener getActionItemListener() {
    return mActionItemListener;
  }

  public abstract void setPosition(@Nullable Integer position);

  @Nullable
  public Integer getPosition() {
    return mPosition;
  }

  public abstract void setAdapterPosition(@Nullable Integer adapterPosition);

  @Nullable
  public Integer getAdapterPosition() {
    return mAdapterPosition;
  }

  /**
   * Uses the default binding component. attachToRoot decides whether the inflated view is added to
   * root.
   */
  @NonNull
  public static ItemSceneOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSceneOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.item_scene_option through ViewDataBinding and returns the binding created
    // for it.
    return ViewDataBinding.<ItemSceneOptionBinding>inflateInternal(inflater, R.layout.item_scene_option, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSceneOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Has no parent, so the view is not attached to anything.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSceneOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null as root and false for attaching, so the caller must add the returned root view
    // itself.
    return ViewDataBinding.<ItemSceneOptionBinding>inflateInternal(inflater, R.layout.item_scene_option, null, false, component);
  }

  public static ItemSceneOptionBinding bind(@NonNull View view) {
    // Uses the default component for a view already inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSceneOptionBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for R.layout.item_scene_option on the view and casts the result to this
    // type.
    return (ItemSceneOptionBinding)bind(component, view, R.layout.item_scene_option);
  }
}
