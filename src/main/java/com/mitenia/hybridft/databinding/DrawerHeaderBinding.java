/*
 * Wraps the views of the drawer_header layout: a LinearLayout root with two text views, an image
 * view and an inner LinearLayout. Both inflate overloads inflate that layout and pass it to bind,
 * which looks up the children by id and passes them with the root to the private constructor. The
 * navHeader field is the root itself rather than a looked-up child, so it and getRoot return the
 * same object. A missing child makes bind throw a NullPointerException that names its id.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.hybridft.R;

public final class DrawerHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView email;

  @NonNull
  public final AppCompatImageView headerImage;

  @NonNull
  public final LinearLayout navHeader;

  @NonNull
  public final LinearLayout navigationHeaderLayout;

  @NonNull
  public final AppCompatTextView username;

  private DrawerHeaderBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView email,
      @NonNull AppCompatImageView headerImage, @NonNull LinearLayout navHeader,
      @NonNull LinearLayout navigationHeaderLayout, @NonNull AppCompatTextView username) {
    this.rootView = rootView;
    this.email = email;
    this.headerImage = headerImage;
    this.navHeader = navHeader;
    this.navigationHeaderLayout = navigationHeaderLayout;
    this.username = username;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, then added manually only when asked; a true attachToParent needs a
    // non-null parent or addView throws.
    View root = inflater.inflate(R.layout.drawer_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out here with id naming the missing view, skipping the constructor
    // call.
    missingId: {
      id = R.id.email;
      AppCompatTextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.header_image;
      AppCompatImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      // No lookup or null check is needed: the root itself is navHeader, and the same cast is
      // repeated for rootView below, so a root that is not a LinearLayout throws
      // ClassCastException.
      LinearLayout navHeader = (LinearLayout) rootView;

      id = R.id.navigation_header_layout;
      LinearLayout navigationHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (navigationHeaderLayout == null) {
        break missingId;
      }

      id = R.id.username;
      AppCompatTextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      return new DrawerHeaderBinding((LinearLayout) rootView, email, headerImage, navHeader,
          navigationHeaderLayout, username);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
