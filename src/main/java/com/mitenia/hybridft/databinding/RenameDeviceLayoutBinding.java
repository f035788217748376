/*
 * Binds the rename_device_layout view tree, exposing a TextInputEditText, a TextInputLayout and a
 * button. inflate builds the tree and passes it to bind. bind requires all three children and
 * throws a NullPointerException naming the first one absent.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.hybridft.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class RenameDeviceLayoutBinding implements ViewBinding {
  /**
   * Top-level ConstraintLayout, reached only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText deviceNameET;

  @NonNull
  public final TextInputLayout newNameInputLayout;

  @NonNull
  public final Button saveButton;

  private RenameDeviceLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText deviceNameET, @NonNull TextInputLayout newNameInputLayout,
      @NonNull Button saveButton) {
    this.rootView = rootView;
    this.deviceNameET = deviceNameET;
    this.newNameInputLayout = newNameInputLayout;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Detached inflation with no parent; the returned root is not attached anywhere.
   */
  @NonNull
  public static RenameDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RenameDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater. It is done below only when attachToParent is true,
    // and then parent must not be null.
    View root = inflater.inflate(R.layout.rename_device_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RenameDeviceLayoutBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, the exception names the missing view.
    int id;
    missingId: {
      id = R.id.deviceNameET;
      TextInputEditText deviceNameET = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameET == null) {
        break missingId;
      }

      id = R.id.new_name_input_layout;
      TextInputLayout newNameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (newNameInputLayout == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the cast requires a ConstraintLayout root.
      return new RenameDeviceLayoutBinding((ConstraintLayout) rootView, deviceNameET,
          newNameInputLayout, saveButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
