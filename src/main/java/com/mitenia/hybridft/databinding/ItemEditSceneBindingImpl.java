/*
 * Drives an edit-scene tile from an EditSceneColorItem. The close icon shows only when the item
 * asks for a delete icon, a second image hides for colour items, and the card stroke turns
 * brandColor only for a selected colour item. Clicks on the card and on the close icon share one
 * callback method and are told apart by source id; they call the listener's clicked or delete
 * method with the current position and model. Setters mark bits in mDirtyFlags and request a
 * rebind, and only a model change or a full invalidation updates views.
 */
package com.mitenia.hybridft.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;

public class ItemEditSceneBindingImpl extends ItemEditSceneBinding implements com.mitenia.hybridft.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Two views are located by id into slots 4 and 5, and slots 0 to 3 hold the other views, so
    // mapBindings is sized 6.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.view_color_box, 4);
    sViewsWithIds.put(R.id.view_saturation_box, 5);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  @NonNull
  private final androidx.appcompat.widget.AppCompatImageView mboundView2;
  // listeners
  @Nullable
  private final android.view.View.OnClickListener mCallback27;
  @Nullable
  private final android.view.View.OnClickListener mCallback28;

  public ItemEditSceneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ItemEditSceneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[3]
        , (com.google.android.material.card.MaterialCardView) bindings[1]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
        , (android.view.View) bindings[5]
        );
    // Clears the tags on the views that were located by tag. viewColorBox and viewSaturationBox
    // were found by id and keep their tags.
    this.ivClose.setTag(null);
    this.mainCardView.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    // listeners
    mCallback27 = new com.mitenia.hybridft.generated.callback.OnClickListener(this, 1);
    mCallback28 = new com.mitenia.hybridft.generated.callback.OnClickListener(this, 2);
    // Sets only the 0x10 bit, so the first pass attaches both click listeners and applies the
    // model, whether it is null or not.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x10L;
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
      // Id 17 routes to setViewholder, which marks no bit, so setting it never causes a rebind.
      if (7 == variableId) {
        setModel((com.mitenia.hybridft.presentation.lightstripdevicedetail.model.EditSceneColorItem) variable);
      }
      else if (17 == variableId) {
        setViewholder((androidx.recyclerview.widget.RecyclerView.ViewHolder) variable);
      }
      else if (8 == variableId) {
        setPosition((java.lang.Integer) variable);
      }
      else if (2 == variableId) {
        setActionItemListener((com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnEditEffectColorClickListener) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  public void setModel(@Nullable com.mitenia.hybridft.presentation.lightstripdevicedetail.model.EditSceneColorItem Model) {
    this.mModel = Model;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
  }
  /**
   * Only stores the value: it sets no dirty bit, sends no property notification and requests no
   * rebind, so bit 0x2 of the mapping is never set here.
   */
  public void setViewholder(@Nullable androidx.recyclerview.widget.RecyclerView.ViewHolder Viewholder) {
    this.mViewholder = Viewholder;
  }
  /**
   * Neither 0x4 nor 0x8 is tested in executeBindings, so a new position or listener alters no
   * view; clicks read both fields when they happen.
   */
  public void setPosition(@Nullable java.lang.Integer Position) {
    this.mPosition = Position;
    synchronized(this) {
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }
  public void setActionItemListener(@Nullable com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnEditEffectColorClickListener ActionItemListener) {
    this.mActionItemListener = ActionItemListener;
    synchronized(this) {
        mDirtyFlags |= 0x8L;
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
      dirtyFlags = mDirtyFlags;
      // Snapshots and clears the bits under the lock, so a setter that runs during this pass keeps
      // its bit for the next pass.
      mDirtyFlags = 0;
    }
    com.mitenia.hybridft.presentation.lightstripdevicedetail.model.EditSceneColorItem model = mModel;
    java.lang.Integer position = mPosition;
    com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnEditEffectColorClickListener actionItemListener = mActionItemListener;
    // read model.deleteIcon
    boolean modelDeleteIcon = false;
    // read model.selected
    boolean modelSelected = false;
    // read model.isColor()
    boolean modelIsColor = false;
    // read model.selected ? model.isColor() : false
    boolean modelSelectedModelIsColorBooleanFalse = false;
    // read model.deleteIcon ? View.VISIBLE : View.INVISIBLE
    int modelDeleteIconViewVISIBLEViewINVISIBLE = 0;
    // read model.isColor() ? View.GONE : View.VISIBLE
    int modelIsColorViewGONEViewVISIBLE = 0;
    // read (model.selected ? model.isColor() : false) ? @color/brandColor : @color/transparent
    int modelSelectedModelIsColorBooleanFalseMainCardViewBrandColorMainCardViewTransparent = 0;

    if ((dirtyFlags & 0x11L) != 0) {
        // A null model leaves every flag false: the close icon becomes INVISIBLE, the second image
        // stays VISIBLE and the stroke is transparent.
        if (model != null) {
          // read model.deleteIcon
          modelDeleteIcon = model.getDeleteIcon();
          // read model.selected
          modelSelected = model.isSelected();
          // read model.isColor()
          modelIsColor = model.isColor();
        }
        if ((dirtyFlags & 0x11L) != 0) {
          // These ORs record the chosen branches in the local copy only; every later test checks
          // 0x10 or 0x11, so they change no outcome.
          dirtyFlags |= (modelDeleteIcon) ? 0x40L : 0x20L;
        }
        if ((dirtyFlags & 0x11L) != 0) {
          dirtyFlags |= (modelSelected) ? 0x1000L : 0x800L;
        }
        if ((dirtyFlags & 0x11L) != 0) {
          dirtyFlags |= (modelIsColor) ? 0x80L : 0x100L;
        }
        // read model.deleteIcon ? View.VISIBLE : View.INVISIBLE
        modelDeleteIconViewVISIBLEViewINVISIBLE = ((modelDeleteIcon) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        // read model.isColor() ? View.GONE : View.VISIBLE
        modelIsColorViewGONEViewVISIBLE = ((modelIsColor) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        // read model.selected ? model.isColor() : false
        modelSelectedModelIsColorBooleanFalse = ((modelSelected) ? (modelIsColor) : (false));
        if ((dirtyFlags & 0x11L) != 0) {
          dirtyFlags |= (modelSelectedModelIsColorBooleanFalse) ? 0x400L : 0x200L;
        }
        // read (model.selected ? model.isColor() : false) ? @color/brandColor : @color/transparent
        modelSelectedModelIsColorBooleanFalseMainCardViewBrandColorMainCardViewTransparent = getColorFromResource(mainCardView, (modelSelectedModelIsColorBooleanFalse) ? (R.color.brandColor) : (R.color.transparent));
    }
    // Only invalidateAll sets 0x10, so both listeners are set on the first pass and after a full
    // invalidation.
    if ((dirtyFlags & 0x10L) != 0) {
      this.ivClose.setOnClickListener(mCallback28);
      this.mainCardView.setOnClickListener(mCallback27);
    }
    if ((dirtyFlags & 0x11L) != 0) {
      this.ivClose.setVisibility(modelDeleteIconViewVISIBLEViewINVISIBLE);
      this.mainCardView.setStrokeColor(modelSelectedModelIsColorBooleanFalseMainCardViewBrandColorMainCardViewTransparent);
      // For colour items mboundView2 is set to GONE, so its space collapses, unlike the close
      // icon.
      this.mboundView2.setVisibility(modelIsColorViewGONEViewVISIBLE);
    }
  }
  // callback impls
  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // Source id 1 is mCallback27 on the card, and id 2 is mCallback28 on the close icon. A null
    // listener drops either click.
    switch(sourceId) {
      case 1: {
        // model
        com.mitenia.hybridft.presentation.lightstripdevicedetail.model.EditSceneColorItem model = mModel;
        // actionItemListener
        com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnEditEffectColorClickListener actionItemListener = mActionItemListener;
        // position
        java.lang.Integer position = mPosition;



        if (actionItemListener != null) {
          actionItemListener.onEditEffectColorItemClicked(position, model);
        }
        break;
      }
      case 2: {
        // model
        com.mitenia.hybridft.presentation.lightstripdevicedetail.model.EditSceneColorItem model = mModel;
        // actionItemListener
        com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnEditEffectColorClickListener actionItemListener = mActionItemListener;
        // position
        java.lang.Integer position = mPosition;



        if (actionItemListener != null) {
          actionItemListener.onEditEffectColorItemDelete(position, model);
        }
        break;
      }
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): model
      flag 1 (0x2L): viewholder
      flag 2 (0x4L): position
      flag 3 (0x8L): actionItemListener
      flag 4 (0x10L): null
      flag 5 (0x20L): model.deleteIcon
      flag 6 (0x40L): model.deleteIcon
      flag 7 (0x80L): model.isColor()
      flag 8 (0x100L): model.isColor()
      flag 9 (0x200L): model.selected ? model.isColor() : false
      flag 10 (0x400L): model.selected ? model.isColor() : false
      flag 11 (0x800L): model.selected
      flag 12 (0x1000L): model.selected
    flag mapping end*/
}
