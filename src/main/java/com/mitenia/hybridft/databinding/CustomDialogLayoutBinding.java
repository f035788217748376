/*
 * Binds the five child views of custom_dialog_layout (an image view, two buttons and two text
 * views) to final fields of one object rooted in a ConstraintLayout. Both inflate methods create
 * the view tree and pass it to bind, which is also the entry point for a tree inflated elsewhere.
 * bind checks all five ids in order and throws on the first one that is absent, so a returned
 * binding has no null fields.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.hybridft.R;

public final class CustomDialogLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivAlert;

    @NonNull
    public final AppCompatButton leftButton;

    @NonNull
    public final AppCompatButton rightButton;

    @NonNull
    public final AppCompatTextView txtMessage;

    @NonNull
    public final AppCompatTextView txtTitle;

    /**
     * Private, so only bind creates instances, and only after every child has been found.
     */
    private CustomDialogLayoutBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull AppCompatImageView ivAlert, @NonNull AppCompatButton leftButton,
                                      @NonNull AppCompatButton rightButton, @NonNull AppCompatTextView txtMessage,
                                      @NonNull AppCompatTextView txtTitle) {
        this.rootView = rootView;
        this.ivAlert = ivAlert;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.txtMessage = txtMessage;
        this.txtTitle = txtTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument inflate with no parent and no attaching; the caller must
        // place getRoot in a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is only consulted for layout params during inflation. It is added to explicitly
        // below when attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.custom_dialog_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomDialogLayoutBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name.
        int id;
        // Any null lookup breaks out here and skips the constructor. With ivAlert present but
        // leftButton missing, id is left at R.id.leftButton, and rightButton, txtMessage and
        // txtTitle are never searched.
        missingId:
        {
            id = R.id.ivAlert;
            AppCompatImageView ivAlert = ViewBindings.findChildViewById(rootView, id);
            if (ivAlert == null) {
                break missingId;
            }

            id = R.id.leftButton;
            AppCompatButton leftButton = ViewBindings.findChildViewById(rootView, id);
            if (leftButton == null) {
                break missingId;
            }

            id = R.id.rightButton;
            AppCompatButton rightButton = ViewBindings.findChildViewById(rootView, id);
            if (rightButton == null) {
                break missingId;
            }

            id = R.id.txtMessage;
            AppCompatTextView txtMessage = ViewBindings.findChildViewById(rootView, id);
            if (txtMessage == null) {
                break missingId;
            }

            id = R.id.txtTitle;
            AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTitle == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout for this cast to succeed.
            return new CustomDialogLayoutBinding((ConstraintLayout) rootView, ivAlert, leftButton,
                    rightButton, txtMessage, txtTitle);
        }
        // getResourceName gives the full resource name of the first missing id for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
