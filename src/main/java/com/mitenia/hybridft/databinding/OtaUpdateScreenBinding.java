/*
 * Binds the ota_update_screen layout: a ConstraintLayout root holding a ContentLoadingProgressBar
 * and a TextView. bind finds the two children and reuses the root as personalizeDeviceLayout. It
 * throws a NullPointerException naming the first child it cannot find.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.hybridft.R;

public final class OtaUpdateScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ContentLoadingProgressBar otaProgressbar;

  @NonNull
  public final TextView otaUpdateTv;

  /**
   * Same object as the root view; bind casts rootView into this field instead of searching for it.
   */
  @NonNull
  public final ConstraintLayout personalizeDeviceLayout;

  private OtaUpdateScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ContentLoadingProgressBar otaProgressbar, @NonNull TextView otaUpdateTv,
      @NonNull ConstraintLayout personalizeDeviceLayout) {
    this.rootView = rootView;
    this.otaProgressbar = otaProgressbar;
    this.otaUpdateTv = otaUpdateTv;
    this.personalizeDeviceLayout = personalizeDeviceLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtaUpdateScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so parent only contributes layout params; attachToParent true with
   * a null parent fails at addView.
   */
  @NonNull
  public static OtaUpdateScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ota_update_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtaUpdateScreenBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, which the message below reports after a break.
    int id;
    missingId: {
      id = R.id.ota_progressbar;
      ContentLoadingProgressBar otaProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (otaProgressbar == null) {
        break missingId;
      }

      id = R.id.ota_update_tv;
      TextView otaUpdateTv = ViewBindings.findChildViewById(rootView, id);
      if (otaUpdateTv == null) {
        break missingId;
      }

      // findChildViewById does not match rootView itself, so the root is cast directly; a
      // non-ConstraintLayout root throws ClassCastException.
      ConstraintLayout personalizeDeviceLayout = (ConstraintLayout) rootView;

      return new OtaUpdateScreenBinding((ConstraintLayout) rootView, otaProgressbar, otaUpdateTv,
          personalizeDeviceLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
