/*
 * Data binding for the routine_configuration layout, exposing six views as final fields. The class
 * is abstract, so inflate and bind return instances of a subclass. Every inflate and bind overload
 * ends in a ViewDataBinding helper that receives the routine_configuration layout id. The
 * overloads without a component pass DataBindingUtil.getDefaultComponent. Finding the views is
 * left to the ViewDataBinding machinery rather than to a lookup loop here.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.mitenia.hybridft.R;
import com.google.android.material.tabs.TabLayout;

public abstract class RoutineConfigurationBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout configureRoutineLayout;

  @NonNull
  public final TabLayout intoTabLayout;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView routineName;

  @NonNull
  public final RecyclerView routineSteps;

  @NonNull
  public final ViewPager2 routineStepsPager;

  /**
   * Called by subclasses with views already located; the binding component, root and local field
   * count go unchanged to ViewDataBinding.
   */
  protected RoutineConfigurationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout configureRoutineLayout, TabLayout intoTabLayout, Button nextButton,
      TextView routineName, RecyclerView routineSteps, ViewPager2 routineStepsPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.configureRoutineLayout = configureRoutineLayout;
    this.intoTabLayout = intoTabLayout;
    this.nextButton = nextButton;
    this.routineName = routineName;
    this.routineSteps = routineSteps;
    this.routineStepsPager = routineStepsPager;
  }

  @NonNull
  public static RoutineConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes an explicit binding component; inflateInternal inflates routine_configuration into root,
   * attaching when attachToRoot is true.
   */
  @NonNull
  @Deprecated
  public static RoutineConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RoutineConfigurationBinding>inflateInternal(inflater, R.layout.routine_configuration, root, attachToRoot, component);
  }

  @NonNull
  public static RoutineConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoutineConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and never attaches.
    return ViewDataBinding.<RoutineConfigurationBinding>inflateInternal(inflater, R.layout.routine_configuration, null, false, component);
  }

  /**
   * Binds with the component from DataBindingUtil.getDefaultComponent, like the other overloads
   * without a component.
   */
  public static RoutineConfigurationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * ViewDataBinding.bind returns a general binding, which is cast here to this type.
   */
  @Deprecated
  public static RoutineConfigurationBinding bind(@NonNull View view, @Nullable Object component) {
    return (RoutineConfigurationBinding)bind(component, view, R.layout.routine_configuration);
  }
}
