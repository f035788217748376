/*
 * Concrete binding for device_list_row that only collects views. The layout declares no binding
 * variables, so executeBindings updates nothing and merely clears the dirty flags. mapBindings
 * fills an eighteen-slot array, with slot 0 holding the row root and slots 1 to 17 holding the ids
 * listed in sViewsWithIds. The private constructor then casts each slot into the matching
 * superclass field.
 */
package com.mitenia.hybridft.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;
import com.google.android.material.imageview.ShapeableImageView;

public class DeviceListRowBindingImpl extends DeviceListRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps a view id to its slot in the bindings array. The root has no entry here; the
        // constructor reads it from slot 0 as deviceItemRow.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.product_image, 1);
        sViewsWithIds.put(R.id.product_image1, 2);
        sViewsWithIds.put(R.id.product_image2, 3);
        sViewsWithIds.put(R.id.chroma_mode_icon, 4);
        sViewsWithIds.put(R.id.text_content, 5);
        sViewsWithIds.put(R.id.product_name, 6);
        sViewsWithIds.put(R.id.device_status, 7);
        sViewsWithIds.put(R.id.ota_status_button, 8);
        sViewsWithIds.put(R.id.retry_troubleshoot_btn, 9);
        sViewsWithIds.put(R.id.uc_update_btn, 10);
        sViewsWithIds.put(R.id.update_img, 11);
        sViewsWithIds.put(R.id.update_text, 12);
        sViewsWithIds.put(R.id.update_ic, 13);
        sViewsWithIds.put(R.id.update_progress_view, 14);
        sViewsWithIds.put(R.id.update_progressbar, 15);
        sViewsWithIds.put(R.id.update_progress_text, 16);
        sViewsWithIds.put(R.id.power_switch, 17);
    }

    /**
     * All bits stay set until the constructor's invalidateAll narrows them to 0x1; either way
     * hasPendingBindings reports work before the first executeBindings.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public DeviceListRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the array length: the root plus the seventeen mapped ids, matching the highest
        // index, 17.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private DeviceListRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means nothing is observed, which is why onFieldChange can return
        // false unconditionally.
        super(bindingComponent, root, 0
            , (ImageView) bindings[4]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[7]
            , (Button) bindings[8]
            , (AppCompatImageView) bindings[17]
            , (ShapeableImageView) bindings[1]
            , (ImageView) bindings[2]
            , (ImageView) bindings[3]
            , (TextView) bindings[6]
            , (TextView) bindings[9]
            , (LinearLayout) bindings[5]
            , (ConstraintLayout) bindings[10]
            , (AppCompatImageView) bindings[13]
            , (AppCompatImageView) bindings[11]
            , (TextView) bindings[16]
            , (ConstraintLayout) bindings[14]
            , (ProgressBar) bindings[15]
            , (TextView) bindings[12]
            );
        // Clears the root's layout tag; setRootTag then stores this binding on the root so a later
        // bind on the same view returns it.
        this.deviceItemRow.setTag(null);
        setRootTag(root);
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

    /**
     * Accepts any variable id without storing anything, returning true in every case.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing under the same lock as invalidateAll keeps hasPendingBindings consistent; no
        // view is touched.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
