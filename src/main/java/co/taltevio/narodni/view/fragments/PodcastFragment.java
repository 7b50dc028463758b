/*
 * Lists podcasts from the app-wide podcast list, downloading them when that list is empty and
 * fading in a "no podcasts" message when none arrive. onCreateView sets up the animation, adapter
 * and scroll listener. onResume attaches the listener, hides the message and fetches if needed,
 * and onPause detaches the listener. The adapter and the app share one list object, which the
 * fetch fills in place before asking the adapter to redraw. When the fragment is no longer visible
 * to the user, playback managed by the adapter is paused.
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
import co.taltevio.narodni.databinding.FragmentPodcastsBinding;
import co.taltevio.narodni.model.PodcastModel;
import co.taltevio.narodni.podcasts.PodcastRecyclerAdapter;
import co.taltevio.narodni.podcasts.PodcastStore;
import co.taltevio.narodni.root.NarodniApp;
import co.taltevio.narodni.view.activities.MainActivity;

import com.crashlytics.android.Crashlytics;

import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PodcastFragment extends Fragment {

    private List<PodcastModel> mPodcastModelList;
    private PodcastRecyclerAdapter mPodcastAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.OnScrollListener mScrollListener;
    private FragmentPodcastsBinding mBinding;
    private PodcastStore mPodcastStore;
    private ValueAnimator mRevealAnimation;
    /**
     * Lets the message fade in at most once per resume: onResume sets it, and
     * revealNoPodcastsTextView clears it on first use.
     */
    private boolean canFireRevealAnimation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_podcasts, container, false);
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
        mBinding.podcastRecyclerView.addOnScrollListener(mScrollListener);
        // The message starts invisible on every resume and becomes visible only through the reveal
        // animation.
        mBinding.textNoPodcastsNotification.setTextColor(getResources().getColor(R.color.transparentColor));
        canFireRevealAnimation = true;
        // Podcasts already held are shown as they are; only an empty list triggers a download.
        if (mPodcastModelList.size() == 0) {
            fetchPodcasts();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mBinding.podcastRecyclerView.removeOnScrollListener(mScrollListener);
    }

    private void init() {
        setupAnimations();
        setupPodcastData();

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
                mBinding.textNoPodcastsNotification.setTextColor((int) animator.getAnimatedValue());
            }
        });
    }

    private void setupPodcastData() {
        // The adapter keeps this same list object, so the fetch must modify it rather than assign
        // a new list.
        mPodcastModelList = NarodniApp.getInstance().getPodcastList();
        mPodcastAdapter = new PodcastRecyclerAdapter(getContext(), mPodcastModelList);

        layoutManager = new LinearLayoutManager(getActivity());

        mBinding.podcastRecyclerView.setLayoutManager(layoutManager);
        mBinding.podcastRecyclerView.setItemAnimator(new DefaultItemAnimator());

        OverScrollDecoratorHelper.setUpOverScroll(mBinding.podcastRecyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);

        mBinding.podcastRecyclerView.setAdapter(mPodcastAdapter);
    }

    private void fetchPodcasts() {
        // The store is created on the first fetch and reused for later ones.
        if (mPodcastStore == null) {
            mPodcastStore = new PodcastStore();
        }
        Call<List<PodcastModel>> call = mPodcastStore.getPodcasts();
        call.enqueue(new Callback<List<PodcastModel>>() {
            @Override
            public void onResponse(Call<List<PodcastModel>> call, Response<List<PodcastModel>> response) {
                // Clears and refills the shared list instead of replacing it, so the adapter keeps
                // showing the same list object. An error status has no body and leaves it empty.
                mPodcastModelList.clear();
                if (response.body() != null) {
                    for (PodcastModel podcastModel : response.body()) {
                        mPodcastModelList.add(podcastModel);
                    }
                }

                // An empty result shows the message and leaves the app-wide list alone; a
                // non-empty result is stored app-wide.
                if (mPodcastModelList.size() == 0) {
                    revealNoPodcastsTextView();
                } else {
                    NarodniApp.getInstance().setPodcastList(mPodcastModelList);
                }
                mPodcastAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<List<PodcastModel>> call, Throwable t) {
                // A network failure leaves the list as it was, logs the error to Crashlytics and
                // shows the message.
                Crashlytics.logException(t);
                revealNoPodcastsTextView();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager's adapter calls this when the page's visibility changes. Hiding the page pauses
        // playback, while showing it starts nothing.
        if (!isVisibleToUser) {
            pauseCurrentPodcast();
        }
    }

    public void pauseCurrentPodcast() {
        // This can run before onCreateView has created the adapter, for example from
        // setUserVisibleHint, so a null adapter means there is nothing to pause.
        if (mPodcastAdapter != null) {
            mPodcastAdapter.pauseCurrentPodcast();
        }
    }

    private void revealNoPodcastsTextView() {
        // The flag stops a second failure or empty result from restarting the fade before the next
        // resume.
        if (canFireRevealAnimation) {
            canFireRevealAnimation = false;
            mRevealAnimation.start();
        }
    }


}
