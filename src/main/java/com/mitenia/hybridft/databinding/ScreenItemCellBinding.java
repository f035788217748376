package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;
import com.mitenia.hybridft.presentation.account.action.OnManageAccountClickListener;
import com.mitenia.hybridft.presentation.account.model.ManageAccount;

/**
 * Binding for the screen_item_cell layout. It holds two text views, an arrow image and three
 * bindable variables. Subclasses decide how setting a variable refreshes the views.
 */
public abstract class ScreenItemCellBinding extends ViewDataBinding {

    /**
     * The view arguments are stored once in final fields. _localFieldCount is passed to
     * ViewDataBinding unchanged.
     */
    protected ScreenItemCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    TextView itemInfo,
                                    TextView itemName,
                                    ImageView rightArrowProfile) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemInfo = itemInfo;
        this.itemName = itemName;
        this.rightArrowProfile = rightArrowProfile;
    }

    public final TextView itemInfo;

    public final TextView itemName;

    public final ImageView rightArrowProfile;

    @Bindable
    protected ManageAccount mModel;
    @Bindable
    protected OnManageAccountClickListener mActionItemListener;
    /**
     * Position is a boxed Integer, so it stays null until setPosition is called.
     */
    @Bindable
    protected Integer mPosition;

    /**
     * The setters are abstract so the subclass can mark the variable dirty and schedule a rebind,
     * not just store the value.
     */
    public abstract void setModel(final ManageAccount Model);
    public abstract void setActionItemListener(final OnManageAccountClickListener ActionItemListener);
    public abstract void setPosition(final Integer Position);

    /**
     * 获得model 对象
     *
     * @return the Model
     */
    public ManageAccount getModel() {
        return mModel;
    }


    /**
     * Get the OnManageAccountClickListener action item listener
     *
     * @return ActionItemListener
     */
    public OnManageAccountClickListener getActionItemListener() {
        return mActionItemListener;
    }

    /**
     * get item position, eg: 0,1,2...
     *
     * @return Integer
     */
    public Integer getPosition() {
        return mPosition;
    }


    /**
     * Inflates the layout and binds it using the default binding component.
     *
     * @param inflater     The inflater that will be used to inflate the view
     * @param root         The parent view group
     * @param attachToRoot Whether the inflated view is attached to root
     */
    public static ScreenItemCellBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        // Delegates to the four-argument overload with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }


    /**
     * Inflates the layout and binds it using the specified binding component.
     *
     * @param inflater         The layout inflater that will be used to inflate the view
     * @param root             The parent view group
     * @param attachToRoot     Whether the inflated view is attached to root
     * @param bindingComponent Data binding component
     */
    @Deprecated
    public static ScreenItemCellBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final Object bindingComponent) {
        // The cast only holds because R.layout.screen_item_cell is bound to this class.
        return (ScreenItemCellBinding) ViewDataBinding.inflateInternal(inflater, R.layout.screen_item_cell, root, attachToRoot, bindingComponent);
    }



    /**
     * Inflates the layout without a parent and binds it using the default binding component.
     *
     * @param inflater The layout inflater that will be used to inflate the view
     */
    public static ScreenItemCellBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the layout without a parent and binds it using the specified binding component.
     *
     * @param inflater         The layout inflater
     * @param bindingComponent The data binding component
     */
    @Deprecated
    public static ScreenItemCellBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final Object bindingComponent) {
        // With a null parent and attachToRoot false, the inflated cell is returned unattached.
        return (ScreenItemCellBinding) ViewDataBinding.inflateInternal(inflater, R.layout.screen_item_cell, null, false, bindingComponent);
    }


    /**
     * Binds an already inflated view using the default binding component.
     *
     * @param view The view to bind
     */
    public static ScreenItemCellBinding bind(final View view) {
        // Delegates to the two-argument bind with the default binding component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds an already inflated view using the specified binding component.
     *
     * @param view             The view to bind
     * @param bindingComponent The data binding component
     */
    @Deprecated
    public static ScreenItemCellBinding bind(final View view, final Object bindingComponent) {
        // The view must come from screen_item_cell, or the cast to this type fails.
        return (ScreenItemCellBinding) bind(bindingComponent, view, R.layout.screen_item_cell);
    }
}
