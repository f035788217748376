/*
 * Provides typed references to the views of the d72_strip_view layout through the data binding
 * library. The fields cover a tab view with its container and two colour seek bars. They also
 * cover a white colour picker and its container, and five ImageViews for edit, erase, undo, redo
 * and reset. The rest are a card view, a recent-colour list with its label, and a second
 * RecyclerView. Static inflate and bind methods delegate to ViewDataBinding, which builds the
 * concrete instance and fills the fields through the protected constructor. Overloads without a
 * component argument pass DataBindingUtil's default component to the deprecated overloads that
 * take one.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.hybridft.R;
import com.mitenia.hybridft.presentation.lightstripdevicedetail.customview.seekbar.CustomSeekBar;
import com.mitenia.hybridft.presentation.lightstripdevicedetail.customview.tab.TabView;
import com.mitenia.hybridft.presentation.util.ColorSeekBar;
import com.mitenia.hybridft.presentation.util.WhiteColorPickerView;
import com.github.captain_miao.optroundcardview.OptRoundCardView;
import com.google.android.material.textview.MaterialTextView;

public abstract class ZalteFenViewBinding extends ViewDataBinding {
  /**
   * The field name keeps the capital letter of the layout id TabLayout, and the view is a TabView
   * from this app.
   */
  @NonNull
  public final TabView TabLayout;

  @NonNull
  public final LinearLayout TabLayoutContainer;

  @NonNull
  public final ConstraintLayout clAdvanceLayout;

  @NonNull
  public final ConstraintLayout clEditLayout;

  @NonNull
  public final ConstraintLayout clStripView;

  @NonNull
  public final LinearLayout colorContents;

  @NonNull
  public final CustomSeekBar colorSaturationSeekbarComponent;

  @NonNull
  public final ColorSeekBar colorSeekbarComponent;

  /**
   * Filled from the view with id d72_strip_recyclerview, the last slot in the mapping table of
   * ZalteFenViewBindingImpl.
   */
  @NonNull
  public final RecyclerView zalteFenRecyclerview;

  @NonNull
  public final ImageView imageEdit;

  @NonNull
  public final ImageView imageErase;

  @NonNull
  public final ImageView imageRedo;

  @NonNull
  public final ImageView imageReset;

  @NonNull
  public final ImageView imageUndo;

  @NonNull
  public final LinearLayout layoutLightControl;

  @NonNull
  public final View line;

  @NonNull
  public final OptRoundCardView multicolorCardview;

  @NonNull
  public final RecyclerView rvRecentColor;

  @NonNull
  public final MaterialTextView tvRecentColor;

  @NonNull
  public final View viewSpace;

  @NonNull
  public final WhiteColorPickerView whiteColorPickerView;

  @NonNull
  public final ConstraintLayout whiteContents;

  /**
   * All 22 views arrive through this constructor and are stored in final fields, so a subclass
   * must pass them in exactly this parameter order; _localFieldCount goes to ViewDataBinding.
   */
  protected ZalteFenViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabView TabLayout, LinearLayout TabLayoutContainer, ConstraintLayout clAdvanceLayout,
      ConstraintLayout clEditLayout, ConstraintLayout clStripView, LinearLayout colorContents,
      CustomSeekBar colorSaturationSeekbarComponent, ColorSeekBar colorSeekbarComponent,
      RecyclerView zalteFenRecyclerview, ImageView imageEdit, ImageView imageErase,
      ImageView imageRedo, ImageView imageReset, ImageView imageUndo,
      LinearLayout layoutLightControl, View line, OptRoundCardView multicolorCardview,
      RecyclerView rvRecentColor, MaterialTextView tvRecentColor, View viewSpace,
      WhiteColorPickerView whiteColorPickerView, ConstraintLayout whiteContents) {
    super(_bindingComponent, _root, _localFieldCount);
    this.TabLayout = TabLayout;
    this.TabLayoutContainer = TabLayoutContainer;
    this.clAdvanceLayout = clAdvanceLayout;
    this.clEditLayout = clEditLayout;
    this.clStripView = clStripView;
    this.colorContents = colorContents;
    this.colorSaturationSeekbarComponent = colorSaturationSeekbarComponent;
    this.colorSeekbarComponent = colorSeekbarComponent;
    this.zalteFenRecyclerview = zalteFenRecyclerview;
    this.imageEdit = imageEdit;
    this.imageErase = imageErase;
    this.imageRedo = imageRedo;
    this.imageReset = imageReset;
    this.imageUndo = imageUndo;
    this.layoutLightControl = layoutLightControl;
    this.line = line;
    this.multicolorCardview = multicolorCardview;
    this.rvRecentColor = rvRecentColor;
    this.tvRecentColor = tvRecentColor;
    this.viewSpace = viewSpace;
    this.whiteColorPickerView = whiteColorPickerView;
    this.whiteContents = whiteContents;
  }

  @NonNull
  public static ZalteFenViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ZalteFenViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.d72_strip_view, taking layout parameters from root and
    // attaching to it only when attachToRoot is true.
    return ViewDataBinding.<ZalteFenViewBinding>inflateInternal(inflater, R.layout.d72_strip_view, root, attachToRoot, component);
  }

  @NonNull
  public static ZalteFenViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ZalteFenViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attaching, the root is returned detached and its XML layout
    // parameters wait for a parent to apply them.
    return ViewDataBinding.<ZalteFenViewBinding>inflateInternal(inflater, R.layout.d72_strip_view, null, false, component);
  }

  /**
   * Wraps a view already inflated from d72_strip_view rather than inflating a new one.
   */
  public static ZalteFenViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ZalteFenViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view came from d72_strip_view, since ViewDataBinding.bind
    // chooses the binding by that layout id.
    return (ZalteFenViewBinding)bind(component, view, R.layout.d72_strip_view);
  }
}
