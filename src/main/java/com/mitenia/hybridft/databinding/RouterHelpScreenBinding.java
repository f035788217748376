/*
 * Binds the router_help_screen layout to typed fields: two texts, a button, an image, a
 * RecyclerView and a LinearLayoutCompat. Either inflate builds the tree and calls bind, which
 * looks up the six children in a fixed order. It throws a NullPointerException naming the first
 * missing one. Only when all six are found does it construct the holder over the ConstraintLayout
 * root.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.hybridft.R;

public final class RouterHelpScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contactus;

  @NonNull
  public final Button gotItButton;

  @NonNull
  public final TextView help;

  @NonNull
  public final ImageView helpImg;

  /**
   * Only the reference is held; this class never sets an adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayoutCompat selectTypeLayout;

  private RouterHelpScreenBinding(@NonNull ConstraintLayout rootView, @NonNull TextView contactus,
      @NonNull Button gotItButton, @NonNull TextView help, @NonNull ImageView helpImg,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayoutCompat selectTypeLayout) {
    this.rootView = rootView;
    this.contactus = contactus;
    this.gotItButton = gotItButton;
    this.help = help;
    this.helpImg = helpImg;
    this.recyclerView = recyclerView;
    this.selectTypeLayout = selectTypeLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Detached inflation with no parent.
   */
  @NonNull
  public static RouterHelpScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouterHelpScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so parent only gives layout params. The addView below attaches when asked,
    // and a null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.router_help_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouterHelpScreenBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, after a break, the exception names the missing view.
    int id;
    // Any break skips the return and lands on the throw, so a holder never has a null field.
    missingId: {
      id = R.id.contactus;
      TextView contactus = ViewBindings.findChildViewById(rootView, id);
      if (contactus == null) {
        break missingId;
      }

      id = R.id.got_it_button;
      Button gotItButton = ViewBindings.findChildViewById(rootView, id);
      if (gotItButton == null) {
        break missingId;
      }

      id = R.id.help;
      TextView help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      id = R.id.help_img;
      ImageView helpImg = ViewBindings.findChildViewById(rootView, id);
      if (helpImg == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.select_type_layout;
      LinearLayoutCompat selectTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectTypeLayout == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the root is not a ConstraintLayout.
      return new RouterHelpScreenBinding((ConstraintLayout) rootView, contactus, gotItButton, help,
          helpImg, recyclerView, selectTypeLayout);
    }
    // Builds the full resource name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
