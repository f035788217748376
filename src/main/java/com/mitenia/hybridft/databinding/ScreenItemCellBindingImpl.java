/*
 * Binds one account row whose root is a ConstraintLayout: it shows a ManageAccount's item name and
 * forwards root clicks, with the row position, to an OnManageAccountClickListener. Setters mark
 * dirty bits and request a rebind. executeBindings reads and clears the bits, writes the name text
 * on a model change or the first pass, and attaches the click callback once. The click handler
 * reads the listener, model and position at click time, so listener and position changes need no
 * view update.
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
import com.mitenia.hybridft.presentation.account.action.OnManageAccountClickListener;
import com.mitenia.hybridft.presentation.account.model.ManageAccount;

public class ScreenItemCellBindingImpl extends ScreenItemCellBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only these two views are found by id. Slots 0 (root) and 1 (itemName) are not listed
        // here, and those two are the views whose tags the constructor clears.
        sViewsWithIds.put(R.id.item_info, 2);
        sViewsWithIds.put(R.id.right_arrow_profile, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    // bit 0x1: model, 0x2: actionItemListener, 0x4: position, 0x8: initial binding
    private long mDirtyFlags = -1L;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback21;

    public ScreenItemCellBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Four slots: 0 root, 1 itemName, 2 itemInfo, 3 rightArrowProfile.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ScreenItemCellBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root, final Object[] bindings) {
        // Slot 2 goes to itemInfo and slot 1 to itemName, following the superclass parameter
        // order. itemInfo and the arrow are held but never written by executeBindings.
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[1], (android.widget.ImageView) bindings[3]);
        this.itemName.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback21 = new OnClickListener(this, 1);
        // Leaves only the initial bit 0x8, so the first pass both sets the name and attaches the
        // click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Each id matches the one its setter passes to notifyPropertyChanged; unknown ids return
        // false without changing state.
        if (7 == variableId) {
            setModel((ManageAccount) variable);
        } else if (2 == variableId) {
            setActionItemListener((OnManageAccountClickListener) variable);
        } else if (8 == variableId) {
            setPosition((Integer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable final ManageAccount Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setActionItemListener(@Nullable final OnManageAccountClickListener ActionItemListener) {
        this.mActionItemListener = ActionItemListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setPosition(@Nullable final Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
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
            // The flags are taken and cleared under the lock, so a setter running meanwhile sets a
            // new bit for the next pass.
            mDirtyFlags = 0;
        }
        final ManageAccount model = mModel;
        final OnManageAccountClickListener actionItemListener = mActionItemListener;
        final Integer position = mPosition;

        java.lang.String modelItemName = null;

        // 0x9 selects a model change or the initial pass. After setActionItemListener alone the
        // flags are 0x2, and 0x2 & 0x9 = 0, so the name is left as it is.
        if ((dirtyFlags & 0x9L) != 0) {



                // A null model leaves the name null, and it is passed to setText as null.
                if (model != null) {
                    // read model.itemName
                    modelItemName = model.getItemName();
                }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            this.mboundView0.setOnClickListener(mCallback21);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemName, modelItemName);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // model
        final ManageAccount model = mModel;
        // actionItemListener
        final OnManageAccountClickListener actionItemListener = mActionItemListener;
        // position
        final Integer position = mPosition;
        // actionItemListener != null
        boolean actionItemListenerJavaLangObjectNull = false;



        actionItemListenerJavaLangObjectNull = (actionItemListener) != (null);
        // Without a listener the click is ignored; model and position are forwarded even when
        // null.
        if (actionItemListenerJavaLangObjectNull) {



            actionItemListener.onManageAccountClicked(position, model);
        }
    }
}
