/*
 * Binds one group-device cell to a GroupDeviceWithState model, a position and an
 * OnDeviceItemClickListener, and turns taps on the selection checkbox into a listener call. Each
 * setter stores its value, sets one bit in mDirtyFlags and requests a rebind. executeBindings
 * later takes and clears those bits under the lock and pushes only the affected values to the
 * views. Bit 0x1 is the model, 0x2 the position, 0x4 the listener and 0x8 a full refresh, so the
 * checkbox click listener is attached only on a full pass such as the one the constructor starts.
 * The click path reads the fields as they are at tap time.
 */
package com.mitenia.hybridft.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mitenia.hybridft.R;

public class GroupDeviceCellBindingImpl extends GroupDeviceCellBinding implements com.mitenia.hybridft.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // These views are found by id and put into the given slots of the 8-slot bindings array,
        // so ids fill slots 3 to 7. Slots 0 to 2 hold the three views whose tags the constructor
        // clears.
        sViewsWithIds.put(R.id.device_icon, 3);
        sViewsWithIds.put(R.id.group_name, 4);
        sViewsWithIds.put(R.id.group_members, 5);
        sViewsWithIds.put(R.id.device_state, 6);
        sViewsWithIds.put(R.id.set_action, 7);
    }
    @Nullable
    private final android.view.View.OnClickListener mCallback20;
    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor
     * narrows the flags to 0x8.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public GroupDeviceCellBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private GroupDeviceCellBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields, which is why onFieldChange has nothing to
        // handle. Each cast slot must line up with the base constructor's parameter order, for
        // example bindings[3] for the device icon and bindings[2] for the checkbox.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (com.google.android.material.checkbox.MaterialCheckBox) bindings[2]
            , (android.widget.TextView) bindings[7]
            );
        this.deviceCell.setTag(null);
        this.deviceName.setTag(null);
        this.selectDeviceCheck.setTag(null);
        setRootTag(root);
        // Must exist before invalidateAll, because the first executeBindings attaches this
        // instance to the checkbox.
        mCallback20 = new com.mitenia.hybridft.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x8 alone passes every mask in executeBindings:
                // 0x8 & 0x9 = 0x8 and 0x8 & 0x8 = 0x8, so name, checkbox state and click listener
                // are all rebound.
                mDirtyFlags = 0x8L;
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
        // The ids 7, 8 and 2 are the same ids passed to notifyPropertyChanged by the matching
        // setters. An unknown id returns false and changes nothing, and a value of the wrong type
        // fails the cast with ClassCastException.
        if (7 == variableId) {
            setModel((com.mitenia.usecaselib_android.features.group.model.GroupDeviceWithState) variable);
        }
        else if (8 == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (2 == variableId) {
            setActionItemListener((com.mitenia.hybridft.presentation.group.action.OnDeviceItemClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.mitenia.usecaselib_android.features.group.model.GroupDeviceWithState Model) {
        this.mModel = Model;
        synchronized(this) {
            // Sets the model bit 0x1, the only setter bit executeBindings tests. A position or
            // listener change therefore causes no view update and is only read later when the
            // checkbox is tapped.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setActionItemListener(@Nullable com.mitenia.hybridft.presentation.group.action.OnDeviceItemClickListener ActionItemListener) {
        this.mActionItemListener = ActionItemListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step, so a setter that runs during binding
        // sets a fresh bit and gets its own rebind instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.mitenia.usecaselib_android.features.group.model.GroupDeviceWithState model = mModel;
        java.lang.Integer position = mPosition;
        com.mitenia.hybridft.presentation.group.action.OnDeviceItemClickListener actionItemListener = mActionItemListener;
        java.lang.String modelName = null;
        boolean modelIsSelected = false;

        // 0x9 combines the model bit 0x1 with the full-refresh bit 0x8. For example, flags of 0x2
        // from setPosition give 0x2 & 0x9 = 0, so the model is not read.
        if ((dirtyFlags & 0x9L) != 0) {

                // With a null model the name stays null and the checkbox is set unchecked.
                if (model != null) {
                    // read model.name
                    modelName = model.getName();
                    // read model.isSelected
                    modelIsSelected = model.isSelected();
                }
        }
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.deviceName, modelName);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.selectDeviceCheck, modelIsSelected);
        }
        // Only a full refresh attaches the listener, so setting a new actionItemListener does not
        // need a rebind here.
        if ((dirtyFlags & 0x8L) != 0) {

            this.selectDeviceCheck.setOnClickListener(mCallback20);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // model != null
        boolean modelJavaLangObjectNull = false;
        com.mitenia.usecaselib_android.features.group.model.GroupDeviceWithState model = mModel;
        com.mitenia.hybridft.presentation.group.action.OnDeviceItemClickListener actionItemListener = mActionItemListener;
        java.lang.Integer position = mPosition;

        modelJavaLangObjectNull = (model) != (null);
        // Needs both a listener and a model. The position may still be null and is passed on as it
        // is.
        if (actionItemListener != null && modelJavaLangObjectNull) {

            // Sends the opposite of the model's selected flag, not the checkbox's own checked
            // state. For example, a model with isSelected true produces onCheckClicked(position,
            // false, model).
            actionItemListener.onCheckClicked(position, !model.isSelected(), model);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
