/*
 * Keeps a one-pixel, unfocusable window in the top-left corner that registers itself with the
 * KeepLiveManager singleton while keep-alive is on, and closes at once when it is off. When it
 * stops while the manager still reports background and keep-alive is on, it asks the manager to
 * relaunch it after a delay. The manager finishes it through its own calls, which clear that
 * background flag first.
 */
package net.solratra.mysports.keeplive;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

/**
 * 透明 Activity
 * <p>
 * 将透明的Activity的大小设置为1像素，放在左上角，用于保活
 */
public class KeepLiveActivity extends AppCompatActivity {
    static final String TAG = "KeepLiveActivity---";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //如果取消了保活管理，则此Activity不做任何处理，直接finish掉
        if (KeepLiveManager.getInstance().isCancelKeepLiveManage()) {
            // The return matters: without it a closing instance would still resize its window and
            // be recorded in the manager's weak reference.
            finish();
            return;
        }

        //将此Activity放到左上角，并设置为1个像素
        Window window = getWindow();
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = 1;
        params.height = 1;
        params.x = 0;
        params.y = 0;
        //设置窗口不获取焦点
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        window.setAttributes(params);

        Log.d(TAG, "onCreate" + this);

        // Registering sets the manager's background flag to true and finishes any earlier live
        // instance, so only one of these windows is tracked.
        KeepLiveManager.getInstance().setKeepLiveActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // finishKeepLiveActivity sets the background flag to false before it calls finish, so a
        // stop the manager causes schedules nothing; any other stop while keep-alive is on does.
        if (KeepLiveManager.getInstance().isBackground() && !KeepLiveManager.getInstance().isCancelKeepLiveManage()) {
            //处于后台且未取消保活时，通过Handler 延时5秒重新拉起本Activity
            KeepLiveManager.getInstance().startKeepLiveActivityAtDelay();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!KeepLiveManager.getInstance().isCancelKeepLiveManage()) {
            // Passes a copy of the returned data back to whoever started this activity, then
            // closes; with keep-alive off the result is dropped and the activity stays.
            setResult(resultCode, data == null ? null : new Intent(data));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown" + keyCode);
        return super.onKeyDown(keyCode, event);
    }

}
