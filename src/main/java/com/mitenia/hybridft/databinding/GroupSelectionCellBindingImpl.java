/*
 * Binds one group row in a list to a GroupWithState model and routes the row's clicks to an
 * OnGroupItemClickListener. Setters store the model, position and listener and set bits in
 * mDirtyFlags, then ask for a rebind. executeBindings later takes and clears those bits and pushes
 * model values into the views. The six callback objects are created once and attached only on a
 * full invalidation. Because they read mModel, mPosition and mActionItemListener at click time, a
 * later change to these fields reaches the handlers without re-attaching anything.
 */
package com.mitenia.hybridft.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mitenia.hybridft.R;

/**
 * Implements both callback Listener interfaces so each callback object built in the constructor
 * can call back into _internalCallbackOnClick or _internalCallbackOnLongClick with its own source
 * id.
 */
public class GroupSelectionCellBindingImpl extends GroupSelectionCellBinding implements com.mitenia.hybridft.generated.callback.OnClickListener.Listener, com.mitenia.hybridft.generated.callback.OnLongClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No other layouts are included into this row, so mapBindings gets nothing to expand.
        sIncludes = null;
        // Maps views that have an id but no binding expression to fixed slots 8 and 9 of the
        // bindings array. The views in slots 0 to 7 are found by mapBindings without this table.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.group_content_layout, 8);
        sViewsWithIds.put(R.id.divider_line, 9);
    }
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnLongClickListener mCallback7;
    public GroupSelectionCellBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 10 is the size of the bindings array. It must cover the highest slot index used, 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private GroupSelectionCellBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observable local fields, which is why onFieldChange has nothing to handle. Each
        // bindings[n] cast must match the view type at that slot, or construction fails with a
        // ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags on the bound views once they have been located. setRootTag then tags the
        // root so the binding can be looked up again from that view.
        this.deviceCount.setTag(null);
        this.groupCell.setTag(null);
        this.groupOffButton.setTag(null);
        this.icon.setTag(null);
        this.ivGroupOption.setTag(null);
        this.ivPowerIcon.setTag(null);
        this.radioButton.setTag(null);
        this.roomName.setTag(null);
        setRootTag(root);
        // listeners
        mCallback11 = new com.mitenia.hybridft.generated.callback.OnClickListener(this, 6);
        mCallback8 = new com.mitenia.hybridft.generated.callback.OnClickListener(this, 3);
        mCallback6 = new com.mitenia.hybridft.generated.callback.OnClickListener(this, 1);
        mCallback10 = new com.mitenia.hybridft.generated.callback.OnClickListener(this, 5);
        mCallback9 = new com.mitenia.hybridft.generated.callback.OnClickListener(this, 4);
        mCallback7 = new com.mitenia.hybridft.generated.callback.OnLongClickListener(this, 2);
        // Forces the first executeBindings pass to attach the listeners and to draw defaults, even
        // before any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x10 rather than OR-ing it in. Any model, position or listener bits are
                // dropped, because 0x10 alone already triggers every update in executeBindings.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work whenever any bit is set, including the position or listener
            // bits that change no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Routes a variable by its numeric id to the matching setter. The cast throws if the value
        // has the wrong type.
        if (7 == variableId) {
            setModel((com.mitenia.usecaselib_android.features.group.model.GroupWithState) variable);
        }
        else if (8 == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (2 == variableId) {
            setActionItemListener((com.mitenia.hybridft.presentation.group.action.OnGroupItemClickListener) variable);
        }
        else if (16 == variableId) {
            setView((android.view.View) variable);
        }
        else {
            // Returning false tells the caller that this layout has no variable with that id.
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.mitenia.usecaselib_android.features.group.model.GroupWithState Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x1 marks the model as changed. executeBindings tests it through the 0x11 mask.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            // Bit 0x2 is never tested in executeBindings, so a position change redraws nothing.
            // The click handlers read mPosition directly instead.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    public void setActionItemListener(@Nullable com.mitenia.hybridft.presentation.group.action.OnGroupItemClickListener ActionItemListener) {
        this.mActionItemListener = ActionItemListener;
        synchronized(this) {
            // Bit 0x4 is likewise untested. The new listener takes effect on the next click
            // because the callbacks read mActionItemListener at that time.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setView(@Nullable android.view.View View) {
        // Only stores the view. No dirty bit is set and no rebind is requested.
        this.mView = View;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means that no observable field change ever causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the flags and zeroes them under one lock. A setter called during this pass sets
        // fresh bits, so another rebind will pick up its change.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.mitenia.usecaselib_android.features.group.model.GroupWithState model = mModel;
        android.graphics.drawable.Drawable ivPowerIconAndroidDrawableCircleBackgroundAndroidDrawablePowerGreyCircle = null;
        int modelDrawbleInt = 0;
        java.lang.String modelDeviceCount = null;
        java.lang.Integer position = mPosition;
        boolean modelPower = false;
        java.lang.String modelName = null;
        com.mitenia.hybridft.presentation.group.action.OnGroupItemClickListener actionItemListener = mActionItemListener;
        boolean modelIsActive = false;
        java.util.List<java.lang.String> modelAssociatedDevices = null;
        int ivGroupOptionAndroidVISIBLEAndroidINVISIBLE = 0;
        int modelGetAssociatedDevicesSizeInt0 = 0;
        int roomNameAndroidVISIBLEAndroidINVISIBLE = 0;

        // 0x11 holds when the model changed (0x1) or everything was invalidated (0x10).
        if ((dirtyFlags & 0x11L) != 0) {



                // With a null model the defaults stand. Names and counts stay null, power and
                // active stay false, and the device count is 0.
                if (model != null) {
                    // read model.power
                    modelPower = model.getPower();
                    // read model.name
                    modelName = model.getName();
                    // read model.deviceCount
                    modelDeviceCount = model.getDeviceCount();
                    // read model.isActive
                    modelIsActive = model.isActive();
                    // read model.associatedDevices
                    modelAssociatedDevices = model.getAssociatedDevices();
                    // read model.drawbleInt
                    modelDrawbleInt = model.getDrawbleInt();
                }
            // The power icon background follows model.power: true selects circle_background, while
            // false or a null model selects power_grey_circle.
            if((dirtyFlags & 0x11L) != 0) {
                if(modelPower) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                // read AppCompatResources.getDrawable(ivPowerIcon.getContext(), model.power ? R.drawable.circle_background : R.drawable.power_grey_circle)
                ivPowerIconAndroidDrawableCircleBackgroundAndroidDrawablePowerGreyCircle = androidx.appcompat.content.res.AppCompatResources.getDrawable(ivPowerIcon.getContext(), modelPower ? R.drawable.circle_background : R.drawable.power_grey_circle);


                // read model.associatedDevices.size()
                modelGetAssociatedDevicesSizeInt0 = (modelAssociatedDevices != null ? ((java.util.List<? extends java.lang.Object>) modelAssociatedDevices).size() : 0);


            // read (model.associatedDevices.size() > 0)
            boolean modelGetAssociatedDevicesSizeInt0Int0 = (modelGetAssociatedDevicesSizeInt0) > (0);
            // A list of 3 associated devices gives size 3 > 0, so the option icon and the off
            // button are VISIBLE. A null or empty list gives INVISIBLE, which hides them but keeps
            // their space in the layout.
            if((dirtyFlags & 0x11L) != 0) {
                if(modelGetAssociatedDevicesSizeInt0Int0) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read (model.associatedDevices.size() > 0) ? View.VISIBLE : View.INVISIBLE
                ivGroupOptionAndroidVISIBLEAndroidINVISIBLE = ((modelGetAssociatedDevicesSizeInt0Int0) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                // read (model.associatedDevices.size() > 0) ? View.VISIBLE : View.INVISIBLE
                roomNameAndroidVISIBLEAndroidINVISIBLE = ((modelGetAssociatedDevicesSizeInt0Int0) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        // Writes every model-derived value in one block under the same 0x11 condition, so all
        // these views stay consistent with a single model snapshot.
        if ((dirtyFlags & 0x11L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.deviceCount, modelDeviceCount);
            // groupOffButton shares the associated-devices visibility test with ivGroupOption,
            // despite the roomName-based name of the variable.
            this.groupOffButton.setVisibility(roomNameAndroidVISIBLEAndroidINVISIBLE);
            com.mitenia.hybridft.bindings.ImageViewBindings.image(this.icon, modelDrawbleInt);
            this.ivGroupOption.setVisibility(ivGroupOptionAndroidVISIBLEAndroidINVISIBLE);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.ivPowerIcon, ivPowerIconAndroidDrawableCircleBackgroundAndroidDrawablePowerGreyCircle);
            // The radio button's checked state mirrors model.isActive.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioButton, modelIsActive);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.roomName, modelName);
        }
        // Listeners are attached only on a full invalidation (0x10), which in practice means the
        // constructor's invalidateAll call.
        if ((dirtyFlags & 0x10L) != 0) {

            this.groupCell.setOnClickListener(mCallback6);
            this.groupCell.setOnLongClickListener(mCallback7);
            this.groupOffButton.setOnClickListener(mCallback10);
            this.ivGroupOption.setOnClickListener(mCallback9);
            this.ivPowerIcon.setOnClickListener(mCallback8);
            this.radioButton.setOnClickListener(mCallback11);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case copies the fields into locals first. A setter running at the same time then
        // cannot swap the model or listener halfway through a handler.
        switch(sourceId) {
            case 6: {
                // localize variables for thread safety
                // model
                com.mitenia.usecaselib_android.features.group.model.GroupWithState model = mModel;
                // actionItemListener
                com.mitenia.hybridft.presentation.group.action.OnGroupItemClickListener actionItemListener = mActionItemListener;
                // position
                java.lang.Integer position = mPosition;



                // The radio button needs both a listener and a model. It reports the inverse of
                // isActive as the power argument, so an active group sends false.
                if (actionItemListener != null && model != null) {

                    boolean powerVar = false;
                                // !model.isActive
                                powerVar = !model.isActive();
                                actionItemListener.onPowerClicked(position, powerVar, model);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // model
                com.mitenia.usecaselib_android.features.group.model.GroupWithState model = mModel;
                // actionItemListener
                com.mitenia.hybridft.presentation.group.action.OnGroupItemClickListener actionItemListener = mActionItemListener;
                // position
                java.lang.Integer position = mPosition;



                // The power icon needs both a listener and a model, and sends the inverse of
                // model.power. For example, power true sends false.
                if (actionItemListener != null && model != null) {

                    boolean powerVar = false;
                                    // !model.power
                        powerVar = !((com.mitenia.usecaselib_android.features.group.model.GroupWithState) model).getPower();
                                    actionItemListener.onPowerClicked(position, powerVar, model);
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // model
                com.mitenia.usecaselib_android.features.group.model.GroupWithState model = mModel;
                // actionItemListener
                com.mitenia.hybridft.presentation.group.action.OnGroupItemClickListener actionItemListener = mActionItemListener;
                // position
                java.lang.Integer position = mPosition;


                // The off button needs only a listener. The model, and the position, may be passed
                // on as null.
                if (actionItemListener != null) {
                    actionItemListener.onGroupOffClicked(position, model);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // model
                com.mitenia.usecaselib_android.features.group.model.GroupWithState model = mModel;
                // actionItemListener
                com.mitenia.hybridft.presentation.group.action.OnGroupItemClickListener actionItemListener = mActionItemListener;
                // position
                java.lang.Integer position = mPosition;


                // The options icon requires only a listener. It passes the model and position
                // through unchecked.
                if (actionItemListener != null) {
                    actionItemListener.onGroupOptionsClicked(position, model);
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // model
                com.mitenia.usecaselib_android.features.group.model.GroupWithState model = mModel;
                // actionItemListener
                com.mitenia.hybridft.presentation.group.action.OnGroupItemClickListener actionItemListener = mActionItemListener;
                // position
                java.lang.Integer position = mPosition;


                // A plain tap on the whole cell, with the model passed through even when it is
                // null.
                if (actionItemListener != null) {
                    actionItemListener.onClicked(position, model);
                }
                break;
            }
        }
    }
    /**
     * Serves the single long-click callback (id 2), so sourceId is not examined.
     */
    public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // model
        com.mitenia.usecaselib_android.features.group.model.GroupWithState model = mModel;
        // actionItemListener
        com.mitenia.hybridft.presentation.group.action.OnGroupItemClickListener actionItemListener = mActionItemListener;
        // position
        java.lang.Integer position = mPosition;


        // Returns the listener's answer so it decides whether the long press is consumed. With no
        // listener it returns false, so the press is not consumed. position is unboxed here, so it
        // must be set before a long press when a listener is present.
        return (actionItemListener) != (null) ? actionItemListener.onLongPress(position.intValue(), model) : false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
