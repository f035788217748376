/*
 * Binding base for add_custom_routine_layout that exposes seven views. They are an add button, a
 * divider, a header, an icon list, a text input layout with its edit text, and a select-icon
 * label. The class declares no bindable variables, so an instance only holds view references.
 * Every inflate and bind path resolves to ViewDataBinding.inflateInternal or bind with this
 * layout's id. DataBindingUtil's default component is used whenever the caller passes none.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.hybridft.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class AddCustomRoutineLayoutBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatButton addButton;
    @NonNull
    public final View dividerLine;
    @NonNull
    public final TextView headerTextView;
    @NonNull
    public final RecyclerView iconRecycler;
    @NonNull
    public final TextInputLayout inputLayout;
    @NonNull
    public final TextInputEditText roomNameEt;
    @NonNull
    public final TextView selectIcon;

    /**
     * The views arrive already located and each is stored once in a final field; _localFieldCount
     * is passed to the superclass unchanged.
     */
    protected AddCustomRoutineLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                            AppCompatButton addButton, View dividerLine, TextView headerTextView,
                                            RecyclerView iconRecycler, TextInputLayout inputLayout,
                                            TextInputEditText roomNameEt, TextView selectIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addButton = addButton;
        this.dividerLine = dividerLine;
        this.headerTextView = headerTextView;
        this.iconRecycler = iconRecycler;
        this.inputLayout = inputLayout;
        this.roomNameEt = roomNameEt;
        this.selectIcon = selectIcon;
    }

    @NonNull
    public static AddCustomRoutineLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                        boolean attachToRoot) {
        // Fills in the default component and delegates to the four-argument form.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AddCustomRoutineLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                        boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true the inflated view is added to root; when false, root can still
        // supply layout parameters.
        return ViewDataBinding.inflateInternal(inflater, R.layout.add_custom_routine_layout, root, attachToRoot,
                component);
    }

    @NonNull
    public static AddCustomRoutineLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AddCustomRoutineLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and attachToRoot false, so the view comes back unattached.
        return ViewDataBinding.inflateInternal(inflater, R.layout.add_custom_routine_layout, null, false, component);
    }

    @NonNull
    public static AddCustomRoutineLayoutBinding bind(@NonNull View view) {
        // Fills in the default component from DataBindingUtil before binding.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AddCustomRoutineLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from add_custom_routine_layout.
        return (AddCustomRoutineLayoutBinding)bind(component, view, R.layout.add_custom_routine_layout);
    }
}
