/*
 * Gives typed access to four views of the fragment_saved_schedule layout and creates instances of
 * it through the data binding library. Each public inflate and bind overload either supplies
 * DataBindingUtil.getDefaultComponent() and forwards to its deprecated twin, or is that twin,
 * which hands the layout id to ViewDataBinding to build the binding. The class is abstract: a
 * subclass fixes the four view fields once through the protected constructor.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.hybridft.R;

public abstract class FragmentSavedScheduleBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivAddNewSchedule;

  @NonNull
  public final RecyclerView rvScheduleLists;

  @NonNull
  public final AppCompatTextView tvConnections;

  @NonNull
  public final AppCompatTextView tvNewScheduleTitle;

  protected FragmentSavedScheduleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivAddNewSchedule, RecyclerView rvScheduleLists,
      AppCompatTextView tvConnections, AppCompatTextView tvNewScheduleTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAddNewSchedule = ivAddNewSchedule;
    this.rvScheduleLists = rvScheduleLists;
    this.tvConnections = tvConnections;
    this.tvNewScheduleTitle = tvNewScheduleTitle;
  }

  @NonNull
  public static FragmentSavedScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A root with attachToRoot false still lends its layout params to the new view tree without
    // adding the tree to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static FragmentSavedScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_saved_schedule and binds it in one step; the
    // explicit type argument types the result, so no cast is needed here, unlike in bind below.
    return ViewDataBinding.<FragmentSavedScheduleBinding>inflateInternal(inflater, R.layout.fragment_saved_schedule, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSavedScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static FragmentSavedScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The fixed null parent and false give a detached tree with no parent layout params, which the
    // caller must place in a hierarchy.
    return ViewDataBinding.<FragmentSavedScheduleBinding>inflateInternal(inflater, R.layout.fragment_saved_schedule, null, false, component);
  }

  public static FragmentSavedScheduleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static FragmentSavedScheduleBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the library which binding to build for view, and the cast narrows the
    // base ViewDataBinding result to this type.
    return (FragmentSavedScheduleBinding)bind(component, view, R.layout.fragment_saved_schedule);
  }
}
