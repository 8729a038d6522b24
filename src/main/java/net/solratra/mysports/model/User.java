/*
 * Keeps app-wide session state in static fields: the current page of a fixed detection flow, three
 * detection results, device ID, last score, and a LocalDataStorage object saved in
 * SharedPreferences as Base64 text of its Java serialization. getInstance lazily creates the
 * singleton and loads that storage, so it must run before anything touches localDataStorage.
 * saveLocalDataStorage stamps today's date and can first fold the day's durations into today's
 * LitePal Train row through saveDB before writing the storage back. setCurrentPage raises the
 * newChange flag that callers read and reset, gotoNextPage walks the intro, camera and result
 * pages of three detection steps, and getCurrentTask maps a page to its CameraDetectTask.
 */
package net.solratra.mysports.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.solratra.mysports.application.App;
import net.solratra.mysports.db.Train;
import net.solratra.mysports.detection.util.LogUtility;

import org.litepal.LitePal;

public class User implements Serializable {

    public final static int PAGE_SHOULDER_TRAIN_dummy = -99;

    public final static  int PAGE_DEBUG_CAMERA = 99;

    public final static  int PAGE_MEASURE_HUNYUAN = 97;
    public final static  int PAGE_MEASURE_TONGBI = 96;
    public final static  int PAGE_MEASURE_MABU = 95;

    public static final int PAGE_MABU = 0;
    public static final int PAGE_HUNYUAN = 1;
    public static final int PAGE_TONGBI = 2;
    public static final int PAGE_ALL_INTRO = 1000;

    /**
     * Each detection step has intro, camera and result pages spaced 1000 apart, and gotoNextPage
     * visits them in exactly this order.
     */
    public static final int PAGE_DETECT_1_INTRO = 2000;
    public static final int PAGE_DETECT_1_CAMERA = 3000;
    public static final int PAGE_DETECT_1_RESULT = 4000;

    public static final int PAGE_DETECT_2_INTRO = 5000;
    public static final int PAGE_DETECT_2_CAMERA= 6000;
    public static final int PAGE_DETECT_2_RESULT = 7000;

    public static final int PAGE_DETECT_3_INTRO = 8000;
    public static final int PAGE_DETECT_3_CAMERA = 9000;
    public static final int PAGE_DETECT_3_RESULT = 10000;

    public static final int PAGE_DETECT_FINAL_RESULT = 11000;


    /**
     * Created on the first getInstance call; every other field is static, so all callers share the
     * same state either way.
     */
    private static User INSTANCE = null;

    private static String username;
    private static String pk;

    /**
     * Key of the serialized LocalDataStorage inside the "LocalDataStorage" preferences file.
     */
    private static final String localDataKey = "userdata";


    /**
     * Returns the shared storage, which stays null until getInstance or loadLocalDataStorage has
     * run.
     */
    public LocalDataStorage getLocalDataStorage() {
        return localDataStorage;
    }

    private static LocalDataStorage localDataStorage;

    /**
     * Length of detectResultList, one slot per detection step.
     */
    public static final int detectResultListSize = 3;


    /**
     * Obtained from LitePal once, when the class is first initialized.
     */
    private static SQLiteDatabase db = LitePal.getDatabase();

    public static String getDeviceID() {
        return deviceID;
    }

    public static void setDeviceID(String deviceID) {
        User.deviceID = deviceID;
    }

    private static String deviceID;
    public static String getUsername() {
        return username;
    }

    public static String getPk() {
        return pk;
    }

    public static double getLastScore() {
        return lastScore;
    }

    public static void setLastScore(double lastScore) {
        User.lastScore = lastScore;
    }

    private static double lastScore;

    private static String first_name;
    private static String last_name;

    private static String email;


    /**
     * Slots hold null until initList fills them.
     */
    public static DetectResult[] detectResultList = new DetectResult[detectResultListSize];

    /**
     * Puts a fresh DetectResult in every slot; the instance this runs on becomes each result's
     * enclosing User.
     */
    public void initList() {
        for(int i = 0; i < detectResultListSize; i++) {
            detectResultList[i] = new User.DetectResult();
        }
    }

