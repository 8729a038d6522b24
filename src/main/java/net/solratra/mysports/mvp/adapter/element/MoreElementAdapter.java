/*
 * Builds the pages of a pager, each an ElementSharePublishedFragment. All pages get the same
 * source and target strings. The integer passed first is the position plus one. The one-argument
 * constructor keeps two pages and empty strings; the four-argument one sets all three values.
 */
package net.solratra.mysports.mvp.adapter.element;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import net.solratra.mysports.mvp.fragment.element.ElementSharePublishedFragment;

public class MoreElementAdapter extends FragmentPagerAdapter {
    /**
     * Page count reported by getCount; it stays 2 unless the four-argument constructor replaces
     * it.
     */
    private int sumCount = 2;
    private String mSource = "";
    private String mTarget = "";

    public MoreElementAdapter(FragmentManager fm) {
        super(fm);
    }

    public MoreElementAdapter(FragmentManager fm, int count, String source, String target) {
        super(fm);
        this.mSource = source;
        this.sumCount = count;
        this.mTarget = target;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Positions 0, 1 and 2 give first arguments 1, 2 and 3; any other position leaves the
        // result null.
        switch (position) {
            case 0:
                fragment = new ElementSharePublishedFragment(1, mSource, mTarget);
                break;
            case 1:
                fragment = new ElementSharePublishedFragment(2, mSource, mTarget);
                break;
            case 2:
                fragment = new ElementSharePublishedFragment(3, mSource, mTarget);
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Reports the stored count as is, so it and the switch cases in getItem need to agree.
        return this.sumCount;
    }
}
