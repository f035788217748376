/*
 * Holds the three ImageViews imgLine, imgSelect and viewBorder found under the LinearLayout root
 * of d72_strip_item_view_3. The two inflate overloads create that layout's tree and pass it to
 * bind, which can also be called directly on an existing view. bind checks the three ids in a
 * fixed order and returns a binding only when all are present, so none of its fields is null.
 */
package com.mitenia.hybridft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitenia.hybridft.R;

public final class ZalteFenItemView3Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imgLine;

    @NonNull
    public final ImageView imgSelect;

    @NonNull
    public final ImageView viewBorder;

    /**
     * Private, so only bind builds instances, and only after every lookup has succeeded.
     */
    private ZalteFenItemView3Binding(@NonNull LinearLayout rootView, @NonNull ImageView imgLine,
                                     @NonNull ImageView imgSelect, @NonNull ImageView viewBorder) {
        this.rootView = rootView;
        this.imgLine = imgLine;
        this.imgSelect = imgSelect;
        this.viewBorder = viewBorder;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ZalteFenItemView3Binding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching; the caller adds getRoot
        // to a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ZalteFenItemView3Binding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the root's layout params during inflation. Attaching is done by
        // addView below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.d72_strip_item_view_3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ZalteFenItemView3Binding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name.
        int id;
        // Breaking out on the first null skips the later lookups. If view_border alone is missing,
        // id ends as R.id.view_border after both earlier views were found.
        missingId:
        {
            id = R.id.img_line;
            ImageView imgLine = ViewBindings.findChildViewById(rootView, id);
            if (imgLine == null) {
                break missingId;
            }

            id = R.id.img_select;
            ImageView imgSelect = ViewBindings.findChildViewById(rootView, id);
            if (imgSelect == null) {
                break missingId;
            }

            id = R.id.view_border;
            ImageView viewBorder = ViewBindings.findChildViewById(rootView, id);
            if (viewBorder == null) {
                break missingId;
            }

            // This cast requires the root view to be a LinearLayout; any other class throws
            // ClassCastException.
            return new ZalteFenItemView3Binding((LinearLayout) rootView, imgLine, imgSelect,
                    viewBorder);
        }
        // Looks up the resource name of the missing id so that the thrown exception identifies the
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
