/*
 * Binds the about_item layout to three views and three bindable variables: a model, a click
 * listener and a position. Every static inflate and bind method ends in
 * ViewDataBinding.inflateInternal or bind with the about_item layout id. When the caller gives no
 * component, DataBindingUtil's default component is used. A subclass supplies the setters and
 * decides which variables cause a rebind. The view fields are final and set once in the
 * constructor, while the variable fields start null and are read back through plain getters.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;
import com.mitenia.hybridft.presentation.support.action.OnsupportClickListener;
import com.mitenia.hybridft.presentation.support.model.AboutMenu;
import com.mitenia.hybridft.utils.AdapterTextView;

public abstract class AboutItemBinding extends ViewDataBinding {
    @NonNull
    public final View separator;
    @NonNull
    public final AdapterTextView textLabel;
    @NonNull
    public final AdapterTextView textValue;
    @Bindable
    protected AboutMenu mModel;
    @Bindable
    protected OnsupportClickListener mActionItemListener;
    @Bindable
    protected Integer mPosition;

    /**
     * Receives views that the subclass has already located; _localFieldCount goes to the
     * superclass unchanged.
     */
    protected AboutItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               View separator, AdapterTextView textLabel, AdapterTextView textValue) {
        super(_bindingComponent, _root, _localFieldCount);
        this.separator = separator;
        this.textLabel = textLabel;
        this.textValue = textValue;
    }

    /**
     * Abstract so the subclass can both store the model and schedule the view update that goes
     * with it.
     */
    public abstract void setModel(@Nullable AboutMenu model);

    @Nullable
    public AboutMenu getModel() {
        return mModel;
    }

    public abstract void setActionItemListener(@Nullable OnsupportClickListener actionItemListener);

    @Nullable
    public OnsupportClickListener getActionItemListener() {
        return mActionItemListener;
    }

    public abstract void setPosition(@Nullable Integer position);

    @Nullable
    public Integer getPosition() {
        return mPosition;
    }

    @NonNull
    public static AboutItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default component from DataBindingUtil and delegates to the four-argument
        // form.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AboutItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true the inflated view is added to root; when false, root can still
        // supply layout parameters.
        return ViewDataBinding.inflateInternal(inflater, R.layout.about_item, root, attachToRoot, component);
    }

    @NonNull
    public static AboutItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AboutItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and attachToRoot false, so the returned view is not attached
        // anywhere.
        return ViewDataBinding.inflateInternal(inflater, R.layout.about_item, null, false, component);
    }

    @NonNull
    public static AboutItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AboutItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The result is cast to this type, so the view must come from the about_item layout.
        return (AboutItemBinding) bind(component, view, R.layout.about_item);
    }
}
