/*
 * Holds app-wide constants and mutable settings as static fields, and keeps them in the default
 * SharedPreferences of the App context. putLocalPreferences and getLocalPreferences store and read
 * one value chosen by a type code, spreading a float array over a size key plus one key per
 * element. loadGlobalSettings reads stored integer indexes into the VALUE_ fields, and
 * setGlobalSettings writes those fields back as the same indexes, so the two mappings must stay in
 * step. The preferenceName argument is never used; every call goes to the one default store.
 */
package net.solratra.mysports.detection.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import net.solratra.mysports.application.App;

public class GlobalVars {

    /**
     * Appended to the caller's key and followed by an element index to name each stored element,
     * e.g. key "k" with index 2 gives "karray_element_2".
     */
    private static String arrTag = "array_element_";
    /**
     * Appended to the caller's key to name the stored array length, e.g. "karray_size".
     */
    private static String arrSizeTag = "array_size";

    public static final String PATH_SHAREDPREFERENCE = "LocalDataStorage";

    public static final String KEY_POSE_IDX = "key_pose_idx";
    public static final String BUNDLE_NAME = "bundle";

    public static final String PREFERENCE_pose_result = "pose_result";//本地储存值
    /**
     * Type codes for putLocalPreferences and getLocalPreferences; with any other code, put commits
     * nothing new and get returns null.
     */
    public static final int VALUETYPE_INT = 1;
    public static final int VALUETYPE_STRING = 2;
    public static final int VALUETYPE_BOOLEAN = 3;
    public static final int VALUETYPE_FLOAT = 4;
    public static final int VALUETYPE_FLOAT_ARRAY = 5;
    public static String CURRENT_APP_SHA1;

    public static final String PREFERENCE_SETTING_MODELTHRESH = "MODEL_THRESH";
    public static final String PREFERENCE_SETTING_HUMPBACKTHRESH = "HUMPBACK_THRESH";
    public static final String PREFERENCE_SETTING_VOICEENABLE = "VOICE_ENABLE";
    public static final String PREFERENCE_SETTING_BEEPERENABLE = "BEEPER_ENABLE";
    public static final String PREFERENCE_TOGGLE_POSEDETECT = "TOGGLE_POSEDETECT";

    /**
     * Set by loadGlobalSettings from the stored index: 0.5f, 0.3f, or 0.4f by default.
     */
    public static float VALUE_SETTING_MODELTHRESH;
    /**
     * Set by loadGlobalSettings from the stored index: 45, 20, or 30 by default.
     */
    public static int VALUE_SETTING_HUMPBACKTHRESH;
    public static boolean VALUE_SETTING_VOICEENABLE; //语音播报开关
    public static boolean VALUE_SETTING_BEEPERENABLE = false; //蜂鸣器开关
    public static boolean VALUE_TOGGLE_POSEDETECT = false; //姿态检测开关
    public static boolean VALUE_TOGGLE_FRONTCAM = true; //前置摄像头开关
    public static int UI_UPDATE_LEAST = 300; //UI更新时间间隔 ms(保底定时更新)
    public static int UI_UPDATE_INTERVAL_SEAT = 800; //UI更新时间间隔 ms(坐姿)
    public static int UI_UPDATE_INTERVAL_POSE = 500; //UI更新时间间隔 ms(姿势)
    public static int UI_FAILED_RETRY_INTERVAL = 2000; //远端请求失败，重走流程时间 ms
    public static final int SPEAK_MIN_INTERVAL = 2000;//语音播报的间隔时间 ms


