/*
 * Gives typed access to the views of the dark_mode_settings_screen layout through the data binding
 * library. The layout has a dark-on row and a dark-off row, each a ConstraintLayout with a
 * TextView and a RadioButton. It also has a system-setting row with a title, a description and a
 * RadioButton, plus two plain View fields. The static inflate and bind methods hand the work to
 * ViewDataBinding, which creates the concrete instance and fills these fields through the
 * protected constructor. The overloads without a component argument fetch DataBindingUtil's
 * default component and forward to the deprecated overloads that take one.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;

/**
 * Callers get instances from the static factories below and only see the view fields.
 */
public abstract class DarkModeSettingsScreenBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout darkOffLayout;

  @NonNull
  public final RadioButton darkOffRb;

  @NonNull
  public final TextView darkOffTv;

  @NonNull
  public final ConstraintLayout darkOnLayout;

  @NonNull
  public final RadioButton darkOnRb;

  @NonNull
  public final TextView darkOnTv;

  @NonNull
  public final RadioButton systemDarkRb;

  @NonNull
  public final TextView systemDarkSettingDesc;

  @NonNull
  public final ConstraintLayout systemDarkSettingLayout;

  @NonNull
  public final TextView systemDarkSettingTitle;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  /**
   * Each view reference is stored once in a final field, and _localFieldCount goes to
   * ViewDataBinding as the number of observable fields to track.
   */
  protected DarkModeSettingsScreenBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout darkOffLayout, RadioButton darkOffRb,
      TextView darkOffTv, ConstraintLayout darkOnLayout, RadioButton darkOnRb, TextView darkOnTv,
      RadioButton systemDarkRb, TextView systemDarkSettingDesc,
      ConstraintLayout systemDarkSettingLayout, TextView systemDarkSettingTitle, View view1,
      View view2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.darkOffLayout = darkOffLayout;
    this.darkOffRb = darkOffRb;
    this.darkOffTv = darkOffTv;
    this.darkOnLayout = darkOnLayout;
    this.darkOnRb = darkOnRb;
    this.darkOnTv = darkOnTv;
    this.systemDarkRb = systemDarkRb;
    this.systemDarkSettingDesc = systemDarkSettingDesc;
    this.systemDarkSettingLayout = systemDarkSettingLayout;
    this.systemDarkSettingTitle = systemDarkSettingTitle;
    this.view1 = view1;
    this.view2 = view2;
  }

  @NonNull
  public static DarkModeSettingsScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DarkModeSettingsScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.dark_mode_settings_screen, using root for layout
    // parameters and attaching to it only when attachToRoot is true.
    return ViewDataBinding.<DarkModeSettingsScreenBinding>inflateInternal(inflater, R.layout.dark_mode_settings_screen, root, attachToRoot, component);
  }

  @NonNull
  public static DarkModeSettingsScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DarkModeSettingsScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the layout's root comes back detached, and its
    // XML layout parameters are not applied until a parent supplies them.
    return ViewDataBinding.<DarkModeSettingsScreenBinding>inflateInternal(inflater, R.layout.dark_mode_settings_screen, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from this layout instead of inflating a new one.
   */
  public static DarkModeSettingsScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DarkModeSettingsScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view came from dark_mode_settings_screen, since
    // ViewDataBinding.bind picks the binding by that layout id.
    return (DarkModeSettingsScreenBinding)bind(component, view, R.layout.dark_mode_settings_screen);
  }
}