    /**
     * Adds the current durations to today's Train row, keyed by an eight-digit yyyyMMdd day
     * string; for example, a stored Hunyuan total of 120 plus allData[0][5] of 30 saves 150.
     */
    public void saveDB() {
        // Rows 0, 1 and 2 give the Hunyuan, Tongbi and Mabu durations from column 5, so each row
        // needs at least six entries.
        int[][] allData = localDataStorage.getStorageDataAll();

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        Date curDate = new Date(System.currentTimeMillis());

        String selectDay = formatter.format(curDate);
        // Only the first matching row is read and updated.
        List<Train> trains = LitePal.where("trainDate == ?", selectDay).order("trainDate")
                .find(Train.class);

        // No row for today yet, so one is created holding the current values as they are.
        if(trains.size() == 0) {
            Train train = new Train();
            train.setTrainDate(selectDay);
            train.setHunyuanDayDur(allData[0][5]);
            train.setTongbiDayDur(allData[1][5]);
            train.setMabuDayDur(allData[2][5]);

            train.save();
        } else {
            // Adds rather than overwrites, so running this twice without clearing the current
            // seconds would count them twice.
            trains.get(0).setHunyuanDayDur(allData[0][5] + trains.get(0).getHunyuanDayDur());
            trains.get(0).setTongbiDayDur(allData[1][5] + trains.get(0).getTongbiDayDur());
            trains.get(0).setMabuDayDur(allData[2][5] + trains.get(0).getMabuDayDur());

            trains.get(0).save();
        }
     }

     public void saveLocalDataStorage(boolean saveToDB) {
         SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
         Date curDate = new Date(System.currentTimeMillis());

         // The day string parsed as a number, so a later day always compares larger.
         localDataStorage.setLastWebLoadDate(Long.parseLong(formatter.format(curDate)));
         if(saveToDB) {
             // The merge must come before the clear, because clearing first would add zeros to the
             // database.
             this.getInstance().saveDB();
             // Clearing after the merge stops the next merge from adding the same seconds again.
             localDataStorage.clearCurrrentSecs();
         }
         // Written whether or not saveToDB is set, so the date stamp is always kept.
         writeObject(App.getContext(), localDataKey, localDataStorage);
     }

     /**
      * Replaces the in-memory storage with the saved copy, dropping unsaved changes; it falls back
      * to LocalDataStorage.getInstance() when nothing is stored or reading fails.
      */
     public void loadLocalDataStorage() {
         localDataStorage = (LocalDataStorage)readObject(App.getContext(), localDataKey);
         if(localDataStorage == null) {
             localDataStorage = LocalDataStorage.getInstance();
         }
     }


    // get the User instance. Singleton mode
    public static synchronized User getInstance() {
        // Synchronized, so only the first caller builds the instance and loads storage; later
        // calls return it without reading again.
        if (INSTANCE == null) {
            INSTANCE = new User();

            localDataStorage = (LocalDataStorage)readObject(App.getContext(), localDataKey);
            if(localDataStorage == null) {
                localDataStorage = LocalDataStorage.getInstance();
            }
        }
        return INSTANCE;
    }

    /**
     * Starts at 0, the same value as PAGE_MABU.
     */
    private static int currentPage;

    /**
     * A poll flag: setCurrentPage sets it, and callers clear it through setNewChange(false) after
     * reacting.
     */
    private static boolean newChange = false;
    public static void setCurrentPage(int pageNo) {
        currentPage = pageNo;
        newChange = true;
    }

    public static boolean getNewChange() {
        return newChange;
    }

    public static void setNewChange(boolean change) {
        newChange = change;
    }

    public static int getCurrentPage() {
        return currentPage;
    }

    /**
     * The intro, camera and result pages of one step all map to the task keyed by that step's
     * camera page, so PAGE_DETECT_2_RESULT (7000) yields the task for 6000; any other page is
     * passed through as it is.
     */
    public static CameraDetectTask getCurrentTask() {
        switch(currentPage) {
            case User.PAGE_DETECT_1_CAMERA:
            case User.PAGE_DETECT_1_INTRO:
            case User.PAGE_DETECT_1_RESULT:
                return CameraDetectTask.getCameraDetectTaskByPage(User.PAGE_DETECT_1_CAMERA);
            case User.PAGE_DETECT_2_CAMERA:
            case User.PAGE_DETECT_2_INTRO:
            case User.PAGE_DETECT_2_RESULT:
                return CameraDetectTask.getCameraDetectTaskByPage(User.PAGE_DETECT_2_CAMERA);
            case User.PAGE_DETECT_3_CAMERA:
            case User.PAGE_DETECT_3_INTRO:
            case User.PAGE_DETECT_3_RESULT:
                return CameraDetectTask.getCameraDetectTaskByPage(User.PAGE_DETECT_3_CAMERA);

            case User.PAGE_DEBUG_CAMERA:
                return CameraDetectTask.getCameraDetectTaskByPage(User.PAGE_DEBUG_CAMERA);

            case User.PAGE_MEASURE_HUNYUAN:
                return CameraDetectTask.getCameraDetectTaskByPage(User.PAGE_MEASURE_HUNYUAN);

            case User.PAGE_MEASURE_TONGBI:
                return CameraDetectTask.getCameraDetectTaskByPage(User.PAGE_MEASURE_TONGBI);

            case User.PAGE_MEASURE_MABU:
                return CameraDetectTask.getCameraDetectTaskByPage(User.PAGE_MEASURE_MABU);

            default:
                return CameraDetectTask.getCameraDetectTaskByPage(currentPage);
        }

    }


