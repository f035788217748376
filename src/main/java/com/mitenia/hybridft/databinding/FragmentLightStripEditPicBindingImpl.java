/*
 * Ties the light strip picture-edit screen's views to typed fields. At construction the view tree
 * is walked once, its views are sorted by id into a 27-slot array, and each slot is handed to the
 * parent constructor as a cast. This binding holds no variables or observed fields, so its binding
 * cycle only tracks a dirty flag: invalidateAll sets it, executeBindings clears it, and
 * hasPendingBindings reports it.
 */
package com.mitenia.hybridft.databinding;

import androidx.annotation.Nullable;

public class FragmentLightStripEditPicBindingImpl extends FragmentLightStripEditPicBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives each view id its slot in the array that mapBindings returns. Slot 0 is the root, which
     * is cast to CoordinatorLayout below, and slots 1 to 26 are all used, so the size passed is
     * 27.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(com.mitenia.hybridft.R.id.appbar_layout, 1);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.header_view, 2);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.iv_header_background, 3);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.iv_back_button, 4);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.iv_overflow_menu, 5);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.material_toolbar, 6);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.toolbar_button_container, 7);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.iv_edit_icon, 8);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.tv_edit_scene_pic, 9);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.iv_delete_icon, 10);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.tv_delete, 11);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.content_layout_scroller, 12);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.theme_name_heading, 13);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.them_layout, 14);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.etThemeName, 15);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.separator, 16);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.modeSpinner, 17);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.tv_brightness_heading, 18);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.tv_brightness_value, 19);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.inc_brightness_layout, 20);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.emptyView, 21);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.inc_brightness, 22);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.tv_stripe_heading, 23);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.d72_strip_view, 24);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.btn_cancel, 25);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.btn_save, 26);
    }

    public FragmentLightStripEditPicBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // mapBindings must finish first, because the private constructor only sees the filled
        // array. Raising the highest slot above 26 without also raising 27 would index past the
        // array's end.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    @SuppressWarnings("unchecked")
    private FragmentLightStripEditPicBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The 0 is the count of observed local fields. Each cast reads the slot that sViewsWithIds
        // gave that id, in positional order, so moving one argument mismatches view and type; for
        // example, bindings[24] must stay the view under d72_strip_view, cast to ZalteFenView.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.widget.TextView) bindings[25]
            , (com.google.android.material.button.MaterialButton) bindings[26]
            , (androidx.core.widget.NestedScrollView) bindings[12]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.mitenia.hybridft.presentation.lightstripdevicedetail.customview.strip.ZalteFenView) bindings[24]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.EditText) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.SeekBar) bindings[22]
            , (android.widget.RelativeLayout) bindings[20]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[6]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (com.google.android.material.textview.MaterialTextView) bindings[11]
            , (com.google.android.material.textview.MaterialTextView) bindings[9]
            , (com.google.android.material.textview.MaterialTextView) bindings[23]
            );
        // Drops the marker tag that mapBindings used to find the root; setRootTag then stores this
        // binding on the root view.
        this.coordinatorLayout.setTag(null);
        setRootTag(root);
        // Java runs the field initializer right after super returns, so the all-ones flag is
        // already set here; invalidateAll replaces it with 0x1 and queues a pass.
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
        // Accepts every id and stores nothing, so no caller ever sees a rejection.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: with zero local fields, nothing is observed.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass; no view receives a value, so hasPendingBindings
            // turns false once the queued pass runs.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
