/*
 * Holds direct references to the views of an input dialog layout: a title, a text field inside its
 * layout wrapper, and positive and negative buttons under a ConstraintLayout root. inflate creates
 * the layout detached, optionally adds it to a parent, then calls bind. bind resolves every view
 * by ID and fails on the first one it cannot find.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.hybridft.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FtInputDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnNegative;

  @NonNull
  public final AppCompatButton btnPositive;

  @NonNull
  public final TextInputEditText editInput;

  @NonNull
  public final TextInputLayout lastnameInputLayout;

  @NonNull
  public final AppCompatTextView tvTitle;

  private FtInputDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnNegative, @NonNull AppCompatButton btnPositive,
      @NonNull TextInputEditText editInput, @NonNull TextInputLayout lastnameInputLayout,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.editInput = editInput;
    this.lastnameInputLayout = lastnameInputLayout;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FtInputDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and gets no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FtInputDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here and the view is added manually. The return value is the dialog's
    // own root, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.ft_input_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FtInputDialogBinding bind(@NonNull View rootView) {
    // On an early break, id holds the view that could not be found.
    int id;
    // Lookups run in a fixed order: btnNegative, btnPositive, editInput, lastname_input_layout,
    // tvTitle. A failure breaks out with id still set to that view, so only the first missing view
    // is reported.
    missingId: {
      id = R.id.btnNegative;
      AppCompatButton btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btnPositive;
      AppCompatButton btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.editInput;
      TextInputEditText editInput = ViewBindings.findChildViewById(rootView, id);
      if (editInput == null) {
        break missingId;
      }

      // The field built from this ID is lastnameInputLayout. It is the TextInputLayout wrapper
      // around editInput.
      id = R.id.lastname_input_layout;
      TextInputLayout lastnameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastnameInputLayout == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout.
      return new FtInputDialogBinding((ConstraintLayout) rootView, btnNegative, btnPositive,
          editInput, lastnameInputLayout, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Converts the numeric id into its resource name so the exception names the missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
