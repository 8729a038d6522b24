/*
 * Reply to an SMS request, carrying the Code string.
 */
package net.solratra.mysports.model.response;

public class SmsResult extends BaseResponse {
    //发送验证码成功返回
    public String Code;

}
