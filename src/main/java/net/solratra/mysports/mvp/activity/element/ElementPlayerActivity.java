/*
 * Drives the element player screen: it reads the top-level element groups passed in the intent
 * extra "Elements", then builds a title popup, a second-level title row and third-level tabs over
 * a ViewPager, and mirrors the state of the shared players held by PlayerManager. Three audio
 * track controllers are placed and mixed through CustomPlayerView callbacks, while a fourth plays
 * the raw clip nachapplyplay in the scaled SimpleExoPlayerView. Much of the state lives in the App
 * singleton, and most methods read or write it: the current group, the mode (1, 2 or 3, tied to
 * the groups named 心灵漫步, 生活场景 and 元素组合), the selected track and the selected audio list. When a
 * track finishes loading, the PlayerManager listener updates the header, the menus and the track
 * icons. A background thread started in each onResume posts a tick every second, and handleMessage
 * fades the controls after a few idle seconds until a touch restores them.
 */
package net.solratra.mysports.mvp.activity.element;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import io.reactivex.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

import net.solratra.mysports.MainActivity;
import net.solratra.mysports.R;
import net.solratra.mysports.application.App;
import net.solratra.mysports.base.BaseMVPActivity;
import net.solratra.mysports.component.CustomPlayerView;
import net.solratra.mysports.component.CustomRoundAngleImageView;
import net.solratra.mysports.component.VerticalSeekBar;
import net.solratra.mysports.model.request.ElementGroupParam;
import net.solratra.mysports.model.response.AudioResult;
import net.solratra.mysports.model.response.ElementResult;
import net.solratra.mysports.model.response.IconResult;
import net.solratra.mysports.mvp.activity.mine.LoginOrRegisterActivity;
import net.solratra.mysports.mvp.adapter.element.ElementClassify3Adapter;
import net.solratra.mysports.mvp.fragment.element.CollectionFragment;
import net.solratra.mysports.mvp.presenter.ElementPlayerPresenter;
import net.solratra.mysports.mvp.view.ElementPlayerView;
import net.solratra.mysports.player.CustomAudioController;
import net.solratra.mysports.player.PlayerManager;
import net.solratra.mysports.utils.CmLog;
import net.solratra.mysports.utils.DeviceUtils;
import net.solratra.mysports.utils.ImageLoaderUtils;

/**
 * 元素播放器
 */

