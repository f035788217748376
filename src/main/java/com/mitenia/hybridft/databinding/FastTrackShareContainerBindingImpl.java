/*
 * Connects the share container layout to its base fields and handles its one variable. The
 * constructor maps four slots, passes the list, empty text and button in the base parameter order,
 * tags the root and sets the full-refresh bit. setVariable sends variable id 4 to the presenter
 * setter. That setter only stores the value, so a binding pass never touches a view and only
 * clears the flags.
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
 * Binding for the fast_track_share_container layout. No view takes a value from a variable, so a
 * binding pass only clears the dirty flags.
 */
public class FastTrackShareContainerBindingImpl extends FastTrackShareContainerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null because no other bound layouts are included, so only the root and three ids are
        // mapped.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root, found by its layout tag; the ids below take slots 1 to 3.
        sViewsWithIds.put(R.id.share_recycler, 1);
        sViewsWithIds.put(R.id.empty, 2);
        sViewsWithIds.put(R.id.add_button, 3);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public FastTrackShareContainerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root plus one per id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FastTrackShareContainerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // In the layout the slots run list, empty text, button, but the base constructor takes
        // button, empty text, list. So slots 3, 2 and 1 are passed in that order. All three types
        // differ, so a slip here fails with ClassCastException.
        super(bindingComponent, root, 0
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // The root's layout tag is needed only while slot 0 is found, so it is cleared after
        // mapping.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit; the lower bits belong to the variables.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Both bits count, so either a pending full refresh or the presenter bit keeps this true
        // until executeBindings runs.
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
        // Only id 4 is handled, and its value is cast to DeviceSharePresenter. A null passes the
        // cast and clears the presenter, while an object of another type throws
        // ClassCastException. Any other id returns false, so the caller learns this binding has no
        // such variable.
        if (4 == variableId) {
            setDeviceSharePresenter((com.mitenia.hybridft.presentation.deviceshare.presenter.DeviceSharePresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the value. No view is bound from it, so no dirty bit is set and no rebind is
     * requested.
     */
    public void setDeviceSharePresenter(@Nullable com.mitenia.hybridft.presentation.deviceshare.presenter.DeviceSharePresenter deviceSharePresenter) {
        this.mDeviceSharePresenter = deviceSharePresenter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change notice can mark the binding dirty.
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
        flag 0 (0x1L): deviceSharePresenter
        flag 1 (0x2L): null
    flag mapping end*/
}
