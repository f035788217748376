/*
 * Holds the views of the group_device_type_screen layout: a ConstraintLayout root, a label
 * TextView and a RecyclerView list. inflate always inflates without attaching and adds the root to
 * the parent itself when asked. bind then looks up each required child by id and throws a
 * NullPointerException naming the first missing one.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.hybridft.R;

public final class GroupDeviceTypeScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView groupSelectTypeLabel;

  @NonNull
  public final RecyclerView groupTypeList;

  private GroupDeviceTypeScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView groupSelectTypeLabel, @NonNull RecyclerView groupTypeList) {
    this.rootView = rootView;
    this.groupSelectTypeLabel = groupSelectTypeLabel;
    this.groupTypeList = groupTypeList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupDeviceTypeScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the root gets no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupDeviceTypeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so that bind always receives the layout's own root. If
    // attachToParent is true with a null parent, the addView call throws.
    View root = inflater.inflate(R.layout.group_device_type_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupDeviceTypeScreenBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block: a missing view breaks out to the error path, with id still holding the id
    // that failed.
    missingId: {
      id = R.id.group_select_type_label;
      TextView groupSelectTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (groupSelectTypeLabel == null) {
        break missingId;
      }

      id = R.id.group_type_list;
      RecyclerView groupTypeList = ViewBindings.findChildViewById(rootView, id);
      if (groupTypeList == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, otherwise it throws
      // ClassCastException.
      return new GroupDeviceTypeScreenBinding((ConstraintLayout) rootView, groupSelectTypeLabel,
          groupTypeList);
    }
    // Turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
