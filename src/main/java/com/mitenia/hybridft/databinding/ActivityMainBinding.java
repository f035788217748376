/*
 * Declares the views and the single presenter variable of the activity_main layout so that code
 * can reach them directly, while a concrete subclass supplies the binding logic. The static
 * inflate and bind methods all end in ViewDataBinding calls keyed to R.layout.activity_main. The
 * variants that take no component pass DataBindingUtil's default component. Views arrive through
 * the constructor, so the view fields are fixed once the binding is built, and only the presenter
 * can change afterwards.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mitenia.hybridft.R;
import com.mitenia.hybridft.presentation.sidemenu.viewmodel.SideMenuPresenter;

/**
 * Base binding for activity_main: the drawer with its header and side-menu list, the toolbar,
 * the navView fragment container and the bottom bar. The side-menu presenter is its one variable.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final BottomNavigationView bottomView;

  /**
   * An included layout arrives as its own binding object rather than as a view, so its views are
   * reached through this field.
   */
  @NonNull
  public final DrawerHeaderBinding drawerHeaderLayout;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout mainActivityContentId;

  @NonNull
  public final FrameLayout navView;

  @NonNull
  public final LinearLayout navigationLayout;

  @NonNull
  public final RecyclerView navigationRv;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView toolbarTitle;

  /**
   * getSideMenuPresenter reads this field. Nothing in this class assigns it, so it stays null
   * until the subclass's setter stores a value.
   */
  @Bindable
  protected SideMenuPresenter mSideMenuPresenter;

  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BottomNavigationView bottomView, DrawerHeaderBinding drawerHeaderLayout,
      DrawerLayout drawerLayout, LinearLayout mainActivityContentId, FrameLayout navView,
      LinearLayout navigationLayout, RecyclerView navigationRv, Toolbar toolbar,
      AppCompatTextView toolbarTitle) {
    // The local field count tells ViewDataBinding how many observable objects the subclass may
    // watch for changes.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomView = bottomView;
    this.drawerHeaderLayout = drawerHeaderLayout;
    this.drawerLayout = drawerLayout;
    this.mainActivityContentId = mainActivityContentId;
    this.navView = navView;
    this.navigationLayout = navigationLayout;
    this.navigationRv = navigationRv;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  public abstract void setSideMenuPresenter(@Nullable SideMenuPresenter SideMenuPresenter);

  @Nullable
  public SideMenuPresenter getSideMenuPresenter() {
    return mSideMenuPresenter;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated tree is added to root. With false, root only supplies
    // layout parameters for the top view.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the top view's layout attributes that need a parent are not applied
    // until the view is added somewhere.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    // Uses the default component, like the one-argument inflate.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of activity_main, because the result is cast to this type.
   */
  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
