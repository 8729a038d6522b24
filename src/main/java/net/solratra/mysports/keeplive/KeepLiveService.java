/*
 * Runs as a long-lived started service that can't be bound.
 */
package net.solratra.mysports.keeplive;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Empty service started by KeepLiveManager; it does no work and only asks to be restarted if the
 * system kills it.
 */
public class KeepLiveService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY has the system recreate the service after killing it. The intent may then
        // be null, which is harmless here because it is never read.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses every bind.
        return null;
    }
}
