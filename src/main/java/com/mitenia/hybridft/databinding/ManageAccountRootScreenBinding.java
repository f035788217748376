/*
 * Declares the data-binding contract for the manage-account screen: a delete-account button, a
 * recycler for the screen's items, and one bindable presenter variable. Every inflate and bind
 * overload resolves to ViewDataBinding with the manage_account_root_screen layout, and the
 * concrete subclass supplies the presenter setter. The overloads without a component argument pass
 * DataBindingUtil's default component.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.hybridft.R;
import com.mitenia.hybridft.presentation.account.viewmodel.ManageAccountPresenter;

public abstract class ManageAccountRootScreenBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton deleteAccountButton;

  @NonNull
  public final RecyclerView screenItemsRecycler;

  /**
   * Written by the subclass setter and returned by the getter; it is null until set.
   */
  @Bindable
  protected ManageAccountPresenter mManageAccountPresenter;

  /**
   * _localFieldCount is the number of observable fields the binding tracks; the concrete subclass
   * passes 0.
   */
  protected ManageAccountRootScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton deleteAccountButton, RecyclerView screenItemsRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deleteAccountButton = deleteAccountButton;
    this.screenItemsRecycler = screenItemsRecycler;
  }

  public abstract void setManageAccountPresenter(@Nullable ManageAccountPresenter manageAccountPresenter);

  @Nullable
  public ManageAccountPresenter getManageAccountPresenter() {
    return mManageAccountPresenter;
  }

  @NonNull
  public static ManageAccountRootScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the component overload with the default component, so both overloads inflate the
    // same layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ManageAccountRootScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding typed by the generic argument.
    // As with LayoutInflater.inflate, root supplies layout params and attachToRoot decides whether
    // the view is added to it.
    return ViewDataBinding.<ManageAccountRootScreenBinding>inflateInternal(inflater, R.layout.manage_account_root_screen, root, attachToRoot, component);
  }

  @NonNull
  public static ManageAccountRootScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ManageAccountRootScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the returned root view stands alone until a caller adds it.
    return ViewDataBinding.<ManageAccountRootScreenBinding>inflateInternal(inflater, R.layout.manage_account_root_screen, null, false, component);
  }

  public static ManageAccountRootScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ManageAccountRootScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of a manage_account_root_screen layout.
    return (ManageAccountRootScreenBinding)bind(component, view, R.layout.manage_account_root_screen);
  }
}
