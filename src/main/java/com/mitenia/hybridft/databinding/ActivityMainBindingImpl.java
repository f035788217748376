/*
 * Maps the main activity layout's nine views into the parent's fields: the drawer, navigation
 * layout, content area, toolbar and its title, nav view, bottom navigation and navigation list.
 * One variable, the side-menu presenter, can be set, but it is only stored and sets no dirty bit.
 * executeBindings only clears the flags and writes to no view. The constructor clears two tags,
 * marks the binding dirty and requests a rebind, and that first pass resets the flags.
 */
package com.mitenia.hybridft.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.hybridft.R;
import com.mitenia.hybridft.presentation.sidemenu.viewmodel.SideMenuPresenter;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class ActivityMainBindingImpl extends ActivityMainBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.drawerHeaderLayout, 2);
        sViewsWithIds.put(R.id.main_activity_content_id, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.toolbarTitle, 5);
        sViewsWithIds.put(R.id.navView, 6);
        sViewsWithIds.put(R.id.bottom_view, 7);
        // Views with ids but no binding expression take slots 2 to 8; slot 0 is the DrawerLayout
        // root and slot 1 is the navigation LinearLayout.
        sViewsWithIds.put(R.id.navigation_rv, 8);
    }

    public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the slot count, covering indices 0 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 holds the header view; it is wrapped with DrawerHeaderBinding.bind only when
        // present, otherwise the header field receives null.
        super(bindingComponent, root, 0
            , (BottomNavigationView) bindings[7]
            , bindings[2] != null ? DrawerHeaderBinding.bind((View) bindings[2]) : null
            , (DrawerLayout) bindings[0]
            , (LinearLayout) bindings[3]
            , (FrameLayout) bindings[6]
            , (LinearLayout) bindings[1]
            , (RecyclerView) bindings[8]
            , (Toolbar) bindings[4]
            , (AppCompatTextView) bindings[5]
            );
        this.drawerLayout.setTag(null);
        this.navigationLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x2 is the only flag; it keeps hasPendingBindings true until the next pass
            // clears it.
            mDirtyFlags = 2;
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
        // Only id 1 maps to the presenter; any other id returns false.
        if (1 == variableId) {
            setSideMenuPresenter((SideMenuPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSideMenuPresenter(@Nullable SideMenuPresenter sideMenuPresenter) {
        // Stored without a dirty bit or rebind, so setting the presenter changes no view through
        // this binding.
        this.mSideMenuPresenter = sideMenuPresenter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass, and afterwards hasPendingBindings returns
            // false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): null
    flag mapping end*/
}
