/*
 * LitePal model for one day's training record: a date string, three integer durations and a device
 * ID. The date column is unique with default "unknown", so at most one row can exist per date
 * value whatever its deviceID. The accessors only read and write fields.
 */
package net.solratra.mysports.detection.db;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class Train extends LitePalSupport{

    @Column(defaultValue = "unknown", unique = true)
    private String trainDate;
    private int mabuDayDur;
    private int tongbiDayDur;
    private int hunyuanDayDur;
    private String deviceID;

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setTrainDate(String Date) {
        this.trainDate = Date;
    }

    public void setMabuDayDur(int MabuDayDur) {
        this.mabuDayDur = MabuDayDur;
    }

    public void setTongbiDayDur(int TongbiDayDur) {
        this.tongbiDayDur = TongbiDayDur;
    }

    public void setHunyuanDayDur(int HunyuanDayDur) {
        this.hunyuanDayDur = HunyuanDayDur;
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
