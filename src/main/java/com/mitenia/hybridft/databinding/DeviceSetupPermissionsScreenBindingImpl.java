/*
 * Concrete binding for the permissions screen, with no bound variables or expressions. A static
 * table maps six child view IDs to slots 1–6 of the array that mapBindings fills from the view
 * tree. Slot 0 holds the root, so the array has 7 entries. The private constructor casts each slot
 * into the matching parent field. mDirtyFlags records whether a binding pass is pending:
 * invalidateAll sets it and requests a rebind, executeBindings clears it, and hasPendingBindings
 * reports it. All access to mDirtyFlags happens under the instance lock.
 */
package com.mitenia.hybridft.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.hybridft.R;

public class DeviceSetupPermissionsScreenBindingImpl extends DeviceSetupPermissionsScreenBinding {

    /**
     * Null because this layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_permission, 1);
        sViewsWithIds.put(R.id.iv_close_permission, 2);
        sViewsWithIds.put(R.id.tv_permission_title, 3);
        sViewsWithIds.put(R.id.tv_subheading, 4);
        sViewsWithIds.put(R.id.rv_permissions, 5);
        sViewsWithIds.put(R.id.btn_okay, 6);
    }
    /**
     * Starts with all bits set, so a pass counts as pending until executeBindings first runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public DeviceSetupPermissionsScreenBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the root plus the six IDs in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DeviceSetupPermissionsScreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The array indexes follow the table: slot 6 is btn_okay, slot 0 the root container, and
        // slots 1–5 the toolbar, close icon, title, subheading and recycler.
        super(bindingComponent, root, 0
            , (Button) bindings[6]
            , (ConstraintLayout) bindings[0]
            , (ImageView) bindings[2]
            , (RecyclerView) bindings[5]
            , (Toolbar) bindings[1]
            , (AppCompatTextView) bindings[3]
            , (TextView) bindings[4]
            );
        // Clears the root container's tag after mapBindings has used it; setRootTag then links
        // this binding to the root view.
        this.container.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 1 is the only dirty bit this class uses, because it has no variables.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the initial all-ones value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variableId and stores nothing, because this class holds no
        // variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, nothing is observed, so no field change triggers a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to bind. Clearing the flags is the only step, and after it
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
}
