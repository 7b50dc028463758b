package co.taltevio.narodni.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.taltevio.narodni.R;

/**
 * Binding for R.layout.fragment_social, made by DataBinderMapper when DataBindingUtil inflates the
 * layout. Each field is the view with that id.
 */
public class FragmentSocialBinding extends LayoutBinding {

    @NonNull
    public final RecyclerView socialRecyclerView;

    @NonNull
    public final TextView textNoSocialNotification;

    public FragmentSocialBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        socialRecyclerView = root.findViewById(R.id.socialRecyclerView);
        textNoSocialNotification = root.findViewById(R.id.textNoSocialNotification);
    }
}
