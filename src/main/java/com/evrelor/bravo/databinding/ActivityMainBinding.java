/*
 * Gives typed access to the views of the activity_main layout. The inflate overloads inflate that
 * layout and hand its root to bind. bind looks up the progress bar include and the view pager by
 * ID, and wraps the progress bar view in its own ProgressBarBinding. The private root field and
 * the public rootView field are both filled from the same root view, so getRoot and rootView
 * return one RelativeLayout.
 */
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

public final class ActivityMainBinding implements ViewBinding {
    public final ProgressBarBinding progressBar;
    public final RelativeLayout rootView;
    private final RelativeLayout rootView_;
    public final ViewPager viewPager;

    private ActivityMainBinding(@NonNull RelativeLayout rootView_, @NonNull ProgressBarBinding progressBar, @NonNull RelativeLayout rootView, @NonNull ViewPager viewPager) {
        this.rootView_ = rootView_;
        this.progressBar = progressBar;
        this.rootView = rootView;
        this.viewPager = viewPager;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView_;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attach set to false, so parent only supplies layout
        // parameters. Attaching is done separately by addView, which needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        int missingId;
        // Views are checked in order, progress bar first and then view pager, so the exception
        // names the first one found missing.
        View progressBar = ViewBindings.findChildViewById(rootView, R.id.progressBar);
        if (progressBar != null) {
            ProgressBarBinding bindProgressBar = ProgressBarBinding.bind(progressBar);
            RelativeLayout rootLayout = (RelativeLayout) rootView;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, R.id.view_pager);
            if (viewPager != null) {
                return new ActivityMainBinding((RelativeLayout) rootView, bindProgressBar, rootLayout, viewPager);
            }
            missingId = R.id.view_pager;
        } else {
            missingId = R.id.progressBar;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }
}
