/*
 * Keeps practice statistics for three pages in one lazily created, serializable singleton: eight
 * int counters per page plus one shared web-load timestamp. Most getters and setStorageValue call
 * User.getCurrentPage() each time and route to that page's field, so changing the page in User
 * changes what the same call reads or writes. getStorageDataAll is the exception: it exports all
 * three pages at once, in a fixed row order that differs from the page numbers. getInstance runs
 * init on first creation, which zeroes every counter and stores User.getInstance(); an object
 * built directly with the constructor has zeroed counters but a null user.
 */
package net.solratra.mysports.model;

import java.io.Serializable;

public class LocalDataStorage implements Serializable{

    private static final long serialVersionUID = 1L;
    /**
     * Static, so Java serialization neither writes nor restores it, and deserializing a stored
     * object leaves this reference unchanged.
     */
    private static LocalDataStorage INSTANCE = null;

    // 页面编号：0 马步桩，1 混元桩，2 通臂功
    private int mHunyuanTotalTimes, mHunyuanTotalSecs, mHunyuanTotalSecsSingle, mHunyuanTotalDays, mHunyuanMaxConsisDays, mHunyuanCurrentConsisDays, mHunyuanCurrentSecs, mHunyuanLastDay;
    private int mTongbiTotalTimes, mTongbiTotalSecs, mTongbiTotalSecsSingle, mTongbiTotalDays, mTongbiMaxConsisDays, mTongbiCurrentConsisDays, mTongbiCurrentSecs, mTongbiLastDay;
    private int mMabuTotalTimes, mMabuTotalSecs, mMabuTotalSecsSingle, mMabuTotalDays, mMabuMaxConsisDays, mMabuCurrentConsisDays, mMabuCurrentSecs, mMabuLastDay;

    private User user;

    private long lastWebLoadDate = 0;

    public long getLastWebLoadDate() {
        return lastWebLoadDate;
    }

    public void setLastWebLoadDate(long lastWebLoadDate) {
        this.lastWebLoadDate = lastWebLoadDate;
    }

    /**
     * Page 1 returns the Hunyuan field, 0 returns Mabu and 2 returns Tongbi. Any other page
     * returns -1, which setStorageValue cannot write, so -1 signals an unrecognised page. The
     * per-page getters below use the same mapping and the same -1 result.
     */
    public int getDataLastDay(){
        int currentPage = User.getCurrentPage();
        if(currentPage == 1){
            return mHunyuanLastDay;
        }else if(currentPage == 0){
            return mMabuLastDay;
        }else if(currentPage == 2){
            return mTongbiLastDay;
        }
        return -1;
    }

    public int getDataTotalTimes(){
        int currentPage = User.getCurrentPage();
        if(currentPage == 1){
            return mHunyuanTotalTimes;
        }else if(currentPage == 0){
            return mMabuTotalTimes;
        }else if(currentPage == 2){
            return mTongbiTotalTimes;
        }
        return -1;
    }

    /**
     * Rows are 0 Hunyuan, 1 Tongbi and 2 Mabu, unlike the page numbers, where Mabu is 0 and
     * Hunyuan is 1, so do not index this array with User.getCurrentPage(). Columns 0 to 7 follow
     * setStorageValue's parameter order: times, total secs, total days, max and current
     * consecutive days, current secs, last day, single secs. Column 8 is never assigned and stays
     * 0. The current page plays no part here.
     */
    public int[][] getStorageDataAll(){
        int [][] result = new int[3][9];
        result[0][0] = mHunyuanTotalTimes;
        result[0][1] = mHunyuanTotalSecs;
        result[0][2] = mHunyuanTotalDays;
        result[0][3] = mHunyuanMaxConsisDays;
        result[0][4] = mHunyuanCurrentConsisDays;
        result[0][5] = mHunyuanCurrentSecs;
        result[0][6] = mHunyuanLastDay;
        result[0][7] = mHunyuanTotalSecsSingle;

        result[1][0] = mTongbiTotalTimes;
        result[1][1] = mTongbiTotalSecs;
        result[1][2] = mTongbiTotalDays;
        result[1][3] = mTongbiMaxConsisDays;
        result[1][4] = mTongbiCurrentConsisDays;
        result[1][5] = mTongbiCurrentSecs;
        result[1][6] = mTongbiLastDay;
        result[1][7] = mTongbiTotalSecsSingle;

        result[2][0] = mMabuTotalTimes;
        result[2][1] = mMabuTotalSecs;
        result[2][2] = mMabuTotalDays;
        result[2][3] = mMabuMaxConsisDays;
        result[2][4] = mMabuCurrentConsisDays;
        result[2][5] = mMabuCurrentSecs;
        result[2][6] = mMabuLastDay;
        result[2][7] = mMabuTotalSecsSingle;
        return result;
    }

