package com.evrelor.bravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.evrelor.bravo.R;

/**
 * Typed handles to the views of activity_main. bind looks them up once, so each field stays
 * non-null for the life of the binding.
 */
public final class ActivityMainBinding implements ViewBinding {
    public final ProgressBarBinding progressBar;
    public final RelativeLayout rootView;
    /**
     * Holds the same view as the public rootView, since both come from the one root passed to
     * bind. getRoot returns this one.
     */
    private final RelativeLayout rootView_;
    public final ViewPager viewPager;

    private ActivityMainBinding(@NonNull RelativeLayout rootView2, @NonNull ProgressBarBinding progressBar2, @NonNull RelativeLayout rootView3, @NonNull ViewPager viewPager2) {
        this.rootView_ = rootView2;
        this.progressBar = progressBar2;
        this.rootView = rootView3;
        this.viewPager = viewPager2;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView_;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so that parent only supplies layout params. Attaching
        // happens below, and a true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView2) {
        int missingId;
        // Lookups run in order and stop at the first absent view, so the exception names only that
        // ID.
        View progressBar2 = ViewBindings.findChildViewById(rootView2, R.id.progressBar);
        if (progressBar2 != null) {
            // The progressBar ID marks an included layout, which is bound through its own binding
            // class.
            ProgressBarBinding bindProgressBar = ProgressBarBinding.bind(progressBar2);
            RelativeLayout rootView3 = (RelativeLayout) rootView2;
            ViewPager viewPager2 = (ViewPager) ViewBindings.findChildViewById(rootView2, R.id.view_pager);
            if (viewPager2 != null) {
                return new ActivityMainBinding((RelativeLayout) rootView2, bindProgressBar, rootView3, viewPager2);
            }
            missingId = R.id.view_pager;
        } else {
            missingId = R.id.progressBar;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(missingId)));
    }
}
