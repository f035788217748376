/*
 * Holds typed references to the favorites_view_item layout, a ConstraintLayout root holding a
 * header label and a RecyclerView. inflate produces the root view and bind resolves both children,
 * throwing when either is absent.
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

public final class FavoritesViewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView favoritesRecycler;

  @NonNull
  public final TextView headerText;

  private FavoritesViewItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView favoritesRecycler, @NonNull TextView headerText) {
    this.rootView = rootView;
    this.favoritesRecycler = favoritesRecycler;
    this.headerText = headerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoritesViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavoritesViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than by the inflater so that the binding is built on the
    // layout root, not on parent; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.favorites_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoritesViewItemBinding bind(@NonNull View rootView) {
    int id;
    // The recycler is checked first, so if both children are missing the message names
    // favorites_recycler; the message uses the full resource name of whichever id caused the
    // break.
    missingId: {
      id = R.id.favorites_recycler;
      RecyclerView favoritesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (favoritesRecycler == null) {
        break missingId;
      }

      id = R.id.header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException.
      return new FavoritesViewItemBinding((ConstraintLayout) rootView, favoritesRecycler,
          headerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
