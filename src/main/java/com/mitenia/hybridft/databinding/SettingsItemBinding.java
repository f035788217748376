/*
 * Declares the data-binding contract for the settings_item layout: three view references, three
 * bindable variables and static factories that build or attach the binding. Callers get an
 * instance through inflate or bind, then pass a SettingsModel, an OnSettingClickListener and a
 * position through the abstract setters, which the concrete subclass implements to mark state
 * dirty and schedule a rebind. The getters only return what the setters last stored, so each is
 * null until its setter runs.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;
import com.mitenia.hybridft.presentation.settings.action.OnSettingClickListener;
import com.mitenia.hybridft.presentation.settings.model.SettingsModel;

public abstract class SettingsItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView itemInfo;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final AppCompatImageView rightArrowProfile;

  @Bindable
  protected SettingsModel mModel;

  @Bindable
  protected OnSettingClickListener mActionItemListener;

  @Bindable
  protected Integer mPosition;

  /**
   * _localFieldCount goes straight to ViewDataBinding; the three views are found by the subclass
   * in the inflated tree and kept for the life of the binding.
   */
  protected SettingsItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView itemInfo, TextView itemName, AppCompatImageView rightArrowProfile) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemInfo = itemInfo;
    this.itemName = itemName;
    this.rightArrowProfile = rightArrowProfile;
  }

  public abstract void setModel(@Nullable SettingsModel model);

  @Nullable
  public SettingsModel getModel() {
    return mModel;
  }

  public abstract void setActionItemListener(@Nullable OnSettingClickListener actionItemListener);

  @Nullable
  public OnSettingClickListener getActionItemListener() {
    return mActionItemListener;
  }

  public abstract void setPosition(@Nullable Integer position);

  @Nullable
  public Integer getPosition() {
    return mPosition;
  }

  @NonNull
  public static SettingsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component so callers need not supply one; every inflate
    // overload ends in inflateInternal with the settings_item layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // attachToRoot is forwarded, so with a non-null root and true the inflated row is added to
    // root during inflation.
    return ViewDataBinding.<SettingsItemBinding>inflateInternal(inflater, R.layout.settings_item, root, attachToRoot, component);
  }

  @NonNull
  public static SettingsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and false give a detached root that carries no parent-derived layout params.
    return ViewDataBinding.<SettingsItemBinding>inflateInternal(inflater, R.layout.settings_item, null, false, component);
  }

  public static SettingsItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SettingsItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a settings_item layout; another layout's binding would
    // fail it.
    return (SettingsItemBinding)bind(component, view, R.layout.settings_item);
  }
}
