/*
 * Hosts the app's main screen: a paged set of tab fragments under a bottom menu, a mini
 * audio-player bar, and entry points to the community, camera detection and element player
 * screens. initLoad wires the player listener, the pager and the permission request, then asks the
 * presenter for the user profile. Presenter results come back through profile and getElementDeep.
 * Menu taps go through viewPagerSetCurrentItem, which keeps the pager page and the menu highlight
 * in step. The player bar is refreshed on each resume from PlayerManager's three controllers, and
 * a double back press within 2000 ms exits the app.
 */
package net.solratra.mysports;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.solratra.mysports.application.App;
import net.solratra.mysports.base.BaseMVPActivity;
import net.solratra.mysports.component.CustomViewPger;
import net.solratra.mysports.detection.activity.ActivityCamera;
import net.solratra.mysports.manager.AppManager;
import net.solratra.mysports.model.request.ElementParam;
import net.solratra.mysports.model.response.ElementResult;
import net.solratra.mysports.model.response.UserResult;
import net.solratra.mysports.mvp.activity.element.ElementCommunityActivity;
import net.solratra.mysports.mvp.activity.element.ElementPlayerActivity;
import net.solratra.mysports.mvp.activity.mine.LoginOrRegisterActivity;
import net.solratra.mysports.mvp.adapter.MainFragmentAdapter;
import net.solratra.mysports.mvp.fragment.MeFragment;
import net.solratra.mysports.mvp.presenter.MainPresenter;
import net.solratra.mysports.mvp.view.MainView;
import net.solratra.mysports.player.CustomAudioController;
import net.solratra.mysports.player.PlayerManager;
import net.solratra.mysports.player.PlayerService;
import net.solratra.mysports.utils.PermissionsUtil;
import net.solratra.mysports.utils.ToastUtils;

/**
 * Implements MainView so the presenter can hand element lists and profile data back through
 * getElementDeep and profile.
 */
public class MainActivity extends BaseMVPActivity<MainPresenter> implements MainView {

    /**
     * Request code passed to PermissionsUtil and matched in onRequestPermissionsResult; any other
     * code is passed to super.
     */
    private static final int LOCATION_REQUEST = 1;

    @BindView(R.id.viewPager)
    CustomViewPger viewPager;

    @BindView(R.id.ll_home)
    LinearLayout ll_home;

    @BindView(R.id.iv_home)
    ImageView iv_home;

    @BindView(R.id.ll_community)
    LinearLayout ll_community;

    @BindView(R.id.iv_community)
    ImageView iv_community;

    @BindView(R.id.ll_historyrecords)
    LinearLayout ll_historyrecords;

    @BindView(R.id.iv_historyrecords)
    ImageView iv_historyrecords;

    @BindView(R.id.iv_me)
    ImageView iv_me;

    @BindView(R.id.ll_me)
    LinearLayout ll_me;

    @BindView(R.id.iv_play)
    ImageView iv_play;

    @BindView(R.id.ll_play)
    LinearLayout ll_play;

    @BindView(R.id.ll_play_bg)
    LinearLayout ll_play_bg;

    @BindView(R.id.tv_play_name)
    TextView tv_play_name;

    @BindView(R.id.ll_border_bg)
    LinearLayout ll_border_bg;

    private PagerAdapter adapter;
    /**
     * Element cache filled only by getElementDeep; once it is non-empty, showPlayerActivity opens
     * the player without sending another request.
     */
    private List<ElementResult> mList = new ArrayList<>();

    /**
     * True only during the window after a first back press; handler message 0, posted 2000 ms
     * later, clears it.
     */
    private boolean appExit = false;

    /**
     * Fetched lazily in initPlayer once PlayerManager has a music control; until then they stay
     * null, and playOrPause skips null ones.
     */
    CustomAudioController player1;
    CustomAudioController player2;
    CustomAudioController player3;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    public void initLoad() {

        PlayerManager.getInstance().initListener();

        // Page 0 is the pager's starting page, so its icon is selected directly rather than
        // through setMenuIcon.
        iv_home.setSelected(true);

        // A TextView with marquee ellipsizing scrolls only while selected, which keeps a long
        // track name moving.
        tv_play_name.setSelected(true);

        initPager();

        // The success callback is empty; a denial is handled only by the toast in
        // onRequestPermissionsResult.
        PermissionsUtil.requestPermissions(MainActivity.this, LOCATION_REQUEST, new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION
        }, new PermissionsUtil.ResultCallback() {
            @Override
            public void doExecuteSuccess() {

            }
        });

