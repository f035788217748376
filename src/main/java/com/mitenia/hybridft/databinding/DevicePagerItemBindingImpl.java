/*
 * Concrete binding for device_pager_item that copies the setup instruction's message into
 * txtTitleRow. setSetup stores the value, sets dirty bit 0x1 and requests a rebind, while
 * invalidateAll sets bit 0x2. executeBindings takes and clears the flags under the lock. When
 * either bit is set, it passes the message to Utils.setText, passing null when no setup is set.
 */
package com.mitenia.hybridft.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;
import com.mitenia.hybridft.core.ftconfig.ftconfigparser.FTConfigParser;
import com.mitenia.hybridft.presentation.onboarding.utils.Utils;

public class DevicePagerItemBindingImpl extends DevicePagerItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the logo needs an id entry here; the root and txtTitleRow take slots 0 and 1
        // through their layout binding tags, which the constructor then clears.
        sViewsWithIds.put(R.id.img_logo_item, 2);
    }

    /**
     * All bits stay set until the constructor's invalidateAll replaces them with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public DevicePagerItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DevicePagerItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0]
            , (ImageView) bindings[2]
            , (AppCompatTextView) bindings[1]
            );
        this.container.setTag(null);
        this.txtTitleRow.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned, not OR-ed, so any pending 0x1 is dropped; 0x2 alone still passes
                // executeBindings' 0x3 mask, so the text is refreshed anyway.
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
        // 12 is the binding id of the "setup" variable
        if (12 == variableId) {
            setSetup((FTConfigParser.SetupInstruction) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSetup(@Nullable FTConfigParser.SetupInstruction Setup) {
        this.mSetup = Setup;
        synchronized(this) {
            // OR-ed so that repeated calls before the next pass leave the same bit set and are
            // handled by one executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under the lock, so a setSetup arriving while views are updated sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FTConfigParser.SetupInstruction setup = mSetup;
        String instructionMessage = null;

        // The labelled break only leaves the lookup. A null setup keeps instructionMessage null,
        // and the text is still set below.
        have_instructionMessage_17:
        if ((dirtyFlags & 0x3L) != 0) {
            if (setup != null) {
                instructionMessage = setup.getInstruction_message();
                break have_instructionMessage_17;
            }
        }
        // Example: right after construction the flags are 0x2, so 0x2 & 0x3 is nonzero, and with
        // mSetup still null, Utils.setText receives null.
        if ((dirtyFlags & 0x3L) != 0) {
            Utils.setText(this.txtTitleRow, instructionMessage);
        }
    }
}
