/*
 * Declares the views of device_confirm_setup_view as fields of an abstract data binding: a toolbar
 * with its title and close icon, a container, a logo, a title row and a button. The static inflate
 * and bind methods pass the layout id and a binding component to ViewDataBinding. The concrete
 * instance they return is DeviceConfirmSetupViewBindingImpl, whose constructor fills these fields
 * from the mapped view tree.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;

public abstract class DeviceConfirmSetupViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeIco;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView imgLogoItem;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView toolbarTitle;

  @NonNull
  public final TextView txtTitleRow;

  /**
   * Fields are filled in the order the subclass passes them. DeviceConfirmSetupViewBindingImpl
   * passes 0 as _localFieldCount because it observes no fields.
   */
  protected DeviceConfirmSetupViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView closeIco, ConstraintLayout container, ImageView imgLogoItem,
      Button nextButton, Toolbar toolbar, AppCompatTextView toolbarTitle, TextView txtTitleRow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeIco = closeIco;
    this.container = container;
    this.imgLogoItem = imgLogoItem;
    this.nextButton = nextButton;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.txtTitleRow = txtTitleRow;
  }

  @NonNull
  public static DeviceConfirmSetupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is used so callers need not supply one; the deprecated overload below
    // is the only place a custom component enters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DeviceConfirmSetupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The runtime inflates the layout, attaches it when attachToRoot is true, and returns the
    // binding created for this layout id.
    return ViewDataBinding.<DeviceConfirmSetupViewBinding>inflateInternal(inflater, R.layout.device_confirm_setup_view, root, attachToRoot, component);
  }

  @NonNull
  public static DeviceConfirmSetupViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DeviceConfirmSetupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so no layout parameters are built for the root and nothing is
    // attached.
    return ViewDataBinding.<DeviceConfirmSetupViewBinding>inflateInternal(inflater, R.layout.device_confirm_setup_view, null, false, component);
  }

  @NonNull
  public static DeviceConfirmSetupViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DeviceConfirmSetupViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view was inflated from device_confirm_setup_view; the layout id here
    // must match the one the runtime maps to this class.
    return (DeviceConfirmSetupViewBinding)bind(component, view, R.layout.device_confirm_setup_view);
  }
}
