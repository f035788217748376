/*
 * Connects the colour tab layout to the five fields of its base class. The public constructor maps
 * six slots, and the private one reorders and casts them into the base parameter order. It then
 * clears the root's layout tag, registers the binding on the root and schedules a first pass. No
 * view takes a variable, so each pass only clears the dirty flags.
 */
package com.mitenia.hybridft.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;

/**
 * Binding for the fragment_d72_strip_color layout. No view takes a value from a variable, so a
 * binding pass only clears the dirty flags.
 */
public class FragmentZalteFenColorBindingImpl extends FragmentZalteFenColorBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null because no other bound layouts are included, so only the root and five ids are
        // mapped.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root, found by its layout tag; the ids below take slots 1 to 5.
        sViewsWithIds.put(R.id.d72_strip_view, 1);
        sViewsWithIds.put(R.id.multi_colorPickerView, 2);
        sViewsWithIds.put(R.id.rv_multi_color_palette, 3);
        sViewsWithIds.put(R.id.brightness_seekbar, 4);
        sViewsWithIds.put(R.id.saturation_seekbar, 5);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public FragmentZalteFenColorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the root plus one per id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentZalteFenColorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is d72_strip_view, which becomes zalteFenView and is passed last. Slots 4 and 5,
        // brightness_seekbar and saturation_seekbar, are passed first and fourth. Slots 2 and 3
        // fill the colour picker and the palette list. Swapping 4 and 5 would give no error,
        // because both are CustomSeekBar.
        super(bindingComponent, root, 0
            , (com.mitenia.hybridft.presentation.lightstripdevicedetail.customview.seekbar.CustomSeekBar) bindings[4]
            , (com.mitenia.hybridft.presentation.util.ColorPickerView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.mitenia.hybridft.presentation.lightstripdevicedetail.customview.seekbar.CustomSeekBar) bindings[5]
            , (com.mitenia.hybridft.presentation.lightstripdevicedetail.customview.strip.ZalteFenView) bindings[1]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        // The root's layout tag was needed only to locate slot 0, so it is cleared after mapping.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so the binding can be looked up from the view
        // later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The monitor keeps the 64-bit write whole and visible to the synchronized
                // readers.
                mDirtyFlags = 0x1L;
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
            // The layout declares no variables: every id is accepted and the value is ignored.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is registered, so no change notice can ever schedule a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is pushed into views; clearing the flags makes hasPendingBindings report false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
