/*
 * Holds a string check for mobile numbers: "13900006001" passes, while "2390000600" fails on both
 * its length and its first digit.
 */
package net.solratra.mysports.utils;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * 是否为手机号：11位数字，以1开头
     */
    public static boolean isMobilePhone(String phone) {
        if (phone == null) {
            return false;
        }
        return phone.matches("^1\\d{10}$");
    }
}
