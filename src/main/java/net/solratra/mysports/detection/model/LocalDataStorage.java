/*
 * Holds per-user session counters and a last web-load date as one serializable object, created on
 * first use as a single process-wide instance whose fields init zeroes.
 */
package net.solratra.mysports.detection.model;

import java.io.Serializable;

public class LocalDataStorage implements Serializable {
    private static final long serialVersionUID = 1L;

    private static LocalDataStorage INSTANCE = null;

    int totalSecs, passSecs, failSecs;
    int totalTimes;
    int maxFailedAngle;
    private long lastWebLoadDate = 0;

    public long getLastWebLoadDate() {
        return lastWebLoadDate;
    }

    public void setLastWebLoadDate(long v) {
        lastWebLoadDate = v;
    }


    private User user;

    /**
     * Synchronized, so concurrent first calls create and initialize only one instance.
     */
    public static synchronized LocalDataStorage getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new LocalDataStorage();
            INSTANCE.init();
        }
        return INSTANCE;
    }

    public void init() {
        totalSecs = 0;
        passSecs = 0;
        failSecs = 0;
        totalTimes = 0;
        maxFailedAngle = 0;
        lastWebLoadDate = 0;
        // When this is reached from User.getInstance, the call returns the User already assigned
        // there instead of building another.
        user = User.getInstance();
    }

}
