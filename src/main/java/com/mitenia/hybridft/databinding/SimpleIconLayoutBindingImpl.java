/*
 * Binds one icon cell to an IconWithState model, a click listener and a position. Each setter
 * stores its value, sets its own dirty bit under the lock and asks for a rebind. executeBindings
 * then takes and clears the bits and updates only what they cover. The click handler is created
 * once in the constructor and attached on the first full pass. At click time it reads the current
 * model, listener and position fields, not values captured when the cell was bound.
 */
package com.mitenia.hybridft.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;
import com.mitenia.hybridft.generated.callback.OnClickListener;
import com.mitenia.hybridft.presentation.group.action.OnIconItemClickListener;
import com.mitenia.hybridft.presentation.group.model.IconWithState;

/**
 * Binds one IconWithState cell: the icon shows the model's drawable and its selection, and a tap
 * on it is routed back through _internalCallbackOnClick to the listener.
 */
public class SimpleIconLayoutBindingImpl extends SimpleIconLayoutBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root, found by its layout tag; the icon is found by id in slot 1.
        sViewsWithIds.put(R.id.icon, 1);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public SimpleIconLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root and the icon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private SimpleIconLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // This runs after mCallback1 is created, so the first pass, which carries bit 0x8,
        // attaches a non-null click handler.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-rebind flag: model 0x1, listener 0x2, position 0x4.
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
        // The ids matched here are the same ones each setter passes to notifyPropertyChanged. Any
        // other id returns false, and a value of the wrong type fails at the cast.
        if (7 == variableId) {
            setModel((IconWithState) variable);
        }
        else if (2 == variableId) {
            setActionItemListener((OnIconItemClickListener) variable);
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
    public void setModel(@Nullable IconWithState Model) {
        // The field is written before the bit is set under the lock, so a pass that sees 0x1 also
        // reads the new model.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setActionItemListener(@Nullable OnIconItemClickListener ActionItemListener) {
        this.mActionItemListener = ActionItemListener;
        synchronized(this) {
            // Bit 0x2 is not tested in executeBindings; the listener only matters when a click
            // arrives.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            // Bit 0x4 is not tested by any view update, so a new position changes no view and is
            // used at the next click.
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
            // Copying and zeroing under one lock means a setter that runs during this pass sets
            // its bit afresh and is handled by the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        IconWithState model = mModel;
        int modelIcon = -1;
        boolean modelIsSelected = false;

        // 0x9 is model (0x1) or full rebind (0x8). A null model keeps -1, which leaves the image as
        // it is, and shows the icon unselected.
        if ((dirtyFlags & 0x9L) != 0) {

                if (model != null) {
                    // read model.icon
                    modelIcon = model.getIcon();
                    // read model.isSelected
                    modelIsSelected = model.isSelected();
                }
        }
        // Example: after setModel alone, dirtyFlags is 0x1. Since 0x1 & 0x9 is non-zero, the
        // image, selection and alpha update; since 0x1 & 0x8 is zero, the click handler is not set
        // again.
        if ((dirtyFlags & 0x9L) != 0) {

            com.mitenia.hybridft.bindings.ImageViewBindings.image(this.icon, modelIcon);
            this.icon.setSelected(modelIsSelected);
            // The selected icon is drawn in full and the others dimmed, so the choice shows.
            this.icon.setAlpha(modelIsSelected ? 1.0f : 0.4f);
        }
        // The callback never changes, so it is attached only on a full rebind.
        if ((dirtyFlags & 0x8L) != 0) {

            this.icon.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        IconWithState model = mModel;
        // Each field is read once, so the null check and the call below use the same listener
        // object.
        OnIconItemClickListener actionItemListener = mActionItemListener;
        java.lang.Integer position = mPosition;

        // With no listener set, the click does nothing. A null position is passed on as 0.
        if (actionItemListener != null) {

            // sourceId is not checked because mCallback1, created with id 1, is the only callback
            // routed here.
            actionItemListener.onImageClicked(androidx.databinding.ViewDataBinding.safeUnbox(position), model);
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
