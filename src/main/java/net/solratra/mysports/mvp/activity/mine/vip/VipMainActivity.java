/*
 * Shows the activity_mine_vip layout under the toolbar title 专属福利. It loads no data and does
 * nothing when a dialog is cancelled.
 */
package net.solratra.mysports.mvp.activity.mine.vip;

import net.solratra.mysports.R;
import net.solratra.mysports.base.BaseActivity;

public class VipMainActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_vip;
    }

    @Override
    public void initLoad() {
        setToolBarTitle("专属福利");
    }

    @Override
    protected void dialogCancel() {

    }
}
