package co.taltevio.narodni.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;

import co.taltevio.narodni.R;

/**
 * Binding for R.layout.fragment_mood_map, made by DataBinderMapper when DataBindingUtil inflates the
 * layout. Each field is the view with that id.
 */
public class FragmentMoodMapBinding extends LayoutBinding {

    @NonNull
    public final WebView moodWebView;

    public FragmentMoodMapBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        moodWebView = root.findViewById(R.id.moodWebView);
    }
}
