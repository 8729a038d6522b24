/*
 * Keeps the current user's profile, current page, recent detection results and a LocalDataStorage
 * as static state behind an instance created on first use. writeObject stores any Serializable
 * value in private SharedPreferences as a Base64 string of its Java serialization under a key, and
 * readObject reverses this. getInstance loads the storage object this way and falls back to a
 * fresh LocalDataStorage when nothing is stored or decoding fails.
 */
package net.solratra.mysports.detection.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.solratra.mysports.application.App;
import net.solratra.mysports.detection.util.LogUtility;

public class User implements Serializable {
    private static User INSTANCE = null;

    private static final String localDataKey = "userdata";

    public static String getUsername() {
        return username;
    }

    public static String getPk() {
        return pk;
    }

    /**
     * These fields are static, so every User reference shares them, and Java serialization of a
     * User writes none of them.
     */
    private static String username, email, first_name, last_name, pk; //props about user
    private static String deviceID;
    private static LocalDataStorage localDataStorage;

    private static double lastScore;

    public LocalDataStorage getLocalDataStorage() {
        return localDataStorage;
    }

    private static int currentPage;
    private static boolean newChange;

    /**
     * Sets newChange even when the page value does not change.
     */
    public static void setCurrentPage(int v) {
        currentPage = v;
        newChange = true;
    }

    public static int getCurrentPage() {
        return currentPage;
    }

    public static final int PAGE_DUMMY = 1;
    public static final int PAGE_SEAT_MONITOR = 2;
    public static final int PAGE_POSE_DETECT = 3;
    public static final int PAGE_JIANSHANZHUANG = 4;

    public static final int PAGE_MEASURE_MABU = 95;
    public static final int PAGE_MEASURE_TONGBI = 96;
    public static final int PAGE_MEASURE_HUNYUAN = 97;
    public static final int PAGE_DEBUG_CAMERA = 99;

    public static final int PAGE_SHOULDER_TRAIN_dummy = -99;

    public static final int PAGE_HUNYUAN = 222;

    public static final int PAGE_DETECT_2_INTRO = 5000;
    public static final int PAGE_DETECT_2_RESULT = 7000;
    public static final int detectResultListSize = 3;

    public static void setDeviceID(String deviceID) {
        User.deviceID = deviceID;
    }

    public static String getDeviceID() {
        return deviceID;
    }

    public static void gotoNextPage() {
        User.getCurrentPage();
    }

    /**
     * Static array with detectResultListSize slots, each null until initList fills it.
     */
    public static DetectResult[] detectResultList = new DetectResult[detectResultListSize];

    /**
     * Non-static inner class, so creating one needs an enclosing User. Its arrays are sized for 14
     * keypoints, and points has the same two-row x/y shape as the pose estimator's output.
     */
    public class DetectResult {
        public String scoreDesc;
        public double[][] points;
        public float[] pointRanks;
        public double[] angles;
        public DetectResult() {
            points = new double[2][14];
            pointRanks = new float[14];
            angles = new double[14];
            scoreDesc = new String();
        }
    };

    /**
     * Replaces every slot with an empty result and discards the earlier ones.
     */
    public void initList() {
        for (int i=0; i<detectResultListSize; i++){
            detectResultList[i] = new DetectResult();
        }
    }

    /**
     * Stores today's local date as the number formed by its digits in yyyyMMdd order. This updates
     * only the in-memory storage object; saving it to preferences needs a separate writeObject
     * call.
     */
    public void saveLocalDataStorage(boolean updateDB) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date(System.currentTimeMillis());
        localDataStorage.setLastWebLoadDate(Long.parseLong(dateFormat.format(date)));
    }

    /**
     * Re-reads the stored object and falls back to the shared LocalDataStorage instance when none
     * can be decoded.
     */
    public void loadLocalDataStorage() {
        localDataStorage = (LocalDataStorage) readObject(App.getContext(), localDataKey);
        if (localDataStorage == null) {
            localDataStorage = LocalDataStorage.getInstance();
        }
    }

    /**
     * INSTANCE is assigned before the storage lookup, so when LocalDataStorage.init calls back
     * into getInstance on the same thread it gets this object instead of recursing.
     */
    public static synchronized User getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new User();
            localDataStorage = (LocalDataStorage) readObject(App.getContext(), localDataKey);
            if (localDataStorage == null) {
                localDataStorage = LocalDataStorage.getInstance();
            }
        }
        return INSTANCE;
    }

    private static SharedPreferences sPref = null;

    private static SharedPreferences getLocalDataPreference(Context context) {
        if (sPref == null) {
            // The preference is cached once with the application context, so no activity is
            // retained.
            sPref = context.getApplicationContext().getSharedPreferences(
                    "LocalDataStorage", Context.MODE_PRIVATE);
        }
        return sPref;
    }

    private static SharedPreferences.Editor getLocalDataEditor(Context context) {
        return getLocalDataPreference(context).edit();
    }

    /**
     * @description : 要存取的类必须实现Serializable接口 object类对象
     */
    public static void writeObject(Context context, String key, Object object) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            // 将Object转换成byte数组并编码为Base64字符串
            String objectVal = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            // commit writes synchronously and its result is not checked; any serialization
            // failure, such as a field that is not Serializable, is only logged.
            getLocalDataEditor(context).putString(key, objectVal).commit();
        } catch (Exception e) {
            LogUtility.d("Error: saveObject error" + e);
        }
    }

    /**
     * Returns null for a missing key, bad Base64, corrupt data or an unknown class, because every
     * exception is caught.
     */
    public static Object readObject(Context context, String key) {
        try {
            String wordBase64 = getLocalDataPreference(context).getString(key, null);
            // 将base64格式字符串还原成byte数组
            if (TextUtils.isEmpty(wordBase64)) { // 不可少，否则在下面会报java.io.StreamCorruptedException
                return null;
            }
            byte[] objBytes = Base64.decode(wordBase64, Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(objBytes);
            ObjectInputStream ois = new ObjectInputStream(bais);
            // 将byte数组转换成对象
            return ois.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
