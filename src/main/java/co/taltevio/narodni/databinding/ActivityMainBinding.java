/*
 * Holds the main screen's views, each found once by id when the binding is built, so other code
 * reads fields instead of searching the view tree. Other classes reach the screen through these
 * fields. For example, NewsRecyclerAdapter switches the pager through viewpager after it sends a
 * tapped article.
 */
package co.taltevio.narodni.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.taltevio.narodni.R;
import co.taltevio.narodni.view.ArcView;
import co.taltevio.narodni.view.NarodniLogo;
import co.taltevio.narodni.view.pager.NarodniViewPager;

/**
 * Binding for R.layout.activity_main with Theme.Narodni's content, made by DataBinderMapper when DataBindingUtil inflates the
 * layout. Each field is the view with that id.
 */
public class ActivityMainBinding extends LayoutBinding {

    @NonNull
    public final RelativeLayout bgLayout;

    /**
     * NewsRecyclerAdapter moves this pager to item 0 right after it puts an article on the
     * activity's NewsBus.
     */
    @NonNull
    public final NarodniViewPager viewpager;

    @NonNull
    public final ArcView arcViewBottom;

    @NonNull
    public final NarodniLogo logoView;

    @NonNull
    public final Button buttonNewsPage;

    @NonNull
    public final Button buttonSocialPage;

    @NonNull
    public final Button buttonPodcastPage;

    @NonNull
    public final Button buttonMoodMap;

    @NonNull
    public final ImageButton buttonContact;

    @NonNull
    public final LinearLayout bottomSheet;

    @NonNull
    public final ImageButton buttonPlay;

    @NonNull
    public final Button buttonRadioControl;

    @NonNull
    public final TextView textSongInfo;

    @NonNull
    public final TextView textAuthorInfo;

    @NonNull
    public final RecyclerView recyclerViewStreams;

    public ActivityMainBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        bgLayout = root.findViewById(R.id.bgLayout);
        viewpager = root.findViewById(R.id.viewpager);
        arcViewBottom = root.findViewById(R.id.arcViewBottom);
        logoView = root.findViewById(R.id.logoView);
        buttonNewsPage = root.findViewById(R.id.buttonNewsPage);
        buttonSocialPage = root.findViewById(R.id.buttonSocialPage);
        buttonPodcastPage = root.findViewById(R.id.buttonPodcastPage);
        buttonMoodMap = root.findViewById(R.id.buttonMoodMap);
        buttonContact = root.findViewById(R.id.buttonContact);
        bottomSheet = root.findViewById(R.id.bottomSheet);
        buttonPlay = root.findViewById(R.id.buttonPlay);
        buttonRadioControl = root.findViewById(R.id.buttonRadioControl);
        textSongInfo = root.findViewById(R.id.textSongInfo);
        textAuthorInfo = root.findViewById(R.id.textAuthorInfo);
        recyclerViewStreams = root.findViewById(R.id.recyclerViewStreams);
    }
}
