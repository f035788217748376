/*
 * Concrete binding for the dark mode settings layout. A static table assigns each child view id a
 * slot, mapBindings fills an array of views by that table, and the constructor hands the slots to
 * the abstract parent in its parameter order. The layout has no binding variables or observed
 * fields, so the only state is a dirty-flag word. invalidateAll sets that word, hasPendingBindings
 * reads it and executeBindings clears it.
 */
package com.mitenia.hybridft.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;

public class DarkModeSettingsScreenBindingImpl extends DarkModeSettingsScreenBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 12 hold the children that have ids; slot 0 is kept for the root, which has no
        // entry here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.dark_on_layout, 1);
        sViewsWithIds.put(R.id.dark_on_tv, 2);
        sViewsWithIds.put(R.id.dark_on_rb, 3);
        sViewsWithIds.put(R.id.view1, 4);
        sViewsWithIds.put(R.id.dark_off_layout, 5);
        sViewsWithIds.put(R.id.dark_off_tv, 6);
        sViewsWithIds.put(R.id.dark_off_rb, 7);
        sViewsWithIds.put(R.id.view2, 8);
        sViewsWithIds.put(R.id.system_dark_setting_layout, 9);
        sViewsWithIds.put(R.id.system_dark_setting_title, 10);
        sViewsWithIds.put(R.id.system_dark_setting_desc, 11);
        sViewsWithIds.put(R.id.system_dark_rb, 12);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public DarkModeSettingsScreenBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the array size: the root in slot 0 plus the twelve mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private DarkModeSettingsScreenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to match the parent constructor, so darkOffLayout, its first view
        // parameter, is bindings[5] from R.id.dark_off_layout; the 0 means no observable fields.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RadioButton) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[8]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's tag is cleared before setRootTag ties the root view to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, so the flag is set and the first rebind is scheduled only after every field
        // is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because the only thing to track is one full rebind.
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered, so nothing is marked dirty
        // from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no expressions to evaluate, so a rebind only clears the flags, after which
        // hasPendingBindings reports false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set; the initializer runs before the constructor body, whose
     * invalidateAll then narrows it to 0x1L.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
