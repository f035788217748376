/*
 * Gives typed access to the nine child views of the ota_troubleshoot_screen layout under a
 * ConstraintLayout root. inflate creates the tree and passes it to bind, which checks the children
 * one by one, btn_okay first and tv_unplug_title last. It constructs the holder only when all nine
 * exist. The first absent child ends bind with a NullPointerException whose message carries that
 * child's resource name.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.hybridft.R;

public final class OtaTroubleshootScreenBinding implements ViewBinding {
  /**
   * None of the public fields refers to this view; it is reached only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnOkay;

  @NonNull
  public final TextView contactus;

  @NonNull
  public final TextView stillNeedHelp;

  /**
   * Four fields use AppCompatTextView, and bind assigns the generic lookup result to that type. A
   * plain TextView with that id would therefore throw ClassCastException at the assignment.
   */
  @NonNull
  public final AppCompatTextView tvOnboardInfo;

  @NonNull
  public final AppCompatTextView tvOnboardTitle;

  @NonNull
  public final TextView tvTroubleshootEnd;

  @NonNull
  public final TextView tvTroubleshootHeading;

  @NonNull
  public final AppCompatTextView tvUnplugInfo;

  @NonNull
  public final AppCompatTextView tvUnplugTitle;

  private OtaTroubleshootScreenBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnOkay,
      @NonNull TextView contactus, @NonNull TextView stillNeedHelp,
      @NonNull AppCompatTextView tvOnboardInfo, @NonNull AppCompatTextView tvOnboardTitle,
      @NonNull TextView tvTroubleshootEnd, @NonNull TextView tvTroubleshootHeading,
      @NonNull AppCompatTextView tvUnplugInfo, @NonNull AppCompatTextView tvUnplugTitle) {
    this.rootView = rootView;
    this.btnOkay = btnOkay;
    this.contactus = contactus;
    this.stillNeedHelp = stillNeedHelp;
    this.tvOnboardInfo = tvOnboardInfo;
    this.tvOnboardTitle = tvOnboardTitle;
    this.tvTroubleshootEnd = tvTroubleshootEnd;
    this.tvTroubleshootHeading = tvTroubleshootHeading;
    this.tvUnplugInfo = tvUnplugInfo;
    this.tvUnplugTitle = tvUnplugTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a detached inflation with no parent.
   */
  @NonNull
  public static OtaTroubleshootScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtaTroubleshootScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so parent only provides layout params. The manual addView
    // below attaches when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.ota_troubleshoot_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtaTroubleshootScreenBinding bind(@NonNull View rootView) {
    // Records the id of each lookup before it runs, so the throw below reports the view that was
    // missing.
    int id;
    // A break from this block skips the return and falls through to the exception; only a complete
    // set of views reaches the constructor.
    missingId: {
      id = R.id.btn_okay;
      Button btnOkay = ViewBindings.findChildViewById(rootView, id);
      if (btnOkay == null) {
        break missingId;
      }

      id = R.id.contactus;
      TextView contactus = ViewBindings.findChildViewById(rootView, id);
      if (contactus == null) {
        break missingId;
      }

      id = R.id.still_need_help;
      TextView stillNeedHelp = ViewBindings.findChildViewById(rootView, id);
      if (stillNeedHelp == null) {
        break missingId;
      }

      id = R.id.tv_onboard_info;
      AppCompatTextView tvOnboardInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvOnboardInfo == null) {
        break missingId;
      }

      id = R.id.tv_onboard_title;
      AppCompatTextView tvOnboardTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOnboardTitle == null) {
        break missingId;
      }

      id = R.id.tv_troubleshoot_end;
      TextView tvTroubleshootEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvTroubleshootEnd == null) {
        break missingId;
      }

      id = R.id.tv_troubleshoot_heading;
      TextView tvTroubleshootHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvTroubleshootHeading == null) {
        break missingId;
      }

      id = R.id.tv_unplug_info;
      AppCompatTextView tvUnplugInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvUnplugInfo == null) {
        break missingId;
      }

      id = R.id.tv_unplug_title;
      AppCompatTextView tvUnplugTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUnplugTitle == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new OtaTroubleshootScreenBinding((ConstraintLayout) rootView, btnOkay, contactus,
          stillNeedHelp, tvOnboardInfo, tvOnboardTitle, tvTroubleshootEnd, tvTroubleshootHeading,
          tvUnplugInfo, tvUnplugTitle);
    }
    // getResourceName yields the full package:type/entry name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
