/*
 * Concrete binding for the device detail layout. It finds each view once through an id-to-slot
 * table and passes the views to the abstract parent's constructor in a fixed order. It then marks
 * the binding dirty so a first rebind is scheduled. The layout has no variables or expressions, so
 * a rebind only clears the dirty flag, and the overrides for variables and observed fields do no
 * work. Every read or write of the dirty flag is synchronized on the binding itself.
 */
package com.mitenia.hybridft.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;

public class FragmentLightStripEditDeviceDetailBindingImpl extends FragmentLightStripEditDeviceDetailBinding  {

    /**
     * No included layouts carry bindings, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id in the layout to its slot in the bindings array. Slots 1 to 38 are used.
     * Slot 0 is absent from the table because the constructor reads the root from it.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appbar_layout, 1);
        sViewsWithIds.put(R.id.header_view, 2);
        sViewsWithIds.put(R.id.iv_header_background, 3);
        sViewsWithIds.put(R.id.iv_back_button, 4);
        sViewsWithIds.put(R.id.iv_overflow_menu, 5);
        sViewsWithIds.put(R.id.material_toolbar, 6);
        sViewsWithIds.put(R.id.toolbar_button_container, 7);
        sViewsWithIds.put(R.id.iv_edit_icon, 8);
        sViewsWithIds.put(R.id.tv_edit_scene_pic, 9);
        sViewsWithIds.put(R.id.iv_reset_icon, 10);
        sViewsWithIds.put(R.id.tv_reset, 11);
        sViewsWithIds.put(R.id.content_layout_scroller, 12);
        sViewsWithIds.put(R.id.tv_label_scene_name, 13);
        sViewsWithIds.put(R.id.scene_name_input_layout, 14);
        sViewsWithIds.put(R.id.et_scene_name, 15);
        sViewsWithIds.put(R.id.tv_label_scene_color, 16);
        sViewsWithIds.put(R.id.rv_scene_color, 17);
        sViewsWithIds.put(R.id.scene_color_container, 18);
        sViewsWithIds.put(R.id.iv_position_left, 19);
        sViewsWithIds.put(R.id.tv_label_position, 20);
        sViewsWithIds.put(R.id.iv_position_right, 21);
        sViewsWithIds.put(R.id.rg_color_chooser, 22);
        sViewsWithIds.put(R.id.rb_multi_color, 23);
        sViewsWithIds.put(R.id.rb_white_color, 24);
        // For example, R.id.btn_delete maps to 25, so bindings[25] is cast to MaterialButton and
        // becomes btnDelete, the second view argument of the parent constructor.
        sViewsWithIds.put(R.id.btn_delete, 25);
        sViewsWithIds.put(R.id.container_color_seekbars, 26);
        sViewsWithIds.put(R.id.colorPicker_seekbar, 27);
        sViewsWithIds.put(R.id.white_color_seekbar, 28);
        sViewsWithIds.put(R.id.tv_label_saturation, 29);
        sViewsWithIds.put(R.id.iv_contrast, 30);
        sViewsWithIds.put(R.id.sb_range_saturation, 31);
        sViewsWithIds.put(R.id.tv_label_brightness, 32);
        sViewsWithIds.put(R.id.iv_brightness, 33);
        sViewsWithIds.put(R.id.sb_range_brightness, 34);
        sViewsWithIds.put(R.id.tv_label_color_flash_speed, 35);
        sViewsWithIds.put(R.id.iv_color_flash_speed, 36);
        sViewsWithIds.put(R.id.sb_range_color_flash_speed, 37);
        sViewsWithIds.put(R.id.btn_save, 38);
    }

    /**
     * mapBindings walks root's view tree once and returns an array of 39 slots. That is one more
     * than the highest index, 38, in sViewsWithIds, so the root and every mapped view fit.
     */
    public FragmentLightStripEditDeviceDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast must match the view class the layout declares at that slot, or construction throws
     * ClassCastException. The argument order must follow the parent constructor's parameter list
     * exactly.
     */
    private FragmentLightStripEditDeviceDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed. bindings[0], the root, becomes
        // coordinatorLayout, so the layout's root must be a CoordinatorLayout.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[25]
            , (com.google.android.material.button.MaterialButton) bindings[38]
            , (com.mitenia.hybridft.presentation.util.ColorSeekBar) bindings[27]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[26]
            , (androidx.core.widget.NestedScrollView) bindings[12]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.google.android.material.textfield.TextInputEditText) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[33]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[36]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[30]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[21]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[6]
            , (android.widget.RadioButton) bindings[23]
            , (android.widget.RadioButton) bindings[24]
            , (android.widget.RadioGroup) bindings[22]
            , (androidx.recyclerview.widget.RecyclerView) bindings[17]
            , (com.mitenia.hybridft.presentation.lightstripdevicedetail.rangeseekbar.RangeSeekBar) bindings[34]
            , (com.mitenia.hybridft.presentation.lightstripdevicedetail.rangeseekbar.RangeSeekBar) bindings[37]
            , (com.mitenia.hybridft.presentation.lightstripdevicedetail.rangeseekbar.RangeSeekBar) bindings[31]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (com.google.android.material.textfield.TextInputLayout) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (com.google.android.material.textview.MaterialTextView) bindings[9]
            , (com.google.android.material.textview.MaterialTextView) bindings[32]
            , (com.google.android.material.textview.MaterialTextView) bindings[35]
            , (com.google.android.material.textview.MaterialTextView) bindings[20]
            , (com.google.android.material.textview.MaterialTextView) bindings[29]
            , (com.google.android.material.textview.MaterialTextView) bindings[16]
            , (com.google.android.material.textview.MaterialTextView) bindings[13]
            , (com.google.android.material.textview.MaterialTextView) bindings[11]
            , (com.mitenia.hybridft.presentation.util.WhiteColorSeekBar) bindings[28]
            );
        // Resets the root view's tag to null before setRootTag stores this binding on the root so
        // the library can look it up from the view.
        this.coordinatorLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind; the new state only settles once
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Synchronized on the binding, matching hasPendingBindings and executeBindings, so a reset
        // and a check never interleave on the flag.
        synchronized(this) {
                // Bit 0 is the only flag used. With no variables there is nothing else to track,
                // so 0x1 just means a rebind is due.
                mDirtyFlags = 0x1L;
        }
        // Asks the library to run executeBindings later rather than immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any non-zero value counts, including the all-ones start value of the field before
        // invalidateAll first runs.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so the id and value are both ignored and true is
        // returned for any input.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the dirty flag. There are no expressions, so no view is updated, and
        // hasPendingBindings reports false afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
