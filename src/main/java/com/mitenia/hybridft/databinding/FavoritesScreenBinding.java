/*
 * Holds typed references to the favorites_screen layout: a RelativeLayout root with a main content
 * layout and a no-devices view that carries two text labels. The inflate overloads inflate the
 * layout and pass its root to bind, which returns the holder only after all four children are
 * found and otherwise throws.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.hybridft.R;

public final class FavoritesScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final LinearLayout noDevicesView;

  @NonNull
  public final TextView noGroups;

  @NonNull
  public final TextView noGroupsDescription;

  private FavoritesScreenBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout mainLayout,
      @NonNull LinearLayout noDevicesView, @NonNull TextView noGroups,
      @NonNull TextView noGroupsDescription) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.noDevicesView = noDevicesView;
    this.noGroups = noGroups;
    this.noGroupsDescription = noGroupsDescription;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoritesScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavoritesScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching sizes the root with parent's layout params yet returns
    // the root itself; the addView below then attaches it, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.favorites_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoritesScreenBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so when a child is absent the break leaves id on that
    // child; a missing no_groups view, for example, produces the message with the resource name of
    // R.id.no_groups.
    missingId: {
      id = R.id.main_layout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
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

      // The root must be a RelativeLayout; any other root type makes this cast throw
      // ClassCastException.
      return new FavoritesScreenBinding((RelativeLayout) rootView, mainLayout, noDevicesView,
          noGroups, noGroupsDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
