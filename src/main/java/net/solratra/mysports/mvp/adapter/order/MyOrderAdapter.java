/*
 * Supplies the three fixed pages of a ViewPager: getItem maps pager positions 0, 1 and 2 to an
 * OrderListFragment for the status constant of the same value, so the tab order and the status
 * values must stay in step.
 */
package net.solratra.mysports.mvp.adapter.order;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import net.solratra.mysports.mvp.fragment.order.OrderListFragment;

/**
 * Three order pages in the tab order of MyOrderListActivity: all (status 0), to pay (status 1)
 * and done (status 2). The status is sent as is with order/list.
 */
public class MyOrderAdapter extends FragmentPagerAdapter {
    public static final int STATUS_ALL = 0;
    public static final int STATUS_PAYMENT = 1;
    public static final int STATUS_COMPLETE = 2;

    public MyOrderAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Positions outside 0 to 2 fall through and return null; getCount keeps the pager within
        // that range.
        switch (position) {
            case 0:
                fragment = new OrderListFragment(STATUS_ALL);
                break;
            case 1:
                fragment = new OrderListFragment(STATUS_PAYMENT);
                break;
            case 2:
                fragment = new OrderListFragment(STATUS_COMPLETE);
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Fixed at three to match the three cases above; adding a tab means adding a case and
        // raising this.
        return 3;
    }
}
