package co.taltevio.narodni.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import co.taltevio.narodni.R;

/**
 * Binding for R.layout.activity_start, made by DataBinderMapper when DataBindingUtil inflates the
 * layout. Each field is the view with that id.
 */
public class ActivityStartBinding extends LayoutBinding {

    @NonNull
    public final ImageView imgLogo;

    public ActivityStartBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        imgLogo = root.findViewById(R.id.imgLogo);
    }
}
