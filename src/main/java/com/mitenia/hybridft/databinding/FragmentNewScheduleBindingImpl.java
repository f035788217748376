/*
 * Builds the schedule editor binding from an inflated tree. mapBindings fills a 26-slot array:
 * slots 0 to 2 are views located through their layout tags (the root, an inner ConstraintLayout
 * and the day row), and slots 3 to 25 are located through sViewsWithIds. Two of those slots are
 * wrapped into nested bindings. After construction, the only state is the stored presenter and a
 * dirty flag that invalidateAll sets and executeBindings clears.
 */
package com.mitenia.hybridft.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentNewScheduleBindingImpl extends FragmentNewScheduleBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Starts at 3 because slots 0 to 2 go to tagged views; the highest entry, 25, is why 26 is
     * passed to mapBindings.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(com.mitenia.hybridft.R.id.toolbar, 3);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.view_dayselection, 4);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.tvScheduleTitle, 5);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.schedule_name_layout, 6);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.edtSchedule, 7);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.tvScheduleTime, 8);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.timeButtonLayout, 9);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.cardview_time, 10);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.time_button, 11);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.cardview_sunrise, 12);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.sunrise_button, 13);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.cardview_sunset, 14);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.sunset_button, 15);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.timePicker, 16);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.tvSwitchDevice, 17);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.llDeviceSwitch, 18);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.clScheduleOnOffSpinner, 19);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.scheduleOnOffSpinner, 20);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.iv_drop_down, 21);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.tvRepeat, 22);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.ll_bottom_btn, 23);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.tvSave, 24);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.tvDelete, 25);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Held privately because, unlike the other views, these get no public field; the constructor
     * only uses them to clear their tags.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public FragmentNewScheduleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    @SuppressWarnings("unchecked")
    private FragmentNewScheduleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root, Object[] bindings) {
        // Zero observed fields. Slots 3 and 4 hold the roots of the included layouts: each is
        // wrapped with that layout's own bind method, or null is passed if mapBindings found no
        // view there. The rest are plain casts; for example, bindings[2], a tagged slot, becomes
        // llBottomDay.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[12]
            , (androidx.cardview.widget.CardView) bindings[14]
            , (androidx.cardview.widget.CardView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[21]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[23]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[2]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[18]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[20]
            , (androidx.appcompat.widget.AppCompatButton) bindings[13]
            , (androidx.appcompat.widget.AppCompatButton) bindings[15]
            , (androidx.appcompat.widget.AppCompatButton) bindings[11]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[9]
            , (android.widget.TimePicker) bindings[16]
            , bindings[3] != null ? com.mitenia.hybridft.databinding.HeaderViewBinding.bind((android.view.View) bindings[3]) : null
            , (android.widget.Button) bindings[25]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (android.widget.Button) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , bindings[4] != null ? com.mitenia.hybridft.databinding.DaysSelectorBinding.bind((android.view.View) bindings[4]) : null
            );
        // The tags on llBottomDay, the root and the inner ConstraintLayout were the markers that
        // placed them in slots 2, 0 and 1. Clearing them frees those tags before setRootTag stores
        // this binding on the root.
        this.llBottomDay.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Runs after the field initializer has set all ones. invalidateAll leaves only 0x2 set,
        // which is still nonzero for hasPendingBindings, and queues a pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 10 is the generated binding id of the schedulePresenter variable
        if (10 == variableId) {
            // A non-null value of another type fails this cast with ClassCastException; null is
            // stored as is.
            setSchedulePresenter((com.mitenia.hybridft.presentation.schedule.presenter.SchedulePresenter) variable);
        }
        else {
            // Any other id makes the method return false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSchedulePresenter(@Nullable com.mitenia.hybridft.presentation.schedule.presenter.SchedulePresenter SchedulePresenter) {
        // Only stores the reference: no dirty bit is set and no rebind is requested, and
        // executeBindings reads nothing, so the views do not change when the presenter does.
        this.mSchedulePresenter = SchedulePresenter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so no change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The pass consists of this reset alone.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
