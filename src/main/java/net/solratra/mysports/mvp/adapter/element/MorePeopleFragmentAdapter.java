/*
 * Builds the pages of a pager, each an ElementPeopleListFragment. Every page gets the same source
 * and target strings. The integer passed first is the position plus one. The count defaults to 2
 * and strings to empty unless the four-argument constructor sets them.
 */
package net.solratra.mysports.mvp.adapter.element;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import net.solratra.mysports.mvp.fragment.element.ElementPeopleListFragment;

public class MorePeopleFragmentAdapter extends FragmentPagerAdapter {
    /**
     * Value returned by getCount; the single-argument constructor leaves it at 2.
     */
    private int sumCount = 2;
    private String mSource = "";
    private String mTarget = "";

    public MorePeopleFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public MorePeopleFragmentAdapter(FragmentManager fm, int count, String source, String target) {
        super(fm);
        this.mSource = source;
        this.sumCount = count;
        this.mTarget = target;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Position 0 gives first argument 1 and position 1 gives 2; any other position returns
        // null.
        switch (position) {
            case 0:
                fragment = new ElementPeopleListFragment(1, mSource, mTarget);
                break;
            case 1:
                fragment = new ElementPeopleListFragment(2, mSource, mTarget);
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Reports the stored count unchanged, so callers should keep it within the two positions
        // getItem handles.
        return this.sumCount;
    }
}
