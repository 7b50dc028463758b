/*
 * Wraps the progress_bar layout, whose root is the only view exposed. Unlike the other bindings,
 * bind performs no child lookups: it checks the root for null, casts it, and stores it twice, once
 * as rootView and once as progressBar.
 */
package com.evrelor.bravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evrelor.bravo.R;

public final class ProgressBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout progressBar;

  private ProgressBarBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; it gets the root added just below when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressBarBinding bind(@NonNull View rootView) {
    // An explicit null check, since there is no child lookup here that would otherwise fail on a
    // missing view.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same object as rootView, so getRoot() == progressBar; a root that is not a
    // RelativeLayout throws ClassCastException.
    RelativeLayout progressBar = (RelativeLayout) rootView;

    return new ProgressBarBinding((RelativeLayout) rootView, progressBar);
  }
}
