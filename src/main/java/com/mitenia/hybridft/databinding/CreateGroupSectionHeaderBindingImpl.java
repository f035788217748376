/*
 * Concrete binding for create_group_section_header. It places the row's twelve views into parent
 * fields by slot number and has no variables or expressions. Construction maps the view tree into
 * an array, hands each slot to the parent constructor, records the binding on the root and marks
 * it dirty. executeBindings only clears the dirty flags, so a pending rebind changes no view.
 */
package com.mitenia.hybridft.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;

public class CreateGroupSectionHeaderBindingImpl extends CreateGroupSectionHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Gives each of the eleven child ids its array slot. Slot 0 is the root row, so it needs
        // no entry.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.product_image, 1);
        sViewsWithIds.put(R.id.product_image1, 2);
        sViewsWithIds.put(R.id.product_image2, 3);
        sViewsWithIds.put(R.id.chroma_mode_icon, 4);
        sViewsWithIds.put(R.id.text_content, 5);
        sViewsWithIds.put(R.id.product_name_new, 6);
        sViewsWithIds.put(R.id.device_status, 7);
        sViewsWithIds.put(R.id.ota_status_button, 8);
        sViewsWithIds.put(R.id.retry_troubleshoot_btn, 9);
        sViewsWithIds.put(R.id.power_switch, 10);
        sViewsWithIds.put(R.id.select_device_check, 11);
    }

    /**
     * Starts as -1, meaning all dirty. invalidateAll sets it to 0x1 and executeBindings resets it
     * to 0.
     */
    private long mDirtyFlags = -1L;

    public CreateGroupSectionHeaderBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots: the root plus the eleven ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private CreateGroupSectionHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the parent's parameter order, not slot order. For example,
        // chromaModeIcon comes first from slot 4 and deviceItemRow second from slot 0.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[4]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.TextView) bindings[7]
                , (android.widget.Button) bindings[8]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
                , (com.google.android.material.imageview.ShapeableImageView) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[9]
                , (com.google.android.material.checkbox.MaterialCheckBox) bindings[11]
                , (android.widget.LinearLayout) bindings[5]
        );
        // Clears the row's tag, then records this binding on the root so later lookups on the view
        // find this instance.
        this.deviceItemRow.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The long flag is written under the instance lock because Java does not guarantee atomic
        // long writes.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value, including the initial -1, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables, so nothing is stored for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so changes never request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // With nothing to evaluate, executing bindings only clears the flags, after which
        // hasPendingBindings returns false.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
