/*
 * Declares the data-binding class for the voice_assistant_layout layout, which holds four image
 * views and a subtitle text view. The class is abstract and its constructor protected, so callers
 * go through the static inflate or bind methods. Each of these methods ends in
 * ViewDataBinding.inflateInternal or bind, called with this layout's resource id. The shorter
 * overloads supply DataBindingUtil's default component, while the deprecated ones accept a
 * component from the caller.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;

public abstract class VoiceAssistantLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgAlexa;

  @NonNull
  public final ImageView imgChroma;

  @NonNull
  public final ImageView imgGoogle;

  @NonNull
  public final ImageView imgMonster;

  @NonNull
  public final TextView tvSubTitle;

  protected VoiceAssistantLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgAlexa, ImageView imgChroma, ImageView imgGoogle, ImageView imgMonster,
      TextView tvSubTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgAlexa = imgAlexa;
    this.imgChroma = imgChroma;
    this.imgGoogle = imgGoogle;
    this.imgMonster = imgMonster;
    this.tvSubTitle = tvSubTitle;
  }

  @NonNull
  public static VoiceAssistantLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VoiceAssistantLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VoiceAssistantLayoutBinding>inflateInternal(inflater, R.layout.voice_assistant_layout, root, attachToRoot, component);
  }

  @NonNull
  public static VoiceAssistantLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VoiceAssistantLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false leaves the view detached and without parent-derived
    // layout params; the caller has to attach getRoot() later.
    return ViewDataBinding.<VoiceAssistantLayoutBinding>inflateInternal(inflater, R.layout.voice_assistant_layout, null, false, component);
  }

  @NonNull
  public static VoiceAssistantLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VoiceAssistantLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows the ViewDataBinding returned by the base bind to this type, with
    // voice_assistant_layout as the expected layout.
    return (VoiceAssistantLayoutBinding)bind(component, view, R.layout.voice_assistant_layout);
  }
}
