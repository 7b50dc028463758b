/*
 * Binds the fragment_concerts layout, exposing its RecyclerView and SwipeRefreshLayout as fields
 * beside the RelativeLayout root. inflate loads the layout and passes its root to bind, which
 * looks up both views by ID. The binding is built only when both views exist. A ClassCastException
 * follows if the root is not a RelativeLayout.
 */
package com.evrelor.bravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrelor.bravo.R;

public final class FragmentConcertsBinding implements ViewBinding {
    public final RecyclerView recyclerView;
    private final RelativeLayout rootView;
    public final SwipeRefreshLayout swipeLayout;

    private FragmentConcertsBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeLayout) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.swipeLayout = swipeLayout;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentConcertsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentConcertsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false takes layout parameters from parent without adding
        // the view. addView then attaches it, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_concerts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentConcertsBinding bind(@NonNull View rootView) {
        // Records the ID reported on failure. recyclerView is checked before swipe_layout, so if
        // both are missing the message names recyclerView.
        int missingId;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
        if (recyclerView != null) {
            SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, R.id.swipe_layout);
            if (swipeLayout != null) {
                return new FragmentConcertsBinding((RelativeLayout) rootView, recyclerView, swipeLayout);
            }
            missingId = R.id.swipe_layout;
        } else {
            missingId = R.id.recyclerView;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }
}
