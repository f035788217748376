/*
 * Binds the rooms_list_screen layout, whose root is a RelativeLayout, to typed fields for an
 * ImageView, a TabLayout, a nested RelativeLayout and a ViewPager2. bind looks these up in order
 * and throws a NullPointerException naming the first missing one. Otherwise it builds the holder,
 * and getRoot returns the root RelativeLayout.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.mitenia.hybridft.R;
import com.google.android.material.tabs.TabLayout;

public final class RoomsListScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView orderBy;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * A child found by lookup, so it is a different object from the root even though both are
   * RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout tabsView;

  @NonNull
  public final ViewPager2 viewPager2;

  private RoomsListScreenBinding(@NonNull RelativeLayout rootView, @NonNull ImageView orderBy,
      @NonNull TabLayout tabLayout, @NonNull RelativeLayout tabsView,
      @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.orderBy = orderBy;
    this.tabLayout = tabLayout;
    this.tabsView = tabsView;
    this.viewPager2 = viewPager2;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomsListScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomsListScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only lends layout params; the addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.rooms_list_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomsListScreenBinding bind(@NonNull View rootView) {
    // Carries the id of the lookup in progress, so the exception after a break names the missing
    // view.
    int id;
    missingId: {
      id = R.id.order_by;
      ImageView orderBy = ViewBindings.findChildViewById(rootView, id);
      if (orderBy == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tabs_view;
      RelativeLayout tabsView = ViewBindings.findChildViewById(rootView, id);
      if (tabsView == null) {
        break missingId;
      }

      id = R.id.view_pager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // The cast is valid only for a RelativeLayout root; any other root type throws
      // ClassCastException.
      return new RoomsListScreenBinding((RelativeLayout) rootView, orderBy, tabLayout, tabsView,
          viewPager2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
