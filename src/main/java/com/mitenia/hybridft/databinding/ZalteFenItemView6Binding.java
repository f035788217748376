/*
 * Wraps the d72_strip_item_view_6 layout, whose root is a LinearLayout, and exposes three of its
 * ImageViews as fields. inflate creates the view tree and passes its root to bind. bind resolves
 * each child by id and builds the object, or throws with the resource name of the first child it
 * cannot find.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.hybridft.R;

public final class ZalteFenItemView6Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgLine;

  @NonNull
  public final ImageView imgSelect;

  @NonNull
  public final ImageView viewBorder;

  /**
   * Private, so an instance exists only after bind has found all three children.
   */
  private ZalteFenItemView6Binding(@NonNull LinearLayout rootView, @NonNull ImageView imgLine,
      @NonNull ImageView imgSelect, @NonNull ImageView viewBorder) {
    this.rootView = rootView;
    this.imgLine = imgLine;
    this.imgSelect = imgSelect;
    this.viewBorder = viewBorder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalteFenItemView6Binding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the view unattached and without parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalteFenItemView6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only shapes layout parameters, and the addView below
    // does any attaching, which throws NullPointerException if parent is null while attachToParent
    // is true.
    View root = inflater.inflate(R.layout.d72_strip_item_view_6, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalteFenItemView6Binding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.img_line;
      ImageView imgLine = ViewBindings.findChildViewById(rootView, id);
      if (imgLine == null) {
        break missingId;
      }

      id = R.id.img_select;
      ImageView imgSelect = ViewBindings.findChildViewById(rootView, id);
      if (imgSelect == null) {
        break missingId;
      }

      id = R.id.view_border;
      ImageView viewBorder = ViewBindings.findChildViewById(rootView, id);
      if (viewBorder == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new ZalteFenItemView6Binding((LinearLayout) rootView, imgLine, imgSelect, viewBorder);
    }
    // id is the value set just before the failed lookup, e.g. R.id.view_border when the first two
    // children were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
