/*
 * Holds the three ImageViews imgLine, imgSelect and viewBorder found under the LinearLayout root
 * of d72_strip_item_view_1. Both inflate overloads inflate that layout and end in bind, which
 * callers can also use directly on an existing view. bind checks the three ids in order and
 * returns a binding only when all of them exist, so no field is ever null.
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

public final class ZalteFenItemView1Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imgLine;

    @NonNull
    public final ImageView imgSelect;

    @NonNull
    public final ImageView viewBorder;

    /**
     * Private, so it is reached only from bind after each lookup has succeeded.
     */
    private ZalteFenItemView1Binding(@NonNull LinearLayout rootView, @NonNull ImageView imgLine,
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
    public static ZalteFenItemView1Binding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching; the caller must add getRoot to a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ZalteFenItemView1Binding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params during inflation. Attaching happens in the next
        // step and needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.d72_strip_item_view_1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ZalteFenItemView1Binding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name.
        int id;
        // A null from any lookup leaves this block early. If imgSelect is missing, id stays
        // R.id.img_select and view_border is not searched.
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

            // Succeeds only if the root view is a LinearLayout; otherwise the cast throws
            // ClassCastException.
            return new ZalteFenItemView1Binding((LinearLayout) rootView, imgLine, imgSelect,
                    viewBorder);
        }
        // Converts the first missing id to its resource name so that the exception names the
        // absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
