/*
 * Connects the saved schedule layout to its base class's fields: an add icon, the schedule list
 * and two text views. The public constructor maps five slots, and the private one casts them in
 * slot order and passes them up. It then clears the root's layout tag, stores the binding on the
 * root and marks it dirty. With no variables in the layout, each binding pass just zeroes the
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
 * Binding for the fragment_saved_schedule layout. No view takes a value from a variable, so a
 * binding pass only clears the dirty flags.
 */
public class FragmentSavedScheduleBindingImpl extends FragmentSavedScheduleBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null since no included bound layouts exist, so only the root and four ids are mapped.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root, found by its layout tag; the ids below take slots 1 to 4.
        sViewsWithIds.put(R.id.ivAddNewSchedule, 1);
        sViewsWithIds.put(R.id.rvScheduleLists, 2);
        sViewsWithIds.put(R.id.tvConnections, 3);
        sViewsWithIds.put(R.id.tvNewScheduleTitle, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentSavedScheduleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root plus one per id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentSavedScheduleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 to 4 are passed in order. ivAddNewSchedule is cast to AppCompatImageView,
        // rvScheduleLists to RecyclerView, and tvConnections and tvNewScheduleTitle to
        // AppCompatTextView. The two text views share a type, so passing them swapped would raise
        // no error.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's layout tag served only to find slot 0 during mapping, so it is cleared now.
        this.mboundView0.setTag(null);
        // Links this binding to the root view so it can be retrieved from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Writing the long under the monitor keeps the value whole for hasPendingBindings and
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
        // No observables are registered, so field changes never mark this binding dirty.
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
