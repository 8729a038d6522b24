/*
 * Extends Application to hold process-wide shared state for the app: on startup it records itself
 * as the single instance, starts a one-shot location request, binds the player service and tracks
 * the most recently resumed activity through a weak reference. It keeps a bounded, newest-first
 * list of selected audio items, whose capacity follows the current mode only when clearTempData
 * runs. It also keeps the logged-in user, whose token is saved and carried over when an update
 * arrives without one. Callers reach it through getInstance() and getContext(), which stay null
 * until onCreate has run.
 */
package net.solratra.mysports.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.solratra.mysports.component.smartrefreshlayout.SmartRefreshLayout;
import net.solratra.mysports.component.smartrefreshlayout.api.DefaultRefreshFooterCreator;
import net.solratra.mysports.component.smartrefreshlayout.api.DefaultRefreshHeaderCreator;
import net.solratra.mysports.component.smartrefreshlayout.api.RefreshFooter;
import net.solratra.mysports.component.smartrefreshlayout.api.RefreshHeader;
import net.solratra.mysports.component.smartrefreshlayout.api.RefreshLayout;
import net.solratra.mysports.component.smartrefreshlayout.footer.ClassicsFooter;
import net.solratra.mysports.component.smartrefreshlayout.header.ClassicsHeader;
import net.solratra.mysports.manager.LocationManager;
import net.solratra.mysports.model.response.AudioResult;
import net.solratra.mysports.model.response.ElementResult;
import net.solratra.mysports.model.response.UserResult;
import net.solratra.mysports.player.PlayerManager;
import net.solratra.mysports.player.PlayerService;
import net.solratra.mysports.utils.CmLog;
import net.solratra.mysports.utils.GlobalData;

public class App  extends Application {

    /**
     * Assigned once in init(); any call to getInstance() before onCreate returns null.
     */
    private static App instance ;
    private LocationManager locationManager ;
    public boolean DEBUG_FLAG = false;

    public  long BBS_OID = 177L;

    private  List<AudioResult> selectedAudioList  = new ArrayList<>();
    /**
     * Upper bound on selectedAudioList; it changes only in clearTempData, where modes 1, 2 and 3
     * map to a capacity of 1, 2 and 3.
     */
    private  int maxAudioNum = 3 ;  //最大播放数量
    /**
     * Calling setCurrentModel alone does not change maxAudioNum; the new mode takes effect on the
     * next clearTempData().
     */
    private int currentModel = 3 ;  //当前模式

    private UserResult userResult ;

    public String weixin_appid = "";

    public int serverMode = 0;


    private ElementResult cuurentElementResult;
    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            // These creators are set in a static block, which runs when the class loads, before
            // onCreate and before any refresh layout can be built.
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new ClassicsHeader(context);//指定为经典Header
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    public ElementResult getCuurentElementResult() {
        return cuurentElementResult;
    }

