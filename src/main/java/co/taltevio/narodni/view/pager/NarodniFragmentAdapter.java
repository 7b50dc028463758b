/*
 * Supplies the pager's fragments by position and remembers which one is shown. getItem builds a
 * new fragment for positions 0 to 4 and returns null for any other, so the tab count from the
 * constructor must not exceed five. setPrimaryItem records the shown fragment before passing the
 * call on, and getCurrentFragment returns it.
 */
package co.taltevio.narodni.view.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import co.taltevio.narodni.view.fragments.BinaryMoodMapFragment;
import co.taltevio.narodni.view.fragments.NewsFragment;
import co.taltevio.narodni.view.fragments.PodcastFragment;
import co.taltevio.narodni.view.fragments.SingleArticleFragment;
import co.taltevio.narodni.view.fragments.SocialFragment;

public class NarodniFragmentAdapter extends FragmentPagerAdapter {

    int mNumOfTabs;
    private Fragment mCurrentFragment;

    public NarodniFragmentAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    /**
     * Returns null until the pager has first called setPrimaryItem.
     */
    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment;

        switch (position) {
            case 0:
                fragment = new SingleArticleFragment();
                break;
            case 1:
                fragment = new NewsFragment();
                break;

            case 2:
                fragment = new SocialFragment();
                break;

            case 3:
                fragment = new PodcastFragment();
                break;

            case 4:
                fragment = new BinaryMoodMapFragment();
                break;
            default:
                fragment = null;
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Compared by identity, so the field changes only when a different fragment becomes
        // primary.
        if (getCurrentFragment() != object) {
            mCurrentFragment = ((Fragment) object);
        }
        super.setPrimaryItem(container, position, object);
    }
}
