/*
 * Holds the three ImageViews imgLine, imgSelect and viewBorder found under the LinearLayout root
 * of d72_strip_item_view_2. Both inflate overloads inflate that layout and finish in bind, which
 * also accepts a view inflated elsewhere. bind looks up the three ids in order and builds the
 * object only when every one is found, so all fields are non-null.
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

public final class ZalteFenItemView2Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imgLine;

    @NonNull
    public final ImageView imgSelect;

    @NonNull
    public final ImageView viewBorder;

    /**
     * Private, so it is called only from bind once all three views have been located.
     */
    private ZalteFenItemView2Binding(@NonNull LinearLayout rootView, @NonNull ImageView imgLine,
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
    public static ZalteFenItemView2Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached with no parent, leaving it to the caller to add getRoot to a
        // hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ZalteFenItemView2Binding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used here only for layout params. The explicit addView below attaches the
        // root and requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.d72_strip_item_view_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ZalteFenItemView2Binding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name.
        int id;
        // The first null lookup breaks out of this block. For example, a missing img_line leaves
        // id at R.id.img_line, and neither img_select nor view_border is searched.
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

            // The root view must be a LinearLayout, or this cast throws ClassCastException.
            return new ZalteFenItemView2Binding((LinearLayout) rootView, imgLine, imgSelect,
                    viewBorder);
        }
        // Turns the id of the view that was not found into its full resource name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
