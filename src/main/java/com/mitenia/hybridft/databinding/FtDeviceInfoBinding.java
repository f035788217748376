/*
 * Wraps an inflated ft_device_info layout as a view binding that holds its root ConstraintLayout
 * and sixteen TextViews, named in Text and Value pairs. inflate only creates the view tree and
 * defers to bind, which is the only place the fields are found. bind checks every id in a fixed
 * order and builds the instance only when all sixteen are present. A binding never changes after
 * construction, so each new view tree needs its own instance from bind.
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

public final class FtDeviceInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each field name is its layout id in camel case, for example dsn_text becomes dsnText; the
   * value after modelText is oemModelValue (id oem_model_value), not a modelValue.
   */
  @NonNull
  public final TextView dsnText;

  @NonNull
  public final TextView dsnValue;

  @NonNull
  public final TextView externalIpText;

  @NonNull
  public final TextView externalIpValue;

  @NonNull
  public final TextView hostVersionText;

  @NonNull
  public final TextView hostVersionValue;

  @NonNull
  public final TextView macaddressText;

  @NonNull
  public final TextView macaddressValue;

  @NonNull
  public final TextView modelText;

  @NonNull
  public final TextView oemModelValue;

  @NonNull
  public final TextView productNameText;

  @NonNull
  public final TextView productNameValue;

  @NonNull
  public final TextView softwareVersionText;

  @NonNull
  public final TextView softwareVersionValue;

  @NonNull
  public final TextView timezoneFieldText;

  @NonNull
  public final TextView timezoneValue;

  private FtDeviceInfoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView dsnText,
      @NonNull TextView dsnValue, @NonNull TextView externalIpText,
      @NonNull TextView externalIpValue, @NonNull TextView hostVersionText,
      @NonNull TextView hostVersionValue, @NonNull TextView macaddressText,
      @NonNull TextView macaddressValue, @NonNull TextView modelText,
      @NonNull TextView oemModelValue, @NonNull TextView productNameText,
      @NonNull TextView productNameValue, @NonNull TextView softwareVersionText,
      @NonNull TextView softwareVersionValue, @NonNull TextView timezoneFieldText,
      @NonNull TextView timezoneValue) {
    this.rootView = rootView;
    this.dsnText = dsnText;
    this.dsnValue = dsnValue;
    this.externalIpText = externalIpText;
    this.externalIpValue = externalIpValue;
    this.hostVersionText = hostVersionText;
    this.hostVersionValue = hostVersionValue;
    this.macaddressText = macaddressText;
    this.macaddressValue = macaddressValue;
    this.modelText = modelText;
    this.oemModelValue = oemModelValue;
    this.productNameText = productNameText;
    this.productNameValue = productNameValue;
    this.softwareVersionText = softwareVersionText;
    this.softwareVersionValue = softwareVersionValue;
    this.timezoneFieldText = timezoneFieldText;
    this.timezoneValue = timezoneValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that bind received, so it is the view to place in a hierarchy when
    // inflate was called without attaching.
    return rootView;
  }

  @NonNull
  public static FtDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no layout params from a parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FtDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root rather than parent, which
    // is what bind needs, while a given parent still supplies layout params. When attachToParent
    // is true the root is added afterwards, and parent must then be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.ft_device_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FtDeviceInfoBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed and can be named in the exception.
    int id;
    missingId: {
      // findChildViewById searches the children of rootView and their subtrees, not rootView
      // itself, and returns null when rootView is not a ViewGroup, so such a root fails at this
      // first check.
      id = R.id.dsn_text;
      TextView dsnText = ViewBindings.findChildViewById(rootView, id);
      if (dsnText == null) {
        break missingId;
      }

      id = R.id.dsn_value;
      TextView dsnValue = ViewBindings.findChildViewById(rootView, id);
      if (dsnValue == null) {
        break missingId;
      }

      // Order decides only which id is reported: if both external_ip_text and timezone_value are
      // missing, the exception names external_ip_text, because its check runs first and breaks
      // out.
      id = R.id.external_ip_text;
      TextView externalIpText = ViewBindings.findChildViewById(rootView, id);
      if (externalIpText == null) {
        break missingId;
      }

      id = R.id.external_ip_value;
      TextView externalIpValue = ViewBindings.findChildViewById(rootView, id);
      if (externalIpValue == null) {
        break missingId;
      }

      id = R.id.host_version_text;
      TextView hostVersionText = ViewBindings.findChildViewById(rootView, id);
      if (hostVersionText == null) {
        break missingId;
      }

      id = R.id.host_version_value;
      TextView hostVersionValue = ViewBindings.findChildViewById(rootView, id);
      if (hostVersionValue == null) {
        break missingId;
      }

      id = R.id.macaddress_text;
      TextView macaddressText = ViewBindings.findChildViewById(rootView, id);
      if (macaddressText == null) {
        break missingId;
      }

      id = R.id.macaddress_value;
      TextView macaddressValue = ViewBindings.findChildViewById(rootView, id);
      if (macaddressValue == null) {
        break missingId;
      }

      id = R.id.model_text;
      TextView modelText = ViewBindings.findChildViewById(rootView, id);
      if (modelText == null) {
        break missingId;
      }

      id = R.id.oem_model_value;
      TextView oemModelValue = ViewBindings.findChildViewById(rootView, id);
      if (oemModelValue == null) {
        break missingId;
      }

      id = R.id.product_name_text;
      TextView productNameText = ViewBindings.findChildViewById(rootView, id);
      if (productNameText == null) {
        break missingId;
      }

      id = R.id.product_name_value;
      TextView productNameValue = ViewBindings.findChildViewById(rootView, id);
      if (productNameValue == null) {
        break missingId;
      }

      id = R.id.software_version_text;
      TextView softwareVersionText = ViewBindings.findChildViewById(rootView, id);
      if (softwareVersionText == null) {
        break missingId;
      }

      id = R.id.software_version_value;
      TextView softwareVersionValue = ViewBindings.findChildViewById(rootView, id);
      if (softwareVersionValue == null) {
        break missingId;
      }

      id = R.id.timezone_field_text;
      TextView timezoneFieldText = ViewBindings.findChildViewById(rootView, id);
      if (timezoneFieldText == null) {
        break missingId;
      }

      // This is the last check, so reaching the return below means all sixteen lookups found a
      // view.
      id = R.id.timezone_value;
      TextView timezoneValue = ViewBindings.findChildViewById(rootView, id);
      if (timezoneValue == null) {
        break missingId;
      }

      // The root type is not checked earlier, so this cast can still throw ClassCastException
      // after every child was found, when rootView is not a ConstraintLayout.
      return new FtDeviceInfoBinding((ConstraintLayout) rootView, dsnText, dsnValue,
          externalIpText, externalIpValue, hostVersionText, hostVersionValue, macaddressText,
          macaddressValue, modelText, oemModelValue, productNameText, productNameValue,
          softwareVersionText, softwareVersionValue, timezoneFieldText, timezoneValue);
    }
    // getResourceName returns the package:type/entry form, for example
    // "com.mitenia.hybridft:id/dsn_value". It throws Resources.NotFoundException if the id is
    // not a resource of this app.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception replaces a null result, so callers of inflate or bind never get a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
