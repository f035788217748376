/*
 * Concrete binding for notification_detail_item that turns its model into the checkbox state and
 * name text and routes checkbox clicks to the listener. Each setter stores its value, raises one
 * bit in mDirtyFlags and requests a rebind. executeBindings later takes a snapshot of the flags,
 * clears them and updates only the views whose inputs changed. Clicks go through one callback
 * object into _internalCallbackOnClick, which reads the model, position and listener as they are
 * at click time, not as they were at the last bind.
 */
package com.mitenia.hybridft.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NotificationDetailItemBindingImpl extends NotificationDetailItemBinding implements com.mitenia.hybridft.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts and no views found by id alone: every view in this layout is reached
        // through a binding slot.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback25;

    public NotificationDetailItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a three-slot array in this order: slot 0 is the root ConstraintLayout,
        // slot 1 the name text and slot 2 the checkbox. The casts in the private constructor rely
        // on that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private NotificationDetailItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local observable fields, which is why onFieldChange has nothing to react to.
        super(bindingComponent, root, 0
            , (com.google.android.material.checkbox.MaterialCheckBox) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tags on the bound views once they have been located.
        this.deviceCheckbox.setTag(null);
        this.itemName.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback25 = new com.mitenia.hybridft.generated.callback.OnClickListener(this, 1);
        // Creates the click callback with source id 1 before calling invalidateAll, so the first
        // full bind has a listener to attach. invalidateAll also replaces the all-ones starting
        // value of mDirtyFlags with just the full-rebind bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 3 is the full-rebind marker. It is part of the 0x9 mask and is the only bit
                // that triggers attaching the click listener, so one full pass refreshes both the
                // model-driven views and the listener.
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

    /**
     * Dispatches by variable id to the typed setter. An unknown id stores nothing and returns
     * false, and a value of the wrong type throws ClassCastException at the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (7 == variableId) {
            setModel((com.mitenia.hybridft.presentation.notifications.model.NotificationDetailData) variable);
        }
        else if (2 == variableId) {
            setActionItemListener((com.mitenia.hybridft.action.OnNotificationDeviceCheckListener) variable);
        }
        else if (8 == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.mitenia.hybridft.presentation.notifications.model.NotificationDetailData Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setActionItemListener(@Nullable com.mitenia.hybridft.action.OnNotificationDeviceCheckListener ActionItemListener) {
        this.mActionItemListener = ActionItemListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            // Position raises bit 2, which executeBindings never tests, so changing it alone
            // redraws nothing. The new value matters only when a later click reads mPosition.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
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
            dirtyFlags = mDirtyFlags;
            // Flags are read and cleared under the lock. A setter that runs during this pass
            // raises its bit again and schedules another rebind instead of having its change lost.
            mDirtyFlags = 0;
        }
        java.lang.String modelDeviceName = null;
        com.mitenia.hybridft.presentation.notifications.model.NotificationDetailData model = mModel;
        com.mitenia.hybridft.action.OnNotificationDeviceCheckListener actionItemListener = mActionItemListener;
        java.lang.Integer position = mPosition;
        boolean modelIsSelected = false;

        // 0x9 is the model bit plus the full-rebind bit. Example: after setModel alone the flags
        // are 0x1, so 0x1 & 0x9 is nonzero and the views update, while 0x1 & 0x8 is zero and the
        // listener is not attached again.
        if ((dirtyFlags & 0x9L) != 0) {



                // With a null model the defaults stay, so the checkbox is unchecked and the name
                // text is set to null.
                if (model != null) {
                    // read model.deviceName
                    modelDeviceName = model.getDeviceName();
                    // read model.isSelected()
                    modelIsSelected = model.isSelected();
                }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            this.deviceCheckbox.setOnClickListener(mCallback25);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.deviceCheckbox, modelIsSelected);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemName, modelDeviceName);
        }
    }
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // model != null
        boolean modelJavaLangObjectNull = false;
        // model.isSelected()
        boolean modelIsSelected = false;
        // position
        java.lang.Integer position = mPosition;
        // actionItemListener
        com.mitenia.hybridft.action.OnNotificationDeviceCheckListener actionItemListener = mActionItemListener;
        // actionItemListener != null
        boolean actionItemListenerJavaLangObjectNull = false;
        // model
        com.mitenia.hybridft.presentation.notifications.model.NotificationDetailData model = mModel;



        modelJavaLangObjectNull = (model) != (null);
        // A click does nothing unless both a model and a listener are set; the position is passed
        // on even when it is null.
        if (modelJavaLangObjectNull) {


            actionItemListenerJavaLangObjectNull = (actionItemListener) != (null);
            if (actionItemListenerJavaLangObjectNull) {


                modelIsSelected = model.isSelected();
                // Passes the inverse of the model's stored selection as the requested state, so an
                // unselected model yields true. The model itself is not changed here.
                actionItemListener.onCheckClicked(position, !(modelIsSelected), model);
            }
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): actionItemListener
        flag 2 (0x4L): position
        flag 3 (0x8L): null
    flag mapping end*/
}