    public int getDataTotalSecs(){
        int currentPage = User.getCurrentPage();
        if(currentPage == 1){
            return mHunyuanTotalSecs;
        }else if(currentPage == 0){
            return mMabuTotalSecs;
        }else if(currentPage == 2){
            return mTongbiTotalSecs;
        }
        return -1;
    }

    public int getDataTotalDays(){
        int currentPage = User.getCurrentPage();
        if(currentPage == 1){
            return mHunyuanTotalDays;
        }else if(currentPage == 0){
            return mMabuTotalDays;
        }else if(currentPage == 2){
            return mTongbiTotalDays;
        }
        return -1;
    }


    public int getDataSecsSingleMax(){
        int currentPage = User.getCurrentPage();
        if(currentPage == 1){
            return mHunyuanTotalSecsSingle;
        }else if(currentPage == 0){
            return mMabuTotalSecsSingle;
        }else if(currentPage == 2){
            return mTongbiTotalSecsSingle;
        }
        return -1;
    }


    public int getDataMaxConsisDays(){
        int currentPage = User.getCurrentPage();
        if(currentPage == 1){
            return mHunyuanMaxConsisDays;
        }else if(currentPage == 0){
            return mMabuMaxConsisDays;
        }else if(currentPage == 2){
            return mTongbiMaxConsisDays;
        }
        return -1;
    }

    /**
     * Resets the current-seconds counter of all three pages, not only the current page, and keeps
     * every other counter.
     */
    public void clearCurrrentSecs(){
        mHunyuanCurrentSecs = 0;
        mMabuCurrentSecs = 0;
        mTongbiCurrentSecs = 0;
    }

    public int getDataCurentSecs(){
        int currentPage = User.getCurrentPage();
        if(currentPage == 1){
            return mHunyuanCurrentSecs;
        }else if(currentPage == 0){
            return mMabuCurrentSecs;
        }else if(currentPage == 2){
            return mTongbiCurrentSecs;
        }
        return -1;
    }

    public int getDataCurentConsisDays(){
        int currentPage = User.getCurrentPage();
        if(currentPage == 1){
            return mHunyuanCurrentConsisDays;
        }else if(currentPage == 0){
            return mMabuCurrentConsisDays;
        }else if(currentPage == 2){
            return mTongbiCurrentConsisDays;
        }
        return -1;
    }

