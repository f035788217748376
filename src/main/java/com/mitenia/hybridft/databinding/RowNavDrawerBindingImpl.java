/*
 * Binds one side-menu row, a root LinearLayout with an icon and a title, to a MenuItem model, a
 * click listener and a position. Each setter stores its value, sets a dirty bit and requests a
 * rebind. executeBindings then reads and clears the bits, writes the model's image and title into
 * the views, and on the first pass attaches one click callback to the root. That callback reads
 * the listener, position and model when the click happens, so only model changes refresh views.
 */
package com.mitenia.hybridft.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.generated.callback.OnClickListener;
import com.mitenia.hybridft.presentation.sidemenu.action.OnSideMenuClickListener;
import com.mitenia.hybridft.presentation.sidemenu.model.MenuItem;

public class RowNavDrawerBindingImpl extends RowNavDrawerBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // variables
    // bit 0x1: model, 0x2: actionItemListener, 0x4: position, 0x8: initial binding
    private long mDirtyFlags = -1L;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback23;

    public RowNavDrawerBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Three slots are collected: 0 is the root, 1 the icon and 2 the title. The casts in the
        // private constructor rely on this order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private RowNavDrawerBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root, final Object[] bindings) {
        super(bindingComponent, root, 0, (androidx.appcompat.widget.AppCompatImageView) bindings[1], (com.mitenia.hybridft.utils.AdapterTextView) bindings[2]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.navigationIcon.setTag(null);
        this.navigationTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback23 = new OnClickListener(this, 1);
        // Replaces the -1 field default with only the initial bit 0x8, so the first pass attaches
        // the listener and loads the model.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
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
        boolean variableSet = true;
        // Each id matches the one its setter passes to notifyPropertyChanged; any other id changes
        // nothing and returns false.
        if (7 == variableId) {
            setModel((MenuItem) variable);
        } else if (2 == variableId) {
            setActionItemListener((OnSideMenuClickListener) variable);
        } else if (8 == variableId) {
            setPosition((Integer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable final MenuItem Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setActionItemListener(@Nullable final OnSideMenuClickListener ActionItemListener) {
        this.mActionItemListener = ActionItemListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setPosition(@Nullable final Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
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
            // The flags are taken and cleared under the lock, so a setter running meanwhile sets a
            // new bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final MenuItem model = mModel;
        final OnSideMenuClickListener actionItemListener = mActionItemListener;
        final Integer position = mPosition;

        int javaLangIntegerItemImageName = 0;
        Integer modelItemImageName = null;
        java.lang.String modelItemTitle = null;

        // Mask 0x9 means a model change or the initial binding. Example: setModel then setPosition
        // leave 0x5, and 0x5 & 0x9 = 0x1, so the views refresh. setPosition alone leaves 0x4 & 0x9
        // = 0, so nothing here runs, because position is only read on click.
        if ((dirtyFlags & 0x9L) != 0) {



                // With a null model both reads are skipped, so safeUnbox turns the null image id
                // into 0 and the title is set to null.
                if (model != null) {
                    // read model.itemImageName
                    modelItemImageName = model.getImageName();
                    // read model.itemTitle
                    modelItemTitle = model.getTitle();
                }


                // read safeUnbox(model.itemImageName)
                javaLangIntegerItemImageName = androidx.databinding.ViewDataBinding.safeUnbox(modelItemImageName);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Attached only on the initial pass; the same callback object serves every later model
            // and listener, since it reads them at click time.
            this.mboundView0.setOnClickListener(mCallback23);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            this.navigationIcon.setImageResource(javaLangIntegerItemImageName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.navigationTitle, modelItemTitle);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // model
        final MenuItem model = mModel;
        // actionItemListener
        final OnSideMenuClickListener actionItemListener = mActionItemListener;
        // position
        final Integer position = mPosition;
        // actionItemListener != null
        boolean actionItemListenerJavaLangObjectNull = false;



        actionItemListenerJavaLangObjectNull = (actionItemListener) != (null);
        // Without a listener a click does nothing; position and model are passed on as they are,
        // even when null.
        if (actionItemListenerJavaLangObjectNull) {



            actionItemListener.onMenuItemClicked(position, model);
        }
    }
}
