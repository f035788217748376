/*
 * Wraps the views of the dialog_common_alert layout: a ConstraintLayout root holding an OK button,
 * a plain View and two text views, exposed as final fields. Both inflate overloads inflate that
 * layout and pass the result to bind, which looks each child up by id and hands all four to the
 * private constructor. If any child is absent, bind throws a NullPointerException naming the
 * missing id, so the layout and these lookups must keep the same ids.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.hybridft.R;

public final class DialogCommonAlertBinding implements ViewBinding {
  /**
   * bind casts the given view to ConstraintLayout once all lookups succeed, so the layout's top
   * element must be one or bind throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnAlertOk;

  @NonNull
  public final View lineCommonAlert;

  @NonNull
  public final AppCompatTextView tvAlertAppName;

  @NonNull
  public final AppCompatTextView tvAlertMessage;

  private DialogCommonAlertBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnAlertOk, @NonNull View lineCommonAlert,
      @NonNull AppCompatTextView tvAlertAppName, @NonNull AppCompatTextView tvAlertMessage) {
    this.rootView = rootView;
    this.btnAlertOk = btnAlertOk;
    this.lineCommonAlert = lineCommonAlert;
    this.tvAlertAppName = tvAlertAppName;
    this.tvAlertMessage = tvAlertMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached and added by hand afterwards, while parent still
    // supplies its layout parameters; attachToParent true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.dialog_common_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonAlertBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this block with id still holding the missing view's id,
    // skipping the return below.
    missingId: {
      id = R.id.btn_alert_ok;
      AppCompatButton btnAlertOk = ViewBindings.findChildViewById(rootView, id);
      if (btnAlertOk == null) {
        break missingId;
      }

      id = R.id.line_common_alert;
      View lineCommonAlert = ViewBindings.findChildViewById(rootView, id);
      if (lineCommonAlert == null) {
        break missingId;
      }

      id = R.id.tv_alert_app_name;
      AppCompatTextView tvAlertAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertAppName == null) {
        break missingId;
      }

      id = R.id.tv_alert_message;
      AppCompatTextView tvAlertMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertMessage == null) {
        break missingId;
      }

      return new DialogCommonAlertBinding((ConstraintLayout) rootView, btnAlertOk, lineCommonAlert,
          tvAlertAppName, tvAlertMessage);
    }
    // Reached only through a break; turns the id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
