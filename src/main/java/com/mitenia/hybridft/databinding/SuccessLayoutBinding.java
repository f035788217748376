/*
 * Holds typed references to the four views of success_layout using view binding, with no variables
 * or dirty tracking. inflate inflates the layout without attaching it, optionally adds the root to
 * the parent itself, and then calls bind. bind looks up each child by id in a fixed order and
 * either builds the binding or throws a NullPointerException that names the first id it could not
 * find.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.hybridft.R;

/**
 * Holds typed references to the views of success_layout, the congratulations screen shown
 * after a routine is saved.
 */
public final class SuccessLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView successImage;

  @NonNull
  public final TextView successMessage;

  @NonNull
  public final Button successButton;

  private SuccessLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView title, @NonNull ImageView successImage, @NonNull TextView successMessage,
      @NonNull Button successButton) {
    this.rootView = rootView;
    this.title = title;
    this.successImage = successImage;
    this.successMessage = successMessage;
    this.successButton = successButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuccessLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuccessLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, with parent used only for layout parameters;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.success_layout, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuccessLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out to the error path with id still holding the id not found.
    missingId: {
      // The ids are checked in order title, success_image, success_message, success_button; only
      // the first missing one is reported.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.success_image;
      ImageView successImage = ViewBindings.findChildViewById(rootView, id);
      if (successImage == null) {
        break missingId;
      }

      id = R.id.success_message;
      TextView successMessage = ViewBindings.findChildViewById(rootView, id);
      if (successMessage == null) {
        break missingId;
      }

      id = R.id.success_button;
      Button successButton = ViewBindings.findChildViewById(rootView, id);
      if (successButton == null) {
        break missingId;
      }

      // The cast requires the given root to be a LinearLayout; any other root type fails here with
      // a ClassCastException.
      return new SuccessLayoutBinding((LinearLayout) rootView,
          title, successImage, successMessage, successButton);
    }
    // For example, if success_image is absent, id still holds R.id.success_image, and the message
    // carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
