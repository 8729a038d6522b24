/*
 * Numeric business codes that tag registration (17) and login (18) requests.
 */
package net.solratra.mysports.common;

public class ConstantBusinessCode {

    /**
     * 注册
     */
    public static final int BUSINESSCODE_REG = 17;

    /**
     * 登录
     */
    public static final int BUSINESSCODE_LOGIN = 18;
}
