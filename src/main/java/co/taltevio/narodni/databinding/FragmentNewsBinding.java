package co.taltevio.narodni.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.taltevio.narodni.R;

/**
 * Binding for R.layout.fragment_news, made by DataBinderMapper when DataBindingUtil inflates the
 * layout. Each field is the view with that id.
 */
public class FragmentNewsBinding extends LayoutBinding {

    @NonNull
    public final RecyclerView newsRecyclerView;

    @NonNull
    public final TextView textNoNewsNotification;

    public FragmentNewsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        newsRecyclerView = root.findViewById(R.id.newsRecyclerView);
        textNoNewsNotification = root.findViewById(R.id.textNoNewsNotification);
    }
}
