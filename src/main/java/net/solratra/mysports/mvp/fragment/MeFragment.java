/*
 * Shows the user's profile tab and its menu entries. Profile data comes from
 * MeFragmentPresenter.info, which is called by secondaryLoad, by a broadcast receiver registered
 * in initLoad, and after a login screen returns. The result arrives in profile, which stores the
 * user on App and fills the header. When the presenter reports code 17 or 18 through onErrorCode,
 * a login screen opens with request code 200. App.serverMode decides whether the order entry is
 * shown and whether the VIP status label opens the VIP page.
 */
package net.solratra.mysports.mvp.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import net.solratra.mysports.MainActivity;
import net.solratra.mysports.R;
import net.solratra.mysports.application.App;
import net.solratra.mysports.base.BaseMVPFragment;
import net.solratra.mysports.broadcast.UpdateUserBroadcastReceiver;
import net.solratra.mysports.component.CustomRoundAngleImageView;
import net.solratra.mysports.model.response.BaseResponse;
import net.solratra.mysports.model.response.UserResult;
import net.solratra.mysports.mvp.activity.element.ArticleCollectionActivity;
import net.solratra.mysports.mvp.activity.element.ElementDetailActivity;
import net.solratra.mysports.mvp.activity.mine.AboutUsActivity;
import net.solratra.mysports.mvp.activity.mine.BasicInformationActivity;
import net.solratra.mysports.mvp.activity.mine.LoginOrRegisterActivity;
import net.solratra.mysports.mvp.activity.mine.vip.OpenVipMainActivity;
import net.solratra.mysports.mvp.activity.order.MyOrderListActivity;
import net.solratra.mysports.mvp.presenter.MeFragmentPresenter;
import net.solratra.mysports.mvp.view.MeFragmentView;
import net.solratra.mysports.utils.ImageLoaderUtils;

