/*
 * One app-wide registry. activityStack drives bulk finishing, and startedActivities answers
 * whether the app is in the foreground. Both are changed only through these methods, from activity
 * callbacks. runOnUiThread gives non-UI code a way to reach the main looper.
 */
package net.solratra.mysports.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import net.solratra.mysports.mvp.activity.mine.LoginOrRegisterActivity;

/**
 * Activity管理
 * Keeps the stack of open activities (added in BaseActivity.onCreate, removed in onDestroy) and
 * which of them are started, from the lifecycle codes: 2 start, 3 resume, 4 pause, 5 stop.
 */
public class AppManager {

    private static AppManager instance;

    private final Stack<Activity> activityStack = new Stack<>();
    /**
     * Activities between onStart and onStop. Empty means the app is in the background.
     */
    private final List<Activity> startedActivities = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AppManager() {
    }

    /**
     * 单例
     */
    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        // The contains check means adding the same activity twice keeps a single entry.
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * 从堆栈移除Activity（不finish）
     */
    public void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Removed before finish so the stack is already correct when finish triggers the
            // activity's own removal. isFinishing prevents a second finish call.
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        // Copied first, because finishing can call back into removeActivity.
        List<Activity> activities = new ArrayList<>(activityStack);
        // Cleared before finishing, so any removeActivity calls made during finish find nothing
        // left to remove.
        activityStack.clear();
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 结束登录注册页面
     */
    public void finishLoginActivity() {
        // Iterates a copy because finishActivity removes from activityStack during the loop.
        List<Activity> activities = new ArrayList<>(activityStack);
        for (Activity activity : activities) {
            if (activity instanceof LoginOrRegisterActivity) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 生命周期通知：2 start，3 resume，4 pause，5 stop/destroy
     */
    public void notificationLifecycleListener(Activity activity, int code) {
        if (activity == null) {
            return;
        }
        switch (code) {
            case 2:
            case 3:
                // Codes 2 and 3 both add, and contains keeps one entry, so a resume after a start
                // changes nothing.
                if (!startedActivities.contains(activity)) {
                    startedActivities.add(activity);
                }
                break;
            case 5:
                startedActivities.remove(activity);
                break;
            // Code 4 changes nothing, so a paused but still started activity still counts as
            // foreground.
            default:
                break;
        }
    }

    /**
     * Whether any tracked activity is started, i.e. the app is in the foreground.
     */
    public boolean hasStartedActivity() {
        return !startedActivities.isEmpty();
    }

    /**
     * 在主线程执行
     */
    public void runOnUiThread(Runnable runnable) {
        // Always posts, even on the main thread, so the runnable runs after the current message
        // rather than inline.
        mainHandler.post(runnable);
    }
}
