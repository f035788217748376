/*
 * Concrete binding for edit_password_layout. The static table gives each child id a slot in the
 * array that mapBindings fills from the view tree, slot 0 being the root ConstraintLayout, and the
 * private constructor passes those slots to the parent's fields. No binding expression reads the
 * presenter, so storing it schedules nothing, and executeBindings only clears the dirty flags.
 */
package com.mitenia.hybridft.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;

public class EditPasswordLayoutBindingImpl extends EditPasswordLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 14 name the children; slot 0 is the root, so the array has 15 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.old_password_layout, 1);
        sViewsWithIds.put(R.id.old_password, 2);
        sViewsWithIds.put(R.id.new_password_layout, 3);
        sViewsWithIds.put(R.id.new_password, 4);
        sViewsWithIds.put(R.id.confirm_password_layout, 5);
        sViewsWithIds.put(R.id.confirm_password, 6);
        sViewsWithIds.put(R.id.char_amount, 7);
        sViewsWithIds.put(R.id.char_one_uppercase, 8);
        sViewsWithIds.put(R.id.char_one_lowercase, 9);
        sViewsWithIds.put(R.id.char_one_number, 10);
        sViewsWithIds.put(R.id.no_spaces, 11);
        sViewsWithIds.put(R.id.no_empty, 12);
        sViewsWithIds.put(R.id.tv_error_message, 13);
        sViewsWithIds.put(R.id.change_password_button, 14);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public EditPasswordLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 matches the slots above; sIncludes is null because no included layouts are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private EditPasswordLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable fields are tracked. Each cast takes the slot set above, e.g.
        // change_password_button from 14 and old_password_layout from 1.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[14]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (android.widget.TextView) bindings[13]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding as the root's tag so it can be found again from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than ORed: 0x2 is the only flag this layout has, and it replaces
                // the all-ones start value.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 6 is the id this layout uses for manageAccountPresenter; any other id returns false so
        // the caller knows the variable was not set here.
        if (6 == variableId) {
            setManageAccountPresenter((com.mitenia.hybridft.presentation.account.viewmodel.ManageAccountPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setManageAccountPresenter(@Nullable com.mitenia.hybridft.presentation.account.viewmodel.ManageAccountPresenter ManageAccountPresenter) {
        // Only stores the reference: no flag is set and no rebind is requested.
        this.mManageAccountPresenter = ManageAccountPresenter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing to apply; clearing the flags makes hasPendingBindings report false
            // afterwards.
            mDirtyFlags = 0;
        }
    }
    /**
     * All bits start set, so a binding counts as pending until the constructor's invalidateAll
     * narrows them to 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): null
    flag mapping end*/
}
