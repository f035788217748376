/*
 * Declares the typed view fields for the fragment_d72_strip_white layout and the static entry
 * points that produce them. The inflate overloads inflate that layout through
 * ViewDataBinding.inflateInternal, while bind attaches to a root that has already been inflated.
 * Either way, the caller gets back a concrete subclass that fills the three view fields through
 * the protected constructor. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated ones, so every path ends in
 * inflateInternal or bind.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.hybridft.R;
import com.mitenia.hybridft.presentation.lightstripdevicedetail.customview.seekbar.CustomSeekBar;
import com.mitenia.hybridft.presentation.util.WhiteColorPickerView;

/**
 * Base binding for fragment_d72_strip_white, the white tab of the D72 device: the white picker,
 * the palette and the brightness seek bar.
 */
public abstract class FragmentZalteFenWhiteBinding extends ViewDataBinding {
  /**
   * The three view references are final and set once in the constructor, so after inflate or bind
   * returns they never change for this binding.
   */
  @NonNull
  public final CustomSeekBar brightnessSeekbar;

  @NonNull
  public final RecyclerView rvLightColorPalette;

  @NonNull
  public final WhiteColorPickerView whiteColorPickerView;

  /**
   * _localFieldCount is handed straight to ViewDataBinding; it is the number of observable fields
   * the subclass tracks.
   */
  protected FragmentZalteFenWhiteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomSeekBar brightnessSeekbar, RecyclerView rvLightColorPalette,
      WhiteColorPickerView whiteColorPickerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.brightnessSeekbar = brightnessSeekbar;
    this.rvLightColorPalette = rvLightColorPalette;
    this.whiteColorPickerView = whiteColorPickerView;
  }

  @NonNull
  public static FragmentZalteFenWhiteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout parameters, and the caller must add
    // the returned root view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentZalteFenWhiteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentZalteFenWhiteBinding>inflateInternal(inflater, R.layout.fragment_d72_strip_white, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentZalteFenWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentZalteFenWhiteBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false means the inflated root has no parent layout
    // parameters until the caller places it.
    return ViewDataBinding.<FragmentZalteFenWhiteBinding>inflateInternal(inflater, R.layout.fragment_d72_strip_white, null, false, component);
  }

  public static FragmentZalteFenWhiteBinding bind(@NonNull View view) {
    // Use this when the view tree is already inflated, for example by a fragment's own inflation.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of fragment_d72_strip_white, because the result is cast to this type.
   */
  @Deprecated
  public static FragmentZalteFenWhiteBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentZalteFenWhiteBinding)bind(component, view, R.layout.fragment_d72_strip_white);
  }
}
