/*
 * Declares the data-binding contract for the settings_screen layout, which exposes one
 * RecyclerView and one bindable SettingsPresenter variable. Static inflate and bind factories
 * resolve settings_screen through ViewDataBinding and cast the result to this type, while the
 * concrete subclass supplies setSettingsPresenter. getSettingsPresenter returns whatever the
 * setter last stored, or null before that.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.hybridft.R;
import com.mitenia.hybridft.presentation.settings.presenter.SettingsPresenter;

public abstract class SettingsScreenBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView screenItemsRecycler;

  @Bindable
  protected SettingsPresenter mSettingsPresenter;

  /**
   * The RecyclerView is located by the subclass and held as a public final field, so callers reach
   * the list without a lookup.
   */
  protected SettingsScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView screenItemsRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.screenItemsRecycler = screenItemsRecycler;
  }

  public abstract void setSettingsPresenter(@Nullable SettingsPresenter SettingsPresenter);

  @Nullable
  public SettingsPresenter getSettingsPresenter() {
    return mSettingsPresenter;
  }

  @NonNull
  public static SettingsScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; each inflate overload reaches inflateInternal with
    // settings_screen.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingsScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<SettingsScreenBinding>inflateInternal(inflater, R.layout.settings_screen, root, attachToRoot, component);
  }

  @NonNull
  public static SettingsScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingsScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and false give a detached root that the caller must add to a hierarchy itself.
    return ViewDataBinding.<SettingsScreenBinding>inflateInternal(inflater, R.layout.settings_screen, null, false, component);
  }

  public static SettingsScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SettingsScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a settings_screen layout.
    return (SettingsScreenBinding)bind(component, view, R.layout.settings_screen);
  }
}
