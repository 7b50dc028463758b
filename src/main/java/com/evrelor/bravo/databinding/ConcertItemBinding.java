/*
 * Binds the concert_item layout, exposing its image view and title text view as fields next to its
 * ConstraintLayout root. inflate loads the layout and passes the root to bind. bind looks up both
 * views by ID and throws a NullPointerException naming the missing one if either is absent.
 */
package com.evrelor.bravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrelor.bravo.R;

public final class ConcertItemBinding implements ViewBinding {
    public final ImageView imageView;
    private final ConstraintLayout rootView;
    public final TextView title;

    private ConcertItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView, @NonNull TextView title) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.title = title;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ConcertItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConcertItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching lets the parent supply layout parameters. When
        // attachToParent is true, addView attaches the root, which needs a non-null parent.
        View root = inflater.inflate(R.layout.concert_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConcertItemBinding bind(@NonNull View rootView) {
        // Set to whichever of imageView or title fails first. imageView is checked first, so it is
        // the one named if both are missing.
        int missingId;
        ImageView imageView = ViewBindings.findChildViewById(rootView, R.id.imageView);
        if (imageView != null) {
            TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
            if (title != null) {
                return new ConcertItemBinding((ConstraintLayout) rootView, imageView, title);
            }
            missingId = R.id.title;
        } else {
            missingId = R.id.imageView;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }
}
