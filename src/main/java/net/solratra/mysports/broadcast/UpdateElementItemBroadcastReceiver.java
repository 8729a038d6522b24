/*
 * A broadcast receiver that turns any received intent into a call to `updateItem` on one
 * registered listener. The listener's owner registers it and can swap the listener at any time.
 */
package net.solratra.mysports.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdateElementItemBroadcastReceiver extends BroadcastReceiver{

    private UpdateElementItemLister listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a listener the broadcast is dropped silently; nothing is queued for a listener
        // set later.
        if(listener != null){
            listener.updateItem();
        }
    }

    public void setLister(UpdateElementItemLister listener){
        this.listener = listener;
    }

    public interface UpdateElementItemLister{
        void updateItem();
    }
}
