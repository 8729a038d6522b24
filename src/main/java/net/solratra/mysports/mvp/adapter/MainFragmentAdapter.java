/*
 * Maps the four page positions to fragment classes. getCount fixes the page count at 4, and
 * getItem must build a fragment for every position below it.
 */
package net.solratra.mysports.mvp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import net.solratra.mysports.mvp.fragment.HistoryRecordsFragment;
import net.solratra.mysports.mvp.fragment.HomeFragment;
import net.solratra.mysports.mvp.fragment.MeFragment;
import net.solratra.mysports.mvp.fragment.RelieveFragment;

/**
 * The four pages of MainActivity: home, relieve, history records and me.
 */
public class MainFragmentAdapter extends FragmentPagerAdapter {

    public MainFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Starts as null, so a position outside 0 to 3 returns null. getCount keeps the pager
        // inside that range.
        Fragment fragment = null;
        switch (position) {
            case 0:
                // A new instance on every call. FragmentPagerAdapter calls getItem only when no
                // fragment is already stored for that position, so an existing page is reused.
                fragment = new HomeFragment();
                break;
            case 1:
                fragment = new RelieveFragment();
                break;
            case 2:
                fragment = new HistoryRecordsFragment();
                break;
            case 3:
                fragment = new MeFragment();
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must match the number of cases in getItem. Raising it without adding a case makes
        // getItem return null.
        return 4;
    }
}
