/*
 * Holds direct references to the three views of the resend-email layout under its ConstraintLayout
 * root. inflate builds the layout without attaching it, optionally adds it to a parent, then calls
 * bind. bind looks up each view by ID and either builds the holder or throws.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.hybridft.R;

public final class FtForgotPasswordResendEmailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final TextView forgotPwdResendEmailTv;

  @NonNull
  public final TextView resendCode;

  private FtForgotPasswordResendEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button continueButton, @NonNull TextView forgotPwdResendEmailTv,
      @NonNull TextView resendCode) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.forgotPwdResendEmailTv = forgotPwdResendEmailTv;
    this.resendCode = resendCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FtForgotPasswordResendEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without a parent's layout parameters and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FtForgotPasswordResendEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the view by hand. The returned root is therefore
    // always the layout's own root, not the parent, and parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.ft_forgot_password_resend_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FtForgotPasswordResendEmailBinding bind(@NonNull View rootView) {
    // On an early break, id holds the view that could not be found.
    int id;
    // Each lookup sets id before searching, so breaking out of this block leaves id naming the
    // first view that was not found.
    missingId: {
      id = R.id.continue_button;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.forgot_pwd_resend_email_tv;
      TextView forgotPwdResendEmailTv = ViewBindings.findChildViewById(rootView, id);
      if (forgotPwdResendEmailTv == null) {
        break missingId;
      }

      id = R.id.resend_code;
      TextView resendCode = ViewBindings.findChildViewById(rootView, id);
      if (resendCode == null) {
        break missingId;
      }

      // The cast requires the given root to be a ConstraintLayout.
      return new FtForgotPasswordResendEmailBinding((ConstraintLayout) rootView, continueButton,
          forgotPwdResendEmailTv, resendCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the missing view, for example one ending in
    // "id/resend_code".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
