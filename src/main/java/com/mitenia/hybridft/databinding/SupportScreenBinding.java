/*
 * Declares the typed handle for the support_screen layout: the list and title views it exposes,
 * the presenter variable, and the static ways to get an instance. Every inflate and bind overload
 * ends in the data-binding library's inflateInternal or bind with R.layout.support_screen, which
 * builds the concrete binding for that layout. The overloads that take no component pass
 * DataBindingUtil.getDefaultComponent(). The two views are set once in the constructor and never
 * change, while the presenter is stored by the subclass's setter and read back through
 * getSupportPresenter.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.hybridft.R;
import com.mitenia.hybridft.presentation.support.viewmodel.SupportPresenter;

/**
 * Base binding for support_screen: the title and the list of support entries, with the support
 * presenter as its one variable.
 */
public abstract class SupportScreenBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView screenItemsRecycler;

  @NonNull
  public final AppCompatTextView toolbarTitle;

  @Bindable
  protected SupportPresenter mSupportPresenter;

  protected SupportScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView screenItemsRecycler, AppCompatTextView toolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.screenItemsRecycler = screenItemsRecycler;
    this.toolbarTitle = toolbarTitle;
  }

  /**
   * Abstract so the concrete binding decides what storing a presenter triggers;
   * getSupportPresenter returns whatever it last stored.
   */
  public abstract void setSupportPresenter(@Nullable SupportPresenter SupportPresenter);

  @Nullable
  public SupportPresenter getSupportPresenter() {
    return mSupportPresenter;
  }

  @NonNull
  public static SupportScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SupportScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot follows the platform inflater: with true the new tree is added to root, with
    // false root only supplies layout parameters.
    return ViewDataBinding.<SupportScreenBinding>inflateInternal(inflater, R.layout.support_screen, root, attachToRoot, component);
  }

  @NonNull
  public static SupportScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SupportScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent the root gets no layout parameters from a container, and the caller must add
    // it to a parent.
    return ViewDataBinding.<SupportScreenBinding>inflateInternal(inflater, R.layout.support_screen, null, false, component);
  }

  public static SupportScreenBinding bind(@NonNull View view) {
    // Maps an existing support_screen tree instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of support_screen, because the result is cast to this type.
   */
  @Deprecated
  public static SupportScreenBinding bind(@NonNull View view, @Nullable Object component) {
    return (SupportScreenBinding)bind(component, view, R.layout.support_screen);
  }
}