    public void setCuurentElementResult(ElementResult cuurentElementResult) {
        this.cuurentElementResult = cuurentElementResult;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // init() runs before the static context is assigned, so code it starts cannot rely on
        // getContext() yet.
        init();
        context = getApplicationContext();
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH) {//4.0以上
            registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }
                public void onActivityStarted(Activity activity) {
                }
                public void onActivityResumed(Activity activity) {
                    // This reference is replaced on each resume and nothing here clears it, so it
                    // may refer to a paused activity, and its get() can return null after
                    // collection.
                    mCurrentActivity = new WeakReference<>(activity);
                }
                public void onActivityPaused(Activity activity) {
                }
                public void onActivityStopped(Activity activity) {
                }
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }


    private void init() {
        // Guards against running the setup twice, so the location request and the service binding
        // happen at most once per process.
        if (instance != null) {
            return;
        }
        instance = this;

        locationManager = new LocationManager(this);
        locationManager.startOnceLocation();
        Intent intent = new Intent(this, PlayerService.class);
        // BIND_AUTO_CREATE starts PlayerService if it is not running; PlayerManager's connection
        // receives the binder once the bind completes.
        bindService(intent, PlayerManager.getInstance().getConnection(), Context.BIND_AUTO_CREATE);
    }

    private void umengInit() {
        UMConfigure.setLogEnabled(true);
        MobclickAgent.setDebugMode(false);
        // 自动捕获异常
        MobclickAgent.setCatchUncaughtExceptions(true);
        //初始化组件化基础库
        UMConfigure.init(this, "UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
    }


    public LocationManager getLocationManager() {

        // Lazily created when init() returned early and never built one.
        if (locationManager == null) {
            locationManager = new LocationManager(this);
        }

        return locationManager;
    }

    public static App getInstance() {
        return instance;
    }

    public List<AudioResult> getSelectedAudioList() {

        // Copies uuid into audioUuid on every read, changing the stored items themselves; the
        // caller gets the live list, not a copy.
        if (selectedAudioList != null && selectedAudioList.size() > 0){
            for (AudioResult audioResult : selectedAudioList){
                audioResult.audioUuid = audioResult.uuid;
            }
        }
        return selectedAudioList;
    }

    /**
     * Joins the names with "&" and skips null names, so [A, null, B] gives "A&B"; an empty first
     * name leaves the buffer empty, so ["", B] gives "B".
     */
    public String getPlayName(){

        if (selectedAudioList == null || selectedAudioList.size() == 0){
            return  "";
        }
        StringBuffer sb = new StringBuffer();
        for (AudioResult audioResult : selectedAudioList){

            if (audioResult.name == null) continue;
            if ("".equals(sb.toString())){
                sb.append(audioResult.name);
            }else {
                sb.append("&" + audioResult.name);
            }

        }
        return sb.toString();
    }

    /**
     * Newest goes to index 0; at capacity the last (oldest) item is dropped first, so with max 3,
     * [C, B, A] plus D becomes [D, C, B].
     */
    public void AddSelectedAudioList(AudioResult audioResult) {
        if ( audioResult == null ){
            CmLog.e("日志","返回播放元素为空");
            return;
        }

        if ( selectedAudioList.size() < maxAudioNum){
            selectedAudioList.add(0, audioResult);
        }else {
            selectedAudioList.remove(selectedAudioList.size()-1);
            selectedAudioList.add(0,audioResult);
        }
    }

    public boolean isSelected(String audio) {

        for ( AudioResult audioResult : selectedAudioList){
            // Matches on uuid only, so duplicates added through AddSelectedAudioList are not
            // detected here.
            if (audioResult.uuid.equals(audio) ){
                return true;
            }
        }
        return false;
    }



    /**
     * A new token is persisted; if the incoming user lacks one, the previous user's token is
     * copied over, so a profile refresh without a token keeps the session.
     */
    public void setUser(UserResult ur) {
        if (ur != null &&  ur.token != null) {

            GlobalData.getInstance().saveToken(ur.token);
        }
        if (this.userResult != null && ur != null && ur.token == null) {
            ur.token = this.userResult.token;
        }
        this.userResult = ur;
    }

    public UserResult getCurrenUser(){
        return this.userResult;
    }

    public void setCurrentModel(int model){
        this.currentModel = model;
    }

    public int getCurrentModel(){
        return currentModel;
    }

    /**
     * Empties the selection, then sets capacity from the mode; any mode other than 1, 2 or 3
     * leaves the previous capacity in place.
     */
    public void clearTempData(){

        if (selectedAudioList != null) selectedAudioList.clear();

        if (currentModel == 1){
            maxAudioNum = 1 ;
        } else if (currentModel == 2){
            maxAudioNum = 2 ;
        }else if (currentModel == 3) {
            maxAudioNum= 3 ;
        }

    }

    /**
     * Any role type other than "guest" counts as registered; a null user or role gives false.
     */
    public boolean isReg() {
        UserResult currenUser =  App.getInstance().getCurrenUser();
        if (currenUser != null && currenUser.role != null && !"guest".equals(currenUser.role.type)) {//非来宾认为是已经注册
            return true ;
        }

        return false;
    }
    public boolean isClientVip(){
        UserResult currenUser =  App.getInstance().getCurrenUser();
        // Only the exact role type "vip" counts; a null user or role gives false.
        if (currenUser != null && currenUser.role != null && "vip".equals(currenUser.role.type)) {
            return true;
        }
        return false;
    }


    /**
     * Set in onCreate to the application context.
     */
    private static Context context;


    public static Context getContext() {
        return context;
    }

    /**
     * Not assigned in this class.
     */
    public static String dataFolderAbsolutePath;
    /**
     * 当前处于前台的Activity
     */
    private static WeakReference<Activity> mCurrentActivity;
    public static WeakReference<Activity> getCurrentActiviy() {
        return mCurrentActivity;
    }


    public static final boolean RELEASE_CESHENZI = false;
    public int currentTrack = 1;
}
