/*
 * Copies the model's title and value into the two text views of the about_item layout. The
 * constructor maps the layout's views into a four-slot array and hands them to the parent, then
 * clears their tags and marks everything dirty. setModel sets a dirty bit and requests a rebind.
 * executeBindings later reads and clears the flags under the object lock before writing the text.
 * Only the model drives view updates, because setActionItemListener and setPosition store their
 * values without flagging or rebinding.
 */
package com.mitenia.hybridft.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.mitenia.hybridft.R;
import com.mitenia.hybridft.presentation.support.action.OnsupportClickListener;
import com.mitenia.hybridft.presentation.support.model.AboutMenu;
import com.mitenia.hybridft.utils.AdapterTextView;

public class AboutItemBindingImpl extends AboutItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The separator has no binding expression, so it is found by id and placed in slot 3;
        // slots 0 to 2 hold the root and the two text views.
        sViewsWithIds.put(R.id.separator, 3);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public AboutItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the array size, one slot each for the root, textLabel, textValue and separator.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private AboutItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[3]
            , (AdapterTextView) bindings[1]
            , (AdapterTextView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // The tags that were used to locate views while mapping are cleared once the views are
        // held in fields.
        this.mboundView0.setTag(null);
        this.textLabel.setTag(null);
        this.textValue.setTag(null);
        setRootTag(root);
        // Marks the binding fully dirty, so the first pass fills both text views even before any
        // model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 8 is bit 0x8, the catch-all flag; executeBindings tests 0x9, and 8 & 9 = 8 is
            // nonzero, so this alone forces a text refresh.
            mDirtyFlags = 8;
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
        // 7, 2 and 8 are the numeric ids for model, actionItemListener and position; any other id
        // returns false, so a caller can tell the variable does not belong to this layout.
        if (7 == variableId) {
            setModel((AboutMenu) variable);
        }
        else if (2 == variableId) {
            setActionItemListener((OnsupportClickListener) variable);
        }
        else if (8 == variableId) {
            setPosition((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable AboutMenu Model) {
        this.mModel = Model;
        synchronized(this) {
            // Sets bit 0x1 under the lock before requesting a rebind; 0x1 & 0x9 is nonzero, so the
            // next pass rereads the title and value.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setActionItemListener(@Nullable OnsupportClickListener ActionItemListener) {
        // Only stored: there is no dirty bit or rebind, so no view reacts to this value.
        this.mActionItemListener = ActionItemListener;
    }
    public void setPosition(@Nullable Integer Position) {
        this.mPosition = Position;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding observes no fields (local field count 0), so it reports that nothing needs
        // rebinding.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and reset in one locked step, so a setter running at the same
            // moment lands its bit in the fresh flags for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelValue = null;
        // Read once into a local, so both getters below see the same model even if setModel runs
        // concurrently.
        com.mitenia.hybridft.presentation.support.model.AboutMenu model = mModel;
        java.lang.String modelTitle = null;

        if ((dirtyFlags & 0x9L) != 0) {

                // With a null model both strings stay null, and null is still passed to the two
                // text views.
                if (model != null) {
                    // read model.value
                    modelValue = model.getValue();
                    // read model.title
                    modelTitle = model.getTitle();
                }
        }
        if ((dirtyFlags & 0x9L) != 0) {
            TextViewBindingAdapter.setText(this.textLabel, modelTitle);
            TextViewBindingAdapter.setText(this.textValue, modelValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 3 (0x8L): null
    flag mapping end*/
}
