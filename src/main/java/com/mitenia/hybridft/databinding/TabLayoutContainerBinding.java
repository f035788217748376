/*
 * Gives typed access to the tab strip and pager of tab_layout_container without data binding. bind
 * looks each child up by id once and keeps the references, and both inflate overloads inflate the
 * layout and then go through bind. The root must be a LinearLayout, since bind casts it. A view
 * missing from the tree ends in a NullPointerException carrying that id's resource name.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.mitenia.hybridft.R;

/**
 * Holds typed references to the views of tab_layout_container: a tab strip over a ViewPager2.
 */
public final class TabLayoutContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager2;

  private TabLayoutContainerBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabLayoutContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabLayoutContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false and added by hand afterwards. This way the root passed to bind is
    // always the layout's own root and never the parent, which the platform inflater would return
    // with attach true.
    View root = inflater.inflate(R.layout.tab_layout_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabLayoutContainerBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out to the error path with id still holding the id not found.
    missingId: {
      id = R.id.tab_layout;
      // The search covers the root's descendants. Because tab_layout is checked first, it is the
      // one reported when both views are missing.
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      return new TabLayoutContainerBinding((LinearLayout) rootView,
          tabLayout, viewPager2);
    }
    // getResourceName turns the int id into a readable package:id/view_pager2 style name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
