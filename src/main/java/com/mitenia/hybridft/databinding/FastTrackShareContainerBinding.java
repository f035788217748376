/*
 * Declares the share screen's views, namely the share list, its empty text and the add button, and
 * holds one bindable presenter variable. A subclass supplies the cast views and implements the
 * presenter setter, while the getter here reads the stored value back. The inflate overloads build
 * the tree from R.layout.fast_track_share_container, and the bind overloads wrap a tree that
 * already exists. The overloads without a component use DataBindingUtil's default component.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mitenia.hybridft.R;
import com.mitenia.hybridft.presentation.deviceshare.presenter.DeviceSharePresenter;

/**
 * Base binding for fast_track_share_container: the share list, its empty text and the add
 * button, with the share presenter as its one variable.
 */
public abstract class FastTrackShareContainerBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton addButton;

  @NonNull
  public final TextView empty;

  @NonNull
  public final RecyclerView shareRecycler;

  @Bindable
  protected DeviceSharePresenter mDeviceSharePresenter;

  /**
   * Views arrive in alphabetical order of field name: button, empty text, then list.
   */
  protected FastTrackShareContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton addButton, TextView empty, RecyclerView shareRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addButton = addButton;
    this.empty = empty;
    this.shareRecycler = shareRecycler;
  }

  /**
   * The subclass stores the value. A null argument clears the presenter.
   */
  public abstract void setDeviceSharePresenter(@Nullable DeviceSharePresenter DeviceSharePresenter);

  @Nullable
  public DeviceSharePresenter getDeviceSharePresenter() {
    // Returns null until a presenter has been set.
    return mDeviceSharePresenter;
  }

  @NonNull
  public static FastTrackShareContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false, root only provides layout parameters and the new tree is not added
    // to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FastTrackShareContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FastTrackShareContainerBinding>inflateInternal(inflater, R.layout.fast_track_share_container, root, attachToRoot, component);
  }

  @NonNull
  public static FastTrackShareContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no layout parameters until it is placed in a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FastTrackShareContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FastTrackShareContainerBinding>inflateInternal(inflater, R.layout.fast_track_share_container, null, false, component);
  }

  public static FastTrackShareContainerBinding bind(@NonNull View view) {
    // Wraps an existing view from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of fast_track_share_container, because the result is cast to this type.
   */
  @Deprecated
  public static FastTrackShareContainerBinding bind(@NonNull View view, @Nullable Object component) {
    return (FastTrackShareContainerBinding)bind(component, view, R.layout.fast_track_share_container);
  }
}
