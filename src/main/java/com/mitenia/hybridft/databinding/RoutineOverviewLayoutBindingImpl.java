/*
 * Concrete binding for routine_overview_layout. mapBindings walks the inflated tree once and
 * places the root and seventeen id-bearing views in an eighteen-slot array, at the indexes listed
 * in sViewsWithIds. The private constructor casts each slot to the type of the parent field it
 * fills. With no variables or observable fields in the layout, mDirtyFlags is the only mutable
 * state: invalidateAll sets it, executeBindings clears it, and hasPendingBindings reads it, each
 * inside synchronized(this).
 */
package com.mitenia.hybridft.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;

public class RoutineOverviewLayoutBindingImpl extends RoutineOverviewLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 0 belongs to the root view, so these ids take slots 1 to 17.
        sViewsWithIds.put(R.id.routine_schedule_card, 1);
        sViewsWithIds.put(R.id.image_layout, 2);
        sViewsWithIds.put(R.id.schedule_start_time, 3);
        sViewsWithIds.put(R.id.schedule_info, 4);
        sViewsWithIds.put(R.id.start_routine_icon, 5);
        sViewsWithIds.put(R.id.vertical1, 6);
        sViewsWithIds.put(R.id.decoration_left, 7);
        sViewsWithIds.put(R.id.repeat_every, 8);
        sViewsWithIds.put(R.id.decoration_right, 9);
        sViewsWithIds.put(R.id.vertical2, 10);
        sViewsWithIds.put(R.id.week_day_selector, 11);
        sViewsWithIds.put(R.id.days_selector_touch_layout, 12);
        sViewsWithIds.put(R.id.card_guideline, 13);
        sViewsWithIds.put(R.id.devices_header, 14);
        sViewsWithIds.put(R.id.add_devices, 15);
        sViewsWithIds.put(R.id.device_list_recycler, 16);
        sViewsWithIds.put(R.id.empty_tv, 17);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public RoutineOverviewLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the array length: highest slot 17 plus one for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private RoutineOverviewLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, so slots jump around; bindings[15],
        // mapped from R.id.add_devices, becomes addDevices, the first view argument.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[15]
            , (androidx.constraintlayout.widget.Guideline) bindings[13]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[17]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (com.mitenia.hybridft.customviews.DaySelector) bindings[11]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // setTag(null) clears the root's tag, and setRootTag then records this binding on the root
        // so it can be looked up from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The first rebind is scheduled here, so hasPendingBindings is true until it runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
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
            // Accepts any variable id without storing it; the layout declares none.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, since the local field count passed up is 0.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No binding expressions exist, so executing only marks the binding clean.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
