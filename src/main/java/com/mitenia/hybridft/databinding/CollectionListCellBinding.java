/*
 * Wraps the collection_list_cell layout as a data-binding object whose fields point at the cell
 * root, its icon and name, a status text, an action image inside its own layout, and a checkbox.
 * The static inflate and bind methods are the only entry points. Inflation always funnels into
 * ViewDataBinding.inflateInternal with R.layout.collection_list_cell, and overloads that lack a
 * component fill in DataBindingUtil.getDefaultComponent(). Binding an existing view goes through
 * the base bind with the same layout id.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;
import com.google.android.material.checkbox.MaterialCheckBox;

/**
 * Abstract; the concrete subclass maps the inflated views into these fields and handles rebinding.
 */
public abstract class CollectionListCellBinding extends ViewDataBinding {
  @NonNull
  public final ImageView action;

  @NonNull
  public final RelativeLayout actionLayout;

  /**
   * cardView is the cell's root layout, not a child, even though it is stored like the other
   * views.
   */
  @NonNull
  public final RelativeLayout cardView;

  @NonNull
  public final MaterialCheckBox checkBox;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView status;

  /**
   * The parameter order has to match the subclass's call exactly. Two ImageView and two
   * RelativeLayout parameters sit side by side, so a swap would still compile.
   */
  protected CollectionListCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView action, RelativeLayout actionLayout, RelativeLayout cardView,
      MaterialCheckBox checkBox, ImageView icon, TextView name, TextView status) {
    // The field count passed here tells the base class how many observable fields to track.
    super(_bindingComponent, _root, _localFieldCount);
    this.action = action;
    this.actionLayout = actionLayout;
    this.cardView = cardView;
    this.checkBox = checkBox;
    this.icon = icon;
    this.name = name;
    this.status = status;
  }

  @NonNull
  public static CollectionListCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component. A true attachToRoot needs a non-null root, as
    // LayoutInflater requires.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.collection_list_cell, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static CollectionListCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates collection_list_cell under root and returns the binding for it,
    // typed by the explicit type argument.
    return ViewDataBinding.<CollectionListCellBinding>inflateInternal(inflater, R.layout.collection_list_cell, root, attachToRoot, component);
  }

  @NonNull
  public static CollectionListCellBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the cell's root gets its layout params only when a list or
    // container adds it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.collection_list_cell, null, false, component)
   */
  @NonNull
  @Deprecated
  public static CollectionListCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CollectionListCellBinding>inflateInternal(inflater, R.layout.collection_list_cell, null, false, component);
  }

  public static CollectionListCellBinding bind(@NonNull View view) {
    // Uses the default component. The returned binding is the one already on the view if there is
    // one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static CollectionListCellBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds for the collection_list_cell layout id and casts the result, which assumes the view
    // was inflated from that layout.
    return (CollectionListCellBinding)bind(component, view, R.layout.collection_list_cell);
  }
}
