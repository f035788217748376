/*
 * Binds a palette swatch layout to a ColorItem, a click listener and a position. The abstract type
 * holds the swatch's ConstraintLayout and the three bindable values. Subclasses implement the
 * setters, which decide how a change reaches the views, while the getters only return the stored
 * fields. Static inflate and bind methods create an instance for layout item_color_palette, either
 * by inflating it or by wrapping a view that already shows that layout.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnColorClickListener;
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.ColorItem;

public abstract class ItemColorPaletteBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout viewColorPaletteBox;

  @Bindable
  protected ColorItem mModel;

  @Bindable
  protected OnColorClickListener mActionItemListener;

  /**
   * Boxed Integer, so it is null until a position is set; code that unboxes it must check for null
   * first.
   */
  @Bindable
  protected Integer mPosition;

  protected ItemColorPaletteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout viewColorPaletteBox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewColorPaletteBox = viewColorPaletteBox;
  }

  public abstract void setModel(@Nullable ColorItem Model);

  @Nullable
  public ColorItem getModel() {
    return mModel;
  }

  public abstract void setActionItemListener(
      @Nullable OnColorClickListener ActionItemListener);

  @Nullable
  public OnColorClickListener getActionItemListener() {
    return mActionItemListener;
  }

  public abstract void setPosition(@Nullable Integer Position);

  @Nullable
  public Integer getPosition() {
    return mPosition;
  }

  /**
   * Uses the process-wide default binding component, which may be null. With attachToRoot false,
   * root still supplies layout params but the view is not added to it, as with LayoutInflater.
   */
  @NonNull
  public static ItemColorPaletteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemColorPaletteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemColorPaletteBinding>inflateInternal(inflater, R.layout.item_color_palette, root, attachToRoot, component);
  }

  @NonNull
  public static ItemColorPaletteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemColorPaletteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemColorPaletteBinding>inflateInternal(inflater, R.layout.item_color_palette, null, false, component);
  }

  /**
   * Wraps an existing view, which must have been inflated from item_color_palette because the
   * lookup is keyed by that layout id.
   */
  public static ItemColorPaletteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemColorPaletteBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemColorPaletteBinding)bind(component, view, R.layout.item_color_palette);
  }
}
