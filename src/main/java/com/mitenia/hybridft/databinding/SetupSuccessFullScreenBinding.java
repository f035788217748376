/*
 * Holds typed references to the views of the setup_success_full_screen layout so callers reach
 * them without repeated lookups. Both inflate overloads inflate the layout detached, add it to the
 * parent only on request, then hand the root to bind. bind looks up each required child by id and
 * throws a NullPointerException naming the first id it could not find. The root must be a
 * ConstraintLayout, and getRoot and successLayout expose that same object.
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

public final class SetupSuccessFullScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView otaMessage;

  @NonNull
  public final TextView otaTitle;

  @NonNull
  public final Button successButton;

  @NonNull
  public final ImageView successImage;

  /**
   * Not found by id: bind casts the root view itself to fill this field.
   */
  @NonNull
  public final ConstraintLayout successLayout;

  @NonNull
  public final TextView successMessage;

  private SetupSuccessFullScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView otaMessage, @NonNull TextView otaTitle, @NonNull Button successButton,
      @NonNull ImageView successImage, @NonNull ConstraintLayout successLayout,
      @NonNull TextView successMessage) {
    this.rootView = rootView;
    this.otaMessage = otaMessage;
    this.otaTitle = otaTitle;
    this.successButton = successButton;
    this.successImage = successImage;
    this.successLayout = successLayout;
    this.successMessage = successMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupSuccessFullScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller must add getRoot() to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupSuccessFullScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attach even when attachToParent is true, so the parent only supplies layout
    // params and inflate returns the layout's own root; the addView below does the attaching.
    View root = inflater.inflate(R.layout.setup_success_full_screen, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupSuccessFullScreenBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its id in id before searching, so a break leaves the id of the first
    // missing view for the message below; lookups run otaMessage, otaTitle, successButton,
    // successImage, successMessage.
    missingId: {
      id = R.id.ota_message;
      TextView otaMessage = ViewBindings.findChildViewById(rootView, id);
      if (otaMessage == null) {
        break missingId;
      }

      id = R.id.ota_title;
      TextView otaTitle = ViewBindings.findChildViewById(rootView, id);
      if (otaTitle == null) {
        break missingId;
      }

      id = R.id.success_button;
      Button successButton = ViewBindings.findChildViewById(rootView, id);
      if (successButton == null) {
        break missingId;
      }

      id = R.id.success_image;
      ImageView successImage = ViewBindings.findChildViewById(rootView, id);
      if (successImage == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, before the
      // successMessage lookup runs.
      ConstraintLayout successLayout = (ConstraintLayout) rootView;

      id = R.id.success_message;
      TextView successMessage = ViewBindings.findChildViewById(rootView, id);
      if (successMessage == null) {
        break missingId;
      }

      return new SetupSuccessFullScreenBinding((ConstraintLayout) rootView, otaMessage, otaTitle,
          successButton, successImage, successLayout, successMessage);
    }
    // Reached only through a break; getResourceName turns the numeric id into its readable
    // resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
