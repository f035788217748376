/*
 * Declares the typed view handles of the edit_user_profile data-binding layout: email, name,
 * country, country-code and phone inputs with their input layouts, an error text view and an
 * update button, plus a bindable ManageAccountPresenter. The country input is an
 * AutoCompleteTextView, unlike the other TextInputEditText fields, and it is the one the concrete
 * subclass keeps in step with the presenter's user. The static inflate and bind overloads go
 * through ViewDataBinding, which builds the concrete binding registered for this layout id and
 * returns it as this type; deprecated forms take an explicit component, the others use
 * DataBindingUtil's default.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;
import com.mitenia.hybridft.presentation.account.viewmodel.ManageAccountPresenter;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class EditUserProfileBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText countryCode;

  @NonNull
  public final TextInputLayout countryCodeInputLayout;

  @NonNull
  public final AutoCompleteTextView countryEt;

  @NonNull
  public final TextInputLayout countryInputLayout;

  @NonNull
  public final TextInputEditText emailEt;

  @NonNull
  public final TextInputLayout emailTextInputLayout;

  @NonNull
  public final TextInputEditText firstName;

  @NonNull
  public final TextInputLayout firstnameInputLayout;

  @NonNull
  public final TextInputEditText lastName;

  @NonNull
  public final TextInputLayout lastnameInputLayout;

  @NonNull
  public final TextInputEditText phoneNumber;

  @NonNull
  public final TextInputLayout phoneNumberInputLayout;

  @NonNull
  public final AppCompatTextView tvErrorMessage;

  @NonNull
  public final Button updateProfileButton;

  /**
   * Written by the subclass setter, which also schedules a rebind; null until set, and
   * getManageAccountPresenter returns it as is.
   */
  @Bindable
  protected ManageAccountPresenter mManageAccountPresenter;

  /**
   * _localFieldCount is the number of observable slots the base class keeps; the subclass passes
   * 1, for the presenter's user LiveData.
   */
  protected EditUserProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText countryCode, TextInputLayout countryCodeInputLayout,
      AutoCompleteTextView countryEt, TextInputLayout countryInputLayout,
      TextInputEditText emailEt, TextInputLayout emailTextInputLayout,
      TextInputEditText firstName, TextInputLayout firstnameInputLayout,
      TextInputEditText lastName, TextInputLayout lastnameInputLayout,
      TextInputEditText phoneNumber, TextInputLayout phoneNumberInputLayout,
      AppCompatTextView tvErrorMessage, Button updateProfileButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countryCode = countryCode;
    this.countryCodeInputLayout = countryCodeInputLayout;
    this.countryEt = countryEt;
    this.countryInputLayout = countryInputLayout;
    this.emailEt = emailEt;
    this.emailTextInputLayout = emailTextInputLayout;
    this.firstName = firstName;
    this.firstnameInputLayout = firstnameInputLayout;
    this.lastName = lastName;
    this.lastnameInputLayout = lastnameInputLayout;
    this.phoneNumber = phoneNumber;
    this.phoneNumberInputLayout = phoneNumberInputLayout;
    this.tvErrorMessage = tvErrorMessage;
    this.updateProfileButton = updateProfileButton;
  }

  /**
   * A null presenter is accepted; the subclass then binds a null country.
   */
  public abstract void setManageAccountPresenter(@Nullable ManageAccountPresenter ViewModel);

  @Nullable
  public ManageAccountPresenter getManageAccountPresenter() {
    return mManageAccountPresenter;
  }

  @NonNull
  public static EditUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, which is null when none has been installed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EditUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates into root, attaching only if attachToRoot is true, and binds the result.
    return ViewDataBinding.<EditUserProfileBinding>inflateInternal(inflater, R.layout.edit_user_profile, root, attachToRoot, component);
  }

  @NonNull
  public static EditUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EditUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent, so it is returned unattached.
    return ViewDataBinding.<EditUserProfileBinding>inflateInternal(inflater, R.layout.edit_user_profile, null, false, component);
  }

  public static EditUserProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EditUserProfileBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from this layout instead of inflating a new one.
    return (EditUserProfileBinding)bind(component, view, R.layout.edit_user_profile);
  }
}
