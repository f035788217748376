/*
 * Gives typed access to the seven views of sign_up_success_layout without data binding. inflate
 * builds the view tree, and bind looks up each child by id. bind either returns a binding with
 * every view set or throws with the resource name of the first missing view. The binding holds
 * only view references, so it can be rebuilt for the same root at any time.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.hybridft.R;

public final class SignUpSuccessLayoutBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accountCreatedVerificationNeeded;

  @NonNull
  public final TextView emailAddress;

  @NonNull
  public final TextView emailSentLine;

  @NonNull
  public final TextView pleaseVerify;

  @NonNull
  public final TextView resendEmail;

  @NonNull
  public final Button verificationDone;

  @NonNull
  public final ImageView verifyAccountImage;

  /**
   * Private, so instances come only from bind, which passes a view for every argument after
   * checking each lookup.
   */
  private SignUpSuccessLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accountCreatedVerificationNeeded, @NonNull TextView emailAddress,
      @NonNull TextView emailSentLine, @NonNull TextView pleaseVerify,
      @NonNull TextView resendEmail, @NonNull Button verificationDone,
      @NonNull ImageView verifyAccountImage) {
    this.rootView = rootView;
    this.accountCreatedVerificationNeeded = accountCreatedVerificationNeeded;
    this.emailAddress = emailAddress;
    this.emailSentLine = emailSentLine;
    this.pleaseVerify = pleaseVerify;
    this.resendEmail = resendEmail;
    this.verificationDone = verificationDone;
    this.verifyAccountImage = verifyAccountImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignUpSuccessLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignUpSuccessLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so parent still supplies layout parameters, then attaches
    // manually below. If attachToParent is true while parent is null, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.sign_up_success_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind finds every child again under the new root.
    return bind(root);
  }

  @NonNull
  public static SignUpSuccessLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labelled block lets any failed lookup skip the return and reach the single error path
    // below.
    missingId: {
      id = R.id.account_created_verification_needed;
      // findChildViewById searches the views beneath rootView, so rootView itself never matches an
      // id.
      TextView accountCreatedVerificationNeeded = ViewBindings.findChildViewById(rootView, id);
      if (accountCreatedVerificationNeeded == null) {
        break missingId;
      }

      id = R.id.email_address;
      TextView emailAddress = ViewBindings.findChildViewById(rootView, id);
      if (emailAddress == null) {
        break missingId;
      }

      id = R.id.email_sent_line;
      TextView emailSentLine = ViewBindings.findChildViewById(rootView, id);
      if (emailSentLine == null) {
        break missingId;
      }

      id = R.id.please_verify;
      TextView pleaseVerify = ViewBindings.findChildViewById(rootView, id);
      if (pleaseVerify == null) {
        break missingId;
      }

      id = R.id.resend_email;
      TextView resendEmail = ViewBindings.findChildViewById(rootView, id);
      if (resendEmail == null) {
        break missingId;
      }

      id = R.id.verification_done;
      Button verificationDone = ViewBindings.findChildViewById(rootView, id);
      if (verificationDone == null) {
        break missingId;
      }

      id = R.id.verify_account_image;
      ImageView verifyAccountImage = ViewBindings.findChildViewById(rootView, id);
      if (verifyAccountImage == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; otherwise this cast throws ClassCastException.
      return new SignUpSuccessLayoutBinding((ConstraintLayout) rootView,
          accountCreatedVerificationNeeded, emailAddress, emailSentLine, pleaseVerify, resendEmail,
          verificationDone, verifyAccountImage);
    }
    // id holds the last id assigned, which is the lookup that failed. getResourceName turns it
    // into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
