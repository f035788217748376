/*
 * Binds the edit-password layout to an AuthenticationPresenter, keeping the new-password and
 * confirm-password fields in two-way sync with it. The constructor places the inflated views in a
 * fixed slot array, hands them to the base binding and marks everything dirty.
 * setResetPasswordViewModel, or setVariable with id 9, stores the presenter and sets only its
 * flag. Each rebind runs executeBindings, which takes the dirty bits under a lock, pushes the
 * presenter's two password strings into the fields, and on a full invalidation attaches listeners
 * that write typed text back through the presenter's setters. The old-password field is exposed
 * but not bound.
 */
package com.mitenia.hybridft.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;

public class FtEditPasswordLayoutBindingImpl extends FtEditPasswordLayoutBinding  {

    /**
     * Null because the layout has no included sub-layouts to map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view found by plain ID to its slot in the bindings array. Slots 0 to 2 are
        // absent because the root and the two bound password fields are located through their
        // binding tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.old_password_layout, 3);
        sViewsWithIds.put(R.id.old_password, 4);
        sViewsWithIds.put(R.id.new_password_layout, 5);
        sViewsWithIds.put(R.id.confirm_password_layout, 6);
        sViewsWithIds.put(R.id.tv_error_message, 7);
        sViewsWithIds.put(R.id.char_amount, 8);
        sViewsWithIds.put(R.id.char_one_uppercase, 9);
        sViewsWithIds.put(R.id.char_one_lowercase, 10);
        sViewsWithIds.put(R.id.char_one_number, 11);
        sViewsWithIds.put(R.id.no_spaces, 12);
        sViewsWithIds.put(R.id.no_empty, 13);
        // Slot 14 is the highest, which fits the array size of 15 passed below.
        sViewsWithIds.put(R.id.change_password_button, 14);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FtEditPasswordLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots: the root at 0, the two tagged password fields at 1 and 2, and the twelve
        // ID-mapped views at 3 to 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FtEditPasswordLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, matching onFieldChange, which never reports
        // a change. The views follow the base constructor's parameter order, not slot order, so
        // the button from slot 14 comes first.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[14]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (android.widget.TextView) bindings[7]
            );
        // Clears the binding tags that mapBindings used to find these views, once they are held in
        // fields.
        this.confirmPassword.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.newPassword.setTag(null);
        // Links the root view to this binding so the binding can later be looked up from the view.
        setRootTag(root);
        // Ensures the first pass is a full one, which includes attaching the text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment replaces any pending 0x1 bit. Nothing is lost, because 0x2
                // alone still passes executeBindings' 0x3 test for the text pass.
                mDirtyFlags = 0x2L;
        }
        // Schedules executeBindings instead of running it immediately.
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

    /**
     * Returns true only when the id belongs to this layout's single variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 9 is the presenter's variable id, the same one passed to notifyPropertyChanged in the
        // setter.
        if (9 == variableId) {
            setResetPasswordViewModel((com.mitenia.hybridft.presentation.authentication.presenter.AuthenticationPresenter) variable);
        }
        else {
            // Any other id reports false, leaving the variable unset.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setResetPasswordViewModel(@Nullable com.mitenia.hybridft.presentation.authentication.presenter.AuthenticationPresenter ResetPasswordViewModel) {
        // The presenter is stored before the flag is raised, so the scheduled pass reads the new
        // value.
        this.mResetPasswordViewModel = ResetPasswordViewModel;
        synchronized(this) {
            // OR keeps a pending 0x2 full invalidation instead of overwriting it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so the presenter's getters are re-read only when the presenter is
        // set again or invalidateAll runs, not when its values change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags together under the lock. A flag raised after this point
        // schedules a fresh pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String androidTextConfirmPasswordMResetPasswordViewModelGetConfirmPassword = null;
        com.mitenia.hybridft.presentation.authentication.presenter.AuthenticationPresenter resetPasswordViewModel = mResetPasswordViewModel;
        java.lang.String androidTextNewPasswordMResetPasswordViewModelGetNewPassword = null;
        java.lang.String resetPasswordViewModelGetConfirmPassword = null;
        java.lang.String resetPasswordViewModelGetNewPassword = null;

        // 0x3 covers a changed presenter (0x1) and a full invalidation (0x2).
        if ((dirtyFlags & 0x3L) != 0) {

                // With no presenter, both strings stay null and the fields are given null text.
                if (resetPasswordViewModel != null) {
                    // read ResetPasswordViewModel.confirmPassword
                    resetPasswordViewModelGetConfirmPassword = resetPasswordViewModel.getConfirmPassword();
                    // read AndroidTextConfirmPasswordMResetPasswordViewModel.getConfirmPassword()
                    androidTextConfirmPasswordMResetPasswordViewModelGetConfirmPassword = resetPasswordViewModelGetConfirmPassword;
                    // read ResetPasswordViewModel.newPassword
                    resetPasswordViewModelGetNewPassword = resetPasswordViewModel.getNewPassword();
                    // read AndroidTextNewPasswordMResetPasswordViewModel.getNewPassword()
                    androidTextNewPasswordMResetPasswordViewModelGetNewPassword = resetPasswordViewModelGetNewPassword;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confirmPassword, androidTextConfirmPasswordMResetPasswordViewModelGetConfirmPassword);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.newPassword, androidTextNewPasswordMResetPasswordViewModelGetNewPassword);
        }
        // Watchers are attached only on a full invalidation. For example, a later
        // setResetPasswordViewModel leaves dirtyFlags at 0x1: 0x1 & 0x3 updates the texts, but 0x1
        // & 0x2 is 0, so no second watcher is added.
        if ((dirtyFlags & 0x2L) != 0) {

            // Only the inverse-binding listener is supplied. The before, on and after text-change
            // callbacks are null.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.confirmPassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, confirmPasswordTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.newPassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, newPasswordTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): ResetPasswordViewModel
        flag 1 (0x2L): null
    flag mapping end*/

