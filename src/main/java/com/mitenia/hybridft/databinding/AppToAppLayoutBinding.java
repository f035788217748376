/*
 * Binding base for app_to_app_layout that holds a single WebView. The overloads without a
 * component add DataBindingUtil's default one. All paths then call ViewDataBinding.inflateInternal
 * or bind with this layout's id.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;

public abstract class AppToAppLayoutBinding extends ViewDataBinding {
    @NonNull
    public final WebView lwaWebView;

    /**
     * The WebView is located beforehand and kept in a final field; _localFieldCount is passed on
     * unchanged.
     */
    protected AppToAppLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, WebView lwaWebView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lwaWebView = lwaWebView;
    }

    @NonNull
    public static AppToAppLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                boolean attachToRoot) {
        // Delegates with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AppToAppLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                boolean attachToRoot, @Nullable Object component) {
        // attachToRoot controls whether the inflated view joins root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.app_to_app_layout, root, attachToRoot, component);
    }

    @NonNull
    public static AppToAppLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AppToAppLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflated with no parent and not attached.
        return ViewDataBinding.inflateInternal(inflater, R.layout.app_to_app_layout, null, false, component);
    }

    @NonNull
    public static AppToAppLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AppToAppLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast requires a view from app_to_app_layout.
        return (AppToAppLayoutBinding)bind(component, view, R.layout.app_to_app_layout);
    }
}
