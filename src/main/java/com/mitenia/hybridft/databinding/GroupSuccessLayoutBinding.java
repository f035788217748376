/*
 * Gives typed access to the success screen layout: a button, an image and a message inside a
 * ConstraintLayout root. inflate creates the view tree and hands it to bind. bind looks up each
 * required child by id and throws if any child is absent.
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

public final class GroupSuccessLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button successBtn;

  @NonNull
  public final ImageView successImage;

  @NonNull
  public final ConstraintLayout successLayoutGroup;

  @NonNull
  public final TextView successMessage;

  /**
   * Private so that every instance comes from bind, which has already checked that each view
   * exists.
   */
  private GroupSuccessLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull Button successBtn,
      @NonNull ImageView successImage, @NonNull ConstraintLayout successLayoutGroup,
      @NonNull TextView successMessage) {
    this.rootView = rootView;
    this.successBtn = successBtn;
    this.successImage = successImage;
    this.successLayoutGroup = successLayoutGroup;
    this.successMessage = successMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupSuccessLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the layout parameters from the root of the XML are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupSuccessLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view itself. As a result, bind
    // receives the inflated root, not the parent.
    View root = inflater.inflate(R.layout.group_success_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupSuccessLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump to the error path. At that point id still
    // holds the id that failed.
    missingId: {
      id = R.id.success_btn;
      Button successBtn = ViewBindings.findChildViewById(rootView, id);
      if (successBtn == null) {
        break missingId;
      }

      id = R.id.success_image;
      ImageView successImage = ViewBindings.findChildViewById(rootView, id);
      if (successImage == null) {
        break missingId;
      }

      // The root view itself serves as successLayoutGroup, so no lookup is needed. The cast
      // requires the root to be a ConstraintLayout.
      ConstraintLayout successLayoutGroup = (ConstraintLayout) rootView;

      id = R.id.success_message;
      TextView successMessage = ViewBindings.findChildViewById(rootView, id);
      if (successMessage == null) {
        break missingId;
      }

      return new GroupSuccessLayoutBinding((ConstraintLayout) rootView, successBtn, successImage,
          successLayoutGroup, successMessage);
    }
    // Converts the failing id to its resource name, so the exception message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
