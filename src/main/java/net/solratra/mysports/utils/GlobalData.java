/*
 * Lazily created singleton that keeps app-wide values in the App instance's default
 * SharedPreferences: the auth token, the protocol list stored as JSON, and the time a verification
 * code was last fetched. Each method opens the preferences again, and each save uses commit, so a
 * value is readable right after its save returns.
 */
package net.solratra.mysports.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.solratra.mysports.application.App;
import net.solratra.mysports.model.response.ProtocolResult;

/*
* 全局数据类
* */
public class GlobalData {

    final private App mApplication;


    private GlobalData() {
        mApplication = App.getInstance();
    }

    private static GlobalData mInstance;

    public static GlobalData getInstance() {
        if (mInstance == null) {
            mInstance = new GlobalData();
        }
        return mInstance;
    }

    public String getToken() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mApplication);
        // In debug builds one fixed substring of the stored token is replaced before it is
        // returned. If no token has been saved, an empty string is returned.
        if(App.getInstance().DEBUG_FLAG)
        {
            return sp.getString("token", "").replace("9b8359ec","66660004");
        }
        else
            return sp.getString("token", "");
    }

    public void saveToken(String token) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mApplication);
        sp.edit().putString("token", token).commit();
    }

    /*保存协议*/
    public void saveProtocols(List<ProtocolResult> ps) {
        // A null or empty list returns early, so any protocols saved earlier stay in place.
        if (ps == null || ps.size() == 0)
            return;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mApplication);
        sp.edit().putString("protocols", JsonUtils.objectToStr(ps)).commit();
    }

    public ProtocolResult getProtocol(String type) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mApplication);
        String protocols = sp.getString("protocols", "");
        // If nothing is stored, the method returns null without parsing any JSON.
        if (protocols == null || "".equals(protocols))
            return null;
        List<ProtocolResult> ps = JsonUtils.jsonToObject(protocols, new TypeToken<List<ProtocolResult>>() {
        }.getType());
        if (ps == null || ps.size() == 0)
            return null;
        for (ProtocolResult pr : ps) {
            // Returns the first entry whose type matches. type must be non-null because equals is
            // called on it.
            if (type.equals(pr.type))
                return pr;
        }
        return null;
    }


    public Long getCodeTime() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mApplication);
        // Returns 0 when no code time has been saved yet.
        return sp.getLong("code_get_time", 0);
    }

    public void saveCodeTime(Long loadTime) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mApplication);
        sp.edit().putLong("code_get_time", loadTime).commit();
    }

}