    private InverseBindingListener confirmPasswordTextAttrChanged = new InverseBindingListener() {
        // Runs on each edit of the confirm field. It copies the field's current text into the
        // presenter through setConfirmPassword.
        @Override
        public void onChange() {
            java.lang.String getConfirmPassword1 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(confirmPassword);
            // Inverse of AndroidTextConfirmPasswordMResetPasswordViewModel.getConfirmPassword()
            com.mitenia.hybridft.presentation.authentication.presenter.AuthenticationPresenter resetPasswordViewModel = mResetPasswordViewModel;
            // resetPasswordViewModel != null
            boolean resetPasswordViewModelJavaLangObjectNull = false;
            // resetPasswordViewModel.setConfirmPassword(getConfirmPassword)
            resetPasswordViewModelJavaLangObjectNull = (resetPasswordViewModel) != (null);
            // Edits made while no presenter is set are dropped.
            if (resetPasswordViewModelJavaLangObjectNull) {



                resetPasswordViewModel.setConfirmPassword(((java.lang.String) (getConfirmPassword1)));
            }
        }
    };
    /**
     * Mirrors the confirm listener for the new-password field, writing through setNewPassword.
     */
    private InverseBindingListener newPasswordTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String getNewPassword1 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(newPassword);
            // Inverse of AndroidTextNewPasswordMResetPasswordViewModel.getNewPassword()
            com.mitenia.hybridft.presentation.authentication.presenter.AuthenticationPresenter resetPasswordViewModel = mResetPasswordViewModel;
            // resetPasswordViewModel != null
            boolean resetPasswordViewModelJavaLangObjectNull = false;
            // resetPasswordViewModel.setNewPassword(getNewPassword)
            resetPasswordViewModelJavaLangObjectNull = (resetPasswordViewModel) != (null);
            // Edits made while no presenter is set are dropped.
            if (resetPasswordViewModelJavaLangObjectNull) {



                resetPasswordViewModel.setNewPassword(((java.lang.String) (getNewPassword1)));
            }
        }
    };
}
