/*
 * Gives typed access to the groups list screen: a RecyclerView plus the empty-state views and a
 * guideline under a ConstraintLayout root. inflate creates the tree and passes it to bind. bind
 * requires all six children to be present and throws, naming the first one that is missing.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.hybridft.R;

public final class GroupsLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView empty;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final LinearLayout noDevicesView;

  @NonNull
  public final TextView noGroups;

  @NonNull
  public final TextView noGroupsDescription;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Private so every instance comes from bind with all six views already checked.
   */
  private GroupsLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView empty,
      @NonNull Guideline guideline1, @NonNull LinearLayout noDevicesView,
      @NonNull TextView noGroups, @NonNull TextView noGroupsDescription,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.empty = empty;
    this.guideline1 = guideline1;
    this.noDevicesView = noDevicesView;
    this.noGroups = noGroups;
    this.noGroupsDescription = noGroupsDescription;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the layout parameters come from parent while the
    // returned root stays the layout's own view. The view is added to the parent afterwards, only
    // when asked.
    View root = inflater.inflate(R.layout.groups_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupsLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Ids are checked in a fixed order, so when several views are missing, the error names the
    // first one in this sequence.
    missingId: {
      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.guideline1;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.no_devices_view;
      LinearLayout noDevicesView = ViewBindings.findChildViewById(rootView, id);
      if (noDevicesView == null) {
        break missingId;
      }

      id = R.id.no_groups;
      TextView noGroups = ViewBindings.findChildViewById(rootView, id);
      if (noGroups == null) {
        break missingId;
      }

      id = R.id.no_groups_description;
      TextView noGroupsDescription = ViewBindings.findChildViewById(rootView, id);
      if (noGroupsDescription == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout fails if the root element of the layout is a
      // different type.
      return new GroupsLayoutBinding((ConstraintLayout) rootView, empty, guideline1, noDevicesView,
          noGroups, noGroupsDescription, recyclerView);
    }
    // Builds the message from the resource name of the first id not found under rootView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
