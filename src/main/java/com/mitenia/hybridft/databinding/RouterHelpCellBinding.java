/*
 * Binds the router_help_cell layout: a step number text, an instructions text and two plain View
 * separators under a ConstraintLayout root. bind requires all four and throws a
 * NullPointerException naming the first absent one before any holder is built.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.hybridft.R;

public final class RouterHelpCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class with this id is accepted without a cast failure.
   */
  @NonNull
  public final View bottomSeparator;

  @NonNull
  public final TextView instructionsText;

  @NonNull
  public final TextView stepNumber;

  @NonNull
  public final View topSeparator;

  private RouterHelpCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomSeparator, @NonNull TextView instructionsText,
      @NonNull TextView stepNumber, @NonNull View topSeparator) {
    this.rootView = rootView;
    this.bottomSeparator = bottomSeparator;
    this.instructionsText = instructionsText;
    this.stepNumber = stepNumber;
    this.topSeparator = topSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Parentless, detached inflation.
   */
  @NonNull
  public static RouterHelpCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouterHelpCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the addView below does so on request and then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.router_help_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouterHelpCellBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so the exception message can name whichever view was missing.
    int id;
    missingId: {
      id = R.id.bottom_separator;
      View bottomSeparator = ViewBindings.findChildViewById(rootView, id);
      if (bottomSeparator == null) {
        break missingId;
      }

      id = R.id.instructions_text;
      TextView instructionsText = ViewBindings.findChildViewById(rootView, id);
      if (instructionsText == null) {
        break missingId;
      }

      id = R.id.stepNumber;
      TextView stepNumber = ViewBindings.findChildViewById(rootView, id);
      if (stepNumber == null) {
        break missingId;
      }

      id = R.id.top_separator;
      View topSeparator = ViewBindings.findChildViewById(rootView, id);
      if (topSeparator == null) {
        break missingId;
      }

      // Only reached with all four views found; the root must be a ConstraintLayout or the cast
      // throws.
      return new RouterHelpCellBinding((ConstraintLayout) rootView, bottomSeparator,
          instructionsText, stepNumber, topSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
