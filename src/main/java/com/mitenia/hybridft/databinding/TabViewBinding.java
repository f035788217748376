/*
 * Declares the typed handle for tab_view, one tab cell with an icon and a title, and the static
 * ways to obtain one. Each inflate or bind overload resolves to the data-binding library with
 * R.layout.tab_view, which builds the concrete binding for that layout. Overloads without a
 * component pass DataBindingUtil.getDefaultComponent(). The three view references are set once in
 * the constructor. The class has no variable, getter or setter, so it only holds views.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;

/**
 * Base binding for tab_view, one tab of the tab strip: the whole cell, its icon and its title.
 */
public abstract class TabViewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout clWhole;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final TextView title;

  protected TabViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout clWhole, ImageView imgIcon, TextView title) {
    // _localFieldCount tells the base class how many observable fields it tracks; the concrete
    // binding passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.clWhole = clWhole;
    this.imgIcon = imgIcon;
    this.title = title;
  }

  @NonNull
  public static TabViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TabViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Same routing as the shorter overload, but the caller picks the component instead of the
    // default one.
    return ViewDataBinding.<TabViewBinding>inflateInternal(inflater, R.layout.tab_view, root, attachToRoot, component);
  }

  @NonNull
  public static TabViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TabViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent and no attach, the tab_view root comes back unattached and without container
    // layout parameters, for the caller to place.
    return ViewDataBinding.<TabViewBinding>inflateInternal(inflater, R.layout.tab_view, null, false, component);
  }

  public static TabViewBinding bind(@NonNull View view) {
    // Maps an existing tab_view tree instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of tab_view, because the result is cast to this type.
   */
  @Deprecated
  public static TabViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (TabViewBinding)bind(component, view, R.layout.tab_view);
  }
}
