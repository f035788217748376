/*
 * Applies a ColorItem to two views: the outer box gets the item's RGB colour as a solid
 * background, and an inner view gets a selection background. Clicks on the box report the current
 * position and model to the listener. Setters store a value, set a bit in mDirtyFlags under the
 * instance lock and request a rebind. executeBindings later takes and clears those bits and
 * touches only the views whose inputs changed. The click path reads the fields at click time, so
 * it sees the latest listener, position and model even before a rebind has run.
 */
package com.mitenia.hybridft.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.mitenia.hybridft.R;

public class ItemColorPaletteBindingImpl extends ItemColorPaletteBinding implements com.mitenia.hybridft.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final android.view.View mboundView1;
  // listeners
  @NonNull
  private final android.view.View.OnClickListener mCallback1;

  public ItemColorPaletteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Two slots are mapped. Index 0 becomes viewColorPaletteBox and index 1 becomes mboundView1.
    // No view is looked up by id, so sViewsWithIds stays null.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private ItemColorPaletteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        );
    this.mboundView1 = (android.view.View) bindings[1];
    this.mboundView1.setTag(null);
    this.viewColorPaletteBox.setTag(null);
    setRootTag(root);
    // listeners
    mCallback1 = new com.mitenia.hybridft.generated.callback.OnClickListener(this, 1);
    // Field initialisers have already run by this point, so this replaces the all-ones start value
    // with only the 0x8 bit. That forces a full first bind, which also attaches the click
    // listener.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
      // Routes a variable id to its setter. An unknown id returns false and changes no field, and
      // a value of the wrong type for a known id fails the cast.
      if (7 == variableId) {
        setModel((com.mitenia.hybridft.presentation.lightstripdevicedetail.model.ColorItem) variable);
      }
      else if (8 == variableId) {
        setPosition((java.lang.Integer) variable);
      }
      else if (2 == variableId) {
        setActionItemListener((com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnColorClickListener) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setModel(@Nullable com.mitenia.hybridft.presentation.lightstripdevicedetail.model.ColorItem Model) {
    this.mModel = Model;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
  }
  @Override
  public void setPosition(@Nullable java.lang.Integer Position) {
    this.mPosition = Position;
    synchronized(this) {
        // No branch of executeBindings tests 0x2 or 0x4, so a new position or listener changes no
        // view here; both are read again when a click happens.
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }
  @Override
  public void setActionItemListener(@Nullable com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnColorClickListener ActionItemListener) {
    this.mActionItemListener = ActionItemListener;
    synchronized(this) {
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
      // Taking and clearing the bits under the lock means a setter that runs during this pass
      // keeps its bit for a later pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.mitenia.hybridft.presentation.lightstripdevicedetail.model.ColorItem model = mModel;
    java.lang.Integer position = mPosition;
    com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnColorClickListener actionItemListener = mActionItemListener;
    // read model.rgbColor
    int modelRgbColor = 0;
    // read model.selected
    boolean modelSelected = false;
    // read model.selected ? @drawable/bg_secondary_color : @drawable/bg_transparent
    Drawable modelSelectedMboundView1BgSecondaryColorMboundView1BgTransparent = null;

    if ((dirtyFlags & 0x9L) != 0) {
        // With a null model the defaults remain: colour 0 and not selected. The box then gets a
        // ColorDrawable of colour 0, and the inner view gets bg_transparent.
        if (model != null) {
          // read model.rgbColor
          modelRgbColor = model.getRgbColor();
          // read model.selected
          modelSelected = model.isSelected();
        }
        if ((dirtyFlags & 0x9L) != 0) {
          // These bits are set only in the local copy; later checks test 0x9 and 0x8, so they
          // change nothing in this pass.
          dirtyFlags |= (modelSelected) ? 0x20L : 0x10L;
        }
        // read model.selected ? @drawable/bg_secondary_color : @drawable/bg_transparent
        modelSelectedMboundView1BgSecondaryColorMboundView1BgTransparent = AppCompatResources.getDrawable(this.mboundView1.getContext(), (modelSelected) ? (R.drawable.bg_secondary_color) : (R.drawable.bg_transparent));
    }
    if ((dirtyFlags & 0x9L) != 0) {
      // Example: a selected item with colour 0xFFFF0000 gives the inner view bg_secondary_color
      // and the box a solid red background. Deselecting it swaps the inner view back to
      // bg_transparent.
      ViewBindingAdapter.setBackground(this.mboundView1, modelSelectedMboundView1BgSecondaryColorMboundView1BgTransparent);
      ViewBindingAdapter.setBackground(this.viewColorPaletteBox, Converters.convertColorToDrawable(modelRgbColor));
    }
    // Only invalidateAll sets 0x8, so the listener is attached on the first pass and after a full
    // invalidation, not on every model change.
    if ((dirtyFlags & 0x8L) != 0) {
      this.viewColorPaletteBox.setOnClickListener(mCallback1);
    }
  }
  // callback impls
  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

    com.mitenia.hybridft.presentation.lightstripdevicedetail.model.ColorItem model = mModel;
    com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnColorClickListener actionItemListener = mActionItemListener;
    java.lang.Integer position = mPosition;



    // A click with no listener set is dropped. A null position is passed through as it is.
    if (actionItemListener != null) {
      actionItemListener.onColorItemClicked(position, model);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): model
      flag 1 (0x2L): position
      flag 2 (0x4L): actionItemListener
      flag 3 (0x8L): null
      flag 4 (0x10L): model.selected ? @drawable/bg_secondary_color : @drawable/bg_transparent
      flag 5 (0x20L): model.selected ? @drawable/bg_secondary_color : @drawable/bg_transparent
    flag mapping end*/
}
