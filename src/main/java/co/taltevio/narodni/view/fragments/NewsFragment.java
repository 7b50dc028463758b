/*
 * Shows a scrollable list of news articles backed by the app-wide article list. It fetches
 * articles over the network when that list is empty and fades in a "no news" message when none
 * arrive. onCreateView sets up the adapter, animation and scroll listener through init. onResume
 * attaches the listener, hides the message and fetches if needed, and onPause detaches the
 * listener. The adapter and the app share one list object, so fetched articles are written into it
 * in place and the adapter is then told to redraw.
 */
package co.taltevio.narodni.view.fragments;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.taltevio.narodni.R;
import co.taltevio.narodni.databinding.FragmentNewsBinding;
import co.taltevio.narodni.model.ArticleModel;
import co.taltevio.narodni.news.NewsRecyclerAdapter;
import co.taltevio.narodni.news.NewsStore;
import co.taltevio.narodni.root.NarodniApp;
import co.taltevio.narodni.view.activities.MainActivity;

import com.crashlytics.android.Crashlytics;

import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsFragment extends Fragment {

    private List<ArticleModel> mArticleModelList;
    private NewsRecyclerAdapter mNewsAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.OnScrollListener mScrollListener;
    private ValueAnimator mRevealAnimation;
    /**
     * Lets the message fade in at most once per resume: onResume sets it, and revealNoNewsTextView
     * clears it on first use.
     */
    private boolean canFireRevealAnimation;

    private FragmentNewsBinding mBinding;
    private NewsStore mNewsStore;

    public NewsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_news, container, false);
        View view = mBinding.getRoot();

        // init must run before onResume, which uses the scroll listener and the list it creates.
        init();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is added on resume and removed on pause, so only one copy is attached at a
        // time.
        mBinding.newsRecyclerView.addOnScrollListener(mScrollListener);
        // The message starts invisible on every resume and becomes visible only through the reveal
        // animation.
        mBinding.textNoNewsNotification.setTextColor(getResources().getColor(R.color.transparentColor));
        canFireRevealAnimation = true;
        // Articles already held are shown as they are; only an empty list triggers a network
        // fetch.
        if (mArticleModelList.size() == 0) {
            fetchTheNews();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mBinding.newsRecyclerView.removeOnScrollListener(mScrollListener);
    }

    private void init() {
        setupAnimations();
        setupNewsData();

        mScrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy, meaning scrolling toward the end of the list, passes true and a
                // negative one passes false; dy of 0 makes no call. The cast requires the host
                // activity to be a MainActivity.
                if (dy > 0) {
                    ((MainActivity) getActivity()).revealBottomTab(true);
                } else if (dy < 0) {
                    ((MainActivity) getActivity()).revealBottomTab(false);
                }
            }
        };
    }

    private void setupAnimations() {
        // Animates the message's text colour from transparent to the soft text colour over one
        // second, and the update listener writes each frame's colour.
        mRevealAnimation = ValueAnimator.ofObject(new ArgbEvaluator(),
                getResources().getColor(R.color.transparentColor), getResources().getColor(R.color.textSoft));
        mRevealAnimation.setDuration(1000);
        mRevealAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                mBinding.textNoNewsNotification.setTextColor((int) animator.getAnimatedValue());
            }
        });
    }

    private void setupNewsData() {
        // The adapter keeps this same list object, so later changes must modify it rather than
        // assign a new list.
        mArticleModelList = NarodniApp.getInstance().getArticleList();
        mNewsAdapter = new NewsRecyclerAdapter(getContext(), mArticleModelList);

        layoutManager = new LinearLayoutManager(getActivity());

        mBinding.newsRecyclerView.setLayoutManager(layoutManager);
        mBinding.newsRecyclerView.setItemAnimator(new DefaultItemAnimator());

        OverScrollDecoratorHelper.setUpOverScroll(mBinding.newsRecyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);

        mBinding.newsRecyclerView.setAdapter(mNewsAdapter);
    }

    private void fetchTheNews() {
        // The store is created on the first fetch and reused for later ones.
        if (mNewsStore == null) {
            mNewsStore = new NewsStore();
        }

        Call<List<ArticleModel>> call = mNewsStore.getNewsCall();
        call.enqueue(new Callback<List<ArticleModel>>() {
            @Override
            public void onResponse(Call<List<ArticleModel>> call, Response<List<ArticleModel>> response) {
                // Replaces the contents instead of the reference, so the adapter sees the new
                // items. An error status has no body and leaves the list empty.
                mArticleModelList.clear();
                if (response.body() != null) {
                    for (ArticleModel articleModel : response.body()) {
                        mArticleModelList.add(articleModel);
                    }
                }

                // An empty result shows the message and leaves the app-wide list alone; a
                // non-empty result is stored app-wide.
                if (mArticleModelList.size() == 0) {
                    revealNoNewsTextView();
                } else {
                    NarodniApp.getInstance().setArticleList(mArticleModelList);
                }
                mNewsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<List<ArticleModel>> call, Throwable t) {
                // A network failure leaves the list as it was, logs the error to Crashlytics and
                // shows the message.
                Crashlytics.logException(t);
                revealNoNewsTextView();
            }
        });
    }

    private void revealNoNewsTextView() {
        if (canFireRevealAnimation) {
            canFireRevealAnimation = false;
            mRevealAnimation.start();
        }
    }
}
