/*
 * Connects the fast track device cell layout to the fifteen fields of its base class. The public
 * constructor maps the tree into sixteen slots, and the private one casts each slot and passes
 * them on in the base class's parameter order. It then clears the root's layout tag, registers the
 * binding on the root and schedules a first pass. That pass does nothing but reset the dirty
 * flags.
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
 * Binding for the fast_track_device_cell layout. No view takes a value from a variable, so a
 * binding pass only clears the dirty flags.
 */
public class FastTrackDeviceCellBindingImpl extends FastTrackDeviceCellBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null because no other bound layouts are included here, so only the root and the fifteen
        // ids are mapped.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root, found by its layout tag; the ids below take slots 1 to 15.
        sViewsWithIds.put(R.id.device_list_card_view, 1);
        sViewsWithIds.put(R.id.device_icon, 2);
        sViewsWithIds.put(R.id.device_name, 3);
        sViewsWithIds.put(R.id.device_connections_status, 4);
        sViewsWithIds.put(R.id.select_device_check, 5);
        sViewsWithIds.put(R.id.groups_card_view, 6);
        sViewsWithIds.put(R.id.icon, 7);
        sViewsWithIds.put(R.id.name, 8);
        sViewsWithIds.put(R.id.status, 9);
        sViewsWithIds.put(R.id.group_check, 10);
        sViewsWithIds.put(R.id.routines_card_view, 11);
        sViewsWithIds.put(R.id.routine_icon, 12);
        sViewsWithIds.put(R.id.routine_name, 13);
        sViewsWithIds.put(R.id.routine_status, 14);
        sViewsWithIds.put(R.id.routine_check, 15);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Entry point used when this layout is inflated or bound. The private constructor receives the
     * array that is already filled.
     */
    public FastTrackDeviceCellBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 slots: the root plus one per id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FastTrackDeviceCellBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to match the base parameter order. Slot 4,
        // device_connections_status, goes first because deviceConnectionsStatus sorts first, and
        // slot 5, select_device_check, goes second to last. Swapping two TextView slots, such as 8
        // and 9, still compiles and runs, but name and status would then sit on each other's
        // fields.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (com.google.android.material.checkbox.MaterialCheckBox) bindings[10]
            , (androidx.cardview.widget.CardView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (com.google.android.material.checkbox.MaterialCheckBox) bindings[15]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (androidx.cardview.widget.CardView) bindings[11]
            , (com.google.android.material.checkbox.MaterialCheckBox) bindings[5]
            , (android.widget.TextView) bindings[9]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The layout tag on the root served only to locate slot 0, so it is cleared once mapping
        // is done.
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view so the binding can be found from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The monitor keeps the 64-bit write whole and visible to hasPendingBindings and
        // executeBindings on other threads.
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
            // The layout declares no variables: every id is accepted and the value is ignored.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered, so this callback never makes a rebind necessary.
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
