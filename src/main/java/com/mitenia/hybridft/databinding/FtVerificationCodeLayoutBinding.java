/*
 * Holds typed references to the verification code layout's root and seven named children. The two
 * inflate overloads build the view tree from R.layout.ft_verification_code_layout and then pass it
 * to bind. bind resolves the children one by one in alphabetical order of their ids and creates
 * the holder only after every lookup succeeds. If a lookup fails, bind throws a
 * NullPointerException that names the missing id, so a layout edit that drops or renames a view
 * fails on first bind rather than later on a field access.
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

public final class FtVerificationCodeLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button continueButton;

    @NonNull
    public final TextView enterCodeHeaderText;

    @NonNull
    public final TextInputLayout enterCodeInputLayout;

    @NonNull
    public final TextView errorMessage;

    @NonNull
    public final TextView resendCode;

    @NonNull
    public final TextInputEditText resetPasswordCode;

    @NonNull
    public final TextView subscriberEmail;

    private FtVerificationCodeLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button continueButton, @NonNull TextView enterCodeHeaderText,
            @NonNull TextInputLayout enterCodeInputLayout, @NonNull TextView errorMessage,
            @NonNull TextView resendCode, @NonNull TextInputEditText resetPasswordCode,
            @NonNull TextView subscriberEmail) {
        this.rootView = rootView;
        this.continueButton = continueButton;
        this.enterCodeHeaderText = enterCodeHeaderText;
        this.enterCodeInputLayout = enterCodeInputLayout;
        this.errorMessage = errorMessage;
        this.resendCode = resendCode;
        this.resetPasswordCode = resetPasswordCode;
        this.subscriberEmail = subscriberEmail;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FtVerificationCodeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as calling the three-argument overload with no parent and no attaching, so the root
        // carries no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FtVerificationCodeLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is never attached during inflation. Attaching happens afterwards and only
        // when the caller asks for it, so the returned root is always the layout's own root, never
        // the parent. A true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.ft_verification_code_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FtVerificationCodeLayoutBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so when a lookup breaks out it still names the view
        // that failed. For example, a missing error_message stops the search after three views
        // have been found, and the views after it are never looked up.
        missingId: {
            id = R.id.continue_button;
            Button continueButton = ViewBindings.findChildViewById(rootView, id);
            if (continueButton == null) {
                break missingId;
            }

            id = R.id.enter_code_header_text;
            TextView enterCodeHeaderText = ViewBindings.findChildViewById(rootView, id);
            if (enterCodeHeaderText == null) {
                break missingId;
            }

            id = R.id.enter_code_input_layout;
            TextInputLayout enterCodeInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (enterCodeInputLayout == null) {
                break missingId;
            }

            id = R.id.error_message;
            TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
            if (errorMessage == null) {
                break missingId;
            }

            id = R.id.resend_code;
            TextView resendCode = ViewBindings.findChildViewById(rootView, id);
            if (resendCode == null) {
                break missingId;
            }

            id = R.id.reset_password_code;
            TextInputEditText resetPasswordCode = ViewBindings.findChildViewById(rootView, id);
            if (resetPasswordCode == null) {
                break missingId;
            }

            id = R.id.subscriber_email;
            TextView subscriberEmail = ViewBindings.findChildViewById(rootView, id);
            if (subscriberEmail == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout; a different root type
            // fails with ClassCastException.
            return new FtVerificationCodeLayoutBinding((ConstraintLayout) rootView, continueButton,
                    enterCodeHeaderText, enterCodeInputLayout, errorMessage, resendCode,
                    resetPasswordCode, subscriberEmail);
        }
        // getResourceName turns the int id back into the package, type and entry name, so the
        // error text is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
