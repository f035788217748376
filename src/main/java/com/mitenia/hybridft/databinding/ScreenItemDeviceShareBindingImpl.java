/*
 * Binds one device-share list item. It keeps the last model, listener and position and records
 * which of them changed as bits in mDirtyFlags. On each rebind it copies the model's title into
 * itemName. A single click handler on the root layout, attached only during a full rebind,
 * forwards the position and model to the listener. Setters set a bit and ask the base class to
 * schedule executeBindings, which snapshots and clears the bits before acting on them.
 */
package com.mitenia.hybridft.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;
import com.mitenia.hybridft.generated.callback.OnClickListener;

public class ScreenItemDeviceShareBindingImpl extends ScreenItemDeviceShareBinding implements OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings creates no nested bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the array that mapBindings fills; slot 0, the root, and slot 1,
     * itemName, are not listed here because they are found by their binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_card_view, 2);
        sViewsWithIds.put(R.id.item_info, 3);
        sViewsWithIds.put(R.id.right_arrow_profile, 4);
        sViewsWithIds.put(R.id.view, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback26;

    public ScreenItemDeviceShareBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the size of the bindings array, one slot for each indexed view from 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ScreenItemDeviceShareBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields are registered, which matches onFieldChange never reacting;
        // the slot order must agree with sViewsWithIds: 1 itemName, 2 card, 3 info, 4 arrow, 5
        // view.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.view.View) bindings[5]
            );
        // Clears the binding tags that mapBindings used to find these views.
        this.itemName.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback26 = new OnClickListener(this, 1);
        // Sets the full-rebind bit so the first executeBindings sets the title and attaches the
        // click handler.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; only 0x8 is set, but it also passes the 0x9 title
                // check, so a full rebind refreshes the title and re-attaches the click handler.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from any setter or invalidateAll until executeBindings clears the bits.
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
        // Dispatches on the variable id; 7, 2 and 8 are the ids the matching setters pass to
        // notifyPropertyChanged, and a value of the wrong type fails the cast with
        // ClassCastException.
        if (7 == variableId) {
            setModel((com.mitenia.hybridft.presentation.support.model.SupportMenu) variable);
        }
        else if (2 == variableId) {
            setActionItemListener((com.mitenia.hybridft.presentation.deviceshare.action.OnDeviceShareItemClickListener) variable);
        }
        else if (8 == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else {
            // An unknown id is reported as not set rather than thrown.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.mitenia.hybridft.presentation.support.model.SupportMenu Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x1 makes the next executeBindings re-read the title.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setActionItemListener(@Nullable com.mitenia.hybridft.presentation.deviceshare.action.OnDeviceShareItemClickListener ActionItemListener) {
        this.mActionItemListener = ActionItemListener;
        synchronized(this) {
            // No check in executeBindings tests bit 0x2, because the listener is read only at
            // click time; the rebind still runs but changes no view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            // Bit 0x4 also updates no view: after only setPosition(3), dirty is 0x4, and both 0x4
            // & 0x9 and 0x4 & 0x8 are 0, so the pass just clears the bits.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are read and zeroed under the same lock the setters use, so a setter that runs
        // during this pass sets a new bit for a later pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.mitenia.hybridft.presentation.support.model.SupportMenu model = mModel;
        com.mitenia.hybridft.presentation.deviceshare.action.OnDeviceShareItemClickListener actionItemListener = mActionItemListener;
        java.lang.Integer position = mPosition;
        java.lang.String modelTitle = null;

        if ((dirtyFlags & 0x9L) != 0) {



                // With a null model, modelTitle stays null and itemName is set to null text rather
                // than keeping the previous title.
                if (model != null) {
                    // read model.title
                    modelTitle = model.getTitle();
                }
        }
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemName, modelTitle);
        }
        // The click handler depends on no variable, so it is attached only on a full rebind.
        if ((dirtyFlags & 0x8L) != 0) {

            this.mboundView0.setOnClickListener(mCallback26);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // model
        com.mitenia.hybridft.presentation.support.model.SupportMenu model = mModel;
        // actionItemListener
        com.mitenia.hybridft.presentation.deviceshare.action.OnDeviceShareItemClickListener actionItemListener = mActionItemListener;
        // position
        java.lang.Integer position = mPosition;
        // actionItemListener != null
        boolean actionItemListenerJavaLangObjectNull = false;



        // The listener is null until setActionItemListener is given one; in that case the click is
        // ignored.
        actionItemListenerJavaLangObjectNull = (actionItemListener) != (null);
        if (actionItemListenerJavaLangObjectNull) {










            // sourceId is not checked because 1 is the only click source here; position may be
            // null if it was never set.
            actionItemListener.onDeviceShareClicked(position, model);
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
