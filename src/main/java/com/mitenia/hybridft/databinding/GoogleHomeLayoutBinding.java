/*
 * Declares the three views of the home layout as final fields and offers the inflate and bind
 * entry points. The concrete object comes from ViewDataBinding.inflateInternal or bind, which pick
 * the binding class the data binding library registers for R.layout.google_home_layout. The
 * overloads without a component argument add DataBindingUtil.getDefaultComponent and then forward
 * to the deprecated overloads.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;

public abstract class GoogleHomeLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivHeyGoogle;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final AppCompatTextView tvHeyGoogle;

  protected GoogleHomeLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivHeyGoogle, Button nextButton, AppCompatTextView tvHeyGoogle) {
    // The local field count is passed up so the base class can size its observable tracking.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivHeyGoogle = ivHeyGoogle;
    this.nextButton = nextButton;
    this.tvHeyGoogle = tvHeyGoogle;
  }

  @NonNull
  public static GoogleHomeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default binding component so that callers do not have to pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GoogleHomeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding registered for it, attached to
    // root when attachToRoot is true.
    return ViewDataBinding.<GoogleHomeLayoutBinding>inflateInternal(inflater, R.layout.google_home_layout, root, attachToRoot, component);
  }

  @NonNull
  public static GoogleHomeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GoogleHomeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflation: no parent and no attaching, so the root has no container layout params.
    return ViewDataBinding.<GoogleHomeLayoutBinding>inflateInternal(inflater, R.layout.google_home_layout, null, false, component);
  }

  @NonNull
  public static GoogleHomeLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GoogleHomeLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only when the view was inflated from google_home_layout.
    return (GoogleHomeLayoutBinding)bind(component, view, R.layout.google_home_layout);
  }
}
