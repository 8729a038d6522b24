/*
 * Order request with a status, two serial numbers and a payment method string.
 */
package net.solratra.mysports.model.request;

public class OrderParam extends BaseRequest {
    public int status;//订单状态
    public String sn;
    public String orderSn;//正式服下单后，服务端返回

    public String payMethod;//对应PayDefine _string
}
