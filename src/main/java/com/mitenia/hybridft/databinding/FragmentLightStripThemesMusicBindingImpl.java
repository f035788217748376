/*
 * Builds the themes-music binding from an inflated view tree. mapBindings collects the five
 * id-marked views plus the root LinearLayout into a six-slot array, and the private constructor
 * casts them into the parent's fields. A dirty flag then drives a binding pass that updates no
 * view.
 */
package com.mitenia.hybridft.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentLightStripThemesMusicBindingImpl extends FragmentLightStripThemesMusicBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 5 are assigned per id; slot 0 is the root, cast to LinearLayout below, so the
     * array size 6 must stay one above the highest slot.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(com.mitenia.hybridft.R.id.TabLayout, 1);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.view3, 2);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.rv_effects, 3);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.iconImage, 4);
        sViewsWithIds.put(com.mitenia.hybridft.R.id.diyCreatorView, 5);
    }

    public FragmentLightStripThemesMusicBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    @SuppressWarnings("unchecked")
    private FragmentLightStripThemesMusicBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.mitenia.hybridft.presentation.lightstripdevicedetail.customview.tab.TabView) bindings[1]
            , (com.mitenia.hybridft.presentation.lightstripdevicedetail.customview.layout.DIYCreatorView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.view.View) bindings[2]
            );
        // Drops the marker tag used to find the root, then stores this binding as the root's tag.
        this.mainLayout.setTag(null);
        setRootTag(root);
        // The field initializer's all-ones value is replaced by 0x1 here and a pass is queued, so
        // hasPendingBindings stays true until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Returns true for every id and keeps nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flag; no view is updated.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
