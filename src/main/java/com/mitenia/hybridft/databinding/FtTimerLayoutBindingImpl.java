/*
 * Connects the inflated timer layout to the view fields of its abstract parent and tracks whether
 * a rebind is pending. The static table assigns fourteen view ids to slots 1 to 14 of the array
 * that mapBindings fills, and slot 0 holds the root ConstraintLayout. The private constructor
 * casts each slot to the type the parent constructor expects. invalidateAll sets a dirty bit and
 * requests a rebind, and executeBindings later clears the bits without writing to any view, so the
 * schedule presenter is stored but never shown on screen.
 */
package com.mitenia.hybridft.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;

public class FtTimerLayoutBindingImpl extends FtTimerLayoutBinding  {

    /**
     * The layout has no included layouts, so mapBindings receives null here.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_timer_title, 1);
        sViewsWithIds.put(R.id.header_underline, 2);
        sViewsWithIds.put(R.id.action_text, 3);
        sViewsWithIds.put(R.id.timer_device_on_off_spinner, 4);
        sViewsWithIds.put(R.id.timerOnOffSpinner, 5);
        sViewsWithIds.put(R.id.iv_drop_down, 6);
        sViewsWithIds.put(R.id.timer_header, 7);
        sViewsWithIds.put(R.id.tv_countdown, 8);
        sViewsWithIds.put(R.id.time_picker_2, 9);
        sViewsWithIds.put(R.id.hour_picker, 10);
        sViewsWithIds.put(R.id.time_picker_hour_tex, 11);
        sViewsWithIds.put(R.id.minute_picker, 12);
        sViewsWithIds.put(R.id.time_picker_minute_tex, 13);
        sViewsWithIds.put(R.id.timer_save, 14);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FtTimerLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 15 is the root slot 0 plus the fourteen slots registered in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FtTimerLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of zero means no observables are tracked. The arguments follow the
        // parent's parameter order, not the slot numbers: action_text sits in slot 3 but is the
        // first view passed.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[2]
            , (android.widget.NumberPicker) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (android.widget.NumberPicker) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[5]
            , (android.widget.Button) bindings[14]
            , (android.widget.TextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's tag is cleared before setRootTag links this binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the next frame runs executeBindings once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The assignment replaces any earlier bits rather than adding to them, so after
                // this call only bit 0x2 is set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Bindings stay pending while any bit is set, and executeBindings resets the flags to
            // zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any id other than 10 returns false, which tells the caller that this layout has no such
     * variable.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 10 is the variable id of schedulePresenter
        if (10 == variableId) {
            setSchedulePresenter((com.mitenia.hybridft.presentation.schedule.presenter.SchedulePresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSchedulePresenter(@Nullable com.mitenia.hybridft.presentation.schedule.presenter.SchedulePresenter SchedulePresenter) {
        // Only the reference is stored: no dirty bit is set and no rebind is requested, so the
        // views do not change.
        this.mSchedulePresenter = SchedulePresenter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so a change never triggers a rebind from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags under the lock makes hasPendingBindings return false until the
            // next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
