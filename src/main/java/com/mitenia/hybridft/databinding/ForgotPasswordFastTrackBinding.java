/*
 * Declares the data-binding holder for the forgot_password_fast_track layout: the email field and
 * its input layout, the submit button, the header label, and a bindable AuthenticationPresenter
 * slot. The static inflate and bind overloads without a component fill in DataBindingUtil's
 * default component and forward to the library's inflateInternal or bind, which return the
 * concrete binding for that layout; that subclass implements setFpViewModel and wires the views to
 * the presenter.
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

public abstract class ForgotPasswordFastTrackBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final TextInputLayout emailTextInputLayout;

  @NonNull
  public final Button forgotPasswordButton;

  /**
   * Set by subclasses in setFpViewModel and read when views are refreshed or events are handled,
   * so it may be null until a presenter is supplied.
   */
  @Bindable
  protected AuthenticationPresenter mFpViewModel;

  @NonNull
  public final TextView resetPasswordHeaderText;

  protected ForgotPasswordFastTrackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull TextInputEditText email, @NonNull TextInputLayout emailTextInputLayout,
      @NonNull Button forgotPasswordButton, @NonNull TextView resetPasswordHeaderText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.email = email;
    this.emailTextInputLayout = emailTextInputLayout;
    this.forgotPasswordButton = forgotPasswordButton;
    this.resetPasswordHeaderText = resetPasswordHeaderText;
  }

  /**
   * Implementations store the presenter and schedule a rebind so the views pick up its values.
   */
  public abstract void setFpViewModel(@Nullable AuthenticationPresenter fpViewModel);

  @Nullable
  public AuthenticationPresenter getFpViewModel() {
    return mFpViewModel;
  }

  @NonNull
  public static ForgotPasswordFastTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ForgotPasswordFastTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id tells the library which layout to inflate and which binding to return for it.
    return ViewDataBinding.<ForgotPasswordFastTrackBinding>inflateInternal(inflater, R.layout.forgot_password_fast_track, root, attachToRoot, component);
  }

  @NonNull
  public static ForgotPasswordFastTrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ForgotPasswordFastTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ForgotPasswordFastTrackBinding>inflateInternal(inflater, R.layout.forgot_password_fast_track, null, false, component);
  }

  @NonNull
  public static ForgotPasswordFastTrackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ForgotPasswordFastTrackBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the library returning the binding registered for this layout id.
    return (ForgotPasswordFastTrackBinding)bind(component, view, R.layout.forgot_password_fast_track);
  }
}
