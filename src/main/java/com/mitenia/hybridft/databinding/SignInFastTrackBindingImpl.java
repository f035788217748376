/*
 * Binds the fast-track sign-in layout. The constructor has mapBindings walk the inflated tree into
 * a 14-slot array, with slot 0 as the root and slots 1 to 13 as the views listed in sViewsWithIds,
 * then hands those views to the base class and schedules a first bind. The layout holds no binding
 * expressions, so the dirty flags only track whether a pass is pending. executeBindings clears the
 * flags without touching any view, and the sign-in presenter is only stored.
 */
package com.mitenia.hybridft.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;

public class SignInFastTrackBindingImpl extends SignInFastTrackBinding  {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Numbering starts at 1 because slot
        // 0 is kept for the root ConstraintLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.logo_image, 1);
        sViewsWithIds.put(R.id.email_text_input_layout, 2);
        sViewsWithIds.put(R.id.userNameEditText, 3);
        sViewsWithIds.put(R.id.password_text_input_layout, 4);
        sViewsWithIds.put(R.id.passwordEditText, 5);
        sViewsWithIds.put(R.id.buttonSignIn, 6);
        sViewsWithIds.put(R.id.forgot_password, 7);
        sViewsWithIds.put(R.id.signUpTextView, 8);
        sViewsWithIds.put(R.id.social_login_text, 9);
        sViewsWithIds.put(R.id.social_login_layout, 10);
        sViewsWithIds.put(R.id.google_login, 11);
        sViewsWithIds.put(R.id.apple_login, 12);
        sViewsWithIds.put(R.id.facebook_login, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public SignInFastTrackBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is one root slot plus the 13 views with ids; a smaller count would leave no room for
        // index 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private SignInFastTrackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are passed in the base constructor's parameter order, not slot order, so
        // bindings[12] comes first. Each cast must match the view's type in the layout, and 0 is
        // the number of observed local fields.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[12]
            , (android.widget.Button) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[2]
            , (android.widget.ImageButton) bindings[13]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageButton) bindings[11]
            , (android.widget.ImageView) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the layout tag on the root before setRootTag stores this binding against root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks flag 1 so the first executeBindings pass runs even though no variable has been
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with 0x2 rather than adding it, so the all-ones starting
                // value is narrowed here during construction.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, so this stays true from the constructor until executeBindings
            // has run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 13 is the only variable id this layout accepts; any other id returns false and changes
        // no state.
        if (13 == variableId) {
            setSignInViewModel((com.mitenia.hybridft.presentation.authentication.presenter.AuthenticationPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSignInViewModel(@Nullable com.mitenia.hybridft.presentation.authentication.presenter.AuthenticationPresenter SignInViewModel) {
        // Only stores the presenter. No flag is set and no rebind is requested, because
        // executeBindings reads nothing from it.
        this.mSignInViewModel = SignInViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch is empty because there are zero local fields, so every change is reported as
        // not handled.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and cleared under the lock, so a change arriving after this point
            // sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): signInViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
