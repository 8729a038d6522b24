/*
 * One detection entry with its id, tool number and creation time, all as strings.
 */
package net.solratra.mysports.model.response;

//查询视觉肌肉疲劳检测tool_list
public class CmfDetectionListResult extends BaseResponse {
    public String detection_id;
    public String tool_no;
    public String create_time;
}
