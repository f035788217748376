/*
 * Concrete binding for the light strip detail layout: two static tables tell mapBindings which of
 * the 47 slots each view fills, and the private constructor casts each slot into the matching
 * field. Slot 0 is the root, slot 4 the included scene binding, and the other 45 slots are id'd
 * views. A bit set in mDirtyFlags records pending work: invalidateAll and changes from the
 * included scene set bits. requestRebind schedules executeBindings, which clears the bits and
 * forwards to the included binding. All reads and writes of the flags take the lock on this.
 */
package com.mitenia.hybridft.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;

public class FragmentLightStripDeviceDetailBindingImpl extends FragmentLightStripDeviceDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 47 is the slot count: root plus include plus the 45 views listed below. setIncludes(0,
        // ...) says the include sits directly under the view in slot 0, is inflated from
        // scene_container and lands in slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(47);
        sIncludes.setIncludes(0, 
            new String[] {"scene_container"},
            new int[] {4},
            new int[] {R.layout.scene_container});
        // Maps each view id to its slot; a view whose id is not listed here gets no slot and no
        // field. Slots 1 to 3 are the seekbar containers, taken as plain views and wrapped later
        // in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lightPropertyView1, 1);
        sViewsWithIds.put(R.id.lightPropertyMusicView, 2);
        sViewsWithIds.put(R.id.lightPropertyView2, 3);
        sViewsWithIds.put(R.id.cl_bar_image, 5);
        sViewsWithIds.put(R.id.iv_bar_customize_image, 6);
        sViewsWithIds.put(R.id.iv_bar_mask_image, 7);
        sViewsWithIds.put(R.id.iv_bar_label_image, 8);
        sViewsWithIds.put(R.id.iv_strip_image0, 9);
        sViewsWithIds.put(R.id.iv_strip_saturtn_mask, 10);
        sViewsWithIds.put(R.id.iv_strip_image1, 11);
        sViewsWithIds.put(R.id.iv_strip_image2, 12);
        sViewsWithIds.put(R.id.upper_vertical_guideline, 13);
        sViewsWithIds.put(R.id.center_view, 14);
        sViewsWithIds.put(R.id.rv_modes, 15);
        sViewsWithIds.put(R.id.multi_color_picker_container, 16);
        sViewsWithIds.put(R.id.multicolor_cardview, 17);
        sViewsWithIds.put(R.id.multi_color_layout, 18);
        sViewsWithIds.put(R.id.multi_colorPickerView, 19);
        sViewsWithIds.put(R.id.multi_color_recyclerview_card, 20);
        sViewsWithIds.put(R.id.rv_multi_color_palette, 21);
        sViewsWithIds.put(R.id.light_color_picker_container, 22);
        sViewsWithIds.put(R.id.whitecolor_cardview, 23);
        sViewsWithIds.put(R.id.white_color_layout, 24);
        sViewsWithIds.put(R.id.white_colorPickerView, 25);
        sViewsWithIds.put(R.id.white_color_recyclerview_card, 26);
        sViewsWithIds.put(R.id.rv_light_color_palette, 27);
        sViewsWithIds.put(R.id.overlay_view, 28);
        sViewsWithIds.put(R.id.bottom_navigation, 29);
        sViewsWithIds.put(R.id.timer_layout, 30);
        sViewsWithIds.put(R.id.iv_timer, 31);
        sViewsWithIds.put(R.id.tv_bottom_timer, 32);
        sViewsWithIds.put(R.id.iv_power_button, 33);
        sViewsWithIds.put(R.id.hdmi_timer_layout, 34);
        sViewsWithIds.put(R.id.iv_timer_hdmi, 35);
        sViewsWithIds.put(R.id.tv_bottom_timer_hdmi, 36);
        sViewsWithIds.put(R.id.schedule_layout, 37);
        sViewsWithIds.put(R.id.iv_schedule, 38);
        sViewsWithIds.put(R.id.tv_bottom_schedule, 39);
        sViewsWithIds.put(R.id.group_device_layout, 40);
        sViewsWithIds.put(R.id.group_devices, 41);
        sViewsWithIds.put(R.id.group_count_badge, 42);
        sViewsWithIds.put(R.id.group_device_text, 43);
        sViewsWithIds.put(R.id.hdmi_device_layout, 44);
        sViewsWithIds.put(R.id.hdmi_devices, 45);
        sViewsWithIds.put(R.id.hdmi_device_text, 46);
    }
    /**
     * The layout root from slot 0, kept separately because the base class exposes no field for it.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * mapBindings walks the view tree once and returns the 47-slot array that the private
     * constructor unpacks.
     */
    public FragmentLightStripDeviceDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 47, sIncludes, sViewsWithIds));
    }
    private FragmentLightStripDeviceDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 matches the single observed local field, includeScene at local id 0. Order follows
        // the base constructor, not the slot numbers: for example lightPropertyMusicView takes
        // slot 2 before lightPropertyView1 takes slot 1. Each seekbar binding becomes null when
        // its slot is empty.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[29]
            , (android.view.View) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.TextView) bindings[42]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[40]
            , (com.google.android.material.textview.MaterialTextView) bindings[43]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[41]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[44]
            , (com.google.android.material.textview.MaterialTextView) bindings[46]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[45]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[34]
            , (com.mitenia.hybridft.databinding.SceneContainerBinding) bindings[4]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[6]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[8]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[33]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[38]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[9]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[11]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[12]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[31]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[35]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , bindings[2] != null ? com.mitenia.hybridft.databinding.VerticalSeekbarContainerBinding.bind((android.view.View) bindings[2]) : null
            , bindings[1] != null ? com.mitenia.hybridft.databinding.VerticalSeekbarContainerBinding.bind((android.view.View) bindings[1]) : null
            , bindings[3] != null ? com.mitenia.hybridft.databinding.VerticalSeekbarContainerBinding.bind((android.view.View) bindings[3]) : null
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (com.mitenia.hybridft.presentation.util.ColorPickerView) bindings[19]
            , (androidx.cardview.widget.CardView) bindings[20]
            , (com.github.captain_miao.optroundcardview.OptRoundCardView) bindings[17]
            , (android.view.View) bindings[28]
            , (androidx.recyclerview.widget.RecyclerView) bindings[27]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[37]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[30]
            , (com.google.android.material.textview.MaterialTextView) bindings[39]
            , (com.google.android.material.textview.MaterialTextView) bindings[32]
            , (com.google.android.material.textview.MaterialTextView) bindings[36]
            , (androidx.constraintlayout.widget.Guideline) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (com.mitenia.hybridft.presentation.util.WhiteColorPickerView) bindings[25]
            , (androidx.cardview.widget.CardView) bindings[26]
            , (com.github.captain_miao.optroundcardview.OptRoundCardView) bindings[23]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that layout processing left on the root.
        this.rootLayout.setTag(null);
        // Makes this binding the container of includeScene, so the included binding's changes and
        // rebinding are coordinated from here.
        setContainedBinding(this.includeScene);
        // Stores this binding on the root view, so a later lookup by that view finds this
        // instance.
        setRootTag(root);
        // Marks everything dirty so the first frame binds even though nothing has changed yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than ORed, since a full invalidation makes any earlier bits
                // irrelevant; for example 0x3 becomes 0x2.
                mDirtyFlags = 0x2L;
        }
        // Invalidates the included binding too, so its bindings also rerun on the next pass.
        includeScene.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Starts true, because the constructor leaves 0x2 set until the first executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included scene counts as pending work here, because executeBindings
        // is what runs it.
        if (includeScene.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includeScene.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the only observed field; any other id returns false and asks for no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeScene((com.mitenia.hybridft.databinding.SceneContainerBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeScene(com.mitenia.hybridft.databinding.SceneContainerBinding IncludeScene, int fieldId) {
        // field id 0 stands for a change of the whole included binding
        if (fieldId == 0) {
            synchronized(this) {
                    // ORed so a pending full invalidation survives: 0x2 becomes 0x3, and both bits
                    // clear together in executeBindings.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared before the work runs, so a change that arrives during the pass sets a bit
            // again and causes another pass.
            mDirtyFlags = 0;
        }
        // This layout binds no expressions of its own, so the only work is running the included
        // scene's bindings.
        executeBindingsOn(includeScene);
    }
    // bit 0 (0x1L): includeScene changed
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
