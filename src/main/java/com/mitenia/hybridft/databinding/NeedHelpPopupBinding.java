/*
 * Holds typed references to the four text views of the need_help_popup layout, whose root is a
 * ConstraintLayout. Both inflate overloads end in bind, and callers that already have a root view
 * can call bind directly. bind looks up every required child by id and throws at the first one it
 * cannot find, so a constructed instance never holds a null view.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.hybridft.R;

public final class NeedHelpPopupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvNameTitle;

  @NonNull
  public final TextView tvNameValue;

  @NonNull
  public final TextView tvPasswordTitle;

  @NonNull
  public final TextView tvPasswordValue;

  private NeedHelpPopupBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvNameTitle,
      @NonNull TextView tvNameValue, @NonNull TextView tvPasswordTitle,
      @NonNull TextView tvPasswordValue) {
    this.rootView = rootView;
    this.tvNameTitle = tvNameTitle;
    this.tvNameValue = tvNameValue;
    this.tvPasswordTitle = tvPasswordTitle;
    this.tvPasswordValue = tvPasswordValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NeedHelpPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so the root is not attached and gets no layout params
    // from a container; the caller must add it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NeedHelpPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because the inflater would otherwise return
    // the parent rather than the layout root, and bind needs the root. Attaching is done by hand
    // below, so attachToParent true with a null parent throws NullPointerException from addView.
    View root = inflater.inflate(R.layout.need_help_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NeedHelpPopupBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Each lookup stores its id before searching, so breaking out at the first absent view leaves
    // exactly that id in id. Views are checked in declaration order, so if two are absent only the
    // first is reported.
    missingId: {
      id = R.id.tv_name_title;
      TextView tvNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNameTitle == null) {
        break missingId;
      }

      id = R.id.tv_name_value;
      TextView tvNameValue = ViewBindings.findChildViewById(rootView, id);
      if (tvNameValue == null) {
        break missingId;
      }

      id = R.id.tv_password_title;
      TextView tvPasswordTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordTitle == null) {
        break missingId;
      }

      id = R.id.tv_password_value;
      TextView tvPasswordValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordValue == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; a root of any other type
      // throws ClassCastException here.
      return new NeedHelpPopupBinding((ConstraintLayout) rootView, tvNameTitle, tvNameValue,
          tvPasswordTitle, tvPasswordValue);
    }
    // Turns the numeric id into its full resource name in package:type/entry form, so the error
    // names the view, for example tv_name_value, rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
