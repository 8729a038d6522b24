/*
 * Request body shared by the app's API calls. Callers pick the payload in one of three ways: a
 * constructor argument, a business bean, or a string map built through put. The no-argument
 * constructor sets only the token from GlobalData. The constructors taking a BaseRequest or a
 * CommonParamBean also fill in the client, the OS SDK level, and the app and API versions. The
 * two-bean constructor sets none of these.
 */
package net.solratra.mysports.model.request;

import android.os.Build;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import net.solratra.mysports.utils.GlobalData;

public class BaseRequest<T> implements Serializable {
    public String token;
    public String client;
    public String osVer;
    public String appVer;
    public Integer apiVer;
    public CommonParamBean querySetting;
    public Object param;

    public BaseRequest() {
        this.token = GlobalData.getInstance().getToken();
    }

    public BaseRequest(BaseRequest param) {
        this.token = GlobalData.getInstance().getToken();
        this.client = "Android";
        // SDK_INT is joined to an empty string to make text, so level 30 becomes "30".
        this.osVer = Build.VERSION.SDK_INT + "";
        this.appVer = "2.1";
        this.apiVer = 1;
        this.param = param;
    }

    public BaseRequest(CommonParamBean querySetting) {
        this.token = GlobalData.getInstance().getToken();
        this.client = "Android";
        this.osVer = Build.VERSION.SDK_INT + "";
        this.appVer = "2.1";
        this.apiVer = 1;
        this.querySetting = querySetting;
    }

    public BaseRequest(BaseRequest param, CommonParamBean querySetting) {
        this.token = GlobalData.getInstance().getToken();
        this.client = "Android";
        this.osVer = Build.VERSION.SDK_INT + "";
        this.appVer = "2.1";
        this.apiVer = 1;
        this.querySetting = querySetting;
        this.param = param;
    }

    /**
     * No token, client or version is set here; each null argument becomes a fresh empty bean, so
     * neither param nor querySetting is null afterwards.
     */
    public BaseRequest(CommonParamBean querySetting, BusinessParamBean businessParamBean) {
        if (businessParamBean != null) {
            this.param = businessParamBean;
        } else {
            this.param = new BusinessParamBean();
        }

        if (querySetting != null) {
            this.querySetting = querySetting;
        } else {
            this.querySetting = new CommonParamBean();
        }
    }

    /**
     * Paging settings; both ints are 0 unless set.
     */
    public static class CommonParamBean {
        public int pageIndex;
        public int pageSize;
    }

    public static class BusinessParamBean {

    }

    /**
     * Backing map for put; it stays null until the first put.
     */
    private Map<String, String> paramMap;

    // The map is created on first use and becomes the request's param
    public BaseRequest put(String key, String value) {
        if (null == paramMap) {
            paramMap = new HashMap<>();
            // This replaces any param given to a constructor, and later puts add to the same map.
            this.param = paramMap;
        }
        paramMap.put(key, value);
        // Returning this lets calls chain: put("a","1").put("b","2") leaves param holding a
        // two-entry map.
        return this;
    }
}
