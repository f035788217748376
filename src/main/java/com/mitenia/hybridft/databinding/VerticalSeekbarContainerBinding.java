/*
 * Gives typed access to the five children of the vertical_seekbar_container layout: an icon, two
 * text views, a vertical seek bar and a container view. inflate builds the tree detached and
 * passes its root to bind, which resolves each child by id in a fixed order. bind either returns a
 * complete binding or throws, naming the first id it could not find. The view classes in the
 * layout must match the field types, because each lookup result is cast to its field's type.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.hybridft.R;
import com.mitenia.hybridft.presentation.lightstripdevicedetail.shadowview.ComplexView;
import com.mitenia.hybridft.presentation.lightstripdevicedetail.verticalseekbar.VerticalSeekBar;
import com.mitenia.hybridft.presentation.util.VerticalTextView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

/**
 * The constructor is private, so instances are built only through bind; all five view fields are
 * final and are never null once the instance exists.
 */
public final class VerticalSeekbarContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView ivPropertyIcon;

  @NonNull
  public final MaterialTextView tvProgressVal;

  @NonNull
  public final VerticalTextView tvPropertyVal;

  @NonNull
  public final VerticalSeekBar verticalSeekbar;

  @NonNull
  public final ComplexView vsContainer;

  private VerticalSeekbarContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView ivPropertyIcon, @NonNull MaterialTextView tvProgressVal,
      @NonNull VerticalTextView tvPropertyVal, @NonNull VerticalSeekBar verticalSeekbar,
      @NonNull ComplexView vsContainer) {
    this.rootView = rootView;
    this.ivPropertyIcon = ivPropertyIcon;
    this.tvProgressVal = tvProgressVal;
    this.tvPropertyVal = tvPropertyVal;
    this.verticalSeekbar = verticalSeekbar;
    this.vsContainer = vsContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerticalSeekbarContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerticalSeekbarContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attachToRoot stays false, so the returned view is
    // the layout root that bind expects. When attaching is requested, it is done as a separate
    // addView call, which needs a non-null parent.
    View root = inflater.inflate(R.layout.vertical_seekbar_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerticalSeekbarContainerBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_property_icon;
      ShapeableImageView ivPropertyIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPropertyIcon == null) {
        break missingId;
      }

      id = R.id.tv_progress_val;
      MaterialTextView tvProgressVal = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressVal == null) {
        break missingId;
      }

      id = R.id.tv_property_val;
      VerticalTextView tvPropertyVal = ViewBindings.findChildViewById(rootView, id);
      if (tvPropertyVal == null) {
        break missingId;
      }

      id = R.id.vertical_seekbar;
      VerticalSeekBar verticalSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (verticalSeekbar == null) {
        break missingId;
      }

      id = R.id.vs_container;
      ComplexView vsContainer = ViewBindings.findChildViewById(rootView, id);
      if (vsContainer == null) {
        break missingId;
      }

      // Casting the root requires the layout's top element to be a ConstraintLayout; any other
      // type raises a ClassCastException here.
      return new VerticalSeekbarContainerBinding((ConstraintLayout) rootView, ivPropertyIcon,
          tvProgressVal, tvPropertyVal, verticalSeekbar, vsContainer);
    }
    // Only the first missing view in lookup order is reported, for example
    // "com.mitenia.hybridft:id/iv_property_icon".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
