/*
 * Gives typed access to the header layout, whose root is a Toolbar holding a ConstraintLayout with
 * two image views and a text view. inflate builds the tree and calls bind. bind resolves the four
 * child ids and reuses the root itself as mainToolbar rather than looking it up.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.hybridft.R;

/**
 * A collection of UI bindings representing the elements in the
 * header_view.xml layout
 */
public final class HeaderViewBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ConstraintLayout coreHeaderLayout;

  @NonNull
  public final AppCompatImageView headerAction;

  @NonNull
  public final AppCompatImageView headerMenu;

  @NonNull
  public final AppCompatTextView headerText;

  /**
   * Same object as rootView. bind casts the root instead of searching for it, so getRoot and this
   * field return one Toolbar.
   */
  @NonNull
  public final Toolbar mainToolbar;

  private HeaderViewBinding(@NonNull Toolbar rootView,
      @NonNull ConstraintLayout coreHeaderLayout, @NonNull AppCompatImageView headerAction,
      @NonNull AppCompatImageView headerMenu, @NonNull AppCompatTextView headerText,
      @NonNull Toolbar mainToolbar) {
    this.rootView = rootView;
    this.coreHeaderLayout = coreHeaderLayout;
    this.headerAction = headerAction;
    this.headerMenu = headerMenu;
    this.headerText = headerText;
    this.mainToolbar = mainToolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. Attaching happens below, so bind receives the Toolbar
    // root rather than the parent.
    View root = inflater.inflate(R.layout.header_view, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderViewBinding bind(@NonNull View rootView) {
    // Each lookup first stores its id here, so a break leaves the failing id for the error
    // message.
    int id;
    missingId: {
      id = R.id.coreHeaderLayout;
      ConstraintLayout coreHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (coreHeaderLayout == null) {
        break missingId;
      }

      id = R.id.headerAction;
      AppCompatImageView headerAction = ViewBindings.findChildViewById(rootView, id);
      if (headerAction == null) {
        break missingId;
      }

      id = R.id.headerMenu;
      AppCompatImageView headerMenu = ViewBindings.findChildViewById(rootView, id);
      if (headerMenu == null) {
        break missingId;
      }

      id = R.id.headerText;
      AppCompatTextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      // mainToolbar is taken from the root itself, not looked up by id. The cast throws
      // ClassCastException if the inflated root is not an androidx Toolbar.
      Toolbar mainToolbar = (Toolbar) rootView;

      return new HeaderViewBinding((Toolbar) rootView, coreHeaderLayout, headerAction, headerMenu,
          headerText, mainToolbar);
    }
    // Only the four child ids can reach here. For example, a missing headerMenu, after
    // coreHeaderLayout and headerAction were found, yields a message naming package:id/headerMenu.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
