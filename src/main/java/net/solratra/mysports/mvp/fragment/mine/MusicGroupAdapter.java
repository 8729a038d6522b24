/*
 * Supplies the two pages of the tab pager: page 0 is an ElementGroupItemFragment for an element
 * with oid 4, and page 1 is an ElementShareSecretFragment built with 1 and "comb".
 */
package net.solratra.mysports.mvp.fragment.mine;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import net.solratra.mysports.model.response.ElementResult;
import net.solratra.mysports.mvp.fragment.element.ElementShareSecretFragment;

public class MusicGroupAdapter extends FragmentPagerAdapter {
    public MusicGroupAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 and 1 would return null; getCount keeps the pager to those two.
        Fragment frag = null;
        switch (position) {
            case 0:
                ElementResult elementResult = new ElementResult();
                elementResult.oid = 4L;
                frag = ElementGroupItemFragment.newInstance(elementResult);
                break;
            case 1:
                frag = new ElementShareSecretFragment(1, "comb");
                break;
        }
        return frag;
    }


    @Override
    public int getCount() {
        // Must match both the switch cases above and the two tab titles in MusicGroupFragment.
        return 2;
    }

}
