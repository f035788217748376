/*
 * Holds typed references to the three views of one setup_wizard_screen_cell row: a device image, a
 * device name and a second image. inflate inflates the row detached, attaches it to the parent
 * only when asked, and passes the root to bind. bind finds each child by id and throws a
 * NullPointerException naming the first id it cannot find. The root must be a ConstraintLayout,
 * and getRoot returns it.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.hybridft.R;

public final class SetupWizardScreenCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView deviceImageIV;

  @NonNull
  public final TextView deviceNameTV;

  @NonNull
  public final ImageView imageView;

  private SetupWizardScreenCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView deviceImageIV, @NonNull TextView deviceNameTV,
      @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.deviceImageIV = deviceImageIV;
    this.deviceNameTV = deviceNameTV;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupWizardScreenCellBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller adds getRoot() to a hierarchy, such as a list cell,
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupWizardScreenCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attach so the parent only supplies layout params; the row is attached by
    // addView below if requested.
    View root = inflater.inflate(R.layout.setup_wizard_screen_cell, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupWizardScreenCellBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is updated before each lookup, so breaking out leaves the id of the first absent view;
    // the order is device image, device name, then imageView.
    missingId: {
      id = R.id.device_image_IV;
      ImageView deviceImageIV = ViewBindings.findChildViewById(rootView, id);
      if (deviceImageIV == null) {
        break missingId;
      }

      id = R.id.device_name_TV;
      TextView deviceNameTV = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameTV == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Reached only when all three lookups returned views; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new SetupWizardScreenCellBinding((ConstraintLayout) rootView, deviceImageIV,
          deviceNameTV, imageView);
    }
    // getResourceName turns the numeric id kept in id into a readable resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
