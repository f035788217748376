/*
 * Wraps the notification_settings_fragment layout, a ConstraintLayout root holding one
 * RecyclerView. inflate creates the root and passes it to bind. bind looks the recycler up by id
 * and throws with that id's resource name if it is absent, so a constructed binding always holds a
 * non-null recycler.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.hybridft.R;

public final class NotificationSettingsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView notificationActions;

  private NotificationSettingsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView notificationActions) {
    this.rootView = rootView;
    this.notificationActions = notificationActions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent; the caller must place the root in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root and not the parent. Attaching
    // is done below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.notification_settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationSettingsFragmentBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.notification_actions;
      RecyclerView notificationActions = ViewBindings.findChildViewById(rootView, id);
      if (notificationActions == null) {
        break missingId;
      }

      // Casting the root requires the layout root to be a ConstraintLayout; any other type throws
      // ClassCastException.
      return new NotificationSettingsFragmentBinding((ConstraintLayout) rootView,
          notificationActions);
    }
    // Reports the absent view by its resource name rather than its bare numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