    // 参数为 -1 时保持原值不变
    public void setStorageValue( int nTotalTimes, int nTotalSecs, int nTotalDays, int nMaxConsisDays, int nCurrentConsisDays, int nCurrentSecs,int nLastDay, int nTotalSecsSingle)
    {
        // Only the current page's fields change. A counter can never be set to -1 through this
        // method, while any other value, including 0 or a negative number, is written as given.
        // For example, setStorageValue(5, -1, -1, -1, -1, -1, -1, -1) on page 2 sets only
        // mTongbiTotalTimes to 5. With a page outside 0 to 2, nothing is written and no error is
        // raised.
        int currentPage = User.getCurrentPage();
        if(currentPage == 1){
            if(nTotalTimes != -1)
                mHunyuanTotalTimes = nTotalTimes;
            if(nTotalSecs != -1)
                mHunyuanTotalSecs = nTotalSecs;
            if(nTotalDays != -1)
                mHunyuanTotalDays = nTotalDays;
            if(nMaxConsisDays != -1)
                mHunyuanMaxConsisDays = nMaxConsisDays;
            if(nCurrentConsisDays != -1)
                mHunyuanCurrentConsisDays = nCurrentConsisDays;
            if(nCurrentSecs != -1)
                mHunyuanCurrentSecs = nCurrentSecs;
            if(nLastDay != -1)
                mHunyuanLastDay = nLastDay;
            if(nTotalSecsSingle != -1)
                mHunyuanTotalSecsSingle = nTotalSecsSingle;

        }else if(currentPage == 0){
            if(nTotalTimes != -1)
                mMabuTotalTimes = nTotalTimes;
            if(nTotalSecs != -1)
                mMabuTotalSecs = nTotalSecs;
            if(nTotalDays != -1)
                mMabuTotalDays = nTotalDays;
            if(nMaxConsisDays != -1)
                mMabuMaxConsisDays = nMaxConsisDays;
            if(nCurrentConsisDays != -1)
                mMabuCurrentConsisDays = nCurrentConsisDays;
            if(nCurrentSecs != -1)
                mMabuCurrentSecs = nCurrentSecs;
            if(nLastDay != -1)
                mMabuLastDay = nLastDay;
            if(nTotalSecsSingle != -1)
                mMabuTotalSecsSingle = nTotalSecsSingle;
        }else if(currentPage == 2){
            if(nTotalTimes != -1)
                mTongbiTotalTimes = nTotalTimes;
            if(nTotalSecs != -1)
                mTongbiTotalSecs = nTotalSecs;
            if(nTotalDays != -1)
                mTongbiTotalDays = nTotalDays;
            if(nMaxConsisDays != -1)
                mTongbiMaxConsisDays = nMaxConsisDays;
            if(nCurrentConsisDays != -1)
                mTongbiCurrentConsisDays = nCurrentConsisDays;
            if(nCurrentSecs != -1)
                mTongbiCurrentSecs = nCurrentSecs;
            if(nLastDay != -1)
                mTongbiLastDay = nLastDay;
            if(nTotalSecsSingle != -1)
                mTongbiTotalSecsSingle = nTotalSecsSingle;
        }
    }

    /**
     * Synchronized so that two threads calling at the same moment cannot each create and init
     * their own instance. init runs only on first creation, so later calls return the same
     * counters untouched.
     */
    public static synchronized LocalDataStorage getInstance ()
    {
        if (INSTANCE == null)
        {
            INSTANCE = new LocalDataStorage();
            INSTANCE.init();
        }

        return INSTANCE;
    }

    /**
     * Public, so calling it again on the live instance wipes every counter of all three pages and
     * the web-load time, then stores the User singleton again.
     */
    public void init() {
        mMabuTotalTimes = 0;
        mMabuTotalSecs = 0;
        mMabuTotalDays = 0;
        mMabuMaxConsisDays = 0;
        mMabuCurrentConsisDays  = 0;
        mMabuCurrentSecs  = 0;
        mMabuTotalSecsSingle = 0;

        mHunyuanTotalTimes = 0;
        mHunyuanTotalSecs = 0;
        mHunyuanTotalDays  = 0;
        mHunyuanMaxConsisDays  = 0;
        mHunyuanCurrentConsisDays   = 0;
        mHunyuanCurrentSecs   = 0;
        mHunyuanTotalSecsSingle = 0;

        mTongbiTotalTimes = 0;
        mTongbiTotalSecs = 0;
        mTongbiTotalDays = 0;
        mTongbiMaxConsisDays = 0;
        mTongbiCurrentConsisDays  = 0;
        mTongbiCurrentSecs = 0;
        mTongbiTotalSecsSingle = 0;
        mMabuLastDay = 0;
        mTongbiLastDay = 0;
        mHunyuanLastDay = 0;
        lastWebLoadDate = 0;
        user = User.getInstance();
    }
}
