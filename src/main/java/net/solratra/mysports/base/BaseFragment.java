/*
 * Gives fragments a shared lifecycle. onCreateView inflates and caches one root view, binds it
 * with ButterKnife, then loads data through initLoad. When a subclass says it lives in a
 * ViewPager, that load waits until the page is first shown. It also offers toolbar, keyboard,
 * toast and activity-launch helpers, and page tracking in onResume/onPause. An optional mini audio
 * player is built by showPlayer on the activity window, with a listener registered on the
 * PlayerManager singleton; onDestroy removes both again.
 */
package net.solratra.mysports.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.Formatter;
import java.util.Locale;
import java.util.Map;

import net.solratra.mysports.R;
import net.solratra.mysports.application.App;
import net.solratra.mysports.manager.AppManager;
import net.solratra.mysports.model.response.AudioResult;
import net.solratra.mysports.player.CustomAudioController;
import net.solratra.mysports.player.PlayerManager;
import net.solratra.mysports.utils.DeviceUtils;
import net.solratra.mysports.utils.ToastUtils;

/**
 * Fragment的基类
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Kept across view destruction, so a later onCreateView returns this same view without binding
     * or loading again.
     */
    private View mRootView;
    /**
     * Snapshot of isUserVisibleHint() taken in onCreateView; true makes loadData wait for the
     * first visible hint.
     */
    private boolean mIsUserVisibleHint;
    /**
     * Result of initData(). While false, loadData does nothing, which also covers visibility hints
     * that arrive before the view exists.
     */
    private boolean mIsData = false;
    /**
     * Set to true on the first visible hint and never cleared, so the ViewPager-mode load happens
     * at most once per instance.
     */
    private boolean mIsVisibleToUser;

    protected PlayerManager.MusicControlListener currentMusicControlListener;
    private View playMsgView;
    /**
     * Fetched from the music control in showPlayer. initPlayerView reads their playing state, so
     * they must be set before it runs.
     */
    CustomAudioController player1, player2, player3;

    private TextView tv_play_name, tv_duration, tv_current_time;
    private ImageView iv_play_pause;
    /**
     * Position of the player whose duration is on screen. It is -1 until the first duration
     * arrives, so no current time is shown before then.
     */
    private int currentPosition = -1;

    /**
     * Nullable binding: layouts without this view leave the field null, and the toolbar setters
     * then do nothing.
     */
    @Nullable
    @BindView(R.id.tv_title)
    TextView tv_title;

    @Nullable
    @BindView(R.id.iv_right)
    ImageView iv_right;

    @Nullable
    @BindView(R.id.iv_left)
    ImageView iv_left;

    /**
     * One builder and formatter are reused for every time string, instead of new objects on each
     * progress update.
     */
    private StringBuilder formatBuilder = new StringBuilder();
    private Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());

    /**
     * Hook called after binding and before the first load, only when initData() returned true.
     */
    protected void initViews() {
    }

    private void loadData() {
        if (mIsData) {
            // In ViewPager mode and not yet shown, skip for now; setUserVisibleHint(true) calls
            // back here later. Outside ViewPager mode this check is skipped, and initLoad runs on
            // every call.
            if (mIsUserVisibleHint && !mIsVisibleToUser) {
                return;
            }
            initLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Acts only on the change from hidden to visible; hidden hints and repeated visible hints
        // are ignored.
        if (!mIsVisibleToUser && isVisibleToUser) {
            mIsVisibleToUser = isVisibleToUser;
            loadData();
        }
    }

    /**
     * 返回是否用ViewPager
     *
     * @return
     */
    protected boolean isUserVisibleHint() {
        // Subclasses placed in a ViewPager override this to return true; onCreateView reads it
        // each time it builds a view.
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reusing the cached view keeps the ButterKnife bindings and loaded data from the first
        // creation.
        if (mRootView != null)
            return mRootView;

        int fragmentLayoutId = getFragmentLayoutId();
        // Ids 0 and -1 mean no layout, which leaves mRootView null.
        if (fragmentLayoutId != 0 && fragmentLayoutId != -1) {
            // With a null parent, the root's own layout_ attributes are not applied; the container
            // attaches the returned view itself.
            mRootView = inflater.inflate(fragmentLayoutId, null);
        }

        mIsData = initData();
        mIsUserVisibleHint = isUserVisibleHint();
        if (mIsData) {
            // Binding comes before initViews and loadData, since both may touch bound views.
            ButterKnife.bind(this, mRootView);
            initViews();
            loadData();
        }
        return mRootView;
    }

    /**
     * 初始化数据
     *
     * @return true为初始化数据，false为不初始化数据
     */
    protected boolean initData() {
        // Returning false skips binding, initViews and initLoad. It also leaves mIsData false, so
        // later visibility hints load nothing either.
        return true;
    }

    protected void showKeyBord(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    protected void hideKeyBord() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the focused view, so nothing is hidden when no view has
        // focus.
        if ((!getActivity().isFinishing()) && imm != null && getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                    .getWindowToken(), 0);
        }
    }

    /**
     * Returns null until onCreateView has inflated a layout; the result is cast unchecked to the
     * caller's type.
     */
    protected <T extends View> T findViewById(int id) {
        if (mRootView == null)
            return null;
        return mRootView.findViewById(id);
    }

    /**
     * 显示Toast
     *
     * @param msg
     */
    protected void showToast(String msg) {
        // Null or empty messages are dropped, and nothing is shown once the activity is gone or
        // finishing.
        if (TextUtils.isEmpty(msg))
            return;
        if (getActivity() != null && !getActivity().isFinishing()) {
            ToastUtils.show(getActivity(), msg);
        }
    }

    /**
     * 设置toolbar title
     *
     * @param title
     */
    protected void setToolBarTitle(String title) {
        if (tv_title != null) {
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置toolbar 右边图片
     *
     * @param rsId
     */
    protected void setToolBarRight( int rsId) {
        if (iv_right != null) {
            iv_right.setImageResource(rsId);
            iv_right.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 启动activity并带有从右至左的动画
     *
     * @param intent
     */
    public void startActivityWithAnim(Intent intent) {
        startActivity(intent);
        // overridePendingTransition right after startActivity applies the slide to this launch.
        getActivity().overridePendingTransition(R.anim.ac_slide_right_in, R.anim.ac_slide_left_out);
    }

    /**
     * 启动activity并带有从右至左的动画
     *
     * @param intent
     * @param isClose 是否关闭当前界面
     */
    public void startActivityWithAnim(Intent intent, boolean isClose) {
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.ac_slide_right_in, R.anim.ac_slide_left_out);
        if (isClose)
            finishActivity();
    }

    protected void toActivityWithAnim(Class<?> clazz) {
        toActivity(clazz, false, true);
    }

    protected void toActivity(Class<?> clazz, boolean isClose, boolean isAnim) {
        // true maps to the right-to-left slide, false to the system default transition.
        toActivity(clazz, isClose, isAnim ? BaseActivity.AnimationDirection.RIGHT_TO_LEFT : BaseActivity.AnimationDirection.DEFAULT);
    }

    protected void toActivity(Class<?> clazz, boolean isClose, BaseActivity.AnimationDirection direction) {
        if (null == clazz)
            return;

        Intent intent = new Intent(getActivity(), clazz);
        startActivity(intent);
        // DEFAULT leaves the system transition untouched.
        switch (direction) {
            case LEFT_TO_RIGHT:
                getActivity().overridePendingTransition(R.anim.ac_slide_left_in, R.anim.ac_slide_right_out);
                break;
            case RIGHT_TO_LEFT:
                getActivity().overridePendingTransition(R.anim.ac_slide_right_in,
                        R.anim.ac_slide_left_out);
                break;
            default:
                break;
        }
        if (isClose)
            finishActivity();
    }

    protected void toActivity(Class<?> clazz) {
        toActivity(clazz, null, false);
    }

    protected void toActivity(Class<?> clazz, boolean isClose) {
        toActivity(clazz, null, isClose);
    }

    /**
     * Each map entry becomes a Serializable extra under its key; this path plays no custom
     * animation. A null clazz is ignored.
     */
    protected void toActivity(Class<?> clazz, Map<String, Serializable> map, boolean isClose) {
        if (null == clazz)
            return;

        Intent intent = new Intent(getActivity(), clazz);
        if (map != null) {
            for (String key : map.keySet()) {
                intent.putExtra(key, map.get(key));
            }
        }
        startActivity(intent);
        if (isClose)
            finishActivity();
    }

    /**
     * 关闭当前activity
     */
    protected final void finishActivity() {
        // Finishes the host activity through AppManager instead of calling finish() here.
        AppManager.getAppManager().finishActivity(getActivity());
    }

    /**
     * 获取layout布局xml id
     *
     * @return
     */
    public abstract int getFragmentLayoutId();

    /**
     * 初始化需加载数据
     */
    protected abstract void initLoad();

    private void initPlayerView() {
        // The overlay goes on the decor view, so it floats over the whole window rather than
        // inside this fragment's layout.
        ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView();
        if (rootView != null) {
            playMsgView = LayoutInflater.from(getActivity()).inflate(R.layout.include_easy_player, null);
            // Hidden until showPlayer resets its texts and makes it visible.
            playMsgView.setVisibility(View.GONE);
            tv_play_name = playMsgView.findViewById(R.id.tv_play_name);
            iv_play_pause = playMsgView.findViewById(R.id.iv_play_pause);
            tv_current_time = playMsgView.findViewById(R.id.tv_current_time);
            tv_duration = playMsgView.findViewById(R.id.tv_duration);
            //根据当前播放状态设置按钮图标
            if (player1.isPlaying() || player2.isPlaying() || player3.isPlaying()) {
                iv_play_pause.setImageResource(R.drawable.selector_btn_player_pause);
            } else {
                iv_play_pause.setImageResource(R.drawable.selector_btn_player_play);
            }

            iv_play_pause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap toggles playback through the PlayerManager singleton and swaps the
                    // icon to match the new state.
                    if (PlayerManager.getInstance().isPlaying()) {
                        iv_play_pause.setImageResource(R.drawable.selector_btn_player_play);
                        PlayerManager.getInstance().onPausePlay();
                    } else {
                        iv_play_pause.setImageResource(R.drawable.selector_btn_player_pause);
                        PlayerManager.getInstance().startPlay();
                    }
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.BOTTOM;
            // A bottom margin of the navigation bar height keeps the bar above the system
            // navigation buttons.
            params.bottomMargin = DeviceUtils.getNavigationBarHeight(getActivity());
            rootView.addView(playMsgView, params);
        }
    }

    protected void setPlayAudioName(String playName) {
        if (tv_play_name != null) {
            tv_play_name.setText(playName);
            // The selected state lets a marquee-ellipsized name scroll, if the layout sets one.
            tv_play_name.setSelected(true);
        }
    }

    /**
     * Builds a new listener and also keeps it in currentMusicControlListener, so onDestroy can
     * unregister the same object.
     */
    private PlayerManager.MusicControlListener getPlayLisener() {
        currentMusicControlListener = new PlayerManager.MusicControlListener() {
            @Override
            public void loadCompleted(int position, AudioResult item) {
                // When a track has loaded, this shows the pause icon and the current name, then
                // calls the startPlay hook.
                if (iv_play_pause != null) {
                    iv_play_pause.setImageResource(R.drawable.selector_btn_player_pause);
                }
                setPlayAudioName(App.getInstance().getPlayName());
                startPlay();
            }

            @Override
            public void setDurationTime(int position, long duration) {
                if (tv_duration != null) {
                    //总时长
                    if (tv_duration.getTag() != null) {
                        long currentDuration = (long) tv_duration.getTag();
                        if (currentDuration < duration) {
                            tv_duration.setText("/ " + Util.getStringForTime(formatBuilder, formatter, duration));
                            tv_duration.setTag(duration);
                            currentPosition = position;
                        }
                    } else {
                        tv_duration.setText("/ " + Util.getStringForTime(formatBuilder, formatter, duration));
                        tv_duration.setTag(duration);
                        currentPosition = position;
                    }
                }
            }

            @Override
            public void setCurPositionTime(int position, long curPositionTime) {
                //当前播放时长
                if (tv_current_time != null && currentPosition == position) {
                    tv_current_time.setText(Util.getStringForTime(formatBuilder, formatter, curPositionTime));
                }
            }
        };
        return currentMusicControlListener;
    }

    /**
     * 显示悬浮播放器
     */
    protected void showPlayer() {
        // Without a music control there is nothing to show, so the call returns before touching
        // any view.
        if (PlayerManager.getInstance().getMusicControl() == null) return;
        if (player1 == null) player1 = PlayerManager.getInstance().getMusicControl().getPlayer01();
        if (player2 == null) player2 = PlayerManager.getInstance().getMusicControl().getPlayer02();
        if (player3 == null) player3 = PlayerManager.getInstance().getMusicControl().getPlayer03();
        // The overlay and listener are created on first use only; later calls reuse them.
        if (playMsgView == null) {
            initPlayerView();
            PlayerManager.getInstance().setMusicControlListener(getPlayLisener());
        }
        tv_play_name.setText("");
        setPlayAudioName(App.getInstance().getPlayName());
        // Clearing the tag lets the next reported duration be shown, whatever its length.
        tv_duration.setTag(null);
        tv_duration.setText(" / 00:00");
        tv_current_time.setText("00:00");
        playMsgView.setVisibility(View.VISIBLE);
    }

    /**
     * 判断是否显示播放器的前提下 开始播放
     */
    protected void startPlay() {

    }

    /**
     * 判断是否显示播放器
     *
     * @return boolean
     */
    protected abstract boolean isShowPlayer();

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are keyed by the concrete class name, so each onResume pairs with the
        // onPause of the same subclass.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The mini player lies on the activity's window and its listener on the player singleton,
        // so both go with this fragment.
        if (playMsgView != null && playMsgView.getParent() != null) {
            ((ViewGroup) playMsgView.getParent()).removeView(playMsgView);
        }
        PlayerManager.getInstance().unRegisterListener(currentMusicControlListener);
    }
}
