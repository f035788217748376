/*
 * Concrete binding for the home screen layout. At construction it maps the root and four id-tagged
 * views into an array, passes them to the base constructor, and stores the binding on the root. It
 * tracks pending work in a dirty-flag word guarded by this object's monitor. No expression is
 * bound, so executeBindings only clears the flags and setSignInViewModel only stores the
 * presenter.
 */
package com.mitenia.hybridft.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;

public class HomeFastTrackBindingImpl extends HomeFastTrackBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Maps each view id to its slot in the array from mapBindings. Slot 0 is the root, so
        // frag_layout takes 1 and bottom_view takes 4.
        sViewsWithIds.put(R.id.frag_layout, 1);
        sViewsWithIds.put(R.id.social_login_text, 2);
        sViewsWithIds.put(R.id.add_deviceBn, 3);
        sViewsWithIds.put(R.id.bottom_view, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public HomeFastTrackBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the array size: the root in slot 0 plus the four mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private HomeFastTrackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[4]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only flag ever set. Any nonzero value makes hasPendingBindings true
                // until executeBindings zeros it.
                mDirtyFlags = 0x2L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 13 is accepted and is routed to setSignInViewModel. Any other id
        // returns false, so callers can tell it was ignored.
        if (13 == variableId) {
            setSignInViewModel((com.mitenia.hybridft.presentation.authentication.presenter.AuthenticationPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSignInViewModel(@Nullable com.mitenia.hybridft.presentation.authentication.presenter.AuthenticationPresenter SignInViewModel) {
        // Stores the reference without touching mDirtyFlags or calling requestRebind, since no
        // view reads it.
        this.mSignInViewModel = SignInViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears every flag under the same lock that invalidateAll and hasPendingBindings use.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
