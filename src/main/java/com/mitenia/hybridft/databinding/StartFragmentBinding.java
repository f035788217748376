/*
 * Declares the typed splash ImageView field for the start_fragment layout and the static entry
 * points that produce it. The inflate overloads go through ViewDataBinding.inflateInternal and
 * bind attaches to an already inflated root; both return a concrete subclass that sets ivSplash
 * through the protected constructor. The overloads without a component argument use
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated ones.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;

/**
 * Base binding for start_fragment, the start screen with the splash logo. It declares no
 * variables.
 */
public abstract class StartFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivSplash;

  protected StartFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivSplash) {
    super(_bindingComponent, _root, _localFieldCount);
    // ivSplash is final, so it points at the same view for the life of this binding.
    this.ivSplash = ivSplash;
  }

  @NonNull
  public static StartFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // When attachToRoot is false, root only provides layout parameters, and the caller adds the
    // returned root itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StartFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<StartFragmentBinding>inflateInternal(inflater, R.layout.start_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static StartFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StartFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and attachToRoot false, the root is returned detached and without parent
    // layout parameters.
    return ViewDataBinding.<StartFragmentBinding>inflateInternal(inflater, R.layout.start_fragment, null, false, component);
  }

  public static StartFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of start_fragment, because the result is cast to this type.
   */
  @Deprecated
  public static StartFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (StartFragmentBinding)bind(component, view, R.layout.start_fragment);
  }
}
