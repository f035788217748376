/*
 * Holds the root ConstraintLayout of color_palette_container and its two required children: the
 * color picker image and the selector circle view. Both inflate overloads finish in bind. bind
 * looks up each child by id and either builds the binding or throws a NullPointerException naming
 * the first child it could not find.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.hybridft.R;

/**
 * Plain view binding with no variables or rebinding. The references are fixed at construction.
 */
public final class ColorPaletteContainerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivColorPicker;

    @NonNull
    public final View selectorCircle;

    private ColorPaletteContainerBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull AppCompatImageView ivColorPicker, @NonNull View selectorCircle) {
        this.rootView = rootView;
        this.ivColorPicker = ivColorPicker;
        this.selectorCircle = selectorCircle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ColorPaletteContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ColorPaletteContainerBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root gets layout params from it. Attaching happens
        // separately below, so a true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.color_palette_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ColorPaletteContainerBinding bind(@NonNull View rootView) {
        // id is set before every lookup, so after a break it still holds the id of the missing
        // view.
        int id;
        missingId:
        {
            id = R.id.iv_color_picker;
            AppCompatImageView ivColorPicker = ViewBindings.findChildViewById(rootView, id);
            if (ivColorPicker == null) {
                break missingId;
            }

            id = R.id.selector_circle;
            // Runs only if the picker was found, so at most one missing id is ever reported.
            View selectorCircle = ViewBindings.findChildViewById(rootView, id);
            if (selectorCircle == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a ConstraintLayout. Any other root type throws
            // ClassCastException here.
            return new ColorPaletteContainerBinding((ConstraintLayout) rootView, ivColorPicker,
                    selectorCircle);
        }
        // getResourceName returns the full package:type/entry name. A missing selector circle, for
        // example, is reported by its name rather than its integer id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
