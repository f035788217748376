/*
 * Gives typed, final references to the views that have ids in the
 * fragment_light_strip_device_detail layout, plus bindings for the included scene container and
 * the three vertical seekbar containers, so fragment code can reach them without looking views up.
 * Instances come only from the static inflate and bind factories, which all hand the layout
 * resource to ViewDataBinding's own machinery. That machinery creates the concrete subclass, which
 * maps the view tree and passes every view into the protected constructor in one call. The fields
 * are set once there and never change.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.hybridft.R;
import com.mitenia.hybridft.presentation.util.ColorPickerView;
import com.mitenia.hybridft.presentation.util.WhiteColorPickerView;
import com.github.captain_miao.optroundcardview.OptRoundCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public abstract class FragmentLightStripDeviceDetailBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout bottomNavigation;

  @NonNull
  public final View centerView;

  @NonNull
  public final ConstraintLayout clBarImage;

  @NonNull
  public final TextView groupCountBadge;

  @NonNull
  public final ConstraintLayout groupDeviceLayout;

  @NonNull
  public final MaterialTextView groupDeviceText;

  @NonNull
  public final AppCompatImageView groupDevices;

  @NonNull
  public final ConstraintLayout hdmiDeviceLayout;

  @NonNull
  public final MaterialTextView hdmiDeviceText;

  @NonNull
  public final AppCompatImageView hdmiDevices;

  @NonNull
  public final ConstraintLayout hdmiTimerLayout;

  /**
   * Binding of the included scene_container layout; its rebinding is driven by this binding's
   * subclass rather than on its own.
   */
  @NonNull
  public final SceneContainerBinding includeScene;

  @NonNull
  public final ShapeableImageView ivBarCustomizeImage;

  @NonNull
  public final ShapeableImageView ivBarLabelImage;

  @NonNull
  public final ShapeableImageView ivBarMaskImage;

  @NonNull
  public final AppCompatImageView ivPowerButton;

  @NonNull
  public final AppCompatImageView ivSchedule;

  @NonNull
  public final ShapeableImageView ivStripImage0;

  @NonNull
  public final ShapeableImageView ivStripImage1;

  @NonNull
  public final ShapeableImageView ivStripImage2;

  @NonNull
  public final ShapeableImageView ivStripSaturtnMask;

  @NonNull
  public final AppCompatImageView ivTimer;

  @NonNull
  public final AppCompatImageView ivTimerHdmi;

  @NonNull
  public final ConstraintLayout lightColorPickerContainer;

  /**
   * These three seekbar bindings are built in the subclass by calling
   * VerticalSeekbarContainerBinding.bind on the plain views found in the layout.
   */
  @NonNull
  public final VerticalSeekbarContainerBinding lightPropertyMusicView;

  @NonNull
  public final VerticalSeekbarContainerBinding lightPropertyView1;

  @NonNull
  public final VerticalSeekbarContainerBinding lightPropertyView2;

  @NonNull
  public final ConstraintLayout multiColorLayout;

  @NonNull
  public final ConstraintLayout multiColorPickerContainer;

  /**
   * Custom picker view from the presentation package; this class only holds the reference and does
   * not configure it.
   */
  @NonNull
  public final ColorPickerView multiColorPickerView;

  @NonNull
  public final CardView multiColorRecyclerviewCard;

  @NonNull
  public final OptRoundCardView multicolorCardview;

  @NonNull
  public final View overlayView;

  @NonNull
  public final RecyclerView rvLightColorPalette;

  @NonNull
  public final RecyclerView rvModes;

  @NonNull
  public final RecyclerView rvMultiColorPalette;

  @NonNull
  public final ConstraintLayout scheduleLayout;

  @NonNull
  public final ConstraintLayout timerLayout;

  @NonNull
  public final MaterialTextView tvBottomSchedule;

  @NonNull
  public final MaterialTextView tvBottomTimer;

  @NonNull
  public final MaterialTextView tvBottomTimerHdmi;

  /**
   * Guideline from the layout, held so code can adjust its position at runtime.
   */
  @NonNull
  public final Guideline upperVerticalGuideline;

  @NonNull
  public final ConstraintLayout whiteColorLayout;

  @NonNull
  public final WhiteColorPickerView whiteColorPickerView;

  @NonNull
  public final CardView whiteColorRecyclerviewCard;

  @NonNull
  public final OptRoundCardView whitecolorCardview;

  /**
   * Every argument is positional and many share a type (for example eleven ConstraintLayouts and
   * eight ShapeableImageViews), so swapping two in the subclass call would still compile but bind
   * the wrong views; keep the order in step with the subclass.
   */
  protected FragmentLightStripDeviceDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout bottomNavigation, View centerView,
      ConstraintLayout clBarImage, TextView groupCountBadge, ConstraintLayout groupDeviceLayout,
      MaterialTextView groupDeviceText, AppCompatImageView groupDevices,
      ConstraintLayout hdmiDeviceLayout, MaterialTextView hdmiDeviceText,
      AppCompatImageView hdmiDevices, ConstraintLayout hdmiTimerLayout,
      SceneContainerBinding includeScene, ShapeableImageView ivBarCustomizeImage,
      ShapeableImageView ivBarLabelImage, ShapeableImageView ivBarMaskImage,
      AppCompatImageView ivPowerButton, AppCompatImageView ivSchedule,
      ShapeableImageView ivStripImage0, ShapeableImageView ivStripImage1,
      ShapeableImageView ivStripImage2, ShapeableImageView ivStripSaturtnMask,
      AppCompatImageView ivTimer, AppCompatImageView ivTimerHdmi,
      ConstraintLayout lightColorPickerContainer,
      VerticalSeekbarContainerBinding lightPropertyMusicView,
      VerticalSeekbarContainerBinding lightPropertyView1,
      VerticalSeekbarContainerBinding lightPropertyView2, ConstraintLayout multiColorLayout,
      ConstraintLayout multiColorPickerContainer, ColorPickerView multiColorPickerView,
      CardView multiColorRecyclerviewCard, OptRoundCardView multicolorCardview,
      View overlayView, RecyclerView rvLightColorPalette, RecyclerView rvModes,
      RecyclerView rvMultiColorPalette, ConstraintLayout scheduleLayout,
      ConstraintLayout timerLayout, MaterialTextView tvBottomSchedule,
      MaterialTextView tvBottomTimer, MaterialTextView tvBottomTimerHdmi,
      Guideline upperVerticalGuideline, ConstraintLayout whiteColorLayout,
      WhiteColorPickerView whiteColorPickerView, CardView whiteColorRecyclerviewCard,
      OptRoundCardView whitecolorCardview) {
    // _localFieldCount tells the base class how many observed local fields to track; the subclass
    // passes 1, for includeScene.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomNavigation = bottomNavigation;
    this.centerView = centerView;
    this.clBarImage = clBarImage;
    this.groupCountBadge = groupCountBadge;
    this.groupDeviceLayout = groupDeviceLayout;
    this.groupDeviceText = groupDeviceText;
    this.groupDevices = groupDevices;
    this.hdmiDeviceLayout = hdmiDeviceLayout;
    this.hdmiDeviceText = hdmiDeviceText;
    this.hdmiDevices = hdmiDevices;
    this.hdmiTimerLayout = hdmiTimerLayout;
    this.includeScene = includeScene;
    this.ivBarCustomizeImage = ivBarCustomizeImage;
    this.ivBarLabelImage = ivBarLabelImage;
    this.ivBarMaskImage = ivBarMaskImage;
    this.ivPowerButton = ivPowerButton;
    this.ivSchedule = ivSchedule;
    this.ivStripImage0 = ivStripImage0;
    this.ivStripImage1 = ivStripImage1;
    this.ivStripImage2 = ivStripImage2;
    this.ivStripSaturtnMask = ivStripSaturtnMask;
    this.ivTimer = ivTimer;
    this.ivTimerHdmi = ivTimerHdmi;
    this.lightColorPickerContainer = lightColorPickerContainer;
    this.lightPropertyMusicView = lightPropertyMusicView;
    this.lightPropertyView1 = lightPropertyView1;
    this.lightPropertyView2 = lightPropertyView2;
    this.multiColorLayout = multiColorLayout;
    this.multiColorPickerContainer = multiColorPickerContainer;
    this.multiColorPickerView = multiColorPickerView;
    this.multiColorRecyclerviewCard = multiColorRecyclerviewCard;
    this.multicolorCardview = multicolorCardview;
    this.overlayView = overlayView;
    this.rvLightColorPalette = rvLightColorPalette;
    this.rvModes = rvModes;
    this.rvMultiColorPalette = rvMultiColorPalette;
    this.scheduleLayout = scheduleLayout;
    this.timerLayout = timerLayout;
    this.tvBottomSchedule = tvBottomSchedule;
    this.tvBottomTimer = tvBottomTimer;
    this.tvBottomTimerHdmi = tvBottomTimerHdmi;
    this.upperVerticalGuideline = upperVerticalGuideline;
    this.whiteColorLayout = whiteColorLayout;
    this.whiteColorPickerView = whiteColorPickerView;
    this.whiteColorRecyclerviewCard = whiteColorRecyclerviewCard;
    this.whitecolorCardview = whitecolorCardview;
  }

  /**
   * Uses the default binding component, so callers that never set one get the same result as the
   * four-argument form with null.
   */
  @NonNull
  public static FragmentLightStripDeviceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegating keeps a single path to inflateInternal, so the layout resource is named in only
    // two places.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  // The binding component is passed as a plain Object.
  @NonNull
  @Deprecated
  public static FragmentLightStripDeviceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Follows LayoutInflater rules: root supplies layout params, and the new view is added to root
    // only when attachToRoot is true.
    return ViewDataBinding.<FragmentLightStripDeviceDetailBinding>inflateInternal(inflater, R.layout.fragment_light_strip_device_detail, root, attachToRoot, component);
  }

  /**
   * For cases with no parent at hand, such as an activity's content view.
   */
  @NonNull
  public static FragmentLightStripDeviceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so layout params declared on the root element are not applied until the
    // view is added somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  // The binding component is passed as a plain Object.
  @NonNull
  @Deprecated
  public static FragmentLightStripDeviceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to inflate(inflater, null, false, component).
    return ViewDataBinding.<FragmentLightStripDeviceDetailBinding>inflateInternal(inflater, R.layout.fragment_light_strip_device_detail, null, false, component);
  }

  /**
   * For a view already inflated from this same layout, for example a fragment's existing root; the
   * default component is used.
   */
  @NonNull
  public static FragmentLightStripDeviceDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  // The binding component is passed as a plain Object.
  @NonNull
  @Deprecated
  public static FragmentLightStripDeviceDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind looks the binding class up by layout id and returns a ViewDataBinding, hence
    // the cast; a view from another layout will not yield this type.
    return (FragmentLightStripDeviceDetailBinding)bind(component, view, R.layout.fragment_light_strip_device_detail);
  }
}
