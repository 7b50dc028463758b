package co.taltevio.narodni.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.taltevio.narodni.R;

/**
 * Binding for R.layout.fragment_podcasts, made by DataBinderMapper when DataBindingUtil inflates the
 * layout. Each field is the view with that id.
 */
public class FragmentPodcastsBinding extends LayoutBinding {

    @NonNull
    public final RecyclerView podcastRecyclerView;

    @NonNull
    public final TextView textNoPodcastsNotification;

    public FragmentPodcastsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        podcastRecyclerView = root.findViewById(R.id.podcastRecyclerView);
        textNoPodcastsNotification = root.findViewById(R.id.textNoPodcastsNotification);
    }
}
