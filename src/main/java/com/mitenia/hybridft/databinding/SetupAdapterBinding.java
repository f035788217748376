/*
 * Holds direct references to the three children of the setup_adapter layout, an image, a progress
 * bar and a text view, under a LinearLayout root. inflate creates the view tree and hands it to
 * bind, which looks each child up by id in a fixed order and fails fast with the resource name of
 * the first one absent. Once built, the binding never queries the views again.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.hybridft.R;

public final class SetupAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageview;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView textview;

  private SetupAdapterBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageview,
      @NonNull ProgressBar progress, @NonNull TextView textview) {
    this.rootView = rootView;
    this.imageview = imageview;
    this.progress = progress;
    this.textview = textview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from the parent without
    // attaching; addView below attaches only when asked.
    View root = inflater.inflate(R.layout.setup_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupAdapterBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id still in "id" for the error message.
    int id;
    // Lookup order is imageview, progress, textview; if several are absent, the message names the
    // earliest.
    missingId: {
      id = R.id.imageview;
      ImageView imageview = ViewBindings.findChildViewById(rootView, id);
      if (imageview == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.textview;
      TextView textview = ViewBindings.findChildViewById(rootView, id);
      if (textview == null) {
        break missingId;
      }

      // The cast needs rootView to be a LinearLayout; another root type fails here with
      // ClassCastException rather than the missing-view error.
      return new SetupAdapterBinding((LinearLayout) rootView, imageview, progress, textview);
    }
    // getResourceName turns the numeric id into its package:type/name form for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
