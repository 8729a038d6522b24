/*
 * Shows the app version and opens the service agreement or the privacy policy in a web view. The
 * page URLs come from protocol records kept in GlobalData under the keys "ProtocolService" and
 * "ProtocolPrivacy". When a record is absent, the tap does nothing.
 */
package net.solratra.mysports.mvp.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import net.solratra.mysports.R;
import net.solratra.mysports.base.BaseActivity;
import net.solratra.mysports.model.response.ProtocolResult;
import net.solratra.mysports.mvp.activity.WebViewActivity;
import net.solratra.mysports.utils.AppUtils;
import net.solratra.mysports.utils.GlobalData;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.tv_private)
    TextView tv_private;
    @BindView(R.id.tv_reg)
    TextView tv_reg;

    @Override
    public int getLayoutId() {
        return R.layout.activity_aboutus;
    }

    @Override
    public void initLoad() {
        // Clears the toolbar title, paints the toolbar white and puts "v" before the installed
        // version name, so version name 2.3.1 shows as "v2.3.1".
        setToolBarTitle("");
        setToolbarBg(getResources().getColor(R.color.colorWhite));
        tv_version.setText("v"+AppUtils.getVersionName(this));
    }

    @OnClick({R.id.tv_reg, R.id.tv_private})
    public void OnClick(View view){
        Intent intent;
        // Both cases pass the protocol's url to WebViewActivity as the "url" extra. The early
        // return skips navigation when GlobalData has no entry for that key.
        switch (view.getId()){
            case R.id.tv_reg:
                ProtocolResult p = GlobalData.getInstance().getProtocol("ProtocolService");
                if(p == null){
                    return;
                }
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url",p.url);
                startActivityWithAnim(intent,false);
                break;
            case R.id.tv_private:
                p = GlobalData.getInstance().getProtocol("ProtocolPrivacy");
                if(p == null){
                    return;
                }
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url",p.url);
                startActivityWithAnim(intent,false);
                break;
        }
    }

    @Override
    protected void dialogCancel() {

    }
}
