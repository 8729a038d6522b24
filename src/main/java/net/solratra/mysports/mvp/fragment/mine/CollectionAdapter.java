/*
 * Serves a ViewPager from a fixed list of fragments: getItem hands back the list's own instances
 * by position.
 */
package net.solratra.mysports.mvp.fragment.mine;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over the given fragments, in list order. Tab titles are given to the tab layout by
 * CollectionFragment, not taken from here.
 */
public class CollectionAdapter extends FragmentPagerAdapter {
    private List<Fragment> mList;

    public CollectionAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        // The list is kept, not copied, so the caller's later changes show in getCount; a null
        // list gives no pages.
        this.mList = list;
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }
}
