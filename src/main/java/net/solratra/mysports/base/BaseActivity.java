/*
 * Base activity that screens extend. onCreate registers the activity with AppManager, sets a light
 * status bar for the detected ROM, sets the subclass layout, binds views, and then calls initViews
 * and initLoad in that order. It provides a progress dialog created on first use, toolbar helpers,
 * and slide-animated navigation whose finishing goes through AppManager. A Handler forwards its
 * messages to an overridable handleMessage. showPlayer builds a small audio player bar once and
 * registers a PlayerManager listener that updates its name, duration and position; onDestroy
 * unregisters it, and the other lifecycle overrides report to analytics and AppManager and start
 * or finish the keep-live activity depending on whether the app is in the background.
 */
package net.solratra.mysports.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.util.Util;
import com.umeng.analytics.MobclickAgent;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import io.reactivex.annotations.Nullable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import net.solratra.mysports.R;
import net.solratra.mysports.application.App;
import net.solratra.mysports.component.dialog.ProgressDialog;
import net.solratra.mysports.keeplive.KeepLiveManager;
import net.solratra.mysports.manager.AppManager;
import net.solratra.mysports.model.response.AudioResult;
import net.solratra.mysports.photo.GlideImageLoader;
import net.solratra.mysports.player.CustomAudioController;
import net.solratra.mysports.player.PlayerManager;
import net.solratra.mysports.utils.DeviceInfo;
import net.solratra.mysports.utils.DeviceUtils;
import net.solratra.mysports.utils.RomUtils;
import net.solratra.mysports.utils.ToastUtils;

/**
 * Subclasses must supply getLayoutId, initLoad and dialogCancel; initViews, handleMessage,
 * getViewLayout and startPlay are optional hooks with empty or null defaults.
 */
public abstract class BaseActivity extends AppCompatActivity {
    @Nullable
    @BindView(R.id.toolbar)
    LinearLayout toolbar;
    @Nullable
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @Nullable
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @Nullable
    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * These player-bar views are assigned only in initPlayerView, so they stay null until
     * showPlayer first gets past its music-control check; the setters below check for null because
     * of this.
     */
    private TextView tv_play_name;
    private TextView tv_duration;//音频总时长
    private TextView tv_current_time;//当前音频播放时长的位置
    private ImageView iv_play_pause;//播放、暂停背景图片
    private ProgressDialog progressDialog;
    private View playMsgView;

    /**
     * Fetched lazily by showPlayer from the music control and kept for the life of the activity;
     * if any one of the three is playing when the bar is built, it starts with the pause icon.
     */
    CustomAudioController player1;
    CustomAudioController player2;
    CustomAudioController player3;

