/*
 * Declares the data-binding class for the groups and scenes list layout, which has the same six
 * views as the groups layout but sits on ViewDataBinding. The inflate and bind overloads without a
 * component fill in the default DataBindingComponent. Every path ends in inflateInternal or bind
 * with R.layout.groups_scenes_layout, so the concrete binding is picked by that layout id.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.hybridft.R;

/**
 * Abstract: an instance comes only from the inflate or bind methods, which return a concrete
 * subclass for this layout.
 */
public abstract class GroupsScenesLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView empty;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final LinearLayout noDevicesView;

  @NonNull
  public final TextView noGroups;

  @NonNull
  public final TextView noGroupsDescription;

  @NonNull
  public final RecyclerView recyclerView;

  protected GroupsScenesLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView empty, Guideline guideline1, LinearLayout noDevicesView, TextView noGroups,
      TextView noGroupsDescription, RecyclerView recyclerView) {
    // The local field count is forwarded to ViewDataBinding, which sizes its tracking of
    // observable fields by it.
    super(_bindingComponent, _root, _localFieldCount);
    this.empty = empty;
    this.guideline1 = guideline1;
    this.noDevicesView = noDevicesView;
    this.noGroups = noGroups;
    this.noGroupsDescription = noGroupsDescription;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static GroupsScenesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so callers do not need to supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GroupsScenesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout with data binding and returns its binding. attachToRoot decides whether
    // the view joins root.
    return ViewDataBinding.<GroupsScenesLayoutBinding>inflateInternal(inflater, R.layout.groups_scenes_layout, root, attachToRoot, component);
  }

  @NonNull
  public static GroupsScenesLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root is left detached and gets no layout parameters from a
    // parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GroupsScenesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attach set to false, matching the parentless overload above.
    return ViewDataBinding.<GroupsScenesLayoutBinding>inflateInternal(inflater, R.layout.groups_scenes_layout, null, false, component);
  }

  public static GroupsScenesLayoutBinding bind(@NonNull View view) {
    // Binds an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GroupsScenesLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes that the view was inflated from groups_scenes_layout, so the binding
    // returned for that layout id is of this type.
    return (GroupsScenesLayoutBinding)bind(component, view, R.layout.groups_scenes_layout);
  }
}
