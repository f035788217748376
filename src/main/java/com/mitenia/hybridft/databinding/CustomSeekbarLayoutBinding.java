/*
 * Exposes six views of custom_seekbar_layout (a SeekBar, two text views, two RelativeLayouts and
 * an ImageView) as fields of an abstract ViewDataBinding subclass. The non-deprecated inflate and
 * bind overloads fill in DataBindingUtil.getDefaultComponent and forward to their deprecated
 * counterparts. Those hand the layout id to ViewDataBinding's inflateInternal or bind. The fields
 * are set once in the protected constructor and cannot change afterwards.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;

public abstract class CustomSeekbarLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ImageView emptyView;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final RelativeLayout seekbarLayout;

    @NonNull
    public final RelativeLayout titleLayout;

    @NonNull
    public final TextView tvSeekbarPercentage;

    @NonNull
    public final TextView tvSeekbarTitle;

    /**
     * Called by a subclass with the views already located. The first three arguments go to
     * ViewDataBinding, and the six views are stored in the order they are declared.
     */
    protected CustomSeekbarLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                         ImageView emptyView, SeekBar seekBar, RelativeLayout seekbarLayout, RelativeLayout titleLayout,
                                         TextView tvSeekbarPercentage, TextView tvSeekbarTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyView = emptyView;
        this.seekBar = seekBar;
        this.seekbarLayout = seekbarLayout;
        this.titleLayout = titleLayout;
        this.tvSeekbarPercentage = tvSeekbarPercentage;
        this.tvSeekbarTitle = tvSeekbarTitle;
    }

    @NonNull
    public static CustomSeekbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards with the default component, so callers without one share the four-argument
        // path.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CustomSeekbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot is passed straight to inflateInternal, so attaching to root is left to the
        // library rather than done here.
        return ViewDataBinding.<CustomSeekbarLayoutBinding>inflateInternal(inflater, R.layout.custom_seekbar_layout, root, attachToRoot, component);
    }

    @NonNull
    public static CustomSeekbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CustomSeekbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable Object component) {
        // Uses a fixed null root and no attaching, so the inflated tree stands alone until the
        // caller adds it to a hierarchy.
        return ViewDataBinding.<CustomSeekbarLayoutBinding>inflateInternal(inflater, R.layout.custom_seekbar_layout, null, false, component);
    }

    public static CustomSeekbarLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CustomSeekbarLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the result of the base class bind for the custom_seekbar_layout id to this type.
        // The view passed in is expected to come from that layout.
        return (CustomSeekbarLayoutBinding) bind(component, view, R.layout.custom_seekbar_layout);
    }
}
