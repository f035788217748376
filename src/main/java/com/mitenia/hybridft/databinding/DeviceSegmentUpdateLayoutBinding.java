/*
 * Gives typed access to the views of the device_segment_update_layout resource, so callers avoid
 * repeated ID lookups. Both inflate overloads build the view tree and pass it to bind; a caller
 * that already has the inflated view calls bind directly. bind looks up each of the five required
 * children by ID and builds the instance only when every one is found. Otherwise it throws a
 * NullPointerException that names the missing ID's resource. getRoot returns the top
 * ConstraintLayout for the caller to place on screen.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.hybridft.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DeviceSegmentUpdateLayoutBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which the ViewBinding interface requires.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextInputEditText deviceicsET;

    @NonNull
    public final TextView icEditTimeTv;

    @NonNull
    public final TextInputLayout icsInputLayout;

    @NonNull
    public final Button saveButton;

    @NonNull
    public final TextView segmentEditSuggestion;

    private DeviceSegmentUpdateLayoutBinding(@NonNull ConstraintLayout rootView,
                                             @NonNull TextInputEditText deviceicsET, @NonNull TextView icEditTimeTv,
                                             @NonNull TextInputLayout icsInputLayout, @NonNull Button saveButton,
                                             @NonNull TextView segmentEditSuggestion) {
        this.rootView = rootView;
        this.deviceicsET = deviceicsET;
        this.icEditTimeTv = icEditTimeTv;
        this.icsInputLayout = icsInputLayout;
        this.saveButton = saveButton;
        this.segmentEditSuggestion = segmentEditSuggestion;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DeviceSegmentUpdateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the layout is inflated without a parent's layout
        // params and is never attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DeviceSegmentUpdateLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false and attaches by hand below. LayoutInflater returns the
        // parent when it attaches itself, but bind needs the inflated layout's own root.
        View root = inflater.inflate(R.layout.device_segment_update_layout, parent, false);
        // A true flag with a null parent fails at addView with a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeviceSegmentUpdateLayoutBinding bind(@NonNull View rootView) {
        // Holds the ID of the most recent lookup, so the failure path after the labeled block can
        // report which view was missing.
        int id;
        // Any null lookup breaks out of this block and skips the return. For example, if
        // ic_edit_time_tv is absent, id still holds R.id.ic_edit_time_tv and the message names
        // that view.
        missingId: {
            id = R.id.deviceicsET;
            TextInputEditText deviceicsET = ViewBindings.findChildViewById(rootView, id);
            if (deviceicsET == null) {
                break missingId;
            }

            id = R.id.ic_edit_time_tv;
            TextView icEditTimeTv = ViewBindings.findChildViewById(rootView, id);
            if (icEditTimeTv == null) {
                break missingId;
            }

            id = R.id.ics_input_layout;
            TextInputLayout icsInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (icsInputLayout == null) {
                break missingId;
            }

            id = R.id.save_button;
            Button saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            id = R.id.segment_edit_suggestion;
            TextView segmentEditSuggestion = ViewBindings.findChildViewById(rootView, id);
            if (segmentEditSuggestion == null) {
                break missingId;
            }

            // The cast needs the layout's root to be a ConstraintLayout; any other root type
            // throws ClassCastException here.
            return new DeviceSegmentUpdateLayoutBinding((ConstraintLayout) rootView, deviceicsET,
                    icEditTimeTv, icsInputLayout, saveButton, segmentEditSuggestion);
        }
        // Resources.getResourceName turns the numeric ID into its package:type/name form, which
        // makes the message readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
