/*
 * Binds the setup_progress_screen layout, exposing eleven views under a ConstraintLayout root:
 * three image and progress-bar pairs (connectAP, connectDev, connectReg), three text views, one
 * more image and a subtitle. inflate builds the tree and forwards it to bind, which looks every
 * child up by id in declaration order and stops at the first one not found, throwing with its
 * resource name. Callers then update these views directly; the binding keeps no state beyond the
 * references.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.hybridft.R;

public final class SetupProgressScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView connectAPimage;

  @NonNull
  public final ProgressBar connectAPprog;

  @NonNull
  public final TextView connectAPtxt;

  @NonNull
  public final ImageView connectDevimage;

  @NonNull
  public final ProgressBar connectDevprog;

  @NonNull
  public final ImageView connectRegimage;

  @NonNull
  public final ProgressBar connectRegprog;

  @NonNull
  public final TextView connectRegtxt;

  @NonNull
  public final TextView connecttxt;

  @NonNull
  public final ImageView imagesetup;

  @NonNull
  public final TextView subTitle;

  /**
   * Parameter order mirrors the lookup order in bind, so adding a view means extending both
   * together.
   */
  private SetupProgressScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView connectAPimage, @NonNull ProgressBar connectAPprog,
      @NonNull TextView connectAPtxt, @NonNull ImageView connectDevimage,
      @NonNull ProgressBar connectDevprog, @NonNull ImageView connectRegimage,
      @NonNull ProgressBar connectRegprog, @NonNull TextView connectRegtxt,
      @NonNull TextView connecttxt, @NonNull ImageView imagesetup, @NonNull TextView subTitle) {
    this.rootView = rootView;
    this.connectAPimage = connectAPimage;
    this.connectAPprog = connectAPprog;
    this.connectAPtxt = connectAPtxt;
    this.connectDevimage = connectDevimage;
    this.connectDevprog = connectDevprog;
    this.connectRegimage = connectRegimage;
    this.connectRegprog = connectRegprog;
    this.connectRegtxt = connectRegtxt;
    this.connecttxt = connecttxt;
    this.imagesetup = imagesetup;
    this.subTitle = subTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root view that bind received, for the caller to place in a container.
    return rootView;
  }

  @NonNull
  public static SetupProgressScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupProgressScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent never reaches the inflater; parent only supplies layout params, and addView
    // below attaches when asked.
    View root = inflater.inflate(R.layout.setup_progress_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupProgressScreenBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id still in "id" for the error message.
    int id;
    // Example: if connectDevprog is absent, connectAPimage through connectDevimage are found, the
    // break leaves id as R.id.connectDevprog, and the remaining six lookups never run.
    missingId: {
      id = R.id.connectAPimage;
      ImageView connectAPimage = ViewBindings.findChildViewById(rootView, id);
      if (connectAPimage == null) {
        break missingId;
      }

      id = R.id.connectAPprog;
      ProgressBar connectAPprog = ViewBindings.findChildViewById(rootView, id);
      if (connectAPprog == null) {
        break missingId;
      }

      id = R.id.connectAPtxt;
      TextView connectAPtxt = ViewBindings.findChildViewById(rootView, id);
      if (connectAPtxt == null) {
        break missingId;
      }

      id = R.id.connectDevimage;
      ImageView connectDevimage = ViewBindings.findChildViewById(rootView, id);
      if (connectDevimage == null) {
        break missingId;
      }

      id = R.id.connectDevprog;
      ProgressBar connectDevprog = ViewBindings.findChildViewById(rootView, id);
      if (connectDevprog == null) {
        break missingId;
      }

      id = R.id.connectRegimage;
      ImageView connectRegimage = ViewBindings.findChildViewById(rootView, id);
      if (connectRegimage == null) {
        break missingId;
      }

      id = R.id.connectRegprog;
      ProgressBar connectRegprog = ViewBindings.findChildViewById(rootView, id);
      if (connectRegprog == null) {
        break missingId;
      }

      id = R.id.connectRegtxt;
      TextView connectRegtxt = ViewBindings.findChildViewById(rootView, id);
      if (connectRegtxt == null) {
        break missingId;
      }

      id = R.id.connecttxt;
      TextView connecttxt = ViewBindings.findChildViewById(rootView, id);
      if (connecttxt == null) {
        break missingId;
      }

      id = R.id.imagesetup;
      ImageView imagesetup = ViewBindings.findChildViewById(rootView, id);
      if (imagesetup == null) {
        break missingId;
      }

      // The field is named subTitle while the id is sub_title; the lookup uses the id, so renaming
      // the field alone does not change which view is bound.
      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; this cast runs only after all eleven lookups succeed.
      return new SetupProgressScreenBinding((ConstraintLayout) rootView, connectAPimage,
          connectAPprog, connectAPtxt, connectDevimage, connectDevprog, connectRegimage,
          connectRegprog, connectRegtxt, connecttxt, imagesetup, subTitle);
    }
    // Reached only after a break; getResourceName yields the package:type/name form used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
