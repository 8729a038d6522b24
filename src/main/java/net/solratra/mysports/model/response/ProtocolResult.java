/*
 * Agreement document entry: URL, type code and display name.
 */
package net.solratra.mysports.model.response;

public class ProtocolResult extends BaseResponse {
    //会员协议：cert；服务协议：server；隐私政策：privacy
    public String url, type;
    public String name;

}
