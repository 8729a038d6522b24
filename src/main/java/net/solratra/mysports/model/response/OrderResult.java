/*
 * Payment parameters for one order: signed content with its signature, the fields the payment SDKs
 * read, and an app key. Fastjson maps the JSON key "package" onto packageStr, because package is a
 * Java keyword and cannot be a field name.
 */
package net.solratra.mysports.model.response;

import com.alibaba.fastjson.annotation.JSONField;

public class OrderResult extends BaseResponse {
    // 本字段对应订单的sn
    public String signedContent;
    // 本字段是签名的内容（base64编码）
    public String sign;
    // 微信SDK需要
    public String appid;
    // 微信SDK需要
    public String partnerid;
    // 微信SDK需要
    public String prepayid;
    // 微信SDK需要，固定参数，值为Sign=WXPay
    @JSONField(name = "package")
    public String packageStr;
    // 微信SDK需要
    public String noncestr;
    // 微信SDK需要
    public String timestamp;
    // 支付宝SDK需要
    public String app_key;

}
