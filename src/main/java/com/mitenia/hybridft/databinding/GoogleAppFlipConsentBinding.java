/*
 * Holds typed references to the app flip consent layout's root and its seven named children: two
 * buttons, their container, an image and three texts. inflate builds the view tree from
 * R.layout.google_app_flip_consent and passes it to bind. bind searches the tree for each id in
 * turn and constructs the holder only when every lookup succeeds. Otherwise it throws a
 * NullPointerException naming the first id it could not find. The public fields are final, so a
 * holder always points at the views found during that one bind call.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.hybridft.R;

public final class GoogleAppFlipConsentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button agreeAndLinkButton;

    @NonNull
    public final LinearLayout buttonContainer;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final ImageView circularImageView;

    @NonNull
    public final TextView privacy;

    @NonNull
    public final TextView secondTextView;

    @NonNull
    public final TextView textView;

    private GoogleAppFlipConsentBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button agreeAndLinkButton, @NonNull LinearLayout buttonContainer,
            @NonNull Button cancelButton, @NonNull ImageView circularImageView,
            @NonNull TextView privacy, @NonNull TextView secondTextView,
            @NonNull TextView textView) {
        this.rootView = rootView;
        this.agreeAndLinkButton = agreeAndLinkButton;
        this.buttonContainer = buttonContainer;
        this.cancelButton = cancelButton;
        this.circularImageView = circularImageView;
        this.privacy = privacy;
        this.secondTextView = secondTextView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GoogleAppFlipConsentBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and false, so the inflated root is detached and has no
        // parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GoogleAppFlipConsentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the returned view as the layout's root, and
        // addView attaches it only on request. A true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.google_app_flip_consent, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GoogleAppFlipConsentBinding bind(@NonNull View rootView) {
        int id;
        // A break leaves id holding the view id that failed, so the single throw below can report
        // it.
        missingId: {
            id = R.id.agreeAndLinkButton;
            Button agreeAndLinkButton = ViewBindings.findChildViewById(rootView, id);
            if (agreeAndLinkButton == null) {
                break missingId;
            }

            id = R.id.buttonContainer;
            // findChildViewById searches below each direct child of the root, so both buttons are
            // still found if they sit inside buttonContainer.
            LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
            if (buttonContainer == null) {
                break missingId;
            }

            id = R.id.cancelButton;
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.circularImageView;
            ImageView circularImageView = ViewBindings.findChildViewById(rootView, id);
            if (circularImageView == null) {
                break missingId;
            }

            id = R.id.privacy;
            TextView privacy = ViewBindings.findChildViewById(rootView, id);
            if (privacy == null) {
                break missingId;
            }

            id = R.id.secondTextView;
            TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
            if (secondTextView == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout; a different root type
            // fails with ClassCastException.
            return new GoogleAppFlipConsentBinding((ConstraintLayout) rootView, agreeAndLinkButton,
                    buttonContainer, cancelButton, circularImageView, privacy, secondTextView,
                    textView);
        }
        // Resolves the failed id into its resource name for the exception message; a missing
        // cancelButton, for example, is reported by that name instead of an int.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
