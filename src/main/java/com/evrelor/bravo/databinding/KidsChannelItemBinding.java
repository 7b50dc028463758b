/*
 * Binds the three views of the kids_channel_item layout: a background image, a second image and a
 * play button. inflate creates the tree, optionally adds it to a parent, and passes the root to
 * bind. bind looks each view up by ID in a fixed order and throws on the first one absent.
 */
package com.evrelor.bravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrelor.bravo.R;

public final class KidsChannelItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final ImageView kids;

  @NonNull
  public final ImageButton playButton;

  private KidsChannelItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView background,
      @NonNull ImageView kids, @NonNull ImageButton playButton) {
    this.rootView = rootView;
    this.background = background;
    this.kids = kids;
    this.playButton = playButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KidsChannelItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KidsChannelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the parent's layout parameters but lets the flag below
    // decide whether the root is added; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.kids_channel_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KidsChannelItemBinding bind(@NonNull View rootView) {
    // Set before each lookup so that breaking out of the labeled block leaves the failing ID
    // available below.
    int id;
    missingId: {
      // If background and playButton are both missing, background is reported, since lookups stop
      // at the first null.
      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.kids;
      ImageView kids = ViewBindings.findChildViewById(rootView, id);
      if (kids == null) {
        break missingId;
      }

      id = R.id.playButton;
      ImageButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      // All three views were found; the root itself must be a RelativeLayout or this cast throws.
      return new KidsChannelItemBinding((RelativeLayout) rootView, background, kids, playButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
