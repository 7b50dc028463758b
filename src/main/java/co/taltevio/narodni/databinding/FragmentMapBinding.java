package co.taltevio.narodni.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.android.gms.maps.MapView;

import co.taltevio.narodni.R;

/**
 * Binding for R.layout.fragment_map, made by DataBinderMapper when DataBindingUtil inflates the
 * layout. Each field is the view with that id.
 */
public class FragmentMapBinding extends LayoutBinding {

    @NonNull
    public final MapView mapView;

    public FragmentMapBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        mapView = root.findViewById(R.id.mapView);
    }
}
