/*
 * Declares the five views of the colour tab layout as public final fields and offers static
 * inflate and bind helpers. The class name and the layout name differ, so every helper here refers
 * to R.layout.fragment_d72_strip_color directly. A subclass supplies the cast views once through
 * the protected constructor. Overloads without a component fall back to DataBindingUtil's default
 * component.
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
import com.mitenia.hybridft.presentation.lightstripdevicedetail.customview.strip.ZalteFenView;
import com.mitenia.hybridft.presentation.util.ColorPickerView;

/**
 * Base binding for fragment_d72_strip_color, the colour tab of the D72 device: the strip view,
 * the colour picker, the palette and the brightness and saturation seek bars.
 */
public abstract class FragmentZalteFenColorBinding extends ViewDataBinding {
  /**
   * brightnessSeekbar and saturationSeekbar share the CustomSeekBar type, so a subclass that
   * passes them in swapped positions compiles and runs without error.
   */
  @NonNull
  public final CustomSeekBar brightnessSeekbar;

  @NonNull
  public final ColorPickerView multiColorPickerView;

  @NonNull
  public final RecyclerView rvMultiColorPalette;

  @NonNull
  public final CustomSeekBar saturationSeekbar;

  @NonNull
  public final ZalteFenView zalteFenView;

  /**
   * Parameters follow the alphabetical order of field names, which is not the slot order of the
   * layout.
   */
  protected FragmentZalteFenColorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomSeekBar brightnessSeekbar, ColorPickerView multiColorPickerView,
      RecyclerView rvMultiColorPalette, CustomSeekBar saturationSeekbar,
      ZalteFenView zalteFenView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.brightnessSeekbar = brightnessSeekbar;
    this.multiColorPickerView = multiColorPickerView;
    this.rvMultiColorPalette = rvMultiColorPalette;
    this.saturationSeekbar = saturationSeekbar;
    this.zalteFenView = zalteFenView;
  }

  @NonNull
  public static FragmentZalteFenColorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false, root only lends layout parameters and the new tree is not added to
    // it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentZalteFenColorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentZalteFenColorBinding>inflateInternal(inflater, R.layout.fragment_d72_strip_color, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentZalteFenColorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no layout parameters until it is added to a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentZalteFenColorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentZalteFenColorBinding>inflateInternal(inflater, R.layout.fragment_d72_strip_color, null, false, component);
  }

  public static FragmentZalteFenColorBinding bind(@NonNull View view) {
    // Wraps a view already inflated from fragment_d72_strip_color, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of fragment_d72_strip_color, because the result is cast to this type.
   */
  @Deprecated
  public static FragmentZalteFenColorBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentZalteFenColorBinding)bind(component, view, R.layout.fragment_d72_strip_color);
  }
}
