/*
 * Abstract data-binding class for the dialog_choose_picture layout, exposing a photo-choice
 * section and a separate cancel section. The photo-choice section holds take-photo and
 * upload-photo texts, and the cancel section holds a cancel text. The inflate and bind overloads
 * without a component pass DataBindingUtil.getDefaultComponent() to the deprecated overloads.
 * Those call ViewDataBinding.inflateInternal or bind with this layout's ID, and the result is cast
 * to this type. The root view is not exposed as a field and can be reached through getRoot from
 * the base class.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;

public abstract class DialogChoosePictureBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView cancel;

  @NonNull
  public final LinearLayout cancelLayout;

  @NonNull
  public final LinearLayout selectPhotoLayout;

  @NonNull
  public final AppCompatTextView takePhoto;

  @NonNull
  public final AppCompatTextView uploadPhoto;

  /**
   * Protected. A subclass resolves the five views and passes them in this order.
   */
  protected DialogChoosePictureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView cancel, LinearLayout cancelLayout, LinearLayout selectPhotoLayout,
      AppCompatTextView takePhoto, AppCompatTextView uploadPhoto) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.cancelLayout = cancelLayout;
    this.selectPhotoLayout = selectPhotoLayout;
    this.takePhoto = takePhoto;
    this.uploadPhoto = uploadPhoto;
  }

  @NonNull
  public static DialogChoosePictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogChoosePictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot is handed to the library. With true, root must be a valid parent.
    return ViewDataBinding.<DialogChoosePictureBinding>inflateInternal(inflater, R.layout.dialog_choose_picture, root, attachToRoot, component);
  }

  @NonNull
  public static DialogChoosePictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogChoosePictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false leave the dialog content detached, ready to be set as a dialog's
    // view.
    return ViewDataBinding.<DialogChoosePictureBinding>inflateInternal(inflater, R.layout.dialog_choose_picture, null, false, component);
  }

  public static DialogChoosePictureBinding bind(@NonNull View view) {
    // Binds an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogChoosePictureBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the view's layout ID resolving to this binding type.
    return (DialogChoosePictureBinding)bind(component, view, R.layout.dialog_choose_picture);
  }
}
