/*
 * Binds the create_group_layout screen to typed fields. The screen holds a root ConstraintLayout
 * with a group name input and its alert text, an icon list inside its own layout, a device list
 * with an empty-state card and text, a share-all checkbox with a header and a label, a save button
 * and a title. Callers get an instance from inflate or bind. Both end in bind, which resolves
 * fourteen child views by id in a fixed order and then either builds the object or throws. All
 * fields are final, so the references stay valid for as long as the inflated view tree is kept.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.hybridft.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Final and built only through bind; there is no data binding here, only direct view references.
 */
public final class CreateGroupLayoutBinding implements ViewBinding {
    /**
     * The inflated root, kept private and exposed through getRoot as ViewBinding requires.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView devicesRecycler;

    /**
     * emptyCardView and emptyTv are separate from devicesRecycler. Whatever decides between the
     * list and the empty state must update both sides itself.
     */
    @NonNull
    public final MaterialCardView emptyCardView;

    @NonNull
    public final TextView emptyTv;

    @NonNull
    public final TextInputEditText groupName;

    @NonNull
    public final RecyclerView iconRecycler;

    @NonNull
    public final ConstraintLayout iconsLayout;

    @NonNull
    public final ConstraintLayout inputSelectionLayout;

    @NonNull
    public final TextView nameAlertText;

    @NonNull
    public final MaterialCheckBox shareAllDevices;

    @NonNull
    public final TextView shareDevicesHeader;

    @NonNull
    public final TextView shareDevicesLabel;

    @NonNull
    public final TextInputLayout textInputLayout;

    @NonNull
    public final Button tvSave;

    @NonNull
    public final AppCompatTextView tvgroupTitle;

    private CreateGroupLayoutBinding(@NonNull ConstraintLayout rootView,
                                     @NonNull RecyclerView devicesRecycler, @NonNull MaterialCardView emptyCardView,
                                     @NonNull TextView emptyTv, @NonNull TextInputEditText groupName,
                                     @NonNull RecyclerView iconRecycler, @NonNull ConstraintLayout iconsLayout,
                                     @NonNull ConstraintLayout inputSelectionLayout, @NonNull TextView nameAlertText,
                                     @NonNull MaterialCheckBox shareAllDevices, @NonNull TextView shareDevicesHeader,
                                     @NonNull TextView shareDevicesLabel, @NonNull TextInputLayout textInputLayout,
                                     @NonNull Button tvSave, @NonNull AppCompatTextView tvgroupTitle) {
        this.rootView = rootView;
        this.devicesRecycler = devicesRecycler;
        this.emptyCardView = emptyCardView;
        this.emptyTv = emptyTv;
        this.groupName = groupName;
        this.iconRecycler = iconRecycler;
        this.iconsLayout = iconsLayout;
        this.inputSelectionLayout = inputSelectionLayout;
        this.nameAlertText = nameAlertText;
        this.shareAllDevices = shareAllDevices;
        this.shareDevicesHeader = shareDevicesHeader;
        this.shareDevicesLabel = shareDevicesLabel;
        this.textInputLayout = textInputLayout;
        this.tvSave = tvSave;
        this.tvgroupTitle = tvgroupTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CreateGroupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): the root gets no parent layout params and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CreateGroupLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches. The parent here only supplies layout params, and attaching is
        // done by addView after inflation finishes.
        View root = inflater.inflate(R.layout.create_group_layout, parent, false);
        // A true attachToParent requires a non-null parent, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Lookup and validation are shared with callers that bind an already-inflated view.
        return bind(root);
    }

    @NonNull
    public static CreateGroupLayoutBinding bind(@NonNull View rootView) {
        // Tracks the id of the lookup in progress, so the error path after the labeled block knows
        // which view failed.
        int id;
        missingId:
        {
            // Lookups run in field order and stop at the first null. If several views are absent,
            // only the first is reported.
            id = R.id.devices_recycler;
            // findChildViewById searches below rootView and returns null rather than throwing when
            // nothing matches.
            RecyclerView devicesRecycler = ViewBindings.findChildViewById(rootView, id);
            if (devicesRecycler == null) {
                break missingId;
            }

            id = R.id.empty_card_view;
            MaterialCardView emptyCardView = ViewBindings.findChildViewById(rootView, id);
            if (emptyCardView == null) {
                break missingId;
            }

            id = R.id.empty_tv;
            TextView emptyTv = ViewBindings.findChildViewById(rootView, id);
            if (emptyTv == null) {
                break missingId;
            }

            id = R.id.group_name;
            // groupName must be a TextInputEditText, so a plain EditText with this id would fail
            // the typed lookup.
            TextInputEditText groupName = ViewBindings.findChildViewById(rootView, id);
            if (groupName == null) {
                break missingId;
            }

            id = R.id.icon_recycler;
            RecyclerView iconRecycler = ViewBindings.findChildViewById(rootView, id);
            if (iconRecycler == null) {
                break missingId;
            }

            id = R.id.icons_layout;
            ConstraintLayout iconsLayout = ViewBindings.findChildViewById(rootView, id);
            if (iconsLayout == null) {
                break missingId;
            }

            id = R.id.input_selection_layout;
            ConstraintLayout inputSelectionLayout = ViewBindings.findChildViewById(rootView, id);
            if (inputSelectionLayout == null) {
                break missingId;
            }

            id = R.id.name_alert_text;
            TextView nameAlertText = ViewBindings.findChildViewById(rootView, id);
            if (nameAlertText == null) {
                break missingId;
            }

            id = R.id.share_all_devices;
            MaterialCheckBox shareAllDevices = ViewBindings.findChildViewById(rootView, id);
            if (shareAllDevices == null) {
                break missingId;
            }

            id = R.id.share_devices_header;
            TextView shareDevicesHeader = ViewBindings.findChildViewById(rootView, id);
            if (shareDevicesHeader == null) {
                break missingId;
            }

            id = R.id.share_devices_label;
            TextView shareDevicesLabel = ViewBindings.findChildViewById(rootView, id);
            if (shareDevicesLabel == null) {
                break missingId;
            }

            id = R.id.text_input_layout;
            TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (textInputLayout == null) {
                break missingId;
            }

            // Example: if the layout lacks tvSave, the twelve earlier lookups succeed, id holds
            // R.id.tvSave at the break, and the exception message ends with that id's resource
            // name.
            id = R.id.tvSave;
            Button tvSave = ViewBindings.findChildViewById(rootView, id);
            if (tvSave == null) {
                break missingId;
            }

            id = R.id.tvgroupTitle;
            AppCompatTextView tvgroupTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvgroupTitle == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups returned non-null. The cast requires the
            // layout root to be a ConstraintLayout.
            return new CreateGroupLayoutBinding((ConstraintLayout) rootView, devicesRecycler,
                    emptyCardView, emptyTv, groupName, iconRecycler, iconsLayout, inputSelectionLayout,
                    nameAlertText, shareAllDevices, shareDevicesHeader, shareDevicesLabel, textInputLayout,
                    tvSave, tvgroupTitle);
        }
        // Converts the integer id into its resource name so the message identifies the view in the
        // layout.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception signals that the layout does not match these ids. It is unchecked, so
        // callers of inflate and bind see it without declaring it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
