package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;
import com.mitenia.hybridft.presentation.sidemenu.action.OnSideMenuClickListener;
import com.mitenia.hybridft.presentation.sidemenu.model.MenuItem;
import com.mitenia.hybridft.utils.AdapterTextView;

/**
 * Binding for the row_nav_drawer layout. It holds the icon and title views and three bindable
 * variables. Subclasses decide how setting a variable refreshes the views.
 */
public abstract class RowNavDrawerBinding extends ViewDataBinding {

    /**
     * The view arguments are stored once in final fields. _localFieldCount is passed to
     * ViewDataBinding unchanged.
     */
    protected RowNavDrawerBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  AppCompatImageView navigationIcon, AdapterTextView navigationTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.navigationIcon = navigationIcon;
        this.navigationTitle = navigationTitle;
    }

    public final AppCompatImageView navigationIcon;

    public final AdapterTextView navigationTitle;

    @Bindable
    protected MenuItem mModel;
    @Bindable
    protected OnSideMenuClickListener mActionItemListener;
    /**
     * Position is a boxed Integer, so it stays null until setPosition is called, and getPosition
     * returns null until then.
     */
    @Bindable
    protected Integer mPosition;

    /**
     * The setters are abstract so the subclass can mark the variable dirty and schedule a rebind,
     * not just store the value.
     */
    public abstract void setModel(final MenuItem Model);
    public abstract void setActionItemListener(final OnSideMenuClickListener ActionItemListener);
    public abstract void setPosition(final Integer Position);

    /**
     * 获得model 对象
     *
     * @return the Model
     */
    public MenuItem getModel() {
        return mModel;
    }


    /**
     * Get the OnSideMenuClickListener action item listener
     *
     * @return ActionItemListener
     */
    public OnSideMenuClickListener getActionItemListener() {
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
    public static RowNavDrawerBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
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
    public static RowNavDrawerBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final Object bindingComponent) {
        // The cast only holds because R.layout.row_nav_drawer is bound to this class.
        return (RowNavDrawerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.row_nav_drawer, root, attachToRoot, bindingComponent);
    }



    /**
     * Inflates the layout without a parent and binds it using the default binding component.
     *
     * @param inflater The layout inflater that will be used to inflate the view
     */
    public static RowNavDrawerBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the layout without a parent and binds it using the specified binding component.
     *
     * @param inflater         The layout inflater
     * @param bindingComponent The data binding component
     */
    @Deprecated
    public static RowNavDrawerBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final Object bindingComponent) {
        // With a null parent and attachToRoot false, the inflated row is returned unattached.
        return (RowNavDrawerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.row_nav_drawer, null, false, bindingComponent);
    }


    /**
     * Binds an already inflated view using the default binding component.
     *
     * @param view The view to bind
     */
    public static RowNavDrawerBinding bind(final View view) {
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
    public static RowNavDrawerBinding bind(final View view, final Object bindingComponent) {
        // The view must come from row_nav_drawer, or the cast to this type fails.
        return (RowNavDrawerBinding) bind(bindingComponent, view, R.layout.row_nav_drawer);
    }
}
