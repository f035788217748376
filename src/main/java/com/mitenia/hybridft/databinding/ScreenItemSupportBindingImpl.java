/*
 * Binds one support menu row: it stores the model, listener and position, marks each change as a
 * bit in mDirtyFlags, and on each rebind writes the model's title into itemName. The root layout
 * gets one click handler, attached only on a full rebind, which hands the current position and
 * model to the listener. Each setter asks the base class to schedule executeBindings, which takes
 * and clears the bits and updates only the views they cover.
 */
package com.mitenia.hybridft.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;
import com.mitenia.hybridft.generated.callback.OnClickListener;

public class ScreenItemSupportBindingImpl extends ScreenItemSupportBinding implements OnClickListener.Listener {

    /**
     * Null because the layout has no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array; slot 0 (root) and slot 1 (itemName) are found
     * by binding tags instead of ids.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_info, 2);
        sViewsWithIds.put(R.id.right_arrow_profile, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback4;

    public ScreenItemSupportBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the size of the bindings array: root, itemName, itemInfo and the arrow.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ScreenItemSupportBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed local fields; slots must line up with sViewsWithIds: 1 itemName, 2 itemInfo,
        // 3 arrow.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            );
        // Removes the binding tags that were only needed to find these views.
        this.itemName.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new OnClickListener(this, 1);
        // Starts with the full-rebind bit so the first pass sets the title and the click handler.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites all bits with 0x8, which both the title check (0x9) and the
                // click-handler check (0x8) accept.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means executeBindings has work left.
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
        // Ids 7, 2 and 8 match what setModel, setActionItemListener and setPosition pass to
        // notifyPropertyChanged; a value of the wrong type throws ClassCastException on the cast.
        if (7 == variableId) {
            setModel((com.mitenia.hybridft.presentation.support.model.SupportMenu) variable);
        }
        else if (2 == variableId) {
            setActionItemListener((com.mitenia.hybridft.presentation.support.action.OnsupportClickListener) variable);
        }
        else if (8 == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else {
            // Ids this layout does not use return false instead of failing.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.mitenia.hybridft.presentation.support.model.SupportMenu Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x1 makes the next pass re-read model.getTitle().
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setActionItemListener(@Nullable com.mitenia.hybridft.presentation.support.action.OnsupportClickListener ActionItemListener) {
        this.mActionItemListener = ActionItemListener;
        synchronized(this) {
            // Bit 0x2 is tested by no check in executeBindings; the listener is read fresh on each
            // click.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            // Bit 0x4 changes no view either: with dirty 0x4 alone, 0x4 & 0x9 and 0x4 & 0x8 are
            // both 0.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so field changes are ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing under the setters' lock keeps a concurrent setter's bit for the next
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.mitenia.hybridft.presentation.support.model.SupportMenu model = mModel;
        com.mitenia.hybridft.presentation.support.action.OnsupportClickListener actionItemListener = mActionItemListener;
        java.lang.Integer position = mPosition;
        java.lang.String modelTitle = null;

        if ((dirtyFlags & 0x9L) != 0) {



                // A null model leaves modelTitle null, so itemName is cleared instead of showing a
                // stale title.
                if (model != null) {
                    // read model.title
                    modelTitle = model.getTitle();
                }
        }
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemName, modelTitle);
        }
        // The click handler uses no variable, so it is set only on a full rebind.
        if ((dirtyFlags & 0x8L) != 0) {

            this.mboundView0.setOnClickListener(mCallback4);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // model
        com.mitenia.hybridft.presentation.support.model.SupportMenu model = mModel;
        // actionItemListener
        com.mitenia.hybridft.presentation.support.action.OnsupportClickListener actionItemListener = mActionItemListener;
        // position
        java.lang.Integer position = mPosition;
        // actionItemListener != null
        boolean actionItemListenerJavaLangObjectNull = false;



        // A missing listener makes the click a no-op.
        actionItemListenerJavaLangObjectNull = (actionItemListener) != (null);
        if (actionItemListenerJavaLangObjectNull) {










            // Only one click source (id 1) exists, so sourceId is ignored; position can be null if
            // never set.
            actionItemListener.onSupportClicked(position, model);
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