    /**
     * 存储数据到手机SharePreference。
     * @param preferenceName    首选项名---分类
     * @param key               首选项key---每个分类具体条目
     * @param val               首选项值---存储值
     * @param valueType         值类型---INT / String / ...
     */
    public static final void putLocalPreferences(String preferenceName, String key, Object val, int valueType){
        SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        SharedPreferences.Editor edit= pre.edit();//获取编辑器

        // Each branch casts val to the boxed type, so a val that does not match valueType throws
        // ClassCastException, and a null val throws NullPointerException on unboxing.
        if(valueType==GlobalVars.VALUETYPE_INT){
            edit.putInt(key, (Integer) val);//利用pre保存
        }else if(valueType==GlobalVars.VALUETYPE_STRING){
            edit.putString(key, ((String)val));//利用pre保存
        }else if(valueType==GlobalVars.VALUETYPE_BOOLEAN){
            edit.putBoolean(key, (Boolean) val);//利用pre保存
        }else if(valueType==GlobalVars.VALUETYPE_FLOAT){
            edit.putFloat(key, (Float) val);//利用pre保存
        }else if(valueType==GlobalVars.VALUETYPE_FLOAT_ARRAY){
            float [] arr = (float[])val;
            final int array_size = arr.length;
            // An empty array returns before commit, so nothing is written and any earlier array
            // under this key stays as it was. A shorter array overwrites only the size, so
            // higher-index elements left from a longer earlier array remain but are never read
            // back.
            if(array_size<=0) // 数组为空
                return;
            edit.putInt(key+arrSizeTag, array_size);
            for(int cntVar=0; cntVar<arr.length; cntVar++){
                edit.putFloat(key+arrTag+cntVar, arr[cntVar]);
            }
        }

        // commit writes synchronously, so the value is stored when this method returns.
        edit.commit();//提交数据
    }

    /**
     * 从手机SharePreference读取数据。
     * @param preferenceName    首选项名---分类
     * @param key               首选项key--每个分类具体条目
     * @param valueType         值类型---INT / String / ...
     * @return                  返回保存值
     */
    public static final Object getLocalPreferences(String preferenceName, String key, int valueType)
    {
        SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        // Missing keys give type defaults (0, empty string, false, 0.0f), so a caller cannot tell
        // a stored zero from an absent key.
        if(valueType==GlobalVars.VALUETYPE_INT){
            return pre.getInt(key, 0);
        }else if(valueType==GlobalVars.VALUETYPE_STRING){
            return pre.getString(key, "");
        }else if(valueType==GlobalVars.VALUETYPE_BOOLEAN){
            return pre.getBoolean(key, false);
        }else if(valueType==GlobalVars.VALUETYPE_FLOAT){
            return pre.getFloat(key, 0.0f);
        }else if(valueType==GlobalVars.VALUETYPE_FLOAT_ARRAY){
            // A missing or zero size returns null rather than an empty array, which matches put
            // never storing an empty one.
            final int array_size = pre.getInt(key+arrSizeTag, 0);
            if(0 >= array_size) // 数组为空
                return null;
            float [] arr = new float[array_size];
            for(int cntVar=0; cntVar<arr.length; cntVar++){
                arr[cntVar] = pre.getFloat(key+arrTag+cntVar, 0);
            }
            return arr;
        }

        return null;
    }

    /**
     * 加载全局变量
     */
    public static void loadGlobalSettings(){
        SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        // Settings are stored as option indexes, not raw values: 1 means high, 2 means low, and
        // anything else, including an absent key, means default. For example, a stored 2 gives a
        // threshold of 0.3f.
        int valTmp = pre.getInt(GlobalVars.PREFERENCE_SETTING_MODELTHRESH, 0);
        if(valTmp == 1){ //高(存储的是值的索引索引)
            GlobalVars.VALUE_SETTING_MODELTHRESH = 0.5f;
        }else if(valTmp == 2) {//低(存储的是值的索引索引)
            GlobalVars.VALUE_SETTING_MODELTHRESH = 0.3f;
        }else {//默认(存储的是值的索引索引)
            GlobalVars.VALUE_SETTING_MODELTHRESH = 0.4f;
        }

        valTmp = pre.getInt(GlobalVars.PREFERENCE_SETTING_HUMPBACKTHRESH, 0);
        if(valTmp == 1){ //高(存储的是值的索引索引)
            GlobalVars.VALUE_SETTING_HUMPBACKTHRESH = 45;
        }else if(valTmp == 2) {//低(存储的是值的索引索引)
            GlobalVars.VALUE_SETTING_HUMPBACKTHRESH = 20;
        }else {//默认(存储的是值的索引索引)
            GlobalVars.VALUE_SETTING_HUMPBACKTHRESH = 30;
        }

        // For the three switches, a stored 1 means off and any other value means on. A fresh
        // install, with absent keys read as 0, therefore enables voice, beeper, and pose
        // detection, overriding the false field initializers.
        valTmp = pre.getInt(GlobalVars.PREFERENCE_SETTING_VOICEENABLE, 0);
        if(valTmp == 1){ //关(存储的是值的索引索引)
            GlobalVars.VALUE_SETTING_VOICEENABLE = false;
        }else {//开(存储的是值的索引索引)
            GlobalVars.VALUE_SETTING_VOICEENABLE = true;
        }

        valTmp = pre.getInt(GlobalVars.PREFERENCE_SETTING_BEEPERENABLE, 0);
        if(valTmp == 1){ //关(存储的是值的索引索引)
            GlobalVars.VALUE_SETTING_BEEPERENABLE = false;
        }else {//开(存储的是值的索引索引)
            GlobalVars.VALUE_SETTING_BEEPERENABLE = true;
        }

        valTmp = pre.getInt(GlobalVars.PREFERENCE_TOGGLE_POSEDETECT, 0);
        if(valTmp == 1){ //关(存储的是值的索引索引)
            GlobalVars.VALUE_TOGGLE_POSEDETECT = false;
        }else {//开(存储的是值的索引索引)
            GlobalVars.VALUE_TOGGLE_POSEDETECT = true;
        }
    }

