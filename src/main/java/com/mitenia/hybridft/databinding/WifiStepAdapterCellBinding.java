/*
 * Binds one cell of the wifi_step_adapter_cell layout, which holds top and bottom separators, an
 * image, a progress bar and a text view. inflate builds the cell tree, adds it to a parent only
 * when asked, and always binds the layout's own root. bind resolves the five children in a fixed
 * order. It either returns a binding with every field set or throws, naming the first id it could
 * not find, and the root must be a ConstraintLayout for the final cast.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.hybridft.R;

/**
 * Fields are final and assigned once; callers read or change the views through them, and the
 * binding holds no other state.
 */
public final class WifiStepAdapterCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomSeparator;

  @NonNull
  public final ImageView imageview;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView textview;

  @NonNull
  public final View topSeparator;

  private WifiStepAdapterCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomSeparator, @NonNull ImageView imageview, @NonNull ProgressBar progress,
      @NonNull TextView textview, @NonNull View topSeparator) {
    this.rootView = rootView;
    this.bottomSeparator = bottomSeparator;
    this.imageview = imageview;
    this.progress = progress;
    this.textview = textview;
    this.topSeparator = topSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiStepAdapterCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiStepAdapterCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the cell root rather than the parent. addView
    // then attaches the cell only on request and fails if parent is null.
    View root = inflater.inflate(R.layout.wifi_step_adapter_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiStepAdapterCellBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The lookup order decides which id is reported when several are absent: with both
      // bottom_separator and progress missing, only bottom_separator is named.
      id = R.id.bottom_separator;
      View bottomSeparator = ViewBindings.findChildViewById(rootView, id);
      if (bottomSeparator == null) {
        break missingId;
      }

      id = R.id.imageview;
      ImageView imageview = ViewBindings.findChildViewById(rootView, id);
      if (imageview == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.textview;
      TextView textview = ViewBindings.findChildViewById(rootView, id);
      if (textview == null) {
        break missingId;
      }

      id = R.id.top_separator;
      View topSeparator = ViewBindings.findChildViewById(rootView, id);
      if (topSeparator == null) {
        break missingId;
      }

      return new WifiStepAdapterCellBinding((ConstraintLayout) rootView, bottomSeparator, imageview,
          progress, textview, topSeparator);
    }
    // Only the first missing view is reported, for example "com.mitenia.hybridft:id/progress"
    // when progress is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
