/*
 * Gives typed access to a LinearLayout that holds an overlay view and an inner RecyclerView.
 * inflate builds the tree, and bind checks that both children exist. The root itself is exposed as
 * outerlayout.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.hybridft.R;

public final class GroupedDeviceLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View deviceOverlayView;

  @NonNull
  public final RecyclerView innerRecyclerView;

  @NonNull
  public final LinearLayout outerlayout;

  /**
   * Private so that instances are built only by bind, after its lookups succeed.
   */
  private GroupedDeviceLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull View deviceOverlayView, @NonNull RecyclerView innerRecyclerView,
      @NonNull LinearLayout outerlayout) {
    this.rootView = rootView;
    this.deviceOverlayView = deviceOverlayView;
    this.innerRecyclerView = innerRecyclerView;
    this.outerlayout = outerlayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupedDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupedDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and then adds the view manually when asked. Either way, bind works on
    // the layout's own root.
    View root = inflater.inflate(R.layout.grouped_device_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupedDeviceLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. The first missing view breaks out of the block with its id still
    // held in id.
    missingId: {
      id = R.id.device_overlay_view;
      View deviceOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (deviceOverlayView == null) {
        break missingId;
      }

      id = R.id.innerRecyclerView;
      RecyclerView innerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (innerRecyclerView == null) {
        break missingId;
      }

      // outerlayout and rootView are the same object. The cast throws if the root of the layout is
      // not a LinearLayout.
      LinearLayout outerlayout = (LinearLayout) rootView;

      return new GroupedDeviceLayoutBinding((LinearLayout) rootView, deviceOverlayView,
          innerRecyclerView, outerlayout);
    }
    // The NullPointerException message carries the resource name of the first view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
