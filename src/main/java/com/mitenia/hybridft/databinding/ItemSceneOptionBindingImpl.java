/*
 * Binds a scene-option item: it shows an EffectItem's name in an outlined text view and wires two
 * clickable views to an OnEffectClickListener. Four setters each record one dirty bit and request
 * a rebind. executeBindings consumes the bits, updating the text only for model or full changes,
 * and attaching the listeners only on a full rebind. Both click sources deliver the same call with
 * the position, model and adapter position current at tap time.
 */
package com.mitenia.hybridft.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mitenia.hybridft.R;

public class ItemSceneOptionBindingImpl extends ItemSceneOptionBinding implements com.mitenia.hybridft.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The three views in this table are found by id rather than by tag, and go into slots 4, 5
        // and 6. Slots 0 to 3 hold the tagged views, which makes 7 slots in all.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.add_item, 4);
        sViewsWithIds.put(R.id.iv_scene_option, 5);
        sViewsWithIds.put(R.id.iv_scene_option_mask, 6);
    }
    // views
    @NonNull
    private final android.widget.ImageView mboundView1;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public ItemSceneOptionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots, matching indexes 0 through 6 in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemSceneOptionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[0]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (com.iambedant.text.OutlineTextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            );
        // Clears the tag on each tagged view once it has been stored.
        this.cardviewSceneOption.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.tvSceneOption.setTag(null);
        this.viewItem.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new com.mitenia.hybridft.generated.callback.OnClickListener(this, 2);
        // mCallback3 carries id 2 and mCallback2 carries id 1. These are the values that
        // _internalCallbackOnClick switches on.
        mCallback2 = new com.mitenia.hybridft.generated.callback.OnClickListener(this, 1);
        // Called after both listeners exist, so the first pass can attach them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-rebind bit. It passes both the 0x11 and 0x10 tests, so the text
                // is set and both listeners are attached.
                mDirtyFlags = 0x10L;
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
        // Ids 7, 3, 8 and 2 map to model, adapter position, position and listener. Any other id
        // returns false. A value of the wrong type fails the cast.
        boolean variableSet = true;
        if (7 == variableId) {
            setModel((com.mitenia.hybridft.presentation.lightstripdevicedetail.model.EffectItem) variable);
        }
        else if (3 == variableId) {
            setAdapterPosition((java.lang.Integer) variable);
        }
        else if (8 == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (2 == variableId) {
            setActionItemListener((com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnEffectClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.mitenia.hybridft.presentation.lightstripdevicedetail.model.EffectItem Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x1 is inside the 0x11 mask and causes the text to refresh.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setAdapterPosition(@Nullable java.lang.Integer AdapterPosition) {
        this.mAdapterPosition = AdapterPosition;
        synchronized(this) {
            // Bit 0x2 falls outside every mask, so only the next click sees the new value.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            // Bit 0x4 is outside every mask as well.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    public void setActionItemListener(@Nullable com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnEffectClickListener ActionItemListener) {
        this.mActionItemListener = ActionItemListener;
        synchronized(this) {
            // Bit 0x8 is outside every mask; the listener is read when a click arrives.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock keeps bits set by concurrent setters for the
        // following pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.mitenia.hybridft.presentation.lightstripdevicedetail.model.EffectItem model = mModel;
        java.lang.Integer adapterPosition = mAdapterPosition;
        java.lang.Integer position = mPosition;
        com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnEffectClickListener actionItemListener = mActionItemListener;
        java.lang.String modelEffectName = null;

        // Example: after setModel the flags are 0x1, and 0x1 & 0x11 is nonzero, so the name is
        // read. After setAdapterPosition alone they are 0x2, and 0x2 & 0x11 is 0, so nothing here
        // runs.
        if ((dirtyFlags & 0x11L) != 0) {



                // A null model leaves the name null, and that null is what reaches tvSceneOption.
                if (model != null) {
                    // read model.effectName
                    modelEffectName = model.getEffectName();
                }
        }
        // Only a full rebind attaches the listeners. mboundView1 gets id 1 and viewItem gets id 2.
        if ((dirtyFlags & 0x10L) != 0) {

            this.mboundView1.setOnClickListener(mCallback2);
            this.viewItem.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSceneOption, modelEffectName);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Both branches make the same onEffectItemClicked call, so a tap on the image or on the
        // item area is reported the same way. An id other than 1 or 2 does nothing.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                // model
                com.mitenia.hybridft.presentation.lightstripdevicedetail.model.EffectItem model = mModel;
                // actionItemListener != null
                boolean actionItemListenerJavaLangObjectNull = false;
                // adapterPosition
                java.lang.Integer adapterPosition = mAdapterPosition;
                // actionItemListener
                com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnEffectClickListener actionItemListener = mActionItemListener;
                // position
                java.lang.Integer position = mPosition;



                // A null listener drops the tap. Null position, model or adapter position are
                // passed through as they are.
                actionItemListenerJavaLangObjectNull = (actionItemListener) != (null);
                if (actionItemListenerJavaLangObjectNull) {




                    actionItemListener.onEffectItemClicked(position, model, adapterPosition);
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // model
                com.mitenia.hybridft.presentation.lightstripdevicedetail.model.EffectItem model = mModel;
                // actionItemListener != null
                boolean actionItemListenerJavaLangObjectNull = false;
                // adapterPosition
                java.lang.Integer adapterPosition = mAdapterPosition;
                // actionItemListener
                com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnEffectClickListener actionItemListener = mActionItemListener;
                // position
                java.lang.Integer position = mPosition;



                // Same rule as the other branch: no listener means no call.
                actionItemListenerJavaLangObjectNull = (actionItemListener) != (null);
                if (actionItemListenerJavaLangObjectNull) {




                    actionItemListener.onEffectItemClicked(position, model, adapterPosition);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
