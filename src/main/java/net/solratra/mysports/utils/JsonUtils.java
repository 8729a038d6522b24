/*
 * Wraps fastjson's JSON so that a parse failure gives a null result and a printed stack trace
 * instead of a thrown exception.
 */
package net.solratra.mysports.utils;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

/**
 * JSON工具类
 * Uses fastjson, so @JSONField names (for example OrderResult's "package") are honoured.
 */
public class JsonUtils {

    /**
     * 对象转json字符串
     */
    public static String objectToStr(Object object) {
        return JSON.toJSONString(object);
    }

    /**
     * json字符串转对象，解析失败返回null
     */
    public static <T> T jsonToObject(String json, Class<T> clazz) {
        try {
            // Callers must check for null: any exception from parsing ends up in this catch,
            // including malformed text and a type mismatch.
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * json字符串转泛型对象（如 new TypeToken<List<X>>(){}.getType()），解析失败返回null
     */
    public static <T> T jsonToObject(String json, Type type) {
        try {
            // The Type form keeps generic arguments such as a List's element type, which a Class
            // alone would lose.
            return JSON.parseObject(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
