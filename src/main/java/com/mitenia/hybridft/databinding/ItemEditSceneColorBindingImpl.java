/*
 * Binds one color entry of a scene editor list to a card: the model's selected and color flags
 * pick the card's stroke color and whether an image is shown, and a click on the card passes the
 * current position and model to the action listener. Each setter stores its value, sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings then takes and clears those bits and updates
 * only the views whose inputs changed. Bit 0x1 is the model, 0x2 the position, 0x4 the listener
 * and 0x8 a full refresh that also attaches the click listener. Position and listener never reach
 * a view; the click callback reads them at tap time.
 */
package com.mitenia.hybridft.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mitenia.hybridft.R;

public class ItemEditSceneColorBindingImpl extends ItemEditSceneColorBinding implements com.mitenia.hybridft.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Layout ids go to slots 2 and 3 of the bindings array; slots 0 and 1, the card and the
        // image, have no entry here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.view_color_box, 2);
        sViewsWithIds.put(R.id.view_saturation_box, 3);
    }
    // views
    @NonNull
    private final com.google.android.material.card.MaterialCardView mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView1;
    // listeners
    private final android.view.View.OnClickListener mCallback19;

    public ItemEditSceneColorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a four-slot array whose indexes match the casts in the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemEditSceneColorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The zero is the count of observable local fields, which is why onFieldChange can ignore
        // every change; slots 2 and 3 become the public viewColorBox and viewSaturationBox.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.view.View) bindings[3]
            );
        this.mboundView0 = (com.google.android.material.card.MaterialCardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback19 = new com.mitenia.hybridft.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty so the first pass sets stroke, visibility and click listener even
        // before any variable is set; with the model still null that pass shows the image and uses
        // secondary_color.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x8 alone already falls inside both masks in
                // executeBindings (0x8 & 0x9 is nonzero), so every view update runs.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including the position and listener bits that
            // change no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids other than 7, 8 and 2 return false, telling the caller this layout has no such
        // variable; a wrong object type for a known id throws ClassCastException at the cast.
        boolean variableSet = true;
        // model
        if (7 == variableId) {
            setModel((com.mitenia.hybridft.presentation.lightstripdevicedetail.model.EditSceneColorItem) variable);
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
        // The field is written before the lock; only the flag update is synchronized.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding's own model property.
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            // Bit 0x2 is in neither mask of executeBindings, so a position change alone updates no
            // view; the requested pass only clears the bit.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setActionItemListener(@Nullable com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnEditEffectColorClickListener ActionItemListener) {
        this.mActionItemListener = ActionItemListener;
        synchronized(this) {
            // Bit 0x4 is also outside both masks, so a new listener changes no view and is picked
            // up at the next click.
            mDirtyFlags |= 0x4L;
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
            // Taking and clearing the flags inside one lock means a setter running during the pass
            // sets its bit again for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so both flag reads below use the same model even if setModel runs
        // meanwhile.
        com.mitenia.hybridft.presentation.lightstripdevicedetail.model.EditSceneColorItem model = mModel;
        boolean isSelectedModel = false;
        boolean isColor = false;
        int isSelectedAndIsColorStrokeColor = 0;
        int notIsColorViewVISIBLEViewGONE = 0;

        // Mask 0x9 covers a model change or a full refresh. A selected color item gives brandColor
        // and GONE; an item that is not a color gives VISIBLE and secondary_color whatever its
        // selection; a null model leaves both flags false, giving VISIBLE and secondary_color.
        if ((dirtyFlags & 0x9L) != 0) {
            if (model != null) {
                // read model.isSelected
                isSelectedModel = model.isSelected();
                // read model.isColor
                isColor = model.isColor();
            }
            // read !isColor ? View.VISIBLE : View.GONE
            notIsColorViewVISIBLEViewGONE = ((!isColor) ? (View.VISIBLE) : (View.GONE));
            // read isSelected && isColor ? @color/brandColor : @color/secondary_color
            isSelectedAndIsColorStrokeColor = getColorFromResource(this.mboundView0, ((isSelectedModel && isColor) ? (R.color.brandColor) : (R.color.secondary_color)));
        }
        // Only the full refresh attaches the click listener; model changes keep the one already
        // set.
        if ((dirtyFlags & 0x8L) != 0) {
            this.mboundView0.setOnClickListener(mCallback19);
        }
        // Applies the values computed above; when the mask misses, those locals stay zero and are
        // not used.
        if ((dirtyFlags & 0x9L) != 0) {
            this.mboundView0.setStrokeColor(isSelectedAndIsColorStrokeColor);
            this.mboundView1.setVisibility(notIsColorViewVISIBLEViewGONE);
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

        // With no listener set a click does nothing; position and model may be null and are passed
        // as they are.
        actionItemListenerJavaLangObjectNull = (actionItemListener) != (null);
        if (actionItemListenerJavaLangObjectNull) {
            actionItemListener.onEditEffectColorItemClicked(position, model);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