    /**
     * 保存全局变量
     */
    public static void setGlobalSettings(){
        SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        SharedPreferences.Editor edit= pre.edit();//获取编辑器

        // Uses exact float equality against the same literals loadGlobalSettings assigns. Any
        // other value, e.g. 0.45f, is saved as index 0 and reloads as 0.4f.
        if(GlobalVars.VALUE_SETTING_MODELTHRESH == 0.5f){ //高(存储的是值的索引索引)
            edit.putInt(GlobalVars.PREFERENCE_SETTING_MODELTHRESH, 1);//利用pre保存
        }else if(GlobalVars.VALUE_SETTING_MODELTHRESH == 0.3f){//低(存储的是值的索引索引)
            edit.putInt(GlobalVars.PREFERENCE_SETTING_MODELTHRESH, 2);//利用pre保存
        }else{
            edit.putInt(GlobalVars.PREFERENCE_SETTING_MODELTHRESH, 0);//利用pre保存
        }

        // A value other than 45 or 20 is saved as 0 and reloads as 30.
        if(GlobalVars.VALUE_SETTING_HUMPBACKTHRESH == 45){ //高(存储的是值的索引索引)
            edit.putInt(GlobalVars.PREFERENCE_SETTING_HUMPBACKTHRESH, 1);//利用pre保存
        }else if(GlobalVars.VALUE_SETTING_HUMPBACKTHRESH == 20){//低(存储的是值的索引索引)
            edit.putInt(GlobalVars.PREFERENCE_SETTING_HUMPBACKTHRESH, 2);//利用pre保存
        }else{
            edit.putInt(GlobalVars.PREFERENCE_SETTING_HUMPBACKTHRESH, 0);//利用pre保存
        }

        // Switches are inverted on save: on is written as 0 and off as 1, which is the reverse of
        // how loadGlobalSettings reads them.
        if(GlobalVars.VALUE_SETTING_VOICEENABLE){ //开(存储的是值的索引索引)
            edit.putInt(GlobalVars.PREFERENCE_SETTING_VOICEENABLE, 0);//利用pre保存
        }else {//关(存储的是值的索引索引)
            edit.putInt(GlobalVars.PREFERENCE_SETTING_VOICEENABLE, 1);//利用pre保存
        }

        if(!GlobalVars.VALUE_SETTING_BEEPERENABLE){ //关(存储的是值的索引索引)
            edit.putInt(GlobalVars.PREFERENCE_SETTING_BEEPERENABLE, 1);//利用pre保存
        }else {//开(存储的是值的索引索引)
            edit.putInt(GlobalVars.PREFERENCE_SETTING_BEEPERENABLE, 0);//利用pre保存
        }

        if(GlobalVars.VALUE_TOGGLE_POSEDETECT){ //开(存储的是值的索引索引)
            edit.putInt(GlobalVars.PREFERENCE_TOGGLE_POSEDETECT, 0);//利用pre保存
        }else {//关(存储的是值的索引索引)
            edit.putInt(GlobalVars.PREFERENCE_TOGGLE_POSEDETECT, 1);//利用pre保存
        }
        edit.commit();//提交数据
    }
}
