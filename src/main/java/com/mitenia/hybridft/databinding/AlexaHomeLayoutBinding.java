/*
 * Binding base for alexa_home_layout that holds seven views: an image, a LinearLayout, a button
 * and four text views. No bindable variables are declared, so the class only carries view
 * references. The overloads without a component use DataBindingUtil's default one. Every path
 * reaches ViewDataBinding.inflateInternal or bind with this layout's id.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;

public abstract class AlexaHomeLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imgAlexa;
    @NonNull
    public final LinearLayout llWantToLearnMore;
    @NonNull
    public final Button nextButton;
    @NonNull
    public final TextView tvAlexaInstructions;
    @NonNull
    public final TextView tvTapHere;
    @NonNull
    public final TextView tvToLearn;
    @NonNull
    public final TextView tvWantToControl;

    /**
     * The views are located before this constructor runs and are stored once in final fields;
     * _localFieldCount passes through unchanged.
     */
    protected AlexaHomeLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     ImageView imgAlexa, LinearLayout llWantToLearnMore, Button nextButton,
                                     TextView tvAlexaInstructions, TextView tvTapHere, TextView tvToLearn,
                                     TextView tvWantToControl) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgAlexa = imgAlexa;
        this.llWantToLearnMore = llWantToLearnMore;
        this.nextButton = nextButton;
        this.tvAlexaInstructions = tvAlexaInstructions;
        this.tvTapHere = tvTapHere;
        this.tvToLearn = tvToLearn;
        this.tvWantToControl = tvWantToControl;
    }

    @NonNull
    public static AlexaHomeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                 boolean attachToRoot) {
        // Fills in the default component and delegates to the four-argument form.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AlexaHomeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                 boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true the view is added to root; otherwise root can only supply
        // layout parameters.
        return ViewDataBinding.inflateInternal(inflater, R.layout.alexa_home_layout, root, attachToRoot, component);
    }

    @NonNull
    public static AlexaHomeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AlexaHomeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Uses a null parent and no attachment, so the view is returned on its own.
        return ViewDataBinding.inflateInternal(inflater, R.layout.alexa_home_layout, null, false, component);
    }

    @NonNull
    public static AlexaHomeLayoutBinding bind(@NonNull View view) {
        // Adds the default component before binding.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AlexaHomeLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // Casting the result requires a view inflated from alexa_home_layout.
        return (AlexaHomeLayoutBinding)bind(component, view, R.layout.alexa_home_layout);
    }
}