public class ElementPlayerActivity extends BaseMVPActivity<ElementPlayerPresenter> implements ElementPlayerView, Runnable {
    @BindView(R.id.ib_navmore)
    ImageButton ib_navmore;
    @BindView(R.id.ib_community)
    ImageView ib_community;
    @BindView(R.id.ib_back)
    @Nullable
    ImageView ib_back;
    @BindView(R.id.tv_title)
    TextView tv_title; //中间标题
    @BindView(R.id.tab_layout)
    SlidingTabLayout tab_layout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.iv_playorpause)
    ImageView iv_playorpause;
    @BindView(R.id.ll_element_classify_title_02)
    LinearLayout ll_element_classify_title_02;
    @BindView(R.id.ll_group)
    LinearLayout ll_group;
    @BindView(R.id.ll_collection)
    LinearLayout ll_collection;
    @BindView(R.id.simpleExoPlayerView)
    SimpleExoPlayerView simpleExoPlayerView;
    @BindView(R.id.customPlayerView)
    CustomPlayerView customPlayerView;
    @BindView(R.id.ff_track)
    FrameLayout ff_track;
    @BindView(R.id.ff_track01)
    FrameLayout ff_track01;
    @BindView(R.id.ff_track02)
    FrameLayout ff_track02;
    @BindView(R.id.ff_track03)
    FrameLayout ff_track03;
    @BindView(R.id.sb_volume)
    VerticalSeekBar sb_volume;  //进度条滑杆
    @BindView(R.id.iv_track01)
    ImageView iv_track01;
    @BindView(R.id.iv_track02)
    ImageView iv_track02;
    @BindView(R.id.iv_track03)
    ImageView iv_track03;
    @BindView(R.id.iv_track01_point)
    ImageView iv_track01_point;
    @BindView(R.id.iv_track02_point)
    ImageView iv_track02_point;
    @BindView(R.id.iv_track03_point)
    ImageView iv_track03_point;
    @BindView(R.id.iv_assist)
    ImageView iv_assist;
    @BindView(R.id.rl_nav)
    RelativeLayout rl_nav;
    @BindView(R.id.ll_content)
    LinearLayout ll_content;
    @BindView(R.id.ll_play_msg)
    LinearLayout ll_play_msg;
    @BindView(R.id.tv_play_msg_publisher)
    TextView tv_play_msg_publisher;
    @BindView(R.id.tv_play_msg_content)
    TextView tv_play_msg_content;
    @BindView(R.id.civ_play_msg_publisher_head)
    CustomRoundAngleImageView civ_play_msg_publisher_head;
    @BindView(R.id.iv_track01_selected)
    ImageView iv_track01_selected;
    @BindView(R.id.iv_track02_selected)
    ImageView iv_track02_selected;
    @BindView(R.id.iv_track03_selected)
    ImageView iv_track03_selected;

    float trackRadius = 0;     //音轨图标的宽度的一半
    float selectedRadius = 0;   //选中的背景的宽度的一半

    /**
     * The first three are the audio tracks that CustomPlayerView positions and mixes and whose
     * icons updateTrackImg draws; player4 feeds the SimpleExoPlayerView. All four come from the
     * shared PlayerManager in initPlayerView, so they may already be playing when this screen
     * opens, which initLoad checks.
     */
    CustomAudioController player1;
    CustomAudioController player2;
    CustomAudioController player3;
    CustomAudioController player4;
    /**
     * Top-level groups from the intent. initLoad finishes the activity when the list is null or
     * empty, so the later methods can expect at least one entry.
     */
    private List<ElementResult> mList;
    /**
     * Created once by initPager and reused; later calls only swap its list.
     */
    private ElementClassify3Adapter adapter;

    /**
     * Message codes for mHandler: 200 hides the volume bar and 300 shows the video view again.
     * handleMessage also handles 101, the idle tick that run posts.
     */
    private final int MESSAGE_QUEUE_CODE_VOLUME_HIDE = 200;
    private final int MESSAGE_QUEUE_CODE_PLAYER5_HIDE = 300;
    /**
     * Written on the main thread and read by the idle thread, hence volatile.
     */
    volatile int countdown = 5;   //空闲几秒隐藏导航条与针
    /**
     * Keeps the idle loop running. onResume sets it before the thread starts and onPause clears
     * it.
     */
    public volatile boolean isRuning = false;
    /**
     * The idle thread of the latest resume; an older one ends at its next check.
     */
    private volatile Thread idleThread;
    @Override
    public int getLayoutId() {
        return R.layout.activity_element_player;
    }

    /**
     * Fixed setup order: the players must be fetched before any isPlaying call. If App already
     * holds a current group from an earlier visit, the title and menus show that group; otherwise
     * the first entry is shown and stored in App.
     */
    @Override
    public void initLoad() {
        // Unchecked cast of the serializable extra; a missing extra gives null and ends the screen
        // below.
        mList = (List<ElementResult>) getIntent().getSerializableExtra("Elements");
        if (mList == null || mList.size() == 0){
            showToast("获取元素失败!");
            finish();
            return;
        }

        // Must come first, since it assigns player1 to player4, which everything below uses.
        initPlayerView();
        // Half sizes used to centre each track icon and its selection ring on the points
        // CustomPlayerView reports.
        trackRadius = DeviceUtils.dip2px(mContext, 15);
        selectedRadius = DeviceUtils.dip2px(mContext, 18);
        ElementResult elementResult = App.getInstance().getCuurentElementResult();
        if (elementResult == null){
            tv_title.setText(mList.get(0).name);
            setElementClassify2Menu(mList.get(0).list);
            App.getInstance().setCuurentElementResult(mList.get(0));
        }else{
            tv_title.setText(elementResult.name);
            setElementClassify2Menu(elementResult.list);
        }
        // Enlarges the video view 1.8 times on both axes around its pivot, which defaults to the
        // view centre.
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scalx = ObjectAnimator.ofFloat(simpleExoPlayerView, "scaleX", 1.0f, 1.8f);
        ObjectAnimator scaly = ObjectAnimator.ofFloat(simpleExoPlayerView, "scaleY", 1.0f, 1.8f);
        set.play(scalx).with(scaly);
        set.start();

        // Binds the fourth controller's player so the view renders its output.
        simpleExoPlayerView.setPlayer(player4.getPlayer());
        simpleExoPlayerView.hideController();
        simpleExoPlayerView.setControllerVisibilityListener(new PlaybackControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                // The playback controls are hidden the moment they appear and never stay on
                // screen.
                if (visibility == View.VISIBLE)
                    simpleExoPlayerView.hideController();
            }
        });

        // Installs the collection page for the current mode; this also shows the group area and
        // hides the collection area.
        AddCollectionFragment();
        // Starts the raw clip only when the fourth player is idle, so reopening the screen does
        // not restart it.
        if (!player4.isPlaying()) {
            player4.onPrepareStart(R.raw.nachapplyplay, mContext, true,4);
        }

        // Picks the selected track. With no track playing it is track 1; otherwise it is the
        // lowest track that is not playing. Example: tracks 1 and 2 playing and 3 idle gives track
        // 3. With all three playing, the stored currentTrack is kept.
        if (!player1.isPlaying() && !player2.isPlaying() && !player3.isPlaying()){
            setTrackSelectedBg(1);
            App.getInstance().currentTrack = 1;
        }else if (player1.isPlaying()||player2.isPlaying()||player3.isPlaying()){
            if (!player1.isPlaying()){
                setTrackSelectedBg(1);
                App.getInstance().currentTrack = 1;
            }else if (!player2.isPlaying()) {
                setTrackSelectedBg(2);
                App.getInstance().currentTrack = 2;
            }else if (!player3.isPlaying()){
                setTrackSelectedBg(3);
                App.getInstance().currentTrack = 3;
            }else
                setTrackSelectedBg(App.getInstance().currentTrack);

            // Once some track plays, the assist image is hidden and message 300 shows the video
            // view again 500 ms later.
            if (iv_assist.getVisibility() == View.VISIBLE) {
                iv_assist.setVisibility(View.GONE);
                mHandler.sendEmptyMessageDelayed(MESSAGE_QUEUE_CODE_PLAYER5_HIDE, 500);
            }
        }

        // Redraws the icon of each playing track from the audio it holds; updateTrackImg may also
        // change the selected track.
        if (player1.isPlaying()) {
            AudioResult audioResult = player1.getmAudioResult();
            if (audioResult != null)
                updateTrackImg(1, audioResult);
        }

        if (player2.isPlaying()) {
            AudioResult audioResult = player2.getmAudioResult();
            if (audioResult != null)
                updateTrackImg(2, audioResult);
        }

        if (player3.isPlaying()) {
            AudioResult audioResult = player3.getmAudioResult();
            if (audioResult != null)
                updateTrackImg(3, audioResult);
        }

        initPlayListener();
    }

    /**
     * 设置选中轨道背景
     * @param trackIndex
     */
    private void setTrackSelectedBg(int trackIndex) {
        // All rings are hidden first, so at most one shows; an index other than 1, 2 or 3 leaves
        // none visible.
        iv_track01_selected.setVisibility(View.GONE);
        iv_track02_selected.setVisibility(View.GONE);
        iv_track03_selected.setVisibility(View.GONE);
        switch (trackIndex){
            case 1:
                // A playing track gets its own coloured ring and an idle one gets the plain ring.
                if (player1.isPlaying()) {
                    iv_track01_selected.setBackgroundResource(R.drawable.shape_oval_track_selected_01);
                } else
                    iv_track01_selected.setBackgroundResource(R.drawable.shape_oval_track_selected);
                iv_track01_selected.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (player2.isPlaying()) {
                    iv_track02_selected.setBackgroundResource(R.drawable.shape_oval_track_selected_02);
                } else
                    iv_track02_selected.setBackgroundResource(R.drawable.shape_oval_track_selected);
                iv_track02_selected.setVisibility(View.VISIBLE);
                break;
            case 3:
                if (player3.isPlaying()) {
                    iv_track03_selected.setBackgroundResource(R.drawable.shape_oval_track_selected_03);
                } else
                    iv_track03_selected.setBackgroundResource(R.drawable.shape_oval_track_selected);
                iv_track03_selected.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Fetches the four controllers from PlayerManager, matches the play button and the track area
     * to the stored state, sets the starting mix and hooks up the CustomPlayerView callbacks.
     */
    private void initPlayerView() {
        player1 = PlayerManager.getInstance().getMusicControl().getPlayer01();
        player2 = PlayerManager.getInstance().getMusicControl().getPlayer02();
        player3 = PlayerManager.getInstance().getMusicControl().getPlayer03();
        player4 = PlayerManager.getInstance().getMusicControl().getPlayer04();
        if (PlayerManager.getInstance().isPlaying()) iv_playorpause.setImageResource(R.drawable.selector_btn_player_pause);
        else iv_playorpause.setImageResource(R.drawable.selector_btn_player_play);

        customPlayerView.setPlayMode(App.getInstance().getCurrentModel());
        // Mode 1 hides the track area, as updatePlayerUI does for 心灵漫步.
        if (App.getInstance().getCurrentModel() == 1){
            ff_track.setVisibility(View.INVISIBLE);
        }
        setRightMenuBg();
        // The view takes float volumes and the controllers take integers; 0.67f corresponds to 67
        // on the 0 to 100 range noted below.
        customPlayerView.setVolume(0.67f, 0.67f, 0.67f);
        player1.setVolume(67); //音量范围是0-100,等同于1.0f
        player2.setVolume(67);
        player3.setVolume(67);
        // The bar uses the same 0 to 100 range, so setTrackVolume can pass its volume straight to
        // setProgress.
        sb_volume.setmInnerProgressWidthPx(5);
        sb_volume.setMaxProgress(100);
        customPlayerView.setPlayerViewListener(new CustomPlayerView.PlayerViewListener() {
            @Override
            public void setTrackVolume(int volume, int track) {
                // Each change shows the bar at the new level and queues message 200, which hides
                // it 500 ms later. The matching controller then takes the level if it exists; a
                // track other than 1 to 3 still shows the bar but changes no volume.
                sb_volume.setVisibility(View.VISIBLE);
                sb_volume.setProgress(volume);
                mHandler.sendEmptyMessageDelayed(MESSAGE_QUEUE_CODE_VOLUME_HIDE,500);
                switch (track){
                    case 1:
                        if (player1!=null)
                            player1.setVolume(volume);
                        break;
                    case 2:
                        if (player2!=null)
                            player2.setVolume(volume);
                        break;
                    case 3:
                        if (player3!=null)
                            player3.setVolume(volume);
                        break;
                }
            }

            @Override
            public void setTrack1XY(float x, float y) {
                // Offsets the reported centre by the half sizes so each view is centred on it.
                // With a track half size of 45 px, x = 200 puts the icon's left edge at 155.
                ff_track01.setX(x - trackRadius);
                ff_track01.setY(y - trackRadius);
                iv_track01_selected.setX(x - selectedRadius);
                iv_track01_selected.setY(y - selectedRadius);
            }

            @Override
            public void setTrack2XY(float x, float y) {
                ff_track02.setX(x - trackRadius);
                ff_track02.setY(y - trackRadius);
                iv_track02_selected.setX(x - selectedRadius);
                iv_track02_selected.setY(y - selectedRadius);
            }

            @Override
            public void setTrack3XY(float x, float y) {
               // (-1, -1) means track 3 has no position, so its icon and ring are hidden rather
               // than moved.
               if (x == -1 && y == -1) {
                   ff_track03.setVisibility(View.INVISIBLE);
                   iv_track03_selected.setVisibility(View.INVISIBLE);
               }else {
                   ff_track03.setX(x - trackRadius);
                   ff_track03.setY(y - trackRadius);
                   iv_track03_selected.setX(x - selectedRadius);
                   iv_track03_selected.setY(y - selectedRadius);
                   // On a real position the icon is shown again, but the ring only when track 3 is
                   // the selected track.
                   if (ff_track03.getVisibility() != View.VISIBLE)
                       ff_track03.setVisibility(View.VISIBLE);
                   if (App.getInstance().currentTrack == 3 && iv_track03_selected.getVisibility() != View.VISIBLE)
                       iv_track03_selected.setVisibility(View.VISIBLE);
               }
            }

            @Override
            public void trackOnClick(int track) {
                // Stores the tapped track in App so later updates keep it, then redraws the rings.
                App.getInstance().currentTrack = track;
                setTrackSelectedBg(track);
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what){
            case MESSAGE_QUEUE_CODE_VOLUME_HIDE:
                sb_volume.setVisibility(View.GONE);
                break;
            case MESSAGE_QUEUE_CODE_PLAYER5_HIDE:
                if (simpleExoPlayerView.getVisibility() != View.VISIBLE)
                    simpleExoPlayerView.setVisibility(View.VISIBLE);
                break;
            // Idle tick from run. Example: starting from 5, the third tick reaches 2 and halves
            // the alpha, and the fifth reaches 0 and hides the controls. A touch resets the count
            // to 5 in dispatchTouchEvent.
            case 101:
                // Ignores ticks that arrive after the fade has finished or after onPause set the
                // count to 0.
                if(countdown<=0) return;
                countdown--;
                if(countdown==2){
                    setViewAlpha(0.5f);
                }
                if(countdown==0){
                    setViewAlpha(0f);
                }
                break;
        }
    }

    private void updateTrackImg(int track, AudioResult audioResult) {
        // Called from the load listener and from initLoad for tracks already playing. The track's
        // frame gets its default background, then shows the audio's press icon if it has one, or
        // the default image with its point marker if not.
        if (audioResult == null) return;
        if (track == 1) {
            iv_track01.setBackgroundResource(R.mipmap.icon_audiobox3_default);
            if (getIconUrl(audioResult)!=null) {
                iv_track01_point.setVisibility(View.GONE);
                ImageLoaderUtils.load(getIconUrl(audioResult),mContext,iv_track01);
            } else{
                iv_track01_point.setVisibility(View.VISIBLE);
                iv_track01.setImageResource(R.mipmap.icon_audiobox3_default);
            }
        } else if (track == 2) {
            iv_track02.setBackgroundResource(R.mipmap.icon_audiobox1_default);
            if (getIconUrl(audioResult)!=null){
                iv_track02_point.setVisibility(View.GONE);
                ImageLoaderUtils.load(getIconUrl(audioResult),mContext,iv_track02);
            }
            else {
                iv_track02_point.setVisibility(View.VISIBLE);
                iv_track02.setImageResource(R.mipmap.icon_audiobox1_default);
            }
        } else if (track == 3) {
            iv_track03.setBackgroundResource(R.mipmap.icon_audiobox2_default);
            if (getIconUrl(audioResult)!=null) {
                iv_track03_point.setVisibility(View.GONE);
                ImageLoaderUtils.load(getIconUrl(audioResult),mContext,iv_track03);
            } else {
                iv_track03_point.setVisibility(View.VISIBLE);
                iv_track03.setImageResource(R.mipmap.icon_audiobox2_default);
            }
        }

        // Re-picks the selected track by mode. In mode 3 it takes the lowest track that is not
        // playing; when all three play, currentTrack stays and only a selection of track 3 is
        // redrawn. Modes 2 and 1 select tracks 2 and 1.
        if (App.getInstance().getCurrentModel() == 3) {
            if (player1.isPlaying() && player2.isPlaying() && player3.isPlaying()) {
               if (App.getInstance().currentTrack == 3)
                   setTrackSelectedBg(3);
            } else if (!player1.isPlaying()){
                App.getInstance().currentTrack = 1;
                setTrackSelectedBg(1);
            }else if (!player2.isPlaying()) {
                App.getInstance().currentTrack = 2;
                setTrackSelectedBg(2);
            }else if (!player3.isPlaying()){
                App.getInstance().currentTrack = 3;
                setTrackSelectedBg(3);
            }else{
                App.getInstance().currentTrack = 3;
                setTrackSelectedBg(3);
            }
        }else if (App.getInstance().getCurrentModel() == 2){
            setTrackSelectedBg(2);
            App.getInstance().currentTrack = 2;
        }else if (App.getInstance().getCurrentModel() == 1){
            setTrackSelectedBg(1);
            App.getInstance().currentTrack = 1;
        }
        // A track has just loaded, so the button shows pause and the view marks that track as
        // active.
        iv_playorpause.setImageResource(R.drawable.selector_btn_player_pause);
        customPlayerView.setTrackActivateColor(track);
        // As in initLoad, the assist image gives way to the video view, here after 800 ms.
        if (iv_assist.getVisibility() == View.VISIBLE) {
            iv_assist.setVisibility(View.GONE);
            mHandler.sendEmptyMessageDelayed(MESSAGE_QUEUE_CODE_PLAYER5_HIDE, 800);
        }
    }

    /**
     * Returns the url of the first icon whose action is "press". It returns null when the audio,
     * its icon list or such an icon is missing, which updateTrackImg treats as no icon.
     */
    private String getIconUrl(AudioResult audioResult) {
        if (audioResult == null) return null;
        List<IconResult> icons = audioResult.icons;
        if (icons == null || icons.size() == 0) return null;
        for (IconResult ir : icons) {
            if ("press".equals(ir.action)) {
                return ir.url;
            }
        }
        return null;
    }

    /**
     * Puts all three tracks back to the empty look used after the players are cleared: default
     * images, plain rings and visible point markers.
     */
    private void resetTrackImg() {
        iv_track01.setImageResource(R.mipmap.icon_audiobox_default);
        iv_track02.setImageResource(R.mipmap.icon_audiobox_default);
        iv_track03.setImageResource(R.mipmap.icon_audiobox_default);
        iv_track01_selected.setImageResource(R.drawable.shape_oval_track_selected);
        iv_track02_selected.setImageResource(R.drawable.shape_oval_track_selected);
        iv_track03_selected.setImageResource(R.drawable.shape_oval_track_selected);
        iv_track01_point.setVisibility(View.VISIBLE);
        iv_track02_point.setVisibility(View.VISIBLE);
        iv_track03_point.setVisibility(View.VISIBLE);
    }

    /**
     * Changes only the button icon and the three audio tracks; the fourth controller is not
     * touched. Each start call passes the track's own number, and a null controller is skipped.
     */
    private void playOrPause(boolean isPlay) {
        if (isPlay) iv_playorpause.setImageResource(R.drawable.selector_btn_player_pause);
        else iv_playorpause.setImageResource(R.drawable.selector_btn_player_play);

        if (player1 != null) {
            if (isPlay) player1.onStart(1);
            else player1.onPause();
        }

        if (player2 != null) {
            if (isPlay) player2.onStart(2);
            else player2.onPause();
        }
        if (player3 != null) {
            if (isPlay) player3.onStart(3);
            else player3.onPause();
        }
    }

    /**
     * Rebuilds the second-level title row for one top-level group: one title per child, then a
     * trailing collection entry. The first child is opened by default.
     */
    private void setElementClassify2Menu(List<ElementResult> childList) {
        ll_element_classify_title_02.removeAllViews();
        // With no children only the pager is emptied; the row stays empty and no collection entry
        // is added.
        if (childList == null || childList.size() == 0) {
            if (adapter != null) adapter.clearList();
            setElementClassify3Menu(null);
            return;
        }

        for (int i = 0; i < childList.size(); i++) {
            final ElementResult er = childList.get(i);
            // Final copy of the loop index for the click listener, which uses it to highlight this
            // title.
            final int potion = i;
            View view = LayoutInflater.from(this).inflate(R.layout.include_element_classify_title_02, null);
            final TextView textView = view.findViewById(R.id.tv_classify_title);
            // The first title starts highlighted to match the default selection made at the end.
            if (i == 0)
                textView.setTextColor(getResources().getColor(R.color.color_dark_txt));
            else textView.setTextColor(getResources().getColor(R.color.color_default_txt));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ll_group.setVisibility(View.VISIBLE);
                    ll_collection.setVisibility(View.GONE);
                    setClassifyTitleColor(ll_element_classify_title_02, potion);
                    // A child whose first own child has elementType 1 is shown as a single page at
                    // level 2 with the tab row hidden; otherwise its children become level-3 tabs.
                    if (er.list!=null && er.list.size()>0 && er.list.get(0).elementType == 1){  //elementType : 1 证明是最后一层
                        List<ElementResult> parentElements = new ArrayList<>();
                        parentElements.add(er);
                        tab_layout.setVisibility(View.GONE);
                        initPager(parentElements,0,2);
                    }else
                        setElementClassify3Menu(er.list);
                }
            });
            textView.setText(er.name);
            ll_element_classify_title_02.addView(view);
        }
        // Trailing entry that swaps the group area for the collection fragment. Its label depends
        // on the mode; for a mode outside 1 to 3 it keeps the layout's own text.
        View view = LayoutInflater.from(this).inflate(R.layout.include_element_classify_title_02, null);
        final TextView textView = view.findViewById(R.id.tv_classify_title);
        if (App.getInstance().getCurrentModel() == 1)
            textView.setText("漫步收藏");
        else if (App.getInstance().getCurrentModel() == 2)
            textView.setText("场景替换&收藏");
        else if (App.getInstance().getCurrentModel() == 3)
            textView.setText("元素收藏");
        textView.setTextColor(getResources().getColor(R.color.color_default_txt));

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The collection entry is always the last child, so its index is the child count
                // minus one.
                setClassifyTitleColor(ll_element_classify_title_02, ll_element_classify_title_02.getChildCount()-1);
                ll_group.setVisibility(View.GONE);
                ll_collection.setVisibility(View.VISIBLE);

            }
        });
        ll_element_classify_title_02.addView(view);

        // Same single-page test as in the click listener, applied to the first child.
        if (childList.get(0).list!=null&&childList.get(0).list.size()>0 && childList.get(0).list.get(0).elementType == 1){
            List<ElementResult> parentElements = new ArrayList<>();
            parentElements.add(childList.get(0));
            tab_layout.setVisibility(View.GONE);
            initPager(parentElements,0,2);
        }else
            setElementClassify3Menu(childList.get(0).list); //默认选中第一个元素类目
    }

    /**
     * Shows the children as level-3 tabs. titles[i] is the name of childList.get(i), the same list
     * given to initPager, so titles and pages match by index.
     */
    private void setElementClassify3Menu(List<ElementResult> childList) {
        if (childList == null || childList.size() == 0) {
            if (adapter != null) adapter.clearList();
            return;
        }
        String[] titles = new String[childList.size()];
        for (int i = 0; i < childList.size(); i++) {
            ElementResult er = childList.get(i);
            titles[i] = er.name;
        }
        initPager(childList,0,3);
        tab_layout.setViewPager(viewPager, titles);
        tab_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Highlights the title at position and resets the others. A child without a tv_classify_title
     * view throws; the exception is printed and ignored, and the children before it keep their new
     * colours.
     */
    private void setClassifyTitleColor(LinearLayout linearLayout, int position) {
        try {
            int childCount = linearLayout.getChildCount();
            if (childCount <= 0) return;
            for (int i = 0; i < childCount; i++) {
                TextView tv = linearLayout.getChildAt(i).findViewById(R.id.tv_classify_title);
                if (i == position) tv.setTextColor(getResources().getColor(R.color.color_dark_txt));
                else tv.setTextColor(getResources().getColor(R.color.color_default_txt));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows childList in the shared pager from position onward. The adapter and its page listener
     * are made only on the first call, so the listener checks the level passed then; at level 2, a
     * page change highlights the second-level title at the same index.
     */
    private void initPager(List<ElementResult> childList,final int position,final int currentLelvel) {
        // A null list empties an existing adapter before updateList receives that same null.
        if (childList == null && adapter != null) adapter.clearList();
        if (adapter == null) {
            adapter = new ElementClassify3Adapter(getSupportFragmentManager(), childList);
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (currentLelvel == 2)
                        setClassifyTitleColor(ll_element_classify_title_02, position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        adapter.updateList(childList);
        // The page is set only when the adapter has pages.
        if (adapter.getList() != null && adapter.getList().size()>0)
            viewPager.setCurrentItem(position);
    }

    /**
     * Click handler for the header buttons and the play button.
     */
    @Nullable
    @OnClick({R.id.ib_back, R.id.tv_title, R.id.iv_playorpause, R.id.ib_navmore, R.id.ib_community})
    protected void OnClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ib_back:
                toMain();
                break;
            case R.id.tv_title:
                showPopupWindow();
                break;
            case R.id.ib_community:
                Intent intent = new Intent(this, ElementCommunityActivity.class);
                // The community screen gets a source key for the current mode; with a mode outside
                // 1 to 3 nothing starts.
                if (App.getInstance().getCurrentModel() == 3)
                    intent.putExtra("source", "comb");
                else if (App.getInstance().getCurrentModel() == 2)
                    intent.putExtra("source", "life");
                else if (App.getInstance().getCurrentModel() == 1)
                    intent.putExtra("source", "soul");
                else
                    return;
                startActivityWithAnim(intent, false);
                break;
            case R.id.iv_playorpause:
                // Play and pause need at least one selected audio. The toggle follows
                // PlayerManager's overall state rather than the icon.
                if(App.getInstance().getSelectedAudioList() == null || App.getInstance().getSelectedAudioList().size()==0){
                    showToast("请选择需要播放的元素");
                    return;
                }
                if (PlayerManager.getInstance().isPlaying()) playOrPause(false);
                else playOrPause(true);
                break;
            case R.id.ib_navmore:
               // Mode 3 opens the share and collect menu; modes 1 and 2 collect at once.
               if (App.getInstance().getCurrentModel() == 3)
                    showMenuPopupWindow();
               else if (App.getInstance().getCurrentModel() == 1||App.getInstance().getCurrentModel() == 2)
                   collectElement();
                break;
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected ElementPlayerPresenter createPresenter() {
        // Passes this activity to the presenter as its view.
        return new ElementPlayerPresenter(this);
    }

    @Override
    protected void dialogCancel() {

    }

    /**
     * Switches to a group picked in the title popup. The mode follows the group's name. A name
     * matching none of the three leaves the mode and visibility as they were, but still clears the
     * players and resets the tracks, so the new group starts with the play icon and track 1
     * selected.
     */
    private void updatePlayerUI(ElementResult elementResult) {
        App.getInstance().currentTrack = 1;
        App.getInstance().setCuurentElementResult(elementResult);
        if ("元素组合".equals(elementResult.name)) {
            customPlayerView.setVisibility(View.VISIBLE);
            ff_track.setVisibility(View.VISIBLE);
            customPlayerView.setPlayMode(3);
            App.getInstance().setCurrentModel(3);
            ib_community.setVisibility(View.VISIBLE);
        } else if ("生活场景".equals(elementResult.name)) {
            customPlayerView.setVisibility(View.VISIBLE);
            ff_track.setVisibility(View.VISIBLE);
            customPlayerView.setPlayMode(2);
            App.getInstance().setCurrentModel(2);
            ib_community.setVisibility(View.INVISIBLE);
        } else if ("心灵漫步".equals(elementResult.name)) {
            customPlayerView.setPlayMode(1);
            customPlayerView.setVisibility(View.INVISIBLE);
            ff_track.setVisibility(View.INVISIBLE);
            App.getInstance().setCurrentModel(1);
            ib_community.setVisibility(View.INVISIBLE);
        }
        // The assist image comes back until a track loads again.
        iv_assist.setVisibility(View.VISIBLE);
        iv_playorpause.setImageResource(R.drawable.selector_btn_player_play);
        // Clears the shared players before the track icons are reset.
        PlayerManager.getInstance().clearPlayer();
        resetTrackImg();
        App.getInstance().currentTrack = 1;
        setRightMenuBg();
        // The collection fragment depends on the mode just set, so it is rebuilt last.
        AddCollectionFragment();
    }

    /**
     * Replaces the fragment in ll_collection with one for the current mode and group id, then
     * shows the group area. commitAllowingStateLoss lets the replace commit even after the
     * activity's state has been saved, and the change can then be lost on restore.
     */
    private void AddCollectionFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        CollectionFragment collectionFragment = CollectionFragment.newInstance(App.getInstance().getCurrentModel(),1, getParentId());
        transaction.replace(R.id.ll_collection,collectionFragment);
        transaction.commitAllowingStateLoss();
        ll_collection.setVisibility(View.GONE);
        ll_group.setVisibility(View.VISIBLE);
    }

    /**
     * Maps the mode to its group name and returns that entry's oid from mList. Example: mode 2
     * finds the entry named 生活场景. When no entry matches, or mList is empty, it returns -1.
     */
    private Long getParentId() {
        Long parentId = -1L;
        String groupName = "";
        int currentModel = App.getInstance().getCurrentModel();
        if (currentModel == 1)
            groupName = "心灵漫步";
        else if (currentModel == 2)
            groupName = "生活场景";
        else if (currentModel == 3)
            groupName = "元素组合";
        if (mList!=null && mList.size() >0){
            for (ElementResult elementResult : mList) {
                if (elementResult.name.equals(groupName))
                    return elementResult.oid;
            }
        }
        return parentId;
    }

    /**
     * The right header button shows a menu icon in mode 3 and a collect icon in modes 1 and 2,
     * matching OnClick; other modes keep the current image.
     */
    private void setRightMenuBg() {
        if (App.getInstance().getCurrentModel() == 3){
            ib_navmore.setImageResource(R.drawable.selector_btn_navmore);
        }else if (App.getInstance().getCurrentModel() == 1||App.getInstance().getCurrentModel() == 2)
            ib_navmore.setImageResource(R.drawable.selector_btn_collection);
    }

    /**
     * 主题主单
     */
    private void showPopupWindow() {
        // Lists every top-level group except the one named in the title.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_player_theme, null, false);
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout linearLayout = contentView.findViewById(R.id.ll_element_classify_title_01);
        linearLayout.removeAllViews();
        String val = tv_title.getText().toString();
        // i walks mList while j counts the rows added. A row gets a divider while j is below size
        // minus 2, so when exactly one entry is skipped the last row has none. Example: four
        // groups with one skipped give rows j = 0, 1 and 2, and only rows 0 and 1 get dividers.
        for (int i=0,j=0; i<mList.size(); i++) {
            ElementResult er = mList.get(i);
            if (val.equals(er.name)) continue;
            View view = LayoutInflater.from(this).inflate(R.layout.include_element_classify_title_01, null);
            TextView tv = view.findViewById(R.id.tv_classify_title);
            tv.setText(er.name);
            //元素操作
            view.setOnClickListener(v -> {
                tv_title.setText(er.name);
                updatePlayerUI(er);
                setElementClassify2Menu(er.list);
                popupWindow.dismiss();
            });
            //分隔线
            if(j<mList.size()-2){
                View line = view.findViewById(R.id.divider);
                line.setVisibility(View.VISIBLE);
            }
            linearLayout.addView(view);
            j++;
        }
        // The transparent background and the outside-touchable flag let a tap outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // Drops below the title, shifted 30 px to the left.
        popupWindow.showAsDropDown(tv_title, -30, 0);
    }

    /**
     * 分享，收藏菜单
     */
    private void showMenuPopupWindow() {
        // Share shows only in mode 3; collect is always offered.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_player_menu, null, false);
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View divider_view = contentView.findViewById(R.id.divider);
        LinearLayout ll_share = contentView.findViewById(R.id.ll_share);
        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // An unregistered user is sent to login instead, with request code 200 and action
                // 17 in the intent; onActivityResult here only calls super.
                if (!App.getInstance().isReg()){
                    Intent intent = new Intent(ElementPlayerActivity.this, LoginOrRegisterActivity.class);
                    intent.putExtra("intent_code_action", 17);
                    startActivityForResult(intent, 200);
                    return;
                }
                // Sharing needs at least one selected audio.
                if (App.getInstance().getSelectedAudioList() == null || App.getInstance().getSelectedAudioList().size() == 0) {
                    showToast("请选择要分享的元素!");
                    return;
                }

                Intent intent = new Intent(ElementPlayerActivity.this, ShareElementGroupActivity.class);
                startActivityWithAnim(intent, false);
            }
        });

        LinearLayout ll_collection = contentView.findViewById(R.id.ll_collection);
        ll_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                collectElement();
            }
        });

        if (App.getInstance().getCurrentModel() == 3) {
            ll_share.setVisibility(View.VISIBLE);
            divider_view.setVisibility(View.VISIBLE);
        } else {
            ll_share.setVisibility(View.GONE);
            divider_view.setVisibility(View.GONE);
        }
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAsDropDown(ib_navmore, 0, 0);
    }

    @Override
    public void collectResult() {
        // ElementPlayerView callback; it only shows a toast.
        showToast("收藏成功!");
    }

    /**
     * 监听返回键
     *
     * @param keyCode
     * @param event
     * @return
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens MainActivity instead of the default handling. Returning true keeps the key
        // from super, so this activity is not finished here.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            toMain();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void toMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivityWithAnim(intent, false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every press anywhere restarts the idle countdown and makes the controls fully opaque
        // again; the event is still passed on unchanged.
        if(ev.getAction()==MotionEvent.ACTION_DOWN){ //有按下事件就刷新倒计时
            countdown=5;
            setViewAlpha(1f);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Body of the idle-fade thread started in onResume. Once a second it posts message 101 while
     * countdown is above zero. The countdown itself only changes on the main thread, in
     * handleMessage, dispatchTouchEvent, onPause and onResume. The loop ends when onPause clears
     * isRuning, or a later onResume starts another thread, after at most one more sleep.
     */
    @Override
    public void run() {
        while(isRuning && idleThread == Thread.currentThread()){//循环判断线程是否暂停
            try{
                // Sleeping first makes the first tick come one second after start.
                Thread.sleep(1000);
            }catch(InterruptedException e){
                e.printStackTrace();
            }
            // Re-checked after the sleep, so a thread replaced meanwhile posts nothing.
            if(countdown>0 && idleThread == Thread.currentThread()){
                mHandler.sendEmptyMessage(101);
            }
        }
    }

    /**
     * Stops the idle loop and zeroes the countdown, so queued ticks are ignored and the controls
     * keep their current alpha.
     */
    @Override
    public void onPause() {
        super.onPause();
        isRuning = false;
        countdown = 0;
    }

    /**
     * A new thread on every resume. idleThread is assigned and isRuning set before start, so the
     * new thread's first loop check passes and any older thread sees it has been replaced.
     */
    @Override
    public void onResume() {
        super.onResume();
        countdown = 5;
        idleThread = new Thread(this);
        isRuning =true;
        idleThread.start();
    }

    /**
     * Applies one alpha to the header, player view, tracks, content and play button. At 0 the
     * now-playing line is shown, but only when an audio is selected and a play name exists;
     * otherwise its visibility is unchanged. Any other alpha hides that line.
     */
    private void setViewAlpha(float alpha) {
        rl_nav.setAlpha(alpha);
        customPlayerView.setAlpha(alpha);
        ff_track.setAlpha(alpha);
        ll_content.setAlpha(alpha);
        iv_playorpause.setAlpha(alpha);
        if (alpha == 0){
            if(App.getInstance().getSelectedAudioList() == null ||App.getInstance().getSelectedAudioList().size() ==0)
                return;
            String name = App.getInstance().getPlayName();
            if (name == null) return;
            tv_play_msg_publisher.setText("由健身桩分享");
            tv_play_msg_content.setText(name);
            ll_play_msg.setVisibility(View.VISIBLE);
        }else
            ll_play_msg.setVisibility(View.GONE);
    }

    /**
     * Builds a collect request from the selected audios with the source key of the current mode
     * and hands it to the presenter. With nothing selected only a toast shows, and a mode outside
     * 1 to 3 sends nothing.
     */
    private void collectElement() {
        if (App.getInstance().getSelectedAudioList()==null||App.getInstance().getSelectedAudioList().size()==0){
            showToast("请选择元素");
            return;
        }
        ElementGroupParam egp = new ElementGroupParam();
        if (App.getInstance().getCurrentModel() == 1) {
            egp.audios = App.getInstance().getSelectedAudioList();
            egp.source = "soul";
            mPresenter.collect(egp);
        } else if (App.getInstance().getCurrentModel() == 2) {
            egp.audios = App.getInstance().getSelectedAudioList();
            egp.source ="life";
            mPresenter.collect(egp);
        } else if (App.getInstance().getCurrentModel() == 3) {
            egp.audios = App.getInstance().getSelectedAudioList();
            egp.source = "comb";
            mPresenter.collect(egp);
        }
    }

    private void initPlayListener() {
        // Kept in currentMusicControlListener, which BaseActivity unregisters at destroy.
        PlayerManager.getInstance().setMusicControlListener(currentMusicControlListener = new PlayerManager.MusicControlListener() {
            @Override
            public void loadCompleted(int track ,AudioResult audioResult) {
                // Each completed load first broadcasts an update for element items, then syncs the
                // header with the audio's source.
                sendBroadcast(new Intent("broadcast_filter_update_element_item"));
                // A null source skips the header sync, but the track icon is still updated below.
                // The source picks the title, menus and view mode, and every jsz_ source uses play
                // mode 2. App's stored mode is not changed here, so updateTrackImg picks the track
                // by the mode App already holds.
                if (audioResult.source != null) {
                    if ("comb".equals(audioResult.source)) {
                        tv_title.setText("元素组合");
                        updateTab("元素组合");
                        ib_community.setVisibility(View.VISIBLE);
                        customPlayerView.setVisibility(View.VISIBLE);
                        ff_track.setVisibility(View.VISIBLE);
                        customPlayerView.setPlayMode(3);
                        customPlayerView.setTrackActivateColor(track);
                    } else if ("soul".equals(audioResult.source)) {
                        tv_title.setText("心灵漫步");
                        updateTab("心灵漫步");
                        ib_community.setVisibility(View.INVISIBLE);
                        customPlayerView.setVisibility(View.INVISIBLE);
                        ff_track.setVisibility(View.INVISIBLE);
                        customPlayerView.setPlayMode(1);
                        customPlayerView.setTrackActivateColor(track);
                    } else if ("life".equals(audioResult.source)) {
                        tv_title.setText("生活场景");
                        updateTab("生活场景");
                        ib_community.setVisibility(View.INVISIBLE);
                        customPlayerView.setVisibility(View.VISIBLE);
                        ff_track.setVisibility(View.VISIBLE);
                        customPlayerView.setPlayMode(2);
                        customPlayerView.setTrackActivateColor(track);
                    } else if ("jsz_articles".equals(audioResult.source)) {
                        tv_title.setText("桩功漫谈");
                        updateTab("桩功漫谈");
                        ib_community.setVisibility(View.INVISIBLE);
                        customPlayerView.setVisibility(View.VISIBLE);
                        ff_track.setVisibility(View.VISIBLE);
                        customPlayerView.setPlayMode(2);
                        customPlayerView.setTrackActivateColor(track);
                    } else if ("jsz_selfshare".equals(audioResult.source)) {
                        tv_title.setText("原创分享");
                        updateTab("原创分享");
                        ib_community.setVisibility(View.INVISIBLE);
                        customPlayerView.setVisibility(View.VISIBLE);
                        ff_track.setVisibility(View.VISIBLE);
                        customPlayerView.setPlayMode(2);
                        customPlayerView.setTrackActivateColor(track);
                    } else if ("jsz_start".equals(audioResult.source)) {
                        tv_title.setText("初练指南");
                        updateTab("初练指南");
                        ib_community.setVisibility(View.INVISIBLE);
                        customPlayerView.setVisibility(View.VISIBLE);
                        ff_track.setVisibility(View.VISIBLE);
                        customPlayerView.setPlayMode(2);
                        customPlayerView.setTrackActivateColor(track);
                    }
                    // Reads App's stored mode, so the button follows that mode and not the source
                    // just handled.
                    setRightMenuBg();
                }
                CmLog.e("播放器更新","==="+track);
                updateTrackImg(track,audioResult);
            }

            @Override
            public void setDurationTime(int track ,long durationTime) {

            }

            @Override
            public void setCurPositionTime(int track,long curPositionTime) {

            }
        });
    }

    /**
     * Finds the top-level group with this name and rebuilds the title and second-level menu from
     * it. If mList has no such group, the title the caller set stays and the menus are left as
     * they were.
     */
    private void updateTab(String name) {
        ElementResult elementResult = null;
        if (mList!=null && mList.size()>0) {
            for (ElementResult er : mList) {
                if (name.equals(er.name)) {
                    elementResult = er;
                    break;
                }
            }
        }
        if (elementResult == null) return;
        tv_title.setText(elementResult.name);
        setElementClassify2Menu(elementResult.list);
    }
}