        // The profile result arrives later in profile(), which stores it in App.
        mPresenter.info();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // An intent delivered to the existing instance can pick a tab with this extra; the -1
            // default leaves the page unchanged. For example, an extra of 2 shows page 2 and
            // highlights the history icon.
            int currentTab = intent.getIntExtra("intent_delivery_intent_main_tab_index", -1);
            if (currentTab != -1) {
                viewPagerSetCurrentItem(currentTab);
            }
        }
    }

    public void startCameraDetection() {
        // Unregistered users are sent to LoginOrRegisterActivity under request code 200 instead of
        // to the camera.
        if (!App.getInstance().isReg()) {

            ToastUtils.show(mContext, "开启动作检测，请先注册");

            Intent intent = new Intent(this, LoginOrRegisterActivity.class);
            intent.putExtra("intent_code_action", 17);
            startActivityForResult(intent, 200);

        } else {
            UserResult user = App.getInstance().getCurrenUser();
            // A missing phone, or one shorter than 8 characters, triggers a profile refresh and a
            // 500 ms sleep on the calling thread before the camera opens.
            if (user == null || user.phone == null || user.phone.length() < 8) {
                mPresenter.info();
                try {
                    Thread.sleep(500);
                } catch (Exception e) {

                }
            }
            showCameraActivity();
        }
    }

    /**
     * One handler serves seven views; ll_starttrain has no bound field and is reached only through
     * this annotation.
     */
    @OnClick({R.id.ll_community, R.id.ll_play, R.id.ll_home, R.id.ll_starttrain, R.id.ll_me, R.id.ll_border_bg, R.id.ll_historyrecords})
    public void OnClick(View view) {
        switch (view.getId()) {

            case R.id.ll_home:

                viewPagerSetCurrentItem(0);

                break;
            case R.id.ll_community:

                // Community opens its own activity instead of pager page 1, so page 1 is
                // highlighted only when viewPagerSetCurrentItem(1) is called, for example from
                // onNewIntent.
                Intent intent_community = new Intent(mContext, ElementCommunityActivity.class);
                intent_community.putExtra("source", "people");
                startActivityWithAnim(intent_community, false);

                break;
            case R.id.ll_historyrecords:

                // The history page uses the same registration check and login request as camera
                // detection.
                if (!App.getInstance().isReg()) {
                    ToastUtils.show(mContext, "查看记录，请先注册");

                    Intent intent = new Intent(MainActivity.this, LoginOrRegisterActivity.class);
                    intent.putExtra("intent_code_action", 17);
                    startActivityForResult(intent, 200);
                } else {
                    viewPagerSetCurrentItem(2);
                }
                break;
            case R.id.ll_me:

                viewPagerSetCurrentItem(3);

                break;
            case R.id.ll_starttrain:

                startCameraDetection();

                break;
            case R.id.ll_play:

                // Toggles based on PlayerManager's playing flag: when nothing is playing, all
                // controllers are started; otherwise all are paused.
                playOrPause(!PlayerManager.getInstance().isPlaying());

                break;
            case R.id.ll_border_bg:

                showPlayerActivity();

                break;
            default:
                break;
        }
    }

    /**
     * Changes tabs through this method rather than through viewPager directly, so the menu icons
     * stay in sync with the page.
     */
    public void viewPagerSetCurrentItem(int index) {
        viewPager.setCurrentItem(index);
        setMenuIcon(index);
    }

    /**
     * Clears all four highlights and then sets one; an index outside 0–3 leaves none selected.
     * Page 1 highlights its layout rather than an icon.
     */
    private void setMenuIcon(int position) {

        iv_home.setSelected(false);
        ll_community.setSelected(false);
        iv_historyrecords.setSelected(false);
        iv_me.setSelected(false);

        switch (position) {
            case 0:

                iv_home.setSelected(true);

                break;
            case 1:

                ll_community.setSelected(true);

                break;
            case 2:

                iv_historyrecords.setSelected(true);

                loadUserInfo();


                break;
            case 3:

                iv_me.setSelected(true);

                loadUserInfo();

                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the player bar each time the screen returns to the front, so it shows the
        // current playback state.
        initPlayer();
    }

    private void loadUserInfo() {
        try {
            // Only page 3 is reloaded; on a switch to page 2 this method does nothing.
            int index = viewPager.getCurrentItem();
            if (index == 3) {
                // Assumes page 3 is a MeFragment; any exception, including a failed cast, is
                // caught and logged.
                MeFragment fragment = (MeFragment) adapter.instantiateItem(viewPager, 3);
                if (fragment != null) {
                    fragment.secondaryLoad();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initPlayer() {

        // Without a music control there are no controllers to read, so the bar keeps its current
        // state.
        if (PlayerManager.getInstance().getMusicControl() == null) {
            return;
        }

        if (player1 == null) {
            player1 = PlayerManager.getInstance().getMusicControl().getPlayer01();
        }
        if (player2 == null) {
            player2 = PlayerManager.getInstance().getMusicControl().getPlayer02();
        }
        if (player3 == null) {
            player3 = PlayerManager.getInstance().getMusicControl().getPlayer03();
        }

        // With no selected audio the bar and the name are hidden and the play icon is shown.
        // Otherwise the name is shown, with the pause icon if any of the three controllers is
        // playing.
        if (App.getInstance().getSelectedAudioList() == null || App.getInstance().getSelectedAudioList().size() == 0) {

            ll_border_bg.setVisibility(View.GONE);
            tv_play_name.setVisibility(View.GONE);

            iv_play.setImageResource(R.drawable.selector_main_tab_menu_play);
        }
        else {

            ll_border_bg.setVisibility(View.VISIBLE);
            tv_play_name.setText(App.getInstance().getPlayName());
            tv_play_name.setVisibility(View.VISIBLE);

            if (player1.isPlaying() || player2.isPlaying() || player3.isPlaying()) {

                iv_play.setImageResource(R.drawable.selector_main_tab_menu_pause);
            }
            else {

                iv_play.setImageResource(R.drawable.selector_main_tab_menu_play);
            }
        }
    }

    private void playOrPause(boolean isPlay) {

        // The icon changes first, even when all controllers are still null.
        if (isPlay) {

            iv_play.setImageResource(R.drawable.selector_main_tab_menu_pause);
        } else {

            iv_play.setImageResource(R.drawable.selector_main_tab_menu_play);
        }

        if (player1 != null) {

            if (isPlay) {

                player1.onStart(1);
            }
            else {
                player1.onPause();
            }
        }

        if (player2 != null) {

            if (isPlay) {

                player2.onStart(1);
            }
            else {
                player2.onPause();
            }
        }

        if (player3 != null) {

            if (isPlay) {

                player3.onStart(1);
            }
            else {
                player3.onPause();
            }
        }
    }

    private void showCameraActivity() {
        Intent intent = new Intent(this, ActivityCamera.class);
        startActivity(intent);
        overridePendingTransition(R.anim.ac_slide_bottom_in, R.anim.ac_slide_bottom_silent);
    }

    private void showPlayerActivity() {

        // First tap with an empty cache: httpRequest runs, getElementDeep fills mList and calls
        // this method again, and the second pass opens the player. An empty response ends with a
        // toast instead of another request.
        if (mList != null && mList.size() != 0) {

            Intent intent = new Intent(this, ElementPlayerActivity.class);
            Bundle bundle = new Bundle();
            // The cast works because mList is created as an ArrayList, which is Serializable.
            bundle.putSerializable("Elements", (Serializable) mList);
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.ac_slide_bottom_in, R.anim.ac_slide_bottom_silent);
        } else {

            httpRequest();
        }
    }

    private void initPager() {

        adapter = new MainFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
    }

    private void httpRequest() {

        ElementParam elementParam = new ElementParam();
        // Asks for elements under parent 1 down to depth 4. getElementDeep calls
        // dismissProgressDialog when the result arrives.
        elementParam.parentID = 1L;
        elementParam.deep = 4;

        mPresenter.getElementDeep(elementParam);

        showLoading();
    }

    @Override
    public boolean isShowLoading() {
        return false;
    }

    @Override
    protected void dialogCancel() {

    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // unbindService throws IllegalArgumentException if the connection is not bound, so both
        // teardown steps are wrapped in the catch.
        try {
            if (PlayerManager.getInstance().getConnection() != null) {
                unbindService(PlayerManager.getInstance().getConnection());
            }
            Intent intent = new Intent(this, PlayerService.class);
            stopService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Posted by onKeyDown 2000 ms after a first back press, this ends the exit window.
            case 0:
                appExit = false;
                break;
            case 7:

                showToast("加载完成");
                break;
            default:
                break;
        }
    }

    @Override
    public void getElementDeep(List<ElementResult> elementResultList) {

        dismissProgressDialog();
        // On a null or empty result mList is left unchanged, so the next tap sends the request
        // again.
        if (elementResultList == null || elementResultList.size() == 0) {

            showToast("获取元素分类失败!");
            return;
        }

        mList.clear();
        mList.addAll(elementResultList);

        showPlayerActivity();
    }

    @Override
    public void newSuccess() {

    }

    @Override
    public void profile(UserResult mResult) {

        // A null profile keeps the user already stored in App.
        if (mResult != null) {

            App.getInstance().setUser(mResult);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            case LOCATION_REQUEST:

                // Only the first grant result is checked, so one denied permission in first
                // position triggers the toast.
                if (permissions == null || permissions.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showToast("您已拒绝了相关权限 请开启权限后再使用!");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Example: a back press at 0 ms sets the flag, shows a toast and posts message 0 for 2000
        // ms; a second press before then finishes every activity and exits the process. Returning
        // true stops the default back handling from finishing the activity.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (appExit) {
                AppManager.getAppManager().finishAllActivity();
                System.exit(0);
            } else {
                appExit = true;
                showToast("再按一次退出");
                mHandler.sendEmptyMessageDelayed(0, 2000);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
