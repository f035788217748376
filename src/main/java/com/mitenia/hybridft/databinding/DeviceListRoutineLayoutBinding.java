/*
 * Binds the views of the device_list_routine_layout layout to typed fields so callers reach them
 * without repeated lookups. Both inflate overloads end in bind. bind finds eight child views by id
 * in a fixed order and builds the binding only when every one is present; the first absent id
 * aborts with an exception that names it. The root must be a RelativeLayout, and getRoot returns
 * that same view.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.hybridft.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class DeviceListRoutineLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView devicesRecycler;

  @NonNull
  public final MaterialCardView emptyCardView;

  @NonNull
  public final TextView emptyTv;

  @NonNull
  public final TextView routineHeader;

  @NonNull
  public final TextView routineName;

  @NonNull
  public final TextView selectDevices;

  @NonNull
  public final MaterialCheckBox shareAllDevices;

  @NonNull
  public final TextView shareDevicesHeader;

  private DeviceListRoutineLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView devicesRecycler, @NonNull MaterialCardView emptyCardView,
      @NonNull TextView emptyTv, @NonNull TextView routineHeader, @NonNull TextView routineName,
      @NonNull TextView selectDevices, @NonNull MaterialCheckBox shareAllDevices,
      @NonNull TextView shareDevicesHeader) {
    this.rootView = rootView;
    this.devicesRecycler = devicesRecycler;
    this.emptyCardView = emptyCardView;
    this.emptyTv = emptyTv;
    this.routineHeader = routineHeader;
    this.routineName = routineName;
    this.selectDevices = selectDevices;
    this.shareAllDevices = shareAllDevices;
    this.shareDevicesHeader = shareDevicesHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceListRoutineLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root's XML layout parameters have no container to be resolved
    // against, so callers that need them should use the three-argument form.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceListRoutineLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the parent, when given, only supplies layout parameters.
    // Attaching is a separate addView, so attachToParent true with a null parent throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.device_list_routine_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceListRoutineLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Each null lookup breaks out of this labelled block to the exception below, so the
    // constructor runs only when all eight views were found.
    missingId: {
      id = R.id.devices_recycler;
      RecyclerView devicesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (devicesRecycler == null) {
        break missingId;
      }

      id = R.id.empty_card_view;
      MaterialCardView emptyCardView = ViewBindings.findChildViewById(rootView, id);
      if (emptyCardView == null) {
        break missingId;
      }

      id = R.id.empty_tv;
      TextView emptyTv = ViewBindings.findChildViewById(rootView, id);
      if (emptyTv == null) {
        break missingId;
      }

      id = R.id.routine_header;
      TextView routineHeader = ViewBindings.findChildViewById(rootView, id);
      if (routineHeader == null) {
        break missingId;
      }

      id = R.id.routine_name;
      TextView routineName = ViewBindings.findChildViewById(rootView, id);
      if (routineName == null) {
        break missingId;
      }

      id = R.id.select_devices;
      TextView selectDevices = ViewBindings.findChildViewById(rootView, id);
      if (selectDevices == null) {
        break missingId;
      }

      id = R.id.share_all_devices;
      MaterialCheckBox shareAllDevices = ViewBindings.findChildViewById(rootView, id);
      if (shareAllDevices == null) {
        break missingId;
      }

      id = R.id.share_devices_header;
      TextView shareDevicesHeader = ViewBindings.findChildViewById(rootView, id);
      if (shareDevicesHeader == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is handed a root that is not a RelativeLayout.
      return new DeviceListRoutineLayoutBinding((RelativeLayout) rootView, devicesRecycler,
          emptyCardView, emptyTv, routineHeader, routineName, selectDevices, shareAllDevices,
          shareDevicesHeader);
    }
    // id still holds the lookup that failed. For example, if only empty_tv is missing, the first
    // two lookups pass, id is R.id.empty_tv, and the message ends with that view's full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