public class MeFragment extends BaseMVPFragment<MeFragmentPresenter> implements MeFragmentView {
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.civ_head)
    CustomRoundAngleImageView civ_head;
    @BindView(R.id.tv_nickName)
    TextView tv_nickName;
    @BindView(R.id.tv_feedback_default)
    TextView tv_feedback_default;
    @BindView(R.id.tv_feedback_default2)
    TextView tv_feedback_default2;

    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.iv_vip_icon)
    ImageView iv_vip_icon;
    @BindView(R.id.tv_seedCount)
    TextView tv_seedCount;
    @BindView(R.id.tv_collectCount)
    TextView tv_collectCount;
    @BindView(R.id.tv_vip_stauts)
    TextView tv_vip_stauts;
    @BindView(R.id.rl_myorder)
    RelativeLayout rl_myorder;
    @BindView(R.id.tv_order_and_collect)
    TextView tv_order_and_collect;

    /**
     * Registered on the host activity in initLoad and unregistered in onDestroy; it stays null
     * until initLoad runs.
     */
    UpdateUserBroadcastReceiver updateUserBroadcastReceiver;
    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_main_me;
    }

    @Override
    protected boolean isShowPlayer() {
        return false;
    }

    @Override
    protected boolean isUserVisibleHint() {
        return true;
    }

    @Override
    protected void initLoad() {
        regReceiver();
        // serverMode 1 shows orders next to collections; any other value hides the order row and
        // labels the section with collections only.
        if(App.getInstance().serverMode==1){
            tv_order_and_collect.setText("订单 & 收藏");
        }else{
            tv_order_and_collect.setText("收藏");
            rl_myorder.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.rl_clearcache,R.id.rl_about,R.id.rl_emotional,R.id.rl_myorder,R.id.rr_article_collection,R.id.rr_havetobuy,R.id.tv_feedback_default,R.id.tv_feedback_default2,R.id.tv_vip_stauts,R.id.ll_basininformation,R.id.ll_element_share,R.id.ll_vip})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_vip_stauts:
                if(App.getInstance().serverMode==1){
                    toActivityWithAnim(OpenVipMainActivity.class);
                }
                break;
            case R.id.rl_about:
                toActivityWithAnim(AboutUsActivity.class);
                break;
            case R.id.ll_basininformation:
            // The profile block and the VIP block both open BasicInformationActivity with request
            // code 100, a code onActivityResult does not act on.
            case R.id.ll_vip:
                Intent intent = new Intent(getActivity(), BasicInformationActivity.class);
                startActivityForResult(intent,100);
                break;
            case R.id.rl_emotional:
                try {
                    // Switching the host's pager to page 2 needs a MainActivity. A missing
                    // activity ends the handler, and the catch absorbs a failed cast or any error
                    // from the pager.
                    MainActivity mainActivity = (MainActivity)getActivity();
                    if(mainActivity==null)
                        return;
                    mainActivity.viewPagerSetCurrentItem(2);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                break;
            case R.id.rl_myorder:
                startActivityWithAnim(new Intent(getActivity(), MyOrderListActivity.class));
                break;
            case R.id.rr_article_collection:
                Intent intent1 = new Intent(getActivity(), ArticleCollectionActivity.class);
                // Both collection rows open ArticleCollectionActivity and differ only in this
                // extra: 1 for rr_article_collection, 0 for rr_havetobuy.
                intent1.putExtra("intent_transmit_music_type",1);
                startActivityWithAnim(intent1);
                break;
            case R.id.rr_havetobuy:
                Intent intent2 = new Intent(getActivity(), ArticleCollectionActivity.class);
                intent2.putExtra("intent_transmit_music_type",0);
                startActivityWithAnim(intent2);
                break;
            case R.id.tv_feedback_default:
            case R.id.tv_feedback_default2://意见反馈
                Intent intent3 = new Intent(getActivity(), ElementDetailActivity.class);
                // Feedback opens an element detail page whose id comes from App's BBS_OID, using
                // the same extra key as HomeFragment's item clicks.
                intent3.putExtra("intent_delivery_element_combination_id", App.getInstance().BBS_OID);
                startActivityWithAnim(intent3);
                break;
            case R.id.ll_element_share:
                // These two entries only show a toast and take no other action.
                showToast("当前版本暂不支持");
                break;
            case R.id.rl_clearcache:
                showToast("清空成功!");
                break;
        }
    }

    /**
     * Within this fragment, info is otherwise requested only after a login result or an update
     * broadcast.
     */
    public void secondaryLoad() {
        mPresenter.info();
    }

    @Override
    protected MeFragmentPresenter createPresenter() {
        return new MeFragmentPresenter(this);
    }

    /**
     * Error messages are dropped without showing anything.
     */
    @Override
    public void showError(String msg) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login request started in onErrorCode (code 200) is handled, and only result
        // codes 17 and 18 fetch the profile again.
        if(requestCode == 200){
            if(resultCode == 18 || resultCode==17){
                mPresenter.info();
            }
        }
    }

    @Override
    public void onErrorCode(BaseResponse model) {
        // Only codes 17 and 18 open the login screen, which receives the code as an extra; other
        // codes are ignored.
        if (model.code == 18 || model.code==17) {
            Intent intent = new Intent(getActivity(), LoginOrRegisterActivity.class);
            intent.putExtra("intent_code_action", model.code);
            startActivityForResult(intent,200);
        }
    }

    @Override
    public void profile(UserResult userResult) {
        // A null user leaves every view unchanged.
        if (userResult != null) {
            // The user is stored on App before the header is filled, so other screens reading App
            // see the same data.
            App.getInstance().setUser(userResult);
            if (userResult.isVIP) {
                tv_vip_stauts.setText("VIP");
                iv_vip_icon.setVisibility(View.VISIBLE);
            } else {
                tv_vip_stauts.setText("访客");
                iv_vip_icon.setVisibility(View.GONE);
            }

            if (userResult.avatarUrl != null) {
                ImageLoaderUtils.load(userResult.avatarUrl.replace("https://","http://"), mContext, civ_head);
            }

            tv_nickName.setText(userResult.nickName);
            // A null address hides the row; any non-null address, even an empty one, is shown.
            if(userResult.address==null){
                tv_address.setVisibility(View.GONE);
            }else{
                tv_address.setText(userResult.address);
                tv_address.setVisibility(View.VISIBLE);
            }
            // Concatenating with an empty string turns each count into text before setText.
            tv_seedCount.setText(""+ userResult.seedCount);
            tv_collectCount.setText("" + userResult.collectCount);
            // The scroll view is made visible here, once a non-null profile has been applied.
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    private void regReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // A broadcast with this action makes the receiver call updateUser, which fetches the
        // profile again.
        intentFilter.addAction("broadcast_filter_audio_update_user");
        updateUserBroadcastReceiver = new UpdateUserBroadcastReceiver();
        updateUserBroadcastReceiver.setUpdateUserCallBack(new UpdateUserBroadcastReceiver.UpdateUserCallBack(){
            @Override
            public void updateUser() {
                mPresenter.info();
            }
        });
        // The receiver is registered on the activity, not on the fragment, so onDestroy
        // unregisters it through getActivity again.
        getActivity().registerReceiver(updateUserBroadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before initLoad ever registered the receiver.
        if(updateUserBroadcastReceiver != null){
            getActivity().unregisterReceiver(updateUserBroadcastReceiver);
        }
    }
}
