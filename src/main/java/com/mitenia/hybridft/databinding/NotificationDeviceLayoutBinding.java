/*
 * Gives typed access to the five views of notification_device_layout: a device recycler, an
 * empty-state card with its text, an enable-all checkbox and its header text. inflate produces the
 * root and hands it to bind. bind resolves each child by id in a fixed order and either returns a
 * fully populated instance or throws with the name of the first id it could not find. Nothing here
 * decides whether the recycler or the empty card is shown.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.hybridft.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class NotificationDeviceLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView devicesRecycler;

  @NonNull
  public final MaterialCardView emptyCardView;

  @NonNull
  public final TextView emptyTv;

  @NonNull
  public final MaterialCheckBox enableAllNotifications;

  @NonNull
  public final TextView enableNotificationHeader;

  private NotificationDeviceLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView devicesRecycler, @NonNull MaterialCardView emptyCardView,
      @NonNull TextView emptyTv, @NonNull MaterialCheckBox enableAllNotifications,
      @NonNull TextView enableNotificationHeader) {
    this.rootView = rootView;
    this.devicesRecycler = devicesRecycler;
    this.emptyCardView = emptyCardView;
    this.emptyTv = emptyTv;
    this.enableAllNotifications = enableAllNotifications;
    this.enableNotificationHeader = enableNotificationHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so the caller must add the returned root to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root rather than the parent.
    // Attaching happens by hand, so attachToParent true with a null parent throws
    // NullPointerException from addView.
    View root = inflater.inflate(R.layout.notification_device_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationDeviceLayoutBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // The labelled block has two exits. Success returns from inside it, and each failed lookup
    // breaks out to the error path with id still holding the id that failed.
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

      // The enable-all checkbox is only exposed here; no listener or checked state is set on it in
      // this class.
      id = R.id.enable_all_notifications;
      MaterialCheckBox enableAllNotifications = ViewBindings.findChildViewById(rootView, id);
      if (enableAllNotifications == null) {
        break missingId;
      }

      id = R.id.enable_notification_header;
      TextView enableNotificationHeader = ViewBindings.findChildViewById(rootView, id);
      if (enableNotificationHeader == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a layout whose root has another type throws
      // ClassCastException here.
      return new NotificationDeviceLayoutBinding((ConstraintLayout) rootView, devicesRecycler,
          emptyCardView, emptyTv, enableAllNotifications, enableNotificationHeader);
    }
    // The exception message carries the resource name, for example the empty_tv entry if that view
    // were absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
