/*
 * Binds one scene-mode list item. It writes a ModeItem's image, name and selected state into an
 * image view, a card and a text view, and sends taps on the image container to an
 * OnModeClickListener. Each setter stores its value, sets one bit in mDirtyFlags and requests a
 * rebind. executeBindings later takes and clears those bits under the lock, and updates only the
 * views whose inputs changed. The click path reads model, position and listener when the tap
 * happens, so their current values are the ones reported.
 */
package com.mitenia.hybridft.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.mitenia.hybridft.R;

public class ItemSceneModeBindingImpl extends ItemSceneModeBinding implements com.mitenia.hybridft.generated.callback.OnClickListener.Listener {

    /**
     * Both tables are null, so mapBindings gets no included layouts and no extra view ids to look
     * up.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.cardview.widget.CardView mboundView1;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback16;

    public ItemSceneModeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots, matching the indexes 0 to 4 that the private constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemSceneModeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (com.mitenia.hybridft.utils.AdapterTextView) bindings[4]
            );
        // Clears the tag on each mapped view once it has been found and stored in a field.
        this.ivSceneMode.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.cardview.widget.CardView) bindings[1];
        this.mboundView1.setTag(null);
        this.sceneImageContainer.setTag(null);
        this.tvSceneMode.setTag(null);
        setRootTag(root);
        // listeners
        mCallback16 = new com.mitenia.hybridft.generated.callback.OnClickListener(this, 1);
        // Runs after mCallback16 exists, so the first executeBindings has a listener to attach to
        // sceneImageContainer.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces every bit with 0x8, the full-rebind bit. Because 0x8 passes both the 0x9 and
        // 0x8 tests in executeBindings, all views are refreshed and the click listener is
        // attached.
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Stays true from construction until executeBindings zeroes the flags. The field starts
        // with every bit set, and invalidateAll then leaves 0x8.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Routes by numeric id: 7 goes to the model, 8 to the position and 2 to the listener. Any
        // other id returns false and changes nothing. A value of the wrong type throws
        // ClassCastException at the cast.
        boolean variableSet = true;
        if (7 == variableId) {
            setModel((com.mitenia.hybridft.presentation.lightstripdevicedetail.model.ModeItem) variable);
        }
        else if (8 == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (2 == variableId) {
            setActionItemListener((com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnModeClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.mitenia.hybridft.presentation.lightstripdevicedetail.model.ModeItem Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x1 falls inside the 0x9 mask, so the next pass refreshes the image, the card
            // and the text.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            // Bit 0x2 is outside both masks in executeBindings, so a new position changes no view.
            // It is only read when a click arrives.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    public void setActionItemListener(@Nullable com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnModeClickListener ActionItemListener) {
        this.mActionItemListener = ActionItemListener;
        synchronized(this) {
            // Bit 0x4 is also outside both masks; the listener is read only at click time.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags in one locked step means a setter called while views are
        // being written marks a fresh bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.mitenia.hybridft.presentation.lightstripdevicedetail.model.ModeItem model = mModel;
        java.lang.Integer position = mPosition;
        com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnModeClickListener actionItemListener = mActionItemListener;
        java.lang.Integer modelModeImage = null;
        float cardElevationMboundView1 = 0f;
        java.lang.String modelModeName = null;
        boolean modelSelected = false;
        int modelModeImageInt0 = 0;
        android.graphics.drawable.Drawable android2RBgScene_mode_rounded_redBgSceneModeRoundedForegroundBooleanTrueKeyBooleanFalse = null;

        // Example: after setModel the flags are 0x1, and 0x1 & 0x9 is nonzero, so the model is
        // read. After only setPosition they are 0x2, and 0x2 & 0x9 is 0, so this block and the
        // view writes below are skipped.
        if ((dirtyFlags & 0x9L) != 0) {



                // With a null model, the image stays null, the name stays null and selected stays
                // false. The item therefore gets the unselected look, and safeUnbox turns the null
                // image into 0.
                if (model != null) {
                    // read model.modeImage
                    modelModeImage = model.getModeImage();
                    // read model.modeName
                    modelModeName = model.getModeName();
                    // read model.selected
                    modelSelected = model.getSelected();
                }
            if((dirtyFlags & 0x9L) != 0) {
                // The selected flag chooses both looks below. True gives default_4dp elevation and
                // the red rounded background; false gives default_0dp and the plain rounded
                // background.
                if(modelSelected) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }


                // read ViewDataBinding.safeUnbox(model.modeImage)
                modelModeImageInt0 = androidx.databinding.ViewDataBinding.safeUnbox(modelModeImage);
            // read model.selected ? @dimen/default_4dp : @dimen/default_0dp
            cardElevationMboundView1 = modelSelected ? mboundView1.getResources().getDimension(R.dimen.default_4dp) : mboundView1.getResources().getDimension(R.dimen.default_0dp);
                // read model.selected ? @drawable/bg_scene_mode_rounded_red : @drawable/bg_scene_mode_rounded
                android2RBgScene_mode_rounded_redBgSceneModeRoundedForegroundBooleanTrueKeyBooleanFalse = modelSelected ? AppCompatResources.getDrawable(mboundView1.getContext(), R.drawable.bg_scene_mode_rounded_red) : AppCompatResources.getDrawable(mboundView1.getContext(), R.drawable.bg_scene_mode_rounded);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // All four writes happen together whenever the model bit or the full-rebind bit is
            // set, so a new model never leaves stale text or image.
            this.ivSceneMode.setImageResource(modelModeImageInt0);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView1, android2RBgScene_mode_rounded_redBgSceneModeRoundedForegroundBooleanTrueKeyBooleanFalse);
            this.mboundView1.setCardElevation(cardElevationMboundView1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSceneMode, modelModeName);
        }
        // Only invalidateAll sets 0x8, so the listener is attached on a full rebind and not again
        // on each model change.
        if ((dirtyFlags & 0x8L) != 0) {

            this.sceneImageContainer.setOnClickListener(mCallback16);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // model
        com.mitenia.hybridft.presentation.lightstripdevicedetail.model.ModeItem model = mModel;
        // actionItemListener != null
        boolean actionItemListenerJavaLangObjectNull = false;
        // actionItemListener
        com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnModeClickListener actionItemListener = mActionItemListener;
        // position
        java.lang.Integer position = mPosition;



        actionItemListenerJavaLangObjectNull = (actionItemListener) != (null);
        // A null listener drops the click. A null position or model is passed on to the listener
        // unchanged.
        if (actionItemListenerJavaLangObjectNull) {



            actionItemListener.onModeItemClicked(position, model);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
