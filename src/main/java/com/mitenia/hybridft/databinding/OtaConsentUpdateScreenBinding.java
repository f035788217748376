/*
 * Holds typed references to the views of the ota_consent_update_screen layout. Both inflate
 * overloads create the view tree and pass it to bind, which looks up each required child in a
 * fixed order before calling the private constructor. The first child not found ends bind with a
 * NullPointerException naming its resource, so no partial holder is returned.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.hybridft.R;

public final class OtaConsentUpdateScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView otaConsentImage;

  @NonNull
  public final TextView otaMessage;

  @NonNull
  public final TextView otaTitle;

  @NonNull
  public final Button otaUpdateNowButton;

  /**
   * Same object as the root: bind fills it by casting rootView, not by a child lookup.
   */
  @NonNull
  public final ConstraintLayout successLayout;

  @NonNull
  public final TextView updateFoundTitle;

  private OtaConsentUpdateScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView otaConsentImage, @NonNull TextView otaMessage,
      @NonNull TextView otaTitle, @NonNull Button otaUpdateNowButton,
      @NonNull ConstraintLayout successLayout, @NonNull TextView updateFoundTitle) {
    this.rootView = rootView;
    this.otaConsentImage = otaConsentImage;
    this.otaMessage = otaMessage;
    this.otaTitle = otaTitle;
    this.otaUpdateNowButton = otaUpdateNowButton;
    this.successLayout = successLayout;
    this.updateFoundTitle = updateFoundTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no parent layout params apply and nothing is attached.
   */
  @NonNull
  public static OtaConsentUpdateScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtaConsentUpdateScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching while parent still supplies layout params.
    // Attaching happens below, and a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.ota_consent_update_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtaConsentUpdateScreenBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so after a break it holds the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ota_consent_image;
      ImageView otaConsentImage = ViewBindings.findChildViewById(rootView, id);
      if (otaConsentImage == null) {
        break missingId;
      }

      id = R.id.ota_message;
      TextView otaMessage = ViewBindings.findChildViewById(rootView, id);
      if (otaMessage == null) {
        break missingId;
      }

      id = R.id.ota_title;
      TextView otaTitle = ViewBindings.findChildViewById(rootView, id);
      if (otaTitle == null) {
        break missingId;
      }

      id = R.id.ota_update_now_button;
      Button otaUpdateNowButton = ViewBindings.findChildViewById(rootView, id);
      if (otaUpdateNowButton == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView, so the root is cast instead; a root that
      // is not a ConstraintLayout throws ClassCastException.
      ConstraintLayout successLayout = (ConstraintLayout) rootView;

      id = R.id.update_found_title;
      TextView updateFoundTitle = ViewBindings.findChildViewById(rootView, id);
      if (updateFoundTitle == null) {
        break missingId;
      }

      return new OtaConsentUpdateScreenBinding((ConstraintLayout) rootView, otaConsentImage,
          otaMessage, otaTitle, otaUpdateNowButton, successLayout, updateFoundTitle);
    }
    // Turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
