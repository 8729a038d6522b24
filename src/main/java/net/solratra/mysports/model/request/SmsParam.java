package net.solratra.mysports.model.request;

/**
 * A payload for BaseRequest's two-argument bean constructor, which sets no token.
 */
public class SmsParam extends BaseRequest.BusinessParamBean {
    public String phone;
    public int type;//1、登入 2注册  3、更改手机号 4、在手机号绑定界面获取验证码
}
