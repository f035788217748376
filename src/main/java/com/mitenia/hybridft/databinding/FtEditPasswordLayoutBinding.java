/*
 * Gives typed access to the views of the ft_edit_password_layout layout, plus one bindable
 * AuthenticationPresenter variable. The views are three TextInputEditText fields with their
 * TextInputLayouts, seven text views and a button. Instances come from the static inflate and bind
 * overloads: each either adds DataBindingUtil.getDefaultComponent() and forwards to its deprecated
 * twin, or is that twin, which asks ViewDataBinding to build the binding for the layout id. The
 * class is abstract, so a subclass fills the view fields through the protected constructor and
 * implements the variable setter.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;
import com.mitenia.hybridft.presentation.authentication.presenter.AuthenticationPresenter;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class FtEditPasswordLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Button changePasswordButton;

  @NonNull
  public final TextView charAmount;

  @NonNull
  public final TextView charOneLowercase;

  @NonNull
  public final TextView charOneNumber;

  @NonNull
  public final TextView charOneUppercase;

  /**
   * Each TextInputEditText has a TextInputLayout field of the matching name, for example
   * confirmPassword and confirmPasswordLayout.
   */
  @NonNull
  public final TextInputEditText confirmPassword;

  @NonNull
  public final TextInputLayout confirmPasswordLayout;

  @NonNull
  public final TextInputEditText newPassword;

  @NonNull
  public final TextInputLayout newPasswordLayout;

  @NonNull
  public final TextView noEmpty;

  @NonNull
  public final TextView noSpaces;

  @NonNull
  public final TextInputEditText oldPassword;

  @NonNull
  public final TextInputLayout oldPasswordLayout;

  @NonNull
  public final TextView tvErrorMessage;

  @Bindable
  protected AuthenticationPresenter mResetPasswordViewModel;

  /**
   * The fourteen views are stored as given with no null checks, and the bindable field is not set
   * here, so a new binding starts with no presenter.
   */
  protected FtEditPasswordLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button changePasswordButton, TextView charAmount, TextView charOneLowercase,
      TextView charOneNumber, TextView charOneUppercase, TextInputEditText confirmPassword,
      TextInputLayout confirmPasswordLayout, TextInputEditText newPassword,
      TextInputLayout newPasswordLayout, TextView noEmpty, TextView noSpaces,
      TextInputEditText oldPassword, TextInputLayout oldPasswordLayout, TextView tvErrorMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.changePasswordButton = changePasswordButton;
    this.charAmount = charAmount;
    this.charOneLowercase = charOneLowercase;
    this.charOneNumber = charOneNumber;
    this.charOneUppercase = charOneUppercase;
    this.confirmPassword = confirmPassword;
    this.confirmPasswordLayout = confirmPasswordLayout;
    this.newPassword = newPassword;
    this.newPasswordLayout = newPasswordLayout;
    this.noEmpty = noEmpty;
    this.noSpaces = noSpaces;
    this.oldPassword = oldPassword;
    this.oldPasswordLayout = oldPasswordLayout;
    this.tvErrorMessage = tvErrorMessage;
  }

  public abstract void setResetPasswordViewModel(@Nullable AuthenticationPresenter resetPasswordViewModel);

  @Nullable
  public AuthenticationPresenter getResetPasswordViewModel() {
    // Returns whatever the setter last stored, or null before any call.
    return mResetPasswordViewModel;
  }

  @NonNull
  public static FtEditPasswordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever DataBindingUtil.setDefaultComponent last set, or null if
    // it was never set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static FtEditPasswordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root and binds it in one step; attachToRoot true
    // attaches the new tree to root, while false only borrows root's layout params.
    return ViewDataBinding.<FtEditPasswordLayoutBinding>inflateInternal(inflater, R.layout.ft_edit_password_layout, root, attachToRoot, component);
  }

  @NonNull
  public static FtEditPasswordLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static FtEditPasswordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false return the tree detached, for the caller to place.
    return ViewDataBinding.<FtEditPasswordLayoutBinding>inflateInternal(inflater, R.layout.ft_edit_password_layout, null, false, component);
  }

  public static FtEditPasswordLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static FtEditPasswordLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding the library creates for view, and the cast narrows the
    // base ViewDataBinding result to this type.
    return (FtEditPasswordLayoutBinding)bind(component, view, R.layout.ft_edit_password_layout);
  }
}
