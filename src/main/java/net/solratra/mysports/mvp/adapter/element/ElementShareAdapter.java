/*
 * Supplies the pages of a tabbed pager, each an ElementShareSecretFragment built with a page
 * number and the shared source string. getCount reports sumCount, which the three-argument
 * constructor can change.
 */
package net.solratra.mysports.mvp.adapter.element;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import net.solratra.mysports.mvp.fragment.element.ElementShareSecretFragment;

public class ElementShareAdapter extends FragmentPagerAdapter {
    /**
     * Defaults to 2, matching the two positions getItem builds, when the one-argument constructor
     * is used.
     */
    private int sumCount = 2;
    private String mSource = "";

    public ElementShareAdapter(FragmentManager fm) {
        super(fm);
    }

    public ElementShareAdapter(FragmentManager fm,int count, String source) {
        super(fm);
        this.mSource = source;
        sumCount = count;
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = null;
        switch (i) {
            // Position 0 builds page 1 and position 1 builds page 2; any other position returns
            // null.
            case 0:
                fragment = new ElementShareSecretFragment(1,mSource);
                break;
            case 1:
                fragment = new ElementShareSecretFragment(2,mSource);
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return sumCount;
    }


}
