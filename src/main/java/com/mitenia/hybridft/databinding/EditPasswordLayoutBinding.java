/*
 * Declares the typed view handles of the edit_password_layout data-binding layout: three password
 * fields with their input layouts, several text views, an error text view and a change-password
 * button, plus a bindable ManageAccountPresenter variable. The class is abstract; the static
 * inflate and bind overloads go through ViewDataBinding, which builds the concrete binding
 * registered for this layout id and returns it as this type. Deprecated overloads take an explicit
 * binding component, and the others pass the default one from DataBindingUtil. The presenter
 * setter is left to the subclass, which decides what a change triggers.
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
import com.mitenia.hybridft.presentation.account.viewmodel.ManageAccountPresenter;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class EditPasswordLayoutBinding extends ViewDataBinding {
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

  /**
   * Holds whatever the subclass setter last stored; getManageAccountPresenter returns it and
   * yields null until a presenter is set.
   */
  @Bindable
  protected ManageAccountPresenter mManageAccountPresenter;

  /**
   * _localFieldCount is the number of observable fields the base class tracks for this layout; the
   * subclass passes 0.
   */
  protected EditPasswordLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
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

  public abstract void setManageAccountPresenter(@Nullable ManageAccountPresenter ViewModel);

  @Nullable
  public ManageAccountPresenter getManageAccountPresenter() {
    return mManageAccountPresenter;
  }

  @NonNull
  public static EditPasswordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using the application's default component, which is null
    // when none has been installed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EditPasswordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates into root, attaching only when attachToRoot is true, then binds the result; root
    // may be null when attachToRoot is false.
    return ViewDataBinding.<EditPasswordLayoutBinding>inflateInternal(inflater, R.layout.edit_password_layout, root, attachToRoot, component);
  }

  @NonNull
  public static EditPasswordLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EditPasswordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root is not attached and no parent layout parameters are
    // applied.
    return ViewDataBinding.<EditPasswordLayoutBinding>inflateInternal(inflater, R.layout.edit_password_layout, null, false, component);
  }

  public static EditPasswordLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EditPasswordLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from this layout instead of inflating a new one.
    return (EditPasswordLayoutBinding)bind(component, view, R.layout.edit_password_layout);
  }
}
