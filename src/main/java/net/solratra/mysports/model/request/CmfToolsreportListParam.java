/*
 * Request naming one detection by its public integer id.
 */
package net.solratra.mysports.model.request;

//获取压力值和焦虑值数组
public class CmfToolsreportListParam extends BaseRequest {
    public int detection_id;
}
