/*
 * Abstract data-binding class for the device_setup_permissions_screen layout. It exposes the root
 * container, the toolbar with its close icon, the title and subheading texts, the permissions
 * recycler and the OK button. Every inflate or bind overload without a component argument forwards
 * DataBindingUtil.getDefaultComponent() to a deprecated overload that takes one. Those overloads
 * pass this layout's ID to ViewDataBinding.inflateInternal or ViewDataBinding.bind, and the
 * library supplies the concrete instance. The fields are final and set once in the constructor, so
 * they keep pointing at the same views for the binding's lifetime.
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
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.hybridft.R;

public abstract class DeviceSetupPermissionsScreenBinding extends ViewDataBinding {
  @NonNull
  public final Button btnOkay;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView ivClosePermission;

  @NonNull
  public final RecyclerView rvPermissions;

  @NonNull
  public final Toolbar toolbarPermission;

  @NonNull
  public final AppCompatTextView tvPermissionTitle;

  @NonNull
  public final TextView tvSubheading;

  /**
   * Protected, so only a subclass creates it. The subclass resolves each view and passes it in the
   * order of the parameters here.
   */
  protected DeviceSetupPermissionsScreenBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnOkay, ConstraintLayout container,
      ImageView ivClosePermission, RecyclerView rvPermissions, Toolbar toolbarPermission,
      AppCompatTextView tvPermissionTitle, TextView tvSubheading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOkay = btnOkay;
    this.container = container;
    this.ivClosePermission = ivClosePermission;
    this.rvPermissions = rvPermissions;
    this.toolbarPermission = toolbarPermission;
    this.tvPermissionTitle = tvPermissionTitle;
    this.tvSubheading = tvSubheading;
  }

  @NonNull
  public static DeviceSetupPermissionsScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component so callers can ignore components.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeviceSetupPermissionsScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot go directly to inflateInternal. With attachToRoot true, root must be a
    // usable parent for the inflated tree.
    return ViewDataBinding.<DeviceSetupPermissionsScreenBinding>inflateInternal(inflater, R.layout.device_setup_permissions_screen, root, attachToRoot, component);
  }

  @NonNull
  public static DeviceSetupPermissionsScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no layout params come from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeviceSetupPermissionsScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false give a detached tree, which the caller must add to a container
    // itself.
    return ViewDataBinding.<DeviceSetupPermissionsScreenBinding>inflateInternal(inflater, R.layout.device_setup_permissions_screen, null, false, component);
  }

  public static DeviceSetupPermissionsScreenBinding bind(@NonNull View view) {
    // Binds a view that was inflated from this layout some other way.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DeviceSetupPermissionsScreenBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast succeeds only when the view's layout ID resolves to this binding type.
    return (DeviceSetupPermissionsScreenBinding)bind(component, view, R.layout.device_setup_permissions_screen);
  }
}
