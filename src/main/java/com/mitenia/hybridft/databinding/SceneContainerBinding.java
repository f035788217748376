package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.hybridft.R;
import com.google.android.material.textview.MaterialTextView;

/**
 * Binding for the scene_container layout. It exposes twelve views looked up by id and declares no
 * bindable variables, so no data reaches these views through binding.
 */
public abstract class SceneContainerBinding extends ViewDataBinding {

    /**
     * The arguments are stored by parameter name. Callers must pass them in this parameter order,
     * which differs from the slot order in the bindings array.
     */
    protected SceneContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    ConstraintLayout actionContainer,
                                    AppCompatImageView ivCustomizeIcon, AppCompatImageView ivPlayPauseIcon, RadioButton rbDiyEffect, RadioButton rbDynamicEffect, RadioButton rbPerIcEffect, RadioButton rbStaticEffect, RadioGroup rgSceneEffects, RecyclerView rvEffects, AppCompatTextView tvCustomSceneLimit, MaterialTextView tvCustomize, MaterialTextView tvPlayPause) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionContainer = actionContainer;
        this.ivCustomizeIcon = ivCustomizeIcon;
        this.ivPlayPauseIcon = ivPlayPauseIcon;
        this.rbDiyEffect = rbDiyEffect;
        this.rbDynamicEffect = rbDynamicEffect;
        this.rbPerIcEffect = rbPerIcEffect;
        this.rbStaticEffect = rbStaticEffect;
        this.rgSceneEffects = rgSceneEffects;
        this.rvEffects = rvEffects;
        this.tvCustomSceneLimit = tvCustomSceneLimit;
        this.tvCustomize = tvCustomize;
        this.tvPlayPause = tvPlayPause;
    }
    /**
     * The fields are final and keep referring to the same views of the inflated root for the life
     * of the binding.
     */
    public final ConstraintLayout actionContainer;
    public final AppCompatImageView ivCustomizeIcon;
    public final AppCompatImageView ivPlayPauseIcon;
    public final RadioButton rbDiyEffect;
    public final RadioButton rbDynamicEffect;
    public final RadioButton rbPerIcEffect;
    public final RadioButton rbStaticEffect;
    public final RadioGroup rgSceneEffects;
    public final RecyclerView rvEffects;
    public final AppCompatTextView tvCustomSceneLimit;
    public final com.google.android.material.textview.MaterialTextView tvCustomize;
    public final com.google.android.material.textview.MaterialTextView tvPlayPause;


    /**
     * Inflates the layout and binds it using the default binding component.
     *
     * @param inflater     The inflater that will be used to inflate the view
     * @param root         The parent view group
     * @param attachToRoot Whether the inflated view is attached to root
     */
    public static SceneContainerBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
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
    public static SceneContainerBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final Object bindingComponent) {
        // The cast only holds because R.layout.scene_container is bound to this class.
        return (SceneContainerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.scene_container, root, attachToRoot, bindingComponent);
    }



    /**
     * Inflates the layout without a parent and binds it using the default binding component.
     *
     * @param inflater The layout inflater that will be used to inflate the view
     */
    public static SceneContainerBinding inflate(@NonNull final LayoutInflater inflater) {
        // Delegates to the two-argument overload with the default binding component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the layout without a parent and binds it using the specified binding component.
     *
     * @param inflater         The layout inflater
     * @param bindingComponent The data binding component
     */
    @Deprecated
    public static SceneContainerBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final Object bindingComponent) {
        // With a null parent and attachToRoot false, the inflated container is returned
        // unattached.
        return (SceneContainerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.scene_container, null, false, bindingComponent);
    }


    /**
     * Binds an already inflated view using the default binding component.
     *
     * @param view The view to bind
     */
    public static SceneContainerBinding bind(final View view) {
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
    public static SceneContainerBinding bind(final View view, final Object bindingComponent) {
        // The view must come from scene_container, or the cast to this type fails.
        return (SceneContainerBinding) bind(bindingComponent, view, R.layout.scene_container);
    }
}
