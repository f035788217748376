/*
 * Binds the device_no_of_ics_layout layout to typed fields: a text input with its TextInputLayout,
 * a text view and a save button, all under a ConstraintLayout root. Both inflate overloads end in
 * bind, which checks four ids in turn and either returns a complete binding or throws, naming the
 * first id it could not find.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.hybridft.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DeviceNoOfIcsLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText deviceicsET;

  @NonNull
  public final TextView icEditTimeTv;

  @NonNull
  public final TextInputLayout icsInputLayout;

  @NonNull
  public final Button saveButton;

  private DeviceNoOfIcsLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText deviceicsET, @NonNull TextView icEditTimeTv,
      @NonNull TextInputLayout icsInputLayout, @NonNull Button saveButton) {
    this.rootView = rootView;
    this.deviceicsET = deviceicsET;
    this.icEditTimeTv = icEditTimeTv;
    this.icsInputLayout = icsInputLayout;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceNoOfIcsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned detached and its layout parameters are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceNoOfIcsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; attaching happens below and needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.device_no_of_ics_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceNoOfIcsLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks here, so a partial binding is never built.
    missingId: {
      id = R.id.deviceicsET;
      TextInputEditText deviceicsET = ViewBindings.findChildViewById(rootView, id);
      if (deviceicsET == null) {
        break missingId;
      }

      id = R.id.ic_edit_time_tv;
      TextView icEditTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (icEditTimeTv == null) {
        break missingId;
      }

      id = R.id.ics_input_layout;
      TextInputLayout icsInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (icsInputLayout == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind receives a view that is not a
      // ConstraintLayout.
      return new DeviceNoOfIcsLayoutBinding((ConstraintLayout) rootView, deviceicsET, icEditTimeTv,
          icsInputLayout, saveButton);
    }
    // id is whichever lookup failed. If save_button alone is absent, three lookups pass and the
    // message names save_button's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
