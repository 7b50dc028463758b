/*
 * Holds the mood screen's three views, looked up by id once when the binding is built, so later
 * code reads fields instead of searching.
 */
package co.taltevio.narodni.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import co.taltevio.narodni.R;
import co.taltevio.narodni.view.GradientCircleView;
import co.taltevio.narodni.view.NarodniLogo;
import co.taltevio.narodni.view.SexySwitch;

/**
 * Binding for R.layout.activity_mood, made by DataBinderMapper when DataBindingUtil inflates the
 * layout. Each field is the view with that id.
 */
public class ActivityMoodBinding extends LayoutBinding {

    @NonNull
    public final GradientCircleView gradientCircleView;

    @NonNull
    public final SexySwitch btnStartRadio;

    @NonNull
    public final NarodniLogo logoView;

    /**
     * Finds each view in the root's tree after LayoutBinding's constructor has tagged the root. An
     * id missing from the inflated layout leaves its field null.
     */
    public ActivityMoodBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        gradientCircleView = root.findViewById(R.id.gradientCircleView);
        btnStartRadio = root.findViewById(R.id.btnStartRadio);
        logoView = root.findViewById(R.id.logoView);
    }
}
