/*
 * Exposes the views of a second layout as final typed fields and provides inflate and bind
 * factories for it. The factories call the data binding library with this layout's resource id.
 * The library builds the concrete subclass, which finds the views and passes them to the protected
 * constructor. Apart from the layout and the views it holds, it follows the same pattern as the
 * device detail binding, including the overloads that fill in the default binding component.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;
import com.mitenia.hybridft.presentation.lightstripdevicedetail.customview.strip.ZalteFenView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

/**
 * The binding library supplies the concrete class, which fills every field from the inflated tree.
 */
public abstract class FragmentLightStripEditPicBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbarLayout;

  /**
   * The field type only needs to be the layout view's class or a supertype of it, because the
   * concrete binding casts the found view to this type.
   */
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final NestedScrollView contentLayoutScroller;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * Project custom view; this class only keeps the reference and calls nothing on it.
   */
  @NonNull
  public final ZalteFenView zalteFenView;

  @NonNull
  public final ImageView emptyView;

  @NonNull
  public final EditText etThemeName;

  @NonNull
  public final ConstraintLayout headerView;

  /**
   * Plain SeekBar with tvBrightnessValue as a separate text view. Nothing here links the two, so
   * keeping the shown value in step with the bar is up to the caller.
   */
  @NonNull
  public final SeekBar incBrightness;

  @NonNull
  public final RelativeLayout incBrightnessLayout;

  @NonNull
  public final AppCompatImageView ivBackButton;

  @NonNull
  public final AppCompatImageView ivDeleteIcon;

  @NonNull
  public final AppCompatImageView ivEditIcon;

  @NonNull
  public final ShapeableImageView ivHeaderBackground;

  @NonNull
  public final AppCompatImageView ivOverflowMenu;

  @NonNull
  public final MaterialToolbar materialToolbar;

  /**
   * Typed as a TextView, so it exposes no adapter or selection API of its own.
   */
  @NonNull
  public final TextView modeSpinner;

  @NonNull
  public final TextView separator;

  @NonNull
  public final RelativeLayout themLayout;

  @NonNull
  public final TextView themeNameHeading;

  @NonNull
  public final ConstraintLayout toolbarButtonContainer;

  @NonNull
  public final TextView tvBrightnessHeading;

  @NonNull
  public final TextView tvBrightnessValue;

  @NonNull
  public final MaterialTextView tvDelete;

  @NonNull
  public final MaterialTextView tvEditScenePic;

  @NonNull
  public final MaterialTextView tvStripeHeading;

  /**
   * Stores each found view once. Six parameters are TextView and three are MaterialTextView, so a
   * misordered super call can still compile yet bind the wrong view.
   */
  protected FragmentLightStripEditPicBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appbarLayout, TextView btnCancel, MaterialButton btnSave,
      NestedScrollView contentLayoutScroller, CoordinatorLayout coordinatorLayout,
      ZalteFenView zalteFenView, ImageView emptyView, EditText etThemeName,
      ConstraintLayout headerView, SeekBar incBrightness, RelativeLayout incBrightnessLayout,
      AppCompatImageView ivBackButton, AppCompatImageView ivDeleteIcon,
      AppCompatImageView ivEditIcon, ShapeableImageView ivHeaderBackground,
      AppCompatImageView ivOverflowMenu, MaterialToolbar materialToolbar, TextView modeSpinner,
      TextView separator, RelativeLayout themLayout, TextView themeNameHeading,
      ConstraintLayout toolbarButtonContainer, TextView tvBrightnessHeading,
      TextView tvBrightnessValue, MaterialTextView tvDelete, MaterialTextView tvEditScenePic,
      MaterialTextView tvStripeHeading) {
    // The local field count passed up tells the base class how many observable objects to track.
    super(_bindingComponent, _root, _localFieldCount);
    this.appbarLayout = appbarLayout;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.contentLayoutScroller = contentLayoutScroller;
    this.coordinatorLayout = coordinatorLayout;
    this.zalteFenView = zalteFenView;
    this.emptyView = emptyView;
    this.etThemeName = etThemeName;
    this.headerView = headerView;
    this.incBrightness = incBrightness;
    this.incBrightnessLayout = incBrightnessLayout;
    this.ivBackButton = ivBackButton;
    this.ivDeleteIcon = ivDeleteIcon;
    this.ivEditIcon = ivEditIcon;
    this.ivHeaderBackground = ivHeaderBackground;
    this.ivOverflowMenu = ivOverflowMenu;
    this.materialToolbar = materialToolbar;
    this.modeSpinner = modeSpinner;
    this.separator = separator;
    this.themLayout = themLayout;
    this.themeNameHeading = themeNameHeading;
    this.toolbarButtonContainer = toolbarButtonContainer;
    this.tvBrightnessHeading = tvBrightnessHeading;
    this.tvBrightnessValue = tvBrightnessValue;
    this.tvDelete = tvDelete;
    this.tvEditScenePic = tvEditScenePic;
    this.tvStripeHeading = tvStripeHeading;
  }

  /**
   * With root non-null and attachToRoot true, the inflated view is added to root. Otherwise a
   * non-null root only supplies layout parameters.
   */
  @NonNull
  public static FragmentLightStripEditPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the library's default component, which is null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLightStripEditPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation goes through the library by layout id, so the result is the concrete binding for
    // this layout.
    return ViewDataBinding.<FragmentLightStripEditPicBinding>inflateInternal(inflater, R.layout.fragment_light_strip_edit_pic, root, attachToRoot, component);
  }

  /**
   * Creates the view with no parent, the same as passing a null root and false.
   */
  @NonNull
  public static FragmentLightStripEditPicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLightStripEditPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The returned root view is detached, and the caller must add it to a parent.
    return ViewDataBinding.<FragmentLightStripEditPicBinding>inflateInternal(inflater, R.layout.fragment_light_strip_edit_pic, null, false, component);
  }

  /**
   * Binds a view that was already inflated from this layout, using the default component.
   */
  public static FragmentLightStripEditPicBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLightStripEditPicBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast narrows the library's ViewDataBinding result to this layout's binding type.
    return (FragmentLightStripEditPicBinding)bind(component, view, R.layout.fragment_light_strip_edit_pic);
  }
}
