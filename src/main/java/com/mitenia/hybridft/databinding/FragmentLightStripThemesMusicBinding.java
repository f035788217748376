/*
 * Declares the typed view handles for the light strip themes-music screen and the static entry
 * points that create or attach a binding for its layout. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with the same layout resource, and the bind overloads go through
 * ViewDataBinding.bind. FragmentLightStripThemesMusicBindingImpl fills the final fields once,
 * through the protected constructor.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.hybridft.R;
import com.mitenia.hybridft.presentation.lightstripdevicedetail.customview.layout.DIYCreatorView;
import com.mitenia.hybridft.presentation.lightstripdevicedetail.customview.tab.TabView;

public abstract class FragmentLightStripThemesMusicBinding extends ViewDataBinding {
  @NonNull
  public final TabView TabLayout;

  @NonNull
  public final DIYCreatorView diyCreatorView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final RecyclerView rvEffects;

  @NonNull
  public final View view3;

  /**
   * Only stores the views passed in, after super records the root and the count of observed local
   * fields; it does no lookup or null check of its own.
   */
  protected FragmentLightStripThemesMusicBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TabView TabLayout, DIYCreatorView diyCreatorView,
      ImageView iconImage, LinearLayout mainLayout, RecyclerView rvEffects, View view3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.TabLayout = TabLayout;
    this.diyCreatorView = diyCreatorView;
    this.iconImage = iconImage;
    this.mainLayout = mainLayout;
    this.rvEffects = rvEffects;
    this.view3 = view3;
  }

  @NonNull
  public static FragmentLightStripThemesMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever default component DataBindingUtil holds, which is null unless one was
    // installed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLightStripThemesMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLightStripThemesMusicBinding>inflateInternal(inflater, R.layout.fragment_light_strip_themes_music, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLightStripThemesMusicBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against a parent and nothing is
    // attached, so the caller must add the returned root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLightStripThemesMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentLightStripThemesMusicBinding>inflateInternal(inflater, R.layout.fragment_light_strip_themes_music, null, false, component);
  }

  public static FragmentLightStripThemesMusicBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLightStripThemesMusicBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view is the root of this layout, since the layout id passed along
    // selects which binding type is built.
    return (FragmentLightStripThemesMusicBinding)bind(component, view, R.layout.fragment_light_strip_themes_music);
  }
}
