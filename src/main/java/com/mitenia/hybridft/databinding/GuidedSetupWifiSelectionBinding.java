/*
 * Binds the guided-setup Wi-Fi selection layout, whose root is a ConstraintLayout, to ten typed
 * child references. These cover the recycler, the swipe-to-refresh container, the progress group
 * and several text views. The inflate overloads build the tree and delegate to bind. bind resolves
 * every child by id and either returns a complete instance or throws, naming the first id it could
 * not find.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.hybridft.R;

/**
 * Follows the same lookup and error pattern as the other view bindings here; only the layout, the
 * root type and the set of ids differ.
 */
public final class GuidedSetupWifiSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cannotfind;

  @NonNull
  public final ProgressBar connectionProgress;

  @NonNull
  public final TextView pleaseWait;

  @NonNull
  public final LinearLayoutCompat progress;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final TextView tapWifiIssue;

  @NonNull
  public final TextView topText;

  @NonNull
  public final LinearLayoutCompat wifiIssueLayout;

  @NonNull
  public final ConstraintLayout wifiResultsLayout;

  private GuidedSetupWifiSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cannotfind, @NonNull ProgressBar connectionProgress,
      @NonNull TextView pleaseWait, @NonNull LinearLayoutCompat progress,
      @NonNull RecyclerView recycler, @NonNull SwipeRefreshLayout swipeLayout,
      @NonNull TextView tapWifiIssue, @NonNull TextView topText,
      @NonNull LinearLayoutCompat wifiIssueLayout, @NonNull ConstraintLayout wifiResultsLayout) {
    this.rootView = rootView;
    this.cannotfind = cannotfind;
    this.connectionProgress = connectionProgress;
    this.pleaseWait = pleaseWait;
    this.progress = progress;
    this.recycler = recycler;
    this.swipeLayout = swipeLayout;
    this.tapWifiIssue = tapWifiIssue;
    this.topText = topText;
    this.wifiIssueLayout = wifiIssueLayout;
    this.wifiResultsLayout = wifiResultsLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedSetupWifiSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root's layout_ attributes are not applied and the
    // caller must attach the returned view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedSetupWifiSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the root. Attaching is done by addView below, so bind
    // gets the inflated ConstraintLayout and not the parent.
    View root = inflater.inflate(R.layout.guided_setup_wifi_selection, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, since it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedSetupWifiSelectionBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so a break leaves it holding the id that failed, for the
    // message below.
    int id;
    missingId: {
      id = R.id.cannotfind;
      TextView cannotfind = ViewBindings.findChildViewById(rootView, id);
      if (cannotfind == null) {
        break missingId;
      }

      id = R.id.connection_progress;
      ProgressBar connectionProgress = ViewBindings.findChildViewById(rootView, id);
      if (connectionProgress == null) {
        break missingId;
      }

      id = R.id.please_wait;
      TextView pleaseWait = ViewBindings.findChildViewById(rootView, id);
      if (pleaseWait == null) {
        break missingId;
      }

      id = R.id.progress;
      LinearLayoutCompat progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.tap_wifi_issue;
      TextView tapWifiIssue = ViewBindings.findChildViewById(rootView, id);
      if (tapWifiIssue == null) {
        break missingId;
      }

      id = R.id.top_text;
      TextView topText = ViewBindings.findChildViewById(rootView, id);
      if (topText == null) {
        break missingId;
      }

      id = R.id.wifi_issue_layout;
      LinearLayoutCompat wifiIssueLayout = ViewBindings.findChildViewById(rootView, id);
      if (wifiIssueLayout == null) {
        break missingId;
      }

      id = R.id.wifi_results_layout;
      ConstraintLayout wifiResultsLayout = ViewBindings.findChildViewById(rootView, id);
      if (wifiResultsLayout == null) {
        break missingId;
      }

      // Returned only if all ten ids resolved. A root of any type other than ConstraintLayout
      // makes this cast throw ClassCastException.
      return new GuidedSetupWifiSelectionBinding((ConstraintLayout) rootView, cannotfind,
          connectionProgress, pleaseWait, progress, recycler, swipeLayout, tapWifiIssue, topText,
          wifiIssueLayout, wifiResultsLayout);
    }
    // For example, if swipe_layout is missing, cannotfind through recycler are found first. id
    // then holds swipe_layout, and the NullPointerException message ends with
    // package:id/swipe_layout. Ids after it are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
