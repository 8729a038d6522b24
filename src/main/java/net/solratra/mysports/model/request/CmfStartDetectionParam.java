/*
 * Request to start a detection, naming the tool by its number.
 */
package net.solratra.mysports.model.request;

//开始检测
public class CmfStartDetectionParam extends BaseRequest {

    public String tool_no;

}
