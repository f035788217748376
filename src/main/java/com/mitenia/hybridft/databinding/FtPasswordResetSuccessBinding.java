/*
 * Holds direct references to the password-reset success layout: a button, an image and a message
 * text under a ConstraintLayout root. inflate creates the view tree detached, optionally adds it
 * to a parent, and passes it to bind. bind resolves each view by ID in turn and throws on the
 * first that is absent.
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

public final class FtPasswordResetSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button backToSignIn;

  @NonNull
  public final ImageView passwordChangedImage;

  @NonNull
  public final TextView passwordResetSuccessTv;

  private FtPasswordResetSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button backToSignIn, @NonNull ImageView passwordChangedImage,
      @NonNull TextView passwordResetSuccessTv) {
    this.rootView = rootView;
    this.backToSignIn = backToSignIn;
    this.passwordChangedImage = passwordChangedImage;
    this.passwordResetSuccessTv = passwordResetSuccessTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FtPasswordResetSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent. The root stays detached and its layout parameters from the XML are
    // not applied by a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FtPasswordResetSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attach is always false here, the returned root is this layout's own root. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.ft_password_reset_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FtPasswordResetSuccessBinding bind(@NonNull View rootView) {
    // On an early break, id holds the view that could not be found.
    int id;
    // id is updated before each lookup. Breaking out of this labeled block therefore leaves it
    // naming the view that was missing.
    missingId: {
      id = R.id.back_to_sign_in;
      Button backToSignIn = ViewBindings.findChildViewById(rootView, id);
      if (backToSignIn == null) {
        break missingId;
      }

      id = R.id.password_changed_image;
      ImageView passwordChangedImage = ViewBindings.findChildViewById(rootView, id);
      if (passwordChangedImage == null) {
        break missingId;
      }

      id = R.id.password_reset_success_tv;
      TextView passwordResetSuccessTv = ViewBindings.findChildViewById(rootView, id);
      if (passwordResetSuccessTv == null) {
        break missingId;
      }

      // Reaching this line means all three views were found. The cast requires the root to be a
      // ConstraintLayout.
      return new FtPasswordResetSuccessBinding((ConstraintLayout) rootView, backToSignIn,
          passwordChangedImage, passwordResetSuccessTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception message carries the resource name, not the raw integer id, of the missing
    // view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
