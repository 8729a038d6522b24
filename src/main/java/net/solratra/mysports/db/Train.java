/*
 * Holds one training record stored through LitePal: a device ID, a date string and three per-day
 * duration counts, each with a plain getter and setter. Saving and querying come from
 * LitePalSupport.
 */
package net.solratra.mysports.db;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class Train extends LitePalSupport {
    private String deviceID;
    /**
     * The unique constraint allows at most one stored row per trainDate value. A row saved without
     * a date takes the "unknown" default, so a second dateless row would clash with it.
     */
    @Column(unique = true, defaultValue = "unknown")
    private String trainDate;
    /**
     * Per-day durations for three exercises, stored as ints that stay 0 until their setters are
     * called.
     */
    private int mabuDayDur;
    private int tongbiDayDur;
    private int hunyuanDayDur;

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setTrainDate(String trainDate) {
        this.trainDate = trainDate;
    }

    public void setMabuDayDur(int mabuDayDur) {
        this.mabuDayDur = mabuDayDur;
    }

    public void setTongbiDayDur(int tongbiDayDur) {
        this.tongbiDayDur = tongbiDayDur;
    }

    public void setHunyuanDayDur(int hunyuanDayDur) {
        this.hunyuanDayDur = hunyuanDayDur;
    }

    public String getTrainDate() {
        return trainDate;
    }

    public int getMabuDayDur() {
        return mabuDayDur;
    }

    public int getTongbiDayDur() {
        return tongbiDayDur;
    }

    public int getHunyuanDayDur() {
        return hunyuanDayDur;
    }
}
