/*
 * Request for the detection list, with the page sent as a string.
 */
package net.solratra.mysports.model.request;

//肌肉疲劳就中精神状态列表
public class CmfDetectionListParam extends BaseRequest {
    public String page;
}
