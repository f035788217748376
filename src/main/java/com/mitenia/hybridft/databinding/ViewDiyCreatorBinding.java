/*
 * Declares the data-binding class for the view_diy_creator layout and exposes its start button and
 * two text views. The class is abstract and its constructor protected, so callers get instances
 * through the static inflate and bind methods. These methods delegate to ViewDataBinding with this
 * layout's resource id. The non-deprecated overloads fill in DataBindingUtil's default binding
 * component, while the deprecated ones let a caller pass a component explicitly.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;

public abstract class ViewDiyCreatorBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton startButton;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  /**
   * Passes the binding component, the root and the count of local fields to ViewDataBinding, then
   * stores the three child views supplied by the caller.
   */
  protected ViewDiyCreatorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton startButton, TextView subtitleText, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.startButton = startButton;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @NonNull
  public static ViewDiyCreatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewDiyCreatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewDiyCreatorBinding>inflateInternal(inflater, R.layout.view_diy_creator, root, attachToRoot, component);
  }

  @NonNull
  public static ViewDiyCreatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewDiyCreatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewDiyCreatorBinding>inflateInternal(inflater, R.layout.view_diy_creator, null, false, component);
  }

  @NonNull
  public static ViewDiyCreatorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewDiyCreatorBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a general ViewDataBinding for the given layout id; the cast narrows it
    // to this class for the view_diy_creator layout.
    return (ViewDiyCreatorBinding)bind(component, view, R.layout.view_diy_creator);
  }
}
