/*
 * Concrete binding for the choose-picture dialog, with no bound variables. The static table puts
 * five child IDs in slots 1–5, and mapBindings puts the root in slot 0, so the array has 6
 * entries. The root ConstraintLayout has no field in the parent class, so it is kept privately in
 * mboundView0. The private constructor fills the parent's fields, clears the root tag, links the
 * binding to the root and marks it dirty. mDirtyFlags is set by invalidateAll, read by
 * hasPendingBindings and cleared by executeBindings, all under the instance lock.
 */
package com.mitenia.hybridft.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;

public class DialogChoosePictureBindingImpl extends DialogChoosePictureBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.selectPhotoLayout, 1);
        sViewsWithIds.put(R.id.takePhoto, 2);
        sViewsWithIds.put(R.id.uploadPhoto, 3);
        sViewsWithIds.put(R.id.cancelLayout, 4);
        sViewsWithIds.put(R.id.cancel, 5);
    }
    /**
     * All bits set, so a pass is pending until executeBindings first runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Holds slot 0, the root, which the parent class does not expose.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public DialogChoosePictureBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the root slot plus the five IDs in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DialogChoosePictureBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 5 is cancel, slot 4 cancelLayout, slot 1 selectPhotoLayout, and slots 2 and 3 the
        // take-photo and upload-photo texts.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        // The cast needs the layout root to be a ConstraintLayout.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and asks for the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The only bit in use, because there are no variables.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value reports a pending pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every variableId and stores nothing, because this class holds no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist, so a change never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the flags without touching any view, so hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
}
