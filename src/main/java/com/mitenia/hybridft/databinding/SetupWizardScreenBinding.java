/*
 * Abstract data-binding type for the setup_wizard_screen layout, exposing its devicesLV list view.
 * Every inflate and bind overload ends in ViewDataBinding's inflateInternal or bind with this
 * layout's id, and the result is cast to this type. When the caller gives no component,
 * DataBindingUtil's default component is used. The overloads that take an explicit component are
 * deprecated.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;

public abstract class SetupWizardScreenBinding extends ViewDataBinding {
  @NonNull
  public final ListView devicesLV;

  /**
   * Only subclasses construct this; the first three arguments go unchanged to ViewDataBinding.
   */
  protected SetupWizardScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ListView devicesLV) {
    super(_bindingComponent, _root, _localFieldCount);
    this.devicesLV = devicesLV;
  }

  @NonNull
  public static SetupWizardScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so one set through DataBindingUtil.setDefaultComponent applies
    // here.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SetupWizardScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null only when attachToRoot is false; with true the inflated layout is added to
    // root.
    return ViewDataBinding.<SetupWizardScreenBinding>inflateInternal(inflater, R.layout.setup_wizard_screen, root, attachToRoot, component);
  }

  @NonNull
  public static SetupWizardScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the result is detached and gets no layout params from a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SetupWizardScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SetupWizardScreenBinding>inflateInternal(inflater, R.layout.setup_wizard_screen, null, false, component);
  }

  public static SetupWizardScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SetupWizardScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that was already inflated from setup_wizard_screen; the returned
    // ViewDataBinding is cast to this abstract type.
    return (SetupWizardScreenBinding)bind(component, view, R.layout.setup_wizard_screen);
  }
}
