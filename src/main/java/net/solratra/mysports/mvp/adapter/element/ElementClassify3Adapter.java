/*
 * Feeds a ViewPager with one page per ElementResult category. The constructor and updateList store
 * their own copy of the list, getItem builds a fresh ElementGroupItemFragment from the category at
 * that position, and getItemPosition forces every page to be rebuilt after notifyDataSetChanged.
 */
package net.solratra.mysports.mvp.adapter.element;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.solratra.mysports.model.response.ElementResult;
import net.solratra.mysports.mvp.fragment.mine.ElementGroupItemFragment;

/**
 * One ElementGroupItemFragment page per category, titled with the category name. The list is
 * copied, so clearing the pager never empties the caller's element tree.
 */
public class ElementClassify3Adapter extends FragmentStatePagerAdapter {
    private List<ElementResult> mList = new ArrayList<>();

    public ElementClassify3Adapter(FragmentManager fm, List<ElementResult> list) {
        super(fm);
        // A null list leaves the pager with zero pages rather than failing.
        if (list != null) mList.addAll(list);
    }

    public void clearList() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * A new list is built before the old one is dropped, because callers may pass the very list
     * this adapter was created with.
     */
    public void updateList(List<ElementResult> list) {
        List<ElementResult> newList = new ArrayList<>();
        if (list != null) newList.addAll(list);
        mList = newList;
        notifyDataSetChanged();
    }

    public List<ElementResult> getList() {
        // This is the adapter's own copy, not the caller's; a caller who changes it must call
        // notifyDataSetChanged for the pager to follow.
        return mList;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is made on each call, wrapping the category currently at that index;
        // position must be below getCount.
        return ElementGroupItemFragment.newInstance(mList.get(position));
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * Pages are rebuilt on every list change, since the same position can hold another category.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The tab text is the category's name field, read from the same list, so titles and pages
        // stay in step.
        return mList.get(position).name;
    }
}
