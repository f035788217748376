/*
 * Abstract data-binding type for the sign_in_fast_track layout. It exposes thirteen views: the
 * username and password inputs with their layouts, the sign-in button, the forgot-password and
 * sign-up texts, the logo, and three social login buttons with their container and caption. An
 * AuthenticationPresenter is the single bindable variable, set through an abstract setter and read
 * back from the protected field. All inflate and bind overloads route through ViewDataBinding with
 * the sign_in_fast_track layout id, using DataBindingUtil's default component when none is given.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public abstract class SignInFastTrackBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton appleLogin;

  @NonNull
  public final Button buttonSignIn;

  @NonNull
  public final TextInputLayout emailTextInputLayout;

  @NonNull
  public final ImageButton facebookLogin;

  @NonNull
  public final TextView forgotPassword;

  @NonNull
  public final ImageButton googleLogin;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextInputEditText passwordEditText;

  @NonNull
  public final TextInputLayout passwordTextInputLayout;

  @NonNull
  public final TextView signUpTextView;

  @NonNull
  public final LinearLayout socialLoginLayout;

  @NonNull
  public final TextView socialLoginText;

  @NonNull
  public final TextInputEditText userNameEditText;

  /**
   * getSignInViewModel returns this field directly, so it reflects setSignInViewModel only if the
   * concrete binding writes it.
   */
  @Bindable
  protected AuthenticationPresenter mSignInViewModel;

  /**
   * Only subclasses call this, passing the views in the declared order; the first three arguments
   * go unchanged to ViewDataBinding.
   */
  protected SignInFastTrackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton appleLogin, Button buttonSignIn, TextInputLayout emailTextInputLayout,
      ImageButton facebookLogin, TextView forgotPassword, ImageButton googleLogin,
      ImageView logoImage, TextInputEditText passwordEditText,
      TextInputLayout passwordTextInputLayout, TextView signUpTextView,
      LinearLayout socialLoginLayout, TextView socialLoginText, TextInputEditText userNameEditText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appleLogin = appleLogin;
    this.buttonSignIn = buttonSignIn;
    this.emailTextInputLayout = emailTextInputLayout;
    this.facebookLogin = facebookLogin;
    this.forgotPassword = forgotPassword;
    this.googleLogin = googleLogin;
    this.logoImage = logoImage;
    this.passwordEditText = passwordEditText;
    this.passwordTextInputLayout = passwordTextInputLayout;
    this.signUpTextView = signUpTextView;
    this.socialLoginLayout = socialLoginLayout;
    this.socialLoginText = socialLoginText;
    this.userNameEditText = userNameEditText;
  }

  /**
   * Declared abstract, so how the presenter reaches the views is left to the concrete binding.
   */
  public abstract void setSignInViewModel(@Nullable AuthenticationPresenter SignInViewModel);

  @Nullable
  public AuthenticationPresenter getSignInViewModel() {
    // Null until a presenter has been set.
    return mSignInViewModel;
  }

  @NonNull
  public static SignInFastTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so one set through DataBindingUtil.setDefaultComponent applies
    // here.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SignInFastTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null only when attachToRoot is false; with true the inflated layout is added to
    // root.
    return ViewDataBinding.<SignInFastTrackBinding>inflateInternal(inflater, R.layout.sign_in_fast_track, root, attachToRoot, component);
  }

  @NonNull
  public static SignInFastTrackBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the result is detached and gets no layout params from a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SignInFastTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same inflation with no parent and no attachment, using the given component.
    return ViewDataBinding.<SignInFastTrackBinding>inflateInternal(inflater, R.layout.sign_in_fast_track, null, false, component);
  }

  public static SignInFastTrackBinding bind(@NonNull View view) {
    // Binds a view that was already inflated from sign_in_fast_track, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SignInFastTrackBinding bind(@NonNull View view, @Nullable Object component) {
    // The ViewDataBinding returned for this layout id is cast to this abstract type.
    return (SignInFastTrackBinding)bind(component, view, R.layout.sign_in_fast_track);
  }
}
