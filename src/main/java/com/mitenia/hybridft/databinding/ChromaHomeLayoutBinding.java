/*
 * Gives typed access to the six views of chroma_home_layout (an image, a row, a button and three
 * text views) through a data-binding object. Callers get an instance from the static inflate or
 * bind methods, never from the constructor. Every inflate path ends in
 * ViewDataBinding.inflateInternal with R.layout.chroma_home_layout. Overloads that take no
 * component pass DataBindingUtil.getDefaultComponent(), so the two-argument and four-argument
 * forms behave the same apart from that argument.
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

/**
 * Abstract, so how views are found and how pending bindings run is left to a concrete subclass.
 */
public abstract class ChromaHomeLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgCroma;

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

  protected ChromaHomeLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgCroma, LinearLayout llWantToLearnMore, Button nextButton,
      TextView tvAlexaInstructions, TextView tvTapHere, TextView tvToLearn) {
    // _localFieldCount is the number of observable fields the base class must watch for this
    // binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.imgCroma = imgCroma;
    this.llWantToLearnMore = llWantToLearnMore;
    this.nextButton = nextButton;
    this.tvAlexaInstructions = tvAlexaInstructions;
    this.tvTapHere = tvTapHere;
    this.tvToLearn = tvToLearn;
  }

  @NonNull
  public static ChromaHomeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component so the caller need not pass one. root and attachToRoot keep
    // their LayoutInflater meaning: a non-null root gives the new view its layout params, and true
    // also adds the view to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.chroma_home_layout, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ChromaHomeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ChromaHomeLayoutBinding>inflateInternal(inflater, R.layout.chroma_home_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ChromaHomeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the returned root has no layout params
    // from a container until it is added to one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.chroma_home_layout, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ChromaHomeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ChromaHomeLayoutBinding>inflateInternal(inflater, R.layout.chroma_home_layout, null, false, component);
  }

  public static ChromaHomeLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ChromaHomeLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Reuses a binding already recorded on the view or creates one for this layout id. The cast
    // assumes that binding belongs to chroma_home_layout.
    return (ChromaHomeLayoutBinding)bind(component, view, R.layout.chroma_home_layout);
  }
}
