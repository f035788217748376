/*
 * Declares the single text view and the two bindable variables of the
 * item_validation_error_message layout, along with factories that inflate or bind it.
 * ItemValidationErrorMessageBindingImpl implements the abstract setters.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;
import com.mitenia.hybridft.presentation.authentication.model.ValidationError;

/**
 * Keeps the error text view as its only public view field.
 */
public abstract class ItemValidationErrorMessageBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvValidationError;

  /**
   * Its message is what the subclass shows in tvValidationError.
   */
  @Bindable
  protected ValidationError mModel;

  /**
   * Stored by the subclass without any view update.
   */
  @Bindable
  protected Integer mPosition;

  protected ItemValidationErrorMessageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvValidationError) {
    // The subclass passes 0 observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.tvValidationError = tvValidationError;
  }

  /**
   * Implemented to store the error and schedule a rebind of the message text.
   */
  public abstract void setModel(@Nullable ValidationError model);

  @Nullable
  public ValidationError getModel() {
    return mModel;
  }

  /**
   * Implemented as a plain store; no rebind follows.
   */
  public abstract void setPosition(@Nullable Integer position);

  @Nullable
  public Integer getPosition() {
    return mPosition;
  }

  @NonNull
  public static ItemValidationErrorMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; attachToRoot decides whether root receives the view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemValidationErrorMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.item_validation_error_message through ViewDataBinding and returns its
    // binding.
    return ViewDataBinding.<ItemValidationErrorMessageBinding>inflateInternal(inflater, R.layout.item_validation_error_message, root, attachToRoot, component);
  }

  @NonNull
  public static ItemValidationErrorMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Has no parent and does not attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemValidationErrorMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Root is null and attaching is false, so the caller places the view.
    return ViewDataBinding.<ItemValidationErrorMessageBinding>inflateInternal(inflater, R.layout.item_validation_error_message, null, false, component);
  }

  public static ItemValidationErrorMessageBinding bind(@NonNull View view) {
    // Binds an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemValidationErrorMessageBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the binding that is found for this layout on the view.
    return (ItemValidationErrorMessageBinding)bind(component, view, R.layout.item_validation_error_message);
  }
}
