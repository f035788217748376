/*
 * Binds a scene list card: the model's selected and color flags pick the card's stroke color, and
 * a click passes the current position and model to the action listener. The model, position and
 * listener setters store their value, set a bit in mDirtyFlags and request a rebind.
 * executeBindings takes and clears the bits and updates the card only for a model change or a full
 * refresh. Bit 0x1 is the model, 0x4 the position, 0x8 the listener and 0x10 the full refresh; the
 * view holder is stored with no bit and no rebind.
 */
package com.mitenia.hybridft.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mitenia.hybridft.R;

public class ItemSceneBindingImpl extends ItemSceneBinding implements com.mitenia.hybridft.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 and 2 become viewColorBox and viewSaturationBox; slot 0, the root card, has no
        // entry here.
        sViewsWithIds.put(R.id.view_color_box, 1);
        sViewsWithIds.put(R.id.view_saturation_box, 2);
    }
    // views
    @NonNull
    private final com.google.android.material.card.MaterialCardView mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback24;

    public ItemSceneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemSceneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields, which is why onFieldChange returns false for every change.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.view.View) bindings[2]
            );
        this.mboundView0 = (com.google.android.material.card.MaterialCardView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback24 = new com.mitenia.hybridft.generated.callback.OnClickListener(this, 1);
        // Makes the first pass attach the click listener and set the stroke; with no model yet the
        // stroke is secondary_color.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 alone falls inside both masks in executeBindings (0x10 & 0x11 is nonzero),
                // so every update runs.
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
        // Besides 7, 8 and 2, id 17 reaches setViewholder here; any other id returns false.
        boolean variableSet = true;
        // model
        if (7 == variableId) {
            setModel((com.mitenia.hybridft.presentation.lightstripdevicedetail.model.EditSceneColorItem) variable);
        }
        // viewholder
        else if (17 == variableId) {
            setViewholder((androidx.recyclerview.widget.RecyclerView.ViewHolder) variable);
        }
        // position
        else if (8 == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        // actionItemListener
        else if (2 == variableId) {
            setActionItemListener((com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnEditEffectColorClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.mitenia.hybridft.presentation.lightstripdevicedetail.model.EditSceneColorItem Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setViewholder(@Nullable androidx.recyclerview.widget.RecyclerView.ViewHolder Viewholder) {
        // Only stored: no dirty bit, no property notice and no rebind, so a new holder never
        // changes the views.
        this.mViewholder = Viewholder;
    }
    @Override
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            // 0x4 lies outside both masks, so a position change alone updates no view; the click
            // reads it later.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setActionItemListener(@Nullable com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnEditEffectColorClickListener ActionItemListener) {
        this.mActionItemListener = ActionItemListener;
        synchronized(this) {
            // 0x8 also misses both masks (0x8 & 0x11 is zero), so a new listener only takes effect
            // on the next click.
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
        synchronized(this) {
            // Taking and clearing the flags in one lock means a bit set during the pass survives
            // for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.mitenia.hybridft.presentation.lightstripdevicedetail.model.EditSceneColorItem model = mModel;
        boolean isSelectedModel = false;
        boolean isSelectedIsColor = false;
        int isSelectedAndIsColorStrokeColor = 0;

        // A selected color item gives brandColor; a selected item that is not a color, any
        // unselected item, or a null model gives secondary_color.
        if ((dirtyFlags & 0x11L) != 0) {
            if (model != null) {
                // read model.isSelected
                isSelectedModel = model.isSelected();
            }
            // isColor is read only for a selected item, and isSelectedModel can be true only when
            // model is non-null, so this call never runs on null.
            if (isSelectedModel) {
                // read isSelected && model.isColor
                isSelectedIsColor = model.isColor();
            }
            // read isSelected && model.isColor ? @color/brandColor : @color/secondary_color
            isSelectedAndIsColorStrokeColor = getColorFromResource(this.mboundView0, ((isSelectedIsColor) ? (R.color.brandColor) : (R.color.secondary_color)));
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Only a full refresh attaches the click listener; model changes keep the existing
            // one.
            this.mboundView0.setOnClickListener(mCallback24);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            this.mboundView0.setStrokeColor(isSelectedAndIsColorStrokeColor);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // model
        com.mitenia.hybridft.presentation.lightstripdevicedetail.model.EditSceneColorItem model = mModel;
        // actionItemListener
        com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnEditEffectColorClickListener actionItemListener = mActionItemListener;
        // position
        java.lang.Integer position = mPosition;
        // actionItemListener != null
        boolean actionItemListenerJavaLangObjectNull = false;

        // Without a listener the click is dropped; position and model are passed as they are,
        // possibly null.
        actionItemListenerJavaLangObjectNull = (actionItemListener) != (null);
        if (actionItemListenerJavaLangObjectNull) {
            actionItemListener.onEditEffectColorItemClicked(position, model);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
