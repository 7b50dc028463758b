/*
 * Binds the four views of the fragment_live layout: two text views, a play button and an image.
 * inflate builds the tree, adds it to a parent only when asked, and hands the root to bind. bind
 * finds each child by ID and returns the holder, or throws if any is missing.
 */
package com.evrelor.bravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrelor.bravo.R;

public final class FragmentLiveBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView author;

  @NonNull
  public final ImageButton playButton;

  @NonNull
  public final ImageView showHero;

  @NonNull
  public final TextView song;

  private FragmentLiveBinding(@NonNull RelativeLayout rootView, @NonNull TextView author,
      @NonNull ImageButton playButton, @NonNull ImageView showHero, @NonNull TextView song) {
    this.rootView = rootView;
    this.author = author;
    this.playButton = playButton;
    this.showHero = showHero;
    this.song = song;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching is left to the check below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so a break leaves the missing view's ID here for the error
    // message.
    int id;
    missingId: {
      // Order matters for reporting: if author and song are both missing, author is named because
      // it is checked first.
      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.playButton;
      ImageButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.show_hero;
      ImageView showHero = ViewBindings.findChildViewById(rootView, id);
      if (showHero == null) {
        break missingId;
      }

      id = R.id.song;
      TextView song = ViewBindings.findChildViewById(rootView, id);
      if (song == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; any other root type throws
      // ClassCastException.
      return new FragmentLiveBinding((RelativeLayout) rootView, author, playButton, showHero, song);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, with id naming the first view that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
