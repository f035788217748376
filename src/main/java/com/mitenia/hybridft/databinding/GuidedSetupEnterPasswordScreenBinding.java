/*
 * Wraps the inflated guided-setup password screen so callers get typed, non-null references to its
 * twelve named child views plus the LinearLayoutCompat root. Either inflate overload builds the
 * view tree and hands it to bind. Callers can also call bind directly on a tree they inflated
 * themselves. bind looks each child up by id and constructs the instance only when every lookup
 * succeeds. The object holds no state beyond these final references.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.hybridft.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Instances come only from bind, since the constructor is private, so every field holds a view
 * that was actually found.
 */
public final class GuidedSetupEnterPasswordScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final Button connectWifiPassword;

  @NonNull
  public final ProgressBar connectionProgress;

  @NonNull
  public final TextView pleaseWait;

  @NonNull
  public final LinearLayoutCompat progress;

  @NonNull
  public final AppCompatImageView savePassHelp;

  @NonNull
  public final TextView savePasswordText;

  @NonNull
  public final ConstraintLayout saveWifiPassLayout;

  @NonNull
  public final Switch toggleSaveWifi;

  @NonNull
  public final ImageView wifiLogo;

  @NonNull
  public final TextView wifiName;

  @NonNull
  public final TextInputEditText wifiPassword;

  @NonNull
  public final TextInputLayout wifiPasswordLayout;

  private GuidedSetupEnterPasswordScreenBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull Button connectWifiPassword, @NonNull ProgressBar connectionProgress,
      @NonNull TextView pleaseWait, @NonNull LinearLayoutCompat progress,
      @NonNull AppCompatImageView savePassHelp, @NonNull TextView savePasswordText,
      @NonNull ConstraintLayout saveWifiPassLayout, @NonNull Switch toggleSaveWifi,
      @NonNull ImageView wifiLogo, @NonNull TextView wifiName,
      @NonNull TextInputEditText wifiPassword, @NonNull TextInputLayout wifiPasswordLayout) {
    this.rootView = rootView;
    this.connectWifiPassword = connectWifiPassword;
    this.connectionProgress = connectionProgress;
    this.pleaseWait = pleaseWait;
    this.progress = progress;
    this.savePassHelp = savePassHelp;
    this.savePasswordText = savePasswordText;
    this.saveWifiPassLayout = saveWifiPassLayout;
    this.toggleSaveWifi = toggleSaveWifi;
    this.wifiLogo = wifiLogo;
    this.wifiName = wifiName;
    this.wifiPassword = wifiPassword;
    this.wifiPasswordLayout = wifiPasswordLayout;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedSetupEnterPasswordScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedSetupEnterPasswordScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. attachToRoot
    // is false here, and attaching is done below, so bind always receives the inflated root and
    // never the parent.
    View root = inflater.inflate(R.layout.guided_setup_enter_password_screen, parent, false);
    if (attachToParent) {
      // parent is dereferenced here, so attachToParent may be true only when a non-null parent is
      // given.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedSetupEnterPasswordScreenBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so after any break it still names the view that was not
    // found. The labeled block lets every failed lookup jump straight to the error path.
    int id;
    missingId: {
      id = R.id.connect_wifi_password;
      Button connectWifiPassword = ViewBindings.findChildViewById(rootView, id);
      if (connectWifiPassword == null) {
        break missingId;
      }

      id = R.id.connection_progress;
      ProgressBar connectionProgress = ViewBindings.findChildViewById(rootView, id);
      if (connectionProgress == null) {
        break missingId;
      }

      id = R.id.please_wait;
      TextView pleaseWait = ViewBindings.findChildViewById(rootView, id);
      if (pleaseWait == null) {
        break missingId;
      }

      id = R.id.progress;
      LinearLayoutCompat progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.save_pass_help;
      AppCompatImageView savePassHelp = ViewBindings.findChildViewById(rootView, id);
      if (savePassHelp == null) {
        break missingId;
      }

      id = R.id.save_password_text;
      TextView savePasswordText = ViewBindings.findChildViewById(rootView, id);
      if (savePasswordText == null) {
        break missingId;
      }

      id = R.id.save_wifi_pass_layout;
      ConstraintLayout saveWifiPassLayout = ViewBindings.findChildViewById(rootView, id);
      if (saveWifiPassLayout == null) {
        break missingId;
      }

      id = R.id.toggle_save_wifi;
      Switch toggleSaveWifi = ViewBindings.findChildViewById(rootView, id);
      if (toggleSaveWifi == null) {
        break missingId;
      }

      id = R.id.wifi_logo;
      ImageView wifiLogo = ViewBindings.findChildViewById(rootView, id);
      if (wifiLogo == null) {
        break missingId;
      }

      id = R.id.wifi_name;
      TextView wifiName = ViewBindings.findChildViewById(rootView, id);
      if (wifiName == null) {
        break missingId;
      }

      id = R.id.wifi_password;
      TextInputEditText wifiPassword = ViewBindings.findChildViewById(rootView, id);
      if (wifiPassword == null) {
        break missingId;
      }

      id = R.id.wifi_password_layout;
      TextInputLayout wifiPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (wifiPasswordLayout == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found a view. The cast throws ClassCastException if
      // the root is not a LinearLayoutCompat.
      return new GuidedSetupEnterPasswordScreenBinding((LinearLayoutCompat) rootView,
          connectWifiPassword, connectionProgress, pleaseWait, progress, savePassHelp,
          savePasswordText, saveWifiPassLayout, toggleSaveWifi, wifiLogo, wifiName, wifiPassword,
          wifiPasswordLayout);
    }
    // Lookups stop at the first miss, in field order. For example, if wifi_logo is absent, the
    // eight earlier ids are found, wifi_name and later ids are never checked, and the message ends
    // with the package:id/wifi_logo resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
