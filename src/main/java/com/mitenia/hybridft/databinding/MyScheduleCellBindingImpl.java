/*
 * Concrete binding for a schedule row: it turns the model into the switch state, the background
 * border and the status text, and forwards edit and switch clicks to the listener. Each setter
 * records one dirty bit and requests a rebind. executeBindings later snapshots and clears the bits
 * and updates only the views those bits touch. Both click listeners call back into
 * _internalCallbackOnClick with a source id, which reads the current model, position and listener
 * at click time rather than at bind time.
 */
package com.mitenia.hybridft.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;

public class MyScheduleCellBindingImpl extends MyScheduleCellBinding implements com.mitenia.hybridft.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id map, mapBindings places views into the four slots by the tags the layout
        // assigns them.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final View.OnClickListener mCallback14;
    /**
     * Switch clicks arrive with source id 1 through this listener; mCallback14 on the edit icon
     * uses id 2.
     */
    private final View.OnClickListener mCallback13;

    public MyScheduleCellBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // From the casts below: slot 0 is the root layout, 1 the status text, 2 the switch and 3
        // the edit icon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MyScheduleCellBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (android.widget.Switch) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        // Tags are cleared once the views are mapped, and setRootTag then stores this binding on
        // the root.
        this.ivEditSchedule.setTag(null);
        this.ivSwitchOnOff.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.scheduleTargetStatus.setTag(null);
        setRootTag(root);
        // listeners
        mCallback14 = new com.mitenia.hybridft.generated.callback.OnClickListener(this, 2);
        mCallback13 = new com.mitenia.hybridft.generated.callback.OnClickListener(this, 1);
        // Sets only bit 0x8, so the first pass attaches the click listeners. Because 0x9 includes
        // 0x8, it also draws the model-dependent views, even with a null model.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 marks everything; bits 0x1, 0x2 and 0x4 are set by the model, position and
                // listener setters.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Ids 7, 8 and 2 route to setModel, setPosition and setActionItemListener; any other
            // id returns false and changes nothing.
            if (7 == variableId) {
                setModel((com.mitenia.usecaselib_android.features.schedule.domain.model.DeviceScheduleWithState) variable);
            }
            else if (8 == variableId) {
                setPosition((java.lang.Integer) variable);
            }
            else if (2 == variableId) {
                setActionItemListener((com.mitenia.hybridft.presentation.schedule.action.OnScheduleItemClickListener) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setModel(@Nullable com.mitenia.usecaselib_android.features.schedule.domain.model.DeviceScheduleWithState Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x1 makes the next pass refresh the switch, background and text.
            // notifyPropertyChanged uses the same id 7 that setVariable maps to the model.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            // Bit 0x2 changes no view in executeBindings: position is read only when a click
            // fires.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    public void setActionItemListener(@Nullable com.mitenia.hybridft.presentation.schedule.action.OnScheduleItemClickListener ActionItemListener) {
        this.mActionItemListener = ActionItemListener;
        synchronized(this) {
            // Bit 0x4 likewise triggers no view update, because the listener is read in the click
            // callback.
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
        synchronized(this) {
            // Copying and clearing under the lock means a setter that runs during this pass sets
            // its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.mitenia.usecaselib_android.features.schedule.domain.model.DeviceScheduleWithState model = mModel;
        java.lang.Integer position = mPosition;
        com.mitenia.hybridft.presentation.schedule.action.OnScheduleItemClickListener actionItemListener = mActionItemListener;
        boolean modelIsActive = false;
        java.lang.String modelGetDisplayName = null;
        android.graphics.drawable.Drawable javaLangStringMboundView0AndroidBackgroundRedCardViewMboundView0AndroidBackgroundGrayCardView = null;

        // 0x9 is the model bit (0x1) or full invalidation (0x8).
        if ((dirtyFlags & 0x9L) != 0) {



                // With a null model, modelIsActive stays false and the name stays null, so the row
                // shows an unchecked switch, the gray border and no text.
                if (model != null) {
                    // read model.isActive()
                    modelIsActive = model.isActive();
                    // read model.getDisplayName()
                    modelGetDisplayName = model.getDisplayName();
                }
                if((dirtyFlags & 0x9L) != 0) {
                    if(modelIsActive) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                // For example, an active model picks border_red_bg, while an inactive or null one
                // picks border_gray_bg. The drawable is resolved with the root view's context.
                javaLangStringMboundView0AndroidBackgroundRedCardViewMboundView0AndroidBackgroundGrayCardView = androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView0.getContext(), modelIsActive ? R.drawable.border_red_bg: R.drawable.border_gray_bg);
        }
        // Listeners are attached only on full invalidation, because they are final objects created
        // once in the constructor.
        if ((dirtyFlags & 0x8L) != 0) {

            this.ivEditSchedule.setOnClickListener(mCallback14);
            this.ivSwitchOnOff.setOnClickListener(mCallback13);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // CompoundButtonBindingAdapter.setChecked changes the switch only when its current
            // checked state differs.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.ivSwitchOnOff, modelIsActive);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, javaLangStringMboundView0AndroidBackgroundRedCardViewMboundView0AndroidBackgroundGrayCardView);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.scheduleTargetStatus, modelGetDisplayName);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given to each listener in the constructor: 2 for the edit icon and 1
        // for the switch.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                // model
                com.mitenia.usecaselib_android.features.schedule.domain.model.DeviceScheduleWithState model = mModel;
                // actionItemListener
                com.mitenia.hybridft.presentation.schedule.action.OnScheduleItemClickListener actionItemListener = mActionItemListener;
                // position
                java.lang.Integer position = mPosition;



                // Only the listener is checked, so onEditClicked can receive a null model or a
                // null position.
                if (actionItemListener != null) {
                    // actionItemListener.onEditClicked(position, model)
                    actionItemListener.onEditClicked(position, model);
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // model
                com.mitenia.usecaselib_android.features.schedule.domain.model.DeviceScheduleWithState model = mModel;
                // actionItemListener
                com.mitenia.hybridft.presentation.schedule.action.OnScheduleItemClickListener actionItemListener = mActionItemListener;
                // position
                java.lang.Integer position = mPosition;



                // A model is required to compute the requested state. For example, an active model
                // passes false, the opposite of its current state; with no model the click does
                // nothing.
                if ((actionItemListener != null) && (model != null)) {
                    // actionItemListener.onSwitchedClicked(position, !model.isActive(), model)

                    boolean callbackArg_1 = !model.isActive();
                    actionItemListener.onSwitchedClicked(position, callbackArg_1, model);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
