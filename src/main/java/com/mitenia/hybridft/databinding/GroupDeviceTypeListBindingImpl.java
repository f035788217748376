/*
 * Concrete binding for group_device_type_list that only finds views. It maps the layout into an
 * 8-slot array, passes slots 1 to 7 to the base class and keeps the root CardView from slot 0.
 * With no binding variables, setVariable, executeBindings and onFieldChange do no view work, and
 * mDirtyFlags only records a pending rebind.
 */
package com.mitenia.hybridft.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mitenia.hybridft.R;

public class GroupDeviceTypeListBindingImpl extends GroupDeviceTypeListBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Ids fill slots 1 to 7. Slot 0 is the root, which the constructor reads directly.
        sViewsWithIds.put(R.id.device_item_row, 1);
        sViewsWithIds.put(R.id.product_image, 2);
        sViewsWithIds.put(R.id.product_image1, 3);
        sViewsWithIds.put(R.id.text_content, 4);
        sViewsWithIds.put(R.id.group_device_type_title, 5);
        sViewsWithIds.put(R.id.group_device_type_description, 6);
        sViewsWithIds.put(R.id.power_switch, 7);
    }
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    /**
     * All bits start set, so a rebind is pending until executeBindings runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public GroupDeviceTypeListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private GroupDeviceTypeListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the base constructor's parameter order, for example bindings[6] as the
        // description before bindings[5] as the title.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because there are no variables to track.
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
        // Returns true for any id without storing the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flags.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so this never requests a rebind.
        return false;
    }
}
