/*
 * Shows a social feed in a vertical RecyclerView and fetches it over the network when no items are
 * held. The item list comes from NarodniApp and is handed to the adapter; the fetch callback later
 * clears and refills that same list object in place, then calls notifyDataSetChanged. When a fetch
 * yields no items or fails, a notification text fades from transparent to a soft color, at most
 * once per resume. A scroll listener, added in onResume and removed in onPause, shows or hides the
 * activity's bottom tab. init runs from onCreateView, so the list and the listener exist before
 * onResume uses them.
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
import co.taltevio.narodni.databinding.FragmentSocialBinding;
import co.taltevio.narodni.model.SocialModel;
import co.taltevio.narodni.root.NarodniApp;
import co.taltevio.narodni.social.SocialRecyclerAdapter;
import co.taltevio.narodni.social.SocialStore;
import co.taltevio.narodni.view.activities.MainActivity;

import com.crashlytics.android.Crashlytics;

import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SocialFragment extends Fragment {

    private FragmentSocialBinding mBinding;

    private SocialStore mSocialStore;
    private List<SocialModel> mSocialModelList;
    private SocialRecyclerAdapter mSocialAdapter;

    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.OnScrollListener mScrollListener;

    /**
     * Set true on each resume and false once the reveal animation starts, so repeated empty or
     * failed results fade the notification in only once per resume.
     */
    private boolean canFireRevealAnimation;
    private ValueAnimator mRevealAnimation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_social, container, false);

        View view = mBinding.getRoot();

        init();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mBinding.socialRecyclerView.addOnScrollListener(mScrollListener);

        // Hides the notification again on every resume so that a later reveal fades in from
        // transparent.
        mBinding.textNoSocialNotification.setTextColor(getResources().getColor(R.color.transparentColor));
        this.canFireRevealAnimation = true;

        // Items already held in the shared list skip the network request.
        if (mSocialModelList.size() == 0) {
            fetchSocialFeed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mBinding.socialRecyclerView.removeOnScrollListener(mScrollListener);
    }

    private void init() {
        setupAnimations();
        setupSocialData();

        // scrolling down reveals the bottom tab, scrolling up hides it
        this.mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A zero dy changes nothing, so the tab keeps its last state.
                if (dy > 0) {
                    ((MainActivity) getActivity()).revealBottomTab(true);
                } else if (dy < 0) {
                    ((MainActivity) getActivity()).revealBottomTab(false);
                }
            }
        };
    }

    private void setupAnimations() {
        // ArgbEvaluator interpolates each color channel separately, so over the 1000 ms duration
        // the text color moves from transparent to textSoft.
        this.mRevealAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), getResources().getColor(R.color.transparentColor), getResources().getColor(R.color.textSoft));
        this.mRevealAnimation.setDuration(1000);
        this.mRevealAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                mBinding.textNoSocialNotification.setTextColor((Integer) animator.getAnimatedValue());
            }
        });
    }

    private void setupSocialData() {

        mSocialModelList = NarodniApp.getInstance().getSocialList();

        mSocialAdapter = new SocialRecyclerAdapter(getContext(), mSocialModelList);

        layoutManager = new LinearLayoutManager(getActivity());
        mBinding.socialRecyclerView.setLayoutManager(layoutManager);
        mBinding.socialRecyclerView.setItemAnimator(new DefaultItemAnimator());
        OverScrollDecoratorHelper.setUpOverScroll(mBinding.socialRecyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);

        mBinding.socialRecyclerView.setAdapter(mSocialAdapter);
    }

    private void fetchSocialFeed() {

        if (mSocialStore == null) {
            mSocialStore = new SocialStore();
        }

        Call<List<SocialModel>> call = mSocialStore.getSocialCall();

        call.enqueue(new Callback<List<SocialModel>>() {
            @Override
            public void onResponse(Call<List<SocialModel>> call, Response<List<SocialModel>> response) {
                // Clearing first means the response replaces the list rather than appending to it;
                // a null body, as Retrofit returns for an unsuccessful HTTP status, leaves the
                // list empty and shows the notification.
                mSocialModelList.clear();
                List<SocialModel> body = response.body();
                if (body != null) {
                    for (SocialModel socialItem : body) {
                        mSocialModelList.add(socialItem);
                    }
                }
                if (mSocialModelList.size() == 0) {
                    revealNoSocialTextView();
                } else {
                    // Only non-empty results are stored back in NarodniApp.
                    NarodniApp.getInstance().setSocialList(mSocialModelList);
                }
                mSocialAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<List<SocialModel>> call, Throwable t) {
                // Failures are reported to Crashlytics and then shown to the user through the same
                // notification as an empty result.
                Crashlytics.logException(t);
                revealNoSocialTextView();
            }
        });
    }

    private void revealNoSocialTextView() {
        if (canFireRevealAnimation) {
            this.canFireRevealAnimation = false;
            this.mRevealAnimation.start();
        }
    }
}
