/*
 * Business bean holding a user serial, usable as the param of the two-bean BaseRequest
 * constructor.
 */
package net.solratra.mysports.model.request;

public class MessageReq extends BaseRequest.BusinessParamBean {
    public String user_sn;
}
