/*
 * A view binding whose layout root is itself the only TextView, so getRoot and customMenuText
 * return the same object. inflate adds the view to the parent only when asked, then hands it to
 * bind.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mitenia.hybridft.R;

public final class LayoutCustomMenuItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView customMenuText;

  private LayoutCustomMenuItemBinding(@NonNull TextView rootView,
      @NonNull TextView customMenuText) {
    this.rootView = rootView;
    this.customMenuText = customMenuText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view by hand afterwards. With attachToParent true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.layout_custom_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomMenuItemBinding bind(@NonNull View rootView) {
    // A null view fails at once with an exception whose message is "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast to TextView, so a root of any other type throws ClassCastException.
    TextView customMenuText = (TextView) rootView;

    return new LayoutCustomMenuItemBinding((TextView) rootView, customMenuText);
  }
}
