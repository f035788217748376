/*
 * Concrete binding for the d72_strip_view layout. The static table gives each of 22 child ids a
 * slot from 1 to 22, and mapBindings fills a 23-element array from the view tree with the root in
 * slot 0. The private constructor casts each slot to its view type and passes it to the parent in
 * that constructor's order. With no binding variables or observed fields, the only state is a
 * dirty-flag word that invalidateAll sets, hasPendingBindings tests and executeBindings clears.
 */
package com.mitenia.hybridft.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;

public class ZalteFenViewBindingImpl extends ZalteFenViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers do not follow the parent's parameter order; e.g. image_undo is slot 5, but
        // imageUndo is the fourteenth view argument, after imageRedo (slot 6) and imageReset (slot
        // 7).
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cl_advance_layout, 1);
        sViewsWithIds.put(R.id.layout_light_control, 2);
        sViewsWithIds.put(R.id.image_edit, 3);
        sViewsWithIds.put(R.id.image_erase, 4);
        sViewsWithIds.put(R.id.image_undo, 5);
        sViewsWithIds.put(R.id.image_redo, 6);
        sViewsWithIds.put(R.id.image_reset, 7);
        sViewsWithIds.put(R.id.cl_edit_layout, 8);
        sViewsWithIds.put(R.id.line, 9);
        sViewsWithIds.put(R.id.TabLayoutContainer, 10);
        sViewsWithIds.put(R.id.TabLayout, 11);
        sViewsWithIds.put(R.id.colorContents, 12);
        sViewsWithIds.put(R.id.colorSeekbarComponent, 13);
        sViewsWithIds.put(R.id.colorSaturationSeekbarComponent, 14);
        sViewsWithIds.put(R.id.whiteContents, 15);
        sViewsWithIds.put(R.id.white_colorPickerView, 16);
        sViewsWithIds.put(R.id.multicolor_cardview, 17);
        sViewsWithIds.put(R.id.tv_recent_color, 18);
        sViewsWithIds.put(R.id.rv_recent_color, 19);
        sViewsWithIds.put(R.id.view_space, 20);
        sViewsWithIds.put(R.id.cl_strip_view, 21);
        sViewsWithIds.put(R.id.d72_strip_recyclerview, 22);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ZalteFenViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 is the array size: the root in slot 0 plus the 22 mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ZalteFenViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type in the layout, or construction fails with
        // ClassCastException; slot 22, from d72_strip_recyclerview, becomes zalteFenRecyclerview,
        // and the 0 means no observable fields.
        super(bindingComponent, root, 0
            , (com.mitenia.hybridft.presentation.lightstripdevicedetail.customview.tab.TabView) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[12]
            , (com.mitenia.hybridft.presentation.lightstripdevicedetail.customview.seekbar.CustomSeekBar) bindings[14]
            , (com.mitenia.hybridft.presentation.util.ColorSeekBar) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[22]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[2]
            , (android.view.View) bindings[9]
            , (com.github.captain_miao.optroundcardview.OptRoundCardView) bindings[17]
            , (androidx.recyclerview.widget.RecyclerView) bindings[19]
            , (com.google.android.material.textview.MaterialTextView) bindings[18]
            , (android.view.View) bindings[20]
            , (com.mitenia.hybridft.presentation.util.WhiteColorPickerView) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's tag is cleared before setRootTag links the root view to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called last so the first rebind is requested only once every field is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit suffices because a full rebind is the only pending work there can be.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero word means executeBindings has not run since the last invalidateAll.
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
        // No observable fields are registered, so a change never marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no expressions to apply, a rebind just resets the flags to zero.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set; the initializer runs before the constructor body, and
     * invalidateAll there narrows it to 0x1L.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
