/*
 * Fragment base that answers back presses by delegating to HandleBackUtil.handleBackPress with
 * itself.
 */
package net.solratra.mysports.detection.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment implements HandleBackInterface {
    @Override
    public boolean onBackPressed() {
        return HandleBackUtil.handleBackPress(this);
    }
}
