/*
 * Gives direct access to a permission item's root layout and its two text views, found by id in
 * the inflated view tree. inflate builds the tree without letting the inflater attach it and then
 * passes it to bind. bind looks up both children and throws with the missing view's resource name
 * if either is absent.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.hybridft.R;

public final class ItemPermissionLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvPermissionInfo;

  @NonNull
  public final AppCompatTextView tvPermissionTitleList;

  private ItemPermissionLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvPermissionInfo,
      @NonNull AppCompatTextView tvPermissionTitleList) {
    this.rootView = rootView;
    this.tvPermissionInfo = tvPermissionInfo;
    this.tvPermissionTitleList = tvPermissionTitleList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPermissionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPermissionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view; a parent, when given, still supplies
    // layout parameters, and attaching happens only through the addView below.
    View root = inflater.inflate(R.layout.item_permission_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPermissionLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still holding that view's id; if the info view exists
    // but the title list does not, id is the title list id and the exception names it.
    missingId: {
      id = R.id.tv_permission_info;
      AppCompatTextView tvPermissionInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionInfo == null) {
        break missingId;
      }

      id = R.id.tv_permission_title_list;
      AppCompatTextView tvPermissionTitleList = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionTitleList == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemPermissionLayoutBinding((ConstraintLayout) rootView, tvPermissionInfo,
          tvPermissionTitleList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
