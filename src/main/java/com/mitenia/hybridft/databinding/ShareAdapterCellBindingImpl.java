/*
 * Concrete binding for share_adapter_cell. It copies the model's userEmail and deviceId into the
 * two text views and sends clicks on the cell layout to the callback with the current position. A
 * 64-bit dirty mask records what changed: each setter ORs in its bit and requests a rebind.
 * executeBindings takes and clears the mask under the lock, then updates only the views whose
 * inputs are flagged. The listener and position never reach a view; the click handler reads them
 * when the row is clicked.
 */
package com.mitenia.hybridft.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ShareAdapterCellBindingImpl extends ShareAdapterCellBinding implements com.mitenia.hybridft.generated.callback.OnClickListener.Listener {

    /**
     * Both null, so mapBindings finds the views only by their binding tags, with no included
     * layouts and no id-only views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * All bits set until the constructor's invalidateAll narrows the mask to 0x8.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    @Nullable
    private final android.view.View.OnClickListener mCallback15;

    public ShareAdapterCellBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 3-slot array: index 0 is the cell layout, 1 the email text, 2 the
        // name text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ShareAdapterCellBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means no observable fields are tracked, which matches onFieldChange
        // always returning false.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags mapBindings used to locate these views; setRootTag then associates the
        // root with this binding.
        this.shareAdapterCellLyt.setTag(null);
        this.shareEmail.setTag(null);
        this.sharedName.setTag(null);
        setRootTag(root);
        // listeners
        mCallback15 = new com.mitenia.hybridft.generated.callback.OnClickListener(this, 1);
        // Must run after mCallback15 is assigned, because the first pass it schedules attaches
        // that listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the 0x8 bit is set; executeBindings tests 0x9 and 0x8, so this one bit
                // drives every view update with no variable changed.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True between any setter or invalidateAll and the next executeBindings, which clears
            // the mask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Maps the variable ids to setters: 7 is model, 2 is actionItemListener and 8 is position;
        // any other id returns false so the caller knows this binding does not take it.
        if (7 == variableId) {
            setModel((com.mitenia.hybridft.presentation.deviceshare.model.SharedDevicePojo) variable);
        }
        else if (2 == variableId) {
            setActionItemListener((com.mitenia.hybridft.presentation.deviceshare.action.OnScreenItemSelectedCallback) variable);
        }
        else if (8 == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.mitenia.hybridft.presentation.deviceshare.model.SharedDevicePojo Model) {
        this.mModel = Model;
        synchronized(this) {
            // Model bit 0x1 makes the next pass reread userEmail and deviceId.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setActionItemListener(@Nullable com.mitenia.hybridft.presentation.deviceshare.action.OnScreenItemSelectedCallback ActionItemListener) {
        this.mActionItemListener = ActionItemListener;
        synchronized(this) {
            // The listener bit is set but no test in executeBindings uses 0x2, so no views are
            // updated for it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            // Likewise bit 0x4 triggers no view work; the new position only matters at click time.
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
            // Snapshot and clear in one locked step, so a setter that runs during this pass sets a
            // fresh bit and schedules another rebind instead of being lost.
            mDirtyFlags = 0;
        }
        com.mitenia.hybridft.presentation.deviceshare.model.SharedDevicePojo model = mModel;
        com.mitenia.hybridft.presentation.deviceshare.action.OnScreenItemSelectedCallback actionItemListener = mActionItemListener;
        java.lang.Integer position = mPosition;
        java.lang.String modelUserEmail = null;
        java.lang.String modelDeviceId = null;

        // 0x9 is the model bit plus the initial bit. For example, after setModel alone the mask is
        // 0x1 and 0x1 & 0x9 = 0x1, so the texts update; after setPosition alone 0x4 & 0x9 = 0, so
        // nothing changes.
        if ((dirtyFlags & 0x9L) != 0) {



                // With a null model both strings stay null, and null is what the text views
                // receive.
                if (model != null) {
                    // read model.userEmail
                    modelUserEmail = model.getUserEmail();
                    // read model.deviceId
                    modelDeviceId = model.getDeviceId();
                }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Runs only on the first pass or after invalidateAll; the same listener then stays
            // attached because it reads the current fields when clicked.
            this.shareAdapterCellLyt.setOnClickListener(mCallback15);
        }
        // Same 0x9 test as above, so the texts change exactly when the values were reread.
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.shareEmail, modelUserEmail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sharedName, modelDeviceId);
        }
    }
    /**
     * Reached from mCallback15; sourceId is not checked because this binding creates only one
     * callback.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // actionItemListener
        com.mitenia.hybridft.presentation.deviceshare.action.OnScreenItemSelectedCallback actionItemListener = mActionItemListener;
        // position
        java.lang.Integer position = mPosition;
        // actionItemListener.onItemClicked()
        boolean actionItemListenerJavaLangObjectNull = false;



        // The click does nothing unless both the listener and the position are non-null; the
        // position is then unboxed to an int.
        actionItemListenerJavaLangObjectNull = (actionItemListener) != (null);
        if (actionItemListenerJavaLangObjectNull && position != null) {

            actionItemListener.onItemClicked(position.intValue());
        }
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): actionItemListener
        flag 2 (0x4L): position
        flag 3 (0x8L): null
    flag mapping end*/
}
