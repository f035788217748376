/*
 * Fills the base binding's six view fields from an inflated groups_scenes_layout tree. mapBindings
 * fills a seven-slot array with the ConstraintLayout root in slot 0 and the id-tagged views in
 * slots 1 to 6. The constructor hands those slots to the base and ends with invalidateAll. After
 * that, the lock-guarded mDirtyFlags alone tracks whether a pass is due: invalidateAll sets it and
 * executeBindings clears it.
 */
package com.mitenia.hybridft.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;

/**
 * Binding for the groups_scenes_layout layout. No view takes a value from a variable, so a
 * binding pass only clears the dirty flags.
 */
public class GroupsScenesLayoutBindingImpl extends GroupsScenesLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root, found by its layout tag; the ids below take slots 1 to 6.
        sViewsWithIds.put(R.id.empty, 1);
        sViewsWithIds.put(R.id.no_devices_view, 2);
        sViewsWithIds.put(R.id.no_groups, 3);
        sViewsWithIds.put(R.id.no_groups_description, 4);
        sViewsWithIds.put(R.id.recyclerView, 5);
        sViewsWithIds.put(R.id.guideline1, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public GroupsScenesLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root plus one per id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private GroupsScenesLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor's parameter order is not slot order: the slots go 1, 6, 2, 3, 4, 5,
        // so the guideline from slot 6 is the second argument. Adding or moving an id means
        // keeping this list and sViewsWithIds in step.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // setTag(null) clears the layout tag by which mapBindings found the root, and setRootTag
        // then records this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // The flag is written before the rebind is requested, so hasPendingBindings already
        // reports true when the pass is requested.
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
            // The layout declares no variables: every id is accepted and the value is ignored.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With 0 local fields passed to the base, nothing is observed, so no field change can
        // dirty this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is pushed into views; clearing the flags makes hasPendingBindings report false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
