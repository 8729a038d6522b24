/*
 * Coordinates the one-pixel activity through a singleton that is created on first use: it holds
 * the activity by weak reference, relaunches it through a Handler 5 s after it stops in the
 * background, and runs a check every 5 minutes that finishes it once it has been up longer than
 * that. Keep-alive starts off, so addKeepLiveManage must be called before anything is relaunched.
 * registerKeepLiveService supplies the context that the Handler needs to start the activity.
 * removeKeepLiveManage finishes the activity and drops any pending relaunch.
 */
package net.solratra.mysports.keeplive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.lang.ref.WeakReference;
import java.util.concurrent.ScheduledFuture;

import net.solratra.mysports.manager.AppManager;
import net.solratra.mysports.utils.DeviceInfo;
import net.solratra.mysports.utils.ThreadPool;

/**
 * 保活管理
 */

public class KeepLiveManager {
    private static final int WHAT_START_KEEPLIVE = 1;
    /**
     * 300,000 ms, used both as the schedule period and as the age limit in keepLiveRunnable.
     */
    private static final int TIME_CHECK = 1000 * 60 * 5;   //定时检查间隔（5分钟）
    private KeepLiveBroadcastReceiver receiver;
    private Context mContext;

    /**
     * Starts true, so the activity closes itself and the Handler never relaunches until
     * addKeepLiveManage is called.
     */
    private boolean mIsCancelKeepLiveManage = true; //是否关闭了保活管理

    public boolean isCancelKeepLiveManage() {
        return mIsCancelKeepLiveManage;
    }

    private boolean isBackground;   //是否后台
    private ScheduledFuture mScheduledFuture;
    /**
     * Uptime of the last launch. It is 0 until the first launch, so until then the check compares
     * against total uptime.
     */
    private long mPreviousTime;

    private static KeepLiveManager instance;

    public static KeepLiveManager getInstance() {
        if (instance == null) {
            instance = new KeepLiveManager();
        }
        return instance;
    }

    private WeakReference<KeepLiveActivity> keepLiveActivityWeakRef;

    private KeepLiveManager() {
    }

    public boolean isBackground() {
        return isBackground;
    }

    /**
     * 注册定时检查任务
     */
    public synchronized void registerKeepLiveService(Context context) {
        mContext = context;
        // Passes the 5-minute interval as both timing arguments; the stored future is what
        // unRegisterKeepLiveService cancels.
        mScheduledFuture = ThreadPool.scheduleAtFixedRate(keepLiveRunnable, TIME_CHECK, TIME_CHECK);
    }

    /**
     * 取消定时检查任务
     */
    public synchronized void unRegisterKeepLiveService(Context context) {
        if (mScheduledFuture != null) {
            // cancel(true) also interrupts a check that is running at that moment.
            mScheduledFuture.cancel(true);
        }
    }

    public static class KeepLiveBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }

    public void setKeepLiveActivity(KeepLiveActivity activity) {
        isBackground = true;
        // Finishes an older instance that is still alive when a new one registers, so at most one
        // window is tracked.
        if (keepLiveActivityWeakRef != null && keepLiveActivityWeakRef.get() != null
                && keepLiveActivityWeakRef.get() != activity) {
            //如果这个透明Activity不是上一个Activity，则finish上一个透明的Activity
            keepLiveActivityWeakRef.get().finish();
        }
        // A weak reference keeps the manager from holding a finished activity in memory.
        keepLiveActivityWeakRef = new WeakReference<>(activity);
    }

    /**
     * 移除1像素透明Activity保活处理
     */
    public void removeKeepLiveManage() {
        // The flag is set first, so a Handler message already being handled and the activity's
        // onStop both see that keep-alive is off.
        mIsCancelKeepLiveManage = true;
        finishKeepLiveActivity();
        mHandler.removeMessages(WHAT_START_KEEPLIVE);
    }

    /**
     * 添加1像素透明Activity保活处理
     */
    public void addKeepLiveManage() {
        mIsCancelKeepLiveManage = false;
    }

    /**
     * 延时启动Activity
     */
    public void startKeepLiveActivityAtDelay() {
        // Removing first turns repeated calls into a single relaunch 5000 ms after the latest one.
        mHandler.removeMessages(WHAT_START_KEEPLIVE);
        mHandler.sendEmptyMessageDelayed(WHAT_START_KEEPLIVE, 5000);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that first calls getInstance.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_START_KEEPLIVE:
                    mHandler.removeMessages(WHAT_START_KEEPLIVE);
                    if (mContext != null) {
                        // Checks again when the message runs, and relaunches only if DeviceInfo
                        // reports the app as backgrounded and keep-alive is still on.
                        boolean backgroundFlag = DeviceInfo.isApplicationBroughtToBackground(mContext);
                        if (backgroundFlag && !mIsCancelKeepLiveManage) {
                            KeepLiveManager.getInstance().startKeepLiveActivity(mContext);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 定时检查：距上次启动1像素Activity超过检查间隔时，结束该Activity
     */
    private Runnable keepLiveRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: launched at uptime 100,000 and checked at 450,000 gives 350,000 > 300,000,
            // so the activity is finished.
            long time = SystemClock.uptimeMillis() - mPreviousTime;
            if (time > TIME_CHECK) {
                // The check runs on a pool thread, so finishing the activity is handed to
                // AppManager's runOnUiThread.
                AppManager.getAppManager().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finishKeepLiveActivity();
                    }
                });
            }
        }
    };

    /**
     * 启动透明Activity
     */
    public void startKeepLiveActivity(Context context) {
        isBackground = true;
        Intent intent = new Intent(context, KeepLiveActivity.class);
        // NEW_TASK lets this start from a non-activity context such as the one given to
        // registerKeepLiveService.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Records the launch time that keepLiveRunnable measures age from.
        mPreviousTime = SystemClock.uptimeMillis();
    }

    /**
     * 结束透明Activity
     */
    public void finishKeepLiveActivity() {
        // Cleared before finish so that the activity's onStop does not schedule a relaunch.
        isBackground = false;
        if (keepLiveActivityWeakRef != null && keepLiveActivityWeakRef.get() != null) {
            keepLiveActivityWeakRef.get().finish();
            // The reference is dropped only when an activity was still alive to finish.
            keepLiveActivityWeakRef = null;
        }
    }

    /**
     * 启动服务
     */
    public void startKeepLiveService(Context context) {
        Intent intent = new Intent(context, KeepLiveService.class);
        // From Android 8.0 on, a service started from the background must use
        // startForegroundService, and the system then expects it to call startForeground soon
        // after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
