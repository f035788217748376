/*
 * Abstract data-binding class for the device_settings_screen layout, exposing the remove-device
 * button and the recycler of setting items. Each inflate or bind overload without a component
 * argument passes DataBindingUtil.getDefaultComponent() to the deprecated overload that takes one.
 * Those overloads hand the layout ID to ViewDataBinding's inflateInternal or bind. The library
 * then returns the binding instance for that layout, cast to this type.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.hybridft.R;

public abstract class DeviceSettingsScreenBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton removeDeviceButton;

  @NonNull
  public final RecyclerView settingItemsRecycler;

  /**
   * Protected, so only subclasses can build it. _localFieldCount tells the base class how many
   * observable fields the subclass tracks.
   */
  protected DeviceSettingsScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton removeDeviceButton, RecyclerView settingItemsRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.removeDeviceButton = removeDeviceButton;
    this.settingItemsRecycler = settingItemsRecycler;
  }

  @NonNull
  public static DeviceSettingsScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so the caller does not need to supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeviceSettingsScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Unlike a plain view binding, attachToRoot is passed straight through, and the library does
    // any attaching to root.
    return ViewDataBinding.<DeviceSettingsScreenBinding>inflateInternal(inflater, R.layout.device_settings_screen, root, attachToRoot, component);
  }

  @NonNull
  public static DeviceSettingsScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result keeps no parent layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeviceSettingsScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false leave the inflated tree detached.
    return ViewDataBinding.<DeviceSettingsScreenBinding>inflateInternal(inflater, R.layout.device_settings_screen, null, false, component);
  }

  public static DeviceSettingsScreenBinding bind(@NonNull View view) {
    // Binds an already inflated view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DeviceSettingsScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // bind returns a ViewDataBinding. The cast relies on the layout ID resolving to a subclass of
    // this type.
    return (DeviceSettingsScreenBinding)bind(component, view, R.layout.device_settings_screen);
  }
}
