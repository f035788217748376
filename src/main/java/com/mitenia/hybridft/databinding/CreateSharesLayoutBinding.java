/*
 * Holds direct references to the twelve named child views of the create_shares_layout layout,
 * whose root must be a ConstraintLayout. Callers either inflate the layout through one of the two
 * inflate methods or pass an already inflated view to bind. Both paths end in bind, which looks up
 * every child by id in a fixed order and builds the object only once all of them are found. The
 * fields are final and set once in the private constructor, so a binding always refers to the view
 * tree it was created from, and getRoot returns that tree's top view.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.hybridft.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class CreateSharesLayoutBinding implements ViewBinding {
    /**
     * The top view of the inflated layout. It is kept private and reached only through getRoot,
     * which returns it typed as ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView createSharesHeader;

    @NonNull
    public final RecyclerView devicesRecycler;

    @NonNull
    public final TextInputEditText email;

    @NonNull
    public final TextInputLayout emailTextInputLayout;

    @NonNull
    public final MaterialCardView emptyCardView;

    @NonNull
    public final TextView emptyTv;

    @NonNull
    public final TextInputEditText fullName;

    @NonNull
    public final TextInputLayout fullNameTextInputLayout;

    @NonNull
    public final TextView selectAllTv;

    @NonNull
    public final TextView selectDviceTv;

    @NonNull
    public final MaterialCheckBox shareAllDevices;

    @NonNull
    public final MaterialButton shareBtn;

    /**
     * Private, so instances come only from bind after every lookup has succeeded. The arguments
     * arrive in the same order the views are looked up.
     */
    private CreateSharesLayoutBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull TextView createSharesHeader, @NonNull RecyclerView devicesRecycler,
                                      @NonNull TextInputEditText email, @NonNull TextInputLayout emailTextInputLayout,
                                      @NonNull MaterialCardView emptyCardView, @NonNull TextView emptyTv,
                                      @NonNull TextInputEditText fullName, @NonNull TextInputLayout fullNameTextInputLayout,
                                      @NonNull TextView selectAllTv, @NonNull TextView selectDviceTv,
                                      @NonNull MaterialCheckBox shareAllDevices, @NonNull MaterialButton shareBtn) {
        this.rootView = rootView;
        this.createSharesHeader = createSharesHeader;
        this.devicesRecycler = devicesRecycler;
        this.email = email;
        this.emailTextInputLayout = emailTextInputLayout;
        this.emptyCardView = emptyCardView;
        this.emptyTv = emptyTv;
        this.fullName = fullName;
        this.fullNameTextInputLayout = fullNameTextInputLayout;
        this.selectAllTv = selectAllTv;
        this.selectDviceTv = selectDviceTv;
        this.shareAllDevices = shareAllDevices;
        this.shareBtn = shareBtn;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CreateSharesLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the root gets no layout params from a
        // container. The caller must add getRoot to a view hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CreateSharesLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, even when attachToParent is true, so the inflater
        // only uses parent to build the root's layout params. Attaching is done separately below,
        // and that addView call needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.create_shares_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Fresh inflation and an external bind call go through the same lookups, so the
        // missing-view check applies either way.
        return bind(root);
    }

    @NonNull
    public static CreateSharesLayoutBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name.
        int id;
        // Each lookup that returns null breaks out of this labelled block. That skips all
        // remaining lookups and the constructor and falls through to the error below.
        missingId:
        {
            id = R.id.create_shares_header;
            // findChildViewById searches the views under rootView for the id and returns null when
            // none matches. The result is cast to the local variable's type, so a view with this
            // id but another class fails with ClassCastException rather than null.
            TextView createSharesHeader = ViewBindings.findChildViewById(rootView, id);
            if (createSharesHeader == null) {
                break missingId;
            }

            id = R.id.devices_recycler;
            RecyclerView devicesRecycler = ViewBindings.findChildViewById(rootView, id);
            if (devicesRecycler == null) {
                break missingId;
            }

            id = R.id.email;
            TextInputEditText email = ViewBindings.findChildViewById(rootView, id);
            if (email == null) {
                break missingId;
            }

            id = R.id.email_text_input_layout;
            TextInputLayout emailTextInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (emailTextInputLayout == null) {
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

            id = R.id.full_name;
            TextInputEditText fullName = ViewBindings.findChildViewById(rootView, id);
            if (fullName == null) {
                break missingId;
            }

            id = R.id.full_name_text_input_layout;
            TextInputLayout fullNameTextInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (fullNameTextInputLayout == null) {
                break missingId;
            }

            id = R.id.select_all_tv;
            TextView selectAllTv = ViewBindings.findChildViewById(rootView, id);
            if (selectAllTv == null) {
                break missingId;
            }

            id = R.id.select_dvice_tv;
            TextView selectDviceTv = ViewBindings.findChildViewById(rootView, id);
            if (selectDviceTv == null) {
                break missingId;
            }

            id = R.id.share_all_devices;
            MaterialCheckBox shareAllDevices = ViewBindings.findChildViewById(rootView, id);
            if (shareAllDevices == null) {
                break missingId;
            }

            id = R.id.share_btn;
            MaterialButton shareBtn = ViewBindings.findChildViewById(rootView, id);
            if (shareBtn == null) {
                break missingId;
            }

            // The cast needs the layout's root to be a ConstraintLayout; any other root throws
            // ClassCastException here even when all twelve children are present.
            return new CreateSharesLayoutBinding((ConstraintLayout) rootView, createSharesHeader,
                    devicesRecycler, email, emailTextInputLayout, emptyCardView, emptyTv, fullName,
                    fullNameTextInputLayout, selectAllTv, selectDviceTv, shareAllDevices, shareBtn);
        }
        // Reached only through a break, so id holds the first id that was not found.
        // getResourceName turns it into the full package:type/entry name. For example, a missing
        // email_text_input_layout is reported by that name, and the email view found before it is
        // discarded.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never receive a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
