/*
 * Declares typed references to the views of desktop_home_layout: an image, a LinearLayout, a
 * button and three text views. It adds factory methods that run through the data-binding runtime.
 * Each inflate or bind call picks a binding component, the default one unless a deprecated
 * overload supplies its own, and passes R.layout.desktop_home_layout to ViewDataBinding.
 * ViewDataBinding returns the instance for that layout, typed as this class.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;

public abstract class DesktopHomeLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgMonster;

  @NonNull
  public final LinearLayout llWantToLearnMore;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView tvAlexaInstructions;

  @NonNull
  public final TextView tvTapHere;

  @NonNull
  public final TextView tvToLearn;

  /**
   * The subclass passes its own local field count and the views it has mapped; the fields are
   * final, so each reference is fixed once construction ends.
   */
  protected DesktopHomeLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgMonster, LinearLayout llWantToLearnMore, Button nextButton,
      TextView tvAlexaInstructions, TextView tvTapHere, TextView tvToLearn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgMonster = imgMonster;
    this.llWantToLearnMore = llWantToLearnMore;
    this.nextButton = nextButton;
    this.tvAlexaInstructions = tvAlexaInstructions;
    this.tvTapHere = tvTapHere;
    this.tvToLearn = tvToLearn;
  }

  @NonNull
  public static DesktopHomeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component comes from DataBindingUtil; callers that never set one get null here,
    // which the runtime accepts.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DesktopHomeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot is passed through to the runtime's inflation, so unlike the plain view-binding
    // classes no manual addView happens in this class.
    return ViewDataBinding.<DesktopHomeLayoutBinding>inflateInternal(inflater, R.layout.desktop_home_layout, root, attachToRoot, component);
  }

  @NonNull
  public static DesktopHomeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // This delegates to the two-argument overload, which inflates with no parent and attaches
    // nothing, so the root's XML layout attributes are not applied until it is added to a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DesktopHomeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DesktopHomeLayoutBinding>inflateInternal(inflater, R.layout.desktop_home_layout, null, false, component);
  }

  @NonNull
  public static DesktopHomeLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DesktopHomeLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the runtime which binding to create for view; the cast requires that
    // view's tree came from desktop_home_layout.
    return (DesktopHomeLayoutBinding)bind(component, view, R.layout.desktop_home_layout);
  }
}
