/*
 * Binds the setup_personalize_screen layout: a device-name field with its title, two
 * TextInputLayouts, a tip, a time-zone dropdown with its header and a button, all under a
 * ConstraintLayout root. inflate builds the tree and passes it to bind, which resolves eight
 * children by id in a set order and throws on the first absent one, naming it. The root itself
 * serves as personalizeDeviceLayout, so that field and getRoot return the same view. Every field
 * is final and set once by the private constructor.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.hybridft.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class SetupPersonalizeScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText deviceName;

  @NonNull
  public final Button personalizeButton;

  @NonNull
  public final ConstraintLayout personalizeDeviceLayout;

  @NonNull
  public final TextInputLayout personalizeDevicePassLayout;

  @NonNull
  public final TextView personalizeDeviceTip;

  @NonNull
  public final AutoCompleteTextView timeZone;

  @NonNull
  public final TextInputLayout timezoneDropdown;

  @NonNull
  public final TextView timezoneHeader;

  @NonNull
  public final AppCompatTextView tvDeviceNameTitle;

  private SetupPersonalizeScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText deviceName, @NonNull Button personalizeButton,
      @NonNull ConstraintLayout personalizeDeviceLayout,
      @NonNull TextInputLayout personalizeDevicePassLayout, @NonNull TextView personalizeDeviceTip,
      @NonNull AutoCompleteTextView timeZone, @NonNull TextInputLayout timezoneDropdown,
      @NonNull TextView timezoneHeader, @NonNull AppCompatTextView tvDeviceNameTitle) {
    this.rootView = rootView;
    this.deviceName = deviceName;
    this.personalizeButton = personalizeButton;
    this.personalizeDeviceLayout = personalizeDeviceLayout;
    this.personalizeDevicePassLayout = personalizeDevicePassLayout;
    this.personalizeDeviceTip = personalizeDeviceTip;
    this.timeZone = timeZone;
    this.timezoneDropdown = timezoneDropdown;
    this.timezoneHeader = timezoneHeader;
    this.tvDeviceNameTitle = tvDeviceNameTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupPersonalizeScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the returned view is detached and gets default layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupPersonalizeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false; attachToParent only decides whether addView runs afterwards,
    // once params have come from parent.
    View root = inflater.inflate(R.layout.setup_personalize_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupPersonalizeScreenBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id still in "id" for the error message.
    int id;
    // Lookup order is device_name, personalize_button, personalize_device_pass_layout,
    // personalize_device_tip, time_zone, timezone_dropdown, timezone_header, tv_device_name_title.
    // Example: if time_zone and timezone_header are both absent, the exception names time_zone and
    // no later lookup runs.
    missingId: {
      id = R.id.device_name;
      TextInputEditText deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.personalize_button;
      Button personalizeButton = ViewBindings.findChildViewById(rootView, id);
      if (personalizeButton == null) {
        break missingId;
      }

      // Not a lookup: the root is reused, so no id or null check applies, and a root that is not a
      // ConstraintLayout fails this cast after the first two lookups succeed.
      ConstraintLayout personalizeDeviceLayout = (ConstraintLayout) rootView;

      id = R.id.personalize_device_pass_layout;
      TextInputLayout personalizeDevicePassLayout = ViewBindings.findChildViewById(rootView, id);
      if (personalizeDevicePassLayout == null) {
        break missingId;
      }

      id = R.id.personalize_device_tip;
      TextView personalizeDeviceTip = ViewBindings.findChildViewById(rootView, id);
      if (personalizeDeviceTip == null) {
        break missingId;
      }

      id = R.id.time_zone;
      // findChildViewById is generic, so if the layout's view class does not match the declared
      // type, the failure is a ClassCastException at this assignment, not a missing-view error.
      AutoCompleteTextView timeZone = ViewBindings.findChildViewById(rootView, id);
      if (timeZone == null) {
        break missingId;
      }

      id = R.id.timezone_dropdown;
      TextInputLayout timezoneDropdown = ViewBindings.findChildViewById(rootView, id);
      if (timezoneDropdown == null) {
        break missingId;
      }

      id = R.id.timezone_header;
      TextView timezoneHeader = ViewBindings.findChildViewById(rootView, id);
      if (timezoneHeader == null) {
        break missingId;
      }

      id = R.id.tv_device_name_title;
      AppCompatTextView tvDeviceNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceNameTitle == null) {
        break missingId;
      }

      // The root is cast again for the rootView field; the earlier cast at personalizeDeviceLayout
      // has already checked its type.
      return new SetupPersonalizeScreenBinding((ConstraintLayout) rootView, deviceName,
          personalizeButton, personalizeDeviceLayout, personalizeDevicePassLayout,
          personalizeDeviceTip, timeZone, timezoneDropdown, timezoneHeader, tvDeviceNameTitle);
    }
    // Reached only through a break, so id holds the view id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
