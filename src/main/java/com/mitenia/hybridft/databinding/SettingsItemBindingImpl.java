/*
 * Implements the settings_item binding: it writes the model title into itemName and makes the
 * whole row clickable, forwarding clicks to the listener with the current position and model. Each
 * setter stores its variable, ORs a bit into mDirtyFlags under the instance lock and requests a
 * rebind; executeBindings later swaps the flags for zero and updates only the views whose mask
 * matches. Clicks go through one OnClickListener made in the constructor, which calls back into
 * _internalCallbackOnClick, so listener, model and position are read at click time, not at bind
 * time.
 */
package com.mitenia.hybridft.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.mitenia.hybridft.R;
import com.mitenia.hybridft.generated.callback.OnClickListener;
import com.mitenia.hybridft.presentation.settings.action.OnSettingClickListener;
import com.mitenia.hybridft.presentation.settings.model.SettingsModel;

public class SettingsItemBindingImpl extends SettingsItemBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only itemInfo (slot 2) and rightArrowProfile (slot 3) are listed; the root (slot 0) and
        // itemName (slot 1) are the views whose tags the constructor clears after mapping.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_info, 2);
        sViewsWithIds.put(R.id.right_arrow_profile, 3);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // variables
    @Nullable
    private final View.OnClickListener mCallback18;

    public SettingsItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 root, 1 itemName, 2 itemInfo, 3 rightArrowProfile, matching the indices
        // the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SettingsItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (AppCompatImageView) bindings[3]
            );
        this.itemName.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback18 = new OnClickListener(this, 1);
        // Leaves only flag 0x8 set, so the first executeBindings writes the title and attaches the
        // click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: a full invalidation replaces any pending per-variable bits
                // with 0x8, which both masks in executeBindings include.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Unknown ids return false so the caller can tell the variable is not part of this layout;
        // a value of the wrong type for a known id fails its cast.
        boolean variableSet = true;
        if (7 == variableId) {
            setModel((SettingsModel) variable);
        }
        else if (2 == variableId) {
            setActionItemListener((OnSettingClickListener) variable);
        }
        else if (8 == variableId) {
            setPosition((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable SettingsModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x1 is inside the 0x9 mask, so the next pass rereads the title; it is outside
            // 0x8, so the click listener is left in place.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setActionItemListener(@Nullable OnSettingClickListener ActionItemListener) {
        this.mActionItemListener = ActionItemListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setPosition(@Nullable Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            // Bit 0x4 is in neither mask of executeBindings, so setting the position redraws
            // nothing; the new value is seen only at the next click.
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
            // Flags are read and cleared under the lock, so a setter running during the pass keeps
            // its bit for the next pass instead of losing it.
            mDirtyFlags = 0;
        }
        SettingsModel Model = mModel;
        OnSettingClickListener actionItemListener = mActionItemListener;
        Integer Position = mPosition;
        String modelTitle = null;

        // Example: after setModel alone, 0x1 & 0x9 = 0x1, so the title is read; after setPosition
        // alone, 0x4 & 0x9 = 0, so it is skipped. A null model leaves modelTitle null, which is
        // still written as the text.
        if ((dirtyFlags & 0x9L) != 0) {
                if (Model != null) {
                    // read Model.title
                    modelTitle = Model.getTitle();
                }
        }
        if ((dirtyFlags & 0x9L) != 0) {

            TextViewBindingAdapter.setText(this.itemName, modelTitle);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Attached only on full invalidation (0x8); the single listener instance stays valid
            // across later model or listener changes because it reads the fields when clicked.
            this.mboundView0.setOnClickListener(mCallback18);
        }
    }
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        // Model
        SettingsModel Model = mModel;
        // actionItemListener
        OnSettingClickListener actionItemListener = mActionItemListener;
        // Position
        Integer Position = mPosition;
        // actionItemListener != null
        boolean actionItemListenerJavaLangObjectNull = false;



        actionItemListenerJavaLangObjectNull = (actionItemListener) != (null);
        // With no listener set, a click does nothing; position and model are passed as stored, and
        // either may be null.
        if (actionItemListenerJavaLangObjectNull) {




            actionItemListener.onSettingClicked(Position, Model);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Model
        flag 1 (0x2L): actionItemListener
        flag 2 (0x4L): Position
        flag 3 (0x8L): null
    flag mapping end*/
}
