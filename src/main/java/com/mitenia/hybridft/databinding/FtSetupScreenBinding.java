/*
 * Holds direct references to the ten views of the setup screen layout under a ConstraintLayout
 * root. These include a ViewPager2 of setup steps with its TabLayout, a next button, help texts,
 * and progress and selection containers. inflate builds the tree detached, optionally adds it to a
 * parent, and passes it to bind. bind resolves each view by ID in a fixed order and builds the
 * holder only when every one is present.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.mitenia.hybridft.R;
import com.google.android.material.tabs.TabLayout;

public final class FtSetupScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout configureRoutineLayout;

  @NonNull
  public final ProgressBar connectionProgress;

  @NonNull
  public final TextView help1;

  @NonNull
  public final TextView help2;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView pleaseWait;

  @NonNull
  public final LinearLayoutCompat progress;

  @NonNull
  public final LinearLayoutCompat selectTypeLayout;

  @NonNull
  public final ViewPager2 setupStepsPager;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Private, so instances come only from bind, after every reference has been checked non-null.
   */
  private FtSetupScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout configureRoutineLayout, @NonNull ProgressBar connectionProgress,
      @NonNull TextView help1, @NonNull TextView help2, @NonNull Button nextButton,
      @NonNull TextView pleaseWait, @NonNull LinearLayoutCompat progress,
      @NonNull LinearLayoutCompat selectTypeLayout, @NonNull ViewPager2 setupStepsPager,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.configureRoutineLayout = configureRoutineLayout;
    this.connectionProgress = connectionProgress;
    this.help1 = help1;
    this.help2 = help2;
    this.nextButton = nextButton;
    this.pleaseWait = pleaseWait;
    this.progress = progress;
    this.selectTypeLayout = selectTypeLayout;
    this.setupStepsPager = setupStepsPager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FtSetupScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is created detached and without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FtSetupScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at inflation. Adding the view afterwards means the return is always
    // this layout's root. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.ft_setup_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FtSetupScreenBinding bind(@NonNull View rootView) {
    // On an early break, id holds the view that could not be found.
    int id;
    // Lookups stop at the first failure. Every lookup assigns id first, so leaving the block early
    // keeps the id of the view that could not be found. For example, if help2 is absent, id is
    // help2 even when later views such as next_button are also missing.
    missingId: {
      id = R.id.configure_routine_layout;
      RelativeLayout configureRoutineLayout = ViewBindings.findChildViewById(rootView, id);
      if (configureRoutineLayout == null) {
        break missingId;
      }

      id = R.id.connection_progress;
      ProgressBar connectionProgress = ViewBindings.findChildViewById(rootView, id);
      if (connectionProgress == null) {
        break missingId;
      }

      id = R.id.help1;
      TextView help1 = ViewBindings.findChildViewById(rootView, id);
      if (help1 == null) {
        break missingId;
      }

      id = R.id.help2;
      TextView help2 = ViewBindings.findChildViewById(rootView, id);
      if (help2 == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.please_wait;
      TextView pleaseWait = ViewBindings.findChildViewById(rootView, id);
      if (pleaseWait == null) {
        break missingId;
      }

      // The ID named progress refers to the LinearLayoutCompat container. The ProgressBar itself
      // is looked up under connection_progress.
      id = R.id.progress;
      LinearLayoutCompat progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.select_type_layout;
      LinearLayoutCompat selectTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectTypeLayout == null) {
        break missingId;
      }

      // The pager is found like any other child view; this lookup does not attach an adapter or
      // link it to tab_layout.
      id = R.id.setup_steps_pager;
      ViewPager2 setupStepsPager = ViewBindings.findChildViewById(rootView, id);
      if (setupStepsPager == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The cast requires the given root to be a ConstraintLayout. The arguments must stay in the
      // constructor's parameter order.
      return new FtSetupScreenBinding((ConstraintLayout) rootView, configureRoutineLayout,
          connectionProgress, help1, help2, nextButton, pleaseWait, progress, selectTypeLayout,
          setupStepsPager, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Resolves the numeric id into a resource name for the exception message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
