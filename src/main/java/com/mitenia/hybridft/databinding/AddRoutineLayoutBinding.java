/*
 * Binding base for add_routine_layout that holds four views: three text views and a RecyclerView.
 * It has no bindable variables. Each inflate or bind overload without a component adds
 * DataBindingUtil's default component, then calls ViewDataBinding.inflateInternal or bind with
 * this layout's id.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.hybridft.R;

public abstract class AddRoutineLayoutBinding extends ViewDataBinding {
    @NonNull
    public final TextView empty;
    @NonNull
    public final TextView header;
    @NonNull
    public final TextView introText;
    @NonNull
    public final RecyclerView selectRoutineType;

    /**
     * Each located view is stored once in a final field; _localFieldCount goes to the superclass
     * as given.
     */
    protected AddRoutineLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView empty,
                                      TextView header, TextView introText, RecyclerView selectRoutineType) {
        super(_bindingComponent, _root, _localFieldCount);
        this.empty = empty;
        this.header = header;
        this.introText = introText;
        this.selectRoutineType = selectRoutineType;
    }

    @NonNull
    public static AddRoutineLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                  boolean attachToRoot) {
        // Delegates with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AddRoutineLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                  boolean attachToRoot, @Nullable Object component) {
        // attachToRoot decides whether the inflated view is added to root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.add_routine_layout, root, attachToRoot, component);
    }

    @NonNull
    public static AddRoutineLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AddRoutineLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the returned view is detached.
        return ViewDataBinding.inflateInternal(inflater, R.layout.add_routine_layout, null, false, component);
    }

    @NonNull
    public static AddRoutineLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AddRoutineLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from add_routine_layout for this cast to succeed.
        return (AddRoutineLayoutBinding)bind(component, view, R.layout.add_routine_layout);
    }
}
