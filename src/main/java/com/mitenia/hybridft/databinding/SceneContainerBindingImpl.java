/*
 * Holds references to the thirteen views of the scene container layout and has no data variables.
 * mapBindings fills the slots by view id, the constructor hands twelve of them to the superclass
 * fields, and the dirty-flag cycle runs but binds nothing.
 */
package com.mitenia.hybridft.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;

public class SceneContainerBindingImpl extends SceneContainerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array; slot 0 is the root and is not
        // listed. The constructor's casts must use the same slots, e.g. rb_diy_effect is slot 11,
        // which is cast to RadioButton for rbDiyEffect.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.action_container, 1);
        sViewsWithIds.put(R.id.tv_play_pause, 2);
        sViewsWithIds.put(R.id.iv_play_pause_icon, 3);
        sViewsWithIds.put(R.id.iv_customize_icon, 4);
        sViewsWithIds.put(R.id.tv_customize, 5);
        sViewsWithIds.put(R.id.tv_custom_scene_limit, 6);
        sViewsWithIds.put(R.id.rv_effects, 7);
        sViewsWithIds.put(R.id.rg_scene_effects, 8);
        sViewsWithIds.put(R.id.rb_static_effect, 9);
        sViewsWithIds.put(R.id.rb_dynamic_effect, 10);
        sViewsWithIds.put(R.id.rb_diy_effect, 11);
        sViewsWithIds.put(R.id.rb_per_ic_effect, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    private long mDirtyFlags = -1L;

    public SceneContainerBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Thirteen slots: the root plus the twelve ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private SceneContainerBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root, final Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order, so slot 1 goes to
        // actionContainer and slot 2 to tvPlayPause as the last argument.
        super(bindingComponent, root, 0, (androidx.constraintlayout.widget.ConstraintLayout) bindings[1], (androidx.appcompat.widget.AppCompatImageView) bindings[4], (androidx.appcompat.widget.AppCompatImageView) bindings[3], (android.widget.RadioButton) bindings[11], (android.widget.RadioButton) bindings[10], (android.widget.RadioButton) bindings[12], (android.widget.RadioButton) bindings[9], (android.widget.RadioGroup) bindings[8], (androidx.recyclerview.widget.RecyclerView) bindings[7], (androidx.appcompat.widget.AppCompatTextView) bindings[6], (com.google.android.material.textview.MaterialTextView) bindings[5], (com.google.android.material.textview.MaterialTextView) bindings[2]);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value marks the binding as pending; 0x1 is the only bit used.
            mDirtyFlags = 0x1L;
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
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Clearing the flags is the whole pass, and it ends the pending state that
            // hasPendingBindings reports.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
