/*
 * Declares the data-binding holder for the fragment_d72_device_home layout, giving typed access to
 * a BottomNavigationView, a LinearLayout content area and a FrameLayout. It has no bindable
 * variables, and its static factories differ only in whether they take a parent, an attach flag or
 * a component, defaulting the component to DataBindingUtil's default one.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public abstract class FragmentD72DeviceHomeBinding extends ViewDataBinding {
  @NonNull
  public final BottomNavigationView bottomView;

  @NonNull
  public final LinearLayout mainActivityContentId;

  @NonNull
  public final FrameLayout navView;

  protected FragmentD72DeviceHomeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, @NonNull BottomNavigationView bottomView,
      @NonNull LinearLayout mainActivityContentId, @NonNull FrameLayout navView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomView = bottomView;
    this.mainActivityContentId = mainActivityContentId;
    this.navView = navView;
  }

  @NonNull
  public static FragmentD72DeviceHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root still supplies layout params to the inflated root without
    // adding it, leaving the add to the caller.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentD72DeviceHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentD72DeviceHomeBinding>inflateInternal(inflater, R.layout.fragment_d72_device_home, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentD72DeviceHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentD72DeviceHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is used, so the root's layout_ attributes in the layout file are not turned into
    // layout params.
    return ViewDataBinding.<FragmentD72DeviceHomeBinding>inflateInternal(inflater, R.layout.fragment_d72_device_home, null, false, component);
  }

  @NonNull
  public static FragmentD72DeviceHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentD72DeviceHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library returning the binding registered for this layout id when
    // given a view inflated from it.
    return (FragmentD72DeviceHomeBinding)bind(component, view, R.layout.fragment_d72_device_home);
  }
}
