/*
 * Declares the typed view fields and the sign-up presenter variable for the sign_up_fast_track
 * layout, plus static factories that inflate or bind that layout through ViewDataBinding. The
 * protected constructor fills the fields once from the view array that the concrete subclass
 * builds. Setting the presenter is left to that subclass, which decides how a change reaches the
 * views. Every overload without a component argument delegates to the default
 * DataBindingComponent.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.hybridft.R;
import com.mitenia.hybridft.presentation.authentication.presenter.AuthenticationPresenter;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class SignUpFastTrackBinding extends ViewDataBinding {
  @NonNull
  public final TextView accountNotVerifiedClick;

  @NonNull
  public final TextView accountNotVerifiedHeader;

  @NonNull
  public final Button buttonSignUp;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final TextInputLayout emailTextInputLayout;

  @NonNull
  public final TextInputEditText firstName;

  @NonNull
  public final TextInputLayout firstnameInputLayout;

  @NonNull
  public final ConstraintLayout flickSignUpCl;

  @NonNull
  public final TextInputEditText lastName;

  @NonNull
  public final TextInputLayout lastnameInputLayout;

  @NonNull
  public final TextView needHelp;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextInputLayout passwordTextInputLayout;

  @NonNull
  public final RecyclerView rvErrors;

  @NonNull
  public final TextView termsAcceptDescription1;

  @Bindable
  protected AuthenticationPresenter mSignUpViewModel;

  /**
   * Each view argument must have the type the layout declares for it. _localFieldCount tells the
   * base class how many observable fields it has to track.
   */
  protected SignUpFastTrackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView accountNotVerifiedClick, TextView accountNotVerifiedHeader, Button buttonSignUp,
      TextInputEditText email, TextInputLayout emailTextInputLayout, TextInputEditText firstName,
      TextInputLayout firstnameInputLayout, ConstraintLayout flickSignUpCl,
      TextInputEditText lastName, TextInputLayout lastnameInputLayout, TextView needHelp,
      TextInputEditText password, TextInputLayout passwordTextInputLayout, RecyclerView rvErrors,
      TextView termsAcceptDescription1) {
    // Must run before the fields are assigned, so the base class records the root and the
    // component first.
    super(_bindingComponent, _root, _localFieldCount);
    this.accountNotVerifiedClick = accountNotVerifiedClick;
    this.accountNotVerifiedHeader = accountNotVerifiedHeader;
    this.buttonSignUp = buttonSignUp;
    this.email = email;
    this.emailTextInputLayout = emailTextInputLayout;
    this.firstName = firstName;
    this.firstnameInputLayout = firstnameInputLayout;
    this.flickSignUpCl = flickSignUpCl;
    this.lastName = lastName;
    this.lastnameInputLayout = lastnameInputLayout;
    this.needHelp = needHelp;
    this.password = password;
    this.passwordTextInputLayout = passwordTextInputLayout;
    this.rvErrors = rvErrors;
    this.termsAcceptDescription1 = termsAcceptDescription1;
  }

  /**
   * The subclass decides whether setting the presenter marks views dirty and schedules a rebind.
   */
  public abstract void setSignUpViewModel(@Nullable AuthenticationPresenter SignUpViewModel);

  @Nullable
  public AuthenticationPresenter getSignUpViewModel() {
    return mSignUpViewModel;
  }

  @NonNull
  public static SignUpFastTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout parameters, and when attachToRoot is true the new tree is also added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SignUpFastTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.sign_up_fast_track through data binding and returns the
    // result as this binding type.
    return ViewDataBinding.<SignUpFastTrackBinding>inflateInternal(inflater, R.layout.sign_up_fast_track, root, attachToRoot, component);
  }

  @NonNull
  public static SignUpFastTrackBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component with no parent, so the tree is neither attached nor given a
    // container's layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SignUpFastTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the new root view gets no layout parameters from a container
    // and is not attached anywhere.
    return ViewDataBinding.<SignUpFastTrackBinding>inflateInternal(inflater, R.layout.sign_up_fast_track, null, false, component);
  }

  public static SignUpFastTrackBinding bind(@NonNull View view) {
    // Binds a view already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SignUpFastTrackBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the data-binding mapper which binding class to build for view; the
    // result is cast to this type.
    return (SignUpFastTrackBinding)bind(component, view, R.layout.sign_up_fast_track);
  }
}
