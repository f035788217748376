/*
 * Holds direct references to the favorites-management list screen: a recycler with an empty-state
 * text, a header, a sort icon, a favorites Switch inside its own RelativeLayout, and a plain View.
 * Both inflate overloads end in bind, which resolves every child by id in a fixed order and throws
 * on the first one absent. The ConstraintLayout root is returned from getRoot().
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.hybridft.R;

public final class ManageFavoritesListLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView disableHeader;

  @NonNull
  public final TextView emptyTv;

  @NonNull
  public final RecyclerView favoritesRecycler;

  @NonNull
  public final ImageView orderBy;

  @NonNull
  public final TextView selectAny;

  @NonNull
  public final RelativeLayout switchLayout;

  @NonNull
  public final Switch toggleFavorites;

  @NonNull
  public final View viewDisableLayout;

  private ManageFavoritesListLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView disableHeader, @NonNull TextView emptyTv,
      @NonNull RecyclerView favoritesRecycler, @NonNull ImageView orderBy,
      @NonNull TextView selectAny, @NonNull RelativeLayout switchLayout,
      @NonNull Switch toggleFavorites, @NonNull View viewDisableLayout) {
    this.rootView = rootView;
    this.disableHeader = disableHeader;
    this.emptyTv = emptyTv;
    this.favoritesRecycler = favoritesRecycler;
    this.orderBy = orderBy;
    this.selectAny = selectAny;
    this.switchLayout = switchLayout;
    this.toggleFavorites = toggleFavorites;
    this.viewDisableLayout = viewDisableLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManageFavoritesListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManageFavoritesListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching. When attachToParent is true, the root is added
    // afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.manage_favorites_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManageFavoritesListLayoutBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the resource id reported in the exception.
    int id;
    // Each step stores its id before the lookup, so breaking out skips the return and leaves id on
    // the first missing view.
    missingId: {
      id = R.id.disable_header;
      // The found view is typed by this assignment, so a view with this id but another class fails
      // with ClassCastException rather than the missing-view error.
      TextView disableHeader = ViewBindings.findChildViewById(rootView, id);
      if (disableHeader == null) {
        break missingId;
      }

      id = R.id.empty_tv;
      TextView emptyTv = ViewBindings.findChildViewById(rootView, id);
      if (emptyTv == null) {
        break missingId;
      }

      id = R.id.favorites_recycler;
      RecyclerView favoritesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (favoritesRecycler == null) {
        break missingId;
      }

      id = R.id.order_by;
      ImageView orderBy = ViewBindings.findChildViewById(rootView, id);
      if (orderBy == null) {
        break missingId;
      }

      id = R.id.select_any;
      TextView selectAny = ViewBindings.findChildViewById(rootView, id);
      if (selectAny == null) {
        break missingId;
      }

      id = R.id.switch_layout;
      RelativeLayout switchLayout = ViewBindings.findChildViewById(rootView, id);
      if (switchLayout == null) {
        break missingId;
      }

      id = R.id.toggle_favorites;
      // The field type is the framework android.widget.Switch, so the layout's view must be that
      // class or a subclass.
      Switch toggleFavorites = ViewBindings.findChildViewById(rootView, id);
      if (toggleFavorites == null) {
        break missingId;
      }

      id = R.id.viewDisableLayout;
      View viewDisableLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewDisableLayout == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The root must itself be a ConstraintLayout or
      // this cast throws.
      return new ManageFavoritesListLayoutBinding((ConstraintLayout) rootView, disableHeader,
          emptyTv, favoritesRecycler, orderBy, selectAny, switchLayout, toggleFavorites,
          viewDisableLayout);
    }
    // Resolves the numeric id to its resource name so the message names the view. For example, a
    // layout that has disable_header but lacks empty_tv stops at the second lookup and reports
    // empty_tv.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout mismatch therefore surfaces at bind time, before any field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
