/*
 * Shows a ValidationError's message in the one text view of the item. setModel marks bit 0x1 and
 * requests a rebind. executeBindings then copies and clears the flags and writes the message text
 * when the model bit or the full-rebind bit 0x4 is set.
 */
package com.mitenia.hybridft.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemValidationErrorMessageBindingImpl extends ItemValidationErrorMessageBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No included layouts or extra ids; both views are found by their tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemValidationErrorMessageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: index 0 for the root ConstraintLayout, index 1 for the text view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemValidationErrorMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears each mapped view's tag after it is stored.
        this.mboundView0.setTag(null);
        this.tvValidationError.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind bit, and 0x4 & 0x5 is nonzero, so the first pass writes
                // the message.
                mDirtyFlags = 0x4L;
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
        // Id 7 maps to the model and id 8 to the position. Any other id returns false.
        boolean variableSet = true;
        if (7 == variableId) {
            setModel((com.mitenia.hybridft.presentation.authentication.model.ValidationError) variable);
        }
        else if (8 == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.mitenia.hybridft.presentation.authentication.model.ValidationError Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x1 lies in the 0x5 mask, so the message refreshes.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setPosition(@Nullable java.lang.Integer Position) {
        // Only stores the value; no dirty bit is set and no rebind is requested. The position is
        // also never read by executeBindings.
        this.mPosition = Position;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and zeroed together, so a bit set during the view write survives for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.mitenia.hybridft.presentation.authentication.model.ValidationError model = mModel;
        java.lang.String modelMessage = null;

        // Example: after setModel the flags are 0x1, and 0x1 & 0x5 is nonzero, so the message is
        // read.
        if ((dirtyFlags & 0x5L) != 0) {



                // A null model leaves the message null, and that null is passed to setText.
                if (model != null) {
                    // read model.message
                    modelMessage = model.getMessage();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvValidationError, modelMessage);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
