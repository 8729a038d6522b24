/*
 * Holds shared constants and two helpers that write or read one typed value in a named private
 * SharedPreferences file, with the type chosen by a VALUETYPE code.
 */
package net.solratra.mysports.util;

import android.content.Context;
import android.content.SharedPreferences;

import net.solratra.mysports.application.App;

public class GlobalVars {
	
    public static final int VALUETYPE_INT = 1;
	public static final int VALUETYPE_STRING = 2;
	public static final int VALUETYPE_BOOLEAN = 3;
	
	// view state id register
	public static final int VALUE_DETECT = 1;
	
	// preference key path 
	public static final String PREFERENCE_LOGIN_PATH = "userinfo";
	
	// preference bundle key area
	public static final String KEY_POSE_IDX = "key_pose_idx";
	
	
	public static final String BUNDLE_NAME = "bundle";
	/**
	 * Same file name that User uses for its serialized storage, so keys written here share that
	 * file.
	 */
	public static final String PATH_SHAREDPREFERENCE = "LocalDataStorage";
	
	/**
	 * value must match the boxed class for type, or the cast throws ClassCastException, and a null
	 * value for INT or BOOLEAN fails on unboxing; an unknown type writes nothing but still
	 * commits.
	 */
	public static final void putLocalPreferences(String path, String keyName, Object value, int type){
		SharedPreferences preferences = App.getContext().getSharedPreferences(path, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		if(type == GlobalVars.VALUETYPE_INT)
			editor.putInt(keyName, (Integer)value);
		else if(type == GlobalVars.VALUETYPE_STRING)
			editor.putString(keyName, (String)value);
		else if(type == GlobalVars.VALUETYPE_BOOLEAN)
			editor.putBoolean(keyName, (Boolean)value);
		editor.commit();
	}

	/**
	 * A missing key yields 0, an empty string or false, and an unknown valueType returns null;
	 * reading a key stored as another type throws ClassCastException.
	 */
	public static final Object getLocalPreferences(String path, String keyName, int valueType){
		SharedPreferences preferences = App.getContext().getSharedPreferences(path, Context.MODE_PRIVATE);
		Object value = null;

		if(valueType == GlobalVars.VALUETYPE_INT)
			value = preferences.getInt(keyName, 0);
		else if(valueType == GlobalVars.VALUETYPE_STRING)
			value = preferences.getString(keyName, "");
		else if(valueType == GlobalVars.VALUETYPE_BOOLEAN)
			value = preferences.getBoolean(keyName, false);

		return value;
	}
}
