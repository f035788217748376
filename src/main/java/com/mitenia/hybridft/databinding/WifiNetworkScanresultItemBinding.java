/*
 * Binds one item view of the wifi_network_scanresult_item layout and gives typed access to its
 * access point name, rssi text, lock icon and signal strength image. inflate creates the tree and
 * passes the root to bind, which looks up four children in order and throws on the first one that
 * is absent. The background field is not looked up but taken from the root, so background and
 * getRoot() return the same ConstraintLayout.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.hybridft.R;

public final class WifiNetworkScanresultItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView apName;

  @NonNull
  public final ConstraintLayout background;

  @NonNull
  public final ImageView imgIconLock;

  @NonNull
  public final TextView rssi;

  @NonNull
  public final ImageView wifiSignalStrength;

  private WifiNetworkScanresultItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView apName, @NonNull ConstraintLayout background,
      @NonNull ImageView imgIconLock, @NonNull TextView rssi,
      @NonNull ImageView wifiSignalStrength) {
    this.rootView = rootView;
    this.apName = apName;
    this.background = background;
    this.imgIconLock = imgIconLock;
    this.rssi = rssi;
    this.wifiSignalStrength = wifiSignalStrength;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiNetworkScanresultItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiNetworkScanresultItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, so the returned view is the item root. When
    // attachToParent is true, the parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.wifi_network_scanresult_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiNetworkScanresultItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ap_name;
      TextView apName = ViewBindings.findChildViewById(rootView, id);
      if (apName == null) {
        break missingId;
      }

      // findChildViewById skips the root itself, so background is the root cast directly. Like the
      // cast in the return below, this cast fails if the root is not a ConstraintLayout.
      ConstraintLayout background = (ConstraintLayout) rootView;

      id = R.id.img_icon_lock;
      ImageView imgIconLock = ViewBindings.findChildViewById(rootView, id);
      if (imgIconLock == null) {
        break missingId;
      }

      id = R.id.rssi;
      TextView rssi = ViewBindings.findChildViewById(rootView, id);
      if (rssi == null) {
        break missingId;
      }

      id = R.id.wifi_signal_strength;
      ImageView wifiSignalStrength = ViewBindings.findChildViewById(rootView, id);
      if (wifiSignalStrength == null) {
        break missingId;
      }

      // rootView is passed twice, once as the private root and once as background, so both fields
      // refer to one object.
      return new WifiNetworkScanresultItemBinding((ConstraintLayout) rootView, apName, background,
          imgIconLock, rssi, wifiSignalStrength);
    }
    // Names the first missing view only, for example "com.mitenia.hybridft:id/rssi".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
