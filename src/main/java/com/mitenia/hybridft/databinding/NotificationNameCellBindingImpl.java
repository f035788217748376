/*
 * Concrete binding for notification_name_cell that fills the name and info texts from the model
 * and turns taps on the whole row into listener calls. Each setter stores its variable, sets that
 * variable's dirty bit and requests a rebind. executeBindings consumes the bits and touches only
 * the views whose inputs changed. A single click callback dispatches into
 * _internalCallbackOnClick, which reads the current listener, position and model at the moment of
 * the tap.
 */
package com.mitenia.hybridft.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mitenia.hybridft.R;

public class NotificationNameCellBindingImpl extends NotificationNameCellBinding implements com.mitenia.hybridft.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The arrow image has no binding expression, so it is located by its id and placed in slot
        // 3 of the bindings array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.right_arrow_profile, 3);
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback17;

    public NotificationNameCellBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 is the root row, 1 the name text, 2 the info text and 3 the arrow. The
        // super call therefore passes slot 2 as itemInfo and slot 1 as itemName.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private NotificationNameCellBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            );
        this.deviceItemRow.setTag(null);
        this.itemInfo.setTag(null);
        this.itemName.setTag(null);
        setRootTag(root);
        // listeners
        mCallback17 = new com.mitenia.hybridft.generated.callback.OnClickListener(this, 1);
        // The click callback with source id 1 was created just before this call, so the full bind
        // requested here can attach it to the row.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 3 marks a full rebind. It belongs to the 0x9 mask and is the only bit that
                // triggers attaching the row listener.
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
     * Variable ids 7, 2 and 8 go to the model, listener and position setters. Any other id returns
     * false with nothing stored, and a value of the wrong type throws ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (7 == variableId) {
            setModel((com.mitenia.hybridft.presentation.notifications.model.NotificationSettingData) variable);
        }
        else if (2 == variableId) {
            setActionItemListener((com.mitenia.hybridft.action.OnNotificationItemClickListener) variable);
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
    public void setModel(@Nullable com.mitenia.hybridft.presentation.notifications.model.NotificationSettingData Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setActionItemListener(@Nullable com.mitenia.hybridft.action.OnNotificationItemClickListener ActionItemListener) {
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
            // Position sets bit 2, which executeBindings never tests, so it causes no view update;
            // it is read only when the row is tapped.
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
            // Reading and clearing together under the lock means a change made while binding
            // schedules a new pass instead of being dropped.
            mDirtyFlags = 0;
        }
        java.lang.String modelEnableStatus = null;
        com.mitenia.hybridft.presentation.notifications.model.NotificationSettingData model = mModel;
        com.mitenia.hybridft.action.OnNotificationItemClickListener actionItemListener = mActionItemListener;
        java.lang.String modelDisplayName = null;
        java.lang.Integer position = mPosition;

        // Example: setModel alone leaves 0x1, so this branch runs and both texts refresh, but 0x1
        // & 0x8 is zero, so setOnClickListener is skipped.
        if ((dirtyFlags & 0x9L) != 0) {



                // A null model leaves both strings null, which clears the name and info texts.
                if (model != null) {
                    // read model.enableStatus
                    modelEnableStatus = model.getEnableStatus();
                    // read model.displayName
                    modelDisplayName = model.getDisplayName();
                }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            this.deviceItemRow.setOnClickListener(mCallback17);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemInfo, modelEnableStatus);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemName, modelDisplayName);
        }
    }
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // actionItemListener != null
        boolean actionItemListenerJavaLangObjectNull = false;
        // position
        java.lang.Integer position = mPosition;
        // actionItemListener
        com.mitenia.hybridft.action.OnNotificationItemClickListener actionItemListener = mActionItemListener;
        // model
        com.mitenia.hybridft.presentation.notifications.model.NotificationSettingData model = mModel;



        actionItemListenerJavaLangObjectNull = (actionItemListener) != (null);
        // Only the listener must be non-null; a null model or position is passed on as is, unlike
        // the checkbox row, which also requires a model.
        if (actionItemListenerJavaLangObjectNull) {


            actionItemListener.onNotificationClicked(position, model);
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
