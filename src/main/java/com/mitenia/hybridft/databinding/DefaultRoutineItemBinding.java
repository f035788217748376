/*
 * Declares the typed view fields of the default_routine_item row on the data-binding runtime and
 * offers inflate and bind entry points. The non-deprecated overloads pass DataBindingUtil's
 * default component. The deprecated ones take an explicit component. Every path ends in
 * ViewDataBinding's inflateInternal or bind, keyed by R.layout.default_routine_item, which return
 * the binding instance the runtime creates for that layout.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;

public abstract class DefaultRoutineItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageArrow;

  @NonNull
  public final ImageView imageview;

  @NonNull
  public final ConstraintLayout routineRow;

  @NonNull
  public final TextView textview;

  /**
   * _localFieldCount goes to ViewDataBinding, which uses it to size its tracking of observable
   * fields. The four views are assigned after super returns and stay fixed for the binding's
   * lifetime.
   */
  protected DefaultRoutineItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageArrow, ImageView imageview, ConstraintLayout routineRow, TextView textview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageArrow = imageArrow;
    this.imageview = imageview;
    this.routineRow = routineRow;
    this.textview = textview;
  }

  @NonNull
  public static DefaultRoutineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DefaultRoutineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id decides which binding the runtime builds. The returned object is typed as this
    // class, so the id must stay the one registered for it.
    return ViewDataBinding.<DefaultRoutineItemBinding>inflateInternal(inflater, R.layout.default_routine_item, root, attachToRoot, component);
  }

  @NonNull
  public static DefaultRoutineItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DefaultRoutineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This is the same as the four-argument overload with no parent and no attachment, so the
    // row's root gets no layout parameters from a container here.
    return ViewDataBinding.<DefaultRoutineItemBinding>inflateInternal(inflater, R.layout.default_routine_item, null, false, component);
  }

  @NonNull
  public static DefaultRoutineItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DefaultRoutineItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view's tree came from default_routine_item; a view from another layout
    // would not yield this type.
    return (DefaultRoutineItemBinding)bind(component, view, R.layout.default_routine_item);
  }
}
