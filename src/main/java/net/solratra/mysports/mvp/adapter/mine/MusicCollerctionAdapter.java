/*
 * Supplies a two-page pager whose pages are CollectionFragment instances built by its static
 * factory. The music_type given to the constructor is stored in a field.
 */
package net.solratra.mysports.mvp.adapter.mine;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import net.solratra.mysports.mvp.fragment.element.CollectionFragment;

public class MusicCollerctionAdapter extends FragmentPagerAdapter {

    private int music_type;

    public MusicCollerctionAdapter(FragmentManager fm,int music_type) {
        super(fm);
        this.music_type = music_type;

    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Both pages pass 2 and -1L as the second and third arguments; only the first differs, 1
        // at position 0 and 2 at position 1.
        switch (position) {
            case 0:
                fragment = CollectionFragment.newInstance(1, 2, -1L);
                break;
            case 1:
                fragment = CollectionFragment.newInstance(2, 2, -1L);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Fixed at two, matching the two cases handled in getItem.
        return 2;
    }

}
