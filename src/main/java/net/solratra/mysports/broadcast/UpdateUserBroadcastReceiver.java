/*
 * A broadcast receiver that turns any incoming intent into a call to `updateUser` on one callback.
 * It ignores the intent's contents, so the callback must fetch fresh user data itself.
 */
package net.solratra.mysports.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdateUserBroadcastReceiver extends BroadcastReceiver{

    private UpdateUserCallBack updateUserCallBack;

    @Override
    public void onReceive(Context context, Intent intent) {
        // If no callback is set when a broadcast arrives, it is ignored and not replayed later.
        if(updateUserCallBack != null){
            updateUserCallBack.updateUser();
        }
    }

    public void setUpdateUserCallBack(UpdateUserCallBack updateUserCallBack) {
        this.updateUserCallBack = updateUserCallBack;
    }

    public interface UpdateUserCallBack{
        void updateUser();
    }
}
