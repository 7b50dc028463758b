/*
 * Shows a single article and drives the activity's bottom tab from touches on its text.
 * onCreateView inflates the data binding that every later step writes to, so it must run before
 * onStart. While started, the fragment listens on the activity's news bus and fills image, date,
 * title and content from each article event. A touch listener on the content compares stored down
 * and up Y positions to show or hide the bottom tab. onStop removes both the subscription and the
 * listener again.
 */
package co.taltevio.narodni.view.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import co.taltevio.narodni.R;
import co.taltevio.narodni.databinding.FragmentSingleArticleBinding;
import co.taltevio.narodni.model.ArticleModel;
import co.taltevio.narodni.util.StringUtils;
import co.taltevio.narodni.view.activities.MainActivity;

import com.bumptech.glide.Glide;

import java.util.Date;

import rx.Subscription;
import rx.functions.Action1;

public class SingleArticleFragment extends Fragment {
    private FragmentSingleArticleBinding mBinding;
    /**
     * Y positions of the current gesture's down and up events, in pixels truncated to int; both
     * start at 0 and are reset together on each down.
     */
    private int downTouchY = 0;
    private int upTouchY = 0;
    private Subscription mNewsSubscription;

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_single_article, container, false);
        View view = mBinding.getRoot();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Each bus event is cast to ArticleModel, so any other type on the bus throws
        // ClassCastException; a null event passes the cast and loadArticle ignores it.
        mNewsSubscription = ((MainActivity) getActivity()).getNewsBus().toObservable()
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        loadArticle((ArticleModel) event);
                    }
                });

        mBinding.textArticleContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Only the down and up positions are stored. Move events still run the
                        // comparison below, using whatever values are stored at that point. A new
                        // touch starts both at its down position, so no earlier gesture counts.
                        downTouchY = (int) event.getY();
                        upTouchY = downTouchY;
                        break;
                    case MotionEvent.ACTION_UP:
                        upTouchY = (int) event.getY();
                        break;
                }

                // a downward drag hides the bottom tab, anything else shows it
                if (upTouchY > downTouchY) {
                    ((MainActivity) getActivity()).revealBottomTab(false);
                } else {
                    ((MainActivity) getActivity()).revealBottomTab(true);
                }

                // Returning false leaves the event unconsumed, so the text view still handles the
                // touch itself.
                return false;
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // This pairs with the listener and the subscription made in onStart, so neither stays
        // while the fragment is stopped.
        mBinding.textArticleContent.setOnTouchListener(null);
        mNewsSubscription.unsubscribe();
    }

    public void loadArticle(ArticleModel article) {
        if (article != null) {
            // The image is loaded only when a URL exists; otherwise the image view is left as it
            // was.
            if (article.getImageModel() != null && article.getImageModel().getUrl() != null) {
                Glide.with(getActivity())
                        .load(article.getImageModel().getUrl())
                        .crossFade()
                        .placeholder(R.drawable.img_placeholder)
                        .error(R.drawable.img_placeholder)
                        .into(mBinding.imgArticle);
            }

            // Published time is taken as seconds and multiplied into milliseconds for Date; the
            // long factor keeps the product in long arithmetic, so 1,500,000,000 seconds becomes
            // 1,500,000,000,000 ms without int overflow.
            mBinding.textDatePublished.setText(StringUtils.getHRFormattedDate(new Date(article.getPublishedAt() * (long) 1000)));
            mBinding.textArticleTitle.setText(article.getTitle());
            mBinding.textArticleContent.setText(article.getContent());
        }

    }
}
