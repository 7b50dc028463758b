/*
 * Binds the fragment_channels layout, whose only required child is a RecyclerView, to a typed
 * field next to its RelativeLayout root. inflate loads the layout and hands the root to bind,
 * which looks up the recycler view by ID.
 */
package com.evrelor.bravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrelor.bravo.R;

public final class FragmentChannelsBinding implements ViewBinding {
    public final RecyclerView recyclerView;
    private final RelativeLayout rootView;

    private FragmentChannelsBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentChannelsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentChannelsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so parent only provides layout parameters. Attaching
        // happens through addView below and requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_channels, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentChannelsBinding bind(@NonNull View rootView) {
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
        if (recyclerView != null) {
            return new FragmentChannelsBinding((RelativeLayout) rootView, recyclerView);
        }
        // With only one required view there is no missing-ID variable, and a failure always names
        // recyclerView.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.recyclerView)));
    }
}