    @SuppressLint("HandlerLeak")
    public final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            BaseActivity.this.handleMessage(msg);
        }
    };
    protected GalleryConfig galleryConfig = null;
    protected List<String> pathList = new ArrayList<String>();
    /**
     * Index of the player whose duration the bar shows; it stays -1 until the first duration
     * report, so position updates are ignored until then and whenever they come from any other
     * player.
     */
    private int currentPosition = -1;
    /**
     * Shared by all time formatting in the listener; ExoPlayer's Util.getStringForTime clears the
     * builder before each use, so 65000 ms becomes "01:05" however many times it runs.
     */
    private StringBuilder formatBuilder = new StringBuilder();
    private Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());

    /**
     * DEFAULT makes no overridePendingTransition call, so the platform's own transition is used.
     */
    public enum AnimationDirection {
        DEFAULT,
        LEFT_TO_RIGHT,
        RIGHT_TO_LEFT
    }

    /**
     * Returning 0 or -1 skips setContentView; ButterKnife still binds against whatever the window
     * already contains.
     */
    public abstract int getLayoutId();

    public abstract void initLoad();

    public void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before the layout and subclass hooks run, so finishActivity can hand this
        // instance to AppManager from within initViews or initLoad.
        AppManager.getAppManager().addActivity(this);
        setLightStatusBar();
        int layoutId = getLayoutId();
        if (layoutId != 0 && layoutId != -1) {
            setContentView(layoutId);
        }
        // Binding has to follow setContentView so that @BindView fields resolve; initViews and
        // initLoad then run with the views already bound.
        ButterKnife.bind(this);
        initViews(savedInstanceState);
        initLoad();
    }

    /**
     * 显示ProgressDialog dialog
     */
    protected void showProgressDialog() {
        // The dialog is created once per activity and reused by both overloads and by
        // dismissProgressDialog.
        if (progressDialog == null) {
            synchronized (this) {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(this);
                }
            }
        }
        // A dialog that is already showing is dismissed and shown again, so repeated calls never
        // stack dialogs; the cancel listener is reattached to dialogCancel each time.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog.setDialogCancelListener(() -> dialogCancel());
        progressDialog.show();
    }

    /**
     * 显示ProgressDialog dialog
     */
    protected void showProgressDialog(String msg) {
        if (progressDialog == null) {
            synchronized (this) {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(this);
                }
            }
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Sets the message before show so it appears on the dialog as it opens.
        progressDialog.setContent(msg);
        progressDialog.setDialogCancelListener(() -> dialogCancel());
        progressDialog.show();
    }

    protected abstract void dialogCancel();

    /**
     * 隐藏ProgressDialog dialog
     */
    protected void dismissProgressDialog() {
        // Does nothing if no dialog was ever created.
        if (progressDialog == null) {
            return;
        }
        progressDialog.dismiss();
    }

    /**
     * 设置ToolBar的背景颜色
     */
    protected void setToolbarBg(int color) {
        if (toolbar != null) {
            toolbar.setBackgroundColor(color);
        }
    }

    /**
     * 设置标题
     */
    protected void setToolBarTitle(String title) {
        // Besides the title, this turns the left icon into a back button that finishes with the
        // slide-back animation.
        if (tv_title != null) {
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
        }
        if (iv_left != null) {
            iv_left.setImageResource(R.drawable.selector_btn_back);
            iv_left.setVisibility(View.VISIBLE);
            iv_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWithAnim();
                }
            });
        }
    }

    /**
     * 设置标题
     */
    protected void setToolBarTitle(String title, boolean isBackBtn) {
        // This overload never sets the left icon or its click listener; it only hides the view
        // when isBackBtn is false, and true leaves it as the layout or an earlier call left it.
        if (tv_title != null) {
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
        }
        if (iv_left != null) {
            if (!isBackBtn) {
                iv_left.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置右边按钮ICON
     */
    protected void setToolBarRight(int rsId) {
        if (iv_right != null) {
            iv_right.setImageResource(rsId);
            iv_right.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike setToolbarBg, which takes a colour value, this takes a colour resource id and
     * resolves it through getResources.
     */
    protected void setToolBarBg(int rsId) {
        if (toolbar != null) {
            toolbar.setBackgroundColor(getResources().getColor(rsId));
        }
    }

    public void showToast(final String msg) {
        ToastUtils.show(this, msg);
    }

    /**
     * 跳转到别的页面，带动画
     */
    protected void toActivityWithAnim(Class<?> clazz) {
        toActivity(clazz, false, true);
    }

    /**
     * overridePendingTransition right after startActivity sets this transition: the new screen
     * slides in from the right while this one slides out to the left; with isClose this activity
     * is then finished through AppManager.
     */
    public void startActivityWithAnim(Intent intent, boolean isClose) {
        startActivity(intent);
        overridePendingTransition(R.anim.ac_slide_right_in, R.anim.ac_slide_left_out);
        if (isClose) {
            finishActivity();
        }
    }

    public void startActivityForResultWithAnim(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.ac_slide_right_in, R.anim.ac_slide_left_out);
    }

    /**
     * 跳转到别的页面
     */
    protected void toActivity(Class<?> clazz) {
        toActivity(clazz, false, false);
    }

    /**
     * 跳转到别的页面，isClose：是否关闭当前页面
     */
    protected void toActivity(Class<?> clazz, boolean isClose, boolean isAnim) {
        // isAnim true maps to RIGHT_TO_LEFT and false to DEFAULT, for example
        // toActivityWithAnim(clazz) results in toActivity(clazz, false, RIGHT_TO_LEFT).
        toActivity(clazz, isClose, isAnim ? AnimationDirection.RIGHT_TO_LEFT : AnimationDirection.DEFAULT);
    }

    /**
     * 跳转到别的页面，isClose：是否关闭当前页面
     */
    protected void toActivity(Class<?> clazz, boolean isClose, AnimationDirection direction) {
        // A null class returns without starting anything or closing this activity.
        if (clazz == null)
            return;
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
        // DEFAULT matches no case, so no transition override is applied.
        switch (direction) {
            case LEFT_TO_RIGHT:
                overridePendingTransition(R.anim.ac_slide_left_in, R.anim.ac_slide_right_out);
                break;
            case RIGHT_TO_LEFT:
                overridePendingTransition(R.anim.ac_slide_right_in, R.anim.ac_slide_left_out);
                break;
        }
        if (isClose) {
            finishActivity();
        }
    }

    /**
     * Uses the reverse of the forward transition, so the previous screen slides back in from the
     * left.
     */
    protected void finishWithAnim() {
        finishActivity();
        overridePendingTransition(R.anim.ac_slide_left_in, R.anim.ac_slide_right_out);
    }

    protected void finishActivity() {
        // Finishing is delegated to AppManager with this instance rather than calling finish
        // directly.
        AppManager.getAppManager().finishActivity(this);
    }

    protected void finishActivity(AnimationDirection direction) {
        finishActivity();
        switch (direction) {
            case LEFT_TO_RIGHT:
                overridePendingTransition(R.anim.ac_slide_left_in, R.anim.ac_slide_right_out);
                break;
            case RIGHT_TO_LEFT:
                overridePendingTransition(R.anim.ac_slide_right_in, R.anim.ac_slide_left_out);
                break;
        }
    }

    /**
     * 处理handler message
     */
    public void handleMessage(Message msg) {

    }

    /**
     * Lets any thread post a message; handleMessage then runs on mHandler's thread.
     */
    public final void sendMessage(Message msg) {
        mHandler.sendMessage(msg);
    }

    /**
     * Same as setPlayAudioName but without setSelected, so the name does not enter the TextView's
     * marquee-selected state.
     */
    protected void setPlayName(String playName) {
        if (tv_play_name != null) {
            tv_play_name.setText(playName);
        }
    }

    /**
     * The default null makes initPlayerView inflate and attach its own bar; an override must
     * return a view that contains the same player ids.
     */
    public View getViewLayout() {
        return null;
    }

    /**
     * 开始播放
     */
    protected void startPlay() {
    }

    /**
     * Must run after player1..player3 are set, because the icon below reads all three. The view
     * starts hidden until showPlayer makes it visible. A view from getViewLayout stays where its
     * layout put it; the inflated one is added over the window, as BaseFragment's is.
     */
    private void initPlayerView() {
        // Attached to the decor view so the inflated bar sits above the activity's content view.
        ViewGroup viewParent = (ViewGroup) this.getWindow().getDecorView();
        if (viewParent != null) {
            playMsgView = getViewLayout();
            if (playMsgView == null) {
                playMsgView = LayoutInflater.from(this).inflate(R.layout.include_easy_player, null);
                // Full-size parameters with a bottom margin equal to the navigation bar height
                // keep the bar's content clear of the navigation bar.
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.bottomMargin = DeviceUtils.getNavigationBarHeight(this);
                viewParent.addView(playMsgView, params);
            }
            playMsgView.setVisibility(View.GONE);
            // The view must hold all four ids; iv_play_pause in particular is used straight away
            // below.
            tv_play_name = playMsgView.findViewById(R.id.tv_play_name);
            iv_play_pause = playMsgView.findViewById(R.id.iv_play_pause);
            tv_current_time = playMsgView.findViewById(R.id.tv_current_time);
            tv_duration = playMsgView.findViewById(R.id.tv_duration);
            if (!player1.isPlaying() && !player2.isPlaying() && !player3.isPlaying()) {
                iv_play_pause.setImageResource(R.drawable.selector_btn_player_play);
            } else {
                iv_play_pause.setImageResource(R.drawable.selector_btn_player_pause);
            }
            iv_play_pause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle asks PlayerManager rather than the three cached players, and sets
                    // the icon before calling pause or start so that it shows the state being
                    // requested.
                    if (PlayerManager.getInstance().isPlaying()) {
                        iv_play_pause.setImageResource(R.drawable.selector_btn_player_play);
                        PlayerManager.getInstance().onPausePlay();
                    } else {
                        iv_play_pause.setImageResource(R.drawable.selector_btn_player_pause);
                        PlayerManager.getInstance().startPlay();
                    }
                }
            });
        }
    }

    /**
     * setSelected(true) is what lets a TextView set to marquee scroll a long name.
     */
    protected void setPlayAudioName(String name) {
        if (tv_play_name != null) {
            tv_play_name.setText(name);
            tv_play_name.setSelected(true);
        }
    }

    protected PlayerManager.MusicControlListener currentMusicControlListener;

    /**
     * Creates a new listener on every call and stores it in currentMusicControlListener so that
     * onDestroy can unregister the same instance; showPlayer calls this only when it first builds
     * the bar.
     */
    protected PlayerManager.MusicControlListener getPlayLisener() {
        currentMusicControlListener = new PlayerManager.MusicControlListener() {
            @Override
            public void loadCompleted(int pos, AudioResult resourcePath) {
                // A completed load means playback is starting, so the pause icon is shown, the
                // name is refreshed from App, and then the startPlay hook runs.
                if (iv_play_pause != null) {
                    iv_play_pause.setImageResource(R.drawable.selector_btn_player_pause);
                }
                setPlayAudioName(App.getInstance().getPlayName());
                startPlay();
            }

            @Override
            public void setDurationTime(int pos, long duration) {
                if (tv_duration != null) {
                    // The tag holds the longest duration reported since showPlayer last cleared
                    // it; only a longer one replaces the text and claims currentPosition. For
                    // example, with tag 180000, pos 1 reporting 240000 shows "/ 04:00" and sets
                    // currentPosition to 1, and a later 120000 from pos 2 is ignored.
                    if (tv_duration.getTag() != null) {
                        long val = (long) tv_duration.getTag();
                        if (val < duration) {
                            tv_duration.setText("/ " + Util.getStringForTime(formatBuilder, formatter, duration));
                            tv_duration.setTag(duration);
                            currentPosition = pos;
                        }
                    } else {
                        // With no tag, which is the first report after showPlayer, any duration is
                        // accepted.
                        tv_duration.setText("/ " + Util.getStringForTime(formatBuilder, formatter, duration));
                        tv_duration.setTag(duration);
                        currentPosition = pos;
                    }
                }
            }

            @Override
            public void setCurPositionTime(int pos, long curPosition) {
                // Only the player that last won the duration comparison drives the current-time
                // text.
                if (tv_current_time != null && currentPosition == pos) {
                    tv_current_time.setText(Util.getStringForTime(formatBuilder, formatter, curPosition));
                }
            }
        };
        return currentMusicControlListener;
    }

    protected void showPlayer() {
        // Without a music control the method returns early and the bar is neither built nor shown.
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
        // The view is built and the listener registered only on the first successful call; later
        // calls just refresh the name and show the bar again.
        if (playMsgView == null) {
            initPlayerView();
            PlayerManager.getInstance().setMusicControlListener(getPlayLisener());
        }
        setPlayAudioName(App.getInstance().getPlayName());
        // Clearing the tag makes the next duration report win unconditionally, which restarts the
        // longest-duration comparison each time the bar is shown.
        tv_duration.setTag(null);
        playMsgView.setVisibility(View.VISIBLE);
    }

    protected void initGalleryDefaultConfig(IHandlerCallBack iHandlerCallBack, boolean isCrop) {
        // Rebuilt on each call, replacing any earlier galleryConfig; pathList is the shared field,
        // so the selections recorded by the gallery stay in the same list across calls.
        galleryConfig = new GalleryConfig.Builder()
                .imageLoader(new GlideImageLoader())    // ImageLoader 加载框架
                .iHandlerCallBack(iHandlerCallBack)     // 监听接口
                .pathList(pathList)                      // 记录已选的图片
                .multiSelect(false)                      // 是否多选
                .multiSelect(false, 9)                   // 配置是否多选的同时 配置多选数量
                .maxSize(9)                             // 配置多选时 的多选数量
                .crop(isCrop)                             // 快捷开启裁剪功能
                .crop(isCrop, 1, 1, 500, 500)        // 配置裁剪功能的参数，裁剪比例 1:1
                .isShowCamera(true)                     // 是否显示相机按钮
                .filePath("/Gallery/Pictures")          // 图片存放路径
                .provider("net.solratra.mysports.fileprovider")   // AndroidManifest中设置的authorities
                .build();
    }

    /**
     * 适配状态栏是亮色后，文字变为黑色
     */
    public void setLightStatusBar() {
        // Below KitKat nothing is changed; the default branch also leaves any unrecognised ROM
        // type as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int romType = RomUtils.getLightStatusBarAvailableRomType();
            // 1: MIUI, 2: Flyme, 3: 原生Android
            switch (romType) {
                case RomUtils.ROM_TYPE_MIUI:
                    MIUISetStatusBarLightMode();
                    break;
                case RomUtils.ROM_TYPE_FLYME:
                    setFlymeLightStatusBar();
                    break;
                case RomUtils.ROM_TYPE_ANDROID_NATIVE:
                    setAndroidNativeLightStatusBar();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Looks up MIUI's status-bar dark-mode flag by reflection and passes it as both value and mask
     * to setExtraFlags; if a class, field or method is not found, the exception is swallowed and
     * the method returns false.
     */
    public boolean MIUISetStatusBarLightMode() {
        boolean result = false;
        Window window = getWindow();
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                result = true;

                // 同时通过系统API设置亮色状态栏
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && RomUtils.isMiUIV7OrAbove()) {
                    getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * Reads the Flyme dark-icon bit from a static field, ORs it into the window attributes'
     * meizuFlags and reapplies the attributes; any reflection failure returns false and leaves the
     * window unchanged.
     */
    private boolean setFlymeLightStatusBar() {
        boolean result = false;
        try {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class
                    .getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            value |= bit;
            meizuFlags.setInt(lp, value);
            // setAttributes is what applies the modified flags to the window.
            getWindow().setAttributes(lp);
            result = true;
        } catch (Exception e) {

        }
        return result;
    }

    private void setAndroidNativeLightStatusBar() {
        View decorView = getWindow().getDecorView();
        // LAYOUT_FULLSCREEN lets content draw behind the status bar and LIGHT_STATUS_BAR requests
        // dark status-bar icons; on Lollipop and above the bar colour is also made transparent so
        // the content shows through.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page is named by the runtime class name, which onPause ends under the same name so
        // that analytics can pair the two calls.
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
        AppManager.getAppManager().notificationLifecycleListener(this, 3);
        // Returning to the foreground while KeepLiveManager still reports background closes the
        // keep-live activity.
        if (KeepLiveManager.getInstance().isBackground()) {
            KeepLiveManager.getInstance().finishKeepLiveActivity();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
        AppManager.getAppManager().notificationLifecycleListener(this, 4);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppManager.getAppManager().notificationLifecycleListener(this, 2);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppManager.getAppManager().notificationLifecycleListener(this, 5);
        // Checked after the stop is reported, so the keep-live activity is scheduled only when the
        // whole app has gone to the background, not when another screen of the app covers this
        // one.
        onStartKeepLive();
    }

    protected void onStartKeepLive() {
        boolean isBackground = DeviceInfo.isApplicationBroughtToBackground(getActivity());
        if (isBackground) {
            KeepLiveManager.getInstance().startKeepLiveActivityAtDelay();
        }
    }

    @Override
    protected void onDestroy() {
        // Removed from AppManager before super.onDestroy, so that AppManager no longer holds this
        // instance once it is destroyed.
        AppManager.getAppManager().removeActivity(this);
        AppManager.getAppManager().notificationLifecycleListener(this, 5);
        // The player singleton outlives this activity, so its listener goes with it.
        PlayerManager.getInstance().unRegisterListener(currentMusicControlListener);
        super.onDestroy();
        System.gc();
    }

    /**
     * Returns this as an Activity, which is useful inside anonymous classes where this refers to
     * the inner object.
     */
    protected final Activity getActivity() {
        return this;
    }
}
