/*
 * Gives fragments a default back-press handler that passes this fragment to HandleBackUtil;
 * subclasses override it.
 */
package net.solratra.mysports.fragment;

import android.support.v4.app.Fragment;

import net.solratra.mysports.detection.fragment.HandleBackUtil;

public class BaseFragment extends Fragment implements HandleBackInterface
{
    @Override
    public boolean onBackPressed()
    {
        return  HandleBackUtil.handleBackPress(this);
    }
}