    /**
     * Pages outside the chain, such as PAGE_DETECT_FINAL_RESULT or the measure pages, leave
     * currentPage and newChange unchanged.
     */
    public static void gotoNextPage() {
        switch(getCurrentPage()) {
            case User.PAGE_ALL_INTRO:
                 setCurrentPage(User.PAGE_DETECT_1_INTRO);
                break;
            case User.PAGE_DETECT_1_INTRO:
                setCurrentPage(User.PAGE_DETECT_1_CAMERA);
                break;
            case User.PAGE_DETECT_1_CAMERA:
                setCurrentPage(User.PAGE_DETECT_1_RESULT);
                break;
            case User.PAGE_DETECT_1_RESULT:
                setCurrentPage(User.PAGE_DETECT_2_INTRO);
                break;
            case User.PAGE_DETECT_2_INTRO:
                 setCurrentPage(User.PAGE_DETECT_2_CAMERA);
                break;
            case User.PAGE_DETECT_2_CAMERA:
                setCurrentPage(User.PAGE_DETECT_2_RESULT);
                break;
            case User.PAGE_DETECT_2_RESULT:
                setCurrentPage(User.PAGE_DETECT_3_INTRO);
                break;
            case User.PAGE_DETECT_3_INTRO:
                 setCurrentPage(User.PAGE_DETECT_3_CAMERA);
                break;
            case User.PAGE_DETECT_3_CAMERA:
                setCurrentPage(User.PAGE_DETECT_3_RESULT);
                break;
            case User.PAGE_DETECT_3_RESULT:
                setCurrentPage(User.PAGE_DETECT_FINAL_RESULT);
                break;



        }
    }

    ///////////////////////////////////

    public class DetectResult {
        public int page;
        /**
         * Fixed at two rows of 14; code filling it must stay inside these bounds, as it must for
         * pointRanks and angles.
         */
        public double[][] points = new double[2][14];
        public float score;
        public float[] pointRanks = new float[14];
        public double[] angles = new double[14];
        public String scoreDesc = new String();
        public long timestamp;

    }


    ///////////////////////////////////
    private static SharedPreferences sPref = null;

    /**
     * Built once from the application context of the first caller, so no Activity context is held.
     */
    private static SharedPreferences getLocalDataPreference(final Context context) {
        if (sPref == null)
            sPref = context.getApplicationContext().getSharedPreferences(
                    "LocalDataStorage", Context.MODE_PRIVATE);
        return sPref;
    }

    /**
     * Each call returns a new editor, whose changes take effect only when committed.
     */
    private static SharedPreferences.Editor getLocalDataEditor(final Context context) {
        return getLocalDataPreference(context).edit();
    }

    /**
     * Stores value under key as Base64 text of its Java serialization, using a synchronous commit;
     * value must be Serializable, and on any exception the failure is only logged and the earlier
     * stored value stays.
     */
    public static void writeObject(Context c, String key, Object value){
        try {
            //先将序列化结果写到byte缓存中，其实就分配一个内存空间
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream os = new ObjectOutputStream(bos);
            //将对象序列化写入byte缓存
            os.writeObject(value);
            //将序列化的数据转为Base64保存

            String base64 = new String(Base64.encode(bos.toByteArray(), Base64.DEFAULT));
            getLocalDataEditor(c).putString(key,base64).commit();
        } catch (Exception e) {
            LogUtility.d("Error: saveObject error"+e);
        }
    }

    /**
     * Returns null for a missing or empty entry and for any failure such as corrupt data or a
     * changed class, so callers treat null as nothing stored.
     */
    public static Object readObject(Context c, String key)  {
        try {
            String base64 = getLocalDataPreference(c).getString(key,null);
            if (TextUtils.isEmpty(base64)) {
                return null;
            }else {
                //将Base64的数据转为数组，准备反序列化
                byte[] stringToBytes = Base64.decode(base64,Base64.DEFAULT);
                ByteArrayInputStream bis = new ByteArrayInputStream(stringToBytes);
                ObjectInputStream is = new ObjectInputStream(bis);
                //返回反序列化得到的对象
                return is.readObject();
            }
        } catch (Exception e) {

            return null;

        }
    }



}
