/*
 * Sends a custom analytics event to Umeng's MobclickAgent and logs the event id together with
 * whether the caller is on the main thread.
 */
package net.solratra.mysports.umeng;

import android.content.Context;
import android.os.Looper;

import com.umeng.analytics.MobclickAgent;

import net.solratra.mysports.application.App;
import net.solratra.mysports.utils.CmLog;

/**
 * 自定义事件工具类
 */
public class EventUtils {

    public static void addEvents(Context mContext, String id) {
        try {
            boolean isMainThread=false;
            if(Looper.getMainLooper().getThread() == Thread.currentThread()){
                isMainThread=true;
            }
            CmLog.e("自定义事件",id+",=="+isMainThread);
            // The event is reported against App.getInstance(), not the mContext argument. Any
            // exception is printed and swallowed.
            MobclickAgent.onEvent(App.getInstance(), id);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
