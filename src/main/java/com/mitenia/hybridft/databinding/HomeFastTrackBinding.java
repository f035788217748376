/*
 * Declares the data-binding base for the home screen layout. It exposes the layout's button,
 * bottom navigation, fragment container and text view, plus one bindable AuthenticationPresenter
 * variable. The static inflate and bind methods pass this layout id to ViewDataBinding, which
 * returns the concrete binding. The overloads without a component forward DataBindingUtil's
 * default component to the deprecated overloads.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;
import com.mitenia.hybridft.presentation.authentication.presenter.AuthenticationPresenter;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public abstract class HomeFastTrackBinding extends ViewDataBinding {
  @NonNull
  public final Button addDeviceBn;

  @NonNull
  public final BottomNavigationView bottomView;

  @NonNull
  public final FrameLayout fragLayout;

  @NonNull
  public final TextView socialLoginText;

  /**
   * Holds the presenter given to setSignInViewModel. getSignInViewModel reads it back, and it
   * stays null until a presenter is set.
   */
  @Bindable
  protected AuthenticationPresenter mSignInViewModel;

  protected HomeFastTrackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button addDeviceBn, BottomNavigationView bottomView, FrameLayout fragLayout,
      TextView socialLoginText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addDeviceBn = addDeviceBn;
    this.bottomView = bottomView;
    this.fragLayout = fragLayout;
    this.socialLoginText = socialLoginText;
  }

  /**
   * Abstract, so the concrete binding decides how an assignment is recorded and whether it
   * schedules a rebind.
   */
  public abstract void setSignInViewModel(@Nullable AuthenticationPresenter signInViewModel);

  @Nullable
  public AuthenticationPresenter getSignInViewModel() {
    return mSignInViewModel;
  }

  @NonNull
  public static HomeFastTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. When attachToRoot is true, root must be the container the layout
    // is added to.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeFastTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HomeFastTrackBinding>inflateInternal(inflater, R.layout.home_fast_track, root, attachToRoot, component);
  }

  @NonNull
  public static HomeFastTrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeFastTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the caller must place the returned root itself.
    return ViewDataBinding.<HomeFastTrackBinding>inflateInternal(inflater, R.layout.home_fast_track, null, false, component);
  }

  public static HomeFastTrackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeFastTrackBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id passed here selecting this binding type.
    return (HomeFastTrackBinding)bind(component, view, R.layout.home_fast_track);
  }
}
