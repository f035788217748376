/*
 * Declares the data-binding holder for the fragment_d72_device_detail layout, exposing a TabView,
 * the ConstraintLayout root named coordinatorLayout, an overlay view, a power button image and a
 * ViewPager2. It holds no bindable variables; the inflate and bind overloads only choose the
 * layout, parent and component, and leave creation of the concrete binding to the ViewDataBinding
 * library.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.mitenia.hybridft.R;
import com.mitenia.hybridft.presentation.lightstripdevicedetail.customview.tab.TabView;

public abstract class FragmentD72DeviceDetailBinding extends ViewDataBinding {
  @NonNull
  public final TabView TabLayout;

  @NonNull
  public final ConstraintLayout coordinatorLayout;

  /**
   * Declared as a plain View, so callers get only View methods unless they cast.
   */
  @NonNull
  public final View overlayView;

  @NonNull
  public final ImageView powerButton;

  @NonNull
  public final ViewPager2 viewPager;

  protected FragmentD72DeviceDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, @NonNull TabView TabLayout,
      @NonNull ConstraintLayout coordinatorLayout, @NonNull View overlayView,
      @NonNull ImageView powerButton, @NonNull ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.TabLayout = TabLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.overlayView = overlayView;
    this.powerButton = powerButton;
    this.viewPager = viewPager;
  }

  @NonNull
  public static FragmentD72DeviceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to DataBindingUtil's default component, the one set through
    // DataBindingUtil.setDefaultComponent, before inflating.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentD72DeviceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentD72DeviceDetailBinding>inflateInternal(inflater, R.layout.fragment_d72_device_detail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentD72DeviceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentD72DeviceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root gets no layout params from a container until it is
    // added to one.
    return ViewDataBinding.<FragmentD72DeviceDetailBinding>inflateInternal(inflater, R.layout.fragment_d72_device_detail, null, false, component);
  }

  @NonNull
  public static FragmentD72DeviceDetailBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout; the cast in the overload below relies on the
    // library returning the binding for this layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentD72DeviceDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentD72DeviceDetailBinding)bind(component, view, R.layout.fragment_d72_device_detail);
  }
}
