/*
 * Exposes the single ImageView icon of custom_routine_icon_layout through the data binding
 * library's ViewDataBinding base class, which this abstract type extends. Every inflate and bind
 * overload routes through ViewDataBinding with the layout id and a binding component. When the
 * caller gives no component, it is taken from DataBindingUtil.getDefaultComponent.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;

public abstract class CustomRoutineIconLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ImageView icon;

    /**
     * Protected, so only subclasses construct it. The component, root and local field count go
     * unchanged to ViewDataBinding, and icon is stored as given.
     */
    protected CustomRoutineIconLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                             ImageView icon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
    }

    @NonNull
    public static CustomRoutineIconLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the deprecated four-argument form with the default component, so both share
        // one inflation path.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CustomRoutineIconLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates custom_routine_icon_layout into root, attaches it when
        // attachToRoot is true, and returns the binding for it.
        return ViewDataBinding.<CustomRoutineIconLayoutBinding>inflateInternal(inflater, R.layout.custom_routine_icon_layout, root, attachToRoot, component);
    }

    @NonNull
    public static CustomRoutineIconLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CustomRoutineIconLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable Object component) {
        // No parent and no attaching, so the returned root has no container layout params until
        // the caller adds it somewhere.
        return ViewDataBinding.<CustomRoutineIconLayoutBinding>inflateInternal(inflater, R.layout.custom_routine_icon_layout, null, false, component);
    }

    public static CustomRoutineIconLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CustomRoutineIconLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // The base class bind resolves a binding for an existing view by this layout id, and the
        // cast expects that result to be this type.
        return (CustomRoutineIconLayoutBinding) bind(component, view, R.layout.custom_routine_icon_layout);
    }
}
