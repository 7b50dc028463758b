/*
 * Maps a layout resource id to the binding class for that layout. The View form of getDataBinder
 * switches on the id and builds the matching binding around the inflated root, passing the binding
 * component through unchanged. Ids not in the switch give null, and the other lookups answer fixed
 * values whatever they are given.
 */
package android.databinding;

import android.view.View;

import co.taltevio.narodni.R;
import co.taltevio.narodni.databinding.ActivityMainBinding;
import co.taltevio.narodni.databinding.ActivityMoodBinding;
import co.taltevio.narodni.databinding.ActivityStartBinding;
import co.taltevio.narodni.databinding.FragmentMapBinding;
import co.taltevio.narodni.databinding.FragmentMoodMapBinding;
import co.taltevio.narodni.databinding.FragmentNewsBinding;
import co.taltevio.narodni.databinding.FragmentPodcastsBinding;
import co.taltevio.narodni.databinding.FragmentSingleArticleBinding;
import co.taltevio.narodni.databinding.FragmentSocialBinding;

/**
 * What the data-binding compiler generates for DataBindingUtil: the binding class of each layout
 * that the app binds. None binds variables, so no BR ids or tags are known.
 */
public class DataBinderMapper {

    /**
     * The app's minSdkVersion, which ViewDataBinding reads.
     */
    static final int TARGET_MIN_SDK = 21;

    /**
     * Each binding's constructor looks up its views inside the given view by id, so the view must
     * be the inflated root of the layout named by layoutId. If the pair does not match, the
     * binding's fields are null wherever that view lacks the ids.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.activity_start:
                return new ActivityStartBinding(bindingComponent, view);
            case R.layout.activity_mood:
                return new ActivityMoodBinding(bindingComponent, view);
            case R.layout.activity_main:
                return new ActivityMainBinding(bindingComponent, view);
            case R.layout.fragment_news:
                return new FragmentNewsBinding(bindingComponent, view);
            case R.layout.fragment_podcasts:
                return new FragmentPodcastsBinding(bindingComponent, view);
            case R.layout.fragment_social:
                return new FragmentSocialBinding(bindingComponent, view);
            case R.layout.fragment_single_article:
                return new FragmentSingleArticleBinding(bindingComponent, view);
            case R.layout.fragment_mood_map:
                return new FragmentMoodMapBinding(bindingComponent, view);
            case R.layout.fragment_map:
                return new FragmentMapBinding(bindingComponent, view);
            default:
                // Any layout id not listed yields null rather than an exception, so a caller must
                // check the result.
                return null;
        }
    }

    /**
     * Gives null for every layout id and view array.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    public int getLayoutId(String tag) {
        return 0;
    }

    public String convertBrIdToString(int id) {
        return null;
    }
}
