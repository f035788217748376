/*
 * Exposes the views of one layout as typed, final public fields and offers static factories that
 * either inflate that layout or attach to a view already inflated from it. Every factory passes
 * the layout's resource id to the data binding library, which builds the concrete subclass. That
 * subclass finds each view in the tree and hands them all to the protected constructor here, so
 * the fields are set once and callers read views directly instead of looking them up by id.
 * Overloads without a component argument fill in the library's default component.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.hybridft.R;
import com.mitenia.hybridft.presentation.lightstripdevicedetail.rangeseekbar.RangeSeekBar;
import com.mitenia.hybridft.presentation.util.ColorSeekBar;
import com.mitenia.hybridft.presentation.util.WhiteColorSeekBar;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

/**
 * Abstract so that callers depend on this type while the binding library supplies the concrete
 * class; the public fields below are the whole surface for reaching the layout's views.
 */
public abstract class FragmentLightStripEditDeviceDetailBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final MaterialButton btnDelete;

  @NonNull
  public final MaterialButton btnSave;

  /**
   * ColorSeekBar here and WhiteColorSeekBar below are project types; this class only holds the
   * references and configures neither.
   */
  @NonNull
  public final ColorSeekBar colorPickerSeekbar;

  @NonNull
  public final ConstraintLayout containerColorSeekbars;

  @NonNull
  public final NestedScrollView contentLayoutScroller;

  /**
   * Root of the layout. The concrete binding takes it from slot 0 of its mapped view array rather
   * than from the id table it uses for every other field.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextInputEditText etSceneName;

  @NonNull
  public final ConstraintLayout headerView;

  @NonNull
  public final AppCompatImageView ivBackButton;

  @NonNull
  public final AppCompatImageView ivBrightness;

  @NonNull
  public final AppCompatImageView ivColorFlashSpeed;

  @NonNull
  public final AppCompatImageView ivContrast;

  @NonNull
  public final AppCompatImageView ivEditIcon;

  @NonNull
  public final ShapeableImageView ivHeaderBackground;

  @NonNull
  public final AppCompatImageView ivOverflowMenu;

  @NonNull
  public final AppCompatImageView ivPositionLeft;

  @NonNull
  public final AppCompatImageView ivPositionRight;

  @NonNull
  public final AppCompatImageView ivResetIcon;

  @NonNull
  public final MaterialToolbar materialToolbar;

  /**
   * Both radio buttons are kept as fields next to rgColorChooser, so a caller can read a button's
   * checked state directly as well as through the group.
   */
  @NonNull
  public final RadioButton rbMultiColor;

  @NonNull
  public final RadioButton rbWhiteColor;

  @NonNull
  public final RadioGroup rgColorChooser;

  @NonNull
  public final RecyclerView rvSceneColor;

  /**
   * The three range bars share one custom type and differ only in which layout view each receives,
   * so mixing up their constructor arguments would still compile.
   */
  @NonNull
  public final RangeSeekBar sbRangeBrightness;

  @NonNull
  public final RangeSeekBar sbRangeColorFlashSpeed;

  @NonNull
  public final RangeSeekBar sbRangeSaturation;

  @NonNull
  public final ConstraintLayout sceneColorContainer;

  @NonNull
  public final TextInputLayout sceneNameInputLayout;

  @NonNull
  public final ConstraintLayout toolbarButtonContainer;

  @NonNull
  public final MaterialTextView tvEditScenePic;

  @NonNull
  public final MaterialTextView tvLabelBrightness;

  @NonNull
  public final MaterialTextView tvLabelColorFlashSpeed;

  @NonNull
  public final MaterialTextView tvLabelPosition;

  @NonNull
  public final MaterialTextView tvLabelSaturation;

  @NonNull
  public final MaterialTextView tvLabelSceneColor;

  @NonNull
  public final MaterialTextView tvLabelSceneName;

  @NonNull
  public final MaterialTextView tvReset;

  @NonNull
  public final WhiteColorSeekBar whiteColorSeekbar;

  /**
   * Receives every view already found in the inflated tree and stores it. The argument order is a
   * contract with the subclass's super call. Several parameters share a type: nine
   * AppCompatImageView, eight MaterialTextView and four ConstraintLayout. A swapped pair therefore
   * compiles but puts the wrong view in a field.
   */
  protected FragmentLightStripEditDeviceDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appbarLayout, MaterialButton btnDelete,
      MaterialButton btnSave, ColorSeekBar colorPickerSeekbar, ConstraintLayout containerColorSeekbars,
      NestedScrollView contentLayoutScroller, CoordinatorLayout coordinatorLayout,
      TextInputEditText etSceneName, ConstraintLayout headerView, AppCompatImageView ivBackButton,
      AppCompatImageView ivBrightness, AppCompatImageView ivColorFlashSpeed,
      AppCompatImageView ivContrast, AppCompatImageView ivEditIcon,
      ShapeableImageView ivHeaderBackground, AppCompatImageView ivOverflowMenu,
      AppCompatImageView ivPositionLeft, AppCompatImageView ivPositionRight,
      AppCompatImageView ivResetIcon, MaterialToolbar materialToolbar, RadioButton rbMultiColor,
      RadioButton rbWhiteColor, RadioGroup rgColorChooser, RecyclerView rvSceneColor,
      RangeSeekBar sbRangeBrightness, RangeSeekBar sbRangeColorFlashSpeed,
      RangeSeekBar sbRangeSaturation, ConstraintLayout sceneColorContainer,
      TextInputLayout sceneNameInputLayout, ConstraintLayout toolbarButtonContainer,
      MaterialTextView tvEditScenePic, MaterialTextView tvLabelBrightness,
      MaterialTextView tvLabelColorFlashSpeed, MaterialTextView tvLabelPosition,
      MaterialTextView tvLabelSaturation, MaterialTextView tvLabelSceneColor,
      MaterialTextView tvLabelSceneName, MaterialTextView tvReset,
      WhiteColorSeekBar whiteColorSeekbar) {
    // The local field count is how many observable objects the binding tracks; the concrete class
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    // Each field is final and assigned only here, so a view reference can't be replaced after
    // construction.
    this.appbarLayout = appbarLayout;
    this.btnDelete = btnDelete;
    this.btnSave = btnSave;
    this.colorPickerSeekbar = colorPickerSeekbar;
    this.containerColorSeekbars = containerColorSeekbars;
    this.contentLayoutScroller = contentLayoutScroller;
    this.coordinatorLayout = coordinatorLayout;
    this.etSceneName = etSceneName;
    this.headerView = headerView;
    this.ivBackButton = ivBackButton;
    this.ivBrightness = ivBrightness;
    this.ivColorFlashSpeed = ivColorFlashSpeed;
    this.ivContrast = ivContrast;
    this.ivEditIcon = ivEditIcon;
    this.ivHeaderBackground = ivHeaderBackground;
    this.ivOverflowMenu = ivOverflowMenu;
    this.ivPositionLeft = ivPositionLeft;
    this.ivPositionRight = ivPositionRight;
    this.ivResetIcon = ivResetIcon;
    this.materialToolbar = materialToolbar;
    this.rbMultiColor = rbMultiColor;
    this.rbWhiteColor = rbWhiteColor;
    this.rgColorChooser = rgColorChooser;
    this.rvSceneColor = rvSceneColor;
    this.sbRangeBrightness = sbRangeBrightness;
    this.sbRangeColorFlashSpeed = sbRangeColorFlashSpeed;
    this.sbRangeSaturation = sbRangeSaturation;
    this.sceneColorContainer = sceneColorContainer;
    this.sceneNameInputLayout = sceneNameInputLayout;
    this.toolbarButtonContainer = toolbarButtonContainer;
    this.tvEditScenePic = tvEditScenePic;
    this.tvLabelBrightness = tvLabelBrightness;
    this.tvLabelColorFlashSpeed = tvLabelColorFlashSpeed;
    this.tvLabelPosition = tvLabelPosition;
    this.tvLabelSaturation = tvLabelSaturation;
    this.tvLabelSceneColor = tvLabelSceneColor;
    this.tvLabelSceneName = tvLabelSceneName;
    this.tvReset = tvReset;
    this.whiteColorSeekbar = whiteColorSeekbar;
  }

  /**
   * Inflates the layout and returns its binding. If root is non-null and attachToRoot is true, the
   * new view is added to root. If root is non-null and attachToRoot is false, root only supplies
   * layout parameters. If root is null, the view gets neither a parent nor parent layout
   * parameters.
   */
  @NonNull
  public static FragmentLightStripEditDeviceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the library's default component, which is null when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLightStripEditDeviceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates by layout id through the library, so the object returned is the
    // concrete binding matched to this layout.
    return ViewDataBinding.<FragmentLightStripEditDeviceDetailBinding>inflateInternal(inflater, R.layout.fragment_light_strip_edit_device_detail, root, attachToRoot, component);
  }

  /**
   * Same as the three-argument form with a null parent and attachToRoot false, so the view comes
   * back detached.
   */
  @NonNull
  public static FragmentLightStripEditDeviceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLightStripEditDeviceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The caller is responsible for adding the returned root view to a parent.
    return ViewDataBinding.<FragmentLightStripEditDeviceDetailBinding>inflateInternal(inflater, R.layout.fragment_light_strip_edit_device_detail, null, false, component);
  }

  /**
   * For a view already inflated from this layout elsewhere; the binding is created with the
   * default component.
   */
  public static FragmentLightStripEditDeviceDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLightStripEditDeviceDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The library resolves the binding from the layout id and returns it as a general
    // ViewDataBinding, which the cast narrows to this type.
    return (FragmentLightStripEditDeviceDetailBinding)bind(component, view, R.layout.fragment_light_strip_edit_device_detail);
  }
}
