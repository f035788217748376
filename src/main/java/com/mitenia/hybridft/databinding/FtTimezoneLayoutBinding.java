/*
 * Holds typed references to the timezone layout's root and its three named children. inflate
 * builds the view tree from the layout resource and passes it to bind. bind looks up each child by
 * id in a fixed order and then either constructs the holder or throws at the first missing view.
 * Callers keep the instance and read its public fields instead of repeating id lookups.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.hybridft.R;
import com.google.android.material.textfield.TextInputLayout;

public final class FtTimezoneLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AutoCompleteTextView timeZone;

    @NonNull
    public final TextInputLayout timezoneDropdown;

    @NonNull
    public final Button updateTimezoneButton;

    private FtTimezoneLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull AutoCompleteTextView timeZone, @NonNull TextInputLayout timezoneDropdown,
            @NonNull Button updateTimezoneButton) {
        this.rootView = rootView;
        this.timeZone = timeZone;
        this.timezoneDropdown = timezoneDropdown;
        this.updateTimezoneButton = updateTimezoneButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FtTimezoneLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a container and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FtTimezoneLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false lets the parent supply layout params while the call still
        // returns the layout's own root. A true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.ft_timezone_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FtTimezoneLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of the labelled block while id still holds the view id
        // that was not found, so a single throw covers all three views.
        missingId: {
            id = R.id.time_zone;
            AutoCompleteTextView timeZone = ViewBindings.findChildViewById(rootView, id);
            if (timeZone == null) {
                break missingId;
            }

            id = R.id.timezone_dropdown;
            TextInputLayout timezoneDropdown = ViewBindings.findChildViewById(rootView, id);
            if (timezoneDropdown == null) {
                break missingId;
            }

            id = R.id.update_timezone_button;
            Button updateTimezoneButton = ViewBindings.findChildViewById(rootView, id);
            if (updateTimezoneButton == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout; a different root type
            // fails with ClassCastException.
            return new FtTimezoneLayoutBinding((ConstraintLayout) rootView, timeZone,
                    timezoneDropdown, updateTimezoneButton);
        }
        // Converts the numeric id into its resource name for the message; if the dropdown lookup
        // failed, the message names timezone_dropdown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
