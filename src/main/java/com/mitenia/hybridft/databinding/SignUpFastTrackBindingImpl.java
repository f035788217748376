/*
 * Binds the fast-track sign-up layout in both directions. executeBindings copies the presenter's
 * AylaUser first and last names into the firstName and lastName fields, and two inverse listeners
 * copy what the user types back into that AylaUser. Setting the presenter raises flag 0 and
 * requests a rebind. invalidateAll raises flag 1, which also installs the text watchers that drive
 * the inverse listeners. Both directions share mSignUpViewModel, and mDirtyFlags is read and
 * cleared under the binding's lock.
 */
package com.mitenia.hybridft.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;

public class SignUpFastTrackBindingImpl extends SignUpFastTrackBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots start at 3. Slot 0 is the root ScrollView, and slots 1 and 2 are firstName and
        // lastName, which mapBindings finds through their binding tags rather than by id.
        sViewsWithIds.put(R.id.flick_sign_up_cl, 3);
        sViewsWithIds.put(R.id.firstname_input_layout, 4);
        sViewsWithIds.put(R.id.lastname_input_layout, 5);
        sViewsWithIds.put(R.id.email_text_input_layout, 6);
        sViewsWithIds.put(R.id.email, 7);
        sViewsWithIds.put(R.id.password_text_input_layout, 8);
        sViewsWithIds.put(R.id.password, 9);
        sViewsWithIds.put(R.id.rv_errors, 10);
        sViewsWithIds.put(R.id.terms_accept_description_1, 11);
        sViewsWithIds.put(R.id.buttonSignUp, 12);
        sViewsWithIds.put(R.id.need_help, 13);
        sViewsWithIds.put(R.id.account_not_verified_header, 14);
        sViewsWithIds.put(R.id.account_not_verified_click, 15);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener firstNameandroidTextAttrChanged = new InverseBindingListener() {
        // Runs from the firstName text watcher on each edit and stores the field's current text as
        // the AylaUser first name.
        @Override
        public void onChange() {
            // Inverse of mSignUpViewModel.getAylaUser().Firstname
            String mSignUpViewModelAylaUserFirstname = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(firstName);
            // mSignUpViewModel.getAylaUser()
            com.mitenia.aylasdk.AylaUser mSignUpViewModelAylaUser = null;
            // mSignUpViewModel != null
            boolean mSignUpViewModelJavaLangObjectNull = false;
            // mSignUpViewModel
            com.mitenia.hybridft.presentation.authentication.presenter.AuthenticationPresenter mSignUpViewModel = SignUpFastTrackBindingImpl.this.mSignUpViewModel;



            // Each step from presenter to user is null-checked; if either is null, the edit is
            // dropped and no model changes.
            mSignUpViewModelJavaLangObjectNull = (mSignUpViewModel) != (null);
            if (mSignUpViewModelJavaLangObjectNull) {


                mSignUpViewModelAylaUser = mSignUpViewModel.getAylaUser();

                boolean mSignUpViewModelAylaUserJavaLangObjectNull = false;

                mSignUpViewModelAylaUserJavaLangObjectNull = (mSignUpViewModelAylaUser) != (null);
                if (mSignUpViewModelAylaUserJavaLangObjectNull) {




                    // Writes straight into the user object without setting any dirty flag, so this
                    // write does not trigger a rebind of the view.
                    mSignUpViewModelAylaUser.setFirstname(((java.lang.String) (mSignUpViewModelAylaUserFirstname)));
                }
            }
        }
    };
    private InverseBindingListener lastNameandroidTextAttrChanged = new InverseBindingListener() {
        // Mirrors the first-name listener for lastName, writing through setLastname under the same
        // two null checks.
        @Override
        public void onChange() {
            // Inverse of mSignUpViewModel.getAylaUser().Lastname
            String mSignUpViewModelAylaUserLastname = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(lastName);
            // mSignUpViewModel.getAylaUser()
            com.mitenia.aylasdk.AylaUser mSignUpViewModelAylaUser = null;
            // mSignUpViewModel != null
            boolean mSignUpViewModelJavaLangObjectNull = false;
            // mSignUpViewModel
            com.mitenia.hybridft.presentation.authentication.presenter.AuthenticationPresenter mSignUpViewModel = SignUpFastTrackBindingImpl.this.mSignUpViewModel;



            mSignUpViewModelJavaLangObjectNull = (mSignUpViewModel) != (null);
            if (mSignUpViewModelJavaLangObjectNull) {


                mSignUpViewModelAylaUser = mSignUpViewModel.getAylaUser();

                boolean mSignUpViewModelAylaUserJavaLangObjectNull = false;

                mSignUpViewModelAylaUserJavaLangObjectNull = (mSignUpViewModelAylaUser) != (null);
                if (mSignUpViewModelAylaUserJavaLangObjectNull) {




                    mSignUpViewModelAylaUser.setLastname(((java.lang.String) (mSignUpViewModelAylaUserLastname)));
                }
            }
        }
    };

    public SignUpFastTrackBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 slots: the root, the two bound text fields, and the 13 views that have ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private SignUpFastTrackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.Button) bindings[12]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (android.widget.TextView) bindings[13]
            , (com.google.android.material.textfield.TextInputEditText) bindings[9]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (android.widget.TextView) bindings[11]
            );
        // Clears the binding tags that let mapBindings find these two fields, as is done for the
        // root below.
        this.firstName.setTag(null);
        this.lastName.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets flag 1 so the first pass both fills the name fields and installs the text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with 0x2, so the next executeBindings pass redoes every
                // binding, including the watchers.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 14 is the id of the presenter variable; setSignUpViewModel notifies observers with the
        // same id.
        if (14 == variableId) {
            setSignUpViewModel((com.mitenia.hybridft.presentation.authentication.presenter.AuthenticationPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSignUpViewModel(@Nullable com.mitenia.hybridft.presentation.authentication.presenter.AuthenticationPresenter SignUpViewModel) {
        this.mSignUpViewModel = SignUpViewModel;
        synchronized(this) {
            // Flag 0 marks only the name texts as stale and leaves the installed watchers alone.
            mDirtyFlags |= 0x1L;
        }
        // Tells property observers the variable changed; requestRebind then schedules
        // executeBindings.
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot then clear under the lock, so bits a setter raises after this point survive
            // for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String signUpViewModelAylaUserFirstname = null;
        java.lang.String signUpViewModelAylaUserLastname = null;
        com.mitenia.aylasdk.AylaUser signUpViewModelAylaUser = null;
        com.mitenia.hybridft.presentation.authentication.presenter.AuthenticationPresenter signUpViewModel = mSignUpViewModel;

        // 0x3 covers both flags, so either a new presenter or a full invalidation re-reads the
        // names; otherwise the locals stay null and are unused.
        if ((dirtyFlags & 0x3L) != 0) {



                    // read signUpViewModel.aylaUser
                    signUpViewModelAylaUser = null;
                    // A null presenter or a null user leaves both names null, so the fields are
                    // bound to no text.
                    if ((signUpViewModel) != (null)) {
                        // read signUpViewModel.getAylaUser()
                        signUpViewModelAylaUser = signUpViewModel.getAylaUser();
                    }


                    if ((signUpViewModelAylaUser) != (null)) {
                        // read signUpViewModel.aylaUser.lastname
                        signUpViewModelAylaUserLastname = signUpViewModelAylaUser.getLastname();
                        // read signUpViewModel.aylaUser.firstname
                        signUpViewModelAylaUserFirstname = signUpViewModelAylaUser.getFirstname();
                    }
        }
        // Applies the names read above under the same mask, so text is set exactly when it was
        // re-read.
        if ((dirtyFlags & 0x3L) != 0) {

            // TextViewBindingAdapter.setText returns early when the field already shows the same
            // text. A value the inverse listener just stored is therefore not written back, and
            // the watcher is not triggered again.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstName, signUpViewModelAylaUserFirstname);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lastName, signUpViewModelAylaUserLastname);
        }
        // Example: after setSignUpViewModel alone the flags are 0x1. Since 0x1 & 0x3 is nonzero
        // the texts refresh, and since 0x1 & 0x2 is 0 the watchers already installed are kept.
        // After invalidateAll the flags are 0x2, so both blocks run.
        if ((dirtyFlags & 0x2L) != 0) {

            // Only the InverseBindingListener is supplied; the three null callbacks mean no
            // before-, on- or after-text hooks run.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.firstName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, firstNameandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.lastName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, lastNameandroidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): signUpViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
