/*
 * Holds typed references to the three views of one share_devices_cell row: a Material checkbox, a
 * Material card and a name label. inflate inflates the row detached, adds it to the parent only
 * when asked, and passes the root to bind. bind finds each child by id and throws a
 * NullPointerException naming the first id not found. The root must be a ConstraintLayout, and
 * getRoot returns it.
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
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class ShareDevicesCellBinding implements ViewBinding {
  /**
   * Root of the row, cast from the view passed to bind; returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCheckBox deviceCheckbox;

  @NonNull
  public final MaterialCardView itemCardView;

  @NonNull
  public final TextView itemName;

  private ShareDevicesCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCheckBox deviceCheckbox, @NonNull MaterialCardView itemCardView,
      @NonNull TextView itemName) {
    this.rootView = rootView;
    this.deviceCheckbox = deviceCheckbox;
    this.itemCardView = itemCardView;
    this.itemName = itemName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareDevicesCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Neither parent nor attachment; the caller, typically a list adapter, adds getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareDevicesCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attach so the parent only supplies layout params; attaching is done by
    // addView below.
    View root = inflater.inflate(R.layout.share_devices_cell, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareDevicesCellBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id first, so a break leaves the id of the first missing view; the
    // order is checkbox, card, then name.
    missingId: {
      id = R.id.device_checkbox;
      MaterialCheckBox deviceCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (deviceCheckbox == null) {
        break missingId;
      }

      id = R.id.item_card_view;
      MaterialCardView itemCardView = ViewBindings.findChildViewById(rootView, id);
      if (itemCardView == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      // Reached only if every lookup found its view; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new ShareDevicesCellBinding((ConstraintLayout) rootView, deviceCheckbox, itemCardView,
          itemName);
    }
    // getResourceName converts the numeric id kept in id into a readable resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
