/*
 * Holds app-wide settings as static values: version codes, the logging switch, the API host and
 * path, protocol page types, user roles, request encryption settings, the network success code,
 * the verification code interval, directory node types and button state names. The one method
 * builds an audio URL from the base URL.
 */
package net.solratra.mysports.common;

/**
 * 全局配置
 */
public class CommonConfigs {

    /**
     * Version codes are kept as strings, not ints, so compare them with `equals`.
     */
    public static final String VERSIONCODE = "1";
    public static final String VERSIONCODE_2 = "2";
    public static final String VERSIONCODE_3 = "3";

    public static final boolean IS_LOG = true;

    // The system property mysports.host (e.g. http://127.0.0.1:8080) points the app at another server.
    public static final String JIANSHENZHUANG_BASE_URL = System.getProperty("mysports.host", "https://www.host.example" + ":" + CommonConfigs.API_PORT) + CommonConfigs.API_PATH;
    /**
     * `JIANSHENZHUANG_BASE_URL`, above, can use `API_PATH` and `API_PORT` before their
     * declarations only because both are compile-time constants, which are inlined.
     */
    public static final String JIANSHENZHUANG_HOST = "https://www.host.example";
    public static final String API_PATH = "/jianshenzhuangapi/";
    public static final int API_PORT = 443;

    public static final String PROTOCOL_TYPE_PROTOCOLCOPYRIGHT = "ProtocolCopyright"; //版权
    public static final String PROTOCOL_TYPE_PROTOCOLSERVICE = "ProtocolService"; //服务协议
    public static final String PROTOCOL_TYPE_PROTOCOLPRIVACY = "ProtocolPrivacy"; //隐私政策
    public static final String PROTOCOL_TYPE_SERVERMODE = "ServerMode";

    public static final String PROTOCOL_TYPE_PROTOCOLRECHARGE = "ProtocolRecharge";

    public static final String DB_PATH = "";

    /**
     * Role names are compared as plain strings, so they must match the server's spelling exactly.
     */
    public static final String ROLE_ADMIN = "admin";
    public static final String ROLE_VIP = "vip";
    public static final String ROLE_NORMAL = "normal";
    public static final String ROLE_GUEST = "guest";

    public static final String ENCRYPT_KEY = "ENCRYPT_KEY_PLACEHOLDER";
    public static final String ENCRYPT_OFFSET = "12345678";
    public static final boolean ENCRYPT_HTTP_PARAM = true;

    //网络请求成功代码
    public static final int NETWORK_SUCCESS_CODE = 0;

    //验证码间隔时间
    public static final int code_interval_time = 60;

    //目录节点类型-文件夹
    public static final int CLASSIFY_TYPE_FOLDER = 0;
    //目录节点类型-文件
    public static final int CLASSIFY_TYPE_FILE = 1;

    public static String getAudioPath(String audioPath){
        return CommonConfigs.JIANSHENZHUANG_BASE_URL+"/element/audio/"+audioPath;
    }

    //按钮状态
    public static final String icons_status_default = "default";
    public static final String icons_status_press = "press";
    public static final String icons_status_disable = "disable";
}
