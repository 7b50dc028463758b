/*
 * Binds the channel_item layout to typed fields for its background image, two text views and a
 * play button. The inflate overloads inflate channel_item and pass its root to bind. bind looks up
 * each of the four views by ID and builds the binding only if every one is present. Otherwise it
 * throws a NullPointerException naming the missing resource. The root must be a ConstraintLayout,
 * because bind casts it.
 */
package com.evrelor.bravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrelor.bravo.R;

public final class ChannelItemBinding implements ViewBinding {
    public final ImageView background;
    public final TextView bravo;
    public final TextView channelName;
    public final ImageButton playButton;
    private final ConstraintLayout rootView;

    private ChannelItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView background, @NonNull TextView bravo, @NonNull TextView channelName, @NonNull ImageButton playButton) {
        this.rootView = rootView;
        this.background = background;
        this.bravo = bravo;
        this.channelName = channelName;
        this.playButton = playButton;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ChannelItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChannelItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here keeps the inflater from attaching the view, while parent still
        // supplies layout parameters. The single-argument inflate passes a null parent and false.
        // A true attachToParent with a null parent fails at addView.
        View root = inflater.inflate(R.layout.channel_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChannelItemBinding bind(@NonNull View rootView) {
        // Holds the ID of the first view found missing. The nested checks run background, bravo,
        // channelName, then playButton, so if both background and playButton are absent the
        // message names background.
        int missingId;
        ImageView background = ViewBindings.findChildViewById(rootView, R.id.background);
        if (background != null) {
            TextView bravo = ViewBindings.findChildViewById(rootView, R.id.bravo);
            if (bravo != null) {
                TextView channelName = ViewBindings.findChildViewById(rootView, R.id.channelName);
                if (channelName != null) {
                    ImageButton playButton = ViewBindings.findChildViewById(rootView, R.id.playButton);
                    if (playButton != null) {
                        return new ChannelItemBinding((ConstraintLayout) rootView, background, bravo, channelName, playButton);
                    }
                    missingId = R.id.playButton;
                } else {
                    missingId = R.id.channelName;
                }
            } else {
                missingId = R.id.bravo;
            }
        } else {
            missingId = R.id.background;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }
}
